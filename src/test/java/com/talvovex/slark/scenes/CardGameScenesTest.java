/*
 * Drives the card game scenes headlessly from home, with the tutorials already marked as done.
 * Each scene test starts at a fresh HomeScene, then taps private buttons read by reflection,
 * waiting with until for each next scene. playBattle steps frames and lets the battle scene's own
 * AI take the player's turns. The test then compares trophies before and after. ownedCard finds an
 * owned card by walking the stage's actor tree. HeadlessGame.start must run before any test and
 * HeadlessGame.stop after all of them.
 */
package com.talvovex.slark.scenes;

import static com.talvovex.slark.scenes.HeadlessGame.frames;
import static com.talvovex.slark.scenes.HeadlessGame.tap;
import static com.talvovex.slark.scenes.HeadlessGame.top;
import static com.talvovex.slark.scenes.HeadlessGame.until;

import static com.talvovex.slark.scenes.minigames.MinigameTestKit.call;
import static com.talvovex.slark.scenes.minigames.MinigameTestKit.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.talvovex.jarvis.scenes.JScene;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.CardGrid;
import com.talvovex.slark.features.cardgame.components.EffectActorPool;
import com.talvovex.slark.features.cardgame.components.logics.BattleEngine;
import com.talvovex.slark.features.cardgame.data.models.CardGameUserdata;
import com.talvovex.slark.features.cardgame.scenes.BattleScene;
import com.talvovex.slark.features.cardgame.scenes.CampaignResultScene;
import com.talvovex.slark.features.cardgame.scenes.CampaignScene;
import com.talvovex.slark.features.cardgame.scenes.DeckSelectScene;
import com.talvovex.slark.features.cardgame.utils.CardGameProfileUtils;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The card games from home, headless as StartScenesTest runs the game against the stand-in server,
 * past their tutorials: a campaign battle played to its result, and the card game wc's collection.
 */
public class CardGameScenesTest {

	@BeforeClass
	public static void start() throws Exception {
		HeadlessGame.start();
		// Both the regular and the wc card game profiles are prepared, so either menu opens
		// straight into play rather than a tutorial.
		for (CardGameUserdata u : new CardGameUserdata[] { GameContext.profile.cardGameUserdata, GameContext.profile.cardGameWCUserdata }) {
			u.shouldPlayTutorialChecked = true;
			u.shouldPlayTutorial = false;
			// A new player's starter cards and deck.
			CardGameProfileUtils.GetDeck(u);
		}
	}

	@AfterClass
	public static void stop() {
		HeadlessGame.stop();
	}

	/**
	 * Reads the named private actor from the scene through reflection and taps it, so tests can
	 * press buttons that the scenes do not expose.
	 */
	private static void tapField(Object scene, String field) throws Exception {
		Actor a = get(scene, field);
		tap(a);
	}

	/**
	 * Replacing the current scene with a new HomeScene gives every test the same starting point,
	 * whatever scene the previous test ended on.
	 */
	private static HomeScene home() {
		GameContext.sceneManager.gotoScene(new HomeScene());
		return until(HomeScene.class);
	}

	@Test
	public void aCampaignBattleFromHomeIsPlayedToItsResult() throws Exception {
		tapField(home(), "cardGameButton");
		tapField(until(com.talvovex.slark.features.cardgame.scenes.CardGameScene.class), "campaignButton");
		tapField(until(CampaignScene.class), "fightButton");
		tapField(until(DeckSelectScene.class), "playButton");
		// The count is read after the deck is picked but before the battle. The expected value is
		// this count plus TrophyWinEachGame on a win, or the same count on a loss. For example, 10
		// trophies with a win value of 3 expect 13 after a win and 10 after a loss.
		int trophies = GameContext.profile.cardGameUserdata.Campaign.GetTrophy();
		boolean won = playBattle(until(BattleScene.class));
		until(CampaignResultScene.class);
		assertEquals(trophies + (won ? GameContext.dynamicIndex.cardGame.Campaign.TrophyWinEachGame.get() : 0),
				GameContext.profile.cardGameUserdata.Campaign.GetTrophy());
	}

	@Test
	public void cardGameWcsCampaignBattleFromHomeIsPlayedToItsResult() throws Exception {
		tapField(home(), "cardGameWcButton");
		tapField(until(com.talvovex.slark.features.cardgame.sceneswc.CardGameWcScene.class), "campaignButton");
		tapField(until(com.talvovex.slark.features.cardgame.sceneswc.CampaignScene.class), "fightButton");
		tapField(until(com.talvovex.slark.features.cardgame.sceneswc.CardGameDeckScene.class), "playButton");
		int trophies = GameContext.profile.cardGameWCUserdata.Campaign.GetTrophy();
		boolean won = playBattle(until(com.talvovex.slark.features.cardgame.sceneswc.ResultBattleScene.class));
		until(com.talvovex.slark.features.cardgame.sceneswc.RewardScene.class);
		assertEquals(trophies + (won ? GameContext.dynamicIndex.cardGameWc.Campaign.TrophyWinEachGame.get() : 0),
				GameContext.profile.cardGameWCUserdata.Campaign.GetTrophy());
	}

