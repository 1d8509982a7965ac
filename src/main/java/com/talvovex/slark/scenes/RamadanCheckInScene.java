/*
 * Scene for a time-limited hero event that offers two routes to a hero: watching video ads to fill
 * a row of check-in marks, or buying a package of equipment plus a hero. The constructor copies
 * the event data from the dynamic index. requireAdditional loads hero and equipment resources into
 * resourceBag, which create needs, and requireResources supplies the static textures read through
 * bag. create builds the banner with its countdown, the check-in panel and the purchase panel,
 * then calls refreshCheckIns. An ad reward runs through watchVideoAd, showAdmobVideo and
 * onAdWatched, which updates the profile counters, saves, and calls refreshCheckIns again to mark
 * progress or grant the hero.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.prototypes.AnimatedEntityProto;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.scenes.basic.LoadingScene;
import com.talvovex.slark.uinew.CountdownLabel;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.uinew.ItemDetailPanel;
import com.talvovex.slark.uinew.ItemSlot;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.PurchaseFulfillment;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;
import com.talvovex.slark.utils.CurrencyUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class RamadanCheckInScene extends BoardScene {
	private Button videoAdsButton;
	/**
	 * One mark per check-in, created in create and switched to checked by refreshCheckIns for each
	 * ad already watched.
	 */
	private Button[] checkInButtons;
	
	/**
	 * Holds the dynamically loaded hero and equipment resources; it is separate from the inherited
	 * bag and is disposed with the scene.
	 */
	private ResourceBag resourceBag;
	/**
	 * Number of ad views needed for the free hero, read through get(); it also sets how many
	 * check-in marks are built.
	 */
	public static final EncryptedIntModelBenchmark MaxCheckInCount = new EncryptedIntModelBenchmark(10);

	/**
	 * Event fields filled once in the constructor from the special event hero pack entry.
	 */
	public long EndTimeOfEvent;
	public String SellPackageId;
	public String[] EquipmentsInSellPackage;
	public String FreeHero;
	public String PayHero;
	
	/**
	 * Package price, passed to the purchase call and used to build localPriceText when the store
	 * returns no local prices.
	 */
	private float cashPrice;
	private String localPriceText;
	
	public RamadanCheckInScene() {
		super(C.WIDTH * 0.80f, C.HEIGHT * 0.84f, true);
		
		// FreeHero is the first entry of heroes, so that array must not be empty; PayHero may be
		// null, and create and requireAdditional handle that case.
		DynamicIndex.DiscountItemSource.DiscountItem specialEventHero = GameContext.dynamicIndex.discount.specialEventHeroPack;
		EndTimeOfEvent = specialEventHero.expiredDate;
		SellPackageId = specialEventHero.lid;
		EquipmentsInSellPackage = specialEventHero.equips;
		FreeHero = specialEventHero.heroes[0];
		PayHero = specialEventHero.payHero;
		cashPrice = specialEventHero.cash.get();
		
		// Fallback price label: a dollar sign followed by cashPrice.
		localPriceText = TextFormat.append("$", cashPrice);
	}

	/**
	 * Syncs the marks and the ad button with the profile: it checks one mark per watched ad,
	 * grants the hero at the cap, and otherwise applies the daily ad limit.
	 */
	private void refreshCheckIns() {
		int totalWatchedCount = GameContext.profile.getSpecialEventHeroWatchedAdsCount(FreeHero);
		for (int i = 0; i < checkInButtons.length; i++) {
			// With a count of 3, marks 0 to 2 are checked; marks are never unchecked here.
			if (i < totalWatchedCount) {
				checkInButtons[i].setChecked(true);
			}
		}

		// At the cap the hero is granted and the daily and per-hero counters are reset to zero, so
		// the event can start over. The profile is saved, HeroDiscountScene is told to refresh,
		// and the scene closes. The return skips the button logic below.
		if (GameContext.profile.getSpecialEventHeroWatchedAdsCount(FreeHero) >= MaxCheckInCount.get()) {
			HeroUtils.addHeroPreferA(FreeHero);
			HeroUtils.addLogHero(FreeHero, "ads2");
			GameContext.sceneManager.pushScene(new RewardEffectScene(
			GameContext.dynamicIndex.getHero(FreeHero)
			));

			GameContext.profile.specialEventAdsTodayWatchCount = 0;
			GameContext.profile.specialEventAdsLastWatchTime = 0;

			GameContext.profile.specialEventHeroWatchedAdsCount.get(FreeHero).set(0);

			GameContext.profileSaver.save();
			HeroDiscountScene.shouldRefresh = true;
			closeScene();
			return;
		}

		Long lastServerTime = ServerRequests.lastServerTime;

		// With no server time the daily limit cannot be checked, so the button is disabled and a
		// click only shows a toast.
		if (lastServerTime == null) {
			videoAdsButton.setDisabled(true);
			videoAdsButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					UiUtils.showToast("Come back tomorow to watch more videos");
				}
			});
			return;
		}

		// at most 3 videos per day
		if (DateUtils.isSameDate(lastServerTime, GameContext.profile.specialEventAdsLastWatchTime)) {
			if (GameContext.profile.specialEventAdsTodayWatchCount >= 3) {
				videoAdsButton.setDisabled(true);
				videoAdsButton.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						UiUtils.showToast("Come back tomorow to watch more videos");
					}
				});
				return;
			}
		}

		// On a new server day, the daily count is cleared.
		if (!DateUtils.isSameDate(ServerRequests.lastServerTime,
				GameContext.profile.specialEventAdsLastWatchTime)) {
			if (GameContext.profile.specialEventAdsTodayWatchCount > 0) {
				GameContext.profile.specialEventAdsTodayWatchCount = 0;
			}
		}
	}

	/**
	 * In C.DEV builds no ad is shown and the reward task is queued directly. Otherwise it returns
	 * true only when the window check passes and the platform shows the ad; the false path logs
	 * the videoAds analytics event.
	 */
	private boolean showAdmobVideo(CodeTask task) {
		if (C.DEV) {
			task.addToExecutor();
			return true;
		}
		
		if (canWatchVideoAds()) {
			if (GameContext.runSpecific.showAdmobVideoAds(task))
				return true;
		}
		AnalyticsEvents.videoAds();
		return false;
	}
	
	/**
	 * Same pattern as showAdmobVideo, with the AdColony provider.
	 */
	private boolean playAdColonyVideo(CodeTask task) {
		if (C.DEV) {
			task.addToExecutor();
			return true;
		}
		
		if (canWatchVideoAds()) {
			if (GameContext.runSpecific.playAdColonyV4vc(task)) 
				return true;
		}
		AnalyticsEvents.videoAds();
		return false;
	}
	
	/**
	 * Same pattern as showAdmobVideo, with the Unity provider.
	 */
	private boolean showUnityVideo(CodeTask task) {
		if (C.DEV) {
			task.addToExecutor();
			return true;
		}
		if (canWatchVideoAds()) {
			if (GameContext.runSpecific.showUnityVideoAds(task)) {
				return true;
			}
		}
		AnalyticsEvents.videoAds();
		return false;
	}
	
	/**
	 * Rolling-window limit: at most videoAdsAllowViewsInRange views per videoAdsRangeInMinutes,
	 * counted from profile.videoAdsRangeStartTime.
	 */
	private boolean canWatchVideoAds() {
		if (C.DEV)
			return true;

		GameConfig2 runSpecific = GameContext.runSpecific;
		long videoAdsRangeInMinutes = runSpecific.videoAdsRangeInMinutes;
		int videoAdsAllowViewsInRange = runSpecific.videoAdsAllowViewsInRange;

		Profile profile = GameContext.profile;

		// The server time is refreshed on a background thread, so the value read just below may be
		// one stored by an earlier fetch. If none is set yet, the method returns false.
		GameContext.backgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				GameContext.runSpecific.servertimenow = ServerRequests.getServerTimeNow();
			}
		});

		Long servertimenow = GameContext.runSpecific.servertimenow;
		if (servertimenow != null) {
			long nowT = DateUtils.calcLocalTime(servertimenow);
			// Example with a 60-minute range and 5 allowed views: after 70 minutes the window
			// restarts with zero views and the method returns true; after 20 minutes with 3 views
			// it returns true because 3 is less than 5.
			long timePassedRange = nowT - profile.videoAdsRangeStartTime;
			long timePassedRangeInMinute = TimeUnit.MILLISECONDS
					.toMinutes(timePassedRange);

			if (timePassedRangeInMinute >= videoAdsRangeInMinutes) {
				profile.videoAdsRangeStartTime = nowT;
				profile.videoAdsViewsInRange = 0;

				return true;
			} else if (profile.videoAdsViewsInRange < videoAdsAllowViewsInRange) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Stacks the free hero's animation, taken from resourceBag, with a 32-pixel info button at its
	 * bottom-right that opens the hero detail scene.
	 */
	private Actor createHeroInfoActor() {
		Button button = GameContext.ui.createButtonWithTexr(
				bag.get(GameContext.r.ramadanInfoBtn, TextureRegion.class),
				bag.get(GameContext.r.ramadanInfoBtnDown, TextureRegion.class)
		);

		// Minimum sizes of 1 let the container's prefSize of 32 decide the button size instead of
		// the texture size.
		button.getStyle().up.setMinHeight(1);
		button.getStyle().up.setMinWidth(1);
		button.getStyle().down.setMinHeight(1);
		button.getStyle().down.setMinWidth(1);

		Stack root = new Stack();

		HeroStack heroStack = new HeroStack(resourceBag.get(GameContext.dynamicIndex.getHero(FreeHero).entityLightProto,
				AnimatedEntityProto.class));
		root.add(heroStack);

		root.add(new Container<Button>(button).bottom().right().prefSize(32));

		button.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {

				GameContext.sceneManager.pushScene(
						ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Hero).setupDataForHero(
								GameContext.dynamicIndex.getHero(FreeHero),
								null, null, false, false, 0));
			}
		});

		return root;
	}

	/**
	 * The counters are updated and saved before refreshCheckIns, because the refresh reads the new
	 * count. On the view that reaches the cap, that call grants the hero.
	 */
	private void onAdWatched() {
		GameContext.profile.specialEventAdsTodayWatchCount++;
		GameContext.profile.specialEventAdsLastWatchTime = ServerRequests.lastServerTime;

		GameContext.profile.specialEventHeroWatchedAdsCount.get(FreeHero).increase(1);

		GameContext.profileSaver.save();

		refreshCheckIns();
	}
	
	/**
	 * Counts toward the rolling window checked by canWatchVideoAds.
	 */
	private void countVideoView() {
		GameContext.profile.videoAdsViewsInRange++;
	}
	
	private void watchVideoAd() {
		new CodeTask(GameContext.codeExecutor) {
			@Override
			protected void run() {
			countVideoView();
			onAdWatched();
			
			GameContext.profile.viewUnityVideoAdsSuccessful();
			GameContext.runSpecific.logViewAdsSuccessful("unity_video");
			}
		};
		
		// Reward task run after an AdMob video: it deposits 50 via CurrencyUtils.deposit, adds 50
		// to receivedGemsAds, counts the view, and records the check-in.
		CodeTask ct1 = new CodeTask(GameContext.codeExecutor) {
			@Override
			protected void run() {
			CurrencyUtils.deposit(0, 50);
			GameContext.profile.receivedGemsAds += 50;
			
			countVideoView();
			
			onAdWatched();
			
			GameContext.profile.viewAdmobVideoAdsSuccessful();
			GameContext.runSpecific.logViewAdsSuccessful("admob_video");
			}
		};
		
		// The ad is requested only when AdMob reports a video ready; otherwise a toast is shown.
		if (GameContext.runSpecific.isAdmobVideoReady()) {
			showAdmobVideo(ct1);
		}
		else {
			UiUtils.showToast(GameContext.t.video_not_ready);
		}
	}

	@Override
	public void create() {
		super.create();

		DynamicIndex.Hero freeHeroDetails = GameContext.dynamicIndex.getHero(FreeHero);
		// Without a separate pay hero, the free hero is shown in the purchase panel instead.
		DynamicIndex.Hero payHeroDetails = PayHero != null ? GameContext.dynamicIndex.getHero(PayHero) : freeHeroDetails;

		Image ramadanBanner = new Image(bag.get(GameContext.r.ramadanBanner, TextureRegion.class));
		CountdownLabel countdownLabel = new CountdownLabel(GameContext.t.in_space, null, true, false);
		countdownLabel.setSmartSkip(true);
		countdownLabel.setAlignment(5);

		// The countdown is set only when server time is usable. For example, 90000 ms remaining
		// gives 90 seconds; a negative remainder hides the label.
		if (ServerRequests.isLastServerTimeOkToUse()) {
			long nowT = DateUtils.calcLocalTime(ServerRequests.lastServerTime);
			long remainMillis = EndTimeOfEvent - nowT;
			countdownLabel.setRemainSeconds(TimeUnit.MILLISECONDS.toSeconds(remainMillis));
			if (remainMillis < 0) {
				countdownLabel.setVisible(false);
			}
		}

		Stack root = new Stack();
		root.add(ramadanBanner);
		root.add(countdownLabel);

		// One nine-patch with 50-pixel borders is shared as the background of both panels.
		NinePatchDrawable yellowPanel = new NinePatchDrawable(
				new NinePatch(bag.get(GameContext.r.ramadanGroup, TextureRegion.class), 50, 50, 50 , 50));

		Table innerLeft = GameContext.ui.createTable().top().left();
		innerLeft.setBackground(yellowPanel);
		innerLeft.pad(10, 40, 10, 20);

		Table innerRight = GameContext.ui.createTable().top().left();
		innerRight.setBackground(yellowPanel);
		innerRight.pad(10, 20, 10, 20);

		// inner left: check-in marks and video ads button
		Label label = GameContext.ui.createLabel(
				GameContext.t.watch_ads_checkin_get_free_hero + " + 50 gems everytime.");
		innerLeft.add(label).left().colspan(3).padLeft(45);
		innerLeft.row();

		Button.ButtonStyle checkInMarkStyle = new Button.ButtonStyle();
		checkInMarkStyle.up = new TextureRegionDrawable(bag.get(GameContext.r.ramadanCheckBtn, TextureRegion.class));
		checkInMarkStyle.down = new TextureRegionDrawable(bag.get(GameContext.r.ramadanCheckBtnDown, TextureRegion.class));
		checkInMarkStyle.checked = new TextureRegionDrawable(bag.get(GameContext.r.ramadanCheckBtnCheck, TextureRegion.class));

		Table checkInList = GameContext.ui.createTable();
		GameContext.profile.getSpecialEventHeroWatchedAdsCount(FreeHero);

		// Array length equals the cap, so refreshCheckIns can index it up to that count.
		checkInButtons = new Button[MaxCheckInCount.get()];

		for (int i = 0; i < MaxCheckInCount.get(); i++) {
			Button btn = new Button(checkInMarkStyle);
			// Marks only display progress, so touch is disabled.
			btn.setTouchable(Touchable.disabled);
			checkInList.add(btn).size(32).expandY().center().spaceRight(5);
			checkInButtons[i] = btn;

			// hard-code: split the marks into two rows
			if (i == MaxCheckInCount.get() / 2 - 1) {
				checkInList.row().spaceTop(5);
			}
		}

		innerLeft.add(checkInList).fill();

		videoAdsButton = GameContext.ui.createTextButton("Get 50 gems");
		// Removes the text button's default content and replaces it with an icon and a white
		// label.
		videoAdsButton.clearChildren();
		Image image = new Image(bag.get(GameContext.r.videoAdsPack, TextureRegion.class));
		image.setTouchable(Touchable.disabled);
		videoAdsButton.add(image).size(32);
		Label vLabel = GameContext.ui.createLabel("Get 50 gems");
		vLabel.setColor(Color.WHITE);
		videoAdsButton.add(vLabel).spaceLeft(10);

		videoAdsButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				watchVideoAd();
			}
		});
		navigator.add(videoAdsButton);

		innerLeft.add(videoAdsButton).spaceLeft(10);

		// On TV, when enable_tvads is 0, the ad button is disabled and hidden.
		if (GameFlowUtils.isTv() && GameContext.configHolder.enableConfig.enable_tvads.intValue() == 0) {
			videoAdsButton.setDisabled(true);
			videoAdsButton.setVisible(false);
		}

		innerLeft.add(new Image(bag.get(GameContext.r.ramadanGetArrow, TextureRegion.class))).spaceLeft(10);
		innerLeft.add(createHeroInfoActor()).expand().fill().padTop(-40).padRight(20);

		ItemSlot heroSlot = new ItemSlot<DynamicIndex.Hero>(freeHeroDetails, 0);
		heroSlot.setDynamicBag(resourceBag);
		heroSlot.setData(freeHeroDetails);
		heroSlot.setCountLabelVisible(false);
		heroSlot.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameContext.sceneManager.pushScene(
						ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Hero).setupDataForHero(
								GameContext.dynamicIndex.getHero(FreeHero),
								null, null, false, false, 0));
			}
		});
		innerLeft.add(heroSlot).size(64);

		label = GameContext.ui.createLabel(GameContext.t.ramadan_or_buy_special_get_free_hero);
		innerRight.add(label).left().colspan(4).padLeft(45);
		innerRight.row();

		DataTable equips = new DataTable(false, navigator);
		equips.setBackground(new NinePatchDrawable(
				new NinePatch(bag.get(GameContext.r.missionBG, TextureRegion.class), 15, 15, 15, 15)));

		DynamicIndex.Equipment[] equipArs = GameDataUtils.getEquipmentsByLids(EquipmentsInSellPackage);
		// The equipment comes first and the pay hero last; with 3 equipment lids this gives 4
		// entries.
		DynamicIndex.CommonEntry[] entries = new DynamicIndex.CommonEntry[equipArs.length + 1];
		for (int i = 0; i < equipArs.length; i++) {
			entries[i] = equipArs[i];
		}
		entries[equipArs.length] = payHeroDetails;

		equips.show(resourceBag, entries, UiUtils.dataClickListener());
		innerRight.add(equips).center().expandX();

		ArrayList<String> localPrices = GameContext.runSpecific.queryLocalPrices(new String[] {SellPackageId});
		// Uses the store's local price for the package when available, else the dollar text built
		// in the constructor.
		String showPrice = localPrices != null ? localPrices.get(0) : localPriceText;

		final TextButton buyButton = GameContext.ui.createTextLargeButton(showPrice);
		TextButton.TextButtonStyle buyButtonStyle = new TextButton.TextButtonStyle();
		buyButtonStyle.up = new TextureRegionDrawable(bag.get(GameContext.r.noelBuyBtn, TextureRegion.class));
		buyButtonStyle.down = new TextureRegionDrawable(bag.get(GameContext.r.noelBuyBtnDown,
				TextureRegion.class));
		buyButtonStyle.disabled = new TextureRegionDrawable(bag.get(GameContext.r.noelBuyBtnDisable,
				TextureRegion.class));
		buyButtonStyle.font = GameContext.ui.getFontLarge();
		buyButtonStyle.fontColor = UiStyles.color2;
		buyButton.setStyle(buyButtonStyle);
		buyButton.getLabel().setStyle(GameContext.ui.getLabelStyleNormalStroke());

		Table buyTable = GameContext.ui.createTable();
		buyTable.add(buyButton);
		innerRight.add(buyTable).center();

		board.top().left();
		board.add(root).expandX().height(140).fill();
		board.row().spaceTop(15);
		board.add(innerLeft).expand().fill();
		board.row().spaceTop(15);
		board.add(innerRight).expand().fill();

		buyButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Disabling the button blocks a second purchase while one is pending; it is
				// re-enabled only when the purchase fails.
				buyButton.setDisabled(true);

				final LoadingScene loading = new LoadingScene(GameContext.t.connecting);

				final JPurchaseHelper.PurchaseHandler purchaseHandler = new JPurchaseHelper.PurchaseHandler(GameContext.codeExecutor) {
					@Override
					protected void run() {
						// The handler first closes the loading scene pushed before the purchase
						// call.
						if (loading != null) {
							loading.closeScene();
						}

						if (success) {
							UiUtils.showToast(GameContext.t.purchase_success);

							// After fulfillment, the reward effect lists the package equipment
							// plus FreeHero, and the ad panel is dimmed and made untouchable.
							PurchaseFulfillment.specialEventRamadan(orderId);

							ArrayList<DynamicIndex.CommonEntry> commonEntries = new ArrayList<DynamicIndex.CommonEntry>();
							for (int i = 0, size = EquipmentsInSellPackage.length; i < size; i++) {
								commonEntries.add(GameContext.dynamicIndex.getEquipment(
										EquipmentsInSellPackage[i]));
							}
							commonEntries.add(GameContext.dynamicIndex.getHero(FreeHero));

							GameContext.sceneManager.pushScene(new RewardEffectScene(commonEntries));

							innerLeft.setTouchable(Touchable.disabled);
							innerLeft.setColor(1, 1, 1, 0.3f);
							HeroDiscountScene.shouldRefresh = true;
						} else {
							buyButton.setDisabled(false);
							GameFlowUtils.showMessageOnPurchaseFail(failReason);
						}
					}
				};

				// With C.DEV_FREE_BUYING the store is bypassed: the handler is marked successful
				// and queued directly.
				if (C.DEV_FREE_BUYING) {
					purchaseHandler.success = true;
					purchaseHandler.addToExecutor();
				} else {
					GameContext.sceneManager.pushScene(loading);

					GameContext.runSpecific.purchase(SellPackageId, cashPrice, purchaseHandler);
				}
			}
		});
		navigator.add(buyButton);
		navigator.ready(buyButton);

		// Runs after every widget exists, since it touches the marks and videoAdsButton; if the
		// cap is already reached, it grants the hero and closes the scene right away.
		refreshCheckIns();

		AnalyticsEvents.log_iapshop_shown();
	}

	/**
	 * Also releases the resources loaded in requireAdditional.
	 */
	@Override
	public void dispose() {
		super.dispose();
		resourceBag.dispose();
	}
	
	/**
	 * Each time the scene gains focus, the top bar is updated, the banner ad is hidden and a
	 * screen event is logged.
	 */
	@Override
	public void focus() {
		super.focus();

		GameContext.topUi.superBar.show(false, true, null);
		AdsManager.hideBanner();

		AnalyticsEvents.screen("SPECIAL_EVENT_RAMADAN_SCENE");
	}

	/**
	 * On the first call it gathers UI resources for the free hero, the pay hero if any, and each
	 * package equipment, then registers them. Every call advances loading and returns the bag's
	 * load ratio, which the caller polls.
	 */
	@Override
	public float requireAdditional(boolean firstTime) {
		if (firstTime) {
			ResourceGroup group = new ResourceGroup();

			ResourceCollector.heroUi(group, GameContext.dynamicIndex.getHero(FreeHero), true);
			if (PayHero != null) {
				ResourceCollector.heroUi(group, GameContext.dynamicIndex.getHero(PayHero), true);
			}

			for (int j = 0, size2 = EquipmentsInSellPackage.length; j < size2; j++) {
				ResourceCollector.equipmentUi(group, GameContext.dynamicIndex.getEquipment(EquipmentsInSellPackage[j]));
			}

			resourceBag = GameContext.dynamicManager.add(group);
		}
		resourceBag.update();

		return resourceBag.getLoadRatio();
	}

	/**
	 * Adds the scene's static textures to the base scene's resources so bag can serve them in
	 * create.
	 */
	@Override
	public ResourceBag requireResources() {
		ResourceBag results = super.requireResources();

		ResourceGroup group = new ResourceGroup();
		group.add(GameContext.r.ramadanBanner,
				GameContext.r.ramadanGroup,
				GameContext.r.ramadanSaleOff);
		group.add(GameContext.r.ramadanCheckBtn,
				GameContext.r.ramadanCheckBtnDown,
				GameContext.r.ramadanCheckBtnCheck);
		group.add(GameContext.r.ramadanPlus,
				GameContext.r.ramadanGetArrow);
		group.add(GameContext.r.noelBuyBtn,
				GameContext.r.noelBuyBtnDown,
				GameContext.r.noelBuyBtnDisable);

		group.add(GameContext.r.missionBG);

		group.add(GameContext.r.ramadanInfoBtn,
				GameContext.r.ramadanInfoBtnDown);

		group.add(GameContext.r.videoAdsPack);

		return GameContext.resourceManager.append(results, group);
	}

}
