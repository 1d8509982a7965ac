package com.talvovex.jarvis.crypto;

/**
 * Another name of EncryptedInteger, under which part of the game keeps its values.
 */
public class EncryptedInt extends EncryptedInteger {

	public EncryptedInt(int value) {
		super(value);
	}
}
