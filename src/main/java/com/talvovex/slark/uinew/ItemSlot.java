/*
 * A glass-button slot that shows a data entry's icon, a count badge, a translucent green selection
 * overlay and, on request, a "new" dot. The superclass adds the icon container and then the glass
 * button. This class adds the select frame and then the count table after them, so each later
 * child draws over the earlier ones. refresh loads the icon through resourceBag and picks the
 * frame style from the entry's border data. setData and setDynamicBag both call refresh, and
 * refresh dereferences resourceBag whenever data is non-null, so the bag has to be set before that
 * happens.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.HasBorderLevel;

public class ItemSlot<T extends DynamicIndex.CommonEntry> extends GlassButtonStack {

	// ------------------------------------------------------------------------
	// Constants
	// ------------------------------------------------------------------------

	// ------------------------------------------------------------------------
	// Shared objects
	// ------------------------------------------------------------------------

	// ------------------------------------------------------------------------
	// Instances field
	// ------------------------------------------------------------------------

	private Label countLabel;
	private final Actor                 selectFrame;
	private T data;
	private final EncryptedInteger count;
	private boolean                      showCountLabel;
	boolean                              selected;
	Table countTable;
	private ResourceBag resourceBag;

	// ------------------------------------------------------------------------
	// Constructors
	// ------------------------------------------------------------------------

	public ItemSlot(T data, int count) {
		this(data, count, Align.bottomRight);
	}

	public ItemSlot(T data, int count, Drawable icon) {
		this(data, count, Align.bottomRight, icon);
	}

	public ItemSlot(T data, int count, int align) {
		this(data, count, align, null);
	}

	public ItemSlot(T data, int count, int align, Drawable icon) {

		// A null bottom actor makes the superclass install its placeholder. The real icon is put
		// in place later by refresh.
		super((Actor) null, GameContext.ui.getFrameButtonStyle(0));

		// Create select frame
		selectFrame = new Image(GameContext.ui.whiteDrawable);
		this.data = data;
		selected = false;
		add(selectFrame);
		// Green at 60% alpha; the frame stays hidden until setIsSelect(true).
		selectFrame.setColor(0.0f, 0.7f, 0.0f, 0.6f);
		selectFrame.setVisible(false);

		// Initialize fields
		this.count = new EncryptedInteger(count);
		showCountLabel = false;
		Image starImage = null;
		if (icon != null)
			starImage = new Image(icon);

		// Count Label
		countLabel = GameContext.ui.createLabelStroke(TextFormat.builderTmp(Integer.valueOf(this.count.get())));
		countLabel.setColor(UiStyles.color2);

		countTable = GameContext.ui.createTable();
		countTable.add(countLabel).spaceRight(2);
		if (starImage != null)
			countTable.add(starImage);
		countTable.pad(3);
		add(countTable);
		// showCountLabel is false at this point, so the badge starts hidden until
		// setCountLabelVisible(true) is called.
		countTable.setVisible(showCountLabel);
		countTable.align(align);
		if (this.data == null)
			countTable.setVisible(false);
	}

	public T getData() {
		return data;
	}

	public boolean isSelect() {
		return selected;
	}

	protected void refresh() {
		boolean cutFrame = false;
		int borderLevel = 0;
		// Without data, the slot falls back to the placeholder icon and loses its selection. The
		// frame style then uses its defaults, which are no cut frame and border level 0.
		if (data != null) {
			replaceBottomActor(new Image(resourceBag.get(data.icon, TextureRegion.class)));
			// Check border
			if (data instanceof HasBorderLevel) {
				HasBorderLevel itemData = (HasBorderLevel) data;
				cutFrame = itemData.isCutFrame();
				borderLevel = itemData.getBorderLevel();
			}
		} else {
			replaceBottomActor(null);
			setIsSelect(false);
		}
		getGlassButton().setStyle(GameContext.ui.getFrameButtonStyle(cutFrame, borderLevel));
	}

	/**
	 * Runs the count rule from setDataCount first, then hides the badge if it was turned off or
	 * there is no data. Example: visible=true, count 3 and data present shows the badge. With
	 * count 0, setDataCount hides it.
	 */
	public void setCountLabelVisible(boolean visible) {
		this.showCountLabel = visible;
		setDataCount(count.get());
		if (!visible || data == null)
			countTable.setVisible(false);
	}

	public void setData(T data) {
		this.data = data;
		refresh();
	}

	public void setDataCount(int count) {
		this.count.set(count);
		countLabel.setText(TextFormat.builderTmp(this.count.get()));
		// When the badge is disabled, its visibility is left alone here. With it enabled, a count
		// of 0 hides the badge and any other value shows it.
		if (showCountLabel) {
			if (this.count.get() == 0)
				countTable.setVisible(false);
			else countTable.setVisible(true);
		}
	}

	public void setDynamicBag(ResourceBag bag) {
		this.resourceBag = bag;
		refresh();
	}

	public void setIsSelect(boolean select) {
		this.selected = select;
		selectFrame.setVisible(select);
	}

    public void showNewDot() {
        Image newDot = new Image(GameContext.ui.getNewDotDrawable());
        // A 25-unit dot in the top-left corner with 3 units of padding. It is not touchable, so
        // taps hit the slot beneath it.
        final Container container = new Container<>(newDot).top().left().pad(3).size(25);
        container.setTouchable(Touchable.disabled);
        this.add(container);

        // On the first click, removes the entry's lid from the notice set that matches its type.
        // It then detaches both this listener and the dot, so it acts only once. Each showNewDot
        // call adds its own dot and listener.
        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (data != null) {
                    if (data instanceof DynamicIndex.Unit) {
                        GameContext.profile.unitsToNotice.remove(data.lid);
                    } else if (data instanceof DynamicIndex.Equipment) {
                        GameContext.profile.equipmentsToNotice.remove(data.lid);
                    }
                }

                event.getListenerActor().removeListener(this);
                removeActor(container);
            }
        });
    }
}
