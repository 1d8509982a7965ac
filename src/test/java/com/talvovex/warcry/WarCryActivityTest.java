/*
 * Runs WarCryActivity under Robolectric, along with two subclasses that change only their
 * AndroidRunData. ShadowAndroidGraphics answers libGDX's GL check. create() builds the activity
 * and idles the main looper until the signature check has produced runSpecific or the activity is
 * finishing. The tests cover the wrong-signature start and its lifecycle, a purchase that fails at
 * the platform step, the storage-permission dialog of an expansion build, and a start from a
 * notification. Several tests read getRunnables().size to see whether the game's create has been
 * posted. After each test, stopWatchdogs interrupts the ANR watchdog threads.
 */
package com.talvovex.warcry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;

import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper;
import com.talvovex.slark.common.GameContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app's activity under Robolectric and drives its lifecycle through AndroidRun.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class WarCryActivityTest {

	/**
	 * SignedActivity writes this certificate's hashCode as the expected signature. The signer
	 * matches only when this same Signature is installed on the package, as
	 * startsSignedBuildAndAnswersAPurchaseUnpaid does.
	 */
	static final Signature TEST_CERT = new Signature(new byte[] { 0x30, 0x03, 0x02, 0x01, 0x07 });

	/** The activity of a build signed with TEST_CERT. */
	public static class SignedActivity extends WarCryActivity {
		@Override
		public AndroidRunData createRunData() {
			AndroidRunData data = super.createRunData();
			data.correctSignature = String.valueOf(TEST_CERT.hashCode());
			// The in-game lid "gems_pack_1" is mapped to the product id of the same name, which
			// the purchase below asks for.
			data.inGameLid2iabProductId.put("gems_pack_1", "gems_pack_1");
			return data;
		}
	}

	/** The activity of a build with an APK expansion file, which needs the storage permission. */
	public static class ExpansionActivity extends WarCryActivity {
		@Override
		public AndroidRunData createRunData() {
			AndroidRunData data = super.createRunData();
			// A non-zero expansion version is what makes the start ask for WRITE_EXTERNAL_STORAGE,
			// as answerPermission checks.
			data.apkExpansionVersion = 1;
			return data;
		}
	}

	@After
	public void stopWatchdogs() {
		// The activity's ANR watchdogs would end the JVM once nobody turns the main looper.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Matching by a substring of the name catches every watchdog thread, however many
			// earlier tests started.
			if (thread.getName().contains("ANR-WatchDog")) {
				thread.interrupt();
			}
		}
	}

	/** Creates the activity and waits until the signature check has set the game up. */
	private static <T extends WarCryActivity> T create(ActivityController<T> controller) throws InterruptedException {
		T activity = controller.create().get();
		// Polls at most 500 times with 10 ms sleeps, about 5 s, idling the main looper on each
		// pass so that posted work runs. It stops early once runSpecific is set, or once the
		// activity is finishing, as a denied start is.
		for (int i = 0; i < 500 && activity.runSpecific == null && !activity.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	@Test
	public void startsUnsignedBuildAsModdedAndRunsTheLifecycle() throws Exception {
		ActivityController<WarCryActivity> controller = Robolectric.buildActivity(WarCryActivity.class);
		WarCryActivity activity = create(controller);

		assertNotNull(activity.runSpecific);
		// No signing info is installed here, so the build counts as wrong-signature and runs as
		// the mod version.
		assertTrue(activity.runData.isWrongSignature);
		assertTrue(activity.runSpecific.isUsingModVersion());
		assertSame(activity.runSpecific, GameContext.runSpecific);
		assertNotNull(activity.runSpecific.game);
		// No expansion file: the permission is not asked, and its callback posts the game's create.
		assertEquals(1, activity.getRunnables().size);

		// Resuming clears isActivityNotInForeground; pausing and then stopping sets it again.
		controller.start().resume();
		assertFalse(WarCryActivityCommon.isActivityNotInForeground.get());
		controller.pause().stop();
		assertTrue(WarCryActivityCommon.isActivityNotInForeground.get());
		controller.destroy();
		// The looper is idled after destroy so that posted teardown runs before isFinishing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void startsSignedBuildAndAnswersAPurchaseUnpaid() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// The application's own PackageInfo is changed in place, so the activity's signature
		// lookup sees TEST_CERT.
		PackageInfo info = shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		info.signingInfo = new SigningInfo();
		shadowOf(info.signingInfo).setSignatures(new Signature[] { TEST_CERT });

		SignedActivity activity = create(Robolectric.buildActivity(SignedActivity.class));
		assertFalse(activity.runData.isWrongSignature);
		assertFalse(activity.runSpecific.isUsingModVersion());

		CodeExecutor executor = new CodeExecutor();
		final boolean[] answered = new boolean[1];
		JPurchaseHelper.PurchaseResult result = new JPurchaseHelper.PurchaseResult(executor) {
			@Override
			protected void run() {
				answered[0] = true;
			}
		};
		// The looper is idled and then finishAllPending runs the executor, which delivers the
		// result. It arrives unsuccessful, with StepPlatform as its failing step and the product
		// id echoed back.
		activity.runSpecific.purchase("gems_pack_1", 0.99f, result);
		shadowOf(Looper.getMainLooper()).idle();
		executor.finishAllPending();

		assertTrue(answered[0]);
		assertFalse(result.success);
		assertEquals(JPurchaseHelper.PurchaseStep.StepPlatform, result.failReason);
		assertEquals("gems_pack_1", result.client_productid);
	}

	@Test
	public void expansionBuildAsksForStorageAndExitsWhenDenied() throws Exception {
		ExpansionActivity granted = create(Robolectric.buildActivity(ExpansionActivity.class));
		// After a grant, the game's create is posted as one runnable and the activity keeps
		// running. After a denial, nothing is posted and the activity finishes.
		answerPermission(granted, PackageManager.PERMISSION_GRANTED);
		assertEquals(1, granted.getRunnables().size);
		assertFalse(granted.isFinishing());

		ExpansionActivity denied = create(Robolectric.buildActivity(ExpansionActivity.class));
		answerPermission(denied, PackageManager.PERMISSION_DENIED);
		assertEquals(0, denied.getRunnables().size);
		assertTrue(denied.isFinishing());
	}

	@Test
	public void expansionBuildExitsWhenThePermissionRequestIsInterrupted() throws Exception {
		ExpansionActivity activity = create(Robolectric.buildActivity(ExpansionActivity.class));
		// The dialog's positive button leads to the permission request, whose request code is
		// reused below.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// An interrupted request is answered with empty arrays; it counts as denied.
		activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
				new String[0], new int[0]);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, activity.getRunnables().size);
		assertTrue(activity.isFinishing());
	}

	private static void answerPermission(WarCryActivity activity, int grant) {
		// The game waits for the answer.
		assertEquals(0, activity.getRunnables().size);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		// Tapping the latest dialog's positive button makes the activity request the permission,
		// and idling lets Robolectric record that request.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
		// The answer is fed back under the request code just recorded, the way the system would
		// deliver it.
		activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
				asked, new int[] { grant });
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Started from a notification: the game takes its payload once the signature check has set it up. */
	@Test
	public void coldStartFromANotificationTakesItsPayload() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WarCryActivity.class).putExtra("payload", "conquer_refresh");
		ActivityController<WarCryActivity> controller = Robolectric.buildActivity(WarCryActivity.class, intent);
		// Unlike create(), the full create, start and resume run before the wait, and this loop
		// does not stop when the activity is finishing.
		WarCryActivity activity = controller.create().start().resume().get();
		for (int i = 0; i < 500 && activity.runSpecific == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(activity.runSpecific);
		// Once the game has taken the payload extra, it is gone from the intent.
		assertNull(activity.getIntent().getStringExtra("payload"));
		controller.pause().stop();
	}
}
