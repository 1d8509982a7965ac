/*
 * Builds the level details for one endless team VS fight from the base level text plus both teams.
 * The player's team and upgrades come from the current profile. The enemy team comes from the
 * given level data and gets a fresh upgrade set in which every enemy hero and each of its skills
 * is put at that level's team level.
 */
package com.talvovex.slark.features.endless_team_vs.data;

import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.model.LevelInGameDetailsText;
import com.talvovex.slark.features.endless_team_vs.data.model.EndlessTeamVSUserData;
import com.talvovex.slark.ingame.model.UpgradeData;

import java.util.ArrayList;

/**
 * Level details holding both teams; the enemy heroes and skills are upgraded to the team level.
 */
public class EndlessTeamVsLevelData extends DynamicIndex.DetailsBase {

    private final ArrayList<EndlessTeamVSUserData.TeamMember> playerTeam;
    private final UpgradeData playerUpgrades;
    private final ArrayList<EndlessTeamVSUserData.TeamMember> enemyTeam;
    private final UpgradeData enemyUpgrades;

    public ArrayList<EndlessTeamVSUserData.TeamMember> getEnemyTeam() {
        return enemyTeam;
    }

    public UpgradeData getEnemyUpgradeData() {
        return enemyUpgrades;
    }

    public ArrayList<EndlessTeamVSUserData.TeamMember> getPlayerTeam() {
        return playerTeam;
    }

    public UpgradeData getPlayerUpgradeData() {
        return playerUpgrades;
    }

    public EndlessTeamVsLevelData(LevelInGameDetailsText details,
                                  EndlessTeamVSUserData.EndlessTeamVSLevelData levelData) {

        super(details);

        Profile profile = GameContext.profile;

        // These are the profile's own objects, not copies, and the getters hand out the same
        // references, so changes made through them reach the profile.
        playerTeam = profile.endlessTeamVsUserData.MyTeam;
        playerUpgrades = profile.upgradeData;

        enemyTeam = levelData.EnemyTeam;
        enemyUpgrades = new UpgradeData();

        for (int i = 0; i < enemyTeam.size(); i++) {
            EndlessTeamVSUserData.TeamMember member = enemyTeam.get(i);
            DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(member.Hero);
            // With a team level of 7 and three enemies with four skills each, putUpgrade is called
            // fifteen times, all with 7.
            enemyUpgrades.putUpgrade(hero.lid, levelData.TeamLevel.get());
            DynamicIndex.Hero2 heroDetails = hero.details();
            for (int j = 0; j < heroDetails.skills.length; j++) {
                DynamicIndex.Skill skill = heroDetails.skills[j];
                enemyUpgrades.putUpgrade(skill.lid, levelData.TeamLevel.get());
            }
        }
    }

}
