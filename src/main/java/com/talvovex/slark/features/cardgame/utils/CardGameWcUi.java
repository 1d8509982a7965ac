/*
 * Supplies the world cup look of the card game. addResources puts the skin's resource pointers,
 * every pack icon included, into one ResourceGroup and appends it to the bag through the resource
 * manager. init later reads the same pointers back from that bag and turns them into the
 * nine-patch and region drawables, button styles, progress bar style, icons and click sound held
 * in inherited fields, so it relies on addResources' entries being available in the bag.
 */
package com.talvovex.slark.features.cardgame.utils;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.CommonResources;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.utils.SoundEffect;

public class CardGameWcUi extends CardGameUiBase {

	public CardGameWcUi(ResourceBag bag) {
		super(bag);
	}

	@Override
	public void addResources() {
		CommonResources gr = GameContext.r;
		ResourceGroup g = new ResourceGroup();
		g.add(new JResourcePointer[] {
			gr.cardGameWc_mainBoard,
			gr.cardGameWc_menuBG,
			gr.cardGameWc_menuSplitter,
			gr.cardGameWc_menuTab,
			gr.cardGameWc_blueBtn,
			gr.cardGameWc_yellowBtn,
			gr.cardGameWc_greenBtn,
			gr.cardGameWc_orangeBtn,
			gr.cardGameWc_disableBtn,
			gr.cardGameWc_iconBack,
			gr.cardGameWc_iconCampaign,
			gr.cardGameWc_iconChallenge,
			gr.cardGameWc_iconHome,
			gr.cardGameWc_iconShop,
			gr.cardGameWc_iconCollection,
			gr.cardGameWc_missionBtn,
			gr.cardGameWc_missionProgressBarBG,
			gr.cardGameWc_missionProgressBarFG,
			gr.cardGameWc_horBarrier,
			gr.cardGameWc_gold_icon,
			gr.cardGameWc_gold_package,
			gr.cardGameWc_gold_bar,
			gr.cardGameWc_gem_icon,
			gr.cardGameWc_gem_package,
			gr.cardGameWc_gem_bar,
			gr.cardGameWc_random_card_icon,
			gr.cardGameWc_missionBoard,
			gr.cardGameWc_card_slot,
			gr.cardGameWc_second_board,
			gr.cardgameWc_click_sound,
			gr.cardGameWc_green_tick,
			gr.cardgameWc_speaker,
		});
		// The pack icons are an array of pointers, added whole here; init builds one drawable per
		// entry in the same order.
		g.add(gr.cardGameWc_pack_icon);
		GameContext.resourceManager.append(bag, g);
	}

