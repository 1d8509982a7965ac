/*
 * A Button holding one centred Label whose style is chosen again on every draw. The disabled style
 * is used when the button is disabled and that style is set. Otherwise the down style is used
 * while pressed, or the up style when no down style exists. In every other state the up style is
 * shown. The label starts with no text; callers set it through getLabel.
 */
package com.talvovex.jarvis.ui.element;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class LabelButton extends Button {

    /**
     * Created once in setup; draw only changes its style, so text set on it stays.
     */
    private Label label;
    private Cell<Label> labelCell;
    protected Label.LabelStyle labelStyleUp;
    protected Label.LabelStyle labelStyleDown;
    protected Label.LabelStyle labelStyleDisabled;

    public LabelButton(ButtonStyle style, Label.LabelStyle labelStyleUp, Label.LabelStyle labelStyleDown, Label.LabelStyle labelStyleDisabled) {
        super(style);
        this.labelStyleUp = labelStyleUp;
        this.labelStyleDown = labelStyleDown;
        this.labelStyleDisabled = labelStyleDisabled;
        setup();
    }

    public LabelButton(ButtonStyle style, Label.LabelStyle labelStyleUp, Label.LabelStyle labelStyleDown) {
        this(style, labelStyleUp, labelStyleDown, null);
    }

    public LabelButton(ButtonStyle style, Label.LabelStyle labelStyleUp) {
        this(style, labelStyleUp, null, null);
    }

    private void setup() {
        // The label expands and fills its cell; getLabelCell lets callers change that layout.
        labelCell = add(label = new Label(null, labelStyleUp)).expand().fill().center();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Disabled wins over pressed only when a disabled style exists; otherwise a disabled
        // button shows the pressed or up style.
        if (isDisabled() && (labelStyleDisabled != null)) {
            label.setStyle(labelStyleDisabled);
        } else if (isPressed()) {
            if (labelStyleDown != null)
                label.setStyle(labelStyleDown);
            else
                label.setStyle(labelStyleUp);
        } else {
            label.setStyle(labelStyleUp);
        }

        super.draw(batch, parentAlpha);
    }

    public Label getLabel() {
        return label;
    }

    public Cell<Label> getLabelCell() {
        return labelCell;
    }
}
