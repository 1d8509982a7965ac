/*
 * Shows a tabbed, scrolling grid of collection recipes, where each card lists a required hero,
 * unit or equipment with owned and needed counts, plus a result button that turns those inputs
 * into a reward. requireResources adds the two board textures, and requireAdditional loads the
 * assets for every stack in gachaCollection.all into a bag kept in resources. create builds one
 * scroll page per tab whose conditionToSee passes, and populateTab rebuilds a page's cells each
 * time that page is switched to and again after each purchase. Sorted stack lists are cached per
 * tab position in tabStacks. getCollectionStatus counts completed stacks across visible tabs
 * without building any UI.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.ui.element.JPageStack;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.DynamicIndex.CommonEntry;
import com.talvovex.slark.dynamic.DynamicIndex.GachaCollection;
import com.talvovex.slark.dynamic.DynamicIndex.GachaCollection.GachaCollectionTab;
import com.talvovex.slark.dynamic.DynamicIndex.GachaCollection.GachaStack;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.uinew.TabPanel;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.AntiCheatUtils;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.GachaStackUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;
import com.talvovex.jarvis.text.TextFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Board scene sized to 75% of the screen width and 90% of its height, passed to BoardScene before
 * create runs.
 */
public class GachaCollectionScene extends BoardScene {

    /**
     * Read once when the scene is constructed, so create and requireAdditional both use this same
     * collection.
     */
    protected GachaCollection gachaCollection = GameContext.dynamicIndex.gachaCollection;
    private NinePatchDrawable cellBackground;
    private ResourceBag resources;
    /**
     * Holds one table per visible tab, in the order the tabs were added in create. A table's
     * position here is the key into tabStacks, so the key counts only tabs that passed
     * conditionToSee and is not the index into gachaCollection.tabs.
     */
    private ArrayList<Table> tabTables = new ArrayList<Table>();
    /**
     * Filled lazily by populateTab and never cleared while the scene lives.
     */
    private HashMap<Integer, ArrayList<GachaStack>> tabStacks = new HashMap<Integer, ArrayList<GachaStack>>(); // Backup and sort data

    public GachaCollectionScene() {
        super(C.WIDTH * 0.75f, C.HEIGHT * 0.90f);
    }

    private void assignResources() {
        // Nine-patch insets are 55 left, 55 right, 15 top and 15 bottom. The minimum sizes are
        // zeroed so a cell can be laid out smaller than the 110 by 30 sum of those insets.
        cellBackground = new NinePatchDrawable(new NinePatch(bag.get(
                GameContext.r.heroBorderFill, TextureRegion.class), 55, 55, 15, 15));
        cellBackground.setMinWidth(0);
        cellBackground.setMinHeight(0);
    }

