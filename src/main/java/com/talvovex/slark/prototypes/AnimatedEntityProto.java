/*
 * Lists components by hand instead of by reflection: only animation, spine_animation and effect,
 * in that order, each left out when null.
 */
package com.talvovex.slark.prototypes;

import java.util.ArrayList;

public class AnimatedEntityProto extends EntityProto {
	
	@Override
	public ArrayList<ComponentProto> getAvailableComponentProtos() {
		// Built once; later calls return the same list, so fields assigned afterwards are not
		// added.
		if (componentProtoCaches == null) {
			componentProtoCaches = new ArrayList<ComponentProto>();
			
			if (animation != null) {
				componentProtoCaches.add(animation);
			}
			
			if (spine_animation != null) {
				componentProtoCaches.add(spine_animation);
			}

			if (effect != null) {
				componentProtoCaches.add(effect);
			}
		}
		return componentProtoCaches;
	}

}
