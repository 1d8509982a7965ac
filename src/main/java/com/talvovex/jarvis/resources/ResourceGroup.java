/*
 * Collects JResourcePointer entries in insertion order so ResourceManager can take them as one
 * set, and duplicates are kept.
 */
package com.talvovex.jarvis.resources;

import java.util.ArrayList;
import java.util.List;

public class ResourceGroup {

	/**
	 * Package-private so that ResourceManager can read it directly.
	 */
	ArrayList<JResourcePointer> pointers = new ArrayList<JResourcePointer>();

	public ResourceGroup(JResourcePointer... pointers) {
		this.add(pointers);
	}

	public ResourceGroup(List<JResourcePointer> pointers) {
		this.add(pointers);
	}

	public void add(JResourcePointer pointer) {
		this.pointers.add(pointer);
	}

	public void add(JResourcePointer... pointers) {
		for (int i = 0, n = pointers.length; i < n; i++) {
			this.pointers.add(pointers[i]);
		}
	}

	public void add(List<JResourcePointer> pointers) {
		this.pointers.addAll(pointers);
	}

	public void add(ResourceGroup group) {
		// A null group is ignored.
		if (group != null)
			add(group.pointers);
	}

}
