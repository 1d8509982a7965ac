/*
 * Shows one discount bundle of heroes, equipment and units with a price button, and runs its
 * in-app purchase. The constructor fixes the board size and the holiday theme from the pack's
 * link. requireResources supplies the theme's frames and buttons, and requireAdditional loads each
 * item's textures into the resources bag. create reads that bag, so the firstTime pass of
 * requireAdditional must come before create and before dispose. The buy button calls purchase,
 * which on success grants the items, pushes a reward scene and closes this one.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.prototypes.AnimatedEntityProto;
import com.talvovex.slark.prototypes.EntityProto;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.scenes.basic.LoadingScene;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.uinew.ItemDetailPanel;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.PurchaseFulfillment;
import com.talvovex.slark.utils.ResourceCollector;

import java.util.ArrayList;

public class DiscountPackScene extends BoardScene
{
    /**
     * Chooses between two themes (noel frames, buttons and title corners, or the other set) in
     * create, requireResources and the title code; set only in the constructor.
     */
    private boolean                         xmas                    = false;

    /**
     * The offer shown; its heroes, equips and units id arrays drive both resource loading and
     * layout, and lid is the store product id.
     */
    private DynamicIndex.DiscountItemSource.DiscountItem    pack;
    /**
     * Built in create from the theme's up, down and disabled textures and applied to the buy
     * button.
     */
    private Button.ButtonStyle              buttonStyle;
    /**
     * Bag of pack-specific textures, assigned on the first requireAdditional pass and released in
     * dispose.
     */
    private ResourceBag                     resources;

    public DiscountPackScene(DynamicIndex.DiscountItemSource.DiscountItem itemPack)
    {
        // The link test is repeated here because the super call must come first and cannot read
        // fields; an xmas link gives a board of 85% width by 89% height, otherwise 85% by 85%.
        super(C.WIDTH * .85f, itemPack.link.contains("xmas") ? C.HEIGHT * .89f : C.HEIGHT * .85f);
        this.pack = itemPack;
        this.xmas = itemPack.link.contains("xmas");
    }

    /**
     * Shows a loading scene, asks the platform store to buy productId, and handles the result on
     * GameContext.codeExecutor through the handler below.
     */
    private void purchase(String productId)
    {
        final LoadingScene loading = new LoadingScene(GameContext.t.connecting);
        JPurchaseHelper.PurchaseHandler handler = new JPurchaseHelper.PurchaseHandler(GameContext.codeExecutor)
        {

            @Override
            protected void run()
            {
                if (loading != null) loading.closeScene();
                if (success)
                {
                    pack.checkHash();
                    // Grants the pack's contents for this order id and returns the granted
                    // entries, which the reward scene then displays.
                    ArrayList<DynamicIndex.CommonEntry> res = PurchaseFulfillment.purchaseSpecialDiscountHero(pack, orderId);

                    GameContext.sceneManager.getTopMostScene().focus();
                    GameContext.sceneManager.pushScene(new RewardEffectScene(res));
                    HeroDiscountScene.shouldRefresh = true;

                    // The qualified this is needed because a bare this here would refer to the
                    // anonymous handler, not the scene.
                    DiscountPackScene.this.closeScene();
                }
                else
                {
                    // On failure this scene stays open, so the user can retry; the loading scene
                    // was already closed above.
                    GameFlowUtils.showMessageOnPurchaseFail(failReason);
                }
            }
        };
        // With C.DEV_FREE_BUYING the store is skipped: the handler is marked successful and queued
        // straight on the executor, so items are granted without payment and no loading scene is
        // pushed.
        if (C.DEV_FREE_BUYING)
        {
            handler.success = true;
            handler.addToExecutor();
        }
        else
        {
            GameContext.sceneManager.pushScene(loading);
            // The pack's cash value is passed along with the product id.
            GameContext.runSpecific.purchase(productId, pack.cash.get(), handler);
        }
    }

    @Override
    public void create()
    {
        // Must run first, since board and bag are used throughout the rest of create.
        super.create();

        if (xmas)
        {
            //Board back ground & padding
            board.setBackground(new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.basicFrameNoel, TextureRegion.class), 50, 50, 50, 50)));
            // Only the noel frame gets the extra 20-pixel inner padding.
            board.pad(20f, 20f, 20f, 20f);
            // Button style //
            TextureRegionDrawable noButton = new TextureRegionDrawable(bag.get(GameContext.r.noelBuyBtn, TextureRegion.class));
            TextureRegionDrawable downBtn = new TextureRegionDrawable(bag.get(GameContext.r.noelBuyBtnDown, TextureRegion.class));
            TextureRegionDrawable disabledBtn = new TextureRegionDrawable(bag.get(GameContext.r.noelBuyBtnDisable, TextureRegion.class));
            buttonStyle = new Button.ButtonStyle(noButton, downBtn, disabledBtn);
            buttonStyle.disabled = new TextureRegionDrawable(bag.get(GameContext.r.noelBuyBtnDisable, TextureRegion.class));
        }
        else
        {
            //Board back ground
            board.setBackground(new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.fusionFrame, TextureRegion.class), 50, 50, 50, 50)));
            // Button style //
            TextureRegionDrawable noButton = new TextureRegionDrawable(bag.get(GameContext.r.ramadanBuyBtn, TextureRegion.class));
            TextureRegionDrawable downBtn = new TextureRegionDrawable(bag.get(GameContext.r.ramadanBuyBtnDown, TextureRegion.class));
            TextureRegionDrawable disabledBtn = new TextureRegionDrawable(bag.get(GameContext.r.ramadanBuyBtnDisable, TextureRegion.class));
            buttonStyle = new Button.ButtonStyle(noButton, downBtn, disabledBtn);
            buttonStyle.disabled = new TextureRegionDrawable(bag.get(GameContext.r.ramadanBuyBtnDisable, TextureRegion.class));
        }

        // Shifts the board by BOARD_DY_TO_SHOW_SUPER_TOP_BAR so the top bar above it stays
        // visible.
        board.moveBy(0,UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);
        // Create hero, equipment and unit reward information //

        DynamicIndex dynamicIndex = GameContext.dynamicIndex;
        // Two parallel lists in pack.heroes order: small frame buttons for the rewards column, and
        // large model-and-name tables for the heroes column.
        ArrayList<GlassButtonStack> heroFrameBtArray = new ArrayList<GlassButtonStack>();
        ArrayList<Table> heroTableArray = new ArrayList<Table>();
        for (int i = 0; i < pack.heroes.length; i++)
        {
            final DynamicIndex.Hero hero = dynamicIndex.getHero(pack.heroes[i]);
            // Uses resources, not bag, because the hero's textures come from the pack-specific
            // load in requireAdditional.
            GlassButtonStack frameBtn = GameContext.ui.createFrameButton(resources, hero, null);
            frameBtn.getGlassButton().addListener(new ChangeListener()
            {
                @Override
                public void changed(ChangeEvent event, Actor actor)
                {
                    // hero is final so this listener can capture it; each tap opens that hero's
                    // detail scene.
                    GameContext.sceneManager.pushScene(ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Hero).setupDataForHero(hero, null, null, false, false, 0));
                }
            });
            heroFrameBtArray.add(frameBtn);

            Table heroLabelTable = GameContext.ui.createTable();
            EntityProto entityProto = resources.get(hero.entityLightProto, AnimatedEntityProto.class);
            // The hero model is sized by pack.spineSize and bottom-aligned, and row() puts the
            // name on the line below it.
            heroLabelTable.add(new HeroStack(entityProto)).expand().size(pack.spineSize).bottom().row();
            // One shared heroTextTex image replaces the name for every hero when set; otherwise
            // each hero gets a label with its own name.
            if (pack.heroTextTex != null)
            {
                TextureRegion r = resources.get(pack.heroTextTex, TextureRegion.class);
                Image img = new Image(r);
                img.setScaling(Scaling.none);
                heroLabelTable.add(img);
            }
            else
            {
                heroLabelTable.add(GameContext.ui.createLabelLarge(hero.name));
            }

            heroTableArray.add(heroLabelTable);
        }

        // Equipment and units share one list, equipment first, so they render together as one row
        // of smaller frames.
        final ArrayList<GlassButtonStack> otherFrameBtArray = new ArrayList<GlassButtonStack>();
        for (int i = 0, size = pack.equips.length; i < size; i++)
        {
            final DynamicIndex.Equipment equipment = dynamicIndex.getEquipment(pack.equips[i]);
            GlassButtonStack frameBtn = GameContext.ui.createFrameButton(resources, equipment, null);
            otherFrameBtArray.add(frameBtn);

            frameBtn.getGlassButton().addListener(new ChangeListener()
            {
                @Override
                public void changed(ChangeEvent event, Actor actor)
                {
                    GameContext.sceneManager.pushScene(ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Equip).setupDataForEquipment(null, equipment, 0));
                }
            });
        }
        for (int i = 0, size = pack.units.length; i < size; i++)
        {
            final DynamicIndex.Unit unit = dynamicIndex.getUnit(pack.units[i]);
            GlassButtonStack frameBtn = GameContext.ui.createFrameButton(resources, unit, null);
            otherFrameBtArray.add(frameBtn);

            frameBtn.getGlassButton().addListener(new ChangeListener()
            {
                @Override
                public void changed(ChangeEvent event, Actor actor)
                {
                    GameContext.sceneManager.pushScene(ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Unit).setupDataForUnit(null, unit, null, null, false, 0));
                }
            });
        }

        // Only one product id is queried, so only index 0 is read; if the store query returns
        // null, the price falls back to pack.cash converted from dollars.
        ArrayList<String> prices = GameContext.runSpecific.queryLocalPrices(new String[] { pack.lid });
        String price = prices != null ? prices.get(0) : GameContext.runSpecific.language.convertFromDollar(pack.cash.get());
        Button buyBt = GameContext.ui.createButtonWith(buttonStyle);
        buyBt.add(GameContext.ui.createLabelLargeStroke(price)).center();

        Table heroesTable = GameContext.ui.createTable().top();
        // A custom hero background is drawn unscaled; the themed nine-patch fallback also adds 10
        // pixels of padding.
        if (pack.heroBgTex != null)
        {
            TextureRegion bg = resources.get(pack.heroBgTex, TextureRegion.class);
            heroesTable.setBackground(new TextureRegionDrawable(bg));
        }
        else
        {
            heroesTable.setBackground(new NinePatchDrawable(new NinePatch(bag.get(xmas ? GameContext.r.heroBorderFillNoel : GameContext.r.heroBorderFill, TextureRegion.class),
                50, 50, 50, 50)));
            heroesTable.pad(10f);
        }
        for (int i = 0, size = heroTableArray.size(); i < size; i++)
        {
            // Each hero cell expands and fills equally, so, for example, two heroes split the
            // column in half, each lifted 30 pixels from the bottom.
            heroesTable.add(heroTableArray.get(i)).expand().fill().bottom().padBottom(30);
        }

        Table rewardsTable = GameContext.ui.createTable();

        Table heroFrameStackTable = GameContext.ui.createTable();
        for (int i = 0, size = heroFrameBtArray.size(); i < size; i++)
        {
            // Hero frames are 96 pixels square, while the equipment and unit frames below are 72.
            heroFrameStackTable.add(heroFrameBtArray.get(i)).size(96).space(5);
        }
        Table otherFrameStackTable = GameContext.ui.createTable();
        for (int i = 0, size = otherFrameBtArray.size(); i < size; i++)
        {
            otherFrameStackTable.add(otherFrameBtArray.get(i)).size(72).space(5);
        }
        // The optional reward banner sits above both frame rows, unscaled.
        if (pack.rewardBgTex != null)
        {
            TextureRegion bg = resources.get(pack.rewardBgTex, TextureRegion.class);
            Image img = new Image(bg);
            img.setScaling(Scaling.none);
            rewardsTable.add(img).row();
        }
        rewardsTable.add(heroFrameStackTable).space(10f).row();
        rewardsTable.add(otherFrameStackTable).row();
        // The rewards column reuses the same themed fill as the heroes column fallback.
        TextureRegion left = bag.get(xmas ? GameContext.r.heroBorderFillNoel : GameContext.r.heroBorderFill, TextureRegion.class);
        rewardsTable.setBackground(new NinePatchDrawable(new NinePatch(left, 50, 50, 50, 50)));
        rewardsTable.pad(15);

        // Two rows: heroes beside rewards, then message beside the buy button, which places the
        // button under the rewards column.
        Table infoTable = GameContext.ui.createTable();
        infoTable.pad(20f);
        infoTable.add(heroesTable).expand().fill().space(5f);
        infoTable.add(rewardsTable).expandY().fill().space(5).row();

        // With no message, an empty expanding cell keeps the buy button in the second column.
        if (pack.message != null)
        {
            Label label = GameContext.ui.createLabel(DynamicIndex.GetRealString(pack.message));
            label.setWrap(true);
            label.setAlignment(Align.center);
            infoTable.add(label).expandX().space(5).fill();
        }
        else
            infoTable.add().expandX().fill();
        infoTable.add(buyBt).space(5f);

        //Content Table
        Table contentTable = GameContext.ui.createTable();
        contentTable.add(infoTable).expand().fill();

        //Lucifer pack can be disabled by config
        if (pack.lid.equals("luciferdiscountpack2024"))
        {
            // The pack stays buyable for any enable_lucifer2 value except 0.
            if (GameContext.analytics.enableConfig.enable_lucifer2 == 0)
                buyBt.setDisabled(true);
        }
        // Disabled while getProfileAgeByYear3 returns less than 5; for example, 4 disables the
        // button and 5 leaves it enabled.
        if (pack.lid.equals("selenediscountpack2024"))
        {
            if (HeroUtils.getProfileAgeByYear3() < 5)
                buyBt.setDisabled(true);
        }

        // Every click buys pack.lid; the disabled checks above are the only gate here.
        buyBt.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                purchase(pack.lid);
            }
        });
        // navigator may be null; when present, the buy button is registered with it.
        if (navigator != null)
        {
            navigator.add(buyBt);
        }

        //Add title
        if (xmas)
        {
            Table stk = createTitleXmas();
            // Negative top and bottom padding pulls the title over the board's upper edge; the
            // xmas version also stretches across the width for its corners.
            board.add(stk).padTop(-85).padBottom(-100).expandX().fill().row();
        }
        else
        {
            Stack titleStk = createTitle();
            board.add(titleStk).padTop(-90).padBottom(-40).row();
        }
        board.add(contentTable).expand().fill();
        // Logged on every create, after the layout is complete.
        AnalyticsEvents.log_iapshop_shown();
    }

    /**
     * Stacks the title texture with its text image on top, the text pushed down by padTop; create
     * calls this only when xmas is false, so the 32-pixel offset applies there.
     */
    protected Stack createTitle()
    {
        //Add title
        Stack titleStk = new Stack();
        TextureRegion title = resources.get(pack.titleTex, TextureRegion.class);
        titleStk.add(new Image(title));

        TextureRegion titleText = resources.get(pack.titleTextTex, TextureRegion.class);
        Image text = new Image(titleText);
        text.setScaling(Scaling.none);

        titleStk.add(new Container<Image>(text).padTop(xmas ? 15 : 32));
        return titleStk;
    }

    /**
     * Builds one top-aligned row: left corner, title stack filling the middle, right corner.
     */
    protected Table createTitleXmas()
    {
        Table root = GameContext.ui.createTable();
        Image titleCornerL = new Image(bag.get(GameContext.r.titleCornerNoel, TextureRegion.class));
        Image titleCornerR = new Image(bag.get(GameContext.r.titleCornerNoel, TextureRegion.class));
        // Centering the origin makes the -1 x scale mirror the right corner in place instead of
        // flipping it across its left edge.
        titleCornerR.setOrigin(Align.center);
        titleCornerR.setScaleX(-1);

        Scaling noScale = Scaling.none;
        titleCornerL.setScaling(noScale);
        titleCornerR.setScaling(noScale);

        Stack titleStk = new Stack();

        Image title = new Image(resources.get(pack.titleTex, TextureRegion.class));
        Image text = new Image(resources.get(pack.titleTextTex, TextureRegion.class));
        title.setScaling(noScale);
        text.setScaling(noScale);

        titleStk.add(title);
        titleStk.add(new Container<Image>(text).padTop(15));

        // Each corner sits 35 pixels past its cell edge and 45 pixels below the top, so the
        // corners hang outside the title stack.
        root.add(titleCornerL).padLeft(-35).padTop(45).top();
        root.add(titleStk).expandX().fillX().top();
        root.add(titleCornerR).padRight(-35).padTop(45).top();

        return root;
    }

    @Override
    public float requireAdditional(boolean firstTime)
    {
        // This is polled repeatedly while loading. The pass with firstTime true builds the
        // resource group and registers it once; later calls only advance loading.
        if (firstTime)
        {
            // Collects UI resources for every hero, equipment and unit in the pack, then the
            // optional textures that create reads only when they are non-null.
            ResourceGroup res = new ResourceGroup();
            for (int i = 0; i < pack.heroes.length; i++)
            {
                DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(pack.heroes[i]);
                ResourceCollector.heroUi(res, hero, true);
            }
            for (String item : pack.equips)
            {
                DynamicIndex.Equipment equipment = GameContext.dynamicIndex.getEquipment(item);
                ResourceCollector.equipmentUi(res, equipment);
            }
            for (String item : pack.units)
            {
                DynamicIndex.Unit unit = GameContext.dynamicIndex.getUnit(item);
                ResourceCollector.unitUi(res, unit);
            }
            res.add(GameContext.dynamicIndex.discount.titleImgTex);
            if (pack.heroBgTex != null)
                res.add(pack.heroBgTex);
            if (pack.heroTextTex != null)
                res.add(pack.heroTextTex);
            if (pack.rewardBgTex != null)
                res.add(pack.rewardBgTex);
            // Title textures are added unconditionally because both title builders read them
            // without null checks.
            res.add(pack.titleTex);
            res.add(pack.titleTextTex);
            // The returned bag is kept, and later calls only advance it; a second firstTime pass
            // would replace the bag without disposing the earlier one.
            this.resources = GameContext.dynamicManager.add(res);
        }
        resources.update();
        // The load ratio is returned on every call so the loader can track progress.
        return resources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources()
    {
        // Appends the theme's textures to the parent bag: frame, fill and three button states,
        // plus the title corners for xmas only.
        ResourceBag parentBag = super.requireResources();
        ResourceGroup resourceGroup = new ResourceGroup();
        if (xmas)
        {
            resourceGroup.add(GameContext.r.heroBorderFillNoel);
            resourceGroup.add(GameContext.r.noelBuyBtn, GameContext.r.noelBuyBtnDown, GameContext.r.noelBuyBtnDisable);
            resourceGroup.add(GameContext.r.basicFrameNoel);
            resourceGroup.add(GameContext.r.titleCornerNoel);
        }
        else
        {
            resourceGroup.add(GameContext.r.fusionFrame);
            resourceGroup.add(GameContext.r.heroBorderFill);
            resourceGroup.add(GameContext.r.ramadanBuyBtn, GameContext.r.ramadanBuyBtnDown, GameContext.r.ramadanBuyBtnDisable);
        }
        return GameContext.resourceManager.append(parentBag, resourceGroup);
    }

    @Override
    public void dispose()
    {
        super.dispose();
        // Releases the pack-specific bag from requireAdditional, which is separate from the bag
        // built in requireResources; it is null if requireAdditional never ran its first pass.
        resources.dispose();
    }
}
