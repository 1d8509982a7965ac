/*
 * Holds the charset constants. CRYPTO_CHARSET_NAME is derived from the UTF-8 Charset, while
 * HTTP_CHARSET_NAME is a literal with the same value.
 */
package com.talvovex.jarvis.core;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Charsets the engine converts text with.
 */
public final class CoreConstants {

	public static final Charset CRYPTO_CHARSET = StandardCharsets.UTF_8;
	public static final String CRYPTO_CHARSET_NAME = CRYPTO_CHARSET.name();
	public static final String HTTP_CHARSET_NAME = "UTF-8";

	private CoreConstants() {
	}
}
