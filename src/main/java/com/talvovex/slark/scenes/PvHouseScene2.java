/*
 * Shows one player-versus house region. It loads the house's rank, point income and defending
 * party from the server, lists the house's attack history, lets the player change the party, claim
 * stored points and start an attack. requireAdditional must load the house icon before create
 * builds the two panels and fires the house and history requests. Those responses run on
 * requestExecutor, which only advances inside update; processHouse then fills the labels and
 * builds the slots through createParty. Party edits pass through HeroSelectScene2, selectHero and
 * refreshHeroSlots, and set hasPendingChanges, so the party is uploaded before an attack or when
 * leaving the scene.
 */
package com.talvovex.slark.scenes;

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
import com.talvovex.jarvis.log.Log2;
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
import com.talvovex.slark.dynamic.DynamicIndex.AttackDefend;
import com.talvovex.slark.dynamic.DynamicIndex.AttackDefend.AdRegion;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ClaimAdPointResultHttp;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.http.model.HouseHistoryHttp;
import com.talvovex.slark.http.model.HouseHistoryHttp.HouseHistoryTrackHttp;
import com.talvovex.slark.http.model.PvHouseHttp;
import com.talvovex.slark.http.model.PvHouseHttp.PvHeroDetailsHttp;
import com.talvovex.slark.http.model.PvHouseHttp.PvHouseDetails;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.UiUtils;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.CurrencyBarUi;
import com.talvovex.slark.uinew.ItemSlot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

public class PvHouseScene2 extends BoardScene {

    /**
     * Nine-patch frame shared by the left and right panels; built in assignResources from the
     * heroBorder texture.
     */
    private Drawable panelBackground;

    /**
     * Queue for this scene's own callbacks. Queued work runs only when update calls
     * requestExecutor.update, so server results are applied on the scene's update tick.
     */
    private final CodeExecutor requestExecutor = new CodeExecutor();

    private Table historyTable;

    /**
     * Filled by processHouse with the house's rank; empty until the house response arrives.
     */
    private Label placeLabel;
    /**
     * Hourly income from the last house response, passed on to OpponentSelectScene when an attack
     * starts.
     */
    private int pointGainPerHour;
    private LabelWithIcon pointGainLabel;
    private LabelWithIcon currentPointsLabel;
    private LabelWithIcon maxClaimLabel;
    private TextButton claimButton;
    private Table topPanel;

    /**
     * Shows a loading label until processHouse swaps in the table built by createParty.
     */
    private Container<Actor> partyContainer;
    /**
     * Stays null until createParty runs. Methods that read it either check for null or are reached
     * only after the party exists.
     */
    private ItemSlot<DynamicIndex.Hero>[] heroSlots;
    /**
     * Created on the first requireAdditional call with the house icon; hero icons are appended to
     * it later, when slots are filled.
     */
    private ResourceBag heroResources;

    private TextButton attackButton;

    /**
     * Set whenever the hero picker returns a hero or a removal. Cleared only after a successful
     * upload started from startBattle.
     */
    private boolean hasPendingChanges = false;
    /**
     * Heroes last known in this house, from the server or the last successful upload. After a
     * successful upload their region entries are cleared before the new party is mapped.
     */
    private ArrayList<PvHeroDetailsHttp> heroDetailsList = new ArrayList<PvHeroDetailsHttp>();

    /**
     * Starts true so the attack button stays disabled until refreshHeroSlots finds at least one
     * hero.
     */
    private boolean noHeroesSelected = true;

    private AdRegion houseInfo;

    /**
     * Source of the rank-to-maximum-points table used by getMaxPointCanHold.
     */
    private AttackDefend houseConfig;

    public PvHouseScene2(AdRegion info) {
        // The board takes 80% of the screen width and height.
        super(C.WIDTH * 0.8f, C.HEIGHT * 0.8f);
        this.houseInfo = info;
        this.houseConfig = GameContext.dynamicIndex.partiesVersus;
    }

    private void assignResources() {
        // The insets are 50 left, 50 right, 30 top and 30 bottom, so the border corners keep their
        // size when the panels stretch.
        panelBackground = new NinePatchDrawable(new NinePatch(bag.get(
                GameContext.r.heroBorder, TextureRegion.class), 50, 50,
                30, 30));
    }

