/*
 * Abstract holder for the card game's shared look: public style, drawable, icon and sound fields
 * that a subclass fills in init, plus factory methods that build labels and buttons from those
 * fields. The constructor registers the tween accessor, stores the bag and immediately calls the
 * subclass's addResources. init has to run before any factory method or field is used. dispose
 * tears down only FontManager.
 */
package com.talvovex.slark.features.cardgame.utils;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.tween_accessors.ActorAccessor;
import com.talvovex.slark.utils.SoundEffect;
import com.talvovex.slark.utils.TintedNinePatchDrawable;

/**
 * Contains resources that are used in this game
 * 
 */
public abstract class CardGameUiBase implements Disposable {

	// --------------------------------------------------
	public Button.ButtonStyle greenButtonStyle;
	public Button.ButtonStyle yellowButtonStyle;
	public Button.ButtonStyle blueButtonStyle;
	public Button.ButtonStyle orangeButtonStyle;
	public TextButton.TextButtonStyle textButtonStyle;
	/**
	 * createTintButtonStyle uses this region for every disabled state, so it must be set before
	 * any style is built.
	 */
	protected TextureRegion disableBtnRegion;
	public ProgressBar.ProgressBarStyle missionProgressBarStyle;

	public Drawable mainBoardDrawable;
	public Drawable menuBGDrawable;
	public Drawable menuSplitterDrawable;
	public Drawable menuTabDrawable;
	public Drawable missionBoardDrawable;
	public Drawable cardSlotDrawable;
	public Drawable secondBoardDrawable;
	public Drawable green_tick_drawable;

	public TextureRegion iconBack;
	public TextureRegion iconHome;
	public TextureRegion iconCampaign;
	public TextureRegion iconCollection;
	public TextureRegion iconChallenge;
	public TextureRegion iconShop;
	
	public Drawable separatorDrawable;
	
	public Drawable iconGoldDrawable;
	public Drawable iconGoldPackageDrawable;
	public Drawable iconGoldBarDrawable;
	public Drawable iconGemDrawable;
	public Drawable iconGemPackageDrawable;
	public Drawable iconGemBarDrawable;
	public Drawable random_card_icon_drawables;
	public Drawable[] pack_icons_drawables;
	public SoundEffect clickSound;
	public TextureRegionDrawable speakerDrawable;

	protected ResourceBag bag;

	public CardGameUiBase(ResourceBag bag) {
		// Registering the Actor accessor here lets tweens animate scene2d Actors once this kit has
		// been constructed.
		Tween.registerAccessor(Actor.class, new ActorAccessor());
		// The bag is stored before addResources runs because overrides append their assets to it.
		// Those overrides also run before the body of any subclass constructor.
		this.bag = bag;
		addResources();
	}

	public LabelWithIcon createGemIconLabel(int amount) {
		LabelWithIcon label = new LabelWithIcon(Integer.toString(amount),
				GameContext.ui.getLabelStyleNormalStroke(), iconGemDrawable, 32);
		return label;
	}

	public LabelWithIcon createGoldIconLabel(int amount) {
		LabelWithIcon label = new LabelWithIcon(Integer.toString(amount),
				GameContext.ui.getLabelStyleNormalStroke(), iconGoldDrawable,
				32);
		return label;
	}

	public Label createLabel(String content) {
		return createLabel(content, false);
	}
	
	public Label createLabel(String content, boolean isWrap) {
		// Uses FontManager's style 0, scaled by UI_SCALE, at a fixed height of 50. Wrapping stays
		// off unless the caller asks for it.
		Label columnTitle = new Label(content, FontManager.getLblStyle(0));
		columnTitle.setFontScale(FontManager.UI_SCALE);
		columnTitle.setHeight(50);
		columnTitle.setWrap(isWrap);
		return columnTitle;
	}

	public TextButton createTextButton(String contentText) {
		// Get button
		TextButton textButton = new TextButton(contentText, (TextButton.TextButtonStyle) blueButtonStyle);
				
		// The cast above works because createTintButtonStyle returns a TextButtonStyle.
		textButton.pad(5);
		textButton.getLabel().setFontScale(FontManager.UI_SCALE);

		textButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// clickSound is set in init, so this factory is meant for use after init.
				CardGameUiBase.this.clickSound.play();
			}
		});
		return textButton;
	}

	protected TextButton.TextButtonStyle createTintButtonStyle(TextureRegion texture) {
		// Button
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
		// All three states use 30-pixel nine-patch borders. The down state is the same texture
		// tinted dark gray, and the disabled state swaps in disableBtnRegion.
		style.up = new NinePatchDrawable(new NinePatch(texture, 30, 30, 30, 30));
		style.down = new TintedNinePatchDrawable(new NinePatch(texture, 30, 30, 30, 30))
				.setTintColor(Color.DARK_GRAY);
		style.disabled = new NinePatchDrawable(new NinePatch(disableBtnRegion,
				30, 30, 30, 30));
		style.font = FontManager.getLblStyle(0).font;
		style.fontColor = FontManager.getLblStyle(0).fontColor;
		return style;
	}
	
	/**
	 * Adds all resources that are used in this game to the loader bag, so
	 * they can be used later. Called from the constructor.
	 */
	abstract public void addResources();

	/**
	 * Fills the fields from the bag. Call it once the bag's assets are available and before any
	 * factory method is used.
	 */
	abstract public void init();

	@Override
	public void dispose() {
		// Only FontManager is released here; drawables and sounds taken from the bag are not
		// disposed by this method.
		FontManager.dispose();
	}
}
