package com.talvovex.warcry.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import standin.assets.AssetPacker;
import standin.server.StandInServer;

/**
 * The desktop start in a real window under Xvfb against the stand-in server: the assets folder
 * packed from assets-src, the game's first scenes in order, and a clean end when the window closes.
 */
public class DesktopPathTest {

	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@Test
	public void gameShowsItsFirstScenesAndEndsWhenClosed() throws Exception {
		File dir = Files.createTempDirectory("warcry-desktop").toFile();
		AssetPacker.pack(new File("assets-src"), dir);
		int httpPort = freePort();
		StandInServer server = new StandInServer("127.0.0.1", httpPort, freePort(), freePort(), new File(dir, "store.json"));
		server.start();
		try {
			Files.write(new File(dir, "warcry-desktop.properties").toPath(),
					("server=http://127.0.0.1:" + httpPort + "/\n").getBytes("UTF-8"));
			Process p = new ProcessBuilder("xvfb-run", "-a", "-s", "-screen 0 1280x720x24",
					new File(System.getProperty("java.home"), "bin/java").getPath(),
					"-cp", System.getProperty("java.class.path"),
					DesktopProbe.class.getName(), "HomeScene")
					.directory(dir).redirectErrorStream(true).start();
			// A game that hangs is ended, so the test fails instead of waiting for ever.
			Thread watchdog = new Thread(() -> {
				try {
					if (!p.waitFor(240, TimeUnit.SECONDS)) {
						p.descendants().forEach(ProcessHandle::destroyForcibly);
						p.destroyForcibly();
					}
				} catch (InterruptedException e) {
					p.descendants().forEach(ProcessHandle::destroyForcibly);
					p.destroyForcibly();
				}
			});
			watchdog.start();
			ArrayList<String> scenes = new ArrayList<String>();
			StringBuilder log = new StringBuilder();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"))) {
				for (String line; (line = in.readLine()) != null;) {
					log.append(line).append('\n');
					if (line.startsWith("scene: ")) {
						scenes.add(line.substring(7));
					}
				}
			}
			watchdog.join();
			System.out.println("pictures of the scenes: " + new File(dir, "shots"));
			// A new player's first play goes through the first campaign battle before home.
			assertEquals(log.toString(), Arrays.asList("SplashScene", "DynamicDataUpdateScene", "MainMenuScene", "HeroSelectScene"),
					scenes.subList(0, Math.min(4, scenes.size())));
			assertTrue(log.toString(), scenes.contains("CampaignBattleScene"));
			assertEquals(log.toString(), "HomeScene", scenes.get(scenes.size() - 1));
			assertTrue(new File(dir, "shots/" + scenes.size() + "-HomeScene.png").exists());
			assertTrue(log.toString(), log.indexOf("closed") >= 0);
			assertEquals(log.toString(), 0, p.exitValue());
		} finally {
			server.stop();
		}
	}
}
