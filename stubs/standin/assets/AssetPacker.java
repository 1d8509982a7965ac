/*
 * Stand-in for the maker's resource pipeline, which is not available: builds the game's assets
 * folder (the desktop start's working directory) from the plain sources in assets-src/, in the
 * form the code reads it. Internal files are stored under their hashed names and xor-encrypted
 * with the code's own internal resource key; the dynamic data goes into the bundled zip
 * (C.INTERNAL_DYNAMIC_DATA_ZIP) encrypted with the dynamic resource key (keys from the code's
 * C.KeyProvider). Art, sounds, particles and skeletons that the code names and that the sources
 * do not hold become plain placeholders: one solid shape each, coloured from its name, with the
 * name written on buttons; silent sounds; fonts are copies of a font this machine has.
 *
 * assets-src/internal and assets-src/dynamic-data hold plain sources to encrypt, assets-src/plain
 * files the code opens by plain path, copied as they are.
 *
 * Start: java -cp <classes and libs> standin.assets.AssetPacker assets-src assets
 */
package standin.assets;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.utils.Array;
import com.talvovex.jarvis.crypto.CryptoUtils;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.ResourceKeyProvider;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.PendingToLoadDetails;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class AssetPacker {

	private static final String[] FONTS = { "font/LiberationSerif-Regular-height-extended.ttf",
			"font/Kinnari-fixed-line-spacing.ttf", "font/benmo-chenhei.ttf", "font/GodoB.ttf", "font/JKG-L_3.ttf", "font/iCiel-Soupof-Justice.ttf" };
	/** Fonts the mini-games open by plain path. */
	private static final String[] PLAIN_FONTS = { "minigames_runner/super_boom.ttf", "minigames_runner/MainFont.otf" };
	private static final String[] MACHINE_FONTS = { "/usr/share/fonts/truetype/liberation/LiberationSerif-Regular.ttf",
			"/usr/share/fonts/truetype/dejavu/DejaVuSerif.ttf", "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf" };
	private static final int PAGE = 1024;

	/** Files of one resource tree, by the path the code asks for. */
	static class Tree {
		final TreeMap<String, byte[]> files = new TreeMap<String, byte[]>();
		/** Atlas path to its region names. */
		final LinkedHashMap<String, ArrayList<String>> atlases = new LinkedHashMap<String, ArrayList<String>>();

		void addPointer(JResourcePointer p) throws IOException {
			String path = p.getOriginalPath();
			String type = p.getType().getSimpleName();
			if (path == null) {
				return;
			}
			// Region and pool pointers end in "::"; a region of an atlas is "atlas::region::".
			if (path.endsWith("::")) {
				path = path.substring(0, path.length() - 2);
			}
			if (type.equals("TextureRegion") && path.contains("::")) {
				String atlas = path.substring(0, path.indexOf("::"));
				ArrayList<String> regions = atlases.computeIfAbsent(atlas, k -> new ArrayList<String>());
				String region = path.substring(path.indexOf("::") + 2);
				if (!regions.contains(region)) {
					regions.add(region);
				}
				return;
			}
			if (files.containsKey(path)) {
				return;
			}
			switch (type) {
			case "TextureAtlas":
				atlases.computeIfAbsent(path, k -> new ArrayList<String>());
				break;
			case "Sound":
			case "Music":
				files.put(path, silence(path));
				break;
			case "ParticleEffect":
			case "ParticleEffectPool":
				particle(path);
				break;
			case "SkeletonData":
				skeleton(path);
				break;
			case "Texture":
			case "TextureRegion":
				files.put(path, png(path, size(path, true)));
				break;
			default:
				// Data the game reads (entities, level details) comes from the sources only.
			}
		}

		void particle(String path) throws IOException {
			String image = "particle_" + new File(path).getName() + ".png";
			ParticleEmitter emitter = new ParticleEmitter();
			emitter.setImagePaths(new Array<String>(new String[] { image }));
			ParticleEffect effect = new ParticleEffect();
			effect.getEmitters().add(emitter);
			StringWriter w = new StringWriter();
			effect.save(w);
			files.put(path, w.toString().getBytes(StandardCharsets.UTF_8));
			String dir = path.contains("/") ? path.substring(0, path.lastIndexOf('/') + 1) : "";
			files.put(dir + image, png(image, new int[] { 16, 16 }));
		}

		void skeleton(String path) throws IOException {
			// One bone, one slot showing one region of the skeleton's own atlas.
			String base = path.substring(0, path.lastIndexOf('.'));
			String name = new File(base).getName();
			files.put(path, ("{\"skeleton\":{\"width\":64,\"height\":64},\"bones\":[{\"name\":\"root\"}],"
					+ "\"slots\":[{\"name\":\"body\",\"bone\":\"root\",\"attachment\":\"" + name + "\"}],"
					+ "\"skins\":{\"default\":{\"body\":{\"" + name + "\":{\"width\":64,\"height\":64}}}},"
					+ "\"animations\":{\"animation\":{}}}").getBytes(StandardCharsets.UTF_8));
			atlases.computeIfAbsent(base + ".atlas", k -> new ArrayList<String>()).add(name);
		}

		int writePage(String dir, String pageBase, int page, BufferedImage img, int height, StringBuilder pageText, StringBuilder text) throws IOException {
			String pageName = pageBase + "_" + page + ".png";
			files.put(dir + pageName, encode(img.getSubimage(0, 0, PAGE, height)));
			text.append('\n').append(pageName).append("\nsize: ").append(PAGE).append(',').append(height)
					.append("\nformat: RGBA8888\nfilter: Linear,Linear\nrepeat: none\n").append(pageText);
			return page + 1;
		}

		/** Packs each atlas's regions on shelves of pages and writes the atlas text. */
		void writeAtlases() throws IOException {
			for (Map.Entry<String, ArrayList<String>> e : atlases.entrySet()) {
				String atlas = e.getKey();
				ArrayList<String> regions = e.getValue();
				if (regions.isEmpty()) {
					regions.add("default");
				}
				String dir = atlas.contains("/") ? atlas.substring(0, atlas.lastIndexOf('/') + 1) : "";
				String pageBase = new File(atlas).getName().replace(".atlas", "");
				StringBuilder text = new StringBuilder();
				StringBuilder pageText = new StringBuilder();
				BufferedImage img = null;
				int page = 0, x = 0, y = 0, shelf = 0;
				for (String region : regions) {
					int[] size = size(region, false);
					if (img != null && x + size[0] > PAGE) {
						x = 0;
						y += shelf;
						shelf = 0;
					}
					if (img != null && y + size[1] > PAGE) {
						page = writePage(dir, pageBase, page, img, y + shelf, pageText, text);
						img = null;
					}
					if (img == null) {
						img = new BufferedImage(PAGE, PAGE, BufferedImage.TYPE_INT_ARGB);
						pageText.setLength(0);
						x = y = shelf = 0;
					}
					draw(img, x, y, size[0], size[1], region);
					pageText.append(region).append("\n  rotate: false\n  xy: ").append(x).append(", ").append(y)
							.append("\n  size: ").append(size[0]).append(", ").append(size[1])
							.append("\n  orig: ").append(size[0]).append(", ").append(size[1])
							.append("\n  offset: 0, 0\n  index: -1\n");
					x += size[0];
					shelf = Math.max(shelf, size[1]);
				}
				writePage(dir, pageBase, page, img, y + shelf, pageText, text);
				files.put(atlas, text.toString().getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	/** Width and height from what the name says the art is. */
	static int[] size(String name, boolean wholeImage) {
		String n = name.toLowerCase();
		if (n.contains("bg") || n.contains("background") || n.contains("splash")) {
			return wholeImage ? new int[] { 1138, 640 } : new int[] { 512, 288 };
		}
		if (n.contains("btn") || n.contains("button")) {
			return new int[] { 150, 56 };
		}
		if (n.contains("bar") || n.contains("line")) {
			return new int[] { 200, 24 };
		}
		if (n.contains("frame") || n.contains("board") || n.contains("panel") || n.contains("dialog")) {
			return new int[] { 256, 192 };
		}
		return new int[] { 64, 64 };
	}

	/** A solid shape: the colour comes from the name, the states of one control differ in shade. */
	static void draw(BufferedImage img, int x, int y, int w, int h, String name) {
		String n = new File(name).getName().toLowerCase();
		String control = n.replaceAll("\\.\\w+$", "").replaceAll("_+$", "")
				.replaceAll("(_(down|up|touch|pressed|disable|disabled|on|off|checked|over|en|vi|pt|ru|de|es|th|id|fr|zh|ko|ja|tr)|_?\\d+)+$", "");
		float hue = (control.hashCode() & 0xffff) / 65535f;
		String state = n.substring(Math.min(control.length(), n.length()));
		boolean disabled = state.contains("disable") || state.contains("off");
		// Backgrounds stay dark, so the game's light text stays readable on them.
		boolean background = n.contains("bg") || n.contains("background") || n.contains("board") || n.contains("panel")
				|| n.contains("dialog") || n.contains("popup") || n.contains("window");
		float bright = background ? 0.3f : state.contains("down") || state.contains("touch") || state.contains("pressed") || state.contains("_on")
				|| state.contains("checked") ? 0.5f : disabled ? 0.35f : 0.75f;
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(Color.getHSBColor(hue, disabled ? 0.1f : 0.6f, bright));
		g.fillRect(x, y, w, h);
		g.setColor(Color.getHSBColor(hue, 0.6f, bright * 0.5f));
		g.drawRect(x, y, w - 1, h - 1);
		String word = control.replaceAll("^(btn|button)_?|_?(btn|button)$", "").replace('_', ' ').trim();
		// Generic button shapes carry the code's own label, so only named buttons get a word.
		if ((n.contains("btn") || n.contains("button")) && !word.matches("(general|normal|common|default|big|small|long|short|empty|base|bg|frame|)")) {
			g.setColor(Color.WHITE);
			int fontSize = 16;
			do {
				g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, fontSize--));
			} while (g.getFontMetrics().stringWidth(word) > w - 6 && fontSize > 8);
			int tw = g.getFontMetrics().stringWidth(word);
			g.drawString(word, x + Math.max(2, (w - tw) / 2), y + h / 2 + 6);
		}
		g.dispose();
	}

	static byte[] png(String name, int[] size) throws IOException {
		BufferedImage img = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_ARGB);
		draw(img, 0, 0, size[0], size[1], name);
		return encode(img);
	}

	static byte[] encode(BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** Half a second of silence, as MPEG-1 layer III frames (mono, 44.1 kHz) or as PCM wave. */
	static byte[] silence(String path) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (path.endsWith(".wav")) {
			int samples = 22050;
			byte[] h = new byte[44];
			java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(h).order(java.nio.ByteOrder.LITTLE_ENDIAN);
			b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
					.putShort((short) 1).putInt(44100).putInt(88200).putShort((short) 2).putShort((short) 16)
					.put("data".getBytes()).putInt(samples * 2);
			out.write(h, 0, h.length);
			out.write(new byte[samples * 2], 0, samples * 2);
		} else {
			for (int i = 0; i < 20; i++) {
				byte[] frame = new byte[417];
				frame[0] = (byte) 0xFF;
				frame[1] = (byte) 0xFB;
				frame[2] = (byte) 0x90;
				frame[3] = (byte) 0xC0;
				out.write(frame, 0, frame.length);
			}
		}
		return out.toByteArray();
	}

	/** Every resource pointer reachable from the object through the game's own classes. */
	static void collect(Object o, ArrayList<JResourcePointer> found, IdentityHashMap<Object, Boolean> seen) throws IllegalAccessException {
		if (o == null || seen.put(o, Boolean.TRUE) != null) {
			return;
		}
		if (o instanceof JResourcePointer) {
			found.add((JResourcePointer) o);
			return;
		}
		if (o instanceof Object[]) {
			for (Object e : (Object[]) o) {
				collect(e, found, seen);
			}
			return;
		}
		if (o instanceof Collection) {
			for (Object e : (Collection<?>) o) {
				collect(e, found, seen);
			}
			return;
		}
		if (o instanceof Map) {
			for (Object e : ((Map<?, ?>) o).values()) {
				collect(e, found, seen);
			}
			return;
		}
		if (o instanceof Array) {
			for (Object e : (Array<?>) o) {
				collect(e, found, seen);
			}
			return;
		}
		if (!o.getClass().getName().startsWith("com.talvovex.")) {
			return;
		}
		for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) {
					continue;
				}
				try {
					f.setAccessible(true);
				} catch (RuntimeException e) {
					continue;
				}
				collect(f.get(o), found, seen);
			}
		}
	}

	/** The path under which the code's super-encrypted handles look for a file. */
	static String storedName(String path) {
		int dot = path.lastIndexOf('.');
		return dot != -1 ? CryptoUtils.md5(path.substring(0, dot)) + path.substring(dot) : CryptoUtils.md5(path);
	}

	static byte[] stored(String path, byte[] data, byte[] key) {
		for (String postfix : C.ENCRYPT_EXCLUDE_POSTFIXES) {
			if (path.endsWith(postfix)) {
				return data;
			}
		}
		return CryptoUtils.xor(data, key);
	}

	static void readTree(File root, File dir, Tree tree) throws IOException {
		File[] list = dir.listFiles();
		if (list == null) {
			return;
		}
		for (File f : list) {
			if (f.isDirectory()) {
				readTree(root, f, tree);
			} else {
				tree.files.put(root.toPath().relativize(f.toPath()).toString().replace('\\', '/'), Files.readAllBytes(f.toPath()));
			}
		}
	}

	public static void pack(File src, File out) throws Exception {
		ResourceKeyProvider keys = new ResourceKeyProvider();
		Tree internal = new Tree();
		Tree dynamic = new Tree();
		readTree(new File(src, "internal"), new File(src, "internal"), internal);
		readTree(new File(src, "dynamic-data"), new File(src, "dynamic-data"), dynamic);

		File font = null;
		for (String m : MACHINE_FONTS) {
			if (font == null && new File(m).exists()) {
				font = new File(m);
			}
		}
		if (font == null) {
			throw new IllegalStateException("no font to copy: install Debian's fonts-liberation or fonts-dejavu-core");
		}
		for (String f : FONTS) {
			internal.files.put(f, Files.readAllBytes(font.toPath()));
		}

		// Art the common resources name, in every language the code knows, for the desktop start.
		GameContext.runSpecific = new com.talvovex.slark.common.GameConfig2(
				com.talvovex.warcry.desktop.DesktopLauncher.settings(new String[0]));
		ArrayList<JResourcePointer> pointers = new ArrayList<JResourcePointer>();
		Class<?> resources = GameContext.class.getField("r").getType();
		for (com.talvovex.slark.common.GameConfig2.Language lang : com.talvovex.slark.common.GameConfig2.Language.values()) {
			collect(resources.getMethod("create", String.class).invoke(null, lang.shortName), pointers, new IdentityHashMap<Object, Boolean>());
		}
		for (JResourcePointer p : pointers) {
			internal.addPointer(p);
		}
		// The menu background is picked at random or by season from these names.
		for (int i = 0; i < 17; i++) {
			internal.files.put("image/bg_menu_" + i + ".jpg", png("bg_menu", size("bg", true)));
		}
		for (int i = 0; i < 3; i++) {
			internal.files.put("image/bg_menu_tcg_" + i + ".jpg", png("bg_menu_tcg", size("bg", true)));
		}
		internal.files.put("image/bg_menu_halloween.jpg", png("bg_menu_halloween", size("bg", true)));
		internal.files.put("image/bg_menu_noel.jpg", png("bg_menu_noel", size("bg", true)));

		// Art the dynamic data names, found by loading the plain data as the game does.
		FileHandleResolver resolver = new FileHandleResolver() {
			@Override
			public FileHandle resolve(String fileName) {
				return new FileHandle(new File(new File(src, "dynamic-data"), fileName));
			}
		};
		pointers.clear();
		DynamicIndex.init();
		DynamicIndex index = new DynamicIndex(resolver, "en");
		// Details load later in the game, and name art of their own.
		for (ArrayList<? extends PendingToLoadDetails> list : Arrays.asList(index.heroList, index.unitList,
				index.equipmentList, index.campaignLevels)) {
			for (PendingToLoadDetails entry : list) {
				entry.loadDetails();
			}
		}
		collect(index, pointers, new IdentityHashMap<Object, Boolean>());
		for (JResourcePointer p : pointers) {
			dynamic.addPointer(p);
		}

		internal.writeAtlases();
		dynamic.writeAtlases();

		out.mkdirs();
		// Files the code reads straight from the folder, not through its encrypted handles.
		Tree plainFiles = new Tree();
		readTree(new File(src, "plain"), new File(src, "plain"), plainFiles);
		for (String f : PLAIN_FONTS) {
			plainFiles.files.putIfAbsent(f, Files.readAllBytes(font.toPath()));
		}
		for (Map.Entry<String, byte[]> e : plainFiles.files.entrySet()) {
			File f = new File(out, e.getKey());
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), e.getValue());
		}
		byte[] internalKey = keys.getInternalResourceKey();
		for (Map.Entry<String, byte[]> e : internal.files.entrySet()) {
			Files.write(new File(out, storedName(e.getKey())).toPath(), stored(e.getKey(), e.getValue(), internalKey));
		}
		byte[] dynamicKey = keys.getDynamicResourceKey();
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(new File(out, C.INTERNAL_DYNAMIC_DATA_ZIP).toPath()))) {
			for (Map.Entry<String, byte[]> e : dynamic.files.entrySet()) {
				zip.putNextEntry(new ZipEntry(storedName(e.getKey())));
				zip.write(stored(e.getKey(), e.getValue(), dynamicKey));
				zip.closeEntry();
			}
		}
		System.out.println("assets: " + internal.files.size() + " internal files, " + dynamic.files.size() + " dynamic data files in " + out);
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		pack(new File(args.length > 0 ? args[0] : "assets-src"), new File(args.length > 1 ? args[1] : "assets"));
	}
}
