/*
 * Shifted-axis layout with BUTTON_BACK set back to 4 after the parent's -1.
 */
package f;

public class ShiftedAxisBackControllerMapping extends ShiftedAxisControllerMapping {
	public ShiftedAxisBackControllerMapping() {
		BUTTON_BACK			= 4;		
	}
}
