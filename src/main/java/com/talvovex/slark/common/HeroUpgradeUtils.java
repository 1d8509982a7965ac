package com.talvovex.slark.common;

/**
 * Another name the code reports a hero upgrade (AnalyticsEvents.upgradeHero) under.
 */
public class HeroUpgradeUtils extends AnalyticsEvents {
}