	/** Plays the player's turns as the battle scene plays the other side's, to the end; whether the player won. */
	private static boolean playBattle(JScene battle) throws Exception {
		BattleEngine logic = get(battle, "logic");
		Object side = get(get(battle, "sceneParams"), "PlayerSide");
		// The loop is capped at 20000 frames and also stops as soon as the battle scene is no
		// longer on top.
		for (int i = 0; i < 20000 && top() == battle; i++) {
			// The player attacks only when the game is still running, it is the player's turn, no
			// commands are queued and the view is not animating. Without these checks, a second
			// attack could be issued in the middle of a turn.
			if (!logic.IsEndGame() && logic.GetCurrentTurn() == side && logic.Commands.isEmpty()
					&& !(Boolean) get(get(battle, "view"), "IsPlaying")) {
				// The scene's AI routine, given the player's side, plays the player's move.
				call(battle, "doAiAttack", side);
			}
			frames(1);
		}
		// If the battle never ended, this assertion fails instead of the method reporting a loss.
		assertTrue(logic.IsEndGame());
		// The winner is compared to the player's side by reference.
		return logic.GetWinnerSide() == side;
	}

	@Test
	public void cardGameWcsCollectionOpensOnItsFirstPageAndAnOwnedCardsDetail() throws Exception {
		tapField(home(), "cardGameWcButton");
		JScene menu = until(com.talvovex.slark.features.cardgame.sceneswc.CardGameWcScene.class);
		tapField(menu, "collectionButton");
		com.talvovex.slark.features.cardgame.sceneswc.CollectionScene collection = until(
				com.talvovex.slark.features.cardgame.sceneswc.CollectionScene.class);
		// The page's cards show once its card pictures are loaded.
		Actor owned = null;
		// The stage can still be null before the scene is shown, so each frame it is checked
		// before the actor tree is searched.
		for (int i = 0; i < 3000 && (owned = collection.stage == null ? null : ownedCard(collection.stage.getRoot())) == null; i++) {
			frames(1);
		}
		assertNotNull("the first pages show an owned card: " + GameContext.profile.cardGameWCUserdata.Collections + " " + GameContext.dynamicIndex.cardGameWc.CardCollections, owned);
		tap(owned);
		until(com.talvovex.slark.features.cardgame.sceneswc.CardDetailScene.class);
	}

	@Test
	public void aProjectileThatFinishedBeforeItsTimedRemovalIsHandedOutOnlyOnce() {
		// As BattleView plays a projectile: its finished effect takes it off the view, then the
		// timeline removes it again half a second after the hit.
		EffectActorPool pool = new EffectActorPool(new ParticleEffectPool(new ParticleEffect(), 1, 4));
		EffectActorPool.EffectActor projectile = pool.obtain();
		Group view = new Group();
		view.addActor(projectile);
		// The effect gets at most ten steps of 0.1 seconds, one second in all, to finish and take
		// itself off the view.
		for (int i = 0; i < 10 && projectile.hasParent(); i++) {
			view.act(0.1f);
		}
		assertFalse(projectile.hasParent());
		// This second remove matches the timeline's later removal. The two following obtains must
		// return different instances, so the actor cannot have gone back to the pool twice.
		projectile.remove();
		assertNotSame(pool.obtain(), pool.obtain());
	}

	@Test
	public void cardGameWcsBeginnerFinalRewardIsNotTakenBeforeEveryMissionIsClaimed() throws Exception {
		CardGameUserdata u = GameContext.profile.cardGameWCUserdata;
		// Clears every mission claim and the final claim, so all missions count as unclaimed when
		// the board opens.
		u.BeginnerMissionRewardClaimed.set(0);
		u.BeginnerMissionFinalRewardClaimed = false;
		tapField(home(), "cardGameWcButton");
		tapField(until(com.talvovex.slark.features.cardgame.sceneswc.CardGameWcScene.class), "beginnerButton");
		// The final reward's claim button shows disabled while missions are unclaimed; a tap on it takes nothing.
		tapField(until(com.talvovex.slark.features.cardgame.sceneswc.MissionBoardScene.class), "claimButton");
		assertFalse(u.BeginnerMissionFinalRewardClaimed);
	}

	/** The first card view of a collected card. */
	private static Actor ownedCard(Actor a) {
		// The search is depth-first and checks a node before its children. A node matches when its
		// user object is a card slot whose card is collected in the wc profile.
		if (a.getUserObject() instanceof CardGrid.CardSlotData && CardGameProfileUtils.isCardCollected(
				GameContext.profile.cardGameWCUserdata, ((CardGrid.CardSlotData) a.getUserObject()).CardId)) {
			return a;
		}
		// Children are searched in order, and the first match found is returned without looking
		// further.
		if (a instanceof Group) {
			for (Actor c : ((Group) a).getChildren()) {
				Actor found = ownedCard(c);
				if (found != null) return found;
			}
		}
		return null;
	}
}
