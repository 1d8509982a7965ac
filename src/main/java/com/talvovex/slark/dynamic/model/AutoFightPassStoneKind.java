/*
 * Enumerates two pass-stone kinds, each bound to a fixed string id exposed through the final
 * StoneLid field.
 */
package com.talvovex.slark.dynamic.model;

public enum AutoFightPassStoneKind {
  Stone1("eaf001"),
  Stone2("eaf002");

  public final String StoneLid;

  private AutoFightPassStoneKind(String lid) {
    this.StoneLid = lid;
  }
}
