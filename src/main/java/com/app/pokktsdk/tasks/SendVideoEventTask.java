/*
 * Sends a video event as a GET to params[0] + "?" + params[1]. The response is only logged.
 */
package com.app.pokktsdk.tasks;

import android.os.AsyncTask;

import com.app.pokktsdk.util.HttpUtils;
import com.app.pokktsdk.util.Logger;

import java.io.IOException;

public class SendVideoEventTask extends AsyncTask<String, Void, String> {

	public SendVideoEventTask() {}
	
	@Override
	protected String doInBackground(String... params) {
		
		String results = null;
		
		try {
			String requestUrl = params[0] + "?" + params[1];
			Logger.e("Calling video event task with url " + requestUrl);
			results = HttpUtils.reqGet(requestUrl);
		}
		catch(IOException e) {
			// An IOException leaves results null, and onPostExecute then logs null.
			Logger.printStackTrace("SendVideoEventTask doInBackground() :: ", e);
		}
		
		return results;
	}
	
	@Override
	protected void onPostExecute(String results) {	
		Logger.e("SendVideoEventTask onPostExecute results :: " + results);
	}

}
