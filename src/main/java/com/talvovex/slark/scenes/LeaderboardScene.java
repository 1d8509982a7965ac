/*
 * Builds a scrollable leaderboard board that fetches one of two top lists from the server and
 * shows each entry as a row with its rank, its details and a divider. The no-argument constructor
 * leaves solo null and selects the nation war top; the boolean constructor selects the dummy boss
 * top, solo or team. create() lays out the frame with a wait label and calls getRegionTop(), whose
 * callback replaces the list through one of the processList overloads. The dummy path depends on
 * the resources bag made by requireAdditional(true), because hero icons are appended to it and
 * loaded before any row is built. tweens is handed to every callback, advanced in update() and
 * disposed together with resources.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.DummyUserData;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.DummyLeaderBoardHttp;
import com.talvovex.slark.http.model.NwTopHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.UiUtils;

/**
 * Board listing a top list: the nation war top by points per hour, or, built with a solo flag,
 * the dummy boss top for solo or team play. Each dummy entry's hero icon is loaded into
 * resources before its row is built.
 */
public class LeaderboardScene extends BoardScene {

	/** Null for the nation war top, else solo or team for the dummy boss top. */
	private final Boolean solo;
	/**
	 * Dynamic bag created by requireAdditional(true); the dummy processList appends hero icons to
	 * it and createFrameButton draws from it.
	 */
	private ResourceBag resources;
	/**
	 * Executor passed to each ResponseCallback; it is ticked in update() and disposed in
	 * dispose().
	 */
	private final CodeExecutor tweens = new CodeExecutor();

	public LeaderboardScene() {
		// Both constructors use the same board size: half the screen width and 80% of its height.
		super(C.WIDTH * 0.5f, C.HEIGHT * 0.8f, true);
		this.solo = null;
	}

	public LeaderboardScene(boolean solo) {
		super(C.WIDTH * 0.5f, C.HEIGHT * 0.8f, true);
		this.solo = solo;
	}

	/**
	 * Adds a 2 pixel translucent black line on a row of its own; colspan(4) spans every column of
	 * an entry row, and the row() calls before and after keep the line off the entry rows.
	 */
	private void addDivider(Table tbl) {
		tbl.row();
		Image image = new Image(GameContext.ui.createWhiteDrawable());
		image.setColor(0, 0, 0, 0.4f);
		tbl.add(image).height(2).expandX().fill().pad(5).colspan(4);
		tbl.row();
	}

	@Override
	public boolean back() {
		closeScene();
		return true;
	}

	/**
	 * Runs BoardScene.focus() without the banner hiding that focus() adds for dummy boards.
	 */
	public void baseFocus() {
		super.focus();
	}

	/**
	 * Maps an entry to the hero and level shown on its frame button; if the info cannot be parsed,
	 * the hero is null and level 0 becomes 1 in HeroLevel.
	 */
	private HeroLevel parseHeroLevel(DummyLeaderBoardHttp.UserInfo u) {
		DummyUserData.SoloHeroDeserialized solo = parseSoloHero(u);
		if (solo == null)
			return new HeroLevel(null, 0);
		DynamicIndex.Hero h = GameContext.dynamicIndex.getHero(solo.hero);
		// The first skill level serves as the displayed level, and HeroLevel adds one to it.
		Integer level = solo.skill_levels[0];
		return new HeroLevel(h, level);
	}

	/**
	 * Solo entries hold a single hero object in info and team entries hold an array, of which only
	 * the first element is used; any parse exception, including one from an empty array, gives
	 * null.
	 */
	private DummyUserData.SoloHeroDeserialized parseSoloHero(DummyLeaderBoardHttp.UserInfo u) {
		if (solo) {
			try {
				return ServerRequests.fromJson(DummyUserData.SoloHeroDeserialized.class, u.info);
			} catch (Exception e) {
				return null;
			}
		} else {
			try {
				DummyUserData.SoloHeroDeserialized[] solo = ServerRequests.fromJson(DummyUserData.SoloHeroDeserialized[].class, u.info);
				return solo[0];
			} catch (Exception e) {
				return null;
			}
		}
	}
	
	private class HeroLevel {
		public final DynamicIndex.Hero hero;
		public final Integer level;

		public HeroLevel(DynamicIndex.Hero hero, int level) {
			this.hero = hero;
			// Stores level plus one, so a raw level of 0 shows as 1, and an entry with no hero
			// also reports 1.
			this.level = level + 1;
		}
	}

