/*
 * Raw RGBA8888 pixel helpers. One reads a framebuffer rectangle into a Pixmap, reusing the one
 * passed in when it fits. One swaps rows to turn the image upside down, and one forces every alpha
 * byte to 255. Each helper assumes 4 bytes per pixel and sets the buffer position back to 0 when
 * it finishes.
 */
package com.talvovex.jarvis.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class PixmapUtils {

	public static void flipPixmapVertically(Pixmap pixmap) {
		ByteBuffer pixels = pixmap.getPixels();

		int imgWidth = pixmap.getWidth();
		int imgHeight = pixmap.getHeight();

		byte[] topRow = new byte[imgWidth * 4];
		byte[] bottomRow = new byte[imgWidth * 4];

		// Only half the rows are visited, since each step swaps a pair: a height of 5 swaps rows 0
		// and 4, then 1 and 3, and leaves row 2 in place.
		for (int row = 0, endRow = (imgHeight / 2); row < endRow; ++row) {
			int srcTopPos = row * imgWidth * 4;
			// Byte offset of the mirrored row; each row is width * 4 bytes.
			int srcBottomPos = (imgHeight - row - 1) * imgWidth * 4;

			// read rows points to ByteBuffer
			((Buffer) pixels).position(srcTopPos);
			pixels.get(topRow);

			((Buffer) pixels).position(srcBottomPos);
			pixels.get(bottomRow);

			// flip pixels, swap bytes data between rows
			// put byte from bottom row to top row
			((Buffer) pixels).position(srcTopPos);
			pixels.put(bottomRow);

			// put byte from top row to bottom row
			((Buffer) pixels).position(srcBottomPos);	
			pixels.put(topRow);
		}
		((Buffer) pixels).position(0);
	}
	
	public static Pixmap getFrameBufferPixmap(Pixmap pixmap, int x, int y, int w, int h) {
		// Pack alignment 1 keeps GL from padding rows, so the data matches the pixmap's width * 4
		// row stride.
		Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);
		if (pixmap == null || pixmap.getFormat() != Pixmap.Format.RGBA8888
				|| pixmap.getWidth() != w || pixmap.getHeight() != h) {
			// The pixmap passed in is disposed when it cannot be reused, so callers must switch to
			// the returned one.
			if (pixmap != null) pixmap.dispose();
			pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
		}
		ByteBuffer pixels = pixmap.getPixels();
		// GL counts rows from the bottom, so the result is upside down until flipPixmapVertically
		// runs on it.
		Gdx.gl.glReadPixels(x, y, w, h, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels);
		return pixmap;
	}
	
	public static void opaquePixmap(Pixmap pixmap) {
		ByteBuffer pixels = pixmap.getPixels();
		int w = pixmap.getWidth();
		int h = pixmap.getHeight();
		// Byte 3 of each 4-byte pixel is alpha; w * h pixels are each set fully opaque.
		for (int i = 0, n = w * h; i < n; ++i) {
			((Buffer) pixels).position(4 * i + 3); // index of alpha channel in RGBA8888 format 
			pixels.put((byte) 255);
		}
		((Buffer) pixels).position(0);
	}

}
