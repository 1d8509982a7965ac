/*
 * Lists the player's team for each of the first cityCount cities: a city name, then one row per
 * hero holding the hero slot and five equipment slots. requireAdditional first gathers the UI
 * assets of every resolvable hero and equipment in those teams into a dynamic bag. create then
 * builds the table, and each slot is given that bag to draw from. Cities are separated by thin
 * lines inside a scroll pane.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.NwUserData;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.ItemSlot;
import com.talvovex.slark.utils.ResourceCollector;

public class NationWarTeamScene extends BoardScene {
	
	private NwUserData userData;
	
	private int cityCount;
	
	private ResourceBag resources;
	
	// ------------------------------------------------------------
	// Constructors
	// ------------------------------------------------------------

	public NationWarTeamScene(NwUserData userData, int cityCount) {
		super(C.WIDTH_F * 0.5f, C.HEIGHT_F * 0.85f);
		this.userData = userData;
		this.cityCount = cityCount;
	}
	
	// ------------------------------------------------------------
	// Implement methods
	// ------------------------------------------------------------
	
	@Override
	public void create() {
		super.create();
		
		Table tbl = new Table();
		
		for (int i = 0; i < cityCount; i++) {
			tbl.add(createCityDetailsTbl(userData.GetCityByIndex(i), i)).row();
			
			// A separator follows every city except the last, e.g. three cities get two lines.
			if (i < cityCount - 1) {
				tbl.add(new Image(GameContext.ui.getLine()))
					.height(1).expandX().fill().pad(10).row();
			}
		}
		board.add(GameContext.ui.createScrollPane(false, tbl)).expand().fill();
	}
	
	public Table createCityDetailsTbl(NwUserData.NwCity city, int index) {
		Table tbl = GameContext.ui.createTable();
		
		String cityName;
		// A null or empty custom name falls back to the index's city entry at the same position,
		// so index must be within nationWar.cities.
		if (city.name == null || city.name.isEmpty()) {
			cityName = GameContext.dynamicIndex.nationWar.cities[index].name;
		} else {
			cityName = city.name;
		}
		
		tbl.add(GameContext.ui.createLabel(cityName)).padTop(10).row();

		Table teamTbl = new Table();
		teamTbl.pad(10);

		for (int i = 0; i < city.team.size(); i++) {
			ItemSlot<DynamicIndex.CommonEntry> heroSlot = new ItemSlot<DynamicIndex.CommonEntry>(null, 0);
			heroSlot.setDynamicBag(resources);
			heroSlot.setCountLabelVisible(false);
			heroSlot.setData(GameContext.dynamicIndex.getHero(city.team.get(i).hero_id));

			teamTbl.add(heroSlot).size(86).pad(5);
			
			NwUserData.NwHero hero = city.team.get(i);
			// Each hero row always has five equipment slots; slots past the hero's equipment list
			// stay empty, and equipment beyond the fifth is not shown.
			for (int j = 0; j < 5; j++) {
				ItemSlot<DynamicIndex.CommonEntry> equipSlot = new ItemSlot<DynamicIndex.CommonEntry>(null, 0);
				equipSlot.setDynamicBag(resources);
				equipSlot.setCountLabelVisible(false);

				if (j < hero.getEquipment().size()) {
					equipSlot.setData(GameContext.dynamicIndex.getEquipment(hero.getEquipment().get(j)));
				}

				teamTbl.add(equipSlot).size(48).space(5);
			}

			teamTbl.row();
		}

		tbl.add(teamTbl).expand();
		
		return tbl;
	}


	@Override
	public float requireAdditional(boolean firstTime) {
		if (firstTime)
		{			
			ResourceGroup resGroup = new ResourceGroup();
									
			// Walks the same cities, heroes and equipment as create, skipping ids the index cannot
			// resolve, so the slots built later find their art in the bag.
			for (int iCity = 0; iCity < cityCount; iCity++) {
				NwUserData.NwCity city = userData.GetCityByIndex(iCity);
				for (int i = 0; i < city.team.size(); i++) {
					DynamicIndex.Hero heroEntry = GameContext.dynamicIndex.getHero(city.team.get(i).hero_id);
					if (heroEntry != null) {
						ResourceCollector.heroUi(resGroup, heroEntry);					
					}

					for (int j = 0; j < city.team.get(i).getEquipment().size(); j++) {
						DynamicIndex.Equipment equipEntry = GameContext.dynamicIndex.getEquipment(city.team.get(i).getEquipment().get(j));
						if (equipEntry != null) {
							ResourceCollector.equipmentUi(resGroup, equipEntry);					
						}
					}
				}
			}
			
			resources = GameContext.dynamicManager.add(resGroup);
		}
		resources.update();
		return resources.getLoadRatio();
	}
}
