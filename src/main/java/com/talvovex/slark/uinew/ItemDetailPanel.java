/*
 * Builds a detail panel for one hero, unit, equipment item or skill. The caller picks the kind in
 * create and fills the data with the matching setupDataFor method and setDynamicBag. It then calls
 * createTable, which builds the title, stats and optional how-to-get pages and a button row, and
 * ends by calling refresh. refresh writes the level title and the sell and upgrade prices, and it
 * stores the upgrade price in upgradeCost. The upgrade button calls upgradeItem, which charges
 * upgradeCost, raises the level in the shared UpgradeData and calls refresh again so the title,
 * stats and prices show the new level.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.scenes.JScene;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.JPageStack;
import com.talvovex.jarvis.ui.element.ParticleActor;
import com.talvovex.jarvis.ui.navigate.FocusNavigator;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.TutorialTriggers;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.GotoOption;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.HeroUtils;

import java.util.ArrayList;

/**
 * The panel fills the three sections inherited from InfoTable: createTable passes its tables to
 * setTitleTb, setDescripTb and setMistTb, and cleanAll empties them again.
 */
public class ItemDetailPanel extends InfoTable {
	/**
	 * Only the fields that match kind are set by a setupDataFor method; the rest stay null.
	 * createTable relies on that when it tests heroDetails and equipmentDetails for null to choose
	 * a buy offer.
	 */
	private DynamicIndex.Unit unit;
	private DynamicIndex.Hero hero;
	private DynamicIndex.Skill skill;
	private DynamicIndex.Equipment[] equipments;
	private DynamicIndex.Equipment equipment;
	private DynamicIndex.Hero2 heroDetails;
	private DynamicIndex.Skill2 skillDetails;
	private DynamicIndex.Equipment2 equipmentDetails;

	/**
	 * Created in the constructor with the equip label. It is laid out only in Shortcut mode for
	 * Equip, Hero and Unit, and it gets no listener here, so the caller reaches it through
	 * getEquipBtn.
	 */
	private TextButton equipBtn;
	public TextButton getEquipBtn() {
		return equipBtn;
	}

	/**
	 * setupDataForEquipment swaps this for a fresh table with no upgrade data or equipments.
	 */
	private UpgradeStatsTable detailStatsTable;

	private GlassButtonStack itemFrame;
	private Label titleLabel;
	private Label infoLabel;
	private PriceButton upgradeBtn;
	private PriceButton sellBtn;
	private TextButton pageButton;
	private LayoutTable buttonTb;
	private String infoText;

	/**
	 * Written by refresh each time the upgrade button is shown, and charged by upgradeItem, so the
	 * price charged is the one last displayed.
	 */
	private EncryptedInteger upgradeCost;
	private EncryptedInteger sellPrice;
	private JScene containerScene;
	private boolean showUpgrade;
	private boolean showSell;
	private UpgradeData upgradeData;
	/**
	 * Only selects the equip button's label, unequip when true.
	 */
	private boolean dataSelected;
	private ResourceBag resourceBag;
	ItemKind2 kind;
	private FocusNavigator uiNavigator;
	/**
	 * Compared with the skill's unlockedHeroLevelIndex to decide whether the skill is locked and
	 * whether it can be upgraded.
	 */
	private int heroLevel;
	/**
	 * A positive quantity turns on the how-to-get page, the page button and the buy-now offer; it
	 * is also the count passed to Price.copy.
	 */
	private int quantity;
	/**
	 * Loaded in createTable only when quantity is positive, which is the same condition under
	 * which it is read.
	 */
	private ArrayList<GotoOption> waysToGet;

	/**
	 * Protected so that panels are built through create, which also runs setUpTb.
	 */
	protected ItemDetailPanel(ItemKind2 kind, FocusNavigator navigator) {
		this.kind = kind;
		this.detailStatsTable = new UpgradeStatsTable();
		this.upgradeCost = new EncryptedInteger();
		this.sellPrice = new EncryptedInteger();
		this.dataSelected = false;
		this.equipBtn = GameContext.ui.createTextButton(GameContext.t.equip);
		this.uiNavigator = navigator;
	}
	/**
	 * Lets the panel work without keyboard or controller navigation when no navigator was given.
	 */
	private void addToNavigator(Actor a) {
		if (uiNavigator != null) {
			uiNavigator.add(a);
		}
	}
	public static ItemDetailPanel create(ItemKind2 kind, FocusNavigator navigator) {
		ItemDetailPanel p = new ItemDetailPanel(kind, navigator);
		p.setUpTb();
		return p;
	}

