/*
 * Builds a horizontally scrolling map of endless-campaign regions: sky and background strips are
 * stacked under a group of region "houses", each with an animated floor, a name, a current-level
 * label and, for open regions, a bobbing first-place badge. Loading has two phases:
 * requireResources lists the shared assets and requireAdditional fills dynamicBag with the
 * campaign's sky, background, sprite sheets and decorations, both before create reads them. Labels
 * are kept in maps keyed by region id. refreshHousesPlace fills them from local data after create
 * and on every focus, and re-requests first-place entries from the server at most every 30
 * seconds; the server callback runs through codeExecutor, which update pumps.
 */
package com.talvovex.slark.scenes;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.TimeUtils;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.jarvis.ui.element.AnimatedImage;
import com.talvovex.jarvis.ui.element.ParticleActor;
import com.talvovex.jarvis.ui.element.ProgressWidget;
import com.talvovex.jarvis.utils.TextureRegionSplitter;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.EndlessCampaignUserData.EndlessCampaignRegionUserData;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.EndlessCampaign;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ECAllRegionsTopHttp;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.EndlessCampaignUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.HashMap;
import java.util.Map.Entry;

public class RegionMapScene extends NavigatedScene {

	/**
	 * Campaign-specific assets: created on the first requireAdditional call, read in create and
	 * getHousePlaces, and disposed in dispose.
	 */
	protected ResourceBag dynamicBag;
	private Drawable lvlDownDrawable;
	private Drawable firstPlaceCircleDrawable;
	private Drawable boostIconDrawable;
	private ProgressWidget.Style progressBarActor;
	private Actor firstRegionActor;
	private TextButton nextButton;
	private Label resetCountLabel;
	/**
	 * Starting at 0 makes the first refreshHousesPlace call always pass the 30-second throttle and
	 * fetch first-place data.
	 */
	private long lastRefreshMillis = 0;

	protected CodeExecutor codeExecutor = new CodeExecutor();
	protected boolean isPartyVersusOrGrandArena = false;

	/**
	 * Nonzero means create pushes that region's level scene immediately; 0 means no popup.
	 */
	private final int startRegionId;

	public RegionMapScene() {
		this(0);
	}

	/**
	 * The no-arg constructor passes 0, so the map opens without pushing a level scene.
	 */
	public RegionMapScene(int startRegionId) {
		this.startRegionId = startRegionId;
		this.ec = GameContext.dynamicIndex.endlessCampaign;
		firstPlaceUserNameLabelMap = new HashMap<Integer, Label>();
		firstPlaceLevelLabelMap = new HashMap<Integer, Label>();
		firstPlaceHeroIconCtnMap = new HashMap<Integer, Container<Actor>>();
		currentLevelLabelMap = new HashMap<Integer, Label>();
	}

	/**
	 * Floor actor that plays the pressed animation while touched and returns to the default one on
	 * release; sized from the default animation's first frame.
	 */
	private static class AnimatedRegionActor extends AnimatedImage {

