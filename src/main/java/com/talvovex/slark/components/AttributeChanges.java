/*
 * Collects pending attribute modifications as a pooled component. addChange wraps each
 * modification in a pooled AttributeChange, queues it in changes, records its name in changeNames
 * and raises needCalculateAndSet. origins maps an attribute to the first value stored for it, so a
 * base value can be kept while changes apply. The collections are made lazily on first use and are
 * only cleared, not dropped, at cleanup, so a reused instance keeps its allocations.
 */
package com.talvovex.slark.components;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectSet;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.jarvis.pool.PoolElement;
import com.talvovex.slark.common.PoolManager;
import com.talvovex.slark.ingame.model.AttributeName;

import java.util.HashMap;

public class AttributeChanges extends PoolableComponent {

	public static class AttributeChange extends PoolElement {

		public AttributeName name;
		public boolean multiple;
		public final EncryptedFloat amount = new EncryptedFloat(0);
		public final EncryptedFloat duration = new EncryptedFloat(0);
		public final EncryptedIntModelBenchmark count = new EncryptedIntModelBenchmark(
				0);
		public boolean started;
		public final EncryptedFloat delay = new EncryptedFloat(0);

		/**
		 * Private and reached only through addChange; started is false and delay is 0 after every
		 * create.
		 */
		private static AttributeChange create2(AttributeName name,
				boolean multiple, float amount, float duration, int count) {
			AttributeChange ac = pool.obtain();
			ac.name = name;
			ac.multiple = multiple;
			ac.amount.set(amount);
			ac.duration.set(duration);
			ac.count.set(count);
			ac.started = false;
			ac.delay.set(0f);
			return ac;
		}

		private AttributeChange() {
		}

		// /////////////////////////
		// //// Pool system ////////
		// /////////////////////////

		private static ObjectPool<AttributeChange> pool = PoolManager
				.register(new ObjectPool<AttributeChange>(PoolManager.INIT_SIZE,
						new JPoolElementCreator<AttributeChange>() {
							@Override
							public AttributeChange createElement() {
								return new AttributeChange();
							}
						}));
	}

	public Array<AttributeChange> changes;
	public ObjectSet<AttributeName> changeNames;

	public boolean needCalculateAndSet;
	public HashMap<AttributeName, Float> origins;

	/**
	 * Only the flag is reset here; the collections are expected to be empty already from
	 * cleanBeforeFreeToPool.
	 */
	public static AttributeChanges create() {
		AttributeChanges ac = pool.obtain();
		ac.needCalculateAndSet = false;
		return ac;
	}

	public void addChange(AttributeName name, boolean multiple, float amount,
			float duration, int count) {
		if (changes == null) {
			changes = new Array<AttributeChange>();
		}
		if (changeNames == null) {
			changeNames = new ObjectSet<AttributeName>();
		}
		AttributeChange change = AttributeChange.create2(name, multiple,
				amount, duration, count);
		// Changes that are multiple with count 0 go to the front; all others go to the back.
		// Example: adding B (not multiple) and then A (multiple, count 0) gives [A, B]. Adding
		// another such C then gives [C, A, B], so the latest one leads.
		if (multiple && count == 0) {
			changes.insert(0, change);
		} else {
			changes.add(change);
		}
		// changeNames is a set, so repeated changes to one attribute record the name once while
		// changes keeps every entry.
		changeNames.add(name);
		this.needCalculateAndSet = true;
	}

	@Override
	protected void cleanBeforeFreeToPool() {
		if (changes != null) {
			changes.clear();
		}
		if (changeNames != null) {
			changeNames.clear();
		}
		if (origins != null) {
			origins.clear();
		}
	}

	/**
	 * Returns null both when no origin was recorded and before the map exists.
	 */
	public Float getOrigin(AttributeName attrName) {
		return origins != null ? origins.get(attrName) : null;
	}

	/**
	 * True only when an origin was stored and has now been removed; false if the map was never
	 * created.
	 */
	public boolean removeOrigin(AttributeName attrName) {
		return origins != null ? origins.remove(attrName) != null : false;
	}

	/**
	 * Stores value only when no origin exists yet and returns true in that case. Later calls
	 * return false and keep the first value, until removeOrigin clears it.
	 */
	public boolean updateOrigin(AttributeName attrName, float value) {
		if (origins == null) {
			origins = new HashMap<AttributeName, Float>();
		}
		if (!origins.containsKey(attrName)) {
			origins.put(attrName, value);
			return true;
		}
		return false;
	}

	private AttributeChanges() {
	}

	// /////////////////////////
	// //// Pool system ////////
	// /////////////////////////

	private static ObjectPool<AttributeChanges> pool = PoolManager
			.register(new ObjectPool<AttributeChanges>(PoolManager.INIT_SIZE,
					new JPoolElementCreator<AttributeChanges>() {
						@Override
						public AttributeChanges createElement() {
							return new AttributeChanges();
						}
					}));
}
