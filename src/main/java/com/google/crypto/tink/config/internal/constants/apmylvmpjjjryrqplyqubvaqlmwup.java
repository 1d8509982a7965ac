/*
 * Holds seven public int constants and no code; as static final ints with constant initializers,
 * their values are inlined at compile time into any class that reads them.
 */
package com.google.crypto.tink.config.internal.constants;

public final class apmylvmpjjjryrqplyqubvaqlmwup {
  public static final int AHWXUCMSGL = -1343621912;
  public static final int GHPHIDHEFW = 1131790655;
  public static final int NEEXXAMRTP = -2021281956;
  public static final int RWBOJSLSCK = 593823293;
  public static final int SPIDKXYBOK = 1550250115;
  public static final int SZFMEYWORY = 632584612;
  public static final int UMVBIQYRDS = -1905297807;
}
