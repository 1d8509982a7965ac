/*
 * Holds four package-private static byte arrays and exposes each through a public getter that
 * returns a fresh clone, so callers can modify the returned array without changing the shared
 * static copy.
 */
package com.talvovex.slark.utils.codec;

public final class CodecFragments {

	static final byte[] internalFrag = new byte[256]; // key fragment placeholder

	static final byte[] dynamicFrag = new byte[32]; // key fragment placeholder

	static final byte[] localFrag = new byte[32]; // key fragment placeholder

	static final byte[] httpCryptoFrag = new byte[32]; // key fragment placeholder

	/**
	 * The private constructor stops instantiation, since all members are static.
	 */
	private CodecFragments() {

	}
	
	public static byte[] getDynamicFrag2() {
	    return dynamicFrag.clone();
	}
	
	public static byte[] getHttpCryptoFrag2() {
	    return httpCryptoFrag.clone();
	}
	
	public static byte[] getInternalFrag2() {
	    return internalFrag.clone();
	}
	
	public static byte[] getLocalFrag2() {
	    return localFrag.clone();
	}
	
}
