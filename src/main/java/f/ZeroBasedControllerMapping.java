/*
 * Numbers the face, shoulder, back and select buttons from 0 to 7, swaps X and Y on both sticks,
 * and swaps the AXIS_L2 and AXIS_R2 indices compared with the base. The d-pad buttons, BUTTON_L2,
 * BUTTON_R2 and the hat axes keep the base values.
 */
package f;

import com.badlogic.gdx.controllers.PovDirection;

public class ZeroBasedControllerMapping extends ControllerMapping {
	public ZeroBasedControllerMapping() {
		POV_DPAD_UP 		= PovDirection.north;
		POV_DPAD_DOWN		= PovDirection.south;
		POV_DPAD_RIGHT		= PovDirection.east;
		POV_DPAD_LEFT		= PovDirection.west;

		BUTTON_X 			= 2;
		BUTTON_Y 			= 3;
		BUTTON_A 			= 0;
		BUTTON_B 			= 1;
		BUTTON_L1 			= 4;
		BUTTON_L2 			= 104;
		BUTTON_R1 			= 5;
		BUTTON_R2 			= 105;
		BUTTON_BACK			= 6;

		BUTTON_SELECT		= 7;

		AXIS_LEFT_X   		= 1;
		AXIS_LEFT_Y 		= 0;
		AXIS_RIGHT_X		= 3;
		AXIS_RIGHT_Y 		= 2;
		AXIS_HAT_X			= 8;
		AXIS_HAT_Y			= 9;
		
		AXIS_L2				= 5;
		AXIS_R2				= 7;
	}
}
