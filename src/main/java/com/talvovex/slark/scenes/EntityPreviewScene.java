/*
 * Shows one hero's light prototype in a HeroStack with the hero's name beneath, on a small board
 * over a dimmed screen. requireAdditional loads that prototype into a dynamic bag which create
 * reads and dispose releases, so create relies on loading having run first.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.prototypes.EntityProto;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.HeroStack;

public class EntityPreviewScene extends BoardScene {
	
	private DynamicIndex.Hero entity;
	
	private ResourceBag entityResources;
	
	// ------------------------------------------------------------
	// Constructors
	// ------------------------------------------------------------

	public EntityPreviewScene(DynamicIndex.Hero entity) {
		super(C.WIDTH * .3f, C.HEIGHT * .5f, false, true);
		this.entity = entity;
	}
	
	// ------------------------------------------------------------
	// Implement methods
	// ------------------------------------------------------------
	
	@Override
	public void create() {
		super.create();

		// A half transparent black image fills the stage and is sent behind everything to dim what
		// lies below; the board's own background is then cleared so only the hero and name show.
		Image bgBorder = new Image(GameContext.ui.createWhiteDrawable());
		bgBorder.setColor(0, 0, 0, 0.5f);
		bgBorder.setFillParent(true);
		bgBorder.setScaling(Scaling.fill);
		stage.addActor(bgBorder);
		bgBorder.toBack();
		
		board.setBackground((Drawable)null);
		
		// --------------
		
		HeroStack stack = new HeroStack(entityResources.get(entity.entityLightProto, EntityProto.class));
		
		board.add(stack).size(200).expand().fill().row();
		
		board.add(GameContext.ui.createLabelLarge(entity.name));
	}

	@Override
	public void dispose() {
		super.dispose();
		entityResources.dispose();
	}
	
	@Override
	public float requireAdditional(boolean firstTime) {
		// The bag is built only on the first call; later calls just advance loading and report
		// progress.
		if (firstTime) {
			ResourceGroup resGroup = new ResourceGroup();
			
			resGroup.add(entity.entityLightProto);
			
			entityResources = GameContext.dynamicManager.add(resGroup);
		}
		entityResources.update();		
		return entityResources.getLoadRatio();
	}

	@Override
	public LoadingScene requireLoadingScene() {
		return new LoadingScene();
	}
}
