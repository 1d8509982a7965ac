/*
 * Shows the player's house in one parties-versus region: its rank, hourly point income, claimable
 * points, attack history and an editable team of heroes with six equipment slots each. create()
 * builds the two-panel layout and starts the house and history requests; processHouse() fills in
 * the numbers and builds the hero grid through createParty(), and processHistory() fills the
 * history list. Hero picks come back from HeroSelectScene2 into setTeamHero(), which keeps the
 * slots, the region's team list in profile.pvUserData2026 and the hero-to-region map in step. The
 * teamChanged flag marks edits, so that back() and the attack path call saveTeam() before leaving.
 * requireAdditional() must fill dynamicBag before create() runs, and update() drives the scene's
 * own executor and the attack cooldown.
 */
package com.talvovex.slark.features.parties_versus_2026;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.AdHouseUserData;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.common.text.model.T_;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.features.parties_versus_2026.data.model.PvUserData2026;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ClaimAdPointResultHttp;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.http.model.HouseHistoryHttp;
import com.talvovex.slark.http.model.PvHouseHttp;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.HeroSelectScene2;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.ItemSlot;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.UiUtils;
import com.talvovex.slark.utils.HeroUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Board scene for one region's house; slot index i in heroSlots and equipmentSlots always maps to
 * entry i of the region's team list, which createParty pads so that every slot has an entry.
 */
public class PvHouseScene extends BoardScene {

    /**
     * Equipment slots per hero; createParty lays them out as two rows of three by breaking the row
     * before index 3.
     */
    private static final int EQUIPMENT_SLOT_COUNT = 6;

    /**
     * Region being viewed; its id keys every team lookup, server request and hero-to-region map
     * entry in this scene.
     */
    private DynamicIndex.AttackDefend.AdRegion pvRegion;
    /**
     * Holds the rank-to-point table that getMaxPointCanHold scans.
     */
    private DynamicIndex.AttackDefend partiesConfig;

    /**
     * Starts true so the attack button stays disabled until refreshHeroSlots finds at least one
     * owned hero in a slot.
     */
    private boolean noHeroes = true;

    private Label rankLabel;
    private LabelWithIcon incomeLabel;
    private LabelWithIcon currentPointsLabel;
    private LabelWithIcon maxClaimLabel;

    private Table topTable;
    private Table historyTable;
    /**
     * Created by createParty, so it is null until the house response arrives; isTeamValid and
     * refreshEquipmentIcons check for that.
     */
    private ItemSlot<DynamicIndex.Hero>[] heroSlots;
    /**
     * Indexed as [hero slot][equipment slot], with EQUIPMENT_SLOT_COUNT columns per hero.
     */
    private ItemSlot<DynamicIndex.Equipment>[][] equipmentSlots;
    /**
     * Shows a loading label until processHouse swaps in the party table.
     */
    private Container<Actor> partyContainer;
    private Drawable panelBackground;

    private TextButton claimButton;

    private TextButton attackButton;

    /**
     * Holds the region icon plus every hero and equipment icon appended later; each append is
     * followed by finishLoading so the slots can draw at once.
     */
    private ResourceBag dynamicBag;

    /**
     * Point gain per hour of this house, passed on to the versus scene
     */
    private int pointGainPerHour;

    /**
     * Scene-local executor for the house and history callbacks and the claim reset task; update()
     * advances it each frame.
     */
    private final CodeExecutor executor = new CodeExecutor();
    /**
     * Set by any hero pick or equipment-slot click; back() and the attack path save the team first
     * while it is true.
     */
    private boolean teamChanged = false;

    /**
     * Sizes the board at 80% of the game's width and height and reads the region config from the
     * shared dynamic index.
     */
    public PvHouseScene(DynamicIndex.AttackDefend.AdRegion pvRegion) {
        super(C.WIDTH * .8f, C.HEIGHT * .8f);
        this.pvRegion = pvRegion;
        this.partiesConfig = GameContext.dynamicIndex.partiesVersus2026;
    }

