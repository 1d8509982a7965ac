/*
 * Pooled component that links an entity to the entity that created it, storing both the Entity
 * reference and the UUID that entity reported at creation. isValidCreator later checks that the
 * reference is still set, that the entity still reports the same UUID, and that it is active.
 */
package com.talvovex.slark.components;

import com.artemis.Entity;
import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;

import java.util.UUID;

public class CreatorRef extends PoolableComponent {

	private static ObjectPool<CreatorRef> pool = PoolManager
			.register(new ObjectPool<CreatorRef>(
					PoolManager.INIT_SIZE,
					new JPoolElementCreator<CreatorRef>() {
						@Override
						public CreatorRef createElement() {
							return new CreatorRef();
						}
					}));

	// =========================================================
	// Factory
	// =========================================================

	public static CreatorRef create(Entity creator) {
		CreatorRef e = pool.obtain();
		e.creator = creator;
		// creator must be non-null here, because its UUID is read immediately.
		e.creatorUuid = creator.getUuid();
		return e;
	}

	// =========================================================
	// Public fields
	// =========================================================

	public Entity creator;
	public UUID creatorUuid;

	// =========================================================
	// Constructors
	// =========================================================

	private CreatorRef() {
	}

	// =========================================================
	// Overrided methods
	// =========================================================

	@Override
	protected void cleanBeforeFreeToPool() {
		this.creator = null;
		this.creatorUuid = null;
	}

	// =========================================================
	// Getters & Setters
	// =========================================================

	public boolean isValidCreator() {
		if (creator == null) {
			return false;
		} else {
			// A different current UUID or an inactive entity makes the creator count as invalid,
			// even though the reference is still held.
			return creatorUuid.equals(creator.getUuid())
					&& creator.isActive();
		}
	}
}
