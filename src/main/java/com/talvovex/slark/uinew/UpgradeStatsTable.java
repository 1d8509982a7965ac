/*
 * Builds a scene2d stats panel for a hero, skill, unit or equipment item, showing each stat's
 * current value, an optional equipment bonus column and an optional next-level column. A public
 * show method works out the level and calls the matching private show*Stats method. That method
 * fills the shared base/equip fields and show flags through a load*Values helper, writes a header
 * row into upgradeTable, and adds one row per stat to scrollContentTable inside a ScrollPane. Each
 * show call saves a Runnable in refreshTask so refresh() can rebuild the same view later.
 * setEquipments, setUpgradeData and the setShow* flags must be called before a show call for them
 * to affect its rows.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.navigate.FocusNavigator;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.text.model.T_;
import com.talvovex.slark.dynamic.DynamicIndex.CollideModifierData;
import com.talvovex.slark.dynamic.DynamicIndex.CollideModifierData.AttributeModifier;
import com.talvovex.slark.dynamic.DynamicIndex.Equipment;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.Hero2;
import com.talvovex.slark.dynamic.DynamicIndex.Skill;
import com.talvovex.slark.dynamic.DynamicIndex.Skill2;
import com.talvovex.slark.dynamic.DynamicIndex.Unit;
import com.talvovex.slark.dynamic.DynamicIndex.Unit2;
import com.talvovex.slark.ingame.StatCalculator;
import com.talvovex.slark.ingame.model.AttributeName;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.utils.GameDataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class UpgradeStatsTable extends Table {
    /**
     * Stat keys formatted as percentages rather than integers. showEquipment uses them for that,
     * and StatEntryComparator uses them to sort these stats first.
     */
    private static final String[] criticalStatKeys = { "skill_critical_chance", "unit_critical_chance", "skill_life_steal_ratio", "hero_reflect_damage_ratio" };
    /**
     * Shared instance that keeps no state between comparisons, so one static copy serves every
     * table.
     */
    private static final StatEntryComparator statComparator = new StatEntryComparator();

    private BitmapFont font;
    /**
     * Green style for bonuses, red for next-level and MAX values, and the color2 style for current
     * values; initStyles creates all three from the normal font.
     */
    private Label.LabelStyle positiveStyle;
    private Label.LabelStyle negativeStyle;
    private Label.LabelStyle neutralStyle;

    private Table upgradeTable;
    private Table scrollContentTable;
    private ScrollPane scrollPane;
    private UpgradeData upgradeData;

    /**
     * Localized row captions, read once from GameContext.t in the constructor.
     */
    final private String damageText, healthText, armorText, armorPlusText, speedText, manaText, criticalText, manaCostText, foodCostText, reflectText, lifeStealText, rangeText, generateText;

    /**
     * Set by the load*Values methods; a row is added only when its flag is true, which hides stats
     * that are zero for this item.
     */
    private boolean showHealth = false;
    private boolean showDamage = false;
    private boolean showArmor = false;
    private boolean showSpeed = false;
    private boolean showMana = false;
    private boolean showCritical = false;
    private boolean showManaCost = false;
    private boolean showFoodCost = false;
    private boolean showReflect = false;
    private boolean showLifeSteal = false;

    /**
     * Each pair holds the item's base stat and the total bonus from this.equipments. The show
     * methods add the level increment to the base value at display time.
     */
    private int baseDamage = 0, equipDamage = 0;
    private long baseHealth = 0, equipHealth = 0;
    private int baseArmor = 0, equipArmor = 0;
    private float baseSpeed = 0, equipSpeed = 0;
    private int baseMana = 0, equipMana = 0;
    private float baseCriticalChance = 0, equipCriticalChance = 0;
    private float baseReflectRatio = 0, equipReflectRatio = 0;
    private int baseManaCost = 0, equipManaCost = 0;
    private int baseFoodCost = 0, equipFoodCost = 0;
    private float baseLifeStealRatio = 0, equipLifeStealRatio = 0;

    private boolean showScrollBars;

    private FocusNavigator navigator;

    /**
     * Equipment whose bonuses fill the third column; when null, that column is left out of every
     * row.
     */
    private Equipment[] equipments;
    /**
     * Last show call with its arguments captured, run again by refresh(); hide() sets it to null.
     */
    private Runnable refreshTask;

    /**
     * When false, or when the level is 0, the next-level column and its header are left out.
     */
    private boolean showNextStats;
    private boolean showHeaderLine;
    private boolean showUpgradeColumn;
    /**
     * Set by the show*Stats methods when the next column shows MAX, and read by setUpgradeBtn. It
     * is only updated when the next column is built, so otherwise it keeps the value from the
     * previous call.
     */
    private boolean upgradeMaxed;

    private boolean scrollEnabled;

    /**
     * Adds the header row, plus a four-column divider line under it when showHeaderLine is set.
     */
    private void addUpgradeRow(Label nameLabel, Label firstStatLabel, Label statLabel, Label updateLabel) {
        fillRow(upgradeTable, nameLabel, firstStatLabel, statLabel, updateLabel);
        if (showHeaderLine) {
            Image line = new Image(GameContext.ui.getLine());
            upgradeTable.add(line).colspan(4).expandX().fill().height(4);
            upgradeTable.row();
        }
    }

    /**
     * Stat rows go into the scrolling table, not the fixed header table.
     */
    private void addScrollRow(Label nameLabel, Label firstStatLabel, Label statLabel, Label updateLabel) {
        fillRow(scrollContentTable, nameLabel, firstStatLabel, statLabel, updateLabel);
    }

    /**
     * Lays out up to four cells: name, current value, equipment bonus and next value. Null labels
     * are skipped, so rows without equipment or next columns have fewer cells.
     */
    private void fillRow(Table contentTable, Label nameLabel, Label firstStatLabel, Label statLabel, Label updateLabel) {
        contentTable.add(nameLabel).left().expandX();
        // 8 = left alignment
        nameLabel.setAlignment(Align.left);

        // showEquipment passes null here, so its rows have only the name and bonus cells.
        if(firstStatLabel != null) {
        	contentTable.add(firstStatLabel).left().spaceLeft(10).expandX();
        	firstStatLabel.setAlignment(Align.left);
        }

        if(statLabel != null) contentTable.add(statLabel).left().spaceLeft(10).expandX();

        if(updateLabel != null) contentTable.add(updateLabel).right().spaceLeft(20).expandX();

        // Ends the row so the next add() starts a new line, 5 pixels below.
        contentTable.row().spaceTop(5);

        // Only rows whose name has text become focus targets, so empty header cells are not
        // reachable by navigation.
        if(nameLabel.getText().length != 0) addToNavigator(nameLabel);
    }

    private Label createLabel(CharSequence label) {
		return GameContext.ui.createLabel(label);
	}

	/**
	 * Red style marks next-level values.
	 */
	private Label createRedLabel(long value) {
		return new Label(TextFormat.niceIntegerTmp(value), negativeStyle);
	}

	/**
	 * Rounds up before formatting; for example 2.1 shows as 3 and -2.9 as -2.
	 */
	private Label createRedIntLabel(float value) {
		return createRedLabel(MathUtils.ceil(value));
	}

	private Label createNeutralLabel(long value) {
		return new Label(TextFormat.niceIntegerTmp(value), neutralStyle);
	}

	private Label createNeutralIntLabel(float value) {
		return createNeutralLabel(MathUtils.ceil(value));
	}

	/**
	 * True when casting to int loses nothing; for example 25.0 is whole and 12.5 is not.
	 */
	private static final boolean isWholeNumber(float value) {
        return (int) value == value;
    }

    /**
     * Takes a ratio and prints it as a percentage: 0.25 becomes 25 and prints "25%", while 0.125
     * becomes 12.5 and goes through TextFormat.niceFloat before the '%'.
     */
    private static final void appendPercent(StringBuilder sb, float value) {
        value *= 100f;
        if (isWholeNumber(value)) {
            sb.append((int)value);
        } else {
            sb.append(TextFormat.niceFloat(value));
        }
        sb.append('%');
    }

    private Label createNeutralPercentLabel(float value) {
        StringBuilder sb = TextFormat.builderTmp();
        appendPercent(sb, value);
        return new Label(sb, neutralStyle);
    }

    /**
     * Chooses the prefix and style by sign, so zero counts as positive and gets a green "+" label.
     */
    private Label createSignedLabel(long value) {
        Label.LabelStyle style;
        String prefix;
        if (value >= 0) {
            prefix = "+";
            style = positiveStyle;
        } else {
            prefix = "-";
            style = negativeStyle;
        }
        return new Label(TextFormat.builderWithNiceIntegerTmp(prefix, value).toString(), style);
    }

    private Label createSignedIntLabel(float value) {
    	return createSignedLabel(MathUtils.ceil(value));
    }

    /**
     * Only non-negative values get a "+" prefix; no prefix is added for negative ones. The style
     * is green either way.
     */
    private Label createSignedPercentLabel(float value) {
        boolean positive = value >= 0;
        StringBuilder sb = TextFormat.builderTmp(positive ? "+" : "");
        appendPercent(sb, value);
        return new Label(sb, positiveStyle);
    }

    /**
     * Same text as createSignedPercentLabel but in red, for next-level percentages.
     */
    private Label createRedPercentLabel(float value) {
        boolean positive = value >= 0;
        StringBuilder sb = TextFormat.builderTmp(positive ? "+" : "");
        appendPercent(sb, value);
        return new Label(sb, negativeStyle);
    }

    /**
     * Shown in the next column when no further upgrade is available.
     */
    private Label createMaxLabel() {
        return new Label(GameContext.t.max_UP, negativeStyle);
    }

    /**
     * Both tables are emptied so a new show call does not append to the rows of the previous item.
     */
    private void clearTables() {
        upgradeTable.clearChildren();
        scrollContentTable.clearChildren();
    }

	private void initStyles() {
		font = GameContext.ui.getFontNormal();
		positiveStyle = new Label.LabelStyle(font, Color.GREEN);
		negativeStyle = new Label.LabelStyle(font, Color.RED);
		neutralStyle = new Label.LabelStyle(font, UiStyles.color2);
	}

	private void finishRows() {

	}

	/**
	 * Fills the hero fields from the hero's base values and its first skill's damage. Equipment
	 * totals are read from this.equipments and are left as they were when no equipment array is
	 * set.
	 */
	private void loadHeroValues(Hero2 m, Equipment[] equipments, int level) {
		if (equipments != null) {
			this.equipHealth      = StatCalculator.getEquipmentsValueI(this.equipments, "hero_health");
		    this.equipArmor       = StatCalculator.getEquipmentsValueI(this.equipments, "hero_armor");
		    this.equipDamage      = StatCalculator.getEquipmentsValueI(this.equipments, "skill_damage");
		    this.equipSpeed       = StatCalculator.getEquipmentsValue(this.equipments, "hero_speed");
		    this.equipMana	      = StatCalculator.getEquipmentsValueI(this.equipments, "hero_mana");
		    this.equipReflectRatio = StatCalculator.getEquipmentsValue(this.equipments, "hero_reflect_damage_ratio");
		}
	    this.baseHealth       = m.health.get();
	    this.baseArmor        = m.armor.get();
	    this.baseDamage       = m.skills[0].details.damage.get();
	    this.baseSpeed        = m.speed.get();
	    this.baseMana	 	  = m.mana.get();
	    this.baseReflectRatio = m.reflectDamageRatio.get();

	    // A row is shown when either the base or the equipment value is non-zero. Damage depends
	    // only on the base value, so an equipment-only damage bonus does not add a damage row.
	    showHealth = this.baseHealth != 0 || this.equipHealth != 0;
	    showArmor  = this.baseArmor != 0 || this.equipArmor != 0;
	    showDamage = this.baseDamage != 0;
	    showSpeed  = this.baseSpeed != 0 || this.equipSpeed != 0;
	    showMana = this.baseMana != 0 || this.equipMana != 0;
	    showReflect = this.baseReflectRatio != 0 || this.equipReflectRatio != 0;
	}

	/**
	 * Same pattern as loadHeroValues, using the skill_ equipment keys and the skill's own base
	 * values.
	 */
	private void loadSkillValues(Skill2 skillType, Equipment[] equipments, int level) {
		if (equipments != null) {
			this.equipManaCost = StatCalculator.getEquipmentsValueI(this.equipments, "skill_mana_cost");
			this.equipCriticalChance = StatCalculator.getEquipmentsValue(this.equipments, "skill_critical_chance");
			this.equipDamage = StatCalculator.getEquipmentsValueI(this.equipments, "skill_damage");
			this.equipLifeStealRatio = StatCalculator.getEquipmentsValue(this.equipments, "skill_life_steal_ratio");
		}
		this.baseManaCost = skillType.manaCost.get();
		this.baseCriticalChance = skillType.criticalChance.get();
		this.baseDamage = skillType.damage.get();
		this.baseLifeStealRatio = skillType.lifeStealRatio.get();

		this.showDamage = baseDamage != 0;
		this.showManaCost = baseManaCost != 0 || equipManaCost != 0;
		this.showCritical = baseCriticalChance != 0 || equipCriticalChance != 0;
		this.showLifeSteal = this.baseLifeStealRatio != 0 || this.equipLifeStealRatio != 0;
	}

	/**
	 * Same pattern as loadHeroValues, using the unit_ equipment keys. Range and generate amount
	 * are not loaded here because showUnitStats reads them directly.
	 */
	private void loadUnitValues(Unit2 unitType, Equipment[] equipments, int level) {
		if (equipments != null) {
			this.equipHealth = StatCalculator.getEquipmentsValueI(this.equipments, "unit_health");
			this.equipArmor = StatCalculator.getEquipmentsValueI(this.equipments, "unit_armor");
			this.equipDamage = StatCalculator.getEquipmentsValueI(this.equipments, "unit_damage");
			this.equipSpeed = StatCalculator.getEquipmentsValue(this.equipments, "unit_speed");
			this.equipFoodCost = StatCalculator.getEquipmentsValueI(this.equipments, "unit_food_cost");
			this.equipCriticalChance = StatCalculator.getEquipmentsValue(this.equipments, "unit_critical_chance");
		}
		this.baseHealth = unitType.health.get();
		this.baseArmor = unitType.armor.get();
		this.baseDamage = unitType.damage.get();
		this.baseSpeed = unitType.speed.get();
		this.baseFoodCost = unitType.foodCost.get();
		this.baseCriticalChance = unitType.criticalChance.get();

		this.showHealth = baseHealth != 0 || equipHealth != 0;
		this.showArmor = baseArmor != 0 || equipArmor != 0;
		this.showDamage = baseDamage != 0;
		this.showSpeed = baseSpeed != 0 || equipSpeed != 0;
		this.showFoodCost = baseFoodCost != 0 || equipFoodCost != 0;
		this.showCritical = baseCriticalChance != 0 || equipCriticalChance != 0;
	}

	/**
	 * Hero view. level counts from 1, and 0 means no upgrade data. The current column uses
	 * incLevels[level-1], clamped to index 0, and the next column uses incLevels[level]. Damage
	 * comes from the hero's first skill and its own incLevels. Example: with five increment levels
	 * at level 3, the current column uses index 2 and the next column uses index 3.
	 */
	private void showHeroStats(final Hero2 heroType, final int level, final boolean isMenu) {
		// The arguments are captured here, so refresh() redraws with this same level. After an
		// upgrade, showHero must be called again to pick up the new level.
		refreshTask = new Runnable() {
			@Override
			public void run() {
				showHeroStats(heroType, level, isMenu);
			}
		};

		clearTables();

		int levelIndex;

		// Level 0 (no upgrade data) still uses index 0 for current values, so they match level 1.
		if(level > 0) {
		    levelIndex = level - 1;
		} else {
			levelIndex = 0;
		}

		// Process heroType
		final HashMap<String, SimpleEncryptedFloat> heroTypeMap[] = heroType.incLevels;
		// Process skill
		final Skill2 skillType = heroType.skills[0].details;
		final HashMap<String, SimpleEncryptedFloat> skillTypeMap[] = skillType.incLevels;
		// Load model
	    loadHeroValues(heroType, this.equipments, levelIndex);

	    Label healthLabel = null;
	    Label armorLabel = null;
	    Label damageLabel = null;
	    Label speedLabel = null;
	    Label manaLabel = null;
	    Label reflectLabel = null;

	    // header row
	    Label nameLabel = createLabel(null);
	    Label nameUpgradeLabel = createLabel(null);
	    // Header cells stay empty except the NEXT caption, which sits above the next-level column.
	    Label equipLabel = (equipments != null ? createLabel(null) : null);
	    Label nextLabel = (showNextStats && level > 0 ? createLabel(GameContext.t.next.toUpperCase()) : null);

		addUpgradeRow(nameLabel, nameUpgradeLabel, equipLabel, nextLabel);

		if(showNextStats && level > 0) {
	        // In a menu, a positive maxLevelForPlayer caps upgrades. For example, with a cap of 4
	        // and a level of 4, the whole next column becomes MAX.
	        if(!isMenu || heroType.maxLevelForPlayer <= 0 || level < heroType.maxLevelForPlayer) {
	        	// Data limit: with five increment levels, level 5 would read index 5, so MAX is
	        	// shown instead.
	        	if(level < heroTypeMap.length) {
	        		healthLabel = createRedLabel(heroType.health.get() + StatCalculator.getIncValueI(heroTypeMap, level, "health"));
	        		armorLabel = createRedLabel(heroType.armor.get() + StatCalculator.getIncValueI(heroTypeMap, level, "armor"));
					damageLabel = createRedLabel(skillType.damage.get() + StatCalculator.getIncValueI(skillTypeMap, level, "damage"));
					speedLabel = createRedIntLabel(heroType.speed.get() + StatCalculator.getIncValueI(heroTypeMap, level, "speed"));
					manaLabel = createRedLabel(heroType.mana.get() + StatCalculator.getIncValueI(heroTypeMap, level, "mana"));
					reflectLabel = createRedPercentLabel(heroType.reflectDamageRatio.get() + StatCalculator.getIncValue(heroTypeMap, level, "reflect_damage_ratio"));
					upgradeMaxed = false;
	        	} else {
			        healthLabel = createMaxLabel();
					armorLabel = createMaxLabel();
					damageLabel = createMaxLabel();
					speedLabel = createMaxLabel();
					manaLabel = createMaxLabel();
					reflectLabel = createMaxLabel();
					upgradeMaxed = true;
	        	}
	        } else {
		        healthLabel = createMaxLabel();
				armorLabel = createMaxLabel();
				damageLabel = createMaxLabel();
				speedLabel = createMaxLabel();
				manaLabel = createMaxLabel();
				reflectLabel = createMaxLabel();
		        upgradeMaxed = true;
	        }
		}

		// begin showHeroStats
		// health
		if (showHealth) {
		    // Row values: the current value is base plus increment at levelIndex, the equipment
		    // bonus appears only when equipment is set, and healthLabel stays null when no next
		    // column was built.
		    addScrollRow(createLabel(healthText),
	                  createNeutralLabel(baseHealth + StatCalculator.getIncValueI(heroTypeMap, levelIndex, "health")),
	                  equipments != null? createSignedLabel(equipHealth) : null, healthLabel);
		}
	    // damage
		if (GameDataUtils.isSkillUpgradeWithHero(heroType.skills[0].lid) && showDamage) {
	    	// The damage row is added only when the skill is upgraded together with the hero,
	    	// according to GameDataUtils.
	    	addScrollRow(createLabel(damageText),
	                  createNeutralLabel(baseDamage + StatCalculator.getIncValueI(skillTypeMap, levelIndex, "damage")),
	                  equipments != null? createSignedLabel(equipDamage) : null, damageLabel);
	    }
	    // armor
		if (showArmor) {
	    	addScrollRow(createLabel(armorText),
	                  createNeutralLabel(baseArmor + StatCalculator.getIncValueI(heroTypeMap, levelIndex, "armor")),
	                  equipments != null? createSignedLabel(equipArmor) : null, armorLabel);
	    }
		// speed
		if (showSpeed) {
	    	addScrollRow(createLabel(speedText),
	                  createNeutralIntLabel(baseSpeed + StatCalculator.getIncValue(heroTypeMap, levelIndex, "speed")),
	                  equipments != null? createSignedIntLabel(equipSpeed) : null, speedLabel);
	    }
		// mana
		if (showMana) {
			addScrollRow(createLabel(manaText),
	                  createNeutralLabel(baseMana + StatCalculator.getIncValueI(heroTypeMap, levelIndex, "mana")),
	                  equipments != null? createSignedLabel(equipMana) : null, manaLabel);
		}

		// Reflect is a ratio, so it is shown as a percentage such as 0.1 → "10%".
		if (showReflect) {
			addScrollRow(createLabel(reflectText), 
					createNeutralPercentLabel(baseReflectRatio + StatCalculator.getIncValue(heroTypeMap, levelIndex, "reflect_damage_ratio")),
					equipments != null? createSignedPercentLabel(equipReflectRatio) : null, reflectLabel);
		}

		finishRows();
	}

	/**
	 * Skill view, with the same level and MAX rules as showHeroStats. It also adds an armor row
	 * when the skill's collide modifier changes armor.
	 */
	private void showSkillStats(final Skill2 skillType, final int level, final boolean isMenu) {
		refreshTask = new Runnable() {
			@Override
			public void run() {
				showSkillStats(skillType, level, isMenu);
			}
		};

		clearTables();

		int levelIndex;

		if(level > 0) {
		    levelIndex = level - 1;
		} else {
			levelIndex = 0;
		}

		// Process skill
		final HashMap<String, SimpleEncryptedFloat> skillTypeMap[] = skillType.incLevels;
		// Load model
	    loadSkillValues(skillType, this.equipments, levelIndex);

	    Label damageLabel = null;
	    Label criticalLabel = null;
	    Label manaCostLabel = null;
	    Label lifeStealLabel = null;
	    Label armorLabel = null;

	    // header row
	    Label nameLabel = createLabel(null);
	    Label nameUpgradeLabel = createLabel(null);
	    Label equipLabel = (equipments != null ? createLabel(null) : null);
	    Label nextLabel = (showNextStats && level > 0 ? createLabel(GameContext.t.next.toUpperCase()) : null);

		addUpgradeRow(nameLabel, nameUpgradeLabel, equipLabel, nextLabel);

		// find the last modifier that changes armor
		final CollideModifierData modifierType = skillType.collideModifier;
		// When several modifiers target Armor, the loop keeps the last one.
		CollideModifierData.AttributeModifier armorModifierType = null;
		if (modifierType != null && modifierType.changeAttributes != null) {
			for (AttributeModifier am : modifierType.changeAttributes) {
				if (am.attributeName == AttributeName.Armor) {
					armorModifierType = am;
				}
			}
		}

		if(showNextStats && level > 0) {
	        if(!isMenu || skillType.maxLevelForPlayer <= 0 || level < skillType.maxLevelForPlayer) {
	        	if(level < skillTypeMap.length) {
	        		damageLabel = createRedLabel(skillType.damage.get() + StatCalculator.getIncValueI(skillTypeMap, level, "damage"));
	        		criticalLabel = createRedPercentLabel(skillType.criticalChance.get() + StatCalculator.getIncValue(skillTypeMap, level, "critical_chance"));
					manaCostLabel = createRedLabel(skillType.manaCost.get() + StatCalculator.getIncValueI(skillTypeMap, level, "mana_cost"));
					lifeStealLabel = createRedPercentLabel(skillType.lifeStealRatio.get() + StatCalculator.getIncValue(skillTypeMap, level, "life_steal_ratio"));
					if (armorModifierType != null) {
						// The next armor value is the modifier amount plus the
						// "collide_modifier_value" increment at the next level. A multiplicative
						// modifier is shown as a percentage and an additive one as a rounded-up
						// integer.
						float nextArmor = armorModifierType.amount + StatCalculator.getIncValue(skillTypeMap, level, "collide_modifier_value");
						armorLabel = armorModifierType.multiple ? createRedPercentLabel(nextArmor) : createRedIntLabel(nextArmor);
					}
					upgradeMaxed = false;
	        	} else {
	        		// MAX is set for the armor cell only when an armor modifier exists, so the
	        		// other rows keep their four-column shape.
	        		upgradeMaxed = true;
	        		damageLabel = createMaxLabel();
					criticalLabel = createMaxLabel();
					manaCostLabel = createMaxLabel();
					lifeStealLabel = createMaxLabel();
					if (armorModifierType != null) {
						armorLabel = createMaxLabel();
					}
	        	}
	        } else {
	        	upgradeMaxed = true;
	        	damageLabel = createMaxLabel();
	        	criticalLabel = createMaxLabel();
				manaCostLabel = createMaxLabel();
				lifeStealLabel = createMaxLabel();
				if (armorModifierType != null) {
					armorLabel = createMaxLabel();
				}
	        }
		}

		// begin showSkillStats
	    // damage
		if (showDamage) {
	    	addScrollRow(createLabel(damageText),
	                  createNeutralLabel(baseDamage + StatCalculator.getIncValueI(skillTypeMap, levelIndex, "damage")),
	                  equipments != null? createSignedLabel(equipDamage) : null, damageLabel);
	    }

		// critical chance
		if (showCritical) {
	    	addScrollRow(createLabel(criticalText),
	                  createNeutralPercentLabel(baseCriticalChance + StatCalculator.getIncValue(skillTypeMap, levelIndex, "critical_chance")),
	                  equipments != null? createSignedPercentLabel(equipCriticalChance) : null, criticalLabel);
	    }

		// mana cost
		if (showManaCost) {
	    	addScrollRow(createLabel(manaCostText),
	                  createNeutralLabel(baseManaCost + StatCalculator.getIncValueI(skillTypeMap, levelIndex, "mana_cost")),
	                  equipments != null? createSignedLabel(equipManaCost) : null, manaCostLabel);
	    }

		// life steal
		if (showLifeSteal) {
			addScrollRow(createLabel(lifeStealText),
					createNeutralPercentLabel(baseLifeStealRatio + StatCalculator.getIncValue(skillTypeMap, levelIndex, "life_steal_ratio")),
					equipments != null? createSignedPercentLabel(equipLifeStealRatio) : null, lifeStealLabel);
		}

		// armor
		if (armorModifierType != null) {
			// The current armor value uses the increment at levelIndex, the same way as the other
			// rows.
			float base = armorModifierType.amount + StatCalculator.getIncValue(skillTypeMap, levelIndex, "collide_modifier_value");
			if (armorModifierType.multiple) {
				// The equipment column shows a zero bonus here even when no equipment is set,
				// because the equipment arrays have no armor key for skill modifiers.
				addScrollRow(createLabel(armorPlusText),
		                createNeutralPercentLabel(base),
		                createSignedPercentLabel(0), armorLabel);
			} else {
		    	addScrollRow(createLabel(armorPlusText),
		                  createNeutralIntLabel(base),
		                  createSignedLabel(0), armorLabel);
			}
	    }

		finishRows();
	}

	/**
	 * Unit view, with the same level and MAX rules as showHeroStats. Unlike the other stats, the
	 * range and generate rows are always added without a show flag. They read their base values
	 * straight from unitType and their equipment bonus from the unit_range and
	 * unit_generate_amount keys.
	 */
	private void showUnitStats(final Unit2 unitType, final int level, final boolean isMenu) {
		refreshTask = new Runnable() {
			@Override
			public void run() {
				showUnitStats(unitType, level, isMenu);
			}
		};

		clearTables();

		int levelIndex;

		if(level > 0) {
		    levelIndex = level - 1;
		} else {
			levelIndex = 0;
		}

		// Process unit
		final HashMap<String, SimpleEncryptedFloat> unitTypeMap[] = unitType.incLevels;
		// Load model
	    loadUnitValues(unitType, this.equipments, levelIndex);

	    Label healthLabel = null;
	    Label armorLabel = null;
	    Label damageLabel = null;
	    Label criticalLabel = null;
	    Label rangeLabel = null;
	    Label generateLabel = null;
	    Label foodLabel = null;

	    // header row
	    Label nameLabel = createLabel(null);
	    Label nameUpgradeLabel = createLabel(null);
	    Label equipLabel = (equipments != null ? createLabel(null) : null);
	    Label nextLabel = (showNextStats && level > 0 ? createLabel(GameContext.t.next.toUpperCase()) : null);

		addUpgradeRow(nameLabel, nameUpgradeLabel, equipLabel, nextLabel);

		if(showNextStats && level > 0) {
	        if(!isMenu || unitType.maxLevelForPlayer <= 0 || level < unitType.maxLevelForPlayer) {
	        	if(level < unitTypeMap.length) {
	        		healthLabel = createRedLabel(unitType.health.get() + StatCalculator.getIncValueI(unitTypeMap, level, "health"));
					damageLabel = createRedLabel(unitType.damage.get() + StatCalculator.getIncValueI(unitTypeMap, level, "damage"));
					criticalLabel = createRedPercentLabel(unitType.criticalChance.get() + StatCalculator.getIncValue(unitTypeMap, level, "critical_chance"));
					foodLabel = createRedLabel(unitType.foodCost.get() + StatCalculator.getIncValueI(unitTypeMap, level, "food_cost"));
					armorLabel = createRedLabel(unitType.armor.get() + StatCalculator.getIncValueI(unitTypeMap, level, "armor"));
					rangeLabel = createRedIntLabel(unitType.range.get() + StatCalculator.getIncValue(unitTypeMap, level, "range"));
					generateLabel = createRedIntLabel(unitType.generateAmount.get() + StatCalculator.getIncValue(unitTypeMap, level, "generate_amount"));
					upgradeMaxed = false;
	        	} else {
		        	healthLabel = createMaxLabel();
		        	// upgradeMaxed is set here in the same way as the hero and skill paths. Only
		        	// the order of the statements differs.
		        	upgradeMaxed = true;
		        	damageLabel = createMaxLabel();
					criticalLabel = createMaxLabel();
					foodLabel = createMaxLabel();
					armorLabel = createMaxLabel();
					rangeLabel = createMaxLabel();
					generateLabel = createMaxLabel();
	        	}
	        } else {
		        	healthLabel = createMaxLabel();
		        	upgradeMaxed = true;
		        	damageLabel = createMaxLabel();
					criticalLabel = createMaxLabel();
					foodLabel = createMaxLabel();
					armorLabel = createMaxLabel();
					rangeLabel = createMaxLabel();
					generateLabel = createMaxLabel();
	        }
		}

		// begin showUnitStats
		// health
		if (showHealth) {
		    // The hero row pattern repeated with the unit's increment map and unit_ equipment
		    // totals.
		    addScrollRow(createLabel(healthText),
	                  createNeutralLabel(baseHealth + StatCalculator.getIncValueI(unitTypeMap, levelIndex, "health")),
	                  equipments != null? createSignedLabel(equipHealth) : null, healthLabel);
		}

		// damage
		if (showDamage) {
	    	addScrollRow(createLabel(damageText),
	                  createNeutralLabel(baseDamage + StatCalculator.getIncValueI(unitTypeMap, levelIndex, "damage")),
	                  equipments != null? createSignedLabel(equipDamage) : null, damageLabel);
	    }

	    // armor
		if (showArmor) {
	    	addScrollRow(createLabel(armorText),
	                  createNeutralLabel(baseArmor + StatCalculator.getIncValueI(unitTypeMap, levelIndex, "armor")),
	                  equipments != null? createSignedLabel(equipArmor) : null, armorLabel);
	    }

		// critical chance
		if (showCritical) {
	    	addScrollRow(createLabel(criticalText),
	                  createNeutralPercentLabel(baseCriticalChance + StatCalculator.getIncValue(unitTypeMap, levelIndex, "critical_chance")),
	                  equipments != null? createSignedPercentLabel(equipCriticalChance) : null, criticalLabel);
	    }

		// food_cost
		if (showFoodCost) {
	    	// Food cost is shown as an integer, and its equipment bonus uses the same signed
	    	// green/red label as the other stats.
	    	addScrollRow(createLabel(foodCostText),
	                  createNeutralLabel(baseFoodCost + StatCalculator.getIncValueI(unitTypeMap, levelIndex, "food_cost")),
	                  equipments != null? createSignedLabel(equipFoodCost) : null, foodLabel);
	    }

		// range
		addScrollRow(createLabel(rangeText),
                createNeutralIntLabel(unitType.range.get() + StatCalculator.getIncValue(unitTypeMap, levelIndex, "range")),
                equipments != null? createSignedIntLabel(StatCalculator.getEquipmentsValue(equipments,"unit_range")) : null, rangeLabel);

		// generate
		addScrollRow(createLabel(generateText),
                createNeutralLabel(unitType.generateAmount.get() + StatCalculator.getIncValueI(unitTypeMap, levelIndex, "generate_amount")),
                equipments != null? createSignedIntLabel(StatCalculator.getEquipmentsValue(equipments,"unit_generate_amount")) : null, generateLabel);

		finishRows();
	}

	/**
	 * Orders equipment stats with every percentage key before the other keys. Within each group,
	 * values are sorted in descending order because the comparison result is negated. Example:
	 * {hero_health: 50, skill_critical_chance: 0.1, skill_damage: 20} sorts to critical chance,
	 * then health, then damage.
	 */
	private static class StatEntryComparator implements Comparator<Map.Entry<String, EncryptedFloat>> {
        @Override
        public int compare(Map.Entry<String, EncryptedFloat> a, Map.Entry<String, EncryptedFloat> b) {
            final String keyA = a.getKey();
            final String keyB = b.getKey();
            int cmp = 0;
            boolean percentA = false;
            boolean percentB = false;

            // A key is marked as a percentage if it matches any entry in criticalStatKeys.
            for(int i = 0, n = criticalStatKeys.length; i < n; ++i) {
            	percentA |= keyA.equals(criticalStatKeys[i]);
            	percentB |= keyB.equals(criticalStatKeys[i]);
            }

            if(percentA && percentB) {
            	cmp = Float.compare(a.getValue().get(), b.getValue().get());
            } else if(percentA) {
            	return -1;
            } else if(percentB) {
            	return 1;
            } else {
            	cmp = Float.compare(a.getValue().get(), b.getValue().get());
            }
            // Negating turns the ascending Float.compare order into descending order.
            return -cmp;
        }
    }

	/**
	 * Creates both tables and the scroll pane. The header table sits above the scroll pane only
	 * when showUpgradeColumn is set; otherwise it is still filled but never added to the layout.
	 */
	private void setup() {
		upgradeTable = GameContext.ui.createTable();
		scrollContentTable = GameContext.ui.createTable();

		// The scroll pane itself is registered for focus, and each named row is added later by
		// fillRow.
		scrollPane = GameContext.ui.createScrollPane(showScrollBars, scrollContentTable);
		this.addToNavigator(scrollPane);

        if(showUpgradeColumn) add(upgradeTable).expandX().fill();

        if(showUpgradeColumn ) row().spaceTop(0);
		add(scrollPane).expand().fill();
	}

    /**
     * Does nothing when no navigator was given.
     */
    public void addToNavigator(Actor a) {
        if(navigator != null) navigator.add(a);
    }

    /**
     * Defaults: scroll bars on, header column on, no focus navigator.
     */
    public UpgradeStatsTable() {
        this(true, true, null);
    }

    public UpgradeStatsTable(boolean sliding) {
    	this(sliding, true, null);
    }

    public UpgradeStatsTable(FocusNavigator navigator) {
    	this(true, true, navigator);
    }

    /**
     * Copies the captions, resets every field, then builds styles and layout. initStyles runs
     * before setup, so the label styles exist before any show call creates labels.
     */
    public UpgradeStatsTable(boolean sliding, boolean showUpgradeColumn, FocusNavigator navigator) {
        T_ t = GameContext.t;
        this.damageText = t.damage;
        this.healthText = t.health;
        this.armorText = t.armor;
        this.armorPlusText = t.armor_plus;
        this.speedText = t.speed;
        this.manaText = t.mana;
        this.criticalText = t.critical;
        this.manaCostText = t.mana_cost;
        this.foodCostText = t.food_cost;
        this.reflectText = t.reflect;
        this.lifeStealText = t.life_steal;
        this.rangeText = t.range;
        this.generateText = t.generate;

        this.showHealth = false;
        this.showDamage = false;
        this.showArmor = false;
        this.showSpeed = false;
        this.showMana = false;
        this.showCritical = false;
        this.showManaCost = false;
        this.showFoodCost = false;
        this.showReflect = false;
        this.showLifeSteal = false;

        this.baseDamage = 0;
        this.equipDamage = 0;
        this.baseHealth = 0L;
        this.equipHealth = 0L;
        this.baseArmor = 0;
        this.equipArmor = 0;
        this.baseSpeed = 0.0f;
        this.equipSpeed = 0.0f;
        this.baseMana = 0;
        this.equipMana = 0;
        this.baseCriticalChance = 0;
        this.equipCriticalChance = 0;
        this.baseReflectRatio = 0;
        this.equipReflectRatio = 0;
        this.baseManaCost = 0;
        this.equipManaCost = 0;
        this.baseFoodCost = 0;
        this.equipFoodCost = 0;
        this.baseLifeStealRatio = 0;
        this.equipLifeStealRatio = 0;

        // Passed to createScrollPane in setup; it is not read after construction.
        this.showScrollBars = sliding;
        this.navigator = navigator;

        this.equipments = null;
        refreshTask = null;

        // Next-level column and divider line are on by default and can be turned off through the
        // setters before the next show call.
        this.showNextStats = true;
        this.showHeaderLine = true;
        this.showUpgradeColumn = showUpgradeColumn;

        upgradeMaxed = false;

        this.scrollEnabled = true;

        // 3 = center | top
        align(3);

        initStyles();

        setup();
    }

    /**
     * A level index from upgradeData becomes a 1-based level, so index 0 becomes level 1. With no
     * upgradeData the level is 0, which hides the next column.
     */
    public void showHero(Hero m, boolean isMenu) {
    	final Hero2 heroType = m.details();
    	showHeroStats(heroType, (upgradeData != null ? upgradeData.getLevelIndexOf(m.lid) + 1 : 0), isMenu);
    }

    public void showUnit(Unit m, boolean isMenu) {
    	// Portable-skill units are shown with the skill layout instead of unit stats.
    	if(m.isPortableSkill) {
    		showSkill(m.portableSkillDetails().skill, isMenu);
    	} else {
    		final Unit2 unitType = m.details();
    		showUnitStats(unitType, (upgradeData != null ? upgradeData.getLevelIndexOf(m.lid) + 1 : 0), isMenu);
    	}
    }

    /**
     * Lists every stat bonus of one equipment item with no level or next columns. A null item
     * leaves just the empty header row.
     */
    public void showEquipment(final Equipment m) {

		refreshTask = new Runnable() {
			@Override
			public void run() {
				showEquipment(m);
			}
		};

		clearTables();

		// Two empty header cells and no line content other than the optional divider.
		addUpgradeRow(createLabel(null), createLabel(null), null, null);

		if(m != null) {
			HashMap<String, EncryptedFloat> eMap = m.details().incMap;
			ArrayList<Map.Entry<String, EncryptedFloat>> iStats = new ArrayList<Map.Entry<String, EncryptedFloat>>(eMap.entrySet());
			// Sorting puts percentage stats first, then everything else by descending value.
			Collections.sort(iStats, statComparator);

		    CharSequence key;
            boolean percent;
		    // Each stat becomes a name row, such as a "Critical:" style caption, with a green
		    // signed value. For example, 0.05 for skill_critical_chance shows as "+5%" and 12.4
		    // for skill_damage shows as "+13" after rounding up.
		    for(int i = 0, n = iStats.size(); i < n; ++i) {
		        key = iStats.get(i).getKey();
		        percent = false;
		        // The break stops after the first match, and percent tells the integer branch
		        // below to skip this key.
		        for(int j = 0, ni = criticalStatKeys.length; j < ni; ++j) {
		        	if(key.equals(criticalStatKeys[j])) {
		        		percent = true;

		        		T_ t = GameContext.t;
		    			addScrollRow(createLabel(t.a_colon_btmp(t.stats_name(iStats.get(i).getKey()))),
		    					null, createSignedPercentLabel(iStats.get(i).getValue().get()), null);
		        		break;
		        	}
		        }
		        if(!percent) {
                    T_ t = GameContext.t;
	    			addScrollRow(createLabel(t.a_colon_btmp(t.stats_name(iStats.get(i).getKey()))),
	    					null, createSignedIntLabel(iStats.get(i).getValue().get()), null);
		        }
		    }
		}

		finishRows();
    }

    /**
     * Same level rule as showHero, using the skill's own lid.
     */
    public void showSkill(final Skill s, boolean isMenu) {
    	final Skill2 skillType = s.details;
    	showSkillStats(skillType, (upgradeData != null ? upgradeData.getLevelIndexOf(s.lid) + 1 : 0), isMenu);
    }

    /**
     * Replaces the header row of upgradeTable with the button. It must be called after a show
     * call, because upgradeMaxed is only up to date then and that call rebuilt the header. When
     * maxed, the header table is left empty.
     */
    public void setUpgradeBtn(Actor upgradeBtn) {
        upgradeTable.clearChildren();
        if(!upgradeMaxed) upgradeTable.add(upgradeBtn).center();
    }

    public ScrollPane getScrollPane() {
    	return scrollPane;
    }

    /**
     * Used by the next show call or refresh(); the current rows are not redrawn.
     */
    public void setEquipments(Equipment[] equipments) {
    	this.equipments = equipments;
    }

    /**
     * Gives the level index for each lid; without it every item shows at level 0 with no next
     * column.
     */
    public void setUpgradeData(UpgradeData upgradeData) {
        this.upgradeData = upgradeData;
    }

    /**
     * Clearing refreshTask makes a later refresh() do nothing until another show call.
     */
    public void hide() {
    	refreshTask = null;
        clearTables();
    }

    /**
     * Rebuilds the last shown item with its captured arguments, using the current equipments and
     * flags.
     */
    public void refresh() {
    	if(refreshTask != null) refreshTask.run();
    }

    /**
     * Takes effect on the next show call or refresh().
     */
    public void setShowNextStats(boolean showNextStats) {
    	this.showNextStats = showNextStats;
    }

    /**
     * Takes effect on the next show call or refresh().
     */
    public void setShowHeaderLine(boolean showHeaderLine) {
    	this.showHeaderLine = showHeaderLine;
    }

    /**
     * Resets the pane to the top and blocks touch input when disabled, so the user cannot drag it.
     */
    public void setScrollEnabled(boolean enabled) {
    	this.scrollEnabled = enabled;
    	scrollPane.setScrollPercentY(0f);
    	scrollPane.setTouchable(scrollEnabled ? Touchable.enabled : Touchable.disabled);
    }

}
