/*
 * Base for the managers that carry turn commands from PlayerManager to the game world. Subclasses
 * decide how add, canAddAutoCommand and update queue and schedule commands, while execute applies
 * one command. Applying a command can spawn units or portable-skill shooters, set velocity, enable
 * move-to-target, mark a pending hero attack, or apply consumable equipment effects. For the local
 * player's side it also records statistics in the BattleCookie, and addBattleTime mirrors elapsed
 * time into it. setPlayerManager must be called before executing commands, since several branches
 * read playerManager or playerSide.
 */
package com.talvovex.slark.ingame;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.World;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.components.ArmorComponent;
import com.talvovex.slark.components.HealthComponent;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.components.MoveTarget;
import com.talvovex.slark.components.SkillCaster;
import com.talvovex.slark.components.Toggle;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.systems.BattleFieldSystem;
import com.talvovex.slark.turncommands.model.GameTCmd;
import com.talvovex.slark.turncommands.model.GenerateUnitTCmd;
import com.talvovex.slark.turncommands.model.HeroAttackTCmd;
import com.talvovex.slark.turncommands.model.MoveTCmd;
import com.talvovex.slark.turncommands.model.MoveToTargetTCmd;
import com.talvovex.slark.turncommands.model.UseEquipmentTCmd;

import java.util.Map;

public abstract class TurnCommandManager2 {

    /**
     * Set by setPlayerManager rather than the constructor, so it is null until then.
     */
    protected PlayerManager playerManager;
    protected Side playerSide;

    protected final GameManager gameManager;
    protected final BattleCookie cookie;
    protected final World world;
    protected final EntityFactory entityFactory;
    protected final BattleFieldSystem battleFieldSystem;

    protected final ComponentMapper<ObjectState> stateMapper;
    protected final ComponentMapper<MoveTarget> velocityMapper;
    protected final ComponentMapper<SkillCaster> skillMapper;
    /**
     * The Toggle component drives move-to-target: MoveTCmd and HeroAttackTCmd switch it off, and
     * MoveToTargetTCmd switches it on.
     */
    protected final ComponentMapper<Toggle> moveToTargetMapper;

    private float battleTime;

    public TurnCommandManager2(final GameManager gameManager,
            final BattleCookie cookie,
            final World world,
            final EntityFactory entityFactory,
            final BattleFieldSystem battleFieldSystem) {
        this.gameManager = gameManager;
        this.cookie = cookie;
        this.world = world;
        this.entityFactory = entityFactory;
        this.battleFieldSystem = battleFieldSystem;

        // Mappers
        this.stateMapper = world.getMapper(ObjectState.class);
        this.velocityMapper = world.getMapper(MoveTarget.class);
        this.skillMapper = world.getMapper(SkillCaster.class);
        this.moveToTargetMapper = world.getMapper(Toggle.class);

        this.battleTime = 0f;
    }

