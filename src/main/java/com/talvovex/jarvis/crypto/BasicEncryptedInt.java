package com.talvovex.jarvis.crypto;

/**
 * Another name of EncryptedInteger, under which part of the game keeps its values.
 */
public class BasicEncryptedInt extends EncryptedInteger {

	public BasicEncryptedInt(int value) {
		super(value);
	}
}
