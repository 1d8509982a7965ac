/*
 * Plays one video ad full screen, reports its playback events to a server, rewards the user on
 * completion and may then show a banner in the same activity. onCreate reads the config and
 * campaign from intent extras, or from VideoPrefs when no campaign extra is given, and settles the
 * skip and back-button rules before initVideoView wires the listeners. Once the video is prepared,
 * a PlayVideoTask calls onProgressUpdate, which drives the progress bar, countdown and skip button
 * and records _currentVideoTime for watch_time and for seeking on resume. Completion, a confirmed
 * skip, the back key and a player error each call onVideoClosed; each then finishes the activity,
 * except a completion that shows a banner. _videoStatus decides whether gratifyUser pays a reward.
 */
package com.app.pokktsdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.app.pokktsdk.delegates.DelegateFactory;
import com.app.pokktsdk.model.VideoCampaign;
import com.app.pokktsdk.model.VideoResponse;
import com.app.pokktsdk.session.SessionManager;
import com.app.pokktsdk.tasks.GetVideoListTask;
import com.app.pokktsdk.tasks.PlayVideoTask;
import com.app.pokktsdk.tasks.SendVideoEventTask;
import com.app.pokktsdk.tasks.SuccessfulCompletionTask;
import com.app.pokktsdk.util.AndroidDeviceInfo;
import com.app.pokktsdk.util.HttpUtils;
import com.app.pokktsdk.util.Logger;
import com.app.pokktsdk.util.PokktConstants;
import com.app.pokktsdk.util.PokktUtils;
import com.app.pokktsdk.util.Settings;
import com.app.pokktsdk.util.VideoPrefs;

import java.io.File;

/**
 * CLASS: PlayVideoCampaignActivity
 * <p/>
 * This class is responsible for display and handling playback and events of a video campaign.
 */
public class PlayVideoCampaignActivity extends Activity {
	
	/**
	 * Playback state: STATUS_INCOMPLETE from onCreate, STATUS_COMPLETE on completion,
	 * STATUS_SKIPPED on a confirmed skip; it is sent as the status parameter and checked by
	 * gratifyUser, the dismiss listener and onResume.
	 */
	int _videoStatus;
	VideoView _videoView;
	/**
	 * Folder names are derived from the application id in onCreate and used to resolve the local
	 * video and banner file paths.
	 */
	String _videoFoldername;
	String _imageFoldername;
	PokktConfig _pokktConfig;
	VideoCampaign _campaignData = new VideoCampaign();
	/**
	 * Non-null while a progress task is running; cancelPlayVideoTask sets it back to null, and the
	 * skip dialog's dismiss listener reads non-null as playback already resumed.
	 */
	PlayVideoTask _playVideoTask;
	
	/**
	 * Defaults to true, is replaced by the config value in onCreate and is forced false when the
	 * campaign skip is -1; it gates both the skip listener and the skip UI.
	 */
	private boolean _shouldSkip = true;
	private boolean _backButtonDisabled;
	
	private ProgressBar _videoProgressBar;
	private ImageButton _btnSkip;
	private TextView _tvTotalDuration;
	private TextView _incentText;
	private TextView _skipText;
	
	/**
	 * Last playback position in milliseconds, updated only by onProgressUpdate.
	 */
	private int _currentVideoTime = 0;
	
	private boolean _isIncentivised = false;
	private String _screenName;
	/**
	 * Set only at the end of a successful showBanner; onBackPressed then simply closes the
	 * activity.
	 */
	private boolean _isBannerVisible = false;

	// Video event codes and request codes.
	public final int VIDEO_EVENT_ADREQUEST = 0;
	/**
	 * Each code is appended as the event_type value by callVideoEventApi;
	 * OPEN_BROWSER_REQUEST_CODE ties the click-through browser to onActivityResult.
	 */
	public final int VIDEO_EVENT_FIRSTQUARTILE = 1;
	public final int VIDEO_EVENT_MIDPOINT = 2;
	public final int VIDEO_EVENT_THIRDQUARTILE = 3;
	private final int VIDEO_EVENT_COMPLETE = 4;
	private final int VIDEO_EVENT_CLOSED = 5;
	private final int VIDEO_EVENT_IMPRESSION = 6;
	private final int VIDEO_EVENT_START = 7;
	private final int VIDEO_EVENT_BANNER_CLICK = 8;
	private final int VIDEO_EVENT_VIEW_CLICK = 9;
	private final int OPEN_BROWSER_REQUEST_CODE = 100;

