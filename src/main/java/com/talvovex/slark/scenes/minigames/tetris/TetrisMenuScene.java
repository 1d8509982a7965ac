/*
 * Builds the tetris lobby and fetches the server leaderboard. create lays out a top-left table
 * with a heading and a loading label, sends the leaderboard request with a callback built on the
 * scene's CodeExecutor, and adds the play button. update advances that executor each frame and
 * dispose releases it, so create must run before either. The callback shows ranked rows, a "LOAD
 * FAILED" label or, on a nonzero errorcode, a toast, and then always appends the player's own
 * score.
 */
package com.talvovex.slark.scenes.minigames.tetris;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.HomeScene;
import com.talvovex.slark.scenes.MainMenuScene;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.scenes.minigames.model.MinigamesLeaderboardHttp;
import com.talvovex.slark.scenes.minigames.tool.MinigameUtils;
import com.talvovex.slark.utils.UiUtils;

/**
 * Lobby of the tetris minigame: the server's leaderboard, the player's best score and a button
 * that starts TetrisScene, which comes back here. openFromMenu decides where back() leads.
 */
public class TetrisMenuScene extends NavigatedScene {
	/**
	 * False by default, which sends back() to HomeScene; once set, back() goes to MainMenuScene
	 * and the flag is handed on to the TetrisScene that the play button opens.
	 */
	private boolean openFromMenu = false;
	private CodeExecutor updater;
	private Table table;
	/**
	 * The placeholder row; it is removed once rows arrive, or replaced under the same field by a
	 * failure label.
	 */
	private Label loadingLabel;

	/**
	 * Adds one row per entry, rank first: entry 0 reads "1. " plus the shortened name on the left,
	 * with its highest score on the right. An empty list adds no rows but still drops the
	 * placeholder.
	 */
	private void showLeaderboard(MinigamesLeaderboardHttp.LeaderboardUser[] list) {
		table.row();
		for (int i = 0; i < list.length; i++) {
			table.add(GameContext.ui.createLabel((i + 1) + ". " + MinigameUtils.shortenUsername(list[i].user_name)
					+ "   ")).align(Align.left);
			table.add(GameContext.ui.createLabel("" + list[i].highestScore)).align(Align.right);
			table.row();
		}
		table.removeActor(loadingLabel);
	}

	@Override
	public boolean back() {
		super.back();
		if (openFromMenu) {
			GameContext.sceneManager.gotoScene(new MainMenuScene());
		} else {
			GameContext.sceneManager.gotoScene(new HomeScene());
		}
		return true;
	}

	@Override
	public void create() {
		super.create();
		table = new Table();
		table.top().left().padTop(100).padLeft(10);
		table.setFillParent(true);
		table.add(GameContext.ui.createLabelLarge("Leaderboard")).align(Align.left);
		table.row();
		loadingLabel = GameContext.ui.createLabelLarge("loading leaderboard...");
		table.add(loadingLabel).align(Align.left);
		stage.addActor(table);

		updater = new CodeExecutor();
		ServerRequests.tetrisGameLeaderboard(new ResponseCallback(updater) {
			@Override
			protected void run() {
				// Only a completed request with status 200 is parsed; any other outcome shows the
				// failure label.
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					try {
						MinigamesLeaderboardHttp res = ServerRequests.fromJson(MinigamesLeaderboardHttp.class, response);
						// A missing errorcode throws on intValue and lands in the catch below, the
						// same as a parse error.
						if (res.errorcode.intValue() == 0) {
							showLeaderboard(res.list);
						} else {
							UiUtils.showToast(GameContext.t.unknown_return_code(res.errorcode.intValue()));
						}
					} catch (Exception e) {
						Log2.error("error processing tetris top", e);
						table.removeActor(loadingLabel);
						table.row();
						// Reassigning loadingLabel keeps the field pointing at whatever label now
						// sits in the placeholder spot.
						loadingLabel = GameContext.ui.createLabelLarge("LOAD FAILED");
						table.add(loadingLabel).align(Align.left);
					}
				} else {
					table.removeActor(loadingLabel);
					table.row();
					loadingLabel = GameContext.ui.createLabelLarge("LOAD FAILED");
					table.add(loadingLabel).align(Align.left);
				}
				// Runs on every branch, so the player's stored score shows even when the
				// leaderboard fails.
				table.row();
				table.add(GameContext.ui.createLabel("\nYour Score: " + GameContext.profile.trSc)).align(Align.left);
			}
		});

		// The on region is the button's up image and the off region its pressed image; both must
		// be among the resources that requireResources lists.
		Actor playButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(
				new TextureRegionDrawable(bag.get(GameContext.r.tetrisGameBtnOn, TextureRegion.class)),
				new TextureRegionDrawable(bag.get(GameContext.r.tetrisGameBtnOff, TextureRegion.class)), null));
		Table buttonTable = new Table();
		buttonTable.bottom().right().padBottom(30).padRight(30);
		buttonTable.setFillParent(true);
		buttonTable.add(playButton);
		stage.addActor(buttonTable);
		playButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (!openFromMenu) {
					GameContext.sceneManager.gotoScene(new TetrisScene());
				} else {
					GameContext.sceneManager.gotoScene(new TetrisScene().setOpenFromMenu());
				}
				// Detaches this lobby's stage from input, so its button stops reacting after the
				// switch.
				GameContext.inputMultiplexer.remove(stage);
			}
		});
		navigator.add(playButton);
		navigator.ready(playButton);
		MinigameUtils.ShowAdsAfterCreateScene("tetris", "lobby");
	}

	@Override
	public void dispose() {
		super.dispose();
		updater.dispose();
	}

	@Override
	public void focus() {
		super.focus();
		GameContext.topUi.superBar.show(true, false);
	}

	@Override
	public void render() {
		super.render();
		// Each channel is divided by 255 because OpenGL takes colour components between 0 and 1.
		Gdx.gl.glClearColor(31f / 255f, 22f / 255f, 86f / 255f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.draw();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceGroup g = new ResourceGroup();
		g.add(GameContext.r.tetrisGameBtnOn, GameContext.r.tetrisGameBtnOff);
		return GameContext.resourceManager.add(g);
	}

	/**
	 * Returns this, so the flag can be set in the same expression that creates the scene.
	 */
	public TetrisMenuScene setOpenFromMenu() {
		this.openFromMenu = true;
		return this;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		updater.update(delta);
	}
}
