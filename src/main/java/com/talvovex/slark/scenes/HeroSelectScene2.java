/*
 * Shows a scrollable row of hero cards, taken from the profile's hero list or from a custom list,
 * where the player can pick a hero, sell one, or pay to upgrade one; the picked hero's lid becomes
 * the scene result. Before create runs, requireResources adds the hero-library button textures and
 * requireAdditional loads per-hero assets into resources. create then builds the list through
 * buildHeroList and gives focus to the profile hero's select button. Chained setters are read by
 * buildHeroList and requireAdditional, so they act only if called before those run. A sale
 * rebuilds the whole list via refresh; an upgrade updates its card in place.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.jarvis.ui.element.ParticleActor;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.prototypes.EntityProto;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;
import com.talvovex.slark.scenes.basic.ResultBoardScene;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.uinew.Highlighter;
import com.talvovex.slark.uinew.PriceButton;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.uinew.UpgradeStatsTable;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Scene result is a hero lid; it stays unset when the scene closes through back.
 */
public class HeroSelectScene2 extends ResultBoardScene<String> {

    /**
     * Lids already chosen elsewhere. Those cards get a disabled Select button and no sell button.
     */
    private List<String> selectedHeroes;
    /**
     * Board cell holding the list scroll pane; refresh swaps a rebuilt list into it.
     */
    private Cell<?> contentCell;
    /**
     * Hero asset bag loaded in requireAdditional; every resources.get in buildHeroList reads it,
     * and dispose releases it.
     */
    private ResourceBag resources;
    /**
     * Select button of the profile hero card, used for initial focus; it stays null when that card
     * is skipped.
     */
    private Actor firstSelectButton;
    /**
     * Region ids are passed unchanged to HeroUtils.isHeroAvailableToUse for both the availability
     * and the sell checks.
     */
    private int pvRegionId = 0;
    private int pvRegionId2024 = 0;
    private int pvRegionId2026 = 0;
    private int gaRegionId = 0;
    /**
     * Inclusive border-level range of listed heroes; with the defaults 0 and 10, levels 0 through
     * 10 are shown.
     */
    private Integer lowestLevelBorder = 0;
    private boolean showHeroLib = true;
    /**
     * When true, the availability check is skipped, so only selectedHeroes can disable a card.
     */
    private boolean allowSelectBusyHero = false;
    private Integer highestLevelBorder = 10;
    /**
     * When non-null, replaces profile.heroes as the card source and marks every unselected card
     * available.
     */
    private ArrayList<String> customHeroesList = null;
    private boolean showProfileHero = true;
    private boolean showSkills = true;
    /**
     * Lid whose card shows Unselect and stays enabled even when unavailable; buildHeroList moves
     * it to the front of profile.heroes.
     */
    private String heroToUnchoose = null;

    private final boolean showUpgrade;
    /**
     * When true, selecting also makes the hero the profile's current hero.
     */
    private final boolean switchable;
    /**
     * When false, the profile hero's card shows a disabled Current button.
     */
    private final boolean allowCurrent;
    private final String highlightHero;
    /**
     * Chooses a full HeroStack of the light proto over a fixed-size frame button.
     */
    private final boolean showPreview;
    private final boolean checkLocks;
    private boolean showSell = false;
    private boolean showSellLowBorder = false;

    /**
     * Each overload fills the remaining options and delegates to the seven-argument constructor
     * with no highlighted hero.
     */
    public HeroSelectScene2(boolean showUpgrade, boolean switchable,
            boolean allowCurrent, boolean showPreview) {
        this(showUpgrade, switchable, allowCurrent, null, showPreview, false, 0);
    }

    public HeroSelectScene2(boolean showUpgrade, boolean switchable,
            boolean allowCurrent, boolean showPreview, boolean checkLocks) {
        this(showUpgrade, switchable, allowCurrent, null, showPreview, checkLocks, 0);
    }