    /**
     * Clears the tab table and refills it with one card per available stack, three cards per row.
     * It is called from the page-change listener and again after each purchase.
     */
    private void populateTab(final Table tab) {
        tab.clear();
        tab.top().padLeft(10).padRight(10);

        final DynamicIndex dynamicContent = GameContext.dynamicIndex;
        ArrayList<GachaStack> stacks;

        // indexOf finds this exact table object, giving the cache key that create implicitly
        // assigned by add order.
        int tabIndex = tabTables.indexOf(tab);
        stacks = tabStacks.get(tabIndex);
        // The stack list is built, calculated and sorted only the first time a tab is shown. Later
        // calls reuse the cached order and do not call calcGachaStack again.
        if (stacks == null) {
            GachaCollectionTab collectionTab = (GachaCollectionTab) tab.getUserObject();
            stacks = new ArrayList<GachaStack>();
            for (int i = 0, c = collectionTab.list.length; i < c; i += 1) {
                GachaStack stack = gachaCollection.getGachaStack(collectionTab.list[i]);
                stacks.add(stack);
                GachaStackUtils.calcGachaStack(stack);
            }
            // Sorts by GachaStack's own natural ordering, and that fixes the card order within the
            // tab.
            Collections.sort(stacks);
            tabStacks.put(tabIndex, stacks);
        }

        int added = 0;
        for (int i = 0, c= stacks.size(); i < c; i += 1) {
            final GachaStack stack = stacks.get(i);

            // Stacks that are unavailable get no card and are not counted in added, so row breaks
            // and padding depend only on the cards actually shown.
            if (!GachaStackUtils.isGachaStackAvailable(stack)) {
                continue;
            }
            added++;

            final Table cell = GameContext.ui.createTable();
            cell.setBackground(cellBackground);
            cell.pad(20, 10, 20, 10);

            // Keeps the equipment icon buttons so that click listeners can be attached to them
            // after the card is laid out.
            GlassButtonStack[] requireEquipmentBtnStacks = null;
            // Counts the icons in the first row. It becomes the result button's colspan, so the
            // button spans the width of the icons above it.
            int slotCount = 0;

            // Create required images
            if (stack.requireHero != null) {
                cell.add(GameContext.ui.createFrameButton(resources, dynamicContent.getHero(stack.requireHero), null)).size(64);
                slotCount++;
            }

            if (stack.requireUnit != null) {
                cell.add(GameContext.ui.createFrameButton(resources, dynamicContent.getUnit(stack.requireUnit), null)).size(64).spaceLeft(20);
                slotCount++;
            }

            if (stack.requireEquipment != null) {
                requireEquipmentBtnStacks = new GlassButtonStack[1];
                requireEquipmentBtnStacks[0] = GameContext.ui.createFrameButton(resources, dynamicContent.getEquipment(stack.requireEquipment), null);
                cell.add(requireEquipmentBtnStacks[0]).size(64).spaceLeft(20);
                slotCount++;
            }
            if (stack.requireEquipments != null) {
                requireEquipmentBtnStacks = new GlassButtonStack[stack.requireEquipments.length];
                for (int j = 0, jj = stack.requireEquipments.length; j < jj; j += 1) {
                    requireEquipmentBtnStacks[j] = GameContext.ui.createFrameButton(resources, 
                            dynamicContent.getEquipment(stack.requireEquipments[j]), null);
                    cell.add(requireEquipmentBtnStacks[j]).size(64).spaceLeft(20);
                    slotCount++;
                }
            }

            // Ends the icon row. The next row adds one count label per requirement in the same
            // order, so each label sits under its icon.
            cell.row();

            // Check require items
            boolean enoughResources = true;
            // Tracked apart from ownership. When set, the button shows an unavailable message
            // instead of running the purchase.
            boolean isHeroUnavail = false;
            if (stack.requireHero != null) {
                boolean hasHero = HeroUtils.hasHero(stack.requireHero, true);
                Label heroLabel = GameContext.ui.createLabel(GameContext.t.a_splash_b_btmp(
                        (hasHero ? 1 : 0), 1));
                heroLabel.setFontScale(0.8f);
                heroLabel.setColor(hasHero ? Color.GREEN : Color.RED);
                cell.add(heroLabel).spaceLeft(10);
                enoughResources &= hasHero;
                isHeroUnavail = !HeroUtils.isHeroAvailableToUse(stack.requireHero);
            }
            if (stack.requireUnit != null) {
                // min caps the shown count at the requirement, so owning 5 units when 3 are needed
                // passes 3 and 3 to the label and colours it green.
                int count = Math.min(HeroUtils.countUnit(stack.requireUnit), stack.requireUnitAmount.get());
                Label unitLabel = GameContext.ui.createLabel(GameContext.t.a_splash_b_btmp(
                        count, stack.requireUnitAmount.get()));
                unitLabel.setFontScale(0.8f);
                unitLabel.setColor(count >= ( stack.requireUnitAmount.get()) ? Color.GREEN : Color.RED);
                cell.add(unitLabel).spaceLeft(10);
                enoughResources &= count >= stack.requireUnitAmount.get();
            }
            if (stack.requireEquipment != null) {
                int count = Math.min(HeroUtils.countEquipment(stack.requireEquipment), stack.requireEquipmentAmount.get());
                Label equipmentLabel = GameContext.ui.createLabel(GameContext.t.a_splash_b_btmp(
                        count, stack.requireEquipmentAmount.get()));
                equipmentLabel.setFontScale(0.8f);
                equipmentLabel.setColor(count >= (stack.requireEquipmentAmount.get()) ? Color.GREEN : Color.RED);
                cell.add(equipmentLabel).spaceLeft(10);
                enoughResources &= count >= stack.requireEquipmentAmount.get();
            }
            if (stack.requireEquipments != null) {
                for (int j = 0, jj = stack.requireEquipments.length; j < jj; j += 1) {
                    int count = Math.min(HeroUtils.countEquipment(stack.requireEquipments[j]), stack.requireEquipmentsAmount[j].get());
                    Label equipmentLabel = GameContext.ui.createLabel(GameContext.t.a_splash_b_btmp(
                            count, stack.requireEquipmentsAmount[j].get()));
                    equipmentLabel.setFontScale(0.8f);
                    equipmentLabel.setColor(count >= (stack.requireEquipmentsAmount[j].get()) ? Color.GREEN : Color.RED);
                    cell.add(equipmentLabel).spaceLeft(10);
                    enoughResources &= count >= stack.requireEquipmentsAmount[j].get();
                }
            }

            // Ends the label row. The result button goes on a third row.
            cell.row();

            // Button representing result stack
            final CommonEntry entry = GameDataUtils.getResultDataFromGachaStack(stack);
            Button resultBtn = GameContext.ui.createButton();
            GlassButtonStack resultBtnStack = GameContext.ui.createFrameButton(resources, entry, null);
            // The inner frame button is made untouchable so clicks fall through to resultBtn,
            // which owns the listeners.
            resultBtnStack.setTouchable(Touchable.disabled);
            resultBtn.add(resultBtnStack).size(72).pad(8);
            // A disabled libGDX Button ignores clicks, so neither listener below fires unless
            // every requirement is met.
            resultBtn.setDisabled(!enoughResources);
            // expandY lets the button row take any spare height in the card, and minWidth keeps it
            // at least 140 wide even under a single icon.
            cell.add(resultBtn).colspan(slotCount).expandY().minWidth(140);

            // Hero click listener
            if (isHeroUnavail) {
                resultBtn.addListener(new ChangeListener() {
                    public void changed(ChangeEvent event, Actor actor) {
                        HeroUtils.showHeroUnavailableMessage(stack.requireHero);
                    }
                });
            } else if (enoughResources) {
                resultBtn.addListener(new ChangeListener() {
                    public void changed(ChangeEvent event, Actor actor) {
                        // Check price
                        boolean enoughMoney = CurrencyUtils.consumeOrShowCashShop(stack.price);
                        if (!enoughMoney) {
                            return;
                        }
                        
                        // Consume required resources
                        if (stack.requireHero != null) {
                            // Each requirement runs hash checks against its stored hashed value
                            // before that requirement is removed.
                            stack.checkHash();
                            AntiCheatUtils.checkHash(stack.requireHero, stack.hashedRequiredHero);
                            
                            // If the required hero is the profile's current hero, that slot is
                            // cleared. Otherwise the hero is removed from the owned heroes.
                            if (stack.requireHero.equals(GameContext.profile.hero)) {
                                GameContext.profile.hero = null;
                            } else {
                                HeroUtils.removeHero(stack.requireHero);
                            }
                            
                            // Regenerates the heroes-list hash after the hero set changes.
                            GameContext.profile.makeHashHeroesList();
                        }
                        if (stack.requireUnit != null) {
                            stack.checkHash();
                            AntiCheatUtils.checkHash(stack.requireUnit, stack.hashedRequiredUnit);
                            
                            // Removes one unit per pass, requireUnitAmount times. For example, an
                            // amount of 3 calls removeUnitPreferArmy three times.
                            for (int i = 0, c = stack.requireUnitAmount.get(); i < c; i += 1) {
                                HeroUtils.removeUnitPreferArmy(stack.requireUnit);
                            }
                        }
                        if (stack.requireEquipment != null) {
                            stack.checkHash();
                            AntiCheatUtils.checkHash(stack.requireEquipment, stack.hashedRequiredEquip);
                            
                            for (int i = 0, c = stack.requireEquipmentAmount.get(); i < c; i += 1) {
                                HeroUtils.removeEquipmentPreferInventory(stack.requireEquipment);
                            }
                        }
                        if (stack.requireEquipments != null) {
                            for (int i = 0, ii = stack.requireEquipments.length; i < ii; i += 1) {
                                // For each listed equipment, the inner loop runs once per required
                                // copy and repeats the hash check before each removal.
                                for (int j = 0, jj = stack.requireEquipmentsAmount[i].get(); j < jj; j += 1) {
                                    AntiCheatUtils.checkHash(stack.requireEquipments[i], stack.hashedRequiredEquips[i]);
                                    HeroUtils.removeEquipmentPreferInventory(stack.requireEquipments[i]);
                                }
                            }
                        }

                        // Add award to user profile
                        if (stack.hero != null) {
                            stack.checkHash();
                            AntiCheatUtils.checkHash(stack.hero, stack.hashedHero);
                            
                            Profile profile = GameContext.profile;
                            // With no current hero, the reward fills that slot directly. Otherwise
                            // it is added and logged under "gachacollection".
                            if (profile.hero == null) {
                                profile.hero = stack.hero;
                            } else {
                                HeroUtils.addHeroPreferA(stack.hero);
                                HeroUtils.addLogHero(stack.hero, "gachacollection");
                            }
                            
                            GameContext.profile.makeHashHeroesList();
                        } else if (stack.unit != null) {
                            stack.checkHash();
                            AntiCheatUtils.checkHash(stack.unit, stack.hashedUnit);
                            
                            HeroUtils.addUnitPreferA(stack.unit);
                        } else if (stack.equipment != null) {
                            stack.checkHash();
                            AntiCheatUtils.checkHash(stack.equipment, stack.hashedEquipment);
                            
                            HeroUtils.addEquipmentPreferA(stack.equipment);
                            HeroUtils.addLogItem(stack.equipment, "gachacollection");
                        }

                        // Show reward effect scene
                        GameContext.sceneManager.pushScene(new RewardEffectScene(entry));

                        // Refresh tab
                        populateTab(tab);
                    }
                });
            }

            // Registers the result button with the scene's navigator, whether or not it has a
            // listener.
            navigator.add(resultBtn);

            if (requireEquipmentBtnStacks != null) {
                for (int j = 0; j < requireEquipmentBtnStacks.length; j += 1) {
                    final GlassButtonStack btnStack = requireEquipmentBtnStacks[j];
                    final int equipIndex = j;
                    // Clicking an equipment icon opens its data view. equipIndex picks the
                    // matching entry from requireEquipments, and without that array the single
                    // requireEquipment is used.
                    btnStack.getGlassButton().addListener(new ChangeListener() {
                        public void changed(ChangeEvent event, Actor actor) {
                            UiUtils.dataClickListener().clicked(0, stack.requireEquipments != null
                                    ? dynamicContent.getEquipment(stack.requireEquipments[equipIndex])
                                    : dynamicContent.getEquipment(stack.requireEquipment), false);
                        }
                    });
                    navigator.add(btnStack.getGlassButton());
                }
            }

            // uniform gives every card the same size, and expandX with fill stretches the cards
            // across the tab width.
            tab.add(cell).expandX().fill().spaceLeft(20).uniform();
            // added was already incremented, so a row break follows the 3rd, 6th and later cards.
            if (added % 3 == 0) {
                tab.row().spaceTop(15);
            }
        }

        // Pads short tabs with empty uniform cells so the cards keep one-third width. With 1 card,
        // 2 empty cells are added, and with none, 3 are added.
        if (added < 3) {
            for ( ; added < 3; added += 1) {
                tab.add().expandX().spaceLeft(20).uniform();
            }
        }
    }

