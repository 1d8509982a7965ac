/*
 * Builds a modal board where the player manages the current hero's cosmetics: an equipped panel
 * with a live hero preview, a six-column inventory grid, and a detail panel for the selected
 * cosmetic. A single tap on a slot previews that cosmetic and shows its details. A double tap, or
 * the equip and unequip buttons, moves cosmetics between the equipped slot and the grid.
 * equipCosmetic and unequipCosmetic keep the grid, the equipped slot and each cosmetic's on_hero
 * field in step, then save the profile. The slots list, selectedLid and both resource bags are
 * shared by all handlers, and create relies on requireAdditional having already filled resources.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.CosmeticUserData;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.prototypes.EntityProto;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.uinew.HeroStatsTable;
import com.talvovex.slark.uinew.ItemSlot;
import com.talvovex.slark.uinew.TouchGestureListener;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.ResourceCollector;

import java.util.ArrayList;

public class CosmeticManagerScene extends BoardScene {

    // ------------------------------------------------------------------------
    // Static fields
    // ------------------------------------------------------------------------

    private static int columnCount = 6;

    // ------------------------------------------------------------------------
    // Fields about resources
    // ------------------------------------------------------------------------

    private ResourceBag resources;

    // ------------------------------------------------------------------------
    // Fields
    // ------------------------------------------------------------------------

    ItemSlot<DynamicIndex.Cosmetic> equippedSlot;

    /**
     * Right-hand holder whose single child is replaced by a new detail panel on each selection and
     * emptied on unequip.
     */
    private Container<Actor> detailContainer;

    private Button unequipButton;

    /**
     * Lid of the cosmetic whose details are shown; a repeated single tap on that same cosmetic is
     * ignored.
     */
    private String selectedLid = "";

    /**
     * Hero's cosmetic at construction time, used only to leave that cosmetic out of the inventory
     * grid.
     */
    private String heroCosmeticLid = null;

    private Drawable borderDrawable;

    private Drawable fillDrawable;

    private Drawable useCountIcon;

    /**
     * Every grid slot in table order, trailing empties included; findSlotByCosmetic and
     * findEmptySlot search it front to back.
     */
    private ArrayList<ItemSlot<DynamicIndex.Cosmetic>> slots = new ArrayList<>();

    // ------------------------------------------------------------------------
    // Preview
    // ------------------------------------------------------------------------

    private HeroStack heroPreview = new HeroStack();

    /**
     * A null lid resets the preview to the bare hero; otherwise the cosmetic's entity prototype
     * must already be loaded in resources.
     */
    private void previewCosmetic(String lid) {
        if (lid != null) {
            DynamicIndex.Cosmetic cosmetic = GameContext.dynamicIndex.getCosmetic(lid);
            heroPreview.setCosmetic(cosmetic, resources.get(cosmetic.entityProto, EntityProto.class));
        } else {
            heroPreview.clearCosmetic();
        }
    }

    // ------------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------------

    public CosmeticManagerScene() {
        // The board takes 86% of the screen in each dimension.
        super(C.WIDTH_F * 0.86f, C.HEIGHT_F * 0.86f);

        Profile profile = GameContext.profile;

        // Read once here so buildInventoryPanel can skip this cosmetic when laying out the grid.
        heroCosmeticLid = profile.getCosmeticOfHero(profile.hero);
    }

    // ------------------------------------------------------------------------
    // Helper methods
    // ------------------------------------------------------------------------

    private void bindSlotListener(ItemSlot<DynamicIndex.Cosmetic> slot,
            final DynamicIndex.Cosmetic cosmetic,
            final CosmeticUserData userData) {
        // The tap count decides the action: an even count (double tap) equips and shows details,
        // while an odd count previews and shows details only when a different cosmetic is tapped.
        // Slots bound with null user data, such as emptied slots, ignore every tap.
        slot.addListener(new TouchGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                super.tap(event, x, y, count, button);
                if (userData != null) {
                    if (count % 2 == 0) {
                        equipCosmetic(cosmetic, userData);

                        // Switch to detail page
                        detailContainer.setActor(buildDetailPanel(cosmetic, userData));
                    } else {
                        if (cosmetic == null) {
                            // Do nothing
                        } else if (!selectedLid.equals(cosmetic.lid)) {
                            previewCosmetic(cosmetic.lid);
                            detailContainer.setActor(buildDetailPanel(cosmetic, userData));
                            selectedLid = cosmetic.lid;
                        }
                    }
                }
            }
        });
    }

    /**
     * Lays out the profile's cosmetics six per row, skipping the one the hero wears, then pads the
     * last row with empty slots and wraps the grid in a scroll pane.
     */
    private Actor buildInventoryPanel() {
        ArrayList<CosmeticUserData> cosmetics = GameContext.profile.cosmetics;
        Table table = GameContext.ui.createTable();
        table.top();
        int index = 0;
        int currentColumn = 0;
        while (index < cosmetics.size()) {
            CosmeticUserData userData = cosmetics.get(index);
            // On reaching the worn cosmetic, this pass uses the next entry instead. For A, B
            // (worn), C: index 0 places A, index 1 skips to C, and index ends at 3, giving two
            // slots. If the worn one is last, the slot is built empty with a hidden count label.
            if (userData.lid.equals(heroCosmeticLid)) {
                index++;

                if (index < cosmetics.size())
                    userData = cosmetics.get(index);
                else
                    userData = null; // null means empty slot
            }
            final CosmeticUserData fUserData = userData;
            final DynamicIndex.Cosmetic fCosmetic =
                    fUserData == null ?
                            null :
                            GameContext.dynamicIndex.cosmeticMap.get(fUserData.lid);
            final ItemSlot<DynamicIndex.Cosmetic> slot =
                    new ItemSlot<>(fCosmetic, fUserData != null ? fUserData.use_count.get() : 1,
                            useCountIcon);
            slot.setDynamicBag(resources);
            slot.setCountLabelVisible(fCosmetic != null);
            bindSlotListener(slot, fCosmetic, fUserData);
            navigator.add(slot);
            slots.add(slot);
            table.add(slot).size(80).space(5);
            currentColumn++;
            // currentColumn runs 0 to 5 and resets to 0 with a new row once a sixth slot is added.
            if (currentColumn > columnCount - 1) {
                table.row();
                currentColumn = 0;
            }
            index++;
        }
        // Adds columnCount - currentColumn empties: 7 filled slots leave currentColumn at 1 and
        // add 5, while exactly 6 leave it at 0 and add a whole empty row. The grid therefore
        // always ends with at least one empty slot for findEmptySlot.
        for (int i = 0; i < (columnCount - currentColumn); i++) {
            // Padding slots get no listener until equip or unequip puts a cosmetic in one and
            // binds it.
            final ItemSlot<DynamicIndex.Cosmetic> slot = new ItemSlot<>(null, 0);
            slot.setDynamicBag(resources);
            slot.setCountLabelVisible(false);
            table.add(slot).size(80).space(5);
            slots.add(slot);
            navigator.add(slot);
        }
        table.row();
        return GameContext.ui.createScrollPane(true, table);
    }

    /**
     * Builds a scroll pane with name, frame button, equip button, description and stat bonuses; it
     * is rebuilt on every selection, and each build adds its stats table and equip button to
     * navigator.
     */
    private Actor buildDetailPanel(final DynamicIndex.Cosmetic cosmetic,
            final CosmeticUserData userData) {

        final DynamicIndex.CosmeticDetails details = cosmetic.details();

        final Table table = GameContext.ui.createTable();

        final GlassButtonStack frame = GameContext.ui.createFrameButton(resources, cosmetic, null);
        final Table stats = new HeroStatsTable(cosmetic.details().incStats);
        navigator.add(stats);

        final Button equipButton = GameContext.ui.createTextButton(GameContext.t.equip);
        // After equipping, the button disables itself so this panel cannot equip the same cosmetic
        // twice.
        equipButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                equipCosmetic(cosmetic, userData);

                // Disable equip button
                equipButton.setDisabled(true);
            }
        });
        navigator.add(equipButton);

        // Equip starts disabled when this cosmetic is already the hero's.
        if (cosmetic.lid.equals(GameContext.profile.getCosmeticOfHero(GameContext.profile.hero))
                ) {
            equipButton.setDisabled(true);
        }

        table.add(GameContext.ui.createLabel(cosmetic.name)).row();
        table.add(frame).row();
        table.add(equipButton).row();
        table.add(
                GameContext.ui.createLabel(details.description, Align.left, true))
                .fill().left().pad(2, 5, 2, 5).row();
        stats.top();
        table.add(stats).top().expand().fill().pad(10);

        return GameContext.ui.createScrollPane(false, table);
    }

    /**
     * Needs equippedSlot from create; fills it from the hero's current cosmetic and places it
     * beside the preview.
     */
    private Table buildEquippedPanel() {
        Table table = GameContext.ui.createTable();

        CosmeticUserData userData =
                GameContext.profile.getCosmeticUserDataOfHero(GameContext.profile.hero);

        DynamicIndex.Cosmetic cosmetic = null;
        if (userData != null) {
            cosmetic = GameContext.dynamicIndex.cosmeticMap.get(userData.lid);
        }

        equippedSlot.setData(cosmetic);
        equippedSlot
                .setDataCount(userData != null ? userData.use_count.get() : 0);
        equippedSlot.setCountLabelVisible(userData != null);

        equippedSlot.addListener(new TouchGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                super.tap(event, x, y, count, button);
                // Re-reads the hero's cosmetic at tap time, because equip and unequip change it
                // after this listener is bound.
                CosmeticUserData userData =
                        GameContext.profile.getCosmeticUserDataOfHero(GameContext.profile.hero);
                DynamicIndex.Cosmetic cosmetic = null;
                if (userData != null) {
                    cosmetic = GameContext.dynamicIndex.getCosmetic(userData.lid);
                }

                // A double tap unequips and a single tap shows details; both do nothing while the
                // hero wears no cosmetic.
                if (count % 2 == 0) {
                    // Only if it is necessary
                    if (cosmetic != null) {
                        unequipCosmetic();

                    }
                } else {
                    if (cosmetic != null) {
                        selectedLid = cosmetic.lid;

                        // Switch to detail page
                        detailContainer.setActor(buildDetailPanel(cosmetic, userData));
                    }
                }
            }
        });

        unequipButton = GameContext.ui.createTextButton(GameContext.t.unequip);
        unequipButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                unequipCosmetic();
            }
        });
        navigator.add(unequipButton);

        // Unequip is enabled only while the hero has a cosmetic.
        if (GameContext.profile.getCosmeticOfHero(GameContext.profile.hero) == null)
            unequipButton.setDisabled(true);
        else
            unequipButton.setDisabled(false);

        Table labelTable = GameContext.ui.createTable();
        labelTable.add(GameContext.ui.createLabel(GameContext.t.current)).row();
        labelTable.add(equippedSlot).size(96).row();
        labelTable.add(unequipButton);

        Container<HeroStack> previewContainer =
                new Container<>(heroPreview).fill().height(200);
        previewContainer.setBackground(fillDrawable);

        table.add(labelTable).top();
        table.add(previewContainer).height(250).fill().expandX();

        return table;
    }

    /**
     * Puts newCosmetic in the equipped slot and the previously worn cosmetic back into the grid,
     * then updates on_hero and saves.
     */
    private void equipCosmetic(DynamicIndex.Cosmetic newCosmetic, CosmeticUserData newUserData) {
        //
        // Set the equip slot
        //

        equippedSlot.setData(newCosmetic);
        equippedSlot.setDataCount(newUserData != null ? newUserData.use_count.get() : 0);
        equippedSlot.setCountLabelVisible(newUserData != null);

        unequipButton.setDisabled(false);

        //
        // Set the new item slot
        //

        ItemSlot<DynamicIndex.Cosmetic> newItemSlot = findSlotByCosmetic(newCosmetic);
        // The chosen slot is emptied and its listeners dropped, so a later tap on it cannot equip
        // this cosmetic again.
        newItemSlot.setData(null);
        newItemSlot.setCountLabelVisible(false);
        newItemSlot.clearListeners();

        //
        // Set the old item slot
        //

        String newCosmetic_ = GameContext.profile.getCosmeticOfHero(GameContext.profile.hero);
        // This lookup runs before the on_hero fields are written below, so it reflects the hero's
        // state before this equip.
        DynamicIndex.Cosmetic oldCosmetic = GameContext.dynamicIndex.getCosmetic(newCosmetic_);

        CosmeticUserData oldUserData = null;
        if (newCosmetic_ != null) {
            oldUserData = GameContext.profile.getCosmeticUserData(newCosmetic_);
        }

        // Empties sit after the filled slots, so this normally finds the slot just cleared and the
        // old cosmetic takes the new one's place. When nothing was worn, the slot stays empty and
        // its null user data makes it ignore taps.
        ItemSlot<DynamicIndex.Cosmetic> itemSlot = findEmptySlot();
        itemSlot.setData(oldCosmetic);
        itemSlot.setDataCount(oldUserData != null ? oldUserData.use_count.get() : 0);
        itemSlot.setCountLabelVisible(oldCosmetic != null);

        bindSlotListener(itemSlot, oldCosmetic, oldUserData);

        // The old cosmetic is released before the hero is set on the new one, and the profile is
        // saved only after both changes.
        if (oldUserData != null)
            oldUserData.on_hero = null;
        // newUserData is non-null here: the slot listener checks it, and the detail panels are
        // only built with user data present.
        newUserData.on_hero = GameContext.profile.hero;

        GameContext.profileSaver.save();
    }

    /**
     * Compares with equals and returns the first grid slot holding the cosmetic, or null when none
     * does.
     */
    private ItemSlot<DynamicIndex.Cosmetic> findSlotByCosmetic(DynamicIndex.Cosmetic cosmetic) {
        for (ItemSlot<DynamicIndex.Cosmetic> slot : slots) {
            if (slot.getData() != null) {
                if (slot.getData().equals((cosmetic))) {
                    return slot;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first slot with no data, or null.
     */
    private ItemSlot<DynamicIndex.Cosmetic> findEmptySlot() {
        for (ItemSlot<DynamicIndex.Cosmetic> slot : slots) {
            if (slot.getData() == null) {
                return slot;
            }
        }
        return null;
    }

    /**
     * Moves the hero's cosmetic from the equipped slot into the first empty grid slot, clears the
     * details and the preview, and saves.
     */
    private void unequipCosmetic() {
        // Disable unequipButton
        unequipButton.setDisabled(true);

        selectedLid = "";

        detailContainer.clearChildren();

        equippedSlot.setData(null);
        equippedSlot.setCountLabelVisible(false);

        String oldCosmetic = GameContext.profile.getCosmeticOfHero(GameContext.profile.hero);
        DynamicIndex.Cosmetic oldCosmeticData = GameContext.dynamicIndex.getCosmetic(oldCosmetic);

        CosmeticUserData oldUserData = null;
        if (oldCosmetic != null) {
            oldUserData = GameContext.profile.getCosmeticUserData(oldCosmetic);
        }

        // The padding loop in buildInventoryPanel leaves at least one empty slot when the grid is
        // built.
        ItemSlot<DynamicIndex.Cosmetic> itemSlot = findEmptySlot();
        itemSlot.setData(oldCosmeticData);
        itemSlot.setDataCount(oldUserData != null ? oldUserData.use_count.get() : 0);
        itemSlot.setCountLabelVisible(true);

        bindSlotListener(itemSlot, oldCosmeticData, oldUserData);

        if (oldUserData != null)
            oldUserData.on_hero = null;

        previewCosmetic(null);

        GameContext.profileSaver.save();
    }

    // ------------------------------------------------------------------------
    // Overriding #BoardScene
    // ------------------------------------------------------------------------

    @Override
    public void create() {
        super.create();

        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

        // NinePatch insets are left, right, top and bottom: the border keeps 10 px on every side,
        // and the fill keeps 50 px at left and right and 10 px at top and bottom.
        borderDrawable =
                new NinePatchDrawable(new NinePatch(
                        bag.get(GameContext.r.heroBorder, TextureRegion.class), 10, 10, 10,
                        10));
        fillDrawable =
                new NinePatchDrawable(new NinePatch(
                        bag.get(GameContext.r.heroBorderFill, TextureRegion.class), 50, 50,
                        10, 10));
        useCountIcon =
                new TextureRegionDrawable(bag.get(GameContext.r.cosmeticUseCountIcon,
                        TextureRegion.class));

        // Must exist before buildEquippedPanel runs, since that method fills it and binds its
        // listener.
        equippedSlot = new ItemSlot<>(null, 0, useCountIcon);
        equippedSlot.setDynamicBag(resources);
        navigator.add(equippedSlot);

        detailContainer = new Container<>().fill();
        detailContainer.setBackground(borderDrawable);

        Actor getMoreButton = GameContext.ui.createTextButton(GameContext.t.get_more);
        getMoreButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                closeScene();
                // Closes this scene first, then opens the shop on its cosmetics tab.
                GameContext.sceneManager.gotoScene(new ShopScene(ShopScene.ShopTab.Cosmetics));
            }
        });
        navigator.add(getMoreButton);

        Table leftTable = GameContext.ui.createTable();
        // Left column, top to bottom: equipped panel, inventory label, inventory grid, then the
        // hint label and shop button sharing the last row.
        leftTable.add(buildEquippedPanel()).fill().colspan(2).row();
        leftTable.add(GameContext.ui.createLabel(GameContext.t.inventory)).left()
                .colspan(2).row();
        leftTable.add(buildInventoryPanel()).expand().fill().colspan(2).row();
        leftTable.add(
                GameContext.ui.createLabel(
                        GameContext.t.double_tap_to_equip_unequip,
                        Align.left, true)).left();
        leftTable.add(getMoreButton).expandX().right();

        Table rightTable = GameContext.ui.createTable();
        rightTable.add(detailContainer).fill().expand().padLeft(10);

        // The left column is fixed at 520 wide; the detail column takes the remaining width.
        board.add(leftTable).width(520).fill().expandY().padLeft(10);
        board.add(rightTable).fill().expand();

        // Shows the hero's light prototype; focus then applies the worn cosmetic to the preview.
        EntityProto heroProto =
                resources.get(GameContext.dynamicIndex
                        .getHero(GameContext.profile.hero).entityLightProto,
                        EntityProto.class);
        heroPreview.showHero(heroProto);

        // Navigation starts on the equipped slot.
        navigator.ready(equippedSlot);
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases the bag built in requireAdditional.
        resources.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        // Refreshes the preview from the profile each time the scene gains focus.
        previewCosmetic(GameContext.profile.getCosmeticOfHero(GameContext.profile.hero));
        GameContext.topUi.superBar.show(false, null);
        AdsManager.hideBanner();
        AnalyticsEvents.screen("COSMETIC_MANAGER_SCENE");
    }

    @Override
    public void preDispose() {
        // Saves the profile before teardown, on top of the saves after each equip and unequip.
        GameContext.profileSaver.save();
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // The first call gathers assets for every owned cosmetic and the hero's UI into one group.
        // Every call then advances loading and returns the bag's load ratio for the caller to
        // poll.
        if (firstTime) {
            ResourceGroup group = new ResourceGroup();
            for (CosmeticUserData userData : GameContext.profile.cosmetics) {
                ResourceCollector.cosmetic(group,
                        GameContext.dynamicIndex.cosmeticMap.get(userData.lid), false);
            }

            ResourceCollector.heroUi(group,
                    GameContext.dynamicIndex.getHero(GameContext.profile.hero), true);

            resources = GameContext.dynamicManager.add(group);
        }

        resources.update();
        return resources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        // Adds the border, fill and use-count textures to the parent scene's bag; create reads
        // them through bag.
        ResourceBag parentResources = super.requireResources();
        ResourceGroup group = new ResourceGroup();
        group.add(GameContext.r.heroBorder);
        group.add(GameContext.r.heroBorderFill);
        group.add(GameContext.r.cosmeticUseCountIcon);
        return GameContext.resourceManager.append(parentResources, group);
    }

}
