/*
 * A Button holding one centred Image whose drawable is chosen again on every draw. The disabled
 * icon is used when the button is disabled and that icon is set. Otherwise the down icon is used
 * while pressed, or the up icon when no down icon exists. In every other state the up icon is
 * shown.
 */
package com.talvovex.jarvis.ui.element;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class IconButton extends Button {

    /**
     * Created once in setup with iconUp; draw only swaps its drawable and never replaces the Image
     * itself.
     */
    private Image icon;
    private Cell<Image> iconCell;
    protected Drawable iconUp;
    protected Drawable iconDown;
    protected Drawable iconDisabled;

    public IconButton(ButtonStyle style, Drawable iconUp, Drawable iconDown, Drawable iconDisabled) {
        super(style);
        this.iconUp = iconUp;
        this.iconDown = iconDown;
        this.iconDisabled = iconDisabled;
        setup();
    }

    public IconButton(ButtonStyle style, Drawable iconUp, Drawable iconDown) {
        this(style, iconUp, iconDown, null);
    }

    public IconButton(ButtonStyle style, Drawable iconUp) {
        this(style, iconUp, null, null);
    }

    private void setup() {
        // The icon expands and fills its cell; getIconCell lets callers change that layout later.
        iconCell = add(icon = new Image(iconUp)).expand().fill().center();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Disabled wins over pressed only when a disabled icon exists; without one, a disabled
        // button still shows the pressed or up icon.
        if (isDisabled() && (iconDisabled != null)) {
            icon.setDrawable(iconDisabled);
        } else if (isPressed()) {
            if (iconDown != null)
                icon.setDrawable(iconDown);
            else
                icon.setDrawable(iconUp);
        } else {
            icon.setDrawable(iconUp);
        }

        super.draw(batch, parentAlpha);
    }

    public Image getIcon() {
        return icon;
    }

    public Cell<Image> getIconCell() {
        return iconCell;
    }
}
