package com.talvovex.slark.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.talvovex.slark.components.SkillCaster;
import com.talvovex.slark.ingame.GameManager;

/**
 * Regenerates the mana of every caster by its manaRegenSpeed per second, up to its max mana.
 */
public class ResourceSystem extends EntityProcessingSystem {

	@Mapper private ComponentMapper<SkillCaster> casterMapper;

	protected final GameManager gameManager;

	public ResourceSystem(GameManager gameManager) {
		super(Aspect.getAspectForAll(SkillCaster.class));
		this.gameManager = gameManager;
	}

	@Override
	protected void process(Entity e) {
		SkillCaster caster = casterMapper.get(e);
		caster.addMana(caster.manaRegenSpeed.get() * world.getDelta());
	}
}
