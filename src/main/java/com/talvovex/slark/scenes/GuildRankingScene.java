/*
 * Shows a ranking board for either guild war or guild boss results, picked by the constructor
 * flag. Loading works in two stages: requireResources adds the header and border art to the
 * parent's resources, and requireAdditional builds a dynamic group of guild icons and reports its
 * load progress. That group must exist before create hands it to GuildRankingView and before
 * dispose releases it. create builds the header, title and view, then sends one server request
 * whose callback fills the view or shows an error.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.GuildRankingHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.GuildRankingView;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.UiUtils;

public class GuildRankingScene extends BoardScene {

	// --------------------------------------------------------
	// Fields

	// Flag
	private boolean guildWar;
	
	// Ui
	private GuildRankingView rankingView;
	
	// Resources
	private ResourceBag resourceGroup;

	// Executors
	private final CodeExecutor updater = new CodeExecutor();

	// --------------------------------------------------------
	// Init

	public GuildRankingScene(boolean guildWar) {
		super(C.WIDTH * 0.5f, C.HEIGHT * 0.8f, true);
		this.guildWar = guildWar;
	}
	
	// --------------------------------------------------------
	// Methods

	@Override
	public boolean back() {
		closeScene();
		return true;
	}

	/**
	 * Runs only BoardScene's focus, skipping the super bar, banner and analytics steps that this
	 * class's focus override adds.
	 */
	public void baseFocus() {
		super.focus();
	}

	@Override
	public void create() {
		super.create();

		// Shifts the board vertically by BOARD_DY_TO_SHOW_SUPER_TOP_BAR before any rows are added.
		board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

		Image imgCommandHeader = new Image(bag.get(GameContext.r.specialHeaderDecoration, TextureRegion.class));

		// resourceGroup is the dynamic icon group set by requireAdditional(true), so that call
		// must come first.
		rankingView = new GuildRankingView(bag, resourceGroup).setNavigator(navigator);

		// The negative top padding pulls the header decoration up past the board's top edge, and
		// the title row's -5 tucks the label under it.
		board.add(imgCommandHeader).padTop(-60).size(340, 80);
		board.row().padTop(-5);
		board.add(GameContext.ui.createLabel(guildWar ? "Guild War Ranking" :  "Guild Boss Ranking"));
		board.row();
		board.add(rankingView).expand().fill().padLeft(5).padRight(5);

		// The same flag also sets the title text, so the title and the data source always match.
		if (guildWar) {
			getGuildWarRanking();
		} else {
			getGuildRanking();
		}
	}

	protected LabelWithIcon createPointLabel(Integer points) {
		return GameContext.ui.createAdPointLabel(points);
	};

	@Override
	public void dispose() {
		super.dispose();
		resourceGroup.dispose();
		updater.dispose();
	}

	@Override
	public void focus() {
		super.focus();
		GameContext.topUi.superBar.show(false, false, false, false, false, true);

		AdsManager.hideBanner();
		AnalyticsEvents.screen("GUILD_RANKING_SCENE");
	}

	public void getGuildRanking() {
		ServerRequests.getGuildRanking(new ResponseCallback(GameContext.codeExecutor) {

			@Override
			protected void run() {
				// Both a completed request and HTTP 200 are needed; otherwise only a toast appears
				// and the view keeps its current state.
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					try {
						GuildRankingHttp guildRanking = ServerRequests.fromJson(GuildRankingHttp.class, response);
						Log2.info(response);

						// A non-zero errorcode or a missing rank_list shows the view's error
						// state, while any exception during parsing or display only logs and
						// toasts.
						if (guildRanking.errorcode.intValue() == 0) {
							if (guildRanking.rank_list != null) {
								rankingView.showRanking(guildRanking.rank_list, guildRanking.your_guild);
							} else {
								rankingView.showRankingError();
							}
						} else {
							rankingView.showRankingError();
						}

					} catch (Exception exp) {
						Log2.debug(exp.getMessage());
						UiUtils.showToast("error parsing result from server");
					}
				} else {
					UiUtils.showToast(GameContext.t.error_processing_server);
				}
			}

		});

	}

	
	/**
	 * Handles the reply exactly like getGuildRanking; only the server call differs.
	 */
	public void getGuildWarRanking() {
		ServerRequests.guildWarGetRanking(new ResponseCallback(GameContext.codeExecutor) {

			@Override
			protected void run() {
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					try {
						GuildRankingHttp guildRanking = ServerRequests.fromJson(GuildRankingHttp.class, response);
						Log2.info(response);

						if (guildRanking.errorcode.intValue() == 0) {
							if (guildRanking.rank_list != null) {
								rankingView.showRanking(guildRanking.rank_list, guildRanking.your_guild);
							} else {
								rankingView.showRankingError();
							}
						} else {
							rankingView.showRankingError();
						}

					} catch (Exception exp) {
						Log2.debug(exp.getMessage());
						UiUtils.showToast("error parsing result from server");
					}
				} else {
					UiUtils.showToast(GameContext.t.error_processing_server);
				}
			}

		});

	}
	
	@Override
	public float requireAdditional(boolean firstTime) {

		// Only the first call, with firstTime true, builds and registers the group; later calls just
		// advance loading and report progress.
		if (firstTime) {
			ResourceGroup resourceGroup = new ResourceGroup();
			resourceGroup.add(GameContext.dynamicIndex.guild.icons);

			this.resourceGroup = GameContext.dynamicManager.add(resourceGroup);
		}

		// Each call advances loading, so the scene keeps calling until the returned ratio shows
		// the icons are loaded.
		resourceGroup.update();
		return resourceGroup.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		// The view's own resource group is extended with the header and border art, then appended
		// to the parent's bag.
		ResourceBag dep = super.requireResources();
		ResourceGroup group = GuildRankingView.requireResources();
		group.add(GameContext.r.specialHeaderDecoration);
		group.add(GameContext.r.heroBorderFill);
		return GameContext.resourceManager.append(dep, group);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// The updater is ticked with the scene's delta; the request callbacks run on
		// GameContext.codeExecutor instead.
		updater.update(delta);
	}
}
