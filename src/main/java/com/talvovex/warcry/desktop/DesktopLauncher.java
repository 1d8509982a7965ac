/*
 * Builds the desktop GameSettings and opens the game in an LWJGL3 window. settings loads the
 * properties file first and then applies the key=value arguments, so an argument overrides the
 * file's value for the same key. It then builds the three server addresses from one base unless an
 * address is given by its own key. main sets up the keys before building the game object, then
 * passes the settings, wrapped in GameConfig2, to WarCryGame.
 */
package com.talvovex.warcry.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameSettings;
import com.talvovex.slark.common.ResourceKeyProvider;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.warcry.WarCryGame;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Desktop start. Run it with the game's assets folder as the working directory. The server
 * addresses come from warcry-desktop.properties there, then from key=value arguments: server (the
 * base of all three) or http_api_prefix, http_dynamic_data_versions, http_news; by default this
 * machine's stand-in server.
 */
public class DesktopLauncher {

	public static GameSettings settings(String[] args) throws IOException {
		Properties p = new Properties();
		if (Files.exists(Paths.get("warcry-desktop.properties"))) {
			try (InputStream in = new FileInputStream("warcry-desktop.properties")) {
				p.load(in);
			}
		}
		for (String arg : args) {
			int eq = arg.indexOf('=');
			if (eq > 0) {
				p.setProperty(arg.substring(0, eq), arg.substring(eq + 1));
			}
		}
		String server = p.getProperty("server", "http://127.0.0.1:18080/");
		if (!server.endsWith("/")) {
			server += "/";
		}
		GameSettings s = new GameSettings();
		s.args = args;
		s.platform = GameConfig2.Platform.Desktop;
		s.store = GameConfig2.StoreChannel.Development;
		s.language = GameConfig2.Language.English;
		s.partner = GameConfig2.PartnerType.None;
		s.http_api_prefix = p.getProperty("http_api_prefix", server + "api/");
		s.http_dynamic_data_versions = p.getProperty("http_dynamic_data_versions", server + "dynamic-data-versions/versions.txt");
		s.http_news = p.getProperty("http_news", server + "news/news.txt");
		return s;
	}

	public static void main(String[] args) throws IOException {
		// The key provider is set before initKeys, and all three key steps finish before
		// WarCryGame is constructed, so the game's constructor already sees them.
		C.setKeyProvider(new ResourceKeyProvider());
		C.initKeys();
		ServerRequests.initCryptoKey();

		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("WarCry");
		config.setWindowedMode(1138, 640);
		new Lwjgl3Application(new WarCryGame(args, new GameConfig2(settings(args))), config);
	}
}
