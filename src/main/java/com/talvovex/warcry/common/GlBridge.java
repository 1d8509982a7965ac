/*
 * Supplies C.KeyProvider's keys by handing each getter straight to a static native method of the
 * gl_bridge library, without caching.
 */
package com.talvovex.warcry.common;

import com.talvovex.slark.common.C;

public class GlBridge implements C.KeyProvider {

  static {
    // Runs once at class initialization, so the native methods can link; a missing library throws
    // UnsatisfiedLinkError.
    System.loadLibrary("gl_bridge");
  }

  @Override
  public byte[] getDynamicResourceKey() {
    return nativeGetDynamicResourceKey();
  }

  @Override
  public String getHttpCryptoKey() {
    return nativeGetHttpCryptoKey();
  }

  @Override
  public byte[] getInternalResourceKey() {
    return nativeGetInternalResourceKey();
  }

  @Override
  public byte[] getLocalSavingKey() {
    return nativeGetLocalSavingKey();
  }

  private static native byte[] nativeGetDynamicResourceKey();

  private static native byte[] nativeGetInternalResourceKey();

  private static native String nativeGetHttpCryptoKey();

  private static native byte[] nativeGetLocalSavingKey();

}
