package com.talvovex.jarvis.utils.thirdparty;

import java.nio.ByteBuffer;

/**
 * Box blur of RGBA8888 pixels: each channel becomes the mean over a (2 * radiusX + 1) by
 * (2 * radiusY + 1) box, with the box clamped at the edges.
 */
public final class BlurUtil {

	private BlurUtil() {
	}

	/**
	 * Reads width * height pixels from the start of pixels, leaving it untouched, and returns the
	 * blurred pixels in a new buffer positioned at 0.
	 */
	public static ByteBuffer blur(ByteBuffer pixels, int width, int height, int radiusX, int radiusY) {
		int n = width * height * 4;
		int[] a = new int[n];
		for (int i = 0; i < n; i++) {
			a[i] = pixels.get(i) & 0xFF;
		}
		int[] b = new int[n];
		pass(a, b, width, height, 4, width * 4, radiusX);
		pass(b, a, height, width, width * 4, 4, radiusY);
		byte[] out = new byte[n];
		for (int i = 0; i < n; i++) {
			out[i] = (byte) a[i];
		}
		return ByteBuffer.wrap(out);
	}

	/**
	 * Averages along lines of length len (stride step between samples); lines start count apart
	 * by lineStep.
	 */
	private static void pass(int[] src, int[] dst, int len, int count, int step, int lineStep, int radius) {
		for (int line = 0; line < count; line++) {
			int base = line * lineStep;
			for (int c = 0; c < 4; c++) {
				for (int i = 0; i < len; i++) {
					int from = Math.max(0, i - radius), to = Math.min(len - 1, i + radius);
					int sum = 0;
					for (int k = from; k <= to; k++) {
						sum += src[base + k * step + c];
					}
					dst[base + i * step + c] = sum / (to - from + 1);
				}
			}
		}
	}
}
