/*
 * Builds strings from mixed values and formats numbers: integers with a separator every three
 * digits, floats rounded to a decimal count, and long text cut to a maximum length with dots.
 * Methods ending in Tmp write into one static StringBuilder, so a builder they return is
 * overwritten by the next Tmp call, while the other methods use a fresh or caller-supplied
 * builder. Every value-joining path goes through appendValues, which clears its target first.
 */
package com.talvovex.jarvis.text;

import com.badlogic.gdx.utils.StringBuilder;

import g.NumberUtils;

public class TextFormat {
	
	/* public */
	public static final char DEFAULT_INTEGER_SEPARATOR = ',';
	
	/* private */
	private static final StringBuilder sharedBuilder = new StringBuilder(128);

	/* constructor */
	protected TextFormat() {
		/* Prevent from construction */
	}
	
	/* methods */
	private static StringBuilder appendTo(StringBuilder builder, Object ... objs) {
		return appendValues(builder, objs, false);
	}
	
	public static String append(StringBuilder builder, Object ... objs) {
		return appendTo(builder, objs).toString();
	}
	
	public static StringBuilder appendNiceInteger(StringBuilder builder, 
			long value, char separator) {
		int countDigits = NumberUtils.amountDigitsOf(value);
		int amountSeparator;
		
		// One separator per full group of three after the first, e.g. 7 digits give (7 - 1) / 3 =
		// 2.
		if (countDigits == 0)
			amountSeparator = 0;
		else
			amountSeparator = (countDigits - 1) / 3; 
		int startPos = builder.length;
		
		// The number is written first and padded with one placeholder per separator, so the
		// rewrite below can shift digits right in place.
		builder.append(value);
		// Add number of separator with no need of next position
		for (int i = 0; i < amountSeparator; i++)
			builder.append(separator);

		if (amountSeparator > 0) {
			int temp;
			// Skip the minus sign written by append so the rewrite stops before it.
			if (value < 0)
				startPos += 1;
			
			value = Math.abs(value);
			
			// Walking from the end, every fourth slot gets the separator and the others the next
			// lowest digit: 140403000 becomes "140403000,," and then "140,403,000".
			for (int i = builder.length - 1, countReplace = 0; i >= startPos; i--) {
				countReplace++;
				if (countReplace % 4 == 0) {
					builder.setCharAt(i, separator);
				} else {
					temp = (int) (value % 10);
					value = value / 10;	
					builder.setCharAt(i, (char) ('0' + temp));
				}
			}
		}

		return builder;
	}

	public static String appendTmp(Object ... objs) {
		return builderTmp(objs).toString();
	}

	private static StringBuilder appendValues(StringBuilder builder,
			Object [] values, boolean dealNiceInteger) {
		// Clearing here means append(builder, ...) and builder(builderOutput, ...) replace
		// whatever the caller's builder held.
		builder.setLength(0);
		for (Object obj : values) {
			if (obj instanceof Integer || obj instanceof Long) {
				// Integer and Long share this path after widening to long; nice formatting uses
				// the default comma separator.
				if (dealNiceInteger) {
					long value = ((Number) obj).longValue();
					appendNiceInteger(builder, value);
				} else {
					long value = ((Number) obj).longValue();
					builder.append(value); 
				}
			} else if (obj instanceof Float) {
				Float value = (Float) obj;
				builder.append(value);
			} else {
				builder.append(obj);
			}
		}
		return builder;
	}

	public static StringBuilder builder(Object ... objs) {
		StringBuilder localBuilder = new StringBuilder();
		appendTo(localBuilder, objs);
		return localBuilder;
	}

	public static StringBuilder builderTmp(Object ... objs) {
		StringBuilder localBuilder = sharedBuilder;
		appendTo(localBuilder, objs);
		return localBuilder;
	}

	public static StringBuilder builderWithNiceIntegerTmp(Object ... objs) {
		StringBuilder localBuilder = sharedBuilder;
		appendValues(localBuilder, objs, true);
		return localBuilder;
	}

	private static String shortenInto(StringBuilder builder,
			String text, int maxLength) {
		if (text != null && text.length() > maxLength) {
			builder.setLength(0);
			builder.append(text);

			// For maxLength of 9 or more the last three characters of text are kept with three
			// dots before them, e.g. "abcdefghijklmnop" with 9 gives "abc...nop".
			if (maxLength >= 9) {
				for (int i = 1; i <= 3; i++) {
					int pos = maxLength - i;
					if (pos < 3)
						break;
					builder.setCharAt(pos, text.charAt(text.length() - i));
				}
				for (int i = 1; i <= 3; i++) {
					int pos = maxLength - 3 - i;
					if (pos < 3)
						break;
					builder.setCharAt(pos, '.');
				}

				builder.setLength(maxLength);
			} else {
				// Shorter limits end in up to three dots, never at index 0: "abcdefgh" with 5
				// gives "ab...".
				for (int i = 1; i <= 3; i++) {
					int pos = maxLength - i;
					if (pos <= 0)
						break;
					builder.setCharAt(pos, '.');
				}

				builder.setLength(maxLength);
			}

			return builder.toString();
		} else {
			return text;
		}
	}

	public static void main(String[] args) {
		System.out.println(niceIntegerTmp(140403000));
	}

	public static float niceFloat(float value, int countDecimalDigit) {
		float multiple = 1;
		for (int i = 0; i < countDecimalDigit; i++)
			multiple *= 10;
		// Scales by 10 per decimal digit, rounds and divides back: 3.14159 with 2 gives 314.159,
		// then 314, then 3.14.
		return Math.round(value * multiple) / multiple;
	}

	public static String niceInteger(long value, char separator) {
		StringBuilder builder = new StringBuilder();
		appendNiceInteger(builder, value, separator);
		return builder.toString();
	}

	public static String niceIntegerTmp(long value, char separator) {
		StringBuilder builder = sharedBuilder;
		builder.setLength(0);
		appendNiceInteger(builder, value, separator);
		return builder.toString();
	}

	public static String shorten(String text, int maxLength) {
		return shortenInto(new StringBuilder(), text, maxLength);
	}

	public static String shortenNoDot(String text, int maxLength) {
		if (text != null && text.length() > maxLength) {
			return text.substring(0, maxLength);
		} else {
			return text;
		}
	}

	public static String shortenTmp(String text, int maxLength) {
		return shortenInto(sharedBuilder, text, maxLength);
	}

	/* static methods */
	public static String append(Object ... objs) {
		return builder(objs).toString();
	}

	public static float niceFloat(float value) {
		return niceFloat(value, 2);
	}

	public static StringBuilder builder(StringBuilder builderOutput, 
			Object ... objs) {
		appendTo(builderOutput, objs);
		return builderOutput;
	}

	public static String niceInteger(long value) {
		return niceInteger(value, DEFAULT_INTEGER_SEPARATOR);
	}

	public static String niceIntegerTmp(long value) {
		return niceIntegerTmp(value, DEFAULT_INTEGER_SEPARATOR);
	}
	
	public static StringBuilder appendNiceInteger(
			StringBuilder builderOutput, long value) {
		return appendNiceInteger(builderOutput, value, DEFAULT_INTEGER_SEPARATOR);
	}
}
