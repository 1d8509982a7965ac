/*
 * Posts a single cached session as JSON, together with the stored access key, to the given URL.
 * onPostExecute then removes that session from the cache. The removal does not depend on the
 * response, so a failed send also drops the session.
 */
package com.app.pokktsdk.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.app.pokktsdk.enums.RequestMethodType;
import com.app.pokktsdk.session.SessionData;
import com.app.pokktsdk.session.SessionManager;
import com.app.pokktsdk.util.HttpUtils;
import com.app.pokktsdk.util.Logger;
import com.app.pokktsdk.util.Settings;

import org.json.JSONObject;

/**
 * This is an Async task which sends sessions details to server
 */
public class SendSessionDetailsTask extends AsyncTask<String, Void, String> {

	private String _url = "";
	private SessionData _session = null;
	private Context _context = null;

	public SendSessionDetailsTask(String url, SessionData session,
			Context context) {
		this._url = url;
		this._session = session;
		this._context = context;
	}

	public String doInBackground(String... params) {

		String results = null;

		try {
			JSONObject sessionDataJSON = SessionManager.getSessionDataJSON(_session);

			Logger.d("sending single session data: " + sessionDataJSON.toString(4));

			// params[0] is inserted between the key and "&stat=" without a separator, so the
			// caller must supply any leading "&" itself.
			String parameter = "key=" + Settings.getInstance(_context).getAccess_Key() + params[0] + "&stat=" + sessionDataJSON.toString();
			results = HttpUtils.reqPostORPut(_url, parameter, RequestMethodType.POST);
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}

		return results;
	}

	/**
	 * results may be null after a failed request. It is only logged here before the session is
	 * removed.
	 */
	protected void onPostExecute(String results) {
		Logger.d("send session data with id: " + _session.getSessionId()
				+ ", result: " + results);

		// remove the sent session data from cache
		SessionManager.removeSessionData(_context, _session);
	}
}//end class
