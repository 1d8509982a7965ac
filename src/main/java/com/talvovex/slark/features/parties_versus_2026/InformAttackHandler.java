/*
 * Handles the server's reply to the attack notice. On an HTTP 200 reply with errorcode 0, it
 * stores change_id and collects defender hero ids, equipment lists and skill levels from the
 * attacked house. It then spends one attack chance and hands the team data to SaveBattleTeams on
 * the background executor. Last, it either updates the profile and enters the battle, or, when the
 * house has no heroes, closes the scene and pushes a won result. Every other outcome, including an
 * exception while processing, only shows a toast.
 */
package com.talvovex.slark.features.parties_versus_2026;

import com.badlogic.gdx.net.HttpStatus;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.PvHouseHttp;
import com.talvovex.slark.http.model.PvHousesToAttackHttp;
import com.talvovex.slark.http.model.PvInfomAttackHttp;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

class InformAttackHandler extends ResponseCallback {
    final AttackHousesScene scene;
    final PvHousesToAttackHttp.PvHouseToAttackHttp attackedHouse;

    InformAttackHandler(
            AttackHousesScene scene,
            CodeExecutor httpHost,
            com.talvovex.slark.http.model.PvHousesToAttackHttp.PvHouseToAttackHttp attackedHouse) {
        super(httpHost);
        this.scene = scene;
        this.attackedHouse = attackedHouse;
    }

    @Override
    protected void run() {
        if (requestSuccess && responseCode == HttpStatus.SC_OK) {
            try {
                PvInfomAttackHttp data = ServerRequests.fromJson(
                        PvInfomAttackHttp.class, response);

                // A non-zero errorcode shows an error message.
                if (data.errorcode == 0) {
                    Log2.info(TextFormat.append("change_id: ", data.change_id));
                    Log2.info(TextFormat.append("response: ", response));

                    // The change id is kept in game state and is also stored as battle_id by
                    // SaveBattleTeams.
                    GameContext.gameState.pvChangeId2026 = data.change_id;

                    // Prepare data to store in profile
                    PvHouseHttp.PvHeroDetailsHttp[] details = attackedHouse.details.heroes;
                    ArrayList<String> archerLids = new ArrayList<String>();
                    ArrayList<ArrayList<String>> archerItems = new ArrayList<ArrayList<String>>();
                    final UpgradeData savedDetails = new UpgradeData();
                    if (details != null) {
                        for (int i = 0; i < details.length; i++) {
                            if (details[i] != null) {
                                // A null id or the string "null" marks an empty slot, which adds
                                // nothing to any list.
                                if (details[i].hero == null
                                        || details[i].hero.equals("null")) {
                                    // No hero
                                } else {
                                    // An unknown hero id, fewer than four skills or fewer than
                                    // four skill levels throws here. The catch below turns that
                                    // into the parse-error toast, before any chance is spent.
                                    DynamicIndex.Hero h = GameContext.dynamicIndex
                                            .getHero(details[i].hero);
                                    DynamicIndex.Skill[] skills = h.details().skills;
                                    archerLids.add(h.lid);
                                    // The hero's own upgrade level is taken from skill_level[0],
                                    // the same value as its first skill.
                                    savedDetails.putUpgrade(h.lid,
                                            details[i].skill_level[0]);
                                    savedDetails.putUpgrade(skills[0].lid,
                                            details[i].skill_level[0]);
                                    savedDetails.putUpgrade(skills[1].lid,
                                            details[i].skill_level[1]);
                                    savedDetails.putUpgrade(skills[2].lid,
                                            details[i].skill_level[2]);
                                    savedDetails.putUpgrade(skills[3].lid,
                                            details[i].skill_level[3]);
                                    // Only non-null equipment entries are kept, so list lengths
                                    // can differ from the server arrays.
                                    ArrayList<String> items = new ArrayList<String>();
                                    String[] equipments = details[i].equipments;
                                    if (equipments != null) {
                                        for (String s : equipments) {
                                            if (s != null) {
                                                items.add(s);
                                            }
                                        }
                                    }
                                    archerItems.add(items);
                                }
                            }
                        }
                    }

                    // The hash is checked before the chance is decremented and rewritten after.
                    // The chance is spent only if one remains, and then the profile save count
                    // rises by 100 and the profile is saved.
                    scene.houseUserData.checkHashAttackChances();
                    if (scene.houseUserData.attackChances.get() > 0) {
                        scene.houseUserData.attackChances.decrease(1);
                        scene.houseUserData.makeHashAttackChances();
                        GameContext.profile.increaseSaveCount(100);
                        GameContext.profileSaver.save();
                    }

                    // Runs on the background executor, so gameState's team fields may be written
                    // while the steps below continue.
                    GameContext.backgroundExecutor
                            .execute(new SaveBattleTeams(this, archerLids,
                                    archerItems, data));

                    // With at least one defender hero, GotoBattleScene is handed to
                    // updateProfileNow to start the battle.
                    if (archerLids.size() > 0) {
                        ServerRequests
                                .updateProfileNow(
                                        true,
                                        new GotoBattleScene(this, archerLids,
                                                archerItems, savedDetails),
                                        null, true);
                    } else {
                        // No hero. An auto-win
                        UiUtils.showToast("Enemy has no heroes, you are win by default");
                        scene.closeScene();
                        // Battle cookie marked as won
                        BattleCookie cookie = new BattleCookie(Side.Left, null);
                        cookie.win = true;
                        GameContext.sceneManager
                                .pushScene(new com.talvovex.slark.features.parties_versus_2026.BattleResultScene(
                                        scene.party, attackedHouse, cookie));
                    }
                } else {
                    UiUtils.showToast(GameContext.t.error_processing_server);
                }
            } catch (Exception e) {
                Log2.error("Error parsing result", e);
                UiUtils.showToast("error parsing result from server.");
            }
        } else {
            // Covers a failed request or any status other than 200.
            UiUtils.showToast(GameContext.t.error_processing_server);
        }
    }
}