	public PlayVideoCampaignActivity() {
	}

	/**
	 * Handles video event api call.
	 * 
	 * @param eventcode
	 */
	final void callVideoEventApi(int eventcode) {
		// Counts the event in the session, then posts the shared playback parameters plus the
		// event type asynchronously and returns without waiting for the server.
		SessionManager.logEventCount(PlayVideoCampaignActivity.this,
				_pokktConfig, eventcode);
		String controlUrl = "https://vdo.videoads.example/index.php/api/getVideoStatus";
		// For an impression the query ends with "&event_type=6" after the fields built by
		// notifyServerString.
		String params = notifyServerString() + "&event_type=" + eventcode;
		Logger.e("notifying server of video-event: " + eventcode);
		new SendVideoEventTask().execute(controlUrl, params);
	}

	/**
	 * Cancels with interruption and clears the field, so a later resumeVideoPlayback starts a
	 * fresh task and the dismiss listener can tell the task is gone.
	 */
	final void cancelPlayVideoTask() {
		if (_playVideoTask != null) {
			_playVideoTask.cancel(true);
			_playVideoTask = null;
		}
	}

	/**
	 * Gratifies user and handles notification of user events.
	 */
	final void gratifyUser() {
		// Pays the reward only when playback completed and VideoPrefs has not yet recorded a
		// gratification. An incentivised video reports its vc to the delegate as coins and adds it
		// to session revenue. Every call, skipped or interrupted ones included, then sends the
		// playback notice, whose status field tells the server how playback ended. Exceptions are
		// logged, not thrown.
		VideoResponse videoResponse;

		Logger.i("gratifying the user...");

		try {
			if ((_videoStatus == PokktConstants.STATUS_COMPLETE)
					&& (!VideoPrefs.getInstance(this).getGratified())) {
				// if video is played and gratification is pending
				Logger.i("video playback completed but not yet gratified! checking if incentivised...");
				if (_isIncentivised) {
					Logger.i("video is incentivised!");
					// A campaign vc of 0 falls back to the points stored in Settings, so the
					// reward and the later vc parameter both use that value.
					if (_campaignData.getVc() == 0) {
						_campaignData.setVc(Settings.getInstance(
								PlayVideoCampaignActivity.this).getPoints());
						Logger.i("video vc is taken from Settings. vc: "
								+ _campaignData.getVc());
					}
					videoResponse = new VideoResponse("1", "0", "", "");
					videoResponse.setCoins("" + _campaignData.getVc());

					Logger.i("finally, video vc is " + _campaignData.getVc()
							+ "! notify user...");

					SessionManager.updateTotalRevenue(
							PlayVideoCampaignActivity.this, _pokktConfig,
							_campaignData.getVc());
					// notify user
					if(DelegateFactory.getVideoDelegate(getApplicationContext())!=null)
						DelegateFactory.getVideoDelegate(getApplicationContext())
					.onVideoGratified(videoResponse);
				} else {
					Logger.i("video is not incentivised!");
				}

				// Set even when the video is not incentivised, so a second call within the same
				// VideoPrefs instance skips the reward branch.
				VideoPrefs.getInstance(this).setGratified(true);
			} else {
				Logger.e("------------------------------");
				Logger.e("video playback status is: " + _videoStatus);
				Logger.e("video is gratified: "
						+ VideoPrefs.getInstance(this).getGratified());
				Logger.e("video is incentivised and vc is: "
						+ _campaignData.getVc());
				Logger.e("------------------------------");
			}

			// notify server of playback completion
			String controlUrl = "https://vdo.videoads.example/index.php/api/getVideoStatus";
			// Built after any vc fallback above, so the server sees the same vc that was paid.
			String params = notifyServerString();

			Logger.e("notify server of gratification...");
			new SuccessfulCompletionTask(this).execute(controlUrl, params);
		} catch (Exception ex) {
			Logger.printStackTrace(ex);
		}
	}

