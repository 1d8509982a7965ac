/*
 * Creates IdButton instances in several layouts: plain, icon only, image states, text only, and
 * text with an icon on the left or right. By default every button shares the one ButtonStyle
 * passed in. If useNewStyle() is called just before a build, that button gets its own copy of the
 * style, and the label creator receives true. The flag is one-shot: every build resets it to false
 * afterwards. Overloads that take a TextureRegion wrap it in an Image, size it from the given or
 * derived dimensions, and delegate to the Actor versions.
 */
package com.talvovex.jarvis.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.jarvis.ui.creator.JUiElementCreator;
import com.talvovex.jarvis.ui.creator.LabelCreator;
import com.talvovex.jarvis.ui.creator.ShadowLabelCreator;
import com.talvovex.jarvis.ui.element.IdButton;
import com.talvovex.jarvis.ui.element.ShadowLabel;

@Deprecated
public class ButtonBuilder {
    /**
     * One-shot flag set through useNewStyle(). confirmButtonStyle reads it and each label create
     * call receives it, and the next build clears it.
     */
    protected boolean useNewStyle;
    public final ButtonStyle buttonStyle;
    /**
     * Produces the label actor for text buttons. The current useNewStyle value is forwarded to
     * each create call.
     */
    public final JUiElementCreator<? extends Label> labelCreator;
    /**
     * Padding around the label in text buttons, starting at 6. On the side facing the icon, a
     * quarter of labelPadding plus iconPadding is used instead, so with both at 6 that side gets
     * 3.
     */
    protected float labelPadding;
    /**
     * Padding around the icon on every side, also starting at 6.
     */
    protected float iconPadding;

    public ButtonBuilder(ButtonStyle buttonStyle,
            JUiElementCreator<? extends Label> labelCreator) {
        this.buttonStyle = buttonStyle;
        this.labelCreator = labelCreator;
        this.labelPadding = 6;
        this.iconPadding = 6;
    }

    public ButtonBuilder(ButtonStyle buttonStyle, BitmapFont font) {
        // The label style built from the font draws white text.
        this(buttonStyle, new LabelStyle(font, Color.WHITE));
    }

    public ButtonBuilder(ButtonStyle buttonStyle, LabelStyle style) {
        this(buttonStyle, new LabelCreator(style));
    }

    public ButtonBuilder(ButtonStyle buttonStyle, ShadowLabel.Style style) {
        this(buttonStyle, new ShadowLabelCreator(style));
    }

    /**
     * Produces a button with no child actors, using the same style rule as the other builds.
     */
    public IdButton basic() {
        IdButton b = new IdButton(confirmButtonStyle());
        useNewStyle = false;
        return b;
    }

    public IdButton basicWithIcon(Actor iconActor) {
        IdButton b = new IdButton(confirmButtonStyle());
        // The icon keeps its current width and height, with iconPadding applied on all sides.
        b.addActorWithId(IdButton.ICON_ID, iconActor)
                .size(iconActor.getWidth(), iconActor.getHeight())
                .pad(iconPadding);
        // pack sizes the button to its preferred size, so the padded icon sets the button's
        // dimensions.
        b.pack();
        useNewStyle = false;
        return b;
    }
    
    /**
     * When the flag is set, returns a fresh copy so style changes on one button don't reach the
     * others. Otherwise every button holds the same ButtonStyle object.
     */
    protected ButtonStyle confirmButtonStyle() {
        return useNewStyle ? new ButtonStyle(buttonStyle) : buttonStyle;
    }

    public IdButton basicWithIcon(TextureRegion iconRegion, float width,
            float height) {
        Actor iconActor = new Image(iconRegion);
        iconActor.setSize(width, height);
        return basicWithIcon(iconActor);
    }

    public IdButton basicWithIcon(TextureRegion iconRegion, float scale) {
        // Example: a 32 by 16 region with scale 2 gives a 64 by 32 icon.
        return basicWithIcon(iconRegion, iconRegion.getRegionWidth()
                * scale, iconRegion.getRegionHeight() * scale);
    }

    public IdButton basicWithIcon(TextureRegion iconRegion) {
        return basicWithIcon(iconRegion, 1);
    }

    public IdButton image(Drawable up, Drawable down, Drawable checked) {
        // The flag is cleared even though these buttons always get a new style built from the
        // given drawables.
        useNewStyle = false;
        return new IdButton(new ButtonStyle(up, down, checked));
    }

    public IdButton image(Drawable up, Drawable down) {
        return image(up, down, null);
    }

