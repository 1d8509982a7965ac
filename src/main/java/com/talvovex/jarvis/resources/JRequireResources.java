/*
 * Lets an object declare the resource group it needs and later receive the loaded bag.
 */
package com.talvovex.jarvis.resources;

public interface JRequireResources {
	ResourceGroup requireResources();
	void assignResources(ResourceBag resources);
}
