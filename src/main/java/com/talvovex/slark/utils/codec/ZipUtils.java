package com.talvovex.slark.utils.codec;

import com.badlogic.gdx.utils.Base64Coder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP compression for the profile text the game sends to and gets from the server (as Base64
 * text) and for compressed resource files (as bytes).
 */
public final class ZipUtils {

	private ZipUtils() {
	}

	public static String zipString(String text) {
		return new String(Base64Coder.encode(compressBytes(text.getBytes(StandardCharsets.UTF_8))));
	}

	/**
	 * Returns null when the text is not Base64 of GZIP data.
	 */
	public static String unzipString(String zipped) {
		try {
			byte[] bytes = decompressBytes(Base64Coder.decode(zipped.trim()));
			return bytes != null ? new String(bytes, StandardCharsets.UTF_8) : null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public static byte[] compressBytes(byte[] bytes) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
			gzip.write(bytes);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}

	/**
	 * Returns null when the bytes are not GZIP data, so callers can keep the bytes as they are.
	 */
	public static byte[] decompressBytes(byte[] bytes) {
		if (bytes.length < 2 || (bytes[0] & 0xff) != 0x1f || (bytes[1] & 0xff) != 0x8b) {
			return null;
		}
		try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}
}
