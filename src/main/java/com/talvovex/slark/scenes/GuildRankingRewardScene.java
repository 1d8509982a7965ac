/*
 * Shows a board that lists the player's past guild ranking results and pays out their combined
 * reward. `create` adds a header decoration and title, then a bordered container, and then calls
 * `buildRankingTable` to fill it. Building the table does more than display: it marks each entry
 * as rewarded, sums the reward for each entry's rank, deposits the total and saves the profile. So
 * the payout happens each time `create` runs, using the list given to the constructor.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.GuildRankingUserData;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.GuildUtils;

import java.util.ArrayList;

public class GuildRankingRewardScene extends BoardScene {

	private Container<Actor> rewardContainer;

	private ArrayList<GuildRankingUserData> rankings;

	public GuildRankingRewardScene(ArrayList<GuildRankingUserData> rankings) {
		// The board is sized to half the screen width and 65% of the screen height.
		super(C.WIDTH_F * 0.5f, C.HEIGHT_F * 0.65f);
		this.rankings = rankings;
	}

	private Actor createDivider(Drawable d) {
		Actor result = new Image(d);
		// An alpha of 0.1 turns the plain white drawable into a faint separator line.
		result.getColor().a = 0.1f;
		return result;
	}

	private void buildRankingTable() {
		TextureRegionDrawable white = GameContext.ui.createWhiteDrawable();

		Table table = GameContext.ui.createTable().top();
		// Running total that starts at 0; each row's reward is added through `increase`, so it
		// ends as the sum over all entries.
		EncryptedInteger reward = new EncryptedInteger(0);

		table.add(GameContext.ui.createLabel("Season")).space(5);
		table.add(GameContext.ui.createLabel(GameContext.t.guild_name)).expandX()
				.space(5);
		table.add(GameContext.ui.createLabel(GameContext.t.rank)).space(5);
		table.add(GameContext.ui.createLabel(GameContext.t.reward)).space(5);
		table.row();
		// The one-pixel divider spans all four columns and stretches across the table's full
		// width.
		table.add(createDivider(white)).height(1).expandX().fill().colspan(4).row();

		for (GuildRankingUserData u : rankings) {
			// The flag is set on the objects passed to the constructor, so whoever holds those
			// objects sees the change.
			u.receivedReward = true;
			// The reward depends only on the entry's rank, which `GuildUtils` looks up.
			EncryptedInteger r = GuildUtils.getGuildRankingRewardPoint(u.rank);
			reward.increase(r.get());
			table.add(GameContext.ui.createLabel(u.seasonId.toString())).space(5);
			// Guild names are shortened with a limit of 16, and this expanding column takes any
			// spare width.
			table.add(
					GameContext.ui.createLabel(TextFormat.shorten(u.guildName, 16))).expandX()
					.left().space(5);
			table.add(GameContext.ui.createLabel(u.rank.toString())).space(5);
			table.add(GameContext.ui.createGuildPointLabel(r.get())).space(5);
			table.row();
		}
		// The empty expanding row pushes the divider and total to the bottom when there are few
		// entries; an empty list still shows the headers and a total of 0.
		table.add().colspan(4).expand().row();
		table.add(createDivider(white)).height(1).expandX().fill().colspan(4).row();
		// The label spans three columns, so the total amount lines up under the reward column.
		table.add(GameContext.ui.createLabel(GameContext.t.total_colon_space_space))
				.left().colspan(3).space(5);
		table.add(GameContext.ui.createGuildPointLabel(reward.get())).space(5);

		// The summed reward is passed as the fifth argument with the other four at zero, and the
		// profile is saved right after.
		CurrencyUtils.deposit(0, 0, 0, 0, reward.get());
		GameContext.profileSaver.save();

		// Relies on `create` having built `rewardContainer` first; calling this earlier would hit
		// a null container.
		rewardContainer.setActor(table);
	}

	@Override
	public void create() {
		super.create();

		Image deco = new Image(bag.get(GameContext.r.specialHeaderDecoration,
				TextureRegion.class));
		// The negative top padding lifts the decoration above the board's upper edge.
		board.add(deco).padTop(-60f).size(340, 80).row();
		board.add(GameContext.ui.createLabelLarge("Last Guild Ranking Reward"))
				.row();

		rewardContainer = new Container<Actor>();
		rewardContainer.fill();
		// Nine-patch with 50-pixel fixed borders on all four sides, cut from the `heroBorder`
		// region.
		rewardContainer.setBackground(new NinePatchDrawable(new NinePatch(bag.get(
				GameContext.r.heroBorder, TextureRegion.class), 50, 50, 50, 50)));
		rewardContainer.pad(10f);
		board.add(rewardContainer).expand().fill().row();

		buildRankingTable();
	}

	@Override
	public void focus() {
		super.focus();
		GameContext.topUi.superBar.show(false, false, false, false, false, true, 0f);
	}

	@Override
	public ResourceBag requireResources() {
		// Adds the two textures that `create` fetches from `bag` to the parent's resources, so
		// they are loaded before `create` runs.
		ResourceBag a = super.requireResources();

		ResourceGroup b = new ResourceGroup();
		b.add(GameContext.r.heroBorder, GameContext.r.specialHeaderDecoration);

		return GameContext.resourceManager.append(a, b);
	}

}
