/*
 * Describes one news item with links, image and display settings, without an ErrorableHttp parent.
 */
package com.talvovex.slark.http.model;

/**
 * Model class used for HttpInterface
 */
public class NewsHttp{
	public String nid;
	public String link;
	public String other_link;
	public String image;
	public Integer show_priority = 1;
	public Integer reshow = 0;
	public String[] only_for_countries = null;
}
