/*
 * Builds the card-game home screen: a pack display with an open button that shows a gold price or
 * "FREE", plus a right-side column of help, beginner-mission and daily-mission buttons.
 * requireAdditional must load resourceBag before create() builds the pack images from it. focus()
 * shows the pack again and calls refreshFlows, which stores the active tutorial flow in packState
 * and then updates the price text and side-button visibility from it. onOpenPackClicked reads
 * packState to choose between a free beginner draw and a paid purchase. back() picks its
 * destination from the global flag that setOpenFrom writes.
 */
package com.talvovex.slark.features.cardgame.sceneswc;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.IconButton;
import com.talvovex.slark.features.cardgame.components.Tutorials;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.data.GachaConfig;
import com.talvovex.slark.features.cardgame.data.models.CardGameUserdata;
import com.talvovex.slark.features.cardgame.data.models.GachaResult;
import com.talvovex.slark.features.cardgame.data.models.MissionsText;
import com.talvovex.slark.features.cardgame.utils.BitUtils;
import com.talvovex.slark.features.cardgame.utils.CardGameProfileUtils;
import com.talvovex.slark.features.cardgame.utils.FontManager;
import com.talvovex.slark.features.cardgame.utils.GachaUtils;
import com.talvovex.slark.features.cardgame.utils.MissionUtils;
import com.talvovex.slark.features.cardgame.utils.SceneOpener;
import com.talvovex.slark.scenes.HomeScene;

import java.util.ArrayList;

public class MainMenuScene extends HomeMenuScene {
	private final CardGameData      cardGameData = GameContext.dynamicIndex.cardGameWc;
	private final CardGameUserdata  userdata     = GameContext.profile.cardGameWCUserdata;
	/**
	 * Resolved once, when the scene is constructed; requireAdditional loads this pack's images and
	 * both pack-opening paths pass it on, so a pack change only shows in a new scene.
	 */
	private GachaConfig.GachaPack   gachaPack    = GachaUtils.GetPack(cardGameData, userdata);
	/**
	 * Hidden after a pack is opened and made visible again in focus().
	 */
	private Table                   packTable;
	private TextButton              openButton;
	/**
	 * Held as Actor but cast to LabelWithIcon in refreshPrice, so it must stay the gold label
	 * created in create().
	 */
	private Actor                   goldLabel;
	private ResourceBag             resourceBag;
	/**
	 * The side-button fields are assigned only in create(); updateButtonVisibility dereferences
	 * all three, so it must not run before create().
	 */
	private Actor                   beginnerButton;
	private Actor                   dailyButton;
	private Actor                   helpButton;
	/**
	 * -1 until refreshFlows runs, and whenever no flow applies. 10 and 11 mean an open-pack tutorial flow is active: the pack is
	 * free, the side buttons are hidden, and opening draws a beginner pack. 12 means the campaign
	 * flow is active.
	 */
	private int packState = -1;

	//region Utils
	private Button createMissionButton(String label) {
		IconButton button = new IconButton(bag.get(GameContext.r.cardGameWc_missionBtn, TextureRegion.class), new Button.ButtonStyle());
		Label labelButton = new Label(label, FontManager.getLblStyle(0));
		labelButton.setFontScale(FontManager.UI_SCALE);
		// row() puts the text label on a new row below the button's icon.
		button.row();
		button.add(labelButton);
		return button;
	}

	private Container<Image> createNewDotBadge() {
		Container<Image> container = new Container<>(new Image(GameContext.ui.getNewDotDrawable()));
		// The container fills whatever it is added to and pins the dot to that parent's top-right
		// corner.
		container.top().right();
		container.setFillParent(true);
		return container;
	}

	private void updateButtonVisibility() {
		// Only the two open-pack flows hide the side buttons; the campaign flow (12) and -1 leave
		// them visible.
		boolean hide = packState == Tutorials.FLOW_OPEN_PACK_1 || packState == Tutorials.FLOW_OPEN_PACK_2;
		dailyButton.setVisible(!hide);
		beginnerButton.setVisible(!hide);
		helpButton.setVisible(!hide);
	}
	//endregion

