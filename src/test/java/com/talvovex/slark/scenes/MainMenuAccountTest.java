/*
 * Drives the game headless through its main menu, account, guide and game-server scenes, and
 * checks the scenes reached, the toasts seen and the accounts in the server's store.json. start()
 * boots one game for the whole class against a local HTTP port, and toMainMenu() puts each test
 * back on a fresh English main menu. Every wait goes through frames(), which steps the game and
 * records the text of each visible top-UI Label in the shared toasts set; until() and toast() step
 * up to 3000 frames for a scene or a text to show. tap() and type() find actors by walking the
 * visible actor tree, and private fields are read by reflection. Login state carries over between
 * tests, so tests that need a clean state call logOut() or newAccount() first.
 */
package com.talvovex.slark.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.talvovex.jarvis.scenes.JScene;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.Localization;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.MissionProgress;
import com.talvovex.slark.network.GameServerClient;
import com.talvovex.slark.network.model.FastNCmd;
import com.talvovex.slark.network.model.InviteNCmd;
import com.talvovex.slark.network.model.PlayerInfoSimpleNCmd;
import com.talvovex.slark.network.model.RequestFreeBattleListNCmd;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.UserLogInResultHttp;
import com.talvovex.slark.scenes.basic.MessageScene;
import com.talvovex.slark.scenes.basic.StageScene;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.LoginUtils;
import com.talvovex.warcry.WarCryGame;
import com.talvovex.warcry.desktop.DesktopLauncher;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main menu's and the account's jobs, played headless as a user plays them: the game started
 * as StartScenesTest starts it, against the stand-in server, taps and typing on each scene's own
 * actors, the toasts the scenes show and the accounts in the server's store file.
 */
public class MainMenuAccountTest {

	/**
	 * One game is shared by every test; it is created in start() and disposed in stop().
	 */
	private static WarCryGame game;
	/**
	 * Text of every visible Label seen under topUi since the last successful toast() wait; being a
	 * set, a toast that stays up for many frames is stored once.
	 */
	private static final HashSet<String> toasts = new HashSet<String>();
	/**
	 * Counts the accounts registered so far so that each newAccount() name (player1, player2, ...)
	 * is new, since the store keeps accounts from earlier tests in the run.
	 */
	private static int accounts;

	@BeforeClass
	public static void start() throws Exception {
		StartScenesTest.tmp.create();
		StartScenesTest.setUp();
		game = new WarCryGame(new String[0], new GameConfig2(DesktopLauncher.settings(
				new String[] { "server=http://127.0.0.1:" + StartScenesTest.httpPort + "/" })));
		game.create();
		// A window size is given before the first frame so the scenes lay out; until() then waits
		// for the first main menu.
		game.resize(1138, 640);
		until(MainMenuScene.class);
	}

	@AfterClass
	public static void stop() {
		// The executor is read before game.dispose() so that it can still be shut down afterwards;
		// shutdownNow() interrupts tasks that are still running.
		java.util.concurrent.ExecutorService background = GameContext.backgroundExecutor;
		game.dispose();
		background.shutdownNow();
		StartScenesTest.tearDown();
		StartScenesTest.tmp.delete();
	}

	/** Each test starts on a new main menu, in English. */
	@Before
	public void toMainMenu() {
		// Reloading the language is relied on to rebuild the scenes and end on the main menu;
		// otherwise a new MainMenuScene replaces whatever is on top.
		if (GameContext.profile.language != Localization.Language.English) {
			GameFlowUtils.setLanguage(Localization.Language.English);
			GameFlowUtils.reloadLanguage();
		} else {
			GameContext.sceneManager.gotoScene(new MainMenuScene());
		}
		// Five frames let the scene change take effect, so until() cannot accept the main menu
		// that was on top before the switch.
		frames(5);
		until(MainMenuScene.class);
	}

	// ---------------------------------------------------------------------------------------
	// Playing: frames, scenes, taps, typing, toasts
	// ---------------------------------------------------------------------------------------

