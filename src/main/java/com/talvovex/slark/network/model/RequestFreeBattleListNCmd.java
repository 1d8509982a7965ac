/*
 * Paged request for the free battle list, giving a start index and one of four sort orders.
 */
package com.talvovex.slark.network.model;

public class RequestFreeBattleListNCmd {

	public int fromIndex;
	/**
	 * Holds one of the SORT_TYPE_ constants, 0 to 3.
	 */
	public byte sortType;
	public static final byte SORT_TYPE_TIME_ASCENDING = 0;
	public static final byte SORT_TYPE_TIME_DESCENDING = 1;
	public static final byte SORT_TYPE_DEFENSE_ASCENDING = 2;
	public static final byte SORT_TYPE_DEFENSE_DESCENDING = 3;

	/**
	 * Defaults to defense-descending order starting at index 0.
	 */
	public RequestFreeBattleListNCmd() {
		this(SORT_TYPE_DEFENSE_DESCENDING, 0);
	}

	public RequestFreeBattleListNCmd(byte sortType, int fromIndex) {
		this.sortType = sortType;
		this.fromIndex = fromIndex;
	}

}
