/*
 * Holds an entity's skill list, its mana pool and at most one pending skill cast with an optional
 * target point. Mana starts at zero, and addMana keeps it between zero and the maximum. setPending
 * checks the index against the skill array, and clearPending returns to the no-pending state.
 */
package com.talvovex.slark.components;

import com.artemis.Component;
import com.badlogic.gdx.math.MathUtils;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.dynamic.DynamicIndex;

public class SkillCaster extends Component {

	private static final int NO_PENDING = -1;

	public DynamicIndex.Skill[] skills;
	public EncryptedInteger maxMana;
	public EncryptedFloat mana;
	public EncryptedFloat manaRegenSpeed;
	public final EncryptedInteger pendingAttackIndex;
	public Float targetX;
	public Float targetY;

	public SkillCaster(int maxMana, float manaRegenSpeed, DynamicIndex.Skill[] skills) {
		this.maxMana = new EncryptedInteger(maxMana);
		this.manaRegenSpeed = new EncryptedFloat(manaRegenSpeed);
		this.skills = skills;
		this.mana = new EncryptedFloat(0);
		this.pendingAttackIndex = new EncryptedInteger(NO_PENDING);
	}

	public void addMana(float amount) {
		// Clamped to the range: with maximum 10, mana 8 plus 5 gives 10, and mana 3 minus 20 gives
		// 0.
		mana.set(MathUtils.clamp(mana.get() + amount, 0, maxMana.get()));
	}

	public void clearPending() {
		this.pendingAttackIndex.set(NO_PENDING);
		this.targetX = null;
		this.targetY = null;
	}

	public boolean isPending() {
		return this.pendingAttackIndex.get() != NO_PENDING;
	}

	public void setPending(int skillIndex, Float targetX, Float targetY) {
		if (skillIndex != NO_PENDING && (skillIndex < 0
				|| skillIndex >= this.skills.length)) {
			// The message counts from one: with three skills, index 3 reports skill 4.
			throw new RuntimeException(
					TextFormat.appendTmp("Hero does not have skill ", skillIndex + 1));
		}

		this.pendingAttackIndex.set(skillIndex);
		this.targetX = targetX;
		this.targetY = targetY;
	}

	public void setPending(int skillIndex) {
		setPending(skillIndex, null, null);
	}

}
