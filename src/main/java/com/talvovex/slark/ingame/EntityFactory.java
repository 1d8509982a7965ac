/*
 * Turns data-index records (heroes, units, towers, skills, skill shooters, unit ammo, cosmetics
 * and attached modifiers) into Artemis entities for one match, plus bare collision entities. Every
 * builder except createUnitCollidePhysics starts from create, which puts the given RenderTransform
 * and the prototype's components on a new world entity and then adds a VisualComponent. The
 * builder then adds stat components whose values come from the record's base value, plus the
 * per-side upgrade level bonus, plus equipment bonuses, through StatCalculator; several builders
 * also add the opposing side's "opponent_" equipment bonuses and a cosmetic percent bonus. The
 * upgrade data, equipment lists and cosmetics are stored once per side in arrays that every
 * builder reads through side.index. None of the builders calls addToWorld on what it returns,
 * while createPortableSkillShooter queues an AddToWorldCommand on the creator for a skill it
 * builds directly.
 */
package com.talvovex.slark.ingame;

import com.artemis.Component;
import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.UuidEntityManager;
import com.badlogic.gdx.math.MathUtils;
import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.slark.common.Globals;
import com.talvovex.slark.components.AmmoSkillController;
import com.talvovex.slark.components.AnimationPlay;
import com.talvovex.slark.components.ArmorComponent;
import com.talvovex.slark.components.AttackData;
import com.talvovex.slark.components.Bounce;
import com.talvovex.slark.components.CollideRecord;
import com.talvovex.slark.components.CommandQueue;
import com.talvovex.slark.components.CreatorRef;
import com.talvovex.slark.components.Damage;
import com.talvovex.slark.components.DamageDisplay;
import com.talvovex.slark.components.EmptyMarker;
import com.talvovex.slark.components.FadeDelay;
import com.talvovex.slark.components.HealthComponent;
import com.talvovex.slark.components.HitBox;
import com.talvovex.slark.components.MotionListComponent;
import com.talvovex.slark.components.MoveTarget;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.ObjectState.ObjectKind;
import com.talvovex.slark.components.OrbitComponent;
import com.talvovex.slark.components.EntityUid;
import com.talvovex.slark.components.Offset;
import com.talvovex.slark.components.ParentComponent;
import com.talvovex.slark.components.PendingCommands;
import com.talvovex.slark.components.Position;
import com.talvovex.slark.components.PositionComponent;
import com.talvovex.slark.components.Ratio;
import com.talvovex.slark.components.RatioComponent;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.components.SelectionMarker;
import com.talvovex.slark.components.SelectionMarker.TargetType;
import com.talvovex.slark.components.ShadowComponent;
import com.talvovex.slark.components.SkillAttackState;
import com.talvovex.slark.components.SkillCaster;
import com.talvovex.slark.components.SkillDelay;
import com.talvovex.slark.components.SkillState;
import com.talvovex.slark.components.SkillUsage;
import com.talvovex.slark.components.Toggle;
import com.talvovex.slark.components.VisualComponent;
import com.talvovex.slark.dynamic.DynamicIndex.AttackDefend;
import com.talvovex.slark.dynamic.DynamicIndex.CollideModifierData;
import com.talvovex.slark.dynamic.DynamicIndex.CollideModifierData.AttachedModifier;
import com.talvovex.slark.dynamic.DynamicIndex.Cosmetic;
import com.talvovex.slark.dynamic.DynamicIndex.CosmeticDetails;
import com.talvovex.slark.dynamic.DynamicIndex.Equipment;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.Hero2;
import com.talvovex.slark.dynamic.DynamicIndex.PortableSkill;
import com.talvovex.slark.dynamic.DynamicIndex.PortableSkill.PortableSkillShooter;
import com.talvovex.slark.dynamic.DynamicIndex.Skill;
import com.talvovex.slark.dynamic.DynamicIndex.Skill2;
import com.talvovex.slark.dynamic.DynamicIndex.Skill2.SkillPresenter;
import com.talvovex.slark.dynamic.DynamicIndex.Skill2.SkillPresenter.ShakePresenter;
import com.talvovex.slark.dynamic.DynamicIndex.SkillShooter;
import com.talvovex.slark.dynamic.DynamicIndex.TowerDetails;
import com.talvovex.slark.dynamic.DynamicIndex.Unit;
import com.talvovex.slark.dynamic.DynamicIndex.Unit2;
import com.talvovex.slark.entitycommands.AddToWorldCommand;
import com.talvovex.slark.entitycommands.ComponentCommand;
import com.talvovex.slark.entitycommands.FadeColorCommand;
import com.talvovex.slark.entitycommands.ForceCommand;
import com.talvovex.slark.ingame.model.ArmorKind;
import com.talvovex.slark.ingame.model.HitBoxType;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.SkillType;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.prototypes.ComponentProto;
import com.talvovex.slark.prototypes.EntityProto;

import java.util.ArrayList;
import java.util.HashMap;

import g.NumberUtils;

/**
 * Index 0 of each per-side array holds the left side's data and index 1 the right side's, so every
 * side.index.get() lookup assumes those two index values; any other index would throw
 * ArrayIndexOutOfBoundsException.
 */
public class EntityFactory {

	/**
	 * Supplies mapUid for EntityUid components, playerSide for the hero Bounce, and rand for the
	 * random spread of unit attack range.
	 */
	protected final GameManager gameManager;
	/**
	 * Source of every new entity; the constructor makes sure a UuidEntityManager is registered on
	 * it.
	 */
	protected final World world;
    /**
     * Resolves the entity prototype names found in the data records into EntityProto objects.
     */
    protected final ResourceBag bag;
    /**
     * Two entries, left then right; an entry may be null, in which case getUpgradeLevelIndex
     * returns level index 0 for that side.
     */
    protected final UpgradeData[] upgradeData;
    /**
     * Two rows, left then right, taken as passed by the constructor; the row of a side feeds the
     * own-side equipment bonuses and the other row feeds the "opponent_" bonuses.
     */
    protected final Equipment[][] equipmentLists;
    /**
     * Null when the short constructor is used; otherwise one cosmetic per side, and a null entry
     * means that side gets no cosmetic stat bonus.
     */
    protected final Cosmetic[] cosmetics;

	/**
	 * Delegates with a null cosmetics array, so heroes and skills built by this factory never
	 * receive cosmetic percent bonuses.
	 */
	public EntityFactory(GameManager gameManager, World world,
                         ResourceBag bag, UpgradeData upgradeDataLeft,
                         UpgradeData upgradeDataRight, Equipment[] leftEquipments,
                         Equipment[] rightEquipments) {
		this(gameManager, world, bag, upgradeDataLeft, upgradeDataRight, leftEquipments, rightEquipments, null);
	}

    /**
     * Wraps the left and right arguments into the per-side arrays and does nothing else with them;
     * the game manager, world and bag are kept for use by every builder.
     */
    public EntityFactory(GameManager gameManager, World world,
                         ResourceBag bag, UpgradeData upgradeDataLeft,
                         UpgradeData upgradeDataRight, Equipment[] leftEquipments,
                         Equipment[] rightEquipments, Cosmetic[] cosmetics) {
        super();
        this.gameManager = gameManager;
        this.world = world;
        // Entity.getUuid(), which the components use to spot reused entities, needs this manager
        if (world.getManager(UuidEntityManager.class) == null) world.setManager(new UuidEntityManager());
        this.bag = bag;
        // Left goes to index 0 and right to index 1, which the side.index lookups in every builder
        // depend on.
        this.upgradeData = new UpgradeData[]{upgradeDataLeft, upgradeDataRight};
        this.equipmentLists = new Equipment[][]{leftEquipments, rightEquipments};
        this.cosmetics = cosmetics;
    }

    /**
     * Has no body; all setup happens in the constructor, so calling it is optional.
     */
    public void initialize() {
    }

	/**
	 * Starts an entity from a prototype: the transform goes on first, then one component per
	 * prototype entry, then a VisualComponent created with the fully assembled entity. The
	 * caller's transform object itself becomes the entity's component, so later changes to it by
	 * the caller affect this entity.
	 */
	public Entity create(EntityProto proto, RenderTransform transform) {
		Entity entity = world.createEntity();
        entity.addComponent(transform);

        ArrayList<ComponentProto> availableComponentProtos =
                proto.getAvailableComponentProtos();
        // The list size is read once before the loop, so the prototype list must not change while
        // the components are being created.
        for (int i = 0, size = availableComponentProtos.size(); size > i; i++) {
            ComponentProto componentProto = availableComponentProtos.get(i);
            Component component = componentProto.create();
            // A prototype entry may yield null; such entries are skipped instead of being added.
            if (component != null) {
                entity.addComponent(component);
            }
            // The instanceof test is false for a null component, so the cast below only runs on
            // components that were actually added.
            if (component instanceof PositionComponent) {
                // Invert x containing
                PositionComponent pos = (PositionComponent) component;
                // The prototype's x is replaced by transform.getFlipX of that x, so the same
                // prototype can be used for either facing of the transform.
                pos.x.set(transform.getFlipX(pos.x.get()));
            }
        }

        // Add a few standard component
		entity.addComponent(VisualComponent.create(entity));

		// The entity is returned without being added to the world; each caller adds more
		// components before that happens.
		return entity;
	}

