package com.app.pokktsdk.util;

import com.app.pokktsdk.enums.RequestMethodType;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpUtils {

	/**
	 * @param requestStr String in which all the request params will be added in URL encoded form
	 * @param paramName Name of request param
	 * @param paramValue Value of request param
	 */
	public static void appendRequestParam(StringBuilder requestStr, String paramName, String paramValue){
		try {
			requestStr.append(paramName).append(URLEncoder.encode(paramValue.trim(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Logger.printStackTrace("Could not add " + paramName + " to request with value " + paramValue, e);
		}
	}

	/**
	 * @param requestStr String in which all the request params will be added in URL encoded form
	 * @param paramName Name of request param
	 * @param paramValue Value of request param
	 */
	public static void appendRequestParamNotEmpty(StringBuilder requestStr, String paramName, String paramValue){
		// Appends nothing when PokktUtils.hasValue rejects the value.
		if(PokktUtils.hasValue(paramValue))
			appendRequestParam(requestStr, paramName, paramValue);
	}

	/**
	 * @param inputStream Input stream to read the data
	 * <p>Read the response returned from the input stream.</p>
	 * @return Response in the form of String
	 * @throws IOException
	 */
	private static String readStream(InputStream inputStream) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader( inputStream ));
		String rspStr = "";
		try {
			String line = "";
			while((line = reader.readLine()) != null){
				rspStr += line + "\n";
			}
		} catch (IOException e) {
			Logger.printStackTrace(e);
			throw e;
		} finally{
			try {
				reader.close();
			} catch (IOException e) {
				Logger.printStackTrace(e);
			}
		}
		return rspStr;
	}

	/**
	 * @param reqStr URL for which request need to be put.
	 * <p>Make a GET request to server and return the response</p>
	 * @return Response received from the server in form of String
	 * @throws IOException
	 */
	public static String reqGet(String reqStr) throws IOException{
		InputStream in = null;
		String rspStr = null;
		try {
			URL url = new URL(PokktConstants.address(reqStr));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(15000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.connect();
			int response = conn.getResponseCode();
			if (response == HttpURLConnection.HTTP_OK) {
				in = conn.getInputStream();
				rspStr = readStream(in);
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
			rspStr = "Exception: " + e.getMessage();
		} finally{
			if(in != null)
				in.close();
		}
		return rspStr;
	}

	/**
	 * @param reqStr URL for which request need to be put.
	 * @param params params in the form of String
	 * @param requestMethodType POST/PUT request method type
	 * <p>Make a PUT/POST request to the url. </p>
	 * @return Response received from the server in form of String
	 * @throws IOException
	 */
	public static String reqPostORPut(String reqStr ,String params, RequestMethodType requestMethodType) throws IOException{
		InputStream in = null;
		String rspStr = null;
		try {
			URL url = new URL(PokktConstants.address(reqStr));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(15000);
			conn.setRequestMethod(requestMethodType.getValue());
			conn.setDoInput(true);
			conn.setDoOutput(true);
			DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
			try {
				outputStream.writeBytes(params);
				outputStream.flush();
			} finally {
				outputStream.close();
			}
			int response = conn.getResponseCode();
			if (response == HttpURLConnection.HTTP_OK) {
				in = conn.getInputStream();
				rspStr = readStream(in);
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
			rspStr = "Exception: " + e.getMessage();
		} finally{
			if(in != null)
				in.close();
		}
		return rspStr;
	}
	
}
