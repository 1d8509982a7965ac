/*
 * Switches a widget between a compact size and an expanded size, with or without animation, while
 * swapping which content actor fills it. Compact and Expand record the widget's point at the
 * chosen alignment and resize around it, so that point stays in place. runningAction is the shared
 * guard: while an animated transition runs, both methods return without doing anything, and the
 * final run action clears it. The preferred size follows the last requested state.
 */
package com.talvovex.slark.features.cardgame.components;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

public class ExpandableWidget extends WidgetGroup
{
    protected final Vector2 compactSize = new Vector2(100, 50);
    protected final Vector2 expandSize = new Vector2(300, 300);
    Vector2 tmpPosition = new Vector2();
    /**
     * Non-null only while an animated transition is in progress; calls without animation never set
     * it.
     */
    Action runningAction = null;
    private final Table contentTable;
    private boolean compact;
    private int alignment;
    private Actor compactContent;
    private Actor expandContent;

    public ExpandableWidget()
    {
        setSize(compactSize.x, compactSize.y);
        contentTable = new Table();
        contentTable.setFillParent(true);
        addActor(contentTable);
    }

    /**
     * Content is swapped at once, so the compact content is laid out while the size is still
     * animating down. The animated path shrinks with swingIn over 0.5 seconds, while moveToAligned
     * holds the aligned point fixed.
     */
    public void Compact(boolean animate)
    {
        if (runningAction != null) return;
        compact = true;
        // Captures the anchor before resizing. setSize keeps the bottom-left corner fixed, so the
        // aligned move afterwards puts this point back where it was.
        tmpPosition.set(getX(alignment), getY(alignment));

        if (animate)
        {
            addAction(
                runningAction = Actions.sequence(
                    Actions.parallel(
                        Actions.sizeTo(compactSize.x, compactSize.y, 0.5f, Interpolation.swingIn),
                        Actions.moveToAligned(tmpPosition.x, tmpPosition.y, alignment, 0.5f, Interpolation.swingIn)),
                    Actions.run(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            runningAction = null;
                        }
                    })
                )
            );
        }
        else
        {
            setSize(compactSize.x, compactSize.y);
            setPosition(tmpPosition.x, tmpPosition.y, alignment);
        }

        contentTable.clear();
        contentTable.add(compactContent).expand().fill();
    }

    /**
     * Works like Compact but uses expandSize and swingOut, so the size overshoots slightly before
     * settling.
     */
    public void Expand(boolean animate)
    {
        if (runningAction != null) return;
        compact = false;
        tmpPosition.set(getX(alignment), getY(alignment));

        if (animate)
        {
            addAction(
                runningAction = Actions.sequence(
                    Actions.parallel(
                        Actions.sizeTo(expandSize.x, expandSize.y, 0.5f, Interpolation.swingOut),
                        Actions.moveToAligned(tmpPosition.x, tmpPosition.y, alignment, 0.5f, Interpolation.swingOut)),
                    Actions.run(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            runningAction = null;
                        }
                    })
                )
            );
        }
        else
        {
            setSize(expandSize.x, expandSize.y);
            setPosition(tmpPosition.x, tmpPosition.y, alignment);
        }

        contentTable.clear();
        contentTable.add(expandContent).expand().fill();
    }

    @Override
    public float getPrefHeight()
    {
        return (compact ? compactSize : expandSize).y;
    }

    @Override
    public float getPrefWidth()
    {
        return (compact ? compactSize : expandSize).x;
    }

    /**
     * Set this before calling Compact or Expand, since both read it to pick the anchor point.
     */
    public ExpandableWidget setAlignment(int alignment)
    {
        this.alignment = alignment;
        return this;
    }

    public ExpandableWidget setCompactContent(Actor compactContent)
    {
        this.compactContent = compactContent;
        return this;
    }

    /**
     * Affects only later transitions and the preferred size; the current size is not changed here.
     */
    public ExpandableWidget setCompactSize(float sizeX, float sizeY)
    {
        compactSize.set(sizeX, sizeY);
        return this;
    }

    public ExpandableWidget setExpandContent(Actor expandContent)
    {
        this.expandContent = expandContent;
        return this;
    }

    public ExpandableWidget setExpandSize(float sizeX, float sizeY)
    {
        expandSize.set(sizeX, sizeY);
        return this;
    }
}
