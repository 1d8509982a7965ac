/*
 * Builds the super boss selection screen, where each boss gets a card showing its reward, drops
 * and remaining attempts, and a button to start that boss fight. Loading runs in two phases:
 * requireResources supplies the shared bag, and requireAdditional first loads each boss level's
 * in-game details and then queues the boss art. create obtains a server time, refreshes the
 * attempt counters and calls init, which needs both of those loading phases finished. init builds
 * three page stacks (background, hero, effect) keyed by boss index, and refresh fills the card
 * list after a fresh server-time request. Expanding a card switches all three stacks to that boss.
 * A countdown reaching zero calls run, which rebuilds the list.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.JPageStack;
import com.talvovex.jarvis.ui.element.ParticleActor;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.DynamicIndex.IngameDetails;
import com.talvovex.slark.dynamic.DynamicIndex.BossLevel;
import com.talvovex.slark.dynamic.DynamicIndex.Drop;
import com.talvovex.slark.dynamic.DynamicIndex.Equipment;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.BossLevelDetails;
import com.talvovex.slark.dynamic.DynamicIndex.SuperBosses;
import com.talvovex.slark.dynamic.DynamicIndex.SuperBosses.SuperBoss;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.prototypes.EntityProto;
import com.talvovex.slark.scenes.basic.NavigatedScene;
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
import com.talvovex.slark.utils.SuperBossAttempts;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class SuperBossScene extends NavigatedScene implements Runnable {

	/**
	 * Page key shown when no card is expanded; init adds it to all three stacks, and refresh and
	 * collapsing switch back to it.
	 */
	private static final String EMPTY_PAGE_KEY = "empty";
	/**
	 * Server-time requests are queued here; update ticks it so their handlers run, and dispose
	 * releases it.
	 */
	private final CodeExecutor requestQueue;
	private final SuperBosses superBosses;
	private final SuperBosses.SuperBoss[] bosses;
	/**
	 * After the first requireAdditional call this holds the boss art bag, and detailsResources
	 * keeps the earlier bag that holds the in-game details.
	 */
	private ResourceBag resources;
	private ResourceBag detailsResources;
	/**
	 * Parallel to bosses by index; filled in requireAdditional.
	 */
	private BossLevel[] bossLevels;
	private IngameDetails[] bossDetails;
	/**
	 * Switched together by showPage so background, hero and effect always show the same boss.
	 */
	private JPageStack backgroundPages;
	private JPageStack heroPages;
	private JPageStack effectPages;
	private Table bossTable;

	// -- CONSTRUCTOR --

	public SuperBossScene() {
		requestQueue = new CodeExecutor();
		superBosses = GameContext.dynamicIndex.superBosses;
		bosses = superBosses.bosses;
	}

	// -- UTILS --

	public static int fuzzyGetAvailableSuperBosses() {
		if (ServerRequests.isLastServerTimeOkToUse()) {
			SuperBossAttempts.RefreshAttempts(DateUtils
					.calcLocalTime(ServerRequests.lastServerTime));

			int count = 0;
			for (SuperBoss superBoss : GameContext.dynamicIndex.superBosses.bosses) {
				if (isSuperBossAvailable(superBoss)) {
					count += 1;
				}
			}
			return count;
		} else {
			return 0;
		}
	}

	public static boolean isSuperBossAvailable(SuperBoss superBoss) {
		return SuperBossAttempts.canStartBattle(superBoss.lid);
	}

	// -- INITIALIZATION --

	private void init() {
		backgroundPages = new JPageStack();
		backgroundPages.setFillParent(true);
		stage.addActor(backgroundPages);

		heroPages = new JPageStack();
		heroPages.setSize(450, 450);
		heroPages.setPosition(60, 20);
		stage.addActor(heroPages);

		// A 1x1 holder at the hero stack's y; the particle actor placed in it draws from that
		// origin.
		effectPages = new JPageStack();
		effectPages.setSize(1, 1);
		effectPages.setPosition(0, heroPages.getY());
		stage.addActor(effectPages);

		backgroundPages.addPage(EMPTY_PAGE_KEY,
				new Image(bag.get(UiUtils.getSuitableBackground(), TextureRegion.class)));
		heroPages.addPage(EMPTY_PAGE_KEY, new Actor());
		effectPages.addPage(EMPTY_PAGE_KEY, new Actor());

		// bossDetails was sized from bosses.length, so indexing bosses with the same i stays in
		// bounds.
		int size = bossDetails.length;
		for (int i = 0; i < size; i++) {
			final SuperBoss superBoss = bosses[i];

			// The first hero listed in the boss's in-game details is the model shown; its light
			// proto was loaded into resources.
			DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(bossDetails[i].heroes[0].hero);
			EntityProto heroProto = (EntityProto) resources.get(hero.entityLightProto);
			HeroStack heroStack = new HeroStack();
			if (superBoss.useCustomUiPosition) {
				heroStack.UseCostumeDeltaPosition();
			}
			heroStack.showHero(heroProto);

			// The click handler calls the same TextFormat.appendTmp(index), so it builds the key
			// that finds these pages.
			final String key = TextFormat.appendTmp(i);

			JResourcePointer ptr = superBoss.background;
			// Without a background an empty Actor is added, so every key exists in all three
			// stacks and switchToPage finds each one.
			if (ptr != null) {
				backgroundPages.addPage(key, new Image(resources.get(ptr, TextureRegion.class)));
			} else {
				backgroundPages.addPage(key, new Actor());
			}

			// Both bounds are inclusive, so the hero animation is advanced 0 to 3 times before
			// display.
			int n = MathUtils.random(0, 3);
			for (int j = 0; j < n; j++) {
				heroStack.playNextAnimation();
			}

			heroPages.addPage(key, heroStack);

			ptr = superBoss.effect;
			if (ptr != null) {
				// Each effect page gets its own instance obtained from the pooled effect loaded in
				// resources.
				effectPages.addPage(key, new ParticleActor(resources.get(ptr, ParticleEffectPool.class).obtain()));
			} else {
				effectPages.addPage(key, new Actor());
			}
		}

		Image header = new Image(bag.get(GameContext.r.superBossesHeader, TextureRegion.class));
		header.setScaling(Scaling.none);
		header.setAlign(3); // top, horizontally centered

		bossTable = GameContext.ui.createTable();
		final ScrollPane scrollPane = GameContext.ui.createScrollPane(true, bossTable);
		scrollPane.setupFadeScrollBars(0, 0);
		scrollPane.setScrollingDisabled(true, false);

		Table uiTable = GameContext.ui.createTable();
		uiTable.pad(
				C.OVERSCAN_VPAD,
				C.OVERSCAN_HPAD,
				C.OVERSCAN_VPAD,
				C.OVERSCAN_HPAD
				);
		uiTable.setFillParent(true);
		stage.addActor(uiTable);
		// Half of any stage height beyond C.HEIGHT goes to top and bottom padding, and it is never
		// negative; for example, a stage 80 units taller gives 40 on each side.
		float heightDelta = Math.max(0, stage.getHeight() - C.HEIGHT) / 2;
		uiTable.top().padTop(heightDelta).padBottom(heightDelta);

		// Two columns: an empty expanding left cell, and the header and scroll list in the right
		// column. padTop(-50) pulls the list up under the header.
		uiTable.add(); // left space
		uiTable.add(header).size(150).padTop(10).padRight(50);
		uiTable.row().spaceTop(20);
		uiTable.add().expand().fill(); // left space
		uiTable.add(scrollPane).expandY().fill().width(500)
				.padTop(-50).padRight(50).padBottom(50);

		// Moves the header last in draw order so it draws over the scroll pane it overlaps.
		header.toFront();

		refresh();
	}

	/**
	 * Collapses to the empty page and shows a wait label, then asks for server time. On failure it
	 * offers a retry that calls refresh again. On success it rebuilds every card against the new
	 * local time.
	 */
	private void refresh() {
		showPage(EMPTY_PAGE_KEY);

		bossTable.clear();
		bossTable.add(styleLabel(GameContext.ui.createLabelStroke(GameContext.t.please_wait_dot)));

		ServerRequests.getServerTime(
				requestQueue,
				new HttpServerTimeHandler() {
					@Override
					public void failed() {
						bossTable.center();
						bossTable.clear();
						bossTable.add(styleLabel(GameContext.ui.createLabelStroke(GameContext.t.can_not_connect_to_server)));
						bossTable.row().spaceTop(20);
						Actor retryButton = GameContext.ui.createTextButton(GameContext.t.retry);
						retryButton.addListener(new ChangeListener() {
							@Override
							public void changed(ChangeEvent event, Actor actor) {
								refresh();
							}
						});
						navigator.add(retryButton);
						bossTable.add(retryButton);
					}

					@Override
					public void success(long serverTime) {
						final long localTime = DateUtils.calcLocalTime(serverTime);

						bossTable.clear();
						bossTable.top();

						bossTable.add().height(35).row(); // offset

						// Each click listener uses this array to collapse the other cards; the
						// null check skips slots that are still unfilled.
						final BossCard[] cards = new BossCard[superBosses.bosses.length];
						for (int i = 0, size = superBosses.bosses.length; i < size; ++i) {
							final BossCard card = new BossCard(superBosses.bosses[i], bossLevels[i], localTime);
							bossTable.add(card).expandX().fill();
							bossTable.row().spaceTop(20);
							cards[i] = card;
							final int index = i;
							card.addListener(new ClickListener() {
								@Override
								public void clicked(InputEvent event, float x, float y) {
									// Clicks already handled by a child, for example the fight
									// button inside an expanded card, must not toggle the card.
									if (event.isHandled())
										return;

									// toggle returns true when the card expands. This boss's pages
									// are then shown and every other card collapses, so at most
									// one card is open at a time.
									if (card.toggle()) {
										showPage(TextFormat.appendTmp(index));

										for (BossCard anotherCard : cards) {
											if (anotherCard != null && anotherCard != card) {
												anotherCard.minimize();
											}
										}
									} else {
										showPage(EMPTY_PAGE_KEY);
									}
								}
							});

							if (i == 0) {
								navigator.ready(card.getNameLbl());
							}
						}

						// The coming-soon tile is appended below the cards only when a background
						// for it is configured; requireAdditional loaded that texture under the
						// same condition.
						if (superBosses.comingSoonBackground != null) {
							// coming soon
							Stack stack = new Stack();
							Image comingSoonImage =
									new Image(resources.get(superBosses.comingSoonBackground, TextureRegion.class));
							comingSoonImage.setScaling(Scaling.fillX);
							stack.add(comingSoonImage);

							Label comingSoonLabel =
									GameContext.ui.createLabelLargeStroke(GameContext.t.coming_soon, Align.center, true);
							navigator.add(comingSoonLabel);
							comingSoonLabel.setColor(UiStyles.color2);
							stack.add(comingSoonLabel);

							bossTable.add(stack).expandX().fill().spaceTop(20).padBottom(40);
						}
					}
				});
	}

	private void showPage(String key) {
		backgroundPages.switchToPage(key);
		heroPages.switchToPage(key);
		effectPages.switchToPage(key);
	}

	private static <T extends Label> T styleLabel(T label) {
		label.setColor(UiStyles.color2);
		return label;
	}

	// -- BOSS TABLE --

	private class BossCard extends Table implements Runnable {

		private static final int EXPANDED_HEIGHT = 300;
		private static final float ANIM_DURATION = 0.4f;
		private final SuperBoss boss;
		private final BossLevel bossLevel;
		private final BossLevelDetails levelDetails;
		/**
		 * Receives the local time computed from the server time in refresh, not the raw server
		 * time.
		 */
		private final long serverTime;
		/**
		 * Fixed when the card is built; the fight button re-checks canStartBattle when it is
		 * created.
		 */
		private final boolean available;
		private boolean minimized;
		private int animationFrames;
		private Label nameLabel;
		private Button fightButton;

		public BossCard(SuperBoss boss, BossLevel bossLevel, long serverTime) {
			this.boss = boss;
			this.bossLevel = bossLevel;
			this.serverTime = serverTime;
			this.available = isSuperBossAvailable(boss);
			this.levelDetails = bossLevel.details;
			minimized = true;
			animationFrames = 0;

			setTouchable(Touchable.enabled);

			NinePatchDrawable background = new NinePatchDrawable(
					new NinePatch(resources.get(boss.chooseBackground, TextureRegion.class),
							boss.chooseBackgroundBorderX,
							boss.chooseBackgroundBorderX,
							boss.chooseBackgroundBorderY,
							boss.chooseBackgroundBorderY));
			// Zero minimum sizes let the card lay out smaller than the nine-patch borders would
			// otherwise require.
			background.setMinWidth(0);
			background.setMinHeight(0);
			setBackground(background);

			updateLayout(minimized, true);
		}

		public Actor getNameLbl() {
			return nameLabel;
		}

		/**
		 * Every layout rebuild makes and registers a new label; nameLabel always points to the
		 * latest one.
		 */
		private Label createNameLabel() {
			nameLabel = styleLabel(GameContext.ui.createLabelLargeStroke(bossLevel.name));
			navigator.add(nameLabel);
			return nameLabel;
		}

		private Label createStatusLabel() {
			Label statusLabel;
			if (available) {
				statusLabel = GameContext.ui.createLabelStroke(GameContext.t.available);
				statusLabel.setColor(UiStyles.color7);
			} else {
				// When no battle is available, the label counts down to the next day from
				// serverTime. At zero it calls the scene's run, which refreshes the whole list.
				CountdownLabel countdownLabel = new CountdownLabel(
						GameContext.t.next_in_space,
						null, true);
				countdownLabel.setSkipInvalidateHierarchy(true);
				countdownLabel.setRemainSeconds(DateUtils.remainSecondsTilNextDay(serverTime));
				countdownLabel.setZeroListener(SuperBossScene.this);
				statusLabel = styleLabel(countdownLabel);
			}
			statusLabel.setFontScale(0.9f);
			return statusLabel;
		}

		/**
		 * With noAnimation, the spacer gets its final size and run executes at once. Otherwise the
		 * spacer starts at the opposite size and animates to the target, and run fires after
		 * ANIM_DURATION. Example: expanding starts the spacer at 1 and grows it to 300 with
		 * pow3Out, then run replaces the content. Collapsing shrinks it from 300 to 1 with pow3In,
		 * then run only decrements the counter.
		 */
		private void updateLayout(boolean minimized, boolean noAnimation) {
			clearChildren();

			Actor actor = new Actor();

			if (noAnimation) {
				actor.setSize(1, minimized ? 1 : EXPANDED_HEIGHT);
			} else {
				actor.setSize(1, minimized ? EXPANDED_HEIGHT : 1);
				animationFrames += 1;
				actor.addAction(Actions.sizeTo(1, minimized ? 1 : EXPANDED_HEIGHT,
						ANIM_DURATION,
						minimized ? Interpolation.pow3In : Interpolation.pow3Out));
				addAction(Actions.sequence(Actions.delay(ANIM_DURATION), Actions.run(this)));
			}

			add(createNameLabel()).left();
			add(createStatusLabel()).expandX().right();
			row();
			add(actor).colspan(2);

			if (noAnimation) {
				this.run();
			}
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			if (animationFrames > 0) {
				invalidateHierarchy();
			}
		}

		public void expand() {
			if (minimized) {
				minimized = false;
				updateLayout(minimized, false);
			}
		}

		public void minimize() {
			if (!minimized) {
				minimized = true;
				updateLayout(minimized, false);
			}
		}

		/**
		 * Returns the new expanded state; expand and minimize ignore calls that would not change
		 * the state.
		 */
		public boolean toggle() {
			if (minimized) {
				expand();
				return true;
			} else {
				minimize();
				return false;
			}
		}

		@Override
		public void run() {
			animationFrames = Math.max(0, animationFrames - 1);
			if (!minimized) {
				clearChildren();

				Table titleTable = GameContext.ui.createTable();
				titleTable.add(createNameLabel()).left();
				titleTable.add(createStatusLabel()).expandX().right();

				levelDetails.reward.checkHashReward();
				RewardTable rewardTable = new RewardTable(resources, levelDetails.reward);
				rewardTable.show(RewardTable.DisplayMode.Vertical, true);

				DataTable<Equipment> equipmentTable = null;
				// The drop list appears only when the level has drops; they are filtered by
				// CampaignRuleHelper, and the equipment and percent-text arrays stay parallel.
				if (levelDetails.drops != null && levelDetails.drops.length > 0) {
					ArrayList<Drop> availableDrops = CampaignRuleHelper
							.getAvailableDrops(levelDetails.drops);
					Equipment[] equipments = GameDataUtils
							.getEquipmentsFromDrops(availableDrops);
					String[] percentTexts = GameDataUtils.getDropPercentTexts(availableDrops);

					equipmentTable = new DataTable<Equipment>(false, navigator);
					equipmentTable.setIconSize(60);
					equipmentTable.setDefaultSpaceLeft(10);
					equipmentTable.setCellsPerRow(2);
					equipmentTable.showWithText(
							resources, equipments, percentTexts, false,
							UiUtils.equipmentListener(equipments, false));
				}

				Table scrollContent = GameContext.ui.createTable();
				scrollContent.add(rewardTable).expandX().padTop(10);
				if (equipmentTable != null) {
					scrollContent.row().spaceTop(0);
					scrollContent.add(GameContext.ui.createLabel(GameContext.t.drop_colon));
					scrollContent.row().spaceTop(2);
					scrollContent.add(equipmentTable).top().center();
				}

				Container<ScrollPane> dropContainer = new Container<ScrollPane>()
						.fill();

				dropContainer.setBackground(GameContext.ui.createTooltipBackground());
				dropContainer.pad(5);
				dropContainer.setActor(GameContext.ui.createScrollPane(true, scrollContent));

				ButtonStyle btnStyle;
				// Custom fight textures are used only when all three are set, the same condition
				// under which requireAdditional loaded them; otherwise the default textures come
				// from bag.
				if (boss.fightNormal != null && boss.fightDown != null && boss.fightDisable != null) {
					btnStyle = new ButtonStyle(
							new TextureRegionDrawable(resources.get(
									boss.fightNormal, TextureRegion.class)),
							new TextureRegionDrawable(resources.get(
									boss.fightDown, TextureRegion.class)),
							null);
					btnStyle.disabled = new TextureRegionDrawable(resources.get(
							boss.fightDisable, TextureRegion.class));
				} else {
					btnStyle = new ButtonStyle(
							new TextureRegionDrawable(bag.get(
									GameContext.r.fight_btn, TextureRegion.class)),
							new TextureRegionDrawable(bag.get(
									GameContext.r.fight_btn_touched, TextureRegion.class)),
							null);
					btnStyle.disabled = new TextureRegionDrawable(bag.get(
							GameContext.r.fight_btn_disable, TextureRegion.class));
				}

				fightButton = GameContext.ui.createButtonWith(btnStyle);

				// The button is disabled if the card was unavailable when built or if no battle
				// can be started now. The C.DEV_ALWAYS_PLAYABLE_SUPER_BOSS flag instead keeps the
				// same listener, whose own checks still decide.
				if (!available
						|| !SuperBossAttempts
								.canStartBattle(boss.lid)) {
					if (!C.DEV_ALWAYS_PLAYABLE_SUPER_BOSS) {
						fightButton.setDisabled(true);
					} else {
						fightButton.addListener(new ChangeListener() {
							@Override
							public void changed(ChangeEvent event, Actor actor) {
								// startBattle is reached only after the condition passes; if
								// either returns false, the locked dialog shows the condition's
								// failure description.
								if (GameDataUtils.checkCondition(boss.fightCondition)
										&&
										SuperBossAttempts
												.startBattle(boss.lid)) {
									GameHelper.gotoBoss(boss.lid, bossLevel.lid);
								} else {
									UiUtils.showMessageDialog(
											GameContext.t.locked,
											GameDataUtils
													.getConditionFailedDescription(boss.fightCondition));
								}
							}
						});

						navigator.add(fightButton);
					}
				} else {
					fightButton.addListener(new ChangeListener() {
						@Override
						public void changed(ChangeEvent event, Actor actor) {
							if (GameDataUtils.checkCondition(boss.fightCondition)
									&&
									SuperBossAttempts
											.startBattle(boss.lid)) {
								GameHelper.gotoBoss(boss.lid, bossLevel.lid);
							} else {
								UiUtils.showMessageDialog(
										GameContext.t.locked,
										GameDataUtils
												.getConditionFailedDescription(boss.fightCondition));
							}
						}
					});

					navigator.add(fightButton);
				}

				add(titleTable).expandX().fill();
				row().spaceTop(10);
				add(dropContainer).expand().fill().height(320).row();
				// Shows the current and maximum attempts for this boss's level id.
				add(GameContext.ui.createLabelStroke(TextFormat.append("Attempts: ",
						SuperBossAttempts.getCurrentAttempt(boss.lid),
						"/",
						SuperBossAttempts.getMaxAttempts(boss.lid)
						))).row();
				add(fightButton).size(200, 90);

				// Hands navigation to the freshly created name label, since the rebuild replaced
				// the old one.
				navigator.ready(getNameLbl());
			}
		}

	}

	// -- DEFAULT METHODS --

	@Override
	public boolean back() {
		// Leaving always replaces this scene with the home scene and reports the back press as
		// consumed.
		GameContext.sceneManager.gotoScene(new HomeScene());
		return true;
	}

	@Override
	public void create() {
		super.create();

		Long realTime = ServerRequests.lastServerTime;
		if (realTime != null) {
			SuperBossAttempts.RefreshAttempts(DateUtils.calcLocalTime(realTime));
			init();
		} else {
			ServerRequests.getServerTime(
					requestQueue,
					new HttpServerTimeHandler() {
						@Override
						public void failed() {
							UiUtils.showToast(GameContext.t.can_not_connect_to_server);
							back(); // give up
						}

						@Override
						public void success(long time) {
							SuperBossAttempts.RefreshAttempts(DateUtils
									.calcLocalTime(ServerRequests.lastServerTime));
							init();
						}
					});
		}

	}

	@Override
	public void dispose() {
		super.dispose();
		resources.dispose();
		if (detailsResources != null) {
			detailsResources.dispose();
		}
		requestQueue.dispose();
	}

	@Override
	public void focus() {
		super.focus();
		GameContext.topUi.superBar.show(true, false);
		AdsManager.hideBanner();
		AnalyticsEvents.screen("SUPER_BOSS_CHOOSE_SCENE");
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		if (firstTime) {
			DynamicIndex dIndex = GameContext.dynamicIndex;

			bossDetails = new IngameDetails[bosses.length];
			bossLevels = new BossLevel[bosses.length];

			resources = GameContext.dynamicManager.add();
			for (int i = 0, size = bosses.length; i < size; i++) {
				bossLevels[i] = dIndex.getBossLevel(bosses[i].bossLevel);
				GameContext.dynamicManager.append(resources, bossLevels[i].inGameDetails);
			}
			resources.finishLoading();

			// Must run after finishLoading, because ResourceCollector below reads these details.
			for (int i = 0, size = bosses.length; i < size; i++) {
				bossDetails[i] = (IngameDetails) resources
						.get(bossLevels[i].inGameDetails);
			}

			ResourceGroup rg;
			rg = new ResourceGroup();
			// Collects only what the boss cards and pages use: card backgrounds, optional
			// backgrounds and effects, fight textures when all three are set, and what
			// ResourceCollector.bossStartUi adds for each level.
			for (int i = 0, size = superBosses.bosses.length; i < size; ++i) {
				SuperBoss boss = superBosses.bosses[i];
				rg.add(boss.chooseBackground);

				JResourcePointer ptr;

				ptr = boss.background;
				if (ptr != null) {
					rg.add(ptr);
				}

				ptr = boss.fightNormal;
				if (ptr != null && boss.fightDown != null && boss.fightDisable != null) {
					rg.add(ptr, boss.fightDown, boss.fightDisable);
				}

				ptr = boss.effect;
				if (ptr != null) {
					rg.add(ptr);
				}

				ResourceCollector.bossStartUi(
						rg,
						null,
						bossLevels[i].details,
						bossDetails[i]
						);
			}

			if (superBosses.comingSoonBackground != null) {
				rg.add(superBosses.comingSoonBackground);
			}

			// The details bag stays alive in detailsResources because bossDetails still points
			// into it, and resources now tracks the art bag.
			detailsResources = resources;
			resources = GameContext.dynamicManager.add(rg);
		}
		resources.update();
		return resources.getLoadRatio();
	}

	@Override
	public LoadingScene requireLoadingScene() {
		return new LoadingScene();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceGroup rGroup = new ResourceGroup();
		rGroup.add(
				UiUtils.getSuitableBackground(),
				GameContext.r.superBossesHeader
				);
		rGroup.add(
				GameContext.r.fight_btn,
				GameContext.r.fight_btn_touched,
				GameContext.r.fight_btn_disable
				);
		return GameContext.resourceManager.add(rGroup);
	}

	@Override
	public void run() {
		// Called when the countdown of a boss card reaches zero
		refresh();
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		requestQueue.update(delta);
	}
}
