/*
 * Confirms one offerwall transaction with the server and settles it on the device. doInBackground
 * builds a JSON request holding the transaction id, an install or open flag when type is "0", and
 * an optional status. It encodes the request with HashGeneratorUtils and POSTs it with the session
 * user info. onPostExecute decodes the reply and reads its status. On "1" it credits the parsed
 * points to the offerwall delegate. clearData then deletes the stored transaction row where
 * needed, and either posts the pending runner or resets the install values kept in Settings.
 */
package com.app.pokktsdk.tasks;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;

import com.app.pokktsdk.delegates.DelegateFactory;
import com.app.pokktsdk.enums.RequestMethodType;
import com.app.pokktsdk.session.SessionManager;
import com.app.pokktsdk.util.DataBase;
import com.app.pokktsdk.util.HashGeneratorUtils;
import com.app.pokktsdk.util.HttpUtils;
import com.app.pokktsdk.util.Logger;
import com.app.pokktsdk.util.PokktUtils;
import com.app.pokktsdk.util.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckTransactionOperation extends AsyncTask<String, Void, String> {
	Context context;
	/**
	 * points is parsed as an integer only when status "1" credits it.
	 */
	String t_id, type, points, app_install_type, pkg_name, status;
	/**
	 * isLiveCall makes onPostExecute reset the webdirect and app-install flags. isPendingCallback
	 * selects the earnedCoins overload that takes t_id, and the delayed-runner branch of
	 * clearData.
	 */
	boolean isLiveCall, isPendingCallback;

	public CheckTransactionOperation(Context context, String t_id,
			String type, String app_install_type, String points,
			boolean isLiveCall, boolean isPendingCallback, String pkg_name, String status) {
		this.context = context;
		this.t_id = t_id;
		this.type = type;
		this.points = points;
		this.isLiveCall = isLiveCall;
		this.app_install_type = app_install_type;
		this.isPendingCallback = isPendingCallback;
		this.pkg_name = pkg_name;
		this.status = status;
	}

	@Override
	protected void onPreExecute() {
	}


	/**
	 * When isDeletable is set, deletes the first tbl_transaction row matching tid. It then either
	 * posts the pending runner or empties the stored install type, points and t_id and turns off
	 * both flags. Any exception is logged and swallowed.
	 */
	private static void clearData(Context context, boolean isDeletable, String tid, boolean isPendingCallback)
	{
		try {
			Logger.e("clearData : 1");
			DataBase dataBase = new DataBase(context);
			Logger.e("clearData : 2");
			dataBase.open();
			Cursor c = null;
			try {
			if(isDeletable)
			{
				Logger.e("clearData : data deleted");
				// The filter is built as "t_id=" plus tid, and the row id passed to deleteAlert is
				// read from column 0 of the first match.
				c = dataBase.fetchAlert("tbl_transaction", 0, "t_id=" + tid);
				if (c != null && c.getCount() > 0) {
					c.moveToFirst();
					dataBase.deleteAlert("tbl_transaction", 0, c.getInt(0));
				}
				Logger.e("clearData : 3");
			}

			} finally {
			// The cursor and the database are closed here even when the fetch or the delete
			// throws.
			if(c != null){
				c.close();
			}
			dataBase.close();
			}
			if(isPendingCallback) {

				// new Handler() binds to the calling thread's Looper. Every call here comes from
				// onPostExecute on the main thread, and the runner posts after 1000 ms.
				new Handler().postDelayed(PokktUtils.getMyRunner(context), 1000);
			} else {
				Settings.getInstance(context).setAPPINSTALLED_TYPE("");
				Settings.getInstance(context).setPoints("");
				Settings.getInstance(context).setT_id("");

				Settings.getInstance(context).setWebdirect(false);
				Settings.getInstance(context).setAppInstall(false);
			}
		}catch(Exception e)
		{

			Logger.printStackTrace(e);
		}

	}

	@Override
	protected String doInBackground(String... arg) {
		String result = "";

		try {
			JSONObject json = new JSONObject();
			// For type "0", app_install_type "appinstall" in any case, for example "AppInstall",
			// sends is_installed. Any other value sends is_opened.
			if (this.type.equals("0")) {
				if (this.app_install_type
						.equalsIgnoreCase("appinstall")) {
					json.put("is_installed", "yes");
				} else {
					json.put("is_opened", "yes");
				}
			}
			json.put("t_id", this.t_id);
			// status is sent only when it is non-blank after trimming.
			if (status != null && status.trim().length() > 0) {
				json.put("status", status);
			}
			Logger.e("CheckTransactionOperation request " +json.toString());
			String encodedJSON = null;
			try {
				// If encoding throws, encodedJSON stays null and the request below is skipped, so
				// the empty result is returned.
				encodedJSON = HashGeneratorUtils.getEncodedValue(json.toString());
			} catch (Throwable exception) {
				Logger.printStackTrace("CheckTransactionOperation Encoding Failed ... retry ...", exception);
			}
			StringBuilder paramsBuilder = new StringBuilder();

			HttpUtils.appendRequestParam(paramsBuilder, "fields=", encodedJSON);

			// The POST body is the encoded fields parameter followed by the session user info
			// string.
			paramsBuilder.append(SessionManager.getUserInfoRequestString());

			if(encodedJSON != null) {
				result = HttpUtils.reqPostORPut("https://www.sdkhost.example/mobile/checkTransaction?fields=", paramsBuilder.toString(), RequestMethodType.POST);
			}
		} catch (Exception e) {
			// Any failure while building or sending is only logged, and result stays empty.
			Logger.printStackTrace(e);

		}

		return result;
	}

	@Override
	protected void onPostExecute(final String result) {
		if (isLiveCall) {
			// For live calls these flags are reset before the response is examined, even if it is
			// empty.
			Settings.getInstance(context).setWebdirect(false);
			Settings.getInstance(context).setAppInstall(false);
		}

		Logger.e("CheckTransactionOperation result " +result);
		// A null or empty response only logs, and no stored transaction data is cleared.
		if(result != null && !"".equals(result)) {
			String status = "";
			String responseString = null;
			try {
				// If decoding throws, responseString stays null and every status branch below is
				// skipped.
				responseString = HashGeneratorUtils.getDecodedValue(result);
			} catch (Throwable exception) {
				Logger.printStackTrace("CheckTransactionOperation Decoding Failed .. retry ...", exception);
			}

			if(responseString != null) {
				Logger.e(getClass().getName() + " response for check transaction is " + responseString);
				try {
					JSONObject json = new JSONObject(responseString);
					if (json.has("status")) {
						try {
							// status stays "" when the key is missing or unreadable, and that case
							// falls to the default branch.
							status = json.getString("status");
						} catch (JSONException e) {
							Logger.printStackTrace(e);
						}
					}
					if (json.has("message")) {
						try {
							json.getString("message");
						} catch (JSONException e) {
							Logger.printStackTrace(e);
						}
					}
				} catch (JSONException e) {
					Logger.printStackTrace(e);
				}
				int earnedPoints = 0;

				// "-1" deletes the row, while "0" and any other value keep it. "1" credits the
				// points first and then deletes the row. In every case clearData also runs its
				// pending-runner or Settings-reset step.
				switch (status) {
					case "-1":
						clearData(context, true, t_id, isPendingCallback);
						break;

					case "0":
						clearData(context, false, t_id, isPendingCallback);

						break;

					case "1":
						try {
							// Non-numeric points credit 0, so "50" credits 50 and "abc" credits 0.
							earnedPoints = Integer.parseInt(points);
						} catch (NumberFormatException e) {
							Logger.printStackTrace(getClass().getName() +"Error while parsing coins ", e);
						}
						if(isPendingCallback) {
							Logger.e(getClass().getName()+ " check transaction isPendingCallback with points "+points);
							if (DelegateFactory.getOfferwallDelegate(context) != null) {
								DelegateFactory.getOfferwallDelegate(context).earnedCoins(earnedPoints,t_id);
							} else {
								Logger.e(getClass().getName() + "CoinResponseListener is null");
							}
							
							// The stored T_id is cleared only when it equals this transaction's
							// id, so a different stored id is kept.
							if(Settings.getInstance(context).getT_id().equals(t_id)) {		
									Settings.getInstance(context).setT_id("");
							}
							
						} else {
							Logger.e(getClass().getName()+ " check transaction isNotPendingCallback with points "+points);
							if (DelegateFactory.getOfferwallDelegate(context) != null) {
								DelegateFactory.getOfferwallDelegate(context).earnedCoins(earnedPoints);
							} else {
								Logger.e(getClass().getName() + "CoinResponseListener is null");
							}
													
							if(Settings.getInstance(context).getT_id().equals(t_id)) {		
									Settings.getInstance(context).setT_id("");
							}	
							
						}
						// A credited transaction's row is always deleted after the delegate call.
						clearData(context, true, t_id, isPendingCallback);
						break;

					default:
						clearData(context, false, t_id, isPendingCallback);
						break;
				}
			}

		} else {
			Logger.d(getClass().getName()+" response for check transaction is null or empty");
		}
	}
}