    /**
     * Builds a child entity that follows the parent for a limited time: it sits at the parent's
     * transform, raised in z, and either keeps a fixed offset or orbits, is resized to the given
     * hit box, may loop an animation, and fades after attached.duration plus extraLifeTime.
     */
    public Entity createAttached(AttachedModifier attached, Entity parent,
                                 RenderTransform transform, HitBox hitBox, float extraLifeTime) {

        // Only z is moved, by Z_INC_ATTACHED_OBJECT; x and y offsets are 0, so position relative
        // to the parent comes solely from the Offset or OrbitComponent below.
        RenderTransform childTransform = RenderTransform.create(
                transform, 0f, 0f, GameConstants.Z_INC_ATTACHED_OBJECT);
        // The child is built through create, so it also gets the prototype's components and a
        // VisualComponent before the parent link is added.
        Entity child = create(bag.get(attached.entity, EntityProto.class), childTransform);
        child.addComponent(ParentComponent.create(parent));

        // A rotateRadius of 0 or less means a fixed relative position; a positive radius puts the
        // child on an orbit around the relative point, with the angular speed derived by
        // calcRotateSpeed from radius and rotateSpeed.
        if (attached.rotateRadius <= 0) {
            child.addComponent(Offset.create(attached.relativeX, attached.relativeY));
        } else {
            child.addComponent(OrbitComponent.create(1, attached.rotateRadius,
                    attached.relativeX, attached.relativeY));
            child.addComponent(MoveTarget.create(StatCalculator.calcRotateSpeed(attached.rotateRadius, attached.rotateSpeed)));
        }
        // Scales the child so its authored size matches the hit box: the factor is the hit box's
        // full width over attached.width. For halfWidth 30 and width 40 the factor is 60 / 40 =
        // 1.5, applied on top of the current scaleX. A width or height of 0 or less leaves that
        // axis unchanged, which also avoids dividing by zero.
        if (hitBox != null) {
            if (attached.width > 0) {
                childTransform.scaleX.set(childTransform.scaleX.get() * (2f * hitBox.halfWidth / attached.width));
            } else {
                childTransform.scaleX.set(childTransform.scaleX.get() * 1f);
            }
            if (attached.height > 0) {
                childTransform.scaleY.set(childTransform.scaleY.get() * (2f * hitBox.halfHeight / attached.height));
            } else {
                childTransform.scaleY.set(childTransform.scaleY.get() * 1f);
            }
        }
        VisualComponent childVisual = child.getComponent(VisualComponent.class);
        // With no visual component the play step is skipped and the child still gets its lifetime.
        if (childVisual != null) {
            String play = attached.play;
            if (play != null) {
                // Just using play if defined in resource
                boolean havePlay = childVisual.havePlay(play);
                // A play name that the visual does not know is ignored without error, so a record
                // may name an animation missing from the prototype's resource.
                if (havePlay) {
                    // Loops for attached.playTime rather than for the child's lifetime.
                    childVisual.play(attached.play, attached.playTime, VisualComponent.PlayType.Loop);
                }
            }
        }

        // Set life time for entity
        child.addComponent(FadeDelay.create(attached.duration + extraLifeTime));

        // The FadeDelay above lasts attached.duration plus extraLifeTime, e.g. 3 + 0.5 = 3.5 units
        // of time, before the child fades.
        return child;
    }

    /**
     * Builds a cosmetic child that is parented to the owner, stands still (speed 0), carries its
     * own ObjectState, command queues and uid mapping, and can cast one skill of its own. The
     * given transform is used directly with no offset.
     */
    public Entity createCosmetic(Cosmetic cosmetic, Entity owner, RenderTransform transform, Side side) {
        Entity child = create(bag.get(cosmetic.entityProto, EntityProto.class), transform);
        child.addComponent(ParentComponent.create(owner));
        // SkillUsage is created with 1f as its second value, the same parameter position that
        // holds the attack speed percent in the hero builders.
        child.addComponent(SkillUsage.create(side, 1f));
        child.addComponent(MoveTarget.create(0f));
        child.addComponent(ObjectState.create(side, ObjectKind.Cosmetic));
        child.addComponent(CommandQueue.create());
        child.addComponent(PendingCommands.create());
        child.addComponent(EmptyMarker.create());

        // Add entity uid mapping
        int mapUid = gameManager.mapUid(child);
        // The uid from gameManager.mapUid is stored on the child, so the manager's mapping exists
        // before the entity is returned.
        child.addComponent(new EntityUid(mapUid));

        // Offset child on the owner hit box if it sticks to the owner
        if (cosmetic.details().stickToOwner) {
            // With stickToOwner set, the owner must have both a HitBox and a RenderTransform, or
            // the reads below throw NullPointerException.
            HitBox hitBox = owner.getComponent(HitBox.class);
            RenderTransform ownerRenderTransform = owner.getComponent(RenderTransform.class);

            // calculate offset
            float minXTmp = ownerRenderTransform.x.get() +
                hitBox.relativeCenterX - hitBox.halfWidth; // ptr minX
            // minXTmp and minYTmp first hold the lower-left corner of the owner's hit box in world
            // coordinates.
            float minYTmp = ownerRenderTransform.y.get() +
                hitBox.relativeCenterY - hitBox.halfHeight; // ptr minY

            // The ratios pick a point across the hit box: 0 is the left or bottom edge, 0.5 the
            // centre, 1 the right or top edge. With owner x 100, relativeCenterX 0, halfWidth 20
            // and ratio 0.5 the point is 80 + 40 * 0.5 = 100, giving an offset of 0; the owner's x
            // cancels out, so the offset depends only on the hit box and the ratio.
            minXTmp += hitBox.halfWidth * 2 * cosmetic.details().xRatioOnOwnerHitbox; // ptr x
            minYTmp += hitBox.halfHeight * 2 * cosmetic.details().yRatioOnOwnerHitbox; // ptr y

            // set stick offset
            child.addComponent(Offset.create(minXTmp - ownerRenderTransform.x.get(),
                    minYTmp - ownerRenderTransform.y.get()));
        }

        // Check and add skill caster component for these cosmetic
        if (cosmetic.details().skill != null) {
            // The single cosmetic skill is wrapped in a one-element array because SkillCaster
            // takes an array of skills.
            Skill[] cosmeticSkills = { cosmetic.details().skill };
            // Mana and mana regen speed are both 0 for a cosmetic caster, unlike the hero values
            // computed from data.
            SkillCaster component = new SkillCaster(0, 0f, cosmeticSkills);
            child.addComponent(component);
        }
        // Returned not yet added to the world, like every other builder's result.
        return child;
    }

    /**
     * Same as the full createHero with a health multiplier of 1.
     */
    public Entity createHero(Hero hero, Side side, RenderTransform transform,
                             long initialHealth, long initialHealthLoss, float incSpeed, int incAttackSpeed) {
        return createHero(hero, side, transform, initialHealth, initialHealthLoss, incSpeed, incAttackSpeed, 1f);
    }

    /**
     * Hero with the given restore health and no extra speed or attack speed.
     */
    public Entity createHero2(Hero hero, Side side, RenderTransform transform,
                              long initialHealth, long initialHealthLoss) {
        return createHero(hero, side, transform, initialHealth, initialHealthLoss, 0f, 0);
    }

    /**
     * Fresh hero with computed health; the int incSpeed is widened to float for the full overload.
     */
    public Entity createHero3(Hero hero, Side side, RenderTransform transform, int incSpeed, int incAttackSpeed) {
        return createHero(hero, side, transform, 0L, 0L, incSpeed, incAttackSpeed);
    }

    /**
     * Fresh hero whose computed health is scaled by healthMultiplier, for example 1000 * 1.5 =
     * 1500 before the minimum applies.
     */
    public Entity createHero4(Hero hero, Side side, RenderTransform transform, int incSpeed, int incAttackSpeed, float healthMultiplier) {
        return createHero(hero, side, transform, 0L, 0L, incSpeed, incAttackSpeed, healthMultiplier);
    }

