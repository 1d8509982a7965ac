/*
 * Tracks one asset path through its load lifecycle for a single ResourceManager. Before the asset
 * arrives, bags register interest in refCountPreload. setResource moves that count into refCount
 * and runs the optional post-processor and user-data creator; after that, increaseRefCount and
 * decreaseRefCount track holders. When refCount reaches zero the dead time is recorded so the
 * keep-alive duration can be measured from it. Every count change checks the manager id, which is
 * bound by the first preload or by setResource.
 */
package com.talvovex.jarvis.resources;

import com.badlogic.gdx.assets.AssetLoaderParameters;

import java.util.concurrent.TimeUnit;

public class JResourcePointer {

	public interface JResourceLoadedPostProcessor {
		public void postProcess(Object resource);
	}

	public interface JResourcePointerUserDataCreator {
		public Object create(Object resource);
	}

	/**
	 * When true, isLongTerm reports false for every pointer, but keepAliveDuration keeps the value
	 * chosen at construction.
	 */
	public static boolean USE_KEEP_ALIVE_FOR_LONG_TERM = false;

	private final Class<?> type;
	private final String originalPath;
	private final AssetLoaderParameters<?> parameters;
	private final boolean longTerm;
	private final long keepAliveDuration;
	private final JResourceLoadedPostProcessor postProcessor;
	private final JResourcePointerUserDataCreator userDataCreator;

	/**
	 * Records that path has been rewritten from originalPath; getPath returns path either way.
	 */
	private boolean pathCorrected;
	private String path; // path after redirect
	/**
	 * Holders registered before the resource is loaded; setResource moves them into refCount and
	 * resets this to 0.
	 */
	private int refCountPreload;
	private int refCount; // keep in memory if is referenced by 1 or more
							// instances
	private Object resource;
	private boolean failedToLoad;
	private String failureReason;
	private Throwable failureError;
	/**
	 * 0 means no manager is bound yet; the first preload increment or setResource binds one.
	 */
	private int managerId;
	private Object userData;
	private long deadTime; // if refCount == 0, record time a pointer become
							// dead

	// property to prevent getting resource outside a bag
	private int lastUsedBagId;

	// prepare for statistic
	static int totalRefCount = 0;

	/**
	 * Milliseconds: one minute for ordinary pointers and five for long-term ones.
	 */
	public static long KEEP_ALIVE_DURATION = TimeUnit.MINUTES.toMillis(1);
	public static long LONG_TERM_KEEP_ALIVE_DURATION = TimeUnit.MINUTES.toMillis(5);

	public JResourcePointer(Class<?> clazz, String originalPath, AssetLoaderParameters<?> parameters, boolean longTerm,
			JResourceLoadedPostProcessor postProcessor, JResourcePointerUserDataCreator userDataCreator) {
		this.type = clazz;
		this.originalPath = originalPath;
		this.parameters = parameters;
		this.longTerm = longTerm;
		// Read once here, so later changes to the static durations do not affect existing
		// pointers.
		this.keepAliveDuration = (longTerm ? LONG_TERM_KEEP_ALIVE_DURATION : KEEP_ALIVE_DURATION);
		this.postProcessor = postProcessor;
		this.userDataCreator = userDataCreator;

		this.pathCorrected = false;
		this.path = originalPath;
		this.refCountPreload = 0;
		this.refCount = 0;
		this.resource = null;
		this.failedToLoad = false;
		this.failureReason = null;
		this.failureError = null;
		this.managerId = 0; // default bad manager
		this.userData = null;
		this.deadTime = 0;

		this.lastUsedBagId = 0; // default bad bag
	}

	public JResourcePointer(Class<?> clazz, String originalPath, AssetLoaderParameters<?> parameters, boolean longTerm,
			JResourceLoadedPostProcessor postProcessor) {
		this(clazz, originalPath, parameters, longTerm, postProcessor, null);
	}

	public JResourcePointer(Class<?> clazz, String originalPath, AssetLoaderParameters<?> parameters, boolean longTerm) {
		this(clazz, originalPath, parameters, longTerm, null, null);
	}

	public JResourcePointer(Class<?> clazz, String originalPath, boolean longTerm) {
		this(clazz, originalPath, null, longTerm, null, null);
	}

	public static int getTotalRefCount() {
		return totalRefCount;
	}

	/**
	 * Decreases the reference count. When it reaches 0 the pointer is no longer
	 * kept in memory and its dead time is recorded.
	 * 
	 * @param manager
	 */
	void decreaseRefCount(ResourceManager manager) {
		// Checked first; refCount never drops below 0 here, and totalRefCount changes only when
		// refCount actually decreases.
		checkManager(manager);
		if (refCount > 0) {
			refCount--;
			totalRefCount--;
		}
		// Also runs when refCount was already 0. It refreshes deadTime and clears the bag stamp,
		// so the next bag access must find the pointer in its own list again.
		if (refCount <= 0) {
			this.lastUsedBagId = 0;
			this.deadTime = System.currentTimeMillis();
		}
	}

