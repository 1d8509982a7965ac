package com.talvovex.slark.common;

/**
 * Another name the code runs TutorialTriggers' start-up reminders under.
 */
public class StartupNavigator extends TutorialTriggers {
}