    /**
     * Same pipeline as the full createHero, except that equipment bonuses come from the equipments
     * argument instead of the side's stored list, no "opponent_" keys are read, and those
     * equipments are also handed to SkillUsage.
     */
    public Entity createHeroWithEquipments(Hero hero, Side side, RenderTransform transform, Equipment[] equipments,
                                           long initialHealth, long initialHealthLoss, float incSpeed,
                                           int incAttackSpeed, float healthMultiplier) {

        // Check if hero at right, must be image flip-x
        transform.flipX = (side == Side.Right);

        Hero2 heroData = hero.details();
        HashMap<String, SimpleEncryptedFloat>[] incLevels = heroData.incLevels;
        // Upgrade level index of this hero id on this side, or 0 when the side has no upgrade
        // data; it selects the entry of incLevels used for every stat below.
        int incLevelIndex = getUpgradeLevelIndex(side, hero.lid);

        Entity entity = create(bag.get(hero.entityProto, EntityProto.class), transform);

        Cosmetic[] cosmetics = this.cosmetics;
        // Null when no cosmetics array was given or this side has no cosmetic; every cosmetic
        // percent step below is then skipped.
        CosmeticDetails cosmeticDetails = (cosmetics != null && cosmetics[side.index.get()] != null) ?
                cosmetics[side.index.get()].details() : null;

        // Add health for hero (given equipments only)
        if (initialHealth <= 0) {
            // A non-positive initialHealth selects this branch and computes a fresh maximum health
            // from data.
            int incHealth = StatCalculator.getIncValueI(incLevels, incLevelIndex, "health", false);
            int equipHealth = StatCalculator.getEquipmentsValueI(equipments, "hero_health");
            float healthValue = heroData.health.get() + incHealth + equipHealth;
            // The cosmetic adds a percent of the summed health: base 900 + level 50 + equipment 50
            // = 1000, a cosmetic value of 10 adds 100 for 1100, then healthMultiplier applies, the
            // result is rounded and raised to at least HERO_MIN_HEALTH.
            if (cosmeticDetails != null) healthValue += cosmeticDetails.incStats.health.get() * healthValue / 100f;
            entity.addComponent(HealthComponent.create(Math.max(GameConstants.HERO_MIN_HEALTH, MathUtils.round(healthValue * healthMultiplier))));
        } else {
            // Restores a hero with initialHealth as the first value and initialHealth minus
            // initialHealthLoss, floored at 1, as the second; a loss of 600 on 500 health gives 1,
            // so the hero never starts with zero.
            entity.addComponent(HealthComponent.create(initialHealth, Math.max(1, initialHealth - initialHealthLoss)));
        }

        // Add armor for hero
        int incArmor = StatCalculator.getIncValueI(incLevels, incLevelIndex, "armor", false);
        int equipArmor = StatCalculator.getEquipmentsValueI(equipments, "hero_armor");
        float armorValue = heroData.armor.get() + incArmor + equipArmor;
        // Cosmetic armor is a percent of the summed armor: 40 with a value of 25 gives 40 + 10 =
        // 50, rounded to int afterwards.
        if (cosmeticDetails != null) armorValue += cosmeticDetails.incStats.armor.get() * armorValue / 100;
        entity.addComponent(ArmorComponent.create(ArmorKind.Hero, MathUtils.round(armorValue)));

        // Add move speed for hero
        float incSpeedFinal = incSpeed + (StatCalculator.getIncValue(incLevels, incLevelIndex, "speed", false)
                + StatCalculator.getEquipmentsValue(equipments, "hero_speed"));
        // Speed is converted to world units after adding all bonuses, then held at HERO_MIN_SPEED
        // or above, so large negative bonuses cannot stop the hero.
        float speedValue = Math.max(GameConstants.HERO_MIN_SPEED, StatCalculator.toWorldSpeed(heroData.speed.get() + incSpeedFinal));
        entity.addComponent(MoveTarget.create(speedValue));

        // Add mana for hero (cast skills)
        int incMana = StatCalculator.getIncValueI(incLevels, incLevelIndex, "mana")
                + StatCalculator.getEquipmentsValueI(equipments, "hero_mana");
        // Mana is floored at HERO_MIN_MANA, and the regen speed below at
        // HERO_MIN_MANA_REGEN_SPEED; no cosmetic bonus applies to either.
        int manaValue = Math.max(GameConstants.HERO_MIN_MANA, heroData.mana.get() + incMana);

        float incManaRegenSpeed = StatCalculator.getIncValue(incLevels, incLevelIndex, "mana_regen_speed")
                + StatCalculator.getEquipmentsValue(equipments, "hero_mana_regen_speed");
        float manaRegenSpeedValue = Math.max(GameConstants.HERO_MIN_MANA_REGEN_SPEED, heroData.manaRegenSpeed.get() + incManaRegenSpeed);

        float fAttackSpeedPercent =
                StatCalculator.getIncValue(incLevels, incLevelIndex, "attack_speed")
                + StatCalculator.getEquipmentsValue(equipments, "skill_attack_speed");

        fAttackSpeedPercent += incAttackSpeed;
        // The summed percent is truncated toward zero, e.g. 12.7 becomes 12.
        int attackSpeedPercent = (int) fAttackSpeedPercent;
        // The cosmetic percent applies to the truncated value and is truncated again: 12 with a
        // cosmetic 25 gives 12 + 3 = 15.
        if (cosmeticDetails != null) attackSpeedPercent = (int) (attackSpeedPercent +
                cosmeticDetails.incStats.attack_speed.get() * attackSpeedPercent / 100f);

        // The caster gets the computed mana, regen speed and the hero's own skill list.
        SkillCaster component = new SkillCaster(manaValue, manaRegenSpeedValue, heroData.skills);
        entity.addComponent(component);

        // Add skill usage with the given equipments
        entity.addComponent(SkillUsage.create(side, attackSpeedPercent, equipments));

        // Reflect damage ratio
        float reflectDamageRatio = heroData.reflectDamageRatio.get() +
                StatCalculator.getIncValue(incLevels, incLevelIndex, "reflect_damage_ratio") +
                StatCalculator.getEquipmentsValue(equipments, "hero_reflect_damage_ratio");
        // Only a positive ratio adds a RatioComponent; a ratio of 1 or more is logged as a warning
        // but still added unchanged.
        if (reflectDamageRatio > 0) {
            if (reflectDamageRatio >= 1) {
                Log2.warning("Hero has reflect damage = ", reflectDamageRatio);
            }
            entity.addComponent(RatioComponent.create(reflectDamageRatio));
        }

        // Mark as hero
        entity.addComponent(ObjectState.create(side, ObjectKind.Hero, heroData.bigBoss ? 1 : 0, !heroData.bigBoss));

        // Add entity uid mapping
        int mapUid = gameManager.mapUid(entity);
        // The uid from gameManager.mapUid is stored on the entity so both hold the same number.
        entity.addComponent(new EntityUid(mapUid));

        // Add more components
        entity.addComponent(CommandQueue.create());
        entity.addComponent(PendingCommands.create());

        // Check hitbox to calc selection marker (target marker)
        HitBox hitBox = entity.getComponent(HitBox.class);
        // srcY is the top of the hit box relative to the entity, or 0 when there is none; the
        // selection marker and damage display both use it.
        float srcY = 0;
        if (hitBox != null) {
            srcY = hitBox.relativeCenterY + hitBox.halfHeight;
        }
        // The marker sits above the hit box top by HEALTH_BAR_Y_ABOVE and is centred on the hit
        // box x, or 0 without a hit box.
        entity.addComponent(SelectionMarker.create(TargetType.Hero, hitBox != null ? hitBox.relativeCenterX : 0, srcY + GameConstants.HEALTH_BAR_Y_ABOVE));
        // Big bosses get no shadow; ObjectState above also receives 1 and false for them instead
        // of 0 and true.
        if (!heroData.bigBoss) entity.addComponent(ShadowComponent.create());

        // Create damage output when hit
        entity.addComponent(DamageDisplay.create(GameConstants.HEALTH_CHANGE_SHOWER_DELAY, GameConstants.HEALTH_CHANGE_SHOWER_HEIGHT, GameConstants.HEALTH_CHANGE_SHOWER_LIFE_TIME, 0f, srcY));

        entity.addComponent(MotionListComponent.create());
        // MotionListComponent and Toggle are added to heroes in both hero builders.
        entity.addComponent(Toggle.create());

        // Bounce for the player side only
        if (side == gameManager.playerSide) {
            // Only heroes on gameManager.playerSide get the Bounce component, with a value of 10.
            entity.addComponent(new Bounce(10f));
        }

        return entity;
    }

    /**
     * Fresh hero with no extra speed, attack speed or health multiplier, through createHero2.
     */
    public Entity createHero(Hero hero, Side side, RenderTransform transform) {
        return createHero2(hero, side, transform, 0L, 0L);
    }