	private static void frames(int n) {
		for (int i = 0; i < n; i++) {
			try {
				// Each step gets a new empty map.
				StartScenesTest.step(game, new HashMap<Class<?>, Integer>());
			} catch (InterruptedException e) {
				// Wrapped so that the helpers need no throws clause.
				throw new RuntimeException(e);
			}
			// The top UI is scanned after every single step, so a toast that appears and fades
			// between two waits is still recorded.
			if (GameContext.topUi != null) collectAll(GameContext.topUi.getRoot(), new ArrayList<Actor>()).forEach(a -> {
				if (a instanceof Label) toasts.add(((Label) a).getText().toString());
			});
		}
	}

	private static JScene top() {
		return GameContext.sceneManager.getTopMostScene();
	}

	@SuppressWarnings("unchecked")
	private static <T> T until(Class<T> type) {
		// Gives up after 3000 frames, and the assertion then names the scene that is on top; after
		// a match, 20 more frames let the new scene lay out before it is returned.
		for (int i = 0; i < 3000 && !type.isInstance(top()); i++) {
			frames(1);
		}
		assertTrue("waited for " + type.getSimpleName() + ", on " + top(), type.isInstance(top()));
		frames(20);
		return (T) top();
	}

	private static void toast(String text) {
		// Waits up to 3000 frames for the exact text, then empties the whole set so that the next
		// wait needs a new sighting.
		for (int i = 0; i < 3000 && !toasts.contains(text); i++) {
			frames(1);
		}
		assertTrue("no toast \"" + text + "\" among " + toasts, toasts.contains(text));
		toasts.clear();
	}

	private static ArrayList<Actor> collectAll(Actor a, ArrayList<Actor> out) {
		// An invisible actor is skipped together with its whole subtree; the rest is visited depth
		// first with parents before children, so the list follows child order, which type() counts
		// on.
		if (a.isVisible()) {
			out.add(a);
			if (a instanceof Group) for (Actor c : ((Group) a).getChildren()) collectAll(c, out);
		}
		return out;
	}

	private static ArrayList<Actor> shown() {
		// Works only when a StageScene is on top; any other scene fails the cast.
		return collectAll(((StageScene) top()).stage.getRoot(), new ArrayList<Actor>());
	}

	private static String text(Actor a) {
		// Returns the first Label text found depth first, or null when the actor holds no Label.
		if (a instanceof Label) return ((Label) a).getText().toString();
		if (a instanceof Group) for (Actor c : ((Group) a).getChildren()) {
			String s = text(c);
			if (s != null) return s;
		}
		return null;
	}