	private static void showPendingRewards() {
		// Static and reading only globals, so create() can schedule it as a method reference
		// without using scene fields.
		CardGameProfileUtils.showPendingRewardsPack(GameContext.dynamicIndex.cardGameWc, GameContext.profile.cardGameWCUserdata);
	}

	private void onOpenPackClicked() {
		GameContext.ui.cardGameWcUi.clickSound.play();
		if (packState == Tutorials.FLOW_OPEN_PACK_1 || packState == Tutorials.FLOW_OPEN_PACK_2) {
			// Flow 1 draws beginner pack index 0 and flow 2 draws index 1; no gold is checked on
			// this path.
			ArrayList<GachaResult> gachaResults = GachaUtils.DoBeginnerGachaPack(cardGameData, userdata, packState == Tutorials.FLOW_OPEN_PACK_1 ? 0 : 1);
			SceneOpener.OpenGachaOpenPackScene(gachaResults, gachaPack, cardGameData.IsWc);
			packTable.setVisible(false);
		} else {
			ArrayList<GachaResult> gachaResults = GachaUtils.BuyGachaPack(cardGameData, userdata);
			// A null result means no purchase happened; the pack-opening scene is then skipped and
			// the pack table stays visible.
			if (gachaResults != null) {
				SceneOpener.OpenGachaOpenPackScene(gachaResults, gachaPack, cardGameData.IsWc);
				packTable.setVisible(false);
			}
		}
	}

	/**
	 * The checks run in a fixed order and the first that returns true wins: open-pack 1, then
	 * open-pack 2, then campaign. The mission-button flow is tried only when none of them applies.
	 */
	private void refreshFlows() {
		if (Tutorials.flowOpenPack(openButton, Tutorials.FLOW_OPEN_PACK_1, userdata, GameContext.ui.cardGameWcUi.speakerDrawable)) {
			packState = Tutorials.FLOW_OPEN_PACK_1;
		} else if (Tutorials.flowOpenPack(openButton, Tutorials.FLOW_OPEN_PACK_2, userdata, GameContext.ui.cardGameWcUi.speakerDrawable)) {
			packState = Tutorials.FLOW_OPEN_PACK_2;
		} else if (Tutorials.flowHomeToCampaign(campaignButton, userdata, GameContext.ui.cardGameWcUi.speakerDrawable)) {
			packState = Tutorials.FLOW_HOME_TO_CAMPAIGN;
		} else {
			packState = -1;
			Tutorials.flowMissionBtn(beginnerButton, userdata, cardGameData.Tutorial, GameContext.ui.cardGameWcUi.speakerDrawable);
		}
		// Both calls read the packState just set, so they must come after the flow selection.
		refreshPrice();
		updateButtonVisibility();
	}

	private void refreshPrice() {
		if (packState == Tutorials.FLOW_OPEN_PACK_1 || packState == Tutorials.FLOW_OPEN_PACK_2) {
			((LabelWithIcon) goldLabel).setText("FREE");
		} else {
			((LabelWithIcon) goldLabel).setText(TextFormat.niceInteger(GameContext.dynamicIndex.cardGameWc.Gacha.GoldRequired.get()));
		}
	}

	@Override
	public boolean back() {
		// Only the value 2 goes to HomeScene; any other value goes to the other MainMenuScene
		// class, which is fully qualified because it shares this class's simple name.
		if (GameContext.State.opencardgamewcfromhome == 2) {
			GameContext.sceneManager.gotoScene(new HomeScene());
		} else {
			GameContext.sceneManager.gotoScene(new com.talvovex.slark.scenes.MainMenuScene());
		}
		return true;
	}

