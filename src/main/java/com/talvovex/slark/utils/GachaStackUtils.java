/*
 * Works out gacha stack progress, availability and hero upgrade chains from the player's owned
 * heroes, units and equipment. A stack's completion ratio adds owned amounts, capped at each
 * requirement, over the total required. getLastPoweredHero follows stacks that turn a hero into a
 * stronger version of itself until none applies.
 */
package com.talvovex.slark.utils;

import static com.talvovex.slark.common.GameContext.dynamicIndex;

import com.talvovex.slark.dynamic.DynamicConstants;
import com.talvovex.slark.dynamic.DynamicIndex.GachaCollection.GachaStack;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;

public class GachaStackUtils {

    /**
     * With no hero requirement, a required unit amount of 4 with 1 owned and a required equipment
     * amount of 2 with 3 owned give (1 + 2) / (4 + 2) = 0.5. If no requirement is set, both totals
     * are 0 and the float division gives NaN.
     */
    public static void calcGachaStack(GachaStack stack) {
        int currentNum = 0;
        int targetNum = 0;
        if (stack.requireHero != null) {
            if (HeroUtils.hasHero(stack.requireHero, true)) {
                currentNum = currentNum + DynamicConstants.GACHA_STACK_REQUIRED_HERO_WEIGHT;
            }
            targetNum = targetNum + DynamicConstants.GACHA_STACK_REQUIRED_HERO_WEIGHT;
        }

        if (stack.requireUnit != null) {
            int numUnitOwns = HeroUtils.countUnit(stack.requireUnit);
            currentNum = currentNum + Math.min(numUnitOwns, stack.requireUnitAmount.get());
            targetNum = targetNum + stack.requireUnitAmount.get();
        }

        if (stack.requireEquipment != null) {
            int numUnitOwns = HeroUtils.countEquipment(stack.requireEquipment);
            currentNum = currentNum + Math.min(numUnitOwns, stack.requireEquipmentAmount.get());
            targetNum = targetNum + stack.requireEquipmentAmount.get();
        }

        stack.userCompleteRatio = (float) currentNum / (float) targetNum;
    }

    /**
     * Recurses into the first stack, in collection order, that needs this hero and rewards a
     * stronger version of it; with no such stack, the hero's own entry is returned.
     */
    public static Hero getLastPoweredHero(String heroCode) {
        for (GachaStack stack : dynamicIndex.gachaCollection.all) {
            if (heroCode.equals(stack.requireHero)) {
                if (stack.hero != null) {
                    if (GameDataUtils.isSameHero(heroCode, stack.hero)) {
                        if (GameDataUtils.compareTwoSameHeroes(heroCode, stack.hero) < 0) {
                            return getLastPoweredHero(stack.hero);
                        }
                    }
                }
            }
        }
        return dynamicIndex.getHero(heroCode);
    }
    
    /**
     * Hero stacks are closed when the first ownership check matches the reward hero, or when the
     * other check matches and the reward compares below its counterpart from getSameHero; unit
     * stacks are closed only when the unit is already owned.
     */
    public static boolean isGachaStackAvailable(GachaStack s) {
    	if (s.hero != null) {
    		if (HeroUtils.hasHero(s.hero, true)) {
    			return false;
    		} else if (HeroUtils.hasHero(s.hero, false)) {
    			String origHero = s.hero;
    			String sameHero = HeroUtils.getSameHero(origHero);
    			if (GameDataUtils.compareTwoSameHeroes(origHero, sameHero) < 0) {
    				return false;
    			} else {
    				return true;
    			}
    		} else {
    			return true;
    		}
    	} else {
    		if (s.unit != null && HeroUtils.hasUnit(s.unit)) {
    			return false;
    		} else {
    			return true;
    		}
    	}
    }
}