    public HeroSelectScene2(boolean showUpgrade, boolean switchable,
                            boolean allowCurrent, boolean showPreview, boolean checkLocks, Integer lowestLevelBorder) {
        this(showUpgrade, switchable, allowCurrent, null, showPreview, checkLocks, lowestLevelBorder);
    }

    /**
     * Highlights the given hero; selection switches the current hero, and upgrade buttons are off.
     */
    public HeroSelectScene2(String heroLid) {
        this(false, true, true, heroLid, true, false, 0);
    }

    public HeroSelectScene2() {
        this((String) null);
    }

    public HeroSelectScene2(boolean showUpgrade, boolean switchable,
            boolean allowCurrent, String highlightHero, boolean showPreview, boolean checkLocks, Integer lowestLevelBorder) {
        // Board covers 80% of the screen width and 85% of its height.
        super(C.WIDTH_F * 0.8f, C.HEIGHT_F * 0.85f, true);
        this.showUpgrade = showUpgrade;
        this.switchable = switchable;
        this.allowCurrent = allowCurrent;
        this.highlightHero = highlightHero;
        this.showPreview = showPreview;
        this.checkLocks = checkLocks;
        this.lowestLevelBorder = lowestLevelBorder;

        // Selling is on when the dev flag or the dynamic constant allows it; setShowSell can
        // override this later.
        showSell = C.DEV_ENABLE_SELL_HERO || GameContext.dynamicIndex.constants.allowToSellHero;

        showSellLowBorder = false;

        GameContext.profile.checkHashHeroesList();
    }

    /**
     * Clears the profile's new-hero flag once the list has been shown.
     */
    private void afterCreate() {
        GameContext.profile.hasNewHero = false;
    }