	@Override
	public void create() {
		super.create();
		Content.pack();
		// libGDX then ignores uniforms that are missing from a shader instead of throwing.
		ShaderProgram.pedantic = false;
		// Both checks update userdata before the badge checks further down read it.
		Tutorials.firstCheckShouldPlayTutorial(userdata);
		MissionUtils.CheckTimeDailyActions(userdata);

		// Pack table
		{
			packTable = new Table();
			openButton = new TextButton("Open", (TextButton.TextButtonStyle) GameContext.ui.cardGameWcUi.blueButtonStyle);
			// The blue style only serves the constructor; the button is switched to the yellow
			// style straight away.
			openButton.setStyle(GameContext.ui.cardGameWcUi.yellowButtonStyle);
			openButton.pad(20);
			openButton.getLabel().setFontScale(FontManager.UI_SCALE);
			openButton.row();
			// Starts with the gold price; refreshFlows changes the text to "FREE" during open-pack
			// flows.
			LabelWithIcon label = GameContext.ui.cardGameWcUi.createGoldIconLabel(GameContext.dynamicIndex.cardGameWc.Gacha.GoldRequired.get());
			label.getLabel().setStyle(FontManager.getLblStyle(0));
			label.getLabel().setFontScale(FontManager.UI_SCALE);
			label.getLabel().setColor(Color.WHITE);

			goldLabel = label;
			openButton.add(label);

			openButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					onOpenPackClicked();
				}
			});

			Table packSprite = new Table();

			// resourceBag is assigned only in requireAdditional, so that method must have run with
			// firstTime true before create().
			Image topImage = new Image(resourceBag.get(gachaPack.PackTopImg, TextureRegion.class));
			Image bodyImage = new Image(resourceBag.get(gachaPack.PackBodyImg, TextureRegion.class));
			// Pack art is drawn at 40% of its region size, so a 500×300 region gets a 200×120
			// cell.
			Vector2 topSize = new Vector2(topImage.getWidth(), topImage.getHeight()).scl(0.4f);
			Vector2 bodySize = new Vector2(bodyImage.getWidth(), bodyImage.getHeight()).scl(0.4f);

			// The 30-pixel borders keep the shadow's corners unscaled while only its centre
			// stretches to the pack size.
			NinePatchDrawable shadowDrawable = new NinePatchDrawable(new NinePatch(resourceBag.get(GameContext.dynamicIndex.cardGameWc.CardShadow, TextureRegion.class), 30, 30, 30, 30));

			Container shadow = new Container<>(new Image(shadowDrawable));
			shadow.setFillParent(true);
			shadow.fill();
			// Negative padding on a fill-parent container lets the shadow reach 16 pixels past the
			// pack on every side.
			shadow.pad(-16);
			packSprite.addActor(shadow);

			packSprite.add(topImage).size(topSize.x, topSize.y).row();
			packSprite.add(bodyImage).size(bodySize.x, bodySize.y).row();
			packTable.add(packSprite).row();
			packTable.add(openButton).size(150, 100).spaceTop(20);
			Content.add(packTable).spaceTop(10f).expand().fill();
		}

		//Buttons - right side
		{
			Table rightTable = new Table();
			rightTable.setFillParent(true);
			// rightTable fills the stage and anchors its cells to the bottom-right corner, 20
			// pixels in from the edges.
			rightTable.right().bottom();
			rightTable.padRight(20f).padBottom(20f);

			float buttonSize = 120;

			final Button beginnerBtn = createMissionButton("Beginner");
			beginnerButton = beginnerBtn;
			Container<Image> newBeginnerBadge = createNewDotBadge();
			// The badge is evaluated once, here; clicking hides it, and focus() never re-evaluates
			// it.
			newBeginnerBadge.setVisible(MissionUtils.CheckAnyClaimableBeginnerMissionCompleted(cardGameData, userdata));
			beginnerBtn.addActor(newBeginnerBadge);
			beginnerBtn.addListener(new ChangeListener() {
				// These helpers adapt the beginner-track MissionUtils calls to the callback shapes
				// the MissionBoardScene setters take; the Void parameters are unused placeholders.
				private Integer fetchActionLogs(MissionsText.MissionType type) {
					return MissionUtils.GetBeginnerActionLogs(userdata, type);
				}

				private Boolean isRewardClaimed(Integer id) {
					return MissionUtils.IsBeginnerMissionRewardClaimed(userdata, id);
				}

				private void claimReward(Integer id) {
					MissionUtils.ClaimBeginnerMissionReward(cardGameData, userdata, id);
				}

				private Integer countClaimed(Void unused) {
					// Claimed missions are kept as bits in a mask, so 0b1011 counts as 3 claimed.
					return BitUtils.countBitSet(userdata.BeginnerMissionRewardClaimed.get());
				}

				private Boolean canClaimFinal(Void unused) {
					return MissionUtils.canClaimBeginnerMissionFinalReward(cardGameData, userdata);
				}

				private void claimFinal() {
					MissionUtils.ClaimBeginnerMissionFinalReward(cardGameData, userdata);
				}

				private Boolean isFinalClaimed(Void unused) {
					return userdata.BeginnerMissionFinalRewardClaimed;
				}

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// The button's centre is converted to stage coordinates and passed to the
					// board as its origin point.
					Vector2 pos = beginnerBtn.localToStageCoordinates(new Vector2(beginnerBtn.getWidth() / 2, beginnerBtn.getHeight() / 2));
					Log2.info("Position: ", beginnerBtn.getX(Align.center), " ", beginnerBtn.getY(Align.center));
					Log2.info("stage position: ", pos.x, " ", pos.y);
					newBeginnerBadge.setVisible(false);
					GameContext.sceneManager.pushScene(new MissionBoardScene(cardGameData.BeginnerMissions).setOriginPos(pos.x, pos.y)
							.setGetActionLogFunc(this::fetchActionLogs)
							.setIsClaimFunc(this::isRewardClaimed)
							.setClaimRewardRunnable(this::claimReward)
							.setGetTotalMissionClaimedFunc(this::countClaimed)
							.setCanClaimFinalRewardFunc(this::canClaimFinal)
							.setClaimFinalRewardFunc(this::claimFinal)
							.setCheckFinalRewardClaimed(this::isFinalClaimed));
				}


			});

			// Built the same way as the beginner button, but every callback uses the daily data
			// and flags.
			final Button dailyBtn = createMissionButton("Daily");
			dailyButton = dailyBtn;
			Container<Image> newDailyBadge = createNewDotBadge();
			newDailyBadge.setVisible(MissionUtils.CheckAnyClaimableDailyMissionCompleted(cardGameData, userdata));
			dailyBtn.addActor(newDailyBadge);
			dailyBtn.addListener(new ChangeListener() {
				private Integer fetchActionLogs(MissionsText.MissionType type) {
					return MissionUtils.GetDailyActionLogs(userdata, type);
				}

				private Boolean isRewardClaimed(Integer id) {
					return MissionUtils.IsDailyMissionRewardClaimed(userdata, id);
				}

				private void claimReward(Integer id) {
					MissionUtils.ClaimDailyMissionReward(cardGameData, userdata, id);
				}

				private Integer countClaimed(Void unused) {
					return BitUtils.countBitSet(userdata.DailyMissionRewardClaimed.get());
				}

				private Boolean canClaimFinal(Void unused) {
					return MissionUtils.canClaimDailyMissionFinalReward(cardGameData, userdata);
				}

				private void claimFinal() {
					MissionUtils.ClaimDailyMissionFinalReward(cardGameData, userdata);
				}

				private Boolean isFinalClaimed(Void unused) {
					return userdata.DailyMissionFinalRewardClaimed;
				}

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					Vector2 pos = dailyBtn.localToStageCoordinates(new Vector2(dailyBtn.getWidth() / 2, dailyBtn.getHeight() / 2));
					Log2.info("Position: ", dailyBtn.getX(Align.center), " ", dailyBtn.getY(Align.center));
					Log2.info("stage position: ", pos.x, " ", pos.y);
					newDailyBadge.setVisible(false);
					GameContext.sceneManager.pushScene(new MissionBoardScene(cardGameData.DailyMissions).setOriginPos(pos.x, pos.y)
							.setGetActionLogFunc(this::fetchActionLogs)
							.setIsClaimFunc(this::isRewardClaimed)
							.setClaimRewardRunnable(this::claimReward)
							.setGetTotalMissionClaimedFunc(this::countClaimed)
							.setCanClaimFinalRewardFunc(this::canClaimFinal)
							.setClaimFinalRewardFunc(this::claimFinal)
							.setCheckFinalRewardClaimed(this::isFinalClaimed));
				}
			});

			Actor helpBtn = GameContext.ui.cardGameWcUi.createTextButton("?");
			helpButton = helpBtn;
			helpBtn.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// The tutorial view is given null.
					GameContext.sceneManager.pushScene(new CardTutorialView(null));
				}
			});
			rightTable.add(helpBtn).size(100, 80).padTop(100).row();
			// This empty cell expands vertically, pushing the mission buttons to the bottom while
			// the help button stays at the top below its 100-pixel padding.
			rightTable.add().expandY().row();
			rightTable.add(beginnerBtn).size(buttonSize).spaceBottom(30).row();
			rightTable.add(dailyBtn).size(buttonSize);
			rightTable.pack();

			Content.pack();
			stage.addActor(rightTable);
		}

		Actor win = GameContext.ui.createTextButton("test win");
		win.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameContext.sceneManager.pushScene(new CardGameResultScene(true));
			}
		});

		Actor lose = GameContext.ui.createTextButton("test lose");
		lose.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameContext.sceneManager.pushScene(new CardGameResultScene(false));
			}
		});

		Actor tutorial = GameContext.ui.createTextButton("test tutorial battle");
		tutorial.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
			}
		});

		Actor tutorial2 = GameContext.ui.createTextButton("test tutorial battle 2");
		tutorial2.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
			}
		});

		// Debug buttons; the table is built but never added to the stage
		Table debugTable = new Table();
		debugTable.setFillParent(true);
		debugTable.add(win);
		debugTable.add(lose);
		debugTable.add(tutorial);
		debugTable.add(tutorial2);
		debugTable.bottom().right();

		// Pending rewards appear 0.2 seconds after creation, through the stage's action queue.
		stage.addAction(Actions.delay(0.2f, Actions.run(MainMenuScene::showPendingRewards)));
	}

	@Override
	public void focus() {
		super.focus();
		// Undoes the hiding done when a pack was opened, so the pack shows again when this scene
		// regains focus.
		packTable.setVisible(true);
		setCurrentTab(MenuTab.Home);
		GameContext.topUi.cardGameTopUi.setTitle("");

		// Runs before refreshFlows, which reads the same userdata.
		GameContext.profile.cardGameWCUserdata.checkHashAll();

		refreshFlows();
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// The first call builds the group of pack images and shadows and registers it. Every call
		// then advances loading and returns the bag's current load ratio.
		if (firstTime) {
			ResourceGroup res = new ResourceGroup();
			res.add(gachaPack.PackTopImg);
			res.add(gachaPack.PackBodyImg);
			res.add(GameContext.dynamicIndex.cardGameWc.PackShadow);
			res.add(GameContext.dynamicIndex.cardGameWc.CardShadow);
			resourceBag = GameContext.dynamicManager.add(res);
		}
		resourceBag.update();
		return resourceBag.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		// Adds the mission-button texture and one more texture to the parent's bag;
		// createMissionButton reads the mission-button region from bag.
		ResourceBag superBag = super.requireResources();
		ResourceGroup group = new ResourceGroup();
		group.add(GameContext.r.cardGameWc_missionBtn);
		group.add(GameContext.r.freegemnotif);
		return GameContext.resourceManager.append(superBag, group);
	}

	public MainMenuScene setOpenFrom(int type) {
		// Writes a global flag rather than a field, so the value persists beyond this scene;
		// back() reads it, and returning this allows chaining after construction.
		GameContext.State.opencardgamewcfromhome = type;
		return this;
	}
}
