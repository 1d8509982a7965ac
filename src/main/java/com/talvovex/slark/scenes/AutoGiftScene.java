/*
 * Shows the auto gifts handed in by the caller, applies each one to the local profile, and reports
 * them as claimed to the server. requireAdditional gathers the resources for each gift's
 * additional and subtract rewards into dynamicBag. create then builds one GiftMessageTable per
 * gift and applies the rewards that table holds. The profile is saved once, after every gift is
 * applied and before the claim request is sent. Every call to create applies the whole array
 * again.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.AutoGiftHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.GiftMessageTable;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.PurchaseFulfillment;
import com.talvovex.slark.utils.ResourceCollector;

public class AutoGiftScene extends BoardScene {

	// --------------------------------------------------------------------------
	private ResourceBag dynamicBag;
	/**
	 * Iterated in requireAdditional and create, and sent whole to claimAutoGiftMultiple.
	 */
	private final AutoGiftHttp[] autoGifts;

	// --------------------------------------------------------------------------
	public AutoGiftScene(AutoGiftHttp[] autoGifts) {
		super(C.WIDTH * 0.5f, C.HEIGHT * 0.8f, false);
		this.autoGifts = autoGifts;
	}

	// --------------------------------------------------------------------------
	/**
	 * Apply auto gift information to local data
	 */
	private void applyAutoGift(AutoGiftHttp ag, DynamicIndex.Reward reward, DynamicIndex.Reward substractReward) {
		// All eight currency deltas go through in one call.
		CurrencyUtils.depositCanNegative(ag.gold, ag.gems, ag.tickets, ag.adPoint, ag.guildPoint, ag.pv_point, ag.ga_point, ag.stella);
		if (ag.boss_party_keys != 0) {
			// Adds the delta and clamps at zero: 3 keys with a delta of -5 gives 0. Each key
			// change is followed by its makeHash call.
			GameContext.profile.bossPartyKeys.set(Math.max(0, GameContext.profile.bossPartyKeys.get() + ag.boss_party_keys));
			GameContext.profile.makeHashPBossKey();
			HeroUtils.addLogPBossKeys("autogift" + ag.auto_gift_id, ag.boss_party_keys);
			// These totals add the raw delta, not the clamped change: from 3 keys with -5, keys
			// drop by 3 but the totals drop by 5.
			GameContext.profile.boughtBossPartyKeys += ag.boss_party_keys;
			GameContext.profile.totalBoughtBossPartyKeys += ag.boss_party_keys;
		}
		if (ag.guild_boss_keys != 0) {
			GameContext.profile.guildBossKey.set(Math.max(0, GameContext.profile.guildBossKey.get() + ag.guild_boss_keys));
			GameContext.profile.makeHashGuildKey();
		}
		if (ag.boss_party_quick_pass != 0) {
			GameContext.profile.bossPartyQuickPassKeys.set(Math.max(0, GameContext.profile.bossPartyQuickPassKeys.get() + ag.boss_party_quick_pass));
			GameContext.profile.makeHashPBossQPass();
		}
		
		// Count received gems gifts
		GameContext.profile.receivedGemsGift += ag.gems;
		
		// Gift Reward
		if (reward != null) {
			HeroUtils.addAvailableRewardToProfile(reward, "gift");
			// Gems in the reward raise receivedGemsGift, and gems in the subtract reward lower it.
			GameContext.profile.receivedGemsGift += reward.gems.get();
		}
		
		// Substract Reward
		if (substractReward != null) {
			HeroUtils.removeRewardFromProfile(substractReward);
			GameContext.profile.receivedGemsGift -= substractReward.gems.get();
		}
		
		// Apply Subscriptions
		String subsId;
		// The order-id prefix picks the product: "7day_gold…" maps to subscriptions7d_gold,
		// "7day_gem…" to subscriptions7d_gems, and anything else to subscriptions. Each is
		// purchased only if it is not still active.
		if ((subsId = ag.subscription_order_id) != null) {
			if (subsId.startsWith("7day_gold")) {
				if(!GameContext.profile.IsSubscriptionsStillActive("subscriptions7d_gold"))
					PurchaseFulfillment.purchaseSubscriptions("subscriptions7d_gold", ag.subscription_order_id, true);
			} else if (subsId.startsWith("7day_gem")) {
				if(!GameContext.profile.IsSubscriptionsStillActive("subscriptions7d_gems"))
					PurchaseFulfillment.purchaseSubscriptions("subscriptions7d_gems", ag.subscription_order_id, true);
			} else if(!GameContext.profile.IsSubscriptionsStillActive("subscriptions")) 
				PurchaseFulfillment.purchaseSubscriptions("subscriptions", ag.subscription_order_id, true);
		}
		if ((subsId = ag.hero_subscription_order_id) != null) {
			if (!GameContext.profile.heroSubscriptions.IsSubscriptionsStillActive()) {
				PurchaseFulfillment.purchaseHeroSubscriptions(ag.hero_subscription_order_id, true);
			}
		}
		// Mini games 
		if (ag.minigames != null) {
			// Unlock hero
			if (ag.minigames.stickfight != null) {
				// The branches exclude each other: stickfight wins, then cardgame, then
				// cardgamewc, so only the first non-null one is applied.
				HeroUtils.StickfightUnlockHero(ag.minigames.stickfight.hero_index);
			} 
			else if (ag.minigames.cardgame_iap_lid != null) {
				// The order id is made from the current time in milliseconds.
				PurchaseFulfillment.purchaseCardgameIap("auto_gift_orderid-"+System.currentTimeMillis(), ag.minigames.cardgame_iap_lid);
			}
			else if (ag.minigames.cardgamewc_iap_lid != null) {
				PurchaseFulfillment.purchaseCardgameWcIap("auto_gift_orderid-"+System.currentTimeMillis(), ag.minigames.cardgamewc_iap_lid);
			}
		}
		
		// Mark claimed auto gift
		GameContext.profile.receivedAutoGift.add(ag.auto_gift_id);
		
		// A null message becomes "" and takes the free-gift path. For example, "Order GPA.12"
		// lowercases to "order gpa.12", which contains "gpa.", so the gift counts as paid.
		String tmp = ag.message != null ? ag.message.toLowerCase() : "";
		if (tmp.contains("buy.") || tmp.contains(".buy") || tmp.contains("GPA.") || tmp.contains("gpa.")) {
			// Paid gift
			GameContext.profile.normalPaymentOrdersId.add("buy.from-auto-gift-" + ag.auto_gift_id);
			// Only positive stella reaches either counter. Paid stella goes to boughtStella with a
			// "paidgift" log key; otherwise it goes to giftStella with "gift".
			if (ag.stella > 0) {
				GameContext.profile.boughtStella += ag.stella;
				HeroUtils.addLogStella("paidgift" + ag.auto_gift_id, ag.stella);
			}
		} else {
			
			if (ag.stella > 0) {
				GameContext.profile.giftStella += ag.stella;
				HeroUtils.addLogStella("gift" + ag.auto_gift_id, ag.stella);
			}
		}
	}
	
	// --------------------------------------------------------------------------
	@Override
	public boolean back() {
		// Back always closes the scene and reports the key as handled.
		closeScene();
		return true;
	}

	// --------------------------------------------------------------------------
	@Override
	public void create() {
		super.create();
		// The board is shifted so the super top bar shown in focus stays visible.
		board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);
		// A single drawable is shared as the background of every gift row.
		NinePatchDrawable bg = new NinePatchDrawable(new NinePatch(bag.get(
				GameContext.r.heroBorder, TextureRegion.class), 50, 50,
				50, 50));

		Table mainTable = GameContext.ui.createTable().top();
		for (int i = 0, len = autoGifts.length; i < len; i++) {
			AutoGiftHttp ag = autoGifts[i];
			// The rewards applied next are the ones this table exposes, so the displayed and
			// applied rewards come from the same objects.
			GiftMessageTable grt = new GiftMessageTable(bag, dynamicBag, ag, navigator);
			grt.setBackground(bg);
			grt.pad(20);
			applyAutoGift(ag, grt.additionalReward, grt.subtractReward);
			mainTable.add(grt).expandX().fill().space(10).row();
		}
		// Saved before the claim request, so the applied gifts and their ids in receivedAutoGift
		// are already stored locally.
		GameContext.profileSaver.save();

		board.add(GameContext.ui.createScrollPane(false, mainTable)).expand()
				.fill();
		
		// Mark claimed auto gift, update server-side
		ServerRequests.claimAutoGiftMultiple(autoGifts);
	}

	// --------------------------------------------------------------------------
	@Override
	public void dispose() {
		super.dispose();
		// Releases the bag that requireAdditional got from dynamicManager.
		dynamicBag.dispose();
	}

	// --------------------------------------------------------------------------
	@Override
	public void focus() {
		super.focus();
		GameContext.topUi.superBar.show(true, true, true, true, true);
		AdsManager.hideBanner();
	}

	// --------------------------------------------------------------------------
	@Override
	public float requireAdditional(boolean firstTime) {
		// Only the first call builds and registers the resource group. Later calls just
		// advance loading and report its ratio.
		if (firstTime) {
			// Each gift's additional and subtract rewards, when present, are turned into Reward
			// objects and their resources collected; a gift with neither adds nothing.
			ResourceGroup group = new ResourceGroup();

			for (int i = 0, len = autoGifts.length; i < len; i++) {
				AutoGiftHttp ag = autoGifts[i];
				DynamicIndex.Reward reward = null;
				if (ag.additional_reward != null) {
					reward = new DynamicIndex.Reward(ag.additional_reward);
				}
				if (reward != null) {
					ResourceCollector.reward(group, reward);
				}
				
				DynamicIndex.Reward subtractReward = null;
				if (ag.subtract_reward != null) {
					subtractReward = new DynamicIndex.Reward(ag.subtract_reward);
				}
				if (subtractReward != null) {
					ResourceCollector.reward(group, subtractReward);
				}
			}
			dynamicBag = GameContext.dynamicManager.add(group);
		}

		// Advances loading by one step per call, so the ratio rises across calls until it reaches
		// completion.
		dynamicBag.update();
		return dynamicBag.getLoadRatio();
	}

	// --------------------------------------------------------------------------
	@Override
	public ResourceBag requireResources() {
		// Extends the parent's bag with the subscription icon and the border used for row
		// backgrounds.
		ResourceBag parent = super.requireResources();
		ResourceGroup group = new ResourceGroup();
		group.add(GameContext.r.subsIconUp,
				GameContext.r.heroBorder);
		return GameContext.resourceManager.append(parent, group);
	}

}