	@Override
	public void create() {
		super.create();
		// Lifts the board so the super top bar stays visible above it.
		board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

		Image image = new Image(bag.get(GameContext.r.specialHeaderDecoration, TextureRegion.class));
		final AutoScrollPane scrollPane;
		final Table listTable = GameContext.ui.createTable()
			.pad(0, 10, 0, 10);
		scrollPane = GameContext.ui.createScrollPane(true, listTable);
		Container innerContainer = new Container<AutoScrollPane>(scrollPane)
			.fill();
		innerContainer.setBackground(new NinePatchDrawable(new NinePatch(bag.get(
			GameContext.r.heroBorderFill, TextureRegion.class), 45, 45,
			25, 25)));
		innerContainer.pad(10, 10, 10, 10);
		board.add(image).padTop(-60).size(340.0f, 80.0f);
		board.row().padTop(-5);
		// The nation war board uses a fixed title; the dummy board uses region_top with Solo or
		// Team.
		board.add(GameContext.ui.createLabel(solo == null ? "Leaders Board" : GameContext.t.region_top(solo ? "Solo" : "Team")));
		board.row().spaceTop(0);
		board.add(innerContainer).expand().fill().padLeft(5).padRight(5);
		// Placeholder that stays until the callback clears the table; a nonzero errorcode leaves
		// it on screen.
		listTable.add(
			GameContext.ui.createLabel(GameContext.t.please_wait_dot));

		if (solo != null) {
			getRegionTop(new ResponseCallback(tweens) {

				@Override
				protected void run() {
					// A failed request or a non-200 status replaces the wait label with a centred
					// connection error.
					if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
						listTable.clear();
						listTable.center();
						listTable.add(GameContext.ui.createLabel(
								GameContext.t.can_not_connect_to_server));
						return;
					}

					try {
						DummyLeaderBoardHttp m = ServerRequests
								.fromJson(DummyLeaderBoardHttp.class, response);

						// Only errorcode 0 builds the list. Other codes show a toast and leave the
						// wait label in place; parse errors replace it with the connection error.
						if (m.errorcode == 0) { // success
							// Only the first 50 entries get a visible rank; any later rows are
							// still built, with a blank index, and an ellipsis row follows the
							// 50th.
							processList(m.result, listTable, 50);
							Log2.debug(response);
						} else {
							UiUtils.showToast(
									GameContext.t.unknown_return_code(m.errorcode));
						}
					} catch (Exception ex) {
						Log2.error("error processing region top", ex);
						listTable.clear();
						listTable.center();
						listTable.add(GameContext.ui.createLabel(
								GameContext.t.can_not_connect_to_server));
					}
				}
			});
			// The solo branch registers the scroll pane with the navigator and returns, so the
			// nation war request below is never sent for a dummy board.
			navigator.add(scrollPane);
			navigator.ready(scrollPane);
			return;
		}
		getRegionTop(new ResponseCallback(tweens) {
			@Override
			protected void run() {
				// A failed request, a non-200 response or a parse exception swaps the wait text
				// for the connection error. A nonzero errorcode leaves the wait text in place.
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					try {
						NwTopHttp ntt = ServerRequests.fromJson(NwTopHttp.class, response);
						if (ntt.errorcode == 0) {
							LeaderboardScene.this.processList(ntt.list, listTable);
						} else {
							UiUtils.showToast(GameContext.t.unknown_return_code(ntt.errorcode));
						}

					} catch (Exception e) {
						Log2.error("error processing region top", e);
						listTable.clear();
						listTable.center();
						listTable.add(GameContext.ui.createLabel(
							GameContext.t.can_not_connect_to_server));
					}
				} else {
					listTable.clear();
					listTable.center();
					listTable.add(GameContext.ui.createLabel(
						GameContext.t.can_not_connect_to_server));
				}
			}
		});
		navigator.add(scrollPane);
		navigator.ready(scrollPane);
	}

	/**
	 * Dummy boards show ad points and the nation war board shows coins; the second path unboxes
	 * point, so it needs a non-null value.
	 */
	protected LabelWithIcon createPointLabel(Integer point) {
		if (solo != null) {
			return GameContext.ui.createAdPointLabel(point);
		}
		return GameContext.ui.createNwCoinsLabel(point.intValue());
	}

	@Override
	public void dispose() {
		super.dispose();
		resources.dispose();
		tweens.dispose();
	}

	@Override
	public void focus() {
		super.focus();
		if (solo != null) {
			AdsManager.hideBanner();
		}
	}

	protected void getRegionTop(ResponseCallback callback) {
		if (solo != null) {
			// solo is unboxed here to choose the solo or team list.
			ServerRequests.dummyGetLeaderBoard(solo, callback);
			return;
		}
		ServerRequests.nwGetTop(callback);
	}

	protected void processList(NwTopHttp.NwTopTrackHttp[] list, final Table listTable) {
		// Delegates with windDown set to true.
		processList(list, listTable, true);
	}

	/**
	 * Clears the table, loads every hero icon at once, then builds one row per entry, with
	 * dividers between rows and an ellipsis after row displayCount when more entries follow.
	 */
	protected void processList(final DummyLeaderBoardHttp.UserInfo[] info, final Table table, final int displayCount) {
		table.clear();
		table.padTop(15);
		table.top();

		{
			// Hero icons must be loaded before createFrameButton runs, so they are gathered into
			// one group and finishLoading() blocks until the bag holds them.
			ResourceGroup group = new ResourceGroup();
			for (DummyLeaderBoardHttp.UserInfo u : info) {
				HeroLevel hl = parseHeroLevel(u);
				DynamicIndex.CommonEntry e = hl.hero;
				if (e != null)
					group.add(e.icon);
			}
			// resources must already exist from requireAdditional.
			GameContext.dynamicManager.append(this.resources, group);
			this.resources.finishLoading();
		}

		// Rows of the current user get a red name, and a red rank number when they fall below the
		// top three.
		int luckyNum = GameContext.profile.getUserId();

		// each row
		// [index label] [main character image] [name label]
		for (int index = 0; index < info.length; index++) {
			DummyLeaderBoardHttp.UserInfo u = info[index];

			Widget indexWidget;
			// The first three rows use medal images instead of numbers, fitted into 48x48 and then
			// sized to 64 by their cell.
			if (index < 3) {
				Image indexImg;
				if (index == 0) {
					indexImg = new Image(bag.get(
							GameContext.r.guildRankingIcon1,
							TextureRegion.class));
				} else if (index == 1) {
					indexImg = new Image(bag.get(
							GameContext.r.guildRankingIcon2,
							TextureRegion.class));
				} else {
					indexImg = new Image(bag.get(
							GameContext.r.guildRankingIcon3,
							TextureRegion.class));
				}
				indexImg.setScaling(Scaling.fit);
				indexImg.setWidth(48);
				indexImg.setHeight(48);
				indexWidget = indexImg;
			} else {
				Label indexLabel = GameContext.ui.createLabelLargeStroke("");
				// Index 0 is shown as rank 1; indexes at or beyond displayCount get no number.
				if (index >= displayCount)
					indexLabel.setText("");
				else
					indexLabel.setText(TextFormat.niceIntegerTmp(index + 1));
				if (u.user_id == luckyNum) {
					indexLabel.setColor(Color.RED);
				}
				indexLabel.setAlignment(Align.center);
				indexWidget = indexLabel;
			}
			HeroLevel hl = parseHeroLevel(u);
			DynamicIndex.Hero hero = hl.hero;
			GlassButtonStack heroBtn = GameContext.ui.createFrameButton(resources, hero, hl.level);
			Actor nameLabel = GameContext.ui.createLabelLarge(TextFormat.shortenTmp(u.user_name, 16));
			if (u.user_id == luckyNum) {
				nameLabel.setColor(Color.RED);
			}
			Label dmgLabel = GameContext.ui.createLabel();
			dmgLabel.setText(TextFormat.niceIntegerTmp(u.damage.longValue()));

			Table labels = GameContext.ui.createTable();
			labels.add(nameLabel).colspan(2).expand().left();
			labels.row().expandY();
			labels.add(GameContext.ui.createLabel("Max Damage:")).left();
			labels.add(dmgLabel).expand().right().spaceLeft(10);

			// Each entry fills three of the four columns that the dividers span.
			table.add(indexWidget).center().size(64);
			table.add(heroBtn).size(64).spaceLeft(10);
			table.add(labels).expandX().fill().spaceLeft(10f);

			navigator.add(indexWidget);
			navigator.add(heroBtn);
			navigator.add(labels);

			// Dividers go only between rows. With 60 entries and displayCount 50, index 49 gets a
			// divider, an ellipsis and a second divider; with exactly 50 entries, index 49 is the
			// last row and gets neither.
			if (index < info.length - 1) {
				addDivider(table);
				if (index == displayCount - 1 && displayCount != info.length) {
					table.add(GameContext.ui.createLabel(". . .")).colspan(4);
					addDivider(table);
				}
			}
		}
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// resources is only assigned when firstTime is true, so a call with firstTime false, or
		// dispose(), before the first call fails on null.
		if (firstTime) {
			ResourceGroup resourceGroup = new ResourceGroup();
			resources = GameContext.dynamicManager.add(resourceGroup);
		}
		// update() advances loading and the returned ratio reports progress; processList later
		// forces whatever remains with finishLoading().
		resources.update();
		return resources.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		// Adds the header, the border fill and the three medal icons to the base bag, since
		// create() and both processList overloads read them from bag.
		ResourceBag result = super.requireResources();
		ResourceGroup resourceGroup = new ResourceGroup();
		resourceGroup.add(GameContext.r.specialHeaderDecoration);
		resourceGroup.add(GameContext.r.heroBorderFill);

		resourceGroup.add(GameContext.r.guildRankingIcon1);
		resourceGroup.add(GameContext.r.guildRankingIcon2);
		resourceGroup.add(GameContext.r.guildRankingIcon3);
		result = GameContext.resourceManager.append(result, resourceGroup);
		return result;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// Runs pending callback work on the scene's update tick.
		tweens.update(delta);
	}

	/**
	 * Lays out nation war rows by the server's place value rather than by array position, so ranks
	 * and gap markers follow the places actually returned.
	 */
	protected void processList(NwTopHttp.NwTopTrackHttp[] list, final Table listTable, boolean windDown) {
		listTable.clear();
		listTable.padTop(15);
		listTable.top();
		int myId = GameContext.profile.getUserId();
		final int length = list.length;
		for (int idx = 0; idx < length; idx++) {
			NwTopHttp.NwTopTrackHttp entry = list[idx];

			// A place label is made for every entry but is only added when the place is not 1 to
			// 3.
			Label place = GameContext.ui.createLabelLargeStroke(
				TextFormat.niceIntegerTmp(entry.place.intValue()));
			place.setColor(UiStyles.color7);
			place.setAlignment(Align.center);
			Label name = GameContext.ui.createLabelLarge(
				TextFormat.shortenTmp(entry.user_name, 16));
			if (entry.user_id.intValue() == myId) {
				name.setColor(Color.RED);
			}
			LabelWithIcon pointLabel = createPointLabel(entry.point_gain_per_hour);
			Table info = GameContext.ui.createTable();
			info.add(name).expandX().colspan(2).left();
			info.row().expandY();
			info.add(pointLabel).expandX().right();
			info.add(GameContext.ui.createLabel(
				GameContext.t.per_hour)).left().spaceLeft(0);

			// Places 1, 2 and 3 show medal icons fitted into a 64 cell.
			if (entry.place.intValue() == 1) {
				listTable.add(
					new Image(
						new TextureRegionDrawable(
							bag.get(GameContext.r.guildRankingIcon1, TextureRegion.class)),
						Scaling.fit))
					.size(64);
			} else if (entry.place.intValue() == 2) {
				listTable.add(
					new Image(
						new TextureRegionDrawable(
							bag.get(GameContext.r.guildRankingIcon2, TextureRegion.class)),
						Scaling.fit))
					.size(64);
			} else if (entry.place.intValue() == 3) {
				listTable.add(
					new Image(
						new TextureRegionDrawable(
							bag.get(GameContext.r.guildRankingIcon3, TextureRegion.class)),
						Scaling.fit))
					.size(64);
			} else {
				listTable.add(place).center().size(64);
			}
			listTable.add(info).expandX().fill().spaceLeft(10);
			// The second-to-last cell holds the place widget just added, medal or label, so it is
			// registered for navigation ahead of info.
			navigator.add(listTable.getCells().get(listTable.getCells().size - 2).getActor());
			navigator.add(info);
			// For consecutive places such as 3 then 4, only a divider is added; for 3 then 7 the
			// check below gives 3 != 6, which adds an ellipsis row and a second divider.
			if (idx < length - 1) {
				addDivider(listTable);
				// a gap in the ranking is marked with an ellipsis row
				if (entry.place.intValue() != list[idx + 1].place.intValue() - 1) {
					listTable.add(GameContext.ui.createLabel(". . ."))
						.colspan(4);
					addDivider(listTable);
				}
			}
		}
	}
}
