/*
 * Builds JResourcePointer descriptors for textures, atlas regions, fonts, sounds, music, particle
 * effects and skins. It attaches shared loader parameter objects to these pointers and registers
 * itself as the post-processor where the constructor takes one. The constructor calls
 * setupParameters to fill those objects with linear filtering and integer font positions, and
 * subclasses may override it to change these defaults. Atlas and skin pointers carry no
 * parameters, so postProcess applies the same filters and font positioning after loading. The
 * array helpers build numbered paths with TextFormat.appendTmp and delegate to the single-item
 * methods.
 */
package com.talvovex.jarvis.resources;

import com.badlogic.gdx.assets.loaders.BitmapFontLoader.BitmapFontParameter;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.talvovex.jarvis.resources.JResourcePointer.JResourceLoadedPostProcessor;
import com.talvovex.jarvis.resources.JResourcePointer.JResourcePointerUserDataCreator;
import com.talvovex.jarvis.resources.loader.ParticleEffectPoolLoader.ParticleEffectPoolParameter;
import com.talvovex.jarvis.resources.loader.TextureRegionLoader.TextureRegionParameter;
import com.talvovex.jarvis.text.TextFormat;

public class ResourceFactory implements JResourceLoadedPostProcessor {

	/**
	 * Shared by every texture pointer and also read by postProcess for atlas and skin textures, so
	 * changing its filters changes both.
	 */
	protected TextureParameter textureParameters;
	protected TextureRegionParameter textureRegionParameters;
	protected BitmapFontParameter bitmapFontParameters;
	protected ParticleEffectPoolParameter particleEffectPoolParameters;
	/**
	 * Applied in postProcess both to standalone fonts and to every font held by a skin.
	 */
	protected boolean bitmapFontUseIntegerPositions;

	public ResourceFactory() {
		// An overriding setupParameters runs before the subclass's own field initializers, so it
		// must not rely on them.
		setupParameters();
	}

	@Override
	public void postProcess(Object resource) {
		// Resources of any other type pass through unchanged.
		if (resource instanceof TextureAtlas) {
			TextureAtlas atlas = (TextureAtlas) resource;
			for (Texture texture : atlas.getTextures()) {
				texture.setFilter(textureParameters.minFilter,
						textureParameters.magFilter);
			}
		} else if (resource instanceof BitmapFont) {
			BitmapFont bitmapFont = (BitmapFont) resource;
			bitmapFont.setUseIntegerPositions(bitmapFontUseIntegerPositions);
		} else if (resource instanceof Skin) {
			Skin skin = (Skin) resource;
			for (Texture texture : skin.getAtlas().getTextures()) {
				texture.setFilter(textureParameters.minFilter,
						textureParameters.magFilter);
			}
			for (BitmapFont font : skin.getAll(BitmapFont.class).values()) {
				font.setUseIntegerPositions(bitmapFontUseIntegerPositions);
				// Glyph textures get the font filters rather than the texture filters, so a skin
				// can filter text and images differently.
				for (TextureRegion region : font.getRegions()) {
					region.getTexture().setFilter(bitmapFontParameters.minFilter,
							bitmapFontParameters.magFilter);
				}
			}
		}
	}

	/**
	 * All three filter sets default to Linear for both min and mag, and particle pools get a
	 * default-constructed parameter object.
	 */
	protected void setupParameters() {
		textureParameters = new TextureParameter();
		textureParameters.minFilter = TextureFilter.Linear;
		textureParameters.magFilter = TextureFilter.Linear;

		textureRegionParameters = new TextureRegionParameter();
		textureRegionParameters.minFilter = TextureFilter.Linear;
		textureRegionParameters.magFilter = TextureFilter.Linear;

		bitmapFontParameters = new BitmapFontParameter();
		bitmapFontParameters.minFilter = TextureFilter.Linear;
		bitmapFontParameters.magFilter = TextureFilter.Linear;

		bitmapFontUseIntegerPositions = true;

		particleEffectPoolParameters = new ParticleEffectPoolParameter();
	}

	/**
	 * Atlas pointers carry null loader parameters. Filtering comes from postProcess instead, and
	 * the optional creator builds user data from the loaded atlas.
	 */
	private JResourcePointer textureAtlasPointer(String internalPathOfTpack,
			boolean longTerm,
			final JResourcePointerUserDataCreator userDataCreator) {
		return new JResourcePointer(TextureAtlas.class, internalPathOfTpack,
				null, longTerm, this, userDataCreator);
	}

