package g;

/**
 * <p>
 * Provides safe math methods, which will never overflow. When necessary, smart result (such as Integer.MAX_VALUE) will
 * be used. If the provided math operation is mathematically invalid, the result is undefined.
 */
public class NumberUtils {
	/** Get the amount of digits that a long has */
	public static int amountDigitsOf(long l) {
		// Zero has no digits and returns 0. Division truncates toward zero, so negatives work too:
		// -120 gives 3.
		int result = 0;
		while (l != 0) {
			l /= 10;
			++result;
		}
		return result;
	}

	/**
	 * An int value can't go over top, i.e. Integer.MAX_VALUE <br>
	 * Note: a and b must be positive, overflow will be occurred
	 */
	public static int positiveIntAddLimitOverflow(int a, int b, int top) {
		// Checked before adding, since a + b may wrap around.
		if (willIntAddOverflow(a, b)) {
			return top;
		}
		return Math.min(a + b, top);
	}

	/**
	 * An int value can't go over bottom, i.e. Integer.MIN_VALUE <br>
	 * Note: a and b must be positive, overflow will be occurred
	 */
	public static int positiveIntSubLimitUnderflow(int a, int b, int bottom) {
		if (willIntSubOverflow(a, b)) {
			return bottom;
		}
		return Math.max(a - b, bottom);
	}

	public static int sign(int x) {
		// Zero counts as positive, so sign(0) is 1.
		return x >= 0 ? 1 : -1;
	}

	public static float sign(float x) {
		// -0.0 also gives 1. NaN fails the comparison and gives -1.
		return x >= 0 ? 1 : -1;
	}

	/* Overflow happens when both operands share a sign and the result's sign differs */
	public static boolean willIntAddOverflow(int a, int b) {
		// Integer.MIN_VALUE is excluded because negating it leaves it unchanged.
		if (b < 0 && b != Integer.MIN_VALUE) {
			return willIntSubOverflow(a, -b);
		}
		// Example: a = MAX_VALUE, b = 1. The sum wraps to MIN_VALUE, so a ^ sum is negative and
		// ~(a ^ b) is negative, which gives true.
		return (((a ^ (b + a)) & ~(a ^ b)) < 0);
	}

	public static boolean willIntSubOverflow(int a, int b) {
		// For b = MIN_VALUE, -b is still MIN_VALUE. The add check's guard then stops the recursion
		// from coming back here.
		if (b < 0) {
			return willIntAddOverflow(a, -b);
		}
		return (((a ^ (a - b)) & (a ^ b)) < 0);
	}

	/** Simplify deg angle in [0, 360] */
	public static float simplifyDeg(float deg) {
		while (deg < 0) deg += 360;
		while (deg > 360) deg -= 360;
		// 0 and 360 both pass unchanged, so 720 ends at 360 and -360 ends at 0.
		return deg;
	}
}
