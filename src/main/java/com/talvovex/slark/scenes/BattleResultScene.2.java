package com.talvovex.slark.scenes;

import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.utils.UiUtils;

/**
 * Result screen for a legend battle. It uploads damage and duration to the leaderboard instead of
 * doing the base level processing.
 */
public class BattleResultScene extends BossLevelCompletedScene {

    public BattleResultScene(BattleCookie battleCookie) {
        super(battleCookie);
        // Replaces receiveTable with a fresh table before the base scene fills it.
        this.receiveTable = GameContext.ui.createTable();
    }

    private void uploadBattleResult() {
        // The opponent's health change is negative when damage is dealt, so negating it gives
        // positive damage, e.g. -1500 becomes 1500.
        ServerRequests.lbUpdateBattleResult(
                -this.cookie.totalHealthChangedOfOpponentHero.get(),
                this.cookie.duration.get(),
                new ResponseCallback(GameContext.codeExecutor) {
            @Override
            protected void run() {
                // Upload failures are dropped silently and never retried.
                if (!requestSuccess || responseCode != 200) {
                    return;
                }
                try {
                    Log2.info(response);
                    ErrorableHttp errObj = ServerRequests.fromJson(ErrorableHttp.class, response);
                    if (errObj.errorcode != 0) {
                        UiUtils.showToast(GameContext.t.error_processing_server);
                    }
                } catch (Exception e) {
                    UiUtils.showToast("error parsing result");
                }
            }
        });
    }

    @Override
    public boolean back() {
        // Back always leads to LegendBattleScene; returning true marks it as handled.
        GameContext.sceneManager.gotoScene(new LegendBattleScene());
        return true;
    }

    @Override
    protected void createLose() {
        super.createLose();
        // Clearing drops whatever the base scene put in receiveTable, leaving only the damage
        // line.
        this.receiveTable.clear();
        this.receiveTable.add(
                GameContext.ui.createLabel(
                        TextFormat.append("Total damage dealt: ",
                                TextFormat.niceInteger(-cookie.totalHealthChangedOfOpponentHero.get())))).
                expand().bottom();
    }

    @Override
    protected void createWin() {
        super.createWin();
        this.receiveTable.clear();
        this.receiveTable.add(
                GameContext.ui.createLabel(
                        TextFormat.append("Total damage dealt: ",
                                TextFormat.niceInteger(-cookie.totalHealthChangedOfOpponentHero.get())))).
                expandX().center();
    }

    @Override
    protected void processLevel() {
        // Overridden without calling super, so only the upload runs.
        this.uploadBattleResult();
    }

}
