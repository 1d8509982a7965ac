/*
 * Server response wrapping several auto-gift entries, each read as AutoGiftHttp.
 */
package com.talvovex.slark.http.model;

public class AutoGiftMultipleHttp extends ErrorableHttp {
    public AutoGiftHttp[] list;
}
