/*
 * Shows the end-of-round panel for the stickman minigame: a title, the score and the ruby count,
 * with both counts running up from zero. create builds two fonts from one TrueType file, stacks
 * the labels row by row on the board and sends the final score to the server. update then advances
 * both counters each frame and also updates gameCore, the executor the server callback is built
 * with. Closing hands navigation back to the StickmanFlashScene2 captured at construction, and
 * dispose releases the executor and both fonts, so it relies on create having run.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.scenes.minigames.AnimationLoader;
import com.talvovex.slark.utils.UiUtils;

public class GameOverScene extends BoardScene {
	private CodeExecutor gameCore;
	private BitmapFont titleFont, scoreFont;
	private Label.LabelStyle titleStyle, scoreStyle;
	private Label scoreLabel, rubyLabel;
	private float shardProgress;
	private AnimationLoader resultStats = new AnimationLoader();
	private int targetScore, targetShard;
	private float scoreStep, scoreProgress;
	private StickmanFlashScene2 navigator;

	public GameOverScene(int score, int shard) {
		super(C.WIDTH * 0.6f, C.HEIGHT * 0.84f, false, true);
		this.targetScore = score;
		this.targetShard = shard;
		// Half the score per second, so the score counter reaches its target in about two seconds
		// whatever its size: for 100 the step is 50, and a 60 fps frame adds about 0.83.
		scoreStep = score / 2.0f;
		scoreProgress = 0;
		// Read once here, so closeScene returns to whichever StickmanFlashScene2 instance was
		// current when this panel was built.
		navigator = StickmanFlashScene2.Instance;
	}

	private void submitScore(long point) {
		ServerRequests.minigameStickFightUpdateScore(point, new ResponseCallback(gameCore) {
			@Override
			protected void run() {
				// A transport failure and any non-200 status both end with a toast; only a 200
				// body is parsed, and a nonzero errorcode in it is shown as a translated message.
				if (!this.requestSuccess || this.responseCode != HttpStatus.SC_OK) {
					UiUtils.showToast("Error connecting to game server.");
					return;
				}
				try {
					ErrorableHttp error = ServerRequests.fromJson(ErrorableHttp.class, this.response);
					if (error.errorcode.intValue() != 0) {
						UiUtils.showToast(GameContext.t.unknown_return_code(error.errorcode.intValue()));
					}
				} catch (Exception e) {
					Log2.error("error processing region top", e);
				}
			}
		});
	}

	@Override
	public void closeScene() {
		super.closeScene();
		navigator.backDirectly();
	}

	@Override
	public void create() {
		super.create();
		board.top();
		board.row();
		gameCore = new CodeExecutor();

		// Each generated font holds its own glyph data, so the generator can be disposed right
		// after; the fonts themselves are released in dispose.
		FreeTypeFontGenerator gen = new FreeTypeFontGenerator(Gdx.files.internal("minigames_runner/" + "super_boom" + ".ttf"));
		FreeTypeFontParameter param = new FreeTypeFontParameter();
		param.size = 48;
		param.borderWidth = 5;
		param.borderColor = new Color(31f / 255f, 22f / 255f, 86f / 255f, 1);
		titleFont = gen.generateFont(param);
		gen.dispose();

		gen = new FreeTypeFontGenerator(Gdx.files.internal("minigames_runner/" + "super_boom" + ".ttf"));
		param = new FreeTypeFontParameter();
		param.size = 30;
		param.color = new Color(255f / 255f, 238f / 255f, 200f / 255f, 1);
		scoreFont = gen.generateFont(param);
		gen.dispose();

		titleStyle = new LabelStyle();
		titleStyle.font = titleFont;

		scoreStyle = new LabelStyle();
		scoreStyle.font = scoreFont;

		// Trailing newlines make each label two lines tall, which spaces the rows without padding.
		Label gameOverLabel = new Label("GAME OVER\n", titleStyle);

		Label scoreTitleLabel = new Label("YOUR SCORE\n", scoreStyle);
		scoreLabel = new Label("0", titleStyle);

		Label spacerLabel = new Label("\n", scoreStyle);
		Label rubyTitleLabel = new Label("RUBY RECEIVED\n", scoreStyle);
		// Starts at the final count, but the first update overwrites it with the counting value.
		rubyLabel = new Label("" + targetShard, titleStyle);

		board.add(gameOverLabel);
		board.row();
		board.add(scoreTitleLabel);
		board.row();
		board.add(scoreLabel);
		board.row();
		board.add(spacerLabel);
		board.row();
		board.add(rubyTitleLabel);
		board.row();
		board.add(rubyLabel);

		submitScore(targetScore);
	}

	@Override
	public void dispose() {
		super.dispose();
		gameCore.dispose();
		titleFont.dispose();
		scoreFont.dispose();
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		gameCore.update(delta);

		// The clamp holds the progress at the target, so once finished this keeps setting the same
		// text each frame.
		if (scoreProgress <= targetScore) {
			scoreProgress = MathUtils.clamp(scoreProgress + scoreStep * delta, 0, targetScore);

			int score = Math.round(scoreProgress);
			scoreLabel.setText("" + score);
		}
		if (shardProgress <= targetShard) {
			// The ruby counter advances at the score's rate, so with a score of 100 and 10 rubies
			// it finishes in 0.2 seconds.
			shardProgress = MathUtils.clamp(shardProgress + scoreStep * delta, 0, targetShard);

			int shard = Math.round(shardProgress);
			rubyLabel.setText("" + shard);
		}
	}

}
