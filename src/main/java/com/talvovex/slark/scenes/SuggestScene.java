/*
 * Shows a board of suggested actions that help the player win one campaign level, read by level
 * lid from the dynamic index's campaign suggest map. On its first call, requireAdditional gathers
 * the icons and UI assets those suggestions need into one ResourceGroup and keeps the resulting
 * bag in resources. create then builds one cell per suggestion through the create* helpers, most
 * of which return null when the suggestion no longer fits the profile. It lays the remaining cells
 * out in a scrollable row, reordered by manualOrder when that is given. Each built button is also
 * added to navigator, and its listener moves to the shop, home, academy or campaign map. A
 * tutorial speaker image fades in and out with the scene transitions.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.CampaignLevelUserData;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.DynamicIndex.CampaignSuggest.LevelSuggest;
import com.talvovex.slark.dynamic.DynamicIndex.CampaignSuggest.UpgradeSuggest;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.uinew.ItemDetailPanel.ItemKind2;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameHelper;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class SuggestScene extends BoardScene {
    /**
     * Set only on the first requireAdditional call; every frame button draws from it, and dispose
     * releases it, so the create* helpers rely on that call having happened before create.
     */
    private ResourceBag resources;
    /**
     * Side length of the square that each button gets inside an item cell.
     */
    private static final float buttonSize = 128;
    /**
     * Used twice: create shifts the board right by this amount, and it is the left spacing between
     * cells in the suggestion row.
     */
    private static final float indent = 30;
    private final String levelLid;
    /**
     * Null when the suggest map has no entry for this level; create then shows a toast and closes,
     * and requireAdditional collects nothing.
     */
    private final LevelSuggest suggest;
    /**
     * Stays null if create returns early, which is why both transition methods check it before
     * animating.
     */
    private Table speakerTable;

    /**
     * With no argument, the scene shows suggestions for the profile's last unlocked campaign
     * level.
     */
    public SuggestScene() {
        this(GameContext.profile.campaignLastUnlockedLevel);
    }

    /**
     * The board is sized at 55% of the design width and 40% of the design height. suggest is
     * looked up here rather than in create because requireAdditional needs it to collect resources
     * first.
     */
    public SuggestScene(String levelLid) {
        super(C.WIDTH * 0.55f
                , C.HEIGHT * 0.4f, false, true);
        this.levelLid = levelLid;
        suggest = GameContext.dynamicIndex.campaignSuggest.map.get(levelLid);
    }

    /**
     * Puts the caption label in the first row and the actor in a second row 5 units below it, with
     * the actor sized to a buttonSize square.
     */
    private Table createItemCell(Actor actor, String content) {
        Table t = GameContext.ui.createTable();
        t.add(GameContext.ui.createLabel(content));
        t.row().spaceTop(5);
        t.add(actor).size(buttonSize);
        return t;
    }
    
    /**
     * Called from create, so the profile flag is cleared as soon as the scene opens, even if the
     * level then turns out to be invalid.
     */
    private void clearHighlight() {
        GameContext.profile.campaignNeedHighlightSuggest = false;
    }

    /**
     * Returns null once the equipment is owned; otherwise returns a "buy" cell whose button opens
     * the shop on the equipment tab focused on lid. The entry is fetched before the ownership
     * check but only used after it.
     */
    private Actor createBuyEquipment(final String lid) {
        final DynamicIndex.Equipment data = GameContext.dynamicIndex
                .getEquipment(lid);
        if (HeroUtils.hasEquipment(lid)) {
            return null;
        }
        Actor b = GameContext.ui.createFrameButton(resources, data, null);
        b.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.gotoScene(new ShopScene(
                        ShopScene.ShopTab.Equipments, lid));
            }
        });
        navigator.add(b);
        return createItemCell(b, GameContext.t.buy);
    }

    /**
     * Same pattern as the equipment purchase: null when the hero is already owned, otherwise a
     * "buy" cell that opens the shop's heroes tab on lid.
     */
    private Actor createBuyHero(final String lid) {
        final DynamicIndex.Hero data = GameContext.dynamicIndex
                .getHero(lid);
        if (HeroUtils.hasHero(lid)) {
            return null;
        }
        Actor b = GameContext.ui.createFrameButton(resources, data, null);
        b.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.gotoScene(new ShopScene(
                        ShopScene.ShopTab.Heroes, lid));
            }
        });
        navigator.add(b);
        return createItemCell(b, GameContext.t.buy);
    }

    /**
     * Ownership here counts units obtained through portable skills, so such a unit gets no "buy"
     * cell; otherwise the button opens the shop's units tab on lid.
     */
    private Actor createBuyUnit(final String lid) {
        final DynamicIndex.Unit data = GameContext.dynamicIndex.getUnit(lid);
        if (HeroUtils.hasUnitIncludePortableSkill(lid)) {
            return null;
        }
        Actor b = GameContext.ui.createFrameButton(resources, data, null);
        b.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.gotoScene(new ShopScene(
                        ShopScene.ShopTab.Units, lid));
            }
        });
        navigator.add(b);
        return createItemCell(b, GameContext.t.buy);
    }

    /**
     * Only offered for equipment that is owned but not yet in the chosen set. The listener first
     * goes to a fresh HomeScene and then pushes the data manager after the default delay, so the
     * manager opens on top of home.
     */
    private Actor createChooseEquipment(final String lid) {
        final DynamicIndex.Equipment data = GameContext.dynamicIndex
                .getEquipment(lid);
        if (!HeroUtils.hasEquipment(lid)) {
            return null;
        }
        if (HeroUtils.hasEquipmentInChoose(lid)) {
            return null;
        }
        Actor b = GameContext.ui.createFrameButton(resources, data, null);
        b.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.gotoScene(new HomeScene());
                GameContext.sceneManager.pushSceneWithDelay(
                        new DataManagerScene(ItemKind2.Equip, lid), UiConstants.DEFAULT_PUSH_SCENE_DELAY_TIME);
            }
        });
        navigator.add(b);
        return createItemCell(b, GameContext.t.choose);
    }

    /**
     * Offered when the hero is owned (the true flag is passed through to hasHero) and is not
     * already the profile's current hero; the button leads through home to the hero selection
     * scene for lid.
     */
    private Actor createChooseHero(final String lid) {
        DynamicIndex dynamicIndex = GameContext.dynamicIndex;
        Profile profile = GameContext.profile;
        final DynamicIndex.Hero data = dynamicIndex.getHero(lid);
        if (!HeroUtils.hasHero(lid, true)) {
            return null;
        }
        if (lid.equals(profile.hero)) {
            return null;
        }
        Actor b = GameContext.ui.createFrameButton(resources, data, null);
        b.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.gotoScene(new HomeScene());
                GameContext.sceneManager.pushSceneWithDelay(new HeroSelectScene2(
                        lid), UiConstants.DEFAULT_PUSH_SCENE_DELAY_TIME);
            }
        });
        navigator.add(b);
        return createItemCell(b, GameContext.t.choose);
    }

    /**
     * Mirrors the equipment choice for units: the unit must be owned, counting portable skills,
     * and must not already be chosen.
     */
    private Actor createChooseUnit(final String lid) {
        final DynamicIndex.Unit data = GameContext.dynamicIndex.getUnit(lid);
        if (!HeroUtils.hasUnitIncludePortableSkill(lid)) {
            return null;
        }
        if (HeroUtils.hasUnitIncludePortableSkillInChoose(lid)) {
            return null;
        }
        Actor b = GameContext.ui.createFrameButton(resources, data, null);
        b.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.gotoScene(new HomeScene());
                GameContext.sceneManager.pushSceneWithDelay(
                        new DataManagerScene(ItemKind2.Unit, lid), UiConstants.DEFAULT_PUSH_SCENE_DELAY_TIME);
            }
        });
        navigator.add(b);
        return createItemCell(b, GameContext.t.choose);
    }

    /**
     * Hides the suggestion when the combination's result is already owned. A Unit result that is
     * not owned is then also checked as equipment by lid. A Hero result checks only heroes, and
     * any other kind always shows.
     */
    private Actor createCombine(String lid) {
        final DynamicIndex.Combination c = GameContext.dynamicIndex
                .getCombination(lid);
        DynamicIndex.CombinationDetails details = c.details();
        switch (details.resultKind) {
            case Hero:
                if (HeroUtils.hasHero(details.result, true)) {
                    return null;
                }
                break;
            case Unit:
                if (HeroUtils.hasUnitIncludePortableSkill(details.result)) {
                    return null;
                }
                // falls through to the equipment check
            case Equipment:
                if (HeroUtils.hasEquipment(details.result)) {
                    return null;
                }
                break;
            default:
                break;
        }

        // The result entry, looked up by kind, supplies the button's look; the click itself leads
        // to the academy for the combination's own lid.
        DynamicIndex.CommonEntry r = GameDataUtils.getDataByKind(
                details.resultKind, details.result);
        GlassButtonStack g = GameContext.ui.createFrameButton(resources, r,
                null);
        // The listener is attached to the inner glass button of the stack, while the whole stack
        // goes into navigator and the cell.
        g.getGlassButton().addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.gotoScene(new AcademyScene(c.lid));
            }
        });
        navigator.add(g);
        return createItemCell(g, GameContext.t.combine);
    }

    /**
     * Offered only for a level the player has won but not fully completed. For example, 2 of 3
     * missions done gives a cell, 3 of 3 gives null, and an unwon level gives null. An unknown lid
     * also yields null.
     */
    private Actor createCompleteLevel(final String lid) {
        DynamicIndex dynamicIndex = GameContext.dynamicIndex;
        Profile profile = GameContext.profile;
        final DynamicIndex.CampaignLevel def = dynamicIndex
                .getCampaignLevel(lid);
        if (def == null) {
            return null;
        }
        CampaignLevelUserData sl = profile.getCampaignUserData(lid);
        if (sl.win) {
            if (sl.completedMissions.size() < def.details().missions.length) {
                Actor b = GameContext.ui.createTextButton(GameContext.t.level_tmp(def.name));
                b.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        GameHelper.gotoCampaignMapWithLevel(lid);
                    }
                });
                navigator.add(b);
                return createItemCell(b, GameContext.t.complete);
            }
        }
        return null;
    }

    /**
     * The counterpart of createCompleteLevel: a won level whose completed mission count equals its
     * mission total, such as 3 of 3, gets a "farm" cell; any other count gives null.
     */
    private Actor createFarmLevel(final String lid) {
        DynamicIndex dynamicIndex = GameContext.dynamicIndex;
        Profile profile = GameContext.profile;
        final DynamicIndex.CampaignLevel def = dynamicIndex
                .getCampaignLevel(lid);
        if (def == null) {
            return null;
        }
        CampaignLevelUserData sl = profile.getCampaignUserData(lid);
        if (sl.win) {
            if (sl.completedMissions.size() == def.details().missions.length) {
                Actor b = GameContext.ui.createTextButton(GameContext.t.level_tmp(def.name));
                b.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        GameHelper.gotoCampaignMapWithLevel(lid);
                    }
                });
                navigator.add(b);
                return createItemCell(b, GameContext.t.farm);
            }
        }
        return null;
    }

    /**
     * Never returns null; the button goes home and then pushes the conquer scene after the default
     * delay.
     */
    private Actor createConquer() {
        Actor b = GameContext.ui.createTextButton(GameContext.t.conquer);
        b.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.gotoScene(new HomeScene());
                GameContext.sceneManager.pushSceneWithDelay(
                        new ConquerScene(), UiConstants.DEFAULT_PUSH_SCENE_DELAY_TIME);
            }
        });
        navigator.add(b);
        return createItemCell(b, GameContext.t.go);
    }

    /**
     * Never returns null. On click, a HomeScene already held by the scene manager gets the online
     * highlight, and this scene just closes to reveal it. Otherwise a new highlighted HomeScene
     * replaces the current scene.
     */
    private Actor createOnline() {
        Actor b = GameContext.ui.createTextButton(GameContext.t.online);
        b.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                HomeScene scene = (HomeScene) GameContext.sceneManager.getTopMostSceneOfClass(HomeScene.class);
                boolean alreadyShowing = scene != null;
                if (!alreadyShowing) {
                    scene = new HomeScene();
                }
                // The highlight is set before either navigation path, so the home scene shows it
                // whether it is reused or newly created.
                scene.setHighLightOnlineButton(true);
                if (alreadyShowing) {
                   SuggestScene.this.closeScene();
                } else {
                    GameContext.sceneManager.gotoScene(scene);
                }
            }
        });
        navigator.add(b);
        return createItemCell(b, GameContext.t.go);
    }

    /**
     * Shown whenever the equipment is owned, and opens the same data manager view as choosing it;
     * only the caption differs.
     */
    private Actor createSellEquipment(final String lid) {
        final DynamicIndex.Equipment data = GameContext.dynamicIndex.getEquipment(lid);
        if (!HeroUtils.hasEquipment(lid)) {
            return null;
        }
        Actor b = GameContext.ui.createFrameButton(resources, data, null);
        b.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.gotoScene(new HomeScene());
                GameContext.sceneManager.pushSceneWithDelay(
                        new DataManagerScene(ItemKind2.Equip, lid), UiConstants.DEFAULT_PUSH_SCENE_DELAY_TIME);
            }
        });
        navigator.add(b);
        return createItemCell(b, GameContext.t.sell);
    }

    /**
     * Shown for an owned hero that GameDataUtils does not consider the same as the current profile
     * hero; the button opens hero selection for lid.
     */
    private Actor createSellHero(final String lid) {
        DynamicIndex dynamicIndex = GameContext.dynamicIndex;
        Profile profile = GameContext.profile;
        final DynamicIndex.Hero data = dynamicIndex.getHero(lid);
        if (HeroUtils.hasHero(lid, true)) {
            if (!GameDataUtils.isSameHero(lid, profile.hero)) {
                Actor b = GameContext.ui.createFrameButton(resources, data, null);
                b.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        GameContext.sceneManager.gotoScene(new HomeScene());
                        GameContext.sceneManager.pushSceneWithDelay(new HeroSelectScene2(
                                lid), UiConstants.DEFAULT_PUSH_SCENE_DELAY_TIME);
                    }
                });
                navigator.add(b);
                return createItemCell(b, GameContext.t.sell);
            }
        }
        return null;
    }

    /**
     * Shown whenever the unit is owned, counting portable skills, and opens the unit data manager
     * for lid.
     */
    private Actor createSellUnit(final String lid) {
        final DynamicIndex.Unit data = GameContext.dynamicIndex.getUnit(lid);
        if (!HeroUtils.hasUnitIncludePortableSkill(lid)) {
            return null;
        }
        Actor b = GameContext.ui.createFrameButton(resources, data, null);
        b.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.gotoScene(new HomeScene());
                GameContext.sceneManager.pushSceneWithDelay(
                        new DataManagerScene(ItemKind2.Unit, lid), UiConstants.DEFAULT_PUSH_SCENE_DELAY_TIME);
            }
        });
        navigator.add(b);
        return createItemCell(b, GameContext.t.sell);
    }

    /**
     * Applies only to the currently selected hero, and the target level is shown in the caption.
     * The click reuses an open HomeScene or makes a new one with the upgrade button highlighted,
     * the same way createOnline does.
     */
    private Actor createUpgradeHero(
            final UpgradeSuggest upgradeSuggest) {
        DynamicIndex dynamicIndex = GameContext.dynamicIndex;
        Profile profile = GameContext.profile;
        final DynamicIndex.Hero data = dynamicIndex.getHero(upgradeSuggest.lid);
        if (!profile.hero.equals(upgradeSuggest.lid)) {
            return null;
        }
        // The stored level index is zero-based: an index of 2 means level 3, so a suggestion with
        // toLevel 3 yields null and one with toLevel 4 yields a cell.
        int currentLevel = 1 + profile.upgradeData.getLevelIndexOf(upgradeSuggest.lid);
        if (currentLevel >= upgradeSuggest.toLevel) {
            return null;
        }
        Actor b = GameContext.ui.createFrameButton(resources, data, null);
        b.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                HomeScene scene = (HomeScene) GameContext.sceneManager.getTopMostSceneOfClass(HomeScene.class);
                boolean alreadyShowing = scene != null;
                if (!alreadyShowing) {
                    scene = new HomeScene();
                }
                scene.setHighLightUpgradeButton(true);
                if (alreadyShowing) {
                   SuggestScene.this.closeScene();
                } else {
                    GameContext.sceneManager.gotoScene(scene);
                }
            }
        });
        navigator.add(b);
        return createItemCell(b, GameContext.t.upgrade_to_level_btmp(
                upgradeSuggest.toLevel).toString());
    }

    /**
     * The owning hero is derived from the skill lid, and only a skill of the selected hero that is
     * below its target level gets a cell. The click highlights that skill on the home scene.
     */
    private Actor createUpgradeSkill(
            final UpgradeSuggest upgradeSuggest) {
        DynamicIndex dynamicIndex = GameContext.dynamicIndex;
        Profile profile = GameContext.profile;
        String heroLid = GameDataUtils.getHeroLidFromSkillLid(upgradeSuggest.lid);
        DynamicIndex.Hero heroData = dynamicIndex.getHero(heroLid);
        if (!profile.hero.equals(heroLid)) {
            return null;
        }
        if (!heroLid.equals(profile.hero)) {
            return null;
        }
        int currentLevel = 1 + profile.upgradeData.getLevelIndexOf(upgradeSuggest.lid);
        if (currentLevel >= upgradeSuggest.toLevel) {
            return null;
        }
        // Finds the Skill entry with the suggested lid among the hero's skills; if there is none,
        // no cell is built.
        DynamicIndex.Skill data = null;
        for (DynamicIndex.Skill s : heroData.details().skills) {
            if (s.lid.equals(upgradeSuggest.lid)) {
                data = s;
                break;
            }
        }
        if (data == null) {
            return null;
        }
        // Copied to a final local so the anonymous listener can capture it.
        final String skillLid = data.lid;
        GlassButtonStack glassStack = GameContext.ui.createFrameButton(resources, data, null);
        glassStack.getGlassButton().addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                HomeScene scene = (HomeScene) GameContext.sceneManager.getTopMostSceneOfClass(HomeScene.class);
                boolean alreadyShowing = scene != null;
                if (!alreadyShowing) {
                    scene = new HomeScene();
                }
                scene.setHighLightSkill(skillLid);
                if (alreadyShowing) {
                   SuggestScene.this.closeScene();
                } else {
                    GameContext.sceneManager.gotoScene(scene);
                }
            }
        });
        navigator.add(glassStack);
        return createItemCell(glassStack, GameContext.t.upgrade_to_level_btmp(
                upgradeSuggest.toLevel).toString());
    }

    /**
     * Needs the unit to be owned, counting portable skills, and its current level (zero-based
     * index plus one) to be below toLevel; the button opens the unit data manager.
     */
    private Actor createUpgradeUnit(UpgradeSuggest upgradeSuggest) {
        DynamicIndex dynamicIndex = GameContext.dynamicIndex;
        Profile profile = GameContext.profile;
        final DynamicIndex.Unit data = dynamicIndex.getUnit(upgradeSuggest.lid);
        if (!HeroUtils.hasUnitIncludePortableSkill(upgradeSuggest.lid)) {
            return null;
        }
        int currentLevel = 1 + profile.upgradeData.getLevelIndexOf(upgradeSuggest.lid);
        if (currentLevel >= upgradeSuggest.toLevel) {
            return null;
        }
        Actor b = GameContext.ui.createFrameButton(resources, data, null);
        b.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.gotoScene(new HomeScene());
                GameContext.sceneManager.pushSceneWithDelay(
                        new DataManagerScene(ItemKind2.Unit, data.lid), UiConstants.DEFAULT_PUSH_SCENE_DELAY_TIME);
            }
        });
        navigator.add(b);
        return createItemCell(b, GameContext.t.upgrade_to_level_btmp(
                upgradeSuggest.toLevel).toString());
    }

    /**
     * Validates the level and its suggestion, then builds cells in a fixed category order, lays
     * them out, and adds the speaker overlay above the stage. The two early exits show a toast and
     * close the scene before any board content or speaker is added.
     */
    @Override
    public void create() {
        super.create();
        // Moves the board right by the same indent used between the cells.
        board.moveBy(indent, 0);
        clearHighlight();
        DynamicIndex dynamicIndex = GameContext.dynamicIndex;
        // Check precondition
        DynamicIndex.LevelBase levelData = dynamicIndex.getCampaignLevel(levelLid);
        // An unknown level shows a toast and closes the scene, as the suggest check below does.
        if (levelData == null) {
            UiUtils.showToast(GameContext.t.invalid_level_to_get_suggest);
            closeScene();
            return;
        }
        // Built from the level's name before the suggest check, but only added to the board if the
        // check passes.
        Label title = GameContext.ui.createLabel(
                GameContext.t.suggestions_to_win_level_btmp(levelData.name));

        if (suggest == null) {
            UiUtils.showToast(GameContext.t.no_suggest_for_level);
            closeScene();
            return;
        }
        // Build content
        List<Actor> actors = new ArrayList<Actor>();
        // Null results are stored as well, so each suggestion keeps its slot in this list;
        // manualOrder positions therefore count suggestions that were skipped.
        if (suggest.upgradeHeroes != null) {
            for (UpgradeSuggest sugUpg : suggest.upgradeHeroes) {
                actors.add(this.createUpgradeHero(sugUpg));
            }
        }
        if (suggest.upgradeSkills != null) {
            for (UpgradeSuggest sugUpg : suggest.upgradeSkills) {
                actors.add(this.createUpgradeSkill(sugUpg));
            }
        }
        if (suggest.upgradeUnits != null) {
            for (UpgradeSuggest sugUpg : suggest.upgradeUnits) {
                actors.add(this.createUpgradeUnit(sugUpg));
            }
        }
        if (suggest.combine != null) {
            for (String combinationLid : suggest.combine) {
                actors.add(this.createCombine(combinationLid));
            }
        }
        if (suggest.completeOldLevels != null) {
            for (String missionLid : suggest.completeOldLevels) {
                actors.add(this.createCompleteLevel(missionLid));
            }
        }
        if (suggest.farmCompletedLevels != null) {
            for (String missionLid : suggest.farmCompletedLevels) {
                actors.add(this.createFarmLevel(missionLid));
            }
        }
        if (suggest.buyHeroes != null) {
            for (String heroLid : suggest.buyHeroes) {
                actors.add(this.createBuyHero(heroLid));
            }
        }
        if (suggest.buyUnits != null) {
            for (String unitLid : suggest.buyUnits) {
                actors.add(this.createBuyUnit(unitLid));
            }
        }
        if (suggest.buyEquipments != null) {
            for (String equiLid : suggest.buyEquipments) {
                actors.add(this.createBuyEquipment(equiLid));
            }
        }
        // Unlike the other lists, at most one hero is suggested for choosing.
        if (suggest.chooseHero != null) {
            String heroLid = suggest.chooseHero;
            actors.add(this.createChooseHero(heroLid));
        }
        if (suggest.chooseUnits != null) {
            for (String unitLid : suggest.chooseUnits) {
                actors.add(this.createChooseUnit(unitLid));
            }
        }
        if (suggest.chooseEquipments != null) {
            for (String equiLid : suggest.chooseEquipments) {
                actors.add(this.createChooseEquipment(equiLid));
            }
        }
        if (suggest.sellHeroes != null) {
            for (String heroLid : suggest.sellHeroes) {
                actors.add(this.createSellHero(heroLid));
            }
        }
        if (suggest.sellUnits != null) {
            for (String unitLid : suggest.sellUnits) {
                actors.add(this.createSellUnit(unitLid));
            }
        }
        if (suggest.sellEquipments != null) {
            for (String equiLid : suggest.sellEquipments) {
                actors.add(this.createSellEquipment(equiLid));
            }
        }
        // goOnline and goConquer are flags, each adding at most one cell with no ownership check.
        if (suggest.goOnline) {
            actors.add(this.createOnline());
        }
        if (suggest.goConquer) {
            actors.add(this.createConquer());
        }

        // Make scrollable table
        Table table = GameContext.ui.createTable();
        // Order the actors if manualOrder is specified
        int[] orders = null;
        // manualOrder holds 1-based positions, which are converted to clamped 0-based slot
        // indexes; entries past its end start as 0. For example, with 4 slots and manualOrder
        // {3,1}, myOrder starts as [2,0,0,0].
        if (suggest.manualOrder != null && suggest.manualOrder.length > 0) {
            int desiredSize = actors.size();
            int[] myOrder = new int[desiredSize];
            int cycle = suggest.manualOrder.length;
            for (int i = 0; i < desiredSize; i++) {
                if (i < cycle) {
                    myOrder[i] = MathUtils.clamp(suggest.manualOrder[i] - 1, 0, desiredSize - 1);
                } else {
                    myOrder[i] = 0;
                }
            }
            // lastUnique is the next candidate for replacing a duplicate; it starts past 0 when
            // the first entry already uses 0.
            int lastUnique = 0;
            if (myOrder[0] == lastUnique) {
                lastUnique++;
            }
            // Replace every index already used by an earlier entry with the next candidate
            for (int i = 1; i < desiredSize; i++) {
                check: while (true) {
                    boolean changed = false;
                    for (int j = 0; j < i; j++) {
                        if (myOrder[i] == myOrder[j]) {
                            changed = true;
                            break;
                        }
                    }
                    if (changed) {
                        myOrder[i] = lastUnique;
                        lastUnique++;
                    } else {
                        break check;
                    }
                }
            }
            orders = myOrder;
        }
        
        // count only counts non-null cells, so empty slots that manualOrder points at are skipped
        // without leaving gaps.
        int count = 0;
        int size = (orders != null) ? orders.length : actors.size();
        for (int i = 0; i < size; i++) {
            int idx = (orders != null) ? orders[i] : i;
            Actor actor = actors.get(idx);
            if (actor != null) {
                table.add(actor).spaceLeft(indent);
                count++;
            }
        }
        // If every suggestion was filtered out, a single label is shown in place of an empty row.
        if (count == 0) {
            table.add(GameContext.ui.createLabel(GameContext.t.no_suggest_right_now));
        }

        // Make board
        board.top().left();
        board.add(title).expandX();
        board.row().spaceTop(5);
        board.add(GameContext.ui.createScrollPane(true, table))
                .expand().fill();

        // The texture comes from the tutorialSpeaker entry that requireResources appends to the
        // scene's bag.
        Image speaker = new Image(bag.get(GameContext.r.tutorialSpeaker, TextureRegion.class));
        speaker.setScaling(Scaling.fit);
        speakerTable = GameContext.ui.createTable().bottom().left();
        // It starts fully transparent and ignores touches, so it never blocks the board;
        // transitionIn fades it in.
        speakerTable.setTouchable(Touchable.disabled);
        speakerTable.setColor(1f, 1f, 1f, 0f);
        // The left padding offsets the image into the margin beside the design-width area: when
        // the stage is exactly C.WIDTH wide, the pad is -140.
        speakerTable.add(speaker).size(500).padLeft((stage.getWidth() - C.WIDTH) / 2f + -140f);
        speakerTable.setFillParent(true);
        stage.addActor(speakerTable);
    }

    /**
     * Also releases the extra bag built in requireAdditional.
     */
    @Override
    public void dispose() {
        super.dispose();
        resources.dispose();
    }

    /**
     * On each focus, the scene hides the top super bar and the banner ad and records the screen
     * with analytics.
     */
    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.hide();
        AdsManager.hideBanner();
        AnalyticsEvents.screen("CAMPAIGN_SUGGEST_SCENE");
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // The extra resource group is built and registered only on the first call. Later calls just
        // advance loading and report progress from 0 to 1.
        if (firstTime) {
            // Collects assets per category just as create does. Level, online and conquer
            // suggestions use text buttons, so they need no icons here.
            DynamicIndex dynamicIndex = GameContext.dynamicIndex;
            ResourceGroup group = new ResourceGroup();
            if (suggest != null) {
                if (suggest.upgradeHeroes != null) {
                    for (UpgradeSuggest sugUpg : suggest.upgradeHeroes) {
                        ResourceCollector.heroUi(group, dynamicIndex.getHero(sugUpg.lid));
                    }
                }
                if (suggest.upgradeSkills != null) {
                    for (UpgradeSuggest sugUpg : suggest.upgradeSkills) {
                        DynamicIndex.Hero heroData = dynamicIndex.getHero(
                                GameDataUtils.getHeroLidFromSkillLid(sugUpg.lid));
                        // Adds only the icon of the skill whose lid matches; other skills of that
                        // hero are not loaded.
                        for (DynamicIndex.Skill s : heroData.details().skills) {
                            if (s.lid.equals(sugUpg.lid)) {
                                group.add(s.icon);
                            }
                        }
                    }
                }
                if (suggest.upgradeUnits != null) {
                    for (UpgradeSuggest sugUpg : suggest.upgradeUnits) {
                        ResourceCollector.unitUi(group, dynamicIndex.getUnit(sugUpg.lid));
                    }
                }
                if (suggest.combine != null) {
                    for (String combinationLid : suggest.combine) {
                        DynamicIndex.Combination c = dynamicIndex.getCombination(combinationLid);
                        DynamicIndex.CombinationDetails details = c.details();
                        DynamicIndex.CommonEntry r = GameDataUtils.getDataByKind(
                                details.resultKind, details.result);
                        group.add(r.icon);
                    }
                }
                if (suggest.buyHeroes != null) {
                    ResourceCollector.dataIcons(group,
                            GameDataUtils.getHeroesByLids(suggest.buyHeroes));
                }
                if (suggest.buyUnits != null) {
                    ResourceCollector.dataIcons(group,
                            GameDataUtils.getUnitsByLids(suggest.buyUnits));
                }
                if (suggest.buyEquipments != null) {
                    ResourceCollector.dataIcons(group,
                            GameDataUtils.getEquipmentsByLids(suggest.buyEquipments));
                }
                if (suggest.chooseHero != null) {
                    String heroLid = suggest.chooseHero;
                    group.add(dynamicIndex.getHero(heroLid).icon);
                }
                if (suggest.chooseUnits != null) {
                    ResourceCollector.dataIcons(group,
                            GameDataUtils.getUnitsByLids(suggest.chooseUnits));
                }
                if (suggest.chooseEquipments != null) {
                    ResourceCollector.dataIcons(group,
                            GameDataUtils.getEquipmentsByLids(suggest.chooseEquipments));
                }
                if (suggest.sellHeroes != null) {
                    ResourceCollector.dataIcons(group,
                            GameDataUtils.getHeroesByLids(suggest.sellHeroes));
                }
                if (suggest.sellUnits != null) {
                    ResourceCollector.dataIcons(group,
                            GameDataUtils.getUnitsByLids(suggest.sellUnits));
                }
                if (suggest.sellEquipments != null) {
                    ResourceCollector.dataIcons(group,
                            GameDataUtils.getEquipmentsByLids(suggest.sellEquipments));
                }
            }
            // This runs even when suggest is null, so resources holds a bag built from the empty
            // group and later update and dispose calls still have one to use.
            resources = GameContext.dynamicManager.add(group);
        }
        // Each call advances loading, and the returned ratio tells the caller how far loading has
        // progressed.
        resources.update();
        return resources.getLoadRatio();
    }

    /**
     * Adds the speaker texture to whatever the base board scene requires, so create can read it
     * from the bag.
     */
    @Override
    public ResourceBag requireResources() {
        ResourceBag superBag = super.requireResources();
        ResourceGroup group = new ResourceGroup();
        group.add(GameContext.r.tutorialSpeaker);
        return GameContext.resourceManager.append(superBag, group);
    }

    /**
     * The speaker fades in over 0.2 seconds, and 0.2 is returned whatever duration the
     * superclass's transition uses.
     */
    @Override
    public float transitionIn() {
        super.transitionIn();
        if (speakerTable != null) {
            speakerTable.addAction(Actions.fadeIn(0.2f, Interpolation.pow3In));
        }
        return 0.2f;
    }

    /**
     * The speaker fades out over the same duration the superclass reports, so both finish
     * together.
     */
    @Override
    public float transitionOut() {
        float t = super.transitionOut();
        if (speakerTable != null) {
            speakerTable.addAction(Actions.fadeOut(t, Interpolation.pow3Out));
        }
        return t;
    }
}