	void decreaseRefCountPreload(ResourceManager manager) {
		// Can not remove ref count preload from a loaded suspicious pointer
		if (resource != null) {
			throw new RuntimeException("Can not call decreaseRefCountPreload for a loaded resource pointer");
		}

		// An unbound pointer adopts this manager, so the check below passes for the first caller
		// and fails for any other manager.
		if (managerId == 0) {
			managerId = manager.id;
		}
		checkManager(manager);

		refCountPreload--;
	}

	void increaseRefCount(ResourceManager manager) {
		checkManager(manager);
		refCount++;
		totalRefCount++;
	}

	protected void checkManager(ResourceManager manager) {
		if (managerId != manager.id) {
			throw new RuntimeException("Diferent resource managers try to modify 1 resource pointer");
		}
	}

	void increaseRefCountPreload(ResourceManager manager) {
		// Can not add ref count preload to a loaded suspicious pointer
		if (resource != null) {
			throw new RuntimeException("Can not call increaseRefCountPreload for a loaded resource pointer");
		}

		if (managerId == 0) {
			managerId = manager.id;
		}
		checkManager(manager);

		refCountPreload++;
	}

	/**
	 * Roughly update resource fro this pointer. Why roughly? Because do not
	 * check some criterials as: resource have the same path as pointer, if
	 * pointer have already its resource...
	 * 
	 * @param manager
	 * @param resource
	 */
	void setResource(ResourceManager manager, Object resource) {
		// Check case call setResource when pointer is using => have memory leak
		if (refCount > 0) {
			throw new RuntimeException("Can not set new resource to a resource pointer that have old resource in memory.");
		}

		// Example: two preloading bags (refCountPreload 2) give refCount 2 and add 2 to
		// totalRefCount; with no preloads the pointer starts unreferenced.
		int newRefCount = refCountPreload;

		// No preload bound a manager, so the caller's manager becomes the owner, or no manager at
		// all when it is null.
		if (refCountPreload == 0) {
			if (manager != null) {
				managerId = manager.id;
			} else {
				managerId = 0;
			}
		} else {
			if (manager != null && manager.id != managerId) {
				throw new RuntimeException("Different resource manager between preload and loaded");
			}
		}

		this.resource = resource;
		this.refCount = newRefCount;
		totalRefCount += newRefCount;

		this.refCountPreload = 0;

		// Cleared first so that a null resource, or no creator, leaves no user data from an
		// earlier load.
		this.userData = null;

		// The post-processor runs before the user-data creator, so the creator receives the
		// resource after post-processing.
		if (this.resource != null && postProcessor != null) {
			postProcessor.postProcess(this.resource);
		}

		if (this.resource != null && userDataCreator != null) {
			this.userData = userDataCreator.create(this.resource);
		}
	}

	/**
	 * Leaves the resource and the counts alone; isAvailable becomes true, so load-ratio counting
	 * treats the pointer as finished.
	 */
	void markFailed(String reason, Throwable failedToLoadError) {
		this.failedToLoad = true;
		this.failureReason = reason;
		this.failureError = failedToLoadError;
	}

	public long getDeadTime() {
		return deadTime;
	}

	/**
	 * Returns the millisecond duration widened to a float.
	 */
	public float getKeepAliveDuration() {
		return this.keepAliveDuration;
	}

	protected int getLastUsedBagId() {
		return lastUsedBagId;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public AssetLoaderParameters<?> getParameters() {
		return parameters;
	}

	public String getPath() {
		return path;
	}

	public int getRefCount() {
		return refCount;
	}

	public int getRefCountPreload() {
		return refCountPreload;
	}

	protected Object getResource() {
		return getResource(false);
	}

	protected Object getResource(boolean throwIfFailedToLoad) {
		if (failedToLoad) {
			if (throwIfFailedToLoad) {
				throw new RuntimeException("Resource is failed to load, cannot get it. " + "File: " + path + " . Root cause: " + failureReason,
						failureError);
			} else {
				System.out.println("talvovex JResourcePointer.getResource ============================== . File: " + path
						+ " . Root cause: " + failureReason + ", failedToLoadError: " + failureError.getMessage());
				System.exit(0);
			}
		}
		return resource;
	}

	public Class<?> getType() {
		return type;
	}

	protected Object getUserData() {
		return userData;
	}

	public boolean isAvailable() {
		// True once loading has ended, whether it succeeded or failed; isFailedToLoad tells the
		// two apart.
		return (resource != null || failedToLoad);
	}

	public boolean isFailedToLoad() {
		return failedToLoad;
	}

	public boolean isLongTerm() {
		if (USE_KEEP_ALIVE_FOR_LONG_TERM) {
			return false;
		} else {
			return longTerm;
		}
	}

	protected boolean isPathCorrected() {
		return pathCorrected;
	}

	protected void setLastUsedBagId(int lastUsedBagId) {
		this.lastUsedBagId = lastUsedBagId;
	}

	protected void setPath(String path) {
		this.path = path;
	}

	protected void setPathCorrected(boolean pathCorrected) {
		this.pathCorrected = pathCorrected;
	}

}
