/*
 * Runs a StandInServer on loopback on three free ports and points GameConfig2 at its HTTP port.
 * With the profile loaded, ServerRequests.getServerTimeNow fetches the server's time into
 * ServerRequests.lastServerTime. The tests show that date-window conditions and daily rewards
 * depend on that value, and on whether it is null. They also show that AntiCheatUtils compares
 * elapsed local time with elapsed server time, and that DateUtils counts the seconds to a
 * weekday's time range. lastServerTime and the GameState fields are static and shared between
 * tests, so each test sets what it reads before asserting.
 */
package com.talvovex.slark.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.localsaving.LocalSaving;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.ResourceKeyProvider;
import com.talvovex.slark.common.model.Config;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.model.ConditionText;
import com.talvovex.slark.dynamic.model.DateTimeRangeText;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.warcry.desktop.DesktopLauncher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

/**
 * Time-gated content and the speed-hack check read the time that the stand-in server on loopback
 * gives the client, not the device's clock.
 */
public class ServerTimeTest {

	private static StandInServer server;

	@BeforeClass
	public static void start() throws Exception {
		File dir = Files.createTempDirectory("servertime").toFile();
		int[] ports = new int[3];
		// Each port is found by binding a socket to port 0 and closing it; the number is then
		// handed to the server, which opens the port again itself.
		for (int i = 0; i < ports.length; i++) {
			try (ServerSocket s = new ServerSocket(0)) {
				ports[i] = s.getLocalPort();
			}
		}
		server = new StandInServer("127.0.0.1", ports[0], ports[1], ports[2], new File(dir, "store.json"));
		server.start();
		// The key provider and keys come before ServerRequests.initCryptoKey, and all three are
		// set up before any request is sent.
		C.setKeyProvider(new ResourceKeyProvider());
		C.initKeys();
		ServerRequests.initCryptoKey();
		GameContext.runSpecific = new GameConfig2(DesktopLauncher.settings(new String[] { "server=http://127.0.0.1:" + ports[0] + "/" }));
		GameContext.config = new Config();
		LocalSaving<Profile> saver = new LocalSaving<Profile>(Profile.class, new FileHandle(new File(dir, "profile")));
		saver.load();
		GameContext.profile = saver.getData();
		GameContext.codeExecutor = new CodeExecutor();
		// stop() shuts this pool down after stopping the server.
		GameContext.backgroundExecutor = Executors.newCachedThreadPool();
	}

	@AfterClass
	public static void stop() {
		server.stop();
		GameContext.backgroundExecutor.shutdownNow();
	}

	private static DynamicIndex.Condition window(long startMillis, long endMillis) {
		ConditionText text = new ConditionText();
		text.in_date_time_range = new DateTimeRangeText();
		// Both ends of the window are written as SQL date-time strings, which is the form
		// DateTimeRangeText holds.
		text.in_date_time_range.start = DateUtils.getSqlDateTimeFromMillis(startMillis);
		text.in_date_time_range.end = DateUtils.getSqlDateTimeFromMillis(endMillis);
		return new DynamicIndex.Condition(text);
	}

	@Test
	public void dateWindowOpensOnlyOnceTheServerTimeIsKnown() {
		long day = TimeUnit.DAYS.toMillis(1);
		long now = System.currentTimeMillis();
		DynamicIndex.Condition open = window(now - 2 * day, now + 2 * day);

		// While lastServerTime is null, a window around the present still reads as closed: the
		// check does not fall back to the device's clock.
		ServerRequests.lastServerTime = null;
		assertFalse(GameDataUtils.checkCondition(open));

		// getServerTimeNow fills lastServerTime from the server. The open window then passes, and
		// a window that ended two days ago still fails.
		ServerRequests.getServerTimeNow();
		assertTrue(GameDataUtils.checkCondition(open));
		assertFalse(GameDataUtils.checkCondition(window(now - 4 * day, now - 2 * day)));
	}

	@Test
	public void dailyRewardWaitsForTheNextDayOfTheServersTime() {
		Profile p = GameContext.profile;
		// A reward last received at millisecond 0 counts as available.
		p.lastDailyRewardReceivedTime = 0;
		assertTrue(DailyRewards.fuzzyCheckHaveAvailableReward());

		ServerRequests.lastServerTime = null;
		// Without a server time, a last receipt three days after millisecond 0 is not judged to
		// leave a reward available.
		p.lastDailyRewardReceivedTime = TimeUnit.DAYS.toMillis(3);
		assertFalse(DailyRewards.fuzzyCheckHaveAvailableReward());

		ServerRequests.getServerTimeNow();
		// calcLocalTime converts the server time into the local-time millis that
		// lastDailyRewardReceivedTime is compared with. A receipt at that moment leaves nothing
		// for today; a receipt one day earlier makes the reward available again.
		long today = DateUtils.calcLocalTime(ServerRequests.lastServerTime);
		p.lastDailyRewardReceivedTime = today;
		assertFalse(DailyRewards.fuzzyCheckHaveAvailableReward());
		p.lastDailyRewardReceivedTime = today - TimeUnit.DAYS.toMillis(1);
		assertTrue(DailyRewards.fuzzyCheckHaveAvailableReward());
	}

	@Test
	public void localClockRunningAheadOfTheServerIsASpeedHack() {
		GameContext.GameState.server_time_startgame = 1000000L;
		GameContext.GameState.local_time_startgame = 5000000L;
		// Over 60 s of server time the local clock moved 90 s, which is flagged. In the next case,
		// 70 s of local time against the same 60 s is not flagged.
		GameContext.GameState.server_time_checkpoint = 1000000L + 60000L;
		GameContext.GameState.local_time_checkpoint = 5000000L + 90000L;
		assertTrue(AntiCheatUtils.isHackSpeed());

		GameContext.GameState.local_time_checkpoint = 5000000L + 70000L;
		assertFalse(AntiCheatUtils.isHackSpeed());

		// Under 45 s of server time nothing is judged yet
		GameContext.GameState.server_time_checkpoint = 1000000L + 30000L;
		// So even a local jump of 300 s against 30 s of server time returns false.
		GameContext.GameState.local_time_checkpoint = 5000000L + 300000L;
		assertFalse(AntiCheatUtils.isHackSpeed());
	}

	@Test
	public void aBossOpenOnlySundaysIsAWeekAwayOnceSundaysRangeHasPassed() {
		// The array starts with Sunday, and Sunday is its only true entry.
		boolean[] sundayOnly = { true, false, false, false, false, false, false };
		DynamicIndex.TimeRange[] ranges = { new DynamicIndex.TimeRange("10:00", "12:00") };
		// From Sunday 20:00, the next 10:00–12:00 range opens the following Sunday at 10:00. That
		// is 6 days 14 hours ahead, or 604800 − 36000 = 568800 seconds.
		long sundayEvening = DateUtils.getMillisFromSqlDateTime("2026-03-01 20:00:00");
		assertEquals(TimeUnit.DAYS.toSeconds(7) - TimeUnit.HOURS.toSeconds(10),
				DateUtils.remainSecondsToNextTimeRange(sundayEvening, sundayOnly, ranges));
	}
}