	private void refreshNow() {
		refresh();
	}

	/**
	 * Only the profile's own UpgradeData may be upgraded; a panel that shows other data throws
	 * instead of changing it. Each branch returns early when consumeOrShowCashShop fails, so no
	 * level is added and no effect or sound plays. Equip reaches default and returns.
	 */
	private void upgradeItem() {
		if (upgradeData != GameContext.profile.upgradeData) {
			throw new RuntimeException("Upgrade to a non save data");
		}
		switch (kind) {
		case Unit: {
			// refresh runs before the analytics call, so getLevelIndexOf reports the new level and
			// upgradeCost already holds the next price.
			if (CurrencyUtils.consumeOrShowCashShop(upgradeCost.get())) {
				upgradeData.upgradeOneLevel(unit.lid);
				refresh();
				String unitLid = unit.lid;
				AnalyticsEvents.upgradeUnit(unitLid,
						upgradeData.getLevelIndexOf(unitLid));
				// Achievements are unlocked only when game services are enabled for this run.
				if(GameContext.runSpecific.enableGameServices){
					GameContext.runSpecific.getGameServicesHelper().unlockAchievement(GameContext.runSpecific.ACH_UPGRADE_SOLDIER);
				}
			} else {
				return;
			}
			break;
		}
		case Hero: {
			if (CurrencyUtils.consumeOrShowCashShop(upgradeCost.get())) {
				upgradeData.upgradeOneLevel(hero.lid);
				refresh();
			} else {
				return;
			}
			break;
		}
		case Skill: {
			if (CurrencyUtils.consumeOrShowCashShop(upgradeCost.get())) {
				upgradeData.upgradeOneLevel(skill.lid);
				refresh();
				String skillLid = skill.lid;
				AnalyticsEvents.upgradeSkill(skillLid,
						upgradeData.getLevelIndexOf(skillLid));
				if(GameContext.runSpecific.enableGameServices){
					GameContext.runSpecific.getGameServicesHelper().unlockAchievement(GameContext.runSpecific.ACH_UPGRADE_HERO_SKILL);
				}
			} else {
				return;
			}
			break;
		}
		default: {
			return;
		}
		}
		// itemFrame exists only when createTable built a frame button, so the particle effect is
		// skipped otherwise.
		if (itemFrame != null) {
			itemFrame.addActor(
					new ParticleActor(GameContext.ui.upgradeOtherEffectPool.obtain()));
		}
		GameContext.ui.upgradeSound.play();
	}

