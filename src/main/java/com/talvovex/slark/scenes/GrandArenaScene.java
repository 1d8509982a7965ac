/*
 * Shows the Grand Arena opponent picker. After create() builds the board, refresh() asks for the
 * server time, renews the daily attack chances on a new date, and then either fetches opponents
 * and lists them as cards or offers to buy one more chance. Each card stores a string fingerprint
 * of its opponent in hash_houses, and the attack button re-checks it before the request goes to
 * AttackRequestHandler. Every server callback runs on httpQueue, which update() drives each frame.
 * update() also closes the scene 60 seconds after creation or the last refresh-button press.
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
import com.badlogic.gdx.utils.Json;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextTools;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.AdHouseUserData;
import com.talvovex.slark.dynamic.DynamicIndex.AttackDefend;
import com.talvovex.slark.dynamic.DynamicIndex.AttackDefend.AdRegion;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerApi;
import com.talvovex.slark.http.model.GaHouseHttp.GaHeroDetailsHttp;
import com.talvovex.slark.http.model.GaHouseHttp.GaHouseDetails;
import com.talvovex.slark.http.model.GaHousesToAttackHttp;
import com.talvovex.slark.http.model.GaHousesToAttackHttp.GaHouseToAttackHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.ItemSlot;
import com.talvovex.slark.uinew.PriceButton;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.UiUtils;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.JsonSettings;

import java.util.HashMap;
import java.util.Map;

public class GrandArenaScene extends BoardScene {

    // ---------------------------------------------------------------- //
    // |                    CONST                                     | //
    // ---------------------------------------------------------------- //

    protected final static float DISABLE_REFRESH_BUTTON_DURATION = 5.0F;

    /**
     * Number of slots createTeamSlots lays out, however short the team array is.
     */
    private static final int MAX_TEAM_SIZE = 5;

    // ---------------------------------------------------------------- //
    // |                    MEMBERS                                   | //
    // ---------------------------------------------------------------- //

    // UI
    private Table opponentList;
    private Label statusLabel;
    private NinePatchDrawable missionBackground;
    private NinePatchDrawable heroBorderBackground;

    // Misc
    private ResourceBag dynamicBag;
    /**
     * Hidden and disabled at creation; only a refresh-button press shows and enables it, and only
     * for a while.
     */
    private Button skipButton;
    /**
     * Queue that the callbacks of this scene and of AttackRequestHandler run on; update() advances
     * it with the frame delta.
     */
    private CodeExecutor httpQueue;
    /**
     * Seconds since creation or the last refresh-button press; update() closes the scene once this
     * reaches 60.
     */
    private float elapsedTime;
    /**
     * Wall-clock milliseconds of create() or the last refresh-button press; the attack button
     * measures its 90-second window from here.
     */
    private long refreshTime;

    // Data
    final AdRegion ownHouse;
    /**
     * Package-visible so AttackRequestHandler can pass it to the next scene and BattleSetupTask
     * can serialize it.
     */
    final GaHouseDetails ownDetails;
    private final int ownPoints;
    private final AttackDefend arenaConfig;

    private final AdHouseUserData userData;
    /**
     * Maps opponent user id to the fingerprint built when that opponent's card was created.
     */
    public HashMap<Integer, String> hash_houses;


    public GrandArenaScene(AdRegion ownHouse, GaHouseDetails ownDetails, int ownPoints) {
        super(C.WIDTH * 0.85F, C.HEIGHT * 0.85F);
        this.httpQueue = new CodeExecutor();
        this.elapsedTime = 0F;

        this.ownHouse = ownHouse;
        this.ownDetails = ownDetails;
        this.ownPoints = ownPoints;

        this.arenaConfig = GameContext.dynamicIndex.grandArena;
        // Attack-chance counters are looked up by the own house id.
        this.userData = GameContext.profile.getGaHouseUserData(ownHouse.id);
        this.hash_houses = new HashMap<Integer, String>();
    }


    /**
     * Reads missionBG and heroBorder from the scene bag, which requireResources() adds. Minimum
     * sizes are zeroed so the nine-patch borders don't impose a minimum size on the tables they
     * back.
     */
    private void assignResources() {
        NinePatch patch;
        patch = new NinePatch(bag.get(GameContext.gameRoot.missionBG, TextureRegion.class), 15, 15, 15, 15);
        missionBackground = new NinePatchDrawable(patch);
        missionBackground.setMinWidth(0);
        missionBackground.setMinHeight(0);

        patch = new NinePatch(bag.get(GameContext.gameRoot.heroBorder, TextureRegion.class), 50, 50, 25, 25);
        heroBorderBackground = new NinePatchDrawable(patch);
        heroBorderBackground.setMinWidth(0);
        heroBorderBackground.setMinHeight(0);
    }


    /**
     * Builds one opponent card and registers its fingerprint. The attack listener captures this
     * same opponent object, so the check at press time compares its current fields with those seen
     * here.
     */
    private Actor createOpponentCard(final GaHouseToAttackHttp opponent) {
        GaHouseDetails details = opponent.details;

        final String opponentHash = computeOpponentHash(opponent);
        hash_houses.put(opponent.user_id, opponentHash);

        Label nameLabel;
        Actor rankLabel;
        Table rankTable;
        LabelWithIcon pointsLabel;
        Table pointsTable;
        Actor attackButton;
        ItemSlot heroSlot;
        Table card;

        nameLabel = GameContext.ui.createLabel(opponent.user_name);
        {
            String place = opponent.place.toString();
            rankLabel = GameContext.ui.createLabelStroke(place);
            rankLabel.setColor(Color.GREEN);
        }

        rankTable = GameContext.ui.createTable();
        rankTable.add(GameContext.ui.createLabel(GameContext.translations.rank)).spaceRight(5);
        rankTable.add(rankLabel);

        // Shows the opponent's hourly gain minus own points, with a plus sign when the result is
        // not negative. For example, 120 against 100 shows +20, and 80 against 100 shows -20,
        // where the minus sign comes from the number itself.
        pointsLabel = GameContext.ui.createPvPointLabel(TextTools.appendTmp(
                opponent.point_gain_per_hour >= ownPoints ? "+" : "",
                opponent.point_gain_per_hour - ownPoints));
        pointsTable = GameContext.ui.createTable();
        pointsTable.add(pointsLabel);
        pointsTable.add(GameContext.ui.createLabel(GameContext.translations.per_hour));

        attackButton = GameContext.ui.createTextButton(GameContext.translations.attack);

        heroSlot = new ItemSlot<>(null, 0);
        heroSlot.setCountLabelVisible(false);
        heroSlot.setDynamicBag(dynamicBag);
        // Every first-team hero icon is queued into dynamicBag, and finishLoading loads them
        // before the slot reads one.
        if (details.team1 != null) {
            for (int i = 0; i < details.team1.length; i++) {
                GaHeroDetailsHttp detail = details.team1[i];
                if (detail == null) continue;
                Hero hero = GameContext.dynamicIndex.getHero(detail.hero);
                if (hero != null) GameContext.dynamicManager.append(dynamicBag, hero.icon);
            }
        }
        dynamicBag.finishLoading();

        // Only the first hero of the first team is pictured, with its first skill level as the
        // shown count; a null first entry leaves the slot empty.
        if (details.team1 != null) {
            GaHeroDetailsHttp detail = details.team1[0];
            if (detail != null) {
                heroSlot.setData(GameContext.dynamicIndex.getHero(detail.hero));
                heroSlot.setDataCount(details.team1[0].skill_level[0]);
                heroSlot.setCountLabelVisible(true);
            }
        }

        card = GameContext.ui.createTable();
        card.add(rankTable).row();
        card.add(nameLabel).row();
        card.add(pointsTable).row();
        card.add(heroSlot).expand().size(80).row();
        card.add(attackButton).fill();
        card.setBackground(heroBorderBackground);
        card.pad(10F);

        attackButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                System.out.println("northwind ========= Grand Arena - attack");

                // Attacking is only allowed within 90 seconds of the last refresh
                long deltaMillis = System.currentTimeMillis() - refreshTime;
                if (deltaMillis < 90 * 1000) {
                    // On a device flagged by isdeviceroot2, the press only shows the
                    // connection-error toast and no request is sent.
                    if (GameContext.gameState.isdeviceroot2) {
                        UiUtils.showToast(GameContext.translations.can_not_connect_to_server);
                    } else {
                        prepareBattle(opponent);
                    }
                } else {
                    // Past 90 seconds the listing counts as stale, so the scene closes instead of
                    // attacking.
                    UiUtils.showToast(GameContext.translations.can_not_connect_to_server);
                    closeScene();
                }
            }
        });

        navigator.add(attackButton);

        // The card is wrapped so that missionBackground frames the heroBorder card, and the
        // container fills its cell.
        Container<Table> container = new Container<Table>(card).fill();
        container.setBackground(missionBackground);
        return container;
    }

    /**
     * Recomputes the fingerprint and ends the process with System.exit(0) if it differs from the
     * stored one. An opponent with no stored entry passes.
     */
    private void checkOpponentHash(final GaHouseToAttackHttp opponent) {
        String transientHash = computeOpponentHash(opponent);
        String mappedHash = hash_houses.get(opponent.user_id);
        if (mappedHash == null) return;
        if (!mappedHash.equals(transientHash)) {
            System.exit(0);
        }
    }

    /**
     * Lays out five slots, two per row, with the fifth spanning both columns. Slots past the
     * team's length, or with null entries, stay empty; icons are loaded first as in
     * createOpponentCard.
     */
    private Actor createTeamSlots(GaHeroDetailsHttp[] team) {
        Table table = GameContext.ui.createTable();

        // Show hero info
        if (team != null) {
            for (int i = 0; i < team.length; i++) {
                GaHeroDetailsHttp detail = team[i];
                if (detail == null) continue;
                Hero hero = GameContext.dynamicIndex.getHero(detail.hero);
                if (hero != null) GameContext.dynamicManager.append(dynamicBag, hero.icon);
            }
        }
        dynamicBag.finishLoading();

        for (int i = 0; i < MAX_TEAM_SIZE; i++) {
            ItemSlot slot = new ItemSlot<>(null, 0);
            slot.setCountLabelVisible(false);
            slot.setDynamicBag(dynamicBag);

            // Show hero info
            if (team != null && i < team.length && team[i] != null) {
                slot.setData(GameContext.dynamicIndex.getHero(team[i].hero));
                slot.setDataCount(team[i].skill_level[0]);
                slot.setCountLabelVisible(true);
            }

            // A new row starts before slots 2 and 4, giving rows 0–1, 2–3 and 4.
            if (i % 2 == 0 && i != 0) table.row();
            Cell<?> cell = table.add(slot).size(64).space(5);
            if (i == 4) cell.colspan(2);
        }

        return table;
    }

    /**
     * Keeps the array's length and positions: a null entry or a null hero becomes an empty string,
     * so [A, null, B] yields ["A", "", "B"]. A null team yields an empty array.
     */
    private String[] heroIds(GaHeroDetailsHttp[] team) {
        if (team == null) return new String[0];
        String[] ids = new String[team.length];
        for (int i = 0; i < team.length; i++) {
            GaHeroDetailsHttp hero = team[i];
            String id;
            if (hero == null || hero.hero == null) id = "";
            else id = hero.hero;
            ids[i] = id;
        }
        return ids;
    }

    /**
     * Package-visible for BattleSetupTask. Writes the three teams' hero ids as one JSON object
     * with keys team1, team2 and team3; the HashMap sets no fixed key order.
     */
    final String teamsToJson(GaHouseDetails details) {
        Json json = JsonSettings.setupJson(new Json());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("team1", heroIds(details.team1));
        map.put("team2", heroIds(details.team2));
        map.put("team3", heroIds(details.team3));
        return json.toJson(map);
    }

    /**
     * A plain concatenation, not a digest. It joins the user id, the user name, then each non-null
     * hero id of team1, team2 and team3 in order. For example, id 7, name Bo and heroes a and b in
     * team1 give "7Boab".
     */
    private String computeOpponentHash(GaHousesToAttackHttp.GaHouseToAttackHttp opponent) {
        String hash = opponent.user_id + opponent.user_name;
        if(opponent.details.team1 != null) {
            for (int i = 0; i < opponent.details.team1.length; ++i) {
                if (opponent.details.team1[i] != null && opponent.details.team1[i].hero != null) {
                    hash += opponent.details.team1[i].hero;
                }
            }
        }
        if(opponent.details.team2 != null) {
            for (int i = 0; i < opponent.details.team2.length; ++i) {
                if (opponent.details.team2[i] != null && opponent.details.team2[i].hero != null) {
                    hash += opponent.details.team2[i].hero;
                }
            }
        }
        if(opponent.details.team3 != null) {
            for (int i = 0; i < opponent.details.team3.length; ++i) {
                if (opponent.details.team3[i] != null && opponent.details.team3[i].hero != null) {
                    hash += opponent.details.team3[i].hero;
                }
            }
        }
        return hash;
    }

    /**
     * Replaces the list with a purchase offer, or with only the out-of-chances label when no
     * prices are configured.
     */
    private void showBuyAttackChances() {
        opponentList.clear();
        opponentList.center();
        if (arenaConfig.oneMoreAttackGemsPrices.length > 0) {
            opponentList.add(GameContext.ui.createLabel(GameContext.translations.ad_out_of_attack_chances_get_more, Align.center));
            // Picks the price by the number of chances already bought, clamped to the last entry:
            // with three prices and 5 bought, the third price applies.
            final EncryptedIntModelBenchmark price = arenaConfig.oneMoreAttackGemsPrices[MathUtils.clamp(
                    userData.boughtAttackChances.get(),
                    0,
                    arenaConfig.oneMoreAttackGemsPrices.length - 1)];
            Actor buyButton = new PriceButton(GameContext.translations.buy,
                    0,
                    price.get());
            opponentList.row().spaceTop(10);
            opponentList.add(buyButton).minWidth(120);
            buyButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The counters are checked against their stored hash before they change, and
                    // the hash is rebuilt only after both increments.
                    userData.checkHashAttackChances();
                    // On a successful charge, one chance is both bought and granted, and refresh()
                    // then reloads the opponents.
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
            opponentList.add(GameContext.ui.createLabel(GameContext.translations.ad_out_of_attack_chances));
        }
    }


    /**
     * Clears hash_houses first, so only this listing's opponents have stored fingerprints. The
     * first card gets navigator focus, and an empty list shows the not-found label.
     */
    private void showOpponents(GaHouseToAttackHttp[] opponents) {
        hash_houses.clear();
        opponentList.clear();
        opponentList.center();
        int count = opponents.length;
        for (int i = 0; i < count; i++) {
            final GaHouseToAttackHttp opponent = opponents[i];

            Actor card = createOpponentCard(opponent);
            if (i == 0) navigator.ready(card);

            opponentList
                    .add(card).width(200).spaceRight(10).expandY().fill();
        }

        if (opponents.length == 0) {
            Label label = GameContext.ui.createLabel(GameContext.translations.ad_can_not_find_opponent, Align.center);
            opponentList.add(label);
        }
    }


    @Override
    public void create() {
        super.create();

        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

        // Must run before any card is built, since every card uses both drawables.
        assignResources();

        Label title = GameContext.ui.createLabel(GameContext.translations.ad_choose_opponent);
        Label great = GameContext.ui.createLabel("Win opponents to take their places and gain more Grand points");
        skipButton = new PriceButton(GameContext.translations.skip, 0, 5, PriceButton.Layout2.Upgrade);
        skipButton.setVisible(false);
        skipButton.setDisabled(true);
        skipButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Skip charges 5 and refreshes. Unlike the refresh button, it resets neither
                // elapsedTime nor refreshTime, so the 60-second close and the 90-second attack
                // window keep counting.
                if (CurrencyUtils.consumeOrShowCashShop(0, 5)) {
                    refresh();
                }
            }
        });

        navigator.add(skipButton);

        final TextButton refreshButton = GameContext.ui.createTextButton(GameContext.translations.refresh);
        refreshButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Disables refresh and exposes an enabled skip button for five seconds. It also
                // restarts both timers before asking for a new listing.
                UiUtils.disableButtonForWhile(refreshButton, DISABLE_REFRESH_BUTTON_DURATION);
                UiUtils.showButtonForWhile(skipButton, DISABLE_REFRESH_BUTTON_DURATION);
                UiUtils.enableButtonForWhile(skipButton, DISABLE_REFRESH_BUTTON_DURATION);
                elapsedTime = 0F;
                refreshTime = System.currentTimeMillis();
                refresh();
            }
        });
        navigator.add(refreshButton);
        navigator.ready(refreshButton);

        Table table;

        table = GameContext.ui.createTable();
        table.add(title).row();
        table.add(great).expandX().fillX();

        Table ref;
        ref = GameContext.ui.createTable();
        ref.add(refreshButton).fill();
        ref.add(skipButton).fill();

        // The first row holds the refresh and skip buttons beside the title block, so the rows
        // below span two columns.
        board.add(ref).fill();
        board.add(table);

        opponentList = GameContext.ui.createTable();

        statusLabel = GameContext.ui.createLabel("");
        board.row().spaceTop(5);
        board.add(GameContext.ui.createScrollPane(true, opponentList)).expand().fill().colspan(2);

        board.row().spaceTop(5);
        board.add(statusLabel).colspan(2);

        // Starts the 90-second attack window at scene creation.
        refreshTime = System.currentTimeMillis();

        refresh();
    }

    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.show(false, false, true, false, false, false, false, true, 10f, false, false, false);
    }

    /**
     * Runs the fingerprint check, which may end the process, then sends the request whose reply
     * AttackRequestHandler handles on httpQueue.
     */
    protected void prepareBattle(final GaHouseToAttackHttp opponent) {
        checkOpponentHash(opponent);
        ServerApi.GaInformAttack(ownHouse.id, opponent.user_id, new AttackRequestHandler(this, httpQueue, opponent));
    }

    /**
     * Shows a loading label, then works from the server time, so the daily reset follows the
     * server's date rather than the device clock.
     */
    protected void refresh() {
        // Show loading
        opponentList.clear();
        opponentList.center();
        opponentList.add(GameContext.ui.createLabel(GameContext.translations.loading_dot));

        ServerApi.getServerTime(httpQueue, new HttpServerTimeHandler() {
            @Override
            public void failed() {
                opponentList.clear();
                opponentList.center();
                opponentList.add(GameContext.ui.createLabel(GameContext.translations.can_not_connect_to_server));
            }

            @Override
            public void success(long serverTime) {
                long currentTime = DateUtils.calcLocalTime(serverTime);
                // On a new date, chances reset to attacksPerDay and purchases to zero. The hash is
                // rebuilt right after the chance count changes.
                if (!DateUtils.isSameDate(currentTime, userData.lastRenewAttackChances)) {
                    userData.attackChances.set(arenaConfig.attacksPerDay);
                    userData.makeHashAttackChances();
                    userData.boughtAttackChances.set(0);
                    userData.lastRenewAttackChances = currentTime;
                }
                // Checks the counters against their stored hash before their value is shown or
                // used.
                userData.checkHashAttackChances();
                statusLabel.setText(GameContext.translations.today_attack_chances(userData.attackChances.get(), arenaConfig.attacksPerDay));

                // check useData.attackChances > 0
                if (userData.attackChances.get() > 0) {
                    // This request and its callback are only made while chances remain.
                    ServerApi.findHousesToAttackGa(ownHouse.id, new ResponseCallback(httpQueue) {
                        @Override
                        protected void run() {
                            // A failed or non-200 request reuses failed() to show the connection
                            // error. A parse exception is logged and also shows that error.
                            if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                                try {
                                    GaHousesToAttackHttp gaHousesToAttackHttp = ServerApi.fromJson(GaHousesToAttackHttp.class, response);

                                    // Error code zero lists the opponents; any other code is shown
                                    // through unknown_return_code.
                                    if (gaHousesToAttackHttp.errorcode == 0) {
                                        showOpponents(gaHousesToAttackHttp.list);
                                    } else {
                                        opponentList.clear();
                                        opponentList.center();
                                        opponentList.add(GameContext.ui.createLabel(
                                                GameContext.translations.unknown_return_code(gaHousesToAttackHttp.errorcode)));
                                    }
                                } catch (Exception e) {
                                    Log2.info(e);
                                    failed();
                                }
                            } else {
                                failed();
                            }
                        }
                    });
                } else {
                    // With no chances left, no opponent request is sent.
                    showBuyAttackChances();
                }
            }
        });
    }

    /**
     * The first call must pass true, since that is where dynamicBag is created from an empty
     * group. Each call then reports its load ratio, and cards later append hero icons to it.
     */
    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            ResourceGroup group = new ResourceGroup();
            dynamicBag = GameContext.dynamicManager.add(group);
        }

        dynamicBag.update();
        return dynamicBag.getLoadRatio();
    }

    /**
     * Adds the two nine-patch textures that assignResources() reads to the base scene's bag.
     */
    @Override
    public ResourceBag requireResources() {
        ResourceBag bag = super.requireResources();
        ResourceGroup group = new ResourceGroup();
        group.add(GameContext.gameRoot.missionBG);
        group.add(GameContext.gameRoot.heroBorder);
        bag = GameContext.resourceManager.append(bag, group);
        return bag;
    }


    /**
     * Server callbacks only run while this update advances httpQueue.
     */
    @Override
    public void update(float delta) {
        super.update(delta);
        httpQueue.update(delta);

        this.elapsedTime += delta;
        if (this.elapsedTime >= 60F) closeScene();
    }
}
