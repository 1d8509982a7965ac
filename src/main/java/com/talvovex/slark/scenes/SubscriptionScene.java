/*
 * Presents a subscription package as a scrolling list of per-day rewards with one button that buys
 * the subscription or claims the next reward. create builds the layout with the button disabled.
 * afterCreate then fetches the server time and sets the button to claim (active, reward due),
 * countdown (active, not due) or price (not subscribed). A click disables the button and routes to
 * claimWithServerTime or purchase, and both paths end by rebuilding the list from the profile's
 * current reward index. Server-time requests run on the scene's own timer executor, which update
 * advances and dispose releases.
 */
package com.talvovex.slark.scenes;

import static com.talvovex.slark.common.C.*;
import static com.talvovex.slark.common.GameContext.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.DynamicIndex.Reward;
import com.talvovex.slark.dynamic.DynamicIndex.Subscription.SubscriptionItem;
import com.talvovex.slark.dynamic.DynamicIndex.Subscription.SubscriptionPackage;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.basic.LoadingScene;
import com.talvovex.slark.uinew.CountdownLabel;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.PurchaseFulfillment;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class SubscriptionScene extends com.talvovex.slark.scenes.basic.BoardScene {

	private DynamicIndex.Subscription.SubscriptionPackage subscriptionPackage;
	private Label priceLabel;
	private CountdownLabel countdown;
	private Button buyButton;
	private ResourceBag titleResources;
	private Drawable specialBackground;
	private Container<Actor> scrollContainer;

	private ScrollPane scrollPane;
	/**
	 * Set by buildRewardList and read by refreshRewardList; a y position measured from the bottom
	 * of the list table.
	 */
	private float scrollOffset = 0;

	/**
	 * Separate executor handed to getServerTime, driven by update through timer.update.
	 */
	private CodeExecutor timer = new CodeExecutor();

	public SubscriptionScene(SubscriptionPackage subscriptionPackage) {
		super(WIDTH * 0.75f, HEIGHT * 0.82f);
		this.subscriptionPackage = subscriptionPackage;
	}

	/**
	 * On failure the button stays disabled as create left it, but the list is still built so the
	 * rewards are visible.
	 */
	private void afterCreate() {
		ServerRequests.getServerTime(timer,
				new HttpServerTimeHandler() {

					@Override
					public void failed() {
						UiUtils.showToast(t.can_not_connect_to_server);
						refreshRewardList();
					}

					@Override
					public void success(long serverTime) {
						if (profile.IsSubscriptionsStillActive(subscriptionPackage.packageLid)) {
							if (profile.canClaimNextSubscriptionReward(
									subscriptionPackage.packageLid, serverTime)) {
								showNextReward();
							} else {
								showCooldown(serverTime);
							}
						} else {
							// Not subscribed: prefer the store's localized price for this package;
							// when the query returns null or its first entry is null, convert the
							// package's dollar price instead.
							ArrayList<String> localPrices = runSpecific.queryLocalPrices(
									new String[] { subscriptionPackage.packageLid });
							String localPrice = (localPrices != null) ? localPrices.get(0) : null;
							if (localPrice == null) {
								localPrice = runSpecific.language.convertFromDollar(
										subscriptionPackage.cash.get());
							}
							priceLabel.setText(localPrice);
							buyButton.setDisabled(false);
						}
						// Runs after every success branch so the checkmarks match the state just
						// chosen.
						refreshRewardList();
					}
				});

		AnalyticsEvents.log_iapshop_shown();
	}

	private void purchase() {

		// Created up front so the result callback can close it; it is pushed only on the real
		// store path.
		final LoadingScene loading = new LoadingScene(t.connecting);
		final JPurchaseHelper.PurchaseResult result =
				new JPurchaseHelper.PurchaseResult(codeExecutor) {

			@Override
			protected void run() {
				// On success PurchaseFulfillment records the subscription under the order id, then
				// the button switches to claim mode for the first due reward.
				if (loading != null) {
					loading.closeScene();
				}

				if (success) {
					UiUtils.showToast(t.purchase_success);
					PurchaseFulfillment.purchaseSubscriptions(
							subscriptionPackage.packageLid, orderId);
					showNextReward();
					refreshRewardList();
				} else {
					GameFlowUtils.showMessageOnPurchaseFail(failReason);
				}
			}
		};
		// With DEV_FREE_BUYING the store is skipped: the result is marked successful with a random
		// order id and queued directly, and no loading scene is shown.
		if (DEV_FREE_BUYING) {
			result.success = true;
			result.orderId = randomOrderId();
			result.addToExecutor();
		} else {
			sceneManager.pushScene(loading);
			runSpecific.purchase(subscriptionPackage.packageLid,
					subscriptionPackage.cash.get(), result);
		}
	}

	/**
	 * A fresh server time is fetched for each claim rather than reusing the one from afterCreate;
	 * on failure the button is re-enabled so the player can retry.
	 */
	private void claimWithServerTime() {
		ServerRequests.getServerTime(timer, new HttpServerTimeHandler() {
			@Override
			public void failed() {
				UiUtils.showToast(t.cant_connect_to_server);
				buyButton.setDisabled(false);
			}

			@Override
			public void success(long serverTime) {
				claimSubscriptionReward(serverTime);
			}
		});
	}

	/**
	 * Rows 0..claimedUpTo are marked claimed, so a claimedUpTo below 0 marks none.
	 */
	private Table buildRewardList(int claimedUpTo) {
		scrollOffset = 0;
		Table result = ui.createTable();
		int n = subscriptionPackage.list.size();
		for (int i = 0; i < n; i++) {
			Table row  = buildRewardRow(subscriptionPackage.list.get(i),
					i, i <= claimedUpTo);
			row.validate();
			result.add(row).spaceBottom(5).left().fill().row();
			if (i <= claimedUpTo) {
				scrollOffset += row.getPrefHeight();
			}
		}
		result.setWidth(500);
		// scrollOffset becomes the list's preferred height minus the claimed rows' heights,
		// roughly where the claimed block ends measured from the bottom. Example: rows 40 high,
		// list preferred height 130, claimedUpTo 0 gives 130 - 40 = 90.
		scrollOffset = result.getPrefHeight() - scrollOffset;
		return result;
	}

	/**
	 * Each row has a checkbox icon (checked when claimed), a day label and gem and gold amounts;
	 * special items get large yellow-tinted text and the framed background.
	 */
	private Table buildRewardRow(SubscriptionItem item, int index, boolean claimed) {
		Table result = ui.createTable().left();
		Reward reward = item.reward;
		Image img;

		if (claimed) {
			img = new Image(bag.get(r.ramadanCheckBtnCheck, TextureRegion.class));
			result.add(img).size(48);
		} else {
			img = new Image(bag.get(r.ramadanCheckBtn, TextureRegion.class));
			result.add(img).size(48);
		}

		Label lblDay;
		LabelWithIcon lblGems;
		LabelWithIcon lblGold;
		if (item.special) {
			lblDay = ui.createLabelLarge("");
			lblGems = ui.createGemsLabelLarge(reward.gems.get());
			lblGold = ui.createGoldLabelLarge(reward.gold.get());
			lblDay.setColor(Color.valueOf("ffe075"));
			lblGems.getLabel().setColor(Color.valueOf("ffe075"));
		} else {
			lblDay = ui.createLabel("");
			lblGems = ui.createGemsLabel(reward.gems.get());
			lblGold = ui.createGoldLabel(reward.gold.get());
		}

		// Index 0 reads as the immediate reward; any other index i shows day i + 1, so index 1 is
		// labelled day 2.
		if (index == 0) {
			lblDay.setText(t.subscription_now);
		} else {
			lblDay.setText(TextFormat.append(t.subscription_day, (index + 1), ": "));
		}

		result.add(lblDay).spaceLeft(10).spaceRight(10);

		Table tRewardResource = new Table();
		// Zero amounts are left out, so a gold-only reward shows no gem label.
		if (reward.gems.get() > 0) {
			tRewardResource.add(lblGems).space(10);
		}
		if (reward.gold.get() > 0) {
			tRewardResource.add(lblGold);
		}

		result.add(tRewardResource).expand().fill();

		if (item.special) {
			result.setBackground(specialBackground);
		} else {
			result.padLeft(24).padTop(0).padBottom(0).padRight(0);
		}
		return result;
	}

	private void showCooldown(long serverTime) {
		buyButton.setDisabled(true);
		priceLabel.setVisible(false);
		countdown.setVisible(true);
		// The price label is hidden and the countdown, which fills the button, takes its place.
		countdown.setRemainSeconds(
				profile.calcTimeTilNextSubscriptionReward(serverTime));
	}

	private void showNextReward() {
		buyButton.setDisabled(false);
		priceLabel.setText(t.claim);
		countdown.setVisible(false);
		// The profile's index is the last claimed entry, matching buildRewardList, so the due
		// reward is the one after it; e.g. index 0 (the "now" reward claimed) shows entry 1,
		// labelled day 2.
		Reward reward = subscriptionPackage.list.get(
				profile.getCurrentSubsRewardIndex(subscriptionPackage.packageLid) + 1).reward;

		if (reward.gems.get() > 0) {
			buyButton.add(ui.createGemsLabel(reward.gems.get())).row();
		}
		if (reward.gold.get() > 0) {
			buyButton.add(ui.createGoldLabel(reward.gold.get()));
		}
	}

	private void claimSubscriptionReward(long serverTime) {
		// The profile decides whether a reward is due at serverTime and records it; the UI changes
		// only when it returns true.
		boolean claimed = profile.claimNextSubscriptionReward(subscriptionPackage, serverTime);
		if (claimed) {
			markClaimed();
		}
	}

	private void markClaimed() {
		refreshRewardList();
		buyButton.setDisabled(true);
		priceLabel.setText(GameContext.t.claimed);
	}

	private String randomOrderId() {
		// Six characters, each picked from the 62-character alphabet; floor(random * 62) stays
		// within 0..61.
		String result = "";
		for (int i = 0; i < 6; i++) {
			result += "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".charAt((int) Math.floor(Math.random() * 62));
		}
		return result;
	}

	private void refreshRewardList() {
		scrollPane.setWidget(buildRewardList(
			profile.getCurrentSubsRewardIndex(subscriptionPackage.packageLid)));
		// The container is validated first so the scroll pane knows the new widget's size before
		// scrolling.
		scrollContainer.validate();

		// Target y is scrollOffset less one viewport height, placing the view relative to the
		// boundary between claimed and unclaimed rows.
		scrollPane.scrollTo(0, scrollOffset - scrollPane.getScrollHeight(), 0, 0, false, false);
	}

	@Override
	public void create() {
		super.create();
		// Migration runs before any subscription query here or in afterCreate.
		GameContext.profile.migrateOldSubscriptionsData();

		board.moveBy(0, -50);
		// Frame drawn behind special rows; its 24-pixel borders stay unstretched.
		specialBackground = new NinePatchDrawable(
				new NinePatch(bag.get(r.subsSpecialFrame, TextureRegion.class),
						24, 24, 24, 24));

		countdown = new CountdownLabel("");
		countdown.setVisible(false);
		// The countdown fills the button and overlays the price label; the state methods keep only
		// one of the two visible.
		countdown.setFillParent(true);
		countdown.setAlignment(Align.center);
		priceLabel = ui.createLabelLarge(t.claim);
		scrollPane = new ScrollPane(null);

		scrollContainer = new Container<Actor>(scrollPane).fill();
		scrollContainer.setBackground(
				new NinePatchDrawable(
						new NinePatch(bag.get(r.heroBorderFill, TextureRegion.class),
								50, 50, 50, 50)));
		scrollContainer.pad(10);

		buyButton = ui.createButtonWithTexr(bag.get(r.ramadanBuyBtn, TextureRegion.class),
				bag.get(r.ramadanBuyBtnDown, TextureRegion.class),
				bag.get(r.ramadanBuyBtnDisable, TextureRegion.class),
				true, 40);
		buyButton.add(priceLabel).center();
		buyButton.pad(10);
		buyButton.addActor(countdown);

		buyButton.setDisabled(true);
		buyButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Disabled at once so a second tap cannot start a parallel claim or purchase.
				buyButton.setDisabled(true);
				if (profile.IsSubscriptionsStillActive(subscriptionPackage.packageLid)) {
					claimWithServerTime();
				} else {
					purchase();
				}
			}
		});
		navigator.add(buyButton);
		navigator.ready(buyButton);

		// Build Reward List
		Table tRightTable = ui.createTable();
		tRightTable.add(scrollContainer).expand().fill().row();
		tRightTable.add(buyButton).width(300);

		// The title art comes from titleResources loaded in requireAdditional; the localized title
		// text is stacked over it.
		Image subsImage = new Image(titleResources.get(dynamicIndex.discount.titleImgTex,
				TextureRegion.class));
		subsImage.setScaling(Scaling.none);

		// Vietnamese uses its own title texture; every other language uses the default.
		JResourcePointer title = profile.language.equals(GameConfig2.Language.Vietnamese) ? r.subsTitleVi : r.subsTitle;
		Image subs = new Image(bag.get(title, TextureRegion.class));
		subs.setScaling(Scaling.none);
		Table t = new Table();
		t.add(subs).padTop(30);

		Stack stackImg = new Stack();
		stackImg.add(subsImage);
		stackImg.add(t);

		Image subsBanner = new Image(bag.get(r.subsBanner, TextureRegion.class));
		subsBanner.setScaling(Scaling.fit);

		Image speaker = new Image(bag.get(r.tutorialSpeaker, TextureRegion.class));
		speaker.setScaling(Scaling.fit);

		board.add(stackImg).padTop(-30).colspan(3).spaceBottom(15).row();
		board.add(speaker).width(200).left();
		board.add(tRightTable).expand().padTop(20).fill();

		// Brought to front so the title, pulled up by padTop(-30), draws over the widgets below
		// it.
		stackImg.toFront();

		// The server-time request starts only after all widgets exist, because its callbacks
		// update priceLabel, buyButton, countdown and scrollPane.
		afterCreate();
	}

	@Override
	public void dispose() {
		super.dispose();
		timer.dispose();
	}

	@Override
	public void focus() {
		super.focus();
		topUi.superBar.show(false, true, 0f);
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		if (firstTime) {
			// The discount title texture is loaded through the dynamic manager; the first call
			// must pass true, since later calls only poll titleResources.
			ResourceGroup resource = new ResourceGroup(dynamicIndex.discount.titleImgTex);
			titleResources = dynamicManager.add(resource);
		}
		titleResources.update();
		return titleResources.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceBag additional = super.requireResources();

		ResourceGroup local = new ResourceGroup();

		local.add(r.tutorialSpeaker);

		local.add(r.ramadanBuyBtn, r.ramadanBuyBtnDown, r.ramadanBuyBtnDisable);

		local.add(r.ramadanCheckBtn, r.ramadanCheckBtnCheck);

		local.add(r.heroBorderFill);


		local.add(r.specialHeaderDecoration);

		local.add(r.tutorialSpeaker);
		local.add(r.subsBanner, r.subsSpecialFrame, r.subsTitle, r.subsTitleVi);

		return resourceManager.append(additional, local);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// Drives the timer executor used by the server-time requests.
		timer.update(delta);
	}
}
