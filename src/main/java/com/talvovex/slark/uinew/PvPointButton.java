/*
 * A variant of AdPointButton whose amount label is a PV point label; only setup is replaced,
 * filling the inherited labelCell and adPointLbl and relying on the inherited align for layout.
 */
package com.talvovex.slark.uinew;

import com.talvovex.slark.common.GameContext;

public class PvPointButton extends AdPointButton {
    public PvPointButton(String label, int adPoint, PriceButton.Layout2 mode,
            boolean large, boolean stroke) {
        super(label, adPoint, mode, large, stroke);
    }

    public PvPointButton(String label, int adPoint, PriceButton.Layout2 mode) {
        this(label, adPoint, mode, false, false);
    }

    public PvPointButton(String label, int adPoint) {
        this(label, adPoint, PriceButton.Layout2.Normal);
    }
    
    @Override
    protected void setup() {
        getLabelCell().colspan(2).expand(true, false).fill(false);
        
        this.labelCell = getLabelCell();
        
        // Uses the inherited large, stroke and adPoint fields; the stroke label is the same for
        // both sizes.
        this.adPointLbl = large ? (stroke ? GameContext.ui.createPvPointLabelStroke(adPoint)
                : GameContext.ui.createPvPointLabelLarge(adPoint))
                : (stroke ? GameContext.ui.createPvPointLabelStroke(adPoint)
                        : GameContext.ui.createPvPointLabel(adPoint));
        
        align();
    }
    
}
