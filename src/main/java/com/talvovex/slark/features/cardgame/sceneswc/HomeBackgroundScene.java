/*
 * Adds a full-screen background image and a centred play button to the home menu frame. The button
 * is shown twice: once plainly, and once as a copy inside a blur group scaled to 85% around the
 * stage centre. requireResources adds both textures to the parent's bag so create can fetch them.
 */
package com.talvovex.slark.features.cardgame.sceneswc;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.BlurGroup;

public class HomeBackgroundScene extends HomeMenuScene {
    @Override
    public void create() {
        // The parent builds the stage, the bag and the Content table, and every step below uses
        // them, so this call has to come first.
        super.create();

        Image image = new Image(bag.get(GameContext.r.homeBackgrounds[0], TextureRegion.class));
        image.setFillParent(true);
        // Inserting before Content puts the background above the menu frame's own background table
        // but below the content and the menu column.
        stage.getRoot().addActorBefore(Content, image);

        Group centerTable = new Group();


        BlurGroup topGroup = new BlurGroup();
        Image actor2 = new Image(bag.get(GameContext.r.playBtnUp, TextureRegion.class));
        actor2.setPosition(stage.getWidth()/2,stage.getHeight()/2, Align.center);
        centerTable.addActor(actor2);
        stage.addActor(centerTable);


        // The copy reuses the same drawable at the same centred position, so only the group's blur
        // and scale set it apart from the first button.
        Actor topActor = new Image(actor2.getDrawable());
        topActor.setPosition(stage.getWidth()/2,stage.getHeight()/2, Align.center);
        topGroup.addActor(topActor);
        // Putting the origin at the stage centre makes the 0.85 scale shrink the copy toward the
        // screen centre rather than toward the group's bottom-left corner.
        topGroup.setOrigin(stage.getWidth()/2,stage.getHeight()/2);
        topGroup.setScale(0.85f,0.85f);
        stage.addActor(topGroup);

    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag bag = super.requireResources();
        ResourceGroup group = new ResourceGroup();
        group.add(GameContext.r.homeBackgrounds[0]);
        group.add(GameContext.r.playBtnUp);
        // The result is appended to the parent's bag rather than replacing it, so the music that
        // the parent requires is still loaded.
        return GameContext.resourceManager.append(bag,group);
    }
}
