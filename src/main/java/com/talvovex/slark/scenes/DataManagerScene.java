/*
 * Runs a scene where the player moves units or equipment between a row of equipped slots and an
 * inventory grid, sells them, unlocks extra slots and saves a screenshot. On its first call,
 * requireAdditional runs loadData, which turns the profile's lid lists into slot arrays and
 * per-lid counts; create then builds the slots from those. Taps go through onSlotTapped and
 * onInventoryTapped, which keep three pieces of state in step: the equipped slots (arraySelect),
 * the per-lid counts (equipsHash or unitCounts) and the grid slots (invenArray). preDispose, which
 * pause also runs, writes the slot contents back into the profile lists. Delayed checks compare
 * these counts with totals recorded at load and end the process when a total has grown.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.jarvis.utils.PixmapUtils;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.TutorPointer;
import com.talvovex.slark.common.TutorialTriggers;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.DynamicIndex.DynamicConstants;
import com.talvovex.slark.dynamic.DynamicIndex.Equipment;
import com.talvovex.slark.dynamic.DynamicIndex.Equipment2;
import com.talvovex.slark.dynamic.DynamicIndex.Price;
import com.talvovex.slark.dynamic.DynamicIndex.Unit;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;
import com.talvovex.slark.uinew.Highlighter;
import com.talvovex.slark.uinew.ItemDetailPanel;
import com.talvovex.slark.uinew.ItemDetailPanel.LayoutMode;
import com.talvovex.slark.uinew.ItemSlot;
import com.talvovex.slark.uinew.TouchGestureListener;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * typeofData picks unit mode or equipment mode for the whole scene; nearly every method branches
 * on it and does nothing for any other kind.
 */
public class DataManagerScene extends BoardScene {

    /**
     * selected is the equipped-slot index that create preselects, and -1 selects nothing; the slot
     * arrays such as unitSlots stay null until loadData runs.
     */
    public DataManagerScene(ItemDetailPanel.ItemKind2 typeofData, int selected) {
        // The board takes 92% of C.WIDTH_F and 85% of C.HEIGHT_F.
        super(C.WIDTH_F*0.92f ,C.HEIGHT_F*0.85f);
        this.typeofData = typeofData;
        selectedIndex = selected;
        arraySelect = new ArrayList<>();
        totalBtn = new ArrayList<>();
        equipIndex = new ArrayList<>();
        unitList = new ArrayList<>();
        invenArray = new ArrayList<ItemSlot>();
        equipsHash = new XorCountMap();
        unitCounts = new XorCountMap();
    }

    /**
     * pendingLid is read once in afterCreate, which highlights the first slot holding that lid and
     * then clears the field.
     */
    public DataManagerScene(ItemDetailPanel.ItemKind2 typeofData, String pendingLid) {
        this(typeofData, -1);
        this.pendingLid = pendingLid;
    }
    
    public static DataManagerScene create(ItemDetailPanel.ItemKind2 typeofData, int selected) {
        return new DataManagerScene(typeofData, selected);

    }

