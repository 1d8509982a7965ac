/*
 * A text button that shows its caption together with a guild point amount label, arranged by a
 * Layout2 mode. The constructor picks one of four button styles from the large and stroke flags,
 * setup creates the amount label and calls align, and the button is then sized to its preferred
 * size. setGuildPoint and setText both rerun align, so the cells are rebuilt whenever the amount
 * or caption changes.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.GameContext;

public class GuildPointButton extends TextButton {
    private static final float ZERO = 0f;
    
    private LabelWithIcon pointLabel;
    
    private Cell<Label> labelCell;
    private Cell<LabelWithIcon> pointCell;
    
    private final boolean large;
    private final boolean stroke;
    private int guildPoint;
    private PriceButton.Layout2 mode;
    
    public GuildPointButton(String label, int guildPoint, PriceButton.Layout2 mode,
            boolean large, boolean stroke) {
        super(label, large ? (stroke ? GameContext.ui.buttonStyleLargeStroke
                : GameContext.ui.buttonStyleLarge) : (stroke ? GameContext.ui.buttonStyleNormalStroke
                : GameContext.ui.buttonStyleNormal));
        this.large = large;
        this.stroke = stroke;
        this.guildPoint = guildPoint;
        this.mode = mode;
        setup();
        // Sized after setup so the preferred size already includes the amount label.
        setSize(getPrefWidth(), getPrefHeight());
    }

    public GuildPointButton(String label, int guildPoint, PriceButton.Layout2 mode) {
        this(label, guildPoint, mode, false, false);
    }

    public GuildPointButton(String label, int guildPoint) {
        this(label, guildPoint, PriceButton.Layout2.Normal);
    }

    /**
     * Normal puts the caption above the amount, spanning three columns, and empties the caption
     * cell when the text is empty. Upgrade puts them side by side, with the caption right-aligned
     * next to the amount or centred alone. Any other mode keeps the current cells and only updates
     * the amount cell below.
     */
    private void align() {
        boolean hasGuildPoint = guildPoint != 0;
        switch (mode) {
        case Normal:
            clearChildren();
            
            this.labelCell = add(getLabel()).colspan(3);
            row().spaceTop(ZERO);
            this.pointCell = add(pointLabel);
            this.pointCell.align(Align.center);
            this.pointCell.expandX();
            
            if (getLabel().getText().length() > 0) {
                this.labelCell.setActor(getLabel());
            } else {
                this.labelCell.setActor(null);
            }
            break;
        case Upgrade:
            clearChildren();
            
            this.labelCell = add(getLabel()).spaceRight(5).expand();
            this.pointCell = add(pointLabel);
            
            this.labelCell.align(hasGuildPoint ? Align.right : Align.center);
            this.pointCell.expand(hasGuildPoint, false);
            break;
        default:
            break;
        }
        
        // An amount of zero empties this cell, hiding the amount label.
        this.pointCell.setActor(hasGuildPoint ? pointLabel : null);
        
        pack();
        invalidateHierarchy();
    }

    private void setup() {
        getLabelCell().colspan(2).expand(true, false).fill(false);
        
        this.labelCell = getLabelCell();
        
        // The stroke label is the same for large and normal sizes; only unstroked buttons differ
        // by size.
        this.pointLabel = large ? (stroke ? GameContext.ui.createGuildPointLabelStroke(guildPoint)
                : GameContext.ui.createGuildPointLabelLarge(guildPoint))
                : (stroke ? GameContext.ui.createGuildPointLabelStroke(guildPoint)
                        : GameContext.ui.createGuildPointLabel(guildPoint));
        
        align();
    }

    public void setGuildPoint(int guildPoint) {
        // An unchanged value skips the text update and relayout.
        if (this.guildPoint != guildPoint) {
            this.guildPoint = guildPoint;
            this.pointLabel.getLabel().setText(TextFormat.niceInteger(guildPoint));
            align();
        }
    }

    /**
     * Reruns align after the caption changes so the Normal layout can drop or restore the caption
     * cell.
     */
    public void setText(CharSequence text) {
        super.getLabel().setText(text);
        align();
    }
    
}
