/*
 * Shows a top bar of currency counters and shortcut buttons over the current scene, and animates
 * each counter toward the player's current balance. addedToTopUi loads the effect and sound
 * assets, builds one table row of buttons and icon-plus-label stacks, then hides it. The show
 * overloads all end in one method that puts each stack or button into its cell, or takes it out.
 * Each frame, update reads the profile, fires particle effects and sounds for balances that rose
 * while their stack is shown, and eases each label toward the new value. Touches on a bar or
 * button open the matching scene only while the inputEnabled flag is true.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JScene;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.ParticleActor;
import com.talvovex.jarvis.ui.navigate.FocusNavigator;
import com.talvovex.jarvis.ui.topui.TopUiStage;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.CommonResources;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.scenes.CashShopScene;
import com.talvovex.slark.scenes.CraftingScene;
import com.talvovex.slark.scenes.FreeGemsScene;
import com.talvovex.slark.scenes.HeroDiscountScene;
import com.talvovex.slark.scenes.SubscriptionScene;
import com.talvovex.slark.utils.SoundEffect;
import com.talvovex.slark.utils.UiUtils;
import com.talvovex.slark.utils.XmasDiscounts;

/**
 * addedToTopUi must run before any other method, because it creates every widget, cell and asset
 * that the rest reads; show or update called earlier would dereference null fields.
 */
public class CurrencyBarUi extends TopUiStage.TopUiComponent{

	/**
	 * Single row holding every element; cells are kept so show and hide can swap actors in and out
	 * without rebuilding the table.
	 */
	private Table topTable;
	private Label adPointLabel;
	private Label pvPointLabel;
	private Label pv2026PointLabel;
	private Label gaPointLabel;
	private Label stellaLabel;
	private Label nwCoinLabel;
	private Label goldLabel;
	private Label gemsLabel;
	private Label ticketsLabel;
	private Label guildPointLabel;
	private Button freeGemsButton;
	/**
	 * Each cell holds its stack or button when shown and null when hidden; update uses a non-null
	 * actor as the test for whether a counter is on screen.
	 */
	private Cell<Button>   freeGemsCell;
	private Cell<Stack> goldCell;
	private Cell<Stack> gemsCell;
	private Cell<Stack> ticketsCell;
	private Cell<Stack> guildPointCell;
	private Cell<Stack> adPointCell;
	private Cell<Stack> pvPointCell;
	private Cell<Stack> pv2026PointCell;
	private Cell<Stack> gaPointCell;
	private Cell<Stack> stellaCell;
	private Cell<Stack> nwCoinCell;
	/**
	 * Empty trailing cell whose width the show overloads set, to push the bar's right edge inward.
	 */
	private Cell<?>  spacerCell;
	private Button backButton;
	private Button vipButton;
	private Button discountButton;
	private Button subsButton;
	private Cell<Button> vipCell;
	private Cell<Button> discountCell;
	private Cell<Button> subsCell;
	private Button xmasDiscountButton;
	private Cell<Button> xmasDiscountCell;
	private Stack stellaStack;
	
	private Stack goldStack;
	private Stack gemsStack;
	private Stack ticketsStack;
	private Stack adPointStack;
	private Stack pvPointStack;
	private Stack pv2026PointStack;
	private Stack gaPointStack;
	private Stack guildPointStack;
	private Stack nwCoinStack;
	
	/**
	 * Badge placed inside the free-gems button; stays hidden until showFreeGemsNotif is called.
	 */
	private FreeGemNotice freeGemsNotif;
	
	private ResourceBag resources;
	/**
	 * Guards loadAssets so the pools and sounds are fetched once per resource bag; loadResources
	 * sets it back to false.
	 */
	private boolean resourcesLoaded;
	
	/**
	 * Checked by every button and bar listener; false blocks scene pushes while the ad-point
	 * dialog is open, and show sets it true again.
	 */
	private boolean inputEnabled = true;

	/**
	 * Sentinel -1 so the first frame with a profile, unless its user id is -1, is treated as a
	 * user change and seeds all last and displayed values.
	 */
	private int lastUserId = -1;
	/**
	 * Last balance seen per currency; update compares each frame's balance against it to decide
	 * whether to fire an effect. A negative value means not yet seeded.
	 */
	private int lastGold = -1;
	private int lastGems = -1;
	private int lastTickets = -1;
	private int lastGuildPoint = -1;
	private int lastAdPoint = -1;
	private int lastPvPoint = -1;
	private int lastPv2026Point = -1;
	private int lastGaPoint = -1;
	private int lastStella = -1;
	private int lastNwCoin = -1;

	/**
	 * Value the label currently shows, as a double so the easing can move by fractions per frame;
	 * the label text is its value truncated to int.
	 */
	private double displayedGold = -1.0;
	/**
	 * Easing progress from 0 to 1 for the gold label; reset to 0 whenever the gold balance
	 * changes, so each change restarts the ease.
	 */
	private float goldAnimTime = 0f;
	private double displayedGems = -1.0;
	private float gemsAnimTime = 0f;
	private double displayedTickets = -1.0;
	private float ticketsAnimTime = 0f;
	private double displayedGuildPoint = -1.0;
	private float guildPointAnimTime = 0f;
	private double displayedAdPoint = -1.0;
	private double displayedPvPoint = -1.0;
	private double displayedPv2026Point = -1.0;
	private double displayedGaPoint = -1.0;
	private float stellaAnimTime = 0f;
	private float nwCoinAnimTime = 0f;
	private float adPointAnimTime = 0f;
	private float pvPointAnimTime = 0f;
	private float pv2026PointAnimTime = 0f;
	private float gaPointAnimTime = 0f;
	private double displayedStella = -1.0;
	private double displayedNwCoin = -1.0;

	/**
	 * Pools from which a fresh particle effect is obtained for each change; the change pool drives
	 * the effect beside the label and the in pool the effect above it.
	 */
	private ParticleEffectPool goldChangePool;
	private ParticleEffectPool goldInPool;
	private ParticleEffectPool gemsChangePool;
	private ParticleEffectPool gemsInPool;
	private ParticleEffectPool ticketsChangePool;
	private ParticleEffectPool adPointChangePool;
	private ParticleEffectPool pvPointChangePool;
	private ParticleEffectPool pv2026PointChangePool;
	private ParticleEffectPool gaPointChangePool;
	private ParticleEffectPool stellaChangePool;
	private ParticleEffectPool nwCoinChangePool;
	private ParticleEffectPool ticketsInPool;
	private ParticleEffectPool adPointInPool;
	private ParticleEffectPool pvPointInPool;
	private ParticleEffectPool pv2026PointInPool;
	private ParticleEffectPool gaPointInPool;
	private ParticleEffectPool stellaInPool;
	private ParticleEffectPool nwCoinInPool;

