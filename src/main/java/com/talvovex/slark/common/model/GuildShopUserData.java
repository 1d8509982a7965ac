/*
 * Guild shop: the ad shop's lists plus cosmetics, which generateEncryptedArray leaves unhashed.
 */
package com.talvovex.slark.common.model;

import java.util.ArrayList;

public class GuildShopUserData extends AdShopUserData {
    public ArrayList<String> currentCosmetics = new ArrayList<>();
}
