/*
 * Draws a hero avatar centred on its own origin: a fixed-size background beneath a stack of a
 * username label, a 42-unit hero icon and a green level label. The setters swap their contents
 * after construction.
 */
package com.talvovex.slark.features.endless_team_vs.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.uinew.UiStyles;

public class HeroAvatarWidget extends Group {

    private Image heroIcon;
    private Label usernameLabel;
    private Label levelLabel;

    public HeroAvatarWidget(Drawable backgroundDrawable) {

        heroIcon = new Image();

        Image background = new Image(backgroundDrawable);
        background.setSize(103, 90);
        // Offsetting by half of the 103 by 90 size puts the background's centre at the group's
        // origin, so placing the widget places its centre.
        background.setPosition(-background.getWidth() / 2,
                -background.getHeight() / 2);

        usernameLabel = GameContext.ui.createLabelLargeStroke(null);
        usernameLabel.setColor(UiStyles.color2);

        levelLabel = GameContext.ui.createLabelStroke(null);
        levelLabel.setColor(Color.GREEN);

        // We need to fill with some spaces somehow
        // Container with fixed size will help us
        Container<Image> heroIconContainer = new Container<Image>(heroIcon).fill().size(42);

        Table infoTable = GameContext.ui.createTable();
        infoTable.setTouchable(Touchable.disabled);
        infoTable.add(usernameLabel);
        infoTable.row().spaceTop(5);
        infoTable.add(heroIconContainer).row();
        infoTable.add(levelLabel).spaceTop(5);
        // A 1 by 1 table lays its rows out centred on that tiny box, so the stacked content sits
        // centred just above the origin, 5 units up.
        infoTable.setSize(1, 1);
        infoTable.setPosition(0, 5);

        addActor(background);
        addActor(infoTable);
    }

    public void SetHeroIconDrawable(Drawable drawable){
        heroIcon.setDrawable(drawable);
    }

    public void SetLblLevel(String textLevel){
        levelLabel.setText(textLevel);
    }

    public void SetUsername(String username){
        usernameLabel.setText(username);
    }

    public void addMovement(){

        // Each cycle rises 10 units over one second and falls 10 over the next, so the widget is
        // back at its start every two seconds. Each call adds another such loop.
        addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(0, 10, 1f, Interpolation.pow2),
                Actions.moveBy(0, -10, 1f, Interpolation.pow2In))));
    }
}