	/** Taps the middle of the actor, on the innermost of its own actors there, as a touch lands. */
	private static void tap(Actor actor) {
		// hit() in the actor's own coordinates, with touchability respected, picks the deepest
		// touchable actor at the centre; if nothing touchable is there, the touch goes to the
		// actor itself.
		Actor a = actor.hit(actor.getWidth() / 2, actor.getHeight() / 2, true);
		a = a != null ? a : actor;
		// The touch position is the same centre converted to stage coordinates, and five frames
		// let the scene react.
		HeadlessGame.touch(a, actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		frames(5);
	}

	/** Taps the button that shows the text. */
	private static void tap(String text) {
		for (Actor a : shown()) {
			// The first visible, touch-enabled Button whose first Label text matches exactly is
			// tapped, so a disabled or hidden button with that text is passed over.
			if (a instanceof Button && a.getTouchable() == Touchable.enabled && text.equals(text(a))) {
				tap(a);
				return;
			}
		}
		throw new AssertionError("no button \"" + text + "\" on " + top());
	}

	/** Types into the n-th text field on show. */
	private static void type(int n, String text) {
		for (Actor a : shown()) {
			// n counts down over the fields in visit order: n = 0 takes the first field and n = 2
			// the third.
			if (a instanceof TextField && n-- == 0) {
				((TextField) a).setText(text);
				return;
			}
		}
		throw new AssertionError("no text field on " + top());
	}

	private static Actor held(Object scene, String field) throws Exception {
		// getDeclaredField only sees fields declared on the object's exact class, not inherited
		// ones, and throws NoSuchFieldException otherwise.
		Field f = scene.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return (Actor) f.get(scene);
	}

	/** The main menu's bottom row: 0 about, 1 like, 2 rate, 3 setting. */
	private static Actor menuRow(int i) throws Exception {
		Table root = (Table) held(top(), "rootTable");
		// The last child of rootTable is taken as the bottom row, and i picks a button inside it.
		return ((Group) root.getChildren().peek()).getChildren().get(i);
	}

	private static JsonValue storedAccount(String name) throws Exception {
		// The file is read again on each call so that the latest write is seen; accounts are keyed
		// by lower-cased name, and a missing name gives null.
		JsonValue store = new JsonReader().parse(new java.io.FileReader(new File(StartScenesTest.dir, "store.json")));
		return store.get("accounts").get(name.toLowerCase());
	}

	/** Logs out through the account settings when logged in. */
	private static void logOut() throws Exception {
		// Does nothing when already logged out; the first "Log Out" opens the confirmation scene
		// and the second confirms it.
		if (LoginUtils.isLoggedIn()) {
			tap(held(top(), "loginButton"));
			until(AccountSettingsScene.class);
			tap("Log Out");
			until(LogOutScene.class);
			tap("Log Out");
			toast(GameContext.t.log_out_success);
			until(MainMenuScene.class);
		}
	}

	/** Registers a new account through the login scene, logged out first. */
	private static String newAccount() throws Exception {
		logOut();
		// Pre-increment, so the first name is player1.
		String name = "player" + (++accounts);
		tap(held(top(), "loginButton"));
		until(LoginRegisterScene.class);
		// The three fields are the name, the password and the repeated password.
		type(0, name);
		type(1, "Xq7pLm29vz");
		type(2, "Xq7pLm29vz");
		tap("Register");
		toast(GameContext.t.sign_in_successful);
		until(MainMenuScene.class);
		return name;
	}

	// ---------------------------------------------------------------------------------------
	// The main menu
	// ---------------------------------------------------------------------------------------

	@Test
	public void playTakesANewPlayerToHeroSelect() throws Exception {
		Table root = (Table) held(top(), "rootTable");
		// Cell 1 of rootTable holds the play button; a profile without progress is expected to
		// reach hero selection.
		tap(root.getCells().get(1).getActor());
		until(HeroSelectScene.class);
	}

	@Test
	public void aboutShowsTheCreditsAndBackCloses() throws Exception {
		tap(menuRow(0));
		AboutScene about = until(AboutScene.class);
		Table credits = (Table) ((com.badlogic.gdx.scenes.scene2d.ui.ScrollPane) held(about, "scrollPane")).getActor();
		// The logo, then each credits picture.
		assertEquals(GameContext.r.abouts.length + 1, credits.getChildren().size);
		// Leaves the credits through the back key rather than a button.
		GameContext.sceneManager.simulateBackPress();
		until(MainMenuScene.class);
	}

	@Test
	public void likeGivesItsGemsOnce() throws Exception {
		// The flag is cleared so that the first tap pays out; the second tap, 30 frames later,
		// must leave the main menu on top, since no message may open again.
		GameContext.profile.likedFacebook = false;
		int gems = GameContext.profile.gems.get();
		tap(menuRow(1));
		until(MessageScene.class);
		tap(GameContext.t.ok);
		until(MainMenuScene.class);
		// The reward amount is read from runSpecific rather than written here.
		assertEquals(gems + GameContext.runSpecific.gemsLikeFacebook.get(), GameContext.profile.gems.get());
		tap(menuRow(1));
		frames(30);
		assertTrue(String.valueOf(top()), top() instanceof MainMenuScene);
	}

	@Test
	public void rateVotesAndTheRateBoardRecordsAReview() throws Exception {
		// The flag is cleared so that the rate prompt is shown again.
		GameContext.profile.voted = false;
		tap(menuRow(2));
		until(MessageScene.class);
		tap(GameContext.t.ok);
		until(MainMenuScene.class);
		assertTrue(GameContext.profile.voted);

		// Home shows the rating board once the level the data names is won; the review button
		// records the review.
		GameContext.config.hasReviewed = GameContext.profile.hasReviewed = false;
		// The level named by showRatingAfterLevel is marked won, so entering Home brings up the
		// rating board on top.
		GameContext.profile.getCampaignUserData(GameContext.dynamicIndex.showRatingAfterLevel).win = true;
		GameContext.sceneManager.gotoScene(new HomeScene());
		RateScene rate = until(RateScene.class);
		Field buttons = RateScene.class.getDeclaredField("buttons");
		buttons.setAccessible(true);
		// Index 3 of the star buttons is the fourth star; the review button is taken as the third
		// child of the star row's parent.
		Button fourth = ((Button[]) buttons.get(rate))[3];
		Button review = (Button) fourth.getParent().getParent().getChildren().get(2);
		if (review.isDisabled()) {
			// The board that starts with empty stars takes a star first.
			tap(fourth);
			assertFalse(review.isDisabled());
		}
		tap(review);
		until(HomeScene.class);
		assertTrue(GameContext.config.hasReviewed);
	}

	@Test
	public void settingSlidesOutTheTogglesWhichSwitchSoundMusicAndNotifications() throws Exception {
		// The toggles wait behind the setting button until it slides them up.
		Actor sound = held(top(), "soundToggle");
		// Y before the slide; 60 frames give the animation time to move the toggle more than 50
		// units up.
		float y = sound.getY();
		tap(menuRow(3));
		frames(60);
		assertTrue(sound.getY() > y + 50);
		// Starting values are captured so the check holds whichever way each toggle was set, since
		// each tap flips its setting.
		boolean soundOn = GameContext.config.enableSound, musicOn = GameContext.config.enableMusic,
				notificationsOn = GameContext.config.enableNotification;
		tap(sound);
		tap(held(top(), "musicToggle"));
		tap(held(top(), "notificationToggle"));
		assertEquals(!soundOn, GameContext.config.enableSound);
		assertEquals(!musicOn, GameContext.config.enableMusic);
		assertEquals(!notificationsOn, GameContext.config.enableNotification);
	}

	@Test
	public void aLanguageChosenChangesTheTexts() throws Exception {
		// Logged out, the login button opens the register page instead of the account settings.
		logOut();
		String english = GameContext.t.username_invalid;
		Table root = (Table) held(top(), "rootTable");
		Group stageRoot = root.getParent();
		// The language button is the stage-root child placed just before rootTable.
		tap(stageRoot.getChildren().get(stageRoot.getChildren().indexOf(root, true) - 1));
		until(LanguageSelectScene.class);
		for (Actor a : shown()) {
			if (a instanceof Label && "Deutsch".equals(text(a))) {
				// Taps the first child of the row whose label reads "Deutsch".
				tap(((Table) a.getParent()).getChildren().first());
				break;
			}
		}
		until(MainMenuScene.class);
		assertEquals(Localization.Language.German, GameContext.profile.language);
		tap(held(top(), "loginButton"));
		until(LoginRegisterScene.class);
		// An empty name triggers the register page's own validation message.
		type(0, "");
		type(1, "Xq7pLm29vz");
		type(2, "Xq7pLm29vz");
		tap("Registrieren");
		// The register page's own check speaks German now.
		toast(GameContext.t.username_invalid);
		// The English text captured before the switch must differ from the German one.
		assertNotEquals(english, GameContext.t.username_invalid);
	}

	@Test
	public void backFromHomeGoesToTheMainMenu() throws Exception {
		// Home's first visit shows its tutorial, which holds the back key; a later visit does not.
		GameContext.sceneManager.gotoScene(new HomeScene());
		until(HomeScene.class);
		// Five frames before until() keep it from accepting the HomeScene already on top.
		GameContext.sceneManager.gotoScene(new HomeScene());
		frames(5);
		until(HomeScene.class);
		GameContext.sceneManager.simulateBackPress();
		until(MainMenuScene.class);
	}

	// ---------------------------------------------------------------------------------------
	// The account
	// ---------------------------------------------------------------------------------------

	@Test
	public void registerAndLogInTellWhatIsWrongWithTheirOwnMessages() throws Exception {
		// The account is created and then logged out, so its name is taken for the register checks
		// below.
		String taken = newAccount();
		logOut();

		tap(held(top(), "loginButton"));
		until(LoginRegisterScene.class);
		type(0, "");
		type(1, "Xq7pLm29vz");
		type(2, "Xq7pLm29vz");
		tap("Register");
		toast(GameContext.t.username_invalid);
		// A two-letter name is also refused with the same message.
		type(0, "ab");
		tap("Register");
		toast(GameContext.t.username_invalid);
		type(0, "newcomer");
		// A six-digit password gets the password message instead.
		type(1, "123456");
		type(2, "123456");
		tap("Register");
		toast(GameContext.t.password_is_not_safe);
		type(0, taken);
		type(1, "Xq7pLm29vz");
		type(2, "Xq7pLm29vz");
		tap("Register");
		toast(GameContext.t.username_already_exist);

		// Switches the page to its login form; 30 frames let it rebuild before typing, where field
		// 0 is the name and field 1 the password.
		tap("Log In");
		frames(30);
		type(0, taken);
		type(1, "wrong-password");
		tap("Log In");
		toast(GameContext.t.invalid_username_password);
		type(1, "Xq7pLm29vz");
		tap("Log In");
		toast(GameContext.t.log_in_successful);
		until(MainMenuScene.class);
		// The logged-in profile must carry the user id the store gave that account.
		assertEquals(storedAccount(taken).getInt("user_id"), GameContext.profile.getUserId());
	}

	@Test
	public void aChangedPasswordLogsInAndTheOldOneNoMore() throws Exception {
		String name = newAccount();
		tap(held(top(), "loginButton"));
		until(AccountSettingsScene.class);
		tap(GameContext.t.change_password);
		until(ChangePasswordScene.class);
		// The wrong current password comes first, so both the refusal and the success toasts are
		// checked.
		type(0, "not-the-password");
		type(1, "Newpass77");
		type(2, "Newpass77");
		tap(GameContext.t.ok);
		toast("Current password is incorrect");
		type(0, "Xq7pLm29vz");
		tap(GameContext.t.ok);
		toast("Password changed successfully.");
		assertEquals("Newpass77", storedAccount(name).getString("password"));
		// Both passwords are checked straight against the server: the old one must answer with
		// error code 10, the new one with 0.
		assertEquals(10, (int) ServerRequests.fromJson(UserLogInResultHttp.class, logIn(name, "Xq7pLm29vz")).errorcode);
		assertEquals(0, (int) ServerRequests.fromJson(UserLogInResultHttp.class, logIn(name, "Newpass77")).errorcode);
	}

	private static String logIn(String name, String password) {
		// The one-element array lets the callback, run on codeExecutor, hand the response back;
		// frames keep stepping while waiting, and null is returned after 3000 frames without an
		// answer.
		final String[] answer = new String[1];
		ServerRequests.logIn2(name, password, new com.talvovex.jarvis.http.ResponseCallback(GameContext.codeExecutor) {
			@Override
			protected void run() {
				answer[0] = response;
			}
		});
		for (int i = 0; i < 3000 && answer[0] == null; i++) {
			frames(1);
		}
		return answer[0];
	}

	@Test
	public void logOutEndsTheSessionAndLeavesANewPlayer() throws Exception {
		String name = newAccount();
		tap(held(top(), "loginButton"));
		until(AccountSettingsScene.class);
		tap("Log Out");
		until(LogOutScene.class);
		tap("Log Out");
		toast(GameContext.t.log_out_success);
		until(MainMenuScene.class);
		assertFalse(LoginUtils.isLoggedIn());
		// The session counts as ended when the key is absent or holds JSON null.
		assertTrue(storedAccount(name).get("session") == null || storedAccount(name).get("session").isNull());
	}

	@Test
	public void deleteAccountAsksForTheWordThenRemovesTheAccount() throws Exception {
		String name = newAccount();
		tap(held(top(), "loginButton"));
		until(AccountSettingsScene.class);
		tap("Delete game account");
		until(DeleteAccountScene.class);
		// The lower-case word is refused; only "Delete" as typed here removes the account.
		type(0, "delete");
		tap("Delete my game account");
		toast("Please type Delete to confirm account deletion.");
		type(0, "Delete");
		tap("Delete my game account");
		toast("Your account is deleted");
		until(MainMenuScene.class);
		assertFalse(LoginUtils.isLoggedIn());
		// A deleted account has no entry left in the store.
		assertNull(storedAccount(name));
	}

	@Test
	public void forgotPasswordShowsHowToReachSupport() throws Exception {
		logOut();
		tap(held(top(), "loginButton"));
		until(LoginRegisterScene.class);
		tap("Log In");
		frames(30);
		tap(GameContext.t.forgotpass);
		until(ContactSupportDialog.class);
		ArrayList<String> texts = new ArrayList<String>();
		for (Actor a : shown()) texts.add(text(a));
		// texts holds null for actors without a Label, which contains() handles.
		assertTrue(texts.toString(), texts.contains(GameContext.t.forgotpass_des));
		assertTrue(texts.toString(), texts.contains(GameContext.t.contact_support_email));
	}

	@Test
	public void scamWarningShowsARegisteredSpanishPlayerPastLevel10() throws Exception {
		newAccount();
		// A won cl010, a last-shown time of 0 and a switch to Spanish bring up the warning once
		// the language reloads.
		GameContext.profile.getCampaignUserData("cl010").win = true;
		GameContext.profile.lastTimeShowScamWarning = 0;
		GameFlowUtils.setLanguage(Localization.Language.Spanish);
		GameFlowUtils.reloadLanguage();
		until(ScamWarningScene.class);
		tap("OK");
		until(MainMenuScene.class);
	}

	// ---------------------------------------------------------------------------------------
	// Guides, suggestions, sharing and the game server
	// ---------------------------------------------------------------------------------------

	@Test
	public void theBattlePauseOpensTheKeyboardOrControllerGuide() throws Exception {
		DynamicIndex.CampaignLevel level = GameContext.dynamicIndex.getCampaignLevel("cl001");
		// Pushed over the main menu with an empty mission list; the "Keyboard" button opens the
		// keyboard guide.
		GameContext.sceneManager.pushScene(new CampaignPauseScene(level.lid, level.details(), new ArrayList<MissionProgress>()));
		until(CampaignPauseScene.class);
		tap("Keyboard");
		until(ControllerGuideScene2.class);
		GameContext.sceneManager.simulateBackPress();
		until(CampaignPauseScene.class);
		// With the controller flag set, a new pause scene offers the controller guide; the finally
		// block restores the flag so later tests see the usual value.
		C.DEV_HAS_CONTROLLER = true;
		try {
			GameContext.sceneManager.pushScene(new CampaignPauseScene(level.lid, level.details(), new ArrayList<MissionProgress>()));
			// Five frames, because a CampaignPauseScene is already on top before the new one
			// arrives.
			frames(5);
			until(CampaignPauseScene.class);
			tap(GameContext.t.controller_guide);
			until(ControllerGuideScene.class);
		} finally {
			C.DEV_HAS_CONTROLLER = false;
		}
	}

	@Test
	public void aSuggestionToUpgradeAUnitOpensTheDataManager() throws Exception {
		// What the lost board's Suggest button opens for the first level: the hero and the
		// spearman to upgrade.
		GameContext.sceneManager.pushScene(new SuggestScene("cl001"));
		until(SuggestScene.class);
		ArrayList<Actor> upgrades = new ArrayList<Actor>();
		for (Actor a : shown()) {
			// Each label reading "upgrade to level 2" marks a row, and the second child of its
			// table is taken as that row's button.
			if (a instanceof Label && text(a).equals(GameContext.t.upgrade_to_level_btmp(2).toString())) {
				upgrades.add(((Table) a.getParent()).getChildren().get(1));
			}
		}
		assertEquals(texts().toString(), 2, upgrades.size());
		// Taps the second of the two upgrade buttons.
		tap(upgrades.get(1));
		until(DataManagerScene.class);
	}

	@Test
	public void aCapturedWinIsOfferedForSharing() throws Exception {
		// A battle's capture, saved where EntityCommandSystem saves it; a won battle's result
		// offers it.
		Pixmap capture = new Pixmap(64, 36, Pixmap.Format.RGBA8888);
		// A blank 64 by 36 picture is written as ehw/1.png, and only the name 1.png is handed to
		// the game state.
		PixmapIO.writePNG(com.badlogic.gdx.Gdx.files.getFileHandle("ehw/1.png", C.CAPTURE_SCREEN_FILE_TYPE), capture);
		capture.dispose();
		GameContext.gameState.lastScreenCaptureFileName = "1.png";
		assertTrue(GameFlowUtils.processShareLastScreenCapture(GameContext.t.share_winning,
				GameContext.t.share_winning_description, 0, 0, null));
		until(ScreenCaptureShareScene.class);
		// Sharing must start and then clear the capture name.
		assertNull(GameContext.gameState.lastScreenCaptureFileName);
	}

	/** From a notification's payload as the launcher hands it on, to the stand-in's game server. */
	private static void toBattleArena() throws Exception {
		// The payload "server_boss" opens the server list; its Connect entry can arrive later, so
		// up to 3000 frames are stepped until it shows.
		game.processPayload("server_boss");
		until(GameServerListScene.class);
		for (int i = 0; i < 3000 && !texts().contains(GameContext.t.connect); i++) {
			frames(1);
		}
		tap(GameContext.t.connect);
		until(BattleArenaScene.class);
	}

	private static ArrayList<String> texts() {
		ArrayList<String> texts = new ArrayList<String>();
		// Entries are null for actors without a Label.
		for (Actor a : shown()) texts.add(text(a));
		return texts;
	}

	@Test
	public void theGameServerListConnectsToTheStandInsGameServer() throws Exception {
		newAccount();
		toBattleArena();
		assertTrue(GameContext.gameClient.isConnected());
	}

	@Test
	public void anInviteIsAnsweredNo() throws Exception {
		newAccount();
		toBattleArena();
		// A second player, on the game server through the client's own class, invites this one.
		GameServerClient other = new GameServerClient();
		final ArrayList<Object> heard = new ArrayList<Object>();
		other.addListener(new com.esotericsoftware.kryonet.Listener() {
			@Override
			public void received(com.esotericsoftware.kryonet.Connection c, Object o) {
				heard.add(o);
			}
		});
		try {
			// Connects with a 5000 ms timeout to the same TCP and UDP ports the game's own client
			// uses.
			other.connect(5000, "127.0.0.1", GameContext.gameClient.getRemoteAddressTCP().getPort(),
					GameContext.gameClient.getRemoteAddressUDP().getPort());
			// Joining free battle and asking for the list makes the server report its players;
			// both this client and the game are pumped until this profile's entry arrives.
			other.sendTCP(new FastNCmd(FastNCmd.JOIN_FREE_BATTLE));
			other.sendTCP(new RequestFreeBattleListNCmd());
			PlayerInfoSimpleNCmd me = null;
			for (int i = 0; i < 3000 && me == null; i++) {
				other.update();
				frames(1);
				// A copy is iterated because the listener appends to heard.
				for (Object o : new ArrayList<Object>(heard)) {
					if (o instanceof PlayerInfoSimpleNCmd && ((PlayerInfoSimpleNCmd) o).userId == GameContext.profile.getUserId()) {
						me = (PlayerInfoSimpleNCmd) o;
					}
				}
			}
			assertNotNull(heard.toString(), me);
			InviteNCmd invite = new InviteNCmd();
			invite.toConnectionId = me.connectionId;
			invite.toUserId = me.userId;
			invite.fromUserId = 999;
			invite.fromUserName = "challenger";
			invite.fromHero = GameContext.profile.hero;
			invite.fromHeroLevel = 1;
			other.sendTCP(invite);
			// Reads the notice's last invite button by reflection and waits until the invite has
			// produced one.
			Field notice = GameContext.topUi.notice.getClass().getDeclaredField("lastInviteButton");
			notice.setAccessible(true);
			for (int i = 0; i < 3000 && notice.get(GameContext.topUi.notice) == null; i++) {
				other.update();
				frames(1);
			}
			tap((Actor) notice.get(GameContext.topUi.notice));
			until(InviteAnswerScene.class);
			assertTrue(texts().toString(), texts().contains("challenger"));
			// Answering No must send the inviter a FastNCmd with CANCEL_INVITATION.
			tap(GameContext.t.no);
			boolean refused = false;
			for (int i = 0; i < 3000 && !refused; i++) {
				other.update();
				frames(1);
				for (Object o : new ArrayList<Object>(heard)) {
					refused |= o instanceof FastNCmd && ((FastNCmd) o).code == FastNCmd.CANCEL_INVITATION;
				}
			}
			assertTrue(heard.toString(), refused);
		} finally {
			// The second client is disposed even when an assertion fails.
			other.dispose();
		}
	}
}
