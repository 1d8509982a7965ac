/*
 * Shows the pause board of a campaign battle, sized at 70% of the screen. It lists each mission's
 * objectives with a pin button, followed by Quit, an optional controller or keyboard guide, Play
 * again and Resume. requireAdditional must run with firstTime set before create, because the
 * resource bag it builds is handed to every ObjectiveItem. Every button is registered with the
 * navigator, Resume gets the initial focus, and afterCreate passes the first pin button to a
 * tutorial trigger once the layout exists.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.TutorialTriggers;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.MissionProgress;
import com.talvovex.slark.ingame.MissionProgress.ObjectiveCheck;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.AdPointButton;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.LayoutTable;
import com.talvovex.slark.uinew.ObjectiveItem;
import com.talvovex.slark.uinew.PriceButton;
import com.talvovex.slark.uinew.Tooltip;
import com.talvovex.slark.utils.ControllerInputs;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.GameHelper;
import com.talvovex.slark.utils.KeyboardControls;
import com.talvovex.slark.utils.ResourceCollector;

import java.util.ArrayList;

public class CampaignPauseScene extends BoardScene {

	// ========================================================================
	// Fields
	// ========================================================================

	private Tooltip tooltip;
	/**
	 * Created on the first requireAdditional call and shared by every ObjectiveItem built in
	 * addMissionSection.
	 */
	private ResourceBag resourceBag;
	/**
	 * Set to the first pin button created; it stays null when every mission's section is skipped,
	 * and is passed on that way to the tutorial trigger.
	 */
	private Actor firstPinButton;
	private final String levelId;
	private final DynamicIndex.CampaignLevelDetails levelData;
	private final ArrayList<MissionProgress> missions;
	/**
	 * True when the level forces the player's pick data; it switches Quit to the campaign map
	 * instead of the home scene.
	 */
	private final boolean forcedPick;
	/**
	 * Requires a forced pick and at least one attack shop slot; when true, Play again is left out
	 * of the button row.
	 */
	private final boolean hasAttackShop;

	// ========================================================================
	// Constructors
	// ========================================================================

	public CampaignPauseScene(String levelId,
			DynamicIndex.CampaignLevelDetails levelData,
			ArrayList<MissionProgress> missions) {
		super(C.WIDTH * 0.7f, C.HEIGHT * 0.7f, false, true);
		this.levelId = levelId;
		this.levelData = levelData;
		this.missions = missions;
		this.forcedPick = levelData.forcePlayerPickData != null;
		this.hasAttackShop = this.forcedPick && levelData.attackShopSlots > 0;
	}

	// ========================================================================
	// Private methods
	// ========================================================================

	private void afterCreate() {
		TutorialTriggers.pauseBattleLevel2(levelId, navigator, stage, firstPinButton);
	}

	/**
	 * Skips a mission whose only objective check is WinLose: checks [WinLose] add nothing, while
	 * [WinLose, X] or [X] get a section. A section is a header row spanning both columns, then a
	 * row with the objective list on the left and the pin button on the right.
	 */
	private void addMissionSection(Table parent, final MissionProgress progress) {
		ArrayList<ObjectiveCheck> checks = progress.getProgress();
		int checkCount = checks.size();
		if (checkCount == 1
				&& checks.get(0).type == ObjectiveCheck.CheckType.WinLose) {
			return;
		}

		Label lb = GameContext.ui.createLabel(progress.mission.name);
		Table lbCtnTb = GameContext.ui.createTable();
		lbCtnTb.add(new Image(GameContext.ui.getTabLineDrawable())).left().expandX().fillX();
		lbCtnTb.add(lb).padLeft(10).padRight(10);
		lbCtnTb.add(new Image(GameContext.ui.getTabLineDrawable())).right().expandX().fillX();
		// colspan(2) matches the two cells, the objective list and the pin container, added at the
		// end of this method.
		parent.add(lbCtnTb).expandX().fill().colspan(2);
		parent.row().spaceTop(5);

		Table viewTable = GameContext.ui.createTable();
		for (int i = 0; i < checkCount; i++) {
			ObjectiveItem item = new ObjectiveItem(checks.get(i), tooltip,
					true, resourceBag);
			viewTable.add(item).left();
			viewTable.row().spaceTop(5);
		}

		Actor pinBtn = GameContext.ui.createTextButton(GameContext.translations.pin_to_game);
		pinBtn.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor sender) {
				// Pinning records the mission id as the level's mission to track in the profile
				// and then closes the pause board through back.
				GameContext.profile.getCampaignUserData(levelId).currentMissionToCheck = progress.mission.mid;
				back();
				AnalyticsEvents.campaignBattlePinMission();
			}
		});
		navigator.add(pinBtn);
		// Only the first pin button is kept, so the tutorial always points at the topmost shown
		// mission.
		if (this.firstPinButton == null) {
			this.firstPinButton = pinBtn;
		}

		Container<Actor> ctnBtn = new Container<Actor>();
		ctnBtn.setActor(pinBtn);
		ctnBtn.right();

		parent.add(viewTable).top().left();
		parent.add(ctnBtn).left().expandX().fill().padRight(200);

	}

	// ========================================================================
	// Overriding methods
	// ========================================================================

	@Override
	public boolean back() {
		// Closes the board and returns true to report the back action as handled.
		closeScene();
		return true;
	}

	@Override
	public void create() {
		super.create();
		// Must exist before the mission sections are built, since each ObjectiveItem receives it.
		tooltip = new Tooltip();
        Label titleLabel = GameContext.ui.createLabel(GameContext.translations.pause_level(
        		GameContext.dynamicIndex.getCampaignLevel(levelId).name));
        Table missionsTable = GameContext.ui.createTable();

        missionsTable.top().left();
        int missionCount = missions.size();
        for (int i = 0; i < missionCount; i++) {
        	MissionProgress progress = missions.get(i);
        	addMissionSection(missionsTable, progress);
        	// The row break follows every mission, including skipped ones, so sections never share
        	// a table row.
        	missionsTable.row().spaceTop(25);
        }

        AutoScrollPane scrollPane = GameContext.ui.createScrollPane(true, missionsTable);

        LayoutTable buttonSection = new LayoutTable();
        buttonSection.space(30).minWidth(120);
        Actor quitButton = GameContext.ui.createTextButton(GameContext.translations.quit);
        quitButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor sender) {
            	// A forced-pick level returns to the campaign map focused on this level; otherwise
            	// the player goes to the home scene.
            	if (forcedPick) {
            		GameHelper.gotoCampaignMapWithLevel(levelId);
            	} else {
            		GameContext.sceneManager.gotoScene(new HomeScene());
            	}
            }
        });
        navigator.add(quitButton);
        buttonSection.add(quitButton);

        // At most one guide button is added: the controller guide when a controller is present,
        // otherwise the keyboard guide when a keyboard is present.
        if (ControllerInputs.hasController()) {
	        Actor guideButton = GameContext.ui.createTextButton(GameContext.translations.controller_guide);
	        guideButton.addListener(new ChangeListener() {
	            @Override
	            public void changed(ChangeEvent event, Actor sender) {
	            	GameContext.sceneManager.pushScene(new ControllerGuideScene(ControllerGuideScene.GuideType.Battle));
	            }
	        });
	        navigator.add(guideButton);
	        buttonSection.add(guideButton);
        } else if (KeyboardControls.hasKeyboard()) {
	        Actor guideButton = GameContext.ui.createTextButton("Keyboard");
	        guideButton.addListener(new ChangeListener() {
	            @Override
	            public void changed(ChangeEvent event, Actor sender) {
	            	GameContext.sceneManager.pushScene(new ControllerGuideScene2());
	            }
	        });
	        navigator.add(guideButton);
	        buttonSection.add(guideButton);
        }

        // --- Play again button
        final Actor playAgainButton;
        int apPointEachFight = levelData.adPointEachFight.get();
        // A positive ad-point cost per fight shows a price button with that cost; a cost of zero
        // or less shows a plain text button.
        if (apPointEachFight > 0) {
        	playAgainButton = new AdPointButton(GameContext.translations.play_again, apPointEachFight, PriceButton.Layout2.Upgrade);
        } else {
        	playAgainButton = GameContext.ui.createTextButton(GameContext.translations.play_again);
        }
    	playAgainButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor sender) {
            	// The cost is read again at click time, and the development flag can force it to
            	// zero. With a cost of 2, two ad points are consumed and the level restarts; if
            	// consumeOrShowCashShop returns false, nothing is restarted here.
            	int apPoints = levelData.adPointEachFight.get();
            	if (C.DEV_FREE_ALL_CAMPAIGN_LEVEL_REQUIRE_AD_POINT_EACH_FIGHT) {
            		apPoints = 0;
            	}
            	if (apPoints <= 0 || CurrencyUtils.consumeOrShowCashShop(0, 0, 0, apPoints)) {
                	GameHelper.gotoCampaign(levelId);
                	AnalyticsEvents.campaignBattlePlayAgain();
            	}
            }
        });
    	// Registered with the navigator in both cases, but shown in the button row only when the
    	// level has no attack shop.
    	navigator.add(playAgainButton);
        if (!hasAttackShop) {
        	buttonSection.add(playAgainButton);
        }

        Actor resumeButton = GameContext.ui.createTextButton(GameContext.translations.resume);
        resumeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor sender) {
            	back();
            	AnalyticsEvents.campaignBattleResume();
            }
        });
        navigator.add(resumeButton);
        buttonSection.add(resumeButton);
        // Packed before it is added to the board, so the row's size is fixed from its final set of
        // buttons.
        buttonSection.pack();

        board.add(titleLabel);
        board.row().spaceTop(5);
        // The scroll pane takes all remaining space and fills 80% of the cell's width and all of
        // its height.
        board.add(scrollPane).expand().fill(0.8f, 1.0f);
        board.row().spaceTop(5);
        board.add(buttonSection);
        navigator.ready(resumeButton);
        // Runs last, because the tutorial needs firstPinButton and a fully populated navigator.
        afterCreate();
	}

	@Override
	public void focus() {
		super.focus();
		// Reports the screen on every focus, not only on first display.
		AnalyticsEvents.screen("CAMPAIGN_BATTLE_PAUSE_SCENE");
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		if (firstTime) {
			ResourceGroup group = new ResourceGroup();
			ResourceCollector.campaignMissionObjective(group,
					GameContext.dynamicIndex.getCampaignLevel(levelId).details());
			// ObjectiveItem in create uses this bag, so the first call must pass firstTime =
			// true; otherwise update below hits a null bag.
			resourceBag = GameContext.dynamicManager.add(group);
		}
		// Every call, the first included, advances the bag's loading and returns its progress
		// ratio.
		resourceBag.update();
		return resourceBag.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceBag parent = super.requireResources();
		ResourceGroup group = new ResourceGroup();
		return GameContext.resourceManager.append(parent, group);
	}

}