    /**
     * Counts completed, available stacks across every tab whose conditionToSee passes, returning
     * the count as text or null when the count is zero. It runs calcGachaStack on each available
     * stack on every call.
     */
    public static String getCollectionStatus() {
        GachaCollection collection = GameContext.dynamicIndex.gachaCollection;

        int filledCount = 0;
        for (int i = 0, c = collection.tabs.length; i < c; i += 1) {
            GachaCollectionTab tab = collection.tabs[i];
            if (!GameDataUtils.checkCondition(tab.conditionToSee)) {
                continue;
            }

            for (int j = 0, jj = tab.list.length; j < jj; j += 1) {
                GachaStack stack = collection.getGachaStack(tab.list[j]);
                if (!GachaStackUtils.isGachaStackAvailable(stack)) {
                    continue;
                }

                GachaStackUtils.calcGachaStack(stack);
                // A userCompleteRatio of 1 or more counts as complete.
                if (stack.userCompleteRatio >= 1) {
                    filledCount++;
                }
            }
        }

        if (filledCount > 0) {
            return TextFormat.appendTmp(filledCount);
        } else {
            return null;
        }
    }

    @Override
    public void create() {
        // The board and close button used below come from BoardScene, so super.create must run
        // first.
        super.create();

        // Setup board
        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);
        // Board nine-patch insets are 70 left and 35 on the other three sides, with minimum sizes
        // zeroed as for the card background.
        NinePatchDrawable boardBackground = new NinePatchDrawable(new NinePatch(bag.get(
                GameContext.r.gachaCollectionBoard, TextureRegion.class), 70, 35, 35, 35));
        boardBackground.setMinWidth(0);
        boardBackground.setMinHeight(0);
        board.setBackground(boardBackground);
        board.pad(70, 35, 40, 35);