    /**
     * Walks the equipment's incMap and applies each known effect type; unknown types are ignored.
     */
    private void applyEquipmentEffects(UseEquipmentTCmd ucmd) {

        // Apply equipment's effect to game
        Map<String, EncryptedFloat> incMap = GameContext.dynamicIndex
                .getEquipment(ucmd.equipmentLid).details().incMap;

        // Compute effect parameter
        for (Map.Entry<String, EncryptedFloat> incEntry : incMap
                .entrySet()) {
            String incType = incEntry.getKey();
            float value = incEntry.getValue().get();
            // Health effects use the truncated value, so 25.9 becomes 25.
            int iValue = (int) value;

            // Hero health is applied to the using side's key hero, whichever side that is, and
            // only while that hero is active.
            if (incType.equals("hero_health")) {
                Entity hero = gameManager.getKeyHero(ucmd.side);
                if (hero != null && hero.isActive()) {
                    HealthComponent healthC = hero
                            .getComponent(HealthComponent.class);
                    if (healthC != null) {
                        healthC.addChange(HealthComponent.Damage.create(iValue, false, null,
                                ucmd.side, null));
                    }
                }
            } else if (incType.equals("hero_mana")) {
                // Mana and food reach only the local PlayerManager, so they change only when the
                // affected side is the player's own.
                if (ucmd.side == playerManager.side)
                    playerManager.addMana(value);
            } else if (incType.equals("unit_health")) {
                // No effect is applied for this type
            } else if (incType.equals("food")) {
                if (ucmd.side == playerManager.side)
                    playerManager.addFood(value);
            } else if (incType.equals("opponent_food")) {
                // opponent_food targets the side opposite the user, so it reaches the local player
                // only when the opponent used the item.
                Side opSide = ucmd.side.getOpposite();
                if (opSide == playerManager.side)
                    playerManager.addFood(value);
            }
        }

        // Achievement progress is updated for every applied equipment command whenever game
        // services are enabled, without checking the side.
        if (GameContext.runSpecific.enableGameServices) {
            GameContext.runSpecific.getGameServicesHelper().unlockAchievement(
                    GameContext.runSpecific.ACH_USE_CONSUMABLE_ITEMS);
            GameContext.runSpecific.getGameServicesHelper()
                    .increaseAchievement(
                            GameContext.runSpecific.ACH_USE_X_CONSUMABLE_ITEMS);
        }
    }

    /**
     * Accumulates elapsed battle time and copies it into cookie.duration so the cookie always
     * holds the current total.
     */
    protected void addBattleTime(float dt) {
        this.battleTime += dt;
        cookie.duration.set(battleTime);
    }