	/**
	 * Public and null until loadAssets runs; the four sounds are shared, so the other currencies
	 * play adPointInSound.
	 */
	public SoundEffect goldInSound;
	public SoundEffect gemsInSound;
	public SoundEffect ticketsInSound;
	public SoundEffect adPointInSound;


	/**
	 * Fetches the pools and sounds out of the resource bag. finishLoading blocks until everything
	 * queued in loadResources is loaded, so the casts and gets below never see an unloaded asset.
	 * Each show*Effect method calls it, but after the first run the flag makes it return at once.
	 */
	private void loadAssets() {

		if (resourcesLoaded) return;
		resources.finishLoading();
		
		goldInPool = (ParticleEffectPool) resources.get(GameContext.r.goldInEffect);
		goldChangePool = (ParticleEffectPool) resources.get(GameContext.r.goldChangeEffect);
		gemsInPool = (ParticleEffectPool) resources.get(GameContext.r.gemsInEffect);
		gemsChangePool = (ParticleEffectPool) resources.get(GameContext.r.gemsChangeEffect);
		ticketsInPool = (ParticleEffectPool) resources.get(GameContext.r.ticketsInEffect);
		ticketsChangePool = (ParticleEffectPool) resources.get(GameContext.r.ticketsChangeEffect);
		adPointInPool = (ParticleEffectPool) resources.get(GameContext.r.adPointInEffect);
		adPointChangePool = (ParticleEffectPool) resources.get(GameContext.r.adPointChangeEffect);
		pvPointInPool = (ParticleEffectPool) resources.get(GameContext.r.pvPointInEffect);
		pvPointChangePool = (ParticleEffectPool) resources.get(GameContext.r.pvPointChangeEffect);
		pv2026PointInPool = (ParticleEffectPool) resources.get(GameContext.r.pv2026PointInEffect);
		pv2026PointChangePool = (ParticleEffectPool) resources.get(GameContext.r.pv2026PointChangeEffect);
		gaPointInPool = (ParticleEffectPool) resources.get(GameContext.r.gaPointInEffect);
		gaPointChangePool = (ParticleEffectPool) resources.get(GameContext.r.gaPointChangeEffect);
		stellaInPool = (ParticleEffectPool) resources.get(GameContext.r.stellaInEffect);
		stellaChangePool = (ParticleEffectPool) resources.get(GameContext.r.stellaChangeEffect);
		nwCoinInPool = (ParticleEffectPool) resources.get(GameContext.r.nwCoinInEffect);
		nwCoinChangePool = (ParticleEffectPool) resources.get(GameContext.r.nwCoinChangeEffect);

		goldInSound = new SoundEffect(resources.get(GameContext.r.goldInSound, Sound.class));
		gemsInSound = new SoundEffect(resources.get(GameContext.r.gemsInSound, Sound.class));
		ticketsInSound = new SoundEffect(resources.get(GameContext.r.ticketsInSound, Sound.class));
		adPointInSound = new SoundEffect(resources.get(GameContext.r.adPointInSound, Sound.class));

		resourcesLoaded = true;
	}

	/**
	 * Plays the ad-point effect and sound for a rise; for a drop, spawnEffects and the sound both
	 * do nothing.
	 */
	private void showAdPointEffect(boolean goodNews) {

		loadAssets();
		spawnEffects(goodNews, adPointLabel, adPointChangePool, adPointInPool);
		
		if(goodNews){
			adPointInSound.play();
		}
	}

	/**
	 * Adds two particle actors stuck to the label: the in effect 30 units above it and the change
	 * effect offset to its left. Both are created only for good news, so a falling balance spawns
	 * nothing.
	 */
	private void spawnEffects(boolean goodNews, Actor targetActor, ParticleEffectPool changePool, ParticleEffectPool inPool) {
		if (goodNews) {
			{
				ParticleActor fx = new ParticleActor(inPool.obtain());
				fx.setStickTo(targetActor, 0, 30);
				topUi.addActor(fx);
			}
		}
		if (goodNews) {
			ParticleActor fx = new ParticleActor(changePool.obtain());
			// Horizontal offset of the change effect: gems get -5 and everything else 0, then 25
			// is taken off, so gems end at -30 and every other currency at -25, all 25 units up.
			int x = 0;
			if (changePool == gemsChangePool)
				x = -5;
			else if (changePool == ticketsChangePool)
				x = 0;
			else if (changePool == goldChangePool)
				x = 0;
			x -= 25;

			fx.setStickTo(targetActor, x, 25);
			topUi.addActor(fx);
		}
	}

	/**
	 * Same as spawnEffects except the change effect's offset is given by the caller; the in effect
	 * stays at (0, 30).
	 */
	private void spawnEffectsAt(boolean goodNews, Actor targetActor, ParticleEffectPool changePool, ParticleEffectPool inPool, float x, float y) {
		if (goodNews) {
			{
				ParticleActor fx = new ParticleActor(inPool.obtain());
				fx.setStickTo(targetActor, 0, 30);
				topUi.addActor(fx);
			}
		}
		if (goodNews) {
			ParticleActor fx = new ParticleActor(changePool.obtain());
			fx.setStickTo(targetActor, x, y);
			topUi.addActor(fx);
		}
	}

	/**
	 * Ga points share the ad-point sound, as do pv, pv2026, stella and nwCoin.
	 */
	private void showGaPointEffect(boolean goodNews) {

		loadAssets();
		spawnEffects(goodNews, gaPointLabel, gaPointChangePool, gaPointInPool);
		
		if(goodNews){
			adPointInSound.play();
		}
	}
	
	private void showGemsEffect(boolean goodNews) {

		loadAssets();
		spawnEffects(goodNews, gemsLabel, gemsChangePool, gemsInPool);
		
		if(goodNews){
			gemsInSound.play();
		}
	}

	
	private void showGoldEffect(boolean goodNews) {

		loadAssets();
		spawnEffects(goodNews, goldLabel, goldChangePool, goldInPool);
		
		if(goodNews){
			goldInSound.play();
		}
	}
	
	/**
	 * Stella and nwCoin pass an explicit (-30, 30) offset, so their change effect sits 5 units
	 * higher than the default -25, 25 placement.
	 */
	private void showNwCoinEffect(boolean goodNews) {

		loadAssets();

		spawnEffectsAt(goodNews, nwCoinLabel, nwCoinChangePool, nwCoinInPool, -30, 30);
		
		if(goodNews){
			adPointInSound.play();
		}
	}

	private void showPv2026PointEffect(boolean goodNews) {

		loadAssets();
		spawnEffects(goodNews, pv2026PointLabel, pv2026PointChangePool, pv2026PointInPool);
		if(goodNews){
			adPointInSound.play();
		}
	}

