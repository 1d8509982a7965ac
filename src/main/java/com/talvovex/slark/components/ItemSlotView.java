/*
 * Shows an inventory slot: a frame-styled glass button whose bottom actor holds the item's icon
 * image, with a stroked white count label pinned to the bottom-right corner. SetData fills the
 * slot from a DynamicIndex.CommonEntry. For a null entry it falls back to Clear, which restores
 * frame style 0 and removes the icon actor.
 */
package com.talvovex.slark.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.uinew.GlassButtonStack;

public class ItemSlotView extends GlassButtonStack {

	private ResourceBag resources;
	private TextureRegionDrawable icon;
	private Image image;
	private Label label;

	public ItemSlotView(ResourceBag resources) {
		super((Actor) null, (Button.ButtonStyle) null);
		this.resources = resources;
		// image wraps this single drawable, so SetData only swaps the region and never builds a
		// new Image.
		this.icon = new TextureRegionDrawable();
		this.image = new Image(this.icon);
		this.label = GameContext.ui.createLabelStroke("");
		this.label.setColor(Color.WHITE);
		Container<Label> labelContainer = new Container<Label>(this.label);
		labelContainer.bottom().right();
		this.add(labelContainer);
	}

	public void Clear() {
		this.getGlassButton().setStyle(GameContext.ui.getFrameButtonStyle(0));
		this.replaceBottomActor(null);
	}

	public ItemSlotView SetData(DynamicIndex.CommonEntry item, int frameIndex, int count) {
		if (item == null) {
			Clear();
		} else {
			// A count of 0 shows empty text; any other count is formatted by
			// TextFormat.niceInteger.
			this.label.setText(count == 0 ? "" : TextFormat.niceInteger(count));
			this.getGlassButton().setStyle(GameContext.ui.getFrameButtonStyle(frameIndex));
			// item.icon is looked up as a TextureRegion in the ResourceBag given to the
			// constructor.
			this.icon.setRegion(resources.get(item.icon, TextureRegion.class));
			this.replaceBottomActor(this.image);
		}
		// Returns this so calls can be chained.
		return this;
	}

}
