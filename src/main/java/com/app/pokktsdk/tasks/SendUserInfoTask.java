/*
 * Posts user registration data, with params[0] as the URL and params[1] as the body. The
 * constructor sets the shared PokktUtils.isInProcess flag, and onPostExecute clears it. A response
 * whose status is "1" yields the access key, which is saved in Settings before the listener is
 * told the user is registered.
 */
package com.app.pokktsdk.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.app.pokktsdk.enums.RequestMethodType;
import com.app.pokktsdk.listeners.RegisterUserListener;
import com.app.pokktsdk.util.HttpUtils;
import com.app.pokktsdk.util.Logger;
import com.app.pokktsdk.util.PokktUtils;
import com.app.pokktsdk.util.Settings;

import java.io.IOException;

import org.json.JSONObject;

/**
 * This is an Async task which send user info to server
 */
public class SendUserInfoTask extends AsyncTask<String, Void, String> {
	
	Context context;
	RegisterUserListener registerUserListener;
	
	public SendUserInfoTask(Context context, RegisterUserListener registerUserListener) {
		this.context  = context;
		PokktUtils.isInProcess = true;
		this.registerUserListener = registerUserListener;
	}

	@Override
	protected String doInBackground(String... params) {
		
		String results = null;

		try {
			Logger.d("sending user info: " + params[0] + "?" + params[1]);
			
			// Only an IOException is caught here, and it leaves results null.
			results = HttpUtils.reqPostORPut(params[0], params[1], RequestMethodType.POST);

			// the response carries the access key, so only its presence is logged
			Logger.d("SendUserInfoTask response received: " + PokktUtils.hasValue(results));
			
		}
		catch(IOException e) {
			Logger.printStackTrace("SendUserInfoTask doInBackground(): ", e);
		}
		
		return results;
	}

	@Override
	protected void onPostExecute(String results) {

		Logger.e("SendUserInfo results received :: " + PokktUtils.hasValue(results));
		
		PokktUtils.isInProcess = false;
		
		if (PokktUtils.hasValue(results)) {
        	
        	try {
        		JSONObject jsonObject = new JSONObject(results);
        		String status = jsonObject.getString("status").trim();
        		// "others" is read as a string and parsed a second time below, so it must itself
        		// hold a JSON object.
        		String others = jsonObject.getString("others").trim();
        		
        		// Any status other than "1", a missing accesskey, or a parse error means the
        		// listener is never called. An error only reaches the log.
        		if (PokktUtils.hasValue(status) && status.equalsIgnoreCase("1")) {

        			JSONObject innerJo = new JSONObject(others); 
        			        			
        			String accessKey = innerJo.getString("accesskey").trim();
        			Settings.getInstance(context).setAccess_Key(accessKey);
        			registerUserListener.onUserRegistered();
        		}
        	}
        	catch(Exception e) {
        		Logger.printStackTrace(e);
        	}
        }
        else {
        	Logger.e(" SendUserInfo response is empty:: ");
        }
	}
}//end class
