/*
 * Shows one mission objective as a large label with an icon. UseHero objectives use the hero's
 * icon when that hero is known, and every other case uses a generic icon for the check type. Each
 * frame the text is refreshed from the objective, and when status display is on the label turns
 * green or red from the objective's ok flag. A click can open a tooltip holding the full objective
 * text.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.MissionProgress.ObjectiveCheck;

public class ObjectiveItem extends LabelWithIcon {
    private ObjectiveCheck objective;
    private boolean showStatus;

    public ObjectiveItem (ObjectiveCheck objective, final Tooltip tooltip, boolean showStatus, ResourceBag resources) {
        // iconFor is static because it has to run before the superclass constructor finishes.
        super(objective.shortText, GameContext.ui.labelStyleLarge, iconFor(objective, resources));
        this.objective = objective;
        this.showStatus = showStatus;
        addDetailsListener(tooltip);
    }

    private static Drawable iconFor(ObjectiveCheck obj, ResourceBag resources) {
        Drawable result;

        // Also falls back to the type icon when the hero lookup returns null.
        if (obj.type == ObjectiveCheck.CheckType.UseHero) {
            DynamicIndex.CommonEntry heroIndex = GameContext.dynamicIndex.getHero(obj.typeExtended);
            if (heroIndex != null) {
                result = new TextureRegionDrawable(resources.get(heroIndex.icon, TextureRegion.class));
            } else {
                result = GameContext.ui.createObjectiveCheckIcon(obj.type);
            }
        } else {
            result = GameContext.ui.createObjectiveCheckIcon(obj.type);
        }

        return result;
    }
    private void addDetailsListener(final Tooltip tooltip) {
        Label label = this.getLabel();
        // The default colour, which act overwrites every frame when showStatus is true.
        label.setColor(UiStyles.color1);
        setReverse(true);
        // Without a tooltip the item gets no click listener.
        if (tooltip != null) {
            this.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    tooltip.showFor(ObjectiveItem.this, x, y, GameContext.t.more_details, objective.text);
                }
            });
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (showStatus) {
            // Read every frame, so the colour follows live changes to the check result.
            getLabel().setColor(objective.ok ? Color.GREEN : Color.RED);
        }
        // Reset every frame so that edits to shortText appear without rebuilding the item.
        setText(objective.shortText);
    }

    /**
     * Both choices are normal-size styles, while the constructor starts with the large style.
     */
    public void setStroke(boolean stroke) {
        getLabel().setStyle(stroke ? GameContext.ui.labelStyleNormalStroke : GameContext.ui.labelStyleNormal);
    }
}
