/*
 * Board scene where the player picks an opponent house to attack. create() builds the layout and
 * calls refresh(), which first fetches the server time to renew the daily attack chances, then
 * either requests the house list or shows the offer to buy one more chance. showHouses() builds
 * one card per house through createHouseRow(), which records a key per user id in hash_houses and
 * wires the card's choose button to a ChooseOpponentListener that later calls
 * checkHouseUnchanged(). All requests use requestGroup, which update() ticks every frame.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.AdHouseUserData;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.HousesToAttackHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.uinew.PriceButton;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.HashMap;

public class FindHousesToAttackScene extends BoardScene {

    // =====================================
    // CONSTANTS
    // =====================================

    private static final float PADDING = 5f;

    // =====================================
    // DATA
    // =====================================

    final CodeExecutor requestGroup = new CodeExecutor();

    /**
     * The player's own region. Its id goes into every house request and analytics event sent from
     * here.
     */
    final DynamicIndex.AttackDefend.AdRegion ownHouse;
    final String heroId;
    final DynamicIndex.AttackDefend attackDefendIndex;
    /**
     * Per-region data holding the hashed daily attack chances, the count of chances bought and the
     * date of the last renewal.
     */
    final AdHouseUserData userData;

    /**
     * Maps each listed opponent's user id to the key houseKey() built when its card was made.
     */
    public HashMap<Integer, String> hash_houses;

    private Button skipButton;

    /**
     * Seconds added up by update(). Only the refresh button sets it back to 0.
     */
    private float elapsedTime = 0;

    private Table housesTable;
    private Label attackChancesLabel;

    private NinePatchDrawable missionBgDrawable;
    private NinePatchDrawable heroBorderDrawable;
    /**
     * Created on the first requireAdditional() call from an empty group, then extended by
     * createHouseRow() with hero and tower icons.
     */
    private ResourceBag dynamicResources;

    /**
     * Wall-clock milliseconds when create() ran. BattleResultHandler measures its 90 second attack
     * window from it.
     */
    long openTime = 0;


    /**
     * Points passed to the constructor. They are the baseline that each opponent's per-hour gain
     * is shown against.
     */
    private final int ownPoints;

    /**
     * Builds both nine-patch backgrounds from textures that requireResources() put in the bag.
     * Minimum sizes of 0 let the patches shrink below their border widths inside small cells.
     */
    private void assignResources() {
        NinePatch missionBG = new NinePatch(
                bag.get(GameContext.r.missionBG, TextureRegion.class),
                15, 15, 15, 15);
        missionBgDrawable = new NinePatchDrawable(missionBG);
        missionBgDrawable.setMinWidth(0);
        missionBgDrawable.setMinHeight(0);

        NinePatch border = new NinePatch(
                bag.get(GameContext.r.heroBorder, TextureRegion.class),
                50, 50, 25, 25);
        heroBorderDrawable = new NinePatchDrawable(border);
        heroBorderDrawable.setMinWidth(0);
        heroBorderDrawable.setMinHeight(0);
    }
    /**
     * Builds one opponent card, adds it to housesTable and returns its choose button so that
     * showHouses() can give focus to the first one.
     */
    private Actor createHouseRow(final HousesToAttackHttp.HouseToAttackHttp houseToAttackHttp) {

        // The key is stored first so that checkHouseUnchanged() can compare against it when this
        // card is chosen.
        String hashKey = houseKey(houseToAttackHttp);
        hash_houses.put(houseToAttackHttp.user_id, hashKey);

        DynamicIndex.CommonEntry hero = GameContext.dynamicIndex.getHero(houseToAttackHttp.details.hero);

        ResourceGroup requireResources = new ResourceGroup();
        if (hero != null)
            requireResources.add(hero.icon);
        requireResources.add(attackDefendIndex.tower.getIcon(houseToAttackHttp.details.tower_level));
        // Loading is finished here because the hero and tower icons are read back from
        // dynamicResources a few steps below.
        GameContext.dynamicManager.append(dynamicResources, requireResources);
        dynamicResources.finishLoading();

        Actor rankValue = GameContext.ui.createLabelLargeStroke(TextFormat.builderWithNiceIntegerTmp(houseToAttackHttp.place));
        rankValue.setColor(Color.GREEN);
        Label name = GameContext.ui.createLabel(TextFormat.shortenTmp(houseToAttackHttp.user_name, 16));

        Image towerImage = new Image(dynamicResources.get(attackDefendIndex.tower.getIcon(houseToAttackHttp.details.tower_level), TextureRegion.class));
        Actor midInfo = GameContext.ui.createLabelStroke(TextFormat.builderTmp(houseToAttackHttp.details.tower_level));
        midInfo.setColor(UiStyles.color2);
        Stack towerStack = new Stack();
        towerStack.add(towerImage);
        towerStack.add(new Container<Actor>(midInfo).bottom().left().padLeft(8));

        // Boost
        Label boostDuration = GameContext.ui.createLabel("");
        // The label stays empty when there is no boost.
        boostDuration.setColor(UiStyles.color6);
        if (houseToAttackHttp.boost_duration > 0) {
            // This multiplies by 100 after dividing, unlike the report in BattleResultHandler. A
            // boost of 45 out of 120 gives ceil(37.5) = 38.
            int boostPercent = MathUtils.ceil(1f * houseToAttackHttp.boost_duration / attackDefendIndex.maxBoostDuration.get() * 100);
            boostDuration.setText(GameContext.t.boost_percent(boostPercent));
        }

        // Hero
        Label heroName = GameContext.ui.createLabel(hero != null ? hero.name : GameContext.t.no_hero);
        // With no hero, the level argument is null, matching the no_hero name.
        GlassButtonStack heroLevel = GameContext.ui.createFrameButton(dynamicResources, hero, hero != null ? houseToAttackHttp.details.hero_level : null);

        // Point gain per hour, relative to own points
        LabelWithIcon point = GameContext.ui.createAdPointLabel(TextFormat.appendTmp(houseToAttackHttp.point_gain_per_hour >= ownPoints ? "+" : "", houseToAttackHttp.point_gain_per_hour - ownPoints));

        // The point label above gets a plus sign only for gains at or above own points, because a
        // negative difference already prints its minus. With own points of 100, a gain of 120
        // reads +20, 80 reads -20, and exactly 100 reads +0.
        Table f = GameContext.ui.createTable();
        f.add(point);
        f.add(GameContext.ui.createLabel(GameContext.t.per_hour));

        Button chooseButton = GameContext.ui.createTextButton(GameContext.t.choose);

        // ADD INTO TABLE
        Table rowTable = GameContext.ui.createTable();

        rowTable.setBackground(heroBorderDrawable);

        rowTable.pad(PADDING);

        rowTable.add(GameContext.ui.createLabel(GameContext.t.rank)).right();
        rowTable.add(rankValue).left().spaceLeft(10);
        rowTable.row().spaceTop(5);
        rowTable.add(f).colspan(2);
        rowTable.row().spaceTop(5 * 2);
        rowTable.add(name).colspan(2);
        rowTable.row().spaceTop(0);
        rowTable.add(towerStack).size(72).colspan(2);
        rowTable.row().spaceTop(0);
        rowTable.add(boostDuration).colspan(2);
        rowTable.row().spaceTop(5 * 1);
        rowTable.add(heroName).colspan(2);
        rowTable.row().spaceTop(0);
        rowTable.add(heroLevel).size(64).colspan(2);
        rowTable.row().spaceTop(5 * 3);
        rowTable.add(chooseButton).expandX().fill().height(60).colspan(2).pad(0, 5, 10, 5);

        ChooseOpponentListener chooseOpponentListener = new ChooseOpponentListener(this, houseToAttackHttp);
        chooseButton.addListener(chooseOpponentListener);
        navigator.add(chooseButton);

        Container<Table> eachHouseContainer = new Container<Table>(rowTable).fill();
        eachHouseContainer.setBackground(missionBgDrawable, false);
        eachHouseContainer.pad(10);
        housesTable.add(eachHouseContainer).expandY().fill().width(190).spaceLeft(20);

        return chooseButton;
    }

    /**
     * Compares the opponent's current key with the one stored when its card was built, and ends
     * the process through System.exit(0) when they differ. A user id with no stored key counts as
     * unchanged.
     */
    final void checkHouseUnchanged(HousesToAttackHttp.HouseToAttackHttp houseToAttackHttp) {
        String oldHash = hash_houses.get(houseToAttackHttp.user_id);
        String newHash = houseKey(houseToAttackHttp);
        boolean unchanged = oldHash == null || oldHash.equals(newHash);
        // Quit when the opponent differs from the one that was listed
        if (!unchanged) {
            System.exit(0);
        }
    }

    /**
     * The key is the user id, then the user name, then the hero when one is set, so id 42 with
     * name x and no hero gives "42x". Tower level, boost and points are not part of the key.
     */
    private String houseKey(final HousesToAttackHttp.HouseToAttackHttp houseToAttackHttp) {

        String hashKey = houseToAttackHttp.user_id + houseToAttackHttp.user_name;
        if (houseToAttackHttp.details.hero != null)
            hashKey += houseToAttackHttp.details.hero;

        return hashKey;
    }

    /**
     * Shown when no attack chance is left. An empty price list shows only the out-of-chances
     * message, with no purchase button.
     */
    private void addBuyAttackChance() {
        housesTable.clear();
        housesTable.center();
        if (attackDefendIndex.oneMoreAttackGemsPrices.length > 0) {
            Label outOfChances = GameContext.ui.createLabel(GameContext.t.ad_out_of_attack_chances_get_more, Align.center);
            housesTable.add(outOfChances);

            // The price index is the number of chances bought since the last daily renewal,
            // clamped to the list. With prices {10, 20, 30}, the first purchase costs 10, the
            // second 20 and every later one 30.
            final EncryptedIntModelBenchmark price = attackDefendIndex.oneMoreAttackGemsPrices[MathUtils.clamp(userData.boughtAttackChances.get(), 0, attackDefendIndex.oneMoreAttackGemsPrices.length - 1)];
            final Actor purchaseButton = new PriceButton(GameContext.t.buy, 0, price.get());

            housesTable.row().spaceTop(10);
            housesTable.add(purchaseButton).minWidth(120);

            purchaseButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The counts are checked before they change and rehashed after both increases,
                    // the same order BattleResultHandler uses when it spends a chance.
                    userData.checkHashAttackChances();
                    // When consumeOrShowCashShop returns false, no counter changes and no refresh
                    // starts.
                    if (CurrencyUtils.consumeOrShowCashShop(0, price.get())) {
                        userData.boughtAttackChances.increase(1);
                        userData.attackChances.increase(1);
                        userData.makeHashAttackChances();
                        refresh();

                        AnalyticsEvents.adOneMoreAttack(ownHouse.id, price.get());
                    }
                }
            });
            navigator.add(purchaseButton);
        } else {
            Label outOfChances = GameContext.ui.createLabel(GameContext.t.ad_out_of_attack_chances);
            housesTable.add(outOfChances);
        }
    }

    /**
     * Replaces the table with a loading label, then asks for the server time so that the daily
     * renewal uses a server-derived date, not the device clock.
     */
    private void refresh() {
        housesTable.clear();
        housesTable.center();

        Label loadingLabel = GameContext.ui.createLabel(GameContext.t.loading_dot);
        housesTable.add(loadingLabel);

        ServerRequests.getServerTime(requestGroup, new HttpServerTimeHandler() {

            @Override
            public void failed() {
                // Without the server time, neither the chances nor the houses are loaded.
                housesTable.clear();
                housesTable.center();
                Label label = GameContext.ui.createLabel(GameContext.t.can_not_connect_to_server);
                housesTable.add(label);
            }

            @Override
            public void success(long time) {
                long localTime = DateUtils.calcLocalTime(time);

                // The first refresh on a new date resets the chances to attacksPerDay and the
                // bought count to 0, which also puts the purchase price back to the first list
                // entry.
                if (!DateUtils.isSameDate(localTime, userData.lastRenewAttackChances)) {
                    userData.attackChances.set(attackDefendIndex.attacksPerDay);
                    userData.makeHashAttackChances();

                    userData.boughtAttackChances.set(0);
                    userData.lastRenewAttackChances = localTime;
                }

                // The check runs after the optional reset, which has just rehashed any new value.
                userData.checkHashAttackChances();

                attackChancesLabel.setText(GameContext.t.today_attack_chances(
                        userData.attackChances.get(), attackDefendIndex.attacksPerDay));

                if (userData.attackChances.get() > 0) {
                    ResponseCallback callback = new ResponseCallback(requestGroup) {

                        @Override
                        protected void run() {
                            // A failed request, any non-200 code or an unreadable response falls
                            // back to the same failed() message.
                            if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                                try {
                                    HousesToAttackHttp httpRequest = ServerRequests.fromJson(HousesToAttackHttp.class, response);
                                    if (httpRequest.errorcode == 0) {
                                        showHouses(httpRequest.list);
                                    } else {
                                        housesTable.clear();
                                        housesTable.center();
                                        Label label = GameContext.ui.createLabel(GameContext.t.unknown_return_code(httpRequest.errorcode));
                                        housesTable.add(label);
                                    }
                                } catch (Exception e) {
                                    failed();
                                }
                            } else {
                                failed();
                            }
                        }
                    };
                    // Houses are requested only while at least one chance remains.
                    ServerRequests.findHousesToAttack(ownHouse.id, callback);
                } else {
                    addBuyAttackChance();
                }
            }
        });

    }

    /**
     * hash_houses is cleared first, so only opponents from the newest list keep stored keys.
     */
    private void showHouses(HousesToAttackHttp.HouseToAttackHttp[] houses) {
        hash_houses.clear();
        housesTable.clear();
        housesTable.center();

        int y = 0;
        for (HousesToAttackHttp.HouseToAttackHttp each : houses) {
            Actor rowButton = createHouseRow(each);
            // Only the first card's choose button is passed to navigator.ready.
            if (y == 0) {
                navigator.ready(rowButton);
            }
            y++;
        }

        // An empty array leaves only the no-opponent message in the table.
        if (houses.length == 0) {
            Label label = GameContext.ui.createLabel(GameContext.t.ad_can_not_find_opponent, Align.center);
            housesTable.add(label);
        }

    }
    // =====================================
    // OVERRIDED METHODS
    // =====================================

    public FindHousesToAttackScene(DynamicIndex.AttackDefend.AdRegion ownHouse, String heroId, int points) {
        // The board is 70% of C.WIDTH wide and 87% of C.HEIGHT high.
        super(0.7f * C.WIDTH, 0.87f * C.HEIGHT, true);
        this.ownHouse = ownHouse;
        this.heroId = heroId;
        this.ownPoints = points;
        this.attackDefendIndex = GameContext.dynamicIndex.attackDefend;
        this.userData = GameContext.profile.getAdHouseUserData(ownHouse.id);
        this.hash_houses = new HashMap<Integer, String>();
    }

    @Override
    public boolean back() {
        closeScene();
        return true;
    }

    @Override
    public void create() {
        super.create();

        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

        assignResources();

        Label titleLabel = GameContext.ui.createLabel(GameContext.t.ad_choose_opponent);

        Label descriptionLabel = GameContext.ui.createLabel(GameContext.t.ad_choose_opponent_description);

        // skip button
        skipButton = new PriceButton(GameContext.t.skip, 0, 5, PriceButton.Layout2.Upgrade);
        // The skip button starts hidden and disabled. A refresh click shows and enables it for the
        // same cooldown that disables the refresh button, and a click on it pays 5 to refresh
        // during that time.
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
                // Each refresh click restarts the 60 second closing timer that update() checks.
                elapsedTime = 0;
                UiUtils.disableButtonForWhile(refreshButton, C.FINDOPPONENTBUTTONCOOLDOWN);

                UiUtils.showButtonForWhile(skipButton, C.FINDOPPONENTBUTTONCOOLDOWN);
                UiUtils.enableButtonForWhile(skipButton, C.FINDOPPONENTBUTTONCOOLDOWN);

                refresh();
            }
        });
        navigator.add(refreshButton);
        navigator.ready(refreshButton);

        Table titleTable = GameContext.ui.createTable();
        titleTable.add(titleLabel).row();
        titleTable.add(descriptionLabel).expandX().fillX();

        Table bottomPart = GameContext.ui.createTable();
        bottomPart.add(refreshButton).fill();
        bottomPart.add(skipButton).fill();

        board.add(bottomPart).fill();
        board.add(titleTable);

        housesTable = GameContext.ui.createTable();

        attackChancesLabel = GameContext.ui.createLabel("");

        board.row().spaceTop(5);
        board.add(GameContext.ui.createScrollPane(true, housesTable)).expand().fill().colspan(2);

        board.row().spaceTop(5);
        board.add(attackChancesLabel).colspan(2);

        // Taken once, after the layout is built and before the first refresh. Later refreshes do
        // not reset it.
        openTime = System.currentTimeMillis();

        refresh();
    }

    @Override
    public void dispose() {
        super.dispose();
        dynamicResources.dispose();
        requestGroup.dispose();
    }
    @Override
    public void focus() {
        super.focus();

        GameContext.topUi.superBar.show(false, false, true, true);
        AdsManager.hideBanner();
        AnalyticsEvents.screen("AD_FIND_HOUSES_TO_ATTACK_SCENE");
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // On the first call it registers an empty group, which gives the bag that card rows extend
        // later. Every call advances loading and reports the load ratio.
        if (firstTime) {
            ResourceGroup require = new ResourceGroup();

            dynamicResources = GameContext.dynamicManager.add(require);
        }

        dynamicResources.update();

        return dynamicResources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        // Adds the two background textures to the base bag so that assignResources() can read them
        // during create().
        ResourceBag bag = super.requireResources();

        ResourceGroup require = new ResourceGroup();
        require.add(GameContext.r.missionBG);
        require.add(GameContext.r.heroBorder);

        return GameContext.resourceManager.append(bag, require);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Callbacks built on requestGroup, including the house list and AdInformAttackHandler, are
        // ticked here every frame.
        requestGroup.update(delta);

        // Close the scene 60 seconds after opening or the last refresh
        elapsedTime += delta;
        if (elapsedTime >= 60) {
            closeScene();
        }
    }
}
