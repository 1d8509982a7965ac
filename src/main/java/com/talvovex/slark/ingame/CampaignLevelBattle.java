/*
 * Campaign-level battle screen without mission tracking. It keeps the level's in-game details from
 * construction and uses them to list dynamic resources. It pauses into a plain pause scene and
 * plays a sound plus particle cue through playNextHero. requireResources adds those two assets so
 * assignResources and playNextHero can read them from the bag.
 */
package com.talvovex.slark.ingame;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.jarvis.ui.element.ParticleActor;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.scenes.PauseScene;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.SoundEffect;

public class CampaignLevelBattle extends BattleUi {

	protected SoundEffect battleNextHeroSound;
	private DynamicIndex.IngameDetails campaignLevel;

	public CampaignLevelBattle(DynamicIndex.IngameDetails level, Batch batch, PickData pickData, BattleCookie cookie) {
		super (batch, pickData, cookie);
		this.campaignLevel = level;
	}

	/**
	 * act and focus only delegate to the base class and add nothing.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void assignResources(ResourceBag bag) {
		super.assignResources(bag);
		battleNextHeroSound = new SoundEffect(this.bag.get(GameContext.r.battleNextHeroSound, Sound.class));
	}

	@Override
	public void focus() {
		super.focus();
	}
	
	/**
	 * Pushes a plain pause scene with no analytics event and always reports the pause as handled.
	 */
	@Override
	public boolean pause() {
		GameContext.sceneManager.pushScene(new PauseScene());
		return true;
	}
	
	/**
	 * Needs assignResources to have run, since it uses the sound built there. The effect is
	 * anchored inside the top-right corner at offsets 80 and 50.
	 */
	public void playNextHero() {
		battleNextHeroSound.play();
		ParticleEffectPool effectPool = (ParticleEffectPool) bag.get(GameContext.r.battleNextHeroEffect);
		ParticleActor pa = new ParticleActor(effectPool.obtain());
		addActor(pa);
		ActorAlignment.insideTopRight(pa, this, 80, 50);
	}

	/**
	 * Uses the level details given to the constructor rather than a parameter.
	 */
	public ResourceGroup requireDynamicResources() {
		ResourceGroup resources = new ResourceGroup();
		ResourceCollector.pickDataUi(resources, pickData);
		ResourceCollector.campaignLevelInGameUi(resources, campaignLevel);
		return resources;
	}
	
	@Override
	public ResourceGroup requireResources() {
		ResourceGroup resources = super.requireResources();
		resources.add(GameContext.r.battleNextHeroSound);
		resources.add(GameContext.r.battleNextHeroEffect);
		return resources;
	}

}