	/**
	 * Works with a zero-based level index and shows it plus one, so index 2 shows as level 3. Each
	 * branch clears buttonTb and adds the sell, upgrade and page buttons back in that order; a
	 * button is hidden simply by not adding it again.
	 */
	private void refresh() {
		int level;
		switch (kind) {
		case Unit: {
			// Portable skills store a one-based skillLevel, and subtracting one gives the same
			// zero-based index that the upgrade data path yields.
			if (unit.isPortableSkill) {
				level = unit.portableSkillDetails().skillLevel - 1;
			} else {
				// With no upgrade data the item is shown at index 0, which is level 1.
				if (upgradeData != null) {
					level = upgradeData.getLevelIndexOf(unit.lid);
				} else {
					level = 0;
				}
			}
			titleLabel
					.setText(GameContext.t.name_with_level_btmp(unit.name, level + 1));
			detailStatsTable.setShowNextStats(showUpgrade);
			detailStatsTable.showUnit(unit, showUpgrade);

			buttonTb.clearChildren();

			// Selling needs both showSell and the sellable flag, read from the portable-skill
			// details or the unit details, whichever applies.
			if (showSell
					&& (unit.isPortableSkill
							? unit.portableSkillDetails().sellable
							: unit.details().sellable)) {
				sellPrice.set(GameDataUtils.calcUnitSellPrice(unit, upgradeData));
				sellBtn.setText(GameContext.t.sell_space);
				sellBtn.setGold(sellPrice.get());
				sellBtn.pack();
				buttonTb.add(sellBtn);
			}
			if (showUpgrade) {
				int gold = GameDataUtils.getUnitNextUpgradeGold(unit, upgradeData);
				// A negative gold value adds no upgrade button and sets upgradeCost to 0, so a
				// stale price cannot be charged.
				if (gold >= 0) {
					upgradeBtn.setText(GameContext.t.upgrade_space);
					upgradeBtn.setGold(gold);
					buttonTb.add(upgradeBtn);
					upgradeCost.set(gold);
				} else {
					upgradeCost.set(0);
				}
			}
			if (pageButton != null) {
				buttonTb.add(pageButton);
			}
			buttonTb.pack();
		}
			break;
		case Hero: {
			if (upgradeData != null) {
				level = upgradeData.getLevelIndexOf(hero.lid);
			} else {
				level = 0;
			}
			titleLabel
					.setText(GameContext.t.name_with_level_btmp(hero.name, level + 1));
			detailStatsTable.setShowNextStats(showUpgrade);
			detailStatsTable.showHero(hero, showUpgrade);

			buttonTb.clearChildren();
			if (showSell) {
				sellPrice.set(GameDataUtils.calcHeroSellPrice(hero, upgradeData));
				sellBtn.setText(GameContext.t.sell_space);
				sellBtn.setGold(sellPrice.get());
				sellBtn.pack();
				buttonTb.add(sellBtn);
			}
			if (showUpgrade) {
				int gold = GameDataUtils.getHeroNextUpgradeGold(hero, upgradeData);
				if (gold >= 0) {
					upgradeBtn.setText(GameContext.t.upgrade_space);
					upgradeBtn.setGold(gold);
					buttonTb.add(upgradeBtn);
					upgradeCost.set(gold);
				} else {
					upgradeCost.set(0);
				}
			}
			if (pageButton != null) {
				buttonTb.add(pageButton);
			}
			buttonTb.pack();
		}
			break;
		case Skill: {
			if (upgradeData != null) {
				level = upgradeData.getLevelIndexOf(skill.lid);
			} else {
				level = 0;
			}

			titleLabel
					.setText(GameContext.t.name_with_level_btmp(skill.name, level + 1));
			detailStatsTable.setShowNextStats(showUpgrade);
			detailStatsTable.showSkill(skill, showUpgrade);

			buttonTb.clearChildren();
			// A skill offers an upgrade only once the hero level reaches its unlock index and only
			// if the skill is not upgraded together with the hero.
			if (showUpgrade && (heroLevel >= skillDetails.unlockedHeroLevelIndex)
					&& !GameDataUtils.isSkillUpgradeWithHero(skill.lid)) {
				int gold = GameDataUtils.getSkillNextUpgradeGold(skill, upgradeData);
				if (gold >= 0) {
					upgradeBtn.setText(GameContext.t.upgrade_space);
					upgradeBtn.setGold(gold);
					buttonTb.add(upgradeBtn);
					upgradeCost.set(gold);
				} else {
					upgradeCost.set(gold);
				}
			}
			if (pageButton != null) {
				buttonTb.add(pageButton);
			}
			buttonTb.pack();
		}
			break;
		// Equipment has no level or upgrade, so the next-level stats are turned off and only the
		// sell and page buttons can appear.
		case Equip: {
			titleLabel.setText(equipment.name);
			detailStatsTable.setShowNextStats(false);
			detailStatsTable.showEquipment(equipment);

			buttonTb.clearChildren();
			if (equipmentDetails.sellable && showSell) {
				sellPrice.set(GameDataUtils.calcEquipmentSellPrice(equipment));
				sellBtn.setText(GameContext.t.sell_space);
				sellBtn.setGold(sellPrice.get());
				sellBtn.pack();
				buttonTb.add(sellBtn);
			}
			if (pageButton != null) {
				buttonTb.add(pageButton);
			}
			buttonTb.pack();
		}
			break;
		}
	}

	/**
	 * Empties all three sections so the panel can be rebuilt with another createTable call.
	 */
	public void cleanAll() {
		titleTb.clearChildren();
		descripTb.clearChildren();
		mistTb.clearChildren();
	}

	/**
	 * Builds the panel in the Normal layout.
	 */
	public void createTable() {
		createTable(LayoutMode.Normal);
	}

	/**
	 * Returns the lid of whichever entry matches kind; it is used for the how-to-get search and
	 * for analytics.
	 */
	public String getLid() {
		String lid;
		switch (kind) {
		case Unit: {
			lid = unit.lid;
		}
			break;
		case Skill: {
			lid = skill.lid;
		}
			break;
		case Hero: {
			lid = hero.lid;
		}
			break;
		case Equip: {
			lid = equipment.lid;
		}
			break;
		default: {
			lid = "";
		}
			break;
		}
		return lid;
	}