    public IdButton image(TextureRegion... regions) {
        // regions[0] is required, so an empty array throws ArrayIndexOutOfBoundsException. A
        // second and third region become the down and checked states; missing ones stay null and
        // any beyond three are ignored.
        return image(
                new TextureRegionDrawable(regions[0]),
                regions.length > 1 ? new TextureRegionDrawable(regions[1])
                        : null,
                regions.length > 2 ? new TextureRegionDrawable(regions[2])
                        : null
                );
    }

    public IdButton text(String string) {
        IdButton b = new IdButton(confirmButtonStyle());
        b.addActorWithId(IdButton.LABEL_ID, labelCreator.create(useNewStyle, string));
        b.pack();
        useNewStyle = false;
        return b;
    }

    /**
     * iconPosition 0 puts the icon left of the label and 1 puts it right; any other value adds
     * neither actor. With both paddings at 6, the icon pads 6 except 3 toward the label, and the
     * label pads 6 except 3 toward the icon, leaving 6 between them.
     */
    protected IdButton textWithIcon(CharSequence text, Actor iconActor,
            int iconPosition) {
        IdButton b = new IdButton(confirmButtonStyle());
        if (iconPosition == 0) {
            b.addActorWithId(IdButton.ICON_ID, iconActor)
                    .size(iconActor.getWidth(),
                            iconActor.getHeight())
                    .pad(iconPadding)
                    .padRight((labelPadding + iconPadding) / 4f);
            b.addActorWithId(IdButton.LABEL_ID, labelCreator.create(useNewStyle, text))
                    .pad(labelPadding).padLeft((labelPadding + iconPadding) / 4f);
        } else if (iconPosition == 1) {
            b.addActorWithId(IdButton.LABEL_ID, labelCreator.create(useNewStyle, text))
                    .pad(labelPadding).padRight((labelPadding + iconPadding) / 4f);
            b.addActorWithId(IdButton.ICON_ID, iconActor)
                    .size(iconActor.getWidth(),
                            iconActor.getHeight())
                    .pad(iconPadding).padLeft((labelPadding + iconPadding) / 4f);
        }
        b.pack();
        b.isChecked();
        useNewStyle = false;
        return b;
    }

    public IdButton textWithIcon(CharSequence text, Actor iconActor) {
        return textWithIcon(text, iconActor, 0);
    }

    public IdButton textWithIcon(CharSequence text, TextureRegion iconRegion,
            float width, float height) {
        Actor iconActor = new Image(iconRegion);
        iconActor.setSize(width, height);
        return textWithIcon(text, iconActor);
    }

    // Icon is scaled to the given height, keeping the region's aspect ratio
    public IdButton textWithIcon(CharSequence text, TextureRegion iconRegion,
            float height) {
        // Example: a 64 by 32 region with height 16 gives ratio 0.5 and a 32 by 16 icon.
        float ratio = height / iconRegion.getRegionHeight();
        return textWithIcon(text, iconRegion, iconRegion.getRegionWidth()
                * ratio, height);
    }

    public IdButton textWithIcon(CharSequence text,
            TextureRegion iconRegion) {
        // The icon keeps the region's own pixel size.
        return textWithIcon(text, iconRegion, iconRegion.getRegionWidth(),
                iconRegion.getRegionHeight());
    }

    public IdButton textWithIconRight(CharSequence text,
            Actor iconActor) {
        return textWithIcon(text, iconActor, 1);
    }

    public IdButton textWithIconRight(CharSequence text,
            TextureRegion iconRegion, float width, float height) {
        Actor iconActor = new Image(iconRegion);
        iconActor.setSize(width, height);
        return textWithIconRight(text, iconActor);
    }

    // Icon is scaled to the given height, keeping the region's aspect ratio
    public IdButton textWithIconRight(CharSequence text,
            TextureRegion iconRegion, float height) {
        // Same derivation as the left-icon overload: height 16 on a 64 by 32 region gives a 32 by
        // 16 icon.
        float ratio = height / iconRegion.getRegionHeight();
        return textWithIconRight(text, iconRegion, iconRegion.getRegionWidth()
                * ratio, height);
    }

    public IdButton textWithIconRight(CharSequence text,
            TextureRegion iconRegion) {
        return textWithIconRight(text, iconRegion, iconRegion.getRegionWidth(),
                iconRegion.getRegionHeight());
    }

    // Builder methods

    public ButtonBuilder useNewStyle(boolean useNewStyle) {
        // Applies only to the next build, since each build clears it. Returns this so a build call
        // can be chained right after.
        this.useNewStyle = useNewStyle;
        return this;
    }

    public ButtonBuilder useNewStyle() {
        return useNewStyle(true);
    }
}
