package com.talvovex.slark.features.cardgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.features.cardgame.components.Tutorials;
import com.talvovex.slark.features.cardgame.data.CampaignData;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.data.ChallengeTable;
import com.talvovex.slark.features.cardgame.data.GachaConfig;
import com.talvovex.slark.features.cardgame.data.MissionsConfig;
import com.talvovex.slark.features.cardgame.data.Reward;
import com.talvovex.slark.features.cardgame.data.Shop;
import com.talvovex.slark.features.cardgame.data.models.AttackType;
import com.talvovex.slark.features.cardgame.data.models.CardGameUserdata;
import com.talvovex.slark.features.cardgame.data.models.GachaResult;
import com.talvovex.slark.features.cardgame.utils.CampaignRewards;
import com.talvovex.slark.features.cardgame.utils.ChallengeUtils;
import com.talvovex.slark.features.cardgame.utils.GachaUtils;
import com.talvovex.warcry.desktop.DesktopLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The shipped card game data (both card games) read the way their scenes read it: the home's pack,
 * the tutorial's free packs and battles, the campaign's enemies and milestones, the challenge, the
 * missions and the shop, each naming cards the game has.
 */
public class CardGameDataTest {

	private static DynamicIndex index;

	@BeforeClass
	public static void load() throws Exception {
		GameContext.runSpecific = new GameConfig2(DesktopLauncher.settings(new String[0]));
		DynamicIndex.init();
		index = new DynamicIndex(name -> new FileHandle(new File("assets-src/dynamic-data", name)), "en");
	}

	@Test
	public void cardGameScenesFindTheirData() {
		playsThrough(index.cardGame);
	}

	@Test
	public void cardGameWcScenesFindTheirData() {
		playsThrough(index.cardGameWc);
	}

	private static void hasCards(CardGameData data, Iterable<String> ids) {
		for (String id : ids) {
			assertNotNull("card " + id, data.CardsMap.get(id));
		}
	}

	private static void rewardCards(CardGameData data, Reward reward) {
		if (reward != null && reward.getCardId() != null) {
			hasCards(data, Arrays.asList(reward.getCardId()));
		}
	}

	private static void playsThrough(CardGameData data) {
		CardGameUserdata user = new CardGameUserdata();
		// Home (GachaScene, MainMenuScene): a new player's pack, then the tutorial's two free packs.
		GachaConfig.GachaPack pack = GachaUtils.GetPack(data, user);
		assertNotNull(pack);
		hasCards(data, pack.CommonPool);
		for (int i = 0; i < 2; i++) {
			for (GachaResult r : GachaUtils.DoBeginnerGachaPack(data, user, i)) {
				hasCards(data, Arrays.asList(r.card));
			}
		}
		// The first tutorial battle makes its deck the player's, which deck management takes only from cards owned.
		assertTrue(user.Collections.containsAll(Arrays.asList(data.Tutorial.battle_1_player_deck)));
		ArrayList<GachaResult> bought = GachaUtils.DoGacha(data, user);
		assertEquals(3, bought.size());
		for (GachaResult r : bought) {
			hasCards(data, Arrays.asList(r.card));
		}
		// The starter deck and the tutorial battles.
		hasCards(data, Tutorials.BATTLE_TUT_1_PLAYER_DECK);
		hasCards(data, Tutorials.BATTLE_TUT_1_ENEMY_DECK);
		hasCards(data, Tutorials.BATTLE_TUT_2_PLAYER_DECK);
		hasCards(data, Arrays.asList(data.Tutorial.battle_1_player_deck));
		hasCards(data, Arrays.asList(data.Tutorial.battle_1_enemy_deck));
		assertEquals(AttackType.Melee, data.CardsMap.get(data.Tutorial.tutorial_attack_card).Attack);
		assertEquals(AttackType.Range, data.CardsMap.get(data.Tutorial.tutorial_range_card).Attack);
		// The battle guides point at cards of the first hand: the deck's first three, the battle drawing in order.
		assertTrue(Arrays.asList(data.Tutorial.battle_1_player_deck).subList(0, 3).contains(data.Tutorial.tutorial_attack_card));
		assertTrue(Arrays.asList(data.Tutorial.battle_1_player_deck).subList(0, 3).contains(data.Tutorial.tutorial_range_card));
		assertTrue(Arrays.asList(data.Tutorial.battle_2_player_deck).contains(data.Tutorial.tutorial_info_card));
		for (AttackType t : AttackType.values()) {
			assertNotNull(data.Tutorial.attack_infos.get(t.name()));
		}
		// Campaign: six enemies a battle, milestones of rising trophies, a challenge one unlocks.
		ArrayList<String> enemies = CampaignRewards.GenerateEnemyDecks(data.Campaign, user.Campaign);
		assertEquals(6, enemies.size());
		hasCards(data, enemies);
		int trophy = 0;
		for (CampaignData.CampaignMilestone m : data.Campaign.Milestones) {
			assertTrue(m.Trophy.get() > trophy);
			trophy = m.Trophy.get();
			rewardCards(data, m.Reward);
			if (m.IsChallenge) {
				assertEquals(6, ChallengeUtils.GenerateEnemyDecks(data.Challenge, m.ChallengeId, 0).size());
			}
		}
		for (ChallengeTable.ChallengeEntry c : data.Challenge.List) {
			for (int round = 0; round < c.Rounds.size(); round++) {
				hasCards(data, ChallengeUtils.GenerateEnemyDecks(data.Challenge, c.Id, round));
				rewardCards(data, c.Rounds.get(round).Reward);
			}
		}
		// Missions and shop.
		for (MissionsConfig missions : Arrays.asList(data.BeginnerMissions, data.DailyMissions)) {
			assertTrue(missions.list.size() > 0);
			for (MissionsConfig.Mission m : missions.list) {
				assertNotNull(m.Type);
				rewardCards(data, m.Reward);
			}
		}
		for (Shop.ShopGroup g : data.Shop.Groups) {
			for (Shop.ShopItem item : g.ShopItems) {
				assertTrue(item.Lid, item.Cash != null || item.Price != null || item.IsRewardAds);
				rewardCards(data, item.Reward);
			}
		}
	}
}
