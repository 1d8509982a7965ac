/*
 * After a boss fight, shows the total damage dealt to the opponent hero in place of the parent's
 * receive table, and stores it as a personal best. The damage is the negated health change of the
 * opponent hero, so a change of -12000 is shown and saved as 12000. The parent's processLevel hook
 * is replaced entirely. It updates three max-damage records for either solo or team play, saves
 * the profile and sends a battle-log update to the server. Going back always opens the boss
 * leaderboard.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.ingame.BattleCookie;

public class DamageSummaryScene extends BossLevelCompletedScene {

    private final boolean isSolo;

    public DamageSummaryScene(BattleCookie cookie, boolean isSolo) {
        super(cookie);
        // Gives receiveTable a fresh table; createWin and createLose clear it and fill it with the
        // damage label.
        receiveTable = GameContext.ui.createTable();
        this.isSolo = isSolo;
    }

    private void updateMaxDamage() {
        // Makes sure the max-damage fields are initialized before any of them is read.
        GameContext.profile.dummyUserData.ensureMaxDamageInitialize();

        if (isSolo) {
            long oldScore = GameContext.profile.dummyUserData.maxDamageSolo.get();
            // Keeps the best value: an old 9000 with a new 12000 stores 12000, while a new 5000
            // leaves 9000. A positive health change negates to a negative number and never
            // replaces the old score.
            long newScore = Math.max(oldScore, -cookie.totalHealthChangedOfOpponentHero.get());
            GameContext.profile.dummyUserData.maxDamageSolo.set(newScore);
            // The same damage is applied to three separate records for the mode, each keeping its
            // own maximum.
            oldScore = GameContext.profile.dummyUserData.maxDamageSolo2.get();
            newScore = Math.max(oldScore, -cookie.totalHealthChangedOfOpponentHero.get());
            GameContext.profile.dummyUserData.maxDamageSolo2.set(newScore);
            oldScore = GameContext.profile.dummyUserData.maxDamageSolo3.get();
            newScore = Math.max(oldScore, -cookie.totalHealthChangedOfOpponentHero.get());
            GameContext.profile.dummyUserData.maxDamageSolo3.set(newScore);
        } else {
            long oldScore = GameContext.profile.dummyUserData.maxDamageTeam.get();
            long newScore = Math.max(oldScore, -cookie.totalHealthChangedOfOpponentHero.get());
            GameContext.profile.dummyUserData.maxDamageTeam.set(newScore);
            oldScore = GameContext.profile.dummyUserData.maxDamageTeam2.get();
            newScore = Math.max(oldScore, -cookie.totalHealthChangedOfOpponentHero.get());
            GameContext.profile.dummyUserData.maxDamageTeam2.set(newScore);
            oldScore = GameContext.profile.dummyUserData.maxDamageTeam3.get();
            newScore = Math.max(oldScore, -cookie.totalHealthChangedOfOpponentHero.get());
            GameContext.profile.dummyUserData.maxDamageTeam3.set(newScore);
        }
        // The profile is saved and the server updated once, after all three records of the chosen
        // mode are set.
        GameContext.profileSaver.save();
        ServerRequests.dummyUpdateBattleLog();
    }

    @Override
    public boolean back() {
        // Back always leaves for the boss leaderboard, whatever scene came before, and reports the
        // press as handled.
        GameContext.sceneManager.gotoScene(new BossLeaderBoardScene());
        return true;
    }

    @Override
    protected void createLose() {
        super.createLose();
        // Clears what the parent's lose layout may have put there, so the table holds only the
        // damage label.
        receiveTable.clear();
        Label damageLbl = GameContext.ui.createLabel(TextFormat.append(
                "Total damage dealt: ",
                Long.valueOf(-cookie.totalHealthChangedOfOpponentHero.get())
        ));
        // On a loss the label expands and sits at the bottom; on a win it is centred horizontally
        // instead.
        receiveTable.add(damageLbl).expand().bottom();

    }

    @Override
    protected void createWin() {
        super.createWin();

        receiveTable.clear();

        Label damageLbl = GameContext.ui.createLabel(TextFormat.append(
                "Total damage dealt: ",
                Long.valueOf(-cookie.totalHealthChangedOfOpponentHero.get())
        ));
        receiveTable.add(damageLbl).expandX().center();

    }

    @Override
    protected void processLevel() {
        // Does not call the parent's processLevel; finishing this level only records the max
        // damage.
        updateMaxDamage();
    }
}
