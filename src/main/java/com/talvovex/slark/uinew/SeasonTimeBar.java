/*
 * Shows the time left in the guild season as a countdown label laid over a fill bar, under a
 * caption. The bar's fill is the share of the season that remains.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.ingame.model.Side;

import java.util.concurrent.TimeUnit;

public class SeasonTimeBar extends Table {

	private CountdownLabel timeLabel;
	private ResourceBar ratioBar;

	public SeasonTimeBar(ResourceBag resources) {
		// The back nine-patch keeps 25-pixel side caps and 11-pixel top and bottom caps; the front
		// keeps only a 25-pixel right cap.
		NinePatch backNP = new NinePatch(resources.get(
				GameContext.r.bp_time_bar_back, TextureRegion.class),
				25, 25, 11, 11);
		NinePatch frontNP = new NinePatch(resources.get(
				GameContext.r.bp_time_bar_front, TextureRegion.class),
				0, 25, 0, 0);
		SideStatusBar.BarImages images = new SideStatusBar.BarImages(new Image(new NinePatchDrawable(
				frontNP)), null, new Image(new NinePatchDrawable(backNP)));

		this.ratioBar = new ResourceBar(Side.Left, images);
		timeLabel = new CountdownLabel(null, null, true);
		timeLabel.setSmartSkip(true);
		timeLabel.setAlignment(Align.center);

		Stack stack = new Stack();
		stack.add(ratioBar);
		stack.add(timeLabel);

		this.add(GameContext.ui.createLabel(GameContext.t.season_ends_in_colon))
				.row();
		this.add(stack).height(50);
	}

	/**
	 * Times are in milliseconds. With start 0, current 250000 and end 1000000, the label counts
	 * down from 750 seconds and the bar fills to 0.75. end must be greater than start.
	 */
	public void SetGuildSeasonRemainTime(long start, long current, long end) {
		this.timeLabel.setRemainSeconds(TimeUnit.MILLISECONDS.toSeconds(end
				- current));
		this.ratioBar
				.setRatio((float) ((end - current) * 1.0 / (end - start)));
	}

}
