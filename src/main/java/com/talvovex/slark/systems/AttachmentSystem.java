/*
 * Keeps an attached entity positioned relative to its parent's RenderTransform each frame, or
 * deletes it once ParentComponent reports the parent invalid. There are two placement modes. With
 * an Offset, the entity copies the parent's position, flip and rotation. With an OrbitComponent,
 * it advances a stored angle by a speed taken from StatCalculator and places itself on a circle
 * around the parent, or on a horizontal swing when axis is 1. Both the entity and its parent must
 * carry a RenderTransform, because they are read with get rather than getSafe.
 */
package com.talvovex.slark.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.math.MathUtils;
import com.talvovex.slark.components.MoveTarget;
import com.talvovex.slark.components.Offset;
import com.talvovex.slark.components.OrbitComponent;
import com.talvovex.slark.components.ParentComponent;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.ingame.StatCalculator;

import g.NumberUtils;

public class AttachmentSystem extends EntityProcessingSystem {

	@Mapper private ComponentMapper<ParentComponent>    parentMapper;
	@Mapper private ComponentMapper<RenderTransform>    spriteMapper;
	@Mapper private ComponentMapper<Offset> offsetMapper;
	@Mapper private ComponentMapper<OrbitComponent>  orbitMapper;
	@Mapper private ComponentMapper<MoveTarget>         movementMapper;


	public AttachmentSystem() {
		// Only ParentComponent is required to match; Offset and OrbitComponent are optional and
		// read with getSafe below.
		super(Aspect.getAspectForAll(ParentComponent.class));
	}

	@Override
	protected void process(Entity e) {
		ParentComponent parentComponent  = parentMapper.get(e);

		// Returning right after deletion keeps the code below from reading components of a parent
		// that is no longer valid.
		if (!parentComponent.isValidParent()) {
			e.deleteFromWorld();
			return;
		}

		Entity parentEntity = parentComponent.parent;

		RenderTransform parentSprite = spriteMapper.get(parentEntity);
		RenderTransform  currentSprite = spriteMapper.get(e);
		Offset offsetComponent = offsetMapper.getSafe(e);
		OrbitComponent orbitComponent = orbitMapper.getSafe(e);

		// Offset is tested first, so an entity with both components is only offset and its orbit
		// angle does not advance.
		if (offsetComponent != null) {
			// update position and rotation
			currentSprite.x.set(parentSprite.x.get() +
					parentSprite.getFlipX(offsetComponent.rx));
			currentSprite.y.set(parentSprite.y.get() + offsetComponent.ry);
			// Copying flip and rotation makes the attachment face and turn the same way as its
			// parent.
			currentSprite.flipX = parentSprite.flipX;
			currentSprite.rotation = parentSprite.rotation;

		} else if (orbitComponent != null) {
			
			// parent sprite to determine center position of the orbit
			RenderTransform sprite = spriteMapper.get(parentEntity);
			// The orbit path also needs a MoveTarget, whose moveSpeed is fed with the radius into
			// calcRotateSpeed.
			MoveTarget motion    = movementMapper.get(e);

			float dt = world.getDelta();

			// The sign is negated, so a positive speed from calcRotateSpeed makes currentDeg
			// decrease over time.
			float speedDegree = 
					-StatCalculator.calcRotateSpeed(orbitComponent.radius, motion.moveSpeed.get());
			// Example: currentDeg 10, dt 0.5 and speedDegree -40 give next = -10 before
			// simplifyDeg normalises it; the result is stored back so the angle accumulates across
			// frames.
			float next = (orbitComponent.currentDeg + dt * speedDegree);
			next   = NumberUtils.simplifyDeg(next);
			orbitComponent.currentDeg =  next;

			// axis 0: full orbit around the center, rotating with the angle
			if (orbitComponent.axis == 0) {
				float dx = orbitComponent.radius * MathUtils.cosDeg(orbitComponent.currentDeg);
				float dy = orbitComponent.radius * MathUtils.sinDeg(orbitComponent.currentDeg);
				currentSprite.x.set(sprite.x.get() + 
						sprite.getFlipX(orbitComponent.rx) + dx);
				currentSprite.y.set(sprite.y.get() + 
						orbitComponent.ry + dy);
				// Multiplying by the speed's sign mirrors the sprite rotation when the orbit runs
				// the other way; for any axis other than 0 or 1 the angle still advances but no
				// position is written.
				currentSprite.rotation = orbitComponent.currentDeg * NumberUtils.sign(speedDegree);
				
				// axis 1: move back and forth along x only
			} else if (orbitComponent.axis == 1) {
				float dx = orbitComponent.radius * MathUtils.cosDeg(orbitComponent.currentDeg);
				currentSprite.x.set(sprite.x.get() + 
						sprite.getFlipX(orbitComponent.rx) + dx);
				
				// motion.x is set to 1 while the entity is right of the parent and to -1
				// otherwise, including when the two x values are equal.
				motion.x.set(currentSprite.x.get() > sprite.x.get() ? 1 : -1);
			}
		}
		
	}
}
