package com.talvovex.jarvis.utils.thirdparty;

import java.io.IOException;
import java.util.Base64;

/**
 * Base64 text for byte arrays, on the JDK's codec.
 */
public final class Base64Codec {

	private Base64Codec() {
	}

	public static String encodeBytes(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	/**
	 * Line breaks and other white space in text are skipped.
	 */
	public static byte[] decode(String text) throws IOException {
		try {
			return Base64.getMimeDecoder().decode(text);
		} catch (IllegalArgumentException e) {
			throw new IOException("Invalid Base64 text", e);
		}
	}
}
