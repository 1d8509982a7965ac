/*
 * Draws a one-glyph ShadowLabel into a Batch proxy that records the packed colour of each draw's
 * first vertex. It checks that the first draw uses BLUE and the second RED, each multiplied by the
 * actor's half alpha. It also checks that the actor's own colour is left as set.
 */
package com.talvovex.jarvis.ui.element;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class ShadowLabelTest {

    @Test
    public void shadowAndTextTakeTheirOwnColorsTimesTheActorColor() {
        // The font starts with empty data and a blank region. Giving 'a' a 4x4 glyph with an
        // advance of 4 gives the label exactly one glyph to draw.
        BitmapFont font = new BitmapFont(new BitmapFont.BitmapFontData(), new TextureRegion(), true);
        BitmapFont.Glyph glyph = new BitmapFont.Glyph();
        glyph.width = glyph.height = glyph.xadvance = 4;
        font.getData().setGlyph('a', glyph);
        // The colour of the first vertex of each draw the batch is given.
        List<Float> drawn = new ArrayList<>();
        Batch batch = (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[] { Batch.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("draw") && args[1] instanceof float[]) {
                        // args[1] is the vertex array of draw(Texture, float[], int, int). In
                        // libGDX's vertex layout (x, y, colour, u, v), index 2 is the first
                        // vertex's packed colour.
                        drawn.add(((float[]) args[1])[2]);
                    }
                    return null;
                });
        ShadowLabel label = new ShadowLabel("a", new ShadowLabel.Style(font, Color.RED, Color.BLUE));
        label.setColor(1f, 1f, 1f, 0.5f);

        label.draw(batch, 1f);

        // The actor colour is white at 0.5 alpha, so BLUE times it is (0, 0, 1, 0.5) and RED times
        // it is (1, 0, 0, 0.5).
        assertEquals(new Color(0f, 0f, 1f, 0.5f).toFloatBits(), drawn.get(0), 0f);
        assertEquals(new Color(1f, 0f, 0f, 0.5f).toFloatBits(), drawn.get(1), 0f);
        // Drawing tints with the style colours but leaves the label's own colour as it was.
        assertEquals(new Color(1f, 1f, 1f, 0.5f), label.getColor());
    }
}
