package com.talvovex.slark.utils;

import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.text.TextFormat;

/**
 * Helpers that turn store price strings into displayed or numeric prices.
 */
public class LocalPriceFormatter {

	/**
	 * Replaces the first run of digits, dots and commas with the rounded usdPrice, keeping the
	 * prefix before it; "$4.99" becomes "$" plus the formatted 5. A number starting at index 0
	 * yields alternatePrice.
	 */
	public static String toLocalPrice(float usdPrice, String localizedPrice, String alternatePrice) {
		try {
			int len = localizedPrice.length();

			int start = -1;
			int end = -1;

			for (int i = 0; i < len; i++) {
				char ch = localizedPrice.charAt(i);
				if (Character.isDigit(ch) || ch == '.' || ch == ',') {
					if (start < 0) {
						start = i;
					}
				} else {
					if (start > 0) {
						end = i;
						break;
					}
				}
			}

			if (start > 0 && end < 0) {
				end = localizedPrice.length();
			}

			if (end > 0) {
				String left = localizedPrice.substring(0, start);
				return left + TextFormat.niceInteger(Math.round(usdPrice)) + localizedPrice.substring(end, localizedPrice.length());
			} else {
				return alternatePrice;
			}

		} catch (Exception e) {
			Log2.error("Convert to local price failed.", e);
		}
		return alternatePrice;
	}

	public static float parseLocalPrice(String localPrice, float alternativePrice) {
		try {
			// A comma followed by one or two final digits is the decimal separator ("12,99 zł",
			// "1.234,56 €"), and the dots before it group thousands. Then everything except digits
			// and dots is removed, so "1,234.50" parses as 1234.5. An empty result throws and returns
			// alternativePrice.
			if (localPrice.matches(".*\\d,\\d{1,2}\\D*")) {
				localPrice = localPrice.replace(".", "").replace(',', '.');
			}
			localPrice = localPrice.replaceAll("[^\\d.]+", "");
			return Float.parseFloat(localPrice);
		} catch (Exception e) {
			Log2.error("Parsing local price failed.", e);
		}
		return alternativePrice;
	}

}
