/*
 * A stage scene shows a battle keyboard guide image with a "continue" prompt beneath it, and
 * closes itself when back is requested. requireResources loads the guide texture, and create reads
 * it from the bag. focus attaches a controller back listener and hides the top bar and the ad
 * banner, and lostFocus removes that listener again. transitionIn and transitionOut slide and fade
 * the stage root.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.ui.action.CustomActions;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.scenes.basic.StageScene;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.ControllerInputs;
import com.talvovex.slark.utils.GameFlowUtils;

public class ControllerGuideScene2 extends StageScene {

	/**
	 * Closes the scene and returns true, which reports the back request as handled.
	 */
	@Override
	public boolean back() {
		closeScene();
		return true;
	}
	
	@Override
	public void create() {
		super.create();
		
		// The texture comes from the bag built from the group in requireResources; Scaling.fit
		// keeps its aspect ratio inside the table cell.
		Image guideImage = new Image(bag.get(GameContext.r.keyboardGuideBattle, TextureRegion.class));
		guideImage.setScaling(Scaling.fit);
		
        // controllerOrRemoteOrTouch picks the prompt text by input method, with the literal ESC
        // prompt as its last choice.
        Actor pressToContinueLabel = GameContext.ui.createLabelLargeStroke(
            GameFlowUtils.controllerOrRemoteOrTouch(
                    GameContext.t.press_to_continue_controller,
                    GameContext.t.press_to_continue_remote,
                    null,
                    "Press ESC to continue"));
        pressToContinueLabel.setColor(UiStyles.color2);
        
        // The root fills the stage and puts the image on the first row, padded 20 on top and sides
        // and 5 below, with the label on the next row.
        Table root = GameContext.ui.createTable();
        root.setFillParent(true);
        root.add(guideImage).pad(20, 20, 5, 20);
        root.row();
        root.add(pressToContinueLabel);
        
        stage.addActor(root);
	}
	
	@Override
	public void focus() {
		super.focus();
		
		// The listener is added here and removed in lostFocus, so it only acts while this scene
		// has focus.
		ControllerInputs.addPressToBackControllerListener(this);
		
	    GameContext.topUi.superBar.hide();
	    AdsManager.hideBanner();
	    AnalyticsEvents.screen("CONTROLLER_GUIDE_SCENE");
	}
	
	@Override
	public void lostFocus() {
		super.lostFocus();
		
		ControllerInputs.removeControllerInputListener(this);
	}
	
	@Override
	public ResourceBag requireResources() {
		ResourceGroup group = new ResourceGroup();
		group.add(GameContext.r.keyboardGuideBattle);
		return GameContext.resourceManager.add(group);
	}
	
	@Override
	public float transitionIn() {
        // The root starts at a y of half the stage height and moves into place while fading up
        // from alpha 0; the return value is DEFAULT_TRANSITION_IN_TIME_TO_RETURN rather than the
        // animation time.
        stage.getRoot().addAction(
            CustomActions.moveYFrom(stage.getHeight() / 2.0f,
            UiConstants.DEFAULT_TRANSITION_IN_TIME, UiConstants.DEFAULT_TRANSITION_IN_EASE));
        stage.getRoot().addAction(CustomActions.alphaFrom(0f, UiConstants.DEFAULT_TRANSITION_IN_TIME, Interpolation.pow3In));
        
		return UiConstants.DEFAULT_TRANSITION_IN_TIME_TO_RETURN;
	}
	
	@Override
	public float transitionOut() {
        // Mirrors transitionIn: moves the root to a y of half the stage height and fades it to 0,
        // returning the full out time.
        stage.getRoot().addAction(
                CustomActions.moveYTo(stage.getHeight() / 2.0f,
                UiConstants.DEFAULT_TRANSITION_OUT_TIME, UiConstants.DEFAULT_TRANSITION_OUT_EASE));
        stage.getRoot().addAction(CustomActions.alphaTo(0f, UiConstants.DEFAULT_TRANSITION_OUT_TIME, Interpolation.pow3Out));

		return UiConstants.DEFAULT_TRANSITION_OUT_TIME;
	}
}
