/*
 * Dialog scene for farming one island. The left column shows the island's per-win rewards, its
 * drops and its every-X-wins reward. The right column is a content table that refreshIslandState
 * refills from the server's island state: a message with an optional retry, the setup panel for
 * starting a farm, a countdown while farming, or the reward panel for claiming. Starting a farm
 * rolls every battle locally, scales the loot by the productivity level and sends it with the
 * chosen enhancements. Claiming goes through FarmClaimListener and ClaimResultCallback, which call
 * back into refreshIslandState and buildHeroUpgradePreview. Island-state replies run on
 * requestGroup, which update advances every frame and dispose releases.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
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
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.jarvis.ui.element.ParticleActor;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.IslandUserData;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.DynamicIndex.CommonEntry;
import com.talvovex.slark.dynamic.DynamicIndex.Drop;
import com.talvovex.slark.dynamic.DynamicIndex.Equipment;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.Island;
import com.talvovex.slark.dynamic.DynamicIndex.IslandFarmRob;
import com.talvovex.slark.dynamic.DynamicIndex.Reward;
import com.talvovex.slark.dynamic.DynamicIndex.Skill;
import com.talvovex.slark.dynamic.model.RewardText;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.IslandStartFarmResultHttp;
import com.talvovex.slark.http.model.IslandStateHttp;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.CountdownLabel;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.uinew.Highlighter;
import com.talvovex.slark.uinew.RewardTable;
import com.talvovex.slark.uinew.RewardTable.DisplayMode;
import com.talvovex.slark.uinew.SpineWidget;
import com.talvovex.slark.uinew.Tooltip;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.prototypes.AnimatedEntityProto;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.CampaignRuleHelper;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.GameHelper;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.RewardHelper;
import com.talvovex.slark.utils.UiUtils;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class IslandFarmScene extends BoardScene {

	/**
	 * Package-visible because FarmClaimListener reads its islandId when it sends the claim.
	 */
	final DynamicIndex.Island island;
	private final Island.IslandDetails details;
	/**
	 * Key for this island's IslandUserData in the profile, and the value stored in heroAtIslandMap
	 * for any hero that is farming here.
	 */
	private final String islandLid;
	/**
	 * Shared farm rules: the parallel duration and rob arrays, the win-ratio and battle-duration
	 * bounds, and X for the every-X-wins reward.
	 */
	private final IslandFarmRob farmSettings;

	private Table contentTable;
	/**
	 * Runs only the island-state callbacks. update advances it each frame and dispose releases it,
	 * so those replies are dropped once the scene is gone.
	 */
	private final CodeExecutor requestGroup = new CodeExecutor();
	/**
	 * Created on the first requireAdditional call. Hero icons and reward resources are appended
	 * later and loaded at once with finishLoading, before any widget that draws them is built.
	 */
	private ResourceBag resources;
	private Drawable whiteDrawable;
	private NinePatchDrawable frameDrawable;
	private Drawable lifeIconDrawable;

	/**
	 * Set only while the setup panel is shown, so focus can recompute the ticket cost after
	 * another scene, such as crafting tickets, changes the balance. refreshIslandState clears it
	 * so that other panels never run a task bound to widgets that are gone.
	 */
	private Runnable onFocusTask;

	/**
	 * Each kind has its own level array in the island details, and each level has a percent and a
	 * ticket cost per hour.
	 */
	private enum EnhanceKind {
		Productivity, Invisibility
	}

	/**
	 * Visual for one enhancement. Productivity shows a still image and adds a particle effect on
	 * each level change, while Invisibility plays a Spine animation. Only the fields for its own
	 * kind are set, so each switch must match the kind given to the constructor.
	 */
	private class EnhanceWidget extends Stack {
		private final EnhanceKind kind;

		private SpineWidget spine;
		private ParticleEffectPool upEffects;
		private ParticleEffectPool downEffects;

		public EnhanceWidget(EnhanceKind kind) {
			this.kind = kind;
			switch (kind) {
			case Productivity:
				// These pools, the image and the skeleton data are the entries requested in
				// requireResources.
				upEffects = bag.get(GameContext.r.ifrProductivityUpEffect, ParticleEffectPool.class);
				downEffects = bag.get(GameContext.r.ifrProductivityDownEffect, ParticleEffectPool.class);
				Image productivity = new Image(bag.get(GameContext.r.ifrProductivityIdle, TextureRegion.class));
				productivity.setScaling(Scaling.fit);
				this.add(productivity);
				break;
			case Invisibility:
				spine = new SpineWidget(bag.get(GameContext.r.ifrInvisibilityAnim, SkeletonData.class));
				this.add(new Container<SpineWidget>(spine).pad(25).fill());
				break;
			}
		}

		public void playDownLevel() {
			switch (kind) {
			case Productivity:
				// Each call adds a new ParticleActor to the stack, on top of the image.
				this.add(new ParticleActor(downEffects.obtain()));
				break;
			case Invisibility:
				AnimationState state = spine.getAnimationState();
				// Plays "down" once, then queues "idle" after it, so the widget returns to its
				// resting animation.
				state.setAnimation(0, "down", false);
				state.addAnimation(0, "idle", false, 0);
				break;
			}
		}

		public void playUpLevel() {
			switch (kind) {
			case Productivity:
				this.add(new ParticleActor(upEffects.obtain()));
				break;
			case Invisibility:
				AnimationState state = spine.getAnimationState();
				state.setAnimation(0, "up", false);
				state.addAnimation(0, "idle", false, 0);
				break;
			}
		}

	}

	/**
	 * Only stores the island data here. Widgets are built in create, which reads the resource bag
	 * that requireAdditional fills.
	 */
	public IslandFarmScene(DynamicIndex.Island island) {
		super(C.WIDTH * .75f, C.HEIGHT * 0.87f);

		this.island = island;
		this.details = island.details;
		this.islandLid = GameDataUtils.getPublisherIdIslandLid(island);
		this.farmSettings = GameContext.dynamicIndex.islandFarmRob;

		onFocusTask = null;
	}

	/**
	 * Shows a wait message and asks the server for this island's state, and the reply decides
	 * which panel fills contentTable. It is package-visible so that the claim callback can
	 * re-enter it, as can the retry button, the countdown and startFarm.
	 */
	final void refreshIslandState() {
		onFocusTask = null;
		this.showMessage(GameContext.t.please_wait_dot, false);
		ServerRequests.getIslandState(island.islandId, new ResponseCallback(requestGroup) {
			@Override
			protected void run() {
				// A connection failure is the only case that offers a retry button. An error code
				// or a parse failure shows a plain message.
				if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
					showMessage(GameContext.t.can_not_connect_to_server, true);
					return;
				}

				try {
					IslandStateHttp http = ServerRequests.fromJson(IslandStateHttp.class, response);
					if (http.errorcode != 0) {
						showMessage(TextFormat.appendTmp(GameContext.t.error_read_island_state_code_colon_space, http.errorcode), false);
						return;
					}

					// State 0 means no farm is running. Profile entries that tie any hero to this
					// island are removed, so those heroes count as free again.
					if (http.state == 0) { // not farm
						// remove the heroes that are currently at this island
						// map of heroId
						HashMap<String, String> currentMap = GameContext.profile.heroAtIslandMap;
						// does it has the same value with this island lid
						if (currentMap.containsValue(islandLid)) {
							// Entries are removed through the iterator, because removing them from
							// the map while looping over entrySet would throw
							// ConcurrentModificationException.
							Iterator<Map.Entry<String, String>> it = currentMap.entrySet().iterator();
							while (it.hasNext()) {
								if (it.next().getValue().equals(islandLid)) {
									it.remove();
								}
							}
						}

						buildFarmPanel();
					} else { // is farming
						// Both times come from the server's clock, so the device clock has no
						// effect. For example, a start at 10:00 with a farm_duration of 90 ends at
						// 11:30. If now is 11:00, the countdown shows 30 minutes left. If now is
						// 11:30 or later, the reward panel opens.
						long startMils = DateUtils.getMillisFromSqlDateTime(http.start_time);
						long endMils = startMils + TimeUnit.MINUTES.toMillis(http.farm_duration);
						long nowMils = DateUtils.getMillisFromSqlDateTime(http.now);
						if (nowMils < endMils) {
							showFarmingProgress(http, endMils, nowMils); // farming progress
						} else {
							showRewardPanel(http); // result with 0 remain time
						}
					}
				} catch (Exception e) {
					// Any exception while parsing or building a panel ends here with a
					// read-failure message and no retry.
					Log2.error("error parse island state from server", e);
					showMessage(GameContext.t.can_not_read_island_state, false);
					return;
				}
			}
		});

	}

	/**
	 * Builds the setup form. The values startFarm needs are carried as widget user objects: the
	 * hero id on heroButton, the win percent on the title label, the battle minutes on the
	 * subtitle, the duration on each checkbox, and the rob counts on youWillHaveLabel and
	 * youWillHaveHolder. Levels and cost live in EncryptedInteger holders shared by every
	 * listener.
	 */
	private void buildFarmPanel() {
		contentTable.clear();
		contentTable.top();
		
		// Hero, win percent and battle duration
		Label titleLabel = GameContext.ui.createLabelLarge(null, Align.center, false);
		Label subTitleLabel = GameContext.ui.createLabel(null, Align.center);
		TextButton heroButton = GameContext.ui.createTextButton("");
		Container<Actor> heroContainer = new Container<Actor>();
		heroContainer.size(96);

		Table leftColumn = GameContext.ui.createTable();
		leftColumn.add(titleLabel);
		leftColumn.row().spaceTop(5);
		leftColumn.add(subTitleLabel);

		Table rightColumn = GameContext.ui.createTable();
		rightColumn.add(heroButton).minWidth(140);
		rightColumn.row().spaceTop(5);
		rightColumn.add(heroContainer);

		Label youWillHaveLabel = GameContext.ui.createLabel(GameContext.t.you_will_have, Align.center, true);
		Table lifeIconsTable = GameContext.ui.createTable();

		// Never added to a layout. It only carries the max normal robs count as its user object.
		Actor youWillHaveHolder = new Actor();

		// Cost and enhancement level indexes
		EncryptedInteger cost = new EncryptedInteger(0);
		// Indexes into the island's enhancement level arrays. applyEnhanceLevel clamps them into
		// range before they are used.
		EncryptedInteger productivityLevel = new EncryptedInteger(0);
		EncryptedInteger invisibilityLevel = new EncryptedInteger(0);

		// Enhancements and cost
		Tooltip tooltip = new Tooltip();

		EnhanceWidget productivityWidget = new EnhanceWidget(EnhanceKind.Productivity);
		Label productivityLabel = GameContext.ui.createLabelStroke(null, Align.center | Align.bottom, false);
		// Layer on top of the stack where the floating cost label for a level increase is
		// animated.
		Group productivityHolder = new Group();

		Stack productivityStack = new Stack();
		productivityStack.add(productivityWidget);
		productivityStack.add(productivityLabel);
		productivityStack.add(productivityHolder);

		final Button productivityDecrease = GameContext.ui.createTextLargeButton("-");
		final Button productivityIncrease = GameContext.ui.createTextLargeButton("+");

		EnhanceWidget invisibilityWidget = new EnhanceWidget(EnhanceKind.Invisibility);
		Label invisibilityLabel = GameContext.ui.createLabelStroke(null, Align.center | Align.bottom, false);
		Group invisibilityHolder = new Group();

		Stack invisibilityStack = new Stack();
		invisibilityStack.add(invisibilityWidget);
		invisibilityStack.add(invisibilityLabel);
		invisibilityStack.add(invisibilityHolder);

		final Button invisibilityDecrease = GameContext.ui.createTextLargeButton("-");
		final Button invisibilityIncrease = GameContext.ui.createTextLargeButton("+");

		LabelWithIcon ticketsLabel = GameContext.ui.createTicketsLabel(null);

		Actor ticketsLabelContainer = new Container<LabelWithIcon>(ticketsLabel).fill().pad(5);
		// Made touchable so that a tap anywhere in the padded area opens the ticket crafting
		// scene.
		ticketsLabelContainer.setTouchable(Touchable.enabled);

		Table enhancements = GameContext.ui.createTable();
		enhancements.add(GameContext.ui.createLabel(GameContext.t.enhancements)).colspan(3);
		enhancements.row().spaceTop(10);
		enhancements.add(productivityDecrease).size(48);
		enhancements.add(productivityStack).expandX().fill().spaceLeft(10).minHeight(120);
		enhancements.add(productivityIncrease).spaceLeft(10).size(48);
		enhancements.row().spaceTop(0);
		enhancements.add(invisibilityDecrease).size(48);
		enhancements.add(invisibilityStack).expandX().fill().spaceLeft(10).minHeight(120);
		enhancements.add(invisibilityIncrease).spaceLeft(10).size(48);
		enhancements.row().spaceTop(20);
		enhancements.add(ticketsLabelContainer).colspan(3);

		// Duration choosing
		Table durationsTable = GameContext.ui.createTable();
		durationsTable.add(GameContext.ui.createLabel(GameContext.t.choose_farm_durtion)).colspan(6);
		durationsTable.row().spaceTop(5f);

		final ButtonGroup<Button> durationGroup = new ButtonGroup<Button>();
		// With a minimum of 0, adding the boxes does not check the first one on its own. The
		// minimum is set to 1 only after the remembered duration has been checked.
		durationGroup.setMinCheckCount(0);
		// The three arrays are read in parallel by index, so robsEachFarm and
		// maxNormalRobsEachFarm need at least as many entries as farmDurations.
		for (int i = 0, len = farmSettings.farmDurations.length; i < len; i++) {
			final int duration = farmSettings.farmDurations[i];
			final int robs = farmSettings.robsEachFarm[i];
			final int maxRobs = farmSettings.maxNormalRobsEachFarm[i];

			// For example, 90 minutes gives 1 hour and 30 minutes, 120 gives only "2" plus the
			// hour text, and 45 gives only minutes.
			int hours = duration / 60;
			int minutes = duration - hours * 60;

			String durationStr;
			if (hours > 0 && minutes != 0) {
				durationStr = TextFormat.appendTmp(hours, GameContext.t.hour_space, minutes, GameContext.t.minute_space);
			} else if (hours > 0) {
				durationStr = TextFormat.appendTmp(hours, GameContext.t.hour_space);
			} else {
				durationStr = TextFormat.appendTmp(minutes, GameContext.t.minute_space);
			}

			Button check = GameContext.ui.createCheckBox();
			// Stored as a boxed Integer that getSelectedDuration and the lastDuration match below
			// read back.
			check.setUserObject(duration);
			Actor durationLabel = GameContext.ui.createLabel(durationStr);

			durationsTable.add(check).spaceLeft(30);
			durationsTable.add(durationLabel).spaceLeft(5);
			// Starts a new row after every third box and label pair, which is why the header spans
			// 6 cells.
			if ((i + 1) % 3 == 0) {
				durationsTable.row().spaceTop(10);
			}

			durationLabel.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Checking the box fires its change listener, so a tap on the label acts like
					// a tap on the box.
					check.setChecked(true);
				}
			});

			// On each change, the listener redraws one life icon per rob, stores the rob counts
			// and remembers the duration. It then re-applies both levels with a difference of 0,
			// which clamps and relabels without animation, and recomputes the cost for the new
			// number of hours.
			ChangeListener changeListener = new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					fillLifeIcons(lifeIconsTable, robs);
					youWillHaveLabel.setUserObject(robs);
					youWillHaveHolder.setUserObject(maxRobs);
					IslandUserData islandData = GameContext.profile.getIslandUserData(islandLid);
					islandData.lastDuration = duration;
					changeProductivityLevel(duration, productivityLevel,
							productivityWidget, productivityLabel,
							productivityHolder, productivityDecrease,
							productivityIncrease, 0);
					changeInvisibilityLevel(duration, invisibilityLevel,
							invisibilityWidget, invisibilityLabel,
							invisibilityHolder, invisibilityDecrease,
							invisibilityIncrease, 0);
					updateFarmCost(duration, productivityLevel, invisibilityLevel,
							cost, ticketsLabel);
				}

			};
			check.addListener(changeListener);

			navigator.add(check);
			durationGroup.add(check);

		}

		Table farmTable = GameContext.ui.createTable().top();
		farmTable.add(leftColumn);
		farmTable.add(rightColumn).expandX().fill();
		farmTable.row().spaceTop(10);
		farmTable.add(durationsTable).colspan(2);
		farmTable.row().spaceTop(10);
		farmTable.add(youWillHaveLabel).colspan(2).fill();
		farmTable.row().spaceTop(5);
		farmTable.add(lifeIconsTable).colspan(2).fill();
		farmTable.row().spaceTop(15);
		farmTable.add(enhancements).colspan(2).fill().padBottom(10);

		ScrollPane scrollPane = GameContext.ui.createScrollPane(true, farmTable);
		TextButton continueButton = GameContext.ui.createTextLargeButton(GameContext.t.continue_);

		this.contentTable.add(scrollPane).expand().fill();
		this.contentTable.row().spaceTop(5);
		this.contentTable.add(continueButton).colspan(2).padLeft(10).padRight(10).expandY().minHeight(80).fillX().bottom();

		// Listeners
		heroButton.addListener(new HeroPickListener(this, heroButton, titleLabel, subTitleLabel, heroContainer, continueButton));
		navigator.add(heroButton);
		//
		productivityStack.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				tooltip.showFor(productivityStack, GameContext.t.productivity, GameContext.t.productivity_description);
			}
		});
		navigator.add(productivityStack);
		//
		productivityDecrease.addListener(
				new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						// The level changes before it is applied. applyEnhanceLevel then clamps
						// it, plays the down effect for -1, and updateFarmCost prices the result.
						productivityLevel.decrease(1);
						changeProductivityLevel(getSelectedDuration(durationGroup),
								productivityLevel, productivityWidget,
								productivityLabel, productivityHolder,
								productivityDecrease, productivityIncrease,
								-1);
						updateFarmCost(getSelectedDuration(durationGroup),
								productivityLevel, invisibilityLevel,
								cost, ticketsLabel);
					}
				}
				);
		navigator.add(productivityDecrease);
		//
		productivityIncrease.addListener(
				new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						// A difference of +1 also shows the floating ticket cost for the new
						// level.
						productivityLevel.increase(1);
						changeProductivityLevel(getSelectedDuration(durationGroup),
								productivityLevel, productivityWidget,
								productivityLabel, productivityHolder,
								productivityDecrease, productivityIncrease,
								1);
						updateFarmCost(getSelectedDuration(durationGroup),
								productivityLevel, invisibilityLevel,
								cost, ticketsLabel);
					}
				}
				);
		navigator.add(productivityIncrease);
		//
		invisibilityStack.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				tooltip.showFor(invisibilityStack, GameContext.t.invisibility, GameContext.t.invisibility_description);
			}
		});
		navigator.add(invisibilityStack);
		//
		invisibilityDecrease.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				invisibilityLevel.decrease(1);
				changeInvisibilityLevel(getSelectedDuration(durationGroup), invisibilityLevel,
						invisibilityWidget, invisibilityLabel,
						invisibilityHolder, invisibilityDecrease,
						invisibilityIncrease, -1);
				updateFarmCost(getSelectedDuration(durationGroup), productivityLevel, invisibilityLevel, cost, ticketsLabel);
			}
		});
		navigator.add(invisibilityDecrease);
		//
		invisibilityIncrease.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				invisibilityLevel.increase(1);
				changeInvisibilityLevel(getSelectedDuration(durationGroup), invisibilityLevel,
						invisibilityWidget, invisibilityLabel,
						invisibilityHolder, invisibilityDecrease,
						invisibilityIncrease, 1);
				updateFarmCost(getSelectedDuration(durationGroup), productivityLevel, invisibilityLevel, cost, ticketsLabel);
			}
		});
		navigator.add(invisibilityIncrease);
		//
		ticketsLabelContainer.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// On return, focus runs onFocusTask, so the cost colour reflects the newly crafted
				// tickets.
				GameContext.sceneManager.pushScene(new CraftingScene(CraftingScene.CraftTarget.Tickets));
			}
		});
		navigator.add(ticketsLabelContainer);
		//
		ChangeListener continueListener = new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The first press scrolls to the bottom so the enhancements and the cost can be
				// seen, and relabels the button. Only a press while the pane is scrolled at least
				// 60% down starts the farm: at 0.3 it scrolls, at 0.6 it starts.
				if (scrollPane.getScrollPercentY() < .6f) {
					scrollPane.setScrollPercentY(1f);
					continueButton.setText(GameContext.t.start_farm);
				} else {
					if (GameFlowUtils.isPreventFromOnlineFeatures()) {
						UiUtils.showMessageDialog(GameContext.t.banned, GameContext.t.banned_description);
						return;
					}

					// The button stays disabled while the request is pending. startFarm and its
					// callback enable it again on the paths that allow a retry.
					continueButton.setDisabled(true);
					// do the process
					startFarm(heroButton, titleLabel, subTitleLabel,
							durationGroup, youWillHaveLabel,
							youWillHaveHolder, productivityLevel,
							invisibilityLevel, cost,
							ticketsLabel, continueButton);
					//
					AnalyticsEvents.ifrStartFarm();
				}
			}
		};
		continueButton.addListener(continueListener);
		navigator.add(continueButton);

		onFocusTask = new Runnable() {
			@Override
			public void run() {
				updateFarmCost(getSelectedDuration(durationGroup), productivityLevel, invisibilityLevel, cost, ticketsLabel);
			}
		};

		IslandUserData islandData = GameContext.profile.getIslandUserData(islandLid);

		// The remembered id is passed through HeroUtils.getSameHero and written back.
		// applyLastHero treats a null result like no remembered hero.
		if (islandData.lastHero != null) {
			islandData.lastHero = HeroUtils.getSameHero(islandData.lastHero);
		}
		applyLastHero(islandData.lastHero, heroButton, titleLabel, subTitleLabel, heroContainer, continueButton);
		// The levels are restored before a box is checked, because checking it runs the change
		// listener, which clamps and shows these levels and computes the first cost.
		productivityLevel.set(islandData.lastProductivityLevelIndex);
		invisibilityLevel.set(islandData.lastInvisibilityLevelIndex);

		Button firstCheck = null;
		// A lastDuration of 0 means none is remembered. A remembered duration that no box offers,
		// such as 120 when the settings list only 60 and 180, falls back to the first box.
		if (islandData.lastDuration != 0) {
			for (Button check : durationGroup.getButtons()) {
				if (((Integer) check.getUserObject()) == islandData.lastDuration) {
					firstCheck = check;
					break;
				}
			}
		}
		if (firstCheck == null && durationGroup.getButtons().size > 0) {
			firstCheck = durationGroup.getButtons().get(0);
		}
		if (firstCheck != null) {
			firstCheck.setChecked(true);
		}

		// From here on, the group always keeps exactly one duration checked.
		durationGroup.setMinCheckCount(1);
	}

	/**
	 * Returns the duration in minutes from the checked box's user object, or null when no box is
	 * checked.
	 */
	private Integer getSelectedDuration(ButtonGroup<Button> group) {
		return (Integer) (group.getChecked() != null ? group.getChecked().getUserObject() : null);
	}

	/**
	 * Reads the setup from the widget user objects, checks the ticket cost, rolls every battle
	 * locally and sends the resulting reward JSON with the hero, defense, duration and
	 * invisibility percent. On success, it takes the tickets, records the farm in the island data,
	 * moves the hero out of the profile's current slot, saves, and schedules the done
	 * notification.
	 */
	private void startFarm(
			TextButton heroButton,
			Label titleLabel,
			Label subTitleLabel,
			ButtonGroup<Button> group,
			Label youWillHaveLabel,
			Actor youWillHaveHolder,
			EncryptedInteger productivityLevel,
			EncryptedInteger invisibilityLevel,
			EncryptedInteger cost,
			Actor ticketsLabel,
			final Button continueButton) {

		// get data
		final String heroId = (String) heroButton.getUserObject();
		// win percent, titleLabel
		Integer winPercent = (Integer) titleLabel.getUserObject();
		// battle duration in minutes, subTitleLabel
		Integer xMinutePerWin = ((Integer) subTitleLabel.getUserObject());
		// duration, group
		final Integer minutes = getSelectedDuration(group);
		// robs, youWillHaveLabel
		final Integer robsCountObj = (Integer) youWillHaveLabel.getUserObject();
		// max normal robs, youWillHaveHolder
		final Integer maxRobsObj = (Integer) youWillHaveHolder.getUserObject();
		// not enough tickets: point at the tickets label
		if (cost.get() > GameContext.profile.tickets.get()) {
			// The ticket check comes before the null check, so a shortage highlights the tickets
			// label and enables the button again without sending anything.
			ticketsLabel.setVisible(true);
			new Highlighter(stage, ticketsLabel, false);
			continueButton.setDisabled(false);
			return;
		}
		// A missing value, such as no hero picked, produces a toast and a reload of the island
		// state instead of a request.
		if (heroId == null || winPercent == null || xMinutePerWin == null || minutes == null || robsCountObj == null || maxRobsObj == null) {
			UiUtils.showToast(GameContext.t.invalid_state_to_start_farm);
			refreshIslandState();
			return;
		}

		// Defense counts only the picked hero with the profile's upgrades. It is sent to the
		// server and stored in the island data.
		int defense = GameHelper.calcDefense(new DynamicIndex.Hero[] { GameContext.dynamicIndex.getHero(heroId) }, GameContext.profile.upgradeData,
				null, null);

		// The number of battles is the farm length divided by the battle length, rounded and never
		// below 1. For example, 120 minutes with 7-minute battles gives round(17.14) = 17, and 5
		// minutes with 12-minute battles gives round(0.42) = 0, which becomes 1.
		int battles = Math.max(1, MathUtils.round(1f * minutes / xMinutePerWin));

		Reward baseReward = details.reward;
		Reward eachXReward = details.rewardEachXWin;

		// The lists are null when the reward has no such items, so the loop skips the addAll
		// calls.
		ArrayList<String> eachBattleEquipments = baseReward.equipments != null
				? GameDataUtils.createListFromArray(baseReward.equipments) : null;
		ArrayList<String> eachBattleUnits = baseReward.units != null
				? GameDataUtils.createListFromArray(baseReward.units) : null;
		ArrayList<String> eachXBattlesEquipments = eachXReward.equipments != null
				? GameDataUtils.createListFromArray(eachXReward.equipments) : null;
		ArrayList<String> eachXBattlesUnits = eachXReward.units != null
				? GameDataUtils.createListFromArray(eachXReward.units) : null;

		ArrayList<String> rewardEquipments = new ArrayList<String>();
		ArrayList<String> rewardUnits = new ArrayList<String>();
		int gold = 0;
		int gems = 0;
		int tickets = 0;
		int winCount = 0;
		int totalBattles = battles;

		Random r = new Random(System.currentTimeMillis());

		for (int i = 0; i < battles; i++) {
			// nextInt(100) returns 0 to 99, so a winPercent of 60 wins on 60 of the 100 values.
			if (r.nextInt(100) < winPercent) {
				// roll dice here
				winCount++;

				gold += baseReward.gold.get();
				gems += baseReward.gems.get();
				tickets += baseReward.tickets.get();
				if (eachBattleEquipments != null) {
					rewardEquipments.addAll(eachBattleEquipments);
				}
				if (eachBattleUnits != null) {
					rewardUnits.addAll(eachBattleUnits);
				}

				// Drop
				if (details.drops != null && details.drops.length > 0) {
					for (DynamicIndex.Drop drop : details.drops) {
						// Drops are rolled only after a won battle. Each drop whose conditionToSee
						// passes is rolled on its own against its percent.
						if (GameDataUtils.checkCondition(drop.conditionToSee)
								&& r.nextInt(100) < drop.percent) {
							drop.checkHash();
							rewardEquipments.add(drop.equipment);
						}
					}
				}

				// Uses the running win count, so X = 5 with 12 wins adds the bonus at wins 5 and
				// 10, which is two bonuses.
				if (winCount % farmSettings.xForRewardEachXWin == 0) {
					// + reward each x win battle
					gold += eachXReward.gold.get();
					gems += eachXReward.gems.get();
					tickets += eachXReward.tickets.get();
					if (eachXBattlesEquipments != null) {
						rewardEquipments.addAll(eachXBattlesEquipments);
					}
					if (eachXBattlesUnits != null) {
						rewardUnits.addAll(eachXBattlesUnits);
					}
				}

			}
		}

		Log2.info("farm calculated. win ", winCount, "/", totalBattles,
				" battles");

		// multiple by productivityRatio
		float productivityRatio = details.productivityEnhanceLevels[productivityLevel.get()].percent;
		// Only gold and gems are scaled, and tickets, equipment and units are not. For example, a
		// percent of 150 turns 1000 gold into 1500, and 7 gems into floor(10.5) = 10.
		gold = MathUtils.floor(gold * productivityRatio / 100);
		gems = MathUtils.floor(gems * productivityRatio / 100);

		RewardText reward = new RewardText();
		reward.gold = gold;
		reward.gems = gems;
		reward.tickets = tickets;
		if (rewardEquipments.size() > 0) {
			reward.equipments = new String[rewardEquipments.size()];
			for (int i = 0, size = rewardEquipments.size(); i < size; i++) {
				reward.equipments[i] = rewardEquipments.get(i);
			}
		}
		if (rewardUnits.size() > 0) {
			reward.units = new String[rewardUnits.size()];
			for (int i = 0, size = rewardUnits.size(); i < size; i++) {
				reward.units[i] = rewardUnits.get(i);
			}
		}
		String json = ServerRequests.toJson(reward);
		// The invisibility percent of the chosen level is floored to an int before it is sent.
		int invisibilityRatio = MathUtils
				.floor(details.invisibilityEnhanceLevels[invisibilityLevel.get()].percent);

		// Snapshot of the price at send time. The ticket charge on success then uses this value,
		// even if the shared cost holder is recomputed before the reply arrives.
		final EncryptedInteger costRef = new EncryptedInteger(cost.get());
		// Copies winCount into a final local, because the callback class cannot capture a variable
		// that is still changing.
		final int wins = winCount;

		ServerRequests.startFarmIsland(island.islandId, heroId, defense,
				minutes, json, invisibilityRatio,
				new ResponseCallback(GameContext.codeExecutor) {
			@Override
			protected void run() {
				if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
					UiUtils.showToast(GameContext.t.can_not_connect_to_server);
					continueButton.setDisabled(false);
					return;
				}

				try {
					IslandStartFarmResultHttp http = ServerRequests
							.fromJson(IslandStartFarmResultHttp.class,
									response);
					if (http.errorcode != 0) {
						// Error -5 shows the banned dialog and leaves the button disabled. Any
						// other code shows a toast and allows a retry.
						if (http.errorcode == -5)
							UiUtils.showMessageDialog(
									GameContext.t.banned,
									GameContext.t.banned_description);
						else {
							UiUtils.showToast(GameContext.t
									.can_not_start_farm_error_code_tmp(http.errorcode));
							continueButton.setDisabled(false);
						}
					} else {
						// consume tickets or alert go to cash shop
						CurrencyUtils.consumeOrShowCashShop(0, 0, costRef.get());
						cost.set(0);

						// The refresh is asynchronous, so the island data written below is already
						// in place when its reply builds the next panel.
						refreshIslandState();
						IslandUserData islandData = GameContext.profile.getIslandUserData(islandLid);
						islandData.currentHero = heroId;
						islandData.currentFarmDuration = minutes;
						// The server's start_time is in seconds. For example, 1,000,000 s with 90
						// minutes gives 1,000,000,000 + 5,400,000 ms.
						islandData.nextFarmDoneTime = TimeUnit.SECONDS
								.toMillis(http.start_time)
								+ TimeUnit.MINUTES.toMillis(minutes);
						islandData.currentDefense = defense;
						islandData.availableRobs.set(robsCountObj);
						islandData.maxNormalRobs = maxRobsObj;
						islandData.currentSearch.set(0);
						islandData.robsWin = 0;
						islandData.totalBattles = totalBattles;
						islandData.winCount = wins;

						// When the farmer is also the profile's current hero, another hero is
						// swapped in. If there is none, only a warning is logged.
						if (heroId.equals(GameContext.profile.hero)) {
							if (!HeroUtils.switchCurrentHeroWithOtherHero()) {
								Log2.warning("does not have other hero to switch place with current hero that is picked to use in island");
							}
						}
						//
						GameContext.profile.heroAtIslandMap
								.put(heroId, islandLid);
						GameContext.profile.increaseSaveCount(100);
						GameContext.profileSaver.save();
						ServerRequests.updateProfile(true);

						// schedule done farm notification
						if (GameContext.config.enableNotification) {
							// Fires after the farm length in seconds and is tagged with the island
							// lid.
							GameContext.runSpecific.scheduleLocalNotification(
									(int) TimeUnit.MINUTES.toSeconds(minutes),
									GameContext.t
									.done_farm_island_tmp(island.name),
									GameContext.t.done_farm_notification_message,
									TextFormat.appendTmp("done_farm ",
											island.lid));
						}
					}
				} catch (Exception e) {
					// A parse or processing failure is shown as a connection error and allows a
					// retry.
					Log2.error("error while parsing start farm result from server", e);
					UiUtils.showToast(GameContext.t.can_not_connect_to_server);
					continueButton.setDisabled(false);
				}
			}
		});
	}

	/**
	 * Sums ticketPerHour over every level from 0 up to and including the chosen one, once per
	 * enhancement, times the whole hours. For example, productivity costs of [0, 2, 5] at level 2,
	 * an invisibility cost of [0, 3] at level 0, and 150 minutes give 2 hours, so (0 + 2 + 5) × 2
	 * + 0 × 2 = 14. A 45-minute farm has 0 hours and costs 0.
	 */
	private void updateFarmCost(int minutes, EncryptedInteger productivityLevel,
			EncryptedInteger invisibilityLevel, EncryptedInteger cost, LabelWithIcon ticketsLabel) {

		int hours = minutes / 60;

		int totalCost = 0;
		for (int i = 0; i <= productivityLevel.get(); i++) {
			totalCost += details.productivityEnhanceLevels[i].ticketPerHour * hours;
		}
		for (int i = 0; i <= invisibilityLevel.get(); i++) {
			totalCost += details.invisibilityEnhanceLevels[i].ticketPerHour * hours;
		}
		cost.set(totalCost);
		// The text turns red when the cost exceeds the current ticket balance.
		int diff = totalCost - GameContext.profile.tickets.get();
		ticketsLabel.getLabel().setColor(diff > 0 ? Color.RED : UiStyles.color1);
		ticketsLabel.setText(TextFormat.builderWithNiceIntegerTmp(GameContext.t.cost_colon_space, totalCost));
	}

	/**
	 * Clamps the level into 0 to length − 1 and animates the change by its sign. It then relabels
	 * the percent and disables a button at each end. Callers pass a difference of 0 to refresh
	 * without animation.
	 */
	private void applyEnhanceLevel(int duration, String prevText,
			Island.IslandEnhanceLevel[] enhanceLevels, EncryptedInteger level,
			final EnhanceWidget enhanceWidgetRef, final Label enhancementLabel,
			final Group enhancementHolder, final Button decrease,
			final Button increase, int difference) {
		int durationInHours = duration / 60;
		int max = enhanceLevels.length;
		if (level.get() < 0) {
			level.set(0);
		} else if (level.get() > max - 1) {
			level.set(max - 1);
		}
		// The floating label shows only the new level's ticketPerHour times the hours. It fades
		// in, slides 120 px left, triggers the up effect, fades out and removes itself.
		if (difference > 0) {
			final Actor costLabel = GameContext.ui
					.createTicketsLabelStroke(
							enhanceLevels[level.get()].ticketPerHour
							* durationInHours);
			costLabel.setColor(Color.CLEAR);
			costLabel.addAction(Actions.sequence(Actions.fadeIn(0.2f),
					Actions.moveBy(-120, 0, 0.8f, Interpolation.pow3Out),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							enhanceWidgetRef.playUpLevel();
						}
					}), Actions.fadeOut(0.3f), Actions.removeActor()));
			enhancementHolder.addActor(costLabel);
			ActorAlignment.insideCenterRight(costLabel, enhancementHolder, -20);
		} else if (difference < 0) {
			enhanceWidgetRef.playDownLevel();
		}

		// Both callers pass a null prevText, so the label shows only the rounded percent, such as
		// "150%".
		int percent = MathUtils.round(enhanceLevels[level.get()].percent);
		if (prevText != null) {
			enhancementLabel.setText(TextFormat.builderTmp(prevText, '\n', percent, '%'));
		} else {
			enhancementLabel.setText(TextFormat.builderTmp(percent, '%'));
		}
		decrease.setDisabled(level.get() == 0);
		increase.setDisabled(level.get() >= max - 1);
	}

	private void changeProductivityLevel(int duration,
			EncryptedInteger productivityLevel,
			EnhanceWidget productivityWidgetRef, Label productivityLabel,
			Group productivityHolder, Button productivityDecrease,
			Button productivityIncrease, int difference) {
		applyEnhanceLevel(duration, null, details.productivityEnhanceLevels,
				productivityLevel, productivityWidgetRef, productivityLabel,
				productivityHolder, productivityDecrease, productivityIncrease,
				difference);
		// Remembered in the profile so that the next build of the panel restores it.
		GameContext.profile.getIslandUserData(islandLid).lastProductivityLevelIndex = productivityLevel.get();
	}

	private void changeInvisibilityLevel(int duration,
			EncryptedInteger invisibilityLevel,
			EnhanceWidget invisibilityWidgetRef, Label invisibilityLabel,
			Group invisibilityHolder, Button invisibilityDecrease,
			Button invisibilityIncrease, int difference) {
		applyEnhanceLevel(duration, null, details.invisibilityEnhanceLevels,
				invisibilityLevel, invisibilityWidgetRef, invisibilityLabel,
				invisibilityHolder, invisibilityDecrease, invisibilityIncrease,
				difference);
		GameContext.profile.getIslandUserData(islandLid).lastInvisibilityLevelIndex = invisibilityLevel.get();
	}

	/**
	 * Clears the table and adds one icon per rob, so 0 robs leaves it empty.
	 */
	private void fillLifeIcons(Table lifeIconsTable, int robs) {
		lifeIconsTable.clear();
		for (int i = 0, len = robs; i < len; i++) {
			lifeIconsTable.add(new Image(lifeIconDrawable)).size(45).spaceLeft(5);
		}
	}

	/**
	 * Fills the hero widgets and their user objects when the remembered hero is owned and usable
	 * and getFirstAvailableHero is not null. Otherwise, it resets them to placeholders and
	 * disables continue. Returns whether a hero was applied.
	 */
	final boolean applyLastHero(String lastHeroId, TextButton heroButton,
			Label winPercentLabel, Label duration2Label,
			Container<Actor> heroContainer, Button continueButton) {
		if (lastHeroId != null
				&& HeroUtils.hasHero(lastHeroId, true)
				&& HeroUtils.isHeroAvailableToUse(lastHeroId)
				&& HeroUtils.getFirstAvailableHero() != null) {
			Hero hero2 = GameContext.dynamicIndex.getHero(lastHeroId);
			int defense = GameHelper.calcDefense(
					new DynamicIndex.Hero[] { hero2 },
							GameContext.profile.upgradeData, null, null);
			float winRatio = GameDataUtils.calcWinRatio(defense,
					details.defense, farmSettings.winRatioWhenBalance,
					farmSettings.differentWinRatio);
			// The percent is the win ratio times 100, clamped to the settings bounds and rounded.
			// For example, a ratio of 0.734 with bounds of 10 and 95 gives 73.
			int winPercent = MathUtils.round(MathUtils.clamp(winRatio * 100,
					farmSettings.minWinPercent, farmSettings.maxWinPercent));
			// Battle length falls linearly as the win ratio rises. For example, bounds of 5 and 15
			// with a ratio of 0.8 give 5 + 10 × 0.2 = 7 minutes.
			float duration = farmSettings.minBattleDuration
					+ (farmSettings.maxBattleDuration - farmSettings.minBattleDuration)
					* (1 - winRatio);
			int minutes = MathUtils.round(duration);
			heroButton.setText(hero2.name);
			heroButton.setUserObject(lastHeroId);
			winPercentLabel.setText(TextFormat.builderTmp(
					GameContext.t.win_percent_enter, winPercent, '%'));
			winPercentLabel.setUserObject(winPercent);
			duration2Label.setText(TextFormat.builderTmp(
					GameContext.t.battle_duration_enter, minutes,
					GameContext.t.minute_space));
			duration2Label.setUserObject(minutes);
			//
			GameContext.dynamicManager.append(resources, hero2.icon);
			resources.finishLoading();
			heroContainer.setActor(GameContext.ui.createFrameButton(resources, hero2, GameContext.profile.upgradeData.getLevelIndexOf(lastHeroId) + 1));
			//
			continueButton.setDisabled(winPercent <= 0);
			GameContext.profile.getIslandUserData(islandLid).lastHero = lastHeroId;
			return true;
		} else {
			if (lastHeroId != null) {
				// The dialog appears only when a hero was asked for and getFirstAvailableHero
				// returned null.
				if (HeroUtils.getFirstAvailableHero() == null) {
					UiUtils.showMessageDialog(
							GameContext.t.not_enough_heroes,
							GameContext.t.must_have_more_than_1_hero_to_pick);
				}
			}
			//
			heroButton.setText(GameContext.t.tap_to_choose_hero);
			heroButton.setUserObject(null);
			winPercentLabel.setText(TextFormat.builderTmp(
					GameContext.t.win_percent_enter, "--", '%'));
			winPercentLabel.setUserObject(null);
			duration2Label.setText(TextFormat.builderTmp(
					GameContext.t.battle_duration_enter, "--",
					GameContext.t.minute_space));
			duration2Label.setUserObject(null);
			heroContainer.setActor(null);
			continueButton.setDisabled(true);
			return false;
		}
	}

	/**
	 * The nine-patch keeps borders of 45 px on the left and right and 25 px on the top and bottom.
	 * Min sizes of 0 let container padding, not the border art, decide the layout.
	 */
	private void assignResources() {
		whiteDrawable = GameContext.ui.createWhiteDrawable();
		whiteDrawable.setMinWidth(0);
		whiteDrawable.setMinHeight(0);
		//
		frameDrawable = new NinePatchDrawable(new NinePatch(bag.get(
				GameContext.r.heroBorder, TextureRegion.class), 45, 45,
				25, 25));
		frameDrawable.setMinWidth(0);
		frameDrawable.setMinHeight(0);
		//
		lifeIconDrawable = new TextureRegionDrawable(bag.get(GameContext.r.ifrLifeIcon, TextureRegion.class));
	}

	/**
	 * Shows the full reward after all battles and the remaining reward after robberies, plus a
	 * preview of the hero upgrades that the claim would buy. The button reads "claim" when
	 * something remains and "ok" otherwise, and both go through FarmClaimListener.
	 */
	private void showRewardPanel(IslandStateHttp http) {
		contentTable.clear();
		contentTable.top();

		final IslandUserData islandData = GameContext.profile
				.getIslandUserData(islandLid);

		Reward fullReward = new Reward(http.full_reward);
		Reward remainReward = new Reward(http.remain_reward);

		// Resources for both rewards are collected into one group and loaded before the reward
		// tables need them.
		ResourceGroup group = new ResourceGroup();
		ResourceCollector.reward(group, fullReward);
		ResourceCollector.reward(group, remainReward);
		GameContext.dynamicManager.append(resources, group);
		resources.finishLoading();
		//

		Actor fullRewardActor;
		if (RewardHelper.isEmptyReward(fullReward)) {
			fullRewardActor = GameContext.ui.createLabel(GameContext.t.nothing);
		} else {
			RewardTable fullRewardTable = new RewardTable(resources, fullReward, navigator);
			fullRewardTable.setCellsPerRow(5);
			fullRewardTable.show(DisplayMode.Vertical, false);
			fullRewardActor = fullRewardTable;
		}
		
		Table fullRewardTable2 = GameContext.ui.createTable().top();
		fullRewardTable2.add(GameContext.ui.createLabel(GameContext.t.full_reward_after_battles_btmp(islandData.totalBattles, islandData.winCount)));
		fullRewardTable2.row().spaceTop(10);
		fullRewardTable2.add(fullRewardActor);

		boolean canGet = !RewardHelper.isEmptyReward(remainReward);

		if (canGet) {

			Actor remainDivider = new Image(GameContext.ui.createWhiteDrawable());
			final Color remainDividerColor = UiStyles.color5;
			remainDivider.setColor(remainDividerColor);

			RewardTable remainRewardTable = new RewardTable(resources, remainReward, navigator);
			remainRewardTable.setCellsPerRow(5);
			remainRewardTable.show(DisplayMode.Vertical, false);

			// With false, the preview works on a copy of the upgrade data, so nothing changes
			// until the claim succeeds.
			Table heroUpgradePreview = buildHeroUpgradePreview(http, false);
			
			fullRewardTable2.row();
			fullRewardTable2.add(remainDivider).fill().height(2).pad(10);
			fullRewardTable2.row();
			fullRewardTable2.add(GameContext.ui.createLabel(GameContext.t.remain_reward_after_x_roberies_btmp(http.robbed)));
			fullRewardTable2.row().spaceTop(10);
			fullRewardTable2.add(remainRewardTable);
			
			// The preview is null when no upgrade is affordable or the hero is not matched, and
			// then this section is left out.
			if (heroUpgradePreview != null) {
				Actor upgradeDivider = new Image(GameContext.ui.createWhiteDrawable());
				upgradeDivider.setColor(remainDividerColor);
				
				fullRewardTable2.row();
				fullRewardTable2.add(upgradeDivider).fill().height(2).pad(10);
				fullRewardTable2.row();
				fullRewardTable2.add(GameContext.ui.createLabel(TextFormat.builderTmp(GameContext.dynamicIndex.getHero(http.hero).name, GameContext.t.space_upgraded)));
				fullRewardTable2.row().spaceTop(10);
				fullRewardTable2.add(heroUpgradePreview);
			}
		}
		
		ScrollPane rewardPane = GameContext.ui.createScrollPane(true, fullRewardTable2);
		TextButton claimButton = GameContext.ui.createTextLargeButton(
				canGet ? GameContext.t.claim
						: GameContext.t.ok);
		contentTable.add(rewardPane).fill();
		contentTable.row().spaceTop(5);
		contentTable.add(claimButton).expand().fillX().padLeft(15).padRight(15).minHeight(80).bottom();
		claimButton.addListener(new FarmClaimListener(this, claimButton, http, remainReward, islandData));
		navigator.add(claimButton);
	}

	/**
	 * Spends the farm gold on upgrades in a loop. While the hero's level is above its lowest
	 * upgradable skill, that skill is raised, and otherwise the hero is raised. The loop stops at
	 * the first cost that is unaffordable or not positive. With doUpgrade false, it changes a copy
	 * and returns a table of icons, or null if nothing was bought. With true, it changes the real
	 * data, stores the leftover as the hero's private gold and returns null.
	 */
	final Table buildHeroUpgradePreview(IslandStateHttp http, boolean doUpgrade) {
		Profile profile = GameContext.profile;
		String sameHeroId = HeroUtils.getSameHero(http.hero);
		if (sameHeroId == null) {
			return null;
		}
		Hero hero = GameContext.dynamicIndex.getHero(sameHeroId);
		DynamicIndex.Hero2 details = hero.details();
		// For example, 1000 remaining gold with a multiplier of 0.5 plus 120 private gold gives
		// 620.
		int remainGold = MathUtils.round(http.remain_reward.gold * farmSettings.goldMultiplerForFarmerHeroFromFinalReward) + profile.getHeroPrivateGold(sameHeroId);
		UpgradeData data = doUpgrade ? profile.upgradeData : new UpgradeData(profile.upgradeData);
		Table result = doUpgrade ? null : GameContext.ui.createTable();
		int upgraded = 0;
		
		if (result != null) {
			ResourceGroup group = new ResourceGroup();
			ResourceCollector.heroUi(group, hero);
			GameContext.dynamicManager.append(resources, group);
			resources.finishLoading();
		}
		
		// spend the gold on the lowest skill first, otherwise on the hero itself
		while (remainGold > 0) {
			int heroLevel = data.getLevelIndexOf(hero.lid);
			Skill minSkill = null;
			
			int minSkillLevel = -1;
			for (int i = 0, len = details.skills.length; i < len; i++) {
				Skill skill = details.skills[i];
				int skillLevel = data.getLevelIndexOf(skill.lid);
				// Keeps the lowest-level skill whose next cost is 0 or more, and on ties the
				// earliest one in the array wins.
				if ((minSkillLevel == -1 || skillLevel < minSkillLevel) && GameDataUtils.getSkillNextUpgradeGold(skill, data) >= 0) {
					minSkillLevel = skillLevel;
					minSkill = skill;
				}
			}
			
			CommonEntry commonEntry = null;
			// For example, a hero at level 3 with its lowest skill at 2 upgrades the skill. With
			// that skill at 3, or with no eligible skill, the hero itself is upgraded.
			if (minSkill != null && heroLevel > minSkillLevel) {
				int cost = GameDataUtils.getSkillNextUpgradeGold(minSkill, data);
				// A cost of 0 or below also ends the loop, so it cannot repeat without spending
				// gold.
				if (cost <= 0 || remainGold < cost) {
					break;
				} else {
					remainGold -= cost;
					upgraded++;
					data.upgradeOneLevel(minSkill.lid);
					commonEntry = minSkill;
				}
			} else {
				int cost = GameDataUtils.getHeroNextUpgradeGold(hero, data);
				if (cost <= 0 || remainGold < cost) {
					break;
				} else {
					upgraded++;
					data.upgradeOneLevel(hero.lid);
					commonEntry = hero;
					remainGold -= cost;
				}
			}

			if (result != null) {
				GlassButtonStack button = GameContext.ui.createFrameButton(resources, commonEntry, null);
				button.setTouchable(Touchable.disabled);
				Container<Actor> container = new Container<Actor>(GameContext.ui.createUpArrowGreenIcon());
				button.add(container.size(24, 32).top().right().padRight(-5).padTop(-15));
				result.add(button).size(48).spaceLeft(20);
				// Starts a new row after every fourth icon.
				if (upgraded % 4 == 0) {
					result.row().spaceTop(10);
				}
			}
		}
		
		if (doUpgrade) {
			profile.setHeroPrivateGold(hero.lid, remainGold);
		}
		
		return upgraded > 0 ? result : null;
	}

	/**
	 * Stacks a 20% black fill, inset by 10, behind the framed content.
	 */
	private Actor wrapWithBackground(Actor actor) {
		Container<Actor> container = new Container<Actor>(actor).fill();
		container.setBackground(frameDrawable);
		container.pad(20, 15, 15, 15);

		Actor backgroundImage = new Image(whiteDrawable);
		backgroundImage.setColor(0, 0, 0, .2f);
		Container<Actor> backgroundContainer = new Container<Actor>(
				backgroundImage).fill().pad(10);

		Stack whole = new Stack();
		whole.add(backgroundContainer); // dark shade behind the frame
		whole.add(container); // framed content
		return whole;
	}

	/**
	 * Replaces the content with a centred message. With refresh true, it adds a retry button that
	 * disables itself and calls refreshIslandState.
	 */
	private void showMessage(String message, boolean refresh) {
		contentTable.clear();
		contentTable.center();
		Label messageLabel = GameContext.ui.createLabel(message, Align.center, true);
		contentTable.add(messageLabel).width(250).fill();
		if (refresh) {
			final TextButton retryBtn = GameContext.ui.createTextButton(GameContext.t.retry);
			contentTable.row().spaceTop(15);
			contentTable.add(retryBtn);
			retryBtn.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					retryBtn.setDisabled(true);
					//
					refreshIslandState();
				}
			});
			navigator.add(retryBtn);
		}
	}

	/**
	 * Loads the farming hero's resources and shows the animated hero above a countdown. When the
	 * countdown reaches zero, the state is refreshed so that the reward panel opens.
	 */
	private void showFarmingProgress(IslandStateHttp http, long endDoneTime, long now) {
		contentTable.clear();
		contentTable.top();

		Hero hero = GameContext.dynamicIndex.getHero(http.hero);

		ResourceGroup group = new ResourceGroup();
		ResourceCollector.heroUi(group, hero, true);
		GameContext.dynamicManager.append(resources, group);
		resources.finishLoading();
		//
		Label label = GameContext.ui.createLabel(TextFormat.builderTmp(hero.name, GameContext.t.space_is_farming), Align.center, true);
		HeroStack heroIcon = new HeroStack(resources.get(hero.entityLightProto, AnimatedEntityProto.class));
		heroIcon.setFlipX(true); // flip left
		heroIcon.playNextAnimation();
		heroIcon.playNextAnimation();

		CountdownLabel galoLabel = new CountdownLabel(
				GameContext.t.please_wait_space);
		galoLabel.setAlignment(Align.center);
		// toSeconds truncates, so 125,900 ms left shows 125 seconds.
		galoLabel.setRemainSeconds(TimeUnit.MILLISECONDS.toSeconds(endDoneTime - now));

		contentTable.add(label).fill();
		contentTable.row().spaceTop(80);
		contentTable.add(heroIcon).expand().fill();
		contentTable.row().spaceTop(10);
		contentTable.add(galoLabel).fill();
		// Sends the hero icon behind the other cells of the content table.
		heroIcon.toBack();

		galoLabel.setZeroListener(
				new Runnable() {
					@Override
					public void run() {
						refreshIslandState();
					}
				}
				);
	}

	@Override
	public void create() {
		super.create();
		board.moveBy(0, -30);
		assignResources();

		Table leftTable = GameContext.ui.createTable().top();

		Actor farmTitleLabel = GameContext.ui.createLabel(GameContext.t.farm2, Align.center, true);
		Image islandIcon = new Image(resources.get(island.icon, TextureRegion.class));
		Label islandNameLabel = GameContext.ui.createLabelLarge(island.name);
		Table headerTable = GameContext.ui.createTable().left();
		headerTable.add(islandIcon).size(72);
		headerTable.add(islandNameLabel).top().spaceLeft(10);

		Label rewardFromWinLabel = GameContext.ui.createLabel(GameContext.t.reward_each_win);
		RewardTable rewardFromWinTable = new RewardTable(resources, details.reward, navigator);
		rewardFromWinTable.show(DisplayMode.VerticalLarge, false);
		
		// Only drops that CampaignRuleHelper reports as available are listed, each with its
		// percent text.
		ArrayList<Drop> drops = CampaignRuleHelper.getAvailableDrops(details.drops);
		Equipment[] equipments = GameDataUtils.getEquipmentsFromDrops(drops);
		String[] percents = GameDataUtils.getDropPercentTexts(drops);
		DataTable<Equipment> equipmentTable = new DataTable<Equipment>(false, navigator);
		equipmentTable.setIconSize(56);
		equipmentTable.setCellsPerRow(2);
		equipmentTable.showWithText(resources, equipments, percents,
				false, UiUtils.equipmentListener(equipments, false));
		
		Table scrollTable = GameContext.ui.createTable().top();
		scrollTable.add(rewardFromWinTable);
		scrollTable.row().spaceTop(5);
		scrollTable.add(equipmentTable);
		ScrollPane rewardForWinScrollPane = GameContext.ui.createScrollPane(true, scrollTable);
		Container<ScrollPane> rewardFromWinContainer = new Container<ScrollPane>(rewardForWinScrollPane).top().fill();
		rewardFromWinContainer.setBackground(frameDrawable);
		rewardFromWinContainer.pad(8, 15, 15, 15);
		
		Label rewardFromAFarmLabel = GameContext.ui.createLabel(GameContext.t.reward_each_x_win(farmSettings.xForRewardEachXWin));
		RewardTable rewardFromAFarmTable = new RewardTable(resources, details.rewardEachXWin, navigator);
		rewardFromAFarmTable.show(DisplayMode.Vertical, false);
		Container<RewardTable> rewardFromAFarmContainer = new Container<RewardTable>(rewardFromAFarmTable).top().fill();
		rewardFromAFarmContainer.setBackground(frameDrawable);
		rewardFromAFarmContainer.pad(10);

		leftTable.add(headerTable).expandX().fill();
		leftTable.row().spaceTop(10);
		leftTable.add(rewardFromWinLabel).left().fill();
		leftTable.row().spaceTop(5);
		leftTable.add(rewardFromWinContainer).expand().fill();
		leftTable.row().spaceTop(5);
		leftTable.add(rewardFromAFarmLabel).left().fill();
		leftTable.row().spaceTop(5);
		leftTable.add(rewardFromAFarmContainer).fill();

		// contentTable is created here, so refreshIslandState and the panel builders must not run
		// before create.
		contentTable = GameContext.ui.createTable();
		board.add(farmTitleLabel).colspan(3).fillX();
		board.row().spaceTop(5);
		board.add(leftTable).expandY().fill().width(330).padLeft(4);
		board.add(wrapWithBackground(contentTable)).expand().fill().spaceLeft(
				5);

		// Fills the right column for the first time.
		refreshIslandState();
	}

	@Override
	public void dispose() {
		super.dispose();
		resources.dispose();
		requestGroup.dispose();
	}

	@Override
	public void focus() {
		super.focus();
		GameContext.topUi.superBar.show(false, true, true, true);
		// Set only while the setup panel is shown, where it recomputes the ticket cost.
		if (onFocusTask != null) {
			onFocusTask.run();
		}
		AdsManager.hideBanner();
		
		AnalyticsEvents.screen("IFR_FARM_SCENE");
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// The bag with the island and reward resources is created only on the first call. Each
		// call advances loading and returns the loaded fraction from 0 to 1.
		if (firstTime) {
			ResourceGroup group = new ResourceGroup();
			ResourceCollector.islandWithReward(group, island);
			resources = GameContext.dynamicManager.add(group);
		}
		resources.update();
		return resources.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		// Adds the frame, the life icon, the productivity image and effects, and the invisibility
		// animation to the base scene's resources.
		ResourceBag result = super.requireResources();
		ResourceGroup group = new ResourceGroup();
		group.add(GameContext.r.heroBorder);
		group.add(GameContext.r.ifrLifeIcon);
		group.add(GameContext.r.ifrProductivityIdle,
				GameContext.r.ifrProductivityUpEffect,
				GameContext.r.ifrProductivityDownEffect,
				GameContext.r.ifrInvisibilityAnim);

		result = GameContext.resourceManager.append(result, group);

		return result;
	}

	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		// Advancing requestGroup here is what runs the island-state callbacks.
		requestGroup.update(deltaTime);
	}

}
