/*
 * Keeps free lists of bosses, bullets, enemies and damage popups so they can be reused instead of
 * rebuilt. Each Get method takes the first pooled object or creates a new one, and each Pool
 * method puts one back. dispose frees only what is still pooled, leaving objects in use to whoever
 * holds them.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.Array;

public class ObjectPool {
	public Array<StickmanEnemy> inActiveEnemy;
	public Array<BossUnit> inActiveBoss;
	public Array<BulletUnit> inActiveBullet;
	public Array<DmgPopup> unusedDmgPopup;

	public ObjectPool() {
		inActiveEnemy = new Array<StickmanEnemy>();
		inActiveBoss = new Array<BossUnit>();
		inActiveBullet = new Array<BulletUnit>();
		unusedDmgPopup = new Array<DmgPopup>();
	}

	/**
	 * Both paths call startNew with the spine number, so a new boss and a reused one start the
	 * same way.
	 */
	public BossUnit GetBoss(OrthographicCamera camera, int spineNumber) {
		BossUnit _leader = null;
		if (inActiveBoss.size > 0) {
			_leader = inActiveBoss.get(0);
			inActiveBoss.removeValue(_leader, true);
			_leader.startNew(spineNumber);
		} else {
			_leader = new BossUnit(camera);
			_leader.startNew(spineNumber);
		}
		return _leader;
	}

	public BulletUnit GetBullet() {
		BulletUnit _bullet = null;
		if (inActiveBullet.size > 0) {
			_bullet = inActiveBullet.get(0);
			inActiveBullet.removeValue(_bullet, true);
		} else {
			_bullet = new BulletUnit();
		}
		return _bullet;
	}

	public DmgPopup GetDmgPopup() {
		DmgPopup _popup = null;
		if (unusedDmgPopup.size > 0) {
			_popup = unusedDmgPopup.get(0);
			unusedDmgPopup.removeValue(_popup, true);
			_popup.reset();
		} else {
			_popup = new DmgPopup();
		}
		return _popup;
	}

	/**
	 * Only a reused enemy gets startNew, and a new one relies on its constructor; popups are
	 * likewise reset only on reuse, and bullets are never reset here.
	 */
	public StickmanEnemy GetEnemy() {
		StickmanEnemy _enemy = null;
		if (inActiveEnemy.size > 0) {
			_enemy = inActiveEnemy.get(0);
			inActiveEnemy.removeValue(_enemy, true);
			_enemy.startNew();
		} else {
			_enemy = new StickmanEnemy();
		}
		return _enemy;
	}

	/**
	 * There is no duplicate check, so pooling an object twice lets two later Get calls return the
	 * same instance.
	 */
	public void PoolBoss(BossUnit boss) {
		inActiveBoss.add(boss);
	}

	public void PoolBullet(BulletUnit bullet) {
		inActiveBullet.add(bullet);
	}

	public void PoolDmgPopup(DmgPopup popup) {
		unusedDmgPopup.add(popup);

	}

	public void PoolEnemy(StickmanEnemy enemy) {
		inActiveEnemy.add(enemy);
	}

	public void dispose() {
		for (StickmanEnemy e : inActiveEnemy) {
			e.dispose();
		}
		for (BossUnit b : inActiveBoss) {
			b.dispose();
		}
		for (BulletUnit bu : inActiveBullet) {
			bu.dispose();
		}
		for (DmgPopup dmg : unusedDmgPopup) {
			dmg.dispose();
		}
	}
}
