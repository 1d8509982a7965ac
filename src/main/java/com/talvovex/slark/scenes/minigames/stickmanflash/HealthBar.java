/*
 * Draws a health bar actor with two layers. A tinted back bar's width follows a lagging ratio, and
 * a red front bar's width follows the current HP ratio, both as fractions of the actor's scaled
 * width. HP changes either apply at once through Decrease, Increase and SetProgress, or wait:
 * ActualHPRatio stores a target that the next act call copies in when isJustGetHit is set. For
 * non-character bars, act then lets the back bar shrink down to the front bar after a delay, so
 * recent damage shows as an orange strip.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public class HealthBar extends Actor
{
    /**
     * Seconds the back bar waits, once it is ahead of the front bar, before it starts to shrink.
     */
    private final static float DELAY_THRESHOLD = .5f;

    float hpRatio;
    /**
     * Fraction drawn by the back bar; act only ever lowers it toward hpRatio, and only the
     * constructor and Reset set it back to 1.
     */
    float lagRatio;

    /**
     * Pending value set by ActualHPRatio; act applies it only while isJustGetHit is true.
     */
    private float targetHpRatio;
    private float delayTimer;
    private final NinePatchDrawable redDrawable;
    private final NinePatchDrawable whiteDrawable;

    /**
     * When set, the next act call copies targetHpRatio into hpRatio, clamped at 0, and clears the
     * flag.
     */
    public boolean isJustGetHit;

    /**
     * Marks the player's bar: act skips the lag catch-up, so the back bar keeps its width, and
     * draw tints the back bar white instead of orange.
     */
    public boolean isCharacter;

    public HealthBar() {
        Texture texRed = new Texture(Gdx.files
                .internal("minigames_runner/stickmanflash/red_square.png"));
        Texture texWhite = new Texture(Gdx.files
                .internal("minigames_runner/stickmanflash/white_square.png"));
        // Zero patch borders make the nine-patch stretch the whole texture evenly to any width.
        NinePatch white = new NinePatch(new TextureRegion(texWhite),
                0, 0, 0, 0);
        NinePatch red = new NinePatch(new TextureRegion(texRed),
                0, 0, 0, 0);
        redDrawable = new NinePatchDrawable(red);
        whiteDrawable = new NinePatchDrawable(white);
        hpRatio = 1;
        targetHpRatio = 1;
        lagRatio = 1;
    }


    public void ActualHPRatio(float hpRatio) {
        this.targetHpRatio = hpRatio;
    }

    public void Decrease(float amount) {
        hpRatio -= amount;
        if (hpRatio < 0) {
            hpRatio = 0;
        }
    }

    public void Increase(float amount) {
        hpRatio += amount;
        if (hpRatio > 1) {
            hpRatio = 1;
        }
    }


    public void Reset() {
        hpRatio = 1f;
        lagRatio = 1f;
        isJustGetHit = false;
    }

    public void SetProgress(float progress) {
        // Clamps into 0..1, e.g. 1.3 gives 1 and -0.2 gives 0.
        hpRatio = progress > 1 ? 1 : (progress < 0 ? 0 : progress);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isJustGetHit) {
            hpRatio = targetHpRatio;
            isJustGetHit = false;
            if (hpRatio < 0)
                hpRatio = 0;
        }
        if (isCharacter) {
            return;
        }

        // The lagging bar starts shrinking towards the real HP after a short delay
        if (lagRatio > hpRatio) {
            // The delay only builds while the back bar is ahead; the else branch zeroes it as soon
            // as the two bars match.
            delayTimer += delta;
            if (delayTimer > DELAY_THRESHOLD) {
                // The step is per call and is not scaled by delta. After the delay, a drop from 1
                // to 0.5 takes 56 calls, since 0.5 / 0.009 is about 55.6.
                lagRatio -= 0.009000001f;
                if (lagRatio < hpRatio) {
                    // Snapping keeps the back bar from ending shorter than the front bar, and
                    // zeroing the timer restarts the delay for the next hit.
                    lagRatio = hpRatio;
                    delayTimer = 0f;
                }
                if (hpRatio < 0)
                    hpRatio = 0;
            }
        } else {
            delayTimer = 0f;
        }
    }

    public void dispose() {
        whiteDrawable.getPatch().getTexture().dispose();
        redDrawable.getPatch().getTexture().dispose();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Scale widens and heightens the bars, but both are drawn from the unscaled actor
        // position.
        float w = getWidth() * getScaleX();
        float h = getHeight() * getScaleY();
        float wx = getX();
        float wy = getY();
        float rx = getX();
        float ry = getY();
        // The batch tint is copied so it can be restored before the red bar, which is then drawn
        // with the caller's color.
        Color c = new Color(batch.getColor());
        if (!isCharacter) {
            batch.setColor(Color.ORANGE);
        } else {
            batch.setColor(Color.WHITE);
        }
        // The back bar is drawn first so the red bar covers it; only the part beyond hpRatio stays
        // visible.
        whiteDrawable.draw(batch, wx, wy, lagRatio * w, h);
        batch.setColor(c);
        redDrawable.draw(batch, rx, ry, hpRatio * w, h);
    }

}
