/*
 * Builds and runs the card game's top bar: a title on the left and gold and gem counters on the
 * right of a stage-filling table, plus a RewardEffect that flies rewards toward those counters.
 * addedToTopUi creates the actors and setUi supplies skin and userdata, and either may come first,
 * since each applies the bar backgrounds and effect skin once the other's objects exist. update
 * then polls userdata each frame and rewrites a counter only when its value changed.
 */
package com.talvovex.slark.features.cardgame.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.topui.TopUiStage;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.data.models.CardGameUserdata;
import com.talvovex.slark.features.cardgame.utils.CardGameUiBase;
import com.talvovex.slark.features.cardgame.utils.FontManager;

public class CardGameTopUi extends TopUiStage.TopUiComponent {
    private Table root;
    private Label titleLabel;
    private Label goldLabel;
    private Label gemsLabel;
    private Table goldBar;
    private Table gemBar;

    /**
     * Last values written to the labels; addedToTopUi and setUi set them to -1 so the next update
     * rewrites both labels unless a count is itself -1, e.g. gold 0 differs from -1 and is
     * written.
     */
    private int lastGold;
    private int lastGems;
    private RewardEffect coinEffect;

    /**
     * Both stay null until setUi; update and refresh do nothing without userdata, and addedToTopUi
     * skips the skin-based parts without skin.
     */
    private CardGameUiBase skin;
    private CardGameUserdata userdata;

    private boolean inputEnabled = true;

    private Button createButton(TextureRegion icon, String text) {
        Button.ButtonStyle style = new Button.ButtonStyle();
        IconButton btn = new IconButton(icon, style);
        btn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (skin != null) {
                    skin.clickSound.play();
                }
            }
        });
        Label label = new Label(text, FontManager.getLblStyle(2));
        label.setFontScale(0.30f);
        btn.row();
        btn.add(label);
        btn.padBottom(10);
        return btn;
    }

    public void PlayGemsEffect(float anX, float anY)
    {
        // Target is the stage position of the gem label's local origin, its bottom-left corner,
        // shifted by 25 and 15; the gold version differs only in its label and in passing true
        // instead of false.
        Vector2 coins = gemsLabel.localToStageCoordinates(new Vector2(0, 0));
        coinEffect.Play(anX, anY, coins.x +25, coins.y +15, false);
    }

    public void PlayGoldEffect(float anX, float anY) {
        Vector2 coins = goldLabel.localToStageCoordinates(new Vector2(0, 0));
        coinEffect.Play(anX, anY, coins.x + 25, coins.y + 15, true);
    }

    @Override
    protected void addedToTopUi() {
        root = new Table();
        coinEffect = new RewardEffect();
        if (skin != null) {
            coinEffect.setUi(skin);
        }

        titleLabel = new Label("", FontManager.getLblStyle(0));
        titleLabel.setFontScale(FontManager.UI_TITLE_SCALE);

        Table rightRoot = new Table();

        goldLabel = GameContext.ui.createLabel("");
        goldLabel.setColor(Color.WHITE);
        goldLabel.setAlignment(Align.right);

        goldBar = new Table();
        if (skin != null) {
            goldBar.setBackground(skin.iconGoldBarDrawable);
        }
        goldBar.add(goldLabel).expand().fillX().right().padRight(10);

        gemsLabel = GameContext.ui.createLabel("");
        gemsLabel.setColor(Color.WHITE);
        gemsLabel.setAlignment(Align.right);

        gemBar = new Table();
        if (skin != null) {
            gemBar.setBackground(skin.iconGemBarDrawable);
        }
        gemBar.add(gemsLabel).expand().fillX().right().padRight(10);

        lastGold = -1;
        lastGems = -1;

        rightRoot.add(goldBar).space(10);
        rightRoot.add(gemBar);

        // One sixth of root's height; root fills its parent, so a 1080 px tall top UI gives the
        // spacer cell 180.
        Value maxBarHeight = Value.percentHeight(1.0f / 6, root);

        // Empty 210 px wide spacer on the left, after which the title starts with 20 more padding.
        root.add()
            .width(210)
            .height(maxBarHeight)
            .fill();
        root.add(titleLabel)
            .expandX()
            .top()
            .left()
            .padLeft(20)
            .padTop(40);
        root.add(rightRoot)
            .top()
            .right()
            .padRight(20)
            .padTop(10)
            .row();
        root.top();
        root.setFillParent(true);
        root.pack();

        topUi.addActor(root);
        // Added after root, so the effect draws over the counters it flies toward.
        topUi.addActor(coinEffect);
    }

    public void disableInput() {
        inputEnabled = false;
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    public void enableInput() {
        inputEnabled = true;
    }

    /**
     * hide and show touch only root, not coinEffect, and need root from addedToTopUi.
     */
    public void hide() {
        root.setVisible(false);
    }

    /**
     * Writes both labels at once without touching lastGold and lastGems, so update still compares
     * against what it last wrote.
     */
    public void refresh() {
        if (userdata == null) {
            return;
        }
        goldLabel.setText(TextFormat.niceIntegerTmp(userdata.Gold.get(), ','));
        gemsLabel.setText(TextFormat.niceIntegerTmp(userdata.Gems.get(), ','));
    }

    public void setTitle(String aTitle) {
        titleLabel.setText(aTitle);
    }

    /**
     * skin must be non-null if the bars already exist, since their backgrounds read it; the -1
     * reset makes the next update write the new userdata's counts.
     */
    public void setUi(CardGameUiBase skin, CardGameUserdata userdata) {
        this.skin = skin;
        this.userdata = userdata;

        if (goldBar != null) {
            goldBar.setBackground(skin.iconGoldBarDrawable);
        }
        if (gemBar != null) {
            gemBar.setBackground(skin.iconGemBarDrawable);
        }
        if (coinEffect != null) {
            coinEffect.setUi(skin);
        }
        lastGold = -1;
        lastGems = -1;
    }

    public void show() {
        root.setVisible(true);
    }

    @Override
    public void update(float delta) {
        // These guards make update wait until setUi has supplied userdata and addedToTopUi has
        // made the labels.
        if (userdata == null) {
            return;
        }
        if (goldLabel == null) {
            return;
        }
        if (gemsLabel == null) {
            return;
        }
        int gold = userdata.Gold.get();
        int gems = userdata.Gems.get();
        if (gold != lastGold) {
            lastGold = gold;
            goldLabel.setText(TextFormat.niceIntegerTmp(gold, ','));
        }
        if (gems != lastGems) {
            lastGems = gems;
            gemsLabel.setText(TextFormat.niceIntegerTmp(gems, ','));
        }
    }

}
