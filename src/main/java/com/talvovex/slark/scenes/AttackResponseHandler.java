/*
 * Handles the server reply to a PvP attack on one chosen house. On a successful 200 reply with
 * errorcode 0 it records the change id, builds the defender's hero lids and their hero and skill
 * levels from the house details, and spends one attack chance if any remain, saving the profile.
 * It then passes the hero list and parsed result to a SaveTeamsTask on the background executor.
 * With at least one defender hero it refreshes the profile with a GotoBattleTask that opens the
 * battle; with none it pushes a won result scene at once. Every failure path only shows a toast.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.net.HttpStatus;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.PvHouseHttp.PvHeroDetailsHttp;
import com.talvovex.slark.http.model.PvHousesToAttackHttp.PvHouseToAttackHttp;
import com.talvovex.slark.http.model.PvInfomAttackHttp;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

// This handler is passed when the user start the pvp.
// It controls the flow upon the server response.
class AttackResponseHandler extends ResponseCallback {

    /**
     * The scene that started the attack; its userData is changed here, and its region and
     * attackerTeam are read by the follow-up tasks.
     */
    final PvArenaScene arena;
    /**
     * The defender as listed in the arena; its details.heroes build the enemy team, and it is
     * passed on to the battle or result scene.
     */
    final PvHouseToAttackHttp house;

    /**
     * owner is handed unchanged to the ResponseCallback superclass; the arena passes its own
     * httpOwner here.
     */
    AttackResponseHandler(PvArenaScene arena, CodeExecutor owner, PvHouseToAttackHttp house) {
        super(owner);
        this.arena = arena;
        this.house = house;
    }

    @Override
    protected void run() {
        // Both a completed request and a 200 status are required; anything else goes to the
        // generic error toast at the bottom.
        if (this.requestSuccess && this.responseCode == HttpStatus.SC_OK) {
            try {
                PvInfomAttackHttp result = ServerRequests.fromJson(PvInfomAttackHttp.class, this.response);
                // A non-zero errorcode shows an error message.
                if (result.errorcode == 0) {
                    Log2.info(TextFormat.append("change_id: ", result.change_id));
                    Log2.info(TextFormat.append("response: ", response));

                    // Kept globally as pvChangeId; SaveTeamsTask separately copies the same value
                    // from result into battle_id.
                    GameContext.gameConfig.pvChangeId = result.change_id;

                    PvHeroDetailsHttp[] heroDetails = house.details.heroes;
                    // Collects defender hero lids in house order, skipping null entries and ids
                    // that are null or the literal text "null"; its size later chooses between a
                    // battle and a win by default.
                    ArrayList<String> configuredheroDetails = new ArrayList<String>();

                    UpgradeData enemyUpgradeData = new UpgradeData();
                    if (heroDetails != null) {
                        for (int i = 0; i < heroDetails.length; i++) {
                            if (heroDetails[i] != null) {
                                String id = heroDetails[i].hero;
                                if (id != null && !id.equals("null")) {
                                    DynamicIndex.Hero inventoryHero = GameContext.dynamicIndex.getHero(heroDetails[i].hero);
                                    DynamicIndex.Skill[] skills = inventoryHero.details().skills;

                                    configuredheroDetails.add(inventoryHero.lid);

                                    // The hero's own level is keyed by its lid and reuses
                                    // skill_level[0], the same value given to the first skill.
                                    // Each listed hero needs at least four skills and four skill
                                    // levels; shorter arrays throw, and the catch below turns that
                                    // into the parse-error toast.
                                    enemyUpgradeData.putUpgrade(inventoryHero.lid, heroDetails[i].skill_level[0]); // Hero

                                    enemyUpgradeData.putUpgrade(skills[0].lid, heroDetails[i].skill_level[0]);
                                    enemyUpgradeData.putUpgrade(skills[1].lid, heroDetails[i].skill_level[1]);
                                    enemyUpgradeData.putUpgrade(skills[2].lid, heroDetails[i].skill_level[2]);
                                    enemyUpgradeData.putUpgrade(skills[3].lid, heroDetails[i].skill_level[3]);
                                }
                            }
                        }
                    }

                    // The check runs before the count is read, and makeHashAttackChances follows
                    // the decrement, the same pairing PvArenaScene uses when chances are renewed
                    // or bought.
                    arena.userData.checkHashAttackChances();

                    // A chance is spent only when one remains, for example 3 becomes 2 and the
                    // save count rises by 100 before saving; at zero the attack still goes ahead
                    // with nothing saved.
                    if (arena.userData.attackChances.get() > 0) {
                        arena.userData.attackChances.decrease(1);
                        arena.userData.makeHashAttackChances();
                        GameContext.profile.increaseSaveCount(100);
                        GameContext.profileSaver.save();
                    }

                    // Runs on the background executor, so the team data it writes to gameConfig
                    // may land after the battle flow below has started.
                    GameContext.backgroundExecutor.execute(new SaveTeamsTask(this, configuredheroDetails, result));

                    // Connect ingame
                    if (configuredheroDetails.size() > 0) {
                        // GotoBattleTask is passed as the callback of the profile update and opens
                        // the battle scene from this handler's arena and house.
                        ServerRequests.updateProfileNow(true, new GotoBattleTask(this, configuredheroDetails, enemyUpgradeData), null, true);
                    } else {
                        // With no usable defender heroes no battle is played: the arena closes and
                        // a result scene opens with a left-side cookie already marked as won.
                        UiUtils.showToast("Enemy has no heroes, you are win by default");
                        arena.closeScene();
                        BattleCookie cookie = new BattleCookie(Side.Left, null);
                        cookie.win = true;
                        GameContext.sceneManager.pushScene(new PvBattleCompletedScene(arena.region, house, cookie));
                    }
                } else {
                    UiUtils.showToast(GameContext.t.error_processing_server);
                }
            } catch (Exception e) {
                // Any exception in the success branch, not only a JSON parse failure, is logged
                // and reported with this toast.
                Log2.error("Error parsing result", e);
                UiUtils.showToast("error parsing result from server.");
            }
        } else {
            UiUtils.showToast(GameContext.t.error_processing_server);
        }
    }
}
