/*
 * Shows a popup board for an item-collection event: a description line in the player's language,
 * then two titled sections that list equipment items with an icon, a name and a drop percentage,
 * all inside a scroll pane. requireAdditional must run with firstTime true before create, because the
 * rows read their icon textures from the resource group it builds. That group is released in
 * dispose. The back action simply closes the scene.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.resources.AssetList;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.Localization;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.NoelEvent;
import com.talvovex.slark.utils.AdsManager;

public class NoelEventScene extends BoardScene {

    /**
     * Null until the first requireAdditional(true) call, which builds it from every icon of
     * NoelEvent.ALL_ITEMS. create and dispose both read it.
     */
    private ResourceBag resources;

    public NoelEventScene() {
        super(C.WIDTH * 0.55f, C.HEIGHT * 0.8f, true, true);
    }

    /**
     * Appends one item row to content and then opens the next row with a 5-unit top gap. An id
     * that dynamicIndex does not know adds nothing, so a section can show only its title. The name
     * cell takes the spare width, which pushes the yellow rate to the right edge; dropRate 10 is
     * shown as "10%".
     */
    private void addEquipmentRow(Table content, String itemId, int dropRate) {
        DynamicIndex.CommonEntry entry = GameContext.dynamicIndex.getEquipment(itemId);
        if (entry == null) {
            return;
        }

        Table row = GameContext.ui.createTable();
        JResourcePointer icon = entry.icon;
        // Entries without an icon leave out the image cell, so the name starts at the left edge.
        if (icon != null) {
            // Only icons of ids in NoelEvent.ALL_ITEMS are queued in requireAdditional, so an id
            // passed here must be among them for its texture to be loaded.
            Image image = new Image(resources.get(icon, TextureRegion.class));
            row.add(image).size(40f).spaceRight(10f);
        }

        row.add(GameContext.ui.createLabel(entry.name)).expandX().left();

        Actor rateLabel = GameContext.ui.createLabel(dropRate + "%");
        rateLabel.setColor(Color.YELLOW);
        row.add(rateLabel).spaceLeft(10f);

        content.add(row).expandX().fill().row();
        content.row().spaceTop(5f);
    }

    @Override
    public boolean back() {
        closeScene();
        return true;
    }

    @Override
    public void create() {
        super.create();

        // Shifts the board 25 units down from where super.create placed it.
        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

        Actor boardTitle = GameContext.ui.createLabelLargeStroke("Noel Event");
        boardTitle.setColor(Color.YELLOW);

        Table content = GameContext.ui.createTable().top().left().pad(0, 10, 0, 10);

        Actor desc;
        // Only the description is localized: any language not listed falls back to English, and
        // the titles below always stay in English.
        if (GameContext.profile.language == Localization.Language.Vietnamese) {
            desc = GameContext.ui.createLabel("Thu thập 4 vật phẩm để kết hợp thành một vị tướng mới!", Align.center, true);
        } else if (GameContext.profile.language == Localization.Language.Spanish) {
            desc = GameContext.ui.createLabel("¡Recopila 4 objetos para combinar un nuevo héroe!", Align.center, true);
        } else if (GameContext.profile.language == Localization.Language.Portugese) {
            desc = GameContext.ui.createLabel("Colete 4 itens para combinar um novo herói!", Align.center, true);
        } else if (GameContext.profile.language == Localization.Language.Indonesian) {
            desc = GameContext.ui.createLabel("Kumpulkan 4 item untuk menggabungkannya menjadi hero baru!", Align.center, true);
        } else {
            desc = GameContext.ui.createLabel("Collect 4 items to combine a new hero!", Align.center, true);
        }
        content.add(desc).expandX().fill().row();
        // Each section gets a 15-unit gap above it and a 5-unit gap under its title.
        content.row().spaceTop(15f);

        Actor arenaTitle = GameContext.ui.createLabelStroke("Drop rate in Arena");
        arenaTitle.setColor(Color.GREEN);
        content.add(arenaTitle).left().row();
        content.row().spaceTop(5f);
        addEquipmentRow(content, "ex20261", 10);
        addEquipmentRow(content, "ex20262", 10);

        content.row().spaceTop(15f);

        Actor cosmosTitle = GameContext.ui.createLabelStroke("Drop rate in Cosmos");
        cosmosTitle.setColor(Color.CYAN);
        content.add(cosmosTitle).left().row();
        content.row().spaceTop(5f);
        addEquipmentRow(content, "ex20263", 10);
        addEquipmentRow(content, "ex20264", 10);

        board.add(boardTitle).row();
        board.row().spaceTop(10f);
        // The scroll pane takes all the board space below the title, so a list longer than the
        // board scrolls instead of overflowing.
        board.add(GameContext.ui.createScrollPane(true, content)).expand().fill().top().left();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases the icon group that requireAdditional obtained from dynamicManager.
        resources.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        // Each time the scene gains focus, the shared top bar is re-shown with its first flag
        // false and every other argument null, and the banner ad is hidden.
        GameContext.topUi.superBar.show(false, null, null, null, null);
        AdsManager.hideBanner();
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // The asset list is built and registered only on the first call. Every call, including that
        // one, advances loading and returns the group's load ratio to the caller.
        if (firstTime) {
            AssetList assetList = new AssetList();
            for (String itemId : NoelEvent.ALL_ITEMS) {
                DynamicIndex.CommonEntry entry = GameContext.dynamicIndex.getEquipment(itemId);
                // Unknown ids and entries without an icon are skipped, which matches the null
                // checks in addEquipmentRow.
                if (entry != null) {
                    JResourcePointer icon = entry.icon;
                    if (icon != null) {
                        assetList.add(icon);
                    }
                }
            }
            resources = GameContext.dynamicManager.add(assetList);
        }

        resources.update();
        return resources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        return super.requireResources();
    }
}
