/*
 * Checks that every hero, unit and equipment id referenced by campaign rewards, combinations, the
 * shop and in-game level data is declared in a DynamicIndex. It also checks that each skill id
 * contains its hero's id. validate drives the whole pass: it fills one id set through a lazily
 * created singleton, marks each kind complete, runs the reference checks and then drops the
 * singleton. Any failed check ends the pass with a thrown runtime exception.
 */
package com.talvovex.slark.dynamic;

import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.slark.common.GameContext;

import java.util.ArrayList;
import java.util.HashSet;

public class IdValidator {
	
	/**
	 * Set by setCompletedFor; checkIdWithParent refuses lookups for a kind until its flag is set.
	 */
	private boolean heroesCreated = false;
	private boolean unitsCreated = false;
	private boolean equipsCreated = false;
	
	/**
	 * One set holds hero, unit and equipment ids together, so addID rejects an id already used by
	 * any kind.
	 */
	private HashSet<String> ids = new HashSet<String>();
	
	private static IdValidator instance;
	
	public static enum IdKind {
		Hero,
		Unit,
		Skill,
		Equip;
	}
	
	private IdValidator() {
	}
	
	/**
	 * Clearing the instance makes the next getInstance start with an empty set and all flags
	 * false.
	 */
	static void reset() {
		instance = null;
	}
	
	public boolean isEquipCreated() {
		return equipsCreated;
	}
	
	public boolean isHeroesCreated() {
		return heroesCreated;
	}
	
	public boolean isUnitCreated() {
		return unitsCreated;
	}
	
	/**
	 * The empty parent is never read for hero, unit or equipment ids.
	 */
	private void checkId(IdKind kind, String id) {
		checkIdWithParent(kind, id, "");
	}
	
	/**
	 * For skills only a substring test runs: a hero "h1" with skill "h1_a" passes, while "h2_a"
	 * throws. Other kinds first need their completion flag, then membership in ids; a missing id
	 * is logged and throws.
	 */
	private void checkIdWithParent(IdKind kind, String id, String parentId) {
		if (kind == IdKind.Skill) {
			if (!id.contains(parentId)) {
				throw new RuntimeException("Illegal skill id " + id);
			}
		} else {
			switch (kind) {
			case Hero:
				if (!heroesCreated) {
					throw new IllegalArgumentException("Hero hasnt created yet");
				}
				break;
			case Unit:
				if (!unitsCreated) {
					throw new IllegalArgumentException("Unit hasnt created yet");
				}
				break;
			case Equip:
				if (!equipsCreated) {
					throw new IllegalArgumentException("Equip hasnt created yet");
				}
				break;
			default:
				break;
			}
			if (!ids.contains(id)) {
				Log2.debug("Not exist id :", id);
				throw new RuntimeException("ID doesnt exist " + id);
			}
		}
	}
	
	/**
	 * Created on first use and kept until reset.
	 */
	public static IdValidator getInstance() {
		if (instance == null) {
			instance = new IdValidator();
		}
		return instance;
	}
	
	/**
	 * All three lists must be registered and completed before any reference check, otherwise
	 * checkId throws. reset runs whether or not the checks pass.
	 */
	public static void validate(DynamicIndex index) {
		try {
		for (DynamicIndex.Hero entry : index.heroList) {
			getInstance().addID(entry.lid, IdKind.Hero);
		}
		getInstance().setCompletedFor(IdKind.Hero);

		for (DynamicIndex.Unit entry : index.unitList) {
			getInstance().addID(entry.lid, IdKind.Unit);
		}
		getInstance().setCompletedFor(IdKind.Unit);

		for (DynamicIndex.Equipment entry : index.equipmentList) {
			getInstance().addID(entry.lid, IdKind.Equip);
		}
		getInstance().setCompletedFor(IdKind.Equip);
		
		// Each hero's own lid is checked again here and passes, since the loop above has just
		// added it.
		getInstance().validateHeroDataFor(index.heroList);
		getInstance().validateCampaignDataFor(index.campaignLevels);
		getInstance().validateCombinationDataFor(index.combinationList);
		getInstance().validateShopData(index.shop);
		getInstance().validateInGameLevelData(index.campaignLevels);
		} finally {
			reset();
		}
	}
	
	/**
	 * Skill ids are never stored, so they are checked only by the substring rule.
	 */
	public void addID(String id, IdKind kind) {
		if (kind != IdKind.Skill) {
			if (ids.contains(id)) {
				throw new IllegalArgumentException("Lid already existed");
			} else {
				ids.add(id);
			}
		}
	}
	
