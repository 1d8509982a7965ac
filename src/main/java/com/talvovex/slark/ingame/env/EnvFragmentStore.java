/*
 * Keeps four fixed-size byte arrays as package-level constants; each public getter returns a
 * clone, so a caller can change only its copy.
 */
package com.talvovex.slark.ingame.env;

/**
 * Holds byte fragments in class constants; the getters hand out copies.
 */
public final class EnvFragmentStore {

	private EnvFragmentStore() {
	}

	static final byte[] dynamicFrag3 = new byte[1024];

	static final byte[] internalFrag3 = new byte[256];

	static final byte[] localFrag3 = new byte[512];

	static final byte[] httpCryptoFrag3 = new byte[32];

	/**
	 * Each call allocates a new copy, so two calls give distinct arrays.
	 */
	public static byte[] getDynamicFrag3() {
		return dynamicFrag3.clone();
	}

	public static byte[] getHttpCryptoFrag3() {
		return httpCryptoFrag3.clone();
	}

	public static byte[] getInternalFrag3() {
		return internalFrag3.clone();
	}

	public static byte[] getLocalFrag3() {
		return localFrag3.clone();
	}
}
