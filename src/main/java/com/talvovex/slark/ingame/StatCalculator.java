/*
 * Static helpers that turn stat definitions into battle numbers by adding three sources: a base
 * value from the definition, a per-level increment looked up in an incLevels table at the upgrade
 * level index, and the sum of matching keys on equipped items, sometimes also the opponent's.
 * getIncValue does the level lookup, clamping an out-of-range level for optional keys and throwing
 * for required ones. The calc methods combine these sums and clamp negatives to zero, and the last
 * methods convert logic units into world rates.
 */
package com.talvovex.slark.ingame;

import com.badlogic.gdx.math.MathUtils;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.model.UpgradeData;

import java.util.HashMap;
import java.util.Random;

public final class StatCalculator {

    /**
     * Private, so the class is only used through its static methods.
     */
    private StatCalculator() {
        // Do nothing
    }

    /**
     * Example: base cooldown 5, level increment -1, own equipment -2 and opponent equipment +0.5
     * give 2.5; had own equipment given -10, the sum would be negative and is clamped to 0.
     */
    public static float calcSkillCooldown(DynamicIndex.Skill skill, UpgradeData upgradeData,
                             DynamicIndex.Equipment[] equipment, DynamicIndex.Equipment[] opponentEquipment) {
        DynamicIndex.Skill2 skill2 = skill.details;
        float result = skill2.cooldown.get() + getIncValue(skill2.incLevels, upgradeData.getLevelIndexOf(skill.lid), "cooldown")
                + getEquipmentsValue(equipment, "skill_cooldown")
                + getEquipmentsValue(opponentEquipment, "opponent_skill_cooldown");
        if (result < 0) result = 0;
        return result;
    }

    public static int calcSkillManaCost(DynamicIndex.Skill skill, UpgradeData upgradeData, DynamicIndex.Equipment[] equipment) {
        DynamicIndex.Skill2 skill2 = skill.details;
        // getIncValueI and getEquipmentsValueI each truncate toward zero before adding, so an
        // increment of -2.7 contributes -2.
        int result = skill2.manaCost.get() + getIncValueI(skill2.incLevels, upgradeData.getLevelIndexOf(skill.lid), "mana_cost")
                + getEquipmentsValueI(equipment, "skill_mana_cost");
        if (result < 0) result = 0;
        return result;
    }

    public static float calcUnitCooldown(DynamicIndex.Unit unit, UpgradeData upgradeData,
                              DynamicIndex.Equipment[] equipment, DynamicIndex.Equipment[] opponentEquipment) {
        // Portable-skill units return before the lookup, so details() is never called for them.
        if (unit.isPortableSkill) return 0f;
        DynamicIndex.Unit2 unit2 = unit.details();
        float result = unit2.cooldown.get() + getIncValue(unit2.incLevels, upgradeData.getLevelIndexOf(unit.lid), "cooldown")
                + getEquipmentsValue(equipment, "unit_cooldown")
                + getEquipmentsValue(opponentEquipment, "opponent_unit_cooldown");
        if (result < 0) result = 0;
        return result;
    }

    public static int calcUnitFoodCost(DynamicIndex.Unit unit, UpgradeData upgradeData, DynamicIndex.Equipment[] equipment) {
        int result;
        // Portable skills take only their own base food cost with no level increment, but the
        // equipment sum below still applies to both kinds.
        if (unit.isPortableSkill) {
            result = unit.portableSkillDetails().foodCost.get();
        } else {
            DynamicIndex.Unit2 unit2 = unit.details();
            result = unit2.foodCost.get();
            result += getIncValueI(unit2.incLevels, upgradeData.getLevelIndexOf(unit.lid), "food_cost");
        }
        result += getEquipmentsValueI(equipment, "unit_food_cost");
        if (result < 0) result = 0;
        return result;
    }

    public static int calculateCritical(int damage, float damageCritical, Random random) {
        // Only negative damage values are doubled, e.g. -30 becomes -60; zero or positive values
        // and a non-positive damageCritical come back unchanged. Because of short-circuiting,
        // random.nextFloat() is drawn only when both earlier checks pass, and since it lies in [0,
        // 1), a damageCritical of 1 or more always doubles.
        if (damage<0 && damageCritical>0 && (random.nextFloat() <= damageCritical)) {
            damage = damage * 2;
        }
        return damage;
    }

