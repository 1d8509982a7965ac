/*
 * A developer scene that builds a test attack/defend battle. The user picks a defender hero, a
 * tower level and a boost amount, then an attacker hero and items from the attack shop. START then
 * opens a BattleTowerScene in dev mode against a HouseToAttackHttp made up from those choices.
 * Hero picks and the tower level are static, so they carry over when the scene is opened again,
 * while the boost starts at zero each time. The pick listeners push selection scenes, and their
 * result handlers write back into this scene's static fields, its selection and its resource bag.
 * The bag is created on the first requireAdditional call, extended when items are picked and
 * disposed with the scene.
 */
package com.talvovex.slark.scenes.dev;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.StringBuilder;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.model.HouseHttp;
import com.talvovex.slark.http.model.HousesToAttackHttp;
import com.talvovex.slark.ingame.StatCalculator;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.BattleTowerScene;
import com.talvovex.slark.scenes.InventoryView;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class AttackDefendDevScene extends BoardScene {

    /**
     * Static and written by DefenderPickResultHandler; null until a defender is chosen, and
     * optional for a battle.
     */
    static String defenderHero;
    
    /**
     * Static and written by AttackerPickResultHandler; START refuses to run while it is null.
     */
    static String attackerHero;

    final DynamicIndex.AttackDefend attackDefendIndex = GameContext.dynamicIndex.attackDefend;

    /**
     * Set by DataPickResultHandler from the attack shop result; while it stays null, START sends
     * empty unit and equipment arrays.
     */
    InventoryView selection;
    
    /**
     * Holds the item icon resources; created in requireAdditional and added to when items are
     * picked.
     */
    ResourceBag resources;

    /**
     * 1-based tower level, kept between 1 and the number of tower incLevels by the upgrade button.
     */
    private static int towerLevel = 1;
    
    /**
     * Accumulated boost duration in the same units as maxBoostDuration; it is not a percentage.
     */
    private int boostAmount = 0;

    public AttackDefendDevScene() {
        super(0.4f * C.WIDTH, 0.85f * C.HEIGHT, true);
    }
    
    static String getDefenderHero() {
        return defenderHero;
    }
    
    /**
     * Builds a label such as "Defender: Name [ 2, 1, 3 ]", with one entry per hero skill in order,
     * each its zero-based level index plus 1. Skill level indexes 1, 0 and 2 give "[ 2, 1, 3 ]".
     */
    final void setHeroButtonText(TextButton button, String text, String heroId) {
        DynamicIndex.Hero heroInfo = GameContext.dynamicIndex.getHero(heroId);

        DynamicIndex.Skill[] skills = heroInfo.details().skills;
        UpgradeData upgradeData = GameContext.profile.upgradeData;

        StringBuilder sb = TextFormat.builder(text, ": ", heroInfo.name, " [ ");
        int size = skills.length;
        for (int i = 0; i < size; ++i) {
            sb.append(upgradeData.getLevelIndexOf(skills[i].lid) + 1);
            if (i < size - 1) {
                sb.append(", ");
            }
        }
        sb.append(" ]");

        button.setText(TextFormat.appendTmp(sb.toString()));

    }

    @Override
    public boolean back() {
        closeScene();
        return true;
    }

    @Override
    public void create() {
        super.create();

        /* META */
        TextButton defenderButton = GameContext.ui.createTextButton("Choose Defender");
        final TextButton upgradeButton = GameContext.ui.createTextButton(TextFormat.appendTmp("Upgrade Tower (level: ", towerLevel, ")"));
        final TextButton boostButton = GameContext.ui.createTextButton("Boost Tower (percent: 0%)");
        TextButton attackerButton = GameContext.ui.createTextButton("Choose Attacker");
        Actor attackShopButton = GameContext.ui.createTextButton("Attack Shop");
        DataTable dataTable= new DataTable(true, navigator);
        dataTable.setIconSize(48);
        // Starts the item table with an empty list and no click listener; DataPickResultHandler
        // fills it later.
        dataTable.show(resources, new ArrayList(), null);

        Actor startButton = GameContext.ui.createTextButton("START");

        /* ADD TO BOARD */
        board.add(GameContext.ui.createLabel("Setup to test AD battle"));
        
        board.row().spaceTop(10);
        board.add(GameContext.ui.createLabel("Defender"));
        
        board.row().spaceTop(5);
        board.add(defenderButton).expand().fill();
        
        board.row().spaceTop(5);
        board.add(upgradeButton).expand().fill();
        
        board.row().spaceTop(5);
        board.add(boostButton).expand().fill();
        
        board.row().spaceTop(10);
        board.add(GameContext.ui.createLabel("Attacker"));
        
        board.row().spaceTop(5);
        board.add(attackerButton).expand().fill();
        
        board.row().spaceTop(5);
        board.add(attackShopButton).expand().fill();
        
        board.row().spaceTop(5);
        board.add(GameContext.ui.createLabel("Items"));

        board.row().spaceTop(5);
        board.add(dataTable).expand();

        board.row().spaceTop(10);
        board.add(startButton).expand().fill().minHeight(60);

        /* LISTENERS */
        defenderButton.addListener(new DefenderPickListener(this, defenderButton));

        upgradeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The count of incremental levels is also the highest level the button allows.
                int length = attackDefendIndex.tower.details().incLevels.length;

                // holding left control lowers the level instead
                if (Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT)) {
                    // Level 1 is the floor, so holding control at level 1 only shows the MIN
                    // toast.
                    if (towerLevel > 1) {
                        --towerLevel;
                        upgradeButton.setText(TextFormat.appendTmp("Upgrade Tower (level ", towerLevel, ")"));
                    } else {
                        UiUtils.showToast("MIN");
                    }
                } else {
                    // With 5 incLevels, presses go from 1 up to 5, and the next press shows MAX.
                    if (towerLevel < length) {
                        ++towerLevel;
                        upgradeButton.setText(TextFormat.appendTmp("Upgrade Tower (level ", towerLevel, ")"));
                    } else {
                        UiUtils.showToast("MAX");
                    }
                }
            }
        });
        
        boostButton.addListener(new ChangeListener() {
           
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The limit is checked before the step is added, so the last accepted press can
                // pass it. With a max of 100 and a step of 30, the amount goes 0, 30, 60, 90, 120
                // and then shows MAX.
                if (boostAmount < attackDefendIndex.maxBoostDuration.get()) {
                    // The step is the tower's base boost duration plus its boost_duration
                    // increment at the current level (index towerLevel - 1). It is recomputed on
                    // each press, so changing the level between presses changes later steps.
                    int boostValue = attackDefendIndex.tower.details().boostDuration.get() 
                            + StatCalculator.getIncValueI(attackDefendIndex.tower.details().incLevels, (towerLevel - 1), "boost_duration");
                    boostAmount += boostValue;
                    // Shows the amount as a rounded-up percent of the max: 90 of 100 shows 90%,
                    // and 120 shows 120%.
                    boostButton.setText(TextFormat.appendTmp("Boost Tower (current: ", 
                            MathUtils.ceil(boostAmount * 100f / attackDefendIndex.maxBoostDuration.get())
                            , "%)"));
                } else {
                    UiUtils.showToast("MAX");
                }
            }
        });

        attackerButton.addListener(new AttackerPickListener(this, attackerButton));

        attackShopButton.addListener(new DataPickListener(this, dataTable));

        startButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Only the attacker is required; the defender and the items are optional.
                if (attackerHero != null) {
                    HousesToAttackHttp.HouseToAttackHttp attackHouseHttp = new HousesToAttackHttp.HouseToAttackHttp();
                    // Fixed placeholder owner fields for the made-up house.
                    attackHouseHttp.user_id = 0;
                    attackHouseHttp.user_name = "dev";
                    attackHouseHttp.boost_duration = boostAmount;
                    attackHouseHttp.details = new HouseHttp.HouseDetailsHttp();
                    attackHouseHttp.details.tower_level = towerLevel;
                    // Without a defender, details carries only the tower level.
                    if (getDefenderHero() != null) {
                        attackHouseHttp.details.hero = getDefenderHero();
                        DynamicIndex.Hero heroIndex = GameContext.dynamicIndex.getHero(getDefenderHero());
                        UpgradeData upgradeData = GameContext.profile.upgradeData;
                        // Hero level is taken from the hero id's zero-based upgrade index plus 1,
                        // the same way skill levels are shown.
                        attackHouseHttp.details.hero_level = upgradeData.getLevelIndexOf(getDefenderHero()) + 1;
                        DynamicIndex.Skill[] skills = heroIndex.details().skills;
                        int[] skillLevels = new int[skills.length];
                        for (int i = 0, size = skills.length; i < size; ++i) {
                            skillLevels[i] = upgradeData.getLevelIndexOf(skills[i].lid) + 1;
                        }
                    }

                    String[] units;
                    // Both arrays come from the same selection, and both are empty when nothing
                    // has been picked.
                    if (selection != null) {
                        units = selection.getUnits();
                    } else {
                        units = new String[0];
                    }
                    String[] equipments;
                    if (selection != null) {
                        equipments = selection.getEquipments();
                    } else {
                        equipments = new String[0];
                    }
                    // Starts the battle in the first attack/defend region.
                    GameContext.sceneManager
                            .gotoScene(new BattleTowerScene(GameContext.dynamicIndex.attackDefend.regions[0], attackerHero, units, equipments, 0, attackHouseHttp).devBattle());
                } else {
                    UiUtils.showToast("Missing attacker hero");
                }
            }
        });

        // Restores the button labels from the static choices when the scene is built again.
        if (defenderHero != null) {
            setHeroButtonText(defenderButton, "Defender", defenderHero);
        }

        if (attackerHero != null) {
            setHeroButtonText(attackerButton, "Attacker", attackerHero);
        }

    }

    @Override
    public void dispose() {
        super.dispose();
        // resources only exists after requireAdditional ran with firstTime true.
        resources.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.hide();
        AdsManager.hideBanner();
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            ResourceGroup requireGroup = new ResourceGroup();
            this.resources = GameContext.dynamicManager.add(requireGroup);
        }

        resources.update();
        return resources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag bag = super.requireResources();
        // Adds nothing beyond the parent's resources; item icons go into the separate resources
        // bag instead.
        ResourceGroup group = new ResourceGroup();

        return GameContext.resourceManager.append(bag, group);
    }

}
