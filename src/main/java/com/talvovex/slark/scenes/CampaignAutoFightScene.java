/*
 * Runs a campaign level as an automatic fight. It estimates a win chance from player and enemy
 * defense, turns that into a wait time and counts down. When the wait ends it rolls the outcome
 * and hands a BattleCookie to CampaignLevelCompleteScene. requireAdditional must load the level's
 * in-game details before create, because create reads battleDetails for the odds, the duration and
 * the enemy portrait. Start and current times come from server time when it can be fetched;
 * otherwise a limited offline mode uses the device clock. Both the countdown reaching zero and
 * finish-now lead to startBattle, which runs at most once.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.TimeUtils;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.model.AutoFightPassStoneKind;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.prototypes.EntityProto;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;
import com.talvovex.slark.scenes.basic.MessageScene;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.uinew.CountdownLabel;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.uinew.LayoutTable;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameHelper;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;

public class CampaignAutoFightScene extends NavigatedScene implements JSceneResultHandler<Boolean> {

	/**
	 * Cap on auto fights started while the server time request fails; it is compared against the
	 * count stored in the profile.
	 */
	private static int maxOfflineAutoFights = 10; 
	
	/**
	 * Milliseconds on the same clock as the times later passed to updateCountdown: server-derived
	 * local time normally, device time in offline mode.
	 */
	private long startTime;
	private float duration;
	/**
	 * Guards startBattle so the countdown and finish-now cannot both open the complete scene.
	 */
	private boolean started = false;
	private boolean offlineMode = false;
	
	private ResourceBag resources;
	/**
	 * Executor handed to every server time request; update ticks it each frame and dispose
	 * releases it.
	 */
	private final CodeExecutor updater = new CodeExecutor();
	private TextureRegion stoneIcon;
	
	private DynamicIndex.IngameDetails battleDetails;
	
	private float winRatio;
	private CountdownLabel countdown;
	
	private final DynamicIndex.CampaignLevel levelData;
	private final boolean useStone;
	private final AutoFightPassStoneKind stoneKind;
	private final EncryptedIntModelBenchmark finishNowCost;
	
	public CampaignAutoFightScene(
				DynamicIndex.CampaignLevel levelData,
				boolean useStone,
				AutoFightPassStoneKind stoneKind,
				EncryptedIntModelBenchmark finishNowCost) {
		this.levelData = levelData;
		this.useStone = useStone;
		this.stoneKind = stoneKind;
		this.finishNowCost = finishNowCost;
	}
	
	/**
	 * Compares the player's defense from the current pick data with the enemy's defense built from
	 * its heroes, upgrades, equipment and wave units; GameDataUtils maps the pair to a ratio using
	 * the balance and difference constants.
	 */
	private float calcWinRatio() {
		int playerDefense = GameHelper.calcDefenseFromPickData();
		
		DynamicIndex.Hero[] enemyHeroes = GameDataUtils.getHeroesByAiHeroes(battleDetails.heroes);
		int enemyDefense = GameHelper.calcDefense(
				enemyHeroes, 
				battleDetails.upgrades,
				GameDataUtils.getEquipmentsByLids(battleDetails.equipments),
				GameDataUtils.getUnitsInWaves(battleDetails.waves));
		
		DynamicIndex.DynamicConstants constants = GameContext.dynamicIndex.constants;
		float winRatio = GameDataUtils.calcWinRatio(playerDefense, enemyDefense,
				constants.campaignAutoFightWinRatioWhenBalance, 
				constants.campaignAutoFightDifferentWinRatio);
		
		return winRatio;
	}
	
	private void updateCountdown(long currentTime) {
		// Elapsed time uses long division, so it counts whole seconds: with a duration of 66 and
		// 65500 ms elapsed, 66 - 65 leaves 1 second, and the result never drops below zero.
		long remainSeconds = Math.max(0, MathUtils.round(duration - (currentTime - startTime) / 1000));
		
		countdown.setRemainSeconds(remainSeconds);
		
		// Reaching zero starts the fight from here, so any countdown refresh can end this scene.
		if (remainSeconds <= 0) {
			startBattle();
		}
	}

	private void startBattle() {
		if (started) {
			return;
		}
		
		started = true;
		
		// generate battle cookie
		BattleCookie cookie = new BattleCookie(Side.Left, GameHelper.generatePickData());
		cookie.duration.set(duration);
		// A ratio of zero or below is a certain loss; otherwise the win is rolled with probability
		// winRatio, so 0.7 wins about seven times in ten.
		cookie.win = winRatio > 0 ? MathUtils.randomBoolean(winRatio) : false;
		
		// open complete scene
		closeScene();
		GameContext.sceneManager.pushScene(new CampaignLevelCompleteScene(
				levelData.lid, 
				cookie, 
				true,
				useStone,
				stoneKind,
				finishNowCost));
	}
	
	private void initAutoFight() {
		DynamicIndex.DynamicConstants constants = GameContext.dynamicIndex.constants;
		
		// Stores the ratio in the field for startBattle and the label, and keeps a local copy for
		// the duration math below.
		float winRatio = this.winRatio = calcWinRatio();
		
		// Fights closer to an even win ratio last longer
		float duration = constants.campaignAutoFightMinDuration;
		// The factor is 1 at a ratio of 0.5 and falls to 0 at 0 or 1. A 0.7 ratio gives 1 - 0.4 =
		// 0.6, so a 10 to 30 second range yields a base of 10 + 0.6 × 20 = 22 seconds.
		float durationFactor = MathUtils.clamp(1f - Math.abs(winRatio - 0.5f) * 2f, 0, 1);
		duration += durationFactor * (constants.campaignAutoFightMaxDuration - constants.campaignAutoFightMinDuration);
		
		// Scaled by the enemy hero count, so the 22 seconds above become 66 for three heroes; with
		// no enemy heroes the duration is zero.
		this.duration = duration * battleDetails.heroes.length;
		
		// startTime is set only when this request answers, on either path.
		ServerRequests.getServerTime(updater, new HttpServerTimeHandler() {
			@Override
			public void failed() {
				// The count is raised and saved before the message is built, so the remaining
				// figure is already reduced: a count of 3 becomes 4 and the message shows 6 left
				// out of 10.
				if (GameContext.profile.getAutofightCount() < maxOfflineAutoFights) {
					startTime = TimeUtils.millis();
					offlineMode = true;
					GameContext.profile.increaseAutoFightCount();
					GameContext.profile.lastAutoFightLocalTime = startTime;
					GameContext.profileSaver.save();
					
					GameContext.sceneManager.pushScene(
							new MessageScene(
									"You are currently offline",
									TextFormat.append(
											"You have ",
											maxOfflineAutoFights - GameContext.profile.getAutofightCount(),
											" time(s) left to use Auto Fight offline. Please turn on internet for better experience.")));
				} else {
					// Past the limit the fight is refused and the scene closes without starting.
					GameContext.sceneManager.pushScene(
							new MessageScene(
									"Exceed offline Auto Fight limit",
									"Please turn on internet to use Auto Fight."));
					closeScene();
				}
			}
			
			@Override
			public void success(long serverTime) {
				long currentTime = DateUtils.calcLocalTime(serverTime);
				
				// Converted with calcLocalTime so that later readings converted the same way share
				// this base.
				startTime = currentTime;				
			}
		});
	}
	
	@Override
	public boolean back() {
		// Opens a confirm dialog with this scene as the result handler; handleSceneResult closes
		// the scene only if the player confirms.
		GameContext.sceneManager.pushSceneReturnResult(
				new ConfirmDialogScene(
							GameContext.t.cancel_auto_fight, 
							GameContext.t.cancel_auto_fight_description, 
						false), 
				this);
		return true;
	}	
	
	@Override
	public void create() {
		super.create();
		
		// The icon must already be in resources; requireAdditional queued it on its first call.
		this.stoneIcon = resources.get(GameContext.dynamicIndex.getEquipment(stoneKind.StoneLid).icon, TextureRegion.class);
		
		// Must run before the label and countdown below, which read winRatio and duration set
		// here.
		initAutoFight();
	
		final HeroStack playerHero = new HeroStack(resources.get(GameContext.dynamicIndex.getHero(GameContext.profile.hero).entityLightProto, EntityProto.class));
		// Only the first enemy hero is drawn; with none, enemyHero stays null and both the flip
		// and the animation loop skip it.
		final HeroStack enemyHero = battleDetails.heroes.length > 0
				? new HeroStack(resources.get(GameContext.dynamicIndex.getHero(battleDetails.heroes[0].hero).entityLightProto, EntityProto.class))
				: null;
		if (enemyHero != null) {
			enemyHero.setFlipX(true);
		}
		// Every two seconds each hero advances one to four animations, with the count drawn
		// separately for each side.
		playerHero.addAction(Actions.forever(
				Actions.sequence(
						Actions.delay(2f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								int loop = MathUtils.random(1, 4);
								for (int i = 0; i < loop; ++i) {
									playerHero.playNextAnimation();
								}
								
								loop = MathUtils.random(1, 4);
								for (int i = 0; i < loop && enemyHero != null; ++i) {
									enemyHero.playNextAnimation();
								}
							}
						}))));
		
		// Shown as a floored percent, so 0.678 appears as 67.
		Label winRatioLabel = GameContext.ui.createLabelStroke(GameContext.t.auto_fight_win_percent_btmp(MathUtils.floor(winRatio * 100)));
		this.stage.addActor(winRatioLabel);
		
		this.countdown = new CountdownLabel(GameContext.t.please_wait_space, null, true);
		this.countdown.setRemainSeconds(MathUtils.round(duration));
		
		// Stays 0 when stones are not used; it is final so the finish-now listener can read the
		// count taken at creation.
		final EncryptedInteger currentStoneCount = new EncryptedInteger(0);
		
		LabelWithIcon stoneLabel = null;
		if (useStone) {
			currentStoneCount.set(HeroUtils.countEquipment(stoneKind.StoneLid));

			Image stoneImage = new Image(stoneIcon);
			stoneLabel = GameContext.ui.createLabelWithIcon(
					TextFormat.appendTmp(
							GameContext.t.current_pass_stone_colon_space,
							currentStoneCount.get()), stoneImage);
		}
		
		LayoutTable btnTable = new LayoutTable()
				.space(40)
				.minWidth(80);
		final Actor cancelBtn = GameContext.ui.createTextButton(GameContext.t.cancel);
		
		TextButton finishNowBtn = null;
		if (useStone) {
			finishNowBtn = GameContext.ui.createTextButton("");
			// The default button text is removed and replaced by a label with the stone icon
			// showing the cost.
			finishNowBtn.clearChildren();
			finishNowBtn.add(
					GameContext.ui.createLabelWithIcon(
							TextFormat.appendTmp(
									GameContext.t.finish_now,
									" ",
									finishNowCost.get()), 
							new Image(stoneIcon)));
			
			// Disabled when the stock counted at creation is below the cost; the listener checks
			// again before charging.
			if (currentStoneCount.get() < finishNowCost.get()) {
				finishNowBtn.setDisabled(true);
			}
		} else {
			// Without stones, finish-now appears only under this development flag and starts the
			// fight without removing any stones.
			if (C.DEV_AUTO_FIGHT_SHOW_FINISH_NOW) {
				finishNowBtn = GameContext.ui.createTextButton(GameContext.t.finish_now);
			}
		}
		
		// Add button to button table
		if (finishNowBtn != null) {
			btnTable.add(finishNowBtn);
		}
		btnTable.add(cancelBtn);
		
		// Create main table
		Table masterTable = GameContext.ui.createTable();
		masterTable.setFillParent(true);
		masterTable
			.add(playerHero)
				.size(250f);
		masterTable
			.add(enemyHero)
				.size(250f)
				.spaceLeft(30f);
		masterTable
			.row().spaceTop(5);
		masterTable
			.add(winRatioLabel)
				.colspan(2);		
		masterTable
			.row().spaceTop(5);
		masterTable
			.add(countdown)
				.colspan(2);
		masterTable
			.row().spaceTop(20);
		
		if (stoneLabel != null) {
			masterTable
				.add(stoneLabel)
					.colspan(2);
			masterTable
				.row().spaceTop(10);			
		}
		
		masterTable
			.add(btnTable)
				.colspan(2);
		
		// Add master table to stage
		this.stage.addActor(masterTable);
		
		final TextButton finalFinishNowBtn = finishNowBtn;
		
		// When the label reaches zero, the remaining time is read again from the clock, and
		// updateCountdown starts the fight only if it has really run out.
		this.countdown.setZeroListener(new Runnable() {
			@Override
			public void run() {
				refreshCountdown();
			}
		});
		
		cancelBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				back();
			}
		});
		navigator.add(cancelBtn);	
		
		if (finalFinishNowBtn != null) {
			finalFinishNowBtn.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					if (useStone) {
						if (currentStoneCount.get() < finishNowCost.get()) {
							return;
						} else {
							int costAmount = finishNowCost.get();
							// Removes one stone per loop pass, as many as the cost, and saves the
							// profile before the fight starts.
							for (int i = 0; i < costAmount; ++i) {
								HeroUtils.removeEquipmentPreferInventory(stoneKind.StoneLid);
							}
							GameContext.profileSaver.save();
							
							startBattle();
						}
					} else {
						startBattle();
					}
				}
			});
			navigator.add(finalFinishNowBtn);
		}
		
		// Finish-now, when present, is the control passed to ready; otherwise cancel is.
		if (finalFinishNowBtn != null) {
			navigator.ready(finalFinishNowBtn);
		} else {
			navigator.ready(cancelBtn);
		}
	}
	
	@Override
	public void dispose() {
		this.stage.dispose();
		this.resources.dispose();
		this.updater.dispose();
		super.dispose();
	}
	
	@Override
	public void focus() {
		super.focus();
		
		// Hide superbar
		GameContext.topUi.superBar.hide();
		
		// Hide banner
		AdsManager.hideBanner();
		
		// Log analytics
		AnalyticsEvents.screen("CAMPAIGN_AUTO_FIGHT_SCENE");
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// The first call loads the in-game details synchronously, because battleDetails is needed
		// to know which enemy hero's UI to queue. It then appends the player hero UI, the first
		// enemy hero UI and the stone icon.
		if (firstTime) {
			ResourceGroup rg = new ResourceGroup();
			rg.add(levelData.inGameDetails);
			
			this.resources = GameContext.dynamicManager.add(rg);
			this.resources.finishLoading();
			this.battleDetails = (DynamicIndex.IngameDetails) this.resources.get(levelData.inGameDetails);
			
			ResourceGroup uiResources = new ResourceGroup();
			ResourceCollector.heroUi(uiResources, GameContext.dynamicIndex.getHero(GameContext.profile.hero), true);
			
			if (battleDetails.heroes.length > 0 ) {
				DynamicIndex.AiHero aiHero = battleDetails.heroes[0];
				DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(aiHero.hero);
					ResourceCollector.heroUi(uiResources, hero, true);
			}
			
			uiResources.add(GameContext.dynamicIndex.getEquipment(stoneKind.StoneLid).icon);
			GameContext.dynamicManager.append(this.resources, uiResources);
		}
		
		this.resources.update();
		return this.resources.getLoadRatio();
	}
	
	@Override
	public LoadingScene requireLoadingScene() {
		return new LoadingScene();
	}
	
	@Override
	public ResourceBag requireResources() {
		ResourceGroup rg = new ResourceGroup();
		
		rg.add(GameContext.r.loading);
		
		return GameContext.resourceManager.add(rg);
	}
	
	@Override
	public void resume() {
		// After a resume, the countdown is corrected from a fresh time reading.
		refreshCountdown();
	}
	
	@Override
	public float transitionIn() {
		this.stage.getRoot().addAction(Actions.alpha(1, UiConstants.DEFAULT_TRANSITION_IN_TIME, Interpolation.pow3In));
		return UiConstants.DEFAULT_TRANSITION_IN_TIME_TO_RETURN;
	}
	
	@Override
	public float transitionOut() {
		super.lostFocus();
		this.stage.getRoot().addAction(Actions.alpha(0, UiConstants.DEFAULT_TRANSITION_OUT_TIME, Interpolation.pow3In));
		return UiConstants.DEFAULT_TRANSITION_OUT_TIME;
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		updater.update(delta);
	}	
	
	private void refreshCountdown() {
		ServerRequests.getServerTime(updater, new HttpServerTimeHandler() {
			@Override
			public void failed() {
				// On failure the device clock is used.
				long currentTime = TimeUtils.millis();
				updateCountdown(currentTime);
			}
			
			@Override
			public void success(long serverTime) {
				// In offline mode startTime came from the device clock, so device time is used
				// even when the server answers, keeping both ends of the subtraction on one clock.
				long currentTime = offlineMode ? TimeUtils.millis() : DateUtils.calcLocalTime(serverTime);
				
				updateCountdown(currentTime);
			}
		});
	}

	@Override
	public void handleSceneResult(Object attachedObject, Boolean isOk) {
		// isOk is true only when the player confirms the cancel dialog; the scene then closes and
		// the cancel is logged.
		if (isOk) {
			closeScene();
			AnalyticsEvents.campaignAutoFightCancel(levelData.lid);
		}
	}
	
}
