/*
 * Shows the leaderboard for one endless-campaign region in a scrolling table. The constructor
 * looks up the region config by id, and create builds the header and a placeholder, then requests
 * the ranking through getRegionTop. The response callback is bound to updater, so it runs when
 * update() advances that executor, and it hands the list to processList. iconResources starts
 * empty and only gets hero icons once the list arrives. Fetching, list building and point labels
 * are protected so that a subclass can replace them.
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
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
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
import com.talvovex.slark.common.model.EndlessCampaignUserData;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.EndlessCampaignIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ECRegionTopHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.EndlessCampaignUtils;
import com.talvovex.slark.utils.UiUtils;

public class RegionTopScene extends BoardScene {

	/**
	 * Bound to the leaderboard callback and advanced in update(), so the response is handled
	 * inside the scene's own update.
	 */
	private final CodeExecutor updater = new CodeExecutor();

	private final EndlessCampaignIndex.Region region;
	private final EndlessCampaignUserData.EndlessCampaignRegionUserData regionUserData;

	/**
	 * Created empty in requireAdditional; processList appends hero icons to it later.
	 */
	private ResourceBag iconResources;

	public RegionTopScene(int regionId) {
		super(C.WIDTH * 0.5f, C.HEIGHT * 0.8f, true);
		this.region = GameContext.dynamicIndex.endlessCampaign.regionsMap.get(regionId);
		this.regionUserData = EndlessCampaignUtils.GetUserData(regionId);
	}

	/**
	 * Adds a 2-pixel line of 40% black on its own row, spanning four columns with 5 padding.
	 */
	private void addSeparator(Table t) {
		t.row();
		Image separator = new Image(GameContext.ui.createWhiteDrawable());
		separator.setColor(0, 0, 0, 0.40f);
		t.add(separator).height(2f).expandX().fill().pad(5).colspan(4);
		t.row();
	}

	@Override
	public boolean back() {
		closeScene();
		return true;
	}
	
	/**
	 * Runs only BoardScene.focus and skips this class's override, which also hides the banner ad.
	 */
	public void baseFocus() {
		super.focus();
	}

	@Override
	public void create() {
		super.create();

		board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

		// Create resources
		TextureRegion headerBgTR = bag.get(GameContext.r.specialHeaderDecoration, TextureRegion.class);
		TextureRegion heroBorderFillTR = bag.get(GameContext.r.heroBorderFill, TextureRegion.class);

		// Create UI
		Image title = new Image(headerBgTR);
		Label titleLabel = GameContext.ui.createLabel(GameContext.t.region_top(region.name));
		Table rankTbl = GameContext.ui.createTable().pad(0, 10f, 0, 10f);
		final AutoScrollPane sp = GameContext.ui.createScrollPane(true, rankTbl);
		Container<AutoScrollPane> rankTblCtn = new Container<AutoScrollPane>(sp).fill();
		NinePatch ninePatch = new NinePatch(heroBorderFillTR, 45, 45, 25, 25);
		rankTblCtn.setBackground(new NinePatchDrawable(ninePatch));
		rankTblCtn.pad(10f, 10f, 10f, 10f);

		board.add(title).padTop(-60).size(340f, 80f);
		board.row().padTop(-5f);
		board.add(titleLabel);
		board.row().spaceTop(0);
		board.add(rankTblCtn).expand().fill().padLeft(5).padRight(5);

		// Placeholder until the reply arrives. processList and both error paths clear it, but a
		// non-zero errorcode leaves it in place next to the toast.
		rankTbl.add(GameContext.ui.createLabel(GameContext.t.please_wait_dot));

		int regionId = region.id;
		getRegionTop(regionId, new ResponseCallback(updater) {

			@Override
			protected void run() {
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					try {
						ECRegionTopHttp topAll = ServerRequests.fromJson(ECRegionTopHttp.class, response);
						Log2.debug(response);

						if (topAll.errorcode == 0) {

							processList(topAll.list, rankTbl, topAll.limit);

						} else {
							UiUtils.showToast(GameContext.t
									.unknown_return_code(topAll.errorcode));
						}
					} catch (Exception e) {
						Log2.error("error processing region top", e);
						rankTbl.clear();
						rankTbl.center();
						rankTbl.add(GameContext.ui
								.createLabel(GameContext.t.can_not_connect_to_server));
					}

				} else {
					rankTbl.clear();
					rankTbl.center();
					rankTbl.add(GameContext.ui
							.createLabel(GameContext.t.can_not_connect_to_server));
				}
			}

		});

		navigator.add(sp);
		navigator.ready(sp);
	}

	/**
	 * Unboxes the value and builds an ad point label from it.
	 */
	protected LabelWithIcon createPointLabel(Integer pointInt) {
		return GameContext.ui.createAdPointLabel(pointInt.intValue());
	}

	@Override
	public void dispose() {
		super.dispose();
		iconResources.dispose();
		updater.dispose();
	}

	@Override
	public void focus() {
		super.focus();

		AdsManager.hideBanner();
	}

	protected void getRegionTop(int regionId, ResponseCallback cb) {
		ServerRequests.ecGetLeaderBoard(regionId, cb);
	}
	
	/**
	 * Rebuilds root from the list with one row per entry: a rank cell, the hero frame, and a name
	 * and level block. Entries past limit get no rank number and are set off by an ellipsis row.
	 */
	protected void processList(ECRegionTopHttp.RegionTopTrackHttp[] lst, Table root, int limit) {
		root.clear();
		root.padTop(15f);
		root.top();
		// prepare resources
		ResourceGroup icons = new ResourceGroup();
		// Hero ids that don't resolve are skipped. Loading finishes before any frame button is
		// built from iconResources.
		for (ECRegionTopHttp.RegionTopTrackHttp top : lst) {
			DynamicIndex.CommonEntry hero = GameContext.dynamicIndex.getHero(top.hero);
			if (hero != null) {
				icons.add(hero.icon);
			}
		}
		GameContext.dynamicManager.append(iconResources, icons);
		iconResources.finishLoading();

		int myUserId = GameContext.profile.getUserId();
		// add elements
		int length = lst.length;
		for (int i = 0; i < length; ++i) {
			ECRegionTopHttp.RegionTopTrackHttp r = lst[i];

			Actor t2;
			// The first three ranks show medal icons fitted at 48 by 48 inside 64-pixel cells.
			if (i < 3) {
				Image t1;
				if (i == 0) {
					t1 = new Image(bag.get(GameContext.r.guildRankingIcon1, TextureRegion.class));
					t2 = t1;
				} else if (i == 1) {
					t1 = new Image(bag.get(GameContext.r.guildRankingIcon2, TextureRegion.class));
					t2 = t1;
				} else {
					t1 = new Image(bag.get(GameContext.r.guildRankingIcon3, TextureRegion.class));
					t2 = t1;
				}
				t1.setScaling(Scaling.fit);
				t2.setWidth(48);
				t2.setHeight(48);
			} else {
				Label numberLabel = GameContext.ui.createLabelLargeStroke("");
				// With limit 10 and 11 entries, index 9 shows "10" and index 10 shows an empty
				// number. The current user's number turns red, but medal rows have no number to
				// colour.
				if (i >= limit) {
					numberLabel.setText("");
				} else {
					numberLabel.setText(TextFormat.niceIntegerTmp(i+1));
				}
				if (r.user_id == myUserId) numberLabel.setColor(Color.RED);
				numberLabel.setAlignment(Align.center);
				t2 = numberLabel;
			}

			GlassButtonStack heroTbl = GameContext.ui.createFrameButton(iconResources,
					GameContext.dynamicIndex.getHero(r.hero), r.hero_level);

			// Names are shortened with a limit of 16. The current user's name is red on every row,
			// medal rows included.
			Label userNameLabel = GameContext.ui.createLabelLarge(TextFormat.shortenTmp(r.user_name, 16));
			if (r.user_id == myUserId)
				userNameLabel.setColor(Color.RED);

			Label hp = GameContext.ui.createLabel();
			hp.setText(TextFormat.niceIntegerTmp(r.level));

			Table desc = GameContext.ui.createTable();
			desc.add(userNameLabel).colspan(2).left();
			desc.row().expandY();
			desc.add(GameContext.ui.createLabel(GameContext.t.level)).expandX().right();
			desc.add(hp).spaceLeft(10f);

			root.add(t2).center().size(64f);
			root.add(heroTbl).size(64).spaceLeft(10f);
			root.add(desc).expandX().fill().spaceLeft(10);

			navigator.add(t2);
			navigator.add(heroTbl);
			navigator.add(desc);

			// The last row gets no separator. With limit 10 and 11 entries, row 9 is followed by a
			// separator, the ". . ." row and a second separator. When limit equals the list
			// length, no ellipsis is added.
			if (i < (length - 1)) {
				addSeparator(root);
				if (i == limit - 1 && limit != lst.length) {
					root.add(GameContext.ui.createLabel(". . .")).colspan(4);
					addSeparator(root);
				}
			}
		}

	}

	@Override
	public float requireAdditional(boolean firstTime) {
		if (firstTime) {
			ResourceGroup icons = new ResourceGroup();
			// The first call registers an empty group so that iconResources exists before
			// processList appends to it.
			iconResources = GameContext.dynamicManager.add(icons);
		}
		iconResources.update();
		return iconResources.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		// Adds the header, the border fill and the three medal icons that processList uses.
		ResourceBag r = super.requireResources();

		ResourceGroup g = new ResourceGroup();
		g.add(GameContext.r.specialHeaderDecoration);
		g.add(GameContext.r.heroBorderFill);
		g.add(GameContext.r.guildRankingIcon1);
		g.add(GameContext.r.guildRankingIcon2);
		g.add(GameContext.r.guildRankingIcon3);

		return GameContext.resourceManager.append(r, g);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		updater.update(delta);
	}

}
