/*
 * Downloads one video or image URL into a part file, and after success copies it into the final
 * folder chosen by download type and application id. onPreExecute takes a partial wake lock and
 * sets the static isVideoAvailable flag to false. doInBackground streams the body to the part file
 * and returns null on success or an error text. onPostExecute releases the lock, copies or
 * discards the part file, and for videos updates the static flags and notifies the video delegate.
 * When logging is on, toasts show start, failure or timing, and any failure deletes the stored
 * video record.
 */
package com.app.pokktsdk.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.widget.Toast;

import com.app.pokktsdk.PokktConfig;
import com.app.pokktsdk.delegates.DelegateFactory;
import com.app.pokktsdk.enums.DownloadType;
import com.app.pokktsdk.util.Logger;
import com.app.pokktsdk.util.PokktUtils;
import com.app.pokktsdk.util.VideoPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, String>{
	private Context context;

	/**
	 * The folder names are set by the constructor, and the file names are resolved from the URL in
	 * doInBackground.
	 */
	String mFolderName = "";
	String partFolderName = "";
	String mFullFileName = "";
	String partFileName = "";
	DownloadType downloadType;
	private PowerManager.WakeLock mWakeLock;
	private PokktConfig pokktConfig;
	/**
	 * The times are currentTimeMillis values held as doubles, and onPostExecute turns them into
	 * seconds.
	 */
	double startTime = 0;
	double endTime = 0;
	double downloadTime = 0;

	public DownloadTask(Context context, PokktConfig pokktConfig, DownloadType downloadType) {
		this.context = context;
		this.pokktConfig = pokktConfig;
		this.downloadType = downloadType;

		// Only the two known download types set folders; any other type leaves both folder names
		// empty.
		if (downloadType == DownloadType.VIDEO_DOWNLOAD) {
			mFolderName = PokktUtils.getVideoFolderName(pokktConfig.getApplicationId());
			partFolderName = PokktUtils.getVideoPartFolderName(pokktConfig.getApplicationId());
		} else if (downloadType == DownloadType.IMAGE_DOWNLOAD) {
			mFolderName = PokktUtils.getImageFolderName(pokktConfig.getApplicationId());
			partFolderName = PokktUtils.getImagePartFolderName(pokktConfig.getApplicationId());
		}
	}

	@Override
	protected String doInBackground(String... sUrl) {
		InputStream input = null;
		OutputStream output = null;
		HttpURLConnection connection = null;
		try {
			URL url = new URL(sUrl[0]);
			connection = (HttpURLConnection) url.openConnection();
			// Reads time out after 10 s and connecting after 15 s.
			connection.setReadTimeout(10000);
			connection.setConnectTimeout(15000);

			// startTime is taken before connect, so the measured time includes connection setup.
			startTime = System.currentTimeMillis();
			Logger.e("downloading startTime :: "+startTime);

			connection.connect();


			// Any status other than 200, such as 404, returns this message, and onPostExecute
			// treats the message as a failure.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.e("Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage());
				return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
			}

			// getContentLength gives -1 when the length is unknown, and then no progress is
			// published.
			int fileLength = connection.getContentLength();
			input = connection.getInputStream();

			mFullFileName = PokktUtils.getFileName(context, sUrl[0], mFolderName, true);
			// Bytes go only to the part file, and the final name gets a file only through the copy
			// in onPostExecute.
			partFileName = PokktUtils.getFileName(context, sUrl[0], partFolderName, true);

			File partFile = new File(partFileName);

			// A failed delete is only logged, because opening the FileOutputStream truncates the
			// old file anyway.
			if(partFile.exists() && !partFile.delete()) {
				Logger.e("With downloadType "+downloadType.getDescription()+" could not delete existing part file.");
			}

			output = new FileOutputStream(partFileName);
			byte data[] = new byte[4096];
			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				// A cancelled task returns null, and AsyncTask then calls onCancelled instead of
				// onPostExecute, so nothing is copied.
				if (isCancelled()) {
					input.close();
					return null;
				}
				total += count;
				if (fileLength > 0) {
					// For example, 2048 of 8192 bytes gives 2048 * 100 / 8192 = 25 percent.
					int progress = (int)(total * 100 / fileLength) ;
					publishProgress((int) (total * 100 / fileLength));
					Logger.e("downloading progress :: "+progress+"% in "+System.currentTimeMillis()+" secs");
				}
				output.write(data, 0, count);
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
			// The exception text becomes the error string that onPostExecute reports.
			return e.toString();
		} finally {
			try {
				if (output != null)
					output.close();
				if (input != null)
					input.close();
			} catch (IOException ignored) {
			}

			if (connection != null)
				connection.disconnect();

			// endTime is set in finally, so it is recorded on error paths too.
			endTime = System.currentTimeMillis();
			Logger.e("downloading endTime :: "+endTime);
		}
		return null;
	}

	@Override
	protected void onPostExecute(String success) {
		mWakeLock.release();

		// A non-null argument is the error text from doInBackground, and the part file is then
		// discarded.
		if(success != null) {

			if(!new File(partFileName).delete())
				Logger.e("With downloadType "+downloadType.getDescription()+" could not delete downloaded part file for error.");

			if(downloadType == DownloadType.VIDEO_DOWNLOAD) {
				PokktUtils.isVideoAvailable = false;
				if(DelegateFactory.getVideoDelegate(context) != null)
					DelegateFactory.getVideoDelegate(context).onDownloadFailed(success);
			}

		} else {
			// On success the part file is copied to the final name and then removed.
			PokktUtils.copyFile(new File(partFileName), new File(mFullFileName));

			if(!new File(partFileName).delete())
				Logger.e("With downloadType "+downloadType.getDescription()+" could not delete downloaded part file for success");

			if(downloadType == DownloadType.VIDEO_DOWNLOAD) {
				PokktUtils.isVideoAvailable = true;
				PokktUtils.isInProcess = false;
				// The vc value read from VideoPrefs is stored through PokktUtils and passed to
				// onDownloadCompleted.
				float vc = VideoPrefs.getInstance(context).getVc();
				PokktUtils.setVideoVc(context,vc);
				if(DelegateFactory.getVideoDelegate(context) != null)
					DelegateFactory.getVideoDelegate(context).onDownloadCompleted(vc);
			}

		}
		Logger.e("downloading result :: "+success);
		if(Logger.getShouldLog() && downloadType == DownloadType.VIDEO_DOWNLOAD) {
			if(success != null) {
				Toast.makeText(context, "cache error: "+success, Toast.LENGTH_LONG).show();
			} else {
				// For example, 3456.7 ms becomes 3.4567 s, then rounds to 3457 and shows as 3.457
				// s, kept to three decimals.
				downloadTime = endTime - startTime;
				downloadTime = downloadTime/1000;
				//to round of the value for displaying at popup
				downloadTime = Math.round(downloadTime * 1000);
				downloadTime = downloadTime/1000;
				Toast.makeText(context, "caching completed in "+downloadTime+" secs", Toast.LENGTH_SHORT).show();
			}
		}

		if(success != null){
			// This runs after every failure, whatever the download type.
			PokktUtils.deleteVideoRecord(context, pokktConfig.getApplicationId());
		}
	}

	@Override
	protected void onCancelled(String result) {
		// The lock is released only if it exists and is still held.
		if (mWakeLock != null && mWakeLock.isHeld())
			mWakeLock.release();
	}

	@Override
	@SuppressLint("Wakelock")
	protected void onPreExecute() {
		super.onPreExecute();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running with the screen off until onPostExecute
		// or onCancelled releases it.
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,getClass().getName());
		mWakeLock.acquire();
		// The flag is cleared for every download type, and only a successful video download sets
		// it back to true.
		PokktUtils.isVideoAvailable = false;
		if(Logger.getShouldLog()) {
			Toast.makeText(context, "caching started", Toast.LENGTH_SHORT).show();
		}
	}
}
