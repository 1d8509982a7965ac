/*
 * Computes MD5 digests. Update feeds bytes into a running MD5State, keeps a partial 64-byte block
 * buffered and runs transform on each full block. Final pads a copy of the state with 0x80, zeros
 * and the bit length, then reads out 16 bytes. asHex turns a digest into 32 lowercase hex
 * characters, and getHash streams a file through Update in 8192-byte reads.
 */
package com.talvovex.jarvis.utils.thirdparty.fastmd5;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * MD5 digest (RFC 1321) over an MD5State. Final may be called at any time: it works on a copy of
 * the state, so more input can follow.
 */
public class MD5 {

	private static final int[] SHIFTS = { 7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21 };
	private static final int[] SINES = new int[64];
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	static {
		for (int i = 0; i < 64; i++) {
			// Each entry is |sin(i + 1)| scaled by 2^32. The cast through long keeps the low 32
			// bits, so values above Integer.MAX_VALUE become negative ints with the same bits.
			SINES[i] = (int) (long) (Math.abs(Math.sin(i + 1)) * 4294967296.0);
		}
	}

	private MD5State state = new MD5State();

	public static String asHex(byte[] hash) {
		char[] text = new char[hash.length * 2];
		for (int i = 0; i < hash.length; i++) {
			text[i * 2] = HEX[(hash[i] >> 4) & 0xF];
			text[i * 2 + 1] = HEX[hash[i] & 0xF];
		}
		return new String(text);
	}

	public static byte[] getHash(File file) throws IOException {
		MD5 md5 = new MD5();
		InputStream in = new FileInputStream(file);
		try {
			byte[] buf = new byte[8192];
			int read;
			while ((read = in.read(buf)) != -1) {
				md5.Update(buf, 0, read);
			}
		} finally {
			in.close();
		}
		return md5.Final();
	}

	public String asHex() {
		return asHex(Final());
	}

	public void Update(byte b) {
		Update(new byte[] { b }, 0, 1);
	}

	public void Update(byte[] data) {
		Update(data, 0, data.length);
	}

	public void Update(String text, String charsetName) throws UnsupportedEncodingException {
		Update(text.getBytes(charsetName));
	}

	public void Update(byte[] data, int offset, int length) {
		Update(state, data, offset, length);
	}

	/**
	 * The digest of all input so far; the running state is left as it was.
	 */
	public byte[] Final() {
		MD5State fin = new MD5State(state);
		// count is in bytes, so bits is count * 8. The padding brings the length to 56 mod 64
		// before the 8 length bytes: count 3 gives index 3, padLength 53 and 3 + 53 + 8 = 64,
		// while count 60 gives padLength 60 and a total of 128.
		long bits = fin.count << 3;
		int index = (int) (fin.count & 63);
		int padLength = index < 56 ? 56 - index : 120 - index;
		byte[] padding = new byte[padLength + 8];
		padding[0] = (byte) 0x80;
		for (int i = 0; i < 8; i++) {
			// The length bytes go least significant byte first.
			padding[padLength + i] = (byte) (bits >>> (8 * i));
		}
		Update(fin, padding, 0, padding.length);
		byte[] digest = new byte[16];
		for (int i = 0; i < 16; i++) {
			// Digest byte i is byte (i & 3) of state word i >> 2, low byte first.
			digest[i] = (byte) (fin.state[i >> 2] >>> (8 * (i & 3)));
		}
		return digest;
	}

	private static void Update(MD5State st, byte[] data, int offset, int length) {
		int index = (int) (st.count & 63);
		st.count += length;
		int i = 0;
		// index counts the bytes already buffered. With 10 buffered and 100 new bytes, part is 54,
		// so the block is completed and transformed. The loop then finds no further full block,
		// and the last 46 bytes are buffered.
		if (index > 0) {
			int part = Math.min(64 - index, length);
			System.arraycopy(data, offset, st.buffer, index, part);
			i = part;
			if (index + part < 64) {
				// When the new bytes do not fill the block, they just stay buffered and no
				// transform runs.
				return;
			}
			transform(st, st.buffer, 0);
		}
		for (; i + 64 <= length; i += 64) {
			transform(st, data, offset + i);
		}
		System.arraycopy(data, offset + i, st.buffer, 0, length - i);
	}

	private static void transform(MD5State st, byte[] block, int offset) {
		int[] x = new int[16];
		for (int i = 0; i < 16; i++) {
			int p = offset + i * 4;
			// The 16 block words are read little-endian.
			x[i] = (block[p] & 0xFF) | (block[p + 1] & 0xFF) << 8 | (block[p + 2] & 0xFF) << 16 | (block[p + 3] & 0xFF) << 24;
		}
		int a = st.state[0], b = st.state[1], c = st.state[2], d = st.state[3];
		for (int i = 0; i < 64; i++) {
			int f, g;
			if (i < 16) {
				f = (b & c) | (~b & d);
				g = i;
			} else if (i < 32) {
				f = (d & b) | (~d & c);
				g = (5 * i + 1) & 15;
			} else if (i < 48) {
				f = b ^ c ^ d;
				g = (3 * i + 5) & 15;
			} else {
				f = c ^ (b | ~d);
				g = (7 * i) & 15;
			}
			int tmp = d;
			d = c;
			c = b;
			// The rotation comes from row i >> 4 and column i & 3 of SHIFTS, so each group of 16
			// rounds cycles through four amounts.
			b = b + Integer.rotateLeft(a + f + SINES[i] + x[g], SHIFTS[(i >> 4) * 4 + (i & 3)]);
			a = tmp;
		}
		// The round results are added into the chaining state, wrapping on int overflow.
		st.state[0] += a;
		st.state[1] += b;
		st.state[2] += c;
		st.state[3] += d;
	}
}
