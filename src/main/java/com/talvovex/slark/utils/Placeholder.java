/*
 * Declares an empty class with no fields or methods.
 */
package com.talvovex.slark.utils;

public class Placeholder {

}
