package com.talvovex.jarvis.crypto;

/**
 * Another name of EncryptedInteger, under which part of the game keeps its values.
 */
public class SecureInt extends EncryptedInteger {

	public SecureInt(int value) {
		super(value);
	}
}