	public PriceButton getSellBtn() {
		return sellBtn;
	}

	/**
	 * Recomputes the price into a local value instead of reading the sellPrice field, so it does
	 * not depend on refresh having run. It returns 0 when showSell is false or the kind is Skill.
	 */
	public int getSellPrice() {
		EncryptedInteger sellPrice = new EncryptedInteger(0);
		if (showSell) {
			switch (kind) {
			case Unit: {
				sellPrice.set(GameDataUtils.calcUnitSellPrice(unit, upgradeData));
			}
				break;
			case Hero: {
				sellPrice.set(GameDataUtils.calcHeroSellPrice(hero, upgradeData));
			}
				break;
			case Equip: {
				sellPrice.set(GameDataUtils.calcEquipmentSellPrice(equipment));
			}
				break;
			default:
				break;
			}
		}
		return sellPrice.get();
	}

	public PriceButton getUpgradeBtn() {
		return upgradeBtn;
	}

	public void setContainerScene(JScene containerScene) {
		this.containerScene = containerScene;
	}

	/**
	 * Source of the icon textures and the frame buttons; it must be set before createTable, which
	 * reads it for every kind.
	 */
	public ItemDetailPanel setDynamicBag(ResourceBag resourceBag) {
		this.resourceBag = resourceBag;
		return this;
	}

	public ItemDetailPanel setIsDataSelected(boolean dataSelected) {
		this.dataSelected = dataSelected;
		if (dataSelected) {
			this.equipBtn.setText(GameContext.t.unequip);
		} else {
			this.equipBtn.setText(GameContext.t.equip);
		}
		return this;
	}

	public void setUiNavigator(FocusNavigator uiNavigator) {
		this.uiNavigator = uiNavigator;
	}

	/**
	 * Uses a new stats table with null upgrade data and null equipments, so the stats shown are
	 * the item's own. showUpgrade is left unchanged.
	 */
	public ItemDetailPanel setupDataForEquipment(DynamicIndex.Equipment equip, boolean showSell,
			int quantity) {
		this.equipment = equip;
		this.quantity = quantity;
		this.equipmentDetails = equipment.details();
		this.detailStatsTable = new UpgradeStatsTable();
		this.detailStatsTable.setUpgradeData(null);
		this.detailStatsTable.setEquipments(null);
		this.showSell = showSell;
		return this;
	}

	/**
	 * Caches the hero details for createTable and refresh, and runs the hero's checkHashHeroData
	 * before the data is used.
	 */
	public ItemDetailPanel setupDataForHero(DynamicIndex.Hero hero, UpgradeData upgradeData,
			DynamicIndex.Equipment[] equipments, boolean showUpgrade, boolean showSell,
			int quantity) {
		this.hero = hero;
		this.upgradeData = upgradeData;
		this.equipments = equipments;
		this.showUpgrade = showUpgrade;
		this.showSell = showSell;
		this.quantity = quantity;
		this.heroDetails = hero.details();
		this.hero.checkHashHeroData();
		return this;
	}

	/**
	 * Skills are never sold, so showSell is forced to false. quantity is not touched here, so any
	 * earlier value stays.
	 */
	public ItemDetailPanel setupDataForSkill(DynamicIndex.Skill skill, int heroLevel,
			UpgradeData upgradeData, DynamicIndex.Equipment[] equipments, boolean showUpgrade) {
		this.skill = skill;
		this.heroLevel = heroLevel;
		this.upgradeData = upgradeData;
		this.equipments = equipments;
		this.showUpgrade = showUpgrade;
		this.showSell = false;

		this.skillDetails = skill.details;
		return this;
	}

	/**
	 * Unit details are not cached; createTable and refresh read unit.details() or
	 * portableSkillDetails() each time.
	 */
	public ItemDetailPanel setupDataForUnit(DynamicIndex.Unit unit, UpgradeData upgradeData,
			DynamicIndex.Equipment[] equipments, boolean showUpgrade, boolean showSell,
			int quantity) {
		this.unit = unit;
		this.upgradeData = upgradeData;
		this.equipments = equipments;
		this.showUpgrade = showUpgrade;
		this.showSell = showSell;
		this.quantity = quantity;
		return this;
	}

