/*
 * Builds the pre-fight screen for a boss level: a preview column that pages through the level's
 * heroes with an optional server message, and a fight panel with rewards, drops and a fight button
 * gated by server time. requireResources adds the shared textures to bag. requireAdditional, on
 * its first call, loads the in-game details at once, stores inGame, then appends the UI resources
 * and reports the load ratio. create then builds both panels, which read inGame and resources.
 * HTTP calls go through httpQueue, which update advances each frame and dispose releases together
 * with resources.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.JPageStack;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.prototypes.EntityProto;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.CountdownLabel;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.uinew.RewardTable;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.CampaignRuleHelper;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameHelper;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class BossLevelStartScene extends BoardScene {

	/**
	 * Both the message request and the server time request run here, so their callbacks run only
	 * while update keeps advancing this queue.
	 */
	private final CodeExecutor httpQueue = new CodeExecutor();

	/**
	 * Stays null until requireAdditional(true) runs; createPreview, createFightPanel and dispose
	 * all read it.
	 */
	private ResourceBag resources;

	private final String placeId;

	private final String levelId;

	private final DynamicIndex.CampaignMap.BossPlace bossPlace;

	private final DynamicIndex.BossLevel bossLevel;

	private final DynamicIndex.BossLevelDetails details;

	/**
	 * Filled from resources in requireAdditional; createPreview reads its heroes array.
	 */
	private DynamicIndex.IngameDetails inGame;

	public BossLevelStartScene(DynamicIndex.CampaignMap bossPlaces, String placeId,
			String levelId) {
		// The board covers 85% of the screen width and 90% of its height.
		super(C.WIDTH * 0.85f, C.HEIGHT * 0.9f);
		this.placeId = placeId;
		this.bossPlace = bossPlaces.getBossPlace(placeId);
		this.levelId = levelId;
		// bossLevel and its details are resolved in the constructor, so levelId must already be
		// known to the dynamic index at that point.
		this.bossLevel = GameContext.dynamicIndex.getBossLevel(levelId);
		this.details = bossLevel.details;
	}

	/**
	 * Returns the left column: a background image with one page per hero and an optional message
	 * layered on top, plus a Next button below it when there is more than one hero.
	 */
	private Table createPreview() {
		DynamicIndex dyIdx = GameContext.dynamicIndex;

		final Image previewImg;
		JResourcePointer pre = bossPlace.customPreviewBackground;
		// A place-specific background comes from the scene's own resources; otherwise the shared
		// default from bag is used.
		if (pre != null)
			previewImg = new Image(resources.get(pre, TextureRegion.class));
		else
			previewImg = new Image(bag.get(GameContext.r.bossStartBackground,
					TextureRegion.class));

		final JPageStack pageStack = new JPageStack();
		// Each hero's light entity prototype becomes a page, keyed by its index as text.
		for (int i = 0, len = inGame.heroes.length; i < len; i++) {
			DynamicIndex.Hero hero = dyIdx.getHero(inGame.heroes[i].hero);
			EntityProto proto = resources.get(hero.entityLightProto);
			HeroStack widget = new HeroStack(proto);
			pageStack.addPage(TextFormat.appendTmp(i), widget);
		}

		final TextButton nextButton;
		// With a single hero there is nothing to page through, so no button is created and nothing
		// is added to navigator.
		if (inGame.heroes.length > 1) {
			nextButton = GameContext.ui
					.createTextButton(GameContext.t.next);
		} else {
			nextButton = null;
		}
		
		final Label messageLabel;
		if (bossPlace.httpMessage != null) {
			// The text stays null until the request answers; on failure the failure message is
			// shown in the same label.
			messageLabel = GameContext.ui.createLabel(null, 5, true);
			// The label sits on top of the stack, so disabling touch lets input reach the hero
			// pages beneath it.
			messageLabel.setTouchable(Touchable.disabled);
			messageLabel.setColor(UiStyles.color3);
		
			final Label finalMessageLabel = messageLabel;
			DynamicIndex.HttpMessage.HttpMessageResponseHandler httpMessageHandler = new DynamicIndex.HttpMessage.HttpMessageResponseHandler() {

				@Override
				public void httpMessageSuccess(String content) {
					finalMessageLabel.setText(content);
				}

				@Override
				public void httpMessageFailed(String message) {
					finalMessageLabel.setText(message);
				}
			};

			ServerRequests.getHttpMessage(bossPlace.httpMessage, httpQueue, httpMessageHandler );
		} else {
			messageLabel = null;
		}
		
		// Stack order sets the layering: image at the bottom, hero pages inset by 80, message last
		// and on top.
		Stack content = new Stack();
		content.add(previewImg);
		content.add(new Container<JPageStack>(pageStack).fill().pad(80));
		if (messageLabel != null) {
			content.add(messageLabel);
		}
		
		Table table = GameContext.ui.createTable();
		table.add(content).expand().fill();

		if (nextButton != null) {
			table.row().spaceTop(5);
			table.add(nextButton);
		}

		if (nextButton != null) {
			final TextButton finalNextButton = nextButton;
			nextButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// After moving forward, the button reads "rewind" while the last page is shown
					// and "next" otherwise; for example, with 3 heroes it reads "rewind" once the
					// third page is reached.
					pageStack.nextPage();
					finalNextButton
							.setText(pageStack.isLastPage() ? GameContext.t.rewind
									: GameContext.t.next);
				}
			});
			navigator.add(nextButton);
		}

		return table;
	}

	/**
	 * Returns the right column: the mission box with rewards, an optional reward picture and drop
	 * list, and below it the fight button overlaid by a disabled panel with a countdown.
	 */
	private Table createFightPanel() {
		details.reward.checkHashReward();

		RewardTable rewardTable = new RewardTable(resources,
				details.reward, navigator).show(RewardTable.DisplayMode.VerticalLarge);

		Image bossStartReward = null;
		// The picture appears only when the reward has more than zero gems and details has no
		// drops; any drop entry suppresses it.
		if (details.reward.gems.get() > 0) {
			// Show the reward picture only when there are gems and no drops
			DynamicIndex.Drop[] drops = details.drops;
			if (drops == null || drops.length == 0) {
				TextureRegion bossReward = bag.get(GameContext.r.bossReward, TextureRegion.class);
				bossStartReward = new Image(bossReward);
				bossStartReward.setScaling(Scaling.fit);
			}
		}

		DataTable dropTable = null;
		DynamicIndex.Drop[] drops = details.drops;
		// The filtered drops yield two parallel arrays, equipment items and their percent texts,
		// shown one per row with 48-pixel icons.
		if (drops != null && drops.length > 0) {
			ArrayList<DynamicIndex.Drop> availableDrops = CampaignRuleHelper
					.getAvailableDrops(drops);
			DynamicIndex.Equipment[] itemList = GameDataUtils
					.getEquipmentsFromDrops(availableDrops);
			String[] showDrops = GameDataUtils.getDropPercentTexts(availableDrops);

			dropTable = new DataTable<DynamicIndex.Equipment>(false, navigator);
			dropTable.setIconSize(48);
			dropTable.setCellsPerRow(1);
			dropTable.showWithText(resources, itemList,
					showDrops, false, UiUtils.equipmentListener(
							itemList, false));
		}
		
		UiStyles ui = GameContext.ui;
		TextureRegion fight_btn = bag.get(GameContext.r.fight_btn, TextureRegion.class);
		TextureRegionDrawable fight_dr = new TextureRegionDrawable(fight_btn);
		TextureRegion fight_touched = bag.get(GameContext.r.fight_btn_touched,
				TextureRegion.class);
		TextureRegionDrawable fight_dr_touched = new TextureRegionDrawable(fight_touched);

		// The button has only up and down images; while it is hidden, the disabled look comes from
		// the panel stacked over it.
		final Button fightButton = ui.createButtonWith(new Button.ButtonStyle(fight_dr, fight_dr_touched, null));
		fightButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The boss fight is started before the analytics event is sent.
				GameHelper.gotoBoss(placeId, levelId);
				AnalyticsEvents.bossFight(levelId);
			}
		});
		navigator.add(fightButton);
		navigator.ready(fightButton);

		final CountdownLabel disableGate = new CountdownLabel(GameContext.t.please_wait_enter);
		disableGate.setAlignment(Align.center);
		// This 100-second value is a placeholder; updateFightState overwrites it only when the
		// check lands in the disabled branch with a positive remainder.
		disableGate.setRemainSeconds(100);

		final Container<CountdownLabel> panel = new Container<CountdownLabel>(
				disableGate).fill();

		TextureRegion fight_btn_disable = bag.get(
				GameContext.r.fight_btn_disable, TextureRegion.class);
		TextureRegionDrawable fight_dr_disable = new TextureRegionDrawable(
				fight_btn_disable);

		panel.setBackground(fight_dr_disable);

		// The panel is added after the button, so when it is visible it covers the button.
		final Stack fightStack = new Stack();
		final Actor finalPanel = panel;
		fightStack.add(fightButton);
		fightStack.add(finalPanel);

		Table root = GameContext.ui.createTable();
		Table missionTable = GameContext.ui.createTable();
		// Panel for:
		// - Mission
		// - Reward
		// - Drop
		root.pad(15);
		root.top();
		NinePatch bg2 = new NinePatch(bag.get(
				GameContext.r.missionBG, TextureRegion.class), 15,
				15, 15, 15);
		root.setBackground(new NinePatchDrawable(bg2));
		root.pad(15);

		NinePatch bg = new NinePatch(bag.get(
				GameContext.r.heroBorder, TextureRegion.class), 45,
				45, 25, 25);
		missionTable.setBackground(new NinePatchDrawable(bg));
		missionTable.pad(15);
		missionTable.top();
		missionTable.add(rewardTable).spaceLeft(15).top();
		// Put "Reward" picture above drops
		if (bossStartReward != null) {
			missionTable.row().spaceTop(10);
			missionTable.add(bossStartReward).expand().fill();
		}

		if (dropTable != null) {
			missionTable.row().spaceTop(20);						
			missionTable.add(GameContext.ui.createLabelLarge(GameContext.t.drop));
			
			missionTable.row().spaceTop(5);		
			missionTable.add(dropTable).top().center();
		}

		root.add(missionTable).expand().fill();

		Table fightTable = GameContext.ui.createTable();
		fightTable.top().left();
		fightTable.add(root).expandY().fill();
		fightTable.row();
		fightTable.add(fightStack).bottom().left().expandX().fill();

		// Both stay hidden until the server time answer decides which one to show.
		fightButton.setVisible(false);
		panel.setVisible(false);
		
		// Set listener for disable countdown
		disableGate.setZeroListener(new Runnable() {
			@Override
			public void run() {
				updateFightState(fightStack, fightButton, finalPanel,
						disableGate);
			}
		});
		updateFightState(fightStack, fightButton, finalPanel, disableGate);

		return fightTable;
	}
	
	/**
	 * Asks the server for the current time, converts it to local time and compares it with the
	 * place's open time ranges and the stored time of the last fight there; the result either
	 * shows the button or shows the countdown panel.
	 */
	private void updateFightState(final Stack fightStack,
			final Button fightButton, final Actor panel,
			final CountdownLabel disableGate) {
		ServerRequests
				.getServerTime(
						httpQueue,
						new HttpServerTimeHandler() {
							@Override
							public void success(long serverTimestamp) {
								long localTime = DateUtils
										.calcLocalTime(serverTimestamp);

								DynamicIndex.TimeRange tr = DateUtils.getTimeRangeIn(
										localTime, bossPlace.openTimeRanges);

								Long lastFightTime = GameContext.profile.lastBossPlaceFightTimeMap
										.get(bossPlace.lid);
								// A place never fought before counts as last fought at time 0.
								long lastFightTime0 = lastFightTime != null ? lastFightTime
										: 0;
								// The fight is disabled when no open range contains the current
								// time, or when the last fight falls in the same range as now,
								// which allows one fight per open range.
								if (tr == null
										|| !DateUtils.notSameTimeRange(
												localTime, lastFightTime0, tr)) {

									// Disable
									long remainSeconds = DateUtils
											.remainSecondsToNextTimeRange(
													localTime,
													bossPlace.openTimeRanges);
									// If the remainder is zero or less, no visibility is changed
									// here.
									if (remainSeconds > 0) {
										panel.setVisible(true);
										disableGate
												.setRemainSeconds(remainSeconds);
									}
								} else {
									fightButton.setVisible(true);
									panel.setVisible(false);
								}
							}

							@Override
							public void failed() {
								// Without server time the button and panel are removed for good
								// and replaced by a notice; nothing in this method retries.
								fightStack.clearChildren();
								Label label = GameContext.ui.createLabel(
										GameContext.t.require_internet_to_fight_boss, Align.center, true);
								fightStack.add(label);
							}
						});
	}

	@Override
	public boolean back() {
		// Returning true reports that the back action was handled by closing this scene.
		closeScene();
		return true;
	}

	@Override
	public void create() {
		// The base create runs first, before the panels are built and added to board.
		super.create();

		// Both builders need resources and inGame, so requireAdditional must have completed its
		// first call before create.
		Actor preview = createPreview();
		Table fightPanel = createFightPanel();

		// Table on the top
		Label title = GameContext.ui.createLabel(GameContext.t.level_name_title(bossLevel.name, details.description.title),
				Align.center);
		Label content = GameContext.ui.createLabel(details.description.content,
				Align.topLeft);
		content.setWrap(true);
		AutoScrollPane scrollPart = GameContext.ui.createScrollPane(true, content);
		Table topTable = GameContext.ui.createTable();
		{
			Table infoTable = GameContext.ui.createTable();
			infoTable.add(title);
			infoTable.row();
			// The description scrolls inside a fixed 40-pixel strip, so long text does not push
			// the panels down.
			infoTable.add(scrollPart).expandX().fillX().height(40); // XXX Magic
																	// number
			topTable.add(infoTable).expandX().fillX();
		}

		Table root = GameContext.ui.createTable();
		root.setFillParent(true);
		root.top().left().padLeft(20).padTop(10).padRight(20).padBottom(15);
		// The title block spans both columns; the preview and the fight panel share the row below
		// it.
		root.add(topTable).colspan(2).fill().expandX();
		root.row();
		root.add(preview).fill().expand();
		root.add(fightPanel).expandY().fill();

		board.addActor(root);
		preview.toFront();
		afterCreate();
	}	

	@Override
	public void dispose() {
		super.dispose();
		// Disposing resources assumes requireAdditional(true) ran; httpQueue is disposed after it.
		this.resources.dispose();
		this.httpQueue.dispose();
	}

	@Override
	public void focus() {
		super.focus();
		// Each time the scene gains focus, the super bar and the banner ad are hidden and a screen
		// event is logged.
		GameContext.topUi.superBar.hide();
		AdsManager.hideBanner();
		AnalyticsEvents.screen("BOSS_LEVEL_START_SCENE");

	}

	/**
	 * Loads the level's in-game details and the resources of its UI.
	 * 
	 * @return load ratio
	 */
	@Override
	public float requireAdditional(boolean firstTime) {
		if (firstTime) {
			resources = GameContext.dynamicManager
					.add(bossLevel.inGameDetails);
			
			// Loading is blocking here because the next step reads inGame, and ResourceCollector
			// needs inGame to choose which UI resources to add.
			resources.finishLoading(); 
			inGame = resources.get(bossLevel.inGameDetails);

			ResourceGroup resourcesGroup = new ResourceGroup();

			// Add resources for UI
			ResourceCollector.bossStartUi(resourcesGroup, bossPlace, details,
					inGame);

			// The UI resources go into the same bag, so they load step by step through the update
			// calls below instead of blocking.
			GameContext.dynamicManager.append(resources, resourcesGroup);
		}

		resources.update();
		// Each call advances loading once and reports progress for the whole bag, including the
		// appended UI resources.
		return resources.getLoadRatio();
	}

	/**
	 * This method called after create.
	 */
	private void afterCreate() {

	}

	@Override
	public LoadingScene requireLoadingScene() {
		return new LoadingScene();
	}

	@Override
	public ResourceBag requireResources() {
		// These shared textures are read through bag in both panel builders.
		ResourceBag resourceBag = super.requireResources();

		ResourceGroup sceneResources = new ResourceGroup();

		sceneResources.add(GameContext.r.missionBG);
		sceneResources.add(GameContext.r.heroBorder);
		sceneResources.add(GameContext.r.fight_btn, GameContext.r.fight_btn_touched, GameContext.r.fight_btn_disable);
		sceneResources.add(GameContext.r.bossStartBackground,
				GameContext.r.bossReward);

		resourceBag = GameContext.resourceManager.append(resourceBag, sceneResources);

		return resourceBag;
	}

	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		// Advancing the queue each frame is what delivers the HTTP callbacks that update the
		// message and the fight state.
		httpQueue.update(deltaTime);
	}
}
