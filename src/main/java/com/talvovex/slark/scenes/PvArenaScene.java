/*
 * Board scene where the player picks a PvP opponent in one attack/defend region. create builds the
 * layout and calls refresh, which fetches server time and renews the daily attack chances when the
 * date has changed. It then either requests opponent houses and lists them as cards, or offers to
 * buy another chance. Each card stores a signature of its house in hash_houses; an attack press
 * within 90 seconds of the last refresh checks that signature again and sends the inform-attack
 * request with an AttackResponseHandler. Requests are bound to httpOwner, which update advances
 * each frame, and the scene closes itself after 60 seconds.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.AdHouseUserData;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.PvHouseHttp.PvHeroDetailsHttp;
import com.talvovex.slark.http.model.PvHousesToAttackHttp;
import com.talvovex.slark.http.model.PvHousesToAttackHttp.PvHouseToAttackHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.ItemSlot;
import com.talvovex.slark.uinew.PriceButton;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.HashMap;

public class PvArenaScene extends BoardScene {

    /**
     * Seconds the refresh button stays disabled while the skip button is shown and enabled.
     */
    protected static final float DISABLE_REFRESH_BUTTON_DURATION = 5f;
    /**
     * Passed as owner to every request this scene makes, including the attack handler, and
     * advanced in update by each frame's delta.
     */
    private CodeExecutor httpOwner = new CodeExecutor();
    private Table houseList;
    private Label chancesLabel;
    private NinePatchDrawable missionBackground;
    private NinePatchDrawable heroBorderBackground;
    private ResourceBag dynamicResources;
    private Button skipButton;
    /**
     * Seconds since creation or the last refresh press; reaching 60 closes the scene. Refreshes
     * from the skip or buy buttons do not reset it.
     */
    private float elapsedTime = 0f;
    /**
     * Wall-clock milliseconds of creation or the last refresh press; attack presses are only
     * accepted within 90000 ms of it.
     */
    private long refreshTime = 0;
    final DynamicIndex.AttackDefend.AdRegion region;
    final String[] attackerTeam;
    /**
     * The player's own point gain per hour, subtracted from each house's value to show the
     * difference.
     */
    private final int ownPoints;
    private final DynamicIndex.AttackDefend attackDefend;
    /**
     * Per-region profile data holding the attack chances, the bought chances and the time of the
     * last daily renewal.
     */
    final AdHouseUserData userData;

    /**
     * Maps a house's user_id to the signature built when its card was drawn; showHouses clears it,
     * and a repeated user_id overwrites the earlier entry.
     */
    public HashMap<Integer, String> hash_houses;

    /**
     * region.id selects the userData; the board takes 85% of the screen in each dimension.
     */
    public PvArenaScene(DynamicIndex.AttackDefend.AdRegion region, String[] attackerTeam, int ownPoints) {
        super(C.WIDTH * 0.85f, C.HEIGHT * 0.85f);
        this.region = region;
        this.attackerTeam = attackerTeam;
        this.ownPoints = ownPoints;
        this.attackDefend = GameContext.dynamicIndex.partiesVersus;
        this.userData = GameContext.profile.getPvHouseUserData(region.id);
        this.hash_houses = new HashMap<Integer, String>();
    }

    private void assignResources() {
        // Background
        missionBackground = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.missionBG, TextureRegion.class), 15, 15, 15, 15));
        // Zero minimum sizes let the drawable shrink below the sum of its 15-pixel patch borders
        // instead of forcing a minimum cell size.
        missionBackground.setMinWidth(0f);
        missionBackground.setMinHeight(0f);

        heroBorderBackground = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.heroBorder, TextureRegion.class), 50, 50, 25, 25));
        heroBorderBackground.setMinWidth(0f);
        heroBorderBackground.setMinHeight(0f);
    }

    /**
     * Builds one opponent card and records the house's signature before any attack can be pressed
     * on it; the attack button also joins the navigator.
     */
    private Actor createHouseRow(final PvHouseToAttackHttp house) {
        String old_hash = buildHouseSignature(house); // build a hash of old house!

        hash_houses.put(house.user_id, old_hash);

        Label houseNameLabel = GameContext.ui.createLabel(house.user_name);
        Actor rankLabel = GameContext.ui.createLabelStroke(house.place.toString());
        rankLabel.setColor(Color.GREEN);

        Table houseRankTable = GameContext.ui.createTable();
        houseRankTable.add(GameContext.ui.createLabel(GameContext.t.rank)).spaceRight(5f);
        houseRankTable.add(rankLabel);

        // Shows the difference from the player's own rate: 120 against 100 gives "+20", 80 gives
        // "-20" with the sign carried by the number, and equal values give "+0".
        LabelWithIcon pointLabel = GameContext.ui.createPvPointLabel(TextFormat.appendTmp(
                house.point_gain_per_hour >= ownPoints ? "+" : "",
                house.point_gain_per_hour - ownPoints));

        Table pointGainPerHourTable = GameContext.ui.createTable();
        pointGainPerHourTable.add(pointLabel);
        pointGainPerHourTable.add(GameContext.ui.createLabel(GameContext.t.per_hour));

        final Button attackButton = GameContext.ui.createTextButton(GameContext.t.attack);
        Actor heroesTable = createHeroesTable(house.details.heroes);

        Table houseTable = GameContext.ui.createTable();
        houseTable.add(houseRankTable).row();
        houseTable.add(pointGainPerHourTable).row();
        houseTable.add(houseNameLabel).row();
        houseTable.add(heroesTable).expand().fill().row();
        houseTable.add(attackButton).fill();
        houseTable.setBackground(heroBorderBackground);
        houseTable.pad(10);

        attackButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                System.out.println("talvovex ========= Arena - attack");
                // An attack is allowed only within 90 seconds of refreshTime; after that the scene
                // closes with a connection message. When isdeviceroot2 is set, the same message
                // appears and no attack is sent.
                if (System.currentTimeMillis() - PvArenaScene.this.refreshTime < 90000) {
                    if (!GameContext.gameConfig.isdeviceroot2) {
                        prepareBattle(house);
                    } else {
                        UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                    }
                } else {
                    UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                    closeScene();
                }
            }

        });
        navigator.add(attackButton);

        Container<Table> container = new Container<Table>(houseTable).fill();
        container.setBackground(missionBackground);

        return container;
    }

    /**
     * Rebuilds the signature from the house object and compares it with the stored one. A mismatch
     * ends the process through System.exit(0), and a house with no stored entry passes unchecked.
     * Despite the names, old_hash is the fresh value and new_hash the stored one.
     */
    private void checkHouseUnchanged(PvHouseToAttackHttp house) {
        String old_hash = buildHouseSignature(house);
        String new_hash = hash_houses.get(house.user_id);
        if (new_hash != null) {
            if (!new_hash.equals(old_hash)) {
                System.exit(0);
            }
        }
    }

    /**
     * Queues each known hero's icon into dynamicResources and finishes loading before building the
     * slots. It always builds region.pvMaxHeroes slots, so heroes beyond that count are not shown,
     * and missing ones leave empty slots.
     */
    private Actor createHeroesTable(PvHeroDetailsHttp[] heroDetails) {
        Table table = GameContext.ui.createTable();

        if (heroDetails != null) {
            for (int i = 0; i < heroDetails.length; i++) {
                PvHeroDetailsHttp houseHero = heroDetails[i];
                if (houseHero != null) {
                    DynamicIndex.CommonEntry hero = GameContext.dynamicIndex.getHero(houseHero.hero);
                    if (hero != null) {
                        GameContext.dynamicManager.append(dynamicResources, hero.icon);
                    }
                }
            }
        }
        dynamicResources.finishLoading();

        int heroCount = region.pvMaxHeroes.get();
        float slotSize;
        int maxCol;
        // Regions with more than five heroes get smaller slots in three columns: 6 heroes gives 48
        // px in rows of 3, while 4 heroes gives 64 px in rows of 2.
        if (heroCount > 5) {
            slotSize = 48f;
        } else {
            slotSize = 64f;
        }
        if (heroCount > 5) {
            maxCol = 3;
        } else {
            maxCol = 2;
        }

        for (int i = 0; i < heroCount; i++) {
            ItemSlot<DynamicIndex.CommonEntry> heroSlot = new ItemSlot<DynamicIndex.CommonEntry>(null, 0);
            heroSlot.setCountLabelVisible(false);
            heroSlot.setDynamicBag(dynamicResources);
            // Indexes past the detail array and null entries stay as empty slots with their count
            // label hidden.
            if (heroDetails != null && i < heroDetails.length) {
                PvHeroDetailsHttp houseHero = heroDetails[i];
                if (houseHero != null) {
                    heroSlot.setData(GameContext.dynamicIndex.getHero(houseHero.hero));
                    // The slot's count shows the first skill level; without levels the count is 0
                    // and the label stays hidden.
                    Integer[] heroSkillLevel2 = heroDetails[i].skill_level;
                    if (heroSkillLevel2 != null) {
                        heroSlot.setDataCount(heroSkillLevel2[0]);
                        heroSlot.setCountLabelVisible(true);
                    } else {
                        heroSlot.setDataCount(0);
                    }
                }
            }
            // Starts a new row every maxCol slots but never before the first; with maxCol 3, rows
            // break before slots 3 and 6.
            if (i % maxCol == 0 && i != 0) {
                table.row();
            }
            Cell<?> cell = table.add(heroSlot).size(slotSize).space(5);
            // The last slot spans maxCol columns.
            if (i == heroCount - 1) {
                cell.colspan(maxCol);
            }
        }

        return table;
    }

    /**
     * Concatenates user_id, user_name, each non-null hero id and each non-null equipment entry
     * with no separators; id 7, name "Ann" and one hero "h1" with no equipment give "7Annh1".
     */
    private String buildHouseSignature(PvHouseToAttackHttp house) {
        String hash = "";
        hash = hash + house.user_id + house.user_name;

        if (house.details.heroes != null) {
            for (int i = 0; i < house.details.heroes.length; i++) {

                if (house.details.heroes[i] != null) {
                    if (house.details.heroes[i].hero != null) {
                        hash = hash + house.details.heroes[i].hero;
                    }

                    if (house.details.heroes[i].equipments != null) {
                        for (int j = 0; j < house.details.heroes[i].equipments.length; j++) {
                            if (house.details.heroes[i].equipments[j] != null) {
                                hash = hash + house.details.heroes[i].equipments[j];
                            }
                        }
                    }
                }

            }
        }
        return hash;
    }

    private void showBuyChancesOption() {
        houseList.clear();
        houseList.center();

        // The price is picked by clamping the bought count into the price array: with 3 prices and
        // 5 already bought, index 2, the last price, is used. An empty price array shows only the
        // out-of-chances label.
        if (attackDefend.oneMoreAttackGemsPrices.length > 0) {
            houseList.add(GameContext.ui.createLabel(GameContext.t.ad_out_of_attack_chances_get_more, Align.center));

            final EncryptedIntModelBenchmark price = attackDefend.oneMoreAttackGemsPrices[MathUtils.clamp(userData.boughtAttackChances.get(), 0, attackDefend.oneMoreAttackGemsPrices.length - 1)];

            final PriceButton buyButton = new PriceButton(GameContext.t.buy, 0, price.get());
            houseList.row().spaceTop(10);
            houseList.add(buyButton).minWidth(120);
            buyButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    userData.checkHashAttackChances();

                    // On a successful payment, the bought and current chances each rise by one,
                    // the hash is remade after both changes, and refresh reloads the opponent
                    // list.
                    if (CurrencyUtils.consumeOrShowCashShop(0, price.get())) {
                        userData.boughtAttackChances.increase(1);
                        userData.attackChances.increase(1);
                        userData.makeHashAttackChances();
                        refresh();
                    }
                }
            });
            navigator.add(buyButton);
        } else {
            houseList.add(GameContext.ui.createLabel(GameContext.t.ad_out_of_attack_chances));
        }
    }

    /**
     * Clears stored signatures before drawing so only the current houses are checked; the first
     * card gets navigator focus, and an empty list shows a not-found message.
     */
    private void showHouses(PvHouseToAttackHttp[] houses) {

        hash_houses.clear();

        houseList.clear();
        houseList.center();
        boolean isFirst = true;
        for (PvHouseToAttackHttp house : houses) {
            Actor houseRow = createHouseRow(house);
            if (isFirst) {
                isFirst = false;
                navigator.ready(houseRow);
            }
            houseList.add(houseRow).spaceRight(10).expandY().fill();
        }

        if (houses.length == 0) {
            houseList.add(GameContext.ui.createLabel(GameContext.t.ad_can_not_find_opponent, Align.center));
        }
    }

    @Override
    public void create() {
        super.create();

        // Moves the board by the top-bar offset so the super top bar shown in focus stays visible.
        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

        // == Initialize resource
        assignResources();

        Label labelTitle = GameContext.ui.createLabel(GameContext.t.ad_choose_opponent);
        Label labelDescription = GameContext.ui.createLabel("Win opponents to take their places and gain more Honor points");

        // Hidden and disabled until a refresh press shows and enables it for
        // DISABLE_REFRESH_BUTTON_DURATION seconds; paying 5 reloads the list without resetting
        // either timer.
        skipButton = new PriceButton(GameContext.t.skip, 0, 5, PriceButton.Layout2.Upgrade);
        skipButton.setVisible(false);
        skipButton.setDisabled(true);

        skipButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (CurrencyUtils.consumeOrShowCashShop(0, 5)) {
                    refresh();
                }
            }
        });
        navigator.add(skipButton);

        final TextButton refreshButton = GameContext.ui.createTextButton(GameContext.t.refresh);
        refreshButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                UiUtils.disableButtonForWhile(refreshButton, DISABLE_REFRESH_BUTTON_DURATION);
                UiUtils.showButtonForWhile(skipButton, DISABLE_REFRESH_BUTTON_DURATION);
                UiUtils.enableButtonForWhile(skipButton, DISABLE_REFRESH_BUTTON_DURATION);

                // Both timers restart, reopening the 90-second attack window and the 60-second
                // close countdown.
                refreshTime = System.currentTimeMillis();
                elapsedTime = 0;
                refresh();
            }
        });
        navigator.add(refreshButton);

        navigator.ready(refreshButton);

        Table titleTable = GameContext.ui.createTable();
        titleTable.add(labelTitle).row();
        titleTable.add(labelDescription).expandX().fillX();

        Table refreshTable = GameContext.ui.createTable();
        refreshTable.add(refreshButton).fill();
        refreshTable.add(skipButton).fill();

        board.add(refreshTable).fill();
        board.add(titleTable);

        houseList = GameContext.ui.createTable();
        chancesLabel = GameContext.ui.createLabel("");
        board.row().spaceTop(5);
        // The scroll pane and chances label span both columns of the refresh and title row above.
        board.add(GameContext.ui.createScrollPane(true, houseList)).expand().fill().colspan(2);
        board.row().spaceTop(5);
        board.add(chancesLabel).colspan(2);

        // Opens the 90-second attack window at creation, before the first load.
        refreshTime = System.currentTimeMillis();
        refresh();
    }

    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.show(false, false, true, false, false, false, true, false, 10f, false, false, false);
    }

    // When player click Attack
    protected void prepareBattle(final PvHouseToAttackHttp house) {
        // Must run before the request is sent; a changed signature ends the process here. The
        // search cooldown timer is reset before the request.
        checkHouseUnchanged(house);

        GameContext.gameConfig.pv_searchcooldowntimer = 0;

        ServerRequests.PvInformAttack(this.region.id, house.user_id, new AttackResponseHandler(this, this.httpOwner, house));
    }

    /**
     * Shows a loading label, then asks for server time; the house request is only made from that
     * success callback.
     */
    protected void refresh() {

        houseList.clear();
        houseList.center();
        houseList.add(GameContext.ui.createLabel(GameContext.t.loading_dot));

        ServerRequests.getServerTime(httpOwner, new HttpServerTimeHandler() {

            @Override
            public void failed() {
                houseList.clear();
                houseList.center();
                houseList.add(GameContext.ui.createLabel(GameContext.t.can_not_connect_to_server));
            }

            @Override
            public void success(long serverTime) {
                long time = DateUtils.calcLocalTime(serverTime);

                // Renewal is decided by calendar date in local time. On a new date the chances
                // reset to attacksPerDay with a new hash, and the bought count goes to 0, so
                // buying starts again at the first price.
                if (!DateUtils.isSameDate(time, userData.lastRenewAttackChances)) {
                    userData.attackChances.set(attackDefend.attacksPerDay);
                    userData.makeHashAttackChances();
                    userData.boughtAttackChances.set(0);
                    userData.lastRenewAttackChances = time;
                }

                userData.checkHashAttackChances();

                chancesLabel.setText(GameContext.t.today_attack_chances(userData.attackChances.get(), attackDefend.attacksPerDay));

                // With chances left the opponent list is requested; at zero the buy option
                // replaces it.
                if (userData.attackChances.get() > 0) {
                    ServerRequests.findHousesToAttackPv(region.id, new ResponseCallback(httpOwner) {

                        @Override
                        protected void run() {
                            // A failed or non-200 request shows the same message as a server-time
                            // failure, and so does a parse exception, after it is logged.
                            if (this.requestSuccess && this.responseCode == HttpStatus.SC_OK) {
                                try {
                                    PvHousesToAttackHttp result = ServerRequests.fromJson(PvHousesToAttackHttp.class, this.response);
                                    if (result.errorcode == 0) {
                                        Log2.debug(response);
                                        showHouses(result.list);
                                    } else {
                                        houseList.clear();
                                        houseList.center();
                                        houseList.add(GameContext.ui.createLabel(GameContext.t.unknown_return_code(result.errorcode)));
                                    }
                                } catch (Exception e) {
                                    Log2.error("error", e);
                                    failed();
                                }
                            } else {
                                failed();
                            }
                        }
                    });
                } else {
                    showBuyChancesOption();
                }
            }
        });
    }

    @Override
    public float requireAdditional(boolean firstTime) {

        if (firstTime) {
            // Only the first call creates the dynamic bag. Every call advances loading and reports
            // a ratio from 0 to 1.
            ResourceGroup res = new ResourceGroup();
            dynamicResources = GameContext.dynamicManager.add(res);
        }

        dynamicResources.update();
        return dynamicResources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        // Adds missionBG and heroBorder to the base bag; assignResources reads both from the bag
        // in create.
        ResourceBag origin = super.requireResources();
        ResourceGroup requireRes = new ResourceGroup();
        requireRes.add(GameContext.r.missionBG);
        requireRes.add(GameContext.r.heroBorder);

        return GameContext.resourceManager.append(origin, requireRes);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        httpOwner.update(delta);

        elapsedTime += delta;
        // The scene closes once 60 seconds have passed since creation or the last refresh press.
        if (elapsedTime >= 60) {
            closeScene();
        }
    }
}
