/*
 * Static helpers that read and change the shared GameContext.profile. They grant and remove
 * heroes, units, equipment, cosmetics and whole rewards, test ownership and whether a hero is free
 * to use, append source logs, and report how old the profile is. Granting goes through the
 * *PreferA adders, which insert at index 0 and keep the profile's hero-list hash or equipment map
 * in step. addAvailableRewardToProfile chains getAvailableRewardItems, those adders and the
 * addLog* helpers. The methods that edit the hero list call checkHashHeroesList before the change
 * and makeHashHeroesList after it, and new hero-list edits should keep that pair in that order.
 */
package com.talvovex.slark.utils;

import com.badlogic.gdx.math.MathUtils;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.CosmeticUserData;
import com.talvovex.slark.common.model.GiftcodeContent;
import com.talvovex.slark.common.model.NwUserData;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.features.endless_team_vs.data.model.EndlessTeamVSUserData;
import com.talvovex.slark.features.parties_versus_2026.data.model.PvUserData2026;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.MainMenuScene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds no state of its own. Every method is static and works on GameContext, so callers need the
 * profile and dynamic index loaded first.
 */
public class HeroUtils {
    private HeroUtils() {
    }

    // source like 16cmx, 16huntx, ...
    public static void LogHeroCombinations(ArrayList<String> _heroLids, String _newHero, long _timeInMillis){
        // _heroLids must be non-empty. With no ids the log is still empty when its last character
        // is cut below, and substring(0, -1) throws. The finished entry is stored in
        // heroCombinationLogs and the profile is saved at once.
        String log = "";
        for (String _id: _heroLids){
            log = TextFormat.append(log, _id, "+");
        }
        // remove tail of log
        log = log.substring(0, log.length() - 1);
        log = TextFormat.append(log, "=", _newHero, "-", DateUtils.getSqlDateFromMillis(_timeInMillis));
        GameContext.profile.heroCombinationLogs.add(log);
        GameContext.profileSaver.save();
    }

    /**
     * sfHeroInfo holds two entries per slot, and only the first of each pair is set to 1. For
     * example, slot 3 writes index 6, which needs a list of at least 7 entries; a shorter list or
     * a null list leaves the data unchanged.
     */
    public static void StickfightUnlockHero(int _slot){
        if(_slot < 0){
            return;
        }
        if(GameContext.profile.sfHeroInfo != null && GameContext.profile.sfHeroInfo.size() > 2 * _slot)
        {
            GameContext.profile.sfHeroInfo.set(2 * _slot, 1);
        }
    }

