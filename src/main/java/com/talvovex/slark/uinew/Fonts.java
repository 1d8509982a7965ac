/*
 * Builds BitmapFonts for four text styles (normal, large, and stroked versions of each) from one
 * TTF chosen by language. init must run first. It picks the font file and the four sizes, and it
 * opens one FreeType generator per file. Each getter goes through loadFont, which generates a font
 * the first time a style is asked for and caches it. dispose frees the cached fonts before their
 * generators, and after that init must be called again.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeBitmapFontData;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.talvovex.slark.common.GameContext;

public class Fonts {
    private static String[] fontPaths;
    private static int[] fontSizes;

    private static FreeTypeFontGenerator[] generators;
    private static BitmapFont[] fonts;

    // font size index
    private static final int NORMAL = 0;
    private static final int LARGE = 1;
    private static final int NORMAL_STROKE = 2;
    private static final int LARGE_STROKE = 3;

    /**
     * Maps each style slot to a generator. Every slot uses generator 0, which matches the single
     * font path each language sets.
     */
    private static final int[] generatorIndices = { 0,0,0,0 };
    /**
     * Border settings per slot: the plain styles get white, straight borders, and the stroked
     * styles get black outlines 2 and 3 pixels wide.
     */
    private static final float[] borderWidths = { 0, 0.1f, 2, 3 };
    private static final Color[] borderColors = { Color.WHITE, Color.WHITE, Color.BLACK, Color.BLACK };
    private static final boolean[] borderStraight = { true, true, false, false };

    /**
     * Each call opens a new generator for the primary font path. This generator is not tracked by
     * dispose, so the caller owns it. init must already have set fontPaths.
     */
    public static FreeTypeFontGenerator GetFontGenerator() {
        return new FreeTypeFontGenerator(GameContext.resourceManager.getResolver().resolve(fontPaths[NORMAL]));
    }

    private static BitmapFont loadFont(int index) {
        BitmapFont font = fonts[index];

        if (font == null) {
            FreeTypeFontParameter param = new FreeTypeFontParameter();
            // Incremental fonts render glyphs when text first needs them, so the generator has to
            // stay open while the font is in use.
            param.incremental = true;
            param.size = fontSizes[index];
            param.borderWidth = borderWidths[index];
            param.borderColor = borderColors[index];
            param.borderStraight = borderStraight[index];
            // Linear filtering for both minify and magnify keeps scaled text smooth.
            param.minFilter = param.magFilter = Texture.TextureFilter.Linear;

            FreeTypeBitmapFontData data = new FreeTypeBitmapFontData();
            FreeTypeFontGenerator generator =
                    generators[generatorIndices[index]];

            font = generator.generateFont(param, data);
            fonts[index] = font;
        }
        return font;
    }

    public static void dispose() {
        // Fonts are released before generators because incremental fonts still depend on their
        // generator.
        if (fonts != null) {
            for (int i = 0, n = fonts.length; i < n; i++) {
                if (fonts[i] != null) {
                    fonts[i].dispose();
                    fonts[i] = null;
                }
            }
            fonts = null;
        }

        if (generators != null) {
            for (int i = 0, n = generators.length; i < n; i++) {
                if (generators[i] != null) {
                    generators[i].dispose();
                    generators[i] = null;
                }
            }
            generators = null;
        }
    }

    public static BitmapFont getLarge() {
        return loadFont(LARGE);
    }

    public static BitmapFont getLargeStroke() {
        return loadFont(LARGE_STROKE);
    }

    public static BitmapFont getNormal() {
        return loadFont(NORMAL);
    }

    public static BitmapFont getNormalStroke() {
        return loadFont(NORMAL_STROKE);
    }

    public static void init(String lang) {
        // Language codes are compared ignoring case, and any unrecognised code falls through to
        // the serif default. A null lang throws a NullPointerException here.
        if (lang.equalsIgnoreCase("th")) {
            fontPaths = new String[] {
                    "font/Kinnari-fixed-line-spacing.ttf"
            };

            // Sizes follow the slot order NORMAL, LARGE, NORMAL_STROKE, LARGE_STROKE, so each
            // stroked size matches its plain size.
            fontSizes = new int[] {21, 23, 21, 23};
        } else if (lang.equalsIgnoreCase("zh")) {
            fontPaths = new String[] {
                    "font/benmo-chenhei.ttf"
            };
            fontSizes = new int[] { 17, 19, 17, 19 };
        } else if (lang.equalsIgnoreCase("ko")) {
            fontPaths = new String[] {
                    "font/GodoB.ttf"
            };
            fontSizes = new int[] { 19, 21, 19, 21 };
        } else if (lang.equalsIgnoreCase("ja")) {
            fontPaths = new String[] {
                    "font/JKG-L_3.ttf"
            };
            fontSizes = new int[] { 19, 21, 19, 21 };
        } else {
            fontPaths = new String[] {
                    "font/LiberationSerif-Regular-height-extended.ttf"
            };
            fontSizes = new int[] { 22, 24, 22, 24 };
        }

        generators = new FreeTypeFontGenerator[fontPaths.length];
        // The font cache has one slot per style, while the generator array has one entry per font
        // path.
        fonts = new BitmapFont[fontSizes.length];

        for (int i = 0, n = generators.length; i < n; i++) {
            generators[i] = new FreeTypeFontGenerator(GameContext.resourceManager.getResolver().resolve(fontPaths[i]));
        }
    }
}
