/*
 * Runs on the executor passed in by OpponentSelectScene once the attack announcement returns. It
 * reads the opponent's heroes from the chosen house rather than from the reply, and turns each
 * hero into an id plus upgrade levels. The ids then go to SaveTeamTask on the background executor.
 * The ids and levels go to GotoBattleTask after a profile update; with no heroes, a result scene
 * is pushed directly.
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
import com.talvovex.slark.http.model.PvHouseHttp;
import com.talvovex.slark.http.model.PvHousesToAttackHttp;
import com.talvovex.slark.http.model.PvInfomAttackHttp;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

/**
 * Handles the server reply to an attack announcement. On errorcode 0 it builds the opponent's
 * team, spends one attack chance and saves. It then either starts the battle or grants a win when
 * no usable heroes remain. A nonzero errorcode shows an error message.
 */
class AttackRequestCallback extends ResponseCallback {

  /**
   * The owning scene; this class reads its userData and adRegion, and SaveTeamTask reads its
   * myTeam through this field.
   */
  final OpponentSelectScene screen;
  final PvHousesToAttackHttp.PvHouseToAttackHttp house;

  AttackRequestCallback(OpponentSelectScene screen, CodeExecutor executor,
      PvHousesToAttackHttp.PvHouseToAttackHttp h) {
    super(executor);
    this.screen = screen;
    this.house = h;
  }

  @Override
  protected void run() {
      // A transport failure and any non-200 status both show the generic server error toast.
      if (requestSuccess && responseCode == HttpStatus.SC_OK) {
          try {
              PvInfomAttackHttp h = ServerRequests.fromJson(
                      PvInfomAttackHttp.class, response);
              if (h.errorcode == 0) {
                  Log2.info(TextFormat.append("change_id: ", h.change_id));
                  Log2.info(TextFormat.append("response: ", response));

                  // The same change_id is also copied to battle_id by SaveTeamTask.
                  GameContext.GameState.pvChangeId2024 = h.change_id;

                  PvHouseHttp.PvHeroDetailsHttp[] heroes = house.details.heroes;

                  ArrayList heroIds = new ArrayList();
                  UpgradeData data = new UpgradeData();
                  if(heroes != null)
                  {
	                  for (int i=0; i<heroes.length; i++) {
	                      PvHouseHttp.PvHeroDetailsHttp hero = heroes[i];
	                      if (hero == null) {
	                          continue;
	                      }
	                      // Check hero is null
	                      if(hero.hero == null || hero.hero.equals("null")) {
	                          continue;
	                      }
	
	                      DynamicIndex.Hero heroData = GameContext.dynamicIndex.getHero(heroes[i].hero);
	                      DynamicIndex.Skill[] skills =  heroData.details().skills;
	
	                      heroIds.add(heroData.lid);
	                      // The hero's own upgrade entry reuses skill_level[0], the first skill's
	                      // level, so each hero needs at least four skills and four levels. For
	                      // levels [3,1,2,5], the hero and skill 0 get 3 and skills 1 to 3 get 1,
	                      // 2 and 5.
	                      data.putUpgrade(heroData.lid, heroes[i].skill_level[0]);
	                      data.putUpgrade(skills[0].lid, heroes[i].skill_level[0]);
	                      data.putUpgrade(skills[1].lid, heroes[i].skill_level[1]);
	                      data.putUpgrade(skills[2].lid, heroes[i].skill_level[2]);
	                      data.putUpgrade(skills[3].lid, heroes[i].skill_level[3]);
	                  }
                  }
                  
                  // The chance count is checked before it is read and re-hashed right after it
                  // changes, the same pairing OpponentSelectScene uses.
                  screen.userData.checkHashAttackChances();

                  // With no chances left nothing is spent or saved, yet the battle still goes
                  // ahead below.
                  if (screen.userData.attackChances.get() > 0) {
                      screen.userData.attackChances.decrease(1);
                      screen.userData.makeHashAttackChances();

                      GameContext.profile.increaseSaveCount(100);
                      GameContext.profileSaver.save();
                  }

                  // Team recording runs in the background while the branch below continues, so its
                  // writes to GameState are not ordered against the battle start.
                  GameContext.backgroundExecutor.execute(new SaveTeamTask(this, heroIds, h));

                  // heroIds is empty when the heroes array is null or every entry was null or
                  // "null".
                  if (heroIds.size() > 0) {
					  ServerRequests.updateProfileNow(true, new GotoBattleTask(this, heroIds, data), null, true);
                  } else {
                      UiUtils.showToast("Enemy has no heroes, you are win by default");

                      screen.closeScene();
                      // A left-side cookie marked won is handed to the result scene in place of a
                      // fought battle's outcome.
                      BattleCookie cookie = new BattleCookie(Side.Left, null);
                      cookie.win = true;

                      GameContext.sceneManager.pushScene(new PvHouseResultScene(
                              screen.adRegion, house, cookie));
                  }
              } else {
                  UiUtils.showToast(GameContext.t.error_processing_server);
              }

          } catch (Exception e) {
              Log2.error("Error parsing result", e);
              UiUtils.showToast("error parsing result from server.");
          }
      } else {
          UiUtils.showToast(GameContext.t.error_processing_server);
      }
  }

}
