/*
 * Shows a board with a prize wheel of weighted rewards that the player spins either through a
 * video ad or by paying through the cash shop. requireAdditional builds the reward entries and
 * their textures, then create lays out the wheel, the two buttons and a boost label. Each button
 * sets the shared busy flag and disables both buttons. spin then picks an index with boosted
 * weights, grants that reward at once and starts the wheel animation. The wheel's finish callback
 * re-enables the buttons and pushes a reward effect scene, while update ticks the executor and
 * wheel so queued tasks and the animation advance.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex.CommonEntry;
import com.talvovex.slark.dynamic.DynamicIndex.Equipment;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.Unit;
import com.talvovex.slark.dynamic.RandomRewardAds;
import com.talvovex.slark.dynamic.RandomRewardAds.RewardItem2;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.PriceButton;
import com.talvovex.slark.uinew.PrizeWheel;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.AntiCheatUtils;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.Random;

public class AdsWheelScene extends BoardScene {

	// ======================================================
	// Constructors
	// ======================================================
	public AdsWheelScene(int freeSpins, int paidSpins) {
		// -------------------------------------------------------
		// Initialize super
		// -------------------------------------------------------
		super(C.WIDTH_F * 0.7f, C.HEIGHT_F * 0.7f, true);

		// randomRewardAds is already set here because field initializers run right after the super
		// constructor returns.
		randomRewardAds.checkHash("freespin");

		// -------------------------------------------------------
		// Initialize variables
		// -------------------------------------------------------
		this.codeExecutor = new CodeExecutor();
		// Spin counts are held as EncryptedInteger; paidSpins is capped at 1, so new
		// AdsWheelScene(3, 4) ends with 3 free and 1 paid.
		this.freeSpins = new EncryptedInteger(freeSpins);
		this.paidSpins = new EncryptedInteger(paidSpins);
		if (this.paidSpins.get() > 1) {
			this.paidSpins.set(1);
		}
	}

	public AdsWheelScene() {
		// One free spin and no paid spins, which keeps calculateBoost at its base value.
		this(1, 0);
	}
	
	// ======================================================
	// Fields
	// ======================================================
	// -------------------------------------------------------
	// Define the prize wheel
	// -------------------------------------------------------
	private PrizeWheel wheel;
	/**
	 * Dynamic bag built in requireAdditional with each reward's UI textures, handed to the wheel
	 * in create.
	 */
	private ResourceBag resourceGroup;
	/**
	 * One entry per randomRewardAds.Rewards element in the same order, so a wheel index is also a
	 * Rewards index.
	 */
	private ArrayList<CommonEntry> rewardItems;
	
	// -------------------------------------------------------
	// Define the buttons
	// -------------------------------------------------------
	private Button watchAdsButton;
	private PriceButton spinButton;
	
	// -------------------------------------------------------
	// Define spin count
	// -------------------------------------------------------
	private EncryptedInteger freeSpins;
	private EncryptedInteger paidSpins;
	private Label boostLabel;
	/**
	 * Only shown in the boost label text; calculateBoost does not read it.
	 */
	private EncryptedInteger paidBoostValue = new EncryptedInteger(5);
	
	
	// -------------------------------------------------------
	// Define the loading tasks
	// -------------------------------------------------------
	private CodeExecutor codeExecutor;
	
	// -------------------------------------------------------
	// Some variables for internal purpose
	// -------------------------------------------------------
	private Random random;
	/**
	 * Shared by both buttons so only one spin runs at a time; showRewardScene clears it after the
	 * wheel stops, and the paid spin clears it when no spin starts.
	 */
	private boolean busy = false;
	/**
	 * Cleared and refilled with the single granted entry on each spin, then handed to
	 * RewardEffectScene.
	 */
	private ArrayList<CommonEntry> pendingItems = new ArrayList<CommonEntry>();
	private RandomRewardAds randomRewardAds = GameContext.dynamicIndex.randomRewardAds;
	
	
	// ======================================================
	// Methods
	// ======================================================
	// ------------------------------------------------------
	// Private methods
	// ------------------------------------------------------
	private int calculateBoost() {
		// Base is 1, or 5 for a paid profile, and is multiplied by freeSpins only while a paid
		// spin remains; e.g. paid profile, freeSpins 3, paidSpins 1 gives 15, and with paidSpins 0
		// it stays 5.
		int baseBoost = 1;
		if (GameContext.profile.isPaid()) {
			baseBoost = 5;
		}
		if (paidSpins.get() > 0) {
			baseBoost *= freeSpins.get();
		}
		return baseBoost;
	}
	
	private CommonEntry grantReward(int chosen) {
		// chosen indexes Rewards directly; spin gets it from weightedChoice over an array of the
		// same length.
		RewardItem2 reward = randomRewardAds.Rewards[chosen];
		
		randomRewardAds.checkHash("freespin");
		
		// Looked up before granting, so an entry is returned even for kinds the switch does not
		// grant.
		CommonEntry item = GameDataUtils.getDataByKind(reward.Kind, reward.Lid);
		// Grant the reward
		switch (reward.Kind) {
		case Equipment:
			HeroUtils.addEquipmentPreferA(reward.Lid);
			HeroUtils.addLogItem(reward.Lid, "adswheel");
			break;
		case Hero:
			HeroUtils.addHeroPreferA(reward.Lid);
			HeroUtils.addLogHero(reward.Lid, "adswheel");
			break;
		case Unit:
			// Units are added without a log entry.
			HeroUtils.addUnitPreferA(reward.Lid);
			break;
		// Other kinds grant nothing here but their entry is still returned and shown.
		default:
			break;
		}
		// Saved before the wheel starts turning, so the grant does not wait on the animation.
		GameContext.profileSaver.save();
		
		// About one grant in five (nextInt(100) below 20) also pushes the profile to the server,
		// and only for a user id above zero.
		int r = random.nextInt(100);
		if (r < 20) {
			if (GameContext.profile.getUserId() > 0) {
				ServerRequests.updateProfile(true);
			}
		}
		
		return item;
	}
	
	private void spin() {
		int boostFactor;
		int chosen;
		int[] Weights;


		// Counts above 1000 fall back to 1 and counts from 201 to 1000 are cut to 200; e.g. 1500
		// becomes 1 and 300 becomes 200.
		if (freeSpins.get() > 1000) {
			freeSpins.set(1);
		}
		else if (freeSpins.get() > 200) {
			freeSpins.set(200);
		}
		
		
		boostFactor = calculateBoost();
		// Caps boosted weights at 200 times their configured value.
		if (boostFactor > 200)
		{
			boostFactor = 200;
		}
		
		Weights = new int[randomRewardAds.Rewards.length];

		for (int i = 0; i < randomRewardAds.Rewards.length; i++) {
			Weights[i] = randomRewardAds.Rewards[i].Weight;
			// Only weights under 100 are multiplied, which shifts the odds toward them; e.g. [500,
			// 50] with boost 5 becomes [500, 250], raising the second from about 9% to about 33%.
			if (randomRewardAds.Rewards[i].Weight < 100) 
				Weights[i] *= boostFactor;
			}
		chosen = GameFlowUtils.weightedChoice(Weights);
		// Reroll a rare reward once while the player has watched few videos
		if (randomRewardAds.Rewards[chosen].Weight < 10 && GameContext.profile.totalviewadmobvideo < 50) {
			// The second draw uses the same boosted weights and is kept wherever it lands.
			chosen = GameFlowUtils.weightedChoice(Weights);
		}
		
		pendingItems.clear();
		// The reward is granted before the animation starts; the wheel only displays the chosen
		// index.
		pendingItems.add(grantReward(chosen));
		// When the wheel stops, its finish callback from create runs showRewardScene.
		wheel.beginPlayWheel(chosen);
	}
	
	/** When a paid spin does not start: the wheel, both buttons and the top bar are back as before. */
	private void readyToSpinAgain() {
		wheel.enableShowDataDetail();
		busy = false;
		// The watch button stays disabled while the speed flag is set.
		watchAdsButton.setDisabled(GameContext.gameConfig.is_hckspd);
		spinButton.setDisabled(false);
		GameContext.topUi.superBar.show(
			false, true, false, true, null);
	}

	/**
	 * Runs from the wheel's finish callback after the buttons are re-enabled; clearing busy is
	 * what lets the next click through.
	 */
	private void showRewardScene() {
		// Allow a new spin
		busy = false;
		
		// Rollback the superbar
		GameContext.topUi.superBar.show(
			false, true, false, true, null);
		
		// Show scene
		GameContext.sceneManager.pushScene(new RewardEffectScene(pendingItems));
	}
	
	private void layoutBoard() {
		
		// Height is the wheel plus one button row plus the boost label plus 80 padding; width is
		// the wheel plus 80.
		float prefHeight = wheel.getPrefHeight() + watchAdsButton.getPrefHeight() + boostLabel.getPrefHeight() + 80f;
		float prefWidth = wheel.getPrefWidth() + 80f;

		board.setSize(prefWidth, prefHeight);
		ActorAlignment.insideCenter(board, stage);
		// Applied after centring, so the board sits above centre by the top-bar offset.
		board.setPosition(board.getX(), board.getY() + UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);
		
		// Must follow the board's final position, since the close button is aligned to it.
		ActorAlignment.insideTopRight(closeBtn, board, 0f, -closeBtn.getWidth());
	}
	
	// ------------------------------------------------------
	// Implement super class methods
	// ------------------------------------------------------
	@Override
	public void create() {
		super.create();

		// -------------------------------------------------------
		// Initialize
		// -------------------------------------------------------
		this.random = new Random();
		
		// -------------------------------------------------------
		// Create buttons
		// -------------------------------------------------------
		watchAdsButton = GameContext.ui.createTextButton("Watch Ads");
		// The default text child is removed and replaced by the video icon and a "Get" label.
		watchAdsButton.clearChildren();
		Image videoAdsIcon = new Image(bag.get(GameContext.r.videoAdsPack, TextureRegion.class));
		// The icon ignores touches so clicks on it reach the button.
		videoAdsIcon.setTouchable(Touchable.disabled);
		watchAdsButton.add(videoAdsIcon).size(32f);
		Label watchAdsLabel = GameContext.ui.createLabel("Get");
		watchAdsLabel.setColor(Color.WHITE);
		watchAdsButton.add(watchAdsLabel).spaceLeft(10f);
		// Incase ads are disabled, hide it on TV devices
		if (GameFlowUtils.isTv() && GameContext.gameConfig.enableConfig.enable_tvads == 0) {
			watchAdsButton.setDisabled(true);
			watchAdsButton.setVisible(false);
		}
		// Incase the application is hacked, disable it
		if (GameContext.gameConfig.is_hckspd)
		{
			watchAdsButton.setDisabled(true);
		}
		
		// The same 0, 0, 2000 price is charged by consumeOrShowCashShop in the click handler.
		spinButton = new PriceButton("Spin", 0, 0, 2000);
		
		// -------------------------------------------------------
		// Initialize the prize wheel
		// -------------------------------------------------------
		wheel = new PrizeWheel(resourceGroup, rewardItems, new Runnable() {
			@Override
			public void run() {
				// Re-enables the buttons before showRewardScene clears busy; the watch button
				// honours the speed flag.
				watchAdsButton.setDisabled(GameContext.gameConfig.is_hckspd);
				spinButton.setDisabled(false);
				wheel.enableShowDataDetail();
				showRewardScene();
			}
		});
		
		// ---------------------------------------------------
		// Prepare for processing ads
		// ---------------------------------------------------
		CodeTask adTask = new CodeTask(codeExecutor) {
			@Override
			protected void run() {
				// -------------------------------------------
				// Record the watched video
				// -------------------------------------------
				watchAdsButton.setDisabled(true);
				spinButton.setDisabled(true);
				// These ad counters are stored by the save that grantReward makes during spin.
				GameContext.profile.videoAdsViewsInRange ++;
				GameContext.profile.viewAdmobVideoAdsSuccessful();
				GameContext.profile.spincount_ads += 1;

				// -------------------------------------------
				// Actually perform the spin now
				// -------------------------------------------
				spin();
				
				// The ad spin uses up a paid spin; once none remain, freeSpins resets to 1 and the
				// boost drops to its base.
				if (paidSpins.get() > 0)
				{
					paidSpins.decrease(1);
				}
				if (paidSpins.get() > 0)
				{
					boostLabel.setText(GameContext.t.rnd_ads_boost + calculateBoost() + " (" + GameContext.t.rnd_ads_boost_paid +  paidBoostValue.get() + ")");
				}
				else
				{
					freeSpins.set(1);
					boostLabel.setText(GameContext.t.rnd_ads_boost + calculateBoost() + " (" + GameContext.t.rnd_ads_boost_paid +  paidBoostValue.get() + ")");
				}
				
				// -------------------------------------------
				// Check for current server time for speed hack detection
				// -------------------------------------------
				AntiCheatUtils.getServerTimeCheckpoint(codeExecutor);
				// If the check sets the speed flag, the watch button is disabled again and the
				// wheel's finish callback keeps it so.
				AntiCheatUtils.checkHackSpeed();
				if (GameContext.gameConfig.is_hckspd)
				{
					watchAdsButton.setDisabled(true);
				}
				
			}
		};
		
		watchAdsButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent sevent, Actor sactor) {
				// busy is set before the ad is shown, so repeated clicks during the ad are
				// ignored.
				if (!busy) {
					busy = true;
					spinButton.setDisabled(true);
					watchAdsButton.setDisabled(true);
					GameContext.topUi.superBar.hide();
					wheel.disableShowDataDetail();
					
					// Show ads video
					AdsManager.showAdmobVideoAds(adTask);
				}
			}
		});
		navigator.add(watchAdsButton);

		// ---------------------------------------------------
		// Process paid spin
		// ---------------------------------------------------
		spinButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent sevent, Actor sactor) {
				if (!busy) {
					busy = true;
					spinButton.setDisabled(true);
					watchAdsButton.setDisabled(true);
					GameContext.topUi.superBar.hide();
					wheel.disableShowDataDetail();
					
					// Server time is fetched before charging; on failure nothing is charged and
					// the board returns to idle.
					ServerRequests.getServerTime(codeExecutor, new HttpServerTimeHandler() {
						
						@Override
						public void success(long serverTime) {
							// The dev flag skips payment; otherwise a false result from
							// consumeOrShowCashShop returns the board to idle with no spin.
							if (C.DEV_AD_BOOST_FREE_BUYING || CurrencyUtils.consumeOrShowCashShop(0, 0, 2000)) {
								GameContext.profile.spincount_fang ++;
								GameContext.profileSaver.save();
								// spincount_fang is saved here, and spin saves again after
								// granting.
								spin();
							}
							else {
								// Simply re-enable the show button data
								readyToSpinAgain();
							}
						}
						
						@Override
						public void failed() {
							// Simply re-enable the show button data
							readyToSpinAgain();
							
							UiUtils.showToast(GameContext.t.can_not_connect_to_server);
						}
					});
				}
			}
		});
		navigator.add(spinButton);
		
		// -------------------------------------------------------
		// Add prize wheel
		// -------------------------------------------------------
		wheel.setBackground(new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.heroBorderFill, TextureRegion.class),
				50, 50, 50, 50)));
		wheel.pad(20f);
		board.add(wheel).expand().row();
		// The wheel lays out its items ItemPerRow per row.
		wheel.show(randomRewardAds.ItemPerRow);
		Table buttons = new Table();
		buttons.add(watchAdsButton).size(150, 80).padRight(40f);
		buttons.add(spinButton).size(150, 80);
		board.add(buttons).center();

		boostLabel = GameContext.ui.createLabel(GameContext.t.rnd_ads_boost + calculateBoost());
		boostLabel.setColor(Color.GREEN);
		// With no paid spin, freeSpins is reset to 1 before the label text is built.
		if (paidSpins.get() > 0)
		{
			boostLabel.setText(GameContext.t.rnd_ads_boost + calculateBoost() + " (" + GameContext.t.rnd_ads_boost_paid +  paidBoostValue.get() + ")");
		}
		else
		{
			freeSpins.set(1);
			boostLabel.setText(GameContext.t.rnd_ads_boost + calculateBoost() + " (" + GameContext.t.rnd_ads_boost_paid +  paidBoostValue.get() + ")");
		}
		
		
		board.row();
		board.add(boostLabel);
		
		// -------------------------------------------------------
		// Adjust position
		// -------------------------------------------------------
		layoutBoard();
	}

	@Override
	public void dispose() {
		// -------------------------------------------------------
		// Dispose variables
		// -------------------------------------------------------
		codeExecutor.dispose();
		
		// -------------------------------------------------------
		// Remove from super class
		// -------------------------------------------------------
		super.dispose();
	}

	@Override
	public void focus() {
		super.focus();
		// Layout is redone on each focus, such as when returning from the reward scene.
		layoutBoard();
		
		GameContext.topUi.superBar.show(
			false, true, false, true, null);
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// The first call builds rewardItems in Rewards order and collects each entry's textures by
		// kind; later calls only advance loading and return its ratio.
		if (firstTime) {
			// Initialize the group
			ResourceGroup group = new ResourceGroup();
			rewardItems = new ArrayList<CommonEntry>();
			
			for (int i = 0; i < randomRewardAds.Rewards.length; i++) {
				RewardItem2 reward = randomRewardAds.Rewards[i];
				CommonEntry entry = GameDataUtils.getDataByKind(reward.Kind, reward.Lid); 
				rewardItems.add(entry);
				
				switch (reward.Kind) {
				case Equipment:
					// The cast relies on getDataByKind returning the matching subtype for each
					// kind.
					ResourceCollector.equipmentUi(group, (Equipment) entry);
					break;
				case Hero:
					ResourceCollector.heroUi(group, (Hero) entry);
					break;
				case Unit:
					ResourceCollector.unitUi(group, (Unit) entry);
					break;
				default:
					break;
				}
			}
			
			resourceGroup = GameContext.dynamicManager.append(resourceGroup, group);
		}
		resourceGroup.update();
		
		return resourceGroup.getLoadRatio();
	}
	
	@Override
	public ResourceBag requireResources() {
		ResourceGroup group = new ResourceGroup();
		group.add(GameContext.r.heroBorderFill,
				GameContext.r.videoAdsPack);
		// Static textures used by create: the wheel border and the video icon.
		return GameContext.resourceManager.append(super.requireResources(), group);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		layoutBoard();
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		// codeExecutor runs queued tasks such as the server-time callbacks; wheel.update advances
		// the spin animation.
		codeExecutor.update(dt);
		wheel.update(dt);
	}
	
}
