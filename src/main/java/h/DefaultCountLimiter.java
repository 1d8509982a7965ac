/*
 * Fixes the limit at a single successful checkIn.
 */
package h;

public class DefaultCountLimiter extends CountLimiter {
	public DefaultCountLimiter() {
		super(1);
	}
}