    /**
     * Full hero builder: each stat is base data plus upgrade bonus plus own-side equipment plus
     * the opposing side's "opponent_" equipment, then the cosmetic percent and the minimums are
     * applied, and the hero is given its caster, usage, markers, display and motion components.
     */
    public Entity createHero(Hero hero, Side side, RenderTransform transform, long initialHealth, long initialHealthLoss, float incSpeed, int incAttackSpeed, float healthMultiplier) {

        // Check if hero at right, must be image flip-x
        transform.flipX = (side == Side.Right);

        Hero2 heroData = hero.details();
        HashMap<String, SimpleEncryptedFloat>[] incLevels = heroData.incLevels;
        // Upgrade level index of this hero on this side; 0 when the side has no upgrade data.
        int incLevelIndex = getUpgradeLevelIndex(side, hero.lid);

        // All equipments of this side
        Equipment[] equipments = equipmentLists[side.index.get()];

        // Equipments of the opposite side
        Equipment[] opponentEquipments = equipmentLists[side.getOpposite().index.get()];

        // The prototype is resolved by the hero's entityProto name and built with the transform
        // whose flipX was set above.
        Entity entity = create(bag.get(hero.entityProto, EntityProto.class), transform);

        Cosmetic[] cosmetics = this.cosmetics;
        CosmeticDetails cosmeticDetails = (cosmetics != null && cosmetics[side.index.get()] != null) ?
                cosmetics[side.index.get()].details() : null;

        // Add health for hero
        if (initialHealth <= 0) {
            int incHealth = StatCalculator.getIncValueI(incLevels, incLevelIndex, "health", false);
            // Health bonuses add both sides' equipment: own "hero_health" plus the opponent's
            // "opponent_hero_health", e.g. 50 + (-30) = 20 on top of base and level bonus.
            int equipHealth  = StatCalculator.getEquipmentsValueI(equipments, "hero_health")
                    + StatCalculator.getEquipmentsValueI(opponentEquipments, "opponent_hero_health");
            float healthValue = heroData.health.get() + incHealth + equipHealth;
            if (cosmeticDetails != null) healthValue += cosmeticDetails.incStats.health.get() * healthValue / 100f;
            // The multiplier applies after the cosmetic bonus, then rounding, then the
            // HERO_MIN_HEALTH floor.
            entity.addComponent(HealthComponent.create(Math.max(GameConstants.HERO_MIN_HEALTH, MathUtils.round(healthValue * healthMultiplier))));
        } else {
            // Same restore path as in createHeroWithEquipments: the second value is initialHealth
            // minus the loss, never below 1.
            entity.addComponent(HealthComponent.create(initialHealth, Math.max(1, initialHealth - initialHealthLoss)));
        }

        // Add armor for hero
        int incArmor = StatCalculator.getIncValueI(incLevels, incLevelIndex, "armor", false);
        // Armor also adds the opponent's "opponent_hero_armor" bonus before the cosmetic percent
        // is applied.
        int equipArmor = StatCalculator.getEquipmentsValueI(equipments, "hero_armor")
                + StatCalculator.getEquipmentsValueI(opponentEquipments, "opponent_hero_armor");
        float armorValue = heroData.armor.get() + incArmor + equipArmor;
        if (cosmeticDetails != null) armorValue += cosmeticDetails.incStats.armor.get() * armorValue / 100;
        entity.addComponent(ArmorComponent.create(ArmorKind.Hero, MathUtils.round(armorValue)));

        // Add move speed for hero
        float incSpeedFinal = incSpeed + (StatCalculator.getIncValue(incLevels, incLevelIndex, "speed", false)
                + StatCalculator.getEquipmentsValue(equipments, "hero_speed")
                + StatCalculator.getEquipmentsValue(opponentEquipments, "opponent_hero_speed"));
        // Speed is summed from the caller's incSpeed, the level bonus and both sides' equipment,
        // converted to world speed, then floored at HERO_MIN_SPEED.
        float speedValue = Math.max(GameConstants.HERO_MIN_SPEED, StatCalculator.toWorldSpeed(heroData.speed.get() + incSpeedFinal));
        entity.addComponent(MoveTarget.create(speedValue));

        // Add mana for hero (cast skills)
        int incMana = StatCalculator.getIncValueI(incLevels, incLevelIndex, "mana");
        int equipMana = StatCalculator.getEquipmentsValueI(equipments, "hero_mana")
                + StatCalculator.getEquipmentsValueI(opponentEquipments, "opponent_hero_mana");
        // Mana adds the level bonus and both sides' equipment before the HERO_MIN_MANA floor.
        int manaValue = Math.max(GameConstants.HERO_MIN_MANA, heroData.mana.get() + incMana + equipMana);

        float incManaRegenSpeed = StatCalculator.getIncValue(incLevels, incLevelIndex, "mana_regen_speed")
                + StatCalculator.getEquipmentsValue(equipments, "hero_mana_regen_speed")
                + StatCalculator.getEquipmentsValue(opponentEquipments, "opponent_hero_mana_regen_speed");
        // Regen speed adds the level bonus and both sides' equipment before the
        // HERO_MIN_MANA_REGEN_SPEED floor.
        float manaRegenSpeedValue = Math.max(GameConstants.HERO_MIN_MANA_REGEN_SPEED, heroData.manaRegenSpeed.get() + incManaRegenSpeed);

        float fAttackSpeedPercent =
                StatCalculator.getIncValue(incLevels, incLevelIndex, "attack_speed")
                + StatCalculator.getEquipmentsValue(equipments, "skill_attack_speed")
                + StatCalculator.getEquipmentsValue(opponentEquipments, "opponent_skill_attack_speed");

        fAttackSpeedPercent += incAttackSpeed;
        // Truncated toward zero before the cosmetic percent, then truncated again after it, as in
        // createHeroWithEquipments.
        int attackSpeedPercent = (int) fAttackSpeedPercent;
        if (cosmeticDetails != null) attackSpeedPercent = (int) (attackSpeedPercent +
                cosmeticDetails.incStats.attack_speed.get() * attackSpeedPercent / 100f);

        // The caster gets the computed mana, regen speed and the hero's own skill list.
        SkillCaster component = new SkillCaster(manaValue, manaRegenSpeedValue, heroData.skills);
        entity.addComponent(component);

        // Add skill usage
        entity.addComponent(SkillUsage.create(side, attackSpeedPercent));

        // Reflect damage ratio
        float reflectDamageRatio = heroData.reflectDamageRatio.get() +
                StatCalculator.getIncValue(incLevels, incLevelIndex, "reflect_damage_ratio") +
                StatCalculator.getEquipmentsValue(equipments, "hero_reflect_damage_ratio");
        // Reflect damage reads only this side's equipment; there is no "opponent_" term for it.
        // Ratios of 1 or more are logged and still added.
        if (reflectDamageRatio > 0) {
            if (reflectDamageRatio >= 1) {
                Log2.warning("Hero has reflect damage = ", reflectDamageRatio);
            }
            entity.addComponent(RatioComponent.create(reflectDamageRatio));
        }

        // Mark as hero
        entity.addComponent(ObjectState.create(side, ObjectKind.Hero, heroData.bigBoss ? 1 : 0, !heroData.bigBoss));

        // Add entity uid mapping
        int mapUid = gameManager.mapUid(entity);
        // The mapped uid ties this entity to the game manager's uid table.
        entity.addComponent(new EntityUid(mapUid));

        // Add more components
        entity.addComponent(CommandQueue.create());
        entity.addComponent(PendingCommands.create());

        // Check hitbox to calc selection marker (target marker)
        HitBox hitBox = entity.getComponent(HitBox.class);
        // srcY is the top of the hit box, or 0 without one, used by the marker and damage display.
        float srcY = 0;
        if (hitBox != null) {
            srcY = hitBox.relativeCenterY + hitBox.halfHeight;
        }
        // Heroes use TargetType.Hero for their selection marker.
        entity.addComponent(SelectionMarker.create(TargetType.Hero, hitBox != null ? hitBox.relativeCenterX : 0, srcY + GameConstants.HEALTH_BAR_Y_ABOVE));
        // As in createHeroWithEquipments, big bosses get no shadow.
        if (!heroData.bigBoss) entity.addComponent(ShadowComponent.create());

        // Create damage output when hit
        entity.addComponent(DamageDisplay.create(GameConstants.HEALTH_CHANGE_SHOWER_DELAY, GameConstants.HEALTH_CHANGE_SHOWER_HEIGHT, GameConstants.HEALTH_CHANGE_SHOWER_LIFE_TIME, 0f, srcY));

        // Motion list and toggle components are part of every hero this method builds.
        entity.addComponent(MotionListComponent.create());
        entity.addComponent(Toggle.create());

        // Bounce for the player side only
        if (side == gameManager.playerSide) {
            // Bounce is limited to heroes on the player's side.
            entity.addComponent(new Bounce(10f));
        }

        return entity;
    }

    /**
     * Builds a standing entity that casts refSkill itself: its own health, armor, speed, lifetime,
     * range and attack delay come from the shooter record's incLevels and equipment, and it
     * carries a SkillCaster holding just that skill plus a SkillDelay that paces it.
     */
    private Entity createShooterSkill(Skill refSkill, Side side, Entity parent, RenderTransform transform, ArmorComponent armor, Equipment[] equipmentList) {

        SkillShooter skillShooterData = refSkill.shooterDetails;
        // Level index of the skill id on this side; there is no override here, unlike
        // createSkillNormal.
        int incSkillLevel = getUpgradeLevelIndex(side, refSkill.lid);

        // A null list falls back to this side's stored equipment.
        if (equipmentList == null)
            equipmentList = equipmentLists[side.index.get()];

        // The start offset moves x and y only; z is not raised.
        RenderTransform childTransform = RenderTransform.create(
                transform, skillShooterData.startX, skillShooterData.startY, 0f);

        Entity entity = create(bag.get(refSkill.shooterEntityProto, EntityProto.class), childTransform);

        // Life time limit
        if (skillShooterData.lifeTime > 0) {
            // A lifetime is only added when the record's base lifetime is positive; the level and
            // "skill_life_time" bonuses extend it, e.g. 5 + 1 + 0.5 = 6.5.
            float incLifeTime = 0;
            incLifeTime += StatCalculator.getIncValue(skillShooterData.incLevels, incSkillLevel, "life_time");
            incLifeTime += StatCalculator.getEquipmentsValue(equipmentList, "skill_life_time");
            float lifeTime = skillShooterData.lifeTime + incLifeTime;
            entity.addComponent(FadeDelay.create(lifeTime));
        }

        // Add health component
        int incHealth = StatCalculator.getIncValueI(skillShooterData.incLevels, incSkillLevel, "health", false);
        // Shooters read the hero equipment keys "hero_health", "hero_armor" and "hero_speed", so
        // hero gear also strengthens them.
        int equipHealth  = StatCalculator.getEquipmentsValueI(equipmentList, "hero_health");
        // Unlike heroes, shooter health has no minimum applied.
        int health = skillShooterData.health.get() + incHealth + equipHealth;
        HealthComponent healthComponent = HealthComponent.create(health);
        entity.addComponent(healthComponent);

        // Add armor component (default is hero)
        int incArmor = StatCalculator.getIncValueI(skillShooterData.incLevels, incSkillLevel, "armor", false);
        int equipArmor = StatCalculator.getEquipmentsValueI(equipmentList, "hero_armor");
        int armorValue = skillShooterData.armor.get() + incArmor + equipArmor;
        entity.addComponent(ArmorComponent.create(ArmorKind.Hero, armorValue));

        // Add skill speed component
        float incSpeed = 0;
        incSpeed += StatCalculator.getIncValue(skillShooterData.incLevels, incSkillLevel, "speed", false);
        incSpeed += StatCalculator.getEquipmentsValue(equipmentList, "hero_speed");
        // The speed bonus is in data units and is converted with the base speed by toWorldSpeed.
        MoveTarget targetComponent = MoveTarget.create(StatCalculator.toWorldSpeed(skillShooterData.speed.get() + incSpeed));
        entity.addComponent(targetComponent);

        // Add skill caster (shooting skills) component
        SkillCaster component = new SkillCaster(0, 0f, new Skill[] { refSkill });
        // The caster has zero mana and regen speed and holds only refSkill.
        entity.addComponent(component);

        // Add skill usage
        entity.addComponent(SkillUsage.create(side, incSpeed));

        // Add skill delay when shooting
        float incAttackSpeed = 0;
        // Only the level bonus adjusts attack delay here; no equipment key is read for it.
        incAttackSpeed += StatCalculator.getIncValue(skillShooterData.incLevels, incSkillLevel, "attack_delay", false);
        // Range is base plus the level "range" bonus; attack delay is converted to world units;
        // targetEnemy passes through from the record.
        SkillDelay skillDelay = SkillDelay.create(0, skillShooterData.range + StatCalculator.getIncValue(skillShooterData.incLevels, incSkillLevel, "range"),
                StatCalculator.toWorldAttackDelay(skillShooterData.attackDelay + incAttackSpeed), skillShooterData.targetEnemy);
        entity.addComponent(skillDelay);

        // Mark as skill shooter
        entity.addComponent(ObjectState.create(side, ObjectKind.SkillShooter));
        // Shooters get command queues like heroes and units.
        entity.addComponent(CommandQueue.create());
        entity.addComponent(PendingCommands.create());

        // Check hitbox to calc selection marker (target marker)
        HitBox hitBox = entity.getComponent(HitBox.class);
        // srcY is the hit box top, or 0 without one.
        float srcY = 0;
        if (hitBox != null) {
            srcY = hitBox.relativeCenterY + hitBox.halfHeight;
        }
        // Shooters share TargetType.Hero with heroes and units.
        entity.addComponent(SelectionMarker.create(TargetType.Hero, hitBox != null ? hitBox.relativeCenterX : 0, srcY + GameConstants.HEALTH_BAR_Y_ABOVE));
        // Unlike heroes, every shooter gets a shadow.
        entity.addComponent(ShadowComponent.create());

        // The entity is returned not yet added to the world.
        entity.addComponent(MotionListComponent.create());

        return entity;
    }