    /**
     * Returns true while the party is not built yet. Otherwise it returns false when any slot
     * holds a hero that is neither the profile's main hero nor in its hero list, or when two slots
     * hold the same lid.
     */
    private boolean isHeroSelectionValid() {
        if (heroSlots == null)
            return true;

        // Check if there is any hero selected twice
        boolean selectDuplication = false;
        for (int i = 0; i < heroSlots.length; i++) {
            DynamicIndex.Hero hero1 = heroSlots[i].getData();
            if (hero1 == null) {
                continue;
            }
            boolean foundDuplication = false;
            for (int j = 0; j < heroSlots.length; j++) {
                DynamicIndex.Hero hero2 = heroSlots[j].getData();
                // i != j keeps a slot from matching itself; the first duplicate found ends the
                // scan.
                if (i != j && hero2 != null && hero1.lid.equals(hero2.lid)) {
                    foundDuplication = true;
                    break;
                }
            }
            if (foundDuplication) {
                selectDuplication = true;
                break;
            }
        }

        // Check if selected hero is valid
        for (int i = 0; i < heroSlots.length; i++) {
            DynamicIndex.Hero hero = heroSlots[i].getData();
            if (hero == null) {
                continue;
            }
            if (!hero.lid.equals(GameContext.profile.hero)) {
                boolean found = false;
                for (int j = 0; j < GameContext.profile.heroes.size(); j++) {
                    if (hero.lid.equals(GameContext.profile.heroes.get(j))) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return false;
                }
            }
        }

        return !selectDuplication;
    }

    @SuppressWarnings("unchecked")
    private void selectHero(int slotIndex, String heroIdTmp) {
        ItemSlot<DynamicIndex.Hero> item = heroSlots[slotIndex];

        // Deselect
        if (heroIdTmp == null) {
            item.setData(null);
            return;
        }

        final boolean checkForSelectedHeroes;
        // When the tapped slot is empty, the hero goes into the first empty slot in order. That
        // may be an earlier slot than the one tapped: with slots [A, empty, empty] and slot 2
        // tapped, the hero lands in slot 1.
        if (item.getData() == null) {
            // If there is an empty slot, put hero to it instead
            for (int i = 0; i < heroSlots.length; i++) {
                ItemSlot<DynamicIndex.Hero> item2 = heroSlots[i];
                if (item2.getData() == null) {
                    item = item2;
                    break;
                }
            }
            checkForSelectedHeroes = true;
        } else if (!item.getData().lid.equals(heroIdTmp)) {
            checkForSelectedHeroes = true;
        } else {
            // Re-picking the hero the slot already holds skips the duplicate check; otherwise the
            // slot would find itself and reject the choice.
            checkForSelectedHeroes = false;
        }

        if (checkForSelectedHeroes) {
            for (int i = 0; i < heroSlots.length; i++) {
                ItemSlot<DynamicIndex.Hero> item2 = heroSlots[i];
                if (item2.getData() != null) {
                    if (item2.getData().lid.equals(heroIdTmp)) {
                        UiUtils.showToast(GameContext.t.heroes_already_selected);
                        return;
                    }
                }
            }
        }

        DynamicIndex.CommonEntry commonHero = GameContext.dynamicIndex.getHero(heroIdTmp);
        // The icon is loaded synchronously with finishLoading before setData, so the slot can draw
        // it in the same frame.
        GameContext.dynamicManager.append(heroResources, commonHero.icon);
        heroResources.finishLoading();
        item.setData((DynamicIndex.Hero) commonHero);
    }

    /**
     * Collects the lids of the filled slots in slot order, skipping gaps, and opens
     * OpponentSelectScene with them.
     */
    private void startBattle() {
        final ArrayList<String> heroIds = new ArrayList<String>();
        for (int i = 0; i < heroSlots.length; i++) {
            DynamicIndex.Hero hero = heroSlots[i].getData();
            if (hero != null) {
                heroIds.add(hero.lid);
            }
        }
        if (hasPendingChanges) {
            // With unsaved changes the party is uploaded first, and the opponent scene opens only
            // when the upload succeeds. A failure does nothing more. If uploadHouseDetails returns
            // early, neither runnable runs and no scene opens.
            uploadHouseDetails(new Runnable() {
                @Override
                public void run() {
                    hasPendingChanges = false;
                    GameContext.sceneManager.pushScene(new OpponentSelectScene(houseInfo, heroIds.toArray(new String[heroIds.size()]), pointGainPerHour));
                }
            }, new Runnable() {
                @Override
                public void run() {
                }
            });
        } else {
            GameContext.sceneManager.pushScene(new OpponentSelectScene(houseInfo, heroIds.toArray(new String[heroIds.size()]), pointGainPerHour));
        }
    }

    private boolean isPvAvailable() {
        // Only profiles created in 2023 or later may use this arena.
        Calendar cal = Calendar.getInstance();
        // The year comes from the device's default calendar and time zone.
        cal.setTimeInMillis(GameContext.profile.getProfileCreatedTime());
        return cal.get(Calendar.YEAR) >= 2023;
    }

