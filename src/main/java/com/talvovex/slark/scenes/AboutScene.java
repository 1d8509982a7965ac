/*
 * Shows a scrollable about page: a menu background under a dark translucent overlay, with the logo
 * and then each about image stacked one per row inside a full-screen scroll pane. create builds
 * these actors from textures that requireResources adds to the bag. update scrolls the pane from
 * top to bottom once. The autoScrolling flag is shared by update and the touch listener: it turns
 * false when the scroll ends or when the user first touches the pane, and nothing sets it back to
 * true. back simply closes the scene.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.utils.AdsManager;

public class AboutScene extends NavigatedScene {

    private ScrollPane scrollPane;
    /**
     * Starts true. It is cleared either by a touch on the pane or by reaching the bottom, and this
     * class never sets it true again.
     */
    private boolean autoScrolling = true;
    /**
     * Vertical scroll fraction passed to setScrollPercentY, where 0 is the top and 1 is the
     * bottom.
     */
    private float scrollProgress = 0f;

    @Override
    public boolean back() {
        closeScene();
        return true;
    }

    @Override
    public void create() {
        super.create();

        Image bg = new Image(bag.get(GameContext.r.bgMenu, TextureRegion.class));
        bg.setFillParent(true);
        stage.addActor(bg);

        Image darker = new Image(GameContext.ui.createWhiteDrawable());
        // Tints the white drawable black at 0.8 alpha so the about images stand out against the
        // menu background.
        darker.setColor(0, 0, 0, 0.8f);
        darker.setFillParent(true);
        stage.addActor(darker);

        Table aboutTable = GameContext.ui.createTable().top();

        Image logo = new Image(bag.get(GameContext.r.logo, TextureRegion.class));
        aboutTable.add(logo);
        aboutTable.row();

        int n = GameContext.r.abouts.length;
        for (int i = 0; i < n; i++) {
            Image img = new Image(bag.get(GameContext.r.abouts[i], TextureRegion.class));
            aboutTable.add(img);
            aboutTable.row();
        }

        scrollPane = new ScrollPane(aboutTable);
        scrollPane.setFillParent(true);
        stage.addActor(scrollPane);

        // Stop auto scroll when user interact with scroll pane
        scrollPane.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                    int pointer, int button) {
                // Any touch hands scrolling over to the user. Returning the default result leaves
                // the event unhandled, so the pane's own drag scrolling still works.
                autoScrolling = false;
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.show(true, false);
        AdsManager.hideBanner();
        AnalyticsEvents.screen("ABOUT_SCENE");
    }

    @Override
    public ResourceBag requireResources() {
        ResourceGroup group = new ResourceGroup();
        group.add(GameContext.r.bgMenu);
        group.add(GameContext.r.logo);
        group.add(GameContext.r.abouts);
        return GameContext.resourceManager.add(group);
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        if (autoScrolling) {
            // With delta in seconds, progress grows by 0.05 per second, so a full scroll takes 20
            // seconds; for example, after 10 seconds it is at 0.5.
            scrollProgress += delta * 0.05f;
            // Clamps at the bottom and stops auto scrolling, so later frames leave the pane where
            // the user puts it.
            if (scrollProgress >= 1f) {
                scrollProgress = 1f;
                autoScrolling = false;
            }
            scrollPane.setScrollPercentY(scrollProgress);
        }
    }

}
