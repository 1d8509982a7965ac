/*
 * Copies the resource at the URL in params[0] into the file named by params[1], resolved with the
 * given FileType. It reads in 512-byte chunks and publishes each chunk's byte count as progress.
 * updateProgress adds those counts to an optional counter. background() reports success as true
 * and failure as false, and done() ignores the result.
 */
package com.talvovex.jarvis.utils;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.talvovex.jarvis.core.AsyncTask2;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.log.Log2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.Executor;

public class JDownloadAsyncTask extends AsyncTask2<String, Integer, Boolean> {

	// ---------------

	private final static int BUFFER_SIZE = 512;

	// ---------------

	private final DownloadedCounter counter;
	private final Files.FileType fileType;

	// ---------------

	public JDownloadAsyncTask(Files.FileType fileType, DownloadedCounter counter,
			Executor codeSubmiter, CodeExecutor codeExecutor, String... params) {
		super(codeSubmiter, codeExecutor, params);
		this.fileType = fileType;
		this.counter = counter;
	}

	@Override
	protected void done(Boolean result) {
	}

	@Override
	protected Boolean background(String... params) {
		OutputStream fos = null;
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(new URL(params[0]).openStream());
			// write(false) overwrites an existing file instead of appending.
			fos = Gdx.files.getFileHandle(params[1], fileType).write(false);
			byte[] data = new byte[BUFFER_SIZE];
			int count;
			while ((count = bis.read(data)) != -1) {
				fos.write(data, 0, count);
				// Publishes the size of this chunk rather than a running total, so the counter
				// adds up deltas: a 1300-byte file could arrive as 512, 512 and 276.
				publishProgress(count);
			}
			return true;
		} catch (Exception e) {
			Log2.error("Error while download file from url", e);
			return false;
		} finally {
			// A return inside finally overrides the earlier result, so a failed close yields false
			// even after a full copy.
			try {
				if (bis != null)
					bis.close();
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				Log2.error("Error while closing stream", e);
				return false;
			}
		}
	}

	@Override
	protected void updateProgress(Integer progress) {
		if (counter != null) {
			counter.addDownloadedBytes(progress);
		}
	}

	/**
	 * Receives the per-chunk byte counts.
	 */
	public static interface DownloadedCounter {
		void addDownloadedBytes(int bytes);
	}

}
