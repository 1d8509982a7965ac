/*
 * Keeps a bounded list of reusable elements. obtain hands out a pooled element, or creates one if
 * none is free, and stamps it with this pool. free checks that stamp, keeps the element if the
 * pool is enabled and has room, and clears the stamp. New elements come from the creator when one
 * is given, otherwise from the element type's no-argument constructor. Nothing here is
 * synchronized, so one pool must be used from a single thread.
 */
package com.talvovex.jarvis.pool;

import com.badlogic.gdx.utils.Array;
import com.talvovex.jarvis.text.TextFormat;

/**
 * Object Pool.<br/>
 * <b>Thread safe:</b> No
 */
public class ObjectPool<T extends JPoolElementInterface> {
	/**
	 * Starting value of maxCapacity; it caps only free, not prepool.
	 */
	public static final int DEFAULT_MAX_CAPACITY = 8;
	
	private final Class<T> elementType; // used to create elements when no creator is given
	private final JPoolElementCreator<T> creator; // used to create elements, takes precedence over elementType
	protected Array<T> pool;
	private int maxCapacity;
	protected boolean enable;

	private int totalCreated;
	private int totalReused;
	
	/**
	 * Cached by getElementClass and null until it is first asked for.
	 */
	private Class<T> elementClass;

	public ObjectPool(int initialCapacity, Class<T> type) {
		this(initialCapacity, type, null);
	}

	public ObjectPool(int initialCapacity, JPoolElementCreator<T> creator) {
		this(initialCapacity, null, creator);
	}

	public ObjectPool(int initialCapacity, Class<T> elementType, JPoolElementCreator<T> creator) {
		this.elementType = elementType;
		this.creator = creator;
		// An unordered libGDX Array, so a removal moves the last element into the gap instead of
		// shifting the rest.
		this.pool = new Array<T>(false, initialCapacity);
		this.maxCapacity = DEFAULT_MAX_CAPACITY;
		this.enable = true;

		this.totalCreated = 0;
		this.totalReused = 0;
		this.elementClass = null;
	}

	public void clear() {
		pool.clear();
	}

	protected T createElement() {
		T elem;
		if (creator != null) {
			elem = creator.createElement();
		} else {
			try {
				elem = elementType.newInstance();
			} catch (Exception e) {
				throw new RuntimeException(TextFormat.append(
						"Can not create new instance with zero paramenter constructor of a pool element with class ",
						elementType), e);
			}
		}
		return elem;
	}

	public void free(T object) {
		// free clears the stamp below, so freeing the same element a second time throws here.
		if (object.getPool() != this) {
			throw new RuntimeException("Can not free a element that not obtain from same pool");
		}
		// When the pool is disabled or full (for example 8 already held with the default cap), the
		// element is not kept but is still unstamped.
		if (enable && pool.size < maxCapacity) {
			pool.add(object);
		}
		object.setPool(null);
	}

	public Class<T> getElementClass() {
		if (elementClass == null) {
			if (elementType != null) {
				elementClass = elementType;
			} else {
				// With only a creator there is no class to read, so one element is built just to
				// get its runtime class; it is neither pooled nor counted.
				T ele = createElement();
				@SuppressWarnings("unchecked")
				Class<T> eleClass = (Class<T>) ele.getClass();
				this.elementClass = eleClass;
			}
		}
		return elementClass;
	}

	public int getMaxCapacity() {
		return maxCapacity;
	}

	public int getTotalCreated() {
		return totalCreated;
	}

	public int getTotalInPool() {
		return pool.size;
	}

	public int getTotalReused() {
		return totalReused;
	}

	@SuppressWarnings("unchecked")
	public T obtain() {
		T result;
		if (enable && pool.size > 0) {
			// Removal is constant time in an unordered Array, and the order of reuse is not
			// guaranteed.
			result = pool.removeIndex(0);
			totalReused++;
		} else {
			result = createElement();
			totalCreated++;
		}
		result.setPool(this);
		return result;
	}
	
	public boolean prepool(int capacity) {
		if (enable) {
			// Example: capacity 5 with 2 pooled creates 3 elements and returns true; it returns
			// false when disabled or already at or above capacity.
			int need = capacity - pool.size;
			if (need > 0) {
				for (int i = 0; i < need; i++) {
					pool.add(createElement());
				}
				return true;
			}
		}
		return false;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setMaxCapacity(int maxCapacity) {
		this.maxCapacity = maxCapacity;
	}
}
