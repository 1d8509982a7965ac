package com.talvovex.jarvis.utils;

public class ColorUtils {

	// From bottom to top bits, order: alpha, blue, green, red (8 bits each).
	public static int abgr2rgba(int color) {
		// Reverses the byte order: 0x11223344 becomes 0x44332211.
		return ((color & 0xff) << 24) | ((color & ~0xffffff) >>> 24)
				| ((color & 0xff0000) >> 8) | ((color & 0xff00) << 8);
	}

}
