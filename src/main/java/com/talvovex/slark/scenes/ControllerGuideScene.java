/*
 * Shows a full-screen picture explaining controller or remote input, with a "press to continue"
 * prompt below it. The picture comes from the GuideType passed to the constructor and is loaded
 * through requireResources before create reads it from the bag. While the scene has focus it
 * listens for a press-to-back input, hides the top bar and the ad banner, and both that press and
 * back close the scene. Transitions slide the whole stage root vertically by half the stage height
 * while fading it.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.ui.action.CustomActions;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.text.model.LocalizedStrings;
import com.talvovex.slark.scenes.basic.StageScene;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.ControllerInputs;
import com.talvovex.slark.utils.GameFlowUtils;

public class ControllerGuideScene extends StageScene {

    private final JResourcePointer guideResource;

    /**
     * Each branch assigns the final guideResource; the default branch makes the assignment
     * complete for the compiler and leaves the resource null.
     */
    public ControllerGuideScene(GuideType type) {
        switch (type) {
        case UI:
            this.guideResource = GameContext.gameRoot.controllerGuideUi;
            break;
        case Battle:
            this.guideResource = GameContext.gameRoot.controllerGuideBattle;
            break;
        default:
            this.guideResource = null;
            break;
        }
    }

    @Override
    public boolean back() {
        closeScene();
        return true;
    }

    @Override
    public void create() {
        super.create();

        // Scaling.fit keeps the guide's aspect ratio inside its table cell, which has 20 padding
        // on top and sides and 5 at the bottom.
        Image guideImage = new Image(bag.get(guideResource, TextureRegion.class));
        guideImage.setScaling(Scaling.fit);

        UiStyles ui = GameContext.ui;
        LocalizedStrings t = GameContext.translations;

        // The prompt text is the controller wording or the remote wording, as
        // GameFlowUtils.controllerOrRemote chooses.
        final Actor pressToContinue = ui.createLabelLargeStroke(
            GameFlowUtils.controllerOrRemote(t.press_to_continue_controller, t.press_to_continue_remote));
        pressToContinue.setColor(UiStyles.color2);

        Table mainTable = GameContext.ui.createTable();
        mainTable.setFillParent(true);
        mainTable.add(guideImage).pad(20f, 20f, 5f, 20f).row();
        mainTable.add(pressToContinue);

        stage.addActor(mainTable);

    }

    @Override
    public ResourceBag requireResources() {
        ResourceGroup resourceGroup = new ResourceGroup();
        resourceGroup.add(guideResource);
        return GameContext.resourceManager.add(resourceGroup);
    }

    @Override
    public void focus() {
        super.focus();
        // The press-to-back listener is registered on focus and removed in lostFocus, so it only
        // acts while this scene is on top.
        ControllerInputs.addPressToBackControllerListener(this);
        GameContext.topUi.superBar.hide();
        AdsManager.hideBanner();
    }

    @Override
    public void lostFocus() {
        super.lostFocus();
        ControllerInputs.removeControllerInputListener(this);
    }

    @Override
    public float transitionIn() {
        // The slide-in and fade-in share the default duration, but the value returned is the
        // separate DEFAULT_TRANSITION_IN_TIME_TO_RETURN constant.
        stage.getRoot().addAction(CustomActions.moveYFrom(stage.getHeight() / 2, UiConstants.DEFAULT_TRANSITION_IN_TIME, UiConstants.DEFAULT_TRANSITION_IN_EASE));
        stage.getRoot().addAction(CustomActions.alphaFrom(0f, UiConstants.DEFAULT_TRANSITION_IN_TIME, Interpolation.pow3In));
        return UiConstants.DEFAULT_TRANSITION_IN_TIME_TO_RETURN;
    }

    @Override
    public float transitionOut() {
        stage.getRoot().addAction(CustomActions.moveYTo(stage.getHeight() / 2, UiConstants.DEFAULT_TRANSITION_OUT_TIME, UiConstants.DEFAULT_TRANSITION_OUT_EASE));
        stage.getRoot().addAction(CustomActions.alphaTo(0f, UiConstants.DEFAULT_TRANSITION_OUT_TIME, Interpolation.pow3Out));
        return UiConstants.DEFAULT_TRANSITION_OUT_TIME;
    }

    public enum GuideType {
        UI, Battle;
    }

}
