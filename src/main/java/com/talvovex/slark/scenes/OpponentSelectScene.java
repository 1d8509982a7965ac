/*
 * Shows the server-chosen opponents for one attack/defend region and starts an attack on the one
 * the player picks. refresh() first asks the server for the time and renews the daily attack
 * chances when the local date has changed. It then either fetches opponents into showOpponents or
 * offers to buy another chance. Each opponent row stores, in hash_houses, a string built from the
 * opponent's id, name, heroes and equipment, and prepareBattle compares it again before sending
 * the attack through AttackRequestCallback. Server callbacks share one CodeExecutor that update()
 * advances every frame; update() also closes the scene after 60 seconds without a manual refresh.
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
import com.talvovex.slark.http.model.PvHouseHttp;
import com.talvovex.slark.http.model.PvHousesToAttackHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.ItemSlot;
import com.talvovex.slark.uinew.PriceButton;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.HashMap;

public class OpponentSelectScene extends BoardScene {

    /**
     * Seconds the refresh button stays disabled, and the skip button stays shown and enabled,
     * after a refresh click.
     */
    protected static final float DISABLE_REFRESH_BUTTON_DURATION = 5f;
    private Table opponentList;
    private Label chancesLabel;
    private NinePatchDrawable cardBackground;
    private NinePatchDrawable borderDrawable;
    private ResourceBag dynamicBag;
    private Button skipButton;

    /**
     * Every server callback of this scene, including AttackRequestCallback, is created with this
     * executor, and update() advances it each frame.
     */
    private CodeExecutor executor = new CodeExecutor();
    /**
     * Seconds since the scene opened or the refresh button was last clicked; update() closes the
     * scene once it reaches 60. Skip and buy refreshes do not reset it.
     */
    private float refreshElapsed = 0;
    /**
     * Wall-clock milliseconds of the first load or the last refresh-button click; the attack
     * button refuses a list 90 000 ms old or older.
     */
    private long lastRefreshTime = 0;

    final DynamicIndex.AttackDefend.AdRegion adRegion;
    final String[] myTeam;
    private final int myPoints;
    private final DynamicIndex.AttackDefend pvIndex;
    final AdHouseUserData userData;
    /**
     * Maps each listed opponent's user_id to the string from computeOpponentHash, and is refilled
     * every time showOpponents runs.
     */
    public HashMap<Integer, String> hash_houses;

    /**
     * The board takes 85% of the screen in each dimension, and the per-region user data is looked
     * up once here.
     */
    public OpponentSelectScene(DynamicIndex.AttackDefend.AdRegion adRegion, String[] myTeam, int points) {
        super(C.WIDTH * 0.85f, C.HEIGHT * 0.85f);
        this.adRegion = adRegion;
        this.myTeam = myTeam;
        this.myPoints = points;
        this.pvIndex = GameContext.dynamicIndex.partiesVersus;
        this.userData = GameContext.profile.getPvHouseUserData2024(adRegion.id);
        this.hash_houses = new HashMap<Integer, String>();
    }

    private void assignResources() {
        // Card background with 15-pixel insets on every side; a zero minimum size lets table cells
        // shrink it freely.
        cardBackground = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.missionBG,
                TextureRegion.class), 15, 15, 15, 15));
        cardBackground.setMinWidth(0);
        cardBackground.setMinHeight(0);

        // Row border with 50-pixel left and right insets and 25-pixel top and bottom insets.
        borderDrawable = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.heroBorder,
                TextureRegion.class), 50, 50, 25, 25));
        borderDrawable.setMinWidth(0);
        borderDrawable.setMinHeight(0);
    }

    private Actor createOpponentRow(final PvHousesToAttackHttp.PvHouseToAttackHttp house) {
    	// The string is stored when the row is built so verifyOpponentHash can compare it against
    	// the same house when attack is pressed.
    	String hash = computeOpponentHash(house);
    	hash_houses.put(house.user_id, hash);

        Label name = GameContext.ui.createLabel(house.user_name);
        Actor rankBadge = GameContext.ui.createLabelStroke(house.place.toString());
        rankBadge.setColor(Color.GREEN);

        Table rank = GameContext.ui.createTable();
        rank.add(GameContext.ui.createLabel(GameContext.t.rank)).spaceRight(5);
        rank.add(rankBadge);

        // Shows the opponent's hourly gain minus this player's points, prefixed with "+" when the
        // result is zero or more; a negative value carries its own minus. Against 100 points, a
        // gain of 120 reads +20 and a gain of 80 reads -20.
        LabelWithIcon gainLabel = GameContext.ui.createPvPointLabel(TextFormat.appendTmp(
                house.point_gain_per_hour >= myPoints ? "+" : "",
                house.point_gain_per_hour - myPoints));

        Table perHour = GameContext.ui.createTable();
        perHour.add(gainLabel);
        perHour.add(GameContext.ui.createLabel(GameContext.t.per_hour));

        TextButton attackButton = GameContext.ui.createTextButton(GameContext.t.attack);
        // Building the hero strip also loads the hero icons into dynamicBag.
        Actor heroes = createHeroesRow(house.details.heroes);

        Table row = GameContext.ui.createTable();
        row.add(rank).row();
        row.add(perHour).row();
        row.add(name).row();
        row.add(heroes).expand().fill().row();
        row.add(attackButton).fill();
        row.setBackground(borderDrawable);
        row.pad(10f);
        attackButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
System.out.println("acme ========= Arena2024 - attack");
            	// Opponent list older than 90 seconds: close the scene
            	if(System.currentTimeMillis() - lastRefreshTime >= 90*1000)
            	{
                    UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                    closeScene();
                    return;
            	}

            	// Unlike the stale-list case, the scene stays open here.
            	if(GameContext.GameState.isdeviceroot2)
            	{
                    UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                    return;
            	}

                prepareBattle(house);
            }
        });
        // Each attack button is registered with the navigator alongside the refresh and skip
        // buttons.
        navigator.add(attackButton);
        Container container = new Container(row).fill();
        container.setBackground(cardBackground);
        return container;
    }

    // Verify:
    // Kiem tra xem user chon nguoi choi tu list load tu server la ko co su thay doi ve team
    private void verifyOpponentHash(PvHousesToAttackHttp.PvHouseToAttackHttp house)
    {
      	 // Rebuilds the string from the house the button captured and compares it with the one
      	 // stored when its row was built. If no entry is stored, the method returns without
      	 // checking; a mismatch ends the process through System.exit(0).
      	 String	hash = computeOpponentHash(house);
      	 String hashcode = hash_houses.get(house.user_id);

    	 if(hashcode == null)
       			 return;

    	 	if(hashcode.equals(hash) == false)
    	 		System.exit(0);
    }

    private Actor createHeroesRow(PvHouseHttp.PvHeroDetailsHttp[] heroes) {
        Table table = GameContext.ui.createTable();

        // create
        if (heroes != null) {
            // The first pass only queues icon loads into dynamicBag, skipping null entries and ids
            // the index does not know.
            for (int i = 0; i < heroes.length; i++) {
                PvHouseHttp.PvHeroDetailsHttp hero = heroes[i];
                if (hero == null)
                    continue;
                DynamicIndex.CommonEntry entry = GameContext.dynamicIndex.getHero(hero.hero);
                if (entry == null) continue;
                GameContext.dynamicManager.append(dynamicBag, entry.icon);
            }
        }

        // load
        dynamicBag.finishLoading();

        float size;
        // The slot count comes from the region, not the opponent, so empty slots fill out the
        // rest. More than five slots gives 48-pixel slots three per row; otherwise slots are 64
        // pixels, two per row, and 5 slots lay out as rows of 2, 2 and 1.
        int maxHeroes = adRegion.pvMaxHeroes.get();
        size = maxHeroes > 5 ? 48 : 64;
        int numPerRow = maxHeroes > 5 ? 3 : 2;

        for (int k=0; k< maxHeroes; k++)
        {
            ItemSlot slot = new ItemSlot(null, 0);
            slot.setCountLabelVisible(false);
            slot.setDynamicBag(dynamicBag);

            if(heroes != null && k < heroes.length)
            {
            	if(heroes[k] != null)
            	{
            		// The count label shows only the first skill level; without a levels array the
            		// count is 0 and the label stays hidden.
            		slot.setData(GameContext.dynamicIndex.getHero(heroes[k].hero));

            		Integer[] levels = heroes[k].skill_level;
            		if(levels != null)
            		{
	            		slot.setDataCount(levels[0]);
	            		slot.setCountLabelVisible(true);
            		}
            		else
            		{
	            		slot.setDataCount(0);
            		}
            	}
            }

            // Starts a new row every numPerRow slots; the k != 0 test keeps an empty row from
            // opening before the first slot.
            if(k % numPerRow == 0 && k != 0)
            {
                table.row();
            }

            Cell cell = table.add(slot).size(size).space(5);

            // With 5 slots and 2 per row, the lone fifth slot spans both columns of its row.
            if (k == maxHeroes - 1)
            {
                cell.colspan(numPerRow);
            }
        }
        return table;
    }

    private String computeOpponentHash(PvHousesToAttackHttp.PvHouseToAttackHttp house)
    {
    	// Plain concatenation rather than a digest: user_id, then user_name, then each hero id
    	// followed by its non-null equipment entries in array order. Null heroes and null fields
    	// add nothing, and reordering heroes or equipment changes the result. house.details must
    	// be non-null.
    	String  hash = "";

    	hash = hash + house.user_id + house.user_name;

    	if(house.details.heroes != null)
    	{
    		for(int i = 0; i < house.details.heroes.length; i++)
    		{
    			if(house.details.heroes[i] == null)
    				continue;

    			if(house.details.heroes[i].hero != null)
    				hash = hash + house.details.heroes[i].hero;

    			if(house.details.heroes[i].equipments != null)
    			{
		    		for(int j = 0; j < house.details.heroes[i].equipments.length; j++)
		    		{
		    			if(house.details.heroes[i].equipments[j] != null)
		    				hash = hash + house.details.heroes[i].equipments[j];
		    		}
    			}
    		}
    	}

    	return hash;
    }

    private void showBuyChancesOption() {
        opponentList.clear();
        opponentList.center();

        if (pvIndex.oneMoreAttackGemsPrices.length > 0) {
            opponentList.add(GameContext.ui.createLabel(GameContext.t.ad_out_of_attack_chances_get_more, Align.center));

            // The price index is the number of chances bought today, clamped to the table, so each
            // purchase moves to the next price and the last price repeats. With prices [10, 20,
            // 50] and 5 bought, the price is 50.
            final EncryptedIntModelBenchmark price = pvIndex.oneMoreAttackGemsPrices[MathUtils.clamp(userData.boughtAttackChances.get(), 0,
                    pvIndex.oneMoreAttackGemsPrices.length - 1)];

            Actor actor = new PriceButton(
                GameContext.t.buy, 0, price.get());

            opponentList.row().spaceTop(10);
            opponentList.add(actor).minWidth(120);

            actor.addListener(new ChangeListener() {

                @Override
                public void changed(ChangeEvent event, Actor actor) {
                	// A purchase raises both counters, re-hashes the chance count and reloads the
                	// list; if payment fails, nothing changes.
                	userData.checkHashAttackChances();

                    if (CurrencyUtils.consumeOrShowCashShop(0, price.get())) {
                        userData.boughtAttackChances.increase(1);
                        userData.attackChances.increase(1);
                    	userData.makeHashAttackChances();
                        refresh();
                    }
                }
            });
            navigator.add(actor);

        } else {
            opponentList.add(GameContext.ui.createLabel(GameContext.t.ad_out_of_attack_chances));
        }
    }

    /**
     * enemies must be non-null. The first row gets navigator focus, and an empty array shows the
     * not-found label.
     */
    private void showOpponents(PvHousesToAttackHttp.PvHouseToAttackHttp[] enemies) {
    	// Cleared first, so hashes of opponents from earlier lists are dropped.
    	hash_houses.clear();

        opponentList.clear();
        opponentList.center();

        for (int i = 0, j = enemies.length; i < j; i++) {
            Actor row = createOpponentRow(enemies[i]);
            if (i == 0)
                navigator.ready(row);
            opponentList.add(row).spaceRight(10).expandY().fill();
        }

        if (enemies.length == 0) {
            opponentList.add(GameContext.ui.createLabel(GameContext.t.ad_can_not_find_opponent, Align.center));

        }
    }

    @Override
    public void create() {
        super.create();
        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

        assignResources();

        Label title = GameContext.ui.createLabel(GameContext.t.ad_choose_opponent);
        Label titleHint2 = GameContext.ui.createLabel("Win opponents to take their places and gain more Honor points");

        // Skip charges a price of 5 and reloads the list. It starts hidden and disabled, becomes
        // usable only during the 5 seconds after a refresh click, and does not reset
        // refreshElapsed or lastRefreshTime.
        skipButton = new PriceButton(GameContext.t.skip, 0, 5,
                PriceButton.Layout2.Upgrade);
        skipButton.setVisible(false);
        skipButton.setDisabled(true);
        skipButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (CurrencyUtils.consumeOrShowCashShop(0, 5))
                    refresh();
            }
        });
        navigator.add(skipButton);

        final TextButton b = GameContext.ui.createTextButton(GameContext.t.refresh);
        b.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Refresh clicks restart both the 60-second close timer and the 90-second attack
                // window.
                UiUtils.disableButtonForWhile(b, DISABLE_REFRESH_BUTTON_DURATION);
                UiUtils.showButtonForWhile(skipButton, DISABLE_REFRESH_BUTTON_DURATION);
                UiUtils.enableButtonForWhile(skipButton, DISABLE_REFRESH_BUTTON_DURATION);

                refreshElapsed = 0;
                lastRefreshTime = System.currentTimeMillis();
                refresh();
            }
        });
        navigator.add(b);
        navigator.ready(b);

        Table right = GameContext.ui.createTable();
        right.add(title).row();
        right.add(titleHint2).expandX().fillX();

        Table left = GameContext.ui.createTable();
        left.add(b).fill();
        left.add(skipButton).fill();

        board.add(left).fill();
        board.add(right);

        opponentList = GameContext.ui.createTable();
        // Stays empty until the server time reply fills in today's chances.
        chancesLabel = GameContext.ui.createLabel("");

        board.row().spaceTop(5);
        board.add(GameContext.ui.createScrollPane(true, opponentList)).expand().fill()
                .colspan(2);
        board.row().spaceTop(5);
        board.add(chancesLabel).colspan(2);

        // auto refresh for the first time
        lastRefreshTime = System.currentTimeMillis();
        refresh();
    }

    @Override
    public void focus() {
        super.focus();

        GameContext.topUi.superBar.show(false, false, true,
                false, false, false, true, false,
                10f
                , false, false, false);
    }

    protected void prepareBattle(
            final PvHousesToAttackHttp.PvHouseToAttackHttp house) {
        // use to verify the selected user
    	verifyOpponentHash(house);

        // The search cooldown in GameState is cleared before the attack request is sent.
        GameContext.GameState.pv2024_searchcooldowntimer = 0;

        // AttackRequestCallback handles the reply on this scene's executor.
        ServerRequests.PvInformAttack2024(adRegion.id, house.user_id,
                new AttackRequestCallback(this, executor, house));
    }

    protected void refresh() {
        opponentList.clear();
        opponentList.center();
        // The loading label stays until the time lookup or the opponent request replaces the list
        // contents.
        opponentList.add(GameContext.ui.createLabel(GameContext.t.loading_dot));

        ServerRequests.getServerTime(executor, new HttpServerTimeHandler() {
            @Override
            public void failed() {
                opponentList.clear();
                opponentList.center();
                opponentList.add(GameContext.ui.createLabel(GameContext.t.can_not_connect_to_server));
            }

            @Override
            public void success(long now) {
                // Server time is converted to local time before the date comparison, so the daily
                // reset follows the local calendar day.
                now = DateUtils.calcLocalTime(now);

                // Reset userData.attackChances by server time
                if (!DateUtils.isSameDate(now, userData.lastRenewAttackChances)) {
                    // A new day restores attacksPerDay chances, clears the purchase count that
                    // drives the buy price, and stamps the renewal time.
                    userData.attackChances.set(pvIndex.attacksPerDay);
                	userData.makeHashAttackChances();

                    userData.boughtAttackChances.set(0);
                    userData.lastRenewAttackChances = now;
                }

                // The count is checked before it is read for the label and for the branch below.
                userData.checkHashAttackChances();
                chancesLabel.setText(GameContext.t.today_attack_chances(
                        userData.attackChances.get(),
                        pvIndex.attacksPerDay));

                // Opponents are fetched only while a chance remains; at zero, the buy offer
                // replaces the list.
                if (userData.attackChances.get() > 0) {
                    ServerRequests.findHousesToAttackPv2024(adRegion.id, new ResponseCallback(executor) {
                        @Override
                        protected void run() {
                            // A failed request or any non-200 code takes the same failed() path as
                            // a time lookup failure. A parse or build exception is logged and
                            // shows the connection error in the list.
                            if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                                try {
                                    PvHousesToAttackHttp h = ServerRequests.fromJson(PvHousesToAttackHttp.class, response);
                                    if (h.errorcode == 0) {
                                        Log2.debug(response);
                                        showOpponents(h.list);
                                    } else {
                                        opponentList.clear();
                                        opponentList.center();
                                        opponentList.add(
                                                GameContext.ui.createLabel(GameContext.t
                                                        .unknown_return_code(h.errorcode)));
                                    }
                                } catch (Exception e) {
                                    Log2.error("error", e);
                                    opponentList.clear();
                                    opponentList.center();
                                    opponentList.add(GameContext.ui.createLabel(GameContext.t.can_not_connect_to_server));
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
        // dynamicBag is created on the first call, and every call advances its loading and returns
        // its load ratio. createHeroesRow relies on the bag created here.
        if (firstTime) {
            ResourceGroup group = new ResourceGroup();
            dynamicBag = GameContext.dynamicManager.add(group);
        }
        dynamicBag.update();
        return dynamicBag.getLoadRatio();

    }

    @Override
    public ResourceBag requireResources() {
        // Adds the two textures that assignResources reads from bag.
        ResourceBag resources = super.requireResources();
        ResourceGroup group = new ResourceGroup();
        group.add(GameContext.r.missionBG);
        group.add(GameContext.r.heroBorder);
        return GameContext.resourceManager.append(resources, group);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        executor.update(delta);

        // delta accumulates while the scene updates; 60 seconds after opening or after the last
        // refresh click, the scene closes.
        refreshElapsed += delta;
        if (refreshElapsed >= 60) {
            closeScene();
        }
    }
}
