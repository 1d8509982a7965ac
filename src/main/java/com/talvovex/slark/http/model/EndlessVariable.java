/*
 * Current and highest levels for two endless modes, all four starting at zero.
 */
package com.talvovex.slark.http.model;

public class EndlessVariable extends ErrorableHttp {
	public Integer current_level_endlesscamp = 0;
	public Integer highest_level_endlesscamp = 0;
	public Integer current_level_endlessteam = 0;
	public Integer highest_level_endlessteam = 0;

	/**
	 * Puts all four levels back to zero, the same state as a new object.
	 */
	public void reset(){
		current_level_endlesscamp = 0;
		highest_level_endlesscamp = 0;
		current_level_endlessteam = 0;
		highest_level_endlessteam = 0;
	}

}
