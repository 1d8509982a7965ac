/*
 * Holds a range as start and end strings, with no parsing or validation in this class.
 */
package com.talvovex.slark.dynamic.model;

public class DateTimeRangeText {
  public String start;
  public String end;
}
