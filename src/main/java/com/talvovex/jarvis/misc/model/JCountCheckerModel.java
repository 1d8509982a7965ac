package com.talvovex.jarvis.misc.model;

/**
 * Field holder for count checkers: count is how many check-ins are left.
 */
public class JCountCheckerModel {
	protected int count;
}