	@Override
	public void init() {
		// FontManager is initialised before any drawable is built; CardGameTopUi takes its label
		// styles from FontManager.
		FontManager.init();
		// Board
		mainBoardDrawable = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGameWc_mainBoard, TextureRegion.class), 50, 50, 50, 50));
		menuBGDrawable = new TextureRegionDrawable(bag.get(GameContext.r.cardGameWc_menuBG, TextureRegion.class));
		menuSplitterDrawable = new TextureRegionDrawable(bag.get(GameContext.r.cardGameWc_menuSplitter, TextureRegion.class));
		// The menu tab, mission board, card slot and second board use 20 px nine-patch borders,
		// unlike the main board's 50 px: corners keep their size and only the middle stretches, so
		// a 300 px wide tab keeps 20 px at each side and stretches the middle 260.
		menuTabDrawable = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGameWc_menuTab, TextureRegion.class), 20, 20, 20, 20));
		missionBoardDrawable = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGameWc_missionBoard, TextureRegion.class), 20, 20, 20, 20));
		cardSlotDrawable = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGameWc_card_slot, TextureRegion.class), 20, 20, 20, 20));
		secondBoardDrawable = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGameWc_second_board, TextureRegion.class), 20, 20, 20, 20));
		// A nine-patch's minimum height is normally its top, middle and bottom heights together;
		// zero lets layouts shrink the second board below that.
		secondBoardDrawable.setMinHeight(0);

		green_tick_drawable = new TextureRegionDrawable(bag.get(GameContext.r.cardGameWc_green_tick, TextureRegion.class));
		// Icon
		iconBack = bag.get(GameContext.r.cardGameWc_iconBack, TextureRegion.class);
		iconHome = bag.get(GameContext.r.cardGameWc_iconHome, TextureRegion.class);
		iconCampaign = bag.get(GameContext.r.cardGameWc_iconCampaign, TextureRegion.class);
		iconCollection = bag.get(GameContext.r.cardGameWc_iconCollection, TextureRegion.class);
		iconChallenge = bag.get(GameContext.r.cardGameWc_iconChallenge, TextureRegion.class);
		iconShop = bag.get(GameContext.r.cardGameWc_iconShop, TextureRegion.class);
		// Button
		disableBtnRegion = bag.get(GameContext.r.cardGameWc_disableBtn, TextureRegion.class);
		// disableBtnRegion stays a raw region, while each of the four colored buttons gets a style
		// built by createTintButtonStyle from its region.
		blueButtonStyle = createTintButtonStyle(bag.get(GameContext.r.cardGameWc_blueBtn, TextureRegion.class));
		yellowButtonStyle = createTintButtonStyle(bag.get(GameContext.r.cardGameWc_yellowBtn, TextureRegion.class));
		orangeButtonStyle = createTintButtonStyle(bag.get(GameContext.r.cardGameWc_orangeBtn, TextureRegion.class));
		greenButtonStyle = createTintButtonStyle(bag.get(GameContext.r.cardGameWc_greenBtn, TextureRegion.class));
		// Separator
		separatorDrawable = new TextureRegionDrawable(bag.get(GameContext.r.cardGameWc_horBarrier, TextureRegion.class));
		// Progress
		missionProgressBarStyle = new ProgressBar.ProgressBarStyle();
		// Background and fill both use 10 px nine-patch borders.
		missionProgressBarStyle.background = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGameWc_missionProgressBarBG, TextureRegion.class), 10, 10, 10, 10));
			// Zeroing the background's side widths keeps the bar's range from being inset by those
			// 10 px borders, so the fill can reach both ends.
			missionProgressBarStyle.background.setLeftWidth(0);
			missionProgressBarStyle.background.setRightWidth(0);
		missionProgressBarStyle.knobBefore = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGameWc_missionProgressBarFG, TextureRegion.class), 10, 10, 10, 10));
			// Raises the fill's reported minimum width to 40, above its 20 px of side borders.
			missionProgressBarStyle.knobBefore.setMinWidth(40);
		// Icon Drawable
		iconGoldDrawable = new TextureRegionDrawable(bag.get(GameContext.r.cardGameWc_gold_icon, TextureRegion.class));
		iconGoldPackageDrawable = new TextureRegionDrawable(bag.get(GameContext.r.cardGameWc_gold_package, TextureRegion.class));
		iconGemDrawable = new TextureRegionDrawable(bag.get(GameContext.r.cardGameWc_gem_icon, TextureRegion.class));
		iconGemPackageDrawable = new TextureRegionDrawable(bag.get(GameContext.r.cardGameWc_gem_package, TextureRegion.class));
		// The gold and gem bar drawables become the counter backgrounds in CardGameTopUi.
		iconGoldBarDrawable = new TextureRegionDrawable(bag.get(GameContext.r.cardGameWc_gold_bar, TextureRegion.class));
		iconGemBarDrawable = new TextureRegionDrawable(bag.get(GameContext.r.cardGameWc_gem_bar, TextureRegion.class));
		random_card_icon_drawables = new TextureRegionDrawable(bag.get(GameContext.r.cardGameWc_random_card_icon, TextureRegion.class));
		// Pack icon drawable
		pack_icons_drawables = new Drawable[GameContext.r.cardGameWc_pack_icon.length];
		// The array length follows cardGameWc_pack_icon, so a pointer added there gets its own
		// drawable without changing this loop.
		for (int i = 0; i < pack_icons_drawables.length; i++) {
			pack_icons_drawables[i] = new TextureRegionDrawable(bag.get(GameContext.r.cardGameWc_pack_icon[i], TextureRegion.class));
		}
		// Sounds
		clickSound = new SoundEffect((Sound) bag.get(GameContext.r.cardgameWc_click_sound));
		// Speaker
		speakerDrawable = new TextureRegionDrawable(bag.get(GameContext.r.cardgameWc_speaker, TextureRegion.class));
	}

}
