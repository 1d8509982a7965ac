/*
 * Tracks one side's battle resources and turns player input into turn commands. The constructor
 * reads the picked hero, units and equipment. It precomputes per-skill mana costs and cooldowns,
 * per-unit food costs and cooldowns, and food limits from both sides' equipment, then starts mana
 * and food at zero. The action methods check availability, spend food or mana and start cooldowns
 * locally, then pass a command to the turn command manager's add. update(dt) must run every frame
 * to tick cooldowns, regenerate food, resend held movement, move the camera and publish hero
 * health to the cookie.
 */
package com.talvovex.slark.ingame;

import com.artemis.Entity;
import com.badlogic.gdx.math.MathUtils;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.components.EntityUid;
import com.talvovex.slark.components.MoveTarget;
import com.talvovex.slark.components.HealthComponent;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.SkillCaster;
import com.talvovex.slark.systems.EntityRecycler;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.turncommands.model.GenerateUnitTCmd;
import com.talvovex.slark.turncommands.model.HeroAttackTCmd;
import com.talvovex.slark.turncommands.model.MoveTCmd;
import com.talvovex.slark.turncommands.model.MoveToTargetTCmd;
import com.talvovex.slark.turncommands.model.UseEquipmentTCmd;
import com.talvovex.slark.utils.GameDataUtils;

public class PlayerManager {

    /**
     * Result of getUsingSkillStatus; useSkill proceeds only on OK.
     */
    public enum UseSkillStatus {
        OK,
        NotMeetRequiredHeroLevel,
        NotEnoughMana,
        InCooldown,
        HeroIsBusy,
        HeroIsAttackingOtherSkill,
    }

    /**
     * Result of getGeneratingUnitStatus; Used covers both an out-of-range index and a slot emptied
     * after its portable skill was consumed.
     */
    public enum GenerateStatus {
        OK,
        NotEnoughFood,
        InCooldown,
        Used,
    }

    /**
     * When true, consuming a portable-skill unit or an equipment also removes its lid from the
     * global player profile.
     */
    protected final boolean useEquipmentsAndUnitsAffectProfile;
    protected final BattleCookie cookie;
    protected final PickData pickData;
    protected final UpgradeData upgradeData;
    protected final Side side;
    /**
     * Spawn x passed into every GenerateUnitTCmd; unlike most fields it can change during battle
     * through setGenerateX.
     */
    protected float generateX;
    protected final DynamicIndex.Hero heroData;
    protected final DynamicIndex.Hero2 heroDetails;
    protected final int heroLevelIndex;
    protected final Entity hero;
    protected final TurnCommandManager2 turnCommandManager;
    protected final CameraController cameraController;

    // Hero basic property
    protected final int heroUid;
    protected final RenderTransform heroTransform;
    protected final SkillCaster heroAttack;
    protected final ObjectState heroBattleData;
    protected final MoveTarget heroVelocity;
    protected final HealthComponent heroHealth;

    // PickData's unit + equipment
    protected DynamicIndex.Unit[] units;
    /**
     * Slots are set to null by useEquipment, so a null entry marks an equipment already spent.
     */
    protected DynamicIndex.Equipment[] equipments;

    // Equipment get effect from other player
    protected DynamicIndex.Equipment[] opponentEquipments;

    // Hero + equipment status
    protected EncryptedIntModelBenchmark[] skillsManaCost;
    /**
     * Full cooldown per skill, copied into skillsCooldownCurrent when the skill is used; both
     * arrays follow the order of heroDetails.skills.
     */
    protected SimpleEncryptedFloat[] skillsCooldown;
    /**
     * Remaining cooldown per skill, counted down by update; a skill is ready once this is at or
     * below zero.
     */
    protected EncryptedFloat[] skillsCooldownCurrent;

    // Units + equipment status
    protected EncryptedIntModelBenchmark[] unitsFoodCost;
    /**
     * Full and remaining cooldowns per unit slot work the same way as the skill cooldowns.
     */
    protected SimpleEncryptedFloat[] unitsCooldown;
    protected EncryptedFloat[] unitsCooldownCurrent;

    // Food
    protected EncryptedIntModelBenchmark maxFood;
    /**
     * Food gained per unit of dt in update.
     */
    protected float foodRegenSpeed;
    protected EncryptedFloat food;

    // Handle move hero left right
    private boolean heroMovingLeft;
    private boolean heroMovingRight;
    /**
     * Hero x at the last camera check, used by update to detect movement.
     */
    private float lastHeroX;