    private static com.badlogic.gdx.scenes.scene2d.ui.Image createTintedImage(
            float r, float g, float b, float a) {
        // Draws a solid bar in the given color; the layout uses it as one-pixel divider lines.
        com.badlogic.gdx.scenes.scene2d.ui.Image image = new com.badlogic.gdx.scenes.scene2d.ui.Image(
                GameContext.ui.createWhiteDrawable());
        image.setColor(r, g, b, a);
        return image;
    }

    private void requestHouseData() {
        // Request house data
        ServerRequests.getHousePv2024(this.houseInfo.id, new ResponseCallback(
                requestExecutor) {
            @Override
            protected void run() {
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    try {
                        PvHouseHttp httpResponse = ServerRequests.fromJson(
                                PvHouseHttp.class, response);
                        if (httpResponse.errorcode == 0) {
                            // A banned response closes the scene and shows a dialog instead of
                            // filling in the house.
                            if (httpResponse.banned) {
                                closeScene();
                                T_ tl = GameContext.t;
                                UiUtils.showMessageDialog(tl.banned,
                                        tl.banned_description);
                            } else {
                                processHouse(httpResponse);
                            }
                        } else {
                            UiUtils.showToast(GameContext.t
                                    .unknown_return_code(httpResponse.errorcode));
                        }
                    } catch (Exception ex) {
                        Log2.error("error processing house", ex);
                    }
                } else {
                    UiUtils.showToast(GameContext.t
                            .can_not_connect_to_server);
                }
            }
        });

