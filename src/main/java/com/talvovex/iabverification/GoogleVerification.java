/*
 * Verifies an in-app purchase receipt with a remote endpoint and reports a VerificationResult
 * through a callback. initCryptoKey must run before verify, because verify reads the static key
 * and request options it sets. verify posts the receipt with a fresh random token and decodes the
 * reply with a key mixed from the static key and that token. It requires the token to be echoed
 * back, then maps error codes or the returned sku to a result.
 */
package com.talvovex.iabverification;

import com.talvovex.jarvis.crypto.CryptoUtils;
import com.talvovex.jarvis.http.HttpClient;
import com.talvovex.slark.common.C;

import java.security.SecureRandom;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleVerification {
	
	public static enum VerificationResult {
		OK, WrongRequest, ServerError, ResultError, InvalidValue, PackageNotFound;
	}
	
	public static interface IVerificationCallback {
		
		public void onResultReceived(VerificationResult result, String idProduct, JSONObject object);
		
	}
	
	public final static String RANDOM_TOKEN_KEY = "_random_token";
	public final static String RANDOM_TOKEN_KEY_2 = "_random_token_2";
	public static String cryptoKey;
	public static HttpClient.RequestOptions httpConfig;
	private static final SecureRandom RANDOM = new SecureRandom();
	
	public static String getCryptoKey() {
		return cryptoKey;
	}

	/**
	 * Copies the key from C and builds the request options through an anonymous subclass whose
	 * initializer sets encryptXorNormalPostForm to that key. Both statics stay null until this
	 * runs.
	 */
	public static void initCryptoKey() {
		cryptoKey = C.HTTP_CRYPTO_KEY;
		
		// HttpConfig is for request
		httpConfig = new  HttpClient.RequestOptions() {
			{
				encryptXorNormalPostForm = getCryptoKey();
			}
		};
	}
	
	
	/**
	 * The POST is blocking, so the callback runs on the calling thread. A receipt without
	 * productId or purchaseToken throws JSONException before any request, and no callback is made.
	 */
	public static void verify(String url, String packageName, JSONObject receipt, final GoogleVerification.IVerificationCallback callback) throws JSONException {
		 HashMap<String, String> params = new HashMap<String, String>();
		 params.put("package", packageName);
		 params.put("sku", receipt.getString("productId"));
		 params.put("token", receipt.getString("purchaseToken"));
		 // Random number ending with 'I' character, echoed back by the server
		 String randomToken = RANDOM.nextInt(100000) + "I";
		 // nextInt(100000) yields 0 to 99999, so a token looks like "4217I". The same token is
		 // sent under both keys.
		 params.put(RANDOM_TOKEN_KEY, randomToken);
		 params.put(RANDOM_TOKEN_KEY_2, randomToken);
		 
		 HttpClient.HttpResponse response = HttpClient.postNow(url, params, httpConfig);
		 
		 if (!response.requestSuccess || response.responseCode != 200) {
			 callback.onResultReceived(VerificationResult.ResultError, "", receipt);
			 return;
		 }
		 
		 try {
			// The response need to be decoded
			// with a key derived from the crypto key and the random token
			String tmp = response.response;
			String key = CryptoUtils.xorStringNormal(cryptoKey, randomToken, true);
			tmp = CryptoUtils.xorStringNormal(tmp, key, false);
			
			JSONObject result = new JSONObject(tmp);
			// A reply that does not carry the sent token under _random_token, for example one
			// decoded with a different key, is reported as ServerError. Any parse failure reaches
			// the catch and is reported as ResultError.
			if (!randomToken.equals(result.optString(RANDOM_TOKEN_KEY))) {
				callback.onResultReceived(VerificationResult.ServerError, "", receipt);
				return;
			}
			
			if (result.has("error")) {
				// optInt gives 0 for a non-numeric error value, which falls to default and yields
				// ServerError.
				int error = result.optInt("error");
				switch (error) {
				case 99:
					// Wrong request
					callback.onResultReceived(VerificationResult.WrongRequest, "", receipt);
					break;
				case 1:
				case 2:
					callback.onResultReceived(VerificationResult.ResultError, "", receipt);
					break;
				case 3:
					// Invalid value
					callback.onResultReceived(VerificationResult.InvalidValue, "", receipt);
					break;
				case 4:
					// Package not found
					callback.onResultReceived(VerificationResult.PackageNotFound, "", receipt);
					break;
				default:
					// Unknown error
					callback.onResultReceived(VerificationResult.ServerError, "", receipt);
				}
				return;
			}
			
			if (!result.has("result")) {
				// No result
				callback.onResultReceived(VerificationResult.ResultError, "", receipt);
				return;
			}

			// OK needs both a result object and a top-level sku, and the sku passed on is the
			// top-level one. Every other outcome passes an empty product id.
			if (result.optJSONObject("result") == null || !result.has("sku")) {
				callback.onResultReceived(VerificationResult.ResultError, "", receipt);
			} else {
				callback.onResultReceived(VerificationResult.OK, result.optString("sku"), receipt);
			}
		} catch (Exception e) {
			callback.onResultReceived(VerificationResult.ResultError, "", receipt);
		}

	}
}