    public PlayerManager(boolean useEquipmentsAndUnitsAffectProfile,
            BattleCookie cookie, PickData pickData, UpgradeData upgradeData,
            DynamicIndex.Equipment[] opponentEquipments, Side side, float x,
            Entity hero, final TurnCommandManager2 turnCommandManager,
            CameraController cameraController) {
        this.useEquipmentsAndUnitsAffectProfile =
                useEquipmentsAndUnitsAffectProfile;
        this.cookie = cookie;
        this.pickData = pickData;
        this.upgradeData = upgradeData;
        this.side = side;
        this.generateX = x;
        {
            this.heroData =
                    GameContext.dynamicIndex.getHero(pickData.hero);
            this.heroDetails = heroData.details();
            this.heroLevelIndex =
                    upgradeData.getLevelIndexOf(pickData.hero);
        }
        this.hero = hero;
        this.turnCommandManager = turnCommandManager;
        this.cameraController = cameraController;
        // This manager keeps the hero's components for the whole battle, so the hero entity is
        // kept out of the recycler's pooling.
        EntityRecycler.setAllowPooling(hero, false);

        {
            // Components are looked up once and cached; the hero entity is expected to carry all
            // of them.
            this.heroUid = hero.getComponent(EntityUid.class).uid;
            this.heroTransform = hero.getComponent(RenderTransform.class);
            this.heroAttack = hero.getComponent(SkillCaster.class);
            this.heroBattleData = hero.getComponent(ObjectState.class);
            this.heroVelocity = hero.getComponent(MoveTarget.class);
            this.heroHealth = hero.getComponent(HealthComponent.class);
        }

        {
            this.units =
                    GameDataUtils.getUnitsByLids(pickData.units);
            this.equipments =
                    GameDataUtils.getEquipmentsByLids(pickData.equipments);
            this.opponentEquipments = opponentEquipments;
        }

        {
            // Init skills status
            int nSkill = heroDetails.skills.length;
            // Index i here is the same skillIndex used by getUsingSkillStatus, useSkill and
            // HeroAttackTCmd.
            this.skillsManaCost = new EncryptedIntModelBenchmark[nSkill];
            for (int i = 0; i < nSkill; i++) {
                skillsManaCost[i] =
                        new EncryptedIntModelBenchmark(computeSkillManaCost(i));
            }
            this.skillsCooldown = new SimpleEncryptedFloat[nSkill];
            this.skillsCooldownCurrent = new EncryptedFloat[nSkill];
            for (int i = 0; i < nSkill; i++) {
                skillsCooldown[i] =
                        new SimpleEncryptedFloat(computeSkillCooldown(i));
                skillsCooldownCurrent[i] = new EncryptedFloat(0.0f);
            }
        }

        {
            // Init units status
            int nUnit = this.pickData.units.length;
            // Sized from pickData.units; the compute helpers read the lids directly, so a null lid
            // gets zero food cost and zero cooldown.
            this.unitsFoodCost = new EncryptedIntModelBenchmark[nUnit];
            for (int i = 0; i < nUnit; i++) {
                unitsFoodCost[i] =
                        new EncryptedIntModelBenchmark(computeUnitFoodCost(i));
            }
            this.unitsCooldown = new SimpleEncryptedFloat[nUnit];
            this.unitsCooldownCurrent = new EncryptedFloat[nUnit];
            for (int i = 0; i < nUnit; i++) {
                unitsCooldown[i] =
                        new SimpleEncryptedFloat(computeUnitCooldown(i));
                unitsCooldownCurrent[i] = new EncryptedFloat(0.0f);
            }
        }

        {
            // Max food is the base value plus own "food" bonuses plus opponent "opponent_food"
            // effects, then floored at MIN_FOOD; for example base 100, own +20 and opponent -50
            // give 70 unless MIN_FOOD is higher.
            int maxFood = GameConstants.BASIC_FOOD.get()
                    + StatCalculator.getEquipmentsValueI(equipments, "food");
            maxFood += StatCalculator.getEquipmentsValueI(opponentEquipments,
                    "opponent_food");
            maxFood = Math.max(GameConstants.MIN_FOOD, maxFood);
            this.maxFood = new EncryptedIntModelBenchmark(maxFood);

            // Regen speed is built the same way from "food_regen_speed" and
            // "opponent_food_regen_speed" and floored at MIN_FOOD_REGEN_SPEED.
            float initialFoodRegenSpeed = GameConstants.BASIC_FOOD_REGEN_SPEED
                    + StatCalculator.getEquipmentsValue(equipments,
                            "food_regen_speed");
            initialFoodRegenSpeed += StatCalculator.getEquipmentsValue(
                    opponentEquipments, "opponent_food_regen_speed");
            initialFoodRegenSpeed = Math.max(GameConstants.MIN_FOOD_REGEN_SPEED, initialFoodRegenSpeed);
            this.foodRegenSpeed = initialFoodRegenSpeed;
        }

        {
            // Both mana and food start the battle empty; food then grows through update's
            // regeneration and addFood.
            heroAttack.mana.set(0.0f);
            this.food = new EncryptedFloat(0.0f);
        }

        {
            this.heroMovingLeft = false;
            this.heroMovingRight = false;
            // Seeding lastHeroX with the start position keeps the first update from treating the
            // spawn as movement.
            this.lastHeroX = heroTransform.x.get();
        }
    }