    /**
     * With a shooter record, returns a new shooter entity that carries the skill in a
     * SkillAttackState. Without one, builds the skill at once, schedules it to be added to the
     * world through the creator's command queue, and returns null, so callers must handle a null
     * result.
     */
    public Entity createPortableSkillShooter(PortableSkill portableSkill, Side side,
                                             Entity creator, RenderTransform transform, ArmorComponent armor) {

        PortableSkillShooter shooter = portableSkill.shooter;
        // The shooter is placed at startX, startY and raised by incZ relative to the given
        // transform.
        if (shooter != null) {
            RenderTransform childTransform = RenderTransform.create(
                    transform, shooter.startX, shooter.startY, shooter.incZ);
            Entity entity = create(bag.get(shooter.entity, EntityProto.class), childTransform);
            entity.addComponent(MotionListComponent.create());
            entity.addComponent(PendingCommands.create());
            entity.addComponent(CommandQueue.create());
            // Any AnimationPlay from the prototype is taken off right after create, so only the
            // components added here drive this shooter.
            entity.removeComponent(AnimationPlay.class);
            // The shooter record and the skill are stored together for later use by whatever reads
            // SkillAttackState.
            entity.addComponent(SkillAttackState.create(portableSkill.shooter, portableSkill.skill));
            // SkillUsage gets 0f here, where hero builders pass their attack speed percent.
            entity.addComponent(SkillUsage.create(side, 0f));
            entity.addComponent(ShadowComponent.create());
            return entity;
        } else {
            // No shooter: create the skill directly
            Entity skillEntity = createSkillNormal(portableSkill.skill, side,
                    creator, transform, armor, false, portableSkill.skillLevel, 0, null);

            // The creator may lack a queue; in that case one is added and changedInWorld is called
            // so the world takes the new component into account for the creator.
            CommandQueue queue = creator.getComponent(CommandQueue.class);
            if (queue == null) {
                queue = CommandQueue.create();
                creator.addComponent(queue);
                creator.changedInWorld();
            }
            // Add-to-world if needed
            AddToWorldCommand component = AddToWorldCommand.create(skillEntity);
            // The skill enters the world only when the creator's queue processes this command.
            queue.add(component);

            // Null here only means the skill was scheduled, not that creation failed.
            return null;
        }
    }

    /**
     * Same as the full createSkill with isChildrenSkill false.
     */
    public Entity createSkill(Skill refSkill, Side side, Entity parent,
                              RenderTransform transform, ArmorComponent armor,
                              boolean correctIncValues, Integer overrideSkillLevelIndex,
                              int damageBoostPercent, Equipment[] equipmentList) {

        return createSkill(refSkill, side, parent, transform, armor, correctIncValues, overrideSkillLevelIndex, damageBoostPercent, false, equipmentList);
    }

    /**
     * Dispatch: a skill whose shooterDetails is non-null becomes a shooter entity, any other a
     * normal skill entity.
     */
    public Entity createSkill(Skill refSkill, Side side, Entity parent,
                              RenderTransform transform, ArmorComponent armor,
                              boolean correctIncValues, Integer overrideSkillLevelIndex,
                              int damageBoostPercent, boolean isChildrenSkill, Equipment[] equipmentList) {

        if (refSkill.shooterDetails != null) {
            // The shooter path uses only refSkill, side, parent, transform, armor and the
            // equipment list; its level index always comes from upgrade data.
            return createShooterSkill(refSkill, side, parent, transform, armor, equipmentList);
        } else {
            // All remaining arguments, including the children flag, pass through unchanged.
            return createSkillNormal(refSkill, side, parent, transform, armor, correctIncValues, overrideSkillLevelIndex, damageBoostPercent, isChildrenSkill, equipmentList);
        }
    }

    /**
     * Applies equipment bonuses, uses the upgrade-data level index, no damage boost, and is not a
     * children skill.
     */
    public Entity createSkillNormal(Skill refSkill, Side side, Entity parent,
                                    RenderTransform transform, ArmorComponent armor,
                                    Equipment[] iEquipmentLists) {

        return createSkillNormal(refSkill, side, parent, transform, armor, true, null, 0, iEquipmentLists);
    }

    /**
     * Same as the full createSkillNormal with isChildrenSkill false.
     */
    public Entity createSkillNormal(Skill refSkill, Side side, Entity parent,
                                    RenderTransform transform, ArmorComponent armor,
                                    boolean correctIncValues, Integer overrideSkillLevelIndex,
                                    int damageBoostPercent, Equipment[] iEquipmentLists) {

        return createSkillNormal(refSkill, side, parent, transform, armor, correctIncValues, overrideSkillLevelIndex, damageBoostPercent, false, iEquipmentLists);
    }

