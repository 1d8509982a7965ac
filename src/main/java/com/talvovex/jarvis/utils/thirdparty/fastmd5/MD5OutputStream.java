/*
 * Passes every written byte to the wrapped stream and feeds the same bytes into an MD5 digest,
 * whose result hash() returns.
 */
package com.talvovex.jarvis.utils.thirdparty.fastmd5;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MD5OutputStream extends FilterOutputStream {
	private MD5 md5;

	public MD5OutputStream(OutputStream out) {
		super(out);
		md5 = new MD5();
	}

	public MD5 getMD5() {
		return md5;
	}

	public byte[] hash() {
		return md5.Final();
	}

	@Override
	public void write(int b) throws IOException {
		out.write(b);
		md5.Update((byte) b);
	}

	@Override
	public void write(byte[] buf, int off, int len) throws IOException {
		// The stream write comes first, so bytes whose write throws are never hashed.
		out.write(buf, off, len);
		md5.Update(buf, off, len);
	}
}
