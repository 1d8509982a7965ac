/*
 * Holds integer x and y acceleration settings for a component, both starting at zero.
 */
package com.talvovex.slark.prototypes.model;

public class AccelerationProtoText implements ComponentProtoText {

	public Integer x = 0;
	public Integer y = 0;
	
}