    private float computeSkillCooldown(int index) {
        return StatCalculator.calcSkillCooldown(heroDetails.skills[index],
                upgradeData, equipments, opponentEquipments);
    }

    private int computeSkillManaCost(int index) {
        return StatCalculator.calcSkillManaCost(heroDetails.skills[index],
                upgradeData, equipments);
    }

    /**
     * A null lid yields a zero cooldown instead of a lookup.
     */
    private float computeUnitCooldown(int index) {
        String uLid = pickData.units[index];
        if (uLid != null) {
            DynamicIndex.Unit entry = GameContext.dynamicIndex.getUnit(uLid);
            return StatCalculator.calcUnitCooldown(entry, upgradeData,
                    equipments, opponentEquipments);
        } else {
            return 0f;
        }
    }

    private int computeUnitFoodCost(int index) {
        String uLid = pickData.units[index];
        if (uLid != null) {
            DynamicIndex.Unit entry = GameContext.dynamicIndex.getUnit(uLid);
            return StatCalculator.calcUnitFoodCost(entry, upgradeData,
                    equipments);
        } else {
            return 0;
        }
    }

    /**
     * The result is clamped to the range 0 to maxFood, so a negative increase can drain food but
     * never below zero; for example food 90, max 100 and +30 give 100.
     */
    public void addFood(float increase) {
        food.set(MathUtils.clamp(food.get() + increase, 0, maxFood.get()));
    }

    public void addMana(float increase) {
        heroAttack.addMana(increase);
    }

    public void cameraFollowHero() {
        float x = heroTransform.x.get();
        float y = heroTransform.y.get();
        boolean flip = heroTransform.flipX;
        cameraController.follow(x, y, flip);
    }

    /**
     * Checks status, deducts the food cost, restarts the slot's cooldown and queues a
     * GenerateUnitTCmd; returns false without side effects when the status is not OK.
     */
    public boolean generateUnit(int unitIndex) {
        if (getGeneratingUnitStatus(unitIndex) != GenerateStatus.OK)
            return false;

        int foodCost = unitsFoodCost[unitIndex].get();
        DynamicIndex.Unit entry = units[unitIndex];

        // Reduce food
        food.decrease(foodCost);

        // Update cool down
        unitsCooldownCurrent[unitIndex].set(
                unitsCooldown[unitIndex].get());

        // A portable skill is single-use: nulling the slot makes getGeneratingUnitStatus return
        // Used for it from then on.
        if (entry != null && entry.isPortableSkill) {
            this.units[unitIndex] = null;
            if (useEquipmentsAndUnitsAffectProfile) {
                if (!GameContext.profile
                        .units.remove(entry.lid)) {
                    Log2.warning("Consume a unit (portable skill)"
                            + " that does not in player profile");
                }
            }
        }

        // The lid is read from pickData rather than units, because units[unitIndex] may have just
        // been set to null above.
        turnCommandManager.add(GenerateUnitTCmd.create(side, pickData.units[unitIndex],
                generateX));
        return true;
    }

    public int getCurrentFood() {
        // Food is stored as a float and truncated here, so 14.9 shows as 14.
        return (int) food.get();
    }

    public int getCurrentMana() {
        return (int) heroAttack.mana.get();
    }

    public float getFoodRatio() {
        // maxFood is floored at MIN_FOOD in the constructor, so this ratio stays within 0 to 1
        // while food is clamped.
        return food.get() / maxFood.get();
    }