	private void showPvPointEffect(boolean goodNews) {

		loadAssets();
		spawnEffects(goodNews, pvPointLabel, pvPointChangePool, pvPointInPool);
		
		if(goodNews){
			adPointInSound.play();
		}
	}
	
	private void showStellaEffect(boolean goodNews) {

		loadAssets();
		
		spawnEffectsAt(goodNews, stellaLabel, stellaChangePool, stellaInPool, -30, 30);

		if(goodNews){
			adPointInSound.play();
		}
	}
	
	private void showTicketsEffect(boolean goodNews) {

		loadAssets();
		spawnEffects(goodNews, ticketsLabel, ticketsChangePool, ticketsInPool);
		
		if(goodNews){
			ticketsInSound.play();
		}
	}

	/**
	 * Queues every effect, sound and button texture this bar needs into one group and registers it
	 * with the resource manager. Clearing resourcesLoaded makes the next loadAssets block until
	 * the new bag has finished loading.
	 */
	private void loadResources() {
		ResourceGroup res = new ResourceGroup();
		CommonResources common = GameContext.r;
		res.add(//
				common.goldChangeEffect
				, common.goldInEffect//
				, common.gemsChangeEffect//
				, common.gemsInEffect//
				, common.ticketsChangeEffect//
				, common.ticketsInEffect//
				, common.adPointChangeEffect//
				, common.adPointInEffect//
				, common.pvPointChangeEffect//
				, common.pvPointInEffect//
				, common.gaPointChangeEffect//
				, common.gaPointInEffect//
				, common.stellaInEffect//
				, common.stellaChangeEffect//
				, common.nwCoinInEffect//
				, common.nwCoinChangeEffect//
				, common.pv2026PointChangeEffect//
				, common.pv2026PointInEffect//
				
				);
		res.add(//
				common.goldInSound//
				, common.gemsInSound//
				, common.ticketsInSound//
				, common.adPointInSound//
				
				);
		res.add(//
				common.discountUp, common.discountDown//
				);
		res.add(common.xmasDiscountUp, common.xmasDiscountDown);
		res.add(common.subsIconUp, common.subsIconDown);
		res.add(common.freegemnotif);
		res.add(common.vipBtn);
		
		// Holds the bag that loadAssets, addedToTopUi and FreeGemNotice read from and that dispose
		// releases.
		resources = GameContext.resourceManager.add(res);
		resourcesLoaded = false;
	}

	/**
	 * Registers the bar's focusable buttons and stacks with the focus navigator and links them
	 * into one chain for controller or key movement. Only back, discount, subs, xmas, free gems,
	 * gold, gems, tickets, ad-point and stella take part; the other stacks are not registered.
	 */
	public void addToUiNavigator(FocusNavigator uiNav) {
		uiNav.add(backButton);
		uiNav.add(discountButton);
		uiNav.add(freeGemsButton);
		uiNav.add(goldStack);
		uiNav.add(gemsStack);
		uiNav.add(ticketsStack);
		uiNav.add(adPointStack);
		uiNav.add(stellaStack);
		uiNav.add(discountButton);
		uiNav.add(subsButton);
		uiNav.add(xmasDiscountButton);
		
		// Extra distance applied to each registered element, a quarter of the screen height
		// rounded to an int; with a height of 720 it is 180.
		int d = MathUtils.round(C.HEIGHT_F / 4f);

		uiNav.setAdditionalDistance(backButton, d);
		uiNav.setAdditionalDistance(discountButton, d);
		uiNav.setAdditionalDistance(subsButton, d);
		uiNav.setAdditionalDistance(freeGemsButton, d);
		uiNav.setAdditionalDistance(goldStack, d);
		uiNav.setAdditionalDistance(gemsStack, d);
		uiNav.setAdditionalDistance(ticketsStack, d);
		uiNav.setAdditionalDistance(adPointStack, d);
		uiNav.setAdditionalDistance(stellaStack, d);
		uiNav.setAdditionalDistance(xmasDiscountButton, d);

		// Each element names the next one in the second direction slot, giving the order back,
		// discount, subs, xmas, free gems, gold, gems, tickets, ad point, stella; the other slots
		// stay null.
		uiNav.setNextInDirections(backButton,	 null, discountButton, null, null);

		uiNav.setNextInDirections(discountButton, null, subsButton, null, null);
		uiNav.setNextInDirections(subsButton, null, xmasDiscountButton, null, null);
		uiNav.setNextInDirections(xmasDiscountButton, null, freeGemsButton, null, null);
		uiNav.setNextInDirections(freeGemsButton, null, goldStack, null, null);
		uiNav.setNextInDirections(goldStack, 	 null, gemsStack,	 null, null);
		uiNav.setNextInDirections(gemsStack, 	 null, ticketsStack, null, null);
		uiNav.setNextInDirections(ticketsStack,  null, adPointStack,  null, null);
		uiNav.setNextInDirections(adPointStack,   null, stellaStack,  null, null);
	}

