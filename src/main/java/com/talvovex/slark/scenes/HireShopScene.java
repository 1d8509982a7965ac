/*
 * An abstract board scene where the player hires heroes from a random shop into a limited number
 * of slots, paying for each one, and then confirms with a done button. A RandomShop built from the
 * constructor's pool settings calls back into a listener that charges the price, records the entry
 * and redraws the slot table. Pressing done stores the purchased entries and the total spent as an
 * InventoryView result and closes the scene. If the scene is disposed without a result, the amount
 * spent is deposited back.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.crypto.EncryptedLong;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.scenes.basic.ResultBoardScene;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.RandomShop;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public abstract class HireShopScene extends ResultBoardScene<InventoryView> {

    private ResourceBag resources;
    /**
     * Executor handed to the shop; ticked in update and disposed in dispose.
     */
    private final CodeExecutor timers;
    /**
     * Running total of prices paid in this scene, starting at 0; it becomes the result's spent
     * amount, or the refund in dispose when no result is set.
     */
    private EncryptedInteger spentFangs;
    private final String title;
    private final String subtitle;
    /**
     * maxHeroes is only passed through to RandomShop, while maxSlots caps purchases and sets the
     * slot table's size and cells per row.
     */
    private final int maxHeroes;
    private final int maxSlots;
    private final float shopRatio;
    /**
     * The pool settings below are forwarded to RandomShop; the three name arrays also go to the
     * resource collector in requireAdditional.
     */
    private final String[] fixedHeroes;
    private final String[] excludedHeroes;
    private final String[] randomHeroes;
    private final EncryptedIntModelBenchmark possibleRarities;
    private final EncryptedIntModelBenchmark[] possibleStars;
    private final ArrayList<String> fixedHeroesInstances;
    private final ArrayList<String> randomHeroesInstances;
    private final ArrayList<String> lockedHeroes;
    private final EncryptedLong benchmarkSeed;

    public HireShopScene(String title, String subtitle, int maxSlots,
            int maxHeroes, float shopRatio, String[] fixedHeroes,
            String[] excludedHeroes, String[] randomHeroes,
            EncryptedIntModelBenchmark possibleRarities,
            EncryptedIntModelBenchmark[] possibleStars,
            ArrayList<String> fixedHeroesInstances,
            ArrayList<String> randomHeroesInstances,
            ArrayList<String> lockedHeroes, EncryptedLong benchmarkSeed) {
        super(C.WIDTH * 0.80f, C.HEIGHT * 0.75f, true);

        timers = new CodeExecutor();

        this.title = title;
        this.subtitle = subtitle;

        this.maxHeroes = maxHeroes;
        this.maxSlots = maxSlots;
        this.shopRatio = shopRatio;

        this.fixedHeroes = fixedHeroes;
        this.excludedHeroes = excludedHeroes;
        this.randomHeroes = randomHeroes;

        this.possibleRarities = possibleRarities;
        this.possibleStars = possibleStars;

        this.fixedHeroesInstances = fixedHeroesInstances;
        this.randomHeroesInstances = randomHeroesInstances;
        this.lockedHeroes = lockedHeroes;

        this.benchmarkSeed = benchmarkSeed;

        spentFangs = new EncryptedInteger(0);
    }

    /**
     * Closing here leaves sceneResult null, so the refund branch in dispose applies.
     */
    @Override
    public boolean back() {
        closeScene();
        return true;
    }

    @Override
    public void create() {
        super.create();

        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

        Label lblTitle = GameContext.ui.createLabel(title);
        Label lblSubtitle = GameContext.ui.createLabel(subtitle, Align.center, true);

        // The slot table starts empty as a single row of maxSlots cells with no click listener,
        // and it is rebuilt after each hire.
        final DataTable dataTable = new DataTable<>(true, navigator);

        dataTable.setIconSize(72);
        dataTable.setMaxSlots(maxSlots);
        dataTable.setCellsPerRow(maxSlots);
        dataTable.show(resources, new DynamicIndex.CommonEntry[0], null);

        Drawable btnDrawable = new TextureRegionDrawable(
                bag.get(GameContext.r.fight_btn, TextureRegion.class));
        Drawable btnTouchedDrawable = new TextureRegionDrawable(
                bag.get(GameContext.r.fight_btn_touched, TextureRegion.class));
        Button.ButtonStyle btnStyle = new Button.ButtonStyle(btnDrawable,
                                             btnTouchedDrawable,
                                             null);
        Actor btnDone = GameContext.ui.createButtonWith(btnStyle);

        final ArrayList<DynamicIndex.CommonEntry> purchased = new ArrayList<>();
        // Its boolean goes back to the shop. Once maxSlots entries are held, a purchase is refused
        // with a toast. Otherwise the price is charged unless the free-buying flag is set, and a
        // failed charge returns false. Example: with maxSlots 3 and two entries bought, a third
        // hire at 40 is accepted and spentFangs grows by 40.
        final RandomShop.RandomShopListener listener = new RandomShop.RandomShopListener() {
            @Override
            public boolean buy(DynamicIndex.CommonEntry tag, int cash) {
                // Buy hero
                if (purchased.size() < maxSlots) {
                    // Buy slot
                    if (!C.DEV_ATTACK_SHOP_FREE_BUYING &&
                            !CurrencyUtils.consumeOrShowCashShop(0, 0, cash)) {
                        // Can't afford
                        return false;
                    }

                    if (C.DEV_ATTACK_SHOP_FREE_BUYING)
                        UiUtils.showToast("Dev free buying in attack shop");

                    // The entry and total are recorded only after the charge succeeds or the flag
                    // skips it.
                    purchased.add(tag);
                    spentFangs.increase(cash);

                    // A fresh array is copied from the list on each hire so the table and its
                    // click listener see every entry bought so far.
                    DynamicIndex.CommonEntry[] array = new DynamicIndex.CommonEntry[purchased.size()];
                    purchased.toArray(array);
                    dataTable.show(resources, array, UiUtils.dataClickListener(array, null));

                    return true;
                } else {
                    UiUtils.showToast(GameContext.t.full_slots);
                    return false;
                }
            }
        };

        // The shop is of type HireWithTickets and receives every pool setting from the
        // constructor, together with the dynamic bag, the executor, the listener and the
        // navigator.
        RandomShop randomShop = new RandomShop(1, maxHeroes, RandomShop.ShopType.HireWithTickets, true,
                                               true, false, shopRatio, fixedHeroes, excludedHeroes,
                                               randomHeroes, possibleRarities, possibleStars,
                                               fixedHeroesInstances, randomHeroesInstances, lockedHeroes,
                                               benchmarkSeed, resources, timers, listener, navigator);
        randomShop.setBackgroundMainContainer(
                new NinePatchDrawable(
                        new NinePatch(
                                bag.get(GameContext.r.heroBorderFill, TextureRegion.class), 50, 50, 20, 20)),
                false);
        randomShop.padMainCtn(10, 10, 10, 10);

        // Create overview
        {
            // Title and subtitle span two columns above the shop; the slot table and done button
            // form the bar below.
            Table table = GameContext.ui.createTable();
            table.add(lblTitle).colspan(2);
            table.row().spaceTop(0);
            table.add(lblSubtitle).colspan(2).fill();
            table.row().spaceTop(5);
            table.add(randomShop).expand().fill().colspan(2);

            // bottom action
            Table actionTable = GameContext.ui.createTable();
            Container<Actor> ctn = new Container(dataTable);
            ctn.setBackground(
                   new NinePatchDrawable(
                           new NinePatch(
                                   bag.get(GameContext.r.heroBorder, TextureRegion.class), 50, 50, 20, 20)));
            ctn.pad(10);
            actionTable.add(ctn).expandX().fill();
            actionTable.add(btnDone).spaceLeft(10).fill().size(200, 100);
            actionTable.setBackground(new NinePatchDrawable(
                    new NinePatch(
                            bag.get(GameContext.r.missionBG, TextureRegion.class), 10, 10, 10, 10)));

            board.add(table).expand().fill().row();
            board.add(actionTable).expandX().fillX().height(140);
        }

        btnDone.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The result wraps the same list the listener fills and the decrypted total;
                // setting it before closing keeps dispose from refunding.
                sceneResult = new InventoryView(purchased, spentFangs.get());
                closeScene();
            }
        });

        // Registers the done button with the navigator and passes it to ready.
        navigator.add(btnDone);
        navigator.ready(btnDone);
    }

    /**
     * Releases the dynamic bag and executor, then refunds: with no result set and a positive
     * total, the whole amount spent is deposited back. Example: hires at 50 and 30, then back,
     * returns 80.
     */
    @Override
    public void dispose() {
        super.dispose();

        resources.dispose();
        timers.dispose();
        if (sceneResult == null && spentFangs.get() > 0) {
            CurrencyUtils.deposit(0, 0, spentFangs.get());
            UiUtils.showToast("Give back spent fangs to you");
        }
    }

    /**
     * Each time the scene gains focus it sets the top bar's four display flags and hides the ad
     * banner.
     */
    @Override
    public void focus() {
        super.focus();

        GameContext.topUi.superBar.show(false, false, true, true);
        AdsManager.hideBanner();
    }

    /**
     * The first call collects shop assets for the fixed, excluded and random hero lists and
     * registers them as one group; every call advances loading and returns the ratio. create and
     * dispose both use this bag, so loading must come first.
     */
    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            ResourceGroup group = new ResourceGroup();
            ResourceCollector.randomShop(group, fixedHeroes, excludedHeroes, randomHeroes);
            resources = GameContext.dynamicManager.add(group);
        }

        resources.update();
        return resources.getLoadRatio();
    }

    @Override
    public LoadingScene requireLoadingScene() {
        return new LoadingScene();
    }

    /**
     * Adds the done-button textures and the three frame backgrounds that create reads from the
     * scene bag.
     */
    @Override
    public ResourceBag requireResources() {
        ResourceBag parent = super.requireResources();
        ResourceGroup group = new ResourceGroup();
        {
            group.add(GameContext.r.fight_btn, GameContext.r.fight_btn_touched);
            group.add(GameContext.r.heroBorderFill);
            group.add(GameContext.r.heroBorder);
            group.add(GameContext.r.missionBG);
        }

        return GameContext.resourceManager.append(parent, group);
    }

    protected abstract String getScreenName();

    @Override
    public void update(float delta) {
        super.update(delta);
        // Ticks the shop's executor each frame so its queued work can run.
        timers.update(delta);
    }
}
