/*
 * Per-player state for a tower-style attack mode: tower level, best place, attack chances with
 * their renewal and purchases, and the unit and equipment lists of its attack shop. The
 * attack-chance count is stored encrypted and paired with a transient hash from AntiCheatUtils.
 * makeHashAttackChances must run after each change to attackChances, so that a later
 * checkHashAttackChances compares against a current hash.
 */
package com.talvovex.slark.common.model;

import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.crypto.EncryptedLong;
import com.talvovex.slark.utils.AntiCheatUtils;

import java.util.ArrayList;

public class AdHouseUserData {
	/**
	 * Transient, so it is not saved with the object and stays null until makeHashAttackChances
	 * runs.
	 */
	private transient String hashAttackChances;
	
	public EncryptedInteger towerLevel = new EncryptedInteger(0);

	public EncryptedInteger highestPlace = new EncryptedInteger(0);

	public EncryptedInteger attackChances = new EncryptedInteger(0);
	public long lastRenewAttackChances = 0;
	public EncryptedInteger boughtAttackChances = new EncryptedInteger(0);

	public ArrayList<String> attackShopUnits = new ArrayList<>();
	public ArrayList<String> attackShopEquipments = new ArrayList<>();

    public EncryptedLong lastAttackShopAutoRefreshTime = new EncryptedLong(0);

	public int lastKnownPlace = 0;
	
	public EncryptedInteger maxPvPointEachClaim = new EncryptedInteger(0);

	public void checkHashAttackChances() {
		AntiCheatUtils.checkEncryptedInt(attackChances, hashAttackChances);
	}

	public void makeHashAttackChances() {
		hashAttackChances = AntiCheatUtils.hashEncryptedInt(attackChances);
	}

}
