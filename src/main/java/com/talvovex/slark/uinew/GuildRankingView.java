/*
 * Shows a guild leaderboard inside a padded container with a nine-patch frame, and swaps what that
 * container holds: either a scrollable ranking list or an error label. showRanking builds one row
 * per entry, then adds the player's own guild at the bottom when its rank is above 10. Each row
 * registers its icon, and its apply button when there is one, with the focus navigator. Ranks 1 to
 * 3 get medal images and other ranks show a number. checkSeason separately asks the server for the
 * guild boss season and reports failures with toasts.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.ui.navigate.FocusNavigator;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.GuildRankingHttp.GuildScoreInfo;
import com.talvovex.slark.http.model.GuildSeasonHttp;
import com.talvovex.slark.scenes.GuildDetailScene;
import com.talvovex.slark.utils.GuildUtils;
import com.talvovex.slark.utils.UiUtils;

public class GuildRankingView extends Table {
	private FocusNavigator navigator;
	private Container<Actor> container;
	private ResourceBag iconResources;
	private ResourceBag rankResources;
	/**
	 * Shared by every row's apply button; when null, rows are built without the apply column and
	 * member count.
	 */
	private ChangeListener applyListener;

	public GuildRankingView(ResourceBag rankRes, ResourceBag iconRes) {
		// Delegates with no apply listener, so rows only link to guild details.
		this(rankRes, iconRes, null);
	}

	public GuildRankingView(ResourceBag rankRes, ResourceBag iconRes,
			ChangeListener applyListener) {
		iconResources = iconRes;
		rankResources = rankRes;
		this.applyListener = applyListener;
		// setup needs rankResources already assigned, because it reads the frame texture from that
		// bag.
		setup();
	}

	/**
	 * Lists the textures that this view and SeasonTimeBar read from their bags, so a caller can
	 * load them before building either. The ranking icons and the frame are read from the rank
	 * bag.
	 */
	public static ResourceGroup requireResources() {
		ResourceGroup rg = new ResourceGroup();
		rg.add(GameContext.r.heroBorderFill);
		rg.add(GameContext.r.bp_time_bar_back);
		rg.add(GameContext.r.bp_time_bar_front);
		rg.add(GameContext.r.guildRankingIcon1);
		rg.add(GameContext.r.guildRankingIcon2);
		rg.add(GameContext.r.guildRankingIcon3);
		return rg;
	}

	private void setup() {
		container = new Container<Actor>().fill();
		// The 50-pixel border on each side stays unscaled while the center stretches, so the frame
		// keeps its corners at any panel size.
		Drawable d = new NinePatchDrawable(new NinePatch(
				rankResources
						.get(GameContext.r.heroBorderFill, TextureRegion.class),
				50, 50, 50, 50));
		container.setBackground(d);
		container.pad(10);
		add(container).expand().fill().space(10);
	}

	/**
	 * Must be called before showRanking, since createRankRow adds each icon and apply button to
	 * this navigator without a null check.
	 */
	public GuildRankingView setNavigator(FocusNavigator navigator) {
		this.navigator  = navigator;
		return this;
	}

	public void showRanking(GuildScoreInfo[] data, GuildScoreInfo myGuild) {
		// Replaces whatever the container held before, including an earlier list or the error
		// label.
		container.setActor(createRankingList(data, myGuild));
	}

	public void showRankingError() {
		Label errorLabel = GameContext.ui.createLabel(
				"Could not get ranking list", Align.center);

		container.setActor(errorLabel);

	}

	public void checkSeason() {
		ResponseCallback callback = new ResponseCallback(GameContext.codeExecutor) {

			@Override
			protected void run() {
				// The request must succeed and return status 200 before the body is parsed;
				// anything else is reported as a server processing error.
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					GuildSeasonHttp http = ServerRequests.<GuildSeasonHttp> fromJson(GuildSeasonHttp.class, response);
					if(http.errorcode == 0) {
						if (http.season_start <= http.current_time) {
							long endTime = http.season_end - http.current_time;

						}
					} else {
                        UiUtils.showToast(GameContext.t.error);
                    }
				} else {
					UiUtils.showToast(GameContext.t.error_processing_server);
					// After a failed request the guild data is reloaded as well as the toast being
					// shown.
					GuildUtils.loadGuild();
				}
			}

		};
		// Sends asynchronously; run is dispatched later through GameContext.codeExecutor, not
		// before this call returns.
		ServerRequests.getGuildBossSeason(callback);
	}

	private Actor createRankingList(final GuildScoreInfo[] data,
			GuildScoreInfo myGuild) {
		Table rankings = GameContext.ui.createTable();
		rankings.top();
		// Each entry is followed by a thin separator line, and entries appear in array order, so
		// the server's ordering decides the on-screen ranking.
		for (int i = 0; i < data.length; i++) {

			rankings.add(createRankRow(data[i])).space(10).expandX().fill()
					.row();
			rankings.add(new Image(GameContext.ui.getTabLineDrawable()))
					.expandX().fillX().row();
		}
		// A guild ranked 11 or lower is added once more as a final row without a separator; a rank
		// of 10 or better is not appended here.
		if (myGuild != null && myGuild.rank > 10) {
			rankings.add(createRankRow(myGuild)).space(10).expandX().fill()
					.row();
		}

		ScrollPane scrollPane = GameContext.ui.createScrollPane(false,
				rankings);
		// Disables horizontal scrolling only, so the list scrolls vertically while rows take the
		// pane's width.
		scrollPane.setScrollingDisabled(true, false);
		return scrollPane;
	}

	private Actor createRankRow(final GuildScoreInfo info) {
		Table row = GameContext.ui.createTable();
		// Ranks 1, 2 and 3 show the matching medal texture at its natural size in an 80-pixel
		// cell. Any other rank shows its number in an 80-wide label cell, so the columns line up.
		if (info.rank <= 3) {
			Image rankIcon = null;
			if (info.rank == 1) {
				rankIcon = new Image(
						rankResources
								.get(GameContext.r.guildRankingIcon1,
										TextureRegion.class));
			} else if (info.rank == 2) {
				rankIcon = new Image(
						rankResources
								.get(GameContext.r.guildRankingIcon2,
										TextureRegion.class));
			} else if (info.rank == 3) {
				rankIcon = new Image(
						rankResources
								.get(GameContext.r.guildRankingIcon3,
										TextureRegion.class));
			}
			rankIcon.setScaling(Scaling.none);
			row.add(rankIcon).size(80).space(10);
		} else {
			Label rankLabel = GameContext.ui.createLabel(
					info.rank.toString(), Align.center);
			row.add(rankLabel).space(10).width(80);
		}

		// icon
		TextureRegion icon = iconResources.get(
				GameContext.dynamicIndex.guild.icons[info.icon], TextureRegion.class);
		Image image = new Image(icon);
		image.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Tapping the guild icon opens the detail scene for this entry.
				GameContext.sceneManager.pushScene(new GuildDetailScene(info));

			}
		});

		image.setScaling(Scaling.fit);

		navigator.add(image);
		row.add(image).size(78).space(10);

		// info
		Table middle = GameContext.ui.createTable();
		// Names are shortened to 12 characters so that long names don't push the score column
		// aside.
		Label name = GameContext.ui.createLabel(TextFormat.shorten(info.name, 12));
		middle.add(name).space(5).colspan(2).expandX().left().row();
		Label score = GameContext.ui.createLabel(TextFormat.append(
				GameContext.t.guild_score, ": ", info.score));
		middle.add(score).expandX().left();
		row.add(middle).expand().fill();

		if (applyListener != null) {
			Table right = GameContext.ui.createTable();
			TextButton apply = GameContext.ui
					.createTextButton(GameContext.t.apply);
			// Stores the guild id on the button, so the one shared applyListener can tell which
			// guild was chosen.
			apply.setUserObject(info.id);
			apply.addListener(applyListener);
			navigator.add(apply);
			Label nMembers = GameContext.ui.createLabel(TextFormat.append("(",
					GameContext.t.a_splash_b_btmp(info.numMember,
							info.max_members), ")"));
			right.add(nMembers).row();
			right.add(apply);

			// A full guild, for example 30 of 30 members, keeps its button visible but disabled.
			if (info.numMember >= info.max_members) {
				apply.setDisabled(true);
			}
			row.add(right);
		}

		return row;
	}
}