    /**
     * Builds one card per hero, starting with the profile's current hero at loop index -1, then
     * each entry of the source list. Each card stacks name, level, preview, a sell or upgrade
     * control, stats, optional skills and a select button, and all cards sit side by side in a
     * scroll pane.
     */
    private ScrollPane buildHeroList() {
        // Swaps heroToUnchoose with the first entry of profile.heroes and rehashes the list. For
        // example, [a, b, c] with c becomes [c, b, a]; nothing moves when c is already first or
        // absent.
        if (heroToUnchoose != null) {
            for (int i = 0; i < GameContext.profile.heroes.size(); i++) {
                if (heroToUnchoose.equals(GameContext.profile.heroes.get(i))) {
                    if (i > 0) {
                        String temp = GameContext.profile.heroes.get(i);
                        GameContext.profile.heroes.set(i, GameContext.profile.heroes.get(0));
                        GameContext.profile.heroes.set(0, temp);
                        GameContext.profile.makeHashHeroesList();
                    }
                    break;
                }
            }
        }

        Profile currentProfile = GameContext.profile;
        Table listTable = GameContext.ui.createTable();
        boolean useCustomHeroesList = customHeroesList != null;

        ArrayList<String> heroesId = (customHeroesList == null) ?
                GameContext.profile.heroes :
                customHeroesList;
        DynamicIndex.Hero[] heroes = GameDataUtils.getHeroesByLids(heroesId);

        // Index -1 stands for the profile's current hero and is skipped when the profile has none.
        for (int i = -1; i < heroes.length; i++) {
            if (i == -1 && GameContext.profile.hero == null) {
                continue;
            }
            DynamicIndex.Hero hero = (i == -1) ?
                    GameContext.dynamicIndex.getHero(GameContext.profile.hero) :
                    heroes[i];

            // Runs before the showProfileHero check, so the profile hero is also subject to the
            // level range.
            if (hero.getBorderLevel() < lowestLevelBorder || hero.getBorderLevel() > highestLevelBorder) {
                continue;
            }

            if (i == -1 && !showProfileHero) {
                continue;
            }
            boolean isSelected;
            {
                if (selectedHeroes == null) {
                    isSelected = false;
                } else {
                    isSelected = selectedHeroes.contains(hero.lid);
                }
            }
            // Selected heroes are never available; a custom list or allowSelectBusyHero skips the
            // HeroUtils check.
            boolean isAvailable = !isSelected && (useCustomHeroesList ||
                    allowSelectBusyHero ||
                    HeroUtils.isHeroAvailableToUse(hero.lid, checkLocks, pvRegionId, gaRegionId, pvRegionId2024, pvRegionId2026));
            boolean isCurrent;
            {
                if (heroToUnchoose == null) {
                    isCurrent = false;
                } else {
                    isCurrent = heroToUnchoose.equals(hero.lid);
                }
            }

            final DynamicIndex.Hero2 hero2 = hero.details();

            Table heroTab = GameContext.ui.createTable().top().left();

            // Create a index for get current level of heroes
            int heroLevelIndex = GameContext.profile.upgradeData.getLevelIndexOf(hero.lid);

            // Level index is zero-based, so index 0 is shown as level 1.
            Label heroLevelLabel = GameContext.ui
                    .createLabel(GameContext.t.level_btmp(heroLevelIndex + 1));

            heroTab.add(GameContext.ui.createLabel(hero.name, Align.center)).bottom();
            heroTab.row();
            heroTab.add(heroLevelLabel);
            heroTab.row();

            Stack stack = null;
            if (showPreview) {
                EntityProto heroProto = resources.get(hero.entityLightProto,
                        EntityProto.class);

                HeroStack heroStack = new HeroStack(heroProto);
                // Spans one column per skill so the preview lines up over the skill icons row.
                heroTab.add(heroStack).expand().fill()
                        .colspan(hero.details().skills.length);
                // Puts the preview behind its siblings in draw order.
                heroStack.toBack();
                heroTab.row();
            } else {
                // Add hero frame button
                GlassButtonStack heroButton = GameContext.ui.createFrameButton(resources, hero, null);

                stack = new Stack();
                stack.add(heroButton);

                heroTab.add(stack).size(110).colspan(hero.details().skills.length);
                heroTab.row();
            }

            // Ignores the custom-list and busy-hero overrides and also requires a border level
            // below 6, e.g. level 5 may be sold and level 6 may not.
            boolean canSellHero = !isSelected && (HeroUtils.isHeroAvailableToUse(hero.lid, checkLocks, pvRegionId, gaRegionId, pvRegionId2024, pvRegionId2026)
                    && hero.getBorderLevel() < 6);
            // Sell appears either through showSell on an available hero or through
            // showSellLowBorder on a hero passing canSellHero.
            if ((showSell && heroes.length > 0 && isAvailable) || (showSellLowBorder && heroes.length > 0 && canSellHero)) {
                // Price is computed once when the card is built and is held encrypted until paid
                // out.
                final EncryptedInteger upgradeCost = new EncryptedInteger(GameDataUtils.calcHeroSellPrice(hero, currentProfile.upgradeData));
                final Actor priceButton = new PriceButton(GameContext.t.sell, upgradeCost.get(), 0, PriceButton.Layout2.Upgrade);

                priceButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        GameContext.sceneManager.pushSceneReturnResult(
                                new ConfirmDialogScene(GameContext.t.sell_hero, GameContext.t.are_you_sure_question),
                                new JSceneResultHandler<Boolean>() {
                                    @Override
                                    public void handleSceneResult(Object attachedObject,
                                                                  Boolean player_accept) {
                                        // Level is read before removeHero so analytics gets the
                                        // sold hero's level; the list is then rebuilt without the
                                        // hero.
                                        if (player_accept) {
                                            int heroLvI = GameContext.profile.upgradeData.getLevelIndexOf(hero.lid);
                                            CurrencyUtils.deposit(upgradeCost.get());
                                            HeroUtils.removeHero(hero.lid);
                                            refresh();
                                            AnalyticsEvents.sellHero(hero.lid, heroLvI);
                                        }
                                    }
                                });
                    }
                });
                navigator.add(priceButton);

