/*
 * Declares an empty final class with no fields or methods.
 */
package com.talvovex.warcry;

final public class WarCryMarkerFive {
}
