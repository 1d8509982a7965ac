/*
 * Starts the VideoView and polls it while it plays, passing position and duration through
 * publishProgress to the activity's onProgressUpdate. Cancelling the task stops playback if the
 * video is still playing.
 */
package com.app.pokktsdk.tasks;

import android.os.AsyncTask;
import android.widget.VideoView;

import com.app.pokktsdk.PlayVideoCampaignActivity;
import com.app.pokktsdk.util.Logger;

/**
 * This is an Async Task to play the video
 * 
 */
public class PlayVideoTask extends AsyncTask<Void, Integer, String> {

	private VideoView videoView = null;
	private PlayVideoCampaignActivity playVideoCampaignActivity = null;
	
	public PlayVideoTask(VideoView videoView, PlayVideoCampaignActivity playVideoCampaignActivity) {
		this.videoView = videoView;
		this.playVideoCampaignActivity = playVideoCampaignActivity;
	}
		
	@Override
	protected String doInBackground(Void... params) {
		
		Logger.e("video playback started!");
		
		videoView.start();
		
		int currVideoPosition = 0;
		// The duration is read once, before polling begins, and that same value is sent with every
		// progress update.
		int videoDuration = videoView.getDuration();
		
		// get the current position of video & keep publishing progress for seek-bar
		try {
			// The loop stops as soon as isPlaying is false, whether playback finished or paused,
			// and the task then returns null.
			while(videoView.isPlaying()) {
				Logger.e("video playback- video current position: " + currVideoPosition + ", duration: " + videoDuration + " , playing "+videoView.isPlaying());
				currVideoPosition = videoView.getCurrentPosition();
				publishProgress(currVideoPosition, videoDuration);
			}
		}
		catch(Exception e) {
			Logger.printStackTrace(e);
		}
		
		Logger.e("video playback completed; video current position: " + currVideoPosition + ", video duration: " + videoDuration);
		
		return null;
	} 
	
	@Override
	protected void onCancelled () {
		super.onCancelled();	
		if (this.videoView != null && this.videoView.isPlaying()) {
			this.videoView.stopPlayback();
		}
	}
	
	@Override
	protected void onPostExecute(String result) {
		Logger.e("result post-execute is: " + result);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		// Index 0 is the current position and index 1 the duration, matching the order used in
		// publishProgress.
		playVideoCampaignActivity.onProgressUpdate(progress[0], progress[1]);
	}
}
