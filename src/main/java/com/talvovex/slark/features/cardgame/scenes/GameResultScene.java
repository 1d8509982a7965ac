/*
 * Shows the end-of-match panel: a win or lose title, a reward area and a HOME button, on a board
 * sized to 80 percent of the screen. requireResources loads the board, the glow line and only the
 * title texture that matches isWin, while requireAdditional builds dynamicBag for card images and
 * lets subclasses add to it through the requireAdditional(ResourceGroup) hook. create lays the
 * parts out top to bottom, fills the reward area through processLevel and displayReward, then
 * plays a staged entrance animation. Subclasses can override processLevel and use displayReward or
 * receiveTable to show their own rewards.
 */
package com.talvovex.slark.features.cardgame.scenes;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.RewardPackTable;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.data.Reward;
import com.talvovex.slark.features.cardgame.data.models.RewardText;
import com.talvovex.slark.features.cardgame.utils.CardViewUtils;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.utils.TintedTextureRegionDrawable;

public class GameResultScene extends BoardScene {

	private final CardGameData cardGameData = GameContext.dynamicIndex.cardGame;
	/**
	 * Chooses both the title texture and the entrance animation.
	 */
	protected final boolean isWin;

	protected ResourceBag dynamicBag;

	private Image titleImage;
	private Table homeButton;
	private Table rewardTable;
	private Drawable titleDrawable;
	private TintedTextureRegionDrawable blackBackground;
	private Drawable glowDrawable;

	private Music music;

	private CardViewUtils.DrawableContainer cardFaceContainer;

	/**
	 * Half-dark area between the two glow lines, where displayReward adds reward tables.
	 */
	protected Table receiveTable;

	public GameResultScene(boolean isWin) {
		// The board is 80 percent of C.WIDTH by C.HEIGHT, e.g. 1280x720 would give 1024x576.
		super(C.WIDTH * .8f, C.HEIGHT * .8f, false);
		this.isWin = isWin;
	}

	@Override
	public boolean isNeedBlackBackground() {
		return true;
	}

	// ----------------------------------------------------------------
	// Scene life cycle
	// ----------------------------------------------------------------

	@Override
	public ResourceBag requireResources() {
		ResourceBag baseBag = super.requireResources();
		ResourceGroup additionalGroup = new ResourceGroup();
		additionalGroup.add(GameContext.r.cardGame_mainBoard);
		additionalGroup.add(isWin
				? GameContext.r.cardgame_win_title
				: GameContext.r.cardgame_lose_title);
		additionalGroup.add(GameContext.r.cardgame_glow_line);
		return GameContext.resourceManager.append(baseBag, additionalGroup);
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// dynamicBag is assigned only on a firstTime=true call, so that must be the first call, or
		// update() below has no bag.
		if (firstTime) {
			ResourceGroup additionalGroup = new ResourceGroup();
			CardViewUtils.RequireGeneralDynamicResources(cardGameData, additionalGroup, false, true);
			// Lets a subclass queue extra assets into the same group before the bag is created.
			requireAdditional(additionalGroup);
			dynamicBag = GameContext.dynamicManager.add(additionalGroup);
		}
		dynamicBag.update();
		return dynamicBag.getLoadRatio();
	}

	/**
	 * No-op hook; anything added here loads into dynamicBag alongside the general card resources.
	 */
	protected void requireAdditional(ResourceGroup additionalGroup) {
	}

	private void initExtras() {
	}

	private void prepareDrawables() {
		// Card drawables
		this.cardFaceContainer = new CardViewUtils.DrawableContainer(cardGameData, dynamicBag);

		this.titleDrawable = new TextureRegionDrawable(
				bag.get(isWin
						? GameContext.r.cardgame_win_title
						: GameContext.r.cardgame_lose_title,
						TextureRegion.class));
		this.blackBackground = new TintedTextureRegionDrawable(
				GameContext.ui.createWhiteDrawable());
		// Tinting the white drawable black at alpha .5 gives the reward area its half-dark
		// backdrop.
		blackBackground.setTint(new Color(0, 0, 0, .5f));
		this.glowDrawable = new TextureRegionDrawable(
				bag.get(GameContext.r.cardgame_glow_line,
						TextureRegion.class));
	}

