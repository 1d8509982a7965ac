/*
 * Shows a board popup with the details of one equipment, hero, skill or unit in an
 * ItemDetailPanel, with arrows to step through a list of items of the same kind. Callers get an
 * instance from create(mode) and must then call one of the setupDataFor methods before the scene
 * is built. That call stores the list, current index and level context and builds detailView,
 * which both create and requireAdditional read. requireAdditional loads icons for the whole list,
 * or for the single item, into dynamicBag. An arrow press re-runs the matching setup method with
 * the neighbouring item, and refreshDetailPanel then swaps the new panel into the board cell and
 * registers its buttons.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.ItemDetailPanel;
import com.talvovex.slark.uinew.PriceButton;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.ResourceCollector;

public class ItemDetailsScene extends BoardScene {

    /**
     * Fixed by the constructor; it selects which setup method the arrows call, which list they
     * walk and which icons get loaded.
     */
    private ItemDetailPanel.ItemKind2 mode;

    /**
     * Context kept from the last setup call so that arrow presses can pass it unchanged to the
     * next item.
     */
    private boolean canUpgrade;
    private DynamicIndex.Equipment[] ownedEquips;
    private UpgradeData upgradeData;
    private int level;
    private int skillLevel;
    private DynamicIndex.Hero hero;
    private DynamicIndex.Skill skill;
    private DynamicIndex.Skill[] skills;
    private DynamicIndex.Equipment equip;
    private DynamicIndex.Equipment[] equips;
    private DynamicIndex.Unit unit;
    private DynamicIndex.Unit[] units;
    /**
     * Per-item levels parallel to equips; when present, each equipment's level is read at
     * currentIndex instead of using the single level.
     */
    private int[] equipLevels;
    private boolean maxed;

    /**
     * Board cell that holds the panel; refreshDetailPanel puts the newly built panel into it.
     */
    private Cell<?> detailCell;
    private ItemDetailPanel detailView;
    private ResourceBag dynamicBag;

    /**
     * Position of the shown item in the active list; -1 when there is no list or the item is not
     * in it.
     */
    private int currentIndex;
    private Button prevButton;
    private Button nextButton;

    private ItemDetailsScene(ItemDetailPanel.ItemKind2 mode) {
        // Board sized to half the screen width and 80% of its height.
        super(C.WIDTH_F * 0.5f, C.HEIGHT_F * 0.8f, true, true);
        this.mode = mode;
    }

    private void buildDetailPanel() {
        board.top().left();
        detailCell = board.add(detailView).top().left().expand().fill();

        detailView.setUiNavigator(navigator);
        // The panel gets the navigator and the loaded icon bag before its table is built.
        detailView.setDynamicBag(dynamicBag).createTable();
    }

    /**
     * Matches by reference, not equals(); returns -1 for a null array or when no element is the
     * same object.
     */
    private static <T> int indexOf(T[] array, T obj) {
        if (array != null) {
            for (int i = 0, len = array.length; i < len; i++) {
                T e = array[i];
                if (e == obj) return i;
            }
        }
        return -1;
    }

    /**
     * Hides both arrows, then shows each one only if a neighbour exists. For a list of 3: index 0
     * shows next only, index 2 shows prev only, index 1 shows both. Hero mode never shows arrows,
     * and an index of -1 in a non-empty list shows only next, which then moves to item 0.
     */
    private void updateNavButtons() {
        prevButton.setVisible(false);
        nextButton.setVisible(false);

        DynamicIndex.CommonEntry[] datas = null;
        switch (mode) {
            case Equip:
                datas = equips;
                break;
            case Hero:
                break;
            case Skill:
                datas = skills;
                break;
            case Unit:
                datas = units;
                break;
        }

        if (datas != null) {
            if (currentIndex > 0) {
                prevButton.setVisible(true);
            }

            if (currentIndex < datas.length - 1) {
                nextButton.setVisible(true);
            }
        }
    }

    /**
     * detailView at this point is the panel just built by a setup method; it replaces the old one
     * in the same cell and is laid out in Normal mode.
     */
    private void refreshDetailPanel() {
        detailCell.setActor(detailView);
        detailView.setDynamicBag(dynamicBag).createTable(
                ItemDetailPanel.LayoutMode.Normal);

        registerNavButtons();
        updateNavButtons();
    }

    /**
     * Adds only the action buttons the current panel actually has; any of them may be absent.
     */
    private void registerNavButtons() {
        PriceButton upgradeBtn = detailView.getUpgradeBtn();
        if (upgradeBtn != null) {
            navigator.add(upgradeBtn);
        }

        PriceButton sellBtn = detailView.getSellBtn();
        if (sellBtn != null) {
            navigator.add(sellBtn);
        }

        TextButton equipBtn = detailView.getEquipBtn();
        if (equipBtn != null) {
            navigator.add(equipBtn);
        }
    }

    ///////////////////////////////////////////////////////////////////
    // SCENE OVERRIDES/IMPLEMENTS
    ///////////////////////////////////////////////////////////////////

    @Override
    public boolean back() {
        // Before closing, tells the topmost AcademyScene, if one is open, to cancel its next
        // refresh.
        AcademyScene acad = (AcademyScene) GameContext.sceneManager
                .getTopMostSceneOfClass(AcademyScene.class);
        if (acad != null)
            acad.cancelNextRefresh();
        return super.back();
    }

    @Override
    public void create() {
        super.create();

        // The board is moved before the panel and arrows are laid out, so that they are placed
        // inside the board at its shifted position.
        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);
        buildDetailPanel();

        prevButton = GameContext.ui.createButtonWith(GameContext.ui
                .getLeftStyle());
        prevButton.setSize(60, 71);
        board.addActor(prevButton);

        // The next arrow reuses the left style and is mirrored: transform is enabled, the origin
        // is set to its horizontal middle, and scaleX -1 flips it in place to point right.
        nextButton = GameContext.ui.createButtonWith(GameContext.ui
                .getLeftStyle());
        nextButton.setTransform(true);
        nextButton.setSize(60, 71);
        nextButton.setOrigin(nextButton.getWidth() / 2, 0f);
        nextButton.setScaleX(-1f);
        board.addActor(nextButton);

        // Negative insets place the arrows outside the board's left and right edges with a 10 px
        // gap.
        ActorAlignment.insideCenterLeft(prevButton, board, -prevButton.getWidth() - 10);
        ActorAlignment.insideCenterRight(nextButton, board, -nextButton.getWidth() - 10);

        ChangeListener listener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // +1 for next, -1 for prev. Arrows are visible only when that neighbour exists, so
                // currentIndex + dir stays within the list.
                int dir = 0;
                if (event.getListenerActor() == nextButton) {
                    dir = 1;
                } else {
                    dir = -1;
                }

                // Each case re-runs setup with the neighbour item, which replaces detailView and
                // currentIndex. Hero has no list, so the panel is rebuilt from unchanged data.
                switch (mode) {
                    case Unit:
                        ItemDetailsScene.this.setupDataForUnit(units,
                                units[currentIndex + dir], upgradeData,
                                ownedEquips, canUpgrade, maxed, level);
                        break;
                    case Hero:
                        break;
                    case Equip:
                        // If equipLevels is set, the level is re-read for the new index; otherwise
                        // the same level is shown for every item.
                        ItemDetailsScene.this
                                .setupDataForEquipment(equips, equips[currentIndex
                                        + dir], maxed, level, equipLevels);
                        break;
                    case Skill:
                        // The same skillLevel is reused for every skill in the list.
                        ItemDetailsScene.this.setupDataForSkill(skills,
                                skills[currentIndex + dir], skillLevel,
                                upgradeData, ownedEquips, canUpgrade);
                        break;
                }

                refreshDetailPanel();
            }
        };

        prevButton.addListener(listener);
        nextButton.addListener(listener);

        // Navigation order: the panel's buttons first, then the arrows, with closeBtn given to
        // ready().
        registerNavButtons();
        navigator.add(nextButton);
        navigator.add(prevButton);
        navigator.ready(closeBtn);

        updateNavButtons();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases the icon bag loaded in requireAdditional.
        dynamicBag.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.setBackButton(false);
        AdsManager.hideBanner();
        AnalyticsEvents.screen("DETAILS_VIEW_SCENE");
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // On the first call it gathers icons for the whole list when one was given, or else for
        // the single item, so that arrow presses never need new loading. Later calls only advance
        // the load.
        if (firstTime) {
            ResourceGroup group = new ResourceGroup();
            switch (mode) {
                case Unit:
                    if (units != null) {
                        ResourceCollector.dataIcons(group, units);
                    } else {
                        group.add(unit.icon);
                    }
                    break;
                case Hero:
                    // Heroes are shown alone, so only their own icon is needed.
                    group.add(hero.icon);
                    break;
                case Equip:
                    if (equips != null) {
                        ResourceCollector.dataIcons(group, equips);
                    } else {
                        group.add(equip.icon);
                    }
                    break;
                case Skill:
                    if (skills != null) {
                        ResourceCollector.dataIcons(group, skills);
                    } else {
                        group.add(skill.icon);
                    }
                    break;
            }
            dynamicBag = GameContext.dynamicManager.add(group);
        } else {
            dynamicBag.update();
        }

        // Fraction of the icon bag loaded so far.
        return dynamicBag.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        // Appends an empty group to the base board resources; this scene adds no fixed assets of
        // its own.
        ResourceBag bag = super.requireResources();
        ResourceGroup group = new ResourceGroup();
        bag = GameContext.resourceManager.append(bag, group);
        return bag;
    }

    ///////////////////////////////////////////////////////////////////
    // PUBLIC API
    ///////////////////////////////////////////////////////////////////

    public ItemDetailsScene setupDataForEquipment(
            DynamicIndex.Equipment[] equips, DynamicIndex.Equipment equip,
            boolean maxed, int level, int[] equipLevels) {
        this.equips = equips;
        this.equip = equip;
        // An equip missing from equips (or a null list) gives -1, which hides prev.
        this.currentIndex = indexOf(equips, equip);

        this.maxed = maxed;

        this.equipLevels = equipLevels;
        // When equipLevels is given, equip must be in equips, otherwise index -1 would be read
        // from it.
        if (equipLevels != null) {
            this.level = equipLevels[currentIndex];
        } else {
            this.level = level;
        }

        // Every setup call builds a fresh panel; the previous one is replaced rather than updated.
        this.detailView = ItemDetailPanel.create(mode, this.navigator);
        this.detailView.setupDataForEquipment(this.equip, this.maxed,
                this.level);
        this.detailView.setContainerScene(this);
        return this;
    }

    public ItemDetailsScene setupDataForEquipment(
            DynamicIndex.Equipment[] equips, DynamicIndex.Equipment equip,
            int level) {
        // Single-level form: not maxed, and no per-item levels.
        return this.setupDataForEquipment(equips, equip, false, level, null);
    }

    public ItemDetailsScene setupDataForHero(DynamicIndex.Hero hero,
                                             UpgradeData upData, DynamicIndex.Equipment[] ownedEquips,
                                             boolean canUpgrade, boolean maxed, int level) {
        // No list is stored here, so currentIndex and the arrows stay as they were.
        this.hero = hero;
        this.upgradeData = upData;
        this.ownedEquips = ownedEquips;
        this.canUpgrade = canUpgrade;
        this.maxed = maxed;
        this.level = level;

        this.detailView = ItemDetailPanel.create(mode, this.navigator);
        this.detailView.setupDataForHero(this.hero, this.upgradeData,
                this.ownedEquips, this.canUpgrade, this.maxed, this.level);
        this.detailView.setContainerScene(this);
        return this;
    }

    public ItemDetailsScene setupDataForSkill(DynamicIndex.Skill[] skills,
                                              DynamicIndex.Skill skill, int skillLevel, UpgradeData upData,
                                              DynamicIndex.Equipment[] ownedEquips, boolean canUpgrade) {
        this.skills = skills;
        this.skill = skill;
        this.currentIndex = indexOf(skills, skill);

        this.skillLevel = skillLevel;
        this.upgradeData = upData;
        this.ownedEquips = ownedEquips;
        this.canUpgrade = canUpgrade;
        // Skills show skillLevel; level is set to zero.
        this.level = 0;

        this.detailView = ItemDetailPanel.create(mode, this.navigator);
        this.detailView.setupDataForSkill(this.skill, this.skillLevel,
                this.upgradeData, this.ownedEquips, this.canUpgrade);
        this.detailView.setContainerScene(this);
        return this;
    }

    public ItemDetailsScene setupDataForUnit(DynamicIndex.Unit[] units,
                                             DynamicIndex.Unit unit, UpgradeData upData,
                                             DynamicIndex.Equipment[] ownedEquips, boolean canUpgrade,
                                             boolean maxed, int level) {
        this.units = units;
        this.unit = unit;
        this.currentIndex = indexOf(units, unit);

        this.upgradeData = upData;
        this.ownedEquips = ownedEquips;
        this.canUpgrade = canUpgrade;
        this.maxed = maxed;
        this.level = level;

        this.detailView = ItemDetailPanel.create(mode, this.navigator);
        this.detailView.setupDataForUnit(this.unit, this.upgradeData,
                this.ownedEquips, this.canUpgrade, this.maxed, this.level);
        this.detailView.setContainerScene(this);
        return this;
    }

    public ItemDetailsScene setupDataForUnit(DynamicIndex.Unit[] units,
                                             DynamicIndex.Unit unit, UpgradeData upData,
                                             DynamicIndex.Equipment[] ownedEquips, boolean canUpgrade,
                                             int level) {
        // Same as the full form, with maxed set to false.
        return this.setupDataForUnit(units, unit, upData, ownedEquips,
                canUpgrade, false, level);
    }

    ///////////////////////////////////////////////////////////////////
    // CREATOR
    ///////////////////////////////////////////////////////////////////

    public static ItemDetailsScene create(ItemDetailPanel.ItemKind2 mode) {
        // The only way to get an instance, since the constructor is private; a setupDataFor method
        // must be called before the scene is created.
        return new ItemDetailsScene(mode);
    }

    ///////////////////////////////////////////////////////////////////
    // ---*--- END OF CLASS ---*--- //
	///////////////////////////////////////////////////////////////////
}
