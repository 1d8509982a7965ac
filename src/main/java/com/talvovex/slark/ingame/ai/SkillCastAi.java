/*
 * Drives one unit that casts its skills automatically at the opposing side's key hero. The
 * constructor precomputes four values for each skill slot: the level-adjusted mana cost, the
 * level-adjusted cooldown, a cooldown timer starting at zero and the suggested range. It also
 * lists which slots the given level has unlocked. Each update ticks every timer down and keeps one
 * randomly chosen unlocked skill as the current goal. That skill fires through the SkillCaster
 * only once its timer is zero, mana suffices and the hero is within range, and a new random skill
 * is then chosen.
 */
package com.talvovex.slark.ingame.ai;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.math.MathUtils;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.components.HitBox;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.components.SkillCaster;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.GameManager;
import com.talvovex.slark.ingame.StatCalculator;
import com.talvovex.slark.ingame.model.Side;

import java.util.ArrayList;

/**
 * Automatically cast skill on enemy in range
 */
public final class SkillCastAi implements AiController {

	private final GameManager gameManager;
	private final Side side;
	private final Entity unit;
	private final ComponentMapper<RenderTransform> positionMapper;
	private final RenderTransform position;
	private final HitBox visual;
	private final SkillCaster skills;
	private final EncryptedIntModelBenchmark[] manaCosts;
	private final SimpleEncryptedFloat[] cooldowns;
	private final SimpleEncryptedFloat[] cooldownTimers;
	private final EncryptedIntModelBenchmark[] ranges;
	/**
	 * Indices into the skill arrays whose unlock level the given level has reached; when empty the
	 * unit never casts.
	 */
	private final ArrayList<Integer> usableSkills;
	/**
	 * Index of the skill waiting to be cast, or -1 until the first update has picked one.
	 */
	private int chosenSkill;
	private final int aiLevel;

	public SkillCastAi(World world, GameManager gameManager, Side side,
			Entity unit, int level) {
		this.gameManager = gameManager;
		this.side = side;
		this.unit = unit;
		positionMapper = world.getMapper(RenderTransform.class);
		position = positionMapper.get(unit);
		visual = unit.getComponent(HitBox.class);
		skills = unit.getComponent(SkillCaster.class);

		DynamicIndex.Skill[] usedSkills = skills.skills;
		manaCosts = new EncryptedIntModelBenchmark[usedSkills.length];
		cooldowns = new SimpleEncryptedFloat[usedSkills.length];
		cooldownTimers = new SimpleEncryptedFloat[usedSkills.length];
		ranges = new EncryptedIntModelBenchmark[usedSkills.length];
		for (int i = 0, l = usedSkills.length; i < l; i++) {
			DynamicIndex.Skill2 skill = usedSkills[i].details;
			// Cost is the base value plus the level increase, e.g. a base of 20 with an increase
			// of 5 at this level gives 25 mana.
			manaCosts[i] = new EncryptedIntModelBenchmark(skill.manaCost
					.get()
					+ StatCalculator.getIncValueI(skill.incLevels, level, "mana_cost"));
			cooldowns[i] = new SimpleEncryptedFloat(skill.cooldown.get()
					+ StatCalculator.getIncValueI(skill.incLevels, level,
							"cooldown"));

			// Timers start at zero so every skill is ready on the first check.
			cooldownTimers[i] = new SimpleEncryptedFloat(0f);
			ranges[i] = new EncryptedIntModelBenchmark(skill.suggestRange.get());
		}

		usableSkills = new ArrayList<Integer>();
		for (int i = 0, l = usedSkills.length; i < l; i++) {
			if (level >= usedSkills[i].details.unlockedHeroLevelIndex) {
				usableSkills.add(i);
			}
		}

		chosenSkill = -1;

		// Clamped so the level is at least 1 even when the increase table yields zero or less.
		aiLevel = Math.max(1, StatCalculator.getIncValueI(
				GameContext.dynamicIndex.attackDefend.tower.details().incLevels,
				level, "ai_level"));
	}

	private void chooseRandomSkill() {
		// MathUtils.random bounds are inclusive, so this needs a non-empty list; update only makes
		// the first pick once usableSkills.size() > 0, and the list is not changed afterwards.
		chosenSkill = usableSkills.get(MathUtils.random(0,
				usableSkills.size() - 1));
	}

	@Override
	public void update(float dt) {
		// An inactive unit neither casts nor counts its cooldowns down.
		if (!unit.isActive()) {
			return;
		}

		// Try cast a skill
		if (chosenSkill == -1 && usableSkills.size() > 0) {
			// Chosen a skill at random
			chooseRandomSkill();
		}

		// Decrease cooldown
		for (int i = 0, l = cooldownTimers.length; i < l; i++) {
			// Clamped at zero so a long frame cannot leave a negative timer.
			cooldownTimers[i].set(Math.max(0, cooldownTimers[i].get() - dt));
		}

		// Cast the skill if in range
		if (chosenSkill >= 0) {
			Entity hero = gameManager.getKeyHero(side.getOpposite());
			// The chosen skill is kept until the hero is present and active again.
			if (hero == null || !hero.isActive()) {
				return;
			}

			if (cooldownTimers[chosenSkill].get() <= 0
					&& skills.mana.get() >= manaCosts[chosenSkill].get()) {

				// Check if skill is in range
				RenderTransform enemyPosition = positionMapper.get(hero);
				// Measured only on x, from the unit's x plus the offset returned by getFlipX to
				// the hero's x; with x 100, an offset of 20 and the hero at 250 the distance is
				// 130, which a range of 150 accepts. A hero without a transform counts as distance
				// 0.
				float distance = enemyPosition != null ? Math.abs(position.x.get()
						+ position.getFlipX(visual.relativeCenterX)
						- enemyPosition.x.get())
						: 0;
				if (distance < ranges[chosenSkill].get()) {
					cooldownTimers[chosenSkill].set(cooldowns[chosenSkill].get());
					skills.mana.decrease(manaCosts[chosenSkill].get());

					// Faces the hero: flipX is true when the hero stands at a lower x.
					if (enemyPosition != null) {
						position.flipX = enemyPosition.x.get() < position.x
								.get();
					}

					skills.setPending(chosenSkill);
					// The next goal is picked at once, so a skill still cooling down holds up the
					// others until it is ready.
					chooseRandomSkill();
				}
			}

		}
	}

}
