/*
 * Stacks a countdown label under a text button and shows only one of them. act checks the
 * remaining seconds on each frame and shows the timer while time remains, otherwise the button.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.talvovex.slark.common.GameContext;

public class TimedButton extends Container<Actor> {
    private TextButton button;
    CountdownLabel timer;

    public TimedButton(String label) {
        this.button = GameContext.ui.createTextButton(label);
        this.timer = new CountdownLabel("", " ");

        this.timer.setAlignment(Align.center);
        this.timer.setTimeStyle(CountdownLabel.TimeStyle.Normal);
        
        setup();
    }

    private void setup() {
        Stack stack = new Stack();
        stack.add(timer);
        // Added after the timer so the button sits on top in the stack.
        stack.add(button);
        setActor(stack);
    }

    float elapsed;
    @Override
    public void act(float delta) {
        super.act(delta);
        // Checked every frame while time remains, showing the timer and hiding the button. At
        // zero, the button is shown again and the timer hidden.
        if (timer.getRemainSeconds() > 0) {
            timer.setVisible(true);
            button.setVisible(false);
        } else {
            timer.setVisible(false);
            button.setVisible(true);
        }
    }

    public TextButton getBtn() {
        return button;
    }
    
    public CountdownLabel getLabel() {
        return timer;
    }

    public long getRemainSeconds() {
        return timer.getRemainSeconds();
    }

    public void setRemainSeconds(long remainSeconds) {
        timer.setRemainSeconds(remainSeconds);
        // Updates the button at once so it is correct before the next act; the timer's visibility
        // changes only in act.
        button.setVisible(remainSeconds > 0 ? false : true);
    }
}
