/*
 * Holds a controller layout as public mutable fields: button codes, POV directions for the d-pad,
 * and axis indices. These values are field initializers, which run before any subclass constructor
 * body, so a subclass only needs to reassign the entries that differ.
 */
package f;

import com.badlogic.gdx.controllers.PovDirection;

public class ControllerMapping {
	public int BUTTON_DPAD_UP 		= 19;
	public int BUTTON_DPAD_DOWN 	= 20;
	public int BUTTON_DPAD_LEFT		= 21;
	public int BUTTON_DPAD_RIGHT	= 22;
	public int BUTTON_DPAD_CENTER	= 23;

	public PovDirection POV_DPAD_UP 		= PovDirection.north;
	public PovDirection POV_DPAD_DOWN		= PovDirection.south;
	public PovDirection POV_DPAD_RIGHT		= PovDirection.east;
	public PovDirection POV_DPAD_LEFT		= PovDirection.west;

	public int BUTTON_X 				= 99;
	public int BUTTON_Y 				= 100;
	public int BUTTON_A 				= 96;
	public int BUTTON_B 				= 97;
	public int BUTTON_L1 				= 102;
	public int BUTTON_L2 				= 104;
	public int BUTTON_R1 				= 103;
	public int BUTTON_R2 				= 105;
	public int BUTTON_BACK		    	= 4;
	public int BUTTON_SELECT	    	= 109;

	public int AXIS_LEFT_X   	= 0;
	public int AXIS_LEFT_Y 		= 1;
	public int AXIS_RIGHT_X		= 2;
	public int AXIS_RIGHT_Y 	= 3;
	public int AXIS_HAT_X		= 8;
	public int AXIS_HAT_Y		= 9;
	public int AXIS_L2			= 7;
	public int AXIS_R2			= 5;
}
