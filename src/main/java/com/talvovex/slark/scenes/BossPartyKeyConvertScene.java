/*
 * Lists every owned copy of the given equipment lids, each with a button that converts that single
 * copy into boss party keys at a fixed rate. For each lid that resolves and is owned, one row is
 * added per copy that HeroUtils counts. Pressing a row's button removes one copy, adds the keys to
 * the profile, updates the profile's key hash, runs the optional onConverted callback, and then
 * disables that button. Equipment icons load into a separate dynamic bag in requireAdditional, and
 * that bag is disposed with the scene.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

public class BossPartyKeyConvertScene extends BoardScene {

    private final String[] equipmentLids;
    private final Runnable onConverted;
    /**
     * The keys-per-copy rate is read once from the dynamic constants in the constructor. Every row
     * and every analytics event uses that same value.
     */
    private final EncryptedIntModelBenchmark keysPerEquipment;
    private ResourceBag dynamicBag;

    public BossPartyKeyConvertScene(String[] equipmentLids, Runnable onConverted) {
        super(C.WIDTH * 0.4f, C.HEIGHT * 0.6f, true);
        this.equipmentLids = equipmentLids;
        this.onConverted = onConverted;
        this.keysPerEquipment = GameContext.dynamicIndex.constants.bossPartyKeysConvertedFromAllowedEquipment;
    }

    @Override
    public boolean back() {
        closeScene();
        return true;
    }

    @Override
    public void create() {
        super.create();

        Label label = GameContext.ui.createLabel(GameContext.t.convert_to_keys);

        Table table = GameContext.ui.createTable().top();
        table.setBackground(new NinePatchDrawable(new NinePatch(
            bag.get(GameContext.r.missionBG, TextureRegion.class), 15, 15, 15, 15)));


        for (String lid : equipmentLids) {
            DynamicIndex.Equipment equipment = GameContext.dynamicIndex.getEquipment(lid);
            // Lids missing from the index, or equipment the player does not own, produce no rows.
            if (equipment == null || !HeroUtils.hasEquipment(equipment.lid)) continue;
            int count = HeroUtils.countEquipment(equipment.lid);
            // One row per copy: a count of 3 gives three identical rows, and each one converts a
            // single copy.
            for (int i = 0; i < count; i++) {
                GlassButtonStack glassButton = GameContext.ui.createFrameButton(dynamicBag, equipment, null);
                LabelWithIcon keyLabel = GameContext.ui.createBossPartyKeyLabelLarge(keysPerEquipment.get());
                Button btn = GameContext.ui.createButton();
                btn.add(keyLabel);
                Table cellTable = GameContext.ui.createTable();
                cellTable.add(glassButton).size(64);
                cellTable.add().expand().fill();
                cellTable.add(btn).expandY().fill();
                cellTable.row();
                // A divider spans all three columns under each row.
                cellTable.add(new Image(GameContext.ui.getLine())).colspan(3).height(3).expandX().fill().pad(10);
                table.add(cellTable).expandX().fill();
                table.row();

                btn.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // Keys are granted only when removing a copy reports success. Otherwise an
                        // error toast is shown.
                        if (HeroUtils.removeEquipmentPreferInventory(equipment.lid)) {
                            GameContext.profile.bossPartyKeys.increase(keysPerEquipment.get());
                            // Called right after the key count changes, so the profile's hash
                            // reflects the new total.
                            GameContext.profile.makeHashPBossKey();
                            if (onConverted != null) {
                                onConverted.run();
                            }
                            UiUtils.showToast(GameContext.t.done);
                            AnalyticsEvents.convertBossPartyKeySuccess(keysPerEquipment.get());
                        } else {
                            UiUtils.showToast(GameContext.t.error);
                        }
                        // The button is disabled after either outcome, so each row can convert at
                        // most once.
                        btn.setDisabled(true);
                    }
                });
            }
        }

        board.add(label);
        board.row();
        board.add(table).spaceTop(5).expand().fill();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases the icon bag created in requireAdditional.
        dynamicBag.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.hide();
        AdsManager.hideBanner();
        AnalyticsEvents.screen("BOSS_PARTY_KEY_CONVERT_SCENE");
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // The bag is built once from the equipment matching the given lids. Each call after that
        // advances its loading and returns the progress ratio.
        if (firstTime) {
            ResourceGroup rgroup = new ResourceGroup();
            ResourceCollector.dataIcons(rgroup, GameDataUtils.getEquipmentsByLids(equipmentLids));
            dynamicBag = GameContext.dynamicManager.add(rgroup);
        }
        dynamicBag.update();
        return dynamicBag.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        // Adds the list background texture to the parent scene's resources.
        ResourceBag superBag = super.requireResources();
        ResourceGroup rgroup = new ResourceGroup();
        rgroup.add(GameContext.r.missionBG);
        return GameContext.resourceManager.append(superBag, rgroup);
    }

}
