package com.app.pokktsdk.enums;

/**
 * What a DownloadTask fetches: the campaign's video or its banner image.
 */
public enum DownloadType {
	VIDEO_DOWNLOAD("video"),
	IMAGE_DOWNLOAD("image");

	private final String description;

	DownloadType(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
