package com.talvovex.slark.http.model;

/**
 * Model class used for HttpInterface
 */
public class ServerBossStatusHttp extends ErrorableHttp {
	public Long health;
	public Long damaged;
    /**
     * A Long, while the boss dates elsewhere are Strings.
     */
    public Long current_time;
}
