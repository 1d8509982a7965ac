/*
 * Tracks an entity's maximum and current health in encrypted holders, plus a queue of pooled
 * Damage records waiting to be applied. The health values are also mirrored as plain strings:
 * hashHealth records them, and checkHashHealth throws when the encrypted values no longer match.
 * Any code that changes max or current must therefore call hashHealth afterwards. Each Damage
 * record carries the sender entity and its UUID, so a later check can tell whether the sender is
 * still the same live entity.
 */
package com.talvovex.slark.components;

import com.artemis.Entity;
import com.badlogic.gdx.utils.Array;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.crypto.EncryptedLong;
import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.jarvis.pool.PoolElement;
import com.talvovex.slark.common.PoolManager;
import com.talvovex.slark.ingame.model.ArmorKind;
import com.talvovex.slark.ingame.model.Side;

import java.util.UUID;

public class HealthComponent extends PoolableComponent {

	private static ObjectPool<HealthComponent> pool = PoolManager
			.register(new ObjectPool<HealthComponent>(PoolManager.INIT_SIZE,
					new JPoolElementCreator<HealthComponent>() {
						@Override
						public HealthComponent createElement() {
							return new HealthComponent();
						}
					}));

	public static class Damage extends PoolElement {

		private static ObjectPool<Damage> pool = PoolManager
				.register(new ObjectPool<Damage>(PoolManager.INIT_SIZE, new JPoolElementCreator<Damage>() {
					@Override
					public Damage createElement() {
						return new Damage();
					}
				}));

		public Entity sender;
		public UUID senderUuid;
		public final EncryptedInteger amount = new EncryptedInteger(0);
		public boolean critical;
		public Side senderSide;
		public float additionalLifeSteal;
		public ArmorKind senderArmorKind;
		public boolean allowReflect;

		public static Damage create(int amount, boolean critical, Entity sender, Side senderSide,
				ArmorKind senderArmorKind, float additionalLifeSteal) {
			Damage result = pool.obtain();
			result.sender = sender;
			// Capturing the UUID now lets isValidSender notice when the same Entity object later
			// reports a different UUID.
			result.senderUuid = sender != null ? sender.getUuid() : null;
			result.amount.set(amount);
			result.critical = critical;
			result.senderSide = senderSide;
			result.senderArmorKind = senderArmorKind;
			result.additionalLifeSteal = additionalLifeSteal;
			// Set to true on every reuse so a flag cleared during a previous use does not carry
			// over.
			result.allowReflect = true;
			return result;
		}

		public static Damage create(int amount, boolean critical, Entity sender, Side senderSide,
				ArmorKind senderArmorKind) {
			return create(amount, critical, sender, senderSide, senderArmorKind, 0);
		}

		@Override
		protected void cleanBeforeFreeToPool() {
			sender = null;
			senderUuid = null;
		}

		public boolean isValidSender() {
			// True only while the sender is non-null, still reports the UUID captured in create,
			// and is active.
			return sender != null && senderUuid.equals(sender.getUuid()) && sender.isActive();
		}

		private Damage() {
			// Do nothing
		}
	}

	public EncryptedLong max = new EncryptedLong(0L);
	public EncryptedLong current = new EncryptedLong(0L);
	public float hurtDuration;

	private String maxHash = "0";
	private String currentHash = "0";

	public Array<Damage> pendingChanges;

	public static HealthComponent create(long max) {
		return create(max, max);
	}

	public static HealthComponent create(long max, long current) {
		HealthComponent result = pool.obtain();
		result.max.set(max);
		result.current.set(current);

		// Created once per pooled instance and kept across reuse; cleanup only empties it.
		if (result.pendingChanges == null)
			result.pendingChanges = new Array<Damage>();

		result.hurtDuration = 0;
		// Records the fresh values so the first checkHashHealth call passes.
		result.hashHealth();
		return result;
	}

	/**
	 * Queues a change only while current health is above zero. At zero or below, the change is
	 * returned to its pool and false comes back, so the caller must not touch it afterwards.
	 */
	public boolean addChange(Damage change) {
		if (current.get() > 0) {
			pendingChanges.add(change);
			return true;
		}
		change.freeToPool();
		return false;
	}

	public void checkHashHealth() {
		String maxStr = String.valueOf(max.get());
		String currentStr = String.valueOf(current.get());

		// Compares decimal strings: with max 500 recorded as "500", setting current to 480 without
		// calling hashHealth makes this throw.
		if (!maxHash.equals(maxStr) || !currentHash.equals(currentStr)) {
			throw new RuntimeException("Health.java examplecorp");
		}
	}

	@Override
	protected void cleanBeforeFreeToPool() {
		if (pendingChanges != null && pendingChanges.size > 0) {
			for (Damage pendingChange : pendingChanges) {
				pendingChange.freeToPool();
			}
			pendingChanges.clear();
		}
	}

	public void hashHealth() {
		maxHash = String.valueOf(max.get());
		currentHash = String.valueOf(current.get());
	}

	private HealthComponent() {
		// Do nothing
	}
}