	/**
	 * Skill has no flag and falls through to default.
	 */
	public void setCompletedFor(IdKind kind) {
		switch (kind) {
		case Hero:
			heroesCreated = true;
			break;
		case Unit:
			unitsCreated = true;
			break;
		case Equip:
			equipsCreated = true;
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Only the reward arrays may be null; the missions array is read without a null check.
	 */
	public void validateCampaignDataFor(ArrayList<DynamicIndex.CampaignLevel> list) {
		for (DynamicIndex.CampaignLevel entry : list) {
			DynamicIndex.CampaignLevelDetails details = entry.details();
			for (int i = 0; i < details.missions.length; i++) {
				DynamicIndex.CampaignLevelDetails.CampaignMission mission = details.missions[i];
				if (mission.reward.heroes != null) {
					for (int j = 0; j < mission.reward.heroes.length; j++) {
						String id = mission.reward.heroes[j];
						getInstance().checkId(IdKind.Hero, id);
					}
				}
				if (mission.reward.units != null) {
					for (int j = 0; j < mission.reward.units.length; j++) {
						String id = mission.reward.units[j];
						getInstance().checkId(IdKind.Unit, id);
					}
				}
				if (mission.reward.equipments != null) {
					for (int j = 0; j < mission.reward.equipments.length; j++) {
						String id = mission.reward.equipments[j];
						getInstance().checkId(IdKind.Equip, id);
					}
				}
			}
		}
	}
	
	
	public void validateCombinationDataFor(ArrayList<DynamicIndex.Combination> list) {
		for (DynamicIndex.Combination entry : list) {
			DynamicIndex.CombinationDetails details = entry.details();
			// Result kinds other than Hero, Equipment or Unit skip the result check.
			switch (details.resultKind) {
			case Hero:
				getInstance().checkId(IdKind.Hero, details.result);
				break;
			case Equipment:
				getInstance().checkId(IdKind.Equip, details.result);
				break;
			case Unit:
				getInstance().checkId(IdKind.Unit, details.result);
				break;
			default:
				break;
			}
			for (int i = 0; i < details.components.length; i++) {
				DynamicIndex.CombinationDetails.CombinationComponent component = details.components[i];
 				// A component kind other than Equipment or Unit is checked as a hero id.
 				IdKind kind = IdKind.Hero;
 				switch (component.kind) {
                case Hero:
                    break;
                case Equipment:
                    kind = IdKind.Equip;
                    break;
                case Unit:
                    kind = IdKind.Unit;
                    break;
                default:
                    break;
				
				}
				getInstance().checkId(kind, component.component);
			}
		}
	}
	
	public void validateHeroDataFor(ArrayList<DynamicIndex.Hero> list) {
		for (DynamicIndex.Hero entry : list) {
			getInstance().checkId(IdKind.Hero, entry.lid);
			DynamicIndex.Hero2 detail = entry.details();
			for (int i = 0; i < detail.skills.length; i++) {
				DynamicIndex.Skill skill = detail.skills[i];
				getInstance().checkIdWithParent(IdKind.Skill, skill.lid, entry.lid);
			}
		}
	}

	
	/**
	 * Loads the in-game details of every level into one resource bag and checks each AI hero and
	 * each wave unit. The bag is disposed in finally, even when a check throws.
	 */
	public void validateInGameLevelData(ArrayList<DynamicIndex.CampaignLevel> list) {
		ArrayList<JResourcePointer> detailPointers = new ArrayList<JResourcePointer>();
		for (DynamicIndex.CampaignLevel entry : list) {
			detailPointers.add(entry.inGameDetails);
		}
		
		ResourceBag bag = GameContext.dynamicManager.add(detailPointers);
		try {
		// Loading must finish before bag.get is called below.
		bag.finishLoading();

		for (DynamicIndex.CampaignLevel entry : list) {
			DynamicIndex.IngameDetails details = (DynamicIndex.IngameDetails) bag.get(entry.inGameDetails);
			for (int i = 0; i < details.heroes.length; i++) {
				DynamicIndex.AiHero aiHero = details.heroes[i];
				getInstance().checkId(IdKind.Hero, aiHero.hero);
			}
			
			for (int i = 0; i < details.waves.length; i++) {
				DynamicIndex.UnitWave wave = details.waves[i];
				for (String unit : wave.units) {
					checkId(IdKind.Unit, unit);
				}
			}
		}
		
		} finally {
			bag.dispose();
		}
	}
	
	/**
	 * All shop arrays and combo lists are iterated without null checks, so each must be present,
	 * even if empty.
	 */
	public void validateShopData(DynamicIndex.Shop shop) {
		for (int i = 0; i < shop.heroes.length; i++) {
			DynamicIndex.Shop.ShopItem type = shop.heroes[i];
			getInstance().checkId(IdKind.Hero, type.item);
		}

		for (int i = 0; i < shop.units.length; i++) {
			DynamicIndex.Shop.ShopItem type = shop.units[i];
			getInstance().checkId(IdKind.Unit, type.item);
		}

		for (int i = 0; i < shop.equipments.length; i++) {
			DynamicIndex.Shop.ShopItem type = shop.equipments[i];
			getInstance().checkId(IdKind.Equip, type.item);
		}
		
		for (DynamicIndex.Shop.ShopCombo combo : shop.combos){
			for (String hero : combo.heroes) {
				getInstance().checkId(IdKind.Hero, hero);
			}
			for (String unit : combo.units) {
				getInstance().checkId(IdKind.Unit, unit);
			}
			for (String equipment : combo.equipments) {
				getInstance().checkId(IdKind.Equip, equipment);
			}
		}
	}
}
