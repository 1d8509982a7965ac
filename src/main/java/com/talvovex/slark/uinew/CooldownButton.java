/*
 * A square icon button that disables itself and shows a cooldown number based on an Availability
 * object, and sends clicks to that same object. Each frame, act asks the Availability whether it
 * is usable and how much cooldown remains, and changeAvailable applies both to the inner glass
 * button and the centred count label. Clicks are checked again when they happen and go either to
 * clicked or to clickedWhenNotAvailable. A positive badge count is shown in the bottom-right
 * corner, and it is dropped when the bottom actor is replaced with null.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;

public class CooldownButton extends GlassButtonStack {

    private static final float BUTTON_SIZE = 72;

    /**
     * Shared stateless instances, so one object can back any number of buttons.
     */
    public static final Availability AlwaysAvailable = new AlwaysAvailableImpl();
    public static final Availability NotAvailable = new NeverAvailableImpl();

    private final Availability availability;
    private Label countLabel;
    private Container<Actor> badgeContainer;

    // -------------------------------------------------------------------------
    // Shared Elements
    // -------------------------------------------------------------------------

    public static class Availability {
        public boolean isAvailable() { return false; }
        public float coolDown() { return 0; }
        public void clicked(CooldownButton button) { }
        public void clickedWhenNotAvailable() { }
    }

    private static class AlwaysAvailableImpl extends Availability {
        @Override public boolean isAvailable() { return true; }
    }

    private static class NeverAvailableImpl extends Availability {
        @Override public boolean isAvailable() { return false; }
    }

    private class ClickHandler extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Availability is checked at click time rather than taken from the last act frame, so
            // a state change between frames is respected.
            if (availability.isAvailable()) {
                availability.clicked(CooldownButton.this);
            } else {
                availability.clickedWhenNotAvailable();
            }
        }
    }

    // -------------------------------------------------------------------------
    // Implement
    // -------------------------------------------------------------------------

    public CooldownButton(TextureRegion icon, Button.ButtonStyle style, int badge, Availability availability) {
        super(icon != null? new Image(icon):null, style);

        setSize(BUTTON_SIZE, BUTTON_SIZE);
        this.availability = availability;

        // The badge label is built even for a zero badge but is only attached when the badge is
        // positive.
        Label lbCount = GameContext.ui.createLabelStroke(TextFormat.builderTmp(badge));
        lbCount.setColor(UiStyles.color2);
        lbCount.setAlignment(Align.bottomRight);

        // A badge of zero or less shows nothing and leaves badgeContainer null.
        if (badge > 0) {
            badgeContainer = new Container<Actor>(lbCount);
            badgeContainer.pad(5).bottom().right();
            addActor(badgeContainer);
        }

        countLabel = GameContext.ui.createLabel("");
        addActor(countLabel);
        // The label stays hidden until changeAvailable reports a positive cooldown.
        countLabel.setVisible(false);
        countLabel.setAlignment(Align.center);

        addListener(new ClickHandler());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Polling every frame keeps the disabled state and the cooldown text in step with the
        // Availability without any explicit update calls.
        changeAvailable(availability.isAvailable(), availability.coolDown());
    }

    protected void changeAvailable(boolean changeTo, float coolDownTime) {
        glassButton.setDisabled(!changeTo);
        // The text is rewritten on every call, even while the label is hidden, using precision
        // argument 1.
        countLabel.setText(TextFormat.appendTmp(TextFormat.niceFloat(coolDownTime, 1)));
        // A zero or negative cooldown hides the label, so leftover negative values never show.
        if (coolDownTime <= 0) {
            countLabel.setVisible(false);
        } else {
            countLabel.setVisible(true);
        }
    }

    @Override
    public void replaceBottomActor(Actor newActor) {
        super.replaceBottomActor(newActor);
        // A null bottom actor also removes the badge; clearing the field makes repeated calls do
        // nothing.
        if (newActor == null) {
            Container<Actor> bc = badgeContainer;
            if (bc != null) {
                removeActor(bc);
                badgeContainer = null;
            }
        }
    }
}
