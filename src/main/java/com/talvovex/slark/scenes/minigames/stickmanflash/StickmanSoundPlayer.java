/*
 * Loads four shared sounds into static fields and exposes static play methods, several of which
 * play the same boss sound. The constructor must run before any play call, and dispose releases
 * all four.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.talvovex.slark.common.GameContext;

public class StickmanSoundPlayer {
	private static Sound bossAttackSound;
	private static Sound bossDieSound;
	private static Sound bossHitSound;
	private static Sound enemyDieSound;

	public StickmanSoundPlayer() {
		if (GameContext.audioManager.isEnableSound()) {
			bossAttackSound = Gdx.audio.newSound(Gdx.files.internal("minigames_runner/stickmanflash/sound/boss_attack.mp3"));
			bossDieSound = Gdx.audio.newSound(Gdx.files.internal("minigames_runner/stickmanflash/sound/boss_die.mp3"));
			bossHitSound = Gdx.audio.newSound(Gdx.files.internal("minigames_runner/stickmanflash/sound/boss_hit.mp3"));
			enemyDieSound = Gdx.audio.newSound(Gdx.files.internal("minigames_runner/stickmanflash/sound/enemy_die.mp3"));

		} else {
			bossAttackSound = Gdx.audio.newSound(Gdx.files.internal("minigames_runner/sound/empty.wav"));
			bossDieSound = Gdx.audio.newSound(Gdx.files.internal("minigames_runner/sound/empty.wav"));
			bossHitSound = Gdx.audio.newSound(Gdx.files.internal("minigames_runner/sound/empty.wav"));
			enemyDieSound = Gdx.audio.newSound(Gdx.files.internal("minigames_runner/sound/empty.wav"));
		}
	}

	/**
	 * Character sounds reuse the boss clips, so CharacterAttackSound and PlayBossAttackSound play
	 * the same sound.
	 */
	public static void CharacterAttackSound() {
		bossAttackSound.play();
	}

	public static void CharacterDieSound() {
		bossDieSound.play();
	}

	public static void CharacterHitSound() {
		bossHitSound.play();
	}

	public static void EnemyHitSound() {
		enemyDieSound.play();
	}

	public static void PlayBossAttackSound() {
		bossAttackSound.play();
	}

	public static void PlayBossDieSound() {
		bossDieSound.play();
	}

	public static void PlayBossHitSound() {
		bossHitSound.play();
	}

	/**
	 * Releases the static sounds for every caller, so the play methods must not run again until a
	 * new instance reloads them.
	 */
	public void dispose() {
		bossAttackSound.dispose();
		bossDieSound.dispose();
		bossHitSound.dispose();
		enemyDieSound.dispose();
	}
}