    /**
     * Builds a skill entity: speed, lifetime and effect, life steal, damage with its sign,
     * critical chance, a type-specific part chosen by skillType, ownership, armor copy, target
     * position, collide record, and queued presentation and delayed hit box commands.
     */
    public Entity createSkillNormal(Skill refSkill, Side side, Entity parent,
                                    RenderTransform transform, ArmorComponent armor,
                                    boolean correctIncValues, Integer overrideSkillLevelIndex,
                                    int damageBoostPercent, boolean isChildrenSkill, Equipment[] iEquipmentLists) {

        // Children skills never apply the equipment terms gated by correctIncValues; their
        // equipment bonus enters through the parent skill's damage instead.
        if (isChildrenSkill) {
            correctIncValues = false;
        }

        // Parent entity of a children skill
        Entity refParentEntity = isChildrenSkill ? parent.getComponent(ParentComponent.class).parent : null;

        // For a children skill, parent must carry a ParentComponent, and the entity it names must
        // carry a SkillCaster, or the lookups fail.
        Skill2 skillData = refSkill.details;
        HashMap<String, SimpleEncryptedFloat>[] incLevels = skillData.incLevels;
        // A non-null override index wins over the side's upgrade data; towers pass their level
        // index this way.
        int incSkillLevel = (overrideSkillLevelIndex != null) ? overrideSkillLevelIndex : getUpgradeLevelIndex(side, refSkill.lid);

        // All equipments of this side
        Equipment[] equipments = (iEquipmentLists != null)? iEquipmentLists : equipmentLists[side.index.get()];

        // Equipments of the opposite side
        Equipment[] opponentEquipments = equipmentLists[side.getOpposite().index.get()];

        // Create physics transform
        RenderTransform childTransform = RenderTransform.create(transform, skillData.startX,
                skillData.startY,
                skillData.incZ);

        // The entity is built on a transform offset by startX, startY and incZ from the given one.
        Entity entity = create(bag.get(refSkill.entityProto, EntityProto.class), childTransform);

        Cosmetic[] cosmetics = this.cosmetics;
        // Null when no cosmetic applies to this side; damage and critical chance bonuses are then
        // skipped.
        CosmeticDetails cosmeticDetails = (cosmetics != null && cosmetics[side.index.get()] != null) ?
                cosmetics[side.index.get()].details() : null;

        // Always add speed component must have
        float incSpeedFinal = 0;
        // Speed always gets the level bonus; the "skill_speed" equipment bonus only when
        // correctIncValues is true.
        incSpeedFinal += StatCalculator.getIncValue(skillData.incLevels, incSkillLevel, "speed");
        incSpeedFinal += correctIncValues? StatCalculator.getEquipmentsValue(equipments, "skill_speed") : 0f;
        MoveTarget targetComponent = MoveTarget.create(StatCalculator.toWorldSpeed(skillData.speed.get() + incSpeedFinal));
        entity.addComponent(targetComponent);

        // Life time; the fade includes the life time bonuses
        float finalLifeTime = 0f;
        // finalLifeTime stays 0 when the base lifetime is not positive; scaleByCycle and the Swap
        // and ExpireWall checks below read that value.
        if (skillData.lifeTime > 0) {
            float incLifeTime = 0;
            incLifeTime += StatCalculator.getIncValue(skillData.incLevels, incSkillLevel, "life_time");
            incLifeTime += correctIncValues? StatCalculator.getEquipmentsValue(equipments, "skill_life_time") : 0;

            finalLifeTime = skillData.lifeTime + incLifeTime;
            // The fade lasts finalLifeTime and uses the record's fade setting.
            entity.addComponent(FadeDelay.create(finalLifeTime, skillData.fade));

            // Play effect
            if (skillData.play != null) {
                // A positive playLoopTime loops the effect; otherwise it plays once over the same
                // length as the fade.
                if (skillData.playLoopTime > 0) {
                    entity.getComponent(VisualComponent.class).play(skillData.play, skillData.playLoopTime, VisualComponent.PlayType.Loop);
                } else {
                    // The effect duration includes incLifeTime, as the fade above does.
                    entity.getComponent(VisualComponent.class).play(skillData.play, skillData.lifeTime + incLifeTime);
                }
            }
        } else {
            // Play effect
            if (skillData.play != null) {
                // With no lifetime the effect always loops, for playLoopTime.
                entity.getComponent(VisualComponent.class).play(skillData.play, skillData.playLoopTime, VisualComponent.PlayType.Loop);
            }
        }

        // Life steal ratio
        float lifeStealRatio = skillData.lifeStealRatio.get() +
                StatCalculator.getIncValue(incLevels, incSkillLevel, "life_steal_ratio");
                // Equipment life steal is only added when correctIncValues is true.
                lifeStealRatio += correctIncValues? StatCalculator.getEquipmentsValue(equipments, "skill_life_steal_ratio") : 0;

        // Only a positive ratio adds a Ratio component; a value of 1 or more is logged as a
        // warning and kept.
        if (lifeStealRatio > 0) {
            if (lifeStealRatio >= 1) {
                Log2.warning("Skill has life steal ratio = ", lifeStealRatio);
            }
            entity.addComponent(Ratio.create(lifeStealRatio));
        }

        // Add skill meta data for condition check
        if (skillData.skillType != SkillType.Normal) {
            // Normal skills get no SkillState; every other type is recorded for later condition
            // checks.
            entity.addComponent(SkillState.create(skillData.skillType));
        }

        int baseSkillDamage = 0;
        // A children skill takes its base damage from the first skill of the grandparent's
        // SkillCaster: base damage plus that skill's level bonus plus equipment, with the
        // equipment term multiplied by the sign of the base.
        if (isChildrenSkill) {
            Skill skill;
            try {
                // A NullPointerException here is printed and rethrown, so building fails rather
                // than continuing with no base damage.
                skill = refParentEntity.getComponent(SkillCaster.class)
                        .skills[0];
            } catch (NullPointerException ex) {
                System.out.println("examplesoft EntityFactory ============================== " + ex.toString());
                throw ex;
            }
            Skill2 skillParentData =
                    skill.details;
            baseSkillDamage = skillParentData.damage.get();
            // The parent skill's own upgrade level is used for its level bonus, not the children
            // skill's.
            int incSkillLevelParent = getUpgradeLevelIndex(side, skill.lid);
            baseSkillDamage += StatCalculator.getIncValueI(skillParentData.incLevels, incSkillLevelParent, "damage");

            // Apply equipment values to the parent skill damage
            baseSkillDamage += (StatCalculator.getEquipmentsValueI(equipments, "skill_damage")
                    + StatCalculator.getEquipmentsValueI(opponentEquipments, "opponent_skill_damage")) * NumberUtils.sign(baseSkillDamage);
        } else {
            // A non-children skill uses its own damage as the base.
            baseSkillDamage = skillData.damage.get();
        }

        // Damage value
        int incDamage = StatCalculator.getIncValueI(incLevels, incSkillLevel, "damage");
        // Equipment damage follows the sign of the base: base -50 with equipment 10 gets -10,
        // moving toward -60; a base of 0 gets no equipment bonus.
        incDamage += correctIncValues? ((StatCalculator.getEquipmentsValueI(equipments, "skill_damage") +
                StatCalculator.getEquipmentsValueI(opponentEquipments, "opponent_skill_damage"))
                * ((baseSkillDamage != 0)? NumberUtils.sign(baseSkillDamage) : 0)) : 0;

        // damageBoostPercent is added as a plain amount to incDamage, and only for a non-zero
        // base.
        incDamage += (baseSkillDamage != 0)? damageBoostPercent : 0;

        // The magnitude of base plus bonus is floored at SKILL_MIN_DAMAGE_ABS and takes the sign
        // of the base, not of the sum: base 40 with bonus -50 gives magnitude 10 before the floor,
        // still positive. A base of 0 always yields 0.
        int damageValue = baseSkillDamage != 0? Math.max(GameConstants.SKILL_MIN_DAMAGE_ABS, Math.abs(baseSkillDamage + incDamage)) * NumberUtils.sign(baseSkillDamage) : 0;

        // If exists cosmetic then its stats apply to skill
        if (cosmeticDetails != null && !isChildrenSkill)
            damageValue += MathUtils.round(damageValue * cosmeticDetails.incStats.damage.get() / 100f);

        // Apply damage multiplier and additional damage from the parent state
        if (parent != null && parent.isActive()) {
            // After the cosmetic percent above, an active parent's ObjectState scales damage by
            // damageMultiplier, truncated toward zero, then adds damageAdditional keeping the
            // current sign: 100 * 1.5 = 150, plus -20 gives 130. A damage of 0 stays 0 because its
            // sign is 0.
            final ObjectState parentObjectState = parent.getComponent(ObjectState.class);
            if (parentObjectState != null) {
                damageValue = (int) (damageValue * parentObjectState.damageMultiplier);
                if (parentObjectState.damageAdditional != 0) {
                    damageValue = NumberUtils.sign(damageValue) *
                            Math.abs(damageValue +
                                parentObjectState.damageAdditional);
                }
            }
        }

        // Critical chance
        float incCriticalChance = 0;
        // Critical chance gets the level bonus always and the equipment bonus only when
        // correctIncValues is true.
        incCriticalChance += StatCalculator.getIncValue(skillData.incLevels, incSkillLevel, "critical_chance");
        incCriticalChance += correctIncValues? StatCalculator.getEquipmentsValue(equipments, "skill_critical_chance") : 0;

        float criticalChance = skillData.criticalChance.get() + incCriticalChance;

        // If exists cosmetic then its stats apply to skill
        if (cosmeticDetails != null && !isChildrenSkill) {
            // The cosmetic raises critical chance by a percent of itself, e.g. 0.2 with 50 becomes
            // 0.3.
            criticalChance += cosmeticDetails.incStats.critical_chance.get() * criticalChance / 100f;
        }

        // Children skill damage is a percentage given by its own damage value
        if (isChildrenSkill) {
            // For a children skill its own damage value is a percent of the value derived from the
            // parent: 200 with 25 gives round(50) = 50.
            damageValue = MathUtils.round((float) damageValue * skillData.damage.get() / 100f);
        }

        // Each arrow case runs alone with no fall-through; types not listed only log a warning and
        // the entity is still built.
        switch (skillData.skillType) {
            case Normal,
                 DamageAfterDelay -> {
                // With a cycling damage type the value is split per cycle over finalLifeTime;
                // otherwise the full value is used per hit.
                Damage damageComponent = Damage.create(
                    skillData.damageType.useDamageCycle ?
                        scaleByCycle(damageValue, finalLifeTime, skillData.damageCycle) : damageValue, skillData.damageType, criticalChance,
                    skillData.damageCycle, skillData.damageMaxHitCount
                );
                // damageToHeroOnly limits the damage component's hitTo to heroes.
                if (skillData.damageToHeroOnly) {
                    damageComponent.hitTo = ObjectKind.Hero;
                }
                // DamageAfterDelay does not attach the damage now: it is queued and added after
                // the delay, which comes from defaultDamageDelay or, when that is 0 or less, from
                // the upgraded "delay" value.
                if (skillData.skillType == SkillType.DamageAfterDelay) {
                    float damageDelay = skillData.defaultDamageDelay;
                    if (damageDelay <= 0) {
                        damageDelay = StatCalculator.getUpgradedValue(incLevels, incSkillLevel, "delay", true);
                    }

                    // Put damage component to command queue, delayed
                    CommandQueue queue = entity.getComponent(CommandQueue.class);
                    // A queue from the prototype is reused; a new one is added only when none
                    // exists.
                    if (queue == null) {
                        queue = CommandQueue.create();
                        entity.addComponent(queue);
                    }
                    queue.add(ComponentCommand.create(damageComponent)
                        .delay(damageDelay));
                } else {
                    // Normal skills carry damage from the moment they are built.
                    entity.addComponent(damageComponent);
                }
            }
            case Swap -> {
                // Swap only checks the lifetime; it adds no component of its own.
                if (finalLifeTime < 0) {
                    throw new RuntimeException("Swap skill require life time must be >= 0");
                }
            }
            case HealthWall -> {
                // Add health component
                int healthValue = StatCalculator.getUpgradedValueI(incLevels, incSkillLevel, "health", true);
                HealthComponent healthComponent = HealthComponent.create(healthValue);
                entity.addComponent(healthComponent);
                // Add selection marker
                HitBox hitBox = entity.getComponent(HitBox.class);
                float srcY = 0;
                if (hitBox != null) {
                    srcY = hitBox.relativeCenterY + hitBox.halfHeight;
                }
                // Walls use TargetType.Other for their marker, placed above the hit box top as for
                // heroes.
                entity.addComponent(SelectionMarker.create(TargetType.Other, hitBox != null ? hitBox.relativeCenterX : 0, srcY + GameConstants.HEALTH_BAR_Y_ABOVE));
                // Add command queue if skills are affected by collide modifiers
                if (ObjectState.ObjectKind.Skill.affectByCollideModifier) {
                    // The queue is only added when the Skill kind's affectByCollideModifier flag
                    // is set.
                    entity.addComponent(CommandQueue.create());
                }
            }
            case ExpireWall -> {
                // An expiring wall needs a positive finalLifeTime, so its base lifetime must be
                // positive and the bonuses must not cancel it.
                if (finalLifeTime <= 0) {
                    throw new RuntimeException("Expire wall skill require life time must be > 0");
                }
            }
            case Invisible -> {
            }
            default -> Log2.warning("Skill type is not reconize when create skill entity");
        }

        // Mark as skill
        entity.addComponent(CreatorRef.create(parent));
        // The creator reference and the ObjectState are added for every skill type.
        entity.addComponent(ObjectState.create(side, ObjectKind.Skill));

        // Add armor for skill entity
        if (armor != null) {
            // A new armor component is made from the given armor's kind and value, so later
            // changes to it do not reach the caller's component.
            entity.addComponent(ArmorComponent.create(armor.kind, armor.value.get()));
        }

        // Target position
        float targetX = transform.x.get() +
                transform.getFlipX((skillData.targetX != null) ? skillData.targetX : GameConstants.SKILL_TARGET_RELATIVE_X);
        // targetX adds the flipped x offset, or SKILL_TARGET_RELATIVE_X when none is set, to the
        // given transform's x; targetY adds its offset, or 0, with no flip.
        float targetY = transform.y.get() +
                ((skillData.targetY != null) ? skillData.targetY : 0);

        // The target is measured from the given transform, not from the start-offset transform the
        // entity was built on.
        entity.addComponent(Position.create(targetX, targetY));

        // Add collide modifier if source skill has
        if (skillData.collideModifier != null) {
            // The modifier's duration and value get only level bonuses; no equipment applies.
            float incDuration = StatCalculator.getIncValue(incLevels, incSkillLevel, "collide_modifier_duration");
            float incValue = StatCalculator.getIncValue(incLevels, incSkillLevel, "collide_modifier_value");

            entity.addComponent(CollideRecord.create(skillData.collideModifier,
                    incDuration, incValue));
        }

        // Update ammo controller owner position
        AmmoSkillController ammoSkillController = entity.getComponent(AmmoSkillController.class);
        // The controller's owner position is the given transform's x and y, before the skill's
        // start offset.
        if (ammoSkillController != null) {
            ammoSkillController.ownerX = transform.x.get();
            ammoSkillController.ownerY = transform.y.get();
        }

        // Add skill shake and back color commands
        if (skillData.skillShake != null || skillData.backColor != null) {
            // One queue, reused or created, receives both presentation commands in order: shake
            // first, then the background color fade.
            CommandQueue queue = entity.getComponent(CommandQueue.class);
            if (queue == null) {
                queue = CommandQueue.create();
                entity.addComponent(queue);
            }
            final ShakePresenter skillShake = skillData.skillShake;
            if (skillShake != null) {
                // The shake uses the record's force and duration.
                queue.add(ForceCommand.create(skillShake.force,
                    skillShake.duration));
            }

            final SkillPresenter.BackColorPresenter backColor = skillData.backColor;
            if (backColor != null) {
                // The color fade takes r, g, b, duration and the in and out transition ratios from
                // the record.
                queue.add(FadeColorCommand.create(backColor.r, backColor.g, backColor.b,
                    backColor.duration,
                    backColor.transitionInRatio,
                    backColor.transitionOutRatio));
            }
        }

        // Add hit box to queue for delay time
        HitBox hitBox = (HitBox) entity.getComponent(HitBox.class);
        // A hit box with a positive delay is taken off and queued to come back after that delay,
        // so the entity has no HitBox until the command runs.
        if (hitBox != null && hitBox.delay > 0) {
            entity.removeComponent(hitBox);
            CommandQueue queue = entity.getComponent(CommandQueue.class);
            if (queue == null) {
                queue = CommandQueue.create();
                entity.addComponent(queue);
            }
            // The same HitBox object is put back, keeping its size and offset.
            queue.add(ComponentCommand.create(hitBox)
                .delay(hitBox.delay));
        }

        // Returned not yet added to the world.
        return entity;
    }

