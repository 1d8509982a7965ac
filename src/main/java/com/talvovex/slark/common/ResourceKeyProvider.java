/*
 * Supplies four keys, each rebuilt on every call by XOR-ing same-index bytes of three fragments
 * fetched from three separate stores; the HTTP key is then turned into an ASCII string.
 */
package com.talvovex.slark.common;

import com.talvovex.slark.ingame.env.EnvFragmentStore;
import com.talvovex.slark.res.FragmentStore;
import com.talvovex.slark.utils.codec.CodecFragments;

import java.nio.charset.StandardCharsets;

public class ResourceKeyProvider implements C.KeyProvider {
	// Each key is the XOR of three fragments kept in separate classes
	private static byte[] xorKeyFragments(byte[] f1, byte[] f2, byte[] f3) {
		// The first fragment's length sets the key length, so the other two must be at least as
		// long or indexing throws.
		var size = f1.length;
		var k = new byte[size];
		for (int i = 0; i < size; i++) {
			k[i] = (byte) (f1[i] ^ f2[i] ^ f3[i]);
		}
		return k;
	}

	@Override
	public byte[] getDynamicResourceKey() {
		return xorKeyFragments(FragmentStore.getDynamicFrag1(), CodecFragments.getDynamicFrag2(),
				EnvFragmentStore.getDynamicFrag3());
	}

	@Override
	public String getHttpCryptoKey() {
		byte[] k = xorKeyFragments(FragmentStore.getHttpCryptoFrag1(),
				CodecFragments.getHttpCryptoFrag2(), EnvFragmentStore.getHttpCryptoFrag3());
		return new String(k, StandardCharsets.US_ASCII);
	}

	@Override
	public byte[] getInternalResourceKey() {
		return xorKeyFragments(FragmentStore.getInternalFrag1(), CodecFragments.getInternalFrag2(),
				EnvFragmentStore.getInternalFrag3());
	}

	@Override
	public byte[] getLocalSavingKey() {
		return xorKeyFragments(FragmentStore.getLocalFrag1(), CodecFragments.getLocalFrag2(),
				EnvFragmentStore.getLocalFrag3());
	}
}
