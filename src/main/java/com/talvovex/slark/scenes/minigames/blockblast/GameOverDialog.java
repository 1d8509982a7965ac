/*
 * Game-over board that shows the final score counting up from 0, with the high score below it.
 * create generates two fonts from a TTF file and lays out the labels in rows. update then advances
 * the displayed count each frame and, once the count reaches the previous high score, mirrors it
 * into the high-score label. Both fonts are created in create and released in dispose.
 */
package com.talvovex.slark.scenes.minigames.blockblast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.scenes.minigames.AnimationLoader;

public class GameOverDialog extends BoardScene
{
    private BlockBlastScene nextScene;
    private BitmapFont titleFont;
    private Label.LabelStyle titleStyle;

    private BitmapFont bodyFont;
    private Label.LabelStyle bodyStyle;
    private Label scoreLabel;
    private Label highScoreLabel;
    private AnimationLoader animationLoader = new AnimationLoader();
    private int targetScore;
    private int highScore;
    private float countSpeed;
    private float countedScore;

    public GameOverDialog(int targetScore, int highScore)
    {
        // The board is 0.6 of C.WIDTH wide and 0.84 of C.HEIGHT tall.
        super(C.WIDTH * 0.6f, C.HEIGHT * 0.84f,false,true);
        this.targetScore = targetScore;
        this.highScore = highScore;
        // Speed is half the target per second, so the count always takes about two seconds: 500
        // counts at 250 per second, about 4 per frame at 60 fps; a target of 0 gives speed 0 and
        // the label stays at 0.
        this.countSpeed = targetScore / 2f;
        this.countedScore = 0;
    }

    @Override
    public void create() 
    {
        super.create();
        GameContext.ui.createTable()
                .top()
                .add(GameContext.ui.createLabel("GAME OVER"));


        board.top();
        board.row();

        String ROOT_FOLDER_NAME = "minigames_runner/";
        FileHandle fontPath = Gdx.files.internal(ROOT_FOLDER_NAME + "super_boom.ttf");
        FreeTypeFontGenerator  generator = new FreeTypeFontGenerator(fontPath);
        FreeTypeFontGenerator.FreeTypeFontParameter fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        fontParameter.size = 48;
        fontParameter.borderWidth = 5; // Thickness of the border
        fontParameter.borderColor = new Color(31f/255f, 22f/255f, 86f/255f, 1); // Border color
        titleFont = generator.generateFont(fontParameter);
        // generateFont returns a standalone BitmapFont, so the generator can be released right
        // after.
        generator.dispose();

         fontPath = Gdx.files.internal(ROOT_FOLDER_NAME + "super_boom.ttf");
         generator = new FreeTypeFontGenerator(fontPath);
         fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Body text is smaller, filled with a cream color and has no border.
        fontParameter.size = 30;
        fontParameter.color = new Color(1f, 238f/255f, 200f/255f, 1);
        this.bodyFont = generator.generateFont(fontParameter);
        generator.dispose();

        this.titleStyle = new Label.LabelStyle();
        this.titleStyle.font = this.titleFont;

        this.bodyStyle = new Label.LabelStyle();
        this.bodyStyle.font = this.bodyFont;

        // Trailing newlines give each label an extra blank line, which spaces the rows apart.
        Label gameoverLabel = new Label("GAME OVER\n", titleStyle);
        Label scoreTextLabel = new Label("YOUR SCORE\n", bodyStyle);
        // Starts at 0; update overwrites it as the count runs.
        this.scoreLabel = new Label("0", titleStyle);

        Label spaceLabel = new Label("\n", bodyStyle);
        Label highScoreTextLabel = new Label("HIGHEST SCORE\n", bodyStyle);
        this.highScoreLabel = new Label("" + highScore, titleStyle);

        board.add(gameoverLabel);

        board.row();
        board.add(scoreTextLabel);

        board.row();
        board.add(this.scoreLabel);

        board.row();
        board.add(spaceLabel);

        board.row();
        board.add(highScoreTextLabel);

        board.row();
        board.add(this.highScoreLabel);
    }

    @Override
    public void dispose() 
    {
        super.dispose();
        if (titleFont != null) titleFont.dispose();
        if (bodyFont != null) bodyFont.dispose();
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // Stays true after the clamp pins the count at the target, so the label keeps being set to
        // the final value every frame.
        if (this.countedScore <= this.targetScore) {
            this.countedScore += delta * this.countSpeed;
            this.countedScore = MathUtils.clamp(this.countedScore, 0, this.targetScore);
            int displayScore = Math.round(this.countedScore);
            this.scoreLabel.setText("" + displayScore);

            // Compares against the old high score: with a high score of 300 and a target of 500,
            // both labels match from 300 upward; if the target stays below the high score, this
            // label never changes.
            if (highScore <=  this.countedScore) {
                this.highScoreLabel.setText("" + displayScore);
            }
        }
    }
}
