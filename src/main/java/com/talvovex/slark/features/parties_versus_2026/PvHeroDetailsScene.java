/*
 * Popup board listing a team's heroes, each with its first skill level and a grid of six equipment
 * slots. requireAdditional builds dynamicBag on its first call from the icons of every listed hero
 * and equipment item, and later calls only advance loading and report progress. create hands that
 * bag to every slot, so it relies on requireAdditional(true) having run. Heroes are laid out two
 * per row inside a scroll pane.
 */
package com.talvovex.slark.features.parties_versus_2026;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.Globals;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.model.PvHouseHttp.PvHeroDetailsHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.ItemSlot;

public class PvHeroDetailsScene extends BoardScene {
	/**
	 * Six slots, filled row-wise as two rows of three because of the row break at index 3.
	 */
	private static final int EQUIPMENT_SLOTS = 6;
	private final String title;
	private final PvHeroDetailsHttp[] heroDetails;
	private ResourceBag dynamicBag;

	public PvHeroDetailsScene(String title, PvHeroDetailsHttp[] heroDetails) {
		// The board takes 65 percent of C.WIDTH and 75 percent of C.HEIGHT.
		super(C.WIDTH * 0.65f, C.HEIGHT * 0.75f);
		this.title = title;
		this.heroDetails = heroDetails;
	}

	@Override
	public void create() {
		super.create();

		Label lTitle = Globals.ui.createLabelLarge(title == null ? "" : title);
		// A null array gives zero entries, which leaves an empty scroll pane under the title.
		int count = heroDetails != null ? heroDetails.length : 0;

		Table ruleContainer = Globals.ui.createTable().top();
		for (int i = 0; i < count; i++) {
			final PvHeroDetailsHttp h = (heroDetails != null && i < heroDetails.length) ? heroDetails[i] : null;
			// HERO
			ItemSlot btnHero = new ItemSlot<>(null, 0, Align.bottomLeft);
			btnHero.setDynamicBag(dynamicBag);
			if (h != null && h.hero != null) {
				btnHero.setData(Globals.dynamicIndex.getHero(h.hero));
				// Only the first skill_level entry is shown, as the count on the hero slot.
				if (h.skill_level != null && h.skill_level.length > 0) {
					btnHero.setDataCount(h.skill_level[0]);
					btnHero.setCountLabelVisible(true);
				}
			}
			// EQUIPMENTS
			Table tblEquip = Globals.ui.createTable();
			for (int iEquip = 0; iEquip < EQUIPMENT_SLOTS; iEquip++) {
				ItemSlot btnEquip = new ItemSlot<>(null, 0);
				btnEquip.setDynamicBag(dynamicBag);
				btnEquip.setCountLabelVisible(false);
				// Missing or short equipment arrays leave empty slots. Entries beyond the sixth
				// are ignored.
				if (h != null && h.equipments != null && iEquip < h.equipments.length) {
					final String eqId = h.equipments[iEquip];
					if (eqId != null) {
						btnEquip.setData(Globals.dynamicIndex.getEquipment(eqId));
					}
				}
				if (iEquip == 3) {
					tblEquip.row();
				}
				tblEquip.add(btnEquip).size(36).space(4);
			}
			// PERSON
			Table tbl = Globals.ui.createTable();
			tbl.add(btnHero).size(75).space(10);
			tbl.add(tblEquip).left();
			// Breaks the row before every even index except 0, so five heroes lay out as 0,1 / 2,3
			// / 4.
			if (i % 2 == 0 && i != 0) {
				ruleContainer.row();
			}
			Cell<?> cell = ruleContainer.add(tbl).space(20);
			// The last entry, when alone in its row, spans both columns and is centered, so with
			// 3 heroes the third sits alone in the middle of its row.
			if (i == count - 1 && i % 2 == 0) {
				cell.colspan(2).center();
			}
		}

		AutoScrollPane spRules = Globals.ui.createScrollPane(true, ruleContainer);
		navigator.add(spRules);

		board.add(lTitle).padBottom(10).row();
		board.add(spRules).expand().fill();
	}

	@Override
	public void focus() {
		super.focus();
		Globals.topUi.superBar.show(false);
		Globals.topUi.superBar.showPv2026Point(true);
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// The group is built once. Later calls just update the bag and return its load ratio.
		if (firstTime) {
			ResourceGroup group = new ResourceGroup();
			if (heroDetails != null) {
				for (PvHeroDetailsHttp h: heroDetails) {
					if (h == null) {
						continue;
					}
					if (h.hero != null) {
						DynamicIndex.CommonEntry hero = Globals.dynamicIndex.getHero(h.hero);
						if (hero != null) {
							group.add(hero.icon);
						}
					}
					if (h.equipments != null) {
						for (String equipmentLid: h.equipments) {
							if (equipmentLid == null) {
								continue;
							}
							DynamicIndex.CommonEntry equipment = Globals.dynamicIndex.getEquipment(equipmentLid);
							if (equipment != null) {
								group.add(equipment.icon);
							}
						}
					}
				}
			}
			// The bag is created here, and create passes it to the slots afterwards.
			dynamicBag = Globals.dynamicManager.add(group);
		}

		dynamicBag.update();
		return dynamicBag.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceBag rs = super.requireResources();

		ResourceGroup group = new ResourceGroup();
		// Adds the hero border texture to the base scene's resources.
		group.add(Globals.r.heroBorder);

		return Globals.resourceManager.append(rs, group);
	}
}
