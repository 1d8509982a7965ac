/*
 * Base for objects that declare a resource group and are initialised once with the loaded bag.
 */
package com.talvovex.jarvis.audio;

import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;

public abstract class SoundHolder {

	protected ResourceBag bag = null;
	

	public final void assignResources(ResourceBag bag) {
		// A second assignment throws, and init runs only after the bag is stored.
		if (this.bag != null) {
			throw new RuntimeException("Can not assign resources twice for sound holder");
		}
		
		this.bag = bag;
		init();
	}

	protected abstract void init();

	public abstract ResourceGroup requireResources();

}
