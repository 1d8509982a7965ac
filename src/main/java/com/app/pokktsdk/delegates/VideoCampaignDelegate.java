package com.app.pokktsdk.delegates;

import com.app.pokktsdk.model.VideoResponse;

/**
 * Implemented by the app; DelegateFactory creates it from the "videoDelegate" manifest meta-data.
 */
public interface VideoCampaignDelegate {
	void onDownloadCompleted(float vc);

	void onDownloadFailed(String message);

	void onVideoDisplayed();

	void onVideoSkipped();

	void onVideoCompleted();

	void onVideoGratified(VideoResponse videoResponse);

	void onVideoClosed(boolean deleteFiles);
}
