/*
 * Generates BitmapFonts from TrueType files with FreeType and pairs each with a white LabelStyle.
 * The static arrays at the top describe one font per index and must be at least as long as
 * fontNames. init builds the generators, fonts and styles for each index, getLblStyle returns a
 * style by that index, and dispose frees them. init must run before getLblStyle, and a second init
 * without dispose leaves the earlier fonts undisposed.
 */
package com.talvovex.slark.features.cardgame.utils;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.talvovex.slark.common.GameContext;

public class FontManager {
	public static final float UI_SCALE = 0.3f;
	public static final float UI_TITLE_SCALE = 0.5f;

	/**
	 * Indexes 0 and 2 use the same file and differ only by border: 8 black versus none.
	 */
	private static String[] fontNames = {
		"font/iCiel-Soupof-Justice.ttf",
		"font/LiberationSerif-Regular-height-extended.ttf",
		"font/iCiel-Soupof-Justice.ttf",
	};
	private static FileHandleResolver[] fontResolvers = {
		GameContext.resourceManager.getResolver(),
		GameContext.resourceManager.getResolver(),
		GameContext.resourceManager.getResolver(),
	};
	private static int[] fontSizes = {
		72,
		72,
		72,
	};
	private static final float[] borderWidths = {
		8,
		1,
		0,
	};
	private static final Color [] borderColors = {
		Color.BLACK,
		Color.WHITE,
		Color.WHITE,
	};

	// Font style
	private static FreeTypeFontGenerator[] fontGenerators;
	private static BitmapFont[] fonts;
	private static Label.LabelStyle[] labelStyles;

	private static final boolean debugEnabled = false;

	/**
	 * Can be called repeatedly or before init: null arrays and null entries are skipped, and the
	 * arrays are set to null afterwards.
	 */
	public static void dispose() {
		if (fonts != null) {
			for (BitmapFont f : fonts) {
				if (f == null)
					continue;
				f.dispose();
			}
			fonts = null;
		}
		if (fontGenerators != null) {
			for (FreeTypeFontGenerator fg : fontGenerators) {
				if (fg == null)
					continue;
				fg.dispose();
			}
			fontGenerators = null;
		}
		labelStyles = null;
	}

	/**
	 * Throws for an index outside the arrays, or when called before init or after dispose.
	 */
	public static Label.LabelStyle getLblStyle(int fontIndex) {
		return labelStyles[fontIndex];
	}

	public static void init() {
		fontGenerators = new FreeTypeFontGenerator[fontNames.length];
		fonts = new BitmapFont[fontNames.length];
		labelStyles = new Label.LabelStyle[fontNames.length];

		for (int i = 0; i < fontNames.length; i++) {
			fontGenerators[i] = new FreeTypeFontGenerator(fontResolvers[i].resolve(fontNames[i]));
			FreeTypeFontGenerator.FreeTypeFontParameter fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
			// Incremental fonts render glyphs on demand, which needs the generator to stay open;
			// that is why the generators are kept until dispose.
			fontParameter.incremental = !debugEnabled;
			fontParameter.size = fontSizes[i];
			fontParameter.borderWidth = borderWidths[i];
			fontParameter.borderColor = borderColors[i];
			fontParameter.borderStraight = false;
			fontParameter.minFilter = Texture.TextureFilter.MipMap;
			fontParameter.magFilter = Texture.TextureFilter.Linear;
			// Mipmaps with a MipMap min filter keep the 72-size glyphs smooth when they are drawn
			// much smaller.
			fontParameter.genMipMaps = true;
			FreeTypeFontGenerator.FreeTypeBitmapFontData fontData = new FreeTypeFontGenerator.FreeTypeBitmapFontData();
			fonts[i] = fontGenerators[i].generateFont(fontParameter, fontData);

			labelStyles[i] = new Label.LabelStyle(fonts[i], Color.WHITE);
		}
	}

}
