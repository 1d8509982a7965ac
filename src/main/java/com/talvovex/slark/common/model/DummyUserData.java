/*
 * Player setup for a training-dummy mode: encrypted best damage for three solo and three team
 * records, the chosen solo hero and equipment, and the team as a list of hero lids.
 * getHeroDeserialized turns a hero lid into the hero plus a skill-level array read from the
 * current profile's upgrade data. getSoloHeroJson and getTeamJson serialize those results for
 * server requests. manageTeam edits the team from UI choices. syncTeamHeroesWithProfile drops
 * duplicates, then replaces each entry with the profile's matching hero or removes it, and saves
 * the profile.
 */
package com.talvovex.slark.common.model;

import com.talvovex.jarvis.crypto.EncryptedLong;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.HeroUtils;

import java.util.ArrayList;

public class DummyUserData {
    /**
     * These can be null after loading; ensureMaxDamageInitialize sets any null one to zero and
     * leaves set ones alone.
     */
    public EncryptedLong maxDamageSolo, maxDamageSolo2, maxDamageSolo3;
    public EncryptedLong maxDamageTeam, maxDamageTeam2, maxDamageTeam3;

    public String dummySoloHeroLid = null;
    public ArrayList<String> soloEquipmentsList = new ArrayList<>();
    public ArrayList<String> dummyTeam = new ArrayList<>();

    /**
     * Each entry is compared with every later one through GameDataUtils.isSameHero, and a later
     * match is removed, so the first occurrence survives. The inner loop runs backward so that
     * removing index j does not shift entries still to be checked. Example: [A, B, A2], with A2
     * the same hero as A, becomes [A, B].
     */
    private void checkDuplicateHeroInTeam() {
        for (int i = 0; i < dummyTeam.size(); i++) {
            for (int j = dummyTeam.size() - 1; j > i; j--) {
                if (GameDataUtils.isSameHero(dummyTeam.get(i), dummyTeam.get(j))) {
                    dummyTeam.remove(j);
                }
            }
        }
    }

    /**
     * The lid must be known to the dynamic index. skill_levels has one slot per skill, in the
     * hero's skill order, and each slot holds the level index the upgrade data reports for that
     * skill's lid.
     */
    public static SoloHeroDeserialized getHeroDeserialized(String lid) {
        DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(lid);
        DynamicIndex.Skill[] skills = hero.details().skills;
        SoloHeroDeserialized sshd = new SoloHeroDeserialized();
        sshd.hero = hero.lid;
        sshd.skill_levels = new Integer[skills.length];
        UpgradeData ud = GameContext.profile.upgradeData;
        int skillLevelIndex;
        for (int i = 0; i < skills.length; i++) {
            skillLevelIndex = ud.getLevelIndexOf(skills[i].lid);
            sshd.skill_levels[i] = skillLevelIndex;
        }
        return sshd;
    }

    public void ensureMaxDamageInitialize() {
        if (maxDamageSolo == null) {
            maxDamageSolo = new EncryptedLong(0);
        }
        if (maxDamageTeam == null) {
            maxDamageTeam = new EncryptedLong(0);
        }
        if (maxDamageSolo2 == null) {
            maxDamageSolo2 = new EncryptedLong(0);
        }
        if (maxDamageTeam2 == null) {
            maxDamageTeam2 = new EncryptedLong(0);
        }
        if (maxDamageSolo3 == null) {
            maxDamageSolo3 = new EncryptedLong(0);
        }
        if (maxDamageTeam3 == null) {
            maxDamageTeam3 = new EncryptedLong(0);
        }
    }

    /**
     * Uses the profile's current hero, not dummySoloHeroLid.
     */
    public String getSoloHeroJson() {
        return ServerRequests.toJson(getHeroDeserialized(GameContext.profile.hero));
    }

    public String getTeamJson() {
        if (dummyTeam.size() <= 0) {
            return "[]";
        }
        SoloHeroDeserialized[] teamHeroes;
        teamHeroes = new SoloHeroDeserialized[dummyTeam.size()];
        for (int i = 0; i < dummyTeam.size(); i++) {
            teamHeroes[i] = getHeroDeserialized(dummyTeam.get(i));
        }
        return ServerRequests.toJson(teamHeroes);
    }

    /**
     * If toUpdate is already in the team, it is removed. If not, and original is in the team,
     * toUpdate takes original's position. Otherwise toUpdate is appended. Blank values are never
     * added, so a blank toUpdate with an existing original just removes original. Example: for [A,
     * B], manageTeam(C, A) gives [C, B], then manageTeam(B, null) gives [C].
     */
    public void manageTeam(String toUpdate, String original) {
        if (toUpdate == null) return;
        if (!dummyTeam.contains(toUpdate)) {
            if (original == null || !dummyTeam.contains(original)) {
                if (!toUpdate.trim().isEmpty()) {
                    dummyTeam.add(toUpdate.trim());
                }
            } else {
                int index = dummyTeam.indexOf(original);
                dummyTeam.remove(index);
                if (!toUpdate.trim().isEmpty()) {
                    dummyTeam.add(index, toUpdate.trim());
                }
            }
        } else {
            dummyTeam.remove(toUpdate);
        }
    }

    public void syncTeamHeroesWithProfile() {
        checkDuplicateHeroInTeam();
        String sameHero = null;
        // Walks backward so that removals do not disturb indices not yet visited. An entry for
        // which HeroUtils finds no matching hero is dropped; otherwise it is replaced by the lid
        // HeroUtils returns.
        for (int i = dummyTeam.size() - 1; i >= 0; i--) {
            sameHero = HeroUtils.getSameHero(dummyTeam.get(i));
            if (HeroUtils.getSameHero(dummyTeam.get(i)) != null) {
                dummyTeam.set(i, sameHero);
            } else {
                dummyTeam.remove(i);
            }
        }
        GameContext.profileSaver.save();
    }

    /**
     * toString gives hero:, the hero, a newline, then the levels as a bracketed comma list, such
     * as skill_levels:[2,0,5]. It expects skill_levels to be non-null.
     */
    public static class SoloHeroDeserialized {
        public String hero;
        public Integer[] skill_levels;

        @Override
        public String toString() {
            String k = "";
            k = TextFormat.append(k, "hero:", hero, "\n");
            k = TextFormat.append(k, "skill_levels:[");
            for (int i = 0; i < skill_levels.length; i++) {
                k = TextFormat.append(k, skill_levels[i]);
                if (i < skill_levels.length - 1) {
                    k = TextFormat.append(k, ",");
                }
            }
            k = TextFormat.append(k, "]");
            return k;
        }
    }
}
