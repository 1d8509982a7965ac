/*
 * Concrete card-game UI kit. addResources queues every image and sound the card game uses, and
 * init later turns those assets into the drawables, icons, button styles and click sound held in
 * the base class fields. The two methods must stay in step, because init reads from the bag each
 * key that addResources listed. Screens then use the filled fields and the base class factory
 * methods.
 */
package com.talvovex.slark.features.cardgame.utils;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.CommonResources;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.utils.SoundEffect;

public class CardGameUi extends CardGameUiBase {

	public CardGameUi(ResourceBag bag) {
		super(bag);
	}

	/**
	 * Adds all resources that are used in this game to the loader bag, so
	 * they can be used later.
	 */
	@Override
	public void addResources() {
		// GameContext.r supplies the asset keys. The group is appended to the resource manager
		// against this bag, which is the bag init later reads from.
		CommonResources costKit = GameContext.r;
		ResourceGroup rg = new ResourceGroup();

		// Add resources
		rg.add(costKit.cardGame_mainBoard, costKit.cardGame_menuBG,
				costKit.cardGame_menuSplitter, costKit.cardGame_menuTab,
				costKit.cardGame_blueBtn, costKit.cardGame_yellowBtn,
				costKit.cardGame_greenBtn, costKit.cardGame_orangeBtn,
				costKit.cardGame_disableBtn, costKit.cardGame_iconBack,
				costKit.cardGame_iconCampaign, costKit.cardGame_iconChallenge,
				costKit.cardGame_iconHome, costKit.cardGame_iconShop,
				costKit.cardGame_iconCollection, costKit.cardGame_missionBtn,
				costKit.cardGame_missionProgressBarBG,
				costKit.cardGame_missionProgressBarFG,
				costKit.cardGame_horBarrier, costKit.cardGame_gold_icon,
				costKit.cardGame_gold_package, costKit.cardGame_gold_bar,
				costKit.cardGame_gem_icon,
				costKit.cardGame_gem_package,
				costKit.cardGame_gem_bar,
				costKit.cardGame_random_card_icon,
				costKit.cardGame_missionBoard,
				costKit.cardGame_card_slot,
				costKit.cardGame_second_board,
				costKit.cardgame_click_sound,
				costKit.cardGame_green_tick,
				costKit.tutorialSpeaker);
		// The pack icons are an array of keys added in a separate call, and init builds one
		// drawable per entry.
		rg.add(costKit.cardGame_pack_icon);

		GameContext.resourceManager.append(bag, rg);
	}

