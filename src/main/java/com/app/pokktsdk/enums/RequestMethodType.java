/*
 * Each constant holds its HTTP method name as text, which getValue returns and which equals the
 * constant's own name.
 */
package com.app.pokktsdk.enums;

/**
 * HTTP method of HttpUtils.reqPostORPut.
 */
public enum RequestMethodType {
	POST("POST"),
	PUT("PUT");

	private final String value;

	RequestMethodType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