    // Counts how many times lid occurs in all given lists
    private static int countInLists(String lid, ArrayList... lists) {
        int count = 0;
        for (ArrayList list : lists) {
            for (int i = 0, n = list.size(); i < n; i++) {
                // Each matching element counts once, so duplicates add up. The call is made on the
                // stored element, so a null element in a list throws, while a null lid simply
                // never matches.
                if (list.get(i).equals(lid)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Counts copies across both equipment lists, the equipped one and the inventory.
     */
    public static int countEquipment(String lid) {
        Profile profile = GameContext.profile;
        return countInLists(lid, profile.equipments, profile.inventory);
    }

    /**
     * Counts copies across units and army, so a unit present in both lists is counted twice.
     */
    public static int countUnit(String lid) {
        Profile profile = GameContext.profile;
        return countInLists(lid, profile.units, profile.army);
    }

    /**
     * A cosmetic the profile lacks gets a new record whose use count starts at defaultIncrease; an
     * existing record has its count raised by that amount. The result is true in both cases.
     */
    public static boolean addCosmetic(String lid, int defaultIncrease) {
        CosmeticUserData userCosmetic = GameContext.profile.getCosmeticUserData(lid);
        if (userCosmetic == null) {
            userCosmetic = new CosmeticUserData(lid);
            userCosmetic.use_count.set(defaultIncrease);
            GameContext.profile.cosmetics.add(userCosmetic);
        } else {
            userCosmetic.use_count.increase(defaultIncrease);
        }
        return true;
    }

    /**
     * Finds an order id stored at least three times by trying every index triple i < j < k in
     * ascending order, and returns the first id of the first triple whose ids are all equal. The
     * scan only runs when the list holds four or more ids, so a list of exactly three identical
     * ids gives an empty string. The cost grows with the cube of the list size.
     */
    public static String checkDuplicateOrderId(){
        String dupOrderId = "";
        if(GameContext.profile.normalPaymentOrdersId == null){
            return dupOrderId;
        }

        if(GameContext.profile.normalPaymentOrdersId.size() > 3){
            for(int i = 0; i < GameContext.profile.normalPaymentOrdersId.size() - 2; ++i){
                for(int j = i + 1; j < GameContext.profile.normalPaymentOrdersId.size() - 1; ++j){
                    for(int k = j + 1; k < GameContext.profile.normalPaymentOrdersId.size(); ++k){
                        if(i == j || j == k){
                            continue;
                        }
                        String oldId1 = GameContext.profile.normalPaymentOrdersId.get(i);
                        String oldId2 = GameContext.profile.normalPaymentOrdersId.get(j);
                        String oldId3 = GameContext.profile.normalPaymentOrdersId.get(k);
                        if(oldId1.equals(oldId2) && oldId2.equals(oldId3)){
                            dupOrderId = oldId1;
                            return dupOrderId;
                        }
                    }
                }
            }
        }

        return dupOrderId;
    }

    /**
     * Returns an order id at the moment its third occurrence is read, using a map from id to
     * count. For example, ["a","b","a","a"] counts a=1, b=1, a=2 and then a=3, so it returns "a".
     * Unlike checkDuplicateOrderId, a three-entry list can match. With no id reaching three it
     * returns an empty string.
     */
    public static String checkDuplicateOrderId2(){
        String dupOrderId = "";
        if(GameContext.profile.normalPaymentOrdersId == null){
            return dupOrderId;
        }

        HashMap<String, Integer> map = new HashMap<String, Integer>();
        for (String orderid: GameContext.profile.normalPaymentOrdersId){
            Integer repeatCount = map.get(orderid);
            if(repeatCount == null){
                map.put(orderid, 1);
            } else {
                repeatCount = repeatCount + 1;
                if(repeatCount >= 3){
                    return orderid;
                }
                map.put(orderid, repeatCount);
            }
        }

        return dupOrderId;
    }

    /**
     * Scans heroesitemvip_source for entries containing "paidwheel" and counts those whose lid,
     * the text before the first "-", starts with "h0". The result is that count times 100 divided
     * by profile.spincount, using integer division. It is computed only when there are at least
     * four paidwheel entries and spincount is positive; otherwise the result is 0. For example, 5
     * paidwheel entries with 2 "h0" hits and spincount 40 give 200 / 40 = 5.
     */
    public static int countPaidWheel() {
        int paidwheeltotalit = 0;
        int paidwheelhit = 0;
        int spinhit = 0;
        if(GameContext.profile.heroesitemvip_source != null && GameContext.profile.heroesitemvip_source.size() > 0)
        {
            for (int i2 = 0; i2 < GameContext.profile.heroesitemvip_source.size(); ++i2){
                String log2 = GameContext.profile.heroesitemvip_source.get(i2);
                if(log2.contains("paidwheel")){
                    paidwheeltotalit++;
                    // split with limit 2 keeps everything after the first dash in one piece, so
                    // element 0 is the lid. The two-character substring needs a lid of at least
                    // two characters.
                    String herolid = log2.split("-", 2)[0];
                    herolid = herolid.substring(0,2);
                    if(herolid.equals("h0")){
                        paidwheelhit++;
                        spinhit++;
                    }
                }
            }
        }
        int percentpaid = 0;
        int percentspin = 0;
        if(paidwheeltotalit >= 4
            && GameContext.profile.spincount > 0
        ){
            percentpaid = (paidwheelhit * 100) / paidwheeltotalit;
            percentspin = (spinhit * 100)/ GameContext.profile.spincount;
        }

        return percentspin;
    }

    public static void ensureReceivedFirstData() {

        // receivedFirstData works as a stage counter. Stage 0 grants the starting currencies,
        // slots, heroes, units, equipment, upgrades and rating, then moves to 1. Stage 1 grants
        // the starting cosmetic counts, then moves to 2. A new profile passes through both stages
        // in one call, a profile left at 1 only receives the cosmetics, and a profile at 2 skips
        // both.
        if (GameContext.profile.receivedFirstData.get() == 0) {

            // Not yet have hero

            // Non-generated data
            GameContext.profile.gold.increase(
                    GameContext.dynamicIndex.constants.playerFirstGold
                    + GameContext.runSpecific.goldBonusAtFirst
            );
            // Starting gems, like starting gold, add a run-specific bonus to the configured
            // constant.
            GameContext.profile.gems.increase(
                    GameContext.dynamicIndex.constants.playerFirstGems
                    + GameContext.runSpecific.gemsBonusAtFirst
            );
            GameContext.profile.tickets.increase(
                    GameContext.dynamicIndex.constants.playerFirstTickets
            );
            // Slot counts are set rather than increased, so they replace whatever the profile
            // held.
            GameContext.profile.setUnitSlots(
                    GameContext.dynamicIndex.constants.playerFirstUnitSlots
            );
            GameContext.profile.setEquipmentSlots(
                    GameContext.dynamicIndex.constants.playerFirstEquipmentSlots
            );

            // Heroes
            //     First hero
            GameContext.profile.hero = GameContext.dynamicIndex.constants.playerFirstHero[0];
            //     Choose heroes
            for (int i = 1; i < GameContext.dynamicIndex.constants.playerFirstHero.length; i++) {
                GameContext.profile.heroes.add(GameContext.dynamicIndex.constants.playerFirstHero[i]);
            }
            // Units
            boolean includeTestItems = C.DEV;
            // The configured starting units go into units and the starting equipment into
            // equipments, not into army or inventory.
            for (int i = 0, n = GameContext.dynamicIndex.constants.playerFirstUnits.length; i < n; i++) {
                GameContext.profile.units.add(GameContext.dynamicIndex.constants.playerFirstUnits[i]);
            }

            // Equipments
            for (int i = 0, n = GameContext.dynamicIndex.constants.playerFirstEquipments.length; i < n; i++) {
                GameContext.profile.equipments.add(GameContext.dynamicIndex.constants.playerFirstEquipments[i]);
            }

            // Upgrade data
            GameContext.profile.upgradeData.putAllUpgrades(
                    GameContext.dynamicIndex.constants.playerFirstUpgradeMap
            );

            // Default MMR point
            GameContext.profile.rating.set(GameContext.dynamicIndex.constants.playerFirstMatchMakingRating);

            // Ensure next time this method will not do same thing
            GameContext.profile.receivedFirstData.set(1);

            // Make new account can choose new hero
            GameContext.profile.skipFirstHeroSelection = false;

            // These run after every grant above, so the hashes and saved totals are computed from
            // the final starting gold, gems, tickets and hero list.
            GameContext.profile.makeHashGold();
            GameContext.profile.makeHashGems();
            GameContext.profile.makeHashTickets();
            GameContext.profile.makeHashHeroesList();
            GameContext.profile.saveTotalHero();
            GameContext.profile.saveTotalItem();
        }

        // This check sits outside the stage-0 block so that it also runs in the same call right
        // after stage 0 sets the counter to 1.
        if (GameContext.profile.receivedFirstData.get() == 1) {
            // Each configured cosmetic id has its use count raised by the mapped amount.
            Iterator<Map.Entry<String, Integer>> it = GameContext.dynamicIndex.constants.playerFirstCosmeticUseCountMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Integer> pairs = it.next();
                GameContext.profile.increaseCosmeticUseCount(pairs.getKey(), pairs.getValue());
            }

            // Moving to stage 2 stops the cosmetic grant from being repeated on later calls.
            GameContext.profile.receivedFirstData.set(2);
        }

        // Fill total equipements
        GameContext.profile.fillAllEquipementToMap_before();
    }

    /**
     * Heroes unknown to the dynamic index, or with a border level below 7, are not logged. Others
     * get "lid-source-date" appended to heroesitemvip_source; for example, lid "h02" from source
     * "shop" gives "h02-shop-" followed by the current date from DateUtils.
     */
    public static void addLogHero(String lid, String source){
        DynamicIndex.Hero h = GameContext.dynamicIndex.getHero(lid);
        if(h == null){
            return;
        }
        // if not important hero or item for the moment
        if(h.getBorderLevel() < 7){
            return;
        }

        // h02xm-yy
        String log = lid + "-" + source;

        // if VIP border frame
        if(h.getBorderLevel() >= 7){
            // Entries in the VIP list carry a date and are not trimmed by trimHeroSourceLog.
            log = log + "-" + DateUtils.getSqlDateFromMillis(System.currentTimeMillis());
            GameContext.profile.heroesitemvip_source.add(log);
        }
        // important hero
        else{
            // attach log source to user profile
            GameContext.profile.heroesitem_source.add(log);
            trimHeroSourceLog();
        }
    }

    /**
     * Caps heroesitem_source at its 500 newest entries by removing from the front. For example,
     * 503 entries lose the 3 oldest. trimToSize then shrinks the list's spare capacity after a
     * trim.
     */
    private static void trimHeroSourceLog(){
        if(GameContext.profile.heroesitem_source.size() > 500){
            while (GameContext.profile.heroesitem_source.size() > 500){
                GameContext.profile.heroesitem_source.remove(0);
            }
            GameContext.profile.heroesitem_source.trimToSize();
        }
    }

    /**
     * Item logging has three outcomes. "eaf002", unknown equipment and items below border level 7
     * are not logged. Equipable items at border level 8 or more go to heroesitemvip_source with a
     * date. The rest, meaning border level 7 or non-equipable items at 8 or more, go to
     * heroesitem_source without a date and are trimmed to 500.
     */
    public static void addLogItem(String lid, String source){
        if(lid != null && lid.equals("eaf002")){
            // temp item, no track
            return;
        }

        DynamicIndex.Equipment h = GameContext.dynamicIndex.getEquipment(lid);
        if(h == null){
            return;
        }
        // if not important hero or item for the moment
        if(h.getBorderLevel() < 7){
            return;
        }

        // h02xm-yy
        String log = lid + "-" + source;

        // if VIP border frame: legendary, equipable
        if(h.getBorderLevel() >= 8 && h.details().kind.equipable){
            // For example, an equipable item at border level 8 from source "shop" is stored as
            // "lid-shop-" plus the current date.
            log = log + "-" + DateUtils.getSqlDateFromMillis(System.currentTimeMillis());
            GameContext.profile.heroesitemvip_source.add(log);
        }
        // important item
        else {
            // attach log source to user profile
            GameContext.profile.heroesitem_source.add(log);
            trimHeroSourceLog();
        }
    }

    /**
     * Appends "source-amount" to res_log; for example, source "quest" with 20 gives "quest-20".
     * res_log is not trimmed here.
     */
    public static void addLogStella(String source, int stella){
        String log = source + "-" + stella;
        GameContext.profile.res_log.add(log);
    }

    /**
     * Uses the same "source-amount" format and the same res_log list as addLogStella, so entries
     * of both kinds share one log.
     */
    public static void addLogPBossKeys(String source, int bossKeys){
        String log = source + "-" + bossKeys;
        GameContext.profile.res_log.add(log);
    }

    /**
     * Counts six fixed equipment ids wherever the profile keeps equipment: equipments, inventory,
     * the heroes of the first five nw cities, the first three endless team slots, and the 2026
     * parties-versus teams 1 to 4. Every occurrence adds one, and ids that match none of the six
     * are ignored.
     */
    public static int[] countVipItems(){
        int ew069 = 0;
        int ee069 = 0;
        int ewa069 = 0;
        int ea069 = 0;
        int ew070 = 0;
        int ewa070 = 0;
        for (int i = 0; i < GameContext.profile.equipments.size(); ++i){
            // The else-if chain lets each element raise at most one counter.
            if(GameContext.profile.equipments.get(i).equals("ew069")){ew069 = ew069 + 1;}
            else if(GameContext.profile.equipments.get(i).equals("ee069")){ee069 = ee069 + 1;}
            else if(GameContext.profile.equipments.get(i).equals("ewa069")){ewa069 = ewa069 + 1;}
            else if(GameContext.profile.equipments.get(i).equals("ea069")){ea069 = ea069 + 1;}
            else if(GameContext.profile.equipments.get(i).equals("ew070")){ew070 = ew070 + 1;}
            else if(GameContext.profile.equipments.get(i).equals("ewa070")){ewa070 = ewa070 + 1;}
        }
        for (int i = 0; i < GameContext.profile.inventory.size(); ++i){
            if(GameContext.profile.inventory.get(i).equals("ew069")){ew069 = ew069 + 1;}
            else if(GameContext.profile.inventory.get(i).equals("ee069")){ee069 = ee069 + 1;}
            else if(GameContext.profile.inventory.get(i).equals("ewa069")){ewa069 = ewa069 + 1;}
            else if(GameContext.profile.inventory.get(i).equals("ea069")){ea069 = ea069 + 1;}
            else if(GameContext.profile.inventory.get(i).equals("ew070")){ew070 = ew070 + 1;}
            else if(GameContext.profile.inventory.get(i).equals("ewa070")){ewa070 = ewa070 + 1;}
        }
        // City indexes 0 to 4 are read, and missing cities or missing heroes are skipped.
        for (int i = 0; i < 5; ++i){
            NwUserData.NwCity city =  GameContext.profile.nwData.GetCityByIndex(i);
            if(city != null){
                for (int ci = 0; ci < city.team.size(); ++ci){
                    NwUserData.NwHero hero = city.team.get(ci);
                    if(hero != null){
                        for (int j = 0; j < hero.getEquipment().size(); ++j){
                            String eid = hero.getEquipment().get(j);
                            if(eid.equals("ew069")){ew069 = ew069 + 1;}
                            else if(eid.equals("ee069")){ee069 = ee069 + 1;}
                            else if(eid.equals("ewa069")){ewa069 = ewa069 + 1;}
                            else if(eid.equals("ea069")){ea069 = ea069 + 1;}
                            else if(eid.equals("ew070")){ew070 = ew070 + 1;}
                            else if(eid.equals("ewa070")){ewa070 = ewa070 + 1;}
                        }
                    }
                }
            }
        }
        // endlessTeamVsUserData must be non-null, and MyTeam must hold at least three entries
        // because indexes 0 to 2 are read. Null slots and null equipment lists are skipped.
        EndlessTeamVSUserData vs = GameContext.profile.endlessTeamVsUserData;
        for (int i = 0; i < 3; ++i){
            if(vs.MyTeam.get(i) == null){
                continue;
            }
            ArrayList<String> eqL = vs.MyTeam.get(i).Equipments;
            if(eqL != null)
            {
                for (int ci = 0; ci < eqL.size(); ++ci){
                    String eid = eqL.get(ci);
                    if(eid.equals("ew069")){ew069 = ew069 + 1;}
                    else if(eid.equals("ee069")){ee069 = ee069 + 1;}
                    else if(eid.equals("ewa069")){ewa069 = ewa069 + 1;}
                    else if(eid.equals("ea069")){ea069 = ea069 + 1;}
                    else if(eid.equals("ew070")){ew070 = ew070 + 1;}
                    else if(eid.equals("ewa070")){ewa070 = ewa070 + 1;}
                }
            }
        }

        PvUserData2026 pvData = GameContext.profile.pvUserData2026;
        if(pvData != null){
            // Teams 1 to 4 are read and index 0 is not. A null pvUserData2026 skips this whole
            // section.
            for (int i = 1; i < 5; ++i){
                ArrayList<PvUserData2026.PvHero2026> currentTeam = pvData.getTeam(i);
                for (int ci = 0; ci < currentTeam.size(); ++ci){
                    ArrayList<String> eqL = currentTeam.get(ci).getEquipment();
                    if(eqL!= null) {
                        for (int j = 0; j < eqL.size(); ++j) {
                            String eid = eqL.get(j);
                            if(eid.equals("ew069")){ew069 = ew069 + 1;}
                            else if(eid.equals("ee069")){ee069 = ee069 + 1;}
                            else if(eid.equals("ewa069")){ewa069 = ewa069 + 1;}
                            else if(eid.equals("ea069")){ea069 = ea069 + 1;}
                            else if(eid.equals("ew070")){ew070 = ew070 + 1;}
                            else if(eid.equals("ewa070")){ewa070 = ewa070 + 1;}
                        }
                    }
                }
            }
        }
        // The array order is ew069, ee069, ewa069, ea069, ew070, ewa070, matching the counters
        // above.
        return new int[]{ew069, ee069, ewa069, ea069, ew070, ewa070};
    }

    /**
     * Add new hero into user profile and force make some data when first new hero.
     * If profile already own the hero, this method will do nothing and return false, otherwise
     * it will add hero into user profile and return true.
     */
    public static boolean addHeroPreferA(String lid) {
        // check if having hero
        if (hasHero(lid)) {
            // hasHero is called in non-strict mode, so a hero that GameDataUtils.isSameHero treats
            // as the same as an owned one is refused as well.
            return false;
        }

        // The hash is checked before the list changes, and makeHashHeroesList after the insert
        // stores a hash for the new list.
        GameContext.profile.checkHashHeroesList();

        // New heroes go to the front, so getFirstAvailableHero considers them first.
        GameContext.profile.heroes.add(0, lid);

        GameContext.profile.makeHashHeroesList();

        GameContext.profile.hasNewHero = true;

        GameContext.profile.saveTotalHero();

        return true;
    }

    public static boolean addUnitPreferA(String lid) {
        // check if having unit
        if (hasUnit(lid)) {
            // hasUnit returns false for portable skills and for ids unknown to the dynamic index,
            // so those ids are added again on every call.
            return false;
        }

        // Set flag "has new unit"
        GameContext.profile.hasNewUnit = true;
        // unitsToNotice keeps each id once, even when the same unit is granted repeatedly.
        if (!GameContext.profile.unitsToNotice.contains(lid)) {
            GameContext.profile.unitsToNotice.add(lid);
        }

        // Add to collection
        GameContext.profile.army.add(0, lid);
        // The equipment map is updated with the unit id too, and removeUnitPreferArmy reverses
        // this.
        GameContext.profile.addOneEquipementToMap_before(lid);

        return true;
    }

    /**
     * There is no ownership check, so every call adds another copy to inventory and returns true.
     * When setOwnNewMark is true, the hasNewEquipment flag is raised only for an id the profile
     * did not hold, and the id is queued in equipmentsToNotice once.
     */
    public static boolean addEquipmentPreferA(String lid, boolean setOwnNewMark) {
        if(setOwnNewMark){
            // This test has to come before the inventory insert below; after the insert,
            // hasEquipment would always be true and the flag would never be set.
            if(HeroUtils.hasEquipment(lid) == false){
                // Set flag "has new equipment"
                GameContext.profile.hasNewEquipment = true;
            }
            // Set equipment id "to notice"
            if(GameContext.profile.equipmentsToNotice.contains(lid) == false){
                GameContext.profile.equipmentsToNotice.add(lid);
            }
        }
        // Add to collection
        GameContext.profile.inventory.add(0, lid);
        GameContext.profile.addOneEquipementToMap_before(lid);

        GameContext.profile.saveTotalItem();

        // The collection achievement is raised once for each copy added while game services are
        // enabled.
        if (GameContext.runSpecific.enableGameServices) {
            GameContext.runSpecific.getGameServicesHelper().increaseAchievement(GameContext.runSpecific.ACH_COLLECT_X_ITEMS);
        }

        return true;
    }

    public static boolean hasUnit(String lid) {

        // Ids unknown to the dynamic index count as not owned.
        DynamicIndex.Unit unit = GameContext.dynamicIndex.getUnit(lid);
        if (unit != null) {
            if (unit.isPortableSkill) {
                // Portable skill will be exchanged to equipment
                return false;
            } else {
                return hasUnitIncludePortableSkill(lid);
            }
        }
        return false;
    }

    /**
     * Checks both units and army by plain id, including portable skills.
     */
    public static boolean hasUnitIncludePortableSkill(String lid) {
        Profile p = GameContext.profile;

        return p.units.contains(lid) || p.army.contains(lid);
    }

    /**
     * Looks only at units; army is not checked.
     */
    public static boolean hasUnitIncludePortableSkillInChoose(String lid) {
        Profile p = GameContext.profile;

        return p.units.contains(lid);
    }

    /**
     * True when the id is in either the equipped list or the inventory.
     */
    public static boolean hasEquipment(String lid) {

        return GameContext.profile.equipments.contains(lid)
                || GameContext.profile.inventory.contains(lid);
    }

    /**
     * Looks only at equipments; inventory is not checked.
     */
    public static boolean hasEquipmentInChoose(String lid) {

        return GameContext.profile.equipments.contains(lid);
    }

    public static boolean hasHero(String lid) {
        // Defaults to non-strict matching through GameDataUtils.isSameHero.
        return hasHero(lid, false);
    }

    /**
     * The loop runs n + 1 times so that the last pass checks the current hero, which is held
     * outside the list. For example, with heroes ["a","b"] and current hero "c", it checks a, b
     * and then c. strictMode needs an exact id match; otherwise isSameHero decides.
     */
    public static boolean hasHero(String lid, boolean strictMode) {
        Profile p = GameContext.profile;

        ArrayList<String> list = p.heroes;
        int n = list.size();
        for (int i = 0; i <= n; i++) {
            String id;
            if (i < n) {
                id = list.get(i);
            } else {
                // last one, id is current hero
                id = p.hero;
            }
            if(strictMode){
                if (lid.equals(id)) {
                    return true;
                }
            }
            else {
                if (GameDataUtils.isSameHero(lid, id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null array, or an empty one, gives false. Each id uses non-strict matching.
     */
    public static boolean hasAnyHeroes(String... lids) {
        if (lids != null) {
            for (String lid : lids) {
                if (hasHero(lid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds getPointsFromHero over the current hero and every non-null listed hero, then counts
     * order ids longer than five characters, excluding the two subscription ids. The result is
     * true only when the hero points are positive and no such order exists. Unlike the
     * duplicate-order checks, this reads normalPaymentOrdersId without a null check, so the list
     * must exist.
     */
    public static boolean hasVIPHeroesButHasNoOrder(){
        int heroCout = GameContext.profile.getPointsFromHero(GameContext.profile.hero);
        if (GameContext.profile.heroes.size() > 0) {
            for (int i = 0; i < GameContext.profile.heroes.size(); ++i){
                String hid = GameContext.profile.heroes.get(i);
                if(hid != null){
                    heroCout += GameContext.profile.getPointsFromHero(hid);
                }
            }
        }
        int orderCount = 0;
        if (GameContext.profile.normalPaymentOrdersId.size() > 0) {
            for (int i = 0; i < GameContext.profile.normalPaymentOrdersId.size(); ++i){
                String oid = GameContext.profile.normalPaymentOrdersId.get(i);
                if(oid != null
                        && oid.length() > 5
                        && false == oid.equals("freemium_subscription_gem")
                        && false == oid.equals("hi_subscription_gem")
                ){
                    orderCount = orderCount + 1;
                }
            }
        }
        if(heroCout > 0){
            if(orderCount > 0){
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Only the heroes list is searched, in list order, and the current hero is not a candidate.
     * The result is null when no listed hero passes isHeroAvailableToUse with default arguments.
     */
    public static String getFirstAvailableHero() {
        ArrayList<String> heroes = GameContext.profile.heroes;
        for (int i = 0, n = heroes.size(); i < n; i++) {
            String heroId = heroes.get(i);
            if (isHeroAvailableToUse(heroId)) {
                return heroId;
            }
        }
        return null;
    }

    public static boolean isHeroAvailableToUse(String heroId) {
        // The default overload passes zero for every mode id and does not skip the
        // guild-application check.
        return isHeroAvailableToUse(heroId, false, 0);
    }

    public static boolean isHeroAvailableToUse(String heroId, boolean skipCheckAppliedForGuild, int requestNoIslandMode) {
        return isHeroAvailableToUse(heroId, skipCheckAppliedForGuild, requestNoIslandMode, 0, 0, 0);
    }

    public static boolean isHeroAvailableToUse(String heroId, boolean skipCheckAppliedForGuild
            , int requestNoIslandMode
            , int gaid
            , int pv2024id
    ) {
        return isHeroAvailableToUse(heroId, skipCheckAppliedForGuild, requestNoIslandMode, gaid, pv2024id, 0);
    }

    /**
     * A hero is usable when it is owned by exact id, counting the current hero, and none of the
     * blocks below applies. Island and attack-defend placements always block. A parties-versus
     * placement blocks unless its region equals the requested mode id, or gaid is non-zero. A
     * grand arena placement blocks unless its region equals gaid, or requestNoIslandMode is
     * non-zero. A pending guild application, a guild donation, or selection in the endless team
     * also blocks.
     */
    public static boolean isHeroAvailableToUse(String heroId, boolean skipCheckAppliedForGuild
            , int requestNoIslandMode
            , int gaid
            , int pv2024id
            , int pv2026id
    ) {
        boolean result = true;
        if (!HeroUtils.hasHero(heroId, true)) {
            result = false;
        }
        else{
            String islandLid = GameContext.profile.heroAtIslandMap.get(heroId);
            Integer adRegionId = GameContext.profile.heroAtAdRegionMap.get(heroId);
            Integer appliedId = GameContext.profile.donatedGuildHeroForApplying.get(heroId);
            String donatedLid = GameContext.profile.donatedGuildHero;
            Integer partiesVersusRegionId = GameContext.profile.heroAtPvRegionMap.get(heroId);
            Integer grandArenaRegionId = GameContext.profile.heroAtGaRegionMap.get(heroId);
            Integer pv2024pid = GameContext.profile.heroAtPvRegionMap2024.get(heroId);
            Integer pv2026pid = GameContext.profile.heroAtPvRegionMap2026.get(heroId);
            // endlessTeamVsUserData must be non-null here.
            boolean usingInAOWC = GameContext.profile.endlessTeamVsUserData.IsHeroSelected(heroId);

            // Each Integer region is compared with an int parameter, so it is unboxed and compared
            // by value after its null test. For example, a hero at parties-versus region 3,
            // checked with requestNoIslandMode 3 and gaid 0, is not blocked by that placement;
            // checked with requestNoIslandMode 0, it is blocked.
            if (true
                    && (islandLid != null
                    || adRegionId != null
                    || (partiesVersusRegionId != null && partiesVersusRegionId != requestNoIslandMode && gaid == 0)
                    || (pv2024pid != null && pv2024pid != pv2024id && gaid == 0)
                    || (pv2026pid != null && pv2026pid != pv2026id && gaid == 0)
                    || (grandArenaRegionId != null && grandArenaRegionId != gaid && requestNoIslandMode == 0)
                    || ((!skipCheckAppliedForGuild) && appliedId != null)
                    || (donatedLid != null && donatedLid.equals(heroId))
                    || usingInAOWC
            )
                    ) {
                result = false;
            }
        }
        return result;
    }

    /**
     * A reward is fully available when the user has none of its heroes and none of its units.
     */
    public static boolean isRewardFullyAvailable(DynamicIndex.Reward source) {
        // Check heroes
        if (source.heroes != null) {
            // Hero ownership uses non-strict matching. Equipment and cosmetics in the reward are
            // not checked at all.
            for (int i = 0, n = source.heroes.length; i < n; i++) {
                if (HeroUtils.hasHero(source.heroes[i])) {
                    return false;
                }
            }
        }

        if (source.units != null) {
            for (int i = 0, n = source.units.length; i < n; i++) {
                // hasUnit returns false for portable skills, so those units never make a reward
                // unavailable.
                if (HeroUtils.hasUnit(source.units[i])) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Get available reward item list in reward. This returned item can be set to this user profile.
     */
    public static ArrayList<DynamicIndex.CommonEntry> getAvailableRewardItems(DynamicIndex.Reward source) {
        // Result order is heroes, units, equipment, then cosmetics. Heroes and units the profile
        // already owns are left out, while equipment and cosmetics are always included. Ids the
        // dynamic index does not know are dropped without a log.
        DynamicIndex dIndex = GameContext.dynamicIndex;
        ArrayList<DynamicIndex.CommonEntry> result = new ArrayList<DynamicIndex.CommonEntry>();

        // Add heroes
        String id;
        DynamicIndex.Hero hero;
        DynamicIndex.Unit unit;
        DynamicIndex.Equipment equipment;
        DynamicIndex.Cosmetic cosmetic;

        if (source.heroes != null) {
            for (int i = 0, n = source.heroes.length; i < n; i++) {
                id = source.heroes[i];

                // Exclude hero which user already have
                if (HeroUtils.hasHero(id)) {
                    Log2.info("Profile already have hero ", id, ", do not return as available reward item");
                    continue;
                }

                hero = dIndex.getHero(id);
                if (hero != null) {
                    result.add(hero);
                }
            }
        }

        // Add units
        if (source.units != null) {
            for (int i = 0, n = source.units.length; i < n; i++) {
                id = source.units[i];

                // Exclude unit which user already have
                if (HeroUtils.hasUnit(id)) {
                    Log2.info("Profile already have unit ", id, ", do not return as available reward item");
                    continue;
                }

                unit = dIndex.getUnit(id);
                if (unit != null) {
                    result.add(unit);
                }
            }
        }

        // Add equipments
        if (source.equipments != null) {
            for (int i = 0, n = source.equipments.length; i < n; i++) {
                id = source.equipments[i];
                equipment = dIndex.getEquipment(id);
                if (equipment != null) {
                    result.add(equipment);
                }
            }
        }

        if (source.cosmeticUseMap != null) {
            Iterator<Map.Entry<String, EncryptedIntModelBenchmark>> it = source.cosmeticUseMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, EncryptedIntModelBenchmark> pairs = it.next();
                // Each cosmetic key adds one entry whatever its mapped count; the counts are
                // applied separately by addAvailableRewardToProfile.
                cosmetic = dIndex.cosmeticMap.get(pairs.getKey());
                if (cosmetic != null) {
                    result.add(cosmetic);
                }
            }
        }

        return result;
    }


    /**
     * Get all reward items in reward, including those the user already owns.
     */
    public static ArrayList<DynamicIndex.CommonEntry> getAllRewardItems(DynamicIndex.Reward source) {
        // Builds the list in the same order as getAvailableRewardItems and skips only ids the
        // dynamic index does not know.
        DynamicIndex dIndex = GameContext.dynamicIndex;
        ArrayList<DynamicIndex.CommonEntry> result = new ArrayList<DynamicIndex.CommonEntry>();

        // Add heroes
        String id;
        DynamicIndex.Hero hero;
        DynamicIndex.Unit unit;
        DynamicIndex.Equipment equipment;
        DynamicIndex.Cosmetic cosmetic;

        if (source.heroes != null) {
            for (int i = 0, n = source.heroes.length; i < n; i++) {
                id = source.heroes[i];
                hero = dIndex.getHero(id);
                if (hero != null) {
                    result.add(hero);
                }
            }
        }

        // Add units
        if (source.units != null) {
            for (int i = 0, n = source.units.length; i < n; i++) {
                id = source.units[i];
                unit = dIndex.getUnit(id);
                if (unit != null) {
                    result.add(unit);
                }
            }
        }

        // Add equipments
        if (source.equipments != null) {
            for (int i = 0, n = source.equipments.length; i < n; i++) {
                id = source.equipments[i];
                equipment = dIndex.getEquipment(id);
                if (equipment != null) {
                    result.add(equipment);
                }
            }
        }

        if (source.cosmeticUseMap != null) {
            Iterator<Map.Entry<String, EncryptedIntModelBenchmark>> it = source.cosmeticUseMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, EncryptedIntModelBenchmark> pairs = it.next();
                cosmetic = dIndex.cosmeticMap.get(pairs.getKey());
                if (cosmetic != null) {
                    result.add(cosmetic);
                }
            }
        }

        return result;
    }

    public static ArrayList<DynamicIndex.CommonEntry> addAvailableRewardToProfile(
            DynamicIndex.Reward source, String source_description
    ) {
        // A discount of 1 grants the full reward amounts.
        return addAvailableRewardToProfile(source, 1f, source_description);
    }

    /**
     * Sorts the items into hero, equipment and unit id arrays by runtime type and appends one
     * GiftcodeContent record to the profile. Cosmetics and any other entry types are not recorded.
     */
    public static void addUserGiftcodeContent(String giftcode, int gems, ArrayList<DynamicIndex.CommonEntry> _items) {

        ArrayList<String> tempHeroes = new ArrayList<String>();
        ArrayList<String> tempEquipments = new ArrayList<String>();
        ArrayList<String> tempUnits = new ArrayList<String>();

        DynamicIndex.CommonEntry item;
        int n = _items.size();
        for (int i = 0; i < n; i++) {
            item = _items.get(i);
            if (item instanceof DynamicIndex.Hero) {
                tempHeroes.add(item.lid);
            }

            if (item instanceof DynamicIndex.Equipment) {
                tempEquipments.add(item.lid);
            }

            if (item instanceof DynamicIndex.Unit) {
                tempUnits.add(item.lid);
            }
        }

        GiftcodeContent singleGiftcodeContent = new GiftcodeContent();
        singleGiftcodeContent.giftcode = giftcode;
        singleGiftcodeContent.gems = gems;

        // The zero-length array tells toArray the element type; for non-empty lists toArray
        // allocates a new array of the right size.
        String[] emptyArray = new String[0];

        singleGiftcodeContent.heores = tempHeroes.toArray(emptyArray);
        singleGiftcodeContent.equipments = tempEquipments.toArray(emptyArray);
        singleGiftcodeContent.units = tempUnits.toArray(emptyArray);

        GameContext.profile.userGiftCodeContents.add(singleGiftcodeContent);
    }

    /**
     * @return List of added items
     */
    public static ArrayList<DynamicIndex.CommonEntry> addAvailableRewardToProfile(
            DynamicIndex.Reward source, float discount, String source_description
    ) {
        // Gold, gems and tickets are each multiplied by discount and rounded with libGDX
        // MathUtils.round before the deposit. For example, 150 gold at 0.5 gives 75, and 3 gems at
        // 0.5 gives 1.5, which rounds up to 2.
        Profile userProfile = GameContext.profile;
        // Add non-equipment items
        CurrencyUtils.deposit(
                MathUtils.round(source.gold.get() * discount)
                , MathUtils.round(source.gems.get() * discount)
                , MathUtils.round(source.tickets.get() * discount)
        );

        // Heroes and units already owned are filtered out at this point, so they are neither
        // granted nor returned.
        ArrayList<DynamicIndex.CommonEntry> result = getAvailableRewardItems(source);

        // If running in discount mode, we should factor all equipment reward
        GameDataUtils.factorizeEquipmentAndPortableSkillInList(result, discount);

        // Add heroes, units and equipments
        DynamicIndex.CommonEntry item;
        DynamicIndex.Hero hero;
        DynamicIndex.Unit unit;
        DynamicIndex.Equipment equipment;
        // Heroes are added and then logged, units are only added, and equipment is added with its
        // new mark and then logged. Cosmetic entries match none of these branches and are granted
        // by the map loop further down.
        for (int i = 0, n = result.size(); i < n; i++) {
            item = result.get(i);
            if (item instanceof DynamicIndex.Hero) {
                hero = (DynamicIndex.Hero)item;
                HeroUtils.addHeroPreferA(hero.lid);
                HeroUtils.addLogHero(hero.lid, source_description);
            } else if (item instanceof DynamicIndex.Unit) {
                unit = (DynamicIndex.Unit)item;
                HeroUtils.addUnitPreferA(unit.lid);
            } else if (item instanceof DynamicIndex.Equipment) {
                equipment = (DynamicIndex.Equipment)item;
                HeroUtils.addEquipmentPreferA(equipment.lid);
                HeroUtils.addLogItem(equipment.lid, source_description);
            }
        }

        // Upgrade special
        if (source.upgradeLevelIndexMap != null) {
            // Each upgrade key is moved to its mapped level index.
            Iterator<Map.Entry<String, Integer>> it = source.upgradeLevelIndexMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Integer> record = it.next();
                userProfile.upgradeData.upgradeToLevelIndex(record.getKey(), record.getValue());
            }
        }

        if (source.cosmeticUseMap != null) {
            Iterator<Map.Entry<String, EncryptedIntModelBenchmark>> it = source.cosmeticUseMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, EncryptedIntModelBenchmark> pairs = it.next();
                // Cosmetic use counts are raised by the full mapped amount; discount is not
                // applied to them.
                userProfile.increaseCosmeticUseCount(pairs.getKey(), pairs.getValue().get());
            }
        }

        return result;
    }

    /**
     * Undoes a reward. The full gold, gems and tickets are subtracted with no discount, and one
     * copy of each listed unit and equipment id is removed. Each listed hero is resolved to the
     * owned variant and removed. Cosmetic use counts are decreased by their mapped amounts.
     */
    public static void removeRewardFromProfile(DynamicIndex.Reward source) {
        Profile profile = GameContext.profile;
        // Remove non-equipment items
        CurrencyUtils.depositCanNegative(-source.gold.get(), -source.gems.get(), -source.tickets.get(), 0, 0);

        // Remove heroes
        if (source.heroes != null && source.heroes.length > 0) {
            String heroLid;
            for (int i = 0, n = source.heroes.length; i < n; i++) {
                heroLid = source.heroes[i];
                // If have same hero
                if (hasHero(heroLid) && profile.heroes.size() > 0) {
                    heroLid = getSameHero(heroLid);
                    removeHero(heroLid);
                }
            }
        }

        // Remove units
        if (source.units != null && source.units.length > 0) {
            for (int i = 0, n = source.units.length; i < n; i++) {
                // Army is tried before units for each listed unit.
                removeUnitPreferArmy(source.units[i]);
            }
        }

        // Remove equipments
        if (source.equipments != null && source.equipments.length > 0) {
            for (int i = 0, n = source.equipments.length; i < n; i++) {
                removeEquipmentPreferInventory(source.equipments[i]);
            }
        }

        if (source.cosmeticUseMap != null) {
            Iterator<Map.Entry<String, EncryptedIntModelBenchmark>> it = source.cosmeticUseMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, EncryptedIntModelBenchmark> pairs = it.next();
                profile.decreaseCosmeticUseCount(pairs.getKey(), pairs.getValue().get());
            }
        }
    }

    /**
     * Removing the current hero promotes the first listed hero to current; removing any other hero
     * takes it out of the list. The upgrade record for lid and every upgrade key containing lid
     * are removed only when something was removed. The hash is checked before the change and
     * rebuilt after it, and saveTotalHero runs even when nothing matched.
     */
    public static boolean removeHero(String lid) {
        Profile profile = GameContext.profile;

        profile.checkHashHeroesList();

        boolean removed = true;
        if (profile.hero.equals(lid)) {
            if (profile.heroes.size() == 0) {
                // A profile must always keep a current hero, so removing the only hero throws.
                throw new RuntimeException("Have none hero");
            } else {
                profile.hero = profile.heroes.remove(0);
            }
        } else {
            if (!profile.heroes.remove(lid)) {
                removed = false;
            }
        }

        profile.makeHashHeroesList();

        profile.saveTotalHero();

        if (removed) {
            profile.upgradeData.removeUpgrade(lid);

            removeChildrenUpgrade(lid);
        }

        return removed;
    }

    /**
     * Removes a single occurrence, from army first and otherwise from units. The result is false
     * when neither list held the id, and in that case the equipment map is left unchanged.
     */
    public static boolean removeUnitPreferArmy(String lid) {
        Profile profile = GameContext.profile;

        if (!profile.army.remove(lid)) {
            if (!profile.units.remove(lid)) {
                return false;
            }
        }

        GameContext.profile.removeOneEquipementFromMap_before(lid);

        return true;
    }

    /**
     * Removes one copy, from inventory first and otherwise from equipments. The map update and the
     * sell achievement happen only when a copy was removed, while saveTotalItem always runs.
     */
    public static boolean removeEquipmentPreferInventory(String lid) {
        Profile profile = GameContext.profile;

        boolean result = profile.inventory.remove(lid);
        if (result == false) {
            result = profile.equipments.remove(lid);
        }

        if (result) {
            GameContext.profile.removeOneEquipementFromMap_before(lid);
            if (GameContext.runSpecific.enableGameServices) {
                GameContext.runSpecific.getGameServicesHelper().increaseAchievement(GameContext.runSpecific.ACH_SELL_X_ITEMS);
            }
        }

        profile.saveTotalItem();

        return result;
    }

    /**
     * Remove all related upgrades of given heroLid or itemLid.
     * For example, with give "h001v", this method will remove:
     * <ul>
     * <li>h001va</li>
     * <li>h001vb</li>
     * <li>h001vc</li>
     * <li>h001va-1</li>
     * <li>...</li>
     * </ul>
     */
    public static boolean removeChildrenUpgrade(String heroLid) {
        // Matching uses contains rather than a prefix test, so any upgrade key holding heroLid
        // anywhere is removed. The exact key is skipped because removeHero removes it separately.
        // The result is true when at least one key was removed.
        UpgradeData upgradeData = GameContext.profile.upgradeData;

        ArrayList<String> delete = new ArrayList<String>();
        for (String key : upgradeData.keySet()) {
            if (key.equals(heroLid)) {
                continue;
            }
            if (key.contains(heroLid)) {
                delete.add(key);
            }
        }

        // Keys are gathered first and removed afterwards, so the key set is not changed while it
        // is being iterated.
        if (delete.size() > 0) {
            String id;
            for (int i = 0, n = delete.size(); i < n; i++) {
                id = delete.get(i);
                upgradeData.removeUpgrade(id);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the owned id that GameDataUtils.isSameHero matches with heroLid, checking the
     * current hero before the list, or null when none matches.
     */
    public static String getSameHero(String heroLid) {
        Profile profile = GameContext.profile;

        // Allow self
        if (GameDataUtils.isSameHero(heroLid, profile.hero)) {
            return profile.hero;
        }

        String id;
        int n = profile.heroes.size();
        for (int i = 0; i < n; i++) {
            id = profile.heroes.get(i);
            if (GameDataUtils.isSameHero(heroLid, id)) {
                return id;
            }
        }
        return null;
    }

    /**
     * True when any of the four unit ids u065 to u068 appears in units or in army.
     */
    public static boolean isAlreadyHadLich() {
        for (int i = 0; i < GameContext.profile.units.size(); ++i){
            if (GameContext.profile.units.get(i).equals("u065")) {
                return true;
            }
            if (GameContext.profile.units.get(i).equals("u066")) {
                return true;
            }
            if (GameContext.profile.units.get(i).equals("u067")) {
                return true;
            }
            if (GameContext.profile.units.get(i).equals("u068")) {
                return true;
            }
        }

        for (int i = 0; i < GameContext.profile.army.size(); ++i){
            if (GameContext.profile.army.get(i).equals("u065")) {
                return true;
            }
            if (GameContext.profile.army.get(i).equals("u066")) {
                return true;
            }
            if (GameContext.profile.army.get(i).equals("u067")) {
                return true;
            }
            if (GameContext.profile.army.get(i).equals("u068")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Makes the first available listed hero current; false when the list is empty or no listed
     * hero is available.
     */
    public static boolean switchCurrentHeroWithOtherHero() {
        // Replace current hero
        boolean success = false;
        if (GameContext.profile.heroes.size() > 0) {
            String anotherHero = getFirstAvailableHero();
            if (anotherHero != null) {
                switchCurrentHero(anotherHero);
                success = true;
            }
        }
        return success;
    }

    /**
     * Swaps the chosen hero with the current one: the chosen id leaves the list and the old
     * current hero goes to the front. For example, current "a" with heroes [b, c], switching to c,
     * gives current c with heroes [a, b]. heroLid is expected to be in the list; otherwise it
     * still becomes current and the list grows by one.
     */
    public static void switchCurrentHero(String heroLid) {
        Profile profile = GameContext.profile;

        profile.checkHashHeroesList();

        if (!heroLid.equals(profile.hero)) {
            String currentHero = profile.hero;

            profile.hero = heroLid;
            profile.heroes.remove(heroLid);
            profile.heroes.add(0, currentHero);
        }

        profile.makeHashHeroesList();
    }

    /**
     * Uses the device clock. Dividing by 86,400,000 ms per day truncates, so 3 days and 5 hours
     * give 3.
     */
    public static int getProfileAgeByDay() {
        long now = System.currentTimeMillis();
        long profileCreated = GameContext.profile.getProfileCreatedTime();
        long ageInMilli = now - profileCreated;
        int ageInDay = (int)(ageInMilli / 86400000L);
        return ageInDay;
    }
    /**
     * Uses the server time when known and returns 0 when it is not; it also prints both times and
     * their difference to standard output.
     */
    public static int getProfileAgeByDay2() {
        if (GameContext.runSpecific.servertimenow == null) {
            return 0;
        }
        long now = GameContext.runSpecific.servertimenow;
        long profileCreated = GameContext.profile.getProfileCreatedTime();
        long ageInMilli = now - profileCreated;
        System.out.println("TALVOVEX getProfileAgeByDay2 current mini: "+ now + ", profile: "+profileCreated + ", dif: "+ ageInMilli);
        int ageInDay = (int)(ageInMilli / 86400000L);
        return ageInDay;
    }

    /**
     * Uses 365-day years with truncation, so 729 days give 1 year.
     */
    public static int getProfileAgeByYear() {
        int ageInYear = getProfileAgeByDay() / 365;
        return ageInYear;
    }

    /**
     * Prefers server time and falls back to the device clock when server time is not known.
     */
    public static int getProfileAgeByYear2() {
        int ageInYear = 0;
        if (GameContext.runSpecific.servertimenow != null) {
            ageInYear = getProfileAgeByDay2() / 365;
        } else {
            ageInYear = getProfileAgeByDay() / 365;
        }
        return ageInYear;
    }

    /**
     * Relies on getProfileAgeByDay2 alone, so it returns 0 while server time is unknown.
     */
    public static int getProfileAgeByYear3() {
        int days = getProfileAgeByDay2();
        int ageInYear = days / 365;
        System.out.println("TALVOVEX getProfileAgeByDay2 days: "+ days + ", years: "+ ageInYear);
        return ageInYear;
    }

    /**
     * The order matters: the saver is renewed first, the new data replaces the profile reference,
     * and only then is the starter data seeded, so the seeding acts on the new profile before the
     * main menu opens.
     */
    public static void renewAndRestart() {
        GameContext.profileSaver.renew();
        GameContext.profile = GameContext.profileSaver.getData();
        ensureReceivedFirstData();
        GameContext.sceneManager.gotoScene(new MainMenuScene());
    }

    /**
     * Shows a toast for each reason that makes the hero unavailable, using the same sources as
     * isHeroAvailableToUse but without its request-mode exemptions. An island placement shows its
     * toast and returns early. Every later reason is checked in turn, so a hero with several
     * placements can produce several toasts. Region names come from a linear search of each mode's
     * region table by id, and no toast appears when the id is not found.
     */
    public static void showHeroUnavailableMessage(String heroId) {
        DynamicIndex.CommonEntry hero = GameContext.dynamicIndex.getHero(heroId);
        if (hero != null) {
            String islandId = GameContext.profile.heroAtIslandMap.get(hero.lid);
            if (islandId != null) {
                String islandLid = GameDataUtils.getIslandLidFrom(islandId);
                DynamicIndex.CommonEntry island = GameContext.dynamicIndex.getIsland(islandLid);
                if (island != null) {
                    UiUtils.showToast(hero.name, GameContext.translations.space_is_at_island_space, island.name);
                    return;
                }
            }

            Integer adRegionId = GameContext.profile.heroAtAdRegionMap.get(heroId);
            if (adRegionId != null) {
                DynamicIndex.AttackDefend.AdRegion adRegion = null;
                DynamicIndex.AttackDefend.AdRegion[] regions = GameContext.dynamicIndex.attackDefend.regions;
                for (int i = 0, n = regions.length; i < n; i++) {
                    if (regions[i].id == adRegionId) {
                        adRegion = regions[i];
                        break;
                    }
                }
                if (adRegion != null) {
                    UiUtils.showToast(hero.name, GameContext.translations.space_is_at_ad_region_space, adRegion.name);
                }
            }

            // The donation and the pending application show the same text, so a hero with both
            // produces it twice.
            String donatedLid = GameContext.profile.donatedGuildHero;
            if (donatedLid != null) {
                if (donatedLid.equals(heroId)) {
                    UiUtils.showToast("This hero is donated to your guild.");
                }
            }

            Integer appliedId = GameContext.profile.donatedGuildHeroForApplying.get(heroId);
            if (appliedId != null) {
                UiUtils.showToast("This hero is donated to your guild.");
            }

            Integer partiesVersusRegionId = GameContext.profile.heroAtPvRegionMap.get(heroId);
            if (partiesVersusRegionId != null) {
                DynamicIndex.AttackDefend.AdRegion pvRegion = null;
                DynamicIndex.AttackDefend.AdRegion[] regions = GameContext.dynamicIndex.partiesVersus.regions;
                for (int i = 0, n = regions.length; i < n; i++) {
                    if (regions[i].id == partiesVersusRegionId) {
                        pvRegion = regions[i];
                        break;
                    }
                }
                if (pvRegion != null) {
                    UiUtils.showToast(hero.name, GameContext.translations.space_is_at_pv_region_space, pvRegion.name);
                }
            }

            Integer grandArenaRegionId = GameContext.profile.heroAtGaRegionMap.get(heroId);

            if (grandArenaRegionId != null) {
                if (partiesVersusRegionId == null || partiesVersusRegionId != grandArenaRegionId) {
                    DynamicIndex.AttackDefend.AdRegion adRegion = null;
                    DynamicIndex.AttackDefend.AdRegion[] regions = GameContext.dynamicIndex.grandArena.regions;
                    for (int i = 0, n = regions.length; i < n; i++) {
                        if (regions[i].id == grandArenaRegionId) {
                            adRegion = regions[i];
                            break;
                        }
                    }
                    if (adRegion != null) {
                        UiUtils.showToast(hero.name, GameContext.translations.space_is_at_ga_region_space, adRegion.name);
                    }
                }
            }

            // The 2024 region id is looked up in the partiesVersus region table, the same one used
            // for the older parties-versus placement.
            Integer partiesVersusRegionId2024 = GameContext.profile.heroAtPvRegionMap2024.get(heroId);

            if (partiesVersusRegionId2024 != null) {
                DynamicIndex.AttackDefend.AdRegion pvRegion = null;
                DynamicIndex.AttackDefend.AdRegion[] regions = GameContext.dynamicIndex.partiesVersus.regions;
                for (int i = 0, n = regions.length; i < n; i++) {
                    if (regions[i].id == partiesVersusRegionId2024) {
                        pvRegion = regions[i];
                        break;
                    }
                }
                if (pvRegion != null) {
                    UiUtils.showToast(hero.name, GameContext.translations.space_is_at_pv2024_region_space, pvRegion.name);
                }
            }

            Integer partiesVersusRegionId2026 = GameContext.profile.heroAtPvRegionMap2026.get(heroId);

            if (partiesVersusRegionId2026 != null) {
                DynamicIndex.AttackDefend.AdRegion pvRegion = null;
                DynamicIndex.AttackDefend.AdRegion[] regions = GameContext.dynamicIndex.partiesVersus2026.regions;
                for (int i = 0, n = regions.length; i < n; i++) {
                    if (regions[i].id == partiesVersusRegionId2026) {
                        pvRegion = regions[i];
                        break;
                    }
                }
                if (pvRegion != null) {
                    UiUtils.showToast(hero.name, GameContext.translations.space_is_at_pv2026_region_space, pvRegion.name);
                }
            }

            // endlessTeamVsUserData must be non-null here as well.
            boolean isAtAOWC = GameContext.profile.endlessTeamVsUserData.IsHeroSelected(heroId);
            if (isAtAOWC) {
                UiUtils.showToast(hero.name, " is at Terminator");
            }
        }
    }

    /**
     * True only for a positive user id that appears in the configured whitelist. The whitelist
     * array must be non-null, and an empty whitelist gives false.
     */
    public static boolean whiteListToBuyNewHeroes() {
        int userId = GameContext.profile.getUserId();
        if (userId > 0 && GameContext.gameState.enableConfig.whitelistuid.length > 0) {
            Integer[] whitelistuid = GameContext.gameState.enableConfig.whitelistuid;
            for (int i = 0; i < whitelistuid.length; i++) {
                if (whitelistuid[i].intValue() == userId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The log entry is written before the add, so it is recorded even when the hero is already
     * owned and nothing is added.
     */
    public static boolean addHeroPreferA(String heroId, String descriptionSource) {
        HeroUtils.addLogHero(heroId, descriptionSource);
        return HeroUtils.addHeroPreferA(heroId);
    }

    /**
     * Logs the item before adding it, then adds it with the new-equipment mark.
     */
    public static boolean addEquipmentPreferA(String equipmentId, String descriptionSource) {
        HeroUtils.addLogItem(equipmentId, descriptionSource);
        return HeroUtils.addEquipmentPreferA(equipmentId);
    }

    /**
     * Defaults to marking the item as new and queuing it in equipmentsToNotice.
     */
    public static boolean addEquipmentPreferA(String equipmentId) {
        return HeroUtils.addEquipmentPreferA(equipmentId, true);
    }

}