    /**
     * Builds a fixed tower whose prototype and skills depend on level; capture time raises armor
     * and damage through the boost values, scaled by captureDuration over the maximum boost
     * duration.
     */
    public Entity createTower(int level, int captureDuration, Side side, RenderTransform transform) {
        // The prototype name is chosen by level from the global data index.
        Entity entity = create(bag.get(Globals.dynamicIndex.attackDefend.tower.getEntityProto(level), EntityProto.class), transform);
        AttackDefend attackDefendData = Globals.dynamicIndex.attackDefend;
        TowerDetails towerDetails = attackDefendData.tower.details();

        // Get inc levels
        HashMap<String, SimpleEncryptedFloat>[] incLevels = towerDetails.incLevels;

        // Prepare inc values
        int incLevelIndex = level - 1;
        // Capture progress as a fraction: 30 of a 60 maximum gives 0.5; the value is not clamped,
        // so a longer capture gives more than 1. The level index used throughout is level - 1, so
        // level 1 reads the first incLevels entry.
        float towerCapturedPercent = (captureDuration * 1f) / attackDefendData.maxBoostDuration.get();

        // All enemy equipments
        Equipment[] opponentEquipments = equipmentLists[side.getOpposite().index.get()];

        // Set health value
        long incHealth = StatCalculator.getIncValueI(incLevels, incLevelIndex, "health")
                + StatCalculator.getEquipmentsValueI(opponentEquipments, "opponent_hero_health");
        // Health adds only the opponent's "opponent_hero_health" equipment, no own-side equipment,
        // and is at least 100.
        long healthValue = Math.max(100L, towerDetails.health.get() + incHealth);
        entity.addComponent(HealthComponent.create(healthValue));

        // Set armor value
        int incArmor = StatCalculator.getIncValueI(incLevels, incLevelIndex, "armor");
        incArmor += StatCalculator.getEquipmentsValueI(opponentEquipments, "opponent_hero_armor");
        // The boost is rounded up before being added: a boost armor of 10 at 0.5 progress adds
        // ceil(5.0) = 5, and at 0.55 adds ceil(5.5) = 6.
        incArmor += Math.ceil((towerDetails.boostArmor.get() +
                StatCalculator.getIncValueI(incLevels, incLevelIndex, "boost_armor")) * towerCapturedPercent);
        int armorValue = towerDetails.armor.get() + incArmor;
        entity.addComponent(ArmorComponent.create(ArmorKind.Tower, armorValue));

        // Add mana (cast skills)
        int incMana = StatCalculator.getIncValueI(incLevels, incLevelIndex, "mana");
        // Mana is at least 10 and regen speed below is at least 1; no equipment applies to either.
        int manaValue = Math.max(10, towerDetails.mana.get() + incMana);
        float incManaRegenSpeed = StatCalculator.getIncValue(incLevels, incLevelIndex, "mana_regen_speed");
        float manaRegenSpeedValue = Math.max(1f, towerDetails.manaRegenSpeed.get() + incManaRegenSpeed);

        float fAttackSpeedPercent = 0;
        fAttackSpeedPercent += StatCalculator.getIncValue(incLevels, incLevelIndex, "attack_speed");
        // The skill list depends on the tower level.
        SkillCaster component = new SkillCaster(manaValue, manaRegenSpeedValue, towerDetails.getSkills(level));
        entity.addComponent(component);

        // Tower skills skip equipment and use the tower's level index instead of upgrade data.
        SkillUsage skillUsage = SkillUsage.create(side, fAttackSpeedPercent);
        skillUsage.includeEquipments = false;
        skillUsage.overrideSkillLevelIndex = incLevelIndex;
        int boostDamageInc = towerDetails.boostDamage.get() + StatCalculator.getIncValueI(incLevels, incLevelIndex, "boost_damage");
        // Boost damage scales with capture progress and rounds up: 15 at 0.5 progress gives
        // ceil(7.5) = 8.
        skillUsage.boostDamage.set(MathUtils.ceil(boostDamageInc * towerCapturedPercent));
        entity.addComponent(skillUsage);

        // Tower does not move
        entity.addComponent(MoveTarget.create(0f));
        // Speed 0 keeps the tower in place; it is marked as a Tower object.
        entity.addComponent(ObjectState.create(side, ObjectKind.Tower));
        entity.addComponent(CommandQueue.create());
        entity.addComponent(PendingCommands.create());

        // Check hitbox to calc selection marker (target marker)
        HitBox hitBox = (HitBox) entity.getComponent(HitBox.class);
        float srcY = 0;
        if (hitBox != null) {
            srcY = hitBox.relativeCenterY + hitBox.halfHeight;
        }
        // The marker uses TargetType.Tower above the hit box top; the damage display below sits 20
        // units under that top and is centred on the hit box x.
        entity.addComponent(SelectionMarker.create(TargetType.Tower, hitBox != null ? hitBox.relativeCenterX : 0, GameConstants.HEALTH_BAR_Y_ABOVE + srcY));

        // Create damage output when hit
        entity.addComponent(DamageDisplay.create(GameConstants.HEALTH_CHANGE_SHOWER_DELAY, GameConstants.HEALTH_CHANGE_SHOWER_HEIGHT, GameConstants.HEALTH_CHANGE_SHOWER_LIFE_TIME, hitBox != null ? hitBox.relativeCenterX : 0, srcY - 20));

        // Returned not yet added to the world.
        return entity;
    }

	// Splits the damage over the damage cycles of the given duration
	private int scaleByCycle(final int damage, final float totalDuration, final float cycle) {

        // Damage per cycle is the total divided by the number of cycles, truncated: 100 over 5
        // with cycle 0.5 is 10 cycles, so 10 each. A result truncated to 0 becomes the sign of the
        // damage, so non-zero damage keeps at least 1 in magnitude.
        if (cycle > 0) {
		    int temp = (int) (damage * 1f / (totalDuration / cycle));
            if (temp == 0) {
                return NumberUtils.sign(damage);
            } else return temp;
        } else {
            // A cycle of 0 or less keeps the full damage.
            return damage;
        }
	}

    /**
     * Returns the side's level index for the id, or 0 when the side has no upgrade data.
     */
    public int getUpgradeLevelIndex(Side side, String lid) {
        // Upgrade data for this side
        UpgradeData upgrade = upgradeData[side.index.get()];

        if (upgrade != null) {
            // The lookup of the id is left to UpgradeData.getLevelIndexOf.
            return upgrade.getLevelIndexOf(lid);
        } else {
            return 0;
        }
    }

