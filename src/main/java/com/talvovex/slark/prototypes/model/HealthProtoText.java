/*
 * Holds the maximum health as an Integer with no default, so it is null until set.
 */
package com.talvovex.slark.prototypes.model;

public class HealthProtoText implements ComponentProtoText {

	public Integer max;
	
}