	/**
	 * Initializes video view.
	 */
	private void initVideoView() {
		// Listeners are registered before the URI is set, so the prepared listener is already in
		// place when preparation begins.
		Logger.e("initializing video view...");

		setUpVideoEventListeners();

		// The path is the campaign's local video file inside the app's video folder.
		Uri videoPath = Uri.parse(_campaignData.getVideoUrl(this,
				_videoFoldername));

		if (_videoView != null) {
			_videoView.setVideoURI(videoPath);
		}
	}

	/**
	 * Creates string by appending request params to be sent to server to notify
	 * an event based on video playback.
	 * 
	 * @return the request parameter string
	 */
	private String notifyServerString() {
		// Builds the shared query string for every server call: app and campaign identifiers,
		// status, whole seconds watched, incent flag 1 or 0, vc, duration, screen and targeting
		// id, followed by the package and user info strings.
		int incent = 0;
		String videoStatus = Integer.toString(_videoStatus);
		int videoTime;

		// Integer division truncates: a position of 15750 ms gives watch_time 15.
		videoTime = _currentVideoTime / 1000;

		if (_isIncentivised) {
			incent = 1;
		}

		StringBuilder sb = new StringBuilder();

		HttpUtils.appendRequestParam(sb, "appId=",
				_pokktConfig.getApplicationId());
		HttpUtils.appendRequestParam(sb, "&key=",
				Settings.getInstance(this).getAccess_Key());
		HttpUtils.appendRequestParam(sb, "&app_bundle_name=", PokktPackage
				.getPokktPackage().appBundleName);
		HttpUtils.appendRequestParam(sb, "&campaign_id=",
				_campaignData.getCampaignId());
		HttpUtils.appendRequestParam(sb, "&offer_id=",
				_campaignData.getOfferId());
		HttpUtils.appendRequestParam(sb, "&status=", videoStatus);
		HttpUtils.appendRequestParam(sb, "&watch_time=",
				Integer.toString(videoTime));
		HttpUtils.appendRequestParam(sb, "&track_id=",
				_campaignData.getTrackId());
		HttpUtils.appendRequestParam(sb, "&incent=", Integer.toString(incent));
		HttpUtils.appendRequestParam(sb, "&sdk_version=", PokktConstants.SDK_VERSION);
		HttpUtils.appendRequestParam(sb, "&opt_userid=",
				Settings.getInstance(this).getThirdPartyUserId());
		HttpUtils.appendRequestParam(sb, "&vc=",
				Float.toString(_campaignData.getVc()));
		HttpUtils.appendRequestParam(sb, "&ad_id=",
				_campaignData.getAdId());
		HttpUtils.appendRequestParam(sb, "&duration=",
				_campaignData.getVideoTime());
		HttpUtils.appendRequestParam(sb, "&screen=", _screenName);
		HttpUtils.appendRequestParam(sb, "&ctid=",
				_campaignData.getContentTargetingId());
		
		// prepare is run on each call so getAsRequestString serialises freshly prepared package
		// data.
		PokktPackage.getPokktPackage().prepare(this, _pokktConfig,false);
		sb.append(PokktPackage.getPokktPackage().getAsRequestString(_pokktConfig));
		sb.append(SessionManager.getUserInfoRequestString());

		return sb.toString();

	}

	/**
	 * Does video cleanup and calls delegate's onVideoClosed.
	 * 
	 * @param context
	 * @param pokktConfig
	 */
	final void onVideoClosed(Context context, PokktConfig pokktConfig,
			boolean deleteFiles) {
		// Shared close path: notifies the delegate, passing deleteFiles (true only from the back
		// key), clears the availability flag and, when auto caching is on, starts fetching a new
		// video list. It uses its context and config arguments rather than the fields.
		if(DelegateFactory.getVideoDelegate(getApplicationContext())!=null)
		DelegateFactory.getVideoDelegate(getApplicationContext()).onVideoClosed(deleteFiles);

		PokktUtils.isVideoAvailable = false;

		if (pokktConfig.isAutoCacheVideo()) {
			GetVideoListTask.executeNewTask(context, pokktConfig);
		}
	}

