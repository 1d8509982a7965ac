/*
 * Keeps a card-game profile's collection, deck, gold and gems in step and grants rewards into it.
 * Methods that change the profile call makeHashAll afterwards, and the deck and collection getters
 * call checkHashAll before they return the live lists. An empty deck is seeded through
 * addInitialCards, which goes through addCard and setDeck. Rewarded gacha packs are either opened
 * at once or queued in PendingRewardsPackForShowing for showPendingRewardsPack to open later.
 */
package com.talvovex.slark.features.cardgame.utils;

import com.badlogic.gdx.math.MathUtils;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.data.GachaConfig;
import com.talvovex.slark.features.cardgame.data.Reward;
import com.talvovex.slark.features.cardgame.data.models.ActionType;
import com.talvovex.slark.features.cardgame.data.models.CardGameUserdata;
import com.talvovex.slark.features.cardgame.data.models.GachaResult;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class CardGameProfileUtils {
	
	/**
	 * Creates the deck list if it is null and seeds the starter cards when the deck is empty. It
	 * returns the profile's own list, so callers that edit it change the profile directly.
	 */
	public static ArrayList<String> GetDeck(CardGameUserdata profile) {
		if (profile.Decks == null) {
			profile.Decks = new ArrayList<String>();
		}
		// addInitialCards returns early when the collection already has cards, so an emptied deck
		// stays empty for a profile that owns cards.
		if (profile.Decks.isEmpty()) {
			addInitialCards(profile);
		}
		profile.checkHashAll();
		return profile.Decks;
	}
	
	public static ArrayList<String> GetCollection(CardGameUserdata profile) {
		if (profile.Collections == null) {
			profile.Collections = new ArrayList<String>();
		}
		profile.checkHashAll();
		return profile.Collections;
	}
	
	/**
	 * Delegates with logging on, so each call through here counts as a ModifyDeck mission action.
	 */
	public static boolean setDeck(CardGameUserdata profile,
								  ArrayList<String> deck) {
		return setDeck(profile, deck, true);
	}

    public static boolean setDeck(CardGameUserdata profile,
                                  ArrayList<String> deck, boolean logAction) {
        // A deck under 6 ids is rejected with a toast and the current deck is left unchanged.
        // Longer decks are accepted as they are.
        if (deck.size() < 6) {
            UiUtils.showToast("Need to equip all card slots");
            return false;
        }
        // The deck is replaced inside the existing list, so a list handed out earlier by GetDeck
        // shows the new cards.
        profile.Decks.clear();
        profile.Decks.addAll(deck);
        if (logAction) {
            MissionUtils.LogAction(profile, ActionType.ModifyDeck);
        }
		profile.makeHashAll();
        // Saves at once, unlike addCard and addRewardToProfile, which leave saving to their
        // callers.
        GameContext.profileSaver.save();
        return true;
    }
	
	/**
	 * Returns false for a card that is already owned, so Collections never holds duplicates.
	 * addRewardToProfile uses this result to mark duplicate draws. Only new cards log CollectCard.
	 */
	public static boolean addCard(CardGameUserdata profile, String cardId) {
		if (profile.Collections.contains(cardId)) {
			return false;
		}
		
		profile.Collections.add(cardId);
        MissionUtils.LogAction(profile, ActionType.CollectCard);
		profile.makeHashAll();

		return true;
	}
	
	/**
	 * Runs only for an empty collection. It adds six fixed ids and then equips the same six,
	 * exactly the minimum setDeck accepts. Logging is off, so the starter deck does not count as a
	 * ModifyDeck action.
	 */
	public static void addInitialCards(CardGameUserdata profile) {
		if (!profile.Collections.isEmpty()) {
			return;
		}
		ArrayList<Integer> cardIds = new ArrayList<Integer>(Arrays.asList(1103, 1004, 1012, 1039, 1033, 1024));
        ArrayList<String> cardIdsInStringForm = new ArrayList<String>();
        for (int i = 0; i < cardIds.size(); ++i) {
			String cardId = Integer.toString(cardIds.get(i));
			addCard(profile, cardId);
            cardIdsInStringForm.add(cardId);
		}

        setDeck(profile, cardIdsInStringForm, false);
		profile.makeHashAll();
	}

    /**
     * Opens one scene with every queued result, then clears the queue and saves, so each result is
     * shown once. The stored index is clamped, e.g. a stored 5 with three packs configured opens
     * pack 2.
     */
    public static void showPendingRewardsPack(CardGameData data, CardGameUserdata profile) {
        ArrayList<GachaResult> results = profile.PendingRewardsPackForShowing;
        if (results == null || results.isEmpty()) {
            return;
        }
        int packIndex = profile.PendingRewardsPackIndex;
        packIndex = MathUtils.clamp(packIndex, 0, data.Gacha.GachaPacks.size() - 1);
        GachaConfig.GachaPack pack = data.Gacha.GachaPacks.get(packIndex);
        SceneOpener.OpenGachaOpenPackScene(profile.PendingRewardsPackForShowing, pack, data.IsWc);
        profile.PendingRewardsPackForShowing.clear();
        GameContext.profileSaver.save();
    }

    public static void addRewardToProfile(CardGameData data, CardGameUserdata profile,
                                          Reward reward) {
        addRewardToProfile(data, profile, reward, 1, true);
    }

    public static void addRewardToProfile(CardGameData data, CardGameUserdata profile,
                                          Reward reward, int numOfGacha) {
        addRewardToProfile(data, profile, reward, numOfGacha, true);
    }

    /**
     * Handles each part of the reward on its own, so one reward can grant gold, gems, a fixed
     * card, a beginner pack, a gacha pack and a random card together.
     */
    public static void addRewardToProfile(CardGameData data, CardGameUserdata profile,
                                          Reward reward, int numOfGacha,
                                          boolean instantProcessing) {
        
        if (reward == null) {
            return;
        }
        Log2.info("=================data.isWC:", data.IsWc);
        if (reward.getGold() != 0) {
            profile.AddGold(reward.getGold());
        }

        if (reward.getGem() != 0) {
            profile.AddGems(reward.getGem());
        }
	
	    if (reward.getCardId() != null) {
		    addCard(profile, reward.getCardId());
	    }

        // Beginner packs use indexes above 0 and are always opened straight away, whatever
        // instantProcessing says.
        if (reward.getBeginnerPackIndex() > 0) {
            int packIndex = reward.getBeginnerPackIndex();
            SceneOpener.OpenGachaOpenPackScene(
                    GachaUtils.DoBeginnerGachaPack(data, profile, packIndex),
                    null, data.IsWc);
        }
        
        // A negative index grants no pack unless IsCurrentGachaPack is set. The clamp keeps the
        // index inside the pack list, e.g. 7 with four packs becomes 3.
        if (reward.getPackIndex() >= 0 || reward.IsCurrentGachaPack) {
            int packIndex = reward.getPackIndex();
            packIndex = MathUtils.clamp(packIndex, 0, data.Gacha.GachaPacks.size() - 1);
            GachaConfig.GachaPack pack = null;
            // With IsCurrentGachaPack, the pack comes from GetPack instead of the index. The
            // deferred path still stores the clamped reward index.
            if (reward.IsCurrentGachaPack) {
                pack = GachaUtils.GetPack(data, profile);
            } else {
                pack = data.Gacha.GachaPacks.get(packIndex);
            }
            ArrayList<GachaResult> results = new ArrayList<GachaResult>();
            // The results of numOfGacha draws are merged so that a single scene shows them all. A
            // count of 0 or less gives an empty list.
            for (int i = 0; i < numOfGacha; ++i) {
                results.addAll(GachaUtils.DoGacha(data, profile, pack));
            }
            if (instantProcessing) {
                SceneOpener.OpenGachaOpenPackScene(results, pack, data.IsWc);
            } else {
                // Deferred results build up across rewards, but only the latest pack index is
                // kept, so showPendingRewardsPack opens all of them with that one pack.
                if (profile.PendingRewardsPackForShowing == null) {
                    profile.PendingRewardsPackForShowing = new ArrayList<GachaResult>();
                }
                profile.PendingRewardsPackForShowing.addAll(results);
                profile.PendingRewardsPackIndex = packIndex;
            }
        }

        if (reward.hasRandomCard()) {
            GachaResult result = new GachaResult();
            result.card = reward.getRandomCard();
            // The card is added whether or not it is shown. When instantProcessing is false it is
            // granted without any scene.
            result.isDuplicated = !addCard(profile, result.card);
            if (instantProcessing) {
                SceneOpener.OpenSingleCard(result, data.IsWc);
            }
        }

        // Hashes are redone once at the end after every change. The caller is responsible for
        // saving.
        profile.makeHashAll();
    }

    /**
     * A page with no cards counts as complete.
     */
    public static boolean isCollectionPageComplete(CardGameData config, CardGameUserdata profile, int pageIndex) {
        ArrayList<String> cards = config.CardCollections.get(pageIndex);
        for (int i = 0; i < cards.size(); ++i) {
            if (!isCardCollected(profile, cards.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Linear scan of the claimed page indexes, which are stored as EncryptedInteger.
     */
    public static boolean isCollectionPageRewardClaimed(CardGameUserdata profile, int pageIndex) {
        for (int i = 0; i < profile.CollectionPageRewardClaimed.size(); ++i) {
            if (profile.CollectionPageRewardClaimed.get(i).get() == pageIndex) {
                return true;
            }
        }
        return false;
    }

    public static void DoCollectionPageCompleteReward(CardGameData config, CardGameUserdata profile, int pageIndex) {
        if (!isCollectionPageComplete(config, profile, pageIndex)) {
            // not complete, no reward
            return;
        }

        if (isCollectionPageRewardClaimed(profile, pageIndex)) {
            // reward already received
            return;
        }
        
        // The page is marked claimed before the draw, so a completed page pays out only once. The
        // reward is one draw from the current pack.
        profile.CollectionPageRewardClaimed.add(new EncryptedInteger(pageIndex));
        SceneOpener.OpenGachaOpenPackScene(
                GachaUtils.DoGacha(config, profile),
                GachaUtils.GetPack(config, profile),
                config.IsWc);
        profile.makeHashAll();
    }

    public static boolean isCardCollected(CardGameUserdata profile, String cardId) {
        return profile.Collections.contains(cardId);
    }

    /**
     * Gems are checked first, so when both are short only the gems toast appears. Nothing is
     * deducted unless both amounts are affordable, and nothing is saved here.
     */
    public static boolean ConsumeResources(CardGameUserdata profile, int gold, int gems) {
        profile.checkHashAll();
	    if (gems > profile.Gems.get()) {
		    UiUtils.showToast("Not enough gems");
		    return false;
	    } else if (gold > profile.Gold.get()) {
		    UiUtils.showToast("Not enough gold");
		    return false;
	    }
        profile.AddGold(-gold);
	    profile.AddGems(-gems);
	    return true;
    }

}