	/**
	 * Creates one texture pointer per index from startIndex to startIndex + count - 1, for example
	 * indices 1, 2 and 3 for count 3 and startIndex 1. A count of zero gives an empty array, and a
	 * negative count throws NegativeArraySizeException.
	 */
	protected JResourcePointer[] arrayTexture(String internalPathOfEachImage,
			int count, int startIndex, String ext, boolean longTerm) {
		JResourcePointer[] results = new JResourcePointer[count];
		for (int i = 0; i < count; i++) {
			results[i] = texture(
					TextFormat.appendTmp(internalPathOfEachImage, startIndex + i, ext),
					longTerm);
		}
		return results;
	}

	protected JResourcePointer[] arrayTextureRegion(
			String tpackPathWithoutExt, int count, int startIndex,
			String ext, boolean longTerm) {
		JResourcePointer[] results = new JResourcePointer[count];
		for (int i = 0; i < count; i++) {
			results[i] = textureRegion(
					TextFormat.appendTmp(tpackPathWithoutExt, startIndex + i,
							ext), longTerm);
		}
		return results;
	}

	/**
	 * The loader applies the filters from bitmapFontParameters, and postProcess later sets integer
	 * positioning.
	 */
	protected JResourcePointer fontBitmap(String internalPathOfFnt,
			boolean longTerm) {
		return new JResourcePointer(BitmapFont.class, internalPathOfFnt,
				this.bitmapFontParameters, longTerm, this);
	}

	/**
	 * Music and sound pointers use the short constructor, with no parameters and no
	 * post-processor.
	 */
	protected JResourcePointer music(String internalPathOfMusic,
			boolean longTerm) {
		return new JResourcePointer(Music.class, internalPathOfMusic, longTerm);
	}

	protected JResourcePointer particle(String internalPathOfPart,
			boolean longTerm) {
		return new JResourcePointer(ParticleEffect.class, internalPathOfPart,
				null, longTerm, this);
	}

	protected JResourcePointer particlePool(
			String internalPathOfPart, boolean longTerm) {
		// A "::" suffix is appended to the path, so this asset key differs from the plain path
		// used by particle().
		return new JResourcePointer(ParticleEffectPool.class,
				TextFormat.append(internalPathOfPart, "::"),
				this.particleEffectPoolParameters, longTerm, this);
	}

	/**
	 * Skins created here are never long-term.
	 */
	protected JResourcePointer skin(String internalPathOfSkin) {
		return new JResourcePointer(Skin.class, internalPathOfSkin, null, false,
				this);
	}

	protected JResourcePointer sound(String internalPathOfSound,
			boolean longTerm) {
		return new JResourcePointer(Sound.class, internalPathOfSound, longTerm);
	}

	protected JResourcePointer texture(String internalPathOfImage,
			boolean longTerm) {
		return new JResourcePointer(Texture.class, internalPathOfImage,
				this.textureParameters, longTerm, this);
	}

	/**
	 * A non-null userDataClass needs a public constructor taking a TextureAtlas, since
	 * getConstructor only finds public ones. Any reflection failure prints the stack trace and
	 * gives null user data instead of throwing.
	 */
	protected JResourcePointer textureAtlas(String internalPathOfTpack,
			boolean longTerm, final Class<?> userDataClass) {
		return textureAtlasPointer(
				internalPathOfTpack,
				longTerm,
				userDataClass == null ? null
						: new JResourcePointerUserDataCreator() {
							@Override
							public Object create(Object resource) {
								try {
									return userDataClass.getConstructor(
											TextureAtlas.class).newInstance(
											(TextureAtlas) resource);
								} catch (Exception e) {
									e.printStackTrace();
									return null;
								}
							}
						});
	}

	protected JResourcePointer textureRegion(String internalPathOfTpack,
			boolean longTerm) {
		// As with particle pools, the path is passed with "::" appended.
		return new JResourcePointer(TextureRegion.class, TextFormat
				.appendTmp(internalPathOfTpack, "::"),
				this.textureRegionParameters, longTerm, this);
	}

	/**
	 * Defaults to a short-lived pointer.
	 */
	protected JResourcePointer texture(String internalPathOfImage) {
		return texture(internalPathOfImage, false);
	}

	protected JResourcePointer textureRegion(String internalPathOfTpack) {
		return textureRegion(internalPathOfTpack, false);
	}

	/**
	 * Numbering starts at index 0.
	 */
	protected JResourcePointer[] arrayTexture(String internalPathEachOfImage,
			int count, String ext, boolean longTerm) {
		return arrayTexture(internalPathEachOfImage, count, 0, ext, longTerm);
	}

	protected JResourcePointer[] arrayTextureRegion(String tpackWithoutExt,
			int count, String ext, boolean longTerm) {
		return arrayTextureRegion(tpackWithoutExt, count, 0, ext, longTerm);
	}

}
