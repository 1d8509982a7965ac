/*
 * Holds the layout numbers for drawing a card: the sizes of card, frame, icon and icon frame, the
 * offsets for labels and icons, the icon alignments and the visibility flags. The no-argument
 * constructor keeps the field defaults and copies the sizes from CardSizes. The text constructor
 * overwrites every field from a CardLayoutText, scaling the four raw sizes and turning alignment
 * names into Align bit values.
 */
package com.talvovex.slark.features.cardgame.data;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.talvovex.slark.features.cardgame.data.models.CardLayoutText;

import java.util.HashMap;
import java.util.Map;

public class CardLayoutData {
	/**
	 * Alignment names accepted in the layout text, mapped to libGDX Align constants.
	 */
	private static final Map<String, Integer> alignByName = new HashMap<String, Integer>();

	static {
		alignByName.put("center", Align.center);
		alignByName.put("top", Align.top);
		alignByName.put("bottom", Align.bottom);
		alignByName.put("left", Align.left);
		alignByName.put("right", Align.right);
		alignByName.put("topLeft", Align.topLeft);
		alignByName.put("topRight", Align.topRight);
		alignByName.put("bottomLeft", Align.bottomLeft);
		alignByName.put("bottomRight", Align.bottomRight);
	}

	public final Vector2 cardSize = new Vector2();

	public final Vector2 frameSize = new Vector2();

	/**
	 * These field defaults take effect only through the no-argument constructor, since the text
	 * constructor assigns every field.
	 */
	public float frameYOffset = 4f;


	public final Vector2 iconSize = new Vector2();

	public final Vector2 iconFrameSize = new Vector2();

	public int cardBackYOffset = 4;


	public boolean gradientVisible = true;

	public float gradientYOffset = 4;

	public float gradientWidthMargin = 10f;


	public float valueGrpScale = 0.5f;

	public int valueLblXOffset = 10;

	public int valueLblYOffset = 0;


	public int nameGroupY = 55;


	public int statusEffectYOffset = 10;


	public Vector2 passiveIconOffset = new Vector2(-17, -17);

	public int passiveIconAlign = Align.bottomLeft;


	public Vector2 attackIconOffset = new Vector2(17, -17);

	public int attackIconAlign = Align.bottomRight;


	public boolean hasIconFrame = true;

	public boolean hasName = true;

	public CardLayoutData() {
		// set copies the components, so later changes to these vectors leave the shared CardSizes
		// constants unchanged.
		this.cardSize.set(CardSizes.CARD_SIZE);
		this.frameSize.set(CardSizes.CARD_FRAME_SIZE);
		this.iconSize.set(CardSizes.ICON_SIZE);
		this.iconFrameSize.set(CardSizes.ICON_FRAME_SIZE);
	}

	/**
	 * Unknown or null names fall back to Align.center, since the map returns null for both.
	 */
	public int getAlign(String textData) {
		Integer align = alignByName.get(textData);
		return align == null ? Align.center : align;
	}

	public CardLayoutData(CardLayoutText textData) {

		// Each raw size is multiplied by scale: card_size_raw 512 by 768 at scale 0.3 gives 153.6
		// by 230.4. Each raw array needs at least two entries.
		this.cardSize.set(textData.card_size_raw[0] * textData.scale, textData.card_size_raw[1] * textData.scale);
		this.frameSize.set(textData.card_frame_size_raw[0] * textData.scale, textData.card_frame_size_raw[1] * textData.scale);
		this.iconSize.set(textData.icon_size_raw[0] * textData.scale, textData.icon_size_raw[1] * textData.scale);
		this.iconFrameSize.set(textData.icon_frame_size_raw[0] * textData.scale, textData.icon_frame_size_raw[1] * textData.scale);

		this.cardBackYOffset = textData.card_back_y_offset;
		this.frameYOffset = textData.frame_y_offset;

		this.gradientVisible = textData.gradient_visible;
		this.gradientYOffset = textData.gradient_y_offset;
		this.gradientWidthMargin = textData.gradient_width_margin;
		this.valueGrpScale = textData.value_grp_scale;
		this.valueLblXOffset = textData.value_lbl_x_offset;
		this.valueLblYOffset = textData.value_lbl_y_offset;

		this.nameGroupY = textData.name_group_y;

		this.statusEffectYOffset = textData.status_effect_y_offset;

		// Icon offsets are used as given, without scale.
		this.passiveIconOffset.set(textData.passive_icon_offset[0], textData.passive_icon_offset[1]);
		this.passiveIconAlign = getAlign(textData.passive_icon_align);

		this.attackIconOffset.set(textData.attack_icon_offset[0], textData.attack_icon_offset[1]);
		this.attackIconAlign = getAlign(textData.attack_icon_align);

		this.hasIconFrame = textData.has_icon_frame;

		this.hasName = textData.has_name;
	}

}
