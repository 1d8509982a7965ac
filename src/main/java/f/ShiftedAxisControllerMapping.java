/*
 * Reassigns most fields to their base values; the real changes are right-stick axes 3 and 4
 * instead of 2 and 3, and a BUTTON_BACK of -1. BUTTON_DPAD_CENTER, AXIS_L2 and AXIS_R2 keep the
 * base defaults.
 */
package f;

import com.badlogic.gdx.controllers.PovDirection;

public class ShiftedAxisControllerMapping extends ControllerMapping {
	public ShiftedAxisControllerMapping() {		
		BUTTON_DPAD_UP 		= 19;
		BUTTON_DPAD_DOWN 	= 20;
		BUTTON_DPAD_LEFT	= 21;
		BUTTON_DPAD_RIGHT	= 22;

		POV_DPAD_UP 		= PovDirection.north;
		POV_DPAD_DOWN		= PovDirection.south;
		POV_DPAD_RIGHT		= PovDirection.east;
		POV_DPAD_LEFT		= PovDirection.west;

		BUTTON_X 			= 99;
		BUTTON_Y 			= 100;
		BUTTON_A 			= 96;
		BUTTON_B 			= 97;
		BUTTON_L1 			= 102;
		BUTTON_L2 			= 104;
		BUTTON_R1 			= 103;
		BUTTON_R2 			= 105;
		BUTTON_BACK			= -1;

		BUTTON_SELECT		= 109;

		AXIS_LEFT_X   		= 0;
		AXIS_LEFT_Y 		= 1;
		AXIS_RIGHT_X		= 3;
		AXIS_RIGHT_Y 		= 4;
		AXIS_HAT_X			= 8;
		AXIS_HAT_Y			= 9;
	}
}