    /**
     * Builds the hidden capture button; selectItem makes it visible. On press it overlays the user
     * name and server time at the bottom of the screen, grabs the frame after the next render,
     * writes a PNG on a background thread and then removes the overlay on the code executor.
     */
    private void createCaptureButton() {
        captureButton = GameContext.ui.createTextButton(GameContext.t.capture_screen);
        captureButton.setVisible(false);
        captureButton
                .addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        final Long currentServerTime = ServerRequests
                                .getServerTimeNow();
                        // A null server time means no server connection, so the capture is
                        // abandoned before the button is hidden and the player can try again.
                        if (currentServerTime == null) {
                            UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                            return;
                        }
                        // Hidden first so the button itself is not in the captured image.
                        captureButton.setVisible(false);
                        // Create info table
                        final Table bottomTable = GameContext.ui.createTable().bottom()
                                .left();
                        bottomTable.setFillParent(true);
                        final Table infoTable = GameContext.ui.createTable().pad(5f);
                        Image infoBg = new Image(GameContext.ui.createWhiteDrawable());
                        // A 40% alpha white backdrop keeps the stroked labels readable over any
                        // scene content.
                        infoBg.setColor(1f, 1f, 1f, 0.4f);
                        infoBg.setFillParent(true);
                        infoTable.addActor(infoBg);
                        Actor infoLabel1 = GameContext.ui
                                .createLabelLargeStroke(TextFormat
                                        .builderTmp(GameContext.t.user_name_colon,
                                                " ", GameContext.profile.getUserName()));
                        infoLabel1.setColor(UiStyles.color2);
                        Actor infoLabel2 = GameContext.ui
                                .createLabelLargeStroke(TextFormat
                                        .builderTmp(
                                                GameContext.t.time_colon_space,
                                                DateUtils
                                                        .getSqlDateTimeFromMillis(DateUtils
                                                                .calcLocalTime(currentServerTime))));
                        infoLabel2.setColor(UiStyles.color2);
                        infoTable.defaults().spaceTop(1f).left();
                        infoTable.add(infoLabel1);
                        infoTable.row();
                        infoTable.add(infoLabel2);
                        bottomTable.add(infoTable);
                        
                        // Added to the stage rather than the board so that, with fillParent, it is
                        // anchored to the bottom-left corner of the whole screen.
                        stage.addActor(bottomTable);
                        // Deferred through addRunAfterRender so that the overlay added above has
                        // already been drawn into the frame buffer that is read.
                        final Runnable captureRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // Reads the full window while still on the render thread, since
                                // frame buffer reads need the GL context; only the encoding below
                                // moves off it.
                                final Pixmap pixmap = PixmapUtils.getFrameBufferPixmap(
                                        null, 0, 0, Gdx.graphics.getWidth(),
                                        Gdx.graphics.getHeight());
                                // The file name is the current millisecond time plus the .png
                                // extension, so two captures in the same millisecond share a name.
                                final String filename = TextFormat.appendTmp(
                                        System.currentTimeMillis(), ".png");
                                final FileHandle fileHandle = Gdx.files
                                        .getFileHandle(TextFormat.appendTmp(
                                                C.CAPTURE_SCREEN_SAVE_FOLDER, filename),
                                                C.CAPTURE_SCREEN_FILE_TYPE);
                                // The name is recorded before the background save runs, so it is
                                // set even if writing later fails.
                                GameContext.gameState.lastScreenCaptureFileName = filename;
                                // Flipping, making the pixmap opaque and PNG encoding run on the
                                // background executor so the render thread does not stall.
                                GameContext.backgroundExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        boolean saved = false;
                                        try {
                                            // Frame buffer rows come bottom-up, so the image is
                                            // flipped before saving, and alpha is removed so the
                                            // saved PNG is fully opaque.
                                            PixmapUtils.flipPixmapVertically(pixmap);
                                            PixmapUtils.opaquePixmap(pixmap);
                                            PixmapIO.writePNG(fileHandle, pixmap);
                                            saved = true;
                                            Log2.info("capture screen save to file success");
                                            GameContext.runSpecific
                                                    .letDeviceGallerySeeImage(fileHandle);
                                        } finally {
                                            // The finally block frees the pixmap and queues the
                                            // cleanup whether the write succeeded or threw; an
                                            // exception still propagates afterwards.
                                            pixmap.dispose();
                                            // saved is copied to a final local because the
                                            // anonymous CodeTask below can only capture final
                                            // variables.
                                            final boolean showSaved = saved;
                                            // The toast and the overlay removal touch the UI, so
                                            // they are posted back to the code executor instead of
                                            // running on the background thread.
                                            new CodeTask(GameContext.codeExecutor) {
                                                @Override
                                                protected void run() {
                                                    if (showSaved) {
                                                        UiUtils.showToast(GameContext.t.image_saved_to_device_gallery);
                                                    }
                                                    // The overlay is removed even when saving failed;
                                                    // the button stays hidden until selectItem shows it
                                                    // again.
                                                    bottomTable.remove();
                                                }
                                            }.addToExecutor();
                                        }
                                    }
                                });
                            }
                        };
                        GameContext.topUi.addRunAfterRender(captureRunnable);
                    }
                });
        // Registered with the navigator so controller or remote input can reach it.
        navigator.add(captureButton);
        board.addActor(captureButton);
        // Placed 15 and 20 units in from the board's bottom-right corner.
        ActorAlignment.insideBottomRight(captureButton, board, 15, 20);
    }

    /**
     * Collects the icons for both the slot array and the inventory array of the current mode and
     * queues them into dynamicBag. loadData must already have filled those arrays and dynamicBag
     * must exist, which is the order requireAdditional follows. forceLoadNow blocks until
     * everything is loaded.
     */
    private void loadDataIcons(boolean forceLoadNow) {
        ResourceGroup res = new ResourceGroup();
        switch (typeofData) {
        case Unit:
            ResourceCollector.dataIcons(res, unitSlots);
            ResourceCollector.dataIcons(res, armyUnits);
            break;
        case Equip:
            ResourceCollector.dataIcons(res, equipments);
            ResourceCollector.dataIcons(res, inventory);
            break;
        default:
            break;
        }
        GameContext.dynamicManager.append(dynamicBag, res);

        if (forceLoadNow)
            dynamicBag.finishLoading();

    }
    
    /**
     * Returns -1 rather than 0 for a lid with no entry; callers treat -1 as "not in the inventory
     * grid" and 0 as a real count.
     */
    private int getEquipCount(CharSequence equip) {
        if (equipsHash.containsKey(equip)) {
            return equipsHash.get(equip);
        } else {
            return -1;
        }
    }
    
    /**
     * Used by the delayed verify checks, where a missing lid has to add nothing to the total.
     */
    private int getEquipCountOrZero(CharSequence equip) {
        if (equipsHash.containsKey(equip)) {
            return equipsHash.get(equip);
        } else {
            return 0;
        }
    }

    private int getUnitCount(CharSequence unit) {
        if (unitCounts.containsKey(unit)) {
            return unitCounts.get(unit);
        } else {
            return -1;
        }
    }
    
    private int getUnitCountOrZero(CharSequence unit) {
        if (unitCounts.containsKey(unit)) {
            return unitCounts.get(unit);
        } else {
            return 0;
        }
    }

    /**
     * Returns an item taken out of an equipped slot to the grid. It either raises the count on the
     * grid slot that already shows the lid or puts the item into the first empty grid slot with
     * count 1, then schedules a delayed total check. A null item is ignored.
     */
    private void addToInventory(DynamicIndex.CommonEntry data) {
        if (null == data)
            return;
        if (typeofData == com.talvovex.slark.uinew.ItemDetailPanel.ItemKind2.Unit) {
            // -1 here means no grid entry for this lid, so the loop below looks for an empty slot
            // instead of a matching one.
            int count = getUnitCount(data.lid);

            for (int i = 0; i < invenArray.size(); i++) {
                ItemSlot slot = invenArray.get(i);
                // With no existing entry, the first empty grid slot is taken; with an entry, only
                // a slot already holding the same lid is updated. For example, a count of 2
                // becomes 3 on the matching slot.
                if (count <= 0 && slot.getData() == null) {
                    int newCount = 1;

                    // Update local map
                    unitCounts.put(data.lid, newCount);
                    // Update UI
                    slot.setData(data);
                    slot.setDataCount(newCount);
                    break;
                } else if (count > 0 && slot.getData() != null
                    && slot.getData().lid.equals(data.lid)) {
                    int newCount = count + 1;
                    // count is updated so the check below uses the new grid count.
                    count = newCount;

                    // Update local map
                    unitCounts.put(data.lid, newCount);
                    // Update UI
                    slot.setDataCount(newCount);
                    break;
                }
            }

            // expected is the grid count (a missing lid counts as 1, the copy just added) plus the
            // copies still in equipped slots; the caller has already cleared the tapped slot, so
            // the returned item is not counted twice.
            verifyUnitCount(countSelectedUnits(count < 0 ? 1 : count, data.lid), data.lid);
        } else if (typeofData == com.talvovex.slark.uinew.ItemDetailPanel.ItemKind2.Equip) {
            // A count of -1 means there is currently no such equip in
            // inventory
            int count = getEquipCount(data.lid);

            // -1 means this equipment is not in the grid yet, so a new grid slot is started with
            // count 1.
            if (-1 == count) {
                int newCount = 1;

                // Update local map
                equipsHash.put(data.lid, newCount);
                // Update UI
                for (int i = 0; i < invenArray.size(); i++) {
                    ItemSlot slot = invenArray.get(i);
                    if (slot.getData() == null) {
                        slot.setData(data);
                        slot.setDataCount(newCount);
                        break;
                    }
                }
            } else {
                // The lid already has a grid slot, so only its count goes up; the slot is found by
                // matching the lid.
                int newCount = count + 1;
                count = newCount;

                // Update local map
                equipsHash.put(data.lid, newCount);
                // Update UI
                for (int i = 0; i < invenArray.size(); i++) {
                    ItemSlot slot = invenArray.get(i);
                    if (slot.getData() != null
                        && slot.getData().lid == data.lid) {
                        slot.setDataCount(newCount);
                        break;
                    }
                }
            }

            // Same expected total as the unit branch: new grid count plus equipped copies of the
            // lid.
            verifyEquipCount(countEquipInSelection(count < 0 ? 1 : count, data.lid), data.lid);
        }
    }
    
    /**
     * Sells the whole stack held by quickSellSource after a confirmation dialog. It only proceeds
     * for sellable equipment with more than one copy, and it runs the snapshot comparison before
     * asking.
     */
    private void quickSellEquipment() {
        if (quickSellSource == null) return ;
        final ItemSlot<Equipment> slot = quickSellSource;
        final Equipment equipment = slot.getData();
        if (equipment == null) return ;
        final Equipment2 e2 = equipment.details();
        // quantity is read before the dialog opens and later sets the gold paid; count is read
        // again when the dialog is confirmed.
        final int quantity = equipsHash.get(equipment.lid);
        if (!e2.sellable || quantity <= 1) return ;
        
        // Compares current slot contents against the counts recorded at load; if a lid has grown
        // or appeared, the process ends before any sale happens.
        snapshotItemsAfter();
        
        // Check sell price
        int price = GameDataUtils.calcEquipmentSellPrice(equipment);
        // A unit sell price above 1,000,000 ends the process.
        if (price > 1_000_000) {
            System.out.println("talvovex DataManagerScene.quickSellSelectedEquipment ============================== ");
            System.exit(0);
        }
        
        final JSceneResultHandler<Boolean> callback = new JSceneResultHandler<Boolean>() {
            @Override
            public void handleSceneResult(Object attachedObject, Boolean result) {
                if (result) {
                    int count = equipsHash.get(equipment.lid);
                    equipsHash.remove(equipment.lid);
                    // Reads the entry back right after removal; if it still holds the same count,
                    // the process ends.
                    Integer temp = equipsHash.get(equipment.lid);
                    if (temp != null && temp == count) {
                        System.out.println("talvovex DataManagerScene.quickSellSelectedEquipment ============================== ");
                        System.exit(0);
                    }
                    // After the sale the grid holds none of this lid, so expected is just the
                    // copies in equipped slots.
                    verifyEquipCount(countEquipInSelection(0, equipment.lid), equipment.lid);
                    // Call Hero Utils multiple times
                    for (int i = 0; i < count; i++) {
                        HeroUtils.removeEquipmentPreferInventory(equipment.lid);
                    }
                    // Give gold
                    CurrencyUtils.deposit(GameDataUtils.calcEquipmentSellPrice(equipment) * quantity);
                    // Save
                    GameContext.profileSaver.save();
                    // Update UI
                    quickSellSource.setData(null);
                    // The source slot stays in the grid as an empty cell; later adds of the same
                    // lid can reuse it.
                    quickSellSource.setDataCount(0);
                    quickSellSource = null;
                    itemPanel.cleanAll();
                    updateQuickSellCell(false);
                }
            }
        };
        // Show confirmation
        final String title = GameContext.t.quick_sell_items_tmp(quantity);
        final String description = GameContext.t.are_you_sure_question;
        GameContext.sceneManager.pushSceneReturnResult(
                new ConfirmDialogScene(title, description), callback);
    }
    
    /**
     * count is the tap count from TouchGestureListener. Even counts, such as a double tap or the
     * value 2 passed by the equip button, move the item back to the grid, and odd counts only
     * select the slot. Other kinds of data do nothing on an even count except clearing the panel.
     */
    private void onSlotTapped(Actor actor, int count) {

        if (count % 2 == 0) {
            if (typeofData == com.talvovex.slark.uinew.ItemDetailPanel.ItemKind2.Unit) {
                // The unit branch shifts later units forward, keeping the first four slots apart
                // from the support slots at index 4 and above.
                ItemSlot slot = (ItemSlot) actor;

                // Move the unit in this slot back to inventory
                Unit data = (Unit) slot.getData();

                // Shift the following units forward, without crossing into the support slots
                slot.setData(null);
                // userObject holds the slot's position in arraySelect, set in create.
                for (int index = (int) actor.getUserObject(); index < arraySelect
                    .size(); index++) {
                    ItemSlot tempSlot = arraySelect.get(index);
                    // Stopping at index 3 keeps regular units from moving into the support slots.
                    // For example, tapping slot 1 of [A,B,C,D | S] gives [A,C,D,empty | S];
                    // tapping support slot 4 of six pulls slot 5 forward and stops.
                    if (index == arraySelect.size() - 1 || index == 3) {
                        break;
                    }

                    ItemSlot nextSlot = arraySelect.get(index + 1);

                    tempSlot.setData(nextSlot.getData());
                    nextSlot.setData(null);
                }

                // The slot was cleared before this call, so addToInventory's equipped-copy count
                // already excludes the returned unit.
                addToInventory(data);
                if (data != null) AnalyticsEvents.equipUnit(data.lid);

            } else if (typeofData == com.talvovex.slark.uinew.ItemDetailPanel.ItemKind2.Equip) {
                ItemSlot slot = (ItemSlot) actor;

                // Move the equipment in this slot back to inventory
                Equipment data = (Equipment) slot.getData();

                slot.setData(null);

                // Equipment has no support section, so every later slot moves forward one place
                // and the last slot is cleared.
                for (int index = (int) actor.getUserObject(); index < arraySelect
                    .size(); index++) {
                    ItemSlot nextSlot = arraySelect.get(index);
                    if (index < arraySelect.size() - 1) {
                        nextSlot.setData(arraySelect.get(index + 1)
                                .getData());
                    } else {
                        nextSlot.setData(null);
                    }
                }

                addToInventory(data);
                if (data != null) AnalyticsEvents.equipEquipment(data.lid);

            }
            // The selected slot was emptied, so the detail panel and the quick-sell button are
            // reset.
            itemPanel.cleanAll();
            updateQuickSellCell(false);
        } else if (count % 2 == 1) {
            if (typeofData == com.talvovex.slark.uinew.ItemDetailPanel.ItemKind2.Unit) {
                selectItem(actor, true);
            } else if (typeofData == com.talvovex.slark.uinew.ItemDetailPanel.ItemKind2.Equip) {
                selectItem(actor, true);
            }
        }
    }

    /**
     * Puts the equipment into the first empty equipped slot. It returns false, with a toast, when
     * consumables are disallowed or the border level is outside the configured inclusive range,
     * and returns false with no toast when every equipped slot is full.
     */
    private boolean tryEquipEquipment(Equipment e) {
        // Not allow consumable
        if (!_allowConsumable && e.details().consumable) {
            UiUtils.showToast("Consumable items are not allowed!");
            return false;
        }
        // Check border
        int el = e.details().borderLevel;
        if (el < _lowestEquipBorderLevel || el > _highestEquipBorderLevel) {
            UiUtils.showToast(GameContext.t.locked);
            return false;
        }

        boolean rightPlace = false;
        for (int i = 0; i < arraySelect.size(); i++) {
            ItemSlot slot = arraySelect.get(i);
            if (slot.getData() == null) {
                // Add new item to unit's slot
                rightPlace = true;
                slot.setData(e);
                break;
            }
        }
        
        return rightPlace;
    }

    /**
     * Places a unit in the first free slot of its section: support skills use indices 4 to the end
     * and other units use 0 to 3. With six equipped slots these are 0–3 and 4–5; with three slots
     * there is no support section, so support skills are refused.
     */
    private boolean tryEquipUnit(Unit data) {
        boolean rightPlace = false;
        boolean noDraConflict = true;
        int start = data.isPortableSkill ? 4 : 0;
        int end = data.isPortableSkill ? arraySelect.size() : Math.min(4, arraySelect.size());
        // These four lids form a group, and at most one member of the group may sit in the target
        // section; one already present blocks the placement.
        if (data.lid.equals("u065") || data.lid.equals("u066")
            || data.lid.equals("u067") || data.lid.equals("u068")) {
            for (int i = start; i < end; i++) {
                ItemSlot slot = arraySelect.get(i);
                if (null != slot.getData()
                    && (((Unit) slot.getData()).lid.equals("u065")
                        || ((Unit) slot.getData()).lid.equals("u066")
                        || ((Unit) slot.getData()).lid.equals("u067") || ((Unit) slot
                        .getData()).lid.equals("u068"))) {
                    // Only one of these units may be equipped at the same time
                    noDraConflict = false;
                }
            }
        }
        // Check each slot of unit's slot
        if (noDraConflict) {
            // The slot search runs only when no group conflict was found; a conflict leaves
            // rightPlace false and leads to the toast below.
            for (int i = start; i < end; i++) {
                ItemSlot slot = arraySelect.get(i);
                if (slot.getData() == null) {
                    // Add new item to unit's slot
                    rightPlace = true;
                    slot.setData(data);
                    break;
                }
            }
        }
        // If can not put to slot
        if (!rightPlace) {
            if (data.isPortableSkill) {
                UiUtils.showToast(GameContext.t.not_have_slot_for_support_skill);
            } else {
                UiUtils.showToast(GameContext.t.not_have_slot_for_unit);
            }
        }
        
        return rightPlace;
    }

    /**
     * Marks the profile and replaces the equipped-side profile list with the copy taken in
     * loadData: equipments in equipment mode, units in unit mode. It does nothing when that copy
     * is null or empty.
     */
    private void restoreBackupEquipments() {
        GameContext.profile.triedtomodifyinventory = true;
            if (null != backup_equipements && backup_equipements.size() > 0) {
                if (typeofData == ItemDetailPanel.ItemKind2.Equip) {
                    GameContext.profile.equipments.clear();
                    GameContext.profile.equipments.addAll(backup_equipements);
                    GameContext.profileSaver.save();
                } else if (typeofData == ItemDetailPanel.ItemKind2.Unit) {
                    GameContext.profile.units.clear();
                    GameContext.profile.units.addAll(backup_equipements);
                    GameContext.profileSaver.save();
                }
            }
    }

    /**
     * Same as restoreBackupEquipments for the grid-side list: inventory in equipment mode, army in
     * unit mode.
     */
    private void restoreBackupInventory() {
        GameContext.profile.triedtomodifyinventory = true;
            if (null != backup_Inventory && backup_Inventory.size() > 0) {
                if (typeofData == ItemDetailPanel.ItemKind2.Equip) {
                    GameContext.profile.inventory.clear();
                    GameContext.profile.inventory.addAll(backup_Inventory);
                    GameContext.profileSaver.save();
                } else if (typeofData == ItemDetailPanel.ItemKind2.Unit) {
                    GameContext.profile.army.clear();
                    GameContext.profile.army.addAll(backup_Inventory);
                    GameContext.profileSaver.save();
                }
            }
    }

    /**
     * Even tap counts equip the item from the grid and odd counts select it. For sellable
     * equipment with more than one copy, selecting also makes the slot the quick-sell source.
     * isTapTwiceAfterTapOnce is not read.
     */
    private void onInventoryTapped(Actor actor, int count, boolean isTapTwiceAfterTapOnce) {
        // Use count to diff 1 click and 2 or 3 click
        if (count % 2 == 0) {
            if (typeofData == com.talvovex.slark.uinew.ItemDetailPanel.ItemKind2.Unit) {
                ItemSlot slot = (ItemSlot) actor;
                Unit data = (Unit) slot.getData();

                // tryEquipUnit places the unit into an equipped slot first, so the grid count is
                // decremented only once placement succeeded.
                if (null != data && tryEquipUnit(data)) {
                    // Count duplication
                    int count2 = getUnitCount(data.lid);
                    int newCount = count2 - 1;
                    // Receives the old and new counts before the local map changes.
                    GameFlowUtils.checkLockedMeminDelay(count2, newCount, "DataManagerScene");
                    // Update local map
                    verifyUnitCount(countSelectedUnits(newCount, data.lid), data.lid); 
                    // Moving the last copy empties the grid slot and drops the lid from the map,
                    // so a later getUnitCount returns -1.
                    if (newCount <= 0) {
                        slot.setData(null);
                        unitCounts.remove(data.lid);
                        itemPanel.cleanAll();
                    } else {
                        unitCounts.put(data.lid, newCount);
                    }
                    // Update UI
                    if (newCount < 0) {
                        System.out.println("talvovex DataManagerScene.selectBtn ============================== ");
                        System.exit(0);
                    }
                    slot.setDataCount(newCount);
                    // Count labels are shown only for support skills.
                    slot.setCountLabelVisible(data.isPortableSkill);
                    updateQuickSellButton(newCount);
                }
            } else if (typeofData == com.talvovex.slark.uinew.ItemDetailPanel.ItemKind2.Equip) {
                ItemSlot slot = (ItemSlot) actor;

                Equipment data = (Equipment) slot.getData();

                if (null != data) {
                    // Equipment whose kind is not equipable gives a toast and the invalid sound,
                    // and the grid is left unchanged.
                    if (!data.details().kind.equipable) {
                        // Notice equipment is not equipable
                        UiUtils.showToast(GameContext.t.equipment_is_not_equipable);
                        GameContext.ui.invalidSound.play();
                    } else if (tryEquipEquipment(data)) {
                        // Count duplication
                        int count2 = getEquipCount(data.lid);
                        int newCount = count2 - 1;
                        // Receives the old and new counts before the local map changes.
                        GameFlowUtils.checkLockedMeminDelay(count2, newCount, "DataManagerScene");
                        // Update local map
                        verifyEquipCount(countEquipInSelection(newCount, data.lid), data.lid);
                        if (newCount <= 0) {
                            slot.setData(null);
                            equipsHash.remove(data.lid);
                            itemPanel.cleanAll();
                        } else {
                            equipsHash.put(data.lid, newCount);
                        }
                        // Update UI
                        if (newCount < 0) {
                            System.out.println("talvovex DataManagerScene.selectBtn ============================== ");
                            System.exit(0);
                        }
                        slot.setDataCount(newCount);
                        // Equipment with border level 7 or higher never shows quick sell; lower
                        // levels show it when newCount is above 1.
                        if (data.details().borderLevel >= 7) {
                            updateQuickSellCell(false);
                        } else {
                            updateQuickSellButton(newCount);
                        }
                    }
                }
            }
        } else if (count % 2 == 1) {
            if (typeofData == com.talvovex.slark.uinew.ItemDetailPanel.ItemKind2.Unit) {
                selectItem(actor, false);
            } else if (typeofData == com.talvovex.slark.uinew.ItemDetailPanel.ItemKind2.Equip) {
                selectItem(actor, false);
                ItemSlot slot = (ItemSlot) actor;
                Equipment data = (Equipment) slot.getData();
                // quantity is 0 for an empty grid cell, so an empty cell is never made the
                // quick-sell source.
                int quantity = data != null ? getEquipCount(data.lid) : 0;
                if (data != null && data.details().sellable && quantity > 1) {
                    quickSellSource = slot;
                    // Equipable items of border level 7 or higher hide the quick-sell button even
                    // when they qualify as the source.
                    if (data.details().kind.equipable && data.details().borderLevel >= 7) {
                        updateQuickSellCell(false);
                    } else {
                        updateQuickSellButton(quantity);
                    }
                }
            }
        }
    }

    /**
     * Marks the slot at actor's position in totalBtn as the only selected slot and fills the
     * detail panel for it. It wires the panel's sell button to sellBtnClicked for that index, and
     * the equip button to onSlotTapped or onInventoryTapped with count 2 depending on isEquiped.
     * Selecting an empty slot leaves the panel hidden.
     */
    private void selectItem(Actor actor, final boolean isEquiped) {
        final int index = totalBtn.indexOf(actor);
        itemPanel.setVisible(false);
        // Hiding the quick-sell cell also clears quickSellSource; onInventoryTapped sets it again
        // after this call when the stack qualifies.
        updateQuickSellCell(false);
        for (int i = 0; i < totalBtn.size(); i++) {
            final ItemSlot slot = totalBtn.get(i);
            slot.setIsSelect(false);
            if (i == index && slot.getData() != null) {
                slot.setIsSelect(true);
                itemPanel.setVisible(true);
                if (typeofData == com.talvovex.slark.uinew.ItemDetailPanel.ItemKind2.Unit) {
                    Unit data = (Unit) slot.getData();
                    itemPanel.setupDataForUnit(data, GameContext.profile.upgradeData,
                            equipments, true, true, 0)
                            .setIsDataSelected(isEquiped)
                            .createTable(LayoutMode.Shortcut);
                    // Units can be sold only when they are support skills or below border level 7;
                    // other units get a disabled, untouchable sell button.
                    if (data.isPortableSkill || data.details().borderLevel < 7) {
                        itemPanel
                            .getSellBtn()
                            .addListener(new ChangeListener() {

                            @Override
                            public void changed(ChangeEvent event, Actor actor) {
                                sellBtnClicked(index);
                            }
                        });
                    } else {
                        itemPanel.getSellBtn().setDisabled(true);
                        itemPanel.getSellBtn().setTouchable(Touchable.disabled);
                    }
                    // clearListeners also removes the button's own ClickListener, which tracks its
                    // pressed state, so that listener is added back before the single change
                    // listener.
                    itemPanel.getEquipBtn().clearListeners();
                    itemPanel.getEquipBtn().addListener(itemPanel.getEquipBtn().getClickListener());
                    itemPanel.getEquipBtn().addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            // isEquiped, captured at selection time, decides whether the equip
                            // button unequips from an equipped slot or equips from the grid.
                            if (isEquiped) {
                                onSlotTapped(slot, 2);
                            } else {
                                onInventoryTapped(slot, 2, isEquiped);
                            }
                        }
                    });

                } else if (typeofData == com.talvovex.slark.uinew.ItemDetailPanel.ItemKind2.Equip) {
                    Equipment data = (Equipment) slot.getData();
                    itemPanel.setupDataForEquipment(data, true, 0)
                            .setIsDataSelected(isEquiped)
                            .createTable(LayoutMode.Shortcut);
                    // Equipment can be sold when its kind is not equipable or its border level is
                    // below 7.
                    if (!data.details().kind.equipable
                        || data.details().borderLevel < 7) {
                        itemPanel.getSellBtn().addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x,
                                    float y) {
                                sellBtnClicked(index);
                            }
                        });
                    } else {
                        itemPanel.getSellBtn().setDisabled(true);
                        itemPanel.getSellBtn().setTouchable(Touchable.disabled);
                    }
                    itemPanel.getEquipBtn().clearListeners();
                    itemPanel.getEquipBtn().addListener(itemPanel.getEquipBtn().getClickListener());
                    itemPanel.getEquipBtn().addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            if (isEquiped) {
                                onSlotTapped(slot, 2);
                            } else {
                                onInventoryTapped(slot, 2, isEquiped);
                            }
                        }
                    });
                    // The capture button appears only for equipment whose lid starts with this
                    // prefix and is hidden for every other equipment selection.
                    if (data.lid.startsWith("ece")) {
                        captureButton.setVisible(true);
                    } else {
                        captureButton.setVisible(false);
                    }
                }
            }
        }
    }
    
    /**
     * Shows the quick-sell button only for stacks of more than one and sets its label to that
     * quantity.
     */
    private void updateQuickSellButton(int quantity) {
        boolean show = quantity > 1;
        
        updateQuickSellCell(show);

        if (show && quickSellButton != null) {
            quickSellButton
                    .setText(GameContext.t.quick_sell_items_tmp(quantity));
        }
    }
    
    /**
     * quickSellCell is null in unit mode, where this only clears quickSellSource; hiding the cell
     * always drops the source, which makes quickSellEquipment do nothing.
     */
    private void updateQuickSellCell(boolean show) {
        if (quickSellCell != null) {
            quickSellCell.setActor(show ? quickSellButton : null);
        }
        
        if (! show) {
            quickSellSource = null;
        }
    }

    /**
     * The price array is indexed by the current slot count, so with 4 unlocked slots prices[4] is
     * the price of the fifth. A null entry becomes a zero price, and a confirmed dialog calls
     * unlockSlot.
     */
    private void showUnlockSlotDialog(float delay) {

        Price slotPrice = null;
        DynamicConstants dc = GameContext.dynamicIndex.constants;
        if (typeofData == ItemDetailPanel.ItemKind2.Unit) {
            slotPrice = dc.unitSlotPrices[GameContext.profile.getUnitSlots()];
        } else if (typeofData == ItemDetailPanel.ItemKind2.Equip) {
            slotPrice = dc.equipmentSlotPrices[GameContext.profile.getEquipmentSlots()];
        }
        if (slotPrice == null) slotPrice = new Price(0, 0);

        final String title = GameContext.t.unlock_new_slot;
        final String description = GameContext.t.unlock_new_slot_description;
        // Show confirmation
        GameContext.sceneManager.pushSceneWithDelayReturnResult(new ConfirmDialogScene(
                title, description, slotPrice), delay, new JSceneResultHandler<Boolean>() {
            @Override
            public void handleSceneResult(Object attachedObject, Boolean result) {
                if (result) {
                    unlockSlot();
                }
            }
        });
    }

    /**
     * Adds one slot to the profile and replaces this scene with a fresh one keeping the same
     * preselected index, so create builds the slot row again with the new count.
     */
    private void unlockSlot() {
        Profile profile = GameContext.profile;
        if (typeofData == ItemDetailPanel.ItemKind2.Unit) {
            profile.setUnitSlots(profile.getUnitSlots() + 1);
        } else if (typeofData == ItemDetailPanel.ItemKind2.Equip) {
            profile.setEquipmentSlots(profile.getEquipmentSlots() + 1);
        }
        closeScene();
        GameContext.sceneManager.pushScene(new DataManagerScene(typeofData, selectedIndex));
        
        if (typeofData == ItemDetailPanel.ItemKind2.Unit) {
            AnalyticsEvents.unitUnlockSlotOk();
        } else if (typeofData == ItemDetailPanel.ItemKind2.Equip) {
            AnalyticsEvents.equipmentUnlockSlotOk();
        }
    }

    /**
     * Runs at the end of create, once every slot exists. It clears the profile's new-item flag for
     * this mode, starts the unit tutorial, highlights the pendingLid slot, and in equipment mode
     * sends the throttled report.
     */
    private void afterCreate() {
        switch (typeofData) {
        case Unit:
            GameContext.profile.hasNewUnit = false;
            break;
        case Equip:
            GameContext.profile.hasNewEquipment = false;
            break;
        default:
            break;
        }
        
        // TUTORIAL
        TutorPointer.ActorGetter upgradeBtnGetter = new TutorPointer.ActorGetter() {
            @Override
            public Actor getActor() {
                return itemPanelRef.getUpgradeBtn();
            }
        };
        TutorPointer.ActorGetter equipBtnGetter = new TutorPointer.ActorGetter() {
            @Override
            public Actor getActor() {
                return itemPanelRef.getEquipBtn();
            }
        };
        if (typeofData == ItemDetailPanel.ItemKind2.Unit) {
            TutorialTriggers.unitManage(navigator, stage, firstSlotActor,
                    upgradeBtnGetter, equipBtnGetter);
        }
        if (pendingLid != null) {
            for (int i = 0; i < totalBtn.size(); i++) {
                final ItemSlot slot = totalBtn.get(i);
                // Only the first matching slot is highlighted, and pendingLid is cleared so the
                // highlight is not repeated.
                if (slot.getData() != null
                    && pendingLid.equals(slot.getData().lid)) {
                    pendingLid = null;
                    new Highlighter(stage, slot, false);
                    break;
                }
            }
        }
        if (typeofData == com.talvovex.slark.uinew.ItemDetailPanel.ItemKind2.Equip) {
            notifyBigNumber(items_map_before);
        }
    }

    /**
     * At most once every 5 minutes (300,000 ms, tracked in gameState), scans the counts in the
     * background for lids with the prefix tested below and a numeric suffix above 34 that appear
     * more than 4 times, and reports the largest such count with its lid. For example, a length-6
     * key ending "040" held 7 times qualifies.
     */
    public static void notifyBigNumber(final HashMap<String, Integer> items_map_before) {
        long nowTimeS = System.currentTimeMillis();
        if (nowTimeS - GameContext.gameState.lasttimesendnotifyvipitem < 5 * 60 * 1000) return;
        // The timestamp is updated before the scan, so the 5-minute wait applies even when nothing
        // is reported.
        GameContext.gameState.lasttimesendnotifyvipitem = nowTimeS;
        GameContext.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int tempMax = 0;
                String unnormal = "";
                for (Map.Entry<String, Integer> entry : items_map_before.entrySet()) {

                    if (entry != null) {
                        // Requiring at least 6 characters keeps the 3-character prefix and
                        // 3-character suffix from overlapping.
                        if (entry.getValue() > 4 && entry.getKey().length() >= 6 ) {
                            String prefix = entry.getKey().substring(0, 3);
                            String suffix = entry.getKey().substring(
                                entry.getKey().length() - 3,
                                entry.getKey().length());
                            int numberSuffix = 0;
                            try {
                                // A suffix that is not a number leaves numberSuffix at 0, which
                                // never passes the check against 34.
                                numberSuffix = Integer.valueOf(suffix);
                            } catch (NumberFormatException ex) {
                                // Do nothing
                            }
                            if (prefix.equals("crh") && numberSuffix > 34) {
                                if (entry.getValue() > tempMax) {
                                    tempMax = entry.getValue();
                                    unnormal = entry.getKey();
                                }
                            }
                        }
                    }
                }
                if (tempMax > 0) {
                    // Only the largest count and its lid are sent; every other numeric argument is
                    // 0.
                    ServerRequests.notifyNumberOfHeroes(null, 0, 0, 0, 0, 0, 0, tempMax, unnormal, 0,0, 0, 0, 0);
                }
            }
        });
    }

    /**
     * Returns the grid count, with negatives treated as 0, plus the number of equipped slots
     * holding the lid. For example, count -1 with two equipped copies gives 2.
     */
    private int countEquipInSelection(int count, CharSequence countEquip) {
        int count1 = count;
        if (count1 < 0) {
            count1 = 0;
        }
        int total = count1;
        for (int i = 0; i < arraySelect.size(); i++) {
            ItemSlot temp = arraySelect.get(i);
            if (temp != null && temp.getData() != null) {
                if (((Equipment) temp.getData()).lid.equals(countEquip)) {
                    total++;
                }
            }
        }
        return total;
    }
    
    /**
     * The unit version of countEquipInSelection: a negative count becomes 0, then each equipped
     * slot holding the lid adds one.
     */
    private int countSelectedUnits(int count, CharSequence countUnit) {
        int count1 = count;
        if (count1 < 0) {
            count1 = 0;
        }
        int total = count1;
        for (int i = 0; i < arraySelect.size(); i++) {
            ItemSlot temp = arraySelect.get(i);
            if (temp != null && temp.getData() != null) {
                if (((Unit) temp.getData()).lid.equals(countUnit)) {
                    total++;
                }
                
            }
        }
        return  total;
    }

    // Delayed check that inventory plus selected equipment never exceeds the expected total
    private void verifyEquipCount(final int expected, final CharSequence lid) {
        GameContext.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000L);
                    // The counts are read on the code executor, in order with slot and map updates.
                    new CodeTask(GameContext.codeExecutor) {
                        @Override
                        protected void run() {
                            int selected = 0;
                            for (int i = 0; i < arraySelect.size(); i++) {
                                ItemSlot temp = arraySelect.get(i);
                                if (temp != null && temp.getData() != null
                                    && ((Equipment) temp.getData()).lid.equals(lid)) {
                                    selected++;
                                }
                            }
                            // For example, with expected 3, a grid count of 2 plus 1 equipped
                            // passes, while 3 plus 1 ends the process.
                            if (getEquipCountOrZero(lid) + selected > expected) {
                                System.out.println("talvovex DataManagerScene item ============================== ");
                                System.exit(0);
                            }
                        }
                    }.addToExecutor();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Delayed check that inventory plus selected units never exceeds the expected total
    private void verifyUnitCount(final int expected, final CharSequence lid) {
        GameContext.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000L);
                    new CodeTask(GameContext.codeExecutor) {
                        @Override
                        protected void run() {
                            int selected = 0;
                            for (int i = 0; i < arraySelect.size(); i++) {
                                ItemSlot temp = arraySelect.get(i);
                                if (temp != null && temp.getData() != null
                                    && ((Unit) temp.getData()).lid.equals(lid)) {
                                    selected++;
                                }
                            }
                            if (getUnitCountOrZero(lid) + selected > expected) {
                                System.out.println("talvovex DataManagerScene unit ============================== ");
                                System.exit(0);
                            }
                        }
                    }.addToExecutor();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the unlock dialog after the default scene push delay, for callers outside this class.
     */
    public void showUnlockSlot() {
        showUnlockSlotDialog(UiConstants.DEFAULT_PUSH_SCENE_DELAY_TIME);
    }

    // //////////////////////////////////////////////////////////////////////////
    // / OVERRIDE BASIC SCENE
    // //////////////////////////////////////////////////////////////////////////

    @Override
    public void create() {
        // Builds the left table (equipped row and scrolling grid), the right detail panel, the
        // bottom hint and the capture button, then preselects a slot. loadData must have run
        // first, because the slot arrays and counts it reads are filled there.
        super.create();
        // Shifts the board 25 left and by the offset that leaves room for the super top bar.
        board.moveBy(-25, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);
        assignResources();

        // /////////////////////////////////////////////////////////////////////////
        // CREATE LEFT TABLE
        // /////////////////////////////////////////////////////////////////////////
        final Table leftTable = GameContext.ui.createTable();
        leftTable.top().left();
        leftTable.setSize(480, this.boardHeight);

        // Label
        Label slotsLabel = GameContext.ui.createLabel("");
        Label supportLabel = GameContext.ui.createLabel("");
        Label inventoryLabel = GameContext.ui.createLabel("");
        switch (typeofData) {
        case Unit:
            slotsLabel.setText(GameContext.t.units);
            supportLabel.setText(GameContext.t.support);
            inventoryLabel.setText(GameContext.t.armies);
            break;
        case Equip:
            slotsLabel.setText(GameContext.t.equipments);
            inventoryLabel.setText(GameContext.t.inventory);
            break;
        default:
            break;
        }
        leftTable.defaults().left().top();
        leftTable.add(slotsLabel).spaceBottom(10);
        leftTable.add(supportLabel).spaceBottom(10).right();
        leftTable.row().spaceBottom(10);

        // Slot for units
        Table unitTable = GameContext.ui.createTable();
        // A _maxSlots of 0 means the default of six equipped positions.
        int maxSlots = _maxSlots;
        if (_maxSlots == 0) {
            maxSlots = 6;
        }
        int slots = 0;
        if (typeofData == com.talvovex.slark.uinew.ItemDetailPanel.ItemKind2.Unit) {
            slots = GameContext.profile.getUnitSlots();
        } else if (typeofData == com.talvovex.slark.uinew.ItemDetailPanel.ItemKind2.Equip) {
            slots = GameContext.profile.getEquipmentSlots();
        }
        ItemSlot first = null;
        ItemSlot firstEquip = null;
        for (int i = 0; i < maxSlots; i++) {
            ItemSlot slot = null;
            Stack temp = null;
            // Positions below the unlocked count, or every position when _hasLocks is false, get
            // real slots. The rest get a locked slot with a lock button stacked on it; these
            // locked slots are not added to arraySelect, so nothing can be equipped into them.
            if (i < slots || !_hasLocks) {
                if (typeofData == com.talvovex.slark.uinew.ItemDetailPanel.ItemKind2.Unit) {
                    // A position beyond the loaded array starts empty.
                    slot = new ItemSlot(i < unitSlots.length ? unitSlots[i]
                            : null, 1);
                    // first stays null when selectedIndex is -1 or points at a locked position,
                    // and then nothing is preselected.
                    if (selectedIndex == i) {
                        first = slot;
                    }
                } else if (typeofData == com.talvovex.slark.uinew.ItemDetailPanel.ItemKind2.Equip) {

                    slot = new ItemSlot(i < equipments.length ? equipments[i]
                        : null, 1);
                    if (selectedIndex == i) {
                        first = slot;
                        firstEquip = first;
                    }
                }
                temp = slot;
            } else if (i >= slots) {
                final Stack stack = new Stack();
                ItemSlot lockedSlot = new ItemSlot(null, 1);
                lockedSlot.setDynamicBag(dynamicBag);

                // The locked slot is given its index as userObject, like real slots, but is kept
                // out of arraySelect and totalBtn.
                lockedSlot.setUserObject(i);

                final Button lockButton = new Button(GameContext.ui.getLockerButtonStyle());

                lockButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        showUnlockSlotDialog(0);
                        // Add analytic
                        if (typeofData == ItemDetailPanel.ItemKind2.Unit) {
                            AnalyticsEvents.unitUnlockSlot();
                        } else if (typeofData == ItemDetailPanel.ItemKind2.Equip) {
                            AnalyticsEvents.equipmentUnlockSlot();
                        }
                    }
                });
                navigator.add(lockButton);
                stack.add(lockedSlot);
                stack.add(lockButton);
                temp = stack;
            }
            if (slot != null) {
                slot.getBottomActorContainer().pad(3);
                slot.setDynamicBag(dynamicBag);

                // The index stored here is what the shifting code in onSlotTapped and
                // sellBtnClicked starts from; grid slots get -1 instead, which is how
                // sellBtnClicked tells the two apart.
                slot.setUserObject(i);
                arraySelect.add(slot);
                // Equipped slots are added to totalBtn before grid slots, so selectItem indexes
                // and sell-callback keys cover both in that order.
                totalBtn.add(slot);
                slot.addListener(new TouchGestureListener() {
                    @Override
                    public void tap(InputEvent event, float x, float y,
                            int count, int button) {
                        super.tap(event, x, y, count, button);
                        onSlotTapped(event.getListenerActor(), count);

                    }
                });
                navigator.add(slot);
            }
            if (temp != null) {
                // In unit mode a thin red divider goes before position 4 to set the support slots
                // apart.
                if (typeofData == com.talvovex.slark.uinew.ItemDetailPanel.ItemKind2.Unit
                    && i == 4) {
                    Image line = new Image(GameContext.ui.createWhiteDrawable());
                    line.setColor(1, 0, 0, 0.5f);
                    unitTable.add(line).width(3).height(60).spaceLeft(10);
                    unitTable.add(temp).size(80).space(10);
                } else {
                    unitTable.add(temp).size(80).space(5);
                }
            }
        }
        leftTable.add(unitTable).colspan(2);

        leftTable.row();
        leftTable.add(inventoryLabel).spaceBottom(20).colspan(2);
        leftTable.row().top().left();
        Table inventoryTable = GameContext.ui.createTable().top().left();
        // / Invetory
        int inventorySlots = 0;
        if (typeofData == com.talvovex.slark.uinew.ItemDetailPanel.ItemKind2.Unit) {
            // The grid is sized from the total number of lids, duplicates included: for example 10
            // units plus 3 army entries give 13 / 6 + 1 = 3 rows, or 18 cells. Only as many cells
            // as unitList has distinct lids start filled.
            inventorySlots = GameContext.profile.units.size() + GameContext.profile.army.size();
        } else if (typeofData == com.talvovex.slark.uinew.ItemDetailPanel.ItemKind2.Equip) {
            inventorySlots = GameContext.profile.equipments.size() + GameContext.profile.inventory.size();
        }
        int rows = inventorySlots / 6 + 1;
        ScrollPane scroll = GameContext.ui.createScrollPane(true, inventoryTable);
        scroll.setScrollingDisabled(true, false);
        navigator.add(scroll);
        if (typeofData == com.talvovex.slark.uinew.ItemDetailPanel.ItemKind2.Unit) {

            for (int j = 0; j < rows; j++) {

                for (int i = 0; i < 6; i++) {
                    Unit data = null;
                    if (j * 6 + i < unitList.size()) {
                        data = (Unit) unitList.get(j * 6 + i);
                    }

                    // Every lid in unitList has a map entry from loadData; empty cells get 1 as a
                    // placeholder count.
                    ItemSlot temp = new ItemSlot(data, data != null ? getUnitCount(data.lid) : 1);
                    temp.getBottomActorContainer().pad(3);
                    temp.setDynamicBag(dynamicBag);
                    temp.setCountLabelVisible(data != null ? data.isPortableSkill : false);
                    // -1 marks grid slots so sellBtnClicked treats them as inventory rather than
                    // equipped slots.
                    temp.setUserObject(-1);

                    if (temp.getData() != null && !GameContext.profile.unitsToNotice.isEmpty()) {
                        if (GameContext.profile.unitsToNotice.contains(temp.getData().lid)) {
                            temp.showNewDot();
                        }
                    }
                    inventoryTable.add(temp).size(80).space(5);
                    totalBtn.add(temp);
                    invenArray.add(temp);
                    temp.addListener(new TouchGestureListener() {
                        @Override
                        public void tap(InputEvent event, float x, float y,
                                int count, int button) {
                            super.tap(event, x, y, count, button);
                            onInventoryTapped(event.getListenerActor(), count, false);

                        }
                    });
                    navigator.add(temp);
                    if (j == 0 && i == 0) {
                        // The first grid cell is the one the unit tutorial points at.
                        firstSlotActor = temp;
                    }
                }
                inventoryTable.row();
            }
        } else if (typeofData == ItemDetailPanel.ItemKind2.Equip) {
            // The equipment grid has one cell per distinct lid in first-seen order, followed by
            // empty padding cells.
            int id = 0;
            for (int i = 0; i < equipIndex.size(); i++) {
                Equipment data = equipIndex.get(i);
                ItemSlot temp = new ItemSlot(data, getEquipCount(data.lid));
                temp.getBottomActorContainer().pad(3);
                temp.setDynamicBag(dynamicBag);
                temp.setCountLabelVisible(true);
                temp.setUserObject(-1);
                if (temp.getData() != null && !GameContext.profile.equipmentsToNotice.isEmpty()) {
                    if (GameContext.profile.equipmentsToNotice.contains(temp.getData().lid)) {
                        temp.showNewDot();
                    }
                }
                inventoryTable.add(temp).size(80).space(5);
                totalBtn.add(temp);
                invenArray.add(temp);
                temp.addListener(new TouchGestureListener() {
                    @Override
                    public void tap(InputEvent event, float x, float y,
                            int count, int button) {
                        super.tap(event, x, y, count, button);
                        onInventoryTapped(event.getListenerActor(), count, false);

                    }
                });
                navigator.add(temp);
                id++;
                // id counts cells in the current row and starts a new row after six.
                if (id > 5) {
                    inventoryTable.row();
                    id = 0;
                }
                if (i == 0) {
                    firstSlotActor = temp;
                }
            }
            // Add empty slots to fill the last row plus one more row
            int loopId = id > 0 ? 6 - id : 6;
            for (int i = 0; i < loopId + 6; i++) {
                ItemSlot slot = new ItemSlot(null, 0);
                slot.setDynamicBag(dynamicBag);
                slot.setUserObject(-1);
                slot.setCountLabelVisible(true);
                inventoryTable.add(slot).size(80).space(5);
                totalBtn.add(slot);
                invenArray.add(slot);
                slot.addListener(new TouchGestureListener() {
                    @Override
                    public void tap(InputEvent event, float x, float y,
                            int count, int button) {
                        super.tap(event, x, y, count, button);
                        onInventoryTapped(event.getListenerActor(), count, false);
                    }
                });
                navigator.add(slot);
                id++;
                if (id > 5) {
                    inventoryTable.row();
                    id = 0;
                }
            }
        }
        leftTable.add(scroll).expand().fill().top().left().spaceBottom(5).colspan(2);

        this.board.top().left();
        this.board.add(leftTable).top().left().space(0).padLeft(10);

        // /////////////////////////////////////////////////////////////////////////
        // CREATE RIGHT TABLE
        // /////////////////////////////////////////////////////////////////////////
        itemPanel = ItemDetailPanel.create(typeofData, navigator);
        itemPanel.setDynamicBag(dynamicBag);
        Actor rightActor = itemPanel;
        itemPanelRef = itemPanel;

        boolean isEquipment = typeofData == ItemDetailPanel.ItemKind2.Equip;
        // Only equipment mode has a quick-sell button, held in a cell under the panel so
        // updateQuickSellCell can swap it in and out.
        if (isEquipment) {
            quickSellButton = GameContext.ui.createTextButton(null);
            quickSellButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    quickSellEquipment();
                }
            });
            navigator.add(quickSellButton);

            Table rightTable = GameContext.ui.createTable().top();
            rightTable.add(itemPanel);
            rightTable.row();
            quickSellCell = rightTable.add(quickSellButton)
                .expandX().padTop(10).padBottom(-35);
            rightActor = rightTable;
        }
        board.add(rightActor).expand().fill().padRight(5);

        // /////////////////////////////////////////////////////////////////////////
        // CREATE BOTTOM TABLE
        // /////////////////////////////////////////////////////////////////////////
        board.row();
        Table bottomTable = GameContext.ui.createTable().left().bottom();

        bottomTable
                .add(GameContext.ui.createLabel(GameFlowUtils.controllerOrRemoteOrTouch(
                        GameContext.t.double_tap_to_equip_unequip_controller,
                        GameContext.t.double_tap_to_equip_unequip_remote,
                        GameContext.t.double_tap_to_equip_unequip)))
                .left().bottom().spaceRight(175);
        board.add(bottomTable).colspan(2).left();
        
        createCaptureButton();
        
        // /////////////////////////////////////////////////////////////////////////
        // FINISHED
        // /////////////////////////////////////////////////////////////////////////
        if (first != null) {
            // Preselects the slot chosen by selectedIndex and gives it controller focus.
            selectItem(first, true);
            navigator.ready(first);
        } else if (firstEquip != null) {
            selectItem(firstEquip, true);
            navigator.ready(firstEquip);
        }
        // Runs last, because the pendingLid search and the tutorial need the slots built above.
        afterCreate();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases the icon bag created in requireAdditional.
        dynamicBag.dispose();
    }

    /**
     * Adds one per occurrence of each name to the map, on top of any existing entries, so two
     * calls add up: ["a","b","a"] gives a=2 and b=1.
     */
    protected void fillStringToMap(HashMap<String, Integer> items_map2, ArrayList<String> uniqueArray) {
        Iterator<String> iterator = uniqueArray.iterator();
        while (iterator.hasNext()) {
            String eachName = iterator.next();
            if (items_map2.containsKey(eachName)) {
                items_map2.put(eachName, items_map2.get(eachName) + 1);
            } else {
                items_map2.put(eachName, 1);
            }
        }
    }
    
    @Override
    public void focus() {
        // On focus the super top bar is hidden, every equipment hash is checked, and the ad banner
        // is hidden.
        super.focus();
        GameContext.topUi.superBar.show(Boolean.FALSE);
        GameContext.profile.nwData.checkHashAllEquipments();
        // Hide ads
        AdsManager.hideBanner();
    }

    /**
     * Package-visible, unlike itemPanelRef, which holds the same panel.
     */
    ItemDetailPanel itemPanel;
    private ItemDetailPanel itemPanelRef;
    private Actor firstSlotActor;
    /**
     * Index of the equipped slot to preselect; -1 preselects nothing.
     */
    private int selectedIndex = 0;

    // //////////////////////////////////////////////////////////////////////////
    // / LOAD DATA
    // //////////////////////////////////////////////////////////////////////////

    // Option fields
    protected boolean _hasLocks = true;
    protected int _maxSlots = 0;
    protected boolean _allowConsumable = true;
    /**
     * Border levels are filtered with an inclusive range; the defaults admit every level from 0
     * upward.
     */
    protected int _lowestEquipBorderLevel = 0;
    protected int _highestEquipBorderLevel = Integer.MAX_VALUE;
    /**
     * Per-lid counts recorded in loadData; snapshotItemsAfter compares later counts against them.
     */
    protected HashMap<String, Integer> items_map_before = new HashMap<>();
    protected HashMap<String, Integer> items_map_after = new HashMap<>();
    /**
     * Copies of the profile lists taken at load, restored when a count check fails.
     */
    protected ArrayList<String> backup_Inventory = null, backup_equipements = null;
    
    // Internal fields
    protected ItemDetailPanel.ItemKind2 typeofData;
    /**
     * Equipped slots in position order, locked positions excluded.
     */
    protected ArrayList<ItemSlot> arraySelect;
    /**
     * Every selectable slot, equipped first and then grid; sell callbacks keep an index into this
     * list.
     */
    protected ArrayList<ItemSlot> totalBtn;
    /**
     * Distinct equipment in the order first seen in the profile inventory; it sets the order of
     * grid cells.
     */
    protected ArrayList<Equipment> equipIndex;
    private ArrayList<Unit> unitList;
    protected ArrayList<ItemSlot> invenArray;
    /**
     * Grid count per equipment lid; equipped copies are not counted here.
     */
    protected XorCountMap equipsHash;
    /**
     * Grid count per unit lid; equipped copies are not counted here.
     */
    private XorCountMap unitCounts;
    private ResourceBag dynamicBag;
    private Unit[] unitSlots;
    private Unit[] armyUnits;
    protected Equipment[] equipments;
    protected Equipment[] inventory;
    /**
     * The profile object when loadData ran; preDispose skips saving when GameContext.profile is a
     * different object by then.
     */
    protected Object profileObjectAtLoad;
    
    private TextButton quickSellButton;
    private Cell<TextButton> quickSellCell;
    /**
     * The grid slot that quick sell acts on; it is cleared whenever the quick-sell cell is hidden.
     */
    private ItemSlot<Equipment> quickSellSource;

    private Button captureButton;

    private String pendingLid;

    /**
     * Lids filtered out by the border range; they never reach the grid and are appended back to
     * the profile inventory on save so they are kept.
     */
    private final ArrayList<String> excludedInventory = new ArrayList<>();

    /**
     * Fills the slot arrays and per-lid counts for the current mode, copies the profile lists as
     * backups, and records the counts at load. It must run before create and loadDataIcons.
     */
    protected void loadData() {
        profileObjectAtLoad = GameContext.profile;
        
        switch (typeofData) {
        case Unit:
            unitSlots = GameDataUtils.getUnitsByLids(GameContext.profile.units);
            armyUnits = GameDataUtils.getUnitsByLids(GameContext.profile.army);
            for (int i = 0; i < armyUnits.length; i++) {
                Unit temp = armyUnits[i];
                int quantity = 0;
                // The first copy of a lid adds it to unitList for the grid, and later copies only
                // raise its count.
                if (!unitCounts.containsKey(temp.lid)) {
                    quantity = 1;
                    unitCounts.put(temp.lid, quantity);
                    unitList.add(temp);
                } else {
                    quantity = unitCounts.get(temp.lid);
                    quantity++;
                    unitCounts.put(temp.lid, quantity);
                }
            }

            // Pads the slot array to six entries so indices 0 to 5 used below always exist.
            if (unitSlots.length <= 6) {
                Unit[] newSlots = new Unit[6];
                System.arraycopy(unitSlots, 0, newSlots, 0, unitSlots.length);
                unitSlots = newSlots;
            }

            // Move support skills out of the first four slots
            int index = 0;
            // Moves any support skill found in positions 0–3 to the first empty position from 4
            // upward. For example, [S,A,-,-,-,-] becomes [-,A,-,-,S,-].
            for (int i = 0; i < 4; i++) {
                Unit temp = unitSlots[i];
                if (temp != null && temp.isPortableSkill) {
                    while (unitSlots[index + 4] != null) {
                        index++;
                    }
                    unitSlots[index + 4] = unitSlots[i];
                    unitSlots[i] = null;
                }

            }

            // Equipment is loaded in unit mode too, because the detail panel uses it when showing
            // a unit.
            equipments = GameDataUtils
                    .getEquipmentsByLids(GameContext.profile.equipments);
            backup_equipements  =  new ArrayList<>(GameContext.profile.units);
            backup_Inventory  =  new ArrayList<>(GameContext.profile.army);
            // Record item counts for the duplication check
            fillStringToMap(items_map_before, GameContext.profile.units);
            fillStringToMap(items_map_before, GameContext.profile.army);
            GameContext.profile.compare_map_before_and_after2();
            break;
        case Equip:
            equipments = GameDataUtils
                    .getEquipmentsByLids(GameContext.profile.equipments);
            inventory = GameDataUtils
                    .getEquipmentsByLids(GameContext.profile.inventory);

            for (int i = 0; i < inventory.length; i++) {
                Equipment temp = inventory[i];
                int border = temp.details().borderLevel;
                // Out-of-range items are set aside in excludedInventory and get no count or grid
                // cell.
                if (border < _lowestEquipBorderLevel || border > _highestEquipBorderLevel) {
                    excludedInventory.add(temp.lid);
                    continue;
                }
                int quantity = 0;
                if (!equipsHash.containsKey(temp.lid)) {
                    quantity = 1;
                    equipsHash.put(temp.lid, quantity);
                    equipIndex.add(temp);
                } else {
                    quantity = equipsHash.get(temp.lid);
                    quantity++;
                    equipsHash.put(temp.lid, quantity);
                }
            }
            backup_equipements = new ArrayList<>(GameContext.profile.equipments);
            backup_Inventory = new ArrayList<>(GameContext.profile.inventory);
            fillStringToMap(items_map_before, GameContext.profile.equipments);
            fillStringToMap(items_map_before, GameContext.profile.inventory);
            GameContext.profile.compare_map_before_and_after2();
            break;
        default:
            break;
        }
    }

    /**
     * Builds per-lid counts from the current slots, using temporary lists so the profile is not
     * touched, and compares them with the counts at load; the temporary data is then cleared.
     */
    private void snapshotItemsAfter() {
        ArrayList<String> tempArrayInvenAfter = new ArrayList<>();
        ArrayList<String> tempArrayEquiAfter = new ArrayList<>();
        // Save to arrays
        saveData(arraySelect, tempArrayEquiAfter);
        saveDataInven(invenArray, tempArrayInvenAfter);
        
        items_map_after.clear();
        fillStringToMap(items_map_after, tempArrayEquiAfter);
        fillStringToMap(items_map_after, tempArrayInvenAfter);
        
        verifyItemMapUnchanged();
        
        tempArrayInvenAfter.clear();
        tempArrayEquiAfter.clear();
        items_map_after.clear();
    }
    
    /**
     * Ends the process, after restoring both backups, if any lid now present was absent at load or
     * has a higher count than at load. Lower counts pass, so sales are allowed: a=2 at load and
     * a=3 now fails.
     */
    private void verifyItemMapUnchanged() {
        for (Map.Entry<String, Integer> entry : items_map_after.entrySet()) {
            if (entry == null) continue;
            Integer before = items_map_before.get(entry.getKey());
            if (before == null) {
                restoreBackupInventory();
                restoreBackupEquipments();
                System.out.println("talvovex DataManagerScene.compare_map_before_and_after ============================== ");
                System.exit(0);
            }
            if (before != null && entry.getValue() > before) {
                restoreBackupInventory();
                restoreBackupEquipments();
                System.out.println("talvovex DataManagerScene ============================== ");
                System.exit(0);
            }
        }
    }

    private void assignResources() {
    }

    // //////////////////////////////////////////////////////////////////////////
    // / PAUSE
    // //////////////////////////////////////////////////////////////////////////

    @Override
    public void pause() {
        // Pausing saves like disposing does, so the current layout reaches the profile if the app
        // is left.
        preDispose();
    }

    @Override
    public void preDispose() {
        // A replaced profile is not overwritten with this scene's state.
        if (profileObjectAtLoad != GameContext.profile) {
            return;
        }
        switch (typeofData) {
        case Unit:
            // The count check runs before any profile list is overwritten.
            snapshotItemsAfter();
            
            // Save to profile
            saveData(arraySelect, GameContext.profile.units);
            saveDataInven(invenArray, GameContext.profile.army);
            
            GameContext.profile.compare_map_before_and_after2();
            GameContext.profile.unitsToNotice.clear();
            break;
        case Equip:

            snapshotItemsAfter();
            
            // Save to profile
            saveData(arraySelect, GameContext.profile.equipments);
            saveDataInven(invenArray, GameContext.profile.inventory);
            // Items filtered out by border level are appended after the grid items so they stay in
            // the profile.
            GameContext.profile.inventory.addAll(excludedInventory);
            
            GameContext.profile.compare_map_before_and_after2();
            GameContext.profile.nwData.checkHashAllEquipments();
            GameContext.profile.equipmentsToNotice.clear();
            GameContext.profile.saveTotalItem();
            break;
        default:
            break;
        }

    }

    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            loadData();
            dynamicBag = GameContext.dynamicManager.add();
            loadDataIcons(false);
        } else {
            dynamicBag.update();
        }
        return dynamicBag.getLoadRatio();
    }

    @Override
    public LoadingScene requireLoadingScene() {
        return new LoadingScene();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag bag = super.requireResources();
        ResourceGroup res = new ResourceGroup();
        return GameContext.resourceManager.append(bag, res);
    }

    /**
     * Clears the target list, then writes one lid per filled slot in slot order; equipment also
     * runs its hash check as it goes.
     */
    protected void saveData(ArrayList<ItemSlot> itemSlots, ArrayList<String> array2Save) {
        array2Save.clear();
        for (int i = 0; i < itemSlots.size(); i++) {
            ItemSlot temp = itemSlots.get(i);
            if (temp.getData() != null) {
                if (temp.getData() instanceof Equipment) {
                    ((Equipment)temp.getData()).checkHashDetails();
                }
                array2Save.add(temp.getData().lid);
            }
        }
    }

    /**
     * Clears the target list, then writes each grid lid as many times as its map count, so a count
     * of 3 gives three entries; a count of -1 or 0 writes none.
     */
    protected void saveDataInven(ArrayList<ItemSlot> itemSlots, ArrayList<String> array2Save) {
        array2Save.clear();
        for (int i = 0; i < itemSlots.size(); i++) {
            ItemSlot temp = itemSlots.get(i);
            if (temp.getData() != null) {
                int count = 1;
                if (typeofData == com.talvovex.slark.uinew.ItemDetailPanel.ItemKind2.Equip) {
                    if (temp.getData() instanceof Equipment) {
                        ((Equipment)temp.getData()).checkHashDetails();
                    }
                    count = getEquipCount(temp.getData().lid);
                } else if (typeofData == com.talvovex.slark.uinew.ItemDetailPanel.ItemKind2.Unit) {
                    count = getUnitCount(temp.getData().lid);
                } 
                for (int j = 0; j < count; j++) {
                    array2Save.add(temp.getData().lid);
                }
            }
        }
    }

    /**
     * key is the totalBtn index of the slot to sell. After the snapshot check, a confirmation
     * dialog opens. On yes, an equipped slot is cleared and the rest of its section shifts
     * forward, or a grid count drops by one; then one profile copy is removed and the panel's sell
     * price is paid.
     */
    protected void sellBtnClicked(final int key) {

        snapshotItemsAfter();
        
        final String title;
        final String description = GameContext.t.are_you_sure_question;
        
        switch (typeofData) {
        case Unit:
            title = GameContext.t.sell_unit;
            break;
        case Equip:
            title = GameContext.t.sell_equip;
            break;
        case Hero:
            title = GameContext.t.sell_hero;
            break;
        default:
            title = "";
            break;
        }
        
        final JSceneResultHandler<Boolean> callback = new JSceneResultHandler<Boolean>() {
            @Override
            public void handleSceneResult(Object attachedObject, Boolean result) {
                // Check sell price
                if (itemPanel.getSellPrice() > 1_000_000) {
                    System.out.println("talvovex DataManagerScene ============================== ");
                    System.exit(0);
                }
                if (result) {
                    ItemSlot slot = totalBtn.get(key);
                    if (slot.getData() == null) return ;
                    final String lid = slot.getData().lid;

                    GameContext.profile.upgradeData.getLevelIndexOf(lid);

                    // Selected slots keep their index in userObject, inventory
                    // slots have -1
                    if (-1 != (int) slot.getUserObject()) {
                        slot.setDataCount(0);
                        slot.setData(null);
                        for (int i = 0; i < totalBtn.size(); i++) {
                            totalBtn.get(i).setIsSelect(false);
                        }

                        int initIndex = (int) slot.getUserObject();
                        // Shifting stays inside the slot's section: support slots 4–5, or regular
                        // slots 0–3, clamped to the number of slots. Selling slot 1 of four moves
                        // 2→1 and 3→2 and clears slot 3.
                        int endIndex = initIndex >= 4 ? 6 : 4;
                        endIndex = Math.min(endIndex, arraySelect.size());
                        for (int index = initIndex; index < endIndex; index++) {
                            ItemSlot nextSlot = arraySelect
                                .get(index);
                            if (index >= endIndex - 1) {
                                nextSlot.setData(null);
                            } else {
                                nextSlot.setData(arraySelect
                                        .get(index + 1).getData());
                            }
                        }
                        itemPanel.cleanAll();
                        updateQuickSellCell(false);
                    } else if (typeofData == com.talvovex.slark.uinew.ItemDetailPanel.ItemKind2.Equip) {
                        // Sell
                        Equipment data = (Equipment) slot.getData();

                        // -1 means the lid has no grid entry, and nothing is sold.
                        int count = getEquipCount(data.lid);
                        // Not in inventory
                        if (count == -1)
                            return;

                        int newCount = count - 1;

                        // Update UI and Data
                        verifyEquipCount(countEquipInSelection(newCount, data.lid), data.lid);
                        equipsHash.put(data.lid, newCount);
                        // Update UI
                        if (newCount == 0) {
                            equipsHash.remove(data.lid);
                            // Reads the map back after removal; an entry still present ends the
                            // process.
                            if (equipsHash.containsKey(data.lid)) {
                                System.out.println("talvovex DataManagerScene ============================== ");
                                System.exit(0);
                            }
                            slot.setDataCount(0);
                            slot.setData(null);
                            itemPanel.cleanAll();
                            for (int i = 0; i < totalBtn.size(); i++) {
                                totalBtn.get(i).setIsSelect(false);
                            }
                        } else {
                            slot.setDataCount(newCount);
                            // A stored count still equal to the old one after the update ends the
                            // process.
                            if (getEquipCount(slot.getData().lid) == count) {
                                System.out.println("talvovex DataManagerScene ============================== ");
                                System.exit(0);
                            }
                        }
                        updateQuickSellButton(newCount);

                    } else {
                        Unit data = (Unit) slot.getData();
                        // Selling a unit also removes its upgrade record.
                        GameContext.profile.upgradeData.removeUpgrade(data.lid);
                        int count = getUnitCount(data.lid);
                        // Not in inventory
                        if (count == -1)
                            return;

                        int newCount = count - 1;

                        // Update UI and Data
                        verifyUnitCount(countSelectedUnits(newCount, data.lid), data.lid);
                        unitCounts.put(data.lid, newCount);
                        // Update UI
                        if (newCount == 0) {
                            unitCounts.remove(data.lid);
                            if (unitCounts.containsKey(data.lid)) {
                                System.out.println("talvovex DataManagerScene ============================== ");
                                System.exit(0);
                            }
                            slot.setDataCount(0);
                            slot.setData(null);
                            itemPanel.cleanAll();
                            for (int i = 0; i < totalBtn.size(); i++) {
                                totalBtn.get(i).setIsSelect(false);
                            }
                        } else {
                            slot.setDataCount(newCount);
                            Unit temp = (Unit) slot.getData();
                            if (getUnitCount(temp.lid) == count) {
                                System.out.println("talvovex DataManagerScene.pushSceneReturnResult ============================== ");
                                System.exit(0);
                            }
                        }
                        updateQuickSellButton(newCount);
                    }

                    // One profile copy is removed, taken from the grid-side list where possible.
                    if (typeofData == ItemDetailPanel.ItemKind2.Equip) {
                        HeroUtils.removeEquipmentPreferInventory(lid);
                    } else {
                        HeroUtils.removeUnitPreferArmy(lid);
                    }

                    // Give gold
                    CurrencyUtils.deposit(itemPanel.getSellPrice());

                    // Saved in pause, preDispose
                }
            }
        };
        // Show confirmation
        GameContext.sceneManager.pushSceneReturnResult(new ConfirmDialogScene(
               title, description), callback);
    }

    /**
     * Count map that stores each value XORed with a key fixed per instance, and returns it XORed
     * again on get. For example, with key 123456, 3 is stored as 123459 and read back as 3. Only
     * get and put translate values; values reached through entrySet or values() stay XORed.
     */
    public static class XorCountMap extends HashMap<CharSequence, Integer> {

        private static final long serialVersionUID = 1L;

        /**
         * The key is the creation time in milliseconds modulo 1,000,000, so it lies between 0 and
         * 999,999.
         */
        private final int xorKey = (int) (System.currentTimeMillis() % 1_000_000);

        @Override
        public Integer get(Object key) {
            // A missing key returns null, because only stored values are translated.
            Integer n = super.get(key);
            if (n != null) {
                return n ^ xorKey;
            } else {
                return null;
            }
        }

        @Override
        public Integer put(final CharSequence key, final Integer n) {
            if (n != null) {
                // Null is stored as null, while every other value is XORed before storage.
                return super.put(key, n ^ xorKey);
            } else {
                return super.put(key, null);
            }
        }

    }

}