	/**
	 * Builds the whole bar once it is attached to the top UI stage. Resources are loaded first
	 * because the button textures and FreeGemNotice read from the bag. Cells are added left to
	 * right in one row: back, vip, an expanding empty cell, xmas, discount, subs, free gems, then
	 * the currency stacks and the spacer. The method ends with hide, so nothing shows until a show
	 * overload is called.
	 */
	@SuppressWarnings("unused")
	@Override
	protected void addedToTopUi() {
		loadResources();
		loadAssets();

		// Anchored to the top-left corner and inset by the overscan padding on all four sides.
		topTable = GameContext.ui.createTable();
		topTable.top().left();
		topTable.pad(C.OVERSCAN_VPAD, C.OVERSCAN_HPAD, C.OVERSCAN_VPAD, C.OVERSCAN_HPAD);

		// Labels start with no text; update fills them on the first frame where the displayed
		// value differs from the profile.
		goldLabel = GameContext.ui.createLabel(null, Align.left);
		gemsLabel = GameContext.ui.createLabel(null, Align.left);
		ticketsLabel = GameContext.ui.createLabel(null, Align.left);
		adPointLabel = GameContext.ui.createLabel(null, Align.left);
		guildPointLabel = GameContext.ui.createLabel(null, Align.left);
		pvPointLabel = GameContext.ui.createLabel(null, Align.left);
		pv2026PointLabel = GameContext.ui.createLabel(null, Align.left);
		gaPointLabel = GameContext.ui.createLabel(null, Align.left);
		stellaLabel = GameContext.ui.createLabel(null, Align.left);
		nwCoinLabel = GameContext.ui.createLabel(null, Align.left);

		backButton = new Button(GameContext.ui.backButtonStyle);
		// Back simply replays the scene manager's back action, so it behaves like the platform
		// back key.
		topTable.add(backButton).padLeft(15f).padTop(5f);

		backButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (inputEnabled)
					GameContext.sceneManager.simulateBackPress();
			}
		});
		
		vipButton = GameContext.ui.createButtonWithTexr(
				resources.get(GameContext.r.vipBtn, TextureRegion.class), resources.get(GameContext.r.vipBtn, TextureRegion.class));
		// Vip is the only button before the expanding cell, so it stays next to the back button on
		// the left.
		vipCell = topTable.add(vipButton).padLeft(10).right().padTop(4).size(64);

		// Takes all spare width, which pushes every later cell to the right edge of the screen.
		topTable.add().expandX().fillX();

		xmasDiscountButton = GameContext.ui.createButtonWithTexr(
				resources.get(GameContext.r.xmasDiscountUp, TextureRegion.class), resources.get(GameContext.r.xmasDiscountDown, TextureRegion.class));
		xmasDiscountCell = topTable.add(xmasDiscountButton).padLeft(10).right().padTop(4);

		discountButton = GameContext.ui.createButtonWithTexr(
				resources.get(GameContext.r.discountUp, TextureRegion.class), resources.get(GameContext.r.discountDown, TextureRegion.class));
		discountCell = topTable.add(discountButton).padLeft(10).right().padTop(4).size(64);
		
		subsButton = GameContext.ui.createButtonWithTexr(
				resources.get(GameContext.r.subsIconUp, TextureRegion.class), resources.get(GameContext.r.subsIconDown, TextureRegion.class));
		subsCell = topTable.add(subsButton).padLeft(10).right().padTop(4).size(64);
		
		freeGemsButton = new Button(GameContext.ui.freeGemsButtonStyle);
		freeGemsCell = topTable.add(freeGemsButton).padLeft(10).right().padTop(4);
		freeGemsNotif = new FreeGemNotice(resources);
		freeGemsNotif.setVisible(false);
		
		// Negative padding lets the badge spill 100 units past each side and 80 below the button,
		// capped at 150 wide and 60 high.
		freeGemsButton.add(freeGemsNotif).padLeft(-100f).padRight(-100f).padBottom(-80f).bottom().maxHeight(60).maxWidth(150f).minWidth(20f);

		// Each stack layers the bar image under a label container; the left padding differs per
		// bar so the number starts past that bar's icon.
		goldStack = new Stack();
		goldStack.add(GameContext.ui.goldBarImage);
		Container<Actor> labelContainer = new Container<Actor>();
		labelContainer.fill().padLeft(55f).padBottom(0f);
		labelContainer.setActor(goldLabel);
		goldStack.add(labelContainer);
		goldCell = topTable.add(goldStack).padLeft(10).right().padTop(4);

		gemsStack = new Stack();
		gemsStack.add(GameContext.ui.gemsBarImage);
		labelContainer = new Container<Actor>();
		labelContainer.fill().padLeft(70f).padBottom(0f);
		labelContainer.setActor(gemsLabel);
		gemsStack.add(labelContainer);
		gemsCell = topTable.add(gemsStack).padLeft(10).right().padTop(4);

		ticketsStack = new Stack();
		ticketsStack.add(GameContext.ui.ticketsBarImage);
		labelContainer = new Container<Actor>();
		labelContainer.fill().padLeft(48f).padBottom(0f);
		labelContainer.setActor(ticketsLabel);
		ticketsStack.add(labelContainer);
		// Tickets get no top padding, unlike gold and gems with 4.
		ticketsCell = topTable.add(ticketsStack).padLeft(10).right();
		
		// stella
		stellaStack = new Stack();
		stellaStack.add(GameContext.ui.stellaBarImage);
		labelContainer = new Container<Actor>();
		labelContainer.fill().padLeft(60f).padBottom(0);
		labelContainer.setActor(stellaLabel);
		stellaStack.add(labelContainer);
		// Stella and nwCoin are the only stacks with 10 top and 5 bottom padding.
		stellaCell = topTable.add(stellaStack).padTop(10f).padLeft(10).right().padRight(10).padBottom(5);
		
		// adPoint
		adPointStack = new Stack();
		adPointStack.add(GameContext.ui.adPointBarImage);
		labelContainer = new Container<Actor>();
		labelContainer.fill().padLeft(48f).padBottom(0f);
		labelContainer.setActor(adPointLabel);
		adPointStack.add(labelContainer);
		adPointCell = topTable.add(adPointStack).padLeft(10).right().padRight(10);
		
		guildPointStack = new Stack();
		guildPointStack.add(GameContext.ui.guildPointBarImage);
		labelContainer = new Container<Actor>();
		labelContainer.fill().padLeft(58f).padBottom(0);
		labelContainer.setActor(guildPointLabel);
		guildPointStack.add(labelContainer);
		guildPointCell = topTable.add(guildPointStack).padLeft(10).right().padRight(10);

		// PvPoint
		pvPointStack = new Stack();
		pvPointStack.add(GameContext.ui.pvPointBarImage);
		labelContainer = new Container<Actor>();
		labelContainer.fill().padLeft(64f).padBottom(0);
		labelContainer.setActor(pvPointLabel);
		pvPointStack.add(labelContainer);
		pvPointCell = topTable.add(pvPointStack).padLeft(10).right().padRight(10);

		// Pv2026Point
		pv2026PointStack = new Stack();
		pv2026PointStack.add(GameContext.ui.pv2026PointBarImage);
		labelContainer = new Container<Actor>();
		labelContainer.fill().padLeft(64f).padBottom(0);
		labelContainer.setActor(pv2026PointLabel);
		pv2026PointStack.add(labelContainer);
		pv2026PointCell = topTable.add(pv2026PointStack).padLeft(10).right().padRight(10);

		
		// GaPoint
		gaPointStack = new Stack();
		gaPointStack.add(GameContext.ui.gaPointBarImage);
		labelContainer = new Container<Actor>();
		labelContainer.fill().padLeft(86f).padBottom(0);
		labelContainer.setActor(gaPointLabel);
		gaPointStack.add(labelContainer);
		gaPointCell = topTable.add(gaPointStack).padLeft(10).right().padRight(10);
				
		// nwcoin
		nwCoinStack = new Stack();
		nwCoinStack.add(GameContext.ui.nwCoinBarImage);
		labelContainer = new Container<Actor>();
		labelContainer.fill().padLeft(60f).padBottom(0);
		labelContainer.setActor(nwCoinLabel);
		nwCoinStack.add(labelContainer);
		nwCoinCell = topTable.add(nwCoinStack).padTop(10f).padLeft(10).right().padRight(10).padBottom(5);
		
		
		// Width starts unset; the show overloads give it a width, 0 by default.
		spacerCell = topTable.add();

		// Makes the table size itself to the stage so top().left() and the expanding cell place
		// elements against the screen edges.
		topTable.setFillParent(true);

		topUi.addActor(topTable);

		discountButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (inputEnabled) {
					GameContext.sceneManager.pushScene(new HeroDiscountScene());
				}
			}
		});
		
		subsButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (inputEnabled) {
					// Opens the subscription scene with the first entry of the subscriptions
					// package list, so that list needs at least one entry when the button is
					// pressed.
					GameContext.sceneManager.pushScene(new SubscriptionScene(GameContext.dynamicIndex.subscriptions.packagesList.get(0)));
					AnalyticsEvents.log_iapshop_click();
				}
			}
		});
		
		freeGemsButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (inputEnabled) {
					GameContext.sceneManager.pushScene(new FreeGemsScene());
					AnalyticsEvents.freeGemsTop();
				}
			}
		});
		
		xmasDiscountButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (inputEnabled) {
					XmasDiscounts.OpenXmasDiscount();
				}
			}
		});
		
		vipButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
			}
		});
		
		// Bar stacks use raw touch listeners instead of buttons: touch down greys the bar image
		// and touch up restores it and opens the shop tab.
		goldStack.addListener(new InputListener() {
			
			@Override
			public boolean touchDown(InputEvent event, float x,
					float y, int pointer, int button) {
				// Returning true claims the touch so this listener also gets touchUp; with input
				// disabled it returns false and the bar does nothing.
				if(inputEnabled){
					GameContext.ui.goldBarImage.setColor(Color.GRAY);
					return true;
				}
				return false;
			}
			
			@Override
			public void touchUp(InputEvent event, float x,
					float y, int pointer, int button) {
				// Image color goes back to white before the scene push, so the bar is not left
				// grey once the shop opens.
				if (inputEnabled) {
					GameContext.ui.goldBarImage.setColor(Color.WHITE);
					GameContext.sceneManager.pushScene(new CashShopScene(CashShopScene.ShopTab.Gold));
					
					AnalyticsEvents.log_iapshop_click();
				}
			}
		});

		gemsStack.addListener(new InputListener() {
			
			@Override
			public boolean touchDown(InputEvent event, float x,
					float y, int pointer, int button) {
				if(inputEnabled){
					GameContext.ui.gemsBarImage.setColor(Color.GRAY);
					return true;
				}
				return false;
			}
			
			@Override
			public void touchUp(InputEvent event, float x,
					float y, int pointer, int button) {
				if (inputEnabled) {
					GameContext.ui.gemsBarImage.setColor(Color.WHITE);
					GameContext.sceneManager.pushScene(new CashShopScene(CashShopScene.ShopTab.Gems));
					
					AnalyticsEvents.log_iapshop_click();
				}
			}
		});
		
		stellaStack.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x,
					float y, int pointer, int button) {
				if(inputEnabled){
					GameContext.ui.stellaBarImage.setColor(Color.GRAY);
					return true;
				}
				return false;
			}
			
			@Override
			public void touchUp(InputEvent event, float x,
					float y, int pointer, int button) {
				if (inputEnabled) {
					GameContext.ui.stellaBarImage.setColor(Color.WHITE);
					GameContext.sceneManager.pushScene(new CashShopScene(CashShopScene.ShopTab.Stella));
					
					AnalyticsEvents.log_iapshop_click();
				}
			}
		});
		
		ticketsStack.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x,
					float y, int pointer, int button) {
				if(inputEnabled){
					GameContext.ui.ticketsBarImage.setColor(Color.GRAY);
					return true;
				}
				return false;
			}
			
			@Override
			public void touchUp(InputEvent event, float x,
					float y, int pointer, int button) {
				if(inputEnabled){
					GameContext.ui.ticketsBarImage.setColor(Color.WHITE);
					
					// Don't open the tickets crafting scene again if it is already on top
					JScene s = GameContext.sceneManager.getTopMostScene();
					if (s != null && s instanceof CraftingScene) {
						CraftingScene s2 = (CraftingScene) s;
						CraftingScene.CraftTarget target = s2.getCraftTo();
						if (target == CraftingScene.CraftTarget.Tickets)
							return;
					}
					
					GameContext.sceneManager.pushScene(new CraftingScene(CraftingScene.CraftTarget.Tickets));
					
					AnalyticsEvents.ticketsShop();
				}
			}
		});
		
		adPointStack.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x,
					float y, int pointer, int button) {
				if(inputEnabled){
					GameContext.ui.adPointBarImage.setColor(Color.GRAY);
					return true;
				}
				return false;
			}
			
			@Override
			public void touchUp(InputEvent event, float x,
					float y, int pointer, int button) {
				if (inputEnabled) {
					GameContext.ui.adPointBarImage.setColor(Color.WHITE);
					// Input stays off until the dialog's callback runs, so no other bar or button
					// can push a scene while the description is open.
					disableInput();
					String s = GameContext.t.ad_point_bar_description;
					UiUtils.showMessageDialog(s, s, new Runnable() {
						
						@Override
						public void run() {
							enableInput();
						}
					});
				}
			}
		});
		// Leaves the bar invisible after construction; callers reveal it with show.
		hide();
	}

	public void disableInput(){
		inputEnabled = false;
	}
	
	@Override
	public void dispose() {
		// Releases the resource bag registered in loadResources, which also holds the pools and
		// sounds fetched from it.
		resources.dispose();
	}
	
	public void enableInput(){
		inputEnabled = true;
	}

	/**
	 * Makes the table and back button invisible and empties the free-gems and currency cells. The
	 * vip, discount, subs and xmas cells keep their actors, so the next show keeps them unless it
	 * passes false for them.
	 */
	public void hide() {
		topTable.setVisible(false);
		backButton.setVisible(false);
		freeGemsCell.setActor(null);
		goldCell.setActor(null);
		gemsCell.setActor(null);
		ticketsCell.setActor(null);
		adPointCell.setActor(null);
		guildPointCell.setActor(null);
		pvPointCell.setActor(null);
		pv2026PointCell.setActor(null);
		stellaCell.setActor(null);
		gaPointCell.setActor(null);
		nwCoinCell.setActor(null);
	}

	public void hideFreeGemsNotif() {
		freeGemsNotif.hide();
	}

	public void setBackButton(boolean b) {
		backButton.setVisible(b);
	}
	
	public void show() {
		show(true, true);
	}

	public void showFreeGemsNotif(long countdown, int freeGems) {
		freeGemsNotif.show(countdown, freeGems);
	}

	/**
	 * Every show overload passes through a method that empties this cell, so call this after show
	 * to display pv2026 points.
	 */
	public void showPv2026Point(boolean showPv2026Point) {
		pv2026PointCell.setActor(showPv2026Point ? pv2026PointStack : null);
		pv2026PointCell.padRight(showPv2026Point ? 20f : 0f);
	}
	
	/**
	 * Fires the good-news gems effect and sound directly, without the balance-change and
	 * visibility checks that update applies.
	 */
	public void stickfightGemReceiveAnim() {
		showGemsEffect(true);
	}
	
	/**
	 * Runs each frame: polls the resource bag, then compares every profile balance with its last
	 * seen value to fire effects, and eases each label toward the balance. With no profile, only
	 * the resource poll runs and labels keep their text.
	 */
	@SuppressWarnings("unused")
	@Override
	public void update(float dt) {
		resources.update();
		// Easing rate per second for gold only; every other currency uses 0.5 inline, so gold
		// finishes its ease in about one second and the others in about two.
		final float animDuration = 1.0f;
		if (GameContext.profile != null) {
			Profile p = GameContext.profile;
			int nowUserId = p.getUserId();
			int nowGold = p.gold.get();
			int nowGems = p.gems.get();
			int nowTickets = p.tickets.get();
			int nowGuildPoint = p.guildPoint.get();
			int nowAdPoint = p.adPoint.get();
			int nowPvPoint = p.pvPoint.get();
			int nowPv2026Point = p.pv2026Point.get();
			int nowGaPoint = p.gaPoint.get();
			int nowStella = p.stella.get();
			int nowNwCoin = p.nwCoin.get();
			
			// A new user id re-seeds every last value so the switch fires no effects. Each
			// displayed value is set one above the balance, so the labels are rewritten this
			// frame.
			if (nowUserId != lastUserId) {
				lastUserId = nowUserId;
				lastGold = nowGold;
				lastGems = nowGems;
				lastTickets = nowTickets;
				lastAdPoint = nowAdPoint;
				lastGuildPoint = nowGuildPoint;
				lastPvPoint = nowPvPoint;
				lastPv2026Point = nowPv2026Point;
				lastGaPoint = nowGaPoint;
				lastStella = nowStella;
				lastNwCoin = nowNwCoin;
				
				// Offset displayed values so the labels get refreshed for the new user
				displayedGold = nowGold + 1;
				displayedGems = nowGems + 1;
				displayedTickets = nowTickets + 1;
				displayedAdPoint = nowAdPoint + 1;
				displayedGuildPoint = nowGuildPoint + 1;
				displayedStella = nowStella + 1;
				displayedNwCoin = nowNwCoin + 1;
				displayedPv2026Point = nowPv2026Point + 1;
				displayedPvPoint = nowPvPoint + 1;
				displayedGaPoint = nowGaPoint + 1;
			}

			// Check first
			if (lastGold < 0) lastGold = nowGold;
			if (lastGems < 0) lastGems = nowGems;
			if (lastTickets < 0) lastTickets = nowTickets;
			if (lastAdPoint < 0) lastAdPoint = nowAdPoint;
			if (lastGuildPoint < 0) lastGuildPoint = nowGuildPoint;
			if (lastPvPoint < 0) lastPvPoint = nowPvPoint;
			if (lastPv2026Point < 0) lastPv2026Point = nowPv2026Point;
			if (lastGaPoint < 0) lastGaPoint = nowGaPoint;
			if (lastStella < 0) lastStella = nowStella;
			if (lastNwCoin < 0) lastNwCoin = nowNwCoin;

			// Check next
			if (nowGold != lastGold) {
				if (goldCell.getActor() != null) {
					// Passes true for an increase and false for a decrease; false spawns nothing
					// and plays no sound.
					showGoldEffect(nowGold > lastGold);
				}
				lastGold = nowGold;
				// Restarting the ease means a new change always eases again from the current
				// displayed value.
				goldAnimTime = 0f;
			}
			if (nowGems != lastGems) {
				if (gemsCell.getActor() != null) {
					showGemsEffect(nowGems > lastGems);
				}
				lastGems = nowGems;
				gemsAnimTime = 0f;
			}
			if (nowTickets != lastTickets) {
				if (ticketsCell.getActor() != null) {
					showTicketsEffect(nowTickets > lastTickets);
				}
				lastTickets = nowTickets;
				ticketsAnimTime = 0f;
			}
			if (nowAdPoint != lastAdPoint) {
				if (adPointCell.getActor() != null) {
					showAdPointEffect(nowAdPoint > lastAdPoint);
				}
				lastAdPoint = nowAdPoint;
				adPointAnimTime = 0f;
			}
			if (nowPvPoint != lastPvPoint) {
				if (pvPointCell.getActor() != null) {
					showPvPointEffect(nowPvPoint > lastPvPoint);
				}
				lastPvPoint = nowPvPoint;
				pvPointAnimTime = 0f;
			}
			if (nowPv2026Point != lastPv2026Point) {
				if (pv2026PointCell.getActor() != null) {
					showPv2026PointEffect(nowPv2026Point > lastPv2026Point);
				}
				lastPv2026Point = nowPv2026Point;
				pv2026PointAnimTime = 0f;
			}
			if (nowGaPoint != lastGaPoint) {
				if (gaPointCell.getActor() != null) {
					showGaPointEffect(nowGaPoint > lastGaPoint);
				}
				lastGaPoint = nowGaPoint;
				gaPointAnimTime = 0f;
			}
			if (nowStella != lastStella) {
				if (stellaCell.getActor() != null) {
					showStellaEffect(nowStella > lastStella);
				}
				lastStella = nowStella;
				stellaAnimTime = 0f;
			}
			if (nowNwCoin != lastNwCoin) {
				if (nwCoinCell.getActor() != null) {
					showNwCoinEffect(nowNwCoin > lastNwCoin);
				}
				lastNwCoin = nowNwCoin;
				nwCoinAnimTime = 0f;
			}
			
			
			{
				if(displayedGold == nowGold){
					
				}else{
					// animTime grows by dt times the rate, capped at 1, and each frame closes that
					// fraction of the remaining gap. Example: displayed 100, balance 200, dt 0.1:
					// 110 at t 0.1, 128 at t 0.2, 149.6 at t 0.3 (label shows 149); once t reaches
					// 1 the gap closes fully.
					goldAnimTime = Math.min(1f, goldAnimTime + dt * animDuration);
					displayedGold = displayedGold + (nowGold-displayedGold) * goldAnimTime;

					// Snaps the last fractional unit so the displayed value reaches the exact
					// balance and the equality check above stops the updates.
					if (Math.abs(nowGold-displayedGold) < 1f) {
						displayedGold = nowGold;
					}
					
					// The int cast truncates, so while rising the label trails the balance and
					// shows it exactly only after the snap.
					goldLabel.setText(TextFormat.niceIntegerTmp( (int) displayedGold));
				}
			}
			{
				if(displayedGems == nowGems){
					
				}else{
					// Rate 0.5 means animTime rises 0.05 per frame at dt 0.1 and reaches 1 after
					// about 20 frames.
					gemsAnimTime = Math.min(1f, gemsAnimTime + dt * 0.5f);
					displayedGems = displayedGems + (nowGems-displayedGems) * gemsAnimTime;

					if (Math.abs(nowGems-displayedGems) < 1f) {
						displayedGems = nowGems;
					}
					
					gemsLabel.setText(TextFormat.niceIntegerTmp( (int) displayedGems));
				}
			}
			{
				if(displayedTickets == nowTickets){
					
				}else{
					ticketsAnimTime = Math.min(1f, ticketsAnimTime + dt * 0.5f);
					displayedTickets = displayedTickets + (nowTickets-displayedTickets) * ticketsAnimTime;

					if (Math.abs(nowTickets-displayedTickets) < 1f) {
						displayedTickets = nowTickets;
					}
					
					ticketsLabel.setText(TextFormat.niceIntegerTmp( (int) displayedTickets));
				}
			}
		
			{
				if (displayedAdPoint == nowAdPoint) {
					
				} else {
					adPointAnimTime = Math.min(1f, adPointAnimTime + dt * 0.5f);
					displayedAdPoint = displayedAdPoint + (nowAdPoint-displayedAdPoint) * adPointAnimTime;

					if (Math.abs(nowAdPoint-displayedAdPoint) < 1f) {
						displayedAdPoint = nowAdPoint;
					}
					
					adPointLabel.setText(TextFormat.niceIntegerTmp( (int) displayedAdPoint));
				}
			}
			{
				// guildPointAnimTime is never reset here because no change block above handles
				// guild points.
				if(displayedGuildPoint == nowGuildPoint){
					
				}else{
					guildPointAnimTime = Math.min(1f, guildPointAnimTime + dt * 0.5f);
					displayedGuildPoint = displayedGuildPoint + (nowGuildPoint-displayedGuildPoint) * guildPointAnimTime;

					if (Math.abs(nowGuildPoint-displayedGuildPoint) < 1f) {
						displayedGuildPoint = nowGuildPoint;
					}

					guildPointLabel.setText(TextFormat.niceIntegerTmp( (int) displayedGuildPoint));
				}
			}
			
			{
				if(displayedPvPoint == nowPvPoint){
					
				}else{
					pvPointAnimTime = Math.min(1f, pvPointAnimTime + dt * 0.5f);
					displayedPvPoint = displayedPvPoint + (nowPvPoint-displayedPvPoint) * pvPointAnimTime;

					if (Math.abs(nowPvPoint-displayedPvPoint) < 1f) {
						displayedPvPoint = nowPvPoint;
					}
					
					pvPointLabel.setText(TextFormat.niceIntegerTmp( (int) displayedPvPoint));
				}
			}
			{
				if(displayedPv2026Point == nowPv2026Point){
					
				}else{
					pv2026PointAnimTime = Math.min(1f, pv2026PointAnimTime + dt * 0.5f);
					displayedPv2026Point = displayedPv2026Point + (nowPv2026Point-displayedPv2026Point) * pv2026PointAnimTime;

					if (Math.abs(nowPv2026Point-displayedPv2026Point) < 1f) {
						displayedPv2026Point = nowPv2026Point;
					}
					
					pv2026PointLabel.setText(TextFormat.niceIntegerTmp( (int) displayedPv2026Point));
				}
			}
			
			{
				if(displayedGaPoint == nowGaPoint){
					
				}else{
					gaPointAnimTime = Math.min(1f, gaPointAnimTime + dt * 0.5f);
					displayedGaPoint = displayedGaPoint + (nowGaPoint-displayedGaPoint) * gaPointAnimTime;

					if (Math.abs(nowGaPoint-displayedGaPoint) < 1f) {
						displayedGaPoint = nowGaPoint;
					}
					
					gaPointLabel.setText(TextFormat.niceIntegerTmp( (int) displayedGaPoint));
				}
			}
			
			{
				if (displayedStella == nowStella) {
					
				} else {
					stellaAnimTime = Math.min(1f, stellaAnimTime + dt * 0.5f);
					displayedStella = displayedStella + (nowStella-displayedStella) * stellaAnimTime;

					if (Math.abs(nowStella-displayedStella) < 1f) {
						displayedStella = nowStella;
					}
					
					// Stella and nwCoin labels use niceInteger while the other labels use
					// niceIntegerTmp.
					stellaLabel.setText(TextFormat.niceInteger((int) displayedStella));
				}
			}
			{
				if(displayedNwCoin == nowNwCoin){
					
				}else{
					nwCoinAnimTime = Math.min(1f, nwCoinAnimTime + dt * 0.5f);
					displayedNwCoin = displayedNwCoin + (nowNwCoin-displayedNwCoin) * nwCoinAnimTime;

					if (Math.abs(nowNwCoin-displayedNwCoin) < 1f) {
						displayedNwCoin = nowNwCoin;
						
					}
					
					nwCoinLabel.setText(TextFormat.niceInteger((int) displayedNwCoin));
				}
				
			}
				
		}
		
	}
	
	/**
	 * Each shorter overload fills defaults and calls a longer one, ending in the sixteen-argument
	 * method. Example: show() calls show(true, true), then show(true, true, 0f), which passes
	 * gold's flag for gems and false for everything else, so the bar shows back, gold and gems
	 * with a zero-width spacer.
	 */
	public void show(Boolean showBackButton) {
		show(showBackButton, true);
	}
	
	public void show(Boolean showBackButton, Boolean showGold) {
		show(showBackButton, showGold, 0f);
	}
	
	/**
	 * Gems copy the gold flag here, so the two are shown or hidden together.
	 */
	public void show(Boolean showBackButton, Boolean showGold, Float spacerWidth) {
		show(showBackButton, showGold, showGold, false, false, false, spacerWidth);
	}
	
	public void show(Boolean showBackButton, Boolean showGold, Boolean showGems, Boolean showTickets) {
		show(showBackButton, showGold, showGems, showTickets, false, false, 0f);
	}
	
	public void show(Boolean showBackButton, Boolean showGold, Boolean showGems, Boolean showTickets, Boolean showAdPoint) {
		
		show(showBackButton, showGold, showGems, showTickets, showAdPoint, 0f);
	}
	
	public void show(Boolean showBackButton, Boolean showGold, Boolean showGems, Boolean showTickets, Boolean showAdPoint, Float spacerWidth) {
		// Literal false arguments are boxed to Boolean.FALSE, so these overloads hide the omitted
		// elements instead of leaving them unchanged the way null would.
		show(showBackButton, showGold, showGems, showTickets, showAdPoint, false, false, false, false, spacerWidth, false, false, false);
	}
	
	public void show(Boolean showBackButton, Boolean showGold, Boolean showGems, Boolean showTickets, Boolean showAdPoint, Boolean showGuildPoint) {
		show(showBackButton, showGold, showGems, showTickets, showAdPoint, showGuildPoint, 0f);
	}
	
	public void show(Boolean showBackButton, Boolean showGold, Boolean showGems, Boolean showTickets, Boolean showAdPoint, Boolean showGuildPoint, Float spacerWidth) {
		show(showBackButton, showGold, showGems, showTickets, showAdPoint, showGuildPoint, false, false, false, spacerWidth, false, false, false);
	}
	
	public void show(Boolean showBackButton, Boolean showGold, Boolean showGems, Boolean showTickets, Boolean showAdPoint, 
			Boolean showGuildPoint, Boolean showPvPoint, Float spacerWidth) {
		show(showBackButton, showGold, showGems, showTickets, showAdPoint, showGuildPoint, showPvPoint, false, false, spacerWidth, false, false, false);
	}
	
	public void show(Boolean showBackButton, Boolean showGold, Boolean showGems, Boolean showTickets, Boolean showAdPoint, 
			Boolean showGuildPoint, Boolean showPvPoint, Boolean showGaPoint, Float spacerWidth) {
		show(showBackButton, showGold, showGems, showTickets, showAdPoint, 
				showGuildPoint, showPvPoint, showGaPoint, false, spacerWidth, false, false, false);
	}
	
	public void show(Boolean showBackButton, Boolean showGold, Boolean showGems, Boolean showTickets, Boolean showAdPoint, 
			Boolean showGuildPoint, Boolean showPvPoint, Boolean showGaPoint, Float spacerWidth,
			Boolean showFreeGems, Boolean showDiscount, Boolean showSubs) {
		show(showBackButton, showGold, showGems, showTickets, showAdPoint, 
				showGuildPoint, showPvPoint, showGaPoint, false, spacerWidth, showFreeGems, showDiscount, showSubs);
	}
	
	public void show(Boolean showBackButton, Boolean showGold, Boolean showGems, Boolean showTickets, 
			Boolean showAdPoint, Boolean showGuildPoint, Boolean showPvPoint, Boolean showGaPoint,
			Boolean showStella, Float spacerWidth, Boolean showFreeGems, Boolean showDiscount, Boolean showSubs) {
		
		show(showBackButton, showGold, showGems, showTickets, 
				showAdPoint, showGuildPoint, showPvPoint, showGaPoint,
				showStella, false, spacerWidth, showFreeGems, showDiscount, showSubs);
	}
	
	public void show(Boolean showBackButton, Boolean showGold, Boolean showGems, Boolean showTickets, 
			Boolean showAdPoint, Boolean showGuildPoint, Boolean showPvPoint, Boolean showGaPoint,
			Boolean showStella, Boolean showNwCoin, Float spacerWidth, Boolean showFreeGems, Boolean showDiscount, Boolean showSubs) {
		
		show(showBackButton, showGold, showGems, showTickets, 
				showAdPoint, showGuildPoint, showPvPoint, showGaPoint,
				showStella, showNwCoin, spacerWidth, showFreeGems, showDiscount, showSubs, false, false);
	}
	
	/**
	 * Makes the table visible and puts each element into its cell or takes it out. A null argument
	 * leaves that element as it was; true or false sets it. Input is re-enabled at the end.
	 */
	public void show(Boolean showBackButton, Boolean showGold, Boolean showGems, Boolean showTickets, 
			Boolean showAdPoint, Boolean showGuildPoint, Boolean showPvPoint, Boolean showGaPoint,
			Boolean showStella, Boolean showNwCoin, Float spacerWidth, Boolean showFreeGems, Boolean showDiscount, Boolean showSubs, Boolean showXmas, Boolean showVip) {
		
		topTable.setVisible(true);
		
		// Back stays in its cell and is only made visible or invisible, unlike the others, which
		// are removed from their cells.
		if (showBackButton != null)
			backButton.setVisible(showBackButton);

		if (showVip != null)
			vipCell.setActor(showVip ? vipButton : null);

		if (showDiscount != null)
			discountCell.setActor(showDiscount ? discountButton : null);
		
		if (showSubs != null)
			subsCell.setActor(showSubs ? subsButton : null);
		
		if (showXmas != null)
			xmasDiscountCell.setActor(showXmas ? xmasDiscountButton : null);
		
		if (showFreeGems != null)
			freeGemsCell.setActor(showFreeGems ? freeGemsButton : null);
		
		if (showGold != null)
			goldCell.setActor(showGold ? goldStack : null);
		
		if (showGems != null) {
			gemsCell.setActor(showGems ? gemsStack : null);
			// Padding moves with visibility so an emptied cell adds no gap to the row; the
			// right-hand bars do the same with right padding of 20.
			gemsCell.padLeft(showGems ? 10f : 0f);
		}
		if (showTickets != null) {
			ticketsCell.setActor(showTickets ? ticketsStack : null);
			ticketsCell.padLeft(showTickets ? 10f : 0f);
		}
		if (showAdPoint != null) {
			adPointCell.setActor(showAdPoint ? adPointStack : null);
			adPointCell.padRight(showAdPoint ? 20f : 0f);
		}
		if (showGuildPoint != null) {
			guildPointCell.setActor(showGuildPoint ? guildPointStack : null);
			guildPointCell.padRight(showGuildPoint ? 20f : 0f);
		}
		if (showPvPoint != null) {
			pvPointCell.setActor(showPvPoint ? pvPointStack : null);
			pvPointCell.padRight(showPvPoint ? 20f : 0f);
		}
		
		// Emptied on every call regardless of arguments; showPv2026Point is the only way to put
		// the stack back.
		pv2026PointCell.setActor(null);
		
		if (showGaPoint != null) {
			gaPointCell.setActor(showGaPoint ? gaPointStack : null);
			gaPointCell.padRight(showGaPoint ? 20f : 0f);
		}
		if (showGaPoint != null) {
			gaPointCell.setActor(showGaPoint ? gaPointStack : null);
			gaPointCell.padRight(showGaPoint ? 20f : 0f);
		}
		
		if (showStella != null) {
			stellaCell.setActor(showStella ? stellaStack : null);
			stellaCell.padRight(showStella ? 20f : 0f);
		}
		
		if (showNwCoin != null) {
			nwCoinCell.setActor(showNwCoin ? nwCoinStack : null);
			nwCoinCell.padRight(showNwCoin ? 20f : 0f);
		}
		
		// Invalidating the table makes the next layout pick up the new spacer width.
		if (spacerWidth != null) {
			spacerCell.width(spacerWidth);
			topTable.invalidate();
		}
		
		// Any disableInput still in force, such as from an open ad-point dialog, is cleared by
		// every show call.
		enableInput();
	}
}