    /**
     * Dispatches on the command's runtime type; each branch handles one command type and returns.
     */
    protected void execute(GameTCmd cmd) {
        if (cmd instanceof GenerateUnitTCmd) {
            GenerateUnitTCmd gcmd = (GenerateUnitTCmd) cmd;
            // Starts at 1 so a portable skill counts as one generation for the listener and the
            // cookie.
            int amount = 1;

            DynamicIndex.Unit entry = GameContext.dynamicIndex.unitMap
                    .get(gcmd.unit);
            if (entry.isPortableSkill) {
                // Create portable skill shooter
                Entity heroEntity = gameManager.getKeyHero(gcmd.side);
                // The shooter is created only while the key hero is active, but the achievement
                // update below runs either way.
                if (heroEntity != null && heroEntity.isActive()) {
                    // Skip if hero does not available
                    Entity shooter = entityFactory.createPortableSkillShooter(
                            entry.portableSkillDetails(),
                            gcmd.side,
                            heroEntity,
                            heroEntity.getComponent(RenderTransform.class),
                            heroEntity.getComponent(ArmorComponent.class));
                    if (shooter != null)
                        shooter.addToWorld();
                }

                if (GameContext.runSpecific.enableGameServices) {
                    GameContext.runSpecific.getGameServicesHelper()
                            .unlockAchievement(
                                    GameContext.runSpecific.ACH_USE_CONSUMABLE_ITEMS);
                    GameContext.runSpecific.getGameServicesHelper()
                            .increaseAchievement(
                                    GameContext.runSpecific.ACH_USE_X_CONSUMABLE_ITEMS);
                }
            } else {
                amount = entry.details().generateAmount.get();
                for (int i = 0; i < amount; ++i) {
                    // Units spread away from the spawn x: Left spreads toward +x and Right toward
                    // -x. For example x 200, width 50 and a random 0.4 on the Right side give 180.
                    float x = gcmd.x
                            + gameManager.rand.nextFloat()
                            * gameManager.generateAreaWidth
                            * (gcmd.side == Side.Left ? 1 : -1);
                    // y is negative for roughly UNIT_GENERATE_FRONT_RATIO of spawns, assuming that
                    // ratio lies between 0 and 1, and a negative y puts the unit on the front z
                    // layer.
                    float y = (gameManager.rand.nextFloat() - GameConstants.UNIT_GENERATE_FRONT_RATIO)
                            * gameManager.laneHeight;
                    float z = (y < 0) ? GameConstants.Z_UNIT_FRONT
                            : GameConstants.Z_UNIT_BEHIND;

                    Entity unit = entityFactory.createUnit(entry, gcmd.side,
                            RenderTransform.create(x, y, z));
                    unit.addToWorld();
                }
            }

            if (gameManager.eventListener != null) {
                gameManager.eventListener.unitGenerated(gcmd.side, gcmd.unit,
                        amount);
            }

            if (gcmd.side == playerSide)
                cookie.unitsGenerated.increase(amount);
            return;
        }

        // Velocity becomes direction times moveSpeed; move-to-target is switched off so it does
        // not steer against the direct move.
        if (cmd instanceof MoveTCmd) {
            MoveTCmd mcmd = (MoveTCmd) cmd;
            Entity entity = gameManager.getEntity(mcmd.entityUid);
            MoveTarget velocity = velocityMapper.getSafe(entity);
            if (velocity != null) {
                velocity.x.set(mcmd.direction * velocity.moveSpeed.get());
            }
            Toggle moveToTarget = moveToTargetMapper.getSafe(entity);
            if (moveToTarget != null) {
                moveToTarget.enable = false;
            }
            return;
        }

        // Enables move-to-target toward mcmd.x, or logs an error when the entity lacks the Toggle
        // component.
        if (cmd instanceof MoveToTargetTCmd) {
            MoveToTargetTCmd mcmd = (MoveToTargetTCmd) cmd;
            Entity entity = gameManager.getEntity(mcmd.entityUid);
            Toggle moveToTarget = moveToTargetMapper.getSafe(entity);
            if (moveToTarget != null) {
                moveToTarget.enable = true;
                moveToTarget.x.set(mcmd.x);
            } else {
                Log2.error("Turn command manager",
                        "execute move to target command "
                                + "to entity does not have keep "
                                + "move to target component");
            }
            return;
        }

        // Marks the attack as pending on the hero's SkillCaster, stops move-to-target and counts
        // the skill for the local player's side.
        if (cmd instanceof HeroAttackTCmd) {
            HeroAttackTCmd acmd = (HeroAttackTCmd) cmd;
            Entity hero = gameManager.getEntity(acmd.entityUid);

            SkillCaster attack = skillMapper.getSafe(hero);
            if (attack != null) {
                attack.setPending(acmd.attackIndex);
            }

            Toggle keepMoveWhileAttack = hero.getComponent(Toggle.class);
            if (keepMoveWhileAttack != null) {
                keepMoveWhileAttack.enable = false;
            }

            ObjectState battleData = stateMapper.getSafe(hero);
            if (battleData != null) {
                if (battleData.side == playerSide)
                    cookie.usedSkills[acmd.attackIndex]++;
            }
            return;
        }

        // Applies the effects, notifies the listener, and records the lid in the cookie when the
        // player's own side used it.
        if (cmd instanceof UseEquipmentTCmd) {
            UseEquipmentTCmd ucmd = (UseEquipmentTCmd) cmd;

            applyEquipmentEffects(ucmd);

            if (gameManager.eventListener != null) {
                gameManager.eventListener.equipmentUsed(ucmd.side,
                        ucmd.equipmentLid);
            }

            if (ucmd.side == playerSide)
                cookie.usedEquipments.add(ucmd.equipmentLid);

        }
    }

    public abstract void add(GameTCmd cmd);

    /**
     * PlayerManager.update checks this before resending a held left or right move.
     */
    public abstract boolean canAddAutoCommand();

    public void dispose() {
    }

    public float getBattleDuration() {
        return battleTime;
    }

    /**
     * Caches the manager's side so execute can tell which commands belong to the local player.
     */
    public void setPlayerManager(PlayerManager playerManager) {
        this.playerManager = playerManager;
        this.playerSide = playerManager.side;
    }

    public abstract float update(float dt);

}
