/*
 * Extends the base resource manager so its asset manager can load the game's own asset types:
 * entity prototypes, campaign and online level details, particle effect pools and two kinds of
 * skeleton data. Each loader is built with the same resolver passed to the base class.
 */
package com.talvovex.slark.common;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.talvovex.jarvis.resources.ResourceManager;
import com.talvovex.jarvis.resources.loader.ParticleEffectPoolLoader;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.prototypes.AnimatedEntityProto;
import com.talvovex.slark.prototypes.EntityProto;
import com.talvovex.slark.scenes.minigames.stickmanflash.data.StickFightSkeletonDataLoader;
import com.talvovex.slark.scenes.minigames.tool.spine.SkeletonData2;
import com.esotericsoftware.spine.SkeletonData;

public class GameAssetManager extends ResourceManager {

	public GameAssetManager(FileHandleResolver resolver) {
		super(resolver);
		// Both prototype registrations use one loader class and differ only in the target class
		// and the final boolean flag.
		assetManager.setLoader(EntityProto.class, new k.PrototypeLoader(resolver,
				EntityProto.class, false));
		assetManager.setLoader(AnimatedEntityProto.class,
				new k.PrototypeLoader(resolver, AnimatedEntityProto.class, true));
		assetManager.setLoader(DynamicIndex.IngameDetails.class, new k.CampaignLevelLoader(resolver));
		assetManager.setLoader(DynamicIndex.OnlineInGameDetails.class, new k.OnlineLevelLoader(resolver));
		assetManager.setLoader(ParticleEffectPool.class, new ParticleEffectPoolLoader(
				resolver));
		assetManager.setLoader(SkeletonData.class, new k.SkeletonLoader(
				resolver));
		assetManager.setLoader(SkeletonData2.class, new StickFightSkeletonDataLoader(
				resolver));
	}

}
