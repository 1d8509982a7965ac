/*
 * Shows a server-sent automatic gift or penalty in a board dialog and applies it to the player's
 * profile. Loading runs in two stages: requireResources adds the subscription icon to the base
 * bag, and requireAdditional loads the textures for the optional additional and subtract rewards
 * into `resources`. `resources` is assigned only when requireAdditional runs with firstTime true,
 * so that call must come before create and dispose, which both use it. create builds the reward
 * tables, calls grantGift to apply every delta and claim the gift on the server, and then lays out
 * the title, message, amount row, reward rows and OK button. Either OK or back closes the scene.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.AutoGiftHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.LayoutTable;
import com.talvovex.slark.uinew.RewardTable;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.PurchaseFulfillment;
import com.talvovex.slark.utils.ResourceCollector;

public class ReceiveAutoGiftScene extends BoardScene {
	/**
	 * Holds the dynamically loaded reward textures; RewardTable instances in create draw from it,
	 * and dispose releases it.
	 */
	private ResourceBag resources;

    private final AutoGiftHttp gift;

    /**
     * Built once in the constructor from the raw gift fields; null when the server sent no such
     * reward, and every method skips that part on null.
     */
    private final DynamicIndex.Reward additionalReward;
    private final DynamicIndex.Reward subtractReward;

	public ReceiveAutoGiftScene(AutoGiftHttp gift) {
		super(C.WIDTH*0.5f, C.HEIGHT*0.8f, false);
        this.gift = gift;
        this.additionalReward = gift.additional_reward != null ? new DynamicIndex.Reward(gift.additional_reward) : null;
        this.subtractReward = gift.subtract_reward != null ? new DynamicIndex.Reward(gift.subtract_reward) : null;
	}

    /**
     * Applies each delta in the gift to the profile. Currency amounts go to depositCanNegative
     * unchanged, so a penalty's negative values are passed through. Key counts are instead clamped
     * at zero: 3 keys plus -5 gives max(0, -2) = 0. Each key write is followed by its matching
     * makeHash call, so the stored hash follows the new value.
     */
    private void grantGift() {
        CurrencyUtils.depositCanNegative(
                gift.gold,
                gift.gems,
                gift.tickets,
                gift.adPoint,
                gift.guildPoint,
                gift.pv_point,
                gift.ga_point,
                gift.stella);

        if (gift.boss_party_keys != 0) {
            GameContext.profile.bossPartyKeys.set(Math.max(0,
                    GameContext.profile.bossPartyKeys.get() + gift.boss_party_keys));
            GameContext.profile.makeHashPBossKey();
        }

        if (gift.guild_boss_keys != 0) {
            GameContext.profile.guildBossKey.set(Math.max(0,
                    GameContext.profile.guildBossKey.get() + gift.guild_boss_keys));
            GameContext.profile.makeHashGuildKey();
        }

        if (gift.boss_party_quick_pass != 0) {
            GameContext.profile.bossPartyQuickPassKeys.set(Math.max(0,
                    GameContext.profile.bossPartyQuickPassKeys.get() + gift.boss_party_quick_pass));
            GameContext.profile.makeHashPBossQPass();
        }

        // Keeps a running gem total across gift gems, additional reward gems and subtract reward
        // gems; for example 50 + 20 - 10 gives a net 60.
        GameContext.profile.receivedGemsGift += gift.gems;

        if (additionalReward != null) {
            HeroUtils.addAvailableRewardToProfile(additionalReward, "gift");
            GameContext.profile.receivedGemsGift += additionalReward.gems.get();
        }

        if (subtractReward != null) {
            HeroUtils.removeRewardFromProfile(subtractReward);
            GameContext.profile.receivedGemsGift -= subtractReward.gems.get();
        }

        // The daily order maps to packagesList index 0 and the 7-day order to index 1. Each is
        // fulfilled only when that package is not already active, so an active subscription is
        // left as it is.
        if (gift.subscription_order_id != null) {
            String packageLid = GameContext.dynamicIndex.subscriptions.packagesList.get(0).packageLid;
            if (!GameContext.profile.IsSubscriptionsStillActive(packageLid)) {
                PurchaseFulfillment.purchaseSubscriptions(packageLid, gift.subscription_order_id, true);
            }
        }
        if (gift.subscription_7d_order_id != null) {
            String packageLid = GameContext.dynamicIndex.subscriptions.packagesList.get(1).packageLid;
            if (!GameContext.profile.IsSubscriptionsStillActive(packageLid)) {
                PurchaseFulfillment.purchaseSubscriptions(packageLid, gift.subscription_7d_order_id, true);
            }
        }
        if (gift.hero_subscription_order_id != null) {
            if (!GameContext.profile.heroSubscriptions.IsSubscriptionsStillActive()) {
                PurchaseFulfillment.purchaseHeroSubscriptions(gift.hero_subscription_order_id, true);
            }
        }
        // The stickfight unlock takes priority; the card game purchase runs only when stickfight
        // is null.
        if (gift.minigames != null) {
            if (gift.minigames.stickfight != null) {
                HeroUtils.StickfightUnlockHero(gift.minigames.stickfight.hero_index);
            } else if (gift.minigames.cardgame_iap_lid != null) {
                PurchaseFulfillment.purchaseCardgameIap("auto_gift_orderid", gift.minigames.cardgame_iap_lid, false);
            }
        }
        // Records the id locally first and then claims it on the server, which closes the grant
        // sequence.
        GameContext.profile.receivedAutoGift.add(gift.auto_gift_id);
        ServerRequests.claimAutoGift(gift.auto_gift_id);
    }

	@Override
	public boolean back() {
		// Returning true tells the caller the back action was handled here.
		closeScene();
		return true;
	}

	@Override
	public void create() {
		super.create();

        RewardTable rtAdditional = null;
        // Needs `resources` already loaded by requireAdditional.
        if (additionalReward != null) {
            rtAdditional = new RewardTable(resources, additionalReward, navigator);
            rtAdditional.show(RewardTable.DisplayMode.VerticalLarge, false);
        }

        RewardTable rtSubtract = null;
        if (subtractReward != null) {
            rtSubtract = new RewardTable(resources, subtractReward, navigator);
            // Turning this off lets the subtract table list every item being removed, not only
            // those available.
            rtSubtract.setShowOnlyAvailableReward(false);
            rtSubtract.show(RewardTable.DisplayMode.VerticalLarge, false);
        }

        // Runs on every call to create, so the gift is applied as many times as the scene is
        // created.
        grantGift();

        // Any negative amount or any subtract reward switches the title and message to the punish
        // texts; a null message becomes an empty string.
        boolean isGift = gift.hasNoNegativeAmount() && (subtractReward == null);

		Label lblTitle = GameContext.ui.createLabel(isGift ? GameContext.t.gift : GameContext.t.punish);
		Label lblMessage = GameContext.ui.createLabel(
                isGift ?
                    TextFormat.builderTmp(GameContext.t.receive_gift_from_server_space, gift.message != null ? gift.message : "") :
                    TextFormat.builderTmp(GameContext.t.receive_punish_from_server_space, gift.message != null ? gift.message : ""),
                Align.center,
                true);

        Table t = GameContext.ui.createTable();

        // Counts only the seven currency cells from gold to ga_point. Keys, quick pass,
        // subscription and stella cells are added without counting. With only gold and gems the
        // count is 2, and the reward rows below span those 2 columns.
        int columnCount = 0;

        if (gift.gold != 0) {
            Actor lbl = GameContext.ui.createGoldLabelLarge(gift.gold);
            t.add(lbl);
            columnCount++;
        }

        if (gift.gems != 0) {
            Actor lbl = GameContext.ui.createGemsLabel(gift.gems);
            t.add(lbl).spaceLeft(20f);
            columnCount++;
        }

        if (gift.tickets != 0) {
            Actor lbl = GameContext.ui.createTicketsLabel(gift.tickets);
            t.add(lbl).spaceLeft(20f);
            columnCount++;
        }

        if (gift.adPoint != 0) {
            Actor lbl = GameContext.ui.createAdPointLabel(gift.adPoint);
            t.add(lbl).spaceLeft(20f);
            columnCount++;
        }

        if (gift.guildPoint != 0) {
            Actor lbl = GameContext.ui.createGuildPointLabel(gift.guildPoint);
            t.add(lbl).spaceLeft(20f);
            columnCount++;
        }

        if (gift.pv_point != 0) {
            Actor lbl = GameContext.ui.createPvPointLabel(gift.pv_point);
            t.add(lbl).spaceLeft(20f);
            columnCount++;
        }

        if (gift.ga_point != 0) {
            Actor lbl = GameContext.ui.createGaPointLabel(gift.ga_point);
            t.add(lbl).spaceLeft(20f);
            columnCount++;
        }

        if (gift.boss_party_keys != 0) {
            Actor lbl = GameContext.ui.createBossPartyKeyLabel(gift.boss_party_keys);
            t.add(lbl).spaceLeft(20f);
        }

        if (gift.guild_boss_keys != 0) {
            Actor lbl = GameContext.ui.createGuildBossKeyLabel(gift.guild_boss_keys);
            t.add(lbl).spaceLeft(20f);
        }

        if (gift.boss_party_quick_pass != 0) {
            Actor lbl = GameContext.ui.createBossPartyQuickPassLabel(gift.boss_party_quick_pass);
            t.add(lbl).spaceLeft(20f);
        }

        if (gift.subscription_order_id != null) {
            LabelWithIcon lbl = GameContext.ui.createGemsLabel("Subscription");
            // Reuses the gems label layout but swaps in the subscription icon, which is loaded by
            // requireResources. This cell has no left spacing.
            lbl.getIconCell().setActor(new Image(bag.get(GameContext.r.subsIconUp, TextureRegion.class)));
            t.add(lbl);
        }

        if (gift.stella != 0) {
            Actor lbl = GameContext.ui.createStellaLabel(gift.stella);
            t.add(lbl).spaceLeft(20f);
        }

        // If nothing was given, the reward rows still span one column.
        if (columnCount == 0) columnCount = 1;

        // Each reward table sits on its own row and spans the counted columns, so it lines up
        // under the amount cells.
        if (rtAdditional != null) {
            t.row().spaceTop(10);
            t.add(rtAdditional).colspan(columnCount);
        }

        // Nests the "lost" caption and the subtract table in an inner table, so the pair fills one
        // spanned cell.
        if (rtSubtract != null) {
            t.row().spaceTop(10);
            Table ts = GameContext.ui.createTable();
            ts.add(GameContext.ui.createLabel(GameContext.t.lost));
            ts.add(rtSubtract).spaceLeft(10);
            t.add(ts).colspan(columnCount);
        }

		Actor btnOk = GameContext.ui.createTextButton(GameContext.t.ok);

		LayoutTable layout = new LayoutTable().space(40).minWidth(120);
		layout.add(btnOk);

		// @formatter:off
		board.add(lblTitle);
		board.row().spaceTop(10); board.add(lblMessage).fill();
        // The amount table takes the remaining space and is pinned to the top-left.
        board.row().spaceTop(5); board.add(t).expand().fill().top().left();
		board.row().spaceTop(15); board.add(layout);
		// @formatter:on

		btnOk.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				back();
			}
		});
		navigator.add(btnOk);
		navigator.ready(btnOk);

		fitToContent(false, true);
	}

	@Override
	public void dispose() {
		super.dispose();
		// Releases the reward textures loaded by requireAdditional, in addition to whatever the
		// base scene frees.
		resources.dispose();
	}

	@Override
	public void focus() {
		super.focus();
		// Shows the top bar and hides the banner ad while this dialog has focus, and logs the
		// screen name for analytics.
		GameContext.topUi.superBar.show(true, true, true, true, true);
        AdsManager.hideBanner();

        AnalyticsEvents.screen("RECEIVE_AUTO_GIFT_SCENE");
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// Builds and registers the group only on the first call; later calls just advance loading
		// and return the current load ratio.
		if (firstTime) {
			ResourceGroup rg = new ResourceGroup();

            // Rewards that are absent add nothing, so with neither present the group is empty.
            if (additionalReward != null)
                ResourceCollector.reward(rg, additionalReward);

            if (subtractReward != null)
                ResourceCollector.reward(rg, subtractReward);
            
            resources = GameContext.dynamicManager.add(rg);
		}
		resources.update();
		return resources.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		// Appends the subscription icon to the base bag so that create can fetch it from `bag`
		// when a subscription order is present.
		ResourceBag parent = super.requireResources();
		ResourceGroup ok = new ResourceGroup();
		ok.add(GameContext.r.subsIconUp);
		return GameContext.resourceManager.append(parent, ok);
	}
}