        closeBtn.moveBy(-8, -35);

        // Must run before any tab is populated, because populateTab sets cellBackground on every
        // card.
        assignResources();
        // Setup header
        Actor header = GameContext.ui.createLabelStroke(GameContext.t.collection, Align.center, false);
        header.setColor(UiStyles.color3);

        // Setup tab buttons
        final TabPanel tabPanel = new TabPanel(TabPanel.TabStyle.Shop, navigator);
        tabPanel.getTabButtonTable().center();

        // Add to board
        board.add(header).padTop(-75);
        board.row();
        board.add(tabPanel).expand().fill();

        // Setup listenter
        tabPanel.setListener(new JPageStack.JPageStackListener() {
            @Override
            public void pageChanging(JPageStack.Page fromPage, JPageStack.Page toPage) {
                // Each page actor is the scroll pane made in the tab loop below, and its widget is
                // the tab table. These casts depend on that layout.
                ScrollPane tmpScrollPane = (ScrollPane) toPage.getActor();
                Table tmpTable = (Table) tmpScrollPane.getWidget();
                populateTab(tmpTable);
            }

            public void pageChanged(JPageStack.Page page) {
            }
        });

        // Setup tabs
        DynamicIndex.GachaCollection.GachaCollectionTab tab;
        Table tabTable;
        AutoScrollPane tabScroll;
        // Only tabs whose conditionToSee passes get a page, a table and a tabTables slot.
        for (int k = 0, kk = gachaCollection.tabs.length; k < kk; k += 1) {
            tab = gachaCollection.tabs[k];
            if (!GameDataUtils.checkCondition(tab.conditionToSee)) {
                continue;
            }

            tabTable = GameContext.ui.createTable().top();
            // populateTab reads this tab's stack ids back from the user object.
            tabTable.setUserObject(tab);
            tabTables.add(tabTable);
            tabScroll = GameContext.ui.createScrollPane(true, tabTable);
            tabPanel.addTab(tab.name, tabScroll);
            navigator.add(tabScroll);

            // Update tab title with collection status
            int filledCount = 0;
            for (int i = 0, c = tab.list.length; i < c; i += 1) {
                GachaStack stack = gachaCollection.getGachaStack(tab.list[i]);
                if (!GachaStackUtils.isGachaStackAvailable(stack)) {
                    continue;
                }

                GachaStackUtils.calcGachaStack(stack);
                if (stack.userCompleteRatio >= 1) {
                    filledCount++;
                }
            }
            String text = tab.name;
            if (filledCount > 0) {
                // The tab title gets " (n)" appended, where n is the number of complete stacks.
                // For example, 2 complete stacks add " (2)" to the name.
                text = TextFormat.appendTmp(text, " (", filledCount, ')');
            }
            tabPanel.setTabButtonText(tab.name, text);
        }

