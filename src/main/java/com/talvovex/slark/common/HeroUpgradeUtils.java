package com.talvovex.slark.common;

import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.utils.GameDataUtils;

/**
 * A hero's upgrade as home reports it: the skills that upgrade with the hero follow its level,
 * and the upgrade is reported (AnalyticsEvents.upgradeHero).
 */
public class HeroUpgradeUtils extends AnalyticsEvents {

	public static void upgradeHero(String heroLid, int levelIndex) {
		for (DynamicIndex.Skill skill : GameContext.dynamicIndex.getHero(heroLid).details().skills) {
			if (GameDataUtils.isSkillUpgradeWithHero(skill.lid)) {
				GameContext.profile.upgradeData.upgradeToLevelIndex(skill.lid, levelIndex);
			}
		}
		AnalyticsEvents.upgradeHero(heroLid, levelIndex);
	}
}
