/*
 * Runs the real game start-up on the test thread with libGDX backends built as dynamic proxies, a
 * RootedFiles file system over a temporary folder, and a StandInServer on loopback ports. setUp
 * must finish before the test, because WarCryGame reads Gdx.files, Gdx.gl, Gdx.app and the server
 * address while it is created. The test then advances the game only through step, which first runs
 * what the app proxy queued in the shared posted list, then renders one frame and records the
 * largest actor count seen for each StageScene class on top. The asserts read that record and the
 * scene manager's top scene.
 */
package com.talvovex.slark.scenes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.talvovex.jarvis.scenes.JScene;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.ResourceKeyProvider;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.basic.StageScene;
import com.talvovex.warcry.WarCryGame;
import com.talvovex.warcry.desktop.DesktopLauncher;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.assets.AssetPacker;
import standin.server.StandInServer;

/**
 * Starts the game the way the desktop launcher does, without a window: assets packed from
 * assets-src, the stand-in server on loopback, and a GL that accepts every call. It follows the
 * start from the splash through the dynamic data update to the main menu, then goes home.
 */
public class StartScenesTest {

	/**
	 * As a class rule, the folder exists before setUp runs and is deleted after every test in the
	 * class has finished, together with the assets, store file and local files written into it.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static File dir;
	/**
	 * StickFightScenesTest reads this private field by name through reflection to reach the
	 * server's store, so renaming it breaks that test.
	 */
	private static StandInServer server;
	static int httpPort;
	/**
	 * Filled by the app proxy's postRunnable, which may be called from any thread, hence every
	 * access locks on the list; step empties it on the test thread before each render.
	 */
	private static final ArrayList<Runnable> posted = new ArrayList<Runnable>();

	@BeforeClass
	public static void setUp() throws Exception {
		// Loaded first, so any native-backed libGDX code the game reaches while it starts finds
		// its library.
		GdxNativesLoader.load();
		// The key provider is set before initKeys, and both, with the request crypto key, are
		// ready before the game is created in the test.
		C.setKeyProvider(new ResourceKeyProvider());
		C.initKeys();
		ServerRequests.initCryptoKey();

		dir = tmp.getRoot();
		File assets = new File(dir, "assets");
		// Packs the assets-src folder, relative to the working directory, into the temporary
		// assets folder that RootedFiles serves internal files from.
		AssetPacker.main(new String[] { "assets-src", assets.getPath() });

		// Each freePort call takes a port the system hands out; only the HTTP one is kept, since
		// the game's server prefix is built from it.
		httpPort = freePort();
		// The store file lives in the temporary folder, so nothing the server records carries over
		// between runs.
		server = new StandInServer("127.0.0.1", httpPort, freePort(), freePort(), new File(dir, "store.json"));
		server.start();

		Gdx.files = new RootedFiles(assets, new File(dir, "local"));
		// Created before the game starts, so local reads and writes resolve into an existing
		// folder.
		new File(dir, "local").mkdirs();
		// One proxy answers for both GL fields, so its id counter is shared by every caller.
		Gdx.gl = Gdx.gl20 = gl();
		Gdx.graphics = graphics();
		Gdx.app = app();
		// Input and Net calls do nothing and answer 0, false or null.
		Gdx.input = dummy(Input.class);
		Gdx.audio = audio();
		Gdx.net = dummy(Net.class);
	}

