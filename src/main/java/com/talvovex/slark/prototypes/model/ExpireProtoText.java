/*
 * Holds a single expiry delay, which has no default and stays null unless set.
 */
package com.talvovex.slark.prototypes.model;

public class ExpireProtoText implements ComponentProtoText {

	public Float delay;
	
}
