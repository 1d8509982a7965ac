/*
 * Shows a status bar above a countdown label, and keeps the bar's fill in step with the label's
 * remaining time. Each act() frame reads the label's remaining seconds, divides them by the total
 * time and passes that ratio to the bar. Reversing turns a draining bar into a filling one. The
 * bar's cell is kept so its width can be changed after construction.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.talvovex.slark.ingame.model.Side;

public class CooldownBar extends Table {

    Cell<SideStatusBar> barCell;
    private float barWidth = 150;
    private SideStatusBar bar = new SideStatusBar(Side.Left);
    private CountdownLabel label;
    private float totalTime;
    private boolean reversed;

    public CooldownBar(String prefix, String postfix, float totalTime) {
        bar.setRatio(0);
        // The ratio is set every frame in act(), so the bar starts empty and has its delay removed
        // to follow the countdown directly.
        bar.removeDelay(true);
        label = new CountdownLabel(prefix, postfix);
        this.totalTime = totalTime;
        label.setTotalTime(totalTime);
        label.setSkipInvalidateHierarchy(true);
        reversed = false;
        setup();
    }
    
    private void setup() {
        barCell = add(bar).width(barWidth).height(20);
        row();
        add(label);
    }
    
    @Override
    public void act(float delta) {
        super.act(delta);
        // Example: with 30 of 60 seconds left the ratio is 0.5. The remaining time is a whole
        // number, so the bar moves in one-second steps.
        float remainRatio = label.getRemainSeconds() / totalTime;
        if (!reversed) {     
            bar.setRatio(remainRatio);
        } else {
            bar.setRatio(1 - remainRatio);
        }
    }

    public CountdownLabel getLabel() {
        return label;
    }

    public long getRemainSeconds() {
        return label.getRemainSeconds();
    }

    public void setDefaultWidth(float width) {
        this.barWidth = width;
        // Goes through the stored cell because the bar was already added in setup(); setting only
        // the field would not change the layout.
        barCell.width(width);
    }

    public void setRemainSeconds(long remainSeconds) {
        label.setRemainSeconds(remainSeconds);
    }

    /**
     * The bar direction and the label direction are independent; the one-argument overload applies
     * the same flag to both.
     */
    public void setReversed(boolean reversed, boolean labelReversed) {
        this.reversed = reversed;
        label.setReversed(labelReversed);
    }

    public void setReversed(boolean reversed) {
        setReversed(reversed, reversed);
    }

}