	@AfterClass
	public static void tearDown() {
		// setUp may throw before the server is assigned, and tearDown runs anyway.
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void opensSplashUpdateMenuAndHome() throws Exception {
		String prefix = "http://127.0.0.1:" + httpPort + "/";
		// Settings go through DesktopLauncher.settings, so the server argument is parsed as the
		// desktop launcher parses it.
		WarCryGame game = new WarCryGame(new String[0],
				new GameConfig2(DesktopLauncher.settings(new String[] { "server=" + prefix })));
		game.create();
		// The same 1138 by 640 size the graphics proxy reports, so the viewport and the reported
		// screen agree.
		game.resize(1138, 640);

		// Insertion order keeps scene classes in the order they first came to the top, so a
		// failure message lists the start sequence as it ran.
		LinkedHashMap<Class<?>, Integer> seen = new LinkedHashMap<Class<?>, Integer>();
		// At most 3000 frames, each with a 2 ms sleep in step, give the update and its server
		// requests several seconds to reach the main menu.
		for (int frame = 0; frame < 3000 && !(GameContext.sceneManager.getTopMostScene() instanceof MainMenuScene); frame++) {
			step(game, seen);
		}
		// Each start scene is shown with a stage that holds its layout.
		assertTrue(seen.keySet().toString(), seen.containsKey(SplashScene.class));
		assertTrue(seen.keySet().toString(), seen.containsKey(DynamicDataUpdateScene.class));
		assertTrue(seen.keySet().toString(), seen.containsKey(MainMenuScene.class));
		// Each class seen must have had a non-empty stage in at least one frame; the stored value
		// is the maximum over all frames it was on top.
		for (Map.Entry<Class<?>, Integer> e : seen.entrySet()) {
			assertTrue(e.getKey().getSimpleName() + " built no stage", e.getValue() > 0);
		}
		assertNotNull(GameContext.dynamicIndex);

		// A returning player's way from the menu: a new HomeScene, built with its buttons, hero
		// panel and tables, then focused.
		GameContext.sceneManager.gotoScene(new HomeScene());
		// The switch may take several frames, so this waits up to 600 for HomeScene to be on top.
		for (int frame = 0; frame < 600 && !(GameContext.sceneManager.getTopMostScene() instanceof HomeScene); frame++) {
			step(game, seen);
		}
		// Thirty more frames let work the scene posts or starts after it comes to the top land
		// before its stage is checked.
		for (int frame = 0; frame < 30; frame++) {
			step(game, seen);
		}
		JScene home = GameContext.sceneManager.getTopMostScene();
		assertTrue(String.valueOf(home), home instanceof HomeScene);
		assertTrue(seen.get(HomeScene.class) > 0);
		assertFalse(((HomeScene) home).stage.getActors().isEmpty());

		// The game ends as the backends end it, so its work does not outlive the test.
		java.util.concurrent.ExecutorService background = GameContext.backgroundExecutor;
		game.dispose();
		// shutdownNow interrupts running tasks and drops queued ones, so background requests end
		// with the test.
		background.shutdownNow();
	}

	/**
	 * Copies and clears the queue under the lock, then runs the copy outside it, so a runnable
	 * that posts again lands in the next frame and posting threads are never blocked while game
	 * code runs. After render, the top StageScene's actor count is merged with Math::max: a scene
	 * seen with 0 and then 5 actors is recorded as 5. The sleep lets server and background threads
	 * progress between frames.
	 */
	static void step(WarCryGame game, Map<Class<?>, Integer> seen) throws InterruptedException {
		ArrayList<Runnable> now;
		synchronized (posted) {
			now = new ArrayList<Runnable>(posted);
			posted.clear();
		}
		for (Runnable r : now) {
			r.run();
		}
		game.render();
		JScene top = GameContext.sceneManager.getTopMostScene();
		if (top instanceof StageScene && ((StageScene) top).stage != null) {
			seen.merge(top.getClass(), ((StageScene) top).stage.getActors().size, Math::max);
		}
		Thread.sleep(2);
	}

	private static int freePort() throws Exception {
		// Port 0 asks the system for any free port; the socket closes when the try block ends, so
		// the server can bind the number returned.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/**
	 * Object methods go through object; any other method returns the zero value of its return
	 * type, which matters because a proxy returning null for a primitive return type throws.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T dummy(Class<T> type) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> {
					Object o = object(proxy, method, args);
					return o != null ? o : zero(method.getReturnType());
				});
	}