    /**
     * Builds a moving unit: health, armor, speed and AttackData from base values, level bonus and
     * equipment; only damage adds the opponent's equipment, and attack range gets a random spread.
     */
    public Entity createUnit(final Unit unit, final Side side, final RenderTransform transform) {

        // Check if unit at right, must be image flip-x
        transform.flipX = (side == Side.Right);

        final Unit2 unitDetails = unit.details();
        // Unit level index on this side, 0 without upgrade data.
        final int incLevelIndex = getUpgradeLevelIndex(side, unit.lid);
        final Equipment[] equipments = equipmentLists[side.index.get()];
        final Equipment[] opponentEquipments = equipmentLists[side.getOpposite().index.get()];
        // create attaches the caller's transform, which was flipped above for the right side.
        final Entity entity = create(bag.get(unit.entityProto, EntityProto.class), transform);

        // Add health for unit
        final int incHealth = StatCalculator.getIncValueI(unitDetails.incLevels, incLevelIndex, "health");
        final int equipHealth = StatCalculator.getEquipmentsValueI(equipments, "unit_health");
        // Unit health has no minimum applied.
        final int healthValue = unitDetails.health.get() + incHealth + equipHealth;
        entity.addComponent(HealthComponent.create(healthValue));

        // Add armor for unit
        final int incArmor = StatCalculator.getIncValueI(unitDetails.incLevels, incLevelIndex, "armor");
        final int equipArmor = StatCalculator.getEquipmentsValueI(equipments, "unit_armor");
        final int armorValue = unitDetails.armor.get() + incArmor + equipArmor;
        // The armor kind comes from the unit record rather than a fixed kind.
        entity.addComponent(ArmorComponent.create(unitDetails.armorKind, armorValue));

        // Add move speed for unit
        final float incSpeed = StatCalculator.getIncValue(unitDetails.incLevels, incLevelIndex, "speed");
        final float equipSpeed = StatCalculator.getEquipmentsValueI(equipments, "unit_speed");
        // Speed is base plus level and equipment bonus, converted to world speed with no minimum.
        final float speedValue = StatCalculator.toWorldSpeed(unitDetails.speed.get() + (incSpeed + equipSpeed));
        entity.addComponent(MoveTarget.create(speedValue));

        // Add attack damage & bonus both equipment of this slot and opponent slot
        final int incDamage = StatCalculator.getIncValueI(unitDetails.incLevels, incLevelIndex, "damage")
                + (StatCalculator.getEquipmentsValueI(equipments, "unit_damage")
                + StatCalculator.getEquipmentsValueI(opponentEquipments, "opponent_unit_damage"))
                * NumberUtils.sign(unitDetails.damage.get());
        // Magnitude floored at UNIT_MIN_DAMAGE, sign from the base; equipment follows the base's
        // sign as for skills, and a base of 0 gives 0.
        final int damageValue = Math.max(GameConstants.UNIT_MIN_DAMAGE, Math.abs(unitDetails.damage.get() + incDamage)) * NumberUtils.sign(unitDetails.damage.get());

        // Add critical chance bonus from equipments of this slot
        final float incCriticalChance = StatCalculator.getIncValue(unitDetails.incLevels, incLevelIndex, "critical_chance")
                + StatCalculator.getEquipmentsValue(equipments, "unit_critical_chance");

        // Add time bonus
        final float incAttackDelay = StatCalculator.getIncValue(unitDetails.incLevels, incLevelIndex, "attack_delay")
                + StatCalculator.getEquipmentsValue(equipments, "unit_attack_delay");

        final float incAttackSpeed = StatCalculator.getIncValue(unitDetails.incLevels, incLevelIndex, "attack_speed")
                + StatCalculator.getEquipmentsValue(equipments, "unit_attack_speed");

        // Range sums base, level and equipment bonuses; the random spread is then added, scaled by
        // rangeRandom when set, otherwise by the far default for units with ammo or the near
        // default without.
        final float rangeValue = unitDetails.range.get() + StatCalculator.getIncValue(unitDetails.incLevels, incLevelIndex, "range")
                + StatCalculator.getEquipmentsValue(equipments, "unit_range");

        // Final range with a random spread
        float finalRange = rangeValue + ((unitDetails.rangeRandom != null)? (unitDetails.rangeRandom * gameManager.rand.nextFloat()) : (unitDetails.ammo != null)? (gameManager.rand.nextFloat() * GameConstants.DEFAULT_UNIT_RANGE_RANDOM_FAR) : (gameManager.rand.nextFloat() * GameConstants.DEFAULT_UNIT_RANGE_RANDOM_NEAR));
        // A negative result is raised to 0.
        finalRange = finalRange < 0? 0 : finalRange;

        // Attack delay and attack speed are converted to world units here; damage, critical
        // chance, modifier, range and ammo are stored as computed.
        final AttackData attackData = AttackData.create(
                        damageValue, unitDetails.damageType,
                        unitDetails.damageCycle,
                        unitDetails.damageMaxHitCount,
                        incCriticalChance + unitDetails.criticalChance.get(),
                        unitDetails.collideModifier,
                        StatCalculator.toWorldAttackDelay(unitDetails.attackDelay + incAttackDelay),
                        StatCalculator.toWorldAttackSpeed(unitDetails.attackSpeed + incAttackSpeed),
                        unitDetails.attackPendingRatio,
                        finalRange,
                        unitDetails.ammo
        );
        entity.addComponent(attackData);

        // Mark as unit
        entity.addComponent(ObjectState.create(side, ObjectKind.Unit));
        // Units get command queues like heroes.
        entity.addComponent(CommandQueue.create());
        entity.addComponent(PendingCommands.create());

        // Add shadow
        entity.addComponent(ShadowComponent.create());

        // Check hitbox to calc selection marker (target marker)
        final HitBox hitBox = entity.getComponent(HitBox.class);
        float srcY = 0;
        if (hitBox != null) {
            srcY = hitBox.relativeCenterY + hitBox.halfHeight;
        }
        // Units share TargetType.Hero with heroes for their marker.
        entity.addComponent(SelectionMarker.create(TargetType.Hero, hitBox != null ? hitBox.relativeCenterX : 0, srcY + GameConstants.HEALTH_BAR_Y_ABOVE));

        entity.addComponent(MotionListComponent.create());

        // Returned not yet added to the world.
        return entity;
    }

    /**
     * Builds one projectile of a unit: moves toward ownerX, ownerY, may fade, copies the unit's
     * armor, and carries damage and collide modifier from the unit's AttackData.
     */
    public Entity createUnitAmmo(Unit2.UnitAmmo refUnitAmmoDetails, Side side, Entity parent, RenderTransform transform, ArmorComponent armor,
                                 AttackData attackData, float ownerX, float ownerY) {

        // The ammo is offset by the record's start x and y and raised by Z_INC_UNIT_AMMO.
        final Entity entity = create(
                bag.get(refUnitAmmoDetails.entityProto, EntityProto.class),
                RenderTransform.create(transform, refUnitAmmoDetails.startX, refUnitAmmoDetails.startY, GameConstants.Z_INC_UNIT_AMMO));

        // Add speed component must have
        final MoveTarget targetComponent = MoveTarget.create(StatCalculator.toWorldSpeed(refUnitAmmoDetails.speed));
        // Ammo speed comes from the record alone; no level or equipment bonus applies.
        entity.addComponent(targetComponent);

        // Only a positive lifetime adds a fade, with the record's fade setting.
        if (refUnitAmmoDetails.lifeTime > 0) {
            float finalLifeTime = refUnitAmmoDetails.lifeTime;
            entity.addComponent(FadeDelay.create(finalLifeTime, refUnitAmmoDetails.fade));
        }

        // Mark as ammo
        entity.addComponent(CreatorRef.create(parent));
        // Marked as Ammo with the unit as creator.
        entity.addComponent(ObjectState.create(side, ObjectKind.Ammo));

        // A new armor component from the given kind and value; null armor means none.
        if (armor != null) {
            entity.addComponent(ArmorComponent.create(armor.kind, armor.value.get()));
        }

        // Target position
        entity.addComponent(Position.create(ownerX, ownerY));

        // Create attack component
        final int damage = attackData.damage;
        // Cycling damage is split over the ammo record's lifeTime and the attack's damage cycle,
        // otherwise passed whole.
        entity.addComponent(Damage.create((attackData.damageType.useDamageCycle)?
            scaleByCycle(damage, refUnitAmmoDetails.lifeTime, attackData.damageCycle) : damage,
            attackData.damageType,
            attackData.criticalChance, attackData.damageCycle, attackData.damageMaxHitCount));
        // Collide record for the collide modifier effects
        final CollideModifierData collideModifier = attackData.collideModifier;
        // Modifier duration and value bonuses are 0 for ammo.
        if (collideModifier != null) {
            entity.addComponent(CollideRecord.create(collideModifier, 0f, 0f));
        }

        // Update ammo controller owner position
        AmmoSkillController ammoSkillController = entity.getComponent(AmmoSkillController.class);
        // The controller gets the given transform's position, while the Position target above uses
        // ownerX and ownerY.
        if (ammoSkillController != null) {
            ammoSkillController.ownerX = transform.x.get();
            ammoSkillController.ownerY = transform.y.get();
        }
        // Returned not yet added to the world.
        return entity;
    }

    /**
     * Builds a bare entity carrying only a transform, a 1 by 1 hit box and a collide record
     * holding the modifier, with the unit already recorded as a collide.
     */
    public Entity createUnitCollidePhysics(RenderTransform transform,
                                           CollideModifierData modifier,
                                           final Entity unitEntity) {

        // Made with world.createEntity directly, so no prototype components and no VisualComponent
        // are added.
        Entity entity = world.createEntity();
        // A new RenderTransform is built from the given one for this entity.
        entity.addComponent(RenderTransform.create(transform));
        // A Normal hit box at relative 0, 0 with both size values 1.
        entity.addComponent(HitBox.create(HitBoxType.Normal, 0f, 0f, 1f, 1f));
        CollideRecord comp = CollideRecord.create(modifier, 0f, 0f);
            // deleteAfterDone is set on the record before it is attached.
            comp.deleteAfterDone = true;
            // The unit entity is registered on the record before the entity is returned.
            comp.addCollide(unitEntity);
        entity.addComponent(comp);

        // Returned not yet added to the world, like every other builder's result.
        return entity;
    }
}
