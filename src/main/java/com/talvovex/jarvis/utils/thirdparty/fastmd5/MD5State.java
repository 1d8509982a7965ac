/*
 * Holds the working state of an MD5 computation: a 64-byte block buffer, a counter and four
 * chaining words. The copy constructor copies both arrays element by element, so the copy changes
 * independently of its source.
 */
package com.talvovex.jarvis.utils.thirdparty.fastmd5;

class MD5State {
	public MD5State() {
		buffer = new byte[64];
		count = 0;
		// Initial MD5 chaining values
		state = new int[4];
		state[0] = 0x67452301;
		state[1] = 0xefcdab89;
		state[2] = 0x98badcfe;
		state[3] = 0x10325476;
	}

	public MD5State(MD5State from) {
		this();
		int i;
		for (i = 0; i < buffer.length; i++)
			buffer[i] = from.buffer[i];
		for (i = 0; i < state.length; i++)
			state[i] = from.state[i];
		count = from.count;
	}

	byte[] buffer;
	long count;
	int[] state;
}
