/*
 * Builds a grid of shop offers for one category (heroes, units or equipment). ensureData resolves
 * the shop's item ids into game entries, records each id's discount and ShopItem, and drops heroes
 * and units the player already owns. setupTb then lays out one cell per entry with a name, an icon
 * that opens a details scene, and either a price button or a locked button. A successful purchase
 * calls refresh, which reruns ensureData and rebuilds the cells, so a bought hero or unit
 * disappears. setBag, and setHighLight if used, must be called before setupTb, because layout
 * reads from both bags and checks the highlight id.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.ui.navigate.FocusNavigator;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.DynamicIndex.CommonEntry;
import com.talvovex.slark.dynamic.DynamicIndex.Condition;
import com.talvovex.slark.dynamic.DynamicIndex.Equipment;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.Hero2;
import com.talvovex.slark.dynamic.DynamicIndex.Price;
import com.talvovex.slark.dynamic.DynamicIndex.Shop.ShopItem;
import com.talvovex.slark.dynamic.DynamicIndex.Skill;
import com.talvovex.slark.dynamic.DynamicIndex.Unit;
import com.talvovex.slark.prototypes.EntityProto;
import com.talvovex.slark.scenes.ItemDetailsScene;
import com.talvovex.slark.scenes.RewardEffectScene;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopItemTable extends Table {

    /**
     * Cash has no case in ensureData, so items stays null and setupTb shows only the empty label.
     */
    public enum ShopCategory {
        Hero,
        Unit,
        Equip,
        Cash;
    }

    /**
     * Nominal width of one grid column; setupTb divides the table width by it to get the column
     * count.
     */
    private final float columnWidth = 140;
    private DynamicIndex.Shop shopData;
    private DynamicIndex.CommonEntry[] items;
    private Equipment[] equipmentItems;
    private Unit[] unitItems;
    private Hero[] heroItems;
    /**
     * Keyed by item id and filled in ensureData. The discount is a percentage, with 0 meaning no
     * discount. A duplicate id overwrites the earlier entry.
     */
    private HashMap<String, Float> discounts;
    private HashMap<String, ShopItem> entriesById;
    private ShopCategory category;
    private ResourceBag bag;
    private ResourceBag textureBag;
    /**
     * Set by setHighLight and cleared after the first matching cell is highlighted, so a later
     * refresh does not highlight it again.
     */
    private Stage highlightStage;
    private String highlightLid;
    private FocusNavigator navigator;

    private float width;

    public ShopItemTable(DynamicIndex.Shop shopData, ShopCategory category, float width) {
        this(shopData, category, width, null);
    }

    public ShopItemTable(DynamicIndex.Shop shopData, ShopCategory category, float width, FocusNavigator navigator) {
        this.shopData = shopData;
        this.category = category;
        this.width = width;
        this.navigator = navigator;
        ensureData();
    }

    /**
     * The navigator is optional; without it buttons are still built but not registered for focus
     * navigation.
     */
    private void addToNavigator(Actor actor) {
        if (navigator != null)
            navigator.add(actor);
    }

    /**
     * The toast appears only when the condition names a campaign level to win; for any other
     * condition, clicking the locked button does nothing.
     */
    private void addLockedHint(Button btn, final Condition condition) {
        btn.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                String cLid = condition.winCampaignLevel;
                if (cLid != null) {
                    UiUtils.showToast(GameContext.t.win_level_to_unlock(GameContext.dynamicIndex.getCampaignLevel(cLid).name));
                }
            }
        });
        addToNavigator(btn);
    }

    /**
     * Rebuilds the maps from scratch on each call, so refresh picks up ownership changes. The
     * typed arrays hold the full resolved list, while items ends up holding the filtered one.
     */
    protected void ensureData() {
        ArrayList<String> lids = new ArrayList<String>();
        discounts = new HashMap<String, Float>();
        entriesById = new HashMap<String, ShopItem>();

        switch (category) {
        case Equip:
            for (int i = 0; i < shopData.equipments.length; i++) {
                ShopItem shopItem = shopData.equipments[i];
                lids.add(shopItem.item);
                discounts.put(shopItem.item, shopItem.discountPercent);
                entriesById.put(shopItem.item, shopItem);
            }
            items = equipmentItems = GameDataUtils.getEquipmentsByLids(lids);
            break;
        case Hero:
            for (int i = 0; i < shopData.heroes.length; i++) {
                ShopItem shopItem = shopData.heroes[i];
                lids.add(shopItem.item);
                discounts.put(shopItem.item, shopItem.discountPercent);
                entriesById.put(shopItem.item, shopItem);
            }
            items = heroItems = GameDataUtils.getHeroesByLids(lids);
            break;
        case Unit:
            for (int i = 0; i < shopData.units.length; i++) {
                ShopItem shopItem = shopData.units[i];
                lids.add(shopItem.item);
                discounts.put(shopItem.item, shopItem.discountPercent);
                entriesById.put(shopItem.item, shopItem);
            }
            items = unitItems = GameDataUtils.getUnitsByLids(lids);
            break;
        default:
            break;
        }

        // filter out heroes and units the player already owns
        if (category != ShopCategory.Equip && items != null) {
            List<CommonEntry> filterItems = new ArrayList<CommonEntry>();
            for (DynamicIndex.CommonEntry entry : items) {
                boolean filtered = false;
                switch (category) {
                case Hero:
                    filtered = HeroUtils.hasHero(entry.lid);
                    break;
                case Unit:
                    filtered = HeroUtils.hasUnit(entry.lid);
                    break;
                case Equip:
                    break;
                default:
                    break;
                }
                if (!filtered) {
                    filterItems.add(entry);
                }
            }
            // Converts the filtered list back to an array, because setupTb and the typed fields
            // work on arrays.
            DynamicIndex.CommonEntry[] t = new CommonEntry[filterItems.size()];
            for (int i = 0; i < filterItems.size(); i++) {
                t[i] = filterItems.get(i);
            }
            items = t;
        }
    }

    /**
     * ensureData runs before clearChildren, so the rebuilt cells reflect ownership after the
     * purchase that triggered this.
     */
    protected void refresh() {
        ensureData();
        clearChildren();
        setupTb();
    }

    /**
     * bag supplies icons and hero entity prototypes; textureBag supplies the hero frame, strike
     * line and button textures. Both are read in setupTb.
     */
    public ShopItemTable setBag(ResourceBag bag, ResourceBag textureBag) {
        this.bag = bag;
        this.textureBag = textureBag;
        return this;
    }

    public ShopItemTable setHighLight(Stage stage, String lid) {
        this.highlightStage = stage;
        this.highlightLid = lid;
        return this;
    }

    public ShopItemTable setupTb() {
        // One column is held back, e.g. width 700 gives 700/140 = 5, so 4 columns. Non-hero
        // categories need a width of at least 280, or below 140, because a width from 140 to under
        // 280 makes colCount 0, and the row-break modulo below divides by it.
        int colCount = (int) (width / columnWidth) - 1;
        Table tb = this;
        // A null or empty item list, for example after everything is bought or for Cash, shows a
        // centred empty label instead.
        if (items != null && items.length > 0) {
            switch (category) {
            case Hero:
                tb.center();
                break;
            default:
                tb.top();
            }
            int count = 0;
            for (final CommonEntry entry : items) {
                // The lookup relies on the resolved entry's lid matching the ShopItem id stored in
                // ensureData.
                final ShopItem shopItem = entriesById.get(entry.lid);
                Table leaf = GameContext.ui.createTable();
                leaf.top().left();

                Actor actor = null;
                switch (category) {
                case Unit:
                    final Unit unit = (Unit) entry;
                    Label label = GameContext.ui.createLabel(unit.name, Align.center);
                    label.setWrap(true);
                    leaf.add(label).fill().width(150);
                    leaf.row();
                    GlassButtonStack iconStack = GameContext.ui.createFrameButton(bag, unit, null);
                    leaf.add(iconStack).size(100, 100);
                    leaf.row().expand();
                    leaf.row().spaceBottom(10);

                    iconStack.getGlassButton().addListener(new ChangeListener() {

                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            GameContext.sceneManager.pushScene(
                                    ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Unit)
                                    .setupDataForUnit(null, unit, null, null, false, 0)
                            );
                            AnalyticsEvents.shopViewUnit(unit.lid);
                        }
                    });
                    addToNavigator(iconStack.getGlassButton());

                    // The displayed unit price scales base gold by 50 and base gems by 10, e.g.
                    // base 3 gold and 2 gems shows 150 gold and 20 gems. The purchase listener
                    // charges the same amounts.
                    int baseMul = 50;
                    final int priceGold;
                    final int priceGems;
                    if (unit.isPortableSkill) {
                        priceGold = unit.portableSkillDetails().price.gold.get() * baseMul;
                        priceGems = unit.portableSkillDetails().price.gems.get() * 10;
                    } else {
                        priceGold = unit.details().price.gold.get() * baseMul;
                        priceGems = unit.details().price.gems.get() * 10;
                    }

                    // Only a passed condition gets a PriceButton, and only PriceButtons receive
                    // the purchase listener below.
                    boolean pass = GameDataUtils.checkCondition(shopItem.conditionToUse);
                    if (pass) {
                        PriceButton priceBtn = new PriceButton("", new Price(priceGold, priceGems));
                        actor = priceBtn;
                    } else {
                        Button btn = GameContext.ui.createTextButton(GameContext.t.locked);
                        addLockedHint(btn, shopItem.conditionToUse);
                        actor = btn;
                    }

                    leaf.add(actor);
                    break;
                case Hero:
                    final Hero hero = (Hero) entry;
                    final Hero2 hero2 = hero.details();

                    Label label1 = GameContext.ui.createLabel(hero.name, Align.center);
                    leaf.add(label1).width(250).bottom();
                    leaf.row();

                    // Needs bag from setBag; the prototype drives the hero preview.
                    EntityProto entityProto = bag.get(hero.entityLightProto, EntityProto.class);
                    HeroStack heroStack = new HeroStack(entityProto);
                    // Spans as many columns as there are skill icons, so the preview lines up with
                    // the skill row under it.
                    leaf.add(heroStack).size(250, 250 * 0.74f).colspan(hero2.skills.length).spaceBottom(20);
                    leaf.row();

                    Table skillTb = GameContext.ui.createTable();
                    for (int i = 0; i < hero2.skills.length; i++) {
                        final Skill skill = hero2.skills[i];
                        GlassButtonStack skillIconStack = GameContext.ui.createFrameButton(bag, skill, null);
                        skillTb.add(skillIconStack).size(52).expandX().fill();
                        final Skill[] skills = hero2.skills;
                        skillIconStack.getGlassButton().addListener(new ChangeListener() {

                            @Override
                            public void changed(ChangeEvent event, Actor actor) {
                                GameContext.sceneManager.pushScene(
                                        ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Skill)
                                        .setupDataForSkill(skills, skill, 0, null, null, false)
                                );
                            }
                        });
                        addToNavigator(skillIconStack.getGlassButton());
                    }

                    leaf.add(skillTb).expandX().fill().bottom();
                    leaf.row();

                    Table actionBarTb = GameContext.ui.createTable();

                    int priceGem2;
                    int priceGold2;
                    // Every hero entry came from shopData.heroes, so its id is present and the
                    // Float unboxes. Example: 20 percent off gives r = 0.8, so 30 base gems
                    // becomes 24.
                    float discount = discounts.get(hero.lid);
                    if (discount != 0) {
                        float r = 1 - discount / 100;
                        priceGem2 = MathUtils.round(hero2.price.gems.get() * r);
                        priceGold2 = MathUtils.round(hero2.price.gold.get() * r);
                        // The struck-out old price is a label under a cross-line image, framed by
                        // a bordered container. It shows base gems, or base gold when gems is
                        // zero.
                        Stack stack = new Stack();
                        String text = hero2.price.gems.get() == 0 ?
                                Integer.toString(hero2.price.gold.get()) :
                                Integer.toString(hero2.price.gems.get());
                        Label priceXLabel = GameContext.ui.createLabel(text);
                        stack.add(priceXLabel);
                        TextureRegion xLine = textureBag.get(GameContext.r.shopXLine, TextureRegion.class);
                        Image imgX = new Image(xLine);
                        stack.add(imgX);
                        Container<Stack> bg = new Container<Stack>();
                        bg.setActor(stack);
                        Drawable drawableBg = new TextureRegionDrawable(textureBag.get(
                                GameContext.r.shopOldPriceBorder,
                                TextureRegion.class));
                        bg.setBackground(drawableBg);

                        actionBarTb.add(bg).right().height(50);
                    } else {
                        priceGem2 = hero2.price.gems.get();
                        priceGold2 = hero2.price.gold.get();
                    }

                    // The hero price is multiplied by 5 after the discount, e.g. 24 gems becomes
                    // 120. The purchase listener repeats this calculation, so the two must stay in
                    // step.
                    int realPriceGem2 = priceGem2 * 5;
                    int realPriceGold2 = priceGold2 * 5;

                    Actor priceBtn2;
                    if (GameDataUtils.checkCondition(shopItem.conditionToUse)) {
                        priceBtn2 = new PriceButton("", new Price(realPriceGold2, realPriceGem2));
                    } else {
                        Button btn = GameContext.ui.createTextButton(GameContext.t.locked);
                        addLockedHint(btn, shopItem.conditionToUse);
                        priceBtn2 = btn;
                    }
                    actionBarTb.add(priceBtn2).right().expandX().fill();

                    // The up and down drawables come from the two detail textures as nine-patches
                    // with 2-pixel fixed borders.
                    Button.ButtonStyle bs = new Button.ButtonStyle(
                            new NinePatchDrawable(new NinePatch(
                                    textureBag.get(GameContext.r.shopBtnViewDetailOn, TextureRegion.class), 2, 2, 2, 2)),
                            new NinePatchDrawable(new NinePatch(
                                    textureBag.get(GameContext.r.shopBtnViewDetailOff, TextureRegion.class), 2, 2, 2, 2)),
                            null);
                    Button detailBtn = GameContext.ui.createButtonWith(bs);
                    actionBarTb.add(detailBtn).right().size(50);

                    detailBtn.addListener(new ChangeListener() {

                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            GameContext.sceneManager.pushScene(
                                    ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Hero)
                                    .setupDataForHero(hero, null, null, false, false, 0)
                            );
                        }
                    });
                    addToNavigator(detailBtn);

                    leaf.add(actionBarTb).bottom().expandX().fill();

                    Drawable board = new TextureRegionDrawable(textureBag.get(GameContext.r.shopBorderHero, TextureRegion.class));
                    leaf.setBackground(board);
                    leaf.bottom();
                    // The price button is already inside actionBarTb, so unlike the other cases it
                    // is not added to the leaf again. It is assigned here only so the purchase
                    // listener gets attached.
                    actor = priceBtn2;
                    break;
                case Equip:
                    final Equipment equipment = (Equipment) entry;
                    // Both checks run before the price is read, here and again in the purchase
                    // listener.
                    equipment.details().checkHashPrice();
                    equipment.checkHashDetails();
                    Label label0 = GameContext.ui.createLabel(equipment.name, Align.center);
                    label0.setWrap(true);
                    leaf.add(label0).fill().width(150);
                    leaf.row();
                    GlassButtonStack iconStack0 = GameContext.ui.createFrameButton(bag, equipment, null);
                    leaf.add(iconStack0).size(100, 100);

                    iconStack0.getGlassButton().addListener(new ChangeListener() {

                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            GameContext.sceneManager.pushScene(
                                    ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Equip)
                                    .setupDataForEquipment(null, equipment, false, 0, null)
                            );
                        }
                    });
                    addToNavigator(iconStack0.getGlassButton());

                    leaf.row().expand();
                    leaf.row().spaceBottom(10);

                    // Reuses the pass variable declared in the Unit case, which stays in scope
                    // across the whole switch block.
                    pass = GameDataUtils.checkCondition(shopItem.conditionToUse);
                    if (pass) {
                        Actor priceBtn0 = new PriceButton("", equipment.details().price);
                        actor = priceBtn0;
                    } else {
                        Button btn = GameContext.ui.createTextButton(GameContext.t.locked);
                        addLockedHint(btn, shopItem.conditionToUse);
                        actor = btn;
                    }
                    leaf.add(actor);
                    break;
                default:
                    actor = GameContext.ui.createTextButton(GameContext.t.error);
                    break;
                }

                // Locked buttons are not PriceButtons, so they only carry the hint listener from
                // addLockedHint.
                if (actor instanceof PriceButton) {
                    actor.addListener(new ChangeListener() {

                        @Override
                        public void changed(ChangeEvent event, Actor actions) {
                            // The price is recomputed from the entry rather than read from the
                            // button, so any change to the display formulas above must be mirrored
                            // here.
                            switch (category) {
                            case Equip:
                                final Equipment equipment = (Equipment) entry;
                                equipment.details().checkHashPrice();
                                equipment.checkHashDetails();
                                // Only when currency is actually spent is the item granted, logged
                                // and the table rebuilt.
                                if (CurrencyUtils.consumeOrShowCashShop(equipment.details().price)) {
                                    HeroUtils.addEquipmentPreferA(equipment.lid);
                                    HeroUtils.addLogItem(equipment.lid, "buyingame");
                                    refresh();
                                }
                                break;
                            case Unit:
                                final Unit unit = (Unit) entry;

                                AnalyticsEvents.shopBuyUnit(unit.lid);

                                int baseMul = 50;
                                int priceGold;
                                int priceGems;
                                if (unit.isPortableSkill) {
                                    priceGold = unit.portableSkillDetails().price.gold.get() * baseMul;
                                    priceGems = unit.portableSkillDetails().price.gems.get();
                                } else {
                                    priceGold = unit.details().price.gold.get() * baseMul;
                                    priceGems = unit.details().price.gems.get();
                                }

                                // Gems are multiplied by 10 here rather than when the price is
                                // read, which gives the same total as the displayed price.
                                if (CurrencyUtils.consumeOrShowCashShop(new Price(priceGold, priceGems * 10))) {
                                    HeroUtils.addUnitPreferA(unit.lid);
                                    refresh();

                                    GameContext.sceneManager.pushScene(new RewardEffectScene(unit));
                                    AnalyticsEvents.shopBuyUnitOk(unit.lid);
                                }
                                break;
                            case Hero:
                                final Hero hero = (Hero) entry;
                                final Hero2 hero2 = hero.details();

                                int priceGem;
                                int priceGoldHero;
                                // Same discount-then-times-5 calculation as the displayed hero
                                // price.
                                float discount = discounts.get(hero.lid);
                                if (discount != 0) {
                                    float r = 1 - discount / 100;
                                    priceGem = MathUtils.round(hero2.price.gems.get() * r);
                                    priceGoldHero = MathUtils.round(hero2.price.gold.get() * r);
                                } else {
                                    priceGem = hero2.price.gems.get();
                                    priceGoldHero = hero2.price.gold.get();
                                }

                                int realPriceGem = priceGem * 5;
                                int realPriceGold = priceGoldHero * 5;

                                if (CurrencyUtils.consumeOrShowCashShop(realPriceGold, realPriceGem)) {
                                    HeroUtils.addHeroPreferA(hero.lid);
                                    HeroUtils.addLogHero(hero.lid, "buyingame");
                                    refresh();

                                    GameContext.sceneManager.pushScene(new RewardEffectScene(hero));
                                    // The achievement is unlocked only when the run config enables
                                    // game services.
                                    if (GameContext.runSpecific.enableGameServices) {
                                        // Buy hero
                                        GameConfig2 cfg = GameContext.runSpecific;
                                        cfg.getGameServicesHelper().unlockAchievement(cfg.ACH_BUY_HERO);
                                    }
                                }
                                break;
                            default:
                                break;
                            }
                        }
                    });
                    addToNavigator(actor);
                }

                // Hero cells get an extra 25 of left spacing because they stay on one row.
                Cell cell = tb.add(leaf).bottom().left().pad(2);
                if (category == ShopCategory.Hero) {
                    cell.spaceLeft(25);
                }
                count++;
                // Non-hero categories start a new row after every colCount cells; heroes never
                // wrap.
                if (count % colCount == 0 && category != ShopCategory.Hero) tb.row();

                // highlightStage must be set whenever highlightLid is, since the Highlighter is
                // created on that stage. Both are cleared so only one cell is ever highlighted.
                if (highlightLid != null && highlightLid.equals(entry.lid)) {
                    new Highlighter(highlightStage, leaf, false);
                    highlightStage = null;
                    highlightLid = null;
                }
            }
        } else {
            tb.center();
            tb.add(GameContext.ui.createLabel(GameContext.t.empty));
        }
        tb.pad(10);
        return this;
    }
}
