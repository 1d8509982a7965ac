/*
 * Wraps a libGDX AssetManager and tracks bags of pointers. createBag redirects each new pointer's
 * path once and queues pointers that are not yet loaded. tryLoadBag spends a time slice on
 * AssetManager.update, then copies finished assets into pointers and marks failures. releaseBag
 * lowers reference counts and then unloads a pointer at once, keeps it alive for its duration, or
 * parks it as long-term until releaseLongTermResources. tempPointers is a scratch list cleared at
 * each use, so a list handed to createBag through add or append is overwritten by the next such
 * call.
 */
package com.talvovex.jarvis.resources;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.talvovex.jarvis.file.JFileHandle;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.loader.ParticleEffectPoolLoader;
import com.talvovex.jarvis.resources.loader.TextureRegionLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ResourceManager implements Disposable {

	/**
	 * 10,000,000 ns, which is 10 ms of AssetManager.update per tryLoadBag call.
	 */
	static private final long LOAD_TIME_BUDGET_NANOS = 10000000;

	/**
	 * Static, so ids increase across all managers in the process.
	 */
	static private int nextBagId2 = 1;
	/**
	 * Static total of keep-alive entries across all managers, raised in releaseBag and lowered in
	 * updateKeepAlivePointers.
	 */
	static private int keepAliveCount = 0;

	final int id = nextBagId2++;

	private final ArrayList<JResourcePointer> tempPointers = new ArrayList<JResourcePointer>();
	protected final FileHandleResolver resolver;
	protected final JResourceRedirector resourceRedirector;
	protected final AssetManager assetManager;

	private final ArrayList<ResourceBag> bags;
	private final Set<JResourcePointer> longTermPointers;
	private final Array<JResourcePointer> keepAlivePointers;
	/** Keeps the resources that failed to load and their associated causing exception, if available. */
	private final HashMap<String, Throwable> failures;

	protected HashMap<JResourcePointer, ResourceReceiver> asyncPointerReceiver;
	protected HashSet<ResourceBag> asyncBags;

	public ResourceManager(FileHandleResolver resolver,
			JResourceRedirector resourceRedirector) {
		this.resolver = resolver;
		this.resourceRedirector = resourceRedirector;
		assetManager = new AssetManager(resolver);
		assetManager.setErrorListener(new AssetErrorListener() {
			@Override
			public void error(AssetDescriptor asset, Throwable throwable) {
				Log2.error("failed to load resource " + asset.toString(),
						throwable);
				// Failures are keyed by asset file name, which tryLoadBag compares against pointer
				// paths and dependency names.
				failures.put(asset.fileName, throwable);
			}
		});

		// Registers the custom loaders so that TextureRegion and ParticleEffectPool pointers can
		// be queued like other types.
		assetManager.setLoader(TextureRegion.class, new TextureRegionLoader(
				resolver));
		assetManager.setLoader(ParticleEffectPool.class,
				new ParticleEffectPoolLoader(resolver));
		bags = new ArrayList<ResourceBag>();
		longTermPointers = new HashSet<JResourcePointer>();
		// An unordered Array with initial capacity 32; removals may reorder its entries.
		keepAlivePointers = new Array<JResourcePointer>(false, 32);
		failures = new HashMap<String, Throwable>();
		asyncPointerReceiver = new HashMap<JResourcePointer, ResourceReceiver>();
		asyncBags = new HashSet<ResourceBag>();
	}

	public ResourceManager(FileHandleResolver resolver) {
		this(resolver, null);
	}

	public ResourceManager(byte[] zipContent, String[] entries,
			JResourceRedirector resourceRedirector) {
		this(JFileHandle.internalResolver(zipContent, entries),
				resourceRedirector);
	}

	public ResourceManager(byte[] zipContent, String[] entries) {
		this(zipContent, entries, null);
	}

	public ResourceManager() {
		// Uses the zip-based constructor with null content, entries and redirector.
		this(null, null, null);
	}

	public static int getTotalKeepAlivePointers() {
		return keepAliveCount;
	}

	public ResourceBag add() {
		return new ResourceBag(this);
	}

	public ResourceBag add(ArrayList<JResourcePointer> list) {
		return createBag(null, list);
	}

	public ResourceBag add(JResourcePointer... pointers) {
		tempPointers.clear();
		for (int i = 0, n = pointers.length; i < n; i++) {
			tempPointers.add(pointers[i]);
		}
		return add(tempPointers);
	}

	public ResourceBag add(ResourceGroup group) {
		return add(group.pointers);
	}

	public ResourceBag append(ResourceBag bag, JResourcePointer pointer) {
		tempPointers.clear();
		tempPointers.add(pointer);
		return createBag(bag, tempPointers);
	}

	public ResourceBag append(ResourceBag bag, JResourcePointer... pointers) {
		tempPointers.clear();
		for (int i = 0, n = pointers.length; i < n; i++) {
			tempPointers.add(pointers[i]);
		}
		return createBag(bag, tempPointers);
	}

	public ResourceBag append(ResourceBag bag, ResourceGroup group) {
		return createBag(bag, group.pointers);
	}

	/**
	 * A pointer in two bags has a ref count of 2, so releasing one bag leaves 1 and nothing
	 * happens. At zero, a short-lived pointer goes to the keep-alive list if its duration is
	 * positive and is otherwise unloaded, while a long-term pointer is parked. Expired keep-alive
	 * entries are then purged on every release.
	 */
	void releaseBag(ResourceBag bag) {
		for (int i = 0, n = bag.list.size(); i < n; i++) {
			JResourcePointer pointer = bag.list.get(i);
			pointer.decreaseRefCount(this);
			if (pointer.getRefCount() == 0) {
				if (!pointer.isLongTerm()) {
					if (pointer.getKeepAliveDuration() > 0) {
						// The identity check stops one pointer from being listed, and counted in
						// keepAliveCount, twice.
						if (!keepAlivePointers.contains(pointer, true)) {
							keepAlivePointers.add(pointer);
							keepAliveCount++;
						}
					} else {
						unload(pointer);
					}
				} else {
					longTermPointers.add(pointer);
				}
			}
		}

		updateKeepAlivePointers();
	}

	/**
	 * Stops updating when the queue empties or 10 ms pass. It then scans bags in queue order and
	 * returns false at the first pointer that is still pending, so a bag can only complete after
	 * every earlier bag's pointers are resolved.
	 */
	boolean tryLoadBag(ResourceBag bag) {
		if (bags.size() == 0) {
			throw new RuntimeException("There is no bag in list to load");
		}
		long time = System.nanoTime();
		while (true) {
			if (System.nanoTime() - time < LOAD_TIME_BUDGET_NANOS) {
				if (assetManager.update()) {
					break;
				}
			} else {
				break;
			}
		}
		for (int i = 0, n = bags.size(); i < n; i++) {
			ResourceBag bag1 = bags.get(i);
			f: for (int j = 0, m = bag1.list.size(); j < m; j++) {
				JResourcePointer pointer = bag1.list.get(j);
				if (!pointer.isAvailable()) {
					String path = pointer.getPath();

					if (assetManager.isLoaded(path)) {
						Object resource = assetManager.get(path);
						pointer.setResource(this, resource);
					} else {
						// if still loading
						if (failures.size() > 0) {
							// A failure recorded under the pointer's own path, or under any of its
							// dependencies, marks the pointer failed, and `continue f` moves to
							// the next pointer. Any other pending pointer ends the scan with
							// false.
							if (failures.containsKey(path)) {
								pointer.markFailed("itself", failures.get(path));
							} else {
								Array<String> deps = assetManager.getDependencies(path);
								if (deps != null && deps.size > 0) {
									for (int k = 0, deps_ = deps.size; k < deps_; k++) {
										if (failures.containsKey(deps.get(k))) {
											pointer.markFailed("dep " + deps.get(k), failures.get(deps.get(k)));
											continue f;
										}
									}
									return false;
								} else {
									return false;
								}
							}
						} else {
							return false;
						}
					}
				}
			}
			// The target bag leaves the queue only once all its pointers are loaded or failed.
			if (bag1 == bag) {
				bags.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * base is the index of the first pointer just added. For example, a bag holding 2 pointers
	 * that gains 3 has size 5 and base 2.
	 */
	protected ResourceBag createBag(ResourceBag bag,
			ArrayList<JResourcePointer> list) {
		if (bag == null) {
			bag = new ResourceBag(this);
		}
		int added = bag.addPointers(this, list);
		int loaded = 0;

		int base = bag.list.size() - added;

		for (int i = base, n = bag.list.size(); i < n; i++) {
			JResourcePointer pointer = bag.list.get(i);
			if (!pointer.isAvailable()) {
				if (!pointer.isPathCorrected()) {
					if (this.resourceRedirector != null) {
						FileHandle originalFile = resolver
								.resolve(pointer.getOriginalPath());
						FileHandle redirectedFile = this.resourceRedirector
								.redirect(resolver, originalFile);
						// A redirect is used only if the redirected file exists; otherwise the
						// original path stays.
						if (redirectedFile != null && redirectedFile.exists()) {
							pointer.setPath(redirectedFile.path());
						}
					}
					pointer.setPathCorrected(true);
				}

				// Only the first preload of a pointer queues it in the AssetManager, so a pointer
				// shared by several bags is loaded once.
				if (pointer.getRefCountPreload() == 0) {
					assetManager.load(pointer.getPath(), (Class) pointer.getType(),
							(AssetLoaderParameters) pointer.getParameters());
				}

				// Increase to avoid reload accidentally!
				pointer.increaseRefCountPreload(this);

			} else {
				loaded++;
			}
		}

		// If some resources are not loaded
		if (added != loaded) {
			bag.loaded = false;
			if (!bags.contains(bag)) {
				this.bags.add(bag);
			}
		}
		return bag;
	}

	@Override
	public void dispose() {
		assetManager.dispose();
	}

	public FileHandleResolver getResolver() {
		return resolver;
	}

	/**
	 * An already failed pointer sends null to the receiver and an available one sends the pointer,
	 * both queued at once. Otherwise the receiver is linked to the end of the chain for that
	 * pointer, so one map entry holds every waiter and updateAsync fires the head.
	 */
	public void loadAsync(ResourceBag resourceBag, JResourcePointer pointer,
			ResourceReceiver receiver) {
		if (!resourceBag.isDisposed()) {
			append(resourceBag, pointer);
			asyncBags.add(resourceBag);
		}
		if (pointer.isFailedToLoad()) {
			receiver.setup(null);
			receiver.addToExecutor();
		} else if (pointer.isAvailable()) {
			receiver.setup(pointer);
			receiver.addToExecutor();
		} else {
			ResourceReceiver outdatedReceiver = asyncPointerReceiver
					.get(pointer);
			if (outdatedReceiver != null) {
				while (true) {
					if (outdatedReceiver.getNextReceiver() == null) {
						break;
					}
					outdatedReceiver = outdatedReceiver.getNextReceiver();
				}
				outdatedReceiver.setNextReceiver(receiver);
			} else {
				asyncPointerReceiver.put(pointer, receiver);
			}
		}
	}

	/**
	 * Unloads only the long-term pointers whose ref count is zero and returns how many were
	 * unloaded.
	 */
	public int releaseLongTermResources() {
		int result = 0;
		Iterator<JResourcePointer> it = longTermPointers.iterator();
		while (it.hasNext()) {
			JResourcePointer pointer = it.next();
			if (pointer.getRefCount() == 0) {
				result++;
				unload(pointer);
				it.remove();
			}
		}
		return result;
	}

	protected void unload(JResourcePointer pointer) {
		// Unavailable and failed pointers are skipped; others are unloaded from the AssetManager
		// and their resource is cleared.
		if (pointer.isAvailable() && !pointer.isFailedToLoad()) {
			assetManager.unload(pointer.getPath());
			pointer.setResource(null, null);
		}
	}

	/**
	 * Lets async bags advance first and drops those that are finished or disposed. It then
	 * dispatches the receivers of available pointers, sending null for failed ones so that
	 * errorLoadResource runs.
	 */
	public void updateAsync() {
		if (asyncBags.size() > 0) {
			Iterator<ResourceBag> it = asyncBags.iterator();
			ResourceBag bag;
			while (it.hasNext()) {
				bag = it.next();
				if (bag.update() || bag.isDisposed()) {
					it.remove();
				}
			}
		}
		if (asyncPointerReceiver.size() > 0) {
			Iterator<Map.Entry<JResourcePointer, ResourceReceiver>> it2 = asyncPointerReceiver
					.entrySet().iterator();
			while (it2.hasNext()) {
				Map.Entry<JResourcePointer, ResourceReceiver> entry = it2.next();
				JResourcePointer pointer = entry.getKey();
				ResourceReceiver receiver = entry.getValue();
				if (pointer != null && pointer.isAvailable() && receiver != null) {
					if (pointer.isFailedToLoad()) {
						pointer = null;
					}
					receiver.setup(pointer);
					receiver.addToExecutor();
					it2.remove();
				}
			}
		}
	}

	/**
	 * With a dead time of 1000 ms, a duration of 500 and now at 1600, the difference 600 >= 500
	 * unloads the pointer. Entries whose ref count rose again are kept, and entries that are no
	 * longer available are dropped.
	 */
	protected void updateKeepAlivePointers() {
		long deadTime = System.currentTimeMillis();
		tempPointers.clear();
		// Unload expired resources
		JResourcePointer pointer;
		for (int i = 0, n = keepAlivePointers.size; i < n; i++) {
			pointer = keepAlivePointers.get(i);
			if (pointer.isAvailable() && pointer.getRefCount() == 0) {
				if (deadTime - pointer.getDeadTime() >= pointer
						.getKeepAliveDuration()) {
					unload(pointer);
					tempPointers.add(pointer);
				}
			} else if (!pointer.isAvailable()) {
				tempPointers.add(pointer);
			}
		}
		// Remove references
		for (int i = 0, n = tempPointers.size(); i < n; i++) {
			keepAlivePointers.removeValue(tempPointers.get(i), true);
			keepAliveCount--;
		}
	}

}
