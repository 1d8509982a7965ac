package com.talvovex.slark.common;

/**
 * Another name the code gives the saved player profile, with the profile's Language.
 */
public class Profile extends com.talvovex.slark.common.model.Profile implements Localization {
}
