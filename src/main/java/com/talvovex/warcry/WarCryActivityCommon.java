/*
 * Base libGDX Android activity that first shows an empty placeholder application, optionally with
 * a splash background, and then decides whether to start the real game. onCreate builds the view
 * and initialises keys, then setupGame compares the APK signing certificate against
 * runData.correctSignature on a worker thread and passes the result to continueSetupGame on the UI
 * thread. continueSetupGame may redirect to another package, block with an exit dialog, or build
 * the subclass's AndroidRun and create the game once the storage permission callback fires.
 * Lifecycle callbacks are forwarded to runSpecific once it exists, and ANRWatchDog instances end
 * the process if the main thread stalls.
 */
package com.talvovex.warcry;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.talvovex.iabverification.GoogleVerification;
import com.talvovex.jarvis.log.Logger;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.ResourceKeyProvider;
import com.talvovex.slark.http.ServerRequests;
import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;

import java.util.concurrent.atomic.AtomicBoolean;

import j.PermissionManager;

public abstract class WarCryActivityCommon extends AndroidApplication {

	/**
	 * Starts true, is cleared in onResume and set in onPause; setupGame reads it after the async
	 * signature check so that a run created after the activity already resumed is started and
	 * resumed right away.
	 */
	public static AtomicBoolean isActivityNotInForeground = new AtomicBoolean(true);

	// -- constructor --------------------------------------------------------

	public WarCryActivityCommon() {
		// cfg is already non-null here because field initializers run before the constructor body,
		// even though its declaration comes later in the source.
		cfg.useWakelock = true;
		cfg.numSamples = 2;
		cfg.useImmersiveMode = true;
		cfg.hideStatusBar = true;
		runData = createRunData();

		if (getApkExpansionDownloaderService() != null) {
			@SuppressWarnings("unused")
			int apkExpansionVersion = runData.apkExpansionVersion;
		}
	}

	/**
	 * Placeholder listener given to initializeForView so the GL surface exists before the game
	 * does; createGame later makes the game the listener on the GL thread.
	 */
	private final ApplicationAdapter emptyApplication = new ApplicationAdapter() {
	};

