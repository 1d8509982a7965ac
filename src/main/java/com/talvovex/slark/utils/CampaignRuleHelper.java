/*
 * Static helpers for campaign and boss levels, working on the shared GameContext.profile and
 * GameContext.dynamicIndex. They choose which missions of a level a player can see or still
 * complete, from profile completion and each mission's visibility condition, all through
 * collectMissions. They build the list of objective checks for a mission, either as bare
 * requirements or scored against a finished battle's BattleCookie. They also roll equipment drops
 * from a level's visible drop table and add each dropped item to the profile with a log entry; the
 * campaign version keeps a per-equipment miss counter for a guaranteed first drop.
 */
package com.talvovex.slark.utils;

import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.CampaignLevelUserData;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.ingame.MissionProgress.ObjectiveCheck;
import com.talvovex.slark.ingame.MissionProgress.ObjectiveCheck.CheckType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class CampaignRuleHelper {

    /**
     * Only static members exist, so instances are never created.
     */
    private CampaignRuleHelper() {
    }

    /**
     * Sorts each mission of cld, in cld.missions order, into completed or available using the
     * profile's completion flags for levelLid. A completed mission is kept only when completed is
     * non-null. An uncompleted mission whose conditionToSee fails goes into neither list.
     */
    private static void collectMissions(DynamicIndex.CampaignLevelDetails cld, String levelLid, ArrayList<DynamicIndex.CampaignLevelDetails.CampaignMission> available, ArrayList<DynamicIndex.CampaignLevelDetails.CampaignMission> completed) {
        CampaignLevelUserData levelUserData = GameContext.profile.getCampaignUserData(levelLid);
        for (DynamicIndex.CampaignLevelDetails.CampaignMission mission : cld.missions) {
            //if completed
            if (levelUserData.isMissionCompleted(mission.mid)) {
                if (completed != null) {
                    completed.add(mission);
                }
            }
            else if (GameDataUtils.checkCondition(mission.conditionToSee)) {
                available.add(mission);
            }
        }
    }

    /**
     * Lets getObjectiveChecks reuse a caller's list by position. An index below size returns the
     * existing entry, and an index equal to size appends a new one, e.g. size 2 and index 2 gives
     * size 3. A larger index throws, which callers avoid by raising idx by exactly one per check.
     */
    private static ObjectiveCheck getOrAddCheck(ArrayList<ObjectiveCheck> checks, int index) {
        if (index < checks.size()) {
            return checks.get(index);
        }
        else if (index == checks.size()){
            ObjectiveCheck result = new ObjectiveCheck();
            checks.add(result);
            return result;
        }
        else {
            throw new RuntimeException("index too large");
        }
    }

    /**
     * Rolls each visible drop and tracks dropMissMap per equipment. A value of zero or more counts
     * misses before the first drop, and a negative value means the item has dropped before. Trace
     * with firstDropMaxMissCount 3 and three missed rolls: the counter goes 1, 2, then 3, which
     * forces success and stores min(-1, 2) = -1. After that a miss no longer increments, so -1
     * never reaches 3 and the guarantee is spent. Each further drop stores one lower, e.g. -2.
     */
    public static ArrayList<DynamicIndex.Equipment> calcDroppedEquipmentsAndAddToProfile(DynamicIndex.CampaignLevelDetails cld, CampaignLevelUserData levelUserData, String levelLid) {
        ArrayList<DynamicIndex.Equipment> droppedEquipments = new ArrayList<DynamicIndex.Equipment>();
        ArrayList<DynamicIndex.Drop> drops = getAvailableDrops(cld.drops);

        // Shuffle the list to give every item the same chance to be dropped
        if (cld.dropAtMostOne) {
            // With at most one drop, the first success in list order wins, so shuffling stops
            // earlier table entries from being favored.
            Collections.shuffle(drops);
        }

        // Let's drop all items, we can have more than 1 item
        Random rand = new Random(System.currentTimeMillis());
        for (int i = 0, len = drops.size(); i < len; i++) {
            DynamicIndex.Drop drop = drops.get(i);

            drop.checkHash();

            // nextInt(100) gives 0 to 99, so percent 30 succeeds on 30 of the 100 values. A
            // percent of 100 or more always succeeds, and 0 or less succeeds only when forced
            // below.
            boolean isSuccess = rand.nextInt(100) < drop.percent;
            Integer missTime = levelUserData.dropMissMap.get(drop.equipment);
            // No entry means this equipment was never rolled on this level, so it starts with zero
            // misses.
            if (missTime == null) {
                missTime = 0;
            }
            if (!isSuccess) {
                if (missTime >= 0) {
                    missTime++;
                    levelUserData.dropMissMap.put(drop.equipment, missTime);
                }
                // A firstDropMaxMissCount of zero or less turns the guarantee off. A negative
                // missTime never satisfies the comparison.
                if (drop.firstDropMaxMissCount > 0 && missTime >= drop.firstDropMaxMissCount) {
                    isSuccess = true;
                }
            }
            if (isSuccess) {
                drop.checkHash();
                droppedEquipments.add(GameContext.dynamicIndex.getEquipment(drop.equipment));
                missTime = Math.min(-1, missTime - 1);
                levelUserData.dropMissMap.put(drop.equipment, missTime);
                // Stops at the first success. Drops already missed earlier in this loop keep their
                // updated counters, and later drops are not rolled at all.
                if (cld.dropAtMostOne) {
                    break;
                }
            }
        }

        // Now put all dropped items to profile
        for (int i = 0, len = droppedEquipments.size(); i < len; i++) {
            // Items reach the profile only after all rolls finish, each logged under a tag built
            // from levelLid.
            HeroUtils.addEquipmentPreferA(droppedEquipments.get(i).lid);

            // invisible log for player
            StringBuilder sb = new StringBuilder();
            // A level lid of "c1" gives the tag "drop-c1". The boss variant uses "campdrop-"
            // instead.
            sb.append("drop-");
            sb.append(levelLid);
            HeroUtils.addLogItem(droppedEquipments.get(i).lid, sb.toString());
        }

        return droppedEquipments;
    }

    /**
     * The list from getAvailableMissionsSorted already excludes completed missions. So this
     * returns true exactly when no visible, uncompleted mission remains, including when the level
     * has no missions.
     */
    public static boolean finishAllMissions(DynamicIndex.CampaignLevel cl) {
        CampaignLevelUserData levelUserData = GameContext.profile.getCampaignUserData(cl.lid);
        ArrayList<DynamicIndex.CampaignLevelDetails.CampaignMission> missions = getAvailableMissionsSorted(cl.details(), cl.lid);
        for (int i = 0, len = missions.size(); i < len; i++) {
            DynamicIndex.CampaignLevelDetails.CampaignMission mission = missions.get(i);
            if (!levelUserData.isMissionCompleted(mission.mid)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps drops whose conditionToSee passes, in array order. The result is a new list, so
     * shuffling it leaves cld.drops untouched.
     */
    public static ArrayList<DynamicIndex.Drop> getAvailableDrops(DynamicIndex.Drop[] drops) {
        ArrayList<DynamicIndex.Drop> available = new ArrayList<DynamicIndex.Drop>();

        for (int i = 0, len = drops.length; i < len; i++) {
            if (GameDataUtils.checkCondition(drops[i].conditionToSee)) {
                available.add(drops[i]);
            }
        }

        return available;
    }

    /**
     * Only visible missions that are not yet completed, in cld.missions order.
     */
    public static ArrayList<DynamicIndex.CampaignLevelDetails.CampaignMission> getAvailableMissionsSorted(DynamicIndex.CampaignLevelDetails cld, String levelLid) {
        ArrayList<DynamicIndex.CampaignLevelDetails.CampaignMission> available = new ArrayList<DynamicIndex.CampaignLevelDetails.CampaignMission>();

        collectMissions(cld, levelLid, available, null);

        return available;
    }

    /**
     * Visible uncompleted missions first, then every completed mission whatever its conditionToSee
     * says.
     */
    public static ArrayList<DynamicIndex.CampaignLevelDetails.CampaignMission> getCanSeeMissionsSorted(DynamicIndex.CampaignLevelDetails cld, String levelLid) {
        ArrayList<DynamicIndex.CampaignLevelDetails.CampaignMission> available = new ArrayList<DynamicIndex.CampaignLevelDetails.CampaignMission>();
        ArrayList<DynamicIndex.CampaignLevelDetails.CampaignMission> completed = new ArrayList<DynamicIndex.CampaignLevelDetails.CampaignMission>();

        collectMissions(cld, levelLid, available, completed);

        // Appending completed missions after the others puts missions still to do at the front.
        available.addAll(completed);

        return available;
    }

    /**
     * Emits one check per objective clause in a fixed order: hero, health, kills, generated units,
     * battle time, consumables, carried equipment, no generation, normal attack, then win or lose.
     * Entries of results are overwritten by position. When cookie is null, ok is never assigned,
     * so a reused entry keeps its old ok value.
     */
    public static ArrayList<ObjectiveCheck> getObjectiveChecks(ArrayList<ObjectiveCheck> results,
            DynamicIndex.CampaignLevelDetails.CampaignMission mission, BattleCookie cookie) {
        // Records whether any clause other than win produced a check. The win rule further down
        // depends on it.
        boolean has = false;
        DynamicIndex.CampaignLevelDetails.CampaignObjective objective = mission.objective;
        int idx = 0;

        if (results == null) {
            results = new ArrayList<ObjectiveCheck>();
        }

        if (objective.useHero != null) { // Hero used by player must be this hero
            ObjectiveCheck check;
            String heroName = GameContext.dynamicIndex.getHero(objective.useHero).name;

            check = getOrAddCheck(results, idx++);
            check.type = ObjectiveCheck.CheckType.UseHero;
            check.typeExtended = objective.useHero;

            if (cookie != null) {
                // Passes when the hero picked for the battle matches the required hero lid.
                check.ok = GameDataUtils.isSameHero(cookie.pickData.hero, check.typeExtended);
            }

            check.shortText = GameContext.t.use_hero_tmp(heroName);
            check.text = GameContext.t.use_hero_details_tmp(heroName);
            has = true;
        }

        if (objective.heroRemainHpPercent != null) { // Hero must remain at least this amount of health 
            ObjectiveCheck check;

            int ratio = objective.heroRemainHpPercent.get();
            check = getOrAddCheck(results, idx++);
            check.type = ObjectiveCheck.CheckType.HeroHealth;

            if (cookie != null) {
                // The cast drops the fraction, so 49.9 percent becomes 49 and fails a 50 percent
                // requirement.
                int realRatio = (int) cookie.heroHealthPercent.get();
                check.shortText = GameContext.t.a_splash_b_percent_tmp(realRatio, ratio);
                check.text = GameContext.t.hero_health_remain_details2_tmp(realRatio, ratio);
                check.ok = realRatio >= ratio;
            }
            else {
                check.shortText = GameContext.t.a_percent_tmp(ratio);
                check.text = GameContext.t.hero_health_remain_details_tmp(ratio);
            }
            has = true;
        }

        if (objective.unitsKilled != null) { // Player must kill at least this many units
            ObjectiveCheck check;

            int count = objective.unitsKilled.get();
            check = getOrAddCheck(results, idx++);
            check.type = ObjectiveCheck.CheckType.UnitsKilled;

            if (cookie != null) {
                int realCount = cookie.unitsKilled.get();
                check.shortText = GameContext.t.a_splash_b_units_tmp(realCount, count);
                check.text = GameContext.t.kill_units_details2_tmp(realCount, count);
                check.ok = realCount >= count;
            }
            else {
                check.shortText = GameContext.t.a_units_tmp(count);
                check.text = GameContext.t.kill_units_details_tmp(count);
            }
            has = true;
        }
        
        if (objective.unitsGenerated != null) {
            ObjectiveCheck check;

            int count = objective.unitsGenerated.get();
            check = getOrAddCheck(results, idx++);
            check.type = ObjectiveCheck.CheckType.UnitsGenerated;

            if (cookie != null) {
                int realCount = cookie.unitsGenerated.get();
                check.shortText = GameContext.t.a_splash_b_units_tmp(realCount, count);
                check.text = GameContext.t.generate_units_details2_tmp(realCount, count);
                check.ok = realCount >= count;
            }
            else {
                check.shortText = GameContext.t.a_units_tmp(count);
                check.text = GameContext.t.generate_units_details_tmp(count);
            }

            has = true;
        }

        if (objective.battleEndBeforeSeconds != null) {
            ObjectiveCheck check;

            int count = objective.battleEndBeforeSeconds.get();
            check = getOrAddCheck(results, idx++);
            check.type = CheckType.BattleEndBefore;

            if (cookie != null) {
                int realCount = (int) cookie.duration.get();
                check.shortText = GameContext.t.a_splash_b_seconds_tmp(realCount, count);
                check.text = GameContext.t.end_battle_before_details2_tmp(realCount, count);
                // Strictly less: a 60 second battle fails a 60 second limit. The after rule below
                // accepts equality.
                check.ok = realCount < count;
            }
            else {
                check.shortText = GameContext.t.a_seconds_tmp(count);
                check.text = GameContext.t.end_battle_before_details_tmp(count);
            }

            has = true;
        }
        else if (objective.battleEndAfterSeconds != null) {
            ObjectiveCheck check;

            int count = objective.battleEndAfterSeconds.get();
            check = getOrAddCheck(results, idx++);
            check.type = CheckType.BattleEndAfter;

            if (cookie != null) {
                int realCount = (int) cookie.duration.get();
                check.shortText = GameContext.t.a_splash_b_seconds_tmp(realCount, count);
                check.text = GameContext.t.end_battle_after_details2_tmp(realCount, count);
                check.ok = realCount >= count;
            }
            else {
                check.shortText = GameContext.t.a_seconds_tmp(count);
                check.text = GameContext.t.end_battle_after_details_tmp(count);
            }
            has = true;
        }

        // Null and false both skip the clause. Only a true value adds the check.
        if (objective.notUseConsumableEquipment == Boolean.TRUE) {
            ObjectiveCheck check;

            check = getOrAddCheck(results, idx++);
            check.type = CheckType.NotUseConsumableEquipment;
            check.shortText = GameContext.t.not_consume;
            check.text = GameContext.t.not_consume_details;

            if (cookie != null) {
                check.ok = cookie.usedEquipments.size() == 0;
            }

            has = true;
        }

        if (objective.notCarryEquipments == Boolean.TRUE) {
            ObjectiveCheck check;

            check = getOrAddCheck(results, idx++);
            check.type = CheckType.NotCarryEquipment;
            check.shortText = GameContext.t.not_carry;
            check.text = GameContext.t.not_carry_details;

            if (cookie != null) {
                // Passes only when the hero went into battle carrying no equipment at all.
                check.ok = cookie.pickData.equipments.length == 0;
            }

            has = true;
        }

        if (objective.notGenerateUnit == Boolean.TRUE) {
            ObjectiveCheck check;

            check = getOrAddCheck(results, idx++);
            check.type = CheckType.NotGenerateUnit;
            check.shortText = GameContext.t.not_generate;

            // With battle data, the detail text also shows how many units were generated.
            if (cookie != null) {
                int count = cookie.unitsGenerated.get();
                check.text = GameContext.t.not_generate_details_tmp(count);
                check.ok = count == 0;
            }
            else {
                check.text = GameContext.t.not_generate_details;
            }

            has = true;
        }

        if (objective.onlyNormalAttack == Boolean.TRUE) {
            ObjectiveCheck check;

            check = getOrAddCheck(results, idx++);
            check.type = CheckType.OnlyNormalAttack;
            check.shortText = GameContext.t.only_normal_attack;
            check.text = GameContext.t.only_normal_attack_details;

            if (cookie != null) {
                // Starts as passing and fails if any slot after index 0 was used, e.g. usedSkills
                // {5, 0, 2} fails because slot 2 was used twice.
                check.ok = true;
                int[] usedSkills = cookie.usedSkills;
                // index 0 is the normal attack, the others are skills
                for (int i = 1, len = usedSkills.length; i < len; i++) {
                    if (usedSkills[i] > 0) {
                        check.ok = false;
                    }
                }
            }

            has = true;
        }

        // A required win is shown only when no other clause exists, e.g. "win and kill 10" lists
        // only the kill check. A required loss is always listed.
        if (objective.win != null && (!has || objective.win == false)) {
            ObjectiveCheck check;

            check = getOrAddCheck(results, idx++);
            check.type = CheckType.WinLose;
            if (cookie != null) {
                // Negated xor is equality: winning when a win is required passes, and losing when
                // a loss is required passes.
                check.ok = !(cookie.win ^ objective.win);
            }
            check.shortText = (objective.win ? 
                    GameContext.t.just_win :
                    GameContext.t.lose);
            check.text = (objective.win ? 
                    GameContext.t.just_win_details :
                    GameContext.t.lose_details);
        }

        // Drops entries left over from a longer earlier result. For example, a reused list of 4
        // checks that now needs 2 loses its last two.
        while (results.size() > idx) {
            results.remove(results.size() - 1);
        }

        return results;
    }

    /**
     * True when the campaign suggestion map has any entry for this level lid.
     */
    public static boolean hasSuggest(String levelLid) {
        return GameContext.dynamicIndex.campaignSuggest.map.get(levelLid) != null;
    }

    /**
     * Same roll and grant flow as the campaign version, but with no miss counter. No drop is ever
     * guaranteed, and the log tag starts with "campdrop-".
     */
    public static ArrayList<DynamicIndex.Equipment> calcDroppedEquipmentsAndAddToProfile(DynamicIndex.BossLevelDetails cld, String levelLid) {
        ArrayList<DynamicIndex.Equipment> droppedEquipments = new ArrayList<DynamicIndex.Equipment>();
        ArrayList<DynamicIndex.Drop> drops = getAvailableDrops(cld.drops);

        // Shuffle the list to give every item the same chance to be dropped
        if (cld.dropAtMostOne) {
            Collections.shuffle(drops);
        }

        // Let's drop all items, we can have more than 1 item
        Random rand = new Random(System.currentTimeMillis());
        for (int i = 0, len = drops.size(); i < len; i++) {
            DynamicIndex.Drop drop = drops.get(i);

            drop.checkHash(); // do not remove

            boolean isSuccess = rand.nextInt(100) < drop.percent;
            if (isSuccess) {
                droppedEquipments.add(GameContext.dynamicIndex.getEquipment(drop.equipment));
                if (cld.dropAtMostOne) {
                    break;
                }
            }
        }

        // Now put all dropped items to profile
        for (int i = 0, len = droppedEquipments.size(); i < len; i++) {
            HeroUtils.addEquipmentPreferA(droppedEquipments.get(i).lid);

            // invisible log for player
            StringBuilder sb = new StringBuilder();
            sb.append("campdrop-");
            sb.append(levelLid);
            HeroUtils.addLogItem(droppedEquipments.get(i).lid, sb.toString());
        }

        return droppedEquipments;
    }

    /**
     * Builds a fresh list with no battle data, so every ok stays at its default and the texts show
     * only the requirements.
     */
    public static ArrayList<ObjectiveCheck> getObjectiveChecks(DynamicIndex.CampaignLevelDetails.CampaignMission mission) {
        return getObjectiveChecks(null, mission, null);
    }

}
