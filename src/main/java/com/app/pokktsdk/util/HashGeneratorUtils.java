/*
 * Turns strings into lowercase hex MD5, SHA-1 or SHA-256 digests of their UTF-8 bytes, and
 * converts strings to and from Base64. Each public hash method passes an algorithm name to
 * hashString, which digests the bytes and hex-encodes them.
 */
package com.app.pokktsdk.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashGeneratorUtils {

	private static String convertByteArrayToHexString(byte[] arrayBytes) {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < arrayBytes.length; i++) {
			// Adding 0x100 forces three hex digits and substring(1) drops the leading one, so each
			// byte always yields two digits: 0x0A gives 266, then "10a", then "0a".
			stringBuffer.append(Integer.toString((arrayBytes[i] & 0xff) + 0x100, 16).substring(1));

		}
		return stringBuffer.toString();
	}

	public static String generateMD5(String string) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		return hashString(string, "MD5");
	}

	public static String generateSHA1(String string) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		return hashString(string, "SHA-1");
	}

	public static String generateSHA256(String string) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		return hashString(string, "SHA-256");
	}

    public static String getDecodedValue(String encodedValue){
        // Decodes the Base64 text and builds the string with the platform default charset, the
        // same charset getEncodedValue uses to get its bytes.
        return new String(Base64.decode(encodedValue,Base64.DEFAULT));
    }

    public static String getEncodedValue(String decodedValue){
        return Base64.encodeToString(decodedValue.getBytes(), Base64.DEFAULT);
    }

	private static String hashString(String message, String algorithm) throws NoSuchAlgorithmException,
			UnsupportedEncodingException {

		MessageDigest digest = MessageDigest.getInstance(algorithm);
		byte[] hashedBytes = digest.digest(message.getBytes("UTF-8"));

		return convertByteArrayToHexString(hashedBytes);
	}
}