        // Gives initial navigation focus to the first tab button.
        navigator.ready(tabPanel.getTabButtonTable().getChildren().first());
    }

    @Override
    public void dispose() {
        super.dispose();

        // Releases the bag that requireAdditional obtained from dynamicManager.
        resources.dispose();
    }

    @Override
    public void focus() {
        super.focus();

        // Hides the super top bar and the ad banner while the collection is in focus, then records
        // the screen view.
        GameContext.topUi.superBar.show(false);
        AdsManager.hideBanner();
        AnalyticsEvents.screen("GACHA_COLLECTION_SCENE");
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // Resources for every stack in the collection are requested once, when firstTime is set.
        // Later calls only poll loading progress on the same bag.
        if (firstTime) {
            ResourceGroup rs = new ResourceGroup();
            for (int i = 0, c = gachaCollection.all.length; i < c; i += 1) {
                ResourceCollector.gachaStack(rs, gachaCollection.all[i]);
            }

            resources = GameContext.dynamicManager.add(rs);
        }
        
        // Advances loading of the bag on each call. The returned ratio is the load progress.
        resources.update();
        return resources.getLoadRatio();
    }

    @Override
    public LoadingScene requireLoadingScene() {
        return new LoadingScene();
    }

    /**
     * Appends the board and card-border textures that create and assignResources read from bag to
     * the base resources.
     */
    @Override
    public ResourceBag requireResources() {
        ResourceBag bag = super.requireResources();

        ResourceGroup rs = new ResourceGroup();
        rs.add(GameContext.r.gachaCollectionBoard);
        rs.add(GameContext.r.heroBorderFill);
        
        return GameContext.resourceManager.append(bag, rs);
    }
}