	/**
	 * Resumes video playback.
	 */
	final void resumeVideoPlayback() {
		// Restarts the view and a new progress task; the callers (skip No or cancel, browser
		// return) have already cancelled the previous task.
		_videoView.start();

		_playVideoTask = new PlayVideoTask(_videoView,
				PlayVideoCampaignActivity.this);
		_playVideoTask.execute();
	}

	/**
	 * Sets up video event listeners.
	 */
	private void setUpVideoEventListeners() {
		try {
			_videoView
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer mp) {

							// The progress task starts only once the media is prepared, so
							// onProgressUpdate receives a real duration; the impression event and
							// delegate display callback fire with it.
							Logger.e("video player is prepared, video duration is: "
									+ _videoView.getDuration());
							_playVideoTask = new PlayVideoTask(_videoView,
									PlayVideoCampaignActivity.this);
							_playVideoTask.execute();

							callVideoEventApi(VIDEO_EVENT_IMPRESSION);

							if(DelegateFactory.getVideoDelegate(getApplicationContext())!=null)
								DelegateFactory.getVideoDelegate(getApplicationContext()).onVideoDisplayed();
						}
					});

			_videoView
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {

							// Set first so that gratifyUser takes the reward branch and the server
							// notice reports completion.
							_videoStatus = PokktConstants.STATUS_COMPLETE;

							Logger.e("video playback completed!");
							Logger.e("------------------------------");
							Logger.e("current position is: "
									+ mp.getCurrentPosition());
							Logger.e("video duration is: " + mp.getDuration());
							Logger.e("video playback: "
									+ _videoView.isPlaying());
							Logger.e("------------------------------");

							_videoView.stopPlayback();
							SessionManager.increaseVideoWatchedCount(PlayVideoCampaignActivity.this, _pokktConfig);

							gratifyUser();

							if(DelegateFactory.getVideoDelegate(getApplicationContext())!=null)
								DelegateFactory.getVideoDelegate(getApplicationContext())
							.onVideoCompleted();
							// Completion keeps the cached files (deleteFiles false).
							onVideoClosed(PlayVideoCampaignActivity.this,
									_pokktConfig, false);

							// Cleared only after gratifyUser has read and updated the gratified
							// flag.
							VideoPrefs.clearInstance();

							/*
							 * BANNER code
							 */
							Logger.e("checking for banner to show...");
							if ((_campaignData.isBannerAvailable())
									&& (_videoStatus == PokktConstants.STATUS_COMPLETE)) {
								Logger.e("banner available, displaying!");

								String bannerUrl = _campaignData.getBannerUrl(
										PlayVideoCampaignActivity.this,
										_imageFoldername);

								// A banner is shown only if its image file exists locally;
								// otherwise the activity finishes.
								File file = new File(bannerUrl);
								if (file.exists()) {
									showBanner(bannerUrl);
								} else {
									finish();
								}
							} else {
								Logger.e("no banner is available!");
								finish();
							}
						}
					});

			// Every touch is consumed by returning true, but only ACTION_UP acts. After a 100 ms
			// delay, and only when a click URL is set, the video is paused, the progress task is
			// cancelled, the browser is opened for a result and a view-click event is sent; a
			// touch without a URL changes nothing.
			_videoView.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					Logger.e("tap detected during video play, checking for url to open...");

					if (event.getAction() == MotionEvent.ACTION_UP){

						Handler handler = new Handler();
						handler.postDelayed(new Runnable(){
							@Override
							public void run() {

								if(PokktUtils.hasValue(_campaignData.getVideoClickUrl())){

									Logger.e("url found, opening it...");

									_videoView.pause();
									cancelPlayVideoTask();

									// url click
									Intent newIntent = new Intent(Intent.ACTION_VIEW);
									newIntent.setData(Uri.parse(_campaignData.getVideoClickUrl()));
									startActivityForResult(newIntent, OPEN_BROWSER_REQUEST_CODE);
									callVideoEventApi(VIDEO_EVENT_VIEW_CLICK);
								}
							}
						}, 100);

					}
					return true;
				}
			});

			// Stops playback, deletes the cached video record for this app id, closes without
			// deleting files and finishes. Returning true marks the error as handled, so VideoView
			// does not go on to call the completion listener.
			_videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {

					Logger.e("error playing video media, try again later!");
					if (_videoView.isPlaying()) {
						_videoView.stopPlayback();
					}

					PokktUtils.deleteVideoRecord(
							PlayVideoCampaignActivity.this,
							_pokktConfig.getApplicationId());

					try {
						onVideoClosed(PlayVideoCampaignActivity.this,
								_pokktConfig, false);
					} catch (Exception e) {
						Logger.printStackTrace(e);
					}

					finish();
					return true;
				}
			});

			// Registered only if skipping was allowed when the listeners were set up;
			// onProgressUpdate controls when the button becomes visible.
			if (_shouldSkip) {
				// Implement skip video functionality.
				_btnSkip.setOnClickListener(new View.OnClickListener() {
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
					@Override
					public void onClick(View v) {
						Logger.e("video skip requested! confirming...");
						// Pausing and cancelling the task keeps the countdown and progress frozen
						// while the dialog is open.
						_videoView.pause();
						cancelPlayVideoTask();

						AlertDialog.Builder adb = new AlertDialog.Builder(
								PlayVideoCampaignActivity.this);

						String message;
						// A non-empty custom message from the config replaces the default text.
						if (PokktUtils.hasValue(_pokktConfig
								.getCustomSkipMessage())) {
							message = _pokktConfig.getCustomSkipMessage();
						} else {
							message = "Skipping this video will earn you NO rewards. Are you sure?";
						}
						adb.setMessage(message);

						adb.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

										Logger.e("video skip confirmed!");
										// Set before gratifyUser, so no reward is paid and the
										// server notice carries the skipped status.
										_videoStatus = PokktConstants.STATUS_SKIPPED;
										gratifyUser();
										if(DelegateFactory.getVideoDelegate(getApplicationContext())!=null)
											DelegateFactory
										.getVideoDelegate(getApplicationContext()).onVideoSkipped();

										onVideoClosed(
												PlayVideoCampaignActivity.this,
												_pokktConfig, false);

										finish();
									}
								});
						// Declining, or cancelling the dialog, resumes playback from the paused
						// position.
						adb.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Logger.e("video skip rejected! resuming video...");
										resumeVideoPlayback();
									}
								});
						adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								Logger.e("video skip rejected! resuming video...");
								resumeVideoPlayback();
							}

						});

						// The dismiss listener exists from API 17. It also fires after Yes, No and
						// cancel, so it returns when a resumed task already exists or the skip was
						// confirmed; this keeps playback from being resumed twice.
						if (AndroidDeviceInfo.getApiVersion() >= 17) {
							adb.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									if ((_playVideoTask != null) || (_videoStatus == PokktConstants.STATUS_SKIPPED)) {
										return;
									}
									Logger.e("video skip rejected! resuming video...");
									resumeVideoPlayback();

								}
							});
						}

						adb.show();
					}
				});
			}
		} catch (Exception ex) {
			Logger.printStackTrace(ex);
		}
	}

	/**
	 * Locks portrait, swaps in the banner layout found by resource name and shows the decoded
	 * image stretched with FIT_XY. A tap opens the banner URL only when one is set, sends the
	 * banner-click event and finishes; the close button just finishes. _isBannerVisible is set
	 * last, so it stays false if any step throws.
	 */
	@SuppressLint("NewApi")
	final void showBanner(String bannerUrl) {

		try {
			int id;

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			id = this.getResources().getIdentifier("banner_layout", "layout",
					this.getPackageName());

			setContentView(id);

			id = this.getResources().getIdentifier("id_imageview", "id",
					this.getPackageName());

			ImageView adImage = (ImageView) findViewById(id);

			adImage.setScaleType(ImageView.ScaleType.FIT_XY);

			Bitmap bitmap = BitmapFactory.decodeFile(bannerUrl);

			adImage.setImageBitmap(bitmap);

			adImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (PokktUtils.hasValue(_campaignData.getBannerClickUrl())) {

						Intent browserIntent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse(_campaignData.getBannerClickUrl()));
						startActivity(browserIntent);
						callVideoEventApi(VIDEO_EVENT_BANNER_CLICK);

						finish();
					}
				}
			});

			id = this.getResources().getIdentifier("id_closebutton", "id",
					this.getPackageName());

			ImageButton bClose = (ImageButton) findViewById(id);
			bClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			_isBannerVisible = true;

		} catch (Exception ex) {
			Logger.printStackTrace(ex);
		}
	}

	/**
	 * Fills the campaign from the values cached in VideoPrefs; onCreate calls it only when the
	 * intent carries no campaign object. Most string fields are trimmed.
	 */
	public void fillData(VideoCampaign campaignData, Context context) {

		VideoPrefs prefs = VideoPrefs.getInstance(context);
		campaignData.setCampaignFormUrl(prefs.getCampaign_form_url().trim());
		campaignData.setAdId(prefs.getAd_Id().trim());
		campaignData.setCampaignId(prefs.getCampaign_Id().trim());
		campaignData.setTrackId(prefs.getTrack_Id().trim());
		campaignData.setOfferId(prefs.getOffer_Id().trim());
		campaignData.setBannerClickUrl(prefs.getBanner_Click_Url().trim());
		campaignData.setVc(prefs.getVc());
		campaignData.setVideoTime(prefs.getVideo_time());
		campaignData.setSkip(prefs.getSkip());
		campaignData.setVideoClickUrl(prefs.getVideo_Click_Url());
		campaignData.setBannerSrc(prefs.getBanner_src().trim());
		campaignData
		.setContentTargetingId(prefs.getContent_Targeting_Id().trim());
		campaignData.setBackButtonDisableFlag(prefs
				.getBack_Button_Disable_Flag());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from the click-through browser with RESULT_CANCELED resumes playback; any
		// other result goes to the default handling.
		if ((requestCode == OPEN_BROWSER_REQUEST_CODE)
				&& (resultCode == RESULT_CANCELED)) {
			resumeVideoPlayback();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {

		// With the banner showing, back just closes. During playback, unless back is disabled, it
		// stops progress, sends the playback notice with the current status and watch time, closes
		// with deleteFiles true and finishes; when disabled, back does nothing.
		if(_isBannerVisible){
			super.onBackPressed();
			this.finish();
		}else if (!_backButtonDisabled) {

			cancelPlayVideoTask();

			gratifyUser();

			onVideoClosed(this, _pokktConfig, true);

			this.finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger.e("creating PlayVideoCampaignActivity...");
		try {

			requestWindowFeature(Window.FEATURE_NO_TITLE);

			int id = getResources().getIdentifier("video_layout", "layout",
					getApplicationContext().getPackageName());

			setContentView(id);

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			id = getResources().getIdentifier("id_tvduration", "id",
					getApplicationContext().getPackageName());

			_tvTotalDuration = (TextView) findViewById(id);

			id = getResources().getIdentifier("id_btn_skip", "id",
					getApplicationContext().getPackageName());

			_btnSkip = (ImageButton) findViewById(id);

			id = getResources().getIdentifier("id_skiptext", "id",
					getApplicationContext().getPackageName());

			_skipText = (TextView) findViewById(id);

			id = getResources().getIdentifier("id_progress_bar", "id",
					getApplicationContext().getPackageName());

			_videoProgressBar = (ProgressBar) findViewById(id);

			id = getResources().getIdentifier("id_videoview", "id",
					getApplicationContext().getPackageName());

			_videoView = (VideoView) findViewById(id);

			id = getResources().getIdentifier("id_incent_text", "id",
					getApplicationContext().getPackageName());

			_incentText = (TextView) findViewById(id);

		} catch (Exception ex) {
			Logger.printStackTrace(ex);
		}

		try{
			// The config is required: nearly every later step dereferences it, and any failure in
			// this block is only logged.
			_pokktConfig = (PokktConfig) getIntent().getSerializableExtra("pokktConfig");
			getIntent().getBooleanExtra("isCached", false);
			_isIncentivised = getIntent().getBooleanExtra("isIncentivised",false);
			_screenName = getIntent().getStringExtra("screenName");

			VideoCampaign vcampaignData=(VideoCampaign) getIntent().getSerializableExtra("videoCampaign");

			// No campaign extra: fall back to the values cached in VideoPrefs.
			if(vcampaignData==null){
				fillData(_campaignData, this);

			}else{
				_campaignData = vcampaignData;
			}
			_videoFoldername = PokktUtils.getVideoFolderName(_pokktConfig
					.getApplicationId());
			_imageFoldername = PokktUtils.getImageFolderName(_pokktConfig
					.getApplicationId());
			_videoStatus = PokktConstants.STATUS_INCOMPLETE;

			if(_screenName == null)
				_screenName = "NO_SCREEN";

			_shouldSkip = _pokktConfig.isSkipEnabled();
			Logger.e("videoUrl: "+_campaignData.getVideoUrl(this,_videoFoldername));

			Logger.d("video skip time is: "+_campaignData.getSkip());
			// Skip resolution: campaign skip 0 with a default of 5 becomes 5; -1 becomes 0 and
			// turns skipping off; any other value is kept, and 0 with no default stays 0, which
			// shows the button once playback passes 0 ms.
			if((_campaignData.getSkip()==0)&&(_pokktConfig.getDefaultSkipTime() > 0)){
				_campaignData.setSkip(_pokktConfig.getDefaultSkipTime());
				Logger.d("video skip time is set to default skip time: "+_campaignData.getSkip());
			}else if(_campaignData.getSkip()==-1){
				_campaignData.setSkip(0);
				_shouldSkip = false;
			}

			// Flag -1 disables back, 1 enables it, 0 defers to the config; any other value leaves
			// it enabled.
			if(_campaignData.getBackButtonDisableFlag()==-1)
				_backButtonDisabled = true;
			else if(_campaignData.getBackButtonDisableFlag()==1)
				_backButtonDisabled = false;
			else if(_campaignData.getBackButtonDisableFlag()==0)
				_backButtonDisabled = _pokktConfig.isBackButtonDisabled();

			// Runs last because it needs the resolved campaign, the video folder and _shouldSkip.
			initVideoView();

		}catch (Exception ex) {
			Logger.printStackTrace(ex);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the progress updates while the activity is paused.
		cancelPlayVideoTask();
	}

	// Task callback for updating progress status.
	public void onProgressUpdate(int currentTime, int duration) {

		// Example: at 7300 ms of 30000, progress is 24 percent and 22 seconds remain. With skip 5
		// the button shows, since 7300 ≥ 5000; with skip 10 the text reads "You can skip video in
		// 2 seconds", because (10000 − 7300) / 1000 truncates to 2. Remaining time is clamped at
		// 0, and the skip UI is left alone until both position and duration are positive.
		_currentVideoTime = currentTime;

		int percentValue = (int) ((_currentVideoTime / (float) duration) * 100.0);

		_videoProgressBar.setMax(100);
		_videoProgressBar.setProgress(percentValue);

		int time = (duration - _currentVideoTime) / 1000;

		if (time < 0) {
			time = 0;
		}

		_tvTotalDuration.setText(String.valueOf(time));

		if (_shouldSkip) {
			if ((_campaignData.getSkip() >= 0) && (_currentVideoTime > 0)
					&& (duration > 0)) {

				if (_currentVideoTime >= (_campaignData.getSkip() * 1000)) {
					_skipText.setVisibility(View.GONE);
					_btnSkip.setVisibility(View.VISIBLE);

					// Incentivised videos also show the reward hint once skipping is allowed.
					if (_isIncentivised) {
						_incentText.setVisibility(View.VISIBLE);
						_incentText.setText(" more seconds only for your reward!!");
					}
				} else {

					_skipText.setVisibility(View.VISIBLE);

					_skipText.setText("You can skip video in "
							+ ((_campaignData.getSkip() * 1000) - _currentVideoTime)
							/ 1000 + " seconds");

					_btnSkip.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if((_videoStatus==PokktConstants.STATUS_COMPLETE)||(_videoStatus==PokktConstants.STATUS_SKIPPED)) //match with video status code. 1 for completion and 2 for skipped
		{

		}else{
			// Unless playback has completed or been skipped, the view is sought back to the last
			// position reported by the progress task.
			_videoView.seekTo(_currentVideoTime);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


}
