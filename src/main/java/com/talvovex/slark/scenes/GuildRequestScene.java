/*
 * Shows the guilds the player has applied to and lets each request be cancelled. create() adds an
 * empty container to the board and fetches the list, and the response callback fills that
 * container with one row per guild or with a no-request label. Each row loads its guild icon and
 * its donating hero's art into guildBag, which requireAdditional creates on its first call. A
 * row's cancel button goes through CancelButtonListener and CancelConfirmHandler back to
 * cancelRequest, which fetches the list again on success.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.http.model.GuildListHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class GuildRequestScene extends BoardScene {

	// =========================================================================
	// Fields
	// =========================================================================

	private Container<Actor> listContainer;
	/**
	 * This is a reference to GuildSearchScene's static list, not a copy, so clearing and refilling
	 * it here changes what that scene sees.
	 */
	private ArrayList<String> appliedGuildIds = GuildSearchScene.appliedGuildId;

	private ResourceBag guildBag;

	// =========================================================================
	// Constructors
	// =========================================================================

	public GuildRequestScene() {
		super(C.WIDTH_F * 0.5f, C.HEIGHT * 0.75f);
	}

	// =========================================================================
	// Methods
	// =========================================================================

	private Actor createGuildList(GuildListHttp.GuildInfo[] lists) {

		// Starts from empty so that the list ends with exactly the ids of the guilds in lists, in
		// their order.
		appliedGuildIds.clear();

		Table table = GameContext.ui.createTable();
		table.top();
		for (final GuildListHttp.GuildInfo guildInfo : lists) {

			// Each guild adds two table rows: its content row spaced 10 above, then a full-width
			// divider line.
			table.add(createGuildRow(guildInfo)).expandX().fill()
					.spaceTop(10).row();
			table.add(new Image(GameContext.ui.getTabLineDrawable()))
					.expandX().fillX().row();
			appliedGuildIds.add(guildInfo.id.toString());
		}
		return GameContext.ui.createScrollPane(false, table);
	}

	private Table createGuildRow(final GuildListHttp.GuildInfo guild) {

		// Falls back to icon 0 when the guild's index is past the end of the icon table; for
		// example, with 4 icons an index of 6 shows icon 0.
		int icon = 0;
		if (guild.icon < GameContext.dynamicIndex.guild.icons.length) {
			icon = guild.icon;

		}
		JResourcePointer resPointer = GameContext.dynamicIndex.guild.icons[icon];
		// Loading finishes before the next lines read the region from guildBag.
		loadIcon(resPointer);
		Table content = GameContext.ui.createTable();
		Image guildIcon = new Image(guildBag.get(resPointer, TextureRegion.class));
		guildIcon.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameContext.sceneManager.pushScene(new GuildDetailScene(guild));
			}
		});
		navigator.add(guildIcon);
		content.add(guildIcon).size(64).spaceRight(10);
		Actor withdrawBtn = GameContext.ui
				.createTextButton(GameContext.t.cancel);
		withdrawBtn.addListener(new CancelButtonListener(this, guild));
		navigator.add(withdrawBtn);
		Table center = GameContext.ui.createTable();
		center.add(GameContext.ui.createLabel(guild.name, Align.left))
				.expand().fill();
		
		content.add(center).spaceRight(5).expand().fill();

		Table guildPersonalInfo = GameContext.ui.createTable();
		DynamicIndex.Hero hero = GameContext.dynamicIndex
				.getHero(guild.donate_hero.lid);
		ResourceGroup heroResources = new ResourceGroup();
		ResourceCollector.heroUi(heroResources, hero, false);
		loadHeroResources(heroResources);

		// The hero frame gets the level index plus one, so index 0 is passed as level 1.
		guildPersonalInfo.add(
				GameContext.ui.createFrameButton(guildBag, hero,
						GameContext.profile.upgradeData
								.getLevelIndexOf(hero.lid) + 1)).size(64)
				.space(10).row();
		guildPersonalInfo.add(withdrawBtn).width(120);

		content.add(guildPersonalInfo);

		content.pad(10);
		return content;
	}

	/**
	 * Queues the pointer into guildBag and blocks until the bag has finished loading, so callers
	 * can read the region right away.
	 */
	private void loadIcon(JResourcePointer icon) {
		GameContext.dynamicManager.append(guildBag, icon);
		guildBag.finishLoading();
	}

	private void loadHeroResources(ResourceGroup resources) {
		GameContext.dynamicManager.append(guildBag, resources);
		guildBag.finishLoading();
	}

	private void fetchGuildRequests() {
		// The callback runs on GameContext.codeExecutor. Only a successful request with status 200
		// and errorcode 0 changes the list; other error codes leave it as it was, and parse
		// failures are only logged.
		ResponseCallback callback = new ResponseCallback(GameContext.codeExecutor) {

			@Override
			protected void run() {
				if ((this.requestSuccess) && (this.responseCode == HttpStatus.SC_OK)) {
					try {
						Log2.info(this.response);
						GuildListHttp result = ServerRequests.fromJson(
								GuildListHttp.class, this.response);
						if (result.errorcode == 0) {
							appliedGuildIds.clear();

							// A null list means there are no pending requests, so a centered
							// no-request label replaces the rows.
							if (result.list != null)
								// create List
								listContainer.setActor(createGuildList(result.list));
							else {
								listContainer
										.setActor(GameContext.ui.createLabel(
												GameContext.t.no_request,
												Align.center));
							}
						}
					} catch (Exception e) {
						Log2.error("Error parsing retrive profile result", e);
					}

				} else {
					Log2.info("Cannot request to retrive profile");
				}
			}
		};

		ServerRequests.getUserRequestList(callback);

	}

	/**
	 * Sends the cancel using the guild's request_id and id. Errorcode 0 shows a toast and fetches
	 * the list again so the rows are rebuilt from the server. Codes 1 and -1 show failure toasts,
	 * and any other code shows nothing.
	 */
	protected void cancelRequest(GuildListHttp.GuildInfo guild) {
		ResponseCallback callback = new ResponseCallback(GameContext.codeExecutor) {
			@Override
			protected void run() {
				if ((this.requestSuccess) && (this.responseCode == HttpStatus.SC_OK)) {
					try {
						ErrorableHttp result = ServerRequests.fromJson(
								ErrorableHttp.class, this.response);
						if (result.errorcode == 0) {
							UiUtils.showToast("Cancel request successfully.");
							fetchGuildRequests();
						} else if (result.errorcode == 1) {
							UiUtils.showToast("Cancel request failed.");
						} else if (result.errorcode == -1) {
							UiUtils.showToast("Something wrong");
						}

					} catch (Exception e) {
						Log2.error("Error parsing response", e);
					}
				} else {
					UiUtils.showToast("cannot connect");
				}
			}
		};

		ServerRequests
				.userCancelGuildRequest(guild.request_id, guild.id, callback);
	}

	@Override
	public void create() {
		super.create();

		// The container must exist before the fetch, because the response callback sets its actor.
		listContainer = new Container<Actor>().fill();
		board.add(listContainer).expand().fill();
		fetchGuildRequests();
	}

	@Override
	public void dispose() {
		super.dispose();
		guildBag.dispose();
	}

	@Override
	public void focus() {
		super.focus();
		GameContext.topUi.superBar.show(false);
	}

	/**
	 * Creates guildBag on the first call and reports its load ratio on every call. The bag starts
	 * empty, and rows add to it later through loadIcon and loadHeroResources.
	 */
	@Override
	public float requireAdditional(boolean firstTime) {
		if (firstTime) {
			guildBag = GameContext.dynamicManager.add();
		}

		guildBag.update();
		return guildBag.getLoadRatio();
	}

}
