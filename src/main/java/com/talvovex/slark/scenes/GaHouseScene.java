/*
 * Shows one ranked house region: its rank, hourly income, claimable points and battle history,
 * plus three teams of five hero slots that the player defends it with. Resources load through
 * requireResources and requireAdditional before create builds the layout and calls loadHouseData.
 * The two server callbacks from loadHouseData fill the stats and the history, and processHouse
 * then swaps the loading label for the slot grid built by createParty. Tapping a slot opens a hero
 * picker whose result goes through selectHero and refreshSlots and sets teamsChanged. Attack and
 * back then persist the teams with saveTeams, which also rewrites the profile's hero-to-region
 * map, while update advances the scene executor and the shared search cooldown.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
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
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.GameConfig;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.AdHouseUserData;
import com.talvovex.slark.common.text.model.LocalizedStrings;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ClaimAdPointResultHttp;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.http.model.GaHouseHttp;
import com.talvovex.slark.http.model.GaHouseHttp.GaHeroDetailsHttp;
import com.talvovex.slark.http.model.GaHouseHttp.GaHouseDetails;
import com.talvovex.slark.http.model.HouseHistoryHttp;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.ItemSlot;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.Collections;

public class GaHouseScene extends BoardScene {

    /**
     * Scene-local executor passed to the house and history callbacks and to the claim reset task;
     * update advances it every frame.
     */
    private final CodeExecutor executor = new CodeExecutor();

    /**
     * Region shown by this scene; its id keys every server request and the profile's per-house
     * data, and its icon is loaded in requireAdditional.
     */
    private DynamicIndex.AttackDefend.AdRegion house;
    /**
     * Holds the rank-to-maximum-point table read by getMaxPointCanHold.
     */
    private DynamicIndex.AttackDefend partyConfig;
    /**
     * Hourly income from the last house response, handed on to GrandArenaScene when attacking.
     */
    private int gaPointPerHour;

    /**
     * Bag created on the first requireAdditional call; hero icons are appended to it later in
     * selectHero and createParty.
     */
    private ResourceBag dynamicResources;
    private Drawable panelBackground;

    private Label placeLabel;
    private Table topPanel;
    private LabelWithIcon currentPointsLabel;
    private LabelWithIcon incomePerHourLabel;
    private LabelWithIcon maxClaimLabel;
    private TextButton claimButton;
    private Table historyTable;
    /**
     * Indexed [team][column]. It stays null until createParty allocates it as 3 by 5, so
     * validateTeams returns true while it is null.
     */
    private ItemSlot<Hero>[][] heroSlots;
    private Container<Actor> loadingContainer;
    private TextButton attackButton;
    /**
     * Set when a picker result changes a slot; back and attack only save the teams while it is
     * true, and a successful save from attack clears it.
     */
    private boolean teamsChanged = false;
    /**
     * These three lists hold the teams as last loaded from or saved to the server, so saveTeams
     * can clear their old region entries. They may contain null entries copied from the
     * five-element arrays.
     */
    private ArrayList<GaHeroDetailsHttp> team1Details = new ArrayList<GaHeroDetailsHttp>();
    private ArrayList<GaHeroDetailsHttp> team2Details = new ArrayList<GaHeroDetailsHttp>();
    private ArrayList<GaHeroDetailsHttp> team3Details = new ArrayList<GaHeroDetailsHttp>();
    /**
     * True when at least one team has no owned hero; refreshSlots and update pass it straight to
     * attackButton.setDisabled.
     */
    private boolean attackEnabled = true;

    /**
     * Sizes the board to 80 percent of the game width and height and reads the rank table from the
     * shared dynamic index.
     */
    public GaHouseScene(DynamicIndex.AttackDefend.AdRegion house) {
        super(GameConfig.WIDTH * 0.8f, GameConfig.HEIGHT * 0.8f);
        this.house = house;
        partyConfig = GameContext.dynamicIndex.partiesVersus;
    }

    /**
     * Assign shared resources to instance variables.
     */
    private void assignResources() {
        // Stretches the hero border texture into a nine-patch with 50-pixel left and right and
        // 30-pixel top and bottom borders, used as the background of both side panels.
        panelBackground = new NinePatchDrawable(new NinePatch(bag.get(GameContext.gameRoot.heroBorder,
                TextureRegion.class), 50, 50, 30, 30));
    }

    /**
     * Adds the icon of each known hero in the array to the group, skipping null entries and ids
     * the dynamic index does not resolve; a null array adds nothing.
     */
    private void addHeroIcons(GaHeroDetailsHttp[] heroes, ResourceGroup group) {
        if (heroes == null) return;
        for (int i = 0; i < heroes.length; i++) {
            GaHeroDetailsHttp heroDetail = heroes[i];
            if (heroDetail == null) continue;
            Hero hero = GameContext.dynamicIndex.getHero(heroDetail.hero);
            if (hero == null) continue;
            group.add(hero.icon);
        }
    }

    /**
     * Returns true only when no hero lid appears in two different teams and every placed hero
     * other than the profile's own hero is in the profile's hero list. Empty slots pass both
     * checks.
     */
    private boolean validateTeams() {
        if (heroSlots == null) return true;
        // Validate duplicated hero across teams
        boolean shouldStop = false;
        // Each slot is compared with the slots of other teams. Pairs that share a row index are
        // skipped.
        for (int i = 0; i < heroSlots.length && !shouldStop; i++) {
            for (int j = 0; j < heroSlots[i].length && !shouldStop; j++) {
                Hero data1 = heroSlots[i][j].getData();
                for (int k = 0; k < heroSlots.length && !shouldStop; k++) {
                    for (int l = 0; l < heroSlots[k].length && !shouldStop; l++) {
                        Hero data2 = heroSlots[k][l].getData();
                        if (i == k) continue;
                        if (data1 != null && data2 != null && data1.lid.equals(data2.lid)) {
                            shouldStop = true;
                        }
                    }
                }
            }
        }
        boolean noDuplicatedHero = !shouldStop;
        // Check owner
        shouldStop = true;
        // shouldStop is reused with the opposite sense here: it starts true and turns false at the
        // first slot holding a hero that the profile does not own, which also ends both loops.
        for (int i = 0; i < heroSlots.length && shouldStop; i++) {
            for (int j = 0; j < heroSlots[i].length && shouldStop; j++) {
                Hero data = heroSlots[i][j].getData();
                // The profile's main hero is accepted without looking it up in the heroes list.
                if (data == null || data.lid.equals(GameContext.profile.hero)) continue;
                boolean ownHero = false;
                for (int k = 0; k < GameContext.profile.heroes.size(); k++) {
                    if (data.lid.equals(GameContext.profile.heroes.get(k))) {
                        ownHero = true;
                        break;
                    }
                }
                if (!ownHero) {
                    shouldStop = false;
                }
            }
        }
        boolean allHeroOwned = shouldStop;
        return allHeroOwned && noDuplicatedHero;
    }

    /**
     * Select new hero for slot, using the following rules:
     * - If heroId is null -> clear the slot
     * - If slot is empty -> use the first empty slot of the team instead
     * - A hero already placed in another slot of the same team is refused
     */
    private void selectHero(int row, int col, String heroId) {
        // Assumes heroSlots exists, so this is only reached from a picker result after createParty
        // has run.
        ItemSlot<Hero> slot = heroSlots[row][col];
        if (heroId == null) {
            slot.setData(null);
            return;
        }
        Hero data = slot.getData();
        boolean shouldStop = false;
        boolean checkDuplicate = true;
        // An empty tapped slot is swapped for the first empty slot in the same team. For example,
        // tapping column 3 while column 1 is empty fills column 1. The tapped slot is itself
        // empty, so some slot is always found.
        if (data == null) {
            for (int c = 0, n = heroSlots[row].length; c < n && !shouldStop; c++) {
                ItemSlot<Hero> slot2 = heroSlots[row][c];
                if (slot2.getData() == null) {
                    shouldStop = true;
                    slot = slot2;
                }
            }
        }
        else if (data.lid.equals(heroId)) {
            // Re-picking the hero already in this slot skips the duplicate scan, which would
            // otherwise find that same slot and refuse.
            checkDuplicate = false;
        }
        if (checkDuplicate) {
            // Do not choose the same hero twice in the same team
            for (int c = 0, n = heroSlots[row].length; c < n; c++) {
                ItemSlot<Hero> slot2 = heroSlots[row][c];
                if (slot2.getData() != null && slot2.getData().lid.equals(heroId)) {
                    UiUtils.showToast(GameContext.translations.heroes_already_selected);
                    return;
                }
            }
        }
        // The icon is appended and loaded at once so the slot can draw it immediately after
        // setData.
        Hero hero = GameContext.dynamicIndex.getHero(heroId);
        GameContext.dynamicManager.append(dynamicResources, hero.icon);
        dynamicResources.finishLoading();
        slot.setData(hero);
    }

    /**
     * Fills the already allocated heroSlots[row] with one 80-pixel slot per column. Each slot's
     * glass button carries {row, col} as its user object so that the single shared listener can
     * tell which slot was tapped.
     */
    private Table createTeamSlots(int row, GaHeroDetailsHttp[] heroDetails, ChangeListener listener) {
        Table table = GameContext.ui.createTable();
        ItemSlot<Hero>[] slots = heroSlots[row];
        for (int col = 0, n = slots.length; col < n; col++) {
            final ItemSlot<Hero> slot = new ItemSlot<Hero>(null, 0, Align.bottomLeft);
            slots[col] = slot;
            slot.setDynamicBag(dynamicResources);
            // Server arrays may be shorter than the row or hold nulls; such columns start empty.
            if (heroDetails != null && col < heroDetails.length && heroDetails[col] != null) {
                GaHeroDetailsHttp details = heroDetails[col];
                slot.setData(GameContext.dynamicIndex.getHero(details.hero));
                // This count comes from the first skill level sent by the server. refreshSlots,
                // which createParty runs right after, replaces it with the hero's own upgrade
                // level plus one.
                slot.setDataCount(heroDetails[col].skill_level[0]);
            }
            table.add(slot).size(80f).space(5);
            Integer[] indexContainer = new Integer[] { row, col };
            slot.getGlassButton().setUserObject(indexContainer);
            slot.getGlassButton().addListener(listener);
            navigator.add(slot.getGlassButton());
        }
        return table;
    }

    /**
     * Builds a "Team n" caption centred between two faint horizontal lines.
     */
    private Table createTeamHeader(int teamIdx) {
        Table headerTable = GameContext.ui.createTable();
        headerTable.add(createSeparator(255, 255, 255, 0.4f))
                .height(1).expandX().fill().pad(5);
        headerTable.add(GameContext.ui.createLabel("Team " + teamIdx));
        headerTable.add(createSeparator(255, 255, 255, 0.4f))
                .height(1).expandX().fill().pad(5).row();
        return headerTable;
    }

    /**
     * With unsaved team changes, the arena is pushed only after the save succeeds and teamsChanged
     * is cleared. A failed save runs the empty error runnable, so the player stays on this scene.
     */
    private void attack() {
        if (teamsChanged) {
            saveTeams(new Runnable() {
                @Override
                public void run() {
                    teamsChanged  = false;
                    GameContext.sceneManager.pushScene(new GrandArenaScene(house, GetUserHouseDetails(), gaPointPerHour));
                }
            }, new Runnable() {

                @Override
                public void run() {
                }
            });
        }
        else {
            GameContext.sceneManager.pushScene(new GrandArenaScene(house, GetUserHouseDetails(), gaPointPerHour));
        }
    }

    /**
     * One white drawable tinted with the given colour; callers size it to 1 pixel to draw a
     * divider line.
     */
    private static Image createSeparator(float red, float green, float blue, float alpha) {
        Image line = new Image(GameContext.ui.createWhiteDrawable());
        line.setColor(red, green, blue, alpha);
        return line;
    }

    /**
     * Starts two independent requests, one for the house and one for its history. Their callbacks
     * are tied to this scene's executor, and either may finish first.
     */
    private void loadHouseData() {
        ServerRequests.getHouseGa(house.id, new ResponseCallback(executor) {
            @Override
            protected void run() {
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    try {
                        GaHouseHttp houseHttp = ServerRequests.fromJson(GaHouseHttp.class, response);
                        if (houseHttp.errorcode == 0) {
                            // A banned player gets the scene closed and a dialog instead of the
                            // house contents.
                            if (houseHttp.banned) {
                                closeScene();
                                LocalizedStrings translations = GameContext.translations;
                                UiUtils.showMessageDialog(translations.banned, translations.banned_description);
                            }
                            else {
                                processHouse(houseHttp);
                            }
                        }
                        else {
                            UiUtils.showToast(GameContext.translations.unknown_return_code(houseHttp.errorcode));
                        }
                    }
                    catch (Exception e) {
                        Log2.error("error processing house", e);
                    }
                }
                else {
                    UiUtils.showToast(GameContext.translations.can_not_connect_to_server);
                }
            }
        });

        // Unlike the house request, a failed connection here shows no toast, and the history list
        // simply stays empty.
        ServerRequests.getHouseHistoryGa(house.id, new ResponseCallback(executor) {
            @Override
            protected void run() {
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    try {
                        HouseHistoryHttp houseHistoryHttp = ServerRequests.fromJson(HouseHistoryHttp.class, response);
                        if (houseHistoryHttp.errorcode == 0) {
                            processHistory(houseHistoryHttp.list);
                        }
                        else {
                            UiUtils.showToast(GameContext.translations.unknown_return_code(houseHistoryHttp.errorcode));
                        }
                    }
                    catch (Exception e) {
                        Log2.error("error processing house history", e);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the profile's lastGaHeroes from the slots, drops heroes the player no longer has
     * and shows each remaining hero's level. It needs both heroSlots and attackButton, so it only
     * runs after create and createParty.
     */
    private void refreshSlots() {
        GameContext.profile.lastGaHeroes.clear();
        // One flag per team, starting as empty; a team turns non-empty as soon as one owned hero
        // is found in it.
        boolean[] teamIsEmpty = new boolean[] { true, true, true };
        for (int i = 0; i < heroSlots.length; i++) {
            for (int j = 0, n= heroSlots[i].length; j < n; j++) {
                ItemSlot<Hero> slot = heroSlots[i][j];
                Hero data = slot.getData();
                if (data != null) {
                    // The count shown is the hero's upgrade level index plus one, so index 0
                    // displays as 1.
                    if (HeroUtils.hasHero(data.lid, true)) {
                        slot.setDataCount(GameContext.profile.upgradeData.getLevelIndexOf(data.lid) + 1);
                        slot.setCountLabelVisible(true);
                        teamIsEmpty[i] = false;
                    } else {
                        data = null;
                        slot.setData(null);
                        slot.setDataCount(0);
                        slot.setCountLabelVisible(false);
                    }
                } else {
                    slot.setData(null);
                    slot.setDataCount(0);
                    slot.setCountLabelVisible(false);
                }
                // data is nulled above for heroes that are no longer owned, so only kept heroes
                // are recorded as selected for the picker.
                if (data != null) {
                    GameContext.profile.lastGaHeroes.add(data.lid);
                }
            }
        }
        // Any empty team makes this true, which disables the attack button. For example, teams
        // with 2, 0 and 5 heroes leave it disabled.
        attackEnabled = teamIsEmpty[0] || teamIsEmpty[1] || teamIsEmpty[2];
        attackButton.setDisabled(attackEnabled);
        // An active search cooldown keeps the button disabled whatever the team state.
        if (GameContext.gameState.ga_searchcooldowntimer > 0) {
            attackButton.setDisabled(true);
        }
    }

    /**
     * Sends the current slot layout for this house. If validation fails it returns without running
     * either callback. On a server error code, a parse failure or a connection failure it runs
     * callOnError, and on success it finishes through updateProfileNow, which receives both
     * callbacks.
     */
    private void saveTeams(final Runnable callOnSuccess, final Runnable callOnError) {
        if (!validateTeams()) return;
        GaHouseHttp.GaHouseDetails houseDetails = GetUserHouseDetails();
        // These locals are the teams about to be saved. The fields of the same names hold the
        // teams as last loaded from or saved to the server, so the callback below uses both.
        GaHeroDetailsHttp[] team1Details = houseDetails.team1;
        GaHeroDetailsHttp[] team2Details = houseDetails.team2;
        GaHeroDetailsHttp[] team3Details = houseDetails.team3;
        // Logged before sending, so the exact payload appears in the log even when the request
        // fails.
        String houseDetailsJson = ServerRequests.toJson(houseDetails);
        Log2.info(houseDetailsJson);
        // This callback runs on the shared game executor, not on this scene's executor.
        ServerRequests.updateHouseDetailsGa(house.id, houseDetailsJson, new ResponseCallback(GameContext.codeExecutor) {
            @Override
            protected void run() {
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    try {
                        ErrorableHttp res = ServerRequests.fromJson(ErrorableHttp.class, response);
                        // The old heroes are cleared before the new ones are written. A hero kept
                        // in a team is therefore first set to null and then back to this house;
                        // doing it the other way round would leave kept heroes unmapped.
                        if (res.errorcode == 0) {
                            // reset old locations
                            for (int i = 0, n = GaHouseScene.this.team1Details.size(); i < n; i++) {
                                if (GaHouseScene.this.team1Details.get(i) != null) {
                                    GameContext.profile.heroAtGaRegionMap.put(GaHouseScene.this.team1Details.get(i).hero, null);
                                }
                            }
                            for (int i = 0, n = GaHouseScene.this.team2Details.size(); i < n; i++) {
                                if (GaHouseScene.this.team2Details.get(i) != null) {
                                    GameContext.profile.heroAtGaRegionMap.put(GaHouseScene.this.team2Details.get(i).hero, null);
                                }
                            }
                            for (int i = 0, n = GaHouseScene.this.team3Details.size(); i < n; i++) {
                                if (GaHouseScene.this.team3Details.get(i) != null) {
                                    GameContext.profile.heroAtGaRegionMap.put(GaHouseScene.this.team3Details.get(i).hero, null);
                                }
                            }
                            // set new locations
                            for (int i = 0; i < team1Details.length; i++) {
                                if (team1Details[i] != null) {
                                    GameContext.profile.heroAtGaRegionMap.put(team1Details[i].hero, house.id);
                                }
                            }
                            for (int i = 0; i < team2Details.length; i++) {
                                if (team2Details[i] != null) {
                                    GameContext.profile.heroAtGaRegionMap.put(team2Details[i].hero, house.id);
                                }
                            }
                            for (int i = 0; i < team3Details.length; i++) {
                                if (team3Details[i] != null) {
                                    GameContext.profile.heroAtGaRegionMap.put(team3Details[i].hero, house.id);
                                }
                            }
                            // The saved arrays, nulls included, become the new baseline for the
                            // next save.
                            GaHouseScene.this.team1Details.clear();
                            Collections.addAll(GaHouseScene.this.team1Details, team1Details);
                            GaHouseScene.this.team2Details.clear();
                            Collections.addAll(GaHouseScene.this.team2Details, team2Details);
                            GaHouseScene.this.team3Details.clear();
                            Collections.addAll(GaHouseScene.this.team3Details, team3Details);
                            // The profile is saved locally before the server profile update, and
                            // only the server update reports the final outcome through the
                            // callbacks.
                            GameContext.profileSaver.save();
                            ServerRequests.updateProfileNow(true, callOnSuccess, callOnError, true);
                        }
                        else {
                            callOnError.run();
                        }
                    }
                    catch (Exception e) {
                        Log2.error("error processing house", e);
                        callOnError.run();
                    }
                }
                else {
                    UiUtils.showToast(GameContext.translations.can_not_connect_to_server);
                    callOnError.run();
                }
            }
        });
    }

    /**
     * Converts the slot grid into the payload shape: three five-element arrays whose index is the
     * slot column, with null for empty slots.
     */
    protected GaHouseHttp.GaHouseDetails GetUserHouseDetails() {
        UpgradeData upgradeData = GameContext.profile.upgradeData;
        GaHouseDetails houseDetails = new GaHouseDetails();
        houseDetails.team1 = new GaHeroDetailsHttp[5];
        houseDetails.team2 = new GaHeroDetailsHttp[5];
        houseDetails.team3 = new GaHeroDetailsHttp[5];
        for (int i = 0; i < heroSlots.length; i++) {
            for (int j = 0, n = heroSlots[i].length; j < n; j++) {
                Hero data = heroSlots[i][j].getData();
                if (data != null) {
                    GaHeroDetailsHttp heroDetails = new GaHeroDetailsHttp();
                    heroDetails.hero = data.lid;
                    // Each hero sends the levels of its first four skills, each as upgrade level
                    // index plus one. For example, index 2 is sent as 3. The hero's details must
                    // list at least four skills.
                    heroDetails.skill_level = new Integer[4];
                    heroDetails.skill_level[0] = upgradeData.getLevelIndexOf(data.details().skills[0].lid) + 1;
                    heroDetails.skill_level[1] = upgradeData.getLevelIndexOf(data.details().skills[1].lid) + 1;
                    heroDetails.skill_level[2] = upgradeData.getLevelIndexOf(data.details().skills[2].lid) + 1;
                    heroDetails.skill_level[3] = upgradeData.getLevelIndexOf(data.details().skills[3].lid) + 1;
                    // The row index picks the team array; rows beyond the third are not copied.
                    if (i == 0) {
                        houseDetails.team1[j] = heroDetails;
                    }
                    if (i == 1) {
                        houseDetails.team2[j] = heroDetails;
                    }
                    if (i == 2) {
                        houseDetails.team3[j] = heroDetails;
                    }
                }
            }
        }
        return houseDetails;
    }

    @Override
    public boolean back() {
        // With unsaved changes a save is started and the scene closes when it succeeds or fails.
        // The method still returns super.back() at once rather than waiting for the reply.
        if (teamsChanged) {
            saveTeams(new Runnable() {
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

    @Override
    public void create() {
        super.create();
        // Must run before the panels are built because both side panels use panelBackground.
        assignResources();

        Table houseInfo = GameContext.ui.createTable();
        Table houseStats = GameContext.ui.createTable();

        // The house icon comes from dynamicResources, so requireAdditional must have loaded it
        // before create runs.
        Image icon = new Image(dynamicResources.get(house.icon, TextureRegion.class));
        Label name = GameContext.ui.createLabelLarge(house.name);

        placeLabel = GameContext.ui.createLabelLargeStroke(null);
        placeLabel.setColor(Color.GREEN);
        TextButton visitButton = GameContext.ui.createTextButton("");
        // The default text child is removed so that the button shows only the leader icon, sized
        // 25.
        visitButton.clearChildren();
        visitButton.add(new Image(bag.get(GameContext.gameRoot.leaderIcon, TextureRegion.class))).size(25);
        visitButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.pushScene(new RegionTopScene3(house));
            }
        });
        navigator.add(visitButton);

        Table center = GameContext.ui.createTable();
        Table right = GameContext.ui.createTable();

        center.add(GameContext.ui.createLabelLarge(GameContext.translations.rank_colon_space)).left().row();
        center.add(placeLabel).left().fill().expand().padLeft(10).row();
        center.add(visitButton).width(100).left();

        right.add(name).top().row();
        right.add(icon).size(100).row();

        houseInfo.add(right).spaceRight(5f).top().left();
        houseInfo.add(createSeparator(255, 255, 255, 0.1f)).width(1).fillY().spaceRight(5f);
        houseInfo.add(center).left().expand().fill();

        // Top panel
        incomePerHourLabel = GameContext.ui.createGaPointLabel(null);
        Table incomePerHourLabelContainer = GameContext.ui.createTable();
        incomePerHourLabelContainer.add(incomePerHourLabel);
        incomePerHourLabelContainer.add(GameContext.ui.createLabel(GameContext.translations.per_hour));
        currentPointsLabel = GameContext.ui.createGaPointLabel(0);
        maxClaimLabel = GameContext.ui.createGaPointLabel(null);
        claimButton = GameContext.ui.createTextButton(GameContext.translations.claim);
        // Stays disabled until processHouse sees a positive point balance.
        claimButton.setDisabled(true);

        houseStats.add(GameContext.ui.createLabel(GameContext.translations.rank_income)).left();
        houseStats.add(incomePerHourLabelContainer).left().row();
        houseStats.add(GameContext.ui.createLabel(GameContext.translations.current_rooks)).left();
        houseStats.add(currentPointsLabel).left().row();
        houseStats.add(GameContext.ui.createLabel(GameContext.translations.max_claim_rooks)).left();
        houseStats.add(maxClaimLabel).left().row();
        houseStats.add(claimButton).expand().minWidth(140).colspan(2).top();

        // Content panel
        topPanel = GameContext.ui.createTable();
        topPanel.add(houseInfo).expandX().fillX().spaceBottom(10).row();
        topPanel.add(houseStats).expand().fill();

        // Bottom panel
        historyTable = GameContext.ui.createTable();
        // The history table lives inside a scroll pane so any number of entries fits;
        // processHistory fills it later.
        AutoScrollPane historyListPane = GameContext.ui.createScrollPane(true, historyTable);
        navigator.add(historyListPane);

        // Content
        Table left = GameContext.ui.createTable();
        left.add(topPanel).fill().colspan(3).row();
        left.add(createSeparator(255, 255, 255, 0.4f))
                .height(1).expandX().fill().pad(5);
        left.add(GameContext.ui.createLabel(GameContext.translations.history));
        left.add(createSeparator(255, 255, 255, 0.4f))
                .height(1).expandX().fill().pad(5).row();
        left.add(historyListPane).expand().fill().colspan(3);

        Table rightPanel = GameContext.ui.createTable();

        // Shows a loading label until processHouse replaces it with the team grid.
        loadingContainer = new Container<Actor>(GameContext.ui.createLabel(GameContext.translations.loading_dot, Align.center)).fill();

        attackButton = GameContext.ui.createTextButton(GameContext.translations.attack);
        attackButton.setDisabled(true);
        // The button disables itself and starts a 5-second shared cooldown before validation. An
        // invalid team layout therefore still costs the cooldown, and update keeps the button
        // disabled until it ends.
        attackButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                attackButton.setDisabled(true);
                GameContext.gameState.ga_searchcooldowntimer = 5f;
                if(!validateTeams()) return;
                attack();
            }
        });
        navigator.add(attackButton);
        rightPanel.add(loadingContainer).expand().fill().colspan(3).row();
        rightPanel.add(attackButton).colspan(3);

        left.setBackground(panelBackground);
        left.pad(10);

        rightPanel.setBackground(panelBackground);
        rightPanel.pad(10);

        board.add(left).spaceRight(5).expandY().fill();
        board.add(rightPanel).expand().fill();

        claimButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                claimButton.setDisabled(true);
                // The button stays disabled while the claim is in flight, so repeated taps cannot
                // send parallel claims.
                ServerRequests.claimHousePointGa(house.id, new ResponseCallback(GameContext.codeExecutor) {
                    @Override
                    protected void run() {
                        if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                            try {
                                ClaimAdPointResultHttp res = ServerRequests.fromJson(ClaimAdPointResultHttp.class, response);
                                if (res.errorcode == 0) {
                                    // The gain is capped at the per-claim maximum stored for this
                                    // house. For example, a reply of 1500 points with a stored
                                    // maximum of 1000 deposits 1000.
                                    int maxPointCanHold = GameContext.profile.getGaHouseUserData(house.id).maxPvPointEachClaim.get();
                                    int pointGain = (int) Math.min(res.point, maxPointCanHold);
                                    // The capped amount goes into the seventh of the eight deposit
                                    // arguments; all others are zero.
                                    CurrencyUtils.deposit(0, 0, 0, 0, 0, 0, pointGain, 0);
                                    UiUtils.showToast(GameContext.translations.receive_ga_point(pointGain));
                                    // Reset the claim UI on the scene's executor
                                    new CodeTask(GaHouseScene.this.executor) {

                                        @Override
                                        protected void run() {
                                            currentPointsLabel.setText("0");
                                            claimButton.setDisabled(true);
                                        }
                                    }.addToExecutor();
                                }
                                else {
                                    UiUtils.showToast(GameContext.translations.unknown_return_code(res.errorcode));
                                }
                            }
                            catch (Exception e) {
                                Log2.error("error processing claim", e);
                                UiUtils.showToast(GameContext.translations.error_processing_server);
                            }
                        }
                        else {
                            UiUtils.showToast(GameContext.translations.can_not_connect_to_server);
                        }
                        // Re-enables the button after every outcome. After a success, the task
                        // added to the scene executor sets it back to disabled along with the
                        // zeroed point label.
                        claimButton.setDisabled(false);
                    }
                });
            }
        });
        navigator.add(claimButton);

        loadHouseData();
    }

    /**
     * Loads the icons of all heroes in the three server teams in one batch, then allocates
     * heroSlots as 3 by 5 and builds a header and a slot row per team. It must allocate before
     * createTeamSlots, which writes into heroSlots[row].
     */
    public Table createParty(GaHouseDetails details) {
        ChangeListener sceneResultListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Reads the {row, col} pair that createTeamSlots stored on the tapped button.
                Integer[] index = (Integer[]) actor.getUserObject();
                final int i = index[0];
                final int j = index[1];
                Hero data = GaHouseScene.this.heroSlots[i][j].getData();
                final String previousLid = data != null ? data.lid : null;
                GameContext.sceneManager.pushSceneReturnResult(
                        new HeroSelectScene2(true, false, false, false)
                                .setAllowSelectBusyHero(false)
                                .setSelectedHeroes(GameContext.profile.lastGaHeroes)
                                .setHeroToUnchoose(previousLid)
                                .setCurrentGaRegionId(house.id), new JSceneResultHandler<String>() {
                    @Override
                    public void handleSceneResult(Object attachedObject, String newHeroId) {
                        if (newHeroId != null) {
                            teamsChanged = true;
                            // Choosing the hero that already sits in the slot is treated as
                            // removing it, so the slot is cleared.
                            if (newHeroId.equals(previousLid)) {
                                selectHero(i, j, null);
                            }
                            else {
                                selectHero(i, j, newHeroId);
                            }
                        }
                        // Runs even when the picker returns null, so ownership and the attack
                        // button state are rechecked after every visit to the picker.
                        refreshSlots();
                    }
                });
            }
        };
        ResourceGroup dr = new ResourceGroup();
        addHeroIcons(details.team1, dr);
        addHeroIcons(details.team2, dr);
        addHeroIcons(details.team3, dr);
        GameContext.dynamicManager.append(dynamicResources, dr);
        dynamicResources.finishLoading();
        Table party = GameContext.ui.createTable().top();
        heroSlots = new ItemSlot[3][5];
        party.add(createTeamHeader(1)).expandX().fill().row();
        party.add(createTeamSlots(0, details.team1, sceneResultListener)).row();
        party.add(createTeamHeader(2)).expandX().fill().row();
        party.add(createTeamSlots(1, details.team2, sceneResultListener)).row();
        party.add(createTeamHeader(3)).expandX().fill().row();
        party.add(createTeamSlots(2, details.team3, sceneResultListener)).row();
        // Replaces the server-sent counts with local levels and sets the initial attack button
        // state.
        refreshSlots();
        return party;
    }

    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.show(false, false, false, false, false, false, false, true, 0f, false, false, false);
    }

    /**
     * Scans the rank table in order and returns the point value of the first entry that matches,
     * or 0 when none does.
     */
    public int getMaxPointCanHold(int regionPlace) {
        int result = 0;
        for (int i = 0; i < partyConfig.maxPointGainByPlaces.length; i++) {
            Integer[] rankRange = partyConfig.maxPointGainByPlaces[i].rank_range;
            // A one-element range matches that exact place, and a two-element range matches
            // inclusively. The last entry also matches any place at or above its start. For
            // example, with ranges [1], [2,10] and [11,50] last, place 5 gets the second value and
            // place 75 gets the last.
            if (rankRange.length == 1 && regionPlace == rankRange[0]
                    || rankRange.length > 1 && regionPlace >= rankRange[0] && regionPlace <= rankRange[1]
                    || rankRange.length > 1 && i == partyConfig.maxPointGainByPlaces.length - 1 && regionPlace >= rankRange[0]) {
                result = partyConfig.maxPointGainByPlaces[i].point;
                break;
            }
        }
        return result;
    }

    /**
     * Rebuilds the history list from scratch, one row per entry with a faint separator above it.
     * Each row is also added to the navigator.
     */
    public void processHistory(HouseHistoryHttp.HouseHistoryTrackHttp[] historyArr) {
        historyTable.clear();
        historyTable.top();
        for (HouseHistoryHttp.HouseHistoryTrackHttp history : historyArr) {
            // Only type 1 entries can be skipped here; other types with a zero offset are still
            // listed.
            if (history.type == 1 && history.place_offset == 0) continue;    // skip attacks that did not change the place
            Table trackTable = GameContext.ui.createTable();
            // A negative offset means a smaller place number, so it gets the up icon and a green
            // number. A positive offset gets the down icon in red, and the shown number is always
            // the absolute value.
            Image placeOffsetIcon = new Image(
                    bag.get(history.place_offset < 0 ? GameContext.gameRoot.lvlUp : GameContext.gameRoot.lvlDown, TextureRegion.class));
            Label lblPlaceOffset = GameContext.ui.createLabel(TextFormat.builderWithNiceIntegerTmp(Math.abs(history.place_offset), '.'));
            if (history.place_offset < 0) {
                lblPlaceOffset.setColor(Color.GREEN);
            }
            else {
                lblPlaceOffset.setColor(Color.RED);
            }
            // For the entry that starts an attack, two empty cells keep the text aligned with the
            // other rows.
            if (history.start_attacking) {
                trackTable.add().size(25);
                trackTable.add().spaceLeft(0).spaceRight(10);
            }
            else {
                trackTable.add(placeOffsetIcon).size(25);
                trackTable.add(lblPlaceOffset).spaceLeft(0).spaceRight(10);
            }
            // Stays empty for types other than 1 and 2, which then show only the time row.
            CharSequence trackContent = "";
            if (history.type == 1) {
                trackContent = GameContext.translations.attack_space_x(TextFormat.shortenTmp(history.defender_user_name, UiConstants.SHORTEST_USER_NAME_LENGTH));
            }
            else if (history.type == 2) {
                trackContent = GameContext.translations.attacked_by_space_x(TextFormat.shortenTmp(history.attacker_user_name, UiConstants.SHORTEST_USER_NAME_LENGTH));
            }
            Label lblTrackContent = GameContext.ui.createLabel(trackContent);
            trackTable.add(lblTrackContent).expandX().fill();
            trackTable.row();
            Label lblTrackTime = GameContext.ui.createLabel(
                    DateUtils.getNormalDateTimeFromSqlDateTime(history.time));
            lblTrackTime.setFontScale(0.8f);
            trackTable.add(lblTrackTime).right().colspan(3).padRight(10);
            historyTable.row();
            historyTable.add(createSeparator(255, 255, 255, 0.1f)).pad(2)
                    .height(1).expandX().fill(0.6f, 1f);
            historyTable.row();
            historyTable.add(trackTable).expandX().fill();
            navigator.add(trackTable);
        }
    }

    /**
     * Fills the stats and builds the team grid from one house response. It expects the labels from
     * create to exist and houseHttp.details to be non-null.
     */
    public void processHouse(GaHouseHttp houseHttp) {
        placeLabel.setText(TextFormat.niceIntegerTmp(houseHttp.place));
        incomePerHourLabel.setText(TextFormat.niceIntegerTmp(houseHttp.point_gain_per_hour));

        AdHouseUserData regionUserData = GameContext.profile.getGaHouseUserData(house.id);

        int maxPointCanHold = getMaxPointCanHold(houseHttp.place);

        // The shown maximum is never lower than what the profile already stores. For example,
        // stored 800 and table 1000 give 1000, while stored 1200 and table 1000 give 1200.
        int maxPointToShow = Math.max(regionUserData.maxPvPointEachClaim.get(), maxPointCanHold);

        // Raises the stored per-claim maximum but never lowers it; the claim handler caps deposits
        // with this stored value.
        if (regionUserData.maxPvPointEachClaim.get() < maxPointToShow) {
            regionUserData.maxPvPointEachClaim.set(maxPointToShow);
        }

        // Current points are displayed capped at the claim maximum, so a balance of 1500 with a
        // maximum of 1000 shows 1000.
        currentPointsLabel.setText(TextFormat.niceIntegerTmp(Math.min(houseHttp.point_current, maxPointToShow)));

        gaPointPerHour = houseHttp.point_gain_per_hour;
        maxClaimLabel.setText(TextFormat.niceIntegerTmp(maxPointToShow));
        claimButton.setDisabled(houseHttp.point_current <= 0);

        // Server teams are appended to the baseline lists that saveTeams later uses to clear old
        // region entries.
        GaHeroDetailsHttp[] details = houseHttp.details.team1;
        if (details != null) {
            Collections.addAll(team1Details, details);
        }
        details = houseHttp.details.team2;
        if (details != null) {
            Collections.addAll(team2Details, details);
        }
        details = houseHttp.details.team3;
        if (details != null) {
            Collections.addAll(team3Details, details);
        }

        // Swaps the loading label for the team grid.
        loadingContainer.setActor(createParty(houseHttp.details));
    }

    /**
     * On the first call, creates the dynamic bag holding the house icon. Every call advances
     * loading and returns the fraction done, between 0 and 1.
     */
    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            ResourceGroup dr = new ResourceGroup();
            dr.add(house.icon);
            dynamicResources = GameContext.dynamicManager.add(dr);
        }
        dynamicResources.update();
        return dynamicResources.getLoadRatio();
    }

    /**
     * Appends the fixed textures and effects used by this scene to the base scene's resource bag.
     */
    @Override
    public ResourceBag requireResources() {
        ResourceBag bag = super.requireResources();
        ResourceGroup resources = new ResourceGroup();
        resources.add(GameContext.gameRoot.missionBG);
        resources.add(GameContext.gameRoot.heroBorder);
        resources.add(GameContext.gameRoot.heroBorderFill);
        resources.add(GameContext.gameRoot.lvlUp, GameContext.gameRoot.lvlDown);
        resources.add(GameContext.gameRoot.uiSplit);
        resources.add(GameContext.gameRoot.leaderIcon);
        resources.add(GameContext.gameRoot.boostIcon);
        resources.add(GameContext.gameRoot.boostEffect, GameContext.gameRoot.boostSound);
        return GameContext.resourceManager.append(bag, resources);
    }

    /**
     * Advances the scene executor and counts down the shared search cooldown.
     */
    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
        executor.update(deltaTime);
        float ga_searchcooldowntimer = GameContext.gameState.ga_searchcooldowntimer;
        // While the cooldown runs, the attack button is forced off; once it reaches zero or below,
        // the button follows attackEnabled again.
        if (ga_searchcooldowntimer > 0) {
            GameContext.gameState.ga_searchcooldowntimer = ga_searchcooldowntimer - deltaTime;
            attackButton.setDisabled(true);
        }
        else {
            attackButton.setDisabled(attackEnabled);
        }
    }
}
