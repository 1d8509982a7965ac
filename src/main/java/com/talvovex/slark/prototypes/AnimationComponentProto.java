/*
 * Turns a text-defined sprite animation into SpriteAnimation components in three stages that must
 * run in order and once each. putDependencies queues one texture region per sprite sheet. load
 * slices the loaded sheets into frames and converts play and initial frame numbers from 1-based to
 * 0-based in place. create builds a component from those frames for each entity. Plays are copied
 * from the map into the parallel plays_key and plays_value arrays so that create can register them
 * by index.
 */
package com.talvovex.slark.prototypes;

import com.artemis.Component;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.talvovex.jarvis.resources.loader.TextureRegionLoader.TextureRegionParameter;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.components.SpriteAnimation;
import com.talvovex.slark.prototypes.model.AnimationProtoText;

import java.util.Map.Entry;

public class AnimationComponentProto extends AnimationProtoText 
		implements ComponentProto {
	
	/**
	 * Every frame of every sheet, sheet after sheet, filled by load.
	 */
	public TextureRegion[] sprites;
	public String[] plays_key;
	public AnimationPlayModel[] plays_value;
	
	/**
	 * Filled by putDependencies and read by load, which then sets it to null; putDependencies must
	 * therefore not run after load.
	 */
	private Array<AssetDescriptor<TextureRegion>> spriteDescriptors = new Array<AssetDescriptor<TextureRegion>>();

	public Component create() {
		SpriteAnimation sa = SpriteAnimation.create(sprites);
		
		// center_x and center_y are fractions of a frame: a 64-wide frame with center_x 0.5 gives
		// originX 32.
		sa.originX = sa.frameWidth * center_x;
		sa.originY = sa.frameHeight * center_y;
				
		sa.frame = init_frame;

		if (plays != null) {
			for (int i = 0, n = plays_value.length; i < n; i++) {
				String play = plays_key[i];
				AnimationPlayModel model = plays_value[i];
				// Plays without a model or without frames are left unregistered.
				if (model == null) continue;
				if (model.frames == null) continue;
				sa.addPlay(play, model.frames, model.loop_time_factor);
			}
		}
		
		// The start play runs only when it was registered above, so a name skipped there is
		// ignored.
		if (start_play != null && sa.havePlay(start_play)) {
			sa.play(start_play, start_play_time);
		}
		
		return sa;
	}

	public void load(AssetManager assetManager, String assetPath, FileHandle assetFile) {
		// Create animation data
		{
			// Assumes every sheet yields exactly split[0] columns by split[1] rows; split {4, 2}
			// with 3 sheets gives 24 slots.
			int allFrameCount = split[0] * split[1] * spriteDescriptors.size;
			sprites = new TextureRegion[allFrameCount];
			
			Array<TextureRegion> originSprites = new Array<TextureRegion>();
			for (int i = 0, n = spriteDescriptors.size; i < n; i++) {
				originSprites.add(assetManager.get(spriteDescriptors.get(i)));
			}
			
			int spriteCounter = 0;
			
			for (int i = 0, m = originSprites.size; i < m; i++) {
				TextureRegion originSprite = originSprites.get(i);
				// Tile size is the region size divided by the column and row counts, using integer
				// division.
				TextureRegion[][] spriteFrames = originSprite.split(
						originSprite.getRegionWidth() / split[0],
						originSprite.getRegionHeight() / split[1]
				);
				
				// spriteCounter keeps running across sheets, so the frames of the second sheet
				// follow those of the first; rows are read left to right, so with 4 columns j = 5
				// maps to row 1, column 1.
				for (int j = 0, s = spriteFrames.length * spriteFrames[0].length; j < s; j++, spriteCounter++) {
					sprites[spriteCounter] = spriteFrames[j / split[0]][j % split[0]];
				}
			}
		}
		
		// Apply config
		{
			// Plays
			
			plays_key = new String[plays.size()];
			plays_value = new AnimationPlayModel[plays.size()];
			
			int i = 0;
			// Keys and values share index i, so their order follows the map's iteration order.
			for (Entry<String, AnimationPlayModel> entry : plays.entrySet()) {
				String key = entry.getKey();
				AnimationPlayModel value = entry.getValue();
				if (value != null && value.frames != null) {
					for (int j = 0, n = value.frames.length; j < n; j++) {
						// minus 1 because frames in the prototype are 1-based while SpriteAnimation frames are 0-based
						value.frames[j] -= 1;
					}
				}
				
				plays_key[i] = key;
				plays_value[i] = value;
				i++;
			}
			
			// Init frame
			if (init_frame == null) {
				// With no frames at all, the initial frame is -1.
				init_frame = sprites.length > 0 ? 0 : -1;
			} else {
				// minus 1 because frames in the prototype are 1-based while SpriteAnimation frames are 0-based
				init_frame = init_frame - 1;
			}
		}
		
		spriteDescriptors = null;
	}

	public void putDependencies(String assetPath, Array<AssetDescriptor> dependencies) {
		// One shared parameter object applies linear min and mag filtering to every sheet region.
		TextureRegionParameter param = new TextureRegionParameter();
		param.magFilter = param.minFilter = TextureFilter.Linear;
		
		// A name such as sheet<3>.png stands for sheets numbered 1 to 3: the text before the first
		// '<' is the prefix, the text after the first '>' is the suffix, and the number between
		// them is parsed as the count.
		if (sprite_sheet.indexOf('<') != -1) {
			int charIndexCounter;
			
			String[] names = new String[2];
			charIndexCounter = 0;
			
			int openBracketIndex = sprite_sheet.indexOf('<');
			int closeBracketIndex = sprite_sheet.indexOf('>');
			
			names[0] = sprite_sheet.substring(charIndexCounter, openBracketIndex);
			names[1] = sprite_sheet.substring(closeBracketIndex + 1);
			
			int sheetCount = Integer.parseInt(sprite_sheet.substring(openBracketIndex + 1, closeBracketIndex));
			
			for (int i = 0; i < sheetCount; i++) {
				// Each descriptor name joins the prefix, the 1-based index, the suffix and the
				// "::" marker.
				AssetDescriptor<TextureRegion> desc = new AssetDescriptor<TextureRegion>(
						TextFormat.append(names[0], i + 1, names[1], "::"),
						TextureRegion.class, param);
				spriteDescriptors.add(desc);
			}
		} else {
			AssetDescriptor<TextureRegion> desc = new AssetDescriptor<TextureRegion>(
					TextFormat.append(sprite_sheet, "::"),
					TextureRegion.class, param);
			spriteDescriptors.add(desc);
		}
		
		// The same descriptors stay in spriteDescriptors so that load can fetch them.
		dependencies.addAll(spriteDescriptors);
	}

}
