/*
 * Stores a player's nation: a name, cities keyed by the ids in cityIds, a guardian list and a
 * defense mode, with JSON conversion through ServerRequests. Cities are created on demand, each
 * with a team of NwHero entries and one guardian hero. Each hero and the guardian list keep
 * transient hashes from AntiCheatUtils. The make methods record a hash of the current values and
 * the check methods compare current values against it, so a hash must be made before its first
 * check and remade after every intended change.
 */
package com.talvovex.slark.common.model;

import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.utils.AntiCheatUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NwUserData {

    public static final int MAX_NAME_LENGTH = 30;
    /**
     * The fixed city ids; GetCityByIndex and every loop over cities index this array, so its
     * length sets the number of cities.
     */
    public static String[] cityIds = { "city0", "city1", "city2", "city3", "city4" };

    public String name = "Your Nation";

    /**
     * Starts null; ensureCity creates it on first access.
     */
    private HashMap<String, NwCity> cities; // <CityId, city>

    public ArrayList<String> guardians = new ArrayList<String>();
    /**
     * Transient and set only by makeHashGuardians, so it stays null until that runs.
     */
    private transient String guardiansHash;

    public int defenseMode;

    public transient boolean isDirty;

    // ------------------------------------------------------------------------

    private void ensureCity(String cityId) {
        if (cities == null) {
            cities = new HashMap<String, NwCity>();
        }

        // A missing city is created with an empty name, so any id, even one not in cityIds, yields
        // a city.
        if (!cities.containsKey(cityId)) {
            cities.put(cityId, new NwCity(cityId, ""));
        }
    }

    private void ensureGuadians() {
        if (guardians == null) {
            guardians = new ArrayList<String>();
        }
    }

    public static NwUserData fromJson(String json) {
        return ServerRequests.fromJson(NwUserData.class, json);
    }

    public NwCity GetCity(String cityId) {
        ensureCity(cityId);
        return this.cities.get(cityId);
    }

    public NwCity GetCityByIndex(int index) {
        // Valid indexes are 0 through 4 for the five ids; any other index returns null and creates
        // nothing.
        if (index >= cityIds.length || index < 0) {
            return null;
        }

        return GetCity(cityIds[index]);

    }

    public void addGuardian(String lid) {
        // The old contents are checked before the list changes, so a mismatch is found before the
        // new hash replaces the stored one.
        checkHashGuardians();
        
        ensureGuadians();
        // A duplicate id is ignored, but the hash is remade either way.
        if (!this.guardians.contains(lid)) {
            this.guardians.add(lid);
        }

        makeHashGuardians();
    }

    public void checkHashAll() {
        final int len = cityIds.length;
        for (int i = 0; i < len; i++) {
            // GetCityByIndex creates each missing city, so a full check also fills in all five
            // cities.
            GetCityByIndex(i).checkHashAll();
        }
        checkHashGuardians();
    }

    public void checkHashAllEquipments() {
        final int len = cityIds.length;
        for (int i = 0; i < len; i++) {
            GetCityByIndex(i).checkHashAllEquipments();
        }
    }

    public void checkHashGuardians() {
        AntiCheatUtils.checkHash(AntiCheatUtils
                .makeStringFromArray(guardians), guardiansHash);
    }

    public ArrayList<String> getAllEquipedHero() {
        ArrayList<String> rs = new ArrayList<String>();

        if (cities == null) {
            return rs;
        }
        // Iterates in HashMap order, not cityIds order; ids repeated across cities are all kept,
        // and city guardians are not included.
        Iterator<Map.Entry<String, NwCity>> it = cities.entrySet().iterator();
        Map.Entry<String, NwCity> entry;

        NwCity city;

        while (it.hasNext()) {
            entry = it.next();
            city = entry.getValue();
            for (int i = 0; i < city.team.size(); i++) {
                if (city.team.get(i).hero_id != null) {
                    rs.add(city.team.get(i).hero_id);
                }
            }
        }


        return rs;
    }

    public ArrayList<String> getSelectedGuardians() {
        ArrayList<String> rs = new ArrayList<String>();

        // Only cities already created are visited, in cityIds order.
        // Blank or whitespace-only guardian ids are skipped.
        final int len = cityIds.length;
        for (int i = 0; i < len; i++) {
            NwCity city = cities == null ? null : cities.get(cityIds[i]);
            if (city != null && city.guardian != null
                    && city.guardian.hero_id != null
                    && !city.guardian.hero_id.trim().isEmpty()) {
                rs.add(city.guardian.hero_id);
            }
        }

        return rs;
    }

    public boolean hasGuardian(String lid) {
        // Looks in the nation-level guardians list, unlike NwCity.hasGuardian, which looks at one
        // city's guardian hero.
        ensureGuadians();
        return guardians.contains(lid);
    }

    public void makeHashAll() {
        final int len = cityIds.length;
        for (int i = 0; i < len; i++) {
            // Also creates any missing city, so the hashes cover all five.
            GetCityByIndex(i).makeHashAll();
        }
        makeHashGuardians();
    }

    public void makeHashGuardians() {
        // Replaces the stored hash without checking the old one, unlike addGuardian.
        String hash = AntiCheatUtils.hashString(AntiCheatUtils
                .makeStringFromArray(guardians));
        guardiansHash = hash;
    }

    public String toJson() {
        return ServerRequests.toJson(this);
    }

    // ------------------------------------------------------------------------
    public static class NwCity {
        public String id;
        public String name;
        public ArrayList<NwHero> team = new ArrayList<NwUserData.NwHero>();
        public NwHero guardian = new NwHero();

        public void checkHashAll() {
            int len = team.size();
            for (int i = 0; i < len; i++) {
                team.get(i).checkHashHero();
                team.get(i).checkHashEquipments();
            }

            // Team heroes get both checks; the guardian gets only its hero id check.
            if (guardian != null) {
                guardian.checkHashHero();
            }
        }

        public void checkHashAllEquipments() {
            int len = team.size();
            for (int i = 0; i < len; i++) {
                team.get(i).checkHashEquipments();
            }
        }

        public boolean hasGuardian() {
            // A blank or whitespace-only id counts as no guardian.
            if (guardian != null && guardian.hero_id != null
                    && !guardian.hero_id.trim().isEmpty()) {
                return true;
            }
            return false;
        }

        public void makeHashAll() {
            int len = team.size();
            for (int i = 0; i < len; i++) {
                team.get(i).makeHashEquipments();
                team.get(i).makeHashHero();
            }
            
            if (guardian != null) {
                guardian.makeHashHero();
                guardian.makeHashEquipments();
            }
        }

        public NwCity(String id, String name) {
            this.id = id;
            this.name = name;
            // The team is still empty here, so only the default guardian is hashed.
            makeHashAll();
        }

        /**
         * Does no rehashing; the default guardian already hashed itself in its own constructor.
         */
        public NwCity() {
        }

    }

    // ------------------------------------------------------------------------
    public static class NwHero {
        public String hero_id;
        /**
         * Four levels, all zero by default; the full constructor stores the caller's array itself,
         * not a copy.
         */
        public Integer[] skills_level = { 0, 0, 0, 0 };

        private ArrayList<String> equipments = new ArrayList<String>();

        private transient String heroHash;
        private transient String equipmentsHash;

        /**
         * Joins ids with commas and no trailing separator: ["a","b","c"] gives "a,b,c", ["a"]
         * gives "a", and a null or empty list gives "".
         */
        private String makeStringFromArray(ArrayList<String> ids) {
            String rs = "";

            if (ids != null) {
                int len = ids.size();
                for (int i = 0; i < len; i++) {
                    rs = TextFormat.append(rs, ids.get(i));
                    if (i < len - 1) {
                        rs = TextFormat.append(rs, ',');
                    }
                }
            }

            return rs;
        }

        public void checkHashEquipments() {
            AntiCheatUtils.checkHash(makeStringFromArray(equipments), equipmentsHash);
        }

        public void checkHashHero() {
            AntiCheatUtils.checkHash(hero_id, heroHash);
        }

        public ArrayList<String> getEquipment() {
            // Returns the live list; changing it without makeHashEquipments leaves the old hash
            // for the next checkHashEquipments.
            return equipments;
        }

        public void makeHashEquipments() {
            equipmentsHash = AntiCheatUtils
            .hashString(makeStringFromArray(equipments));
            Log2.info("equipment hash: ", equipmentsHash);

        }

        public void makeHashHero() {
            heroHash = AntiCheatUtils.hashString(hero_id);
        }

        public void setHeroLid(String heroLid) {
            // Checks the old id against its hash first, then hashes the new one, the same pattern
            // as addGuardian.
            checkHashHero();
            this.hero_id = heroLid;
            makeHashHero();
        }

        public NwHero(String heroLid, Integer[] skills_level,
                String[] runesLid) {
            this.hero_id = heroLid;
            this.skills_level = skills_level;
            // Arrays.asList needs a non-null runesLid, and copying into a new ArrayList makes the
            // list resizable so nulls can be removed.
            this.equipments = new ArrayList<String>(Arrays.asList(runesLid));

            // drop every null entry
            while (equipments.remove(null)) {
            }

            // Hashing after the nulls are removed covers the stored list: {"r1", null, "r2"} is
            // stored and hashed as "r1,r2".
            makeHashHero();
            makeHashEquipments();
        }

        public NwHero() {
            // Hashes the null hero id and the empty equipment list, so a fresh hero has hashes
            // before any check runs.
            makeHashHero();
            makeHashEquipments();
        }

    }

}