	private AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see the latest launch data rather than
		// the one that created the activity.
		setIntent(intent);
	}

	@Override
	public void onBackPressed() {
		// do nothing
	}

	/**
	 * Surface from initializeForView; it shows the splash background until createGame clears it.
	 */
	private View gameView;
	private RelativeLayout layout;
	/**
	 * Replaced on every pause and resume; the previous watchdog is interrupted first, so only the
	 * newest timeout applies.
	 */
	private ANRWatchDog lifecycleWatchdog;

	/**
	 * Null until continueSetupGame takes the start path, which is why the lifecycle forwarders
	 * check it before use.
	 */
	protected AndroidRun runSpecific;
	protected AndroidRunData runData;

	public abstract AndroidRun createRunSpecific(AndroidApplicationConfiguration cfg,
			AndroidRunData runData);

	public abstract AndroidRunData createRunData();

	public abstract Class<?> getApkExpansionDownloaderService();

	public Drawable getSplashDrawable() {
		// need to override and return loading screen to this function
		return null;
	}

	/**
	 * Gets the first signature of the APK.
	 *
	 * @return The signature, or null if it cannot be read
	 */
	private Signature getSignature() {
		Signature sig = null;
		try {
			String packageName = getPackageName();
			PackageManager manager = getPackageManager();
			PackageInfo packageInfo;
			// API 33 and later take the PackageInfoFlags overload, API 28 to 32 the int flag for
			// signing certificates, and older releases only have GET_SIGNATURES.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
				packageInfo = manager.getPackageInfo(packageName,
						PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES));
			} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
				packageInfo = manager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
			} else {
				packageInfo = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			}
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
				if (packageInfo == null
						|| packageInfo.signingInfo == null) {
					sig = null;
				} else if (packageInfo.signingInfo.hasMultipleSigners()) {
					Signature[] apkContentsSignatures = packageInfo.signingInfo.getApkContentsSigners();
					if (apkContentsSignatures.length > 0) {
						sig = apkContentsSignatures[0];
					}
				} else {
					Signature[] pastAndCurrentSig = packageInfo.signingInfo.getSigningCertificateHistory();
					if (pastAndCurrentSig.length > 0) {
						sig = pastAndCurrentSig[0];
					}
				}
			} else {
				if (packageInfo == null
						|| packageInfo.signatures == null
						|| packageInfo.signatures.length == 0
						|| packageInfo.signatures[0] == null) {
					sig = null;
				} else {
					sig = packageInfo.signatures[0];
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package gives null, which setupGame turns into the text none.
			sig = null;
		}
		return sig;
	}

	private void setupGame(boolean shouldResume, Bundle savedInstanceState) {
		AndroidRunData runData = this.runData;
		// With no expected signature configured, setup continues at once; otherwise the package
		// manager query runs on a new thread, and the comparison and continuation are posted back
		// to the UI thread because continueSetupGame builds views and dialogs.
		if (runData.correctSignature == null) {
			runData.isWrongSignature = false;
			continueSetupGame(false, shouldResume, savedInstanceState);
		} else {
			new Thread(new Runnable() {
				public void run() {
					Signature sig = getSignature();
					runOnUiThread(new Runnable() {
						public void run() {
							String text;
							if (sig != null) {
								// The expected value is the decimal text of Signature.hashCode;
								// for example a hash of -12345 must match a configured
								// correctSignature of -12345 exactly.
								text = String.valueOf(sig.hashCode());
							} else {
								text = "none";
							}
							boolean isWrongSignature = !WarCryActivityCommon.this.runData.correctSignature.equals(text);
							if (isWrongSignature) {
								Logger.info("@#@#@#@#@#@#@#@#@#@#:" + text);
							} else {
								Logger.info("#@#@#@#@#@#@#@#@#@#@:" + text);
							}

							WarCryActivityCommon.this.runData.isWrongSignature = isWrongSignature;
							// If onResume already ran while the check was in flight, the flag is
							// false and the new run is started and resumed here, since those
							// callbacks have already passed.
							continueSetupGame(isWrongSignature,
									shouldResume || !isActivityNotInForeground.get(), savedInstanceState);
						}
					});
				}
			}).start();
		}

	}

	// Older synchronous form of setupGame; not called.
	private void setupGame_old_chnaged_on23jul2026(boolean shouldResume, Bundle savedInstanceState) {
		boolean isWrongSignature = false;
		if (runData.correctSignature != null) {
			Signature sig = getSignature();
			String text;
			if (sig == null) {
				text = "none";
			} else {
				text = String.valueOf(sig.hashCode());
			}
			isWrongSignature = !runData.correctSignature.equals(text);
			if (isWrongSignature) {
				Logger.info("@#@#@#@#@#@#@#@#@#@#:" + text);
			} else {
				Logger.info("#@#@#@#@#@#@#@#@#@#@:" + text);
			}
		}
		runData.isWrongSignature = isWrongSignature;
		continueSetupGame(isWrongSignature, shouldResume, savedInstanceState);
	}

	private void continueSetupGame(boolean isWrongSignature, boolean shouldResume, Bundle savedInstanceState) {
		boolean isRedirected = false;
		boolean wantQuickExit = false;

		// If the named package has a launch intent, that app is started and this one exits; a
		// missing package or any lookup error leaves isRedirected false.
		if (runData.redirectToOther != null) {
			Intent intent = null;
			PackageManager manager = getPackageManager();
			try {
				intent = manager.getLaunchIntentForPackage(runData.redirectToOther);
			} catch (Exception e) {
				intent = null;
			}
			if (intent != null) {
				isRedirected = true;
				startActivity(intent);
			}
		}

		// Counts how many listed packages are installed; the blocking dialog follows only when all
		// are present, for example 2 of 2. An empty array also meets 0 >= 0.
		if (!isWrongSignature && !isRedirected && runData.uninstall1IfHave2 != null) {
			int i = 0;
			PackageManager manager = getPackageManager();
			for (String pkg : runData.uninstall1IfHave2) {
				try {
					manager.getPackageInfo(pkg, 0);
					i++;
				} catch (PackageManager.NameNotFoundException e) {
					// not installed
				}
			}
			if (i >= runData.uninstall1IfHave2.length) {
				wantQuickExit = true;
			}
		}

		if (isRedirected) {
			Gdx.app.exit();
		} else if (wantQuickExit) {
			// Not cancelable, so the only way out is OK, which exits the app.
			new AlertDialog.Builder(this)
					.setTitle(runData.uninstall1IfHave2Title)
					.setMessage(runData.uninstall1IfHave2Message)
					.setCancelable(false)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Gdx.app.exit();
						}
					}).create().show();
		} else {
			// The subclass builds its run from the shared cfg and runData, then receives the
			// layout and the saved state; the game itself is created only inside the permission
			// callback.
			runSpecific = createRunSpecific(cfg, runData);
			WarCryGame game = new WarCryGame(runSpecific);

			runSpecific.setContentView(layout);
			runSpecific.activityOnCreate(savedInstanceState);

			// Replays start and resume for a run created after the activity already passed those
			// states.
			if (shouldResume) {
				runSpecific.activityOnStart();
				runSpecific.activityOnResume();
			}

			runSpecific.requestWriteSDCardPermission(new PermissionManager.PermissionCallback() {

				@Override
				public void onDenied() {
					// A denial still starts the game when apkExpansionVersion is 0; any other
					// expansion version needs storage, so the activity exits.
					if (runSpecific.apkExpansionVersion == 0) {
						createGame(game);
					} else {
						WarCryActivityCommon.this.exit();
					}
				}

				@Override
				public void onGranted() {
					createGame(game);
				}
			});
		}
	}

	@SuppressLint("NewApi")
	private void createGame(final WarCryGame game) {
		// Clears the splash, then builds the game on the GL thread through postRunnable and makes
		// it the active listener, so rendering moves from the empty placeholder to the game.
		gameView.setBackground(null);
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				// create game here
				game.create();
				listener = game;
			}
		});

	}

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A 20 second watchdog covers startup; on a stall it calls exit and then kills the process
		// outright.
		ANRWatchDog watchdog = new ANRWatchDog(20000);

		watchdog.setANRListener(new ANRWatchDog.ANRListener() {
			@Override
			public void onAppNotResponding(ANRError error) {
				Log.e("ANR-Watchdog", "Detected Application Not Responding!");
				WarCryActivityCommon.this.exit();

				// Kill current process and force kill
				System.runFinalization();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(1);
			}
		});

		// start throws IllegalThreadStateException if its thread is already running; that case is
		// ignored.
		try {
			watchdog.start();
		} catch (IllegalThreadStateException e) {
			// watchdog thread already started
		}

		try {
			// If the GL view cannot be created, the process ends rather than continuing without a
			// surface.
			gameView = initializeForView(emptyApplication, cfg);
		} catch (Exception e) {
			System.exit(0);
		}
		layout = new RelativeLayout(this);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		Drawable splashDrawable = getSplashDrawable();

		// View.setBackground exists from API 16, hence the version guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			if (splashDrawable != null) {
				gameView.setBackground(splashDrawable);
			}
		}

		layout.addView(gameView);
		setContentView(layout, params);

		// init keys
		C.setKeyProvider(new ResourceKeyProvider());
		C.initKeys();

		// init crypto key
		ServerRequests.initCryptoKey();

		// init crypto key
		GoogleVerification.initCryptoKey();

		// setup game
		setupGame(false, savedInstanceState);

		//Intercept back invoke (Android 13 or higher)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// On API 33 and later, back gestures are routed to the scene manager on the GL thread,
			// because onBackPressed above does nothing.
			getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
					OnBackInvokedDispatcher.PRIORITY_DEFAULT,
					new OnBackInvokedCallback() {
						@Override
						public void onBackInvoked() {
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									GameContext.sceneManager.simulateBackPress();
								}
							});
						}
					});
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		// Passed straight to the run; the permission request shown here is made through
		// runSpecific after it is assigned.
		runSpecific.onRequestPermissionResult(requestCode, permissions, grantResults);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (runSpecific != null) {
			runSpecific.activityOnResult(requestCode, resultCode, data);
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();

		if (runSpecific != null) {
			runSpecific.activityOnDestroy();
		}

		// After the run and the app are told to shut down, a handler on the main thread kills the
		// process five seconds later if it is still alive.
		exit();

		Handler handler = new Handler();
		final Runnable r = new Runnable() {
			public void run() {
				System.runFinalization();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(1);
			}
		};
		handler.postDelayed(r, 5000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		if (runSpecific != null) {
			runSpecific.activityOnKeyDown(keyCode, keyEvent);
		}
		// The run sees the key first, then the default activity handling still applies.
		return super.onKeyDown(keyCode, keyEvent);
	}


	@Override
	public void onPause() {

		// ANR handling start
		if (lifecycleWatchdog != null) {
			lifecycleWatchdog.interrupt();
		}
		// Pausing installs a shorter 5 second watchdog in place of the previous one, so a stall
		// while pausing ends the process sooner.
		ANRWatchDog watchdog = new ANRWatchDog(5000);
		lifecycleWatchdog = watchdog;

		watchdog.setANRListener(new ANRWatchDog.ANRListener() {
			@Override
			public void onAppNotResponding(ANRError error) {
				Log.e("ANR-Watchdog", "Detected Application Not Responding!");
				WarCryActivityCommon.this.exit();

				System.runFinalization();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(1);

			}
		});

		try {
			watchdog.start();
		} catch (IllegalThreadStateException e) {
			// watchdog thread already started
		}
		// ANR handling end

		super.onPause();

		if (runSpecific != null) {
			runSpecific.activityOnPause();
		}

		// Set after forwarding so that setupGame's async path treats the activity as backgrounded
		// and does not resume a new run.
		isActivityNotInForeground.set(true);
	}

	@Override
	public void onResume() {

		// ANR handling start
		if (lifecycleWatchdog != null) {
			lifecycleWatchdog.interrupt();
		}
		// Resuming returns to a 20 second timeout, replacing the pause watchdog.
		ANRWatchDog watchdog = new ANRWatchDog(20000);
		lifecycleWatchdog = watchdog;

		watchdog.setANRListener(new ANRWatchDog.ANRListener() {
			@Override
			public void onAppNotResponding(ANRError error) {
				Log.e("ANR-Watchdog", "Detected Application Not Responding!");
				WarCryActivityCommon.this.exit();

				System.runFinalization();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(1);

			}
		});

		try {
			watchdog.start();
		} catch (IllegalThreadStateException e) {
			// watchdog thread already started
		}
		// ANR handling end

		super.onResume();
		if (runSpecific != null) {
			runSpecific.activityOnResume();
		}

		// Cleared so that a run created later by the async signature path is started and resumed
		// immediately.
		isActivityNotInForeground.set(false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (runSpecific != null) {
			runSpecific.activityOnSaveInstanceState(outState);
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		if (runSpecific != null) {
			runSpecific.activityOnStart();
		}

	}

	@Override
	public void onStop() {
		super.onStop();

		if (runSpecific != null) {
			runSpecific.activityOnStop();
		}
	}

}
