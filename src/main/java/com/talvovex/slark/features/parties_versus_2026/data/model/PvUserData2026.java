/*
 * Stores one hero team per region in a map keyed by the region number as text, and protects each
 * hero's id and equipment list with hashes from AntiCheatUtils. getTeam creates missing teams on
 * demand and returns the stored list itself, so callers edit teams in place. setTeam replaces a
 * whole team. makeHashAll rehashes every hero after legitimate changes, and checkHashAll checks
 * every hero against its stored hashes.
 */
package com.talvovex.slark.features.parties_versus_2026.data.model;

import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.utils.AntiCheatUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class PvUserData2026 {

    private HashMap<String, PvTeam2026> regionTeams = new HashMap<String, PvTeam2026>();

    /**
     * Counts every region that has a map entry, including empty teams that getTeam created on
     * first access.
     */
    public int getNumberOfRegion() {
        return this.regionTeams.size();
    }

    /**
     * Rebuilds the map if it is null, so getTeam and setTeam never dereference null.
     */
    private void ensureRegionTeams() {
        if (this.regionTeams == null) {
            this.regionTeams = new HashMap<String, PvTeam2026>();
        }
    }

    /**
     * Region 7 becomes the key "7".
     */
    private String key(int region) {
        return String.valueOf(region);
    }

    /**
     * The first call for a region stores a new empty team. A team whose list is null gets a new
     * list. Both are written to the map, so the caller always receives the live, non-null list.
     */
    public ArrayList<PvHero2026> getTeam(int region) {
        ensureRegionTeams();
        String key = key(region);
        if (!regionTeams.containsKey(key)) {
            regionTeams.put(key, new PvTeam2026());
        }
        PvTeam2026 team = regionTeams.get(key);
        if (team.heroes == null) {
            team.heroes = new ArrayList<PvHero2026>();
        }
        return team.heroes;
    }

    /**
     * Stores the given list itself as the team. No hashes are made here, so heroes keep whatever
     * hashes they already carry.
     */
    public void setTeam(int region, ArrayList<PvHero2026> heroes) {
        ensureRegionTeams();
        PvTeam2026 team = new PvTeam2026();
        team.heroes = heroes;
        regionTeams.put(key(region), team);
    }

    /**
     * Skips heroes whose id is null or empty, so a team [A, "", B] yields [A, B]. Through getTeam
     * this also creates an empty entry for an unknown region.
     */
    public ArrayList<String> getAllEquippedHeroIds(int region) {
        ArrayList<String> equippedHeroIds = new ArrayList<String>();
        ArrayList<PvHero2026> heroes = getTeam(region);
        for (PvHero2026 hero : heroes) {
            if (hero.hero_id == null || hero.hero_id.isEmpty()) {
                continue;
            }
            equippedHeroIds.add(hero.hero_id);
        }
        return equippedHeroIds;
    }

    /**
     * Teams with a null hero list are skipped; every other hero gets both its id hash and its
     * equipment hash remade.
     */
    public void makeHashAll() {
        if (regionTeams == null) {
            return;
        }
        for (PvTeam2026 divisionTeam : regionTeams.values()) {
            if (divisionTeam.heroes == null) {
                continue;
            }
            for (int i = 0, n = divisionTeam.heroes.size(); i < n; ++i) {
                divisionTeam.heroes.get(i).makeHashHero();
                divisionTeam.heroes.get(i).makeHashEquipments();
            }
        }
    }

    /**
     * Walks the same heroes as makeHashAll and runs both checks on each.
     */
    public void checkHashAll() {
        if (regionTeams == null) {
            return;
        }
        for (PvTeam2026 divisionTeam : regionTeams.values()) {
            if (divisionTeam.heroes == null) {
                continue;
            }
            for (int i = 0, n = divisionTeam.heroes.size(); i < n; ++i) {
                divisionTeam.heroes.get(i).checkHashHero();
                divisionTeam.heroes.get(i).checkHashEquipments();
            }
        }
    }

    public static class PvTeam2026 {
        public ArrayList<PvHero2026> heroes = new ArrayList<PvHero2026>();
    }

    public static class PvHero2026 {
        public String hero_id;
        /**
         * Each hero starts with four skill levels, all zero.
         */
        public Integer[] skills_level = new Integer[] { 0, 0, 0, 0 };
        private ArrayList<String> equipments = new ArrayList<String>();

        /**
         * The hashes are transient, so they are not part of serialized state.
         */
        private transient String heroHash;
        private transient String equipmentsHash;

        /**
         * Hashes the starting state (a null id and an empty equipment list), so checks on a fresh
         * hero compare against those values.
         */
        public PvHero2026() {
            makeHashHero();
            makeHashEquipments();
        }

        /**
         * Joins the entries with commas and adds none after the last, so ["a","b","c"] gives
         * "a,b,c"; a null or empty list gives "".
         */
        private String makeStringFromArray(ArrayList<String> array) {
            String result = "";
            if (array != null) {
                int n = array.size();
                for (int i = 0; i < n; ++i) {
                    result = TextFormat.append(result, array.get(i));
                    if (i < n - 1) {
                        result = TextFormat.append(result, ',');
                    }
                }
            }
            return result;
        }

        public void makeHashHero() {
            heroHash = AntiCheatUtils.hashString(this.hero_id);
        }

        public void makeHashEquipments() {
            String equipmentsString = makeStringFromArray(this.equipments);
            equipmentsHash = AntiCheatUtils.hashString(equipmentsString);
        }

        public void checkHashHero() {
            AntiCheatUtils.checkHash(this.hero_id, heroHash);
        }

        public void checkHashEquipments() {
            String equipmentsString = makeStringFromArray(this.equipments);
            AntiCheatUtils.checkHash(equipmentsString, equipmentsHash);
        }

        /**
         * Checks the current id against its hash before replacing it, then hashes the new id.
         * Assigning hero_id directly would leave the old hash in place.
         */
        public void setHeroLid(String heroId) {
            this.checkHashHero();
            this.hero_id = heroId;
            this.makeHashHero();
        }

        /**
         * Returns the live list, creating it if it is null. Changes made through it do not update
         * equipmentsHash, so makeHashEquipments has to follow them or the next check compares
         * against the old string.
         */
        public ArrayList<String> getEquipment() {
            if (this.equipments == null) {
                this.equipments = new ArrayList<String>();
            }
            return this.equipments;
        }
    }

}