	/** equals, hashCode and toString of a proxy, as for any object; null for other methods. */
	private static Object object(Object proxy, java.lang.reflect.Method method, Object[] args) {
		switch (method.getName()) {
		case "equals":
			// Each case checks its signature, so an interface method sharing one of these names
			// but taking other parameters falls through to the zero value.
			return args != null && args.length == 1 ? proxy == args[0] : null;
		case "hashCode":
			return method.getParameterCount() == 0 ? System.identityHashCode(proxy) : null;
		case "toString":
			return method.getParameterCount() == 0 ? method.getDeclaringClass().getSimpleName() : null;
		default:
			return null;
		}
	}

	/**
	 * Zero for each primitive type; null for references, String and boxed types included, and for
	 * void methods.
	 */
	private static Object zero(Class<?> t) {
		if (t == boolean.class) return false;
		if (t == int.class) return 0;
		if (t == long.class) return 0L;
		if (t == float.class) return 0f;
		if (t == double.class) return 0d;
		if (t == short.class) return (short) 0;
		if (t == byte.class) return (byte) 0;
		if (t == char.class) return (char) 0;
		return null;
	}

	/** Shaders and programs report success; textures and buffers get ids; the rest is 0. */
	private static GL20 gl() {
		// A one-element array lets the lambda increment the counter; it starts at 1 since 0 is
		// GL's name for no object, so the first glCreateShader returns 1 and a later glGenTexture
		// returns 2.
		final int[] ids = { 1 };
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> {
					String name = method.getName();
					if (name.equals("glCreateShader") || name.equals("glCreateProgram") || name.equals("glGenTexture")
							|| name.equals("glGenBuffer") || name.equals("glGenFramebuffer") || name.equals("glGenRenderbuffer")) {
						return ids[0]++;
					}
					// Writes 1, GL_TRUE, into the result buffer for compile and link status
					// queries, so shader programs are seen as built.
					if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
							&& ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
						((IntBuffer) args[2]).put(0, 1);
						return null;
					}
					if (name.equals("glCheckFramebufferStatus")) {
						return GL20.GL_FRAMEBUFFER_COMPLETE;
					}
					// Info logs and other string queries get an empty string rather than null.
					if (method.getReturnType() == String.class) {
						return "";
					}
					return zero(method.getReturnType());
				});
	}

	/**
	 * Reports a 1138 by 640 screen for both logical and back buffer size, a steady 1/60 s frame
	 * time and density 1; anything else answers its zero value.
	 */
	private static Graphics graphics() {
		return (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] { Graphics.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getWidth":
					case "getBackBufferWidth":
						return 1138;
					case "getHeight":
					case "getBackBufferHeight":
						return 640;
					case "getDeltaTime":
					case "getRawDeltaTime":
						return 1 / 60f;
					case "getDensity":
						return 1f;
					default:
						return zero(method.getReturnType());
					}
				});
	}

	private static Application app() {
		// getPreferences ignores the name it is given, so every preferences file the game opens
		// shares this one map for the whole run.
		final HashMap<String, Object> prefs = new HashMap<String, Object>();
		final Object preferences = Proxy.newProxyInstance(com.badlogic.gdx.Preferences.class.getClassLoader(),
				new Class<?>[] { com.badlogic.gdx.Preferences.class }, (proxy, method, args) -> {
					String name = method.getName();
					// put methods store the value and return the proxy, so chained puts keep
					// working.
					if (name.startsWith("put") && args != null && args.length == 2) {
						prefs.put((String) args[0], args[1]);
						return proxy;
					}
					if (name.startsWith("get") && args != null && args.length >= 1) {
						Object v = prefs.get(args[0]);
						// A stored value wins; otherwise a two-argument get returns its default
						// and a one-argument get returns the zero value.
						return v != null ? v : (args.length == 2 ? args[1] : zero(method.getReturnType()));
					}
					if (name.equals("contains")) {
						return prefs.containsKey(args[0]);
					}
					// Any other method, flush included, leaves the map as it is.
					return zero(method.getReturnType());
				});
		return (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class },
				(proxy, method, args) -> {
					Object o = object(proxy, method, args);
					if (o != null) {
						return o;
					}
					switch (method.getName()) {
					case "getType":
						return Application.ApplicationType.HeadlessDesktop;
					// The runnable is only queued; step runs it on the test thread before the next
					// render, the way a backend runs posted work on its render thread.
					case "postRunnable":
						synchronized (posted) {
							posted.add((Runnable) args[0]);
						}
						return null;
					case "getPreferences":
						return preferences;
					default:
						return zero(method.getReturnType());
					}
				});
	}

	private static Audio audio() {
		return (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[] { Audio.class },
				(proxy, method, args) -> {
					// Music and sounds are proxies, so the game can load and play them with no
					// audio device.
					if (method.getName().equals("newMusic")) return dummy(Music.class);
					if (method.getName().equals("newSound")) return dummy(Sound.class);
					return zero(method.getReturnType());
				});
	}

	/** Internal files from the packed assets folder, local files from a folder of the test's own. */
	static class RootedFiles implements Files {
		private final File internal, local;

		RootedFiles(File internal, File local) {
			this.internal = internal;
			this.local = local;
		}

		/** Keeps the path the code asks for, as the desktop backend does, and reads it under root. */
		static class Handle extends FileHandle {
			private final File root;

			/**
			 * The path is kept exactly as given, so path() and name() match what the game asked
			 * for; the root only applies when file() is resolved.
			 */
			Handle(File root, String path, FileType type) {
				super(new File(path), type);
				this.root = root;
			}

			@Override
			public File file() {
				// Handles without a root (classpath and absolute) and absolute paths are used as
				// they are; any other path is resolved under the root, so internal "data/a.json"
				// reads the temporary assets folder's data/a.json.
				return root == null || file.isAbsolute() ? file : new File(root, file.getPath());
			}

			@Override
			public FileHandle child(String name) {
				// An empty path takes the name alone, since a File with an empty parent path would
				// turn the child into a path from the filesystem root.
				return new Handle(root, file.getPath().length() == 0 ? name : new File(file, name).getPath(), type);
			}

			@Override
			public FileHandle sibling(String name) {
				// With no parent, File takes the name alone, so a top-level sibling stays
				// relative.
				return new Handle(root, new File(file.getParent(), name).getPath(), type);
			}

			@Override
			public FileHandle parent() {
				File parent = file.getParentFile();
				// A top-level handle's parent is the empty path, which child then builds from
				// without a leading separator.
				return new Handle(root, parent == null ? "" : parent.getPath(), type);
			}
		}

		private static FileHandle under(File root, String path, FileType type) {
			return new Handle(root, path, type);
		}

		@Override
		public FileHandle getFileHandle(String path, FileType type) {
			// Any type not listed falls through to absolute.
			switch (type) {
			case Internal:
				return internal(path);
			case Local:
				return local(path);
			case External:
				return external(path);
			case Classpath:
				return classpath(path);
			default:
				return absolute(path);
			}
		}

		@Override
		public FileHandle classpath(String path) {
			return new Handle(null, path, FileType.Classpath);
		}

		@Override
		public FileHandle internal(String path) {
			return under(internal, path, FileType.Internal);
		}

		@Override
		public FileHandle external(String path) {
			// External files share the local folder, so both kinds of storage write into the
			// test's folder.
			return under(local, path, FileType.External);
		}

		@Override
		public FileHandle absolute(String path) {
			return new Handle(null, path, FileType.Absolute);
		}

		@Override
		public FileHandle local(String path) {
			return under(local, path, FileType.Local);
		}

		@Override
		public String getExternalStoragePath() {
			// Both storage paths are the local folder with a trailing separator, so callers can
			// append file names to them directly.
			return local.getAbsolutePath() + File.separator;
		}

		@Override
		public boolean isExternalStorageAvailable() {
			return true;
		}

		@Override
		public String getLocalStoragePath() {
			return local.getAbsolutePath() + File.separator;
		}

		@Override
		public boolean isLocalStorageAvailable() {
			return true;
		}
	}
}
