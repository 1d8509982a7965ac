/*
 * Enumerates three race periods, each with a code from 1 to 3 and an index from 0 to COUNT-1;
 * adding a constant means updating COUNT and getByCode.
 */
package com.talvovex.slark.http.model;

public enum RaceType {
    Daily(1, 0),
    Weekly(2, 1),
    Monthly(3, 2);

    public static final int COUNT = 3;

    public final int code;
    public final int index;

    private RaceType(int code, int index) {
        this.code = code;
        this.index = index;
    }

    /**
     * Maps a code back to its constant, e.g. 2 gives Weekly; any other value, such as 0 or 4,
     * gives null, so callers must check.
     */
    public static RaceType getByCode(int code) {
        switch (code) {
            case 1:
                return Daily;
            case 2:
                return Weekly;
            case 3:
                return Monthly;
            default:
                return null;
        }
    }
}
