/*
 * Card-game shop screen that lists the configured shop groups and sells each item in one of three
 * ways: a real-money in-app purchase, spending gold or gems, or watching a rewarded video ad.
 * create loads localized prices and card face drawables first, then builds one ShopGroupView per
 * group inside a scroll pane. Each ShopItemView's buy button calls back into buyItem with the
 * item's Lid. A successful purchase adds the item reward to the card-game profile and bumps a
 * per-pack counter for a few known Lids.
 */
package com.talvovex.slark.features.cardgame.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.RewardPackTable;
import com.talvovex.slark.features.cardgame.components.RunnableWithArg;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.data.Shop;
import com.talvovex.slark.features.cardgame.data.Shop.ShopGroup;
import com.talvovex.slark.features.cardgame.data.Shop.ShopItem;
import com.talvovex.slark.features.cardgame.utils.CardGameProfileUtils;
import com.talvovex.slark.features.cardgame.utils.CardImageLoader;
import com.talvovex.slark.features.cardgame.utils.CardViewUtils;
import com.talvovex.slark.features.cardgame.utils.CardViewUtils.DrawableContainer;
import com.talvovex.slark.utils.PurchaseFulfillment;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopScene extends HomeMenuScene {

    private final CardGameData cardGameData = GameContext.dynamicIndex.cardGame;
    /**
     * Shop configuration; its Groups drive price lookup, drawable preparation, resource loading
     * and the view layout, each in the same order.
     */
    private Shop shopConfig = cardGameData.Shop;

    /**
     * Display prices keyed by item Lid and filled by loadPrices; an item missing here falls back
     * to a price built from its Cash value in ShopItemView.
     */
    private HashMap<String, String> prices = new HashMap<>();

    /**
     * Stays null until requireAdditional(true) registers the dynamic resource group;
     * prepareDrawables reads it.
     */
    private ResourceBag resourceBag;

    private DrawableContainer cardDrawables;

    /**
     * Picks the payment path by the first field that is set: Cash, then Price, then IsRewardAds.
     * An unknown Lid, or an item with none of these, does nothing.
     */
    private void buyItem(final String lid) {
        ShopItem shopItem = shopConfig.ShopItemsMap.get(lid);
        if (shopItem == null) return;

        if (shopItem.Cash != null) { // buy via iap
            // Runs on the code executor once the purchase reports back; the dev branch below sets
            // success and orderId on it itself.
            JPurchaseHelper.PurchaseHandler handler = new JPurchaseHelper.PurchaseHandler(GameContext.codeExecutor) {

                @Override
                protected void run() {
                    // On success the order is fulfilled by Lid and then counted in the gacha log.
                    if (success) {
                        PurchaseFulfillment.purchaseCardgameIap(orderId, lid);
                        recordGachaPurchase(lid);
                    } else {
                        UiUtils.showToast("Purchase Failed");
                    }
                }

            };
            // With C.DEV_FREE_BUYING the store is skipped: the handler is marked successful with a
            // fixed order id and queued directly, so the same fulfillment code runs.
            if (C.DEV_FREE_BUYING) {
                handler.success = true;
                handler.orderId = "dev_order_id";
                handler.addToExecutor();
            } else {
                GameContext.runSpecific.purchase(lid, shopItem.Cash.get(), handler);
            }
        } else if (shopItem.Price != null) {
            // ConsumeResources reports whether the gold and gem cost was taken. The reward is
            // granted only when it returns true, so a player short of funds gets nothing and no
            // message.
            boolean success = CardGameProfileUtils.ConsumeResources(GameContext.profile.cardGameUserdata, shopItem.Price.GetGold(),
                shopItem.Price.GetGem());
            if (success) {
                CardGameProfileUtils.addRewardToProfile(GameContext.dynamicIndex.cardGame, GameContext.profile.cardGameUserdata,
                    shopItem.Reward);
                recordGachaPurchase(lid);
            }
        } else if (shopItem.IsRewardAds) {
            // Grant task handed to the ad layer; it passes the item's Multiply value along with
            // the reward and logs the purchase.
            CodeTask rewardTask = new CodeTask(GameContext.codeExecutor) {
                @Override
                protected void run() {
                    CardGameProfileUtils.addRewardToProfile(GameContext.dynamicIndex.cardGame, GameContext.profile.cardGameUserdata,
                        shopItem.Reward, shopItem.Multiply.get());
                    recordGachaPurchase(shopItem.Lid);
                }
            };
            // The same toast appears whether no video is ready or showing it fails.
            boolean ready = GameContext.runSpecific.isAdmobVideoReady();
            if (ready) {
                boolean success = GameContext.runSpecific.showAdmobVideoAds(rewardTask);
                if (!success) {
                    UiUtils.showToast(GameContext.translations.video_not_ready);
                }
            } else {
                UiUtils.showToast(GameContext.translations.video_not_ready);
            }
        }
    }

    /**
     * Asks the platform for localized prices of every item Lid in group order and pairs the
     * answers with the Lids by index; a null answer leaves prices empty.
     */
    private void loadPrices() {
        prices.clear();
        ArrayList<String> lids = new ArrayList<>();
        HashMap<String, EncryptedFloat> purchaseDatas = new HashMap<>();
        for (ShopGroup shopGroup : shopConfig.Groups) {
            for (ShopItem shopItem : shopGroup.ShopItems) {
                lids.add(shopItem.Lid);
                purchaseDatas.put(shopItem.Lid, shopItem.Cash);
            }
        }
        String[] ls = lids.toArray(new String[0]);
        ArrayList<String> ps = GameContext.runSpecific.queryLocalPrices(ls);
        if (ps == null) return;
        // The loop runs over the returned list, so if fewer prices come back than Lids, the later
        // Lids get no entry and use ShopItemView's fallback.
        for (int i = 0; i < ps.size(); ++i) {
            String p = ps.get(i);
            // A blank or null store price is replaced by one built from "$ " and the item's Cash
            // value. Items without Cash keep the string as returned.
            if ((p == null || p.trim().isEmpty()) && purchaseDatas.get(ls[i]) != null) { // get default price
                p = TextFormat.append("$ ", purchaseDatas.get(ls[i]).get());
            }
            prices.put(ls[i], p);
        }
    }

    /**
     * Counts purchases for four fixed Lids only, each in its own userdata counter; any other Lid
     * is not logged.
     */
    private void recordGachaPurchase(String lid) {
        if (lid.equals("iap_pack0")) {
            GameContext.profile.cardGameUserdata.gachalog_iap_pack0++;
        } else if (lid.equals("iap_pack0_x2")) {
            GameContext.profile.cardGameUserdata.gachalog_iap_pack0_x2++;
        } else if (lid.equals("iap_pack0_x5")) {
            GameContext.profile.cardGameUserdata.gachalog_iap_pack0_x5++;
        } else if (lid.equals("reward_ads_pack")) {
            GameContext.profile.cardGameUserdata.gachalog_reward_ads_pack++;
        }
    }

    @Override
    public boolean back() {
        GameContext.sceneManager.gotoScene(new GachaScene());
        return true;
    }

    @Override
    public void create() {
        // Prices and drawables must exist before the group views are built, because each
        // ShopItemView reads both during setup.
        super.create();
        loadPrices();
        prepareDrawables();
        Table container = new Table();
        for (ShopGroup shopGroup : shopConfig.Groups) {
            // Each group becomes one cell of a single row, since row() is never called; the lambda
            // routes every buy button to buyItem.
            container.add(new ShopGroupView(shopGroup, lid -> buyItem(lid))
                    .setup(bag, cardDrawables, prices))
                .space(10).expandY().fill();
        }
        ScrollPane scrollPane = new ScrollPane(container);
        Content.add(scrollPane).expand().fill()
            .pad(10).padBottom(0);
    }

    @Override
    public void focus() {
        super.focus();
        // Marks the Shop tab active and resets the top bar title each time the scene regains
        // focus.
        setCurrentTab(MenuTab.Shop);
        GameContext.topUi.cardGameTopUi.setTitle("Shop");
    }

    /**
     * Builds card face drawables from resourceBag for every item reward, so it relies on
     * requireAdditional(true) having assigned the bag.
     */
    public void prepareDrawables() {
        cardDrawables = new DrawableContainer(cardGameData, resourceBag);
        for (ShopGroup shopGroup : shopConfig.Groups) {
            for (ShopItem shopItem : shopGroup.ShopItems) {
                CardViewUtils.addCardFaceToDrawableContainer(cardDrawables, shopItem.Reward);
            }
        }
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // The group is built and registered only when firstTime is true. Later calls just advance
        // loading, so the first call must pass true or resourceBag is still null.
        if (firstTime) {
            ResourceGroup group = new ResourceGroup();
            // Collects the general card-game resources plus the images of every item reward into
            // one group before registering it.
            CardViewUtils.RequireGeneralDynamicResources(cardGameData, group, false, true);
            for (ShopGroup shopGroup : shopConfig.Groups) {
                for (ShopItem shopItem : shopGroup.ShopItems) {
                    CardImageLoader.Reward(shopItem.Reward, group, cardGameData);
                }
            }
            resourceBag = GameContext.dynamicManager.add(group);
        }
        // Every call, first or not, advances the bag's loading and reports its load ratio.
        resourceBag.update();
        return resourceBag.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        // Adds the video ad icon to the scene's base resources; ShopItemView looks it up for
        // reward-ad buy buttons.
        ResourceBag bag = super.requireResources();
        ResourceGroup group = new ResourceGroup();
        group.add(GameContext.gameRoot.videoAdsPack);
        ResourceBag result = GameContext.resourceManager.append(bag, group);
        return result;
    }

    /**
     * One shop item card, stacked vertically: name, reward preview, description and a buy button
     * whose content shows the payment kind.
     */
    public static class ShopItemView extends Table {
        private Label nameLabel, descLabel;
        private RewardPackTable rewardView;
        private Label priceLabel;
        private LabelWithIcon priceIconLabel;
        private Button buyButton;

        private ShopItem item;
        private RunnableWithArg<String> buyCallback;
        /**
         * Shared price map from the scene, read only for this item's Lid.
         */
        private HashMap<String, String> prices;

        /**
         * Must be set before setup, because the ad icon is added only if the bag is non-null at
         * that point.
         */
        private ResourceBag resourceBag;

        public ShopItemView(ShopItem item) {
            this.item = item;
        }

        public ShopItemView setBuyBtnClickCallback(RunnableWithArg<String> buyCallback) {
            this.buyCallback = buyCallback;
            return this;
        }

        public ShopItemView setResourceBag(ResourceBag resourceBag) {
            this.resourceBag = resourceBag;
            return this;
        }

        /**
         * Chooses the buy button content with the same precedence as buyItem: Cash, then Price,
         * then IsRewardAds.
         */
        public ShopItemView setup(DrawableContainer cardDrawables, HashMap<String, String> prices) {
            setBackground(GameContext.ui.cardGameUi.missionBoardDrawable);
            pad(20);

            nameLabel = GameContext.ui.cardGameUi.createLabel(item.Name);
            descLabel = GameContext.ui.cardGameUi.createLabel(item.Desc);
            descLabel.setWrap(true);
            descLabel.setAlignment(Align.center);
            descLabel.setFontScale(0.21000001f);
            rewardView = new RewardPackTable(item.Reward, cardDrawables)
                .setup(GameContext.ui.cardGameUi, GameContext.dynamicIndex.cardGame, GameContext.profile.cardGameUserdata);
            buyButton = new Button(GameContext.ui.cardGameUi.greenButtonStyle);
            buyButton.pad(15);

            this.prices = prices;
            // price tag
            if (item.Cash != null) { // purchase with real money
                // A localized price from loadPrices takes precedence; otherwise the label is built
                // from "$" and the Cash value.
                if (prices.containsKey(item.Lid))
                    priceLabel = GameContext.ui.createLabelStroke(this.prices.get(item.Lid));
                else
                    priceLabel = GameContext.ui.createLabelStroke(TextFormat.append("$", Float.toString(item.Cash.get())));
                priceLabel.setColor(Color.WHITE);
                buyButton.add(priceLabel);
            } else if (item.Price != null) { // purchase with virtual resources such as gold/gem
                // Gold cost takes priority; the gem cost is shown only when the gold cost is zero.
                if (item.Price.GetGold() != 0) {
                    priceIconLabel = GameContext.ui.cardGameUi.createGoldIconLabel(item.Price.GetGold());
                } else if (item.Price.GetGem() != 0) {
                    priceIconLabel = GameContext.ui.cardGameUi.createGemIconLabel(item.Price.GetGem());
                }
                buyButton.add(priceIconLabel);
            } else if (item.IsRewardAds) {
                // Without a resource bag the ad button is left with no icon.
                if (resourceBag != null) {
                    Image adsIcon = new Image(resourceBag.get(GameContext.gameRoot.videoAdsPack, TextureRegion.class));
                    adsIcon.setScaling(Scaling.fit);
                    buyButton.add(adsIcon);
                }
            }

            add(nameLabel).row();
            // For Multiply above 1, an "x" count label is overlaid at the bottom right of the
            // reward preview, e.g. Multiply 3 shows x followed by 3. The preview is also fixed at
            // 300 high.
            if (item.Multiply.get() > 1) {
                Container container = new Container<>();
                Label multiplyLabel = GameContext.ui.cardGameUi.createLabel(TextFormat.append("x", item.Multiply.get()));
                multiplyLabel.setFontScale(0.8f);
                container.setFillParent(true);
                container.setActor(multiplyLabel);
                container.bottom().right();
                rewardView.addActor(container);
                add(rewardView).height(300).expand().fill().row();
            } else {
                add(rewardView).expand().fill().row();
            }
            add(descLabel).spaceBottom(10).expandX().fillX().row();
            add(buyButton).expandX().fill().height(70);
            // The listener reads buyCallback at click time, so the callback has to be set before
            // the button is pressed.
            buyButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    buyCallback.run(item.Lid);
                }
            });
            return this;
        }

    }

    /**
     * Background panel holding one ShopItemView per item of a shop group.
     */
    public static class ShopGroupView extends Table {

        private ShopGroup group;
        private RunnableWithArg<String> buyCallback;

        public ShopGroupView(ShopGroup group,
                             RunnableWithArg<String> buyCallback) {
            this.group = group;
            this.buyCallback = buyCallback;
        }

        public ShopGroupView setup(ResourceBag resourceBag, DrawableContainer cardDrawables, HashMap<String, String> prices) {
            setBackground(GameContext.ui.cardGameUi.cardSlotDrawable);
            pad(10);
            int itemCount = group.ShopItems.size();
            // Items share one row; each prefers 250 wide and expands only vertically, via
            // expand(0, 1).
            for (int i = 0; i < itemCount; ++i) {
                ShopItem item = group.ShopItems.get(i);
                // The callback and bag are set before setup because setup reads the bag
                // immediately.
                ShopItemView itemView = new ShopItemView(item)
                    .setBuyBtnClickCallback(buyCallback)
                    .setResourceBag(resourceBag)
                    .setup(cardDrawables, prices);
                add(itemView).prefWidth(250).expand(0, 1).fill();
            }
            return this;
        }

    }

}
