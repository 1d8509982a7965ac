/*
 * Runs the timed battle screen on top of BattleUi. A countdown label in the top table shows
 * towerDuration minus the cookie's elapsed duration and is refreshed on every act call. The tower
 * side's health bar and the timer are published as actors. Pausing opens a quit-confirmation
 * dialog; a confirmed quit either reports a lost house to the server and returns to region
 * selection, or, after setDevBattle(true), goes to the home scene with AttackDefendDevScene pushed
 * over it.
 */
package com.talvovex.slark.ingame;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.HousesToAttackHttp;
import com.talvovex.slark.ingame.model.GameParameters;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.scenes.HomeScene;
import com.talvovex.slark.scenes.RegionSelectScene;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;
import com.talvovex.slark.scenes.dev.AttackDefendDevScene;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.ResourceCollector;

public class TutorialBattle extends BattleUi {

    private final DynamicIndex.AttackDefend.AdRegion house;
    private final EncryptedIntModelBenchmark battleScore;
    private final HousesToAttackHttp.HouseToAttackHttp houseToAttack;
    private final GameParameters gameParameters;
    private Label timerLabel2;

    /**
     * Read once from gameParameters; act compares the cookie's duration against it every frame.
     */
    private final int towerDuration;
    private final PickData[] pickDatas;
    
    private boolean devBattle;

    public TutorialBattle(DynamicIndex.AttackDefend.AdRegion house, int battleScore, HousesToAttackHttp.HouseToAttackHttp houseToAttack,
            Batch batch, 
            GameParameters gameParameters,
            PickData pickData,
            PickData[] pickDatas,
            BattleCookie cookie) {
        super(
                batch, 
                pickData, 
                cookie);

        this.house = house;
        this.battleScore = new EncryptedIntModelBenchmark(battleScore);
        this.houseToAttack = houseToAttack;
        this.gameParameters = gameParameters;

        this.towerDuration = gameParameters.towerDuration.get();
        this.pickDatas = pickDatas;

        this.devBattle = false;
    }

    /**
     * Builds zero-padded mm:ss, e.g. 125 seconds gives min 2, sec 5 and "02:05"; minutes are not
     * capped, so 6000 gives "100:00". The builder from TextFormat.builderTmp() itself is returned,
     * not a String.
     */
    private CharSequence formatTime(int timeInSeconds) {
        StringBuilder sb = TextFormat.builderTmp();
        int min = (int) (timeInSeconds / 60);
        int sec = timeInSeconds - min * 60;
        if (min < 10)
            sb.append('0');
        sb.append(min).append(':');
        if (sec < 10)
            sb.append('0');
        sb.append(sec);
        return sb;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // >>> update timer label
        int remainTime = MathUtils.round(Math.max(0, towerDuration - cookie.duration.get()));
        // Remaining time is clamped at zero before rounding, so the label never goes negative.
        // timerLabel2 is only assigned in createTop, which must have run before act. Under 10
        // seconds the label turns UiStyles.color4, and nothing here sets it back.
        if (remainTime < 10) {
            timerLabel2.setColor(UiStyles.color4);
        }
        timerLabel2.setText(formatTime(remainTime));
    }

    public Actor tutorialTowerAvatar;
    public Actor tutorialTimer;
    
    @Override
    protected void createTop() {
        super.createTop();
        
        // Health bar of the side opposite the tower attacker, looked up by that side's index.
        tutorialTowerAvatar = heroesHealthBars[gameParameters.towerAttackerSide.getOpposite().index.get()];

        Label timerLabel = timerLabel2 = GameContext.ui.createLabelLarge(null, Align.center, false);
        tutorialTimer = timerLabel2;
        Container<Label> timerContainer = new Container<Label>(timerLabel);
        timerContainer.setBackground(GameContext.ui.createTooltipBackground());
        timerContainer.pad(5);
        
        topTbl.row();
        // The timer gets its own row spanning three columns, is pulled upward by the negative top
        // padding, and is fixed at 90 by 40.
        topTbl.add(timerContainer).colspan(3).padTop(-120).size(90, 40);
    }

    @Override
    public boolean pause() {
        AnalyticsEvents.towerBattlePause();
        // This method does not wait for the answer: super.pause() runs right after the dialog is
        // pushed, and the handler acts on the result.
        GameContext.sceneManager.pushSceneReturnResult(
            new ConfirmDialogScene(GameContext.translations.quit_ad_battle, GameContext.translations.quit_ad_battle_description),
            new JSceneResultHandler<Boolean>() {
                @Override
                public void handleSceneResult(Object attachedObject, Boolean value) {
                    if (value == true) {
                        // Outside dev battles the quit is reported as a lost house for this house
                        // and defender, with the current score and zeros for the other values, and
                        // then the region selection scene opens for the same house.
                        if (!devBattle) {
                            // quit this house
                            ServerRequests.loseHouse(
                                    house.id,
                                    houseToAttack.user_id,
                                    0,
                                    battleScore.get(),
                                    0,
                                    0,
                                    0,
                                    0
                            );
                            GameContext.sceneManager.gotoScene(new RegionSelectScene(house));
                            AnalyticsEvents.towerBattleQuit();
                        }
                        else {
                            // Dev battles skip the server report.
                            GameContext.sceneManager.gotoScene(new HomeScene());
                            GameContext.sceneManager.pushScene(new AttackDefendDevScene());
                        }
                    } else {
                        AnalyticsEvents.towerBattleResume();
                    }
                }
            });
        
        return super.pause();
    }

    /**
     * Collects UI resources for every entry of pickDatas into a new group.
     */
    public ResourceGroup requireDynamicResources() {
        ResourceGroup g = new ResourceGroup();
        ResourceCollector.pickDatasUi(g, pickDatas);
        return g;
    }
    
    /**
     * Returns this for chaining; it only changes which branch a confirmed quit takes.
     */
    public TutorialBattle setDevBattle(boolean devBattle) {
        this.devBattle = devBattle;
        return this;
    }
    
}
