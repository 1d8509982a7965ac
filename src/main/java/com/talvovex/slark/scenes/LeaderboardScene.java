package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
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
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.NwTopHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.UiUtils;

public class LeaderboardScene extends BoardScene {

	private ResourceBag resources;
	private final CodeExecutor tweens = new CodeExecutor();

	public LeaderboardScene() {
		super(C.WIDTH * 0.5f, C.HEIGHT * 0.8f, true);
	}

	private void addDivider(Table tbl) {
		tbl.row();
		Image image = new Image(GameContext.ui.createWhiteDrawable());
		image.setColor(0, 0, 0, 0.4f);
		// The 2-pixel line spans four columns, so it covers the icon and info cells of every row.
		tbl.add(image).height(2).expandX().fill().pad(5).colspan(4);
		tbl.row();
	}

	@Override
	public boolean back() {
		closeScene();
		return true;
	}

	public void baseFocus() {
		super.focus();
	}

	@Override
	public void create() {
		super.create();
		board.moveBy(0, -25);

		Image image = new Image(bag.get(GameContext.r.specialHeaderDecoration, TextureRegion.class));
		final AutoScrollPane scrollPane;
		final Table listTable = GameContext.ui.createTable()
			.pad(0, 10, 0, 10);
		scrollPane = GameContext.ui.createScrollPane(true, listTable);
		Container innerContainer = new Container<AutoScrollPane>(scrollPane)
			.fill();
		// NinePatch margins are left 45, right 45, top 25, bottom 25; only the middle stretches
		// around the list.
		innerContainer.setBackground(new NinePatchDrawable(new NinePatch(bag.get(
			GameContext.r.heroBorderFill, TextureRegion.class), 45, 45,
			25, 25)));
		innerContainer.pad(10, 10, 10, 10);
		// The negative top padding lifts the header decoration over the board edge; the board was
		// shifted down 25 to leave room.
		board.add(image).padTop(-60).size(340.0f, 80.0f);
		board.row().padTop(-5);
		board.add(GameContext.ui.createLabel("Leaders Board"));
		board.row().spaceTop(0);
		board.add(innerContainer).expand().fill().padLeft(5).padRight(5);
		listTable.add(
			GameContext.ui.createLabel(GameContext.t.please_wait_dot));

		getRegionTop(new ResponseCallback(tweens) {
			@Override
			protected void run() {
				// Only a failed request or a non-200 response swaps the wait text for the
				// connection error. A nonzero errorcode or a parse exception leaves the wait text
				// in place.
				if (requestSuccess && responseCode == 200) {
					try {
						NwTopHttp ntt = ServerRequests.fromJson(NwTopHttp.class, response);
						if (ntt.errorcode == 0) {
							LeaderboardScene.this.processList(ntt.list, listTable);
						} else {
							UiUtils.showToast(GameContext.t.unknown_return_code(ntt.errorcode));
						}

					} catch (Exception e) {
						Log2.error("error processing region top", e);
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
	 * Overridable hook for the score cell. A null point throws on unboxing.
	 */
	protected LabelWithIcon createPointLabel(Integer point) {
		LabelWithIcon pointLabel = GameContext.ui.createNwCoinsLabel(point.intValue());
		return pointLabel;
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
	}

	/**
	 * Overridable so a subclass can fetch a different ranking with the same callback.
	 */
	protected void getRegionTop(ResponseCallback callback) {
		ServerRequests.nwGetTop(callback);
	}

	protected void processList(NwTopHttp.NwTopTrackHttp[] list, final Table listTable) {
		processList(list, listTable, true);
	}

	@Override
	public float requireAdditional(boolean async) {
		// resources is only assigned when async is true, so a call with async false, or dispose(),
		// before any async call fails on null.
		if (async) {
			ResourceGroup resourceGroup = new ResourceGroup();
			resources = GameContext.dynamicManager.add(resourceGroup);
		}
		resources.update();
		return resources.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceBag result = super.requireResources();
		ResourceGroup resourceGroup = new ResourceGroup();
		resourceGroup.add(GameContext.r.specialHeaderDecoration);
		resourceGroup.add(GameContext.r.heroBorderFill);

		// processList takes the icons for places 1 to 3 from bag, so they must stay in this group.
		resourceGroup.add(GameContext.r.guildRankingIcon1);
		resourceGroup.add(GameContext.r.guildRankingIcon2);
		resourceGroup.add(GameContext.r.guildRankingIcon3);
		result = GameContext.resourceManager.append(result, resourceGroup);
		return result;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		tweens.update(delta);
	}

	protected void processList(NwTopHttp.NwTopTrackHttp[] list, final Table listTable, boolean windDown) {
		// Clearing drops the wait text. Rows stack from the top, unlike the centered error
		// message.
		listTable.clear();
		listTable.padTop(15);
		listTable.top();
		int myId = GameContext.profile.getUserId();
		final int Length = list.length;
		for (int idx = 0; idx < Length; idx++) {
			NwTopHttp.NwTopTrackHttp nwrth = list[idx];

			Label place = GameContext.ui.createLabelLargeStroke(
				TextFormat.niceIntegerTmp(nwrth.place.intValue()));
			place.setColor(UiStyles.color7);
			place.setAlignment(Align.center);
			Label name = GameContext.ui.createLabelLarge(
				TextFormat.shortenTmp(nwrth.user_name, 16));
			// The player's own row is marked red, matched by user id.
			if (nwrth.user_id.intValue() == myId) {
				name.setColor(Color.RED);
			}
			LabelWithIcon pointLabel = createPointLabel(nwrth.point_gain_per_hour);
			Table info = GameContext.ui.createTable();
			info.add(name).expandX().colspan(2).left();
			info.row().expandY();
			info.add(pointLabel).expandX().right();
			info.add(GameContext.ui.createLabel(
				GameContext.t.per_hour)).left().spaceLeft(0);

			if (nwrth.place.intValue() == 1) {
				listTable.add(
					new Image(
						new TextureRegionDrawable(
							bag.get(GameContext.r.guildRankingIcon1, TextureRegion.class)),
						Scaling.fit))
					.size(64);
			} else if (nwrth.place.intValue() == 2) {
				listTable.add(
					new Image(
						new TextureRegionDrawable(
							bag.get(GameContext.r.guildRankingIcon2, TextureRegion.class)),
						Scaling.fit))
					.size(64);
			} else if (nwrth.place.intValue() == 3) {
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
			navigator.add(place);
			navigator.add(info);
			// The last row gets no divider, and list[idx + 1] is read only while a next entry
			// exists. For example, places 1, 2, 3, 57 put the ellipsis row between 3 and 57.
			if (idx < Length - 1) {
				addDivider(listTable);
				// a gap in the ranking is marked with an ellipsis row
				if (nwrth.place.intValue() != list[idx + 1].place.intValue() - 1) {
					listTable.add(GameContext.ui.createLabel(". . ."))
						.colspan(4);
					addDivider(listTable);
				}
			}
		}
	}
}