    /**
     * Builds the panel background as a nine-patch with 50-pixel left and right and 30-pixel top
     * and bottom insets; heroBorder must already be in bag, which requireResources arranges.
     */
    private void assignResources() {
        panelBackground = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.heroBorder, TextureRegion.class), 50, 50, 30, 30));
    }

    /**
     * Returns true before the party exists. Otherwise a team is valid only when no lid appears in
     * two slots and every filled slot holds the profile's current hero or one listed in
     * profile.heroes; empty slots pass both checks.
     */
    private boolean isTeamValid() {
        if (heroSlots == null) return true;
        boolean hasSameHero = false;
        // Pairwise check; the outer loop stops as soon as one duplicate is found.
        for (int i = 0; i < heroSlots.length && !hasSameHero; i++) {
            DynamicIndex.CommonEntry iHero = heroSlots[i].getData();
            if (iHero == null) continue;
            for (int j = 0; j < heroSlots.length; j++) {
                DynamicIndex.CommonEntry jHero = heroSlots[j].getData();
                if (i != j)
                    if (jHero != null && iHero.lid.equals(jHero.lid)) {
                        hasSameHero = true;
                        break;
                    }
            }
        }
        boolean heroesAllValid = true;
        for (int i = 0; i < heroSlots.length; i++) {
            DynamicIndex.CommonEntry hero = heroSlots[i].getData();
            if (hero == null) continue;
            boolean valid = false;
            if (hero.lid.equals(GameContext.profile.hero)) {
                valid = true;
            } else {
                for (int j = 0; j < GameContext.profile.heroes.size(); j++) {
                    if (hero.lid.equals(GameContext.profile.heroes.get(j))) {
                        valid = true;
                        break;
                    }
                }
            }
            if (!valid) {
                heroesAllValid = false;
                break;
            }
        }
        return heroesAllValid && !hasSameHero;
    }

    /**
     * With a null lid it clears the slot, frees the hero from this region, moves its equipment
     * back to the inventory and wipes the team entry. With a lid it places the hero and records it
     * in the team list. The team hashes are rebuilt on both paths.
     */
    private void setTeamHero(int position, String heroLid) {
        ItemSlot<DynamicIndex.Hero> slot = heroSlots[position];
        List<PvUserData2026.PvHero2026> team = GameContext.profile.pvUserData2026.getTeam(pvRegion.id);

        if (heroLid == null) {
            // Clear the hero at this slot
            slot.setData(null);

            // Move any equipped items back to inventory
            if (position < team.size()) {
                // Equipment must be copied into the inventory before the list is cleared; in the
                // reverse order the items would be lost.
                final PvUserData2026.PvHero2026 heroTeamState = team.get(position);

                // 1. Mark the hero as no longer selected in this PV region
                if (heroTeamState.hero_id != null) {
                    GameContext.profile.heroAtPvRegionMap2026.put(heroTeamState.hero_id, null);
                }

                // 2. Return equipment to inventory
                GameContext.profile.inventory.addAll(heroTeamState.getEquipment());

                // 3. Clear equipment and hero id from team state
                heroTeamState.getEquipment().clear();
                // Recomputes the entry's equipment hash right after the list changes, before
                // makeHashAll covers the whole team.
                heroTeamState.makeHashEquipments();
                heroTeamState.setHeroLid(null);
            }

            // Empties the equipment icons for the cleared slot, since its team entry now has no
            // equipment.
            refreshEquipmentIcons();
            GameContext.profile.pvUserData2026.makeHashAll();

            return;
        }

        boolean okToPick = true;

        // Picking into an empty slot fills the first empty slot instead. Example: with slot 0
        // empty, a pick made from slot 2 lands in slot 0. The clicked slot is empty itself, so the
        // loop always finds a target.
        if (slot.getData() == null) {
            int count = heroSlots.length;
            for (int i = 0; i < count; i++) {
                final ItemSlot<DynamicIndex.Hero> curSlot = heroSlots[i];
                DynamicIndex.Hero curHero = curSlot.getData();
                if (curHero != null) continue;
                slot = curSlot;
                position = i;
                break;
            }
        } else {
            // Re-picking the hero already in this slot skips the duplicate check, which would
            // otherwise find that same hero and toast.
            if (slot.getData().lid.equals(heroLid)) {
                okToPick = false;
            }
        }

        if (okToPick) {
            int count = heroSlots.length;
            // Refuses a hero already in any slot, so one hero can hold only one slot of this team.
            for (int i = 0; i < count; i++) {
                DynamicIndex.Hero slotHero = heroSlots[i].getData();
                if (slotHero != null) {
                    if (slotHero.lid.equals(heroLid)) {
                        UiUtils.showToast(GameContext.t.heroes_already_selected);
                        return;
                    }
                }
            }
        }

        // The icon is loaded into dynamicBag before setData so the slot can draw it right away.
        DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(heroLid);
        GameContext.dynamicManager.append(dynamicBag, hero.icon);
        dynamicBag.finishLoading();
        slot.setData(hero);

        // Track hero as part of this PV region team
        if (position < team.size()) {
            team.get(position).setHeroLid(heroLid);
        }

        // Ensure internal hashes are up to date
        GameContext.profile.pvUserData2026.makeHashAll();
    }

    /**
     * Collects the lids of the filled slots in slot order, skipping gaps, and opens
     * AttackHousesScene with them and the house's hourly gain. Unsaved edits are saved first and
     * the scene opens only if that save succeeds; if the save fails, nothing happens.
     */
    private void showBuyChancesOption() {
        GameContext.profile.pvUserData2026.checkHashAll();
        // Final because both the save callback and the direct path read it.
        final List<String> heroIds = new ArrayList<>();
        for (int i = 0; i < heroSlots.length; i++) {
            DynamicIndex.Hero hero = heroSlots[i].getData();
            if (hero != null) {
                heroIds.add(hero.lid);
            }
        }

        if (teamChanged) {
            saveTeam(new Runnable() {
                @Override
                public void run() {
                    // Cleared only after the server accepts the team, so a failed save leaves the
                    // edits still marked.
                    teamChanged = false;
                    GameContext.sceneManager.pushScene(
                            new AttackHousesScene(
                                    pvRegion,
                                    heroIds.toArray(new String[0]),
                                    pointGainPerHour
                            ));
                }
            }, new Runnable() {
                @Override
                public void run() {

                }
            });
        } else {
            GameContext.sceneManager.pushScene(
                    new AttackHousesScene(
                            pvRegion,
                            heroIds.toArray(new String[0]),
                            pointGainPerHour
                    ));
        }
    }

    private boolean isAvailable() {
        return true;
    }

    /**
     * Tints a white drawable to make thin divider lines for the panels and history rows.
     */
    private static Image createSeparator(float r, float g, float b, float a) {
        final Image image = new Image(GameContext.ui.createWhiteDrawable());
        image.setColor(r, g, b, a);
        return image;
    }

    /**
     * Sends two independent requests whose callbacks run on this scene's executor, so they may
     * finish in either order. The house response fills the top panel and party, and the history
     * response fills the list.
     */
    private void loadHouseData() {
        ServerRequests.getHousePv2026(pvRegion.id, new ResponseCallback(executor) {
            @Override
            protected void run() {
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    try {
                        PvHouseHttp house = ServerRequests.fromJson(PvHouseHttp.class, response);
                        if (house.errorcode == 0) {
                            // A banned house closes the scene and only shows the dialog.
                            if (house.banned) {
                                closeScene();
                                UiUtils.showMessageDialog(GameContext.t.banned, GameContext.t.banned_description);
                            } else {
                                processHouse(house);
                            }
                        } else {
                            UiUtils.showToast(GameContext.t.unknown_return_code(house.errorcode));
                        }
                    } catch (Exception e) {
                        // Any parse or UI exception is logged and the party stays on its loading
                        // label.
                        Log.error("error processing house", e);
                    }
                } else {
                    UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                }
            }
        });

        ServerRequests.getHouseHistoryPv2026(pvRegion.id, new ResponseCallback(executor) {
            @Override
            protected void run() {
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    try {
                        // Unlike the house request, a failed history request gives no toast and
                        // leaves the list empty.
                        HouseHistoryHttp housePreview = ServerRequests.fromJson(HouseHistoryHttp.class, response);
                        if (housePreview.errorcode == 0) {
                            processHistory(housePreview.list);
                        } else {
                            UiUtils.showToast(GameContext.t.unknown_return_code(housePreview.errorcode));
                        }
                    } catch (Exception e) {
                        Log.error("error processing house history", e);
                    }
                }
            }
        });
    }

    /**
     * Redraws every equipment slot from the team state. It does nothing until createParty has
     * built the slots, and it is run on focus so changes made in PvHeroEquipScene show on return.
     */
    private void refreshEquipmentIcons() {
        if (equipmentSlots == null) return;
        List<PvUserData2026.PvHero2026> team = GameContext.profile.pvUserData2026.getTeam(pvRegion.id);
        // All icons are gathered into one group and loaded in a single batch before any slot is
        // set.
        ResourceGroup rg = new ResourceGroup();
        for (PvUserData2026.PvHero2026 pvHero : team) {
            List<String> equipment = pvHero.getEquipment();
            for (String eqLid : equipment) {
                if (eqLid == null) continue;
                DynamicIndex.Equipment eq = GameContext.dynamicIndex.getEquipment(eqLid);
                if (eq == null) continue;
                rg.add(eq.icon);
            }
        }
        GameContext.dynamicManager.append(dynamicBag, rg);
        dynamicBag.finishLoading();
        // Walks only rows that exist in both the slot array and the team list; columns past the
        // end of a hero's equipment list are set to null so stale icons are cleared.
        for (int i = 0; i < equipmentSlots.length && i < team.size(); i++) {
            PvUserData2026.PvHero2026 pvHero = team.get(i);
            List<String> equipment = pvHero.getEquipment();
            for (int j = 0; j < EQUIPMENT_SLOT_COUNT; j++) {
                DynamicIndex.Equipment eq = j < equipment.size()
                        ? GameContext.dynamicIndex.getEquipment(equipment.get(j))
                        : null;
                equipmentSlots[i][j].setData(eq);
            }
        }
    }

    /**
     * Checks each slot against the heroes the player owns, as decided by HeroUtils.hasHero. Owned
     * heroes get a level badge and their lid written into the team entry. Any other slot is
     * cleared in both places. It then recomputes noHeroes and the attack button state.
     */
    private void refreshHeroSlots() {
        List<PvUserData2026.PvHero2026> team = GameContext.profile.pvUserData2026.getTeam(pvRegion.id);
        int count = heroSlots.length;
        noHeroes = true;
        for (int i = 0; i < count; i++) {
            ItemSlot<DynamicIndex.Hero> slot = heroSlots[i];
            DynamicIndex.Hero hero = slot.getData();
            if (hero != null && HeroUtils.hasHero(hero.lid, true)) {
                // Level index is zero-based, so an index of 0 shows as level 1.
                slot.setDataCount(GameContext.profile.upgradeData.getLevelIndexOf(hero.lid) + 1);
                slot.setCountLabelVisible(true);
                if (i < team.size()) {
                    team.get(i).setHeroLid(hero.lid);
                }
                noHeroes = false;
            } else {
                slot.setData(null);
                slot.setDataCount(0);
                slot.setCountLabelVisible(false);
                if (i < team.size()) {
                    team.get(i).setHeroLid(null);
                }
            }
        }
        // The attack button also stays disabled while the shared search cooldown is above zero,
        // matching what update() does each frame.
        boolean disabled = noHeroes;
        if (GameContext.gameState.cosmos_searchcooldowntimer > 0)
            disabled = true;
        attackButton.setDisabled(disabled);
    }

    private void showArenaAlert() {
        T_ trans = GameContext.t;
        UiUtils.showMessageDialog(trans.arena2024_alert_title, trans.arena2024_alert_description);
    }

    /**
     * Sends this region's team to the server and, on success, updates the hero-to-region map,
     * rebuilds the team hashes, saves the profile and calls successCallback. Server errors, parse
     * exceptions and connection failures call failCallback. If the team is invalid it returns
     * early and neither callback runs.
     */
    private void saveTeam(Runnable successCallback, Runnable failCallback) {
        if (!isAvailable()) return;
        if (!isTeamValid()) return;
        GameContext.profile.pvUserData2026.checkHashAll();

        Profile profile = GameContext.profile;
        UpgradeData upgradeData = profile.upgradeData;
        List<PvUserData2026.PvHero2026> team = profile.pvUserData2026.getTeam(pvRegion.id);

        PvHouseHttp.PvHouseDetails details = new PvHouseHttp.PvHouseDetails();
        // Sized to the slot count, with empty slots left null, so each hero keeps its slot
        // position in the request.
        PvHouseHttp.PvHeroDetailsHttp[] heroes = new PvHouseHttp.PvHeroDetailsHttp[heroSlots.length];
        details.heroes = heroes;
        for (int i = 0; i < heroSlots.length; i++) {
            DynamicIndex.Hero hero = heroSlots[i].getData();
            if (hero == null) continue;
            PvHouseHttp.PvHeroDetailsHttp hh = new PvHouseHttp.PvHeroDetailsHttp();
            heroes[i] = hh;
            hh.hero = hero.lid;
            // Each skill level is its zero-based upgrade index plus one, for the hero's four
            // skills in the order of details().skills.
            hh.skill_level = new Integer[4];
            hh.skill_level[0] = upgradeData.getLevelIndexOf(hero.details().skills[0].lid) + 1;
            hh.skill_level[1] = upgradeData.getLevelIndexOf(hero.details().skills[1].lid) + 1;
            hh.skill_level[2] = upgradeData.getLevelIndexOf(hero.details().skills[2].lid) + 1;
            hh.skill_level[3] = upgradeData.getLevelIndexOf(hero.details().skills[3].lid) + 1;

            // Sync skill levels into team state
            if (i < team.size()) {
                // The same array object is shared by the request and the team entry, so the saved
                // state matches what was sent.
                team.get(i).skills_level = hh.skill_level;

                // Sync equipment as well
                List<String> equip = team.get(i).getEquipment();
                // Equipment is sent only for slots with a team entry; createParty pads the list,
                // so in practice every slot has one.
                hh.equipments = equip.toArray(new String[equip.size()]);
            }
        }

        String detailsJson = ServerRequests.toJson(details);
        Log.info(detailsJson);
        // Unlike loadHouseData, this callback runs on the global GameContext.codeExecutor rather
        // than the scene's executor.
        ServerRequests.updateHouseDetailsPv2026(pvRegion.id, detailsJson, new ResponseCallback(GameContext.codeExecutor) {
            @Override
            protected void run() {
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    try {
                        ErrorableHttp error = ServerRequests.fromJson(ErrorableHttp.class, response);
                        if (error.errorcode == 0) {
                            // Remove previous team heroes for this PV region
                            List<Map.Entry<String, Integer>> entries = new ArrayList<>(GameContext.profile.heroAtPvRegionMap2026.entrySet());
                            for (Map.Entry<String, Integer> entry : entries) {
                                if (entry.getValue() != null
                                        && entry.getValue() == pvRegion.id) {
                                    GameContext.profile.heroAtPvRegionMap2026.put(entry.getKey(), null);
                                }
                            }

                            // Set new team heroes for this PV region (if any)
                            for (int i = 0; i < heroes.length; i++) {
                                PvHouseHttp.PvHeroDetailsHttp hh = heroes[i];
                                if (hh == null) continue;
                                // Runs after the clearing loop, so a hero that stayed in the team
                                // ends up mapped to this region again.
                                GameContext.profile.heroAtPvRegionMap2026.put(hh.hero, pvRegion.id);
                            }

                            // Ensure internal hashes over PvUserData are consistent
                            GameContext.profile.pvUserData2026.makeHashAll();

                            // Persist updated profile and notify server
                            GameContext.profileSaver.save();
                            ServerRequests.updateProfile(true);

                            successCallback.run();
                        } else {
                            failCallback.run();
                        }
                    } catch (Exception e) {
                        Log.error("error processing house", e);
                        failCallback.run();
                    }
                } else {
                    UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                    failCallback.run();
                }
            }
        });
    }

    @Override
    public boolean back() {
        // With unsaved edits, both save callbacks close the scene, so leaving does not wait on the
        // save result. The call to super.back() runs either way.
        if (teamChanged) {
            saveTeam(new Runnable() {
                @Override
                public void run() {
                    closeScene();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    closeScene();
                }
            });
        }
        return super.back();
    }

    /**
     * Builds the left panel (house header, income and claim block, history list) and the right
     * panel (party area and attack button), wires the claim button, then starts loadHouseData. It
     * relies on requireAdditional having filled dynamicBag and assignResources having built the
     * background.
     */
    @Override
    public void create() {
        super.create();
        assignResources();

        Table houseTopTable = GameContext.ui.createTable();
        Table houseTopRightTable = GameContext.ui.createTable();

        {
            // The region icon is read from dynamicBag, which requireAdditional created with that
            // icon.
            final Image houseIcon = new Image(dynamicBag.get(pvRegion.icon, TextureRegion.class));
            final Label houseNameLabel = GameContext.ui.createLabelLarge(pvRegion.name);
            rankLabel = GameContext.ui.createLabelLargeStroke(null);
            rankLabel.setColor(Color.GREEN);

            // Starts as a text button, then its children are swapped for the leader icon.
            TextButton teamsButton = GameContext.ui.createTextButton("");
            teamsButton.clearChildren();
            teamsButton.add(new Image(bag.get(GameContext.r.leaderIcon, TextureRegion.class))).size(25);
            teamsButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    GameContext.sceneManager.pushScene(new PvVersus2026Scene(
                            pvRegion
                    ));
                }
            });
            navigator.add(teamsButton);

            Table nameCrtTable = GameContext.ui.createTable();
            Table iconNameTable = GameContext.ui.createTable();

            // Name column stacks the rank caption, the rank value and the teams button.
            nameCrtTable.add(GameContext.ui.createLabelLarge(GameContext.t.rank_colon_space))
                    .left().row();
            nameCrtTable.add(rankLabel)
                    .left().fill().expand().padLeft(10).row();
            nameCrtTable.add(teamsButton)
                    .width(100)
                    .left();

            iconNameTable.add(houseNameLabel)
                    .top().row();
            iconNameTable.add(houseIcon)
                    .size(100).row();

            houseTopTable.add(iconNameTable).spaceRight(5).top().left();
            houseTopTable.add(createSeparator(255, 255, 255, .1f)).width(1).fillY().spaceRight(5);
            houseTopTable.add(nameCrtTable).left().expand().fill();
        }

        incomeLabel = GameContext.ui.createPv2026PointLabel(null);
        Table incomeTable = GameContext.ui.createTable();
        incomeTable.add(incomeLabel);
        incomeTable.add(GameContext.ui.createLabel(GameContext.t.per_hour));

        currentPointsLabel = GameContext.ui.createPv2026PointLabel(0);
        maxClaimLabel = GameContext.ui.createPv2026PointLabel(null);
        claimButton = GameContext.ui.createTextButton(GameContext.t.claim);
        // Stays disabled until processHouse sees a positive point balance.
        claimButton.setDisabled(true);

        houseTopRightTable.add(GameContext.ui.createLabel(GameContext.t.rank_income)).left();
        houseTopRightTable.add(incomeTable).left().row();
        houseTopRightTable.add(GameContext.ui.createLabel(GameContext.t.current_rooks)).left();
        houseTopRightTable.add(currentPointsLabel).left().row();
        houseTopRightTable.add(GameContext.ui.createLabel(GameContext.t.max_claim_rooks)).left();
        houseTopRightTable.add(maxClaimLabel).left().row();
        houseTopRightTable.add(claimButton).expand().minWidth(140).colspan(2).top();

        topTable = GameContext.ui.createTable();

        topTable.add(houseTopTable).expandX().fillX().spaceBottom(10).row();
        topTable.add(houseTopRightTable).expand().fill();

        historyTable = GameContext.ui.createTable();
        AutoScrollPane historyPane = GameContext.ui.createScrollPane(true, historyTable);
        navigator.add(historyPane);

        Table leftPanel = GameContext.ui.createTable();

        // Three columns: the top block and the history pane span all three, and the History
        // caption sits between two separators.
        leftPanel.add(topTable).fill()
                .colspan(3).row();
        leftPanel.add(createSeparator(255, 255, 255, .4f)).height(1).expandX().fill().pad(5);
        leftPanel.add(GameContext.ui.createLabel(GameContext.t.history));
        leftPanel.add(createSeparator(255, 255, 255, .4f)).height(1).expandX().fill().pad(5).row();
        leftPanel.add(historyPane).expand().fill()
                .colspan(3);

        Table rightPanel = GameContext.ui.createTable();
        partyContainer = new Container<Actor>(GameContext.ui.createLabel(GameContext.t.loading_dot, Align.center)).fill();
        {
            // Disabled at first; refreshHeroSlots and update() enable it once a hero is placed and
            // the cooldown has run out.
            attackButton = GameContext.ui.createTextButton(GameContext.t.attack);
            attackButton.setDisabled(true);
            attackButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Disabling the button and setting the shared cooldown to 5 stops repeated
                    // taps from opening several attack scenes; update() subtracts dt until it
                    // reaches zero.
                    attackButton.setDisabled(true);
                    GameContext.gameState.cosmos_searchcooldowntimer = 5;
                    if (isAvailable()) {
                        if (isTeamValid()) {
                            showBuyChancesOption();
                        }
                    } else {
                        showArenaAlert();
                    }
                }
            });
            navigator.add(attackButton);
        }

        rightPanel.add(createSeparator(255, 255, 255, .4f)).height(1).expandX().fill().pad(5);
        rightPanel.add(GameContext.ui.createLabel(GameContext.t.your_heroes));
        rightPanel.add(createSeparator(255, 255, 255, .4f)).height(1).expandX().fill().pad(5).row();
        rightPanel.add(partyContainer).expand().fill()
                .colspan(3).row();
        rightPanel.add(attackButton)
                .colspan(3);

        leftPanel.setBackground(panelBackground);
        leftPanel.pad(10);

        rightPanel.setBackground(panelBackground);
        rightPanel.pad(10);

        board.add(leftPanel).spaceRight(5).expandY().fill();
        board.add(rightPanel).expand().fill();

        // Claims the stored points. The amount deposited is the server value capped at the stored
        // per-claim maximum, and the label and button are then reset on the scene's executor.
        claimButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (isAvailable()) {
                    claimButton.setDisabled(true);
                    ServerRequests.claimHousePointPv2026(pvRegion.id, new ResponseCallback(GameContext.codeExecutor) {
                        @Override
                        protected void run() {

                            if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                                try {
                                    ClaimAdPointResultHttp result = ServerRequests.fromJson(ClaimAdPointResultHttp.class, response);
                                    if (result.errorcode == 0) {
                                        AdHouseUserData adHouseUserData = GameContext.profile.getPvHouseUserData2026(pvRegion.id);
                                        int maxClaim = adHouseUserData.maxPvPointEachClaim.get();

                                        // Example: the server reports 1500 and the stored maximum
                                        // is 1000, so 1000 is deposited and shown in the toast.
                                        int safeCurrentPoint = (int) Math.min(result.point.longValue(), maxClaim);
                                        CurrencyUtils.depositPv2026Point(safeCurrentPoint);

                                        UiUtils.showToast(GameContext.t.receive_pv2026_point(safeCurrentPoint));

                                        // Queued on the scene executor rather than run here,
                                        // because this callback runs on the global executor.
                                        new CodeTask(executor) {
                                            @Override
                                            protected void run() {
                                                currentPointsLabel.setText("0");
                                                claimButton.setDisabled(true);
                                            }
                                        }.addToExecutor();
                                    } else {
                                        UiUtils.showToast(GameContext.t.unknown_return_code(result.errorcode));
                                    }
                                } catch (Exception e) {
                                    Log.error("error processing claim", e);
                                    UiUtils.showToast(GameContext.t.error_processing_server);
                                }
                            } else {
                                UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                            }
                            // Runs after every outcome, including a parse exception that the catch
                            // logs.
                            claimButton.setDisabled(false);
                        }
                    });
                } else {
                    showArenaAlert();
                }
            }
        });
        navigator.add(claimButton);

        loadHouseData();
    }

    /**
     * Builds the hero grid for pvMaxHeroes slots from the region's stored team: hero buttons open
     * the hero selector and equipment buttons open PvHeroEquipScene. It preloads every icon first,
     * then ends with refreshHeroSlots. It is called each time a house response arrives, and it
     * replaces both slot arrays.
     */
    public Table createParty() {
        int heroCount = pvRegion.pvMaxHeroes.get();

        List<PvUserData2026.PvHero2026> team = GameContext.profile.pvUserData2026.getTeam(pvRegion.id);
        // Pads the team list up to the slot count but never trims it, so extra stored entries are
        // kept but not shown.
        while (team.size() < heroCount) {
            team.add(new PvUserData2026.PvHero2026());
        }

        // Taken once when the grid is built, and passed to every selector opened from it.
        final ArrayList<String> selectedHeroes = GameContext.profile.pvUserData2026.getAllEquippedHeroIds(pvRegion.id);

        final ChangeListener heroClickListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (isAvailable()) {
                    // Each hero button carries its slot index as its user object, set below when
                    // the slot is created.
                    final int position = (Integer) actor.getUserObject();
                    final DynamicIndex.Hero currentHero = heroSlots[position].getData();
                    final String currentLid = currentHero == null ? null : currentHero.lid;
                    GameContext.sceneManager.pushSceneReturnResult(
                            new HeroSelectScene2(true, false, false, false)
                                    .setAllowSelectBusyHero(false)
                                    .setSelectedHeroes(selectedHeroes)
                                    .setHeroToUnchoose(currentLid)
                                    .setLowestLevelBorder(pvRegion.lowestHeroBorderLevel.get())
                                    .setHighestLevelBorder(pvRegion.highestHeroBorderLevel.get())
                                    .setCurrentPvRegionId2026(pvRegion.id), new JSceneResultHandler<String>() {
                                @Override
                                public void handleSceneResult(Object attachedObject, String lid) {
                                    // A non-null result marks the team changed. Choosing the hero
                                    // already in the slot removes it; any other choice places it.
                                    // refreshHeroSlots runs for every result, including null.
                                    if (lid != null) {
                                        teamChanged = true;
                                        if (lid.equals(currentLid)) {
                                            setTeamHero(position, null);
                                        } else {
                                            setTeamHero(position, lid);
                                        }
                                    }
                                    refreshHeroSlots();
                                }
                            });
                } else {
                    showArenaAlert();
                }
            }
        };

        // Hero and equipment icons are loaded in one batch before any slot is filled, so the slots
        // can draw as soon as they are created.
        ResourceGroup rg = new ResourceGroup();
        for (PvUserData2026.PvHero2026 team2 : team) {
            if (team2.hero_id != null) {
                DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(team2.hero_id);
                if (hero != null) {
                    rg.add(hero.icon);
                }
            }
            for (String eqLid : team2.getEquipment()) {
                if (eqLid == null) continue;
                DynamicIndex.Equipment eq = GameContext.dynamicIndex.getEquipment(eqLid);
                if (eq == null) continue;
                rg.add(eq.icon);
            }
        }
        GameContext.dynamicManager.append(dynamicBag, rg);
        dynamicBag.finishLoading();

        Table party = GameContext.ui.createTable()
                .top();
        heroSlots = new ItemSlot[heroCount];
        equipmentSlots = new ItemSlot[heroCount][EQUIPMENT_SLOT_COUNT];

        // Example: six heroes give 76-pixel slots in two columns (three rows), and nine heroes
        // give 76-pixel slots in three columns.
        int slotSize = heroCount > 5 ? 76 : 105;
        int columnCount = heroCount > 8 ? 3 : 2;

        for (int i = 0; i < heroCount; i++) {
            PvUserData2026.PvHero2026 team2 = team.get(i);
            ItemSlot<DynamicIndex.Hero> slot = heroSlots[i] = new ItemSlot<>(null, 0, Align.bottomLeft);
            slot.setDynamicBag(dynamicBag);
            if (team2.hero_id != null) {
                slot.setData(GameContext.dynamicIndex.getHero(team2.hero_id));
                // Initial badge from the stored first skill level; refreshHeroSlots at the end
                // replaces it with the hero's own level.
                if (team2.skills_level != null && team2.skills_level.length > 0)
                    slot.setDataCount(team2.skills_level[0]);
            }
            slot.getGlassButton().setUserObject(i);
            slot.getGlassButton().addListener(heroClickListener);
            navigator.add(slot.getGlassButton());

            Table weaponAndRuneTable = GameContext.ui.createTable();
            List<String> equipment = team2.getEquipment();

            for (int ri = 0; ri < EQUIPMENT_SLOT_COUNT; ri++) {
                equipmentSlots[i][ri] = new ItemSlot<>(null, 0);
                equipmentSlots[i][ri].setDynamicBag(dynamicBag);
                equipmentSlots[i][ri].setCountLabelVisible(false);

                if (ri < equipment.size()) {
                    equipmentSlots[i][ri].setData(GameContext.dynamicIndex.getEquipment(equipment.get(ri)));
                }

                final int heroIndex = i;
                final int eqIndex = ri;
                equipmentSlots[i][ri].getGlassButton().addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // Equipment belongs to a hero slot, so an empty slot refuses the click.
                        if (heroSlots[heroIndex].getData() == null) {
                            UiUtils.showToast("Please select a hero first");
                            return;
                        }
                        if (isAvailable()) {
                            // Marked changed before the equip scene opens, since edits there are
                            // not reported back to this scene.
                            teamChanged = true;
                            GameContext.sceneManager.pushScene(
                                    new PvHeroEquipScene(eqIndex, heroIndex, pvRegion.id));
                        } else {
                            showArenaAlert();
                        }
                    }
                });
                navigator.add(equipmentSlots[i][ri].getGlassButton());

                if (ri == 3) {
                    weaponAndRuneTable.row();
                }
                weaponAndRuneTable.add(equipmentSlots[i][ri]).size(36).space(4);
            }

            Table heroRuneTable = GameContext.ui.createTable();
            heroRuneTable.add(slot).size(slotSize).space(10);
            heroRuneTable.add(weaponAndRuneTable).left();

            // Starts a new row every columnCount slots. The last slot spans all columns; with five
            // heroes in two columns, slot 4 takes a full row of its own.
            if (i % columnCount == 0) {
                if (i != 0) party.row();
            }
            Cell<Table> cell = party.add(heroRuneTable).space(20);
            if (i == heroCount - 1) {
                cell.colspan(columnCount);
            }
        }

        refreshHeroSlots();

        return party;
    }

    /**
     * Runs when the scene gains focus, including on return from the equip scene. It shows the
     * point bar and redraws the equipment icons, which does nothing before the party exists.
     */
    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.show(true);
        GameContext.topUi.superBar.showPv2026Point(true);
        refreshEquipmentIcons();
        GameContext.profile.pvUserData2026.checkHashAll();
    }

    /**
     * Returns the point cap from the first matching table entry. A one-element range matches that
     * exact rank and a two-element range matches inclusively. The last entry is open-ended upward.
     * No match gives 0. Example: with ranges [1], [2,5], [6,10], rank 3 takes the second entry and
     * rank 20 takes the last.
     */
    public int getMaxPointCanHold(int rank) {
        int maxPoint = 0;

        for (int i = 0; i < partiesConfig.maxPointGainByPlaces.length; i++) {
            DynamicIndex.AttackDefend.MaxPointGainByPlace maxPointGainByPlace = partiesConfig.maxPointGainByPlaces[i];
            if (maxPointGainByPlace.rank_range.length == 1 && rank == maxPointGainByPlace.rank_range[0]
                    || maxPointGainByPlace.rank_range.length > 1 && rank >= maxPointGainByPlace.rank_range[0]
                    && rank <= maxPointGainByPlace.rank_range[1]
                    || maxPointGainByPlace.rank_range.length > 1 && i == partiesConfig.maxPointGainByPlaces.length - 1
                    && rank >= maxPointGainByPlace.rank_range[0]) {
                maxPoint = maxPointGainByPlace.point;
                break;
            }
        }
        return maxPoint;
    }

    /**
     * Rebuilds the history list from scratch. Each entry becomes a two-line row: a place-change
     * icon and amount, then the opponent line, with the timestamp under them right-aligned across
     * three columns.
     */
    public void processHistory(final HouseHistoryHttp.HouseHistoryTrackHttp[] list) {
        historyTable.clear();
        historyTable.top();

        for (HouseHistoryHttp.HouseHistoryTrackHttp history : list) {

            // Attacks that did not change the place are skipped.
            if (history.type == 1
                    && history.place_offset == 0) {
                continue;
            }

            final Table row = GameContext.ui.createTable();
            // A negative offset means a smaller place number, so it shows the level-up icon in
            // green; any other offset shows level-down in red.
            final Image icon = new Image(bag.get(history.place_offset < 0
                    ? GameContext.r.lvlUp : GameContext.r.lvlDown, TextureRegion.class));
            Label incomeLabel = GameContext.ui.createLabel(TextFormat.builderWithNiceIntegerTmp(
                    Integer.valueOf(Math.abs(history.place_offset)), '.'));

            if (history.place_offset < 0) {
                incomeLabel.setColor(Color.GREEN);
            } else {
                incomeLabel.setColor(Color.RED);
            }

            // Rows where an attack is starting keep empty cells of the same size, so the name
            // column still lines up.
            if (history.start_attacking) {
                row.add().size(25);
                row.add().spaceLeft(0).spaceRight(10);
            } else {
                row.add(icon).size(25);
                row.add(incomeLabel).spaceLeft(0).spaceRight(10);
            }

            CharSequence userNameLine;
            // Type 1 names the defender and type 2 names the attacker, both shortened; any other
            // type leaves the line blank.
            if (history.type == 1) {
                userNameLine = GameContext.t.attack_space_x(
                        TextFormat.shortenTmp(history.defender_user_name, UiConstants.SHORTEST_USER_NAME_LENGTH));
            } else if (history.type == 2) {
                userNameLine = GameContext.t.attacked_by_space_x(
                        TextFormat.shortenTmp(history.attacker_user_name, UiConstants.SHORTEST_USER_NAME_LENGTH));
            } else {
                userNameLine = "";
            }

            row.add(GameContext.ui.createLabel(userNameLine)).expandX().fill();
            row.row();

            final Label timeLabel = GameContext.ui.createLabel(DateUtils.getNormalDateTimeFromSqlDateTime(history.time));
            timeLabel.setFontScale(0.8f);
            row.add(timeLabel).right().colspan(3).padRight(10);

            historyTable.row();
            historyTable.add(createSeparator(255, 255, 255, .1f))
                    .pad(2).height(1).expandX().fill(.6f, 1);
            historyTable.row();
            historyTable.add(row).expandX().fill();

            // Each row is registered with the navigator as it is built.
            navigator.add(row);
        }
    }

    /**
     * Applies a house response: rank, hourly income, claim cap, current points and claim button
     * state, then replaces the loading label with a freshly built party.
     */
    public void processHouse(PvHouseHttp house) {
        rankLabel.setText(TextFormat.niceIntegerTmp(house.place));
        incomeLabel.setText(TextFormat.niceIntegerTmp(house.point_gain_per_hour));

        int maxClaim;

        AdHouseUserData adHouseUserData = GameContext.profile.getPvHouseUserData2026(pvRegion.id);
        {
            // The cap is the larger of the stored per-claim maximum and the rank table value, so
            // it never decreases. Example: stored 800 and table 600 give 800, while stored 800 and
            // table 1200 give 1200, which is then stored.
            maxClaim = getMaxPointCanHold(house.place);
            maxClaim = Math.max(adHouseUserData.maxPvPointEachClaim.get(), maxClaim);
        }

        {
            if (adHouseUserData.maxPvPointEachClaim.get() < maxClaim) {
                adHouseUserData.maxPvPointEachClaim.set(maxClaim);
            }
        }

        // Shows at most the cap, the same bound the claim handler applies to the deposit.
        currentPointsLabel.setText(TextFormat.niceIntegerTmp(Math.min(house.point_current, maxClaim)));
        pointGainPerHour = house.point_gain_per_hour;
        maxClaimLabel.setText(TextFormat.niceIntegerTmp(maxClaim));
        claimButton.setDisabled(house.point_current <= 0);

        partyContainer.setActor(createParty());
    }

    /**
     * On the first call it creates dynamicBag holding the region icon. Every call advances loading
     * and returns the bag's load ratio from 0 to 1.
     */
    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            ResourceGroup rg = new ResourceGroup();
            rg.add(pvRegion.icon);
            // create() reads the region icon from this bag, so this must have run with firstTime true
            // before create().
            dynamicBag = GameContext.dynamicManager.add(rg);
        }
        dynamicBag.update();
        return dynamicBag.getLoadRatio();
    }

    /**
     * Adds the fixed textures this scene draws from bag, such as heroBorder for the panel
     * nine-patch, lvlUp and lvlDown for history rows and leaderIcon for the teams button, to the
     * base scene's bag.
     */
    @Override
    public ResourceBag requireResources() {
        ResourceBag rb = super.requireResources();
        ResourceGroup rg = new ResourceGroup();
        rg.add(GameContext.r.missionBG);
        rg.add(GameContext.r.heroBorder);
        rg.add(GameContext.r.heroBorderFill);
        rg.add(GameContext.r.lvlUp, GameContext.r.lvlDown);
        rg.add(GameContext.r.uiSplit);
        rg.add(GameContext.r.leaderIcon);
        rg.add(GameContext.r.boostIcon);
        rg.add(GameContext.r.boostEffect, GameContext.r.boostSound);
        return GameContext.resourceManager.append(rb, rg);
    }

    /**
     * Advances the scene executor, which runs queued response callbacks and the claim reset task,
     * and counts down the attack cooldown by dt. While the cooldown is above zero the attack
     * button is forced off; after that it follows noHeroes.
     */
    @Override
    public void update(float dt) {
        super.update(dt);
        executor.update(dt);
        if (GameContext.gameState.cosmos_searchcooldowntimer > 0) {
            GameContext.gameState.cosmos_searchcooldowntimer -= dt;
            attackButton.setDisabled(true);
        } else {
            attackButton.setDisabled(noHeroes);
        }
    }
}
