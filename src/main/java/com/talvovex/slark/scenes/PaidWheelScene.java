/*
 * Runs a paid spin wheel over the rewards of dynamicIndex.randomRewardAdsPaid. A press checks in
 * with the server and pays the 10 shown on the button through ShopUtils. It then picks a weighted
 * slot, grants that slot's reward to the profile and plays the PrizeWheel animation to the same
 * slot. The callback given to the wheel re-enables the controls and pushes a RewardResultScene.
 * Hero rewards the player already owns show and grant a random equipment item from itemIds
 * instead. buildRewardList and grantReward read the same heroSubstitutes map, so the slot the
 * wheel lands on matches what is granted.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.resources.AssetList;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.ui.LayoutUtils;
import com.talvovex.jarvis.ui.element.IconLabel;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.RandomRewardTable;
import com.talvovex.slark.dynamic.model.ItemKind;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerApi;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.PrizeWheel;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class PaidWheelScene extends BoardScene {


    private PrizeWheel wheel;
    private ResourceBag wheelResources;
    private ArrayList<DynamicIndex.CommonEntry> rewards;
    private Button spinButton;
    private IconLabel spinLabel;
    private Label costLabel;

    /**
     * Maps a reward slot index to the equipment id that replaces an owned hero in that slot. The
     * map is replaced wholesale on each assignHeroSubstitutes call.
     */
    private HashMap<Integer, String> heroSubstitutes = null;

    /**
     * Pool of substitute equipment ids. Each of the 15 is drawn with equal chance, 1 in 15.
     */
    private final String[] itemIds = {
            "ew060", "ea060", "ee060",
            "ew061", "ea061", "ee061",
            "ew062", "ea062", "ee062",
            "ew063", "ea063", "ee063",
            "ewa067", "eea067", "eaa067"
    };

    /**
     * Set during spin when the granted entry is a HeroProto, and read when the result popup closes
     * to decide whether the wheel is rebuilt.
     */
    private boolean heroWon = false;
    /**
     * Set when the spin button is pressed and cleared in showResultPopup or when a press ends
     * without a spin. While it is true, further presses are ignored.
     */
    private boolean spinning = false;
    /**
     * The stella balance captured at the moment of the press. For example, 120 before and 110
     * after the charge logs "paidwheel-10".
     */
    private int stellaBeforeSpin = 0;
    /**
     * Reused across spins: it is cleared and then filled with the single granted entry, which is
     * handed to RewardResultScene.
     */
    private ArrayList<DynamicIndex.CommonEntry> results = new ArrayList<DynamicIndex.CommonEntry>();
    private Random random = new Random();

    private RandomRewardTable rewardTable;

    /**
     * Passed to ServerApi.getServerTime, advanced in update and disposed in dispose.
     */
    private CodeExecutor serverTimer;

    public PaidWheelScene() {
        super(C.WIDTH_F * 0.80f, C.HEIGHT_F * 0.9f, true);
        // The table and the reward list are prepared in the constructor because requireAdditional
        // reads rewardTable and create reads rewards before either is used elsewhere.
        rewardTable = GameContext.dynamicIndex.randomRewardAdsPaid;
        rewardTable.checkHash("paidspin");
        buildRewardList();

        serverTimer = new CodeExecutor();
    }


    /**
     * Uniform pick from itemIds using the scene's own Random.
     */
    private String randomItemId() {
        int idx = random.nextInt(itemIds.length);
        return itemIds[idx];
    }

    /**
     * Resolves the drawn slot to what the player actually gets. A substitute forces the Equipment
     * kind and the substitute's id; otherwise the table's kind and Lid are used. The item is
     * recorded under its kind, logged with the amount spent, the profile is saved, and it is
     * pushed to the server when the user id is positive. The returned entry is what the result
     * popup shows.
     */
    private DynamicIndex.CommonEntry grantReward(int randomIndex) {
        RandomRewardTable.Reward reward = rewardTable.Rewards[randomIndex];
        rewardTable.checkHash("paidspin");
        String heroId = heroSubstitutes.get(randomIndex);
        ItemKind kind = reward.Kind;
        String itemId = reward.Lid;

        DynamicIndex.CommonEntry result = null;
        if (heroId != null) {
            kind = ItemKind.Equipment;
            result = GameDataUtils.getDataByKind(kind, heroId);
        } else {
            result = GameDataUtils.getDataByKind(kind, itemId);
            // From here on heroId holds the granted id, whether it came from a substitute or from
            // the table.
            heroId = itemId;
        }

        int diff = stellaBeforeSpin - GameContext.profile.stella.get();
        switch (kind) {
            case Equipment:
                HeroUtils.addEquipmentPreferA(heroId);
                HeroUtils.addLogItem(heroId, "paidwheel-" + diff);
                break;
            case Hero:
                HeroUtils.addHeroPreferA(heroId);
                HeroUtils.addLogHero(heroId, "paidwheel-" + diff);
                long payDate = System.currentTimeMillis();
                // A hero win also appends an order id of the form "paidwheel-<heroId>-<current
                // millis>" to normalPaymentOrdersId.
                GameContext.profile.normalPaymentOrdersId.add("paidwheel-" + heroId + "-" + payDate);
                break;
            case Unit:
                HeroUtils.addUnitPreferA(heroId);
                break;
        }

        GameContext.profileSaver.save();

        if (GameContext.profile.getUserId() > 0)
            ServerApi.updateProfile();

        return result;
    }

    /**
     * Copies the weights in table order, so weighted slot i is wheel slot i. With weights 5 and
     * 15, slot 1 comes up three times as often as slot 0. The reward is granted before the
     * animation starts, and the wheel is driven to that same index.
     */
    private void spin() {
        int[] weights = new int[rewardTable.Rewards.length];
        for (int i = 0; i < rewardTable.Rewards.length; i++) {
            weights[i] = rewardTable.Rewards[i].Weight;
        }

        int chosen = GameFlowUtils.weightedChoice(weights);
        results.clear();
        DynamicIndex.CommonEntry newEntry = grantReward(chosen);
        // Substituted heroes resolve to equipment entries, so only a hero the player did not own
        // sets heroWon.
        if (newEntry instanceof DynamicIndex.Hero) {
            heroWon = true;
        }
        results.add(newEntry);

        wheel.beginPlayWheel(chosen);
    }

    /**
     * Builds the displayed entry for every slot, with substitutes applied. Because it re-runs
     * assignHeroSubstitutes, each rebuild rolls new substitute items.
     */
    private void buildRewardList() {
        assignHeroSubstitutes();

        ArrayList<DynamicIndex.CommonEntry> entries = new ArrayList<DynamicIndex.CommonEntry>();
        for (int i = 0; i < rewardTable.Rewards.length; i++) {
            RandomRewardTable.Reward reward = rewardTable.Rewards[i];
            ItemKind kind = reward.Kind;
            String itemId = reward.Lid;
            String heroId = heroSubstitutes.get(i);
            if (heroId != null) {
                kind = ItemKind.Equipment;
                itemId = heroId;
            }
            entries.add(GameDataUtils.getDataByKind(kind, itemId));
        }

        rewards = entries;
    }

    // Hero rewards the player already owns are replaced by a random equipment item.
    private void assignHeroSubstitutes() {
        heroSubstitutes = new HashMap<Integer, String>();
        for (int i = 0; i < rewardTable.Rewards.length; i++) {
            RandomRewardTable.Reward reward = rewardTable.Rewards[i];
            // Only Hero rewards the player already has are substituted; every other slot keeps its
            // table item.
            if (reward.Kind != ItemKind.Hero || !HeroUtils.hasHero(reward.Lid)) {
                continue;
            }

            String itemId = randomItemId();
            heroSubstitutes.put(i, itemId);
        }
    }

    private void showResultPopup() {
        // Clearing the flag here is what allows the next press, after the wheel callback has
        // already re-enabled the buttons.
        spinning = false;

        // Restores the top bar that was hidden on press, with the same arguments focus uses.
        GameContext.topUi.superBar.show(false, true, true, false, false, false, false, false, true, 30f, false, false, false);
        GameContext.sceneManager.pushScene(new RewardEffectScene(results)
                .setOnCloseRun(new Runnable() {
                    @Override
                    public void run() {
                        // After a hero win, that hero is now owned. The wheel is refreshed so its
                        // slot shows a substitute item instead.
                        if (heroWon) {
                            buildRewardList();
                            wheel.resetData(rewards);
                            wheel.show(rewardTable.ItemPerRow);
                        }
                    }
                })
        );
    }

    /**
     * Sizes the board to the wheel plus an 80-unit margin and the spin button's height, centres it
     * on the stage and lowers it by 25. It then pins the close button to the board's top right. It
     * is called from create, focus and resize so the layout follows stage changes.
     */
    private void layoutBoard() {
        float h = wheel.getPrefHeight() + 80 + spinButton.getPrefHeight();
        float w = wheel.getPrefWidth() + 80;
        board.setSize(w, h);
        LayoutUtils.insideCenter(board, this.stage);
        board.setPosition(board.getX(), board.getY() + -25);

        LayoutUtils.insideTopRight(closeBtn, board, 0, -closeBtn.getWidth());
    }

    @Override
    public void create() {
        super.create();

        // The Runnable given to PrizeWheel is the only path to showResultPopup, so it is where
        // the buttons re-open and the spinning flag is cleared.
        wheel = new PrizeWheel(
                wheelResources, rewards,
                new Runnable() {
                    @Override
                    public void run() {
                        spinButton.setDisabled(false);
                        closeBtn.setDisabled(false);
                        wheel.enableShowDataDetail();

                        showResultPopup();
                    }
                }
        );

        spinLabel = GameContext.ui.createStellaLabelLarge(0);
        spinLabel.getLabel().setText("Spin " + 10);

        spinButton = GameContext.ui.createButton();
        spinButton.add(spinLabel);
        spinButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (spinning) {
                    return;
                }
                spinning = true;

                heroWon = false;

                // Both buttons stay disabled for the whole round. The failure and not-consumed
                // paths re-enable both buttons and the detail view.
                spinButton.setDisabled(true);
                closeBtn.setDisabled(true);

                GameContext.topUi.superBar.hide();
                wheel.disableShowDataDetail();

                // Even spin counts push the profile to the server first; odd ones only fetch server time.
                boolean isLeague = GameContext.profile.spincount % 2 == 0;

                int currentStella = GameContext.profile.stella.get();
                // Captured before any charge, so the difference logged in grantReward covers this
                // spin's cost.
                stellaBeforeSpin = currentStella;

                if (isLeague) {
                    ServerApi.updateProfileNow(true,
                            new Runnable() {
                                @Override
                                public void run() {
                                    // When the dev flag is set, the spin is free and no shop call
                                    // is made.
                                    boolean consumed = C.DEV_AD_BOOST_FREE_BUYING
                                            || CurrencyUtils.consumeOrShowCashShop(0, 0, 0, 0, 0, 0, 0, 10);

                                    if (consumed) {
                                        // spincount changes only after a successful charge and is
                                        // saved before spinning, which flips the server path for
                                        // the next press.
                                        GameContext.profile.spincount++;
                                        GameContext.profileSaver.save();
                                        spin();
                                    } else {
                                        spinning = false;
                                        spinButton.setDisabled(false);
                                        closeBtn.setDisabled(false);
                                        wheel.enableShowDataDetail();
                                    }
                                }
                            },
                            new Runnable() {
                                @Override
                                public void run() {
                                    spinning = false;
                                    spinButton.setDisabled(false);
                                    closeBtn.setDisabled(false);
                                    wheel.enableShowDataDetail();
                                    UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                                }
                            },
                            false
                    );
                } else {
                    // On the odd path the server time is only fetched; the time value itself is
                    // not used, and success alone gates the charge.
                    ServerApi.getServerTime(serverTimer, new HttpServerTimeHandler() {
                        @Override
                        public void success(long time) {
                            boolean consumed = C.DEV_AD_BOOST_FREE_BUYING
                                    || CurrencyUtils.consumeOrShowCashShop(0, 0, 0, 0, 0, 0, 0, 10);

                            if (consumed) {
                                GameContext.profile.spincount++;
                                GameContext.profileSaver.save();
                                spin();
                            } else {
                                spinning = false;
                                spinButton.setDisabled(false);
                                closeBtn.setDisabled(false);
                                wheel.enableShowDataDetail();
                            }
                        }

                        @Override
                        public void failed() {
                            spinning = false;
                            spinButton.setDisabled(false);
                            closeBtn.setDisabled(false);
                            wheel.enableShowDataDetail();
                            UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                        }
                    });
                }
            }
        });

        navigator.add(spinButton);

        // The heroBorderFill texture comes from the bag loaded through requireResources. It is
        // stretched as a nine-patch with 50-unit borders.
        wheel.setBackground(new NinePatchDrawable(
                new NinePatch(bag.get(GameContext.r.heroBorderFill, TextureRegion.class), 50, 50, 50, 50)));
        wheel.pad(20f);

        board.add(wheel).expand().fill().row();
        wheel.show(rewardTable.ItemPerRow);

        // The spin button is fixed at 150 by 80 and centred below the wheel.
        board.add(spinButton).size(150, 80).padTop(10).center();

        board.padBottom(20f);

        layoutBoard();
    }

    @Override
    public void dispose() {
        // The timer is released before the base class tears down the scene.
        serverTimer.dispose();
        super.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        layoutBoard();
        // Same top bar configuration that showResultPopup restores after a spin.
        GameContext.topUi.superBar.show(false, true, true,
                false, false, false, false, false,
                true, 30f, false, false, false);
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // Queues each reward's UI assets according to its kind. The cast to Equipment, HeroProto
        // or UnitProto follows the reward's Kind.
        if (firstTime) {
            AssetList list = new AssetList();
            for (int i = 0; i < rewardTable.Rewards.length; i++) {
                RandomRewardTable.Reward reward = rewardTable.Rewards[i];
                DynamicIndex.CommonEntry entry = GameDataUtils.getDataByKind(reward.Kind, reward.Lid);
                switch (reward.Kind) {
                    case Equipment:
                        ResourceCollector.equipmentUi(list, (DynamicIndex.Equipment) entry);
                        break;
                    case Hero:
                        ResourceCollector.heroUi(list, (DynamicIndex.Hero) entry);
                        break;
                    case Unit:
                        ResourceCollector.unitUi(list, (DynamicIndex.Unit) entry);
                        break;
                }
            }
            // Substitute equipment can appear in any owned hero's slot, so all of its UI is queued.
            for (int i = 0; i < itemIds.length; i++) {
                ResourceCollector.equipmentUi(list,
                        (DynamicIndex.Equipment) GameDataUtils.getDataByKind(ItemKind.Equipment, itemIds[i]));
            }

            // Appends to the current wheelResources, which is still null on the first call.
            wheelResources = GameContext.dynamicManager.append(wheelResources, list);
        }
        wheelResources.update();
        return wheelResources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        AssetList list = new AssetList();
        // heroBorderFill is the wheel background used in create; videoAdsPack is loaded alongside
        // it.
        list.add(new JResourcePointer[]{
                GameContext.r.heroBorderFill,
                GameContext.r.videoAdsPack
        });

        return GameContext.resourceManager.append(super.requireResources(), list);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // The timer and the wheel animation both advance with the frame delta.
        serverTimer.update(delta);
        wheel.update(delta);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Re-centres the board and the close button for the new stage size.
        layoutBoard();
    }

}
