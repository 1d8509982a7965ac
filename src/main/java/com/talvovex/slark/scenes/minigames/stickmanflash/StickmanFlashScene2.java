/*
 * Runs a stick-figure brawler round in libGDX: create builds the camera, parallax backgrounds,
 * hero, object pool, fonts, UI and phase table, then startGame resets score and wave counters.
 * Each frame, update advances timers, camera shake, slow motion, spawning, the death sequence and
 * all bosses, enemies, bullets, popups and the hero. render then draws backgrounds, trail, units,
 * the stage UI and damage popups in that order. Taps and drags arrive through the InputProcessor
 * methods and become moves, attacks or slides of the hero. The scene stores itself in the static
 * Instance, and its public methods resolve hits, spawn bullets and popups, return pooled objects
 * and move the wave counter forward using the current entry of phases.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.scenes.LoadingScene;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;
import com.talvovex.slark.scenes.basic.StageScene;
import com.talvovex.slark.scenes.minigames.ParallaxLayer;
import com.talvovex.slark.scenes.minigames.stickmanflash.data.StickFightGameData;
import com.talvovex.slark.scenes.minigames.stickmanflash.data.StickFightHeroSpine;
import com.talvovex.slark.scenes.minigames.stickmanflash.data.StickFightSpine;
import com.talvovex.slark.scenes.minigames.stickmanflash.trail.TrailRenderer;

public class StickmanFlashScene2 extends StageScene implements InputProcessor {
	public final static float GRAVITY = -500f;
	/**
	 * World y of the ground: every unit spawns at it and tap moves are floored to it.
	 */
	public final static float GROUND_HEIGHT = -200;

	/**
	 * Set in create and cleared in dispose, so it is null outside that span.
	 */
	public static StickmanFlashScene2 Instance;

	/**
	 * Zoom and camera height used in play and restored once the death close-up ends.
	 */
	private final static float DEFAULT_ZOOM = .75f;
	private final static float CAMERA_OFFSET_Y = -30f;
	private final static String ASSET_PREFIX = "minigames_runner/";

	// Game property
	private EncryptedInteger bestScore;
	/**
	 * Lifetime shard total loaded from the profile in startGame; the round's shards are added to
	 * it and written back in onPlayerDied.
	 */
	private EncryptedInteger totalShards;
	/**
	 * Keeps the game-over scene from being pushed more than once while deadTimer keeps growing
	 * past 3.5.
	 */
	private boolean resultShown;

	// Mechanic
	private boolean tutorial;
	/**
	 * 0 until the hint popup appears (taps ignored), 1 while the hint shows and time is frozen, 2
	 * once the first tap on an enemy ends the tutorial.
	 */
	private int tutorialStep;
	private StickmanSoundPlayer effects;
	/**
	 * Holds the result of character.Die(): when false, update revives the hero after the death
	 * sequence; when true, update shows the game-over scene instead.
	 */
	private boolean canRevive;
	private boolean paused;
	/**
	 * Seconds since the last accepted tap; input is ignored until it reaches 0.1, and a slide sets
	 * it to -1 for a longer lockout.
	 */
	private float touchTimer;
	private ResourceBag resources;
	/**
	 * Live counts raised by spawnBoss and spawnEnemy and lowered by BossDie and EnemyDie; spawning
	 * compares them with the phase limits.
	 */
	public int NumberBossAlive, NumberEnemyAlive;
	/**
	 * Shards collected this round; each boss death adds one.
	 */
	public EncryptedInteger NumberOfShard;

	// UI
	private BitmapFont bigFont;
	private Label.LabelStyle labelStyle;
	public ObjectPool Pool;
	private Label scoreLabel;
	private BitmapFont dmgPopupFont;
	private Container container;
	/**
	 * Remaining slow-motion time; while it is not negative, update cuts delta to a fifth.
	 */
	public float SlowmodeTime;
	private boolean drawingShape;
	/**
	 * Rectangle stored by DrawShape, in world units.
	 */
	private float shapeX, shapeY, shapeWidth, shapeHeight;
	private Image shardPopup;

	private Vector3 touchStart;
	private boolean slid;
	/**
	 * Raised by any drag movement and cleared on release when the drag was shorter than 200 UI
	 * units, so short drags count as taps.
	 */
	private boolean dragged;

	public OrthographicCamera camera;

	public HeroUnit character;
	private Viewport viewport;
	private Array<StickmanEnemy> enemies;
	private Array<BossUnit> bosses;
	private Array<BulletUnit> bullets;
	private Array<DmgPopup> dmgPopups;
	private ParallaxLayer[] backgrounds;
	private TrailRenderer trail;
	private float deadTimer;
	/**
	 * Scaled play time; it starts at -0.8 so input is ignored for the first 0.8 seconds, and the
	 * tutorial hint fires when it reaches 1.7.
	 */
	private float gameTime;
	public EncryptedInteger score;
	public Label shardCount;
	public Image shardIcon;
	public GameStatus status;
	public int shardLimit;
	private SpineDataManager stageController;
	public OrthographicCamera uiCamera;
	private PolygonSpriteBatch polyBatch;
	/**
	 * Index into phases; CheckNextWave only moves it forward, and startGame resets it to 0.
	 */
	private int phase;
	private StickFightGameData.StickmanFlashData phases[];
	/**
	 * subPhase counts boss waves cleared, advanced by CheckNextWave; enemiesUntilBoss counts down
	 * enemy kills until the next boss wave spawns.
	 */
	private int subPhase, enemiesUntilBoss;

	public enum GameStatus {
		PREPARE, DEAD, PLAYING
	}

	/**
	 * Scratch rectangles shared by every hit test, so their size and position hold only right
	 * after the method that set them. tapRect keeps the hero spine size from create, and
	 * playerRect is a 60 by 80 box starting 30 left of the hero's x.
	 */
	private Rectangle tapRect = new Rectangle(), playerRect = new Rectangle(), enemyAttackRect = new Rectangle(),
			attackRect = new Rectangle(),
			enemyHitRect = new Rectangle();

	private SpriteBatch spriteBatch = new SpriteBatch();
	/**
	 * Multiplier on unit updates and the spawn timer: 0.2 during the death slow-down, 1 otherwise.
	 */
	public float timeScale = 1;
	private float spawnTimer = 0;
	private EncryptedInteger[] heroes;
	private StickFightHeroSpine.PassiveID[] passives;

	/**
	 * heroes and passives are kept only to build the SpineDataManager in create.
	 */
	public StickmanFlashScene2(EncryptedInteger[] heroes, StickFightHeroSpine.PassiveID[] passives) {
		this.heroes = heroes;
		this.passives = passives;
	}

	/**
	 * Boss waves start once enemiesUntilBoss reaches zero and no boss object remains, spawning
	 * numberOfBoss bosses with indices 0, 1 and so on; that check runs even while the hero is
	 * dead. Enemies then spawn in batches of numberOfEnemy every spawnRate scaled seconds, capped
	 * at maxEnemy alive and held back during a boss wave when the phase has no enemies.
	 */
	private void updateSpawning(float delta) {
		if (enemiesUntilBoss <= 0 && bosses.size == 0) {
			for (int i = 0; i < phases[phase].numberOfBoss.get(); i++) {
				spawnBoss(i);
			}
		}
		if (status == GameStatus.DEAD) return;
		if (NumberBossAlive > 0 && !phases[phase].hasEnemy) return;
		spawnTimer += delta * timeScale;
		// With spawnRate 2, numberOfEnemy 3, maxEnemy 4 and 2 alive, a batch spawns two enemies
		// and returns as the count reaches 4.
		if (spawnTimer >= phases[phase].spawnRate.get()) {
			spawnTimer = 0;
			int newEnemy = phases[phase].numberOfEnemy.get();
			if (NumberEnemyAlive < phases[phase].maxEnemy.get()) {
				for (int i = 0; i < newEnemy; i++) {
					spawnEnemy();
					if (NumberEnemyAlive >= phases[phase].maxEnemy.get()) return;
				}
			}
		}
	}

	private void initEffects() {
		effects = new StickmanSoundPlayer();
	}

	/**
	 * Lays three full-screen tables on the stage: the score label at top right, shard icon and
	 * count at bottom left, and a 64-pixel back button at top left, padded 20, that routes through
	 * back().
	 */
	private void initUi() {
		Table table = new Table();
		table.setFillParent(true);
		table.right();
		table.top();
		Table scoreTable = new Table();
		scoreTable.add(scoreLabel = new Label("0", labelStyle)).center();
		table.add(scoreTable);
		table.row();
		Table bottomTable = new Table();
		bottomTable.setFillParent(true);
		bottomTable.left();
		bottomTable.bottom();
		Table shardTable = new Table();
		shardIcon = new Image(
				new Texture(Gdx.files.internal(ASSET_PREFIX + "stickmanflash/shard.png")));
		shardCount = new Label("0", labelStyle);
		shardTable.add(shardIcon).width(50).height(67).center();
		shardTable.add(shardCount).height(50).center();
		bottomTable.add(shardTable).height(96).fill();
		bottomTable.row();
		stage.addActor(table);
		stage.addActor(bottomTable);
		// ui
		Button.ButtonStyle onButtonStyle = new Button.ButtonStyle();
		onButtonStyle.up = new TextureRegionDrawable(new TextureRegion(
				new Texture(Gdx.files.internal(ASSET_PREFIX + "stickmanflash/ui/back.png"))));
		onButtonStyle.down = new TextureRegionDrawable(new TextureRegion(
				new Texture(Gdx.files.internal(ASSET_PREFIX + "stickmanflash/ui/back_pushed.png"))));
		Actor btnBack = GameContext.ui.createButtonWith(onButtonStyle);
		Table tmp = new Table();
		tmp.top().left();
		tmp.setFillParent(true);
		stage.addActor(tmp);
		tmp.add(btnBack).padTop(20).padLeft(20).size(64);
		btnBack.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				StickmanFlashScene2.this.back();
			}
		});
	}

	/**
	 * Generates a 60-point white font with a 5-pixel black border for labels and a plain 30-point
	 * font for damage popups from the same TTF, disposing each generator once its font exists and
	 * setting linear filtering on the glyph textures.
	 */
	private void initFonts() {
		FreeTypeFontGenerator fontGenerator = new FreeTypeFontGenerator(
				Gdx.files.internal(ASSET_PREFIX + "super_boom.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
		param.size = 60;
		param.color = new Color(1, 1, 1, 1);
		param.borderWidth = 5;
		param.borderColor = new Color(0, 0, 0, 1);
		bigFont = fontGenerator.generateFont(param);
		fontGenerator.dispose();
		labelStyle = new Label.LabelStyle();
		labelStyle.font = bigFont;
		labelStyle.font.getRegion().getTexture()
				.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// regular
		fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(ASSET_PREFIX + "super_boom.ttf"));
		param = new FreeTypeFontGenerator.FreeTypeFontParameter();
		param.size = 30;
		param.color = new Color(1, 1, 1, 1);
		dmgPopupFont = fontGenerator.generateFont(param);
		fontGenerator.dispose();
		dmgPopupFont.getRegion().getTexture()
				.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		container = new Container<Actor>();
		container.setTransform(true);
	}

	/**
	 * Switches to the death sequence at a fifth of normal speed and centres the camera on the
	 * hero. When character.Die() returns true, best score and shard total go to the profile and
	 * play stats are reported; when it returns false, nothing is saved and update later revives
	 * the hero.
	 */
	private void onPlayerDied() {
		status = GameStatus.DEAD;
		timeScale = 0.2f;
		camera.position.x = character.position.x;
		deadTimer = 0;
		if (!character.Die()) {
			canRevive = false;
		} else {
			canRevive = true;
			if (bestScore.get() < score.get()) {
				bestScore.set(score.get());
				GameContext.profile.sfScore1.set(bestScore.get());
			}
			totalShards.increase(NumberOfShard.get());
			GameContext.profile.sfShard1.set(totalShards.get());
			reportPlayStats();
		}
	}

	/**
	 * Bumps the play counter and sends the milestone events: the one-time minigame event guarded
	 * by a profile flag, and the stick-fight events on the first and tenth play.
	 */
	private void reportPlayStats() {
		GameContext.profile.stickfightPlayTimes++;
		GameContext.runSpecific.playminigame();

		if(!GameContext.profile.log_playminigame_once){
			GameContext.profile.log_playminigame_once = true;
			GameContext.runSpecific.playminigame_once();
		}

		if (GameContext.profile.stickfightPlayTimes == 1){
			GameContext.runSpecific.playminigame_stickfight();
		}

		if (GameContext.profile.stickfightPlayTimes == 10){
			GameContext.runSpecific.playminigame_stickfight_10times();
		}
	}

	private void loadPhases() {
		phases = GameContext.dynamicIndex.stickFightDynamicIndex.stickFightGameData.listPhase;
	}

	private void restart() {
		startGame();
	}

	/**
	 * Counts the boss as alive before placing it 100 to 400 units past a random screen edge, where
	 * an odd roll picks left and an even one right. The boss type comes from a second roll modulo
	 * bossList.length; for example 757 with three bosses picks index 1, which is also stored in
	 * BossNumber.
	 */
	private void spawnBoss(int index) {
		NumberBossAlive++;
		float leftSpawn = GetLeftBorder() - 100, rightSpawn = GetRightBorder() + 100;
		int spawnPos = MathUtils.random(0, 300);
		// spawn off-screen on a random side
		BossUnit boss = Pool.GetBoss(camera, index);
		if (spawnPos % 2 == 1) {
			boss.SetPosition(leftSpawn - spawnPos, GROUND_HEIGHT);
		} else {
			boss.SetPosition(rightSpawn + spawnPos, GROUND_HEIGHT);
		}
		int bossNum = (MathUtils.random(0, 1000));
		boss.SetNewUnit(phases[phase].bossList[boss.BossNumber = bossNum % phases[phase].bossList.length].id);
		bosses.add(boss);
	}

	/**
	 * Places a pooled enemy 100 to 300 units past a random edge, odd rolls on the left. From
	 * subPhase 2 on, an odd second roll makes it jump on spawn, so roll 37 jumps and 40 does not;
	 * before that the roll is replaced by 0 and no enemy jumps.
	 */
	private void spawnEnemy() {
		NumberEnemyAlive++;
		float leftSpawn = GetLeftBorder() - 100, rightSpawn = GetRightBorder() + 100;
		int spawnPos = MathUtils.random(0, 200);
		// spawn off-screen on a random side
		StickmanEnemy tmp = Pool.GetEnemy();

		if (spawnPos % 2 == 1) {
			tmp.SetPosition(leftSpawn - spawnPos, GROUND_HEIGHT);
		} else {
			tmp.SetPosition(rightSpawn + spawnPos, GROUND_HEIGHT);
		}
		enemies.add(tmp);
		int jumpRoll = MathUtils.random(0, 100);
		int canJump = (subPhase >= 2 ? jumpRoll : 0);
		// add jump
		if (canJump % 2 == 1) {
			tmp.jump();
		}
	}

	public void AddNewHealthBar(HealthBar bar) {
		stage.addActor(bar);
	}

	public void AddPlayerHealthBar(HealthBar bar) {
		stage.addActor(bar);
	}

	/**
	 * Hit test for a boss melee swing: a box the size of the boss spine reaches from the boss's x
	 * toward the side it faces and is tested against playerRect. Nothing happens while the hero is
	 * dead or invulnerable, and GetHit returning true starts the death sequence.
	 */
	public void BossAttack(BossUnit boss) {
		if (status == GameStatus.DEAD) return;
		if (character.IsInvulnerable()) return;
		attackRect.setSize(boss.GetSpineWidth(), boss.GetSpineHeight());
		if (boss.skeleton.getFlipX()) {
			attackRect.setPosition(boss.position.x - attackRect.width, boss.position.y);
		} else {
			attackRect.setPosition(boss.position.x, boss.position.y);
		}
		playerRect.setPosition(character.position.x - 30, character.position.y);
		if (attackRect.overlaps(playerRect)) {
			if (character.GetHit(boss, boss)) {
				onPlayerDied();
			}
		}
	}

	/**
	 * Scales base damage by the current phase's bossAttackScale; BossHPTotal does the same for
	 * health with bossHpScale.
	 */
	public float BossAttackTotal(float dmg) {
		return dmg * phases[phase].bossAttackScale.get();
	}

	/**
	 * When this was the last boss alive, CheckNextWave moves the wave on.
	 */
	public void BossDie() {
		NumberOfShard.increase(1);
		NumberBossAlive -= 1;
		CheckNextWave();
	}

	public float BossHPTotal(float hp) {
		return hp * phases[phase].bossHpScale.get();
	}

	/**
	 * Uses fixed boxes instead of the spine size: 160 square for a head attack, 120 otherwise,
	 * both starting 20 below the boss. A flipped head attack spans x-145 to x+15 and an unflipped
	 * one x-15 to x+145, so the box mirrors about the boss; the body box does the same with -65
	 * and -55.
	 */
	public void BossRotateAttack(BossUnit boss, boolean headAttack) {
		if (status == GameStatus.DEAD) return;
		if (character.IsInvulnerable()) return;
		if (headAttack) {
			attackRect.setSize(160, 160);
			if (boss.skeleton.getFlipX()) {
				attackRect.setPosition(boss.position.x - 145, boss.position.y - 20);
			} else {
				attackRect.setPosition(boss.position.x - 15, boss.position.y - 20);
			}
		} else {
			attackRect.setSize(120, 120);
			if (boss.skeleton.getFlipX()) {
				attackRect.setPosition(boss.position.x - 65, boss.position.y - 20);
			} else {
				attackRect.setPosition(boss.position.x - 55, boss.position.y - 20);
			}
		}
		playerRect.setPosition(character.position.x - 30, character.position.y);
		if (attackRect.overlaps(playerRect)) {
			if (character.GetHit(boss, boss)) {
				onPlayerDied();
			}
		}
	}

	public float BossScoreMult() {
		return phases[phase].bossScoreScale.get();
	}

	/**
	 * A 60-unit square box starting 25 below the bullet, shifted 30 left unless the bullet is
	 * flipped, is tested against playerRect.
	 */
	public void BulletAttackCharacter(BulletUnit bullet) {
		if (status == GameStatus.DEAD) return;
		if (character.IsInvulnerable()) return;
		if (bullet.skeleton.getFlipX()) {
			attackRect.setPosition(bullet.position.x, bullet.position.y - 25);
		} else {
			attackRect.setPosition(bullet.position.x - 30, bullet.position.y - 25);
		}
		attackRect.setSize(60, 60);
		playerRect.setPosition(character.position.x - 30, character.position.y);
		if (attackRect.overlaps(playerRect)) {
			if (character.GetHit(bullet, bullet)) {
				onPlayerDied();
			}
		}
	}

	/**
	 * Returns a bullet to the pool once it is 500 units past the screen edge it travels toward;
	 * flipped bullets are checked against the left border.
	 */
	public void BulletOutOfBoundCheck(BulletUnit bullet) {
		if (bullet.skeleton.getFlipX()) {
			if (bullet.position.x < GetLeftBorder() - 500) {
				PutBulletToPool(bullet);
			}
		} else {
			if (bullet.position.x > GetRightBorder() + 500) {
				PutBulletToPool(bullet);
			}
		}
	}

	/**
	 * Acts only when no boss is alive. subPhase advances, and past the phase's endPhase the phase
	 * index advances too, but an entry whose endPhase is 0 sends it back, so the last playable
	 * phase repeats. The kill countdown is then reloaded from the phase now current; startGame
	 * calls this to move subPhase from 0 to 1.
	 */
	public void CheckNextWave() {
		if (NumberBossAlive == 0) {
			subPhase++;
			if (subPhase > phases[phase].gamePhase.endPhase.get()) {
				phase++;
				if (phases[phase].gamePhase.endPhase.get() == 0) {
					phase--;
				}
			}
			enemiesUntilBoss = phases[phase].enemyNumToSpawnBoss.get();
		}
	}

	/**
	 * Starts 0.1 seconds of slow motion in which update runs the world at a fifth of delta.
	 */
	public void DelayEffect() {
		SlowmodeTime = .1f;
	}

	public void DisableDrawShape() {
		drawingShape = false;
	}

	/**
	 * Damage is truncated to an int, so 12.9 shows as -12, and zero or less shows Immune. Colour
	 * code 0 is gold, 1 red, anything else white.
	 */
	public void DmgPopup(float spawnX, float spawnY, float dmg, int whichColor) {
		DmgPopup tmp = Pool.GetDmgPopup();
		if (dmg > 0)
			tmp.SetText("-" + (int) dmg);
		else
			tmp.SetText("Immune");
		tmp.SetPosition(spawnX, spawnY);
		dmgPopups.add(tmp);
		if (whichColor == 0) {
			tmp.SetGoldenColor();
		} else if (whichColor == 1) {
			tmp.SetRedColor();
		} else {
			tmp.SetWhiteColor();
		}
	}

	/**
	 * Records a rectangle and raises drawingShape; detectAttack calls it with the hero's attack
	 * box.
	 */
	public void DrawShape(float x, float y, float w, float h) {
		drawingShape = true;
		shapeX = x;
		shapeY = y;
		shapeWidth = w;
		shapeHeight = h;
	}

	/**
	 * enemyAttackRect keeps the 60 by 80 size set in create and is placed on the side the enemy
	 * faces.
	 */
	public void EnemyAttack(StickmanEnemy enemy) {
		if (status == GameStatus.DEAD) return;
		if (character.IsInvulnerable()) return;
		if (enemy.skeleton.getFlipX()) {
			enemyAttackRect.setPosition(enemy.position.x - enemyAttackRect.width, enemy.position.y);
		} else {
			enemyAttackRect.setPosition(enemy.position.x, enemy.position.y);
		}
		playerRect.setPosition(character.position.x - 30, character.position.y);
		if (enemyAttackRect.overlaps(playerRect)) {
			if (character.GetHit(enemy, enemy)) {
				onPlayerDied();
			}
		}
	}

	public float EnemyAttackTotal(float dmg) {
		return dmg * phases[phase].enemyAttackScale.get();
	}

	/**
	 * Each kill counts toward the next boss wave and at once spawns a replacement, resetting the
	 * batch timer, unless a boss is up in a phase without enemies. This replacement is not checked
	 * against maxEnemy.
	 */
	public void EnemyDie() {
		enemiesUntilBoss--;
		NumberEnemyAlive--;
		if (NumberBossAlive > 0 && !phases[phase].hasEnemy) return;
		spawnEnemy();
		spawnTimer = 0;
	}

	/**
	 * Enemy kills score nothing while a boss is alive.
	 */
	public float EnemyScoreMult() {
		if (NumberBossAlive > 0) return 0;
		return phases[phase].enemyScoreScale.get();
	}

	public Vector2 GetCharacterPosition() {
		return character.position;
	}

	public float GetCurrentBossDelay() {
		return phases[phase].bossDelay.get();
	}

	public EncryptedInteger[] GetCurrentBossSkill(int currentBoss) {
		return phases[phase].bossList[currentBoss].skills;
	}

	public int GetCurrentPhase() {
		return phase;
	}

	/**
	 * Screen edges in world units are half the zoomed viewport either side of the camera; width
	 * 800 at zoom 0.75 gives 300 each way.
	 */
	public float GetLeftBorder() {
		return camera.position.x - camera.viewportWidth * (camera.zoom) / 2;
	}

	public float GetRightBorder() {
		return camera.position.x + camera.viewportWidth * (camera.zoom) / 2;
	}
	public float GetTopBorder() {
		return camera.position.y + camera.viewportHeight * (camera.zoom) / 2;
	}
	/**
	 * Each Put method removes the object by identity from its live array before handing it to the
	 * pool, so it is no longer updated or drawn.
	 */
	public void PutBossToPool(BossUnit boss) {
		bosses.removeValue(boss, true);
		Pool.PoolBoss(boss);
	}

	public void PutBulletToPool(BulletUnit bullet) {
		bullets.removeValue(bullet, true);
		Pool.PoolBullet(bullet);
	}

	public void PutDmgPopupToPool(DmgPopup dmgPopup) {
		dmgPopups.removeValue(dmgPopup, true);
		Pool.PoolDmgPopup(dmgPopup);
	}

	public void PutEnemyToPool(StickmanEnemy stickman) {
		enemies.removeValue(stickman, true);
		Pool.PoolEnemy(stickman);
	}

	public void RemoveNewHealthBar(HealthBar bar) {
		stage.getRoot().removeActor(bar);
	}

	/**
	 * Clears the hit flag on every boss and enemy; doAttack and detectAttack skip bosses whose
	 * flag is set.
	 */
	public void ResetEnemyHitBoxTrigger() {
		for (BossUnit boss : bosses) {
			boss.isTriggeredHitBox = false;
		}
		for (StickmanEnemy enemy : enemies) {
			enemy.isTriggeredHitBox = false;
		}
	}

	/**
	 * Bullets move along -x when isLeft and along +x otherwise.
	 */
	public void SpawnBullet(boolean isLeft, float x, float y, float dmg, BossUnit target) {
		BulletUnit bullet = Pool.GetBullet();
		bullet.SetDamage(dmg);
		if (isLeft) {
			bullet.SetDirection(-1, 0);
		} else {
			bullet.SetDirection(1, 0);
		}
		bullet.SetStartPosition(x, y);
		bullet.SetTarget(target);
		bullets.add(bullet);
	}

	/**
	 * Colour code 2 gives green and any other code white; the tutorial hint passes 4.
	 */
	public void TextPopup(float spawnX, float spawnY, String text, int whichColor) {
		DmgPopup tmp = Pool.GetDmgPopup();
		tmp.SetText(text);
		tmp.SetPosition(spawnX, spawnY);
		dmgPopups.add(tmp);
		if (whichColor == 2) {
			tmp.SetGreenColor();
		} else {
			tmp.SetWhiteColor();
		}
	}

	/**
	 * Score gains are truncated to int before they are added.
	 */
	public void UpdateScore(float score) {
		this.score.increase((int) score);
		scoreLabel.setText(this.score.get() + "");
	}

	@Override
	public boolean back() {
		super.back();
		// A dead hero gets no dialog and no pause. Otherwise back toggles pause, and cancelling
		// the dialog resumes play.
		if (status == GameStatus.DEAD) {
			return false;
		}
		paused = !paused;
		// Confirming leaves through backDirectly; declining only clears paused.
		GameContext.sceneManager.pushSceneReturnResult(new ConfirmDialogScene("PAUSED", "Do you want to quit?"), new JSceneResultHandler<Boolean>() {
			@Override
			public void handleSceneResult(Object attachedObject, Boolean data) {
				if (data) {
					StickmanFlashScene2.this.backDirectly();
				} else {
					paused = false;
				}
			}
		});
		return true;
	}

	/**
	 * Returns to StickmanFlashScene, passing on whether this scene was opened from the menu.
	 */
	public void backDirectly() {
		if (!openedFromMenu) {
			GameContext.sceneManager.gotoScene(new StickmanFlashScene());
		} else {
			GameContext.sceneManager.gotoScene(new StickmanFlashScene().setOpenFromMenu());
		}
	}

	/**
	 * Order matters: the camera is replaced by the viewport's camera before zoom and offset are
	 * set, the backgrounds receive that camera, and the hero must exist before the rectangles and
	 * camera x are taken from it. startGame runs last because it reads the phases set by
	 * loadPhases, and resources must already be filled by requireAdditional.
	 */
	@Override
	public void create() {
		super.create();
		stageController = new SpineDataManager(heroes, passives, resources);
		shardLimit = 100;
		Instance = this;
		camera = new OrthographicCamera();
		uiCamera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		polyBatch = new PolygonSpriteBatch();
		touchStart = new Vector3(0, 0, 0);
		enemies = new Array<StickmanEnemy>();
		bosses = new Array<BossUnit>();
		bullets = new Array<BulletUnit>();
		dmgPopups = new Array<DmgPopup>();
		viewport = new ExtendViewport(C.WIDTH, C.HEIGHT);
		camera = (OrthographicCamera) viewport.getCamera();
		camera.zoom = DEFAULT_ZOOM;
		camera.position.y = CAMERA_OFFSET_Y;
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// Four layers drawn in array order, each resized by 1.2 and offset downward.
		backgrounds = new ParallaxLayer[4];
		backgrounds[0] = new ParallaxLayer(
				new Texture(Gdx.files.internal(ASSET_PREFIX + "stickmanflash/4.png"))
				, .05f, true, false);
		backgrounds[0].setResized(1.2f, 1.2f);
		backgrounds[0].setOffSet(0, -20);
		backgrounds[1] = new ParallaxLayer(
				new Texture(Gdx.files.internal(ASSET_PREFIX + "stickmanflash/3.png"))
				, .2f, true, false);
		backgrounds[1].setResized(1.2f, 1.2f);
		backgrounds[1].setOffSet(0, -20);

		backgrounds[2] = new ParallaxLayer(
				new Texture(Gdx.files.internal(ASSET_PREFIX + "stickmanflash/2.png"))
				, .4f, true, false);
		backgrounds[2].setResized(1.2f, 1.2f);
		backgrounds[2].setOffSet(0, -20);

		backgrounds[3] = new ParallaxLayer(
				new Texture(Gdx.files.internal(ASSET_PREFIX + "stickmanflash/1.png"))
				, 1.0f, true, false);
		backgrounds[3].setResized(1.2f, 1.2f);
		backgrounds[3].setOffSet(0, -30);
		for (ParallaxLayer pl : backgrounds)

		{
			pl.setCamera(camera);
		}
		// Added at the end of the multiplexer and removed again in dispose.
		GameContext.inputMultiplexer.addLast(this);
		character = new HeroUnit();
		camera.position.x = character.GetPositionX();
		tapRect.set(character.position.x, character.position.y, character.GetSpineWidth(),
				character.GetSpineHeight());
		playerRect.set(character.position.x - 30, character.position.y, 60, 80);
		enemyAttackRect.set(character.position.x, character.position.y, 60, 80);
		enemyHitRect.set(0, character.position.y, 60, 90);
		timeScale = 1;
		trail = new TrailRenderer(100);
		Pool = new ObjectPool();
		initFonts();
		initUi();
		loadPhases();
		initEffects();
		startGame();
	}

	/**
	 * After a tap move, checks whether the hero's spine-sized box on its facing side reaches a
	 * live enemy, or whether tapRect, still at the touch point set in touchUp, reaches a 60 by 120
	 * boss box. The first hit resets the attack count and starts an attack.
	 */
	public void detectAttack() {
		if (character.skeleton.getFlipX()) {
			attackRect.setSize(character.GetSpineWidth(), character.GetSpineHeight());
			attackRect.setPosition(character.position.x - attackRect.width, character.position.y);
		} else {
			attackRect.setSize(character.GetSpineWidth(), character.GetSpineHeight());
			attackRect.setPosition(character.position.x, character.position.y);
		}
		DrawShape(attackRect.x, attackRect.y, attackRect.width, attackRect.height);
		for (StickmanEnemy enemy : enemies) {
			if (enemy.isDead())
				continue;
			enemyHitRect.setPosition(enemy.position.x - 30, enemy.position.y);
			if (attackRect.overlaps(enemyHitRect)) {
				character.attackCount = 0;
				character.SetAttack();
				return;
			}
		}
		for (BossUnit boss : bosses) {
			if (boss.isDead() || boss.isTriggeredHitBox)
				continue;
			attackRect.setPosition(boss.position.x - 30, boss.position.y);
			attackRect.setSize(60, 120);
			if (tapRect.overlaps(attackRect)) {
				character.attackCount = 0;
				character.SetAttack();
				return;
			}
		}
	}

	/**
	 * Same box test as EnemyAttack but only reports the overlap, with no dead, invulnerable or
	 * damage handling.
	 */
	public boolean detectCharacter(StickmanEnemy enemy) {
		if (enemy.skeleton.getFlipX()) {
			enemyAttackRect.setPosition(enemy.position.x - enemyAttackRect.width, enemy.position.y);
		} else {
			enemyAttackRect.setPosition(enemy.position.x, enemy.position.y);
		}
		playerRect.setPosition(character.position.x - 30, character.position.y);
		if (enemyAttackRect.overlaps(playerRect)) {
			return true;
		}
		return false;
	}

	/**
	 * Units still in the live arrays are disposed one by one, apart from the pool. The scene also
	 * leaves the input multiplexer and clears Instance.
	 */
	@Override
	public void dispose() {
		super.dispose();
		resources.dispose();
		character.dispose();
		spriteBatch.dispose();
		for (ParallaxLayer layer : backgrounds) {
			layer.dispose();
		}
		GameContext.inputMultiplexer.remove(this);
		Instance = null;
		Pool.dispose();
		for (StickmanEnemy enemy : enemies) {
			enemy.dispose();
		}
		for (BossUnit boss : bosses) {
			boss.dispose();
		}
		for (BulletUnit bullet : bullets) {
			bullet.dispose();
		}
		for (DmgPopup dmgPopup : dmgPopups) {
			dmgPopup.dispose();
		}
		trail.dispose();
		stageController.dispose();
		effects.dispose();
		polyBatch.dispose();
		bigFont.dispose();
		dmgPopupFont.dispose();
	}

	/**
	 * Damages each live enemy, and each boss not already flagged, whose box overlaps tapRect moved
	 * to the hero's facing side; every hit triggers CameraShake.rumble(12, .3f).
	 */
	public void doAttack(float damage) {

		if (character.skeleton.getFlipX()) {
			tapRect.setPosition(character.position.x - tapRect.width, character.position.y);
		} else {
			tapRect.setPosition(character.position.x, character.position.y);
		}
		for (StickmanEnemy enemy : enemies) {
			if (enemy.isDead())
				continue;
			enemyHitRect.setPosition(enemy.position.x - 30, enemy.position.y);
			if (tapRect.overlaps(enemyHitRect)) {
				enemy.GetHit(character, damage);
				CameraShake.rumble(12, .3f);
			}
		}
		for (BossUnit boss : bosses) {
			if (boss.isDead() || boss.isTriggeredHitBox)
				continue;
			attackRect.setPosition(boss.position.x - 30, boss.position.y);
			attackRect.setSize(60, 120);
			if (tapRect.overlaps(attackRect)) {
				boss.GetHit(character, damage);
				CameraShake.rumble(12, .3f);
			}
		}
	}

	@Override
	public void focus() {
		super.focus();
	}

	public BitmapFont getDmgPopupFont() {
		return dmgPopupFont;
	}

	/**
	 * bossType melee or ranger fixes the answer; any other value is a coin flip that is true on an
	 * even roll from 0 to 100.
	 */
	public boolean isBossMelee(int boss) {
		if (phases[phase].bossList[boss].bossType.equals("melee"))
			return true;
		else if (phases[phase].bossList[boss].bossType.equals("ranger"))
			return false;
		return ((MathUtils.random(0, 100) % 2) == 0);
	}

	public void AddHealthBar(HealthBar bar) {
	}

	public void RemoveThisHealthBar(HealthBar bar) {
	}

	/**
	 * Keyboard, mouse-move and scroll events are left unhandled, so later processors in the
	 * multiplexer get them.
	 */
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	/**
	 * Backgrounds go through spriteBatch and everything else through polyBatch, with the stage UI
	 * drawn before the damage popups so the popups sit on top.
	 */
	@Override
	public void render() {
		super.render();
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		viewport.apply();
		camera.update();
		polyBatch.getProjectionMatrix().set(viewport.getCamera().combined);
		{
			// The batch matrix is set before zoom changes and camera.update() is not called again,
			// so the matrix keeps the normal zoom; only the layers, which hold this camera, see
			// zoom 10 while drawing, and it is restored before end.
			float tZoom = camera.zoom;
			camera.zoom = 10;
			spriteBatch.setProjectionMatrix(viewport.getCamera().combined);
			spriteBatch.begin();
			for (int i = 0; i < backgrounds.length; i++)
				backgrounds[i].renderwithoutY(spriteBatch);
			camera.zoom = tZoom;
			spriteBatch.end();
		}
		{
			trail.render(camera, polyBatch);
			for (BossUnit boss : bosses) {
				boss.draw(camera, polyBatch);
			}
			for (StickmanEnemy enemy : enemies) {
				enemy.draw(camera, polyBatch);
			}
			for (BulletUnit bullet : bullets) {
				bullet.draw(camera, polyBatch);
			}
			character.draw(camera, polyBatch);
			stage.draw();
		}
		{
			for (DmgPopup dmgPopup : dmgPopups) {
				dmgPopup.draw(camera, polyBatch);
			}
		}
	}

	/**
	 * On the first call registers every in-game spine skeleton from the stick-fight index as one
	 * group; each call advances loading and returns the load ratio. create hands these resources
	 * to SpineDataManager.
	 */
	@Override
	public float requireAdditional(boolean firstTime) {
		if (firstTime) {
			ResourceGroup group = new ResourceGroup();
			for (StickFightSpine.AssetData data: GameContext.dynamicIndex.stickFightDynamicIndex.stickFightSpine.listData){
				group.add(data.SpineSkeletonInGame);
			}

			resources = GameContext.dynamicManager.add(group);
		}
		resources.update();
		return resources.getLoadRatio();
	}

	@Override
	public com.talvovex.jarvis.scenes.LoadingScene requireLoadingScene() {
		return new LoadingScene();
	}

	/**
	 * Nothing is loaded up front; the empty group only gives the scene manager a bag.
	 */
	@Override
	public ResourceBag requireResources() {
		ResourceGroup group = new ResourceGroup();
		return (GameContext.resourceManager.add(group));
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	/**
	 * Resets phase, score and shard counters, reloads best score and shard total from the profile,
	 * and turns the tutorial on when no best score exists yet. spawnTimer starts one second short
	 * of spawnRate, so the first batch comes after one scaled second.
	 */
	private void startGame() {
		phase = 0;
		subPhase = 0;
		spawnTimer = phases[0].spawnRate.get() - 1;
		gameTime = -.8f;
		score = new EncryptedInteger(0);
		bestScore = new EncryptedInteger(GameContext.profile.sfScore1.get());
		NumberOfShard = new EncryptedInteger();
		totalShards = new EncryptedInteger(GameContext.profile.sfShard1.get());
		if (bestScore.get() == 0) {
			tutorial = true;
		}
		CheckNextWave();
	}

	/**
	 * Projects a world point to screen pixels and scales it into stage units, then flies the shard
	 * icon to shardTarget over 1.5 seconds, updates the shard label and hides. Pending actions are
	 * cleared first, so a new call restarts the flight.
	 */
	public void testShardPopup(float x, float y) {
		if (shardPopup == null) {
			shardPopup = new Image(
					new Texture(Gdx.files.internal(ASSET_PREFIX + "stickmanflash/shard.png")));
		}
		shardPopup.setScale(.3f);

		Vector3 tmp = new Vector3(x, y, 0);
		tmp = camera.project(new Vector3(tmp));
		shardPopup.setPosition(tmp.x * (stage.getWidth() / Gdx.graphics.getWidth())
				, tmp.y *
						(stage.getHeight() / Gdx.graphics.getHeight()));

		RunnableAction updateShard = Actions.run(new Runnable() {
			@Override
			public void run() {
				shardCount.setText(NumberOfShard.get() + "");
			}
		});
		SequenceAction seq = Actions.sequence(Actions.show(),
				Actions.parallel(Actions.moveTo(shardTarget.x, shardTarget.y, 1.5f)),
				updateShard, Actions.hide());
		if (shardPopup.getActions().size > 0) {
			shardPopup.getActions().clear();
		}
		shardPopup.addAction(seq);
		stage.addActor(shardPopup);
	}

	private boolean openedFromMenu = false;

	public StickmanFlashScene2 setOpenFromMenu() {
		openedFromMenu = true;
		return this;
	}

	private Vector2 shardTarget = new Vector2();
	/**
	 * Records the press point in uiCamera coordinates and clears slid, and always returns false so
	 * other processors still get the event. Presses are ignored while dead, before play starts,
	 * before the tutorial hint, while paused, for other buttons and within 0.1 seconds of the last
	 * tap.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (status == GameStatus.DEAD)
			return false;
		if (gameTime <= 0)
			return false;
		if (tutorial) {
			if (tutorialStep == 0)
				return false;
		}
		if (paused) {
			return false;
		}
		if (button != Input.Buttons.LEFT)
			return false;
		if (touchTimer < .1f)
			return false;
		if (button == Input.Buttons.LEFT) {
			touchStart = new Vector3(screenX, screenY, 0);
			uiCamera.unproject(touchStart);
			slid = false;
		}
		return false;
	}

	/**
	 * Any drag movement, however small, marks the gesture as a drag; touchUp then decides by
	 * distance.
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (status == GameStatus.DEAD)
			return false;
		dragged = true;
		return true;
	}

	/**
	 * Sorts a release into a tap or a slide. A tap chooses a target or a ground point, while a
	 * slide needs a drag of at least 200 UI units and is refused during the tutorial.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (status == GameStatus.DEAD)
			return false;
		if (gameTime <= 0)
			return false;
		if (tutorial) {
			if (tutorialStep == 0)
				return false;
		}
		if (paused) {
			return false;
		}
		if (button != Input.Buttons.LEFT)
			return false;
		if (touchTimer < .1f)
			return false;
		if (button == Input.Buttons.LEFT && dragged) {
			Vector3 touchEnd = new Vector3(screenX, screenY, 0);
			uiCamera.unproject(touchEnd);
			if (touchEnd.dst(touchStart) < 200) {
				dragged = false;
			}
		}
		// Tap move
		if (button == Input.Buttons.LEFT && !dragged) {
			touchTimer = 0;
			Vector3 touchDown = new Vector3(screenX, screenY, 0);
			character.unitVelocity.set(0, 0);
			camera.unproject(touchDown);
			SpineUnit selectedEnemy = null;
			tapRect.setPosition(touchDown.x, touchDown.y);
			// Among live enemies and bosses whose box overlaps tapRect at the touch point, the one
			// whose x is farthest from the touch wins; the strict compare against a start of 0
			// skips a target whose x equals the touch x.
			float selectedDist = 0;
			for (StickmanEnemy enemy : enemies) {
				if (enemy.isDead())
					continue;
				if (enemy.skeleton.getFlipX()) {
					enemyHitRect.setPosition(enemy.position.x - 30, enemy.position.y);
				} else {
					enemyHitRect.setPosition(enemy.position.x - 10, enemy.position.y);
				}
				if (tapRect.overlaps(enemyHitRect)) {
					if (Math.abs(touchDown.x - enemy.position.x) > selectedDist) {
						selectedDist = Math.abs(touchDown.x - enemy.position.x);
						selectedEnemy = enemy;
					}
				}
			}
			for (BossUnit boss : bosses) {
				if (boss.isDead())
					continue;
				if (boss.skeleton.getFlipX()) {
					attackRect.setPosition(boss.position.x - 70, boss.position.y);
					attackRect.setSize(120, 120);
				} else {
					attackRect.setPosition(boss.position.x - 40, boss.position.y);
					attackRect.setSize(120, 120);
				}
				if (tapRect.overlaps(attackRect)) {
					if (Math.abs(touchDown.x - boss.position.x) > selectedDist) {
						selectedDist = Math.abs(touchDown.x - boss.position.x);
						selectedEnemy = boss;
					}
				}
			}
			// With no target, the hero walks to the touch point lowered by half its height,
			// floored at the ground and kept 100 units inside the screen, so right border 500 and
			// touch x 460 give 400. The tutorial accepts only taps on an enemy.
			if (selectedEnemy == null) {
				if (tutorial) {
					return false;
				}
				touchDown.y -= character.GetSpineHeight() / 2;
				if (touchDown.y < GROUND_HEIGHT) {
					touchDown.y = GROUND_HEIGHT;
				}
				if (touchDown.x > GetRightBorder() - 100) {
					touchDown.x = GetRightBorder() - 100;
				} else {
					if (touchDown.x < GetLeftBorder() + 100) {
						touchDown.x = GetLeftBorder() + 100;
					}
				}
				trail.DrawTrail(new Vector2(character.position.x,
						character.position.y + character.GetSpineHeight() / 4),
						new Vector2(touchDown.x, touchDown.y + character.GetSpineHeight() / 4));
				character.MoveToPosition(touchDown.x, touchDown.y);
				detectAttack();
				return true;
			}
			// Character will move to hit location then call attack
			if (tutorial) {
				tutorial = false;
				tutorialStep = 2;
			}
			// Skipped while an attack is already running, so such a tap only resets touchTimer.
			if (!character.IsAttacking()) {
				character.attackCount = 0;
				// Stops one spine width short of the target, on the side the hero comes from,
				// since (w*6)/6 equals w: width 80, target at 300 and hero at 100 give 220. The
				// last argument is true when that point is left of the target.
				float attackLocationX;
				if (character.position.x <= selectedEnemy.position.x) {
					attackLocationX = selectedEnemy.position.x -
							(character.GetSpineWidth() * 6) / 6;
				} else {
					attackLocationX = selectedEnemy.position.x +
							(character.GetSpineWidth() * 6) / 6;
				}
				trail.DrawTrail(new Vector2(character.position.x,
						character.position.y + character.GetSpineHeight() / 4), new Vector2(
								attackLocationX, selectedEnemy.position.y + character.GetSpineHeight() / 4));
				character.MoveToPosition(attackLocationX, selectedEnemy.position.y,
						(attackLocationX <= selectedEnemy.position.x ? true : false));
				character.SetAttack();
			}

		} else if (button == Input.Buttons.LEFT && dragged && !slid) {
			if (tutorial) {
				// prevent putting in slide
				return false;
			}
			// The direction is the normalised drag vector in UI coordinates. MoveToPosition with
			// the current position halts the walk before sliding, every hit flag is cleared so the
			// slide can hit all units again, and touchTimer -1 blocks taps for about 1.1 seconds.
			slid = true;
			touchTimer = -1;
			ResetEnemyHitBoxTrigger();
			Vector3 touchEnd = new Vector3(screenX, screenY, 0);
			uiCamera.unproject(touchEnd);
			Vector3 touchDir = touchEnd.sub(touchStart).nor();
			character.MoveToPosition(character.position.x, character.position.y);
			character.SlideToPosition(touchDir.x, touchDir.y);
			dragged = false;
			return true;
		}
		return false;
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		// Counts raw frame time, unscaled and before the tutorial freeze.
		touchTimer += delta;
		// the tutorial freezes time once the hint is shown, until the first tap on an enemy
		if (tutorial) {
			if (gameTime >= 1.7f) {
				if (tutorialStep == 0) {
					TextPopup(character.position.x - 70, character.position.y + 150, "Tap Enemy \nto attack", 4);
					tutorialStep = 1;
				}
				delta = 0;
			}
		}
		// gameTime stops advancing while the tutorial freeze sets delta to 0.
		gameTime += timeScale * delta;
		// The shake offset is applied each frame; when the time left reaches exactly 0, the
		// accumulated offset is undone.
		if (CameraShake.getRumbleTimeLeft() > 0) {
			CameraShake.tick(delta);
			camera.translate(CameraShake.getPos());
			if (CameraShake.getRumbleTimeLeft() == 0) {
				camera.translate(CameraShake.ResetCameraOffset());
				CameraShake.Reset();
			}
		}
		// SlowmodeTime is reduced by the full delta before delta is cut, so 0.1 seconds of slow
		// motion lasts 0.1 seconds of frame time.
		if (SlowmodeTime >= 0) {
			SlowmodeTime -= delta;
			delta = delta / 5;
		}
		updateSpawning(delta);
		// Death logic
		if (deadTimer <= 3 && status == GameStatus.DEAD) {
			deadTimer += delta;
			if (deadTimer <= .5f) {
				camera.zoom = 1 - 1.4f * deadTimer;
				camera.position.y = character.position.y + 200 - 340 * deadTimer;
			}
			if (deadTimer > 3) {
				timeScale = 1;
				camera.zoom = DEFAULT_ZOOM;
				camera.position.y = CAMERA_OFFSET_Y;
			}
		}
		// After 3.5 seconds the hero either revives and play resumes, or the game-over scene is
		// pushed once with this round's score and shards.
		if (deadTimer > 3) {
			deadTimer += delta;
			if (deadTimer > 3.5f && canRevive == false) {
				character.Revive();
				status = GameStatus.PLAYING;
				timeScale = 1;
				camera.position.x = character.position.x;
				deadTimer = 0;
			} else if (deadTimer > 3.5f && !resultShown) {
				resultShown = true;
				GameContext.sceneManager.pushScene(new GameOverScene(score.get(), NumberOfShard.get()));
			}
		}
		// update char
		for (BossUnit boss : bosses) {
			boss.update(timeScale * delta);
		}
		for (StickmanEnemy enemy : enemies) {
			enemy.update(timeScale * delta);
		}
		for (BulletUnit bullet : bullets) {
			bullet.update(timeScale * delta);
		}
		character.update(timeScale * delta);
		for (DmgPopup dmgPopup : dmgPopups) {
			dmgPopup.update(timeScale * delta);
		}
		if (status == GameStatus.DEAD) {
			return;
		}
		{
			// The camera follows the hero in fixed 4.5-unit steps per frame once the hero is more
			// than 20 units off centre, and does not follow while the hero is dead.
			if (character.GetPositionX() > camera.position.x + 20) {
				camera.translate(4.5f, 0, 0);
			} else if (character.GetPositionX() < camera.position.x - 20) {
				camera.translate(-4.5f, 0, 0);
			}
		}
	}
}