	@Override
	public void create() {
		super.create();

		prepareDrawables();
		initExtras();

		// Background
		board.setBackground(new NinePatchDrawable(new NinePatch(bag.get(
				GameContext.r.cardGame_mainBoard,
				TextureRegion.class), 30, 30, 30, 30)));

		// Title
		this.titleImage = new Image(this.titleDrawable);
		titleImage.setOrigin(Align.center);
		// The title's bottom edge sits 60 below the group's origin, and its center origin makes
		// the win bounce scale out from the middle.
		titleImage.setPosition(0, -60, Align.bottom);
		Group titleGroup = new Group();
		titleGroup.addActor(titleImage);
		titleGroup.setScale(1f);
		board
				.add(titleGroup)
				.height(200).row();

		Image glowLineHead = new Image(glowDrawable, Scaling.none);
		Image glowLineBottom = new Image(glowDrawable, Scaling.none);
		receiveTable = new Table();
		receiveTable.setBackground(blackBackground);

		rewardTable = new Table();
		rewardTable.add(glowLineHead).height(1).row();
		rewardTable.add(receiveTable).expand().fill().row();
		rewardTable.add(glowLineBottom).height(1).row();
		// Moves receiveTable first in draw order so both glow lines draw over it.
		receiveTable.toBack();

		board
				.add(rewardTable).expand().fill().row();

		// Runs before the HOME row is added, so rewards land in receiveTable above the button.
		processLevel();

		Actor homeButtonActor = GameContext.ui.cardGameUi.createTextButton("HOME");
		homeButtonActor.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				back();
			}
		});

		homeButton = new Table();
		homeButton
				.add(homeButtonActor)
				.size(150, 80);

		board
				.add(homeButton)
				.spaceTop(20)
				.expandX().fill();

		// Brought to front so the title, shifted downward, draws over the reward area added after
		// it.
		titleGroup.toFront();
		playEntranceAnimation();
	}

	/**
	 * Timings chain: on a win the title bounces from scale 2 to 1 in .5s, rewards fade in from .5s
	 * to 1.0s and HOME from 1.0s to 1.5s; on a loss the title fades in over .8s, rewards from .8s
	 * to 1.3s and HOME from 1.3s to 1.8s.
	 */
	private void playEntranceAnimation() {
		float delay = 0f;
		if (isWin) {
			titleImage.setScale(2f);
			titleImage.addAction(Actions.scaleTo(1f, 1f, .5f, Interpolation.bounceOut));
			delay = .5f;
		} else {
			titleImage.getColor().a = 0f;
			titleImage.addAction(Actions.fadeIn(.8f));
			delay = .8f;
		}
		rewardTable.getColor().a = 0f;
		rewardTable.addAction(Actions.delay(delay, Actions.fadeIn(.5f)));
		delay += .5f;
		homeButton.getColor().a = 0f;
		homeButton.addAction(Actions.delay(delay, Actions.fadeIn(.5f)));
	}

	protected void displayReward(Reward reward) {
		// A card reward needs its face in cardFaceContainer before RewardPackTable is built from
		// it; rewards without a card skip this step.
		if (reward.getCardId() != null)
			CardViewUtils.addCardFaceToDrawableContainer(cardFaceContainer,
					reward.getCardId(), true);
		RewardPackTable table = new RewardPackTable(reward, cardFaceContainer)
				.setCardScale(.5f)
				.setPackScale(.6f)
				.setup(GameContext.ui.cardGameUi, cardGameData,
						GameContext.profile.cardGameUserdata);
		// Each call adds another cell to the same row of receiveTable.
		receiveTable.add(table).fill().pad(20);
	}

	@Override
	public void dispose() {
		super.dispose();

		// dynamicBag is created by this scene in requireAdditional, so it is released here.
		dynamicBag.dispose();
	}

	// Shows a fixed sample reward
	protected void processLevel() {
		RewardText testReward = new RewardText();
		testReward.gold = 500;
		testReward.gem = 100;
		testReward.card_id = "1135";
		testReward.pack_index = 4;

		Reward reward = new Reward(testReward);
		displayReward(reward);
	}

	@Override
	public void focus() {
		super.focus();

		// Hides the card game's top bar each time the result panel gains focus.
		GameContext.topUi.cardGameTopUi.hide();
	}
}