	@Override
	public void init() {
		// Fonts are set up first because createTintButtonStyle reads FontManager's label style for
		// every button style built further down.
		FontManager.init();
		
		CommonResources rk = GameContext.r;
		// Images
		// Background image
		mainBoardDrawable = new NinePatchDrawable(new NinePatch(bag.get(
				rk.cardGame_mainBoard, TextureRegion.class), 50, 50, 50, 50));
		menuBGDrawable = new TextureRegionDrawable(bag.get(rk.cardGame_menuBG,
				TextureRegion.class));
		menuSplitterDrawable = new TextureRegionDrawable(
				bag.get(rk.cardGame_menuSplitter, TextureRegion.class));
		// Panels use 20-pixel nine-patch borders so their corners stay fixed while the middle
		// stretches. The main board above uses 50-pixel borders.
		menuTabDrawable = new NinePatchDrawable(new NinePatch(bag.get(
				rk.cardGame_menuTab, TextureRegion.class), 20, 20, 20, 20));
		missionBoardDrawable = new NinePatchDrawable(new NinePatch(bag.get(
				rk.cardGame_missionBoard, TextureRegion.class), 20, 20, 20, 20));
		cardSlotDrawable = new NinePatchDrawable(new NinePatch(bag.get(
				rk.cardGame_card_slot, TextureRegion.class), 20, 20, 20, 20));
		secondBoardDrawable = new NinePatchDrawable(new NinePatch(bag.get(
				rk.cardGame_second_board, TextureRegion.class), 20, 20, 20, 20));
		// A zero minimum height lets layouts make this board shorter than the height its
		// nine-patch would otherwise report.
		secondBoardDrawable.setMinHeight(0);
		
		green_tick_drawable = new TextureRegionDrawable(
				bag.get(rk.cardGame_green_tick, TextureRegion.class));

		// And getting these images out:
		// action icon
		iconBack = bag.get(rk.cardGame_iconBack, TextureRegion.class);
		iconHome = bag.get(rk.cardGame_iconHome, TextureRegion.class);
		iconCampaign = bag.get(rk.cardGame_iconCampaign, TextureRegion.class);
		iconCollection = bag.get(rk.cardGame_iconCollection,
				TextureRegion.class);
		iconChallenge = bag.get(rk.cardGame_iconChallenge, TextureRegion.class);
		iconShop = bag.get(rk.cardGame_iconShop, TextureRegion.class);

		// button background
		disableBtnRegion = bag.get(rk.cardGame_disableBtn, TextureRegion.class);

		// button styles
		blueButtonStyle = createTintButtonStyle(bag.get(rk.cardGame_blueBtn,
				TextureRegion.class));
		// disableBtnRegion, assigned just above, has to be set before any of these calls, because
		// createTintButtonStyle builds every style's disabled state from it, including the blue
		// one.
		yellowButtonStyle = createTintButtonStyle(bag.get(rk.cardGame_yellowBtn,
				TextureRegion.class));
		orangeButtonStyle = createTintButtonStyle(bag.get(rk.cardGame_orangeBtn,
				TextureRegion.class));
		greenButtonStyle = createTintButtonStyle(bag.get(rk.cardGame_greenBtn,
				TextureRegion.class));

		// Mission progress bar
		missionProgressBarStyle = new ProgressBar.ProgressBarStyle();
		missionProgressBarStyle.background = new NinePatchDrawable(
				new NinePatch(bag.get(rk.cardGame_missionProgressBarBG,
						TextureRegion.class), 10, 10, 10, 10));
		// Zero left and right widths stop the background from reserving horizontal border space
		// around the fill.
		missionProgressBarStyle.background.setLeftWidth(0);
		missionProgressBarStyle.background.setRightWidth(0);
		missionProgressBarStyle.knobBefore = new NinePatchDrawable(
				new NinePatch(bag.get(rk.cardGame_missionProgressBarFG,
						TextureRegion.class), 10, 10, 10, 10));
		missionProgressBarStyle.knobBefore.setMinWidth(40f);

		// Separator
		separatorDrawable = new TextureRegionDrawable(bag.get(rk.cardGame_horBarrier, TextureRegion.class));
		
		iconGoldDrawable = new TextureRegionDrawable(
				bag.get(rk.cardGame_gold_icon, TextureRegion.class));
		iconGoldPackageDrawable = new TextureRegionDrawable(
				bag.get(rk.cardGame_gold_package, TextureRegion.class));
		iconGemDrawable = new TextureRegionDrawable(
				bag.get(rk.cardGame_gem_icon, TextureRegion.class));
		iconGemPackageDrawable = new TextureRegionDrawable(
				bag.get(rk.cardGame_gem_package, TextureRegion.class));
		iconGoldBarDrawable = new TextureRegionDrawable(
				bag.get(rk.cardGame_gold_bar, TextureRegion.class));
		iconGemBarDrawable = new TextureRegionDrawable(bag.get(rk.cardGame_gem_bar, TextureRegion.class));
		random_card_icon_drawables = new TextureRegionDrawable(bag.get(
				rk.cardGame_random_card_icon, TextureRegion.class));
		// Builds one drawable per pack icon key in the same order, so pack_icons_drawables[i]
		// corresponds to cardGame_pack_icon[i].
		pack_icons_drawables = new Drawable[rk.cardGame_pack_icon.length];
		for (int i = 0; i < pack_icons_drawables.length; ++i) {
			pack_icons_drawables[i] = new TextureRegionDrawable(bag.get(
					rk.cardGame_pack_icon[i], TextureRegion.class));
		}
		
		// The untyped get is cast to Sound, so an asset of another type under this key would throw
		// ClassCastException here.
		clickSound = new SoundEffect((Sound) bag.get(rk.cardgame_click_sound));
		// This is the last asset read. Like every key used in init, it has to appear in the group
		// built by addResources.
		speakerDrawable = new TextureRegionDrawable(
				bag.get(rk.tutorialSpeaker, TextureRegion.class));
	}
}
