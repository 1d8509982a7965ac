/*
 * Builds a scene2d actor of type T from loose parameters, optionally giving it its own copy of the
 * style.
 */
package com.talvovex.jarvis.ui.creator;

import com.badlogic.gdx.scenes.scene2d.Actor;

@Deprecated
public interface JUiElementCreator<T extends Actor> {
	
	T create(boolean copyStyle, Object... params);
	
}