        // Request house history
        ServerRequests.getHouseHistoryPv2024(this.houseInfo.id, new ResponseCallback(
                requestExecutor) {
            @Override
            protected void run() {
                // A failed history request shows no toast; the history table simply stays empty.
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    try {
                        HouseHistoryHttp httpResponse = ServerRequests
                                .fromJson(HouseHistoryHttp.class, response);
                        if (httpResponse.errorcode == 0) {
                            processHistory(httpResponse.list);
                        } else {
                            UiUtils.showToast(GameContext.t
                                    .unknown_return_code(httpResponse.errorcode));
                        }
                    } catch (Exception ex) {
                        Log2.error("error processing house history", ex);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds profile.lastPvHeroes2024 from the slots and enables or disables the attack button.
     * Slots whose hero the player no longer has are emptied. Each remaining slot shows 1 + the
     * hero's upgrade level index as its count, so level index 2 shows 3.
     */
    private void refreshHeroSlots() {
        Profile profile = GameContext.profile;
        String[] currentlySelected = profile.lastPvHeroes2024 = new String[heroSlots.length];

        boolean anyHeroSelected = false;

        for (int i = 0; i < heroSlots.length; i++) {
            ItemSlot<DynamicIndex.Hero> heroSlot = heroSlots[i];
            DynamicIndex.Hero currentHero = heroSlot.getData();

            // Deselect heroes the player does not have
            if (currentHero == null || !HeroUtils.hasHero(currentHero.lid, true)) {
                heroSlot.setData(null);
                heroSlot.setDataCount(0);
                heroSlot.setCountLabelVisible(false);
                currentHero = null;
            } else {
                heroSlot.setDataCount(1 + GameContext.profile.upgradeData.getLevelIndexOf(currentHero.lid));
                heroSlot.setCountLabelVisible(true);
                anyHeroSelected = true;
            }

            // The saved array keeps slot positions, with null for empty slots. HeroSelectScene2
            // reads it as the list of already-chosen heroes.
            currentlySelected[i] = currentHero != null ? currentHero.lid : null;
        }

        noHeroesSelected = !anyHeroSelected;

        // The search cooldown wins: while it runs the button stays disabled even with heroes
        // selected.
        attackButton.setDisabled(GameContext.gameState.pv2024_searchcooldowntimer > 0 ? true : !anyHeroSelected);
    }

    private void showArenaAlert() {
        T_ tl = GameContext.t;
        UiUtils.showMessageDialog(tl.arena2024_alert_title, tl.arena2024_alert_description);
    }

    /**
     * Sends the current party to the server. On success it moves the profile's hero-to-house map
     * to the new party, saves the profile and runs onSuccess. It returns without running either
     * callback when the arena is unavailable or the selection is invalid.
     */
    private void uploadHouseDetails(final Runnable onSuccess, final Runnable onFail) {
        if (!isPvAvailable()) {
            return;
        }
        if (!isHeroSelectionValid()) {
            return;
        }

        UpgradeData upgradeData = GameContext.profile.upgradeData;

        PvHouseDetails details = new PvHouseDetails();
        // The array matches the slot count and keeps null entries for empty slots, so the server
        // sees each hero at its slot position.
        details.heroes = new PvHeroDetailsHttp[heroSlots.length];

        for (int i = 0; i < heroSlots.length; i++) {
            DynamicIndex.Hero hero = heroSlots[i].getData();
            if (hero != null) {
                details.heroes[i] = new PvHeroDetailsHttp();
                details.heroes[i].hero = hero.lid;
                // Each hero must have at least four skills. Each stored level is 1 + the local
                // upgrade level index of that skill.
                details.heroes[i].skill_level = new Integer[4];
                details.heroes[i].skill_level[0] = 1 + upgradeData.getLevelIndexOf(hero.details().skills[0].lid);
                details.heroes[i].skill_level[1] = 1 + upgradeData.getLevelIndexOf(hero.details().skills[1].lid);
                details.heroes[i].skill_level[2] = 1 + upgradeData.getLevelIndexOf(hero.details().skills[2].lid);
                details.heroes[i].skill_level[3] = 1 + upgradeData.getLevelIndexOf(hero.details().skills[3].lid);
            }
        }

        final String payload = ServerRequests.toJson(details);
        Log2.info(payload);

        ServerRequests.updateHouseDetailsPv2024(this.houseInfo.id, payload, new ResponseCallback(
                GameContext.codeExecutor) {
            @Override
            protected void run() {
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    try {
                        ErrorableHttp httpResponse = ServerRequests.fromJson(
                                ErrorableHttp.class, response);
                        if (httpResponse.errorcode == 0) {
                            // Remove previous heroes from their house in
                            // the profile
                            for (int i = 0; i < heroDetailsList.size(); i++) {
                                if (heroDetailsList.get(i) != null) {
                                    GameContext.profile.heroAtPvRegionMap2024
                                            .put(heroDetailsList.get(i).hero,
                                                    null);
                                }
                            }

                            // Update heroes in the house to profile
                            for (int i = 0; i < details.heroes.length; i++) {
                                if (details.heroes[i] != null) {
                                    GameContext.profile.heroAtPvRegionMap2024.put(
                                            details.heroes[i].hero,
                                            houseInfo.id);
                                }
                            }

                            heroDetailsList.clear();
                            // The list now holds the new party array, null entries included; the
                            // null checks above skip those.
                            Collections.addAll(heroDetailsList, details.heroes);

                            // Sync to server
                            GameContext.profileSaver.save();
                            ServerRequests.updateProfile(true);

                            onSuccess.run();
                        } else {
                            onFail.run();
                        }
                    } catch (Exception ex) {
                        Log2.error("error processing house", ex);
                        onFail.run();
                    }
                } else {
                    UiUtils.showToast(GameContext.t
                            .can_not_connect_to_server);
                    onFail.run();
                }
            }
        });
    }

    @Override
    public boolean back() {
        if (hasPendingChanges) {
            uploadHouseDetails(new Runnable() {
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

        assignResources();

        Table topContainer = GameContext.ui.createTable();
        Table pointContainer = GameContext.ui.createTable();

        // House details
        Image houseIcon = new Image(heroResources.get(houseInfo.icon, TextureRegion.class));
        Label housenameLabel = GameContext.ui.createLabelLarge(houseInfo.name);

        placeLabel = GameContext.ui.createLabelLargeStroke(null);
        placeLabel.setColor(Color.GREEN);

        // Region ranking button
        TextButton upgradeButton = GameContext.ui.createTextButton("");
        // The default label child is removed, so the button shows only the leader icon at 25
        // pixels.
        upgradeButton.clearChildren();
        upgradeButton
                .add(new com.badlogic.gdx.scenes.scene2d.ui.Image(bag.get(
                        GameContext.r.leaderIcon, TextureRegion.class)))
                .size(25f);
        upgradeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager
                        .pushScene(new PvpRegionTopScene(houseInfo));
            }
        });
        navigator.add(upgradeButton);

        Table houseDetailsTable = GameContext.ui.createTable();
        {
            Table rightContainerTmp = GameContext.ui.createTable();
            rightContainerTmp
                    .add(GameContext.ui
                            .createLabelLarge(GameContext.t.rank_colon_space))
                    .left().row();
            rightContainerTmp.add(placeLabel).left().fill().expand()
                    .padLeft(10f).row();
            rightContainerTmp.add(upgradeButton).width(100f).left();
            houseDetailsTable.add(housenameLabel).top().row();
            houseDetailsTable.add(houseIcon).size(100).row();
            topContainer.add(houseDetailsTable).spaceRight(5f).top().left();
            // The one-pixel-wide bar between the house column and the rank column is the vertical
            // divider.
            topContainer.add(createTintedImage(255f, 255f, 255f, 0.1f)).width(1)
                    .fillY().spaceRight(5f);
            topContainer.add(rightContainerTmp).left().expand().fill();
        }

        pointGainLabel = GameContext.ui.createPvPointLabel(null);

        {
            Table ptTmp = GameContext.ui.createTable();
            ptTmp.add(pointGainLabel);
            ptTmp.add(GameContext.ui.createLabel(GameContext.t.per_hour));

            currentPointsLabel = GameContext.ui.createPvPointLabel(0);
            maxClaimLabel = GameContext.ui.createPvPointLabel(null);

            claimButton = GameContext.ui.createTextButton(GameContext.t.claim);
            // Stays disabled until processHouse sees a positive point balance.
            claimButton.setDisabled(true);

            pointContainer.add(GameContext.ui.createLabel(GameContext.t.rank_income)).left();
            pointContainer.add(ptTmp).left().row();
            pointContainer.add(GameContext.ui.createLabel(GameContext.t.current_rooks)).left();
            pointContainer.add(currentPointsLabel).left().row();
            pointContainer.add(GameContext.ui.createLabel(GameContext.t.max_claim_rooks)).left();
            pointContainer.add(maxClaimLabel).left().row();
            // The claim button spans both columns of the two-column points grid.
            pointContainer.add(claimButton).expand().minWidth(140f).colspan(2).top();
        }

        topPanel = GameContext.ui.createTable();
        topPanel.add(topContainer).expandX().fillX().spaceBottom(10).row();
        topPanel.add(pointContainer).expand().fill();

        // History table
        historyTable = GameContext.ui.createTable();
        final AutoScrollPane historyPane = GameContext.ui.createScrollPane(true, historyTable);
        navigator.add(historyPane);

        // Contruct left panel
        Table leftPanel = GameContext.ui.createTable();
        {
            // The left panel is a three-column grid. The top panel and the history pane span all
            // three, and the history header row is divider, label, divider.
            leftPanel.add(topPanel).fill().colspan(3).row();
            leftPanel.add(createTintedImage(255, 255, 255, 0.4f)).height(1).expandX().fill().pad(5f);
            leftPanel.add(GameContext.ui.createLabel(GameContext.t.history));
            leftPanel.add(createTintedImage(255, 255, 255, 0.4f)).height(1).expandX().fill().pad(5f).row();
            leftPanel.add(historyPane).expand().fill().colspan(3);
        }

        // Contruct right table
        Table rightPanel = GameContext.ui.createTable();
        {
            // Shows a centred loading text until the house response replaces it with the party
            // table.
            partyContainer = new Container<Actor>(GameContext.ui.createLabel(GameContext.t.loading_dot, Align.center)).fill();
            attackButton = GameContext.ui.createTextButton(GameContext.t.attack);
            attackButton.setDisabled(true);
            // Each tap starts a five-second search cooldown, even when the arena is unavailable or
            // the selection is invalid. update counts it down and disables the button until it
            // ends.
            attackButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    attackButton.setDisabled(true);
                    GameContext.gameState.pv2024_searchcooldowntimer = 5;
                    if (isPvAvailable()) {
                        if (isHeroSelectionValid()) {
                            startBattle();
                        }
                    } else {
                        showArenaAlert();
                    }
                }
            });
            navigator.add(attackButton);

            rightPanel.add(createTintedImage(255f, 255f, 255f, 0.4f)).height(1)
                    .expandX().fill().pad(5);
            rightPanel.add(
                    GameContext.ui.createLabel(GameContext.t.your_heroes));
            rightPanel.add(createTintedImage(255f, 255f, 255f, 0.4f)).height(1)
                    .expandX().fill().pad(5).row();
            // Same three-column layout as the left panel: a divider, label, divider header row
            // above the party.
            rightPanel.add(partyContainer).expand().fill().colspan(3).row();
            rightPanel.add(attackButton).colspan(3);
        }

        leftPanel.setBackground(panelBackground);
        leftPanel.pad(10);
        rightPanel.setBackground(panelBackground);
        rightPanel.pad(10);

        board.add(leftPanel).spaceRight(5).expandY().fill();
        board.add(rightPanel).expand().fill();

        // Claim button
        claimButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (isPvAvailable()) {
                    // Disabled while the request runs, so repeated taps cannot send more claim
                    // requests.
                    claimButton.setDisabled(true);
                    ServerRequests.claimHousePointPv2024(houseInfo.id, new ResponseCallback(
                            GameContext.codeExecutor) {
                        @Override
                        protected void run() {
                            if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                                try {
                                    ClaimAdPointResultHttp httpResponse = ServerRequests.fromJson(ClaimAdPointResultHttp.class, response);
                                    if (httpResponse.errorcode == 0) {
                                        // The payout is capped by the per-claim maximum stored for
                                        // this house. With point 750 and a maximum of 500, 500 is
                                        // deposited and shown. The long cast keeps the comparison
                                        // in 64-bit arithmetic.
                                        int maxCanClaim = GameContext.profile.getPvHouseUserData2024(houseInfo.id).maxPvPointEachClaim.get();

                                        int finalAmount = (int) Math.min((long) httpResponse.point, maxCanClaim);

                                        // The claimed amount goes into the sixth deposit argument;
                                        // the other five are zero.
                                        CurrencyUtils.deposit(0, 0, 0, 0, 0, finalAmount);

                                        UiUtils.showToast(GameContext.t.receive_pv_point(finalAmount));

                                        // The label reset is queued on requestExecutor, so it
                                        // happens on this scene's next update.
                                        new CodeTask(requestExecutor) {
                                            @Override
                                            protected void run() {
                                                currentPointsLabel.setText("0");
                                                claimButton.setDisabled(true);
                                            }
                                        }.addToExecutor();
                                    } else {
                                        UiUtils.showToast(GameContext.t.unknown_return_code(httpResponse.errorcode));
                                    }
                                } catch (Exception ex) {
                                    Log2.error("error processing claim", ex);
                                    UiUtils.showToast(GameContext.t.error_processing_server);
                                }
                            } else {
                                UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                            }
                            // Re-enabled for every outcome, including logged parse exceptions.
                            claimButton.setDisabled(false);
                        }
                    });
                } else {
                    showArenaAlert();
                }
            }
        });
        navigator.add(claimButton);

        // Data requests start last, once every widget their callbacks touch exists.
        requestHouseData();
    }

    /**
     * Builds the party grid from the server's hero details, which may be null or contain null
     * entries. It also replaces heroSlots and profile.lastPvHeroes2024 with new arrays sized to
     * the house's maximum party.
     */
    public Table createParty(final PvHeroDetailsHttp[] heroDetails) {
        // One listener serves every slot; the tapped slot's index comes from the user object set
        // on its button below.
        ChangeListener changeListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (isPvAvailable()) {
                    final int slotIndex = ((Integer) actor.getUserObject());

                    final String previousLid;
                    {
                        DynamicIndex.Hero hero = heroSlots[slotIndex].getData();
                        if (hero != null) {
                            previousLid = hero.lid;
                        } else {
                            previousLid = null;
                        }
                    }

                    // Opens the hero picker with the saved selection, the slot's current hero as
                    // the one to unchoose, and the house's border-level limits. The picker returns
                    // a lid, or null.
                    GameContext.sceneManager.pushSceneReturnResult(new HeroSelectScene2(true, false, false, false).setAllowSelectBusyHero(false)
                            .setSelectedHeroes(Arrays.asList(GameContext.profile.lastPvHeroes2024)).setHeroToUnchoose(previousLid).setLowestLevelBorder(houseInfo.lowestHeroBorderLevel.get()).setHighestLevelBorder(houseInfo.highestHeroBorderLevel.get()).setCurrentPvRegionId2024(houseInfo.id),
                            new JSceneResultHandler<String>() {
                                @Override
                                public void handleSceneResult(Object attachedObject, String result) {
                                    if (result != null) {
                                        hasPendingChanges = true;

                                        // Picking the hero the slot already holds removes it from
                                        // the slot, like a toggle.
                                        if (result.equals(previousLid)) {
                                            selectHero(slotIndex, null);
                                        } else {
                                            selectHero(slotIndex, result);
                                        }
                                    }
                                    // Runs for a null result too, so slot counts and the attack
                                    // button are always brought up to date after the picker
                                    // closes.
                                    refreshHeroSlots();
                                }
                            });
                } else {
                    showArenaAlert();
                }
            }
        };

        if (heroDetails != null) {
            // Icons for all server heroes are gathered into one group and loaded at once before
            // any slot shows them. Unknown hero ids are skipped.
            ResourceGroup groupRef = new ResourceGroup();
            for (int i = 0; i < heroDetails.length; i++) {
                final PvHeroDetailsHttp heroDetailsTmp = heroDetails[i];
                if (heroDetailsTmp != null) {
                    DynamicIndex.CommonEntry hero = GameContext.dynamicIndex.getHero(heroDetailsTmp.hero);
                    if (hero != null) {
                        groupRef.add(hero.icon);
                    }
                }
            }
            GameContext.dynamicManager.append(heroResources, groupRef);
            heroResources.finishLoading();
        }

        Table party = GameContext.ui.createTable().top();
        heroSlots = new ItemSlot[houseInfo.pvMaxHeroes.get()];
        GameContext.profile.lastPvHeroes2024 = new String[houseInfo.pvMaxHeroes.get()];

        // Parties larger than five use 76-pixel slots in three columns; otherwise 105-pixel slots
        // in two columns.
        int size = houseInfo.pvMaxHeroes.get() > 5 ? 76 : 105;
        int colLimit = houseInfo.pvMaxHeroes.get() > 5 ? 3 : 2;

        for (int i = 0; i < heroSlots.length; i++) {
            ItemSlot<DynamicIndex.Hero> heroSlot = new ItemSlot<DynamicIndex.Hero>(null, 0, Align.bottomLeft);
            heroSlots[i] = heroSlot;
            heroSlot.setDynamicBag(heroResources);

            // Slots beyond the server array, or whose entry is null, start empty.
            if (heroDetails != null && i < heroDetails.length && heroDetails[i] != null) {
                heroSlot.setData((DynamicIndex.Hero) GameContext.dynamicIndex.getHero(heroDetails[i].hero));
                Integer[] skillLevel = heroDetails[i].skill_level;
                if (skillLevel != null && skillLevel.length > 0) {
                    // The count starts as the server's first skill level; refreshHeroSlots below
                    // replaces it with the local upgrade level.
                    int level = skillLevel[0];
                    heroSlot.setDataCount(level);
                } else {
                    heroSlot.setDataCount(0);
                }
            }

            // A new row starts at each multiple of colLimit. With 6 slots and 3 columns, row
            // breaks come before slots 3 and 6.
            if (i % colLimit == 0 && i != 0) {
                party.row();
            }

            Cell<ItemSlot<DynamicIndex.Hero>> c = party.add(heroSlot).size(size).space(20f);

            // The last slot spans the full row width. With 5 slots in 2 columns, slot 4 sits alone
            // in the third row across both columns.
            if (i == heroSlots.length - 1) {
                c.colspan(colLimit);
            }

            heroSlot.getGlassButton().setUserObject(i);
            heroSlot.getGlassButton().addListener(changeListener);
            navigator.add(heroSlot.getGlassButton());
        }

        // Clears any server hero the player no longer has and sets the attack button state.
        refreshHeroSlots();

        return party;
    }

    @Override
    public void focus() {
        super.focus();

        CurrencyBarUi superBar = GameContext.topUi.superBar;
        // Shows the shared currency bar with only the seventh flag set.
        superBar.show(false, false, false, false, false, false, true, false, 0f, false, false, false);
    }

    /**
     * Maps a rank to the maximum points this house can hold, using the range table. A one-element
     * range matches one exact place. A two-element range matches places inclusively, and the last
     * entry, if it has two elements, also matches every place past it. With ranges [1], [2,10],
     * [11,50], place 5 hits index 1 and place 73 hits index 2. No match returns 0.
     */
    public int getMaxPointCanHold(int place) {
        // Find the rank range holding the place; the last range is open-ended
        int idx = 0;
        for (idx = 0; idx < houseConfig.maxPointGainByPlaces.length; idx++) {
            Integer[] range = houseConfig.maxPointGainByPlaces[idx].rank_range;

            if (range.length == 1 && place == range[0]) {
                break;
            } else if (range.length > 1 && place >= range[0] && place <= range[1]) {
                break;
            } else if (range.length > 1 && idx == houseConfig.maxPointGainByPlaces.length - 1 && place >= range[0]) {
                break;
            }
        }
        if (idx >= houseConfig.maxPointGainByPlaces.length) {
            return 0;
        }
        return houseConfig.maxPointGainByPlaces[idx].point;
    }

    public void processHistory(HouseHistoryTrackHttp[] list) {
        // Rebuilds the whole table on each call, so repeated responses do not stack rows.
        historyTable.clear();
        historyTable.top();

        for (HouseHistoryTrackHttp track : list) {
            // Attacks that left the rank unchanged are not listed.
            if (!(track.type == 1 && track.place_offset == 0)) {
                Table row = GameContext.ui.createTable();

                // A negative offset means the place number got smaller, a rise in rank, so it gets
                // the up icon and green text; zero or positive uses the down icon and red.
                Image moveImg = new Image(bag.get(track.place_offset < 0 ? GameContext.r.lvlUp : GameContext.r.lvlDown, TextureRegion.class));
                Label moveLabel = GameContext.ui.createLabel(TextFormat
                        .builderWithNiceIntegerTmp(Math.abs(track.place_offset), '.'));
                if (track.place_offset < 0) {
                    moveLabel.setColor(Color.GREEN);
                } else {
                    moveLabel.setColor(Color.RED);
                }
                // Rows for started attacks get empty cells of the same size, so the name column
                // stays aligned with the other rows.
                if (track.start_attacking) {
                    row.add().size(25f);
                    row.add().spaceLeft(0f).spaceRight(10f);
                } else {
                    row.add(moveImg).size(25f);
                    row.add(moveLabel).spaceLeft(0f).spaceRight(10f);
                }

                // Type 1 shows the shortened defender name, type 2 the shortened attacker name,
                // and any other type an empty label.
                CharSequence label = track.type == 1 ? GameContext.t
                        .attack_space_x(TextFormat.shortenTmp(track.defender_user_name, UiConstants.SHORTEST_USER_NAME_LENGTH)) : track.type == 2 ? GameContext.t
                        .attacked_by_space_x(TextFormat.shortenTmp(track.attacker_user_name, UiConstants.SHORTEST_USER_NAME_LENGTH)) : "";
                row.add(GameContext.ui.createLabel(label)).expandX().fill();
                row.row();

                Label dateLabel = GameContext.ui.createLabel(DateUtils.getNormalDateTimeFromSqlDateTime(track.time));
                dateLabel.setFontScale(0.8f);
                // The date goes on a second line, spans all three columns and aligns right.
                row.add(dateLabel).right().colspan(3).padRight(10);

                historyTable.row();
                // Each entry is preceded by a faint divider filling 60% of the width.
                historyTable.add(createTintedImage(255f, 255f, 255f, 0.1f)).pad(2f).height(1f).expandX().fill(0.6f, 1f);
                historyTable.row();
                historyTable.add(row).expandX().fill();
                navigator.add(row);
            }
        }
    }

    /**
     * Fills rank, income, current and maximum points from the house response, then builds the
     * party. Must run after create, since it writes to the widgets built there.
     */
    public void processHouse(PvHouseHttp httpResponse) {
        this.placeLabel.setText(TextFormat
                .niceIntegerTmp(httpResponse.place));
        this.pointGainLabel.setText(TextFormat
                .niceIntegerTmp(httpResponse.point_gain_per_hour));

        AdHouseUserData adHouseUserData = GameContext.profile.getPvHouseUserData2024(houseInfo.id);
        // The stored per-claim maximum can only grow. With 200 stored and 300 from the rank table
        // it becomes 300; with 400 stored and 300 from the table it stays 400.
        int correctMaxPv = Math.max(adHouseUserData.maxPvPointEachClaim.get(), getMaxPointCanHold(httpResponse.place));
        if (adHouseUserData.maxPvPointEachClaim.get() < correctMaxPv) {
            adHouseUserData.maxPvPointEachClaim.set(correctMaxPv);
        }

        // The current balance shown is capped at that maximum: 900 held with a maximum of 300
        // shows 300.
        this.currentPointsLabel.setText(TextFormat.niceIntegerTmp(Math.min(httpResponse.point_current, correctMaxPv)));
        this.pointGainPerHour = httpResponse.point_gain_per_hour;
        this.maxClaimLabel.setText(TextFormat
                .niceIntegerTmp(correctMaxPv));

        // Enabled whenever the server balance is positive, even if the capped display would
        // differ.
        claimButton.setDisabled(httpResponse.point_current <= 0);

        // Set party
        if (httpResponse.details.heroes != null) {
            // Appends without clearing. uploadHouseDetails later reads this list to unmap these
            // heroes from their houses.
            Collections.addAll(heroDetailsList, httpResponse.details.heroes);
        }

        partyContainer.setActor(createParty(httpResponse.details.heroes));
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            ResourceGroup heroResourceGroups = new ResourceGroup();
            heroResourceGroups.add(houseInfo.icon);
            heroResources = GameContext.dynamicManager.add(heroResourceGroups);
        }
        heroResources.update();
        return heroResources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag parentBag = super.requireResources();

        // Adds the textures that create and processHistory read from bag: the panel border, the
        // rank up and down arrows and the leader icon.
        ResourceGroup resourcesRef = new ResourceGroup();
        resourcesRef.add(GameContext.r.missionBG);

        resourcesRef.add(GameContext.r.heroBorder);
        resourcesRef.add(GameContext.r.heroBorderFill);
        resourcesRef.add(GameContext.r.lvlUp, GameContext.r.lvlDown);

        resourcesRef.add(GameContext.r.uiSplit);

        resourcesRef.add(GameContext.r.leaderIcon);
        resourcesRef.add(GameContext.r.boostIcon);
        resourcesRef.add(GameContext.r.boostEffect, GameContext.r.boostSound);

        return GameContext.resourceManager.append(parentBag, resourcesRef);
    }

    /**
     * Drains requestExecutor so queued server callbacks run, then counts down the shared search
     * cooldown in seconds.
     */
    @Override
    public void update(float delta) {
        super.update(delta);
        requestExecutor.update(delta);

        if (GameContext.gameState.pv2024_searchcooldowntimer > 0) {
            GameContext.gameState.pv2024_searchcooldowntimer -= delta;
            // While the cooldown runs, the button is forced disabled each frame. After it ends,
            // the button follows noHeroesSelected.
            attackButton.setDisabled(true);
        } else {
            attackButton.setDisabled(noHeroesSelected);
        }
    }
}
