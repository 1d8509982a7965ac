/*
 * Plays a burst of ten gold or gem icons that pop out one after another around a start point and
 * then fly to an end point. Each icon comes from the pool and is driven by a chain of scene2d
 * actions. When its chain ends, it is returned to the pool and detached. Nothing plays until setUi
 * has supplied the icon drawables.
 */
package com.talvovex.slark.features.cardgame.components;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.talvovex.slark.features.cardgame.utils.CardGameUiBase;

import java.util.Random;

public class RewardEffect extends Group
{
    private final int particleCount = 10;
    public Pool<Image> pool = new Pool<Image>()
    {
        @Override
        protected Image newObject()
        {
            return new Image();
        }
    };
    private CardGameUiBase ui;
    private Random random = new Random();
    private Vector2 startPos = new Vector2();
    private Vector2 endPos = new Vector2();
    private Vector2 offset = new Vector2();

    public void Play(float startX, float startY, float endX, float endY, boolean gold)
    {
        // Copies the coordinates into the reused startPos and endPos vectors before delegating.
        Play(startPos.set(startX, startY), endPos.set(endX, endY), gold);
    }

    public void setUi(CardGameUiBase ui)
    {
        this.ui = ui;
    }

    public void Play(Vector2 start, Vector2 end, boolean gold)
    {
        if (ui == null) return;

        for (int i = 0; i < particleCount; i++)
        {
            final Image image = pool.obtain();
            image.setDrawable(gold ? ui.iconGoldDrawable : ui.iconGemDrawable);
            image.setSize(48, 48);
            image.setOrigin(Align.center);
            // Picks a scatter point at a random distance of 0 to 99 units and a random angle of 0
            // to 359 degrees around the start.
            offset.set(random.nextInt(100), 0).rotate(random.nextInt(360)).add(start.x, start.y);
            image.setPosition(start.x, start.y);
            // Hidden until its delay ends, so queued icons do not sit visible at the start point.
            image.setVisible(false);
            addActor(image);
            // offset is reused on every pass of the loop, so its current values are copied into
            // finals for this icon's action.
            final float offsetX = offset.x;
            final float offsetY = offset.y;

            // Icon i waits i*0.1 seconds, then spends 0.5 seconds popping out to 1.2 scale and 0.5
            // seconds flying to the end at scale 1; the last of the ten starts at 0.9 seconds and
            // finishes at 1.9 seconds.
            image.addAction(
                Actions.delay(i * 0.1f,
                    Actions.sequence(
                        Actions.run(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                image.setVisible(true);
                                image.setScale(0);
                            }
                        }),
                        Actions.parallel(
                            Actions.scaleTo(1.2f, 1.2f, 0.5f, Interpolation.swingOut),
                            Actions.moveToAligned(offsetX, offsetY, Align.center, 0.5f, Interpolation.sine)),
                        Actions.parallel(
                            Actions.scaleTo(1f, 1f, 0.5f, Interpolation.sine),
                            Actions.moveToAligned(end.x, end.y, Align.center, 0.5f, Interpolation.sine)),
                        Actions.run(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                pool.free(image);
                                image.remove();
                            }
                        })
                    )
                ));
        }
    }
}
