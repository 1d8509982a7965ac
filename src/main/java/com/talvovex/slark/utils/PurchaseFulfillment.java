/*
 * Turns a confirmed purchase into changes on the shared GameContext.profile: each public method
 * takes a catalog entry or item lid from GameContext.dynamicIndex, usually with a payment order
 * id, grants what it contains (heroes, units, equipment, currency, keys, cosmetics, gacha opens or
 * subscriptions) and, where the caller needs them, returns the granted catalog entries. Most paid
 * paths then run the same tail in the same order: add the order id to normalPaymentOrdersId, call
 * storePurchasedData, save locally through profileSaver, push with ServerRequests.updateProfile,
 * and send paidLogWithNormal unless DEV_FREE_BUYING is set. Some paths skip the server push, and
 * cosmeticInGameCurrency pays with in-game currency instead of an order.
 */
package com.talvovex.slark.utils;

import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.CosmeticUserData;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.DynamicIndex.BossParty.BossPartyKeysPack;
import com.talvovex.slark.dynamic.DynamicIndex.BossParty.BossPartyQuickPassPack;
import com.talvovex.slark.dynamic.DynamicIndex.BuyerDiscount.BuyerDiscountItem;
import com.talvovex.slark.dynamic.DynamicIndex.CashShop.CashPackage;
import com.talvovex.slark.dynamic.DynamicIndex.CommonEntry;
import com.talvovex.slark.dynamic.DynamicIndex.CosmeticShop.CosmeticShopItem;
import com.talvovex.slark.dynamic.DynamicIndex.DiscountItemSource.DiscountItem;
import com.talvovex.slark.dynamic.DynamicIndex.GuildConfig.GuildBossKeysPack;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.IapAds.IapAdsPack;
import com.talvovex.slark.dynamic.DynamicIndex.RewardGacha;
import com.talvovex.slark.dynamic.DynamicIndex.Shop.ShopCombo;
import com.talvovex.slark.dynamic.DynamicIndex.SpecialOfferShop.SpecialOffer;
import com.talvovex.slark.features.cardgame.data.Shop.ShopItem;
import com.talvovex.slark.features.cardgame.utils.CardGameProfileUtils;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.SpecialEventRamadanScene;

import java.util.ArrayList;

/**
 * Applies purchased in-app items to the player's profile and reports the payments.
 */
