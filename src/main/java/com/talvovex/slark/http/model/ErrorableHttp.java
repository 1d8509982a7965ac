/*
 * Base class that the response models here extend to carry the server's error code.
 */
package com.talvovex.slark.http.model;

public class ErrorableHttp {
	public Integer errorcode;
}
