/*
 * Holds four fixed byte arrays, one of 256 bytes and three of 32, and hands out copies through
 * static getters.
 */
package com.talvovex.slark.res;

public final class FragmentStore {

	/**
	 * The private constructor keeps this static holder from being instantiated.
	 */
	private FragmentStore() { }

	/**
	 * Each getter returns a clone, so callers can change their copy without touching the shared
	 * array.
	 */
	public static byte[] getDynamicFrag1() { return dynamicFragment.clone(); }
	public static byte[] getHttpCryptoFrag1() { return httpCryptoFragment.clone(); }
	public static byte[] getInternalFrag1() { return internalFragment.clone(); }
	public static byte[] getLocalFrag1() { return localFragment.clone(); }

	// key material placeholders
	static final byte[] internalFragment = new byte[256];

	static final byte[] dynamicFragment = new byte[32];

	static final byte[] httpCryptoFragment = new byte[32];

	static final byte[] localFragment = new byte[32];


}
