package com.talvovex.jarvis.resources;

import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Group of resource pointers loaded and released together through one ResourceManager. Reads go
 * through the bag, which checks that the pointer belongs to it.
 */
public class ResourceBag implements Disposable {

	// increases every time a new bag is made, so every bag gets a different id
	private static int nextBagId = 1;
	
	private final int bagId;
	private final ResourceManager manager;
	boolean loaded; // true once the bag has finished loading
	private boolean disposed;
	
	protected final ArrayList<JResourcePointer> list;
	
	/**
	 * This method only call by ResourceManager while it create new bag.
	 * @param manager
	 */
	protected ResourceBag(ResourceManager manager) {
		// Ids start at 1, so a pointer's bag id of 0 never matches a bag.
		this.bagId = nextBagId++;
		this.manager = manager;
		// Starts as loaded; update asks the manager to load only while this is false.
		this.loaded = true;
		this.disposed = false;
		this.list = new ArrayList<JResourcePointer>();
	}
	
	private void checkPointer(JResourcePointer pointer) {
		verifyPointer(pointer, false);
	}
	
	private void verifyPointer(JResourcePointer pointer, boolean throwIfFailedToLoad) {
		// check this pointer belong to this bag: if not yet -> search and set it flag
		if (pointer.getLastUsedBagId() == bagId || list.contains(pointer)) {
			pointer.setLastUsedBagId(bagId);
		} else {
			if (throwIfFailedToLoad) {
				throw new RuntimeException("Can not get resource that not added to bag");
			} else {
				System.out.println("talvovex JResourceBag.checkPointer ============================== ");
				System.out.println(pointer.getPath());
				System.exit(0);
			}
		}

		// check resource is available or not fail to load
		if (pointer.isAvailable()) {
			return;
		} else {
			if (throwIfFailedToLoad) {
				throw new RuntimeException("Resource is not load or disposed outside the bag.");
			} else {
				System.out.println("talvovex JResourceBag.checkPointer ============================== ");
				System.out.println(pointer.getPath());
				System.exit(0);
			}
		}		
	}
	
	/**
	 * Adds the pointers not yet in this bag. This method have package visibility, prevent
	 * user to call it, become legal method exposed to out side.
	 * @param manager
	 * @param pointerList
	 * @return number of pointers added
	 */
	int addPointers(ResourceManager manager, List<JResourcePointer> pointerList) {
		if (disposed) {
			throw new RuntimeException("Can not append resource pointer to a disposed resource bag");
		}
		
		if (manager != this.manager) {
			throw new RuntimeException("Different resource manager is not allowed for a resource bag");
		}

		// Add resource pointers to bag if not exist yet.
		int res = 0;
		for (int i = 0, len = pointerList.size(); i < len; i++) {
			JResourcePointer pointer = pointerList.get(i);
			// Duplicates are skipped, so a pointer is counted once per bag.
			if (!list.contains(pointer)) {
				list.add(pointer);
				res++;
				// Pointers that are not yet available get no reference here.
				if (pointer.isAvailable()) {
					pointer.increaseRefCount(this.manager);
				}
			}
		}
		return res;		
	}
	
	@Override
	public void dispose() {
		// The manager releases the pointers before the list is emptied.
		manager.releaseBag(this);
		list.clear();
		this.loaded = false;
		this.disposed = true;		
	}
	
	public void finishLoading() {
		while (!update());
	}
	@SuppressWarnings("unchecked")
	public <T> T get(JResourcePointer pointer, boolean mustLoaded) {
		verifyPointer(pointer, mustLoaded);
		return (T) pointer.getResource(mustLoaded);
	}
	
	public <T> T get(JResourcePointer pointer, Class<T> clazz) {
		return get(pointer);
	}
	
	@SuppressWarnings("unchecked")
	public <T> T get(JResourcePointer pointer) {
		checkPointer(pointer);
		return (T) pointer.getResource();
	}	
	
	public float getLoadRatio() {
		if (loaded) {
			return 1f;
		} else {
			if (list.size() > 0) {
				int loadedCount = 0;
				for (JResourcePointer pointer : list) {
					if (pointer.isAvailable()) {
						loadedCount++;
					}
				}
				// e.g. 3 of 4 pointers available gives 0.75. An unloaded empty bag reports 0.
				return loadedCount * 1f / list.size();
			} else {
				return 0;
			}			
		}
	}
	
	@SuppressWarnings("unchecked")
	public <T> T getUnsafe(JResourcePointer pointer, Class<T> clazz) {
		// Skips the bag-id and availability checks; returns null for a pointer not in this bag.
		if (list.contains(pointer)) {
			return (T) pointer.getResource();
		} else {
			return null;
		}
	}
	
	public <T> T getUserData(JResourcePointer pointer, Class<T> clazz) {
		return getUserData(pointer);
	}
	
	@SuppressWarnings("unchecked")
	public <T> T getUserData(JResourcePointer pointer) {
		checkPointer(pointer);
		if (pointer.getUserData() == null) {
			throw new RuntimeException("Resource pointer does not contains user data.");
		}
		return (T) pointer.getUserData();
	}
	
	public boolean isDisposed() {
		return disposed;
	}
	
	public boolean update() {
		if (!loaded) {
			// Once loaded becomes true, the manager is not asked again.
			loaded = manager.tryLoadBag(this);
		}
		return loaded;
	}
}
