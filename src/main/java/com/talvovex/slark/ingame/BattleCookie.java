/*
 * Holds one side's battle statistics: the outcome, hero health percent, kill and spawn counts,
 * duration, equipment and skill use, and damage dealt to the opposing hero. The constructor seeds
 * health at 100 and every counter at zero. GameManager sets win when checkEndGame finds a loser
 * among the heroes, and MissionProgress reads the cookie to grade objectives.
 */
package com.talvovex.slark.ingame;

import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.crypto.EncryptedLong;
import com.talvovex.slark.dynamic.DynamicConstants;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;

import java.util.ArrayList;

public class BattleCookie {

	public boolean isDummySolo = true;

	public Side side;
	public PickData pickData;

	public boolean win;

	public EncryptedFloat heroHealthPercent;

	public EncryptedInteger unitsKilled;

	public EncryptedInteger unitsGenerated;

	public EncryptedFloat duration;

	public ArrayList<String> usedEquipments;

	public int[] usedSkills;

	public EncryptedLong totalHealthChangedOfOpponentHero;

	public EncryptedLong maxDamageDealtToOpponentHero;

	public BattleCookie(Side side, PickData pickData) {
		this.side = side;
		this.pickData = pickData;

		win = false;
		heroHealthPercent = new EncryptedFloat(100);
		unitsKilled = new EncryptedInteger(0);
		unitsGenerated = new EncryptedInteger(0);
		duration = new EncryptedFloat(0);
		usedEquipments = new ArrayList<String>();
		// One slot per skill, sized from the dynamic skill-slot limit.
		usedSkills = new int[DynamicConstants.SKILL_MAX_SLOTS];
		totalHealthChangedOfOpponentHero = new EncryptedLong(0);
		maxDamageDealtToOpponentHero = new EncryptedLong(0);
	}

	/**
	 * Keeps a running maximum. After damages 40, 90 and 30 the stored value is 90, and a negative
	 * damage never lowers it below the starting 0.
	 */
	public void processMaxDamage(long damage) {
		maxDamageDealtToOpponentHero.set(Math.max(
				maxDamageDealtToOpponentHero.get(), damage));
	}

}
