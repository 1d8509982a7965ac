/*
 * Builds the shop catalogue from parsed ShopText as groups of items. Each item has a Reward, an
 * optional cash amount, an optional Price, display text, a multiplier and an ads flag. The
 * constructor first builds every ShopGroup in source order, then walks all groups to index their
 * items by Lid in ShopItemsMap. Lookups by Lid and iteration by group therefore reach the same
 * ShopItem objects. Price stores its gold and gem values with hashes and checks them on each read,
 * as Reward does.
 */
package com.talvovex.slark.features.cardgame.data;

import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.slark.features.cardgame.data.models.ShopText;
import com.talvovex.slark.utils.AntiCheatUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class Shop {
    public static class Price {
        final private EncryptedInteger EncryptedGold;
        final private EncryptedInteger EncryptedGem;

        private transient String GoldHash;
        private transient String GemHash;

        /**
         * Each hash is taken right after its value is wrapped, and GetGem and GetGold check
         * against these hashes.
         */
        public Price(ShopText.PriceText data) {
            EncryptedGold = new EncryptedInteger(data.gold);
            GoldHash = AntiCheatUtils.hashEncryptedInt(EncryptedGold);
            EncryptedGem = new EncryptedInteger(data.gem);
            GemHash = AntiCheatUtils.hashEncryptedInt(EncryptedGem);
        }

        public int GetGem() {
            AntiCheatUtils.checkEncryptedInt(EncryptedGem, GemHash);
            return EncryptedGem.get();
        }

        public int GetGold() {
            AntiCheatUtils.checkEncryptedInt(EncryptedGold, GoldHash);
            return EncryptedGold.get();
        }
    }

    public static class ShopItem {
        public final String Lid;
        public final Reward Reward;
        public final EncryptedFloat Cash;
        public final String Name;
        public final String Desc;
        public final EncryptedInteger Multiply;
        public final Price Price;
        public final boolean IsRewardAds;

        public ShopItem(ShopText.ShopItemText data) {
            Lid = data.package_lid;
            Reward = new Reward(data.reward);
            // Cash and price are optional: a null in the text leaves the field null, so callers
            // must test these fields before reading them.
            Cash = data.cash != null ? new EncryptedFloat(data.cash) : null;
            Name = data.name;
            Desc = data.desc;
            Multiply = new EncryptedInteger(data.multiply);
            Price = data.price != null ? new Price(data.price) : null;
            IsRewardAds = data.is_reward_ads;
        }
    }

    public static class ShopGroup {
        public String Title;
        public int NumCol;
        public ArrayList<ShopItem> ShopItems;

        public ShopGroup(ShopText.ShopGroupText data) {
            Title = data.title;
            NumCol = data.num_col;
            ShopItems = new ArrayList<>();
            // data.shop_items must be present. An empty array gives a group with no items.
            for (ShopText.ShopItemText it : data.shop_items) {
                ShopItems.add(new ShopItem(it));
            }
        }
    }

    public final ArrayList<ShopGroup> Groups;
    public final HashMap<String, ShopItem> ShopItemsMap;

    public Shop(ShopText data) {
        Groups = new ArrayList<>();
        // data.groups must be present, and group order follows the source array.
        for (int i = 0; i < data.groups.length; i++) {
            Groups.add(new ShopGroup(data.groups[i]));
        }
        ShopItemsMap = new HashMap<>();
        for (ShopGroup it : Groups) {
            for (ShopItem item : it.ShopItems) {
                // If two items share a Lid, the later one (in group, then item order) replaces the
                // earlier one in the map, though both stay in their groups.
                ShopItemsMap.put(item.Lid, item);
            }
        }
    }
}
