/*
 * Shows a detail board for one cosmetic: an icon frame with its name and description, a row giving
 * how many times it can be used, and a table of its stat increases. The frame button draws from
 * resources, which requireAdditional loads on its first call. The use count icon reaches bag
 * through requireResources. The use count row is hidden when the count is zero or less.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.HeroStatsTable;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.ResourceCollector;

public class CosmeticDetailsScene extends BoardScene {
	private ResourceBag resources;

	private DynamicIndex.Cosmetic cosmetic;
	private int useCount;

	/**
	 * Defaults the use count to 0, which hides the use count row.
	 */
	public CosmeticDetailsScene(DynamicIndex.Cosmetic cosmetic) {
		this(cosmetic, 0);
	}

	public CosmeticDetailsScene(DynamicIndex.Cosmetic cosmetic, int useCount) {
		super(C.WIDTH_F * 0.4f, C.HEIGHT_F * 0.8f);
		this.cosmetic = cosmetic;
		this.useCount = useCount;
	}

	@Override
	public void create() {
		super.create();

		board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

		// tblTemp1 is reused: it first holds the header and then the use count row, so later code
		// that touches it affects only that row.
		Table tblTemp1, tblTemp2;

		tblTemp1 = GameContext.ui.createTable();
		{
			tblTemp2 = GameContext.ui.createTable();
			{
				tblTemp2.add(GameContext.ui.createLabel(cosmetic.name)).expandX().left()
						.spaceBottom(10).row();
				tblTemp2.add(GameContext.ui.createLabel(cosmetic
						.details().description, Align.left, true)).expand().fill();
			}

			// Needs resources from requireAdditional, so requireAdditional must run before create.
			tblTemp1.add(
			GameContext.ui.createFrameButton(resources, cosmetic, null))
					.size(96).space(10).top();
			tblTemp1.add(tblTemp2).expand().fill();
		}
		board.add(tblTemp1).expandX().fill().top().pad(10).row();

		Image imgMagicRibbonGlow = new Image(bag.get(
				GameContext.r.cosmeticUseCountIcon, TextureRegion.class));
		tblTemp1 = GameContext.ui.createTable();
		{
			// Builds a row that reads as the formatted count, the icon, and then "= " followed by
			// the localized usage text.
			tblTemp1.add(GameContext.ui.createLabel(TextFormat.niceInteger(useCount)))
				.spaceRight(5);
			tblTemp1.add(imgMagicRibbonGlow).spaceRight(5);
			tblTemp1.add(GameContext.ui.createLabel(TextFormat.append("= ",
					GameContext.t.you_can_use_num_times_cosmetic(useCount))));
		}
		board.add(tblTemp1).left().pad(10).colspan(2).row();

		HeroStatsTable statsTable = new HeroStatsTable(cosmetic.details().incStats);
		// colspan(2) lets the stats table span both columns under the header.
		board.add(statsTable).pad(10).width(300).top().left().expand().colspan(2).row();

		// By now tblTemp1 refers to the use count row, so only that row is hidden.
		if (useCount <= 0) {
			tblTemp1.setVisible(false);
		}
	}

	@Override
	public void dispose() {
		super.dispose();

		resources.dispose();
	}

	@Override
	public void focus() {
		super.focus();

		GameContext.topUi.superBar.show(false, null);
		AdsManager.hideBanner();

		AnalyticsEvents.screen("COSMETIC_DETAILS_SCENE");
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// The cosmetic's resources are collected and registered once; later calls only advance
		// loading and return its progress.
		if (firstTime) {
			ResourceGroup rg = new ResourceGroup();
			ResourceCollector.cosmetic(rg, cosmetic, false);
			resources = GameContext.dynamicManager.add(rg);
		}
		resources.update();
		return resources.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceBag base = super.requireResources();

		ResourceGroup rg = new ResourceGroup();
		rg.add(GameContext.r.cosmeticUseCountIcon);

		return GameContext.resourceManager.append(base, rg);
	}
}
