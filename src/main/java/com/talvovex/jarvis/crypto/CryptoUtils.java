/*
 * Static hashing and XOR helpers: MD5 and SHA-256 of text, an MD5 over a file or directory tree,
 * and key-cycled XOR for byte arrays and strings, with the string forms using Base64 for the
 * encoded side. The shared random is also used by the Encrypted classes to draw keys and split
 * values.
 */
package com.talvovex.jarvis.crypto;

import com.talvovex.jarvis.core.CoreConstants;
import com.talvovex.jarvis.utils.thirdparty.Base64Codec;
import com.talvovex.jarvis.utils.thirdparty.fastmd5.MD5;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public final class CryptoUtils {

	/*package*/ static final Random random = new Random(System.currentTimeMillis());

	public static void main(String[] args) throws IOException {
	}

	/**
	 * Feeds the running digest the hex MD5 of each file's content. Directory entries are visited
	 * in sorted name order, so the result does not depend on the order list returns, and names
	 * themselves are never hashed.
	 */
	private static void hashFileTree(File f, boolean virtualFileContent, MD5 messageDigest)
            throws IOException, UnsupportedEncodingException {
		if (f.isDirectory()) {
			String[] names = f.list();
			ArrayList<String> namesList = new ArrayList<String>();

			for (String n : names) {
				namesList.add(n);
			}

			Collections.sort(namesList);
			for (String n : namesList) {
				hashFileTree(new File(f, n), virtualFileContent, messageDigest);
			}
		} else {

			// Empty files are left out unless virtualFileContent is true, so adding an empty file
			// only changes the hash in that mode.
			if (!virtualFileContent && f.length() == 0) {
				return;
			}

			messageDigest.Update(MD5.asHex(MD5.getHash(f)), CoreConstants.CRYPTO_CHARSET_NAME);
		}
	}

	public static String md5(String text) {
		MD5 md5 = new MD5();
		md5.Update(text.getBytes(CoreConstants.CRYPTO_CHARSET));
		return md5.asHex();
	}

	public static String sha256(String text) {
		try {
			MessageDigest sha256Instance = MessageDigest.getInstance("SHA-256");
			byte[] digest;
			try {
				digest = sha256Instance.digest(text.getBytes(CoreConstants.CRYPTO_CHARSET_NAME));
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}

			// Each byte becomes two lowercase hex digits, padded with 0 when toHexString gives
			// only one (0x0a becomes "0a"), so the 32-byte digest yields 64 characters.
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				String hex = Integer.toHexString(0xFF & digest[i]);
				if (hex.length() == 1) hexString.append('0');
				hexString.append(hex);
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	public static byte[] xor(byte[] data, byte[] key) {
		// With a null or empty key, the same array is returned, not a copy.
		if (key == null || key.length == 0) return data;

		// last is an extra mask that changes after each full pass over the key: after pass n it is
		// key[n % key.length]. With key [a, b] and five bytes, the masks are a, b, a^b, b^b, a^a.
		// They depend only on key and position, so applying xor twice with the same key restores
		// the data.
		byte last = 0;
		int kIdx = 0;
		int ndata = data.length;
		byte[] result = new byte[ndata];
		int kLoop = 0;

		for (int i = 0; i < ndata; i++) {
			result[i] = (byte) (data[i] ^ key[kIdx] ^ last);

			kIdx++;
			if (kIdx >= key.length) {
				kIdx = 0;
				kLoop++;
				kLoop = kLoop % key.length;
				last = key[kLoop];
			}
		}
		return result;
	}

	/**
	 * Encoding takes the text's bytes and returns Base64; decoding takes Base64 and returns the
	 * text. Decoding with the same key undoes encoding.
	 */
	public static String xorString(String text, byte[] key, boolean encode) {
		try {
			byte[] data;
			if (encode) {
				data = text.getBytes(CoreConstants.CRYPTO_CHARSET);
			} else {
				data = Base64Codec.decode(text);
			}
			data = xor(data, key);
			if (encode) {
				return Base64Codec.encodeBytes(data);
			} else {
				return new String(data, CoreConstants.CRYPTO_CHARSET);
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static String xorStringNormal(String text, String key, boolean encode) {
		// A null or empty key returns text unchanged in both directions, with no Base64 step.
		if (key == null || key.length() == 0) return text;

		String data;
		if (encode) {
			data = text;
		} else {
			try {
				data = new String(Base64Codec.decode(text), CoreConstants.CRYPTO_CHARSET);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}

		char[] newDatag = new char[data.length()];
		int kIdx = 0;
		int NDATAg = data.length();

		for (int i = 0; i < NDATAg; i++) {
			// Works on chars rather than bytes and, unlike xor, uses no per-pass mask.
			newDatag[i] = (char) (data.charAt(i) ^ key.charAt(kIdx));
			kIdx++;
			if (kIdx >= key.length()) {
				kIdx = 0;
			}
		}

		String result = new String(newDatag);
		if (encode) {
			result = Base64Codec.encodeBytes(result.getBytes(CoreConstants.CRYPTO_CHARSET));
		}

		return result;
	}

	/**
	 * IO failures while walking the tree are rethrown as RuntimeException.
	 */
	public static String md5(File f, boolean virtualFileContent) {
		MD5 md5 = new MD5();
		try {
			hashFileTree(f, virtualFileContent, md5);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return md5.asHex();
	}
}