		public AnimatedRegionActor(final Animation defaultAnimation, final Animation pressedAnimation) {
			super(defaultAnimation);

			TextureRegion firstFrame = (TextureRegion) defaultAnimation.getKeyFrame(0);
			setSize(firstFrame.getRegionWidth(), firstFrame.getRegionHeight());

			addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Regions without a pressed animation keep their default animation during the
					// touch.
					if (pressedAnimation != null) {
						AnimatedRegionActor.this.setAnimation(pressedAnimation);
						AnimatedRegionActor.this.resetAnimation();
					}
					return super.touchDown(event, x, y, pointer, button);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// Only swaps back when needed, so a touchUp without a prior swap does not
					// restart the default animation.
					if (AnimatedRegionActor.this.getAnimation() != defaultAnimation) {
						AnimatedRegionActor.this.setAnimation(defaultAnimation);
						AnimatedRegionActor.this.resetAnimation();
					}
					super.touchUp(event, x, y, pointer, button);
				}

			});
		}

	}

	/**
	 * Builds the default and optional pressed animations from one split sheet: each entry of
	 * frameGroup or pressedFrameGroup is an index into frameGroups. The period covers the whole
	 * cycle, so each frame lasts period / count; for example, 1.2 seconds over 4 frames gives 0.3
	 * seconds per frame.
	 */
	private static AnimatedRegionActor createAnimationActor(TextureRegion[] frameGroups, int[] frameGroup,
			float defPeriod, boolean defLoop, int[] pressedFrameGroup, float pressedPeriod, boolean pressedLoop) {

		TextureRegion[] frames = new TextureRegion[frameGroup.length];
		for (int i = 0, n = frameGroup.length; i < n; i++)
			frames[i] = frameGroups[frameGroup[i]];
		Animation defAnim = new Animation(defPeriod / frames.length, frames);
		defAnim.setPlayMode(defLoop ? PlayMode.LOOP : PlayMode.NORMAL);

		// A null pressedFrameGroup leaves the pressed animation null, which AnimatedRegionActor
		// treats as having no press effect.
		Animation pressedAnim = null;
		if (pressedFrameGroup != null) {
			frames = new TextureRegion[pressedFrameGroup.length];
			for (int i = 0, n = pressedFrameGroup.length; i < n; i++)
				frames[i] = frameGroups[pressedFrameGroup[i]];
			pressedAnim = new Animation(pressedPeriod / frames.length, frames);
			pressedAnim.setPlayMode(pressedLoop ? PlayMode.LOOP : PlayMode.NORMAL);
		}

		return new AnimatedRegionActor(defAnim, pressedAnim);
	}

	private void assignResources() {
		lvlDownDrawable = new TextureRegionDrawable(bag.get(GameContext.r.lvlDown, TextureRegion.class));
		firstPlaceCircleDrawable = new TextureRegionDrawable(bag.get(GameContext.r.firstPlaceCircle, TextureRegion.class));
		boostIconDrawable = new TextureRegionDrawable(bag.get(GameContext.r.boostIcon, TextureRegion.class));

		// The same nine-patch (10 px left and right insets, 2 px top and bottom) is tinted twice:
		// half-transparent red for the background and UiStyles.color6 for the bar.
		NinePatchDrawable progress = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.boostProgressBar, TextureRegion.class), 10, 10, 2, 2));
		progressBarActor = new ProgressWidget.Style();
		progressBarActor.background = progress.tint(new Color(1, 0, 0, .5f));
		progressBarActor.bar = progress.tint(UiStyles.color6);
	}

	protected HashMap<Integer, Label> firstPlaceUserNameLabelMap;
	protected HashMap<Integer, Label> firstPlaceLevelLabelMap;
	protected HashMap<Integer, Container<Actor>> firstPlaceHeroIconCtnMap;
	protected HashMap<Integer, Label> currentLevelLabelMap;
	protected EndlessCampaign ec;

	/**
	 * Creates one house per region in ec.regions order. Each house is a 1x1 group placed at
	 * region.x, region.y, and its children are offset from that origin. Every region registers a
	 * current-level label; only open regions also register first-place labels and an icon
	 * container, and only open regions get a click listener.
	 */
	private Group createRegionGroup() {
		Group regionGroup = new Group();

		for (int i = 0, n = ec.regions.length; i < n; i++ ) {
			EndlessCampaign.Region region = ec.regions[i];
			Group houseGroup = new Group();
			houseGroup.setSize(1, 1);

			// BEGIN Floor
			TextureRegion spriteSheet = dynamicBag.get(region.spriteSheet, TextureRegion.class);
			// The floor arrays of the region hold indices into this split array.
			TextureRegion[] regions = TextureRegionSplitter.split(spriteSheet, region.split[1], region.split[0]);

			AnimatedRegionActor floorActor;
			// Closed regions use the closed frames with no pressed animation, so they show no
			// press feedback.
			if (region.open) {
				floorActor = createAnimationActor(regions, region.floorOpen, region.floorOpenTime, region.floorOpenLoop, region.floorPressed,
						region.floorPressedTime, region.floorPressedLoop);
			} else {
				floorActor = createAnimationActor(regions, region.floorClosed, region.floorClosedTime, region.floorClosedLoop, null, 0, false);
			}
			navigator.add(floorActor);
			// The first region's floor is kept so create can hand it to navigator.ready.
			if (i == 0) {
				this.firstRegionActor = floorActor;
			}

			// Centering the floor on the house origin makes region.x and region.y the floor's
			// center.
			floorActor.setPosition(-(floorActor.getWidth() / 2f), -(floorActor.getHeight() / 2f));
			houseGroup.addActor(floorActor);
			// END

			// BEGIN Name
			Label nameLabel = GameContext.ui.createLabelLargeStroke(region.name.toUpperCase());
			nameLabel.setTouchable(Touchable.disabled);
			nameLabel.setColor(UiStyles.color2);
			nameLabel.setPosition(-(nameLabel.getWidth() / 2f), 0 + region.nameDy);
			houseGroup.addActor(nameLabel);
			// END

			// BEGIN current level
			Table lvlDisplayTable = GameContext.ui.createTable();
			lvlDisplayTable.add(GameContext.ui.createLabelStroke(GameContext.t.level));
			Label lvlValueLabel = GameContext.ui.createLabelStroke(" --");
			lvlValueLabel.setColor(Color.GREEN);

			// Keyed by region id, so a later region sharing an id would replace the earlier label.
			currentLevelLabelMap.put(region.id, lvlValueLabel);

			lvlDisplayTable.add(lvlValueLabel).space(10);
			// The level row sits 20 px below the name line, both offset by region.nameDy.
			lvlDisplayTable.setPosition(-(lvlDisplayTable.getWidth() / 2f), 0 + region.nameDy - 20);
			houseGroup.addActor(lvlDisplayTable);

			// END current level

			// BEGIN first place
			if (region.open) {
				Image tmpImage;
				Table tmpTable;
				Label tmpLabel;
				tmpImage = new Image(firstPlaceCircleDrawable);
				tmpImage.setSize(103, 90);
				tmpImage.setPosition(-(tmpImage.getWidth() / 2f), -(tmpImage.getHeight() / 2f));

				// Name and level start without text; getHousePlaces fills them from the server
				// response.
				tmpLabel = GameContext.ui.createLabelLargeStroke(null);
				firstPlaceUserNameLabelMap.put(region.id, tmpLabel);

				tmpLabel.setColor(UiStyles.color2);

				Label tmpLevelLabel = GameContext.ui.createLabelStroke(null);
				firstPlaceLevelLabelMap.put(region.id, tmpLevelLabel);
				tmpLevelLabel.setColor(Color.GREEN);

				// BEGIN Master Icon
				Container<Actor> masterCtn = new Container<Actor>().fill().size(42);
				firstPlaceHeroIconCtnMap.put(region.id, masterCtn);

				tmpTable = GameContext.ui.createTable();
				tmpTable.setTouchable(Touchable.disabled);
				tmpTable.add(tmpLabel);
				tmpTable.row().spaceTop(5);
				tmpTable.add(masterCtn).row();
				tmpTable.add(tmpLevelLabel).spaceTop(5);
				tmpTable.setSize(1, 1);
				tmpTable.setPosition(0, 5);
				// The circle and the text table share one group so the bobbing action moves them
				// together.
				Group group = new Group();
				group.addActor(tmpImage);
				group.addActor(tmpTable);
				group.setPosition(region.firstPlaceDx + 0, region.firstPlaceDy + 0);
				houseGroup.addActor(group);

				// BEGIN first place animation
				group.addAction(forever(sequence(
						moveBy(0, 10, 1f, Interpolation.pow2),
						moveBy(0, -10, 1f, Interpolation.pow2In)
						)));
				// END
			}
			// END

			houseGroup.setPosition(region.x, region.y);
			regionGroup.addActor(houseGroup);

			addRegionLogicAndListener(region, houseGroup);

		}

		return regionGroup;
	}

	/**
	 * Overridable hook. Open regions get a click that checks the online ban, then the join
	 * condition (or the dev flag), and pushes RegionTopScene; closed regions get no listener.
	 */
	protected void addRegionLogicAndListener(final EndlessCampaign.Region region, Group regionActor) {
		if (region.open) {
			// Unlocked
			regionActor.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// The ban check runs first, so banned users see the banned dialog even when
					// they meet the join condition.
					if (GameFlowUtils.isPreventFromOnlineFeatures()) {
						UiUtils.showMessageDialog(GameContext.t.banned,
								GameContext.t.banned_description);
						return;
					}

					if (C.DEV_SKIP_CONDITION_TO_JOIN_AD_REGION || GameDataUtils.checkCondition(region.conditionToJoin)) {
						Log2.debug("region id:", region.id);
						GameContext.sceneManager.pushScene(new RegionTopScene(region.id));
					} else {
						UiUtils.showMessageDialog(GameContext.t.locked,
								GameContext.t.do_to_unlock_tmp(
										GameDataUtils.getConditionFailedDescription(region.conditionToJoin)));
					}

				}
			});

		}
	}

	/**
	 * The short delay moves the scroll into a later act pass, after create has run validate on the
	 * pane. Smooth scrolling is turned off so the pane jumps straight to region 1's x, centered
	 * horizontally. This requires regionsMap to hold id 1.
	 */
	protected void addScrollAction(final ScrollPane sp) {
		sp.addAction(sequence(
				delay(0.01f),
				Actions.run(
						new Runnable() {
							@Override
							public void run() {
								sp.setSmoothScrolling(false);

								sp.scrollTo(ec.regionsMap.get(1).x, 0, 0, 0, true, false);

							}
						})));

	}

	protected void afterCreate() {
		refreshHousesPlace();
	}

	/**
	 * Replaces the scene with HomeScene instead of popping back.
	 */
	@Override
	public boolean back() {
		GameContext.sceneManager.gotoScene(new HomeScene());
		return true;
	}

	@Override
	public void create() {
		super.create();
		// Must run before createRegionGroup, which uses firstPlaceCircleDrawable.
		assignResources();

		Table skyTable = GameContext.ui.createTable();
		for (int i = 0, n = ec.sky.length; i < n; i++) {
			Image image = new Image(dynamicBag.get(ec.sky[i], TextureRegion.class));
			skyTable.add(image).expand().fill();
		}

		Table backgroundTable = GameContext.ui.createTable().bottom().left();
		for (int i = 0, n = ec.background.length; i < n; i++) {
			Image image = new Image(dynamicBag.get(ec.background[i], TextureRegion.class));
			// Each background image keeps its own height and stays bottom-aligned, so strips of
			// different heights share a baseline.
			backgroundTable.add(image).height(image.getHeight()).bottom();
		}

		Group regionGroup = createRegionGroup();

		Stack stack = new Stack();
		stack.add(skyTable);
		stack.add(backgroundTable);
		stack.add(regionGroup);

		ScrollPane sp = new ScrollPane(stack);
		sp.setFillParent(true);
		// Only horizontal scrolling is enabled, and overscroll is off on both axes.
		sp.setScrollingDisabled(false, true);
		sp.setOverscroll(false, false);
		stage.addActor(sp);
		{
			// Takes one effect from the shared pool and places it 50 px off the stage's
			// center-left.
			ParticleActor adEffect = new ParticleActor(bag.get(GameContext.r.adMapEffect, ParticleEffectPool.class).obtain());
			stage.addActor(adEffect);
			ActorAlignment.insideCenterLeft(adEffect, stage, -50);
		}

		// The level scene is pushed during create, on top of this map.
		if (startRegionId != 0) {
			popupRegion(startRegionId);
		}

		Actor topLeftDummy = new Actor();
		topLeftDummy.setSize(108, 108);
		stage.addActor(topLeftDummy);

		if (firstRegionActor != null) {
			navigator.ready(firstRegionActor);
		}

		ActorAlignment.insideTopLeft(topLeftDummy, stage, 0, 0);

		// Lays out the pane now so the scroll position set by addScrollAction has real sizes to
		// work with.
		sp.validate();
		addScrollAction(sp);

		// Button to open the first region
		nextButton = GameContext.ui.createTextButton(GameContext.t.next);
		nextButton.setWidth(150);
		nextButton.setHeight(75);

		// Always opens region 1, whatever the scroll position.
		nextButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				popupRegion(1);
			}

		});

		navigator.add(nextButton);
		navigator.ready(nextButton);

		// Button to reset progress
		Actor resetButton;
		resetButton = GameContext.ui.createTextButton("Reset");
		resetButton.setWidth(150);
		resetButton.setHeight(75);

		resetButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// A confirmed dialog first clears region 1 locally, then sends a reset to the
				// server. The server callback runs on GameContext.codeExecutor rather than this
				// scene's executor and only logs success.
				GameContext.sceneManager.pushSceneReturnResult(new ConfirmDialogScene("Reset Progress?", "Are you sure?", true), new JSceneResultHandler<Boolean>() {
					@Override
					public void handleSceneResult(Object attachedObject, Boolean result) {
						if (result) {
							// Reset local
							EndlessCampaignUtils.RestProgress(1);

							// Reset on server
							ServerRequests.ecUpdateProgress(1, 0, true, new ResponseCallback(GameContext.codeExecutor) {

								@Override
								protected void run() {
									if (requestSuccess && responseCode == HttpStatus.SC_OK) {
										Log2.debug("update reset count to server");
									}
								}
							});
						}
					}
				});
			}

		});

		navigator.add(resetButton);

		{
			// Must exist before afterCreate, because refreshHousesPlace writes to it.
			resetCountLabel = GameContext.ui.createLabelLargeStroke("");
		}

		// BEGIN Bottom Table
		Table bottomTable = GameContext.ui.createTable();
		bottomTable.setFillParent(true);
		bottomTable.bottom();
		// The empty expanding cell pushes the next button to the bottom-right corner.
		bottomTable.add().expandX();
		bottomTable.add(nextButton).size(150, 75);
		stage.addActor(bottomTable);
		// END

		afterCreate();
	}

	@Override
	public void dispose() {
		super.dispose();
		// This scene owns dynamicBag, including hero icons appended by getHousePlaces.
		dynamicBag.dispose();
		codeExecutor.dispose();
	}

	@Override
	public void focus() {
		super.focus();
		GameContext.topUi.superBar.show(true);
		// Refreshes current levels on every return to this scene; first-place data is refetched
		// only when 30 seconds have passed.
		refreshHousesPlace();
		AdsManager.hideBanner();

	}

	protected void getHousePlaces() {
		// The callback is queued on this scene's codeExecutor, so it runs during update. A nonzero
		// errorcode or a null list returns without writing, so the cleared labels stay blank. Any
		// exception stops handling of the remaining entries.
		ServerRequests.ecGetAllRegionsTop(new ResponseCallback(codeExecutor) {

			@Override
			protected void run() {
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					try {
						ECAllRegionsTopHttp regionsTopResult = ServerRequests.fromJson(ECAllRegionsTopHttp.class, response);
						if (regionsTopResult.errorcode != 0 || regionsTopResult.list == null)
							return;
						for (int i = 0, n = regionsTopResult.list.length; i < n; i++ ) {
							ECAllRegionsTopHttp.EcRegionTopHttp regionTop = regionsTopResult.list[i];

							// Only open regions have entries in the first-place maps. A region_id
							// without one is skipped so the remaining entries are still filled.
							if (!firstPlaceUserNameLabelMap.containsKey(regionTop.region_id))
								continue;
							firstPlaceUserNameLabelMap.get(regionTop.region_id).setText(regionTop.user_name);
							firstPlaceLevelLabelMap.get(regionTop.region_id).setText(
									TextFormat.append(GameContext.t.level, " ", regionTop.level));

							// A hero name that is missing, empty or unknown to the index leaves
							// the icon slot empty, but the name and level are already written.
							if (regionTop.hero != null && !regionTop.hero.isEmpty()) {
								DynamicIndex.Hero dynamicEntry = GameContext.dynamicIndex.getHero(regionTop.hero);
								if (dynamicEntry == null)
									continue;
								GameContext.dynamicManager.append(dynamicBag,
										dynamicEntry.icon);
								// Loads the appended icon synchronously, so the frame button below
								// can use it at once.
								dynamicBag.finishLoading();

								firstPlaceHeroIconCtnMap.get(regionTop.region_id).setActor(
										GameContext.ui.createFrameButton(dynamicBag, dynamicEntry, null));
							}

						}
					} catch (Exception e) {
						Log2.debug("error parsing result");
					}
				} else {
					Log2.debug(GameContext.t.can_not_connect_to_server);
				}

			}
		});
	}

	protected void popupRegion(int id) {
		GameContext.sceneManager.pushScene(new EndlessLevelScene(id));
	}

	/**
	 * Current levels come from local user data every call. Next reads "Start" only when region 1's
	 * progress is 0. First-place data is cleared and refetched only after 30 seconds: with a
	 * refresh at 10000 ms, a call at 25000 ms returns early (15000 < 30000), while one at 41000 ms
	 * clears and refetches.
	 */
	protected void refreshHousesPlace() {
		for (Entry<Integer, Label> entry : currentLevelLabelMap.entrySet()) {
			EndlessCampaignRegionUserData userData = EndlessCampaignUtils.GetUserData(entry.getKey());
			entry.getValue().setText(TextFormat.niceInteger(userData.GetCurrentProgress()));

		}

		EndlessCampaignRegionUserData userData = EndlessCampaignUtils.GetUserData(1);
		// nextButton and resetCountLabel are created in create before afterCreate, so this must
		// not run before then.
		nextButton.setText(userData.GetCurrentProgress() != 0 ? GameContext.t.next : "Start");
		resetCountLabel.setText(TextFormat.niceIntegerTmp(userData.ResetCount.get()));

		// Refresh first place per 30 seconds
		long now = TimeUtils.millis();
		if (now - lastRefreshMillis < 30000) {
			return;
		}
		lastRefreshMillis = now;

		// Clear prev place
		for (Entry<Integer, Label> entry : firstPlaceUserNameLabelMap.entrySet()) {
			entry.getValue().setText(null);
			firstPlaceLevelLabelMap.get(entry.getKey()).setText(null);
		}

		for (Entry<Integer, Container<Actor>> entry : firstPlaceHeroIconCtnMap.entrySet()) {
			entry.getValue().setActor(null);
		}

		getHousePlaces();

	}

	@Override
	public float requireAdditional(boolean firstTime) {
		if (firstTime) {
			// Only the first call builds the group: sky, background, each region's sprite sheet
			// and any decorations, with null decoration arrays skipped.
			ResourceGroup rGroup = new ResourceGroup();

			rGroup.add(ec.sky);
			rGroup.add(ec.background);

			for (int i = 0, n = ec.regions.length; i < n; i++) {
				EndlessCampaign.Region region = ec.regions[i];
				rGroup.add(region.spriteSheet);
				if (region.Decorations != null) {
					for (int j = 0, m = region.Decorations.length; j < m; j++) {
						rGroup.add(region.Decorations[j]);
					}
				}
			}

			dynamicBag = GameContext.dynamicManager.add(rGroup);
		}

		// Called repeatedly while loading. Only the first call, with firstTime true, creates
		// dynamicBag, and later calls just advance it. The return value is the load ratio from 0
		// to 1.
		dynamicBag.update();
		return dynamicBag.getLoadRatio();
	}

	@Override
	public LoadingScene requireLoadingScene() {
		return new LoadingScene();
	}

	@Override
	public ResourceBag requireResources() {
		// The shared assets that assignResources and create look up through bag.
		ResourceGroup resourceGroup = new ResourceGroup();
		resourceGroup.add(
				GameContext.r.lvlDown,
				GameContext.r.firstPlaceCircle);

		resourceGroup.add(GameContext.r.boostIcon, GameContext.r.boostProgressBar);

		resourceGroup.add(GameContext.r.adMapEffect);

		return GameContext.resourceManager.add(resourceGroup);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// Runs the callbacks queued by getHousePlaces on the scene's update pass.
		codeExecutor.update(delta);
	}
}
