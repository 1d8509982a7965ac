/*
 * Plays a four-image intro slideshow timed only by scene2d action delays, then marks the story as
 * played and opens the main menu. Each image's sequence begins after the sum of the earlier
 * delays, so image 1 appears at 6s, image 2 at 16s and image 3 at 23s; images 0 to 2 fade out and
 * remove themselves, while image 3 stays. When image 2 is removed, the bottom-right label switches
 * from skip text to a continue prompt matched to controller, remote or touch input. Every exit
 * goes through back: a click on the label or on the last image, or any controller button while the
 * scene is focused.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.scenes.basic.StageScene;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.ControllerInputs;
import com.talvovex.slark.utils.GameFlowUtils;

public class StoryScene extends StageScene {

    // MODEL

    private static final float[] storyDelays = new float[] {6f, 10f, 7.0f, 7f};

    // PUBLIC METHODS

    @Override
    public boolean back() {
        // The flag is set before switching scenes, on every exit path, whether skipped or
        // finished.
        GameContext.config.storyPlayed = true;
        GameContext.sceneManager.gotoScene(new MainMenuScene());
        return true;
    }

    @Override
    public void create() {
        super.create();

        final Label skipOrContinueLabel;
        skipOrContinueLabel = GameContext.ui.createLabelLargeStroke(GameContext.t.skip_arrow);
        skipOrContinueLabel.setColor(UiStyles.color2);

        final Image[] images = new Image[4];
        images[0] = new Image(bag.get(GameContext.r.stories[0], TextureRegion.class));
        final Image[] imageSlots = images;
        // Image 0 is visible at once and fades out over 0.5s starting at 6s, overlapping image 1's
        // fade-in.
        images[0].addAction(Actions.sequence(
                Actions.delay(storyDelays[0]),
                Actions.fadeOut(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Removal ends this image's part; clearing actions first stops the
                        // sequence from being run again.
                        imageSlots[0].clearActions();
                        imageSlots[0].remove();
                    }
                })
        ));
        stage.addActor(images[0]);

        images[1] = new Image(bag.get(GameContext.r.stories[1], TextureRegion.class));
        images[1].setVisible(false);
        // Hidden and fully transparent so that show followed by fadeIn starts from alpha 0.
        images[1].setColor(1, 1, 1, 0);

        // Timeline: shown at 6s, fully faded in at 6.5s, held 10s, fades out from 16.5s and is
        // removed at 17s.
        images[1].addAction(Actions.sequence(
                Actions.delay(storyDelays[0]),
                Actions.show(),
                Actions.fadeIn(0.5f, Interpolation.circleOut),
                Actions.delay(storyDelays[1]),
                Actions.fadeOut(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        imageSlots[1].clearActions();
                        imageSlots[1].remove();
                    }
                })
        ));
        stage.addActor(images[1]);

        images[2] = new Image(bag.get(GameContext.r.stories[2], TextureRegion.class));
        images[2].setVisible(false);
        images[2].setColor(1, 1, 1, 0);

        // Starts at 6 + 10 = 16s, so it fades in over image 1 while image 1 is still fully
        // visible; it is added later, so it draws on top.
        images[2].addAction(Actions.sequence(
                Actions.delay(storyDelays[0] + storyDelays[1]),
                Actions.show(),
                Actions.fadeIn(0.5f, Interpolation.circleOut),
                Actions.delay(storyDelays[2]),
                Actions.fadeOut(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        imageSlots[2].clearActions();
                        imageSlots[2].remove();
                        // Runs at 24s (16 + 0.5 + 7 + 0.5), the moment the final image has been
                        // fully faded in, so the prompt changes to continue text.
                        skipOrContinueLabel.setText(GameFlowUtils.controllerOrRemoteOrTouch(
                                GameContext.t.press_to_continue_controller,
                                GameContext.t.press_to_continue_remote,
                                GameContext.t.tap_anywhere_to_continue
                        ));
                    }
                })
        ));
        stage.addActor(images[2]);

        images[3] = new Image(bag.get(GameContext.r.stories[3], TextureRegion.class));
        images[3].setVisible(false);
        images[3].setColor(1, 1, 1, 0);

        // Starts at 6 + 10 + 7 = 23s and has no fade-out, so it remains until back leaves the
        // scene.
        images[3].addAction(Actions.sequence(
                Actions.delay(storyDelays[0] + storyDelays[1] + storyDelays[2]),
                Actions.show(),
                Actions.fadeIn(0.5f, Interpolation.circleOut),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                    }
                })
        ));
        stage.addActor(images[3]);

        for (int i = 0; i < 4; ++i) {
            // All four images are stretched to the stage size.
            images[i].setFillParent(true);
        }

        Table table = GameContext.ui.createTable();
        table.setFillParent(true);
        // The table fills the stage and is added after the images, so the label sits in the
        // bottom-right corner above every image, inset 40 from the right and 20 from the bottom.
        table.bottom().right();
        table.add(skipOrContinueLabel).padRight(40).padBottom(20);
        stage.addActor(table);

        images[3].addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                back();
            }
        });

        skipOrContinueLabel.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                back();
            }
        });

    }

    @Override
    public void focus() {
        super.focus();
        // The press-any-button listener is registered on focus and removed in lostFocus, so
        // controller presses reach back only while this scene has focus.
        ControllerInputs.addPressAnyButtonControllerListener(this, new Runnable() {
            @Override
            public void run() {
                back();
            }
        });
        AnalyticsEvents.screen("STORY_SCENE");
    }

    @Override
    public void lostFocus() {
        super.lostFocus();
        ControllerInputs.removeControllerInputListener(this);
    }

    @Override
    public ResourceBag requireResources() {
        ResourceGroup toLoadRs = new ResourceGroup();
        toLoadRs.add(GameContext.r.stories);
        // Only the story images are requested, which the images taken from bag in create rely on.
        return GameContext.resourceManager.add(toLoadRs);
    }

}
