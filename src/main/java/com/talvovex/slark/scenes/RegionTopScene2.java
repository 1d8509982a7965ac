/*
 * Shows a ranking list for one ad region inside a board. create puts a waiting label in a scroll
 * pane and requests the region's top list. The response callback runs through loadingTasks, which
 * update ticks, and replaces that label with rows or an error label. processList loads each row's
 * tower and hero icons into the dynamic bag from requireAdditional, waiting until they are ready.
 * It then builds one row per entry with place, tower icon, hero frame, name and points per hour.
 * Subclasses can change the request, point label and row layout through the protected hooks.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex.AttackDefend;
import com.talvovex.slark.dynamic.DynamicIndex.AttackDefend.AdRegion;
import com.talvovex.slark.dynamic.DynamicIndex.CommonEntry;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.RegionTopHttp;
import com.talvovex.slark.http.model.RegionTopHttp.RegionTopTrackHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.UiUtils;

public class RegionTopScene2 extends BoardScene {

	// ================================================================
	// Fields
	// ================================================================
	private final CodeExecutor loadingTasks = new CodeExecutor();
	/**
	 * Created in requireAdditional and extended with row icons in processList.
	 */
	private ResourceBag resourceGroup;
	
	private final AdRegion region;
	private final AttackDefend attackDefendIndex;
	
	// ------------------------------------------------
	// Private methods
	// ------------------------------------------------
	private void addDivider(Table table) {
		table.row();
		Image line = new Image(GameContext.ui.createWhiteDrawable());
		line.setColor(0, 0, 0, 0.4f);
		table.add(line).height(2f).expandX().fill().pad(5f).colspan(4);
		table.row();
	}
	
	// ************************************************
	// Public methods
	// ************************************************
	public RegionTopScene2(AdRegion region) {
		super(C.WIDTH * 0.5f, C.HEIGHT * 0.8f, true);
		this.region = region;
		// Kept for tower icon lookups in processList.
		this.attackDefendIndex = GameContext.dynamicIndex.attackDefend;
	}

	// ************************************************
	// Overridden methods
	// ************************************************
	@Override
	public boolean back() {
		// Closes the scene and reports the back event as handled.
		closeScene();
		return true;
	}

	public void baseFocus() {
		// Runs only the superclass focus, without this class's top bar, banner and analytics
		// steps.
		super.focus();
	}

	@Override
	public void create() {
		super.create();

		// Shifted once at creation; no other method here moves the board again.
		board.moveBy(0f, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);
		
		TextureRegion textureRg = bag.get(GameContext.r.specialHeaderDecoration,
				TextureRegion.class);
		Image header = new Image(textureRg);
		
		Label headerText = GameContext.ui.createLabel(GameContext.t
				.region_top(region.name));
		
		final Table listTable = GameContext.ui.createTable().pad(0, 10, 0, 10);
		AutoScrollPane listScrollPane = GameContext.ui.createScrollPane(true, listTable);
		
		Container<AutoScrollPane> listContainer = new Container<AutoScrollPane>(listScrollPane).fill();
		NinePatchDrawable border = new NinePatchDrawable(new NinePatch(
				bag.get(GameContext.r.heroBorderFill, TextureRegion.class), 45, 45, 25, 25));
		listContainer.setBackground(border);
		listContainer.pad(10, 10, 10, 10);
		
		// The negative top pad lets the header art overlap the board's top edge.
		board.add(header).padTop(-60f).size(340f, 80f);
		board.row().padTop(-5f);
		board.add(headerText);
		board.row().spaceTop(0f);

		board.add(listContainer).expand().fill().padLeft(5f).padRight(5f);
		
		// Placeholder that stays until the callback clears the table.
		listTable.add(GameContext.ui.createLabel(GameContext.t.please_wait_dot));
		// The callback runs through loadingTasks, so it fires during update.
		getRegionTop(region.id, new ResponseCallback(loadingTasks) {
			@Override
			protected void run() {
				// Only a 200 response with errorcode 0 fills the list. Parse errors are logged
				// and replace the placeholder with an error label.
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					try {
						RegionTopHttp response = ServerRequests.fromJson(
								RegionTopHttp.class, this.response);

						if (response.errorcode == 0) {
							processList(response.list, listTable);
						}
						else {
							// A nonzero errorcode only shows a toast and leaves the wait label in
							// place.
							UiUtils.showToast(GameContext.t.unknown_return_code(response.errorcode));
						}
					} catch (Exception e) {
						Log2.error("error processing region top", e);
						listTable.clear();
						listTable.center();
						listTable.add(GameContext.ui.createLabel(GameContext.t.can_not_connect_to_server));
					}
				}
				else {
					listTable.clear();
					listTable.center();
					listTable.add(GameContext.ui.createLabel(GameContext.t.can_not_connect_to_server));
				}
			}
		});
		
		// ----------------------------------------------- 
		// Allow player to navigate
		// -----------------------------------------------
		navigator.add(listScrollPane);
		// The scroll pane gets first focus; processList adds the row actors to the navigator
		// later.
		navigator.ready(listScrollPane);
	}

	protected LabelWithIcon createPointLabel(Integer points) {
		// Hook so a subclass can show a different point label.
		return GameContext.ui.createAdPointLabel(points);
	}

	@Override
	public void dispose() {
		super.dispose();

		// Disposed after the superclass, together with the loading executor.
		resourceGroup.dispose();
		loadingTasks.dispose();
	}

	@Override
	public void focus() {
		super.focus();
		GameContext.topUi.superBar.show(false, false, false, false, true);
		AdsManager.hideBanner();
		AnalyticsEvents.screen("AD_TOP_SCENE");
	}

	protected void getRegionTop(int id, ResponseCallback responseCallback) {
		// Overridable so a subclass can fetch another list with the same callback.
		ServerRequests.getRegionTop(id, responseCallback);
	}
	
	protected void processList(RegionTopTrackHttp[] array, Table listTable) {
		// The default layout includes the tower column.
		processList(array, listTable, true);
	}
	
	@Override
	public float requireAdditional(boolean firstTime) {
		if (firstTime) {
			// -----------------------------------------------
			// Initialize resource group
			// -----------------------------------------------
			ResourceGroup resourceGroup = new ResourceGroup();
			
			// -----------------------------------------------
			// Grant the resource group to dynamic manager
			// -----------------------------------------------
			this.resourceGroup = GameContext.dynamicManager.add(resourceGroup);
		}
		// Later calls only step loading, and the returned ratio reports progress.
		resourceGroup.update();
		
		return resourceGroup.getLoadRatio();
	}
	
	@Override
	public ResourceBag requireResources() {
		ResourceBag bigBag = super.requireResources();
		
		ResourceGroup group = new ResourceGroup();
		group.add(GameContext.r.specialHeaderDecoration,
				GameContext.r.heroBorderFill);
		
		return GameContext.resourceManager.append(bigBag, group);
	}

	/**
	 * firstPlace decides whether the tower column is added; without it a row has three cells while
	 * dividers and the ellipsis still span four.
	 */
	protected void processList(final RegionTopHttp.RegionTopTrackHttp[] array, Table listTable, boolean firstPlace) {
		listTable.clear();
		listTable.padTop(15f);
		listTable.top();
		
		// First, load all image required
		ResourceGroup imgResGrp = new ResourceGroup();
		for (RegionTopTrackHttp item : array) {
			// Tower icons are queued for each row, hero icons only when the hero id resolves.
			imgResGrp.add(attackDefendIndex.tower.getIcon(item.tower_level));
			CommonEntry hero = GameContext.dynamicIndex.getHero(item.hero);
			if (hero != null) {
				imgResGrp.add(hero.icon);
			}
		}
		GameContext.dynamicManager.append(resourceGroup, imgResGrp);
		// Blocks until the queued icons are loaded, because the images below read them from the
		// bag at once.
		resourceGroup.finishLoading();

		int uid = GameContext.profile.getUserId();
		for (int i = 0, n = array.length; i < n; i++) {
			RegionTopTrackHttp item = array[i];
			Label numberLabel =
					GameContext.ui.createLabelLargeStroke(TextFormat
						.niceIntegerTmp(item.place));
			
			numberLabel.setColor(UiStyles.color2);
			
			// Player tower level image
			Image towerLevelImg = new Image(
					resourceGroup.get(attackDefendIndex.tower.getIcon(item.tower_level),
							TextureRegion.class));
			Stack towerImageOnly = new Stack();
			towerImageOnly.add(towerLevelImg);
			Label towerLevelLabel = GameContext.ui.createLabelStroke(TextFormat
				.builderTmp(item.tower_level));
			towerLevelLabel.setColor(UiStyles.color2);
			Container<Label> towerLabelContainer = new Container<Label>(
				towerLevelLabel);
			towerLabelContainer.bottom().left();
			towerLabelContainer.padLeft(8f);
			towerImageOnly.add(towerLabelContainer);

			GlassButtonStack heroImage =
					GameContext.ui.createFrameButton(resourceGroup,
						GameContext.dynamicIndex.getHero(item.hero),
						item.hero_level);
			Label playerName =
				GameContext.ui.createLabelLarge(TextFormat.shortenTmp(
					item.user_name, 16));
			// The current player's own row is shown in red.
			if (item.user_id == uid) {
				playerName.setColor(Color.RED);
			}
			
			LabelWithIcon playerPointLabel = createPointLabel(item.point_gain_per_hour);

			Table playerInfo = GameContext.ui.createTable();
			playerInfo.add(playerName).colspan(3).left();
			playerInfo.row().expandY();
			playerInfo.add(playerPointLabel).expandX().right();
			playerInfo.add(GameContext.ui.createLabel(GameContext.t.per_hour)).spaceLeft(0f);

			listTable.add(numberLabel);

			if (firstPlace) {
				listTable.add(towerImageOnly).size(64).spaceLeft(10f);
			}

			listTable.add(heroImage).size(64).spaceLeft(10f);
			listTable.add(playerInfo).expandX().fill().spaceLeft(10f);
			
			navigator.add(numberLabel);
			navigator.add(towerImageOnly);
			navigator.add(heroImage);
			navigator.add(playerInfo);

			// Dividers go only between rows; a gap in places adds an ellipsis row, e.g. places 10
			// then 15 give divider, ". . .", divider.
			if (i < n - 1) {
				addDivider(listTable);
				RegionTopHttp.RegionTopTrackHttp nextItem = array[i + 1];
				if (item.place != (nextItem.place - 1)) {
					Label label = GameContext.ui.createLabel(". . .");
					listTable.add(label).colspan(4);
					addDivider(listTable);
				}
			}
		}
	}
	
	@Override
	public void update(float dt) {
		super.update(dt);
		// Ticking loadingTasks is what delivers the region-top response.
		loadingTasks.update(dt);
	}

}
