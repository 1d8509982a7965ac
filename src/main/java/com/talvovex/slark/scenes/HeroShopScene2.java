/*
 * Shows a scrollable board of heroes from a boss-party hero shop that the player does not own yet,
 * one card per hero with name, model, skill buttons, a price-labelled buy button and a details
 * button. requireResources loads the frame art picked by the discount flags, and requireAdditional
 * loads each shop hero's UI assets into resources. create then builds the decorated board and
 * calls refresh, which rebuilds heroTable through refreshHeroTable and createHeroEntry. A buy tap
 * goes through the platform purchase call. Its handler fulfils the order, shows a reward scene and
 * refreshes the list when that scene closes. The chained setters change flags that
 * requireResources and create read when they run.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.TimeUtils;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex.BossParty.BossPartyHeroesShop;
import com.talvovex.slark.dynamic.DynamicIndex.BossParty.BossPartyHeroesShop.BossPartyHeroesShopItem;
import com.talvovex.slark.dynamic.DynamicIndex.CommonEntry;
import com.talvovex.slark.dynamic.DynamicIndex.Hero2;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.Skill;
import com.talvovex.slark.prototypes.EntityProto;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.scenes.basic.LoadingScene;
import com.talvovex.slark.uinew.CountdownLabel;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.uinew.ItemDetailPanel.ItemKind2;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.PurchaseFulfillment;
import com.talvovex.slark.utils.ResourceCollector;

import java.util.ArrayList;
import java.util.List;

public class HeroShopScene2 extends BoardScene {

    /**
     * Created in create, then cleared and refilled by each refreshHeroTable call, which keeps the
     * same instance inside the scroll pane.
     */
    private Table heroTable;
    /**
     * Per-hero asset bag built by requireAdditional; createHeroEntry reads hero models and skill
     * icons from it.
     */
    private ResourceBag resources;
    /**
     * Card background shared by every hero entry; set in create before refresh builds the first
     * cards.
     */
    private Drawable borderDrawable;
    private BossPartyHeroesShop heroesShop;
    /**
     * When true, refreshHeroTable lists only shop heroes whose id is in heroIds.
     */
    private boolean restrictToHeroIds;
    private List<String> heroIds;
    /**
     * Picks the frame art and the discount fulfillment path; in create and requireResources this
     * flag is checked before chineseNewYearDiscount, so it wins if both are set.
     */
    private boolean xmasDiscount = false;
    private boolean chineseNewYearDiscount = false;
    /**
     * Compared with TimeUtils.millis, so it is in milliseconds; read only when hasExpiredDate is
     * true.
     */
    private long expiredDate = 0;
    private boolean hasExpiredDate = false;


	/**
	 * Uses the global boss-party shop and lists every unowned hero in it.
	 */
	public HeroShopScene2() {
        super(C.WIDTH_F * 0.85f, C.HEIGHT_F * 0.75f, false);
        heroesShop = GameContext.dynamicIndex.bossParty.heroesShop;
        restrictToHeroIds = false;
        initHeroIds();
	}

    public HeroShopScene2(boolean restrictToHeroIds) {
        super(C.WIDTH_F * 0.85f, C.HEIGHT_F * 0.75f, false);
        heroesShop = GameContext.dynamicIndex.bossParty.heroesShop;
        this.restrictToHeroIds = restrictToHeroIds;
        initHeroIds();
    }

    /**
     * Lists heroes from the given shop instead of the global one.
     */
    public HeroShopScene2(BossPartyHeroesShop heroesShop) {
        super(C.WIDTH_F * 0.85f, C.HEIGHT_F * 0.75f, false);
        this.heroesShop = heroesShop;
        restrictToHeroIds = false;
        initHeroIds();
    }

    /**
     * Builds one card. shopId is the key into heroesShop.map and is also used for fulfillment, and
     * buttonText is the price string shown on the buy button.
     */
    private Actor createHeroEntry(final Hero hero, final String shopId, String buttonText, boolean buttonDisabled) {
    	
        // Looked up once, when the card is built; the buy listener uses its lid and cash for the
        // store call.
        final BossPartyHeroesShopItem shopItem = heroesShop.map.get(shopId);
        
    	Table table = GameContext.ui.createTable().top().left();
    	
        final Hero2 details = hero.details();
        
        table.add(GameContext.ui.createLabel(hero.name, Align.center)).width(250).bottom();
        table.row();
        
        EntityProto proto = resources.get(hero.entityLightProto, EntityProto.class);
        HeroStack heroStack = new HeroStack(proto);
        // The colspan equals the skill count; a hero with no skills gives 0.
        table.add(heroStack).size(250, 185).colspan(details.skills.length).spaceBottom(20);
        table.row();
        
        Table skillsTable = GameContext.ui.createTable();
        // One frame button per skill, each opening the skill detail scene with the hero's full
        // skill list and the tapped skill.
        for (final Skill skill : details.skills) {
        	final GlassButtonStack skillButton = GameContext.ui.createFrameButton(resources, skill, null);
        	skillsTable.add(skillButton).size(52).expandX().fill();
        	skillButton.getGlassButton().addListener(
        		new ChangeListener() {
		            @Override
		            public void changed(ChangeEvent event, Actor actor) {
                        GameContext.sceneManager.pushScene(ItemDetailsScene.create(ItemKind2.Skill).setupDataForSkill(details.skills, skill, 0, null, null, false));
		            };
		        }
        	);
        }
        
        table.add(skillsTable).expandX().fill().bottom();
        table.row();
        
        Table buttonsTable = GameContext.ui.createTable();
        // Button
        final TextButton buyButton = GameContext.ui.createTextButton(buttonText);
        
        // refreshHeroTable always passes false, so buttons built there start enabled.
        if (buttonDisabled) buyButton.setDisabled(true);
        buyButton.addListener(
    		new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // A new connecting overlay is made for each tap; only the store path pushes
                    // it, and the handler closes it.
                    final LoadingScene loadingScene = new LoadingScene(GameContext.t.connecting);
                    // The purchase flow fills success, orderId and failReason before run executes
                    // on GameContext.codeExecutor.
                    JPurchaseHelper.PurchaseHandler handler = new JPurchaseHelper.PurchaseHandler(GameContext.codeExecutor) {
                        @Override
                        protected void run() {
                            // Closing the overlay first lets the reward scene or the failure
                            // message appear on top.
                            if (loadingScene != null) loadingScene.closeScene();
                            if (success) {
                            	ArrayList<CommonEntry> receivedItems;
                            	// Either discount flag sends the order to the discount
                            	// fulfillment; both calls take the same order id and shop item id.
                            	if (xmasDiscount || chineseNewYearDiscount)
                            		receivedItems = PurchaseFulfillment.purchaseXmasDiscountBossPartyShopHero(orderId, shopId);
                            	else
                            		receivedItems = PurchaseFulfillment.purchaseBossPartyShopHero(orderId, shopId);
                            	GameContext.sceneManager.getTopMostScene().focus();
                                RewardEffectScene reward = new RewardEffectScene(receivedItems);
                                // Rebuilding after the reward closes drops any hero that
                                // HeroUtils.hasHero now reports as owned.
                                reward.setOnCloseRun(new Runnable() {
									@Override
									public void run() {
										refresh();
									}
                        		});
                                GameContext.sceneManager.pushScene(reward);
                            } else {
                                GameFlowUtils.showMessageOnPurchaseFail(failReason);
                            }
                        }
                    };

                    // In dev free-buying mode the store is skipped: the handler is marked
                    // successful with a fixed order id and queued directly, so no overlay is
                    // shown.
                    if (C.DEV_FREE_BUYING) {
                        handler.success = true;
                        handler.orderId = "dev_buy";
                        handler.addToExecutor();
                    } else {
                        GameContext.sceneManager.pushScene(loadingScene);
                        // Charges the store item by its lid and dollar amount; the handler runs
                        // when the platform reports back.
                        GameContext.runSpecific.purchase(shopItem.lid, shopItem.cash.get(), handler);
                    }
                }
    		}
        );
        // Buy and details buttons are both added to the scene's navigator.
        navigator.add(buyButton);
        
        buttonsTable.add(buyButton).expand().fill();
        // Details
        Button.ButtonStyle detailsButtonStyle = new Button.ButtonStyle(
        		new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.shopBtnViewDetailOn, TextureRegion.class), 2, 2, 2, 2)),
        		new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.shopBtnViewDetailOff, TextureRegion.class), 2, 2, 2, 2)),
        		null);
        // The style uses the on and off textures as nine patches with 2-pixel borders, for the up
        // and down states.
        Actor detailButton = GameContext.ui.createButtonWith(detailsButtonStyle);
        buttonsTable.add(detailButton).right().size(50);
        detailButton.addListener(
    		new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    GameContext.sceneManager.pushScene(ItemDetailsScene.create(ItemKind2.Hero).setupDataForHero(hero, null, null, false, false, 0));
                    // Logs the hero view only after the detail scene is pushed.
                    AnalyticsEvents.shopViewHero(hero.lid);
                }
            }
        );
        navigator.add(detailButton);
        
        table.add(buttonsTable).bottom().expandX().fill();
        table.setBackground(borderDrawable);
        table.bottom();
        return table;
    }

    /**
     * Prices start as English-dollar strings built from each item's cash. If queryLocalPrices
     * returns a list, it replaces them by position, so entry i must match lids[i]. For example,
     * with three items the lids are [a, b, c], and the local list must hold a's price first.
     */
    private Table refreshHeroTable() {
        Table table = heroTable;
        table.clear();
        String prices[] = new String[heroesShop.list.length];
        String lids[] = new String[heroesShop.list.length];
        for (int i = 0; i < heroesShop.list.length; i++) {
        	lids[i] = heroesShop.list[i].lid;
        	prices[i] = GameConfig2.Language.English.convertFromDollar(heroesShop.list[i].cash.get());
        }
        ArrayList<String> localizedPrices = GameContext.runSpecific.queryLocalPrices(lids);
        if (localizedPrices != null)
        	prices = localizedPrices.toArray(new String[heroesShop.list.length]);

        // Index i is kept even when a hero is skipped, so prices[i] stays paired with list[i].
        for (int i = 0; i < heroesShop.list.length; i++) {
            Hero hero = GameContext.dynamicIndex.getHero(heroesShop.list[i].hero);
            // Heroes the index cannot resolve and heroes the player already owns get no card.
            if (hero != null && !HeroUtils.hasHero(hero.lid)) {
                if (restrictToHeroIds) {
                    if (!isInHeroIds(heroesShop.list[i].hero)) continue;
                }
                // No row() is called between cards, so all cards sit side by side in a single row.
                table.add(createHeroEntry(hero, heroesShop.list[i].lid, prices[i], false)).space(10);
            }
        }
        return table;
    }

    /**
     * Fixed id list consulted only when restrictToHeroIds is true; every constructor builds it.
     */
    private void initHeroIds() {
        heroIds = new ArrayList<String>();
        heroIds.add("h025u2");
        heroIds.add("h064u4");
        heroIds.add("h055u3");
        heroIds.add("h061u3");
        heroIds.add("h024u2");
        heroIds.add("h022u2");
        heroIds.add("h049");
        heroIds.add("h054");
        heroIds.add("h065");
        heroIds.add("h051u5");
    }

    private boolean isInHeroIds(String id) {
        return heroIds.contains(id);
    }

    /**
     * The table from refreshHeroTable is ignored here because heroTable is already in the scroll
     * pane.
     */
    private void refresh() {
        refreshHeroTable();
    }
    
    /**
     * Returns this for chaining; set it before requireResources and create run, because both read
     * the flag.
     */
    public HeroShopScene2 SetChineseNewYearDiscount(boolean value)
    {
    	chineseNewYearDiscount = value;
    	return this;
    }
    
    public HeroShopScene2 SetXmasDiscount(boolean value)
    {
    	xmasDiscount = value;
    	return this;
    }

    /**
     * Border art is loaded before refresh so the first cards get their background; the decorations
     * are placed from the board's size at this point.
     */
    @Override
    public void create() {
        super.create();
        this.board.moveBy(0, -35);
        // Create hero table
        heroTable = GameContext.ui.createTable();
        TextureRegion borderRegion = bag.get(GameContext.r.shopBorderHero, TextureRegion.class);
        borderDrawable = new TextureRegionDrawable(borderRegion);
        board.add(GameContext.ui.createScrollPane(false, heroTable)).expand().fill().row();
        
        // Add time countdown label if this scene has expired date that was set
        if(hasExpiredDate){
        	CountdownLabel countdown = new CountdownLabel("Time remaining: ");
        	// Whole seconds left, e.g. an expiry 90 000 ms after now gives 90; a past expiry gives
        	// a negative value.
        	countdown.setRemainSeconds((expiredDate - TimeUtils.millis())/1000);
        	countdown.setColor(new Color(0xFF6B6BFF));
        	board.add(countdown);
        }
        
        // Exactly one of three frame styles is applied: Christmas, New Year, or normal.
        if (xmasDiscount)
        {
        	NinePatch frame = new NinePatch(bag.get(GameContext.r.bpHeroShopXmas_frame, TextureRegion.class), 50, 50, 50, 50); 
        	board.setBackground(new NinePatchDrawable(frame));
        	board.pad(30);
        	Actor centerActor = new Image(bag.get(GameContext.r.bpHeroShopXmas_center, TextureRegion.class));
        	board.addActor(centerActor);
        	// The ornament is centred horizontally, 30 units below the board's top edge.
        	centerActor.setPosition(board.getWidth()/2, board.getHeight() - 30, Align.center);
        }	
        else if (chineseNewYearDiscount)
        {
        	NinePatch frame = new NinePatch(bag.get(GameContext.r.bpHeroShopNewYear_frame, TextureRegion.class), 100, 100, 100, 100); 
        	board.setBackground(new NinePatchDrawable(frame));
        	board.pad(30);
        	
        	// center
        	Actor centerActor = new Image(bag.get(GameContext.r.bpHeroShopNewYear_center, TextureRegion.class));
        	
        	// 2 upper corners
        	TextureRegionDrawable cornerDrawable = new TextureRegionDrawable(
        			bag.get(GameContext.r.bpHeroShopNewYear_corner, TextureRegion.class));
        	Actor upperCornerActor1 = new Image(cornerDrawable);
        	Actor upperCornerActor2 = new Image(cornerDrawable);
        	// Mirroring around the centre with scale -1 turns the same corner image into the
        	// right-hand corner.
        	upperCornerActor2.setOrigin(Align.center);
        	upperCornerActor2.setScaleX(-1);
        	
        	// 2 fans
        	TextureRegionDrawable fanDrawable = new TextureRegionDrawable(
        			bag.get(GameContext.r.bpHeroShopNewYear_fan, TextureRegion.class));
        	Actor fanActor1 = new Image(fanDrawable);
        	Actor fanActor2 = new Image(fanDrawable);
        	
        	// add all actors to table
        	board.addActor(fanActor1);
        	// Added as children of the board, so they move with it and are not laid out as table
        	// cells.
        	board.addActor(fanActor2);
        	board.addActor(upperCornerActor1);
        	board.addActor(upperCornerActor2);
        	board.addActor(centerActor);
        	
        	// make back layer
        	fanActor1.toBack();
        	// Sent behind the board's other children, so the frame and ornaments draw over the
        	// fans.
        	fanActor2.toBack();
        	
        	// set position of each actor
        	upperCornerActor1.setPosition(-41, board.getHeight() + 37, Align.topLeft);
        	// Corners hang 41 units beyond each side and 37 above the top, each anchored at its
        	// outer top corner.
        	upperCornerActor2.setPosition(board.getWidth() + 41, board.getHeight() + 37, Align.topRight);
        	centerActor.setPosition(board.getWidth()/2, board.getHeight() + 35, Align.center);
        	
        	// The fans sit 200 units left and right of centre, 27 above the top edge.
        	fanActor1.setPosition(board.getWidth()/2 - 200, board.getHeight() + 27, Align.center);
        	fanActor2.setPosition(board.getWidth()/2 + 200, board.getHeight() + 27, Align.center);
        	
        }
        else
        {
	        // Normal frame: 100-unit nine-patch borders and 20 padding, and the corners sit closer
	        // in (22 and 15) than in the New Year layout.
	        NinePatch frame = new NinePatch(bag.get(GameContext.r.bpHeroShopNormal_frame, TextureRegion.class), 100, 100, 100, 100); 
	    	board.setBackground(new NinePatchDrawable(frame));
	    	board.pad(20);
	    	
	    	// center
	    	Actor centerActor = new Image(bag.get(GameContext.r.bpHeroShopNormal_center, TextureRegion.class));
	    	
	    	// 2 upper corners
	    	TextureRegionDrawable cornerDrawable = new TextureRegionDrawable(
	    			bag.get(GameContext.r.bpHeroShopNormal_corner, TextureRegion.class));
	    	Actor upperCornerActor1 = new Image(cornerDrawable);
	    	Actor upperCornerActor2 = new Image(cornerDrawable);
	    	upperCornerActor2.setOrigin(Align.center);
	    	upperCornerActor2.setScaleX(-1);
	    	
	    	// position all actors and add them to table
	    	centerActor.setPosition(board.getWidth()/2, board.getHeight() + 2, Align.center);
	    	upperCornerActor1.setPosition(-22, board.getHeight() + 15, Align.topLeft);
	    	upperCornerActor2.setPosition(board.getWidth() + 22, board.getHeight() + 15, Align.topRight);
	    	board.addActor(upperCornerActor1);
	    	board.addActor(upperCornerActor2);
	    	board.addActor(centerActor);
        }
    	
    	
        // Runs last, after borderDrawable exists, so the first cards get their background.
        refresh();
        AnalyticsEvents.log_iapshop_shown();
    }

    @Override
    public void focus() {
        super.focus();
        // Shows the top super bar each time the scene gains focus, including after the reward
        // scene closes.
        GameContext.topUi.superBar.show(true);
    }

    /**
     * The resource bag is built only when firstTime is true; other calls reuse it. The first call
     * must pass true, or resources is still null here and in createHeroEntry. Returns the load
     * progress as a ratio.
     */
    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            ResourceGroup group = new ResourceGroup();
            // Assets are collected for every shop hero the index resolves, owned or not, even
            // though owned heroes are not shown.
            for (int i = 0; i < heroesShop.list.length; i++) {
                Hero hero = GameContext.dynamicIndex.getHero(heroesShop.list[i].hero);
                if (hero != null) {
                    ResourceCollector.heroUi(group, hero, true);
                }
            }
            resources = GameContext.dynamicManager.add(group);
        }
        // Each call advances loading; the caller keeps polling until the ratio reaches 1.
        resources.update();
        return resources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        // Adds the border and detail-button textures used by every card, plus only the frame set
        // matching the discount flags; create reads those same textures from bag.
        ResourceBag result = super.requireResources();
        ResourceGroup group = new ResourceGroup();
        group.add(GameContext.r.shopBorderHero,
    		GameContext.r.shopBtnViewDetailOn,
    		GameContext.r.shopBtnViewDetailOff
		);
        if (xmasDiscount) {
        	group.add(GameContext.r.bpHeroShopXmas_frame);
        	group.add(GameContext.r.bpHeroShopXmas_center);
        } else if (chineseNewYearDiscount) {
        	group.add(GameContext.r.bpHeroShopNewYear_frame);
        	group.add(GameContext.r.bpHeroShopNewYear_center);
        	group.add(GameContext.r.bpHeroShopNewYear_corner);
        	group.add(GameContext.r.bpHeroShopNewYear_fan);
        } else {
        	group.add(GameContext.r.bpHeroShopNormal_frame);
        	group.add(GameContext.r.bpHeroShopNormal_corner);
        	group.add(GameContext.r.bpHeroShopNormal_center);
        }
        return GameContext.resourceManager.append(result, group);
    }
    
    public HeroShopScene2 setExpiredDate(long expiredDate)
    {
    	this.expiredDate = expiredDate;
    	this.hasExpiredDate = true;
    	// Also sets boardHeight to 0.80 of screen height, up from the 0.75 the constructors pass
    	// to super.
    	this.boardHeight = C.HEIGHT_F * 0.80f;
    	return this;
    }
}