    /**
     * A null array gives 0; consumable items and items without the key add nothing.
     */
    public static float getEquipmentsValue(DynamicIndex.Equipment[] equipments, String key) {
        float result = 0f;
        if (equipments != null) {
            for (DynamicIndex.Equipment equipment : equipments) {
                DynamicIndex.Equipment2 equipment2 = equipment.details();
                if (!equipment2.consumable) {
                    EncryptedFloat value = equipment2.incMap.get(key);
                    if (value != null) {
                        result += value.get();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Two passes over the same items: the first counts matches so the array is sized exactly, the
     * second fills it in equipment order. With items A (key 0.1), B (consumable) and C (key 0.3)
     * the result is [0.1, 0.3]; a null array gives an empty one.
     */
    public static float[] getEquipmentsValueArray(DynamicIndex.Equipment[] equipments, String key) {
        if (equipments != null) {
            int count = 0;
            for (DynamicIndex.Equipment equipment : equipments) {
                DynamicIndex.Equipment2 equipment2 = equipment.details();
                if (!equipment2.consumable) {
                    EncryptedFloat value = equipment2.incMap.get(key);
                    if (value != null) {
                        ++count;
                    }
                }
            }
            float[] result = new float[count];
            if (count > 0) {
                int i = 0;
                for (DynamicIndex.Equipment equipment : equipments) {
                    DynamicIndex.Equipment2 equipment2 = equipment.details();
                    if (equipment2.consumable) {
                        continue;
                    }
                    EncryptedFloat value = equipment2.incMap.get(key);
                    if (value != null) {
                        result[i] = value.get();
                        ++i;
                    }
                }
            }
            return result;
        }
        return new float[0];
    }

    public static int getEquipmentsValueI(DynamicIndex.Equipment[] equipments, String key) {
        // The cast truncates the total, not each item: 0.6 plus 0.6 is 1.2 and returns 1.
        return (int) getEquipmentsValue(equipments, key);
    }

    public static int getIncValueI(HashMap<String, SimpleEncryptedFloat>[] incValues, int level, String key, boolean alwaysFound) {
        return (int) getIncValue(incValues, level, key, alwaysFound);
    }

    public static float getIncValue(HashMap<String, SimpleEncryptedFloat>[] incValues, int level, String key, boolean alwaysFound) {
        // For optional keys a level past the table is logged and pulled back to the last index,
        // e.g. level 5 with 3 levels reads index 2. Required keys are not clamped, so a level past
        // the end leaves incValue null and throws below.
        if (!alwaysFound && incValues != null) {
            if (level >= incValues.length) {
                Log2.warning("Get increase value of level index ", level,
                        ", when total levels is just ", incValues.length);
                level = incValues.length - 1;
            }
        }

        SimpleEncryptedFloat incValue = null;
        // A null table also leaves incValue null, giving 0 for optional keys and an exception for
        // required ones.
        if (incValues != null && level< incValues.length) {
            incValue = incValues[level].get(key);
        }

        if (incValue != null) {
            return incValue.get();
        } else if (alwaysFound) {
            throw new RuntimeException(TextFormat.append("Required increase level value can not be found for '",
                    key, "' at level index: ", level));
        } else {
            // optional not found, return zero
            return 0f;
        }
    }

    public static int getUpgradedValueI(HashMap<String, SimpleEncryptedFloat>[] values,
                                        int level, String key, boolean alwaysFound) {
        return (int) getUpgradedValue(values, level, key, alwaysFound);
    }

    public static float getUpgradedValue(HashMap<String, SimpleEncryptedFloat>[] values,
                                        int level, String key, boolean alwaysFound) {
        // Index 0 holds the base and is required when alwaysFound is set; the level's own entry is
        // added as optional on top, and level 0 is not counted twice. Example: base 10 at index 0
        // and -3 at index 2 give 7 for level 2.
        float result = getIncValue(values, 0, key, alwaysFound);
        if (level > 0) {
            result += getIncValue(values, level, key, false);
        }
        return result;
    }

    /**
     * Shorthand for an optional lookup that returns 0 when the key is missing.
     */
    public static int getIncValueI(HashMap<String, SimpleEncryptedFloat>[] incValues, int level, String key) {
        return getIncValueI(incValues, level, key, false);
    }

    /**
     * Float form of the optional lookup above; the calc methods use these two overloads.
     */
    public static float getIncValue(HashMap<String, SimpleEncryptedFloat>[] incValues, int level, String key) {
        return getIncValue(incValues, level, key, false);
    }

    // switch from line/second to degree/second
    public static float calcRotateSpeed(float radius, float speed) {
        // A radius of 0 returns 0 instead of dividing by zero. Degrees per second are 360 times
        // speed over the circumference: radius 100 and speed 628.3 give about 360, one turn per
        // second.
        if (radius == 0) return 0;
        float logicSpeed = speed;
        float radPerSecond = 360 * logicSpeed / (2 * MathUtils.PI * radius);
        return radPerSecond;
    }

    public static float toWorldAttackDelay(float value) {
        // Scales by 1/100: 150 becomes 1.5.
        return value / 100f;
    }

    public static float toWorldAttackSpeed(float value) {
        // Inverse of the delay scale: 200 becomes 0.5 and 50 becomes 2; zero is mapped to positive
        // infinity explicitly.
        if (value == 0) return Float.POSITIVE_INFINITY;
        return 100f / value;
    }

    // convert logic speed to world speed
    public static float toWorldSpeed(float speed) {
        // Returns the input unchanged, so logic and world speeds share a unit here.
        return speed;
    }

}