                heroTab.add(priceButton);
                heroTab.row();
            } else if (showUpgrade) {
                final PriceButton upgradeButton = new PriceButton(GameContext.t.upgrade, 0, 0, PriceButton.Layout2.Upgrade);
                final Button maxButton = GameContext.ui.createTextButton(GameContext.t.max_UP);
                maxButton.setDisabled(true);

                final Container priceContainer = new Container().fill();

                final EncryptedInteger upgradeCost = new EncryptedInteger(0);

                // Recomputes the next upgrade price. A negative price means no further level, so
                // the disabled max button replaces the price button. It runs once now and again
                // after each upgrade.
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        upgradeCost.set(GameDataUtils.getHeroNextUpgradeGold(hero, currentProfile.upgradeData));
                        if (upgradeCost.get() >= 0) {
                            upgradeButton.setGold(upgradeCost.get());
                            priceContainer.setActor(upgradeButton);
                        } else {
                            priceContainer.setActor(maxButton);
                        }
                    }
                };
                runnable.run();

                final DynamicIndex.Hero fhero = hero;
                final Stack fStack = stack;
                ChangeListener upgradeListener = new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // Upgrade applies only when this call returns true. The level label and
                        // price are updated in place without rebuilding the list.
                        if (CurrencyUtils.consumeOrShowCashShop(upgradeCost.get())) {
                            currentProfile.upgradeData.upgradeOneLevel(fhero.lid);
                            heroLevelLabel.setText(GameContext.t.level_btmp(currentProfile.upgradeData.getLevelIndexOf(fhero.lid) + 1));
                            runnable.run();

                            // fStack is null in preview mode, so the particle effect plays only on
                            // frame buttons.
                            if (fStack != null) {
                                fStack.add(new ParticleActor(GameContext.ui.upgradeOtherEffectPool.obtain()));
                            }
                            GameContext.ui.upgradeSound.play();

                            AnalyticsEvents.upgradeHero(fhero.lid, currentProfile.upgradeData.getLevelIndexOf(fhero.lid));
                            // Google play game integration
                            if (GameContext.runSpecific.enableGameServices) {
                                GameContext.runSpecific.getGameServicesHelper().unlockAchievement(GameContext.runSpecific.ACH_UPGRADE_HERO);
                            }
                        }
                    }
                };
                upgradeButton.addListener(upgradeListener);
                navigator.add(upgradeButton);

                heroTab.add(priceContainer).minWidth(150);
                heroTab.row();
            } else if (showSell || showUpgrade) {
                Button maxButton = GameContext.ui.createTextButton("");
                maxButton.setDisabled(true);
                heroTab.add(maxButton).width(150);
                heroTab.row();
            }

            // Add detail hero level
            UpgradeStatsTable stats = new UpgradeStatsTable(false, false, null);
            stats.setScrollEnabled(false);
            stats.setUpgradeData(GameContext.profile.upgradeData);
            stats.setShowNextStats(false);
            stats.showHero(hero, false);
            heroTab.add(stats).top().left().expandX().fill();
            heroTab.row();

            // Add hero skill to scroll
            if (showSkills) {
                DataTable dataT = new DataTable(false, navigator).setDefaultSpaceLeft(1f);
                dataT.setIconSize(48);
                dataT.show(resources, hero2.skills, currentProfile.upgradeData,
                        UiUtils.skillListener(hero2.skills, heroLevelIndex,
                                currentProfile.upgradeData, null, true));
                heroTab.add(dataT);
            }

            // Add select icon. grey out if not available yet.
            TextButton selectButton;
            // Disabling stops ChangeEvents, but the ClickListener still fires on tap to explain
            // why: a toast for already-selected heroes, otherwise the HeroUtils message.
            if (!isAvailable && !isCurrent) {
                selectButton = GameContext.ui.createTextButton(isSelected ?
                        GameContext.t.select :
                        GameContext.t.unavailable);

                final boolean fIsSelected = isSelected;

                selectButton.setDisabled(true);
                selectButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (fIsSelected) {
                            UiUtils.showToast(GameContext.t.heroes_already_selected);
                        } else {
                            HeroUtils.showHeroUnavailableMessage(hero.lid);
                        }
                    }
                });
                navigator.add(selectButton);
            } else {
                String textValue;
                // Unselect wins for heroToUnchoose. The profile hero reads Current when
                // switchable, and every other card reads Select.
                if (isCurrent) {
                    textValue = GameContext.t.unselect;
                } else if (i == -1 && switchable) {
                    textValue = GameContext.t.current;
                } else {
                    textValue = GameContext.t.select;
                }
                selectButton = GameContext.ui.createTextButton(textValue);

                // Overrides the label so the profile hero cannot be picked when allowCurrent is
                // false.
                if (i == -1 && !allowCurrent) {
                    selectButton.setText(GameContext.t.current);
                    selectButton.setDisabled(true);
                }

                final DynamicIndex.Hero fhero = hero;
                selectButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        if (switchable) {
                            HeroUtils.switchCurrentHero(fhero.lid);
                            AnalyticsEvents.selectHero(fhero.lid);
                        }
                        // Result is set before closeScene so the waiting result handler receives
                        // the lid.
                        sceneResult = fhero.lid;
                        closeScene();
                    }
                });
            }
            heroTab.row().spaceTop(10);
            heroTab.add(selectButton).fill(0.8f, 1f);
            navigator.add(selectButton);

            // Only the profile hero card, built first, provides the initial focus target.
            if (i == -1) {
                firstSelectButton = selectButton;
            }

            listTable.add(heroTab).top().left().expandY().fill()
                    .spaceLeft(30);

            // Highlight hero
            if (highlightHero != null
                    && GameDataUtils.isSameHero(hero.lid, highlightHero)) {
                new Highlighter(stage, heroTab, false);
            }
        }

        ScrollPane listScroll = GameContext.ui.createScrollPane(true, listTable);
        // Both scroll axes are enabled.
        listScroll.setScrollingDisabled(false, false);
        return listScroll;
    }

    /**
     * Rebuilds every card and replaces the old list in the same board cell; used after a sale.
     */
    private void refresh() {
        GameContext.profile.checkHashHeroesList();
        contentCell.setActor(buildHeroList());
    }

    @Override
    public boolean back() {
        GameContext.profile.checkHashHeroesList();
        closeScene();
        return true;
    }

    @Override
    public void create() {
        super.create();

        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);
        GameContext.profile.checkHashHeroesList();
        // contentCell is kept so refresh can replace the list later.
        contentCell = board.add(buildHeroList()).expand().fill();
        board.row().spaceTop(15);
        // Focus goes to the profile hero's select button only if that card was built.
        if (firstSelectButton != null)
            navigator.ready(firstSelectButton);
        // Hero-library button sits at the board's top-right and opens HeroListScene; its textures
        // come from requireResources.
        if (showHeroLib) {
            Actor heroLibBtn = GameContext.ui
                    .createButtonWithTexr(bag.get(GameContext.r.heroLibBtnOn, TextureRegion.class),
                            bag.get(GameContext.r.heroLibBtnOff, TextureRegion.class));
            heroLibBtn.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    GameContext.sceneManager.pushScene(new HeroListScene());
                }
            });
            navigator.add(heroLibBtn);
            board.addActor(heroLibBtn);
            ActorAlignment.insideTopRight(heroLibBtn, board, 70, -heroLibBtn.getWidth() + 5);
        }

        // Runs last, after the list has been built.
        afterCreate();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases the hero assets loaded in requireAdditional, apart from the base bag released
        // by super.
        resources.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.show(false);
        GameContext.profile.checkHashHeroesList();
        AdsManager.hideBanner();
    }

    @Override
    public void preDispose() {
        GameContext.profile.checkHashHeroesList();
    }

    /**
     * The first call (firstTime) collects UI resources for every listed hero plus the profile hero
     * and starts loading them. Every call then advances loading and reports progress from 0 to 1.
     */
    @Override
    public float requireAdditional(boolean firstTime) {

        if (firstTime) {
            ResourceGroup rg = new ResourceGroup();

            // Must use the same source list as buildHeroList so every card's assets are in the
            // bag; the profile hero is added on its own because the card at index -1 uses it.
            ArrayList<String> heroesId = (customHeroesList == null) ?
                    GameContext.profile.heroes :
                    customHeroesList;
            DynamicIndex.Hero[] heroes = GameDataUtils.getHeroesByLids(heroesId);
            for (DynamicIndex.Hero hero : heroes) {
                ResourceCollector.heroUi(rg, hero, showPreview);
            }
            if (GameContext.profile.hero != null) {
                ResourceCollector.heroUi(rg, GameContext.dynamicIndex.getHero(GameContext.profile.hero), showPreview);
            }

            // The manager's bag is stored in resources so later calls keep updating it.
            resources = GameContext.dynamicManager.add(rg);
        }

        resources.update();
        return resources.getLoadRatio();
    }

    @Override
    public LoadingScene requireLoadingScene() {
        return new LoadingScene();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag originResources = super.requireResources();
        ResourceGroup rg = new ResourceGroup();

        rg.add(GameContext.r.heroLibBtnOn, GameContext.r.heroLibBtnOff);

        return GameContext.resourceManager.append(originResources, rg);
    }

    /**
     * Region setters only store ids for the availability checks run while building cards.
     */
    public HeroSelectScene2 setCurrentPvRegionId(int pvRegionId) {
        this.pvRegionId = pvRegionId;
        return this;
    }

    public HeroSelectScene2 setCurrentPvRegionId2024(int pvRegionId2024) {
        this.pvRegionId2024 = pvRegionId2024;
        return this;
    }

    public HeroSelectScene2 setCurrentPvRegionId2026(int pvRegionId2026) {
        this.pvRegionId2026 = pvRegionId2026;
        return this;
    }

    /**
     * Also reorders profile.heroes the next time the list is built.
     */
    public HeroSelectScene2 setHeroToUnchoose(String heroToUnchoose) {
        this.heroToUnchoose = heroToUnchoose;
        return this;
    }

    public HeroSelectScene2 setCurrentGaRegionId(int gaRegionId) {
        this.gaRegionId = gaRegionId;
        return this;
    }

    /**
     * Lower bound is inclusive and pairs with setHighestLevelBorder.
     */
    public HeroSelectScene2 setLowestLevelBorder(int lowestLevelBorder) {
        this.lowestLevelBorder = lowestLevelBorder;
        return this;
    }

    public HeroSelectScene2 setShowProfileHero(boolean showProfileHero) {
        this.showProfileHero = showProfileHero;
        return this;
    }

    public HeroSelectScene2 setShowSkills(boolean showSkills) {
        this.showSkills = showSkills;
        return this;
    }

    public HeroSelectScene2 setHighestLevelBorder(int highestLevelBorder) {
        this.highestLevelBorder = highestLevelBorder;
        return this;
    }

    public HeroSelectScene2 showHeroLib() {
        showHeroLib = true;
        return this;
    }

    /**
     * The list is kept by reference and read on every build, so later changes to it show up after
     * a refresh.
     */
    public HeroSelectScene2 setSelectedHeroes(List<String> selectedHeroes) {
        this.selectedHeroes = selectedHeroes;
        return this;
    }

    public HeroSelectScene2 setAllowSelectBusyHero(boolean allowSelectBusyHero) {
        this.allowSelectBusyHero = allowSelectBusyHero;
        return this;
    }

    /**
     * Also read by requireAdditional, so it must be set before loading begins for its assets to be
     * loaded.
     */
    public HeroSelectScene2 setCustomHeroesList(ArrayList<String> customHeroesList) {
        this.customHeroesList = customHeroesList;
        return this;
    }

    /**
     * Overrides the value the constructor derived from the dev flag and the dynamic constants.
     */
    public HeroSelectScene2 setShowSell(boolean showSell) {
        this.showSell = showSell;
        return this;
    }

    /**
     * Adds a second sell path that ignores showSell and uses the border-level limit instead.
     */
    public HeroSelectScene2 setShowSellLowBorder(boolean showSellLowBorder) {
        this.showSellLowBorder = showSellLowBorder;
        return this;
    }
}
