/*
 * A grid of item slots with a highlight that moves across them. In the idle state the highlight
 * drifts slowly and wraps. In the spin state it eases through two full passes plus an offset and
 * calls onFinish at the end. show must run before update because update indexes the slots list
 * that show fills. Slots are laid out in shuffled order, while the highlight addresses them by
 * data index, so it jumps around the visible grid.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class PrizeWheel extends Table {

    private static enum WheelState {
        idle, spin
    };

    /**
     * Overlays a highlighter image on a slot, padded 10 units outward and starting transparent.
     * TurnOn makes it opaque at once and TurnOff fades it over 0.3 seconds; the lit flag makes
     * repeated calls no-ops.
     */
    private class WheelSlot {
        private final ItemSlot<DynamicIndex.CommonEntry> btn;

        private boolean lit;

        private Image image;

        public WheelSlot(ItemSlot<DynamicIndex.CommonEntry> btn) {
            this.btn = btn;

            lit = false;

            // Create image
            image = new Image(new NinePatchDrawable(GameContext.ui.highlighterPatch));
            image.setColor(1, 1, 1, 0);

            Container<Image> container = new Container<Image>(image);
            container.setFillParent(true);
            container.fill();
            container.pad(-10);

            btn.add(container);
        }

        public void TurnOff() {
            if (!lit)
                return;

            lit = false;

            image.addAction(Actions.fadeOut(0.3f));
        }

        public void TurnOn() {
            if (lit)
                return;

            lit = true;

            image.setColor(1, 1, 1, 1);
        }

        public ItemSlot<DynamicIndex.CommonEntry> getBtn() {
            return btn;
        }

    }

    /**
     * offset runs from 0 up to spacing, so offset / spacing is the progress from 0 to 1.
     */
    private final float spacing = 5f;
    private float offset = 0;
    private boolean spinning = false;
    /**
     * Number of full passes over all slots during one spin.
     */
    private final int segments = 2;
    private ArrayList<WheelSlot> slots = new ArrayList<WheelSlot>();
    /**
     * -1 means no slot is currently lit.
     */
    private int lastIndex = -1;
    private int turns = 15;

    private boolean detailsEnabled = true;

    private WheelState state = WheelState.idle;
    private ResourceBag bag;
    private ArrayList<DynamicIndex.CommonEntry> data;
    private Runnable onFinish;
    private int[] order;

    public PrizeWheel(ResourceBag bag, ArrayList<DynamicIndex.CommonEntry> data, Runnable onFinish) {
        this.bag = bag;
        this.data = data;
        this.onFinish = onFinish;
        this.order = GameFlowUtils.shuffledIndices(this.data.size());
        this.detailsEnabled = true;
    }

    /**
     * Maps progress 0..1 onto sin(alpha·π/2), fast at first and slowing to exactly 1 at the end.
     */
    private double sineEase(float alpha) {
        return MathUtils.sin((alpha) * MathUtils.PI / 2);
    }

    private void highlight(boolean quick) {

        // Quick: with 8 entries and offset 2.5, v = 0.5·8 = 4, so slot 4 lights. Spin: at the end
        // the ease is 1, so v = 8·2 + turns; with turns 15 that gives 31 % 8 = 7.
        double v = quick ? (offset / spacing) * data.size() : sineEase(offset / spacing)
                * data.size() * segments + turns;
        int index = (int) Math.round(v) % data.size();

        // The previous slot is turned off only when the highlight actually moves.
        if (lastIndex >= 0 && index != lastIndex)
            slots.get(lastIndex).TurnOff();
        slots.get(index).TurnOn();

        lastIndex = index;
    }

    /**
     * The spin always lands on slot turns % data.size(), because the final value is (2*size +
     * turns) % size.
     */
    public void beginPlayWheel(int turns) {
        this.turns = turns;

        state = WheelState.spin;
        // Clears any idle highlight so the spin starts with nothing lit.
        if (lastIndex >= 0)
            slots.get(lastIndex).TurnOff();
        lastIndex = -1;
        spinning = true;
        offset = 0;
    }

    public void disableShowDataDetail() {
        detailsEnabled = false;
    }

    public void enableShowDataDetail() {
        detailsEnabled = true;
    }

    /**
     * Only replaces the data and reshuffles the order; show must be called again to rebuild the
     * grid.
     */
    public void resetData(ArrayList<DynamicIndex.CommonEntry> data) {
        this.data = data;
        this.order = GameFlowUtils.shuffledIndices(data.size());
    }

    public void show(int gridCount) {

        // Cells are cleared but existing slots are reused and given the new data; slots beyond the
        // new data size stay in the list but are not added.
        clear();

        for (int i = 0; i < data.size(); i++) {
            if (i < slots.size()) {
                WheelSlot slot = slots.get(i);
                slot.getBtn().setData(data.get(i));
                slot.getBtn().setDynamicBag(bag);
                continue;
            }

            final WheelSlot slot = new WheelSlot(new ItemSlot<DynamicIndex.CommonEntry>(data.get(i), 0));

            slot.getBtn().setDynamicBag(bag);
            slot.getBtn().addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Details open only while detailsEnabled is true, so a caller can block them
                    // during a spin.
                    if (detailsEnabled)
                        UiUtils.showDataDetails(slot.getBtn().getData(), 0);
                }
            });

            slots.add(slot);
        }

        for (int i = 0; i < order.length; i++) {
            // Starts a new row every gridCount slots; e.g. 10 slots with gridCount 4 give rows of
            // 4, 4 and 2.
            if (i % gridCount == 0 && i != 0)
                row();
            add(slots.get(order[i]).getBtn()).size(64).space(10);
        }
    }

    public void update(float delta) {
        switch (state) {
        case idle:
            // Idle drift runs at a quarter of delta, so one sweep takes 4 × 5 = 20 units of delta
            // before offset wraps to 0.
            offset += delta / 4f;
            if (offset >= spacing)
                offset = 0;
            highlight(true);
            break;

        case spin:
            if (spinning) {
                offset += delta;
                // The spin lasts 5 units of delta. offset is clamped to spacing so the final
                // highlight call lands on the end slot, and onFinish runs before the state returns
                // to idle.
                if (offset >= spacing) {
                    offset = spacing;
                    spinning = false;
                    onFinish.run();
                    state = WheelState.idle;
                }
                highlight(false);
            }
            break;
        }
    }
}
