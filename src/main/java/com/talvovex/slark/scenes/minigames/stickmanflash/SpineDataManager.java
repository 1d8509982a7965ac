/*
 * Loads the in-game skeletons named in the dynamic index's stick-fight spine list into an array
 * parallel to that list, and serves them by SpineID. It also holds one copy of base stats and
 * passive IDs, which it returns whatever hero ID is passed. Hero skeletons and atlases are built
 * on demand from file paths in the hero spine list. The constructor publishes itself in the static
 * Instance field, which StickmanEnemy reads, so it must run before any enemy is created.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.slark.common.Game;
import com.talvovex.slark.scenes.minigames.stickmanflash.data.StickFightHeroSpine;
import com.talvovex.slark.scenes.minigames.stickmanflash.data.StickFightSpine;
import com.talvovex.slark.scenes.minigames.tool.MinigameUtils;
import com.talvovex.slark.scenes.minigames.tool.spine.SkeletonData2;
import com.talvovex.slark.scenes.minigames.tool.spine.SkeletonReader;

public class SpineDataManager {

    private ResourceBag resources;

    /**
     * Last created instance, set by the constructor; other classes reference it
     * instead of creating a new one
     */
    public static SpineDataManager Instance;
    public SpineEntry[] spine;
    public StickFightSpine.AssetData[] sfSpineJs;
    public EncryptedInteger[] base;
    public StickFightHeroSpine.PassiveID[] passive;

    public SpineDataManager(EncryptedInteger[] base,
            StickFightHeroSpine.PassiveID[] passiveID, ResourceBag resources) {
        Instance = this;

        this.resources = resources;

        // Each stat is copied into a new EncryptedInteger from its current value, while the
        // passive array below is kept by reference.
        this.base = new EncryptedInteger[base.length];
        for (int i = 0; i < base.length; i++) {
            this.base[i] = new EncryptedInteger(base[i].get());
        }

        this.passive = passiveID;
        loadSkeletonList();
        // spine[i] matches sfSpineJs[i], which GetSkeletonData relies on to map a SpineID to its
        // skeleton.
        spine = new SpineEntry[sfSpineJs.length];
        for (int i = 0; i < sfSpineJs.length; i++) {
            spine[i] = new SpineEntry();
            spine[i].skeletonData = resources.get(sfSpineJs[i].SpineSkeletonInGame, SkeletonData2.class);
        }
    }

    private void loadSkeletonList() {
        sfSpineJs = Game.dynamicIndex.stickFightDynamicIndex.stickFightSpine.listData;
    }

    /**
     * @return base stat của hero (attack , HP)
     */
    public EncryptedInteger[] GetHeroBaseStat(String HeroID) {
        return base;
    }

    public StickFightHeroSpine.PassiveID[] GetHeroPassive(String HeroID) {
        return passive;

    }

    /**
     * Returns an empty SkeletonData2 when no hero has this ID. Otherwise it parses the hero's JSON
     * file from the resolved path, finding attachment regions in the given atlas.
     */
    public SkeletonData2 GetHeroSkeletonData(String HeroID, TextureAtlas atlas) {
        StickFightHeroSpine sfHero = Game.dynamicIndex.stickFightDynamicIndex.stickFightHeroSpine;
        SkeletonData2 data = new SkeletonData2();
        int i = 0;
        for (i = 0; i < sfHero.listData.length; i++) {
            if (sfHero.listData[i].SpineHeroID.equals(HeroID))
                break;
        }
        if (i >= sfHero.listData.length)
            return data;
        SkeletonReader reader = new SkeletonReader(atlas);
        // Same 0.08 factor that StickmanEnemy passes to SetScale.
        reader.setScale(0.08f);
        data = reader.readSkeletonData(Game.dynamicManager.getResolver()
                .resolve(sfHero.listData[i].SpineJsonPath));
        return data;
    }

    /**
     * An unknown ID gives a new empty TextureAtlas; otherwise the atlas file is loaded from the
     * resolved path. The atlas is not kept here, so the caller must dispose it.
     */
    public TextureAtlas GetHeroTextureAtlas(String HeroID) {
        StickFightHeroSpine sfHero = Game.dynamicIndex.stickFightDynamicIndex.stickFightHeroSpine;
        TextureAtlas atlas = new TextureAtlas();
        int i = 0;
        for (i = 0; i < sfHero.listData.length; i++) {
            if (sfHero.listData[i].SpineHeroID.equals(HeroID))
                break;
        }
        if (i >= sfHero.listData.length)
            return atlas;

        atlas = new TextureAtlas(Game.dynamicManager.getResolver()
                .resolve(sfHero.listData[i].SpineAtlasPath));
        return atlas;
    }

    /**
     * An unknown ID is logged and falls back to the first skeleton in the list.
     */
    public SkeletonData2 GetSkeletonData(String id) {
        for (int i = 0; i < sfSpineJs.length; i++) {
            if (sfSpineJs[i].SpineID.equals(id))
                return spine[i].skeletonData;
        }
        MinigameUtils.Print("ERROR GetSkeletonData with SpineID: " + id);
        return spine[0].skeletonData;
    }

    /**
     * Only drops this manager's references; the skeletons themselves were obtained from the
     * resource bag.
     */
    public void dispose() {
        for (int i = 0; i < spine.length; i++) {
            spine[i].skeletonData = null;
        }
    }

    public class SpineEntry {
        public SkeletonData2 skeletonData;
    }
}
