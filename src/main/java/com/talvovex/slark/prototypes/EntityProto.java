/*
 * Finds its component prototypes by reflection: every public field, inherited ones included, whose
 * current value is a non-null ComponentProto is collected once into a cached list.
 */
package com.talvovex.slark.prototypes;

import com.talvovex.slark.prototypes.model.EntityProtoText;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class EntityProto extends EntityProtoText {
	
	/**
	 * Null until the first lookup; subclasses may fill it their own way.
	 */
	protected ArrayList<ComponentProto> componentProtoCaches = null;

	public ArrayList<ComponentProto> getAvailableComponentProtos() {
		if (componentProtoCaches == null) {
			componentProtoCaches = new ArrayList<ComponentProto>();
			Field[] fields = getClass().getFields();
			for (Field f : fields) {
				try {
					Object obj = f.get(this);
					if (obj != null) {
						if (obj instanceof ComponentProto) {
							componentProtoCaches.add((ComponentProto)obj);
						}
					}
				} catch (IllegalArgumentException e) {
				} catch (IllegalAccessException e) {
				}
			}
		}
		return componentProtoCaches;
	}
	
}