    /**
     * Checks run in order: slot used, then food, then cooldown, so a unit lacking food reports
     * NotEnoughFood even while it is still cooling down.
     */
    public GenerateStatus getGeneratingUnitStatus(int unitIndex) {
        if (unitIndex < 0 || unitIndex >= units.length)
            return GenerateStatus.Used;
        // Already used
        if (units[unitIndex] == null)
            return GenerateStatus.Used;

        int foodCost = unitsFoodCost[unitIndex].get();
        if (food.get() < foodCost)
            return GenerateStatus.NotEnoughFood;

        if (unitsCooldownCurrent[unitIndex].get() <= 0)
            return GenerateStatus.OK;
        else
            return GenerateStatus.InCooldown;
    }

    public float getManaRatio() {
        return heroAttack.mana.get() / heroAttack.maxMana.get();
    }

    public int getMaxFood() {
        return maxFood.get();
    }

    public int getMaxMana() {
        return heroAttack.maxMana.get();
    }

    public float getSkillCoolDown(int skillIndex) {
        return skillsCooldownCurrent[skillIndex].get();
    }

    public int getSkillManaCost(int skillIndex) {
        return skillsManaCost[skillIndex].get();
    }

    public float getUnitCoolDown(int unitIndex) {
        return unitsCooldownCurrent[unitIndex].get();
    }

    public int getUnitCount() {
        return units.length;
    }

    public int getUnitFoodCost(int unitIndex) {
        return unitsFoodCost[unitIndex].get();
    }

    /**
     * Checks run in order: hero level, hero unable to act, silence, mana, then cooldown.
     */
    public UseSkillStatus getUsingSkillStatus(int skillIndex) {
        DynamicIndex.Skill2 skillDetails =
                heroDetails.skills[skillIndex].details;
        if (heroLevelIndex < skillDetails.unlockedHeroLevelIndex)
            return UseSkillStatus.NotMeetRequiredHeroLevel;

        // Hero is dead or cannot attack at the moment
        if (!hero.isActive() || !heroBattleData.state.canAttack) {
            // When the hero cannot act, a skill that would otherwise be ready reports
            // HeroIsAttackingOtherSkill, while one still cooling down or short of mana reports
            // HeroIsBusy.
            if ((skillsCooldownCurrent[skillIndex].get() <= 0)
                    &&
                    (skillsManaCost[skillIndex].get() <= heroAttack.mana.get()))
            {
                return UseSkillStatus.HeroIsAttackingOtherSkill;
            } else {
                return UseSkillStatus.HeroIsBusy;
            }
        }

        int manaCost = skillsManaCost[skillIndex].get();
        // Silence blocks only skills that cost mana; a zero-cost skill passes this check.
        if (manaCost != 0 && heroBattleData.silent)
            return UseSkillStatus.HeroIsBusy;

        if (heroAttack.mana.get() >= manaCost) {
            if (skillsCooldownCurrent[skillIndex].get() <= 0)
                return UseSkillStatus.OK;
            else
                return UseSkillStatus.InCooldown;
        } else {
            return UseSkillStatus.NotEnoughMana;
        }
    }

    /**
     * True only for a slot that still holds a consumable equipment.
     */
    public boolean isEquipmentAvailable(int equipmentIndex) {
        DynamicIndex.Equipment entry = equipments[equipmentIndex];
        return (entry != null) && entry.details().consumable;
    }

    /**
     * The move methods never leave both flags set, so at most one of the left, right and stopping
     * queries is true.
     */
    public boolean isHeroMovingLeft() {
        return heroMovingLeft && !heroMovingRight;
    }

    public boolean isHeroMovingRight() {
        return !heroMovingLeft && heroMovingRight;
    }

    public boolean isHeroStopping() {
        return !heroMovingLeft && !heroMovingRight;
    }

    /**
     * The flags are updated before the canMove check, so a blocked press is remembered and resent
     * by update; returns whether a command was queued.
     */
    public boolean moveHeroLeft() {
        heroMovingLeft = true;
        heroMovingRight = false;
        if (hero.isActive() && heroBattleData.state.canMove) {
            turnCommandManager.add(MoveTCmd.create(heroUid,
                    -1.0f));
            return true;
        }
        return false;
    }

    public boolean moveHeroRight() {
        heroMovingRight = true;
        heroMovingLeft = false;
        if (hero.isActive() && heroBattleData.state.canMove) {
            turnCommandManager.add(MoveTCmd.create(heroUid,
                    1.0f));
            return true;
        }
        return false;
    }

