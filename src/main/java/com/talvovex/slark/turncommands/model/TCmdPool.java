/*
 * Recycles command instances of one class. obtain pops the last pooled instance or builds one by
 * reflection. free keeps an instance only while fewer than ten are held.
 */
package com.talvovex.slark.turncommands.model;

import java.util.ArrayList;

public class TCmdPool<T extends TCmd> {

	private static final int MAX_CAPACITY = 10;

	private Class<T> clazz;
	private int maxCapacity;
	private ArrayList<T> list;

	public TCmdPool(Class<T> clazz) {
		// Starts with four instances built in advance.
		this(4, clazz);
	}

	public TCmdPool(int initialCount, Class<T> clazz) {
		this.clazz = clazz;
		this.maxCapacity = MAX_CAPACITY;
		list = new ArrayList<T>();

		for (int i = 0; i < initialCount; i++) {
			list.add(newObject());
		}
	}

	/**
	 * newInstance needs an accessible no-arg constructor; any failure is rethrown as a
	 * RuntimeException.
	 */
	private T newObject() {
		try {
			return clazz.newInstance();
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
	public void free(T t) {
		t.cleanBeforeFreeToPool();
		// Clearing pool means a second freeToPool on the same instance does nothing until obtain
		// links it again.
		t.pool = null;
		
		if (list.size() < maxCapacity) {
			list.add(t);
		}
	}

	@SuppressWarnings("unchecked")
	public T obtain() {
		TCmd t = list.size() > 0 ? list.remove(list.size() - 1) : newObject();
		t.pool = this;
		
		return (T) t;
	}

}