	public void createTable(final LayoutMode layoutMode) {

		final DynamicIndex.CommonEntry entry;
		if (this.quantity > 0) {
			waysToGet = GameDataUtils.searchWaysToGet(getLid(), true, true, true);
		}
		// The kinds that can be upgraded pass their upgrade data and equipments to the stats
		// table. Equipment keeps the empty settings from setupDataForEquipment.
		switch (kind) {
		case Unit: {
			detailStatsTable.setUpgradeData(upgradeData);
			detailStatsTable.setEquipments(this.equipments);
			entry = unit;
		}
			break;
		case Skill: {
			detailStatsTable.setUpgradeData(upgradeData);
			detailStatsTable.setEquipments(this.equipments);
			entry = skill;
		}
			break;
		case Hero: {
			detailStatsTable.setUpgradeData(upgradeData);
			detailStatsTable.setEquipments(this.equipments);
			entry = hero;
		}
			break;
		case Equip: {
			entry = equipment;
		}
			break;
		default:
			entry = null;
			break;
		}
		
		final Table detailTb = GameContext.ui.createTable();
		final Table infoTb = GameContext.ui.createTable();
		infoTb.defaults().left().top();
		// Starts blank; refresh writes the name and level.
		titleLabel = GameContext.ui.createLabelWithWidth(" ", 0);
		
		Image icon;
		Label description, costLabel;
		switch (kind) {
		case Unit: {
			icon = new Image(resourceBag.get(unit.icon, TextureRegion.class));
			description = GameContext.ui.createLabel(
					unit.isPortableSkill ? unit.portableSkillDetails().description : unit.details().description);
			costLabel = null;
			break;
		}
		case Hero: {
			icon = new Image(resourceBag.get(hero.icon, TextureRegion.class));
			description = GameContext.ui.createLabel(heroDetails.description);
			costLabel = null;
			break;
		}
		case Skill: {
			icon = new Image(resourceBag.get(skill.icon, TextureRegion.class));
			description = GameContext.ui.createLabel(skillDetails.description);
			// A locked skill shows the required hero level as one-based, so an unlock index of 4
			// reads as level 5.
			if (heroLevel < skillDetails.unlockedHeroLevelIndex) {
				costLabel = GameContext.ui.createLabelWithWidth(
						GameContext.t.require_hero_level_btmp(skillDetails.unlockedHeroLevelIndex + 1),
						400);
			} else {
				costLabel = GameContext.ui.createLabel((String) null);
			}
			break;
		}
		case Equip: {
			icon = new Image(resourceBag.get(equipment.icon, TextureRegion.class));
			description = GameContext.ui.createLabel(equipmentDetails.description);
			costLabel = null;
			break;
		}
		default:
			icon = null;
			description = null;
			costLabel = null;
			break;
		}
		description.setWrap(true);

		// Normal puts the framed icon at 75 pixels to the left of the title, a 350-wide
		// description and the cost label. Shortcut centres the title over a 95-pixel frame and
		// adds the equip button below it; the description is placed with the stats instead.
		switch (layoutMode) {
		case Normal: {
			detailTb.top().left();
			if (entry != null) {
			itemFrame = GameContext.ui.createFrameButton(resourceBag, entry, null);
			detailTb.add(itemFrame).spaceRight(20).size(75).top().left();
			}else {
				detailTb.add(icon).spaceRight(20).size(75).top().left();
			}
			infoTb.add(titleLabel);
			infoTb.row();
			infoTb.add(description).width(350);
			if (costLabel != null) {
				infoTb.row();
				infoTb.add(costLabel);
			}
			detailTb.add(infoTb).top().left();
		}
			break;
		case Shortcut: {
			detailTb.right();
			detailTb.add(titleLabel).spaceBottom(20);
			detailTb.row();
			if (entry != null) {
				itemFrame = GameContext.ui.createFrameButton(resourceBag, entry, null);
				detailTb.add(itemFrame).center().expandX().size(95);
			}else {
				detailTb.add(icon).center().expandX();
			}
			detailTb.row();
			if (kind == ItemKind2.Equip || kind == ItemKind2.Hero
					|| kind == ItemKind2.Unit) {
				detailTb.row();
				detailTb.add(equipBtn);
				addToNavigator(equipBtn);
			}
		}
			break;
		}
		setTitleTb(detailTb, layoutMode == LayoutMode.Normal ? Align.left : Align.center);

		Table detailStatsTb = GameContext.ui.createTable();
		WidgetGroup detailStatsPane = detailStatsTb;
		// Portable-skill units get no stats table. In Shortcut mode they show the description
		// there instead, and so do equipment items whose incMap is empty.
		if (!((kind == ItemKind2.Unit) && (unit != null) && unit.isPortableSkill)) {
			detailStatsTb.add(detailStatsTable).spaceTop(5).expand()
					.fill(layoutMode == LayoutMode.Shortcut, false)
					.align(layoutMode == LayoutMode.Normal ? Align.topLeft : Align.center | Align.top);
			if ((layoutMode == LayoutMode.Shortcut) && (kind == ItemKind2.Equip)
					&& (equipmentDetails.incMap.size() == 0)) {
				detailStatsTb.row();
				detailStatsTb.add(description).expandX().fill().minWidth(250).top();
			}
		} else {
			if (layoutMode == LayoutMode.Shortcut) {
				detailStatsTb.add(description).expandX().fill().minWidth(250).top();
			}
		}

		// With a positive quantity the stats become the first page of a JPageStack, and the second
		// page lists the ways to get the item.
		JPageStack jPageStack = null;
		if (quantity > 0) {

			jPageStack = new JPageStack();
			jPageStack.addPage(GameContext.t.view_details, detailStatsPane);

			Table howToBuyTb = GameContext.ui.createTable();
			howToBuyTb.top().left();
			PriceButton buyNow = null;
			int length = waysToGet.size();
			// Each option is a bulleted label, grey when unavailable. A Go button is added only
			// for an available option with an action; it closes the topmost scene before running
			// that action.
			for (int i = 0; i < length; i++) {
				final GotoOption option = waysToGet.get(i);
				Label label =
						GameContext.ui.createLabel(TextFormat.builderTmp("- ", option.description));
				label.setColor(option.available ? UiStyles.color1 : Color.GRAY);
				label.setWrap(true);
				howToBuyTb.add(label).fill().expandX();
				if (option.available && option.gotoIt != null) {
					final Actor go = GameContext.ui.createTextButton(GameContext.t.go);
					go.addListener(new ChangeListener() {
						@Override
						public void changed(ChangeEvent event, Actor actor) {
							GameContext.sceneManager.getTopMostScene().closeScene();
							option.gotoIt.run();
						}
					});
					addToNavigator(go);
					howToBuyTb.add(go).size(70);
				}
				howToBuyTb.row().spaceTop(5);
			}

			// Offer direct purchase of the unit, equipment or hero when it can be bought
			if (unit != null && (unit.isPortableSkill ? unit.portableSkillDetails().buyable
					: unit.details().buyable) && !(HeroUtils.hasUnit(unit.lid))) {
				// Only the first match among unit, equipment and hero gets a buy offer. A unit or
				// hero is offered only when the player does not already own it, and the price
				// comes from copy(quantity).
				final DynamicIndex.Price p = (unit.isPortableSkill
						? unit.portableSkillDetails().price
						: unit.details().price).copy(quantity);
				buyNow = new PriceButton(GameContext.t.or_buy_btmp(quantity).toString(), p);

				buyNow.addListener(new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						// Currency is charged first; the unit is granted and the container scene
						// closed only after a successful charge.
						if (CurrencyUtils.consumeOrShowCashShop(p)) {
							HeroUtils.addUnitPreferA(unit.lid);
							if (containerScene != null) {
								containerScene.closeScene();
							}
							AnalyticsEvents.howToGetBuyNow(getLid());
						}
					}
				});
			} else if (equipmentDetails != null && equipmentDetails.buyable) {
				equipmentDetails.checkHashPrice();
				final DynamicIndex.Price p = equipmentDetails.price.copy(quantity);
				buyNow = new PriceButton(GameContext.t.or_buy_btmp(quantity).toString(), p);
				buyNow.addListener(new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						if (CurrencyUtils.consumeOrShowCashShop(p)) {
							// One equipment item and one log entry are added per unit of quantity,
							// so a quantity of 3 gives three items and three entries.
							for (int i = 0; i < quantity; i++) {
								HeroUtils.addEquipmentPreferA(equipment.lid);
								HeroUtils.addLogItem(equipment.lid, "buyingame");
							}
							if (containerScene != null) {
								containerScene.closeScene();
							}
							AnalyticsEvents.howToGetBuyNow(getLid());
						}
					}
				});
			} else if (heroDetails != null && heroDetails.buyable && !(HeroUtils.hasHero(hero.lid))) {
				final DynamicIndex.Price p = heroDetails.price.copy(quantity);
				buyNow = new PriceButton(GameContext.t.or_buy_btmp(quantity).toString(), p);
				buyNow.addListener(new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						if (CurrencyUtils.consumeOrShowCashShop(p)) {
							HeroUtils.addHeroPreferA(hero.lid);
							HeroUtils.addLogHero(hero.lid, "buyingame");
							if (containerScene != null) {
								containerScene.closeScene();
							}
							AnalyticsEvents.howToGetBuyNow(getLid());
						}
					}
				});
			}

			if (buyNow != null) {
				howToBuyTb.add(buyNow).left().spaceTop(25);
				addToNavigator(buyNow);
			}

			Actor scrollPane = GameContext.ui.createScrollPane(true, howToBuyTb);
			jPageStack.addPage(GameContext.t.how_to_get_it, scrollPane);
			final Actor scrollPaneFinal = scrollPane;

			// Sends the how-to-get analytics event when the page that is now shown is the
			// how-to-get page.
			jPageStack.setListener(new JPageStack.JPageStackListener() {
				@Override
				public void pageChanged(JPageStack.Page page) {
					Actor actor = page.getActor();
					if (actor == scrollPaneFinal) {
						AnalyticsEvents.howToGet(getLid());
					}
				}

				@Override
				public void pageChanging(JPageStack.Page oldPage, JPageStack.Page newPage) {
				}
			});

			detailStatsPane = jPageStack;
		}
		setDescripTb(detailStatsPane);

		// Holds the optional info label and then either the button row or the skill's
		// upgrade-with-hero notice.
		Table buttonTb2 = GameContext.ui.createTable();

		if (infoText != null) {
			buttonTb2.add(infoLabel = GameContext.ui.createLabel(infoText));
		}

		// The sell and upgrade buttons are created here for the kinds that use them, but refresh
		// at the end clears and re-adds them. The sell button gets no listener here; the caller
		// reaches it through getSellBtn.
		buttonTb = new LayoutTable();
		buttonTb.space(0);
		if ((kind == ItemKind2.Unit) || (kind == ItemKind2.Equip) || (kind == ItemKind2.Hero)) {
			sellBtn = new PriceButton("", 0, 0);
			buttonTb.add(sellBtn);
			addToNavigator(sellBtn);
		}
		if ((kind == ItemKind2.Unit) || (kind == ItemKind2.Skill) || (kind == ItemKind2.Hero)) {
			upgradeBtn = new PriceButton("", 0, 0);
			upgradeBtn.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					upgradeItem();
				}

			});
			buttonTb.add(upgradeBtn);
			addToNavigator(upgradeBtn);
		}
		if (quantity > 0) {
			// The button's label names the next page and is updated after every flip.
			pageButton =
					GameContext.ui.createTextButton(jPageStack.getNextPageName());
			final JPageStack jPageStackFinal = jPageStack;
			pageButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					jPageStackFinal.nextPage();
					pageButton.setText(jPageStackFinal.getNextPageName());
				}

			});
			buttonTb.add(pageButton);
			addToNavigator(pageButton);
			TutorialTriggers.howToGet(uiNavigator,this.getStage(), pageButton);
		}

		// A skill that is upgraded with its hero shows a notice instead of the button row.
		// buttonTb is still built, so refresh can fill it without errors.
		if ((kind == ItemKind2.Skill) && GameDataUtils.isSkillUpgradeWithHero(skill.lid)) {
			buttonTb2.add(GameContext.ui
					.createLabel(GameContext.t.skill_upgrade_with_hero));
		} else {
			buttonTb.pack();
			buttonTb2.add(buttonTb);
		}
		setMistTb(buttonTb2);

		// Runs last because it needs titleLabel, buttonTb and the price buttons created above.
		refreshNow();
	}

	/**
	 * Normal is the side-by-side layout, and Shortcut is the centred layout that includes the
	 * equip button.
	 */
	public enum LayoutMode {
		Normal, Shortcut
	}

	/**
	 * Selects which entry fields, buttons and price rules the panel uses.
	 */
	public enum ItemKind2 {
		Hero, Unit, Equip, Skill
	}
}