public class PurchaseFulfillment {
    /**
     * Grants every hero, unit and equipment lid of the combo and returns their catalog entries in
     * that order: heroes first, then units, then equipment. Heroes and equipment are also logged
     * with the "IAP" tag; units only get addUnitPreferA. Empty arrays add nothing, so a combo with
     * two heroes and one equipment yields a three-entry list.
     */
    private static ArrayList<CommonEntry> collectShopComboItems(ShopCombo combo) {
        DynamicIndex dyndata = GameContext.dynamicIndex;
        ArrayList<CommonEntry> res = new ArrayList<>();
        {
            for (int i = 0, size = combo.heroes.length; i < size; i++) {
                String lid = combo.heroes[i];
                HeroUtils.addHeroPreferA(lid);
                HeroUtils.addLogHero(lid, "IAP");
                res.add(dyndata.getHero(lid));
            }
            for (int i = 0, size = combo.units.length; i < size; i++) {
                String lid = combo.units[i];
                HeroUtils.addUnitPreferA(lid);
                res.add(dyndata.getUnit(lid));
            }
            for (int i = 0, size = combo.equipments.length; i < size; i++) {
                String lid = combo.equipments[i];
                HeroUtils.addEquipmentPreferA(lid);
                HeroUtils.addLogItem(lid, "IAP");
                res.add(dyndata.getEquipment(lid));
            }
        }
        return res;
    }
    /**
     * Adds paid, unused opens to the gacha user data found by the id GameDataUtils builds from the
     * gacha's range and pack; for example, opens of 3 raises paidUnusedOpens by 3 on whatever
     * count that range/pack already had.
     */
    private static void applyGachaOpens(RewardGacha gacha) {
        Profile profile = GameContext.profile;
        profile.getGachaRangePackUserData(GameDataUtils.getGachaRangePackId(gacha.range, gacha.pack)).paidUnusedOpens
                .increase(gacha.opens.get());
    }
    /**
     * Fulfils a shop combo: grants its items through collectShopComboItems, marks the combo lid as
     * bought, records the order, saves and pushes the profile, then fires the starter-package
     * analytics event and returns the granted entries for display.
     */
    public static final ArrayList<CommonEntry> shopCombo(ShopCombo combo, String orderId) {
        ArrayList<CommonEntry> res = collectShopComboItems(combo);
        GameContext.profile.boughtShopCombos.add(combo.lid);
        GameContext.profile.normalPaymentOrdersId.add(orderId);
        GameContext.profile.storePurchasedData();
        GameContext.profileSaver.save();
        // push profile to server
        ServerRequests.updateProfile();
        // The paid log is sent only when both conditions hold: runSpecific.buyShopComboByCash is
        // true and DEV_FREE_BUYING is false. It reports the combo's price gold and gems, not the
        // granted contents.
        if (GameContext.runSpecific.buyShopComboByCash) {
            if (!C.DEV_FREE_BUYING) ServerRequests.paidLogWithNormal(orderId, combo.lid, combo.price.gold.get(), combo.price.gems.get());
        }
        AnalyticsEvents.shopStarterPackageOk(combo.lid);
        return res;
    }
    /**
     * Grants the ads-pack reward content and any gacha opens, then adds the content's gold and
     * gems to the bought totals. The paid log reports those content amounts. The returned list
     * holds only the reward items from getAvailableRewardItems; gacha opens are not in it.
     */
    public static ArrayList<CommonEntry> iapAdsPack(IapAdsPack pack, String orderId) {
        ArrayList<CommonEntry> res = HeroUtils.getAvailableRewardItems(pack.content);
        HeroUtils.addAvailableRewardToProfile(pack.content, "IAP");
        RewardGacha[] contentsGacha = pack.contentsGacha;
        // contentsGacha may be null or empty; in both cases the loop is skipped and only the plain
        // reward content is granted.
        if (contentsGacha != null && contentsGacha.length > 0) {
            for (int i = 0; i < contentsGacha.length; i++) {
                applyGachaOpens(pack.contentsGacha[i]);
            }
        }
        Profile profile = GameContext.profile;
        profile.boughtGold += pack.content.gold.get();
        profile.boughtGems += pack.content.gems.get();
        profile.normalPaymentOrdersId.add(orderId);
        profile.storePurchasedData();
        GameContext.profileSaver.save();
        ServerRequests.updateProfile();
        if (!C.DEV_FREE_BUYING) ServerRequests.paidLogWithNormal(orderId, pack.lid, pack.content.gold.get(), pack.content.gems.get());
        AnalyticsEvents.paidIapAds(pack.lid);
        return res;
    }
    /**
     * Credits a cash package: checkHash runs first, so its check comes before any balance changes.
     * Gold, gems and stella are deposited and added to the bought totals. Stella is logged only
     * when positive. Returns nothing, because the result is a balance change and not a list of
     * items.
     */
    public static final void cashPackage(CashPackage cash, String orderId) {
        cash.checkHash();
        // Gold and gems are the first two deposit arguments and stella is the last; the slots
        // between them are passed as zero.
        CurrencyUtils.deposit(cash.value.gold.get(), cash.value.gems.get(), 0, 0, 0, 0, 0, cash.value.stella.get());
        Profile profile = GameContext.profile;
        profile.boughtGold += cash.value.gold.get();
        profile.boughtGems += cash.value.gems.get();
        profile.boughtStella += cash.value.stella.get();
        if (cash.value.stella.get() > 0) {
            HeroUtils.addLogStella(cash.lid, cash.value.stella.get());
        }
        profile.normalPaymentOrdersId.add(orderId);
        profile.storePurchasedData();
        GameContext.profileSaver.save();
        // push profile to server
        ServerRequests.updateProfile();
        if (!C.DEV_FREE_BUYING) ServerRequests.paidLogWithNormal(orderId, cash.lid, cash.value.gold.get(), cash.value.gems.get());
    }
    /**
     * Grants a special offer's content and its optional gacha, marks the offer lid as bought,
     * records the order and pushes the profile. The paid log carries zero gold and gems.
     * paidSpecialOffer is then reported to the server separately from the generic paid log.
     */
    public static ArrayList<CommonEntry> specialOffer(SpecialOffer offer, String orderId) {
        ArrayList<CommonEntry> res = HeroUtils.getAvailableRewardItems(offer.content);
        HeroUtils.addAvailableRewardToProfile(offer.content, "IAP");
        if (offer.contentGacha != null) {
            applyGachaOpens(offer.contentGacha);
        }
        GameContext.profile.boughtSpecialOffers.add(offer.lid);
        GameContext.profile.normalPaymentOrdersId.add(orderId);
        GameContext.profile.storePurchasedData();
        GameContext.profileSaver.save();
        // push profile to server
        ServerRequests.updateProfile();
        if (!C.DEV_FREE_BUYING) ServerRequests.paidLogWithNormal(orderId, offer.lid, 0, 0);
        ServerRequests.paidSpecialOffer(offer.lid);
        AnalyticsEvents.paidSpecialOffer(offer.lid);
        return res;
    }
    /**
     * Adds a cosmetic bought with real money. A cosmetic the player lacks gets a new
     * CosmeticUserData starting at the item's use_count; an owned one has that count added. For
     * example, owning 3 uses and buying a 5-use item gives 8. The profile is saved locally but,
     * unlike most paths here, not pushed with updateProfile.
     */
    public static void cosmeticCash(CosmeticShopItem cosmetic, String orderId) {
        Profile profile = GameContext.profile;
        CosmeticUserData cd = profile.getCosmeticUserData(cosmetic.cosmetic);
        if (cd == null)
        {
            cd = new CosmeticUserData(cosmetic.cosmetic);
            cd.use_count.set(cosmetic.use_count.get());
            profile.cosmetics.add(cd);
        }
        else
        {
            cd.use_count.increase(cosmetic.use_count.get());
        }
        profile.normalPaymentOrdersId.add(orderId);
        profile.storePurchasedData();
        GameContext.profileSaver.save();
        if (!C.DEV_FREE_BUYING) ServerRequests.paidLogWithNormal(orderId, cosmetic.lid, 0, 0);
        AnalyticsEvents.paidCosmetic(cosmetic.lid);
    }
    /**
     * Same cosmetic grant as cosmeticCash, but paid from in-game currency. The grant happens only
     * when consumeOrShowCashShop(price) returns true; on false nothing changes and false is
     * returned. No order id is recorded and the profile is not saved here, so saving is left to
     * the caller.
     */
    public static boolean cosmeticInGameCurrency(CosmeticShopItem cosmetic) {
        if (CurrencyUtils.consumeOrShowCashShop(cosmetic.price)) {
            Profile profile = GameContext.profile;
            CosmeticUserData cd = profile.getCosmeticUserData(cosmetic.cosmetic);
            if (cd == null)
            {
                cd = new CosmeticUserData(cosmetic.cosmetic);
                cd.use_count.set(cosmetic.use_count.get());
                profile.cosmetics.add(cd);
            }
            else
            {
                cd.use_count.increase(cosmetic.use_count.get());
            }
            return true;
        } else {
            return false;
        }
    }
    /**
     * Fulfils the Ramadan event pack: returns at once, recording nothing, when
     * specialEventHeroPack is absent. Otherwise it sets the check-in count to its maximum and
     * grants one hero, payHero when set and heroes[0] otherwise. It then grants every pack
     * equipment and runs the usual record, save, push and log tail.
     */
    public static final void specialEventRamadan(String orderId) {
        DiscountItem pack = GameContext.dynamicIndex.discount.specialEventHeroPack;
        if (pack == null) {
            return;
        }
        // The count is set straight to MaxCheckInCount, not increased, so buying fills the whole
        // check-in track no matter how far the player had got.
        GameContext.profile.ramadanCheckInCount.set(SpecialEventRamadanScene.MaxCheckInCount.get());
        // grant hero
        String heroLid = pack.payHero != null ? pack.payHero : pack.heroes[0];
        HeroUtils.addHeroPreferA(heroLid);
        HeroUtils.addLogHero(heroLid, "IAP");
        // grant equipments
        for (int i = 0, size = pack.equips.length; i < size; i++) {
            String eLid = pack.equips[i];
            HeroUtils.addEquipmentPreferA(eLid);
            HeroUtils.addLogItem(eLid, "IAP");
        }
        GameContext.profile.normalPaymentOrdersId.add(orderId);
        GameContext.profile.storePurchasedData();
        GameContext.profileSaver.save();
        // push profile to server
        ServerRequests.updateProfile();
        if (!C.DEV_FREE_BUYING) ServerRequests.paidLogWithNormal(orderId, pack.lid, 0, 0);
        AnalyticsEvents.paidRamadan();
    }
    /**
     * Convenience overload that passes silent = true to the three-argument version.
     */
    public static void purchaseCardgameIap(String orderId, String itemLid) {
        purchaseCardgameIap(orderId, itemLid, true);
    }
    /**
     * Looks the item up by lid in the card-game shop map and hands its Reward and Multiply value
     * to CardGameProfileUtils, which writes into profile.cardGameUserdata. The item is
     * dereferenced without a check, so the lid must exist in ShopItemsMap.
     */
    public static void purchaseCardgameIap(String orderId, String itemLid, boolean silent) {
        ShopItem item = GameContext.dynamicIndex.cardGame.Shop.ShopItemsMap.get(itemLid);
        CardGameProfileUtils.addRewardToProfile(GameContext.dynamicIndex.cardGame, GameContext.profile.cardGameUserdata, item.Reward, item.Multiply.get(), silent);
        GameContext.profile.normalPaymentOrdersId.add(orderId);
        GameContext.profile.storePurchasedData();
        GameContext.profileSaver.save();
        // push profile to server
        ServerRequests.updateProfile();
        if (!C.DEV_FREE_BUYING) ServerRequests.paidLogWithNormal(orderId, itemLid, 0, 0);
    }
    /**
     * Convenience overload that passes silent = true to the three-argument version.
     */
    public static void purchaseCardgameWcIap(String orderId, String itemLid) {
        purchaseCardgameWcIap(orderId, itemLid, true);
    }
    /**
     * Mirrors purchaseCardgameIap but reads the cardGameWc catalog and writes to
     * cardGameWCUserdata, so the two card-game variants keep separate shops and separate player
     * data.
     */
    public static void purchaseCardgameWcIap(String orderId, String itemLid, boolean silent) {
        ShopItem item = GameContext.dynamicIndex.cardGameWc.Shop.ShopItemsMap.get(itemLid);
        CardGameProfileUtils.addRewardToProfile(GameContext.dynamicIndex.cardGameWc, GameContext.profile.cardGameWCUserdata, item.Reward, item.Multiply.get(), silent);
        GameContext.profile.normalPaymentOrdersId.add(orderId);
        GameContext.profile.storePurchasedData();
        GameContext.profileSaver.save();
        // push profile to server
        ServerRequests.updateProfile();
        if (!C.DEV_FREE_BUYING) ServerRequests.paidLogWithNormal(orderId, itemLid, 0, 0);
    }
    /**
     * Adds the pack's key count to the boss party keys, then rebuilds the key hash right after the
     * change. The same count is added to both the bought and the total-bought counters; a 10-key
     * pack raises all three by 10. Saved locally and logged, but not pushed with updateProfile.
     */
    public static void bossPartyKeys(BossPartyKeysPack pack, String orderId) {
        int count = pack.value.get();
        GameContext.profile.bossPartyKeys.increase(count);
        GameContext.profile.makeHashPBossKey();
        GameContext.profile.boughtBossPartyKeys += count;
        GameContext.profile.totalBoughtBossPartyKeys += count;
        HeroUtils.addLogPBossKeys(pack.lid, count);
        GameContext.profile.normalPaymentOrdersId.add(orderId);
        GameContext.profile.storePurchasedData();
        GameContext.profileSaver.save();
        if (!C.DEV_FREE_BUYING) ServerRequests.paidLogWithNormal(orderId, pack.lid, 0, 0);
    }
    /**
     * Same pattern as bossPartyKeys for quick-pass keys: increase, then makeHashPBossQPass, then
     * both bought counters. It fires an analytics event with the count instead of writing a
     * per-item log.
     */
    public static void bossPartyQuickPass(BossPartyQuickPassPack pack, String orderId) {
        int count = pack.value.get();
        GameContext.profile.bossPartyQuickPassKeys.increase(count);
        GameContext.profile.makeHashPBossQPass();
        GameContext.profile.boughtQuickPassKeys += count;
        GameContext.profile.totalBoughtQuickPassKeys += count;
        GameContext.profile.normalPaymentOrdersId.add(orderId);
        GameContext.profile.storePurchasedData();
        GameContext.profileSaver.save();
        if (!C.DEV_FREE_BUYING) ServerRequests.paidLogWithNormal(orderId, pack.lid, 0, 0);
        AnalyticsEvents.bossPartyBuyQuickPassSuccess(count);
    }
    /**
     * Guild boss key purchase: checkHash on the pack runs before the count is read. The key
     * balance is increased and re-hashed with makeHashGuildKey, and both guild key counters gain
     * the same count.
     */
    public static void guildBossKeys(GuildBossKeysPack pack, String orderId) {
        pack.checkHash();
        int count = pack.value.get();
        GameContext.profile.guildBossKey.increase(count);
        GameContext.profile.makeHashGuildKey();
        GameContext.profile.boughtGuildBossKeys += count;
        GameContext.profile.totalBoughtGuildBossKeys += count;
        GameContext.profile.normalPaymentOrdersId.add(orderId);
        GameContext.profile.storePurchasedData();
        GameContext.profileSaver.save();
        if (!C.DEV_FREE_BUYING) ServerRequests.paidLogWithNormal(orderId, pack.lid, 0, 0);
        AnalyticsEvents.guildBossBuyKeysSuccess(count);
    }
    /**
     * Grants each hero lid and also adds it to boughtHeroesInHeroesPackage. The paid log uses the
     * catalog's heroesPackage lid rather than any per-hero id, so every heroes-package order logs
     * under one product lid.
     */
    public static void heroesPackages(String[] heroes, String orderId) {
        for (int i = 0; i < heroes.length; i++) {
            GameContext.profile.boughtHeroesInHeroesPackage.add(heroes[i]);
            HeroUtils.addHeroPreferA(heroes[i]);
            HeroUtils.addLogHero(heroes[i], "IAP");
        }
        GameContext.profile.normalPaymentOrdersId.add(orderId);
        GameContext.profile.storePurchasedData();
        GameContext.profileSaver.save();
        if (!C.DEV_FREE_BUYING) {
            ServerRequests.paidLogWithNormal(orderId, GameContext.dynamicIndex.shop.heroesPackage.lid, 0, 0);
        }
        AnalyticsEvents.buyHeroesPackageSuccess();
    }
    /**
     * Grants the given Hero entries and returns the same objects. The pack is used only for
     * checkHash and as the lid in the paid log; its own hero list is not read, so the caller
     * decides which heroes are granted.
     */
    public static ArrayList<CommonEntry> heroesPackagesNew(Hero[] heroes, String orderId, DiscountItem pack) {
        pack.checkHash();
        ArrayList<CommonEntry> res = new ArrayList<>();
        for (int i = 0; i < heroes.length; i++) {
            HeroUtils.addHeroPreferA(heroes[i].lid);
            HeroUtils.addLogHero(heroes[i].lid, "IAP");
            res.add(heroes[i]);
        }
        GameContext.profile.normalPaymentOrdersId.add(orderId);
        GameContext.profile.storePurchasedData();
        GameContext.profileSaver.save();
        if (!C.DEV_FREE_BUYING) {
            ServerRequests.paidLogWithNormal(orderId, pack.lid, 0, 0);
        }
        return res;
    }
    /**
     * Convenience overload for a store purchase: byAutoGiftAPI = false, so the paid log is sent.
     */
    public static void purchaseHeroSubscriptions(String orderId) {
        purchaseHeroSubscriptions(orderId, false);
    }
    /**
     * Enables the hero subscription for this order. When it arrives through the auto-gift path,
     * the order id is added to that list at most once thanks to the contains check, and no paid
     * log is sent. Here storePurchasedData runs before EnableSubscription, and the local save
     * follows it.
     */
    public static void purchaseHeroSubscriptions(String orderId, boolean byAutoGiftAPI) {
        if (byAutoGiftAPI) {
            if (!GameContext.profile.heroSubscriptions.subscriptionsOrderIdFromAutoGift.contains(orderId)) {
                GameContext.profile.heroSubscriptions.subscriptionsOrderIdFromAutoGift.add(orderId);
            }
        }
        GameContext.profile.normalPaymentOrdersId.add(orderId);
        GameContext.profile.storePurchasedData();
        // grant subscriptions
        GameContext.profile.heroSubscriptions.EnableSubscription(orderId);
        GameContext.profileSaver.save();
        // push profile to server
        ServerRequests.updateProfile();
        if (!C.DEV_FREE_BUYING) {
            if (!byAutoGiftAPI) {
                ServerRequests.paidLogWithNormal(orderId, "hero_subscriptions", 0, 0);
            }
        }
    }
    /**
     * Convenience overload for a store purchase: byAutoGiftAPI = false.
     */
    public static void purchaseSubscriptions(String type, String orderId) {
        purchaseSubscriptions(type, orderId, false);
    }
    /**
     * General counterpart of purchaseHeroSubscriptions: the subscription type is passed to
     * EnableSubscription and is also used as the product lid in the paid log. Auto-gift orders are
     * kept in the profile-level list, not the heroSubscriptions one.
     */
    public static void purchaseSubscriptions(String type, String orderId, boolean byAutoGiftAPI) {
        if (byAutoGiftAPI) {
            if (!GameContext.profile.subscriptionsOrderIdFromAutoGift.contains(orderId)) {
                GameContext.profile.subscriptionsOrderIdFromAutoGift.add(orderId);
            }
        }
        GameContext.profile.normalPaymentOrdersId.add(orderId);
        GameContext.profile.storePurchasedData();
        // grant subscriptions
        GameContext.profile.EnableSubscription(type, orderId);
        GameContext.profileSaver.save();
        // push profile to server
        ServerRequests.updateProfile();
        if (!C.DEV_FREE_BUYING) {
            if (!byAutoGiftAPI) {
                ServerRequests.paidLogWithNormal(orderId, type, 0, 0);
            }
        }
    }
    /**
     * checkHash runs first. The method then grants every hero, equipment and unit of the discount
     * pack and returns their entries in that order. After that it deposits the pack's gold and
     * gems, counts them as bought, and adds boss-party keys and quick passes only when their
     * counts are positive.
     */
    public static ArrayList<CommonEntry> purchaseSpecialDiscountHero(DiscountItem pack, String orderId) {
        pack.checkHash();
        DynamicIndex dyndata = GameContext.dynamicIndex;
        ArrayList<CommonEntry> res = new ArrayList<>();
        { // hero
            for (String heroLid : pack.heroes) {
                HeroUtils.addHeroPreferA(heroLid);
                HeroUtils.addLogHero(heroLid, "IAP");
                res.add(dyndata.getHero(heroLid));
            }
            // equips
            for (String equipLid : pack.equips) {
                HeroUtils.addEquipmentPreferA(equipLid);
                HeroUtils.addLogItem(equipLid, "IAP");
                res.add(dyndata.getEquipment(equipLid));
            }
            // units
            for (String unitLid : pack.units) {
                HeroUtils.addUnitPreferA(unitLid);
                res.add(dyndata.getUnit(unitLid));
            }
        }
        { // currencies
            CurrencyUtils.deposit(pack.gold.get(), pack.gems.get());
            GameContext.profile.boughtGold += pack.gold.get();
            GameContext.profile.boughtGems += pack.gems.get();
            // With bossPartyKeys of 5, the balance and both bought counters gain 5 and the hash is
            // rebuilt; a count of 0 skips the block and leaves the hash untouched.
            if (pack.bossPartyKeys.get() > 0) {
                GameContext.profile.bossPartyKeys.increase(pack.bossPartyKeys.get());
                GameContext.profile.makeHashPBossKey();
                GameContext.profile.boughtBossPartyKeys += pack.bossPartyKeys.get();
                GameContext.profile.totalBoughtBossPartyKeys += pack.bossPartyKeys.get();
            }
            if (pack.bossPartyQuickPass.get() > 0) {
                GameContext.profile.bossPartyQuickPassKeys.increase(pack.bossPartyQuickPass.get());
                GameContext.profile.makeHashPBossQPass();
                GameContext.profile.totalBoughtQuickPassKeys += pack.bossPartyQuickPass.get();
            }
        }
        GameContext.profile.normalPaymentOrdersId.add(orderId);
        GameContext.profile.storePurchasedData();
        GameContext.profileSaver.save();
        // push profile to server
        ServerRequests.updateProfile();
        if (!C.DEV_FREE_BUYING) {
            ServerRequests.paidLogWithNormal(orderId, pack.lid, 0, 0);
        }
        AnalyticsEvents.paidDiscountHero();
        return res;
    }
    /**
     * With hero null it grants one singlePriceHeroTicket and returns an empty list. With a hero it
     * grants that hero, and the order id picks what else happens: "redeem" spends a ticket. On a
     * first real purchase the log lid becomes lid_first_time and the first-time flag is cleared,
     * so later purchases log pack.lid. A null orderId grants the hero with neither effect.
     */
    public static ArrayList<CommonEntry> purchaseSpecialHeroSamePricePack(DiscountItem pack, String orderId, String hero) {
        pack.checkHash();
        // lid to log; replaced by the first-time lid on a first purchase
        String logLid = pack.lid;
        DynamicIndex dyndata = GameContext.dynamicIndex;
        ArrayList<CommonEntry> res = new ArrayList<>();
        if (hero == null) {
            GameContext.profile.singlePriceHeroTicket.increase(1);
        } else {
            // grant hero
            HeroUtils.addHeroPreferA(hero);
            HeroUtils.addLogHero(hero, "IAP");
            res.add(dyndata.getHero(hero));
            // use item or buy it
            if (orderId != null) {
                if (orderId.equals("redeem")) {
                    GameContext.profile.singlePriceHeroTicket.decrease(1);
                } else if (GameContext.profile.singlePriceHeroesFirstTime) {
                    String first_time_lid = pack.lid_first_time;
                    logLid = first_time_lid;
                    GameContext.profile.singlePriceHeroesFirstTime = false;
                }
            }
        }
        GameContext.profile.normalPaymentOrdersId.add(orderId);
        GameContext.profile.storePurchasedData();
        GameContext.profileSaver.save();
        // push profile to server
        ServerRequests.updateProfile();
        if (!C.DEV_FREE_BUYING) {
            ServerRequests.paidLogWithNormal(orderId, logLid, 0, 0);
        }
        AnalyticsEvents.paidDiscountHeroSamePrice();
        return res;
    }
    /**
     * One-time variant: with hero null it grants a ticket, as in the plain variant. With a hero it
     * also grants the pack's optional equipment and records the hero in
     * boughtSinglePriceHeroOneTimeOnly keyed by order id. "redeem" spends a
     * singlePriceHeroOnceTicket rather than the plain ticket, and the log always uses pack.lid.
     */
    public static ArrayList<CommonEntry> purchaseSpecialHeroSamePricePackOnce(DiscountItem pack, String orderId, String hero) {
        pack.checkHash();
        String logLid = pack.lid;
        DynamicIndex dyndata = GameContext.dynamicIndex;
        ArrayList<CommonEntry> res = new ArrayList<>();
        if (hero == null) {
            GameContext.profile.singlePriceHeroTicket.increase(1);
        } else {
            // grant hero
            HeroUtils.addHeroPreferA(hero);
            HeroUtils.addLogHero(hero, "IAP");
            res.add(dyndata.getHero(hero));
            // grant equip
            if (pack.equips != null) {
                for (int i = 0; i < pack.equips.length; i++) {
                    HeroUtils.addEquipmentPreferA(pack.equips[i]);
                    HeroUtils.addLogItem(pack.equips[i], "IAP");
                    res.add(dyndata.getEquipment(pack.equips[i]));
                }
            }
            // use item or buy it
            GameContext.profile.boughtSinglePriceHeroOneTimeOnly.put(orderId, hero);
            if (orderId != null) {
                if (orderId.equals("redeem")) {
                    GameContext.profile.singlePriceHeroOnceTicket.decrease(1);
                }
            }
        }
        GameContext.profile.normalPaymentOrdersId.add(orderId);
        GameContext.profile.storePurchasedData();
        GameContext.profileSaver.save();
        // push profile to server
        ServerRequests.updateProfile();
        if (!C.DEV_FREE_BUYING) {
            ServerRequests.paidLogWithNormal(orderId, logLid, 0, 0);
        }
        return res;
    }
    public static ArrayList<CommonEntry> purchaseBossPartyShopHero(String orderId, String itemLid) {
        ArrayList<CommonEntry> res = new ArrayList<>();
        DynamicIndex dyndata = GameContext.dynamicIndex;
        // Resolves the shop item lid to its hero lid through bossParty.heroesShop, then to the
        // hero entry; the lid must be in the map or the chained get fails.
        CommonEntry hero = dyndata.getHero(dyndata.bossParty.heroesShop.map.get(itemLid).hero);
        HeroUtils.addHeroPreferA(hero.lid);
        HeroUtils.addLogHero(hero.lid, "IAP");
        res.add(hero);
        GameContext.profile.normalPaymentOrdersId.add(orderId);
        GameContext.profile.storePurchasedData();
        GameContext.profileSaver.save();
        // push profile to server
        ServerRequests.updateProfile();
        if (!C.DEV_FREE_BUYING) {
            ServerRequests.paidLogWithNormal(orderId, itemLid, 0, 0);
        }
        return res;
    }
    /**
     * Records the order, saves, pushes and logs it under itemLid; it grants no reward and never
     * reads itemLid for anything but the log.
     */
    public static void purchaseMinigameStickfightHero(String orderId, String itemLid) {
        GameContext.profile.normalPaymentOrdersId.add(orderId);
        GameContext.profile.storePurchasedData();
        GameContext.profileSaver.save();
        // push profile to server
        ServerRequests.updateProfile();
        if (!C.DEV_FREE_BUYING) {
            ServerRequests.paidLogWithNormal(orderId, itemLid, 0, 0);
        }
    }
    /**
     * Returns null for items flagged useBossPartyHeroesShop; those are fulfilled by
     * purchaseXmasDiscountBossPartyShopHero, looked up by shop item lid. Every other xmas item is
     * granted by purchaseBuyerDiscount.
     */
    public static ArrayList<CommonEntry> purchaseXmasDiscount(String idOfBuyerDiscount, String orderId) {
        BuyerDiscountItem item = GameContext.dynamicIndex.xmasDiscount.getItem(idOfBuyerDiscount);
        if (item.useBossPartyHeroesShop) {
            return null;
        } else {
            return purchaseBuyerDiscount(item, orderId);
        }
    }
    public static ArrayList<CommonEntry> purchaseXmasDiscountBossPartyShopHero(String orderId, String itemLid) {
        ArrayList<CommonEntry> res = new ArrayList<>();
        DynamicIndex dyndata = GameContext.dynamicIndex;
        CommonEntry hero = null;
        // Takes the first xmas item that uses a boss-party heroes shop whose map holds itemLid. If
        // none matches, hero stays null and the method returns null before recording the order.
        for (BuyerDiscountItem item : dyndata.xmasDiscount.itemList) {
            if (item.useBossPartyHeroesShop && item.bossPartyHeroesShop.map.get(itemLid) != null) {
                hero = dyndata.getHero(item.bossPartyHeroesShop.map.get(itemLid).hero);
                break;
            }
        }
        if (hero == null) {
            return null;
        }
        HeroUtils.addHeroPreferA(hero.lid);
        HeroUtils.addLogHero(hero.lid, "IAP");
        res.add(hero);
        GameContext.profile.normalPaymentOrdersId.add(orderId);
        GameContext.profile.storePurchasedData();
        GameContext.profileSaver.save();
        // push profile to server
        ServerRequests.updateProfile();
        if (!C.DEV_FREE_BUYING) {
            ServerRequests.paidLogWithNormal(orderId, itemLid, 0, 0);
        }
        return res;
    }
    /**
     * Grants the pack's optional heroes and equipment, then records, saves, pushes and logs the
     * order. Only entries that addHeroPreferA or addEquipmentPreferA report as added are logged
     * and returned. The order is recorded even when the returned list is empty.
     */
    public static ArrayList<CommonEntry> purchaseBuyerDiscount(BuyerDiscountItem pack, String orderId) {
        ArrayList<CommonEntry> res = new ArrayList<>();
        DynamicIndex dyndata = GameContext.dynamicIndex;
        { // hero
            if (pack.heroes != null) {
                for (int i = 0; i < pack.heroes.length; i++) {
                    // only heroes newly added are logged and returned
                    if (HeroUtils.addHeroPreferA(pack.heroes[i])) {
                        HeroUtils.addLogHero(pack.heroes[i], "IAP");
                        res.add(dyndata.getHero(pack.heroes[i]));
                    }
                }
            }
            // equip
            if (pack.equips != null) {
                for (int i = 0; i < pack.equips.length; i++) {
                    // Equipment follows the same rule as heroes: if addEquipmentPreferA returns
                    // false, the item is neither logged nor put in the returned list.
                    if (HeroUtils.addEquipmentPreferA(pack.equips[i])) {
                        HeroUtils.addLogItem(pack.equips[i], "IAP");
                        res.add(dyndata.getEquipment(pack.equips[i]));
                    }
                }
            }
        }
        GameContext.profile.normalPaymentOrdersId.add(orderId);
        GameContext.profile.storePurchasedData();
        GameContext.profileSaver.save();
        // push profile to server
        ServerRequests.updateProfile();
        if (!C.DEV_FREE_BUYING) {
            ServerRequests.paidLogWithNormal(orderId, pack.lid, 0, 0);
        }
        return res;
    }
}