    /**
     * Clearing the held flags stops update from resending left or right moves that would override
     * the target.
     */
    public boolean moveHeroToPosition(float x) {
        if (hero.isActive()) {
            heroMovingLeft = false;
            heroMovingRight = false;
            turnCommandManager.add(MoveToTargetTCmd.create(heroUid, x));
            return true;
        }
        return false;
    }

    public void setGenerateX(float x) {
        this.generateX = x;
    }

    /**
     * Direction 0 makes the executed command set the hero's velocity to zero.
     */
    public boolean stopMoveHero() {
        if (hero.isActive()) {
            heroMovingLeft = false;
            heroMovingRight = false;
            turnCommandManager.add(MoveTCmd.create(heroUid,
                    0.0f));
            return true;
        }
        return false;
    }

    /**
     * Order per frame: skill cooldowns, food regeneration, unit cooldowns, then hero movement,
     * camera and health.
     */
    public void update(float dt) {
        // Update skill cool down
        for (int i = 0, n = skillsCooldownCurrent.length; i < n; i++) {
            // A cooldown can drop slightly below zero on its last tick; readiness checks use at
            // most zero, so this is harmless.
            if (skillsCooldownCurrent[i].get() > 0)
                skillsCooldownCurrent[i].decrease(dt);
        }
        // Update food
        food.set(MathUtils.clamp(food.get() + (foodRegenSpeed * dt),
                0, maxFood.get()));

        // Update units cool down
        for (int i = 0, n = unitsCooldownCurrent.length; i < n; i++) {
            if (unitsCooldownCurrent[i].get() > 0)
                unitsCooldownCurrent[i].decrease(dt);
        }

        // Update hero moving
        if (this.hero.isActive()) {
            // Resend the move command when hero stands still and can act
            if (heroVelocity.x.get() == 0.0f && heroBattleData.state.canAttack) {
                if (heroMovingLeft
                        && turnCommandManager.canAddAutoCommand())
                    moveHeroLeft();
                if (heroMovingRight
                        && turnCommandManager.canAddAutoCommand())
                    moveHeroRight();
            }
            // Hero is moving or is moved a distance, then move the camera
            if (lastHeroX != heroTransform.x.get()) {
                if (heroMovingLeft
                        || heroMovingRight
                        || (Math.abs(heroTransform.x.get() - lastHeroX) >= 100))
                    cameraFollowHero();
                lastHeroX = heroTransform.x.get();
            }

            // Update hero's health
            cookie.heroHealthPercent.set(
                    heroHealth.current.get() * 1.0f
                            / heroHealth.max.get() * 100);
        } else {
            // Update hero's health
            cookie.heroHealthPercent.set(0);
        }

    }

    /**
     * Expects equipments[i] to hold an item. The slot is cleared before queueing, so
     * isEquipmentAvailable is false for it afterward.
     */
    public boolean useEquipment(int i) {
        DynamicIndex.Equipment entry = equipments[i];
        equipments[i] = null;
        if (useEquipmentsAndUnitsAffectProfile) {
            if (!GameContext.profile.equipments.remove(entry.lid)) {
                Log2.warning("Consume a equipment"
                        + " that does not in player profile");
            }
        }

        turnCommandManager.add(new UseEquipmentTCmd(side, entry.lid));
        return true;
    }

    /**
     * Uses the first consumable equipment in slot order, or returns false when none is left.
     */
    public boolean useFirstConsumableEquipment() {
        int n = equipments.length;
        for (int i = 0; i < n; i++) {
            DynamicIndex.Equipment entry = equipments[i];
            if (entry != null && entry.details().consumable)
                return useEquipment(i);
        }
        return false;
    }

    /**
     * Mana and cooldown are spent here when the command is queued; the attack itself happens when
     * the turn manager executes the HeroAttackTCmd.
     */
    public boolean useSkill(int skillIndex) {
        if (getUsingSkillStatus(skillIndex) != UseSkillStatus.OK)
            return false;

        int manaCost = skillsManaCost[skillIndex].get();

        // Reduce mana
        heroAttack.mana.decrease(manaCost);

        // Update cool down
        skillsCooldownCurrent[skillIndex].set(skillsCooldown[skillIndex]
                .get());

        turnCommandManager.add(HeroAttackTCmd.create(heroUid, skillIndex));

        return true;
    }

}
