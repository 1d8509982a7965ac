/*
 * Builds a table of hero entries from the stick-fight hero list in the game's dynamic index. For
 * each entry it resolves the skeleton through the resource bag and copies the name, passive skills
 * and base stats as strings. The table is ordered by the number in IDs of the form HeroN, so entry
 * k holds Hero k. Every getter takes a hero number and finds the matching entry by ID through
 * findHeroIndex, which falls back to entry 0 when nothing matches.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.slark.common.Game;
import com.talvovex.slark.scenes.minigames.stickmanflash.data.StickFightHeroSpine;
import com.talvovex.slark.scenes.minigames.tool.MinigameUtils;
import com.esotericsoftware.spine.SkeletonData;

public class HeroSpineRegistry {

    // -- the index in this array is heroineID
    public HeroSpineEntry[] spine;
    public StickFightHeroSpine.AssetData[] sfSpineJs;

    private int heroCount;

    private ResourceBag resources;


    public HeroSpineRegistry(ResourceBag resources) {

        this.resources = resources;

        loadHeroData();
        // Counts heroes: each time Hero k is found, setting i to -1 restarts the scan from index
        // 0, so k stops at the first missing number. With Hero1, Hero0 and Hero2 listed in any
        // order, k reaches 3. With only Hero0 and Hero2, k stops at 1 and Hero2 is left out.
        int i = 0;
        int k = 0;
        for (i = 0; i < sfSpineJs.length; i++) {
            if (sfSpineJs[i].SpineHeroID.equals(("Hero" + k))) {
                k++;
                i = -1;
            }
        }
        heroCount = k;
        spine = new HeroSpineEntry[heroCount];
        i = 0;
        k = 0;
        // The same restarting scan, now filling slot k from the list item whose ID is Hero k; the
        // break ends it once all heroCount slots are filled.
        for (i = 0; i < sfSpineJs.length; i++) {
            if (sfSpineJs[i].SpineHeroID.equals("Hero" + k)) {
                spine[k] = new HeroSpineEntry();
                spine[k].HeroID = sfSpineJs[i].SpineHeroID;
                spine[k].HeroName = sfSpineJs[i].Name;
                spine[k].skeletonData = resources.get(sfSpineJs[i].SpineSkeleton, SkeletonData.class);
                spine[k].passive1 = sfSpineJs[i].passive1;
                spine[k].passive2 = sfSpineJs[i].passive2;
                spine[k].passive3 = sfSpineJs[i].passive3;
                // Index 1 of base is read as HP and index 0 as attack, and both are stored as
                // decimal strings.
                spine[k].baseHP = "" + sfSpineJs[i].base[1].get();
                spine[k].baseAttack = "" + sfSpineJs[i].base[0].get();
                k++;
                if (k >= heroCount)
                    break;
                i = -1;
            }
        }
    }

    /**
     * Linear search by ID. An unknown number is logged and returns 0, so callers get the first
     * entry's data.
     */
    private int findHeroIndex(int heroNumber){
        for (int i = 0; i < spine.length; i++) {
            if (spine[i].HeroID.equals("Hero" + heroNumber)) {
                MinigameUtils.Print(heroNumber + " and i = " + i);
                return i;
            }
        }

        MinigameUtils.Print("ERROR = 0");
        return 0;
    }

    private void loadHeroData() {
        sfSpineJs = Game.dynamicIndex.stickFightDynamicIndex.stickFightHeroSpine.listData;
    }

    public String GetAttack(int heroNumber) {
        return spine[findHeroIndex(heroNumber)].baseAttack;
    }

    public String GetHP(int heroNumber) {
        return spine[findHeroIndex(heroNumber)].baseHP;
    }


    public int GetHeroCount() {
        return heroCount;
    }

    /**
     * @param heroNumber : Số thứ tự của Hero
     * @return Tên hero
     */
    public String GetHeroName(int heroNumber) {
        return spine[findHeroIndex(heroNumber)].HeroName;
    }


    /**
     * @param heroNumber : Số thứ tự của Hero
     * @return SkeletonData cho renderer
     */
    public SkeletonData GetHeroSkeletonData(int heroNumber) {
        return spine[findHeroIndex(heroNumber)].skeletonData;
    }

    public String GetPassiveSkill1(int heroNumber) {
        return spine[findHeroIndex(heroNumber)].passive1;
    }

    public String GetPassiveSkill2(int heroNumber) {
        return spine[findHeroIndex(heroNumber)].passive2;
    }

    public String GetPassiveSkill3(int heroNumber) {
        return spine[findHeroIndex(heroNumber)].passive3;
    }

    public void dispose() {

    }

    public class HeroSpineEntry {
        public SkeletonData skeletonData;
        public String baseAttack;
        public String baseHP;
        public String HeroID;
        public String HeroName;
        public String passive1;
        public String passive2;
        public String passive3;
    }
}
