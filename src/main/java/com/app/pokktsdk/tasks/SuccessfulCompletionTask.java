/*
 * Reports a successful video completion with a GET to params[0] + "?" + params[1]. A status of
 * "success" or "1" clears the stored pending success parameter. Any other outcome, including no
 * response or unparseable JSON, stores this request's parameter in Settings as the pending one.
 */
package com.app.pokktsdk.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.app.pokktsdk.util.HttpUtils;
import com.app.pokktsdk.util.Logger;
import com.app.pokktsdk.util.PokktUtils;
import com.app.pokktsdk.util.Settings;

import java.io.IOException;

import org.json.JSONObject;

public class SuccessfulCompletionTask extends AsyncTask<String, Void, String> {
	
	String parameter = "";
	Context context = null;
	
	public SuccessfulCompletionTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		
		String results = null;

		// The parameter is kept in a field before the request so the finally block in
		// onPostExecute can store it even when the request fails.
		parameter = params[1];

		try {
			
			String requestUrl = params[0] + "?" + parameter;
			Logger.e("Calling success video task with url " + requestUrl);
			results = HttpUtils.reqGet(requestUrl);
		}
		catch(IOException e) {
			Logger.printStackTrace("SuccessfulCompletionTask doInBackground() :: ", e);
		}
		
		return results;
	}

	@Override
	protected void onPostExecute(String results) {
		
		Logger.e("SuccessfulCompletionTask onPostExecute results :: " + results);
		
		boolean isSuccessResponseReceived = false;

		try {

			if (PokktUtils.hasValue(results)) {
				JSONObject jsonObject = new JSONObject(results);
				String status = jsonObject.getString("status").trim();

				// The match ignores case, so {"status":"Success"} clears the pending parameter
				// while {"status":"0"} keeps it pending.
				if (PokktUtils.hasValue(status) && ("success".equalsIgnoreCase(status) || "1".equalsIgnoreCase(status))) {

					Settings.getInstance(context).
							setPending_Success_Param("");
					
					isSuccessResponseReceived = true;
				}
			}

		}
		catch(Exception e) {
			Logger.printStackTrace("SuccessfulCompletionTask onPostExecute :: ", e);
		}
		finally {
			// keep the parameter pending so it can be sent again later
			if (!isSuccessResponseReceived) {
				Settings.getInstance(context).
						setPending_Success_Param(parameter);
			}
		}
	}

}
