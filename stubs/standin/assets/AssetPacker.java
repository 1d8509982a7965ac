/*
 * Stand-in for the maker's resource pipeline, which is not available: builds the game's assets
 * folder (the desktop start's working directory) from the plain sources in assets-src/, in the
 * form the code reads it. Internal files are stored under their hashed names and xor-encrypted
 * with the code's own internal resource key; the dynamic data goes into the bundled zip
 * (C.INTERNAL_DYNAMIC_DATA_ZIP) encrypted with the dynamic resource key (keys from the code's
 * C.KeyProvider). Art, sounds, particles and skeletons that the code names and that the sources
 * do not hold become plain placeholders: one solid shape each, coloured from its atlas and name,
 * with the name written on buttons (a control's up look too) and the data's icons; frames laid
 * over icons and the tutorial's highlighter are an edge with a clear middle; silent sounds; fonts are copies of a font this machine has. Regions the
 * code stretches as nine-patches are larger than their splits; skeletons show one shape in every
 * animation the code and the data play; the mini-games' art, which the code opens by plain path,
 * is written as plain files.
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
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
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
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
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
	private static final int PAGE = 2048;
	/** Animations the code plays by name; every skeleton placeholder has each, and those the data names. */
	static final String[] ANIMATIONS = { "idle", "walk", "attack", "die", "revive", "skill2", "skill3", "skill4", "begin", "up",
			"down", "run", "jump", "jump_loop", "dang_roi", "dap_dat", "attack_dam", "da", "dash", "dash2", "dash_attack", "hit",
			"bullet_skill3", "boss_prepare_loop", "boss_attack1", "boss_attack2", "boss_attack3_loop", "boss_attack3_end",
			"boss_attack4", "boss_attack5", "boss_attack6" };
	/**
	 * Art the mini-games open by plain path, under minigames_runner/: a picture, or an atlas with its
	 * regions (the code looks some up by name, plays the others in order as frames).
	 */
	static final String[] PLAIN_ART = { "BG.png", "road.png", "background.png", "tictactoebg.png", "cactus.png", "cactus2.png",
			"cactus3.png", "circle.png", "cross.png", "board.png", "highlight.png", "pipe-green.png", "ringf.png", "ringb.png",
			"blockblast/tutorial_touch.png", "blockblast/particle.png", "stickmanflash/white.png", "stickmanflash/circle.png",
			"stickmanflash/red_square.png", "stickmanflash/white_square.png", "stickmanflash/shard.png", "stickmanflash/1.png",
			"stickmanflash/2.png", "stickmanflash/3.png", "stickmanflash/4.png", "stickmanflash/ui/board.png",
			"stickmanflash/ui/barrier.png", "stickmanflash/ui/button1.png", "stickmanflash/ui/button1_pushed.png",
			"stickmanflash/ui/button2.png", "stickmanflash/ui/button2_pushed.png", "stickmanflash/ui/next.png",
			"stickmanflash/ui/next_pushed.png", "stickmanflash/ui/shop.png", "stickmanflash/ui/shop_pushed.png",
			"stickmanflash/ui/start_button.png", "stickmanflash/ui/start_button_touch.png", "stickmanflash/ui/back.png",
			"stickmanflash/ui/back_pushed.png",
			"pack.atlas: cell_normal_up cell_flag_up cell_flag_down cell_empty cell_wrong cell_mine cell_flag_wrong cell0 cell1 cell2"
					+ " cell3 cell4 cell5 cell6 cell7 cell8",
			"tetris.atlas: board pause_btn pause_btn_touch rotate_right_btn rotate_right_btn_touch left_btn left_btn_touch right_btn"
					+ " right_btn_touch rotate_left_btn rotate_left_btn_touch drop_btn drop_btn_touch harddrop_btn harddrop_btn_touch",
			"tetris3.atlas: tetromino0 tetromino1 tetromino2 tetromino3 tetromino4 tetromino5 tetromino6 tcell_empty",
			"tetris4.atlas: tcell_clear", "bird.atlas: bird_1 bird_2 bird_3", "ball.atlas: ball_1 ball_2 ball_3" };
	/** The runner's stickman, one atlas of frames per animation, in minigames_runner/stickman/black/1/. */
	static final String[] RUNNER_ANIMATIONS = { "idle", "run", "jump", "walk-normal", "idle-active", "idle-fight-pose",
			"jab-double", "kick-high", "kick-low", "kick-straight", "salto-kick" };
	/** Sounds the mini-games open by plain path. */
	static final String[] PLAIN_SOUNDS = { "sound/die.mp3", "sound/point.mp3", "sound/jump.mp3", "sound/empty.wav",
			"sound/tetris_move.mp3", "sound/tetris_place.mp3", "sound/tetris_clear.mp3", "sound/tetris_harddrop.mp3",
			"sound/tetris_lose.mp3", "sound/bb_clear.mp3", "stickmanflash/sound/success_hero.mp3",
			"stickmanflash/sound/boss_attack.mp3", "stickmanflash/sound/boss_die.mp3", "stickmanflash/sound/boss_hit.mp3",
			"stickmanflash/sound/enemy_die.mp3" };
	/**
	 * Regions the code stretches as nine-patches, by the resource field that names them, with the
	 * widest left+right and top+bottom splits the code gives them: the placeholder is larger, so
	 * the patch keeps a middle.
	 */
	static final String NINE_PATCHES = "academyBG 40 40, basicFrame 100 100, basicFrameLunar 120 120, basicFrameNoel 100 100,"
			+ " basicFrameNoel2026 120 120, basicFrameVip 120 120, bidItemLose 120 100, bidItemLoseChecked 120 100,"
			+ " bidItemNormal 120 100, bidItemNormalChecked 120 100, bidItemWin 120 100, bidItemWinChecked 120 100,"
			+ " bpHeroShopNewYear_frame 200 200, bpHeroShopNormal_frame 200 200, bpHeroShopXmas_frame 100 100,"
			+ " bp_time_bar_back 50 22, cardGameWc_campaignPadClaim 100 100, cardGameWc_campaignPadGray 100 100,"
			+ " cardGameWc_campaignPadGreen 100 100, cardGameWc_campaignPadYellow 100 100, cardGameWc_card_slot 60 60,"
			+ " cardGameWc_mainBoard 100 100, cardGameWc_menuTab 40 40, cardGameWc_missionBoard 60 60,"
			+ " cardGameWc_second_board 100 100, cardGame_campaignPadClaim 100 100, cardGame_campaignPadGray 100 100,"
			+ " cardGame_campaignPadGreen 100 100, cardGame_campaignPadYellow 100 100, cardGame_card_slot 60 60,"
			+ " cardGame_mainBoard 100 100, cardGame_menuTab 40 40, cardGame_missionBoard 60 60, cardGame_second_board 100 100,"
			+ " dailyRewardsRect 30 30, freegemnotif 53 30, fusionFrame 100 100, gachaCollectionBoard 105 70,"
			+ " heroBorder 100 100, heroBorder2Fill 90 50, heroBorderFill 110 100, heroBorderFillTR 90 50, highlighter 40 40,"
			+ " missionBG 100 100, missionBorder 30 30, missionRewardBorder 100 100, navigator 40 40, onlineRewardBorder 60 60,"
			+ " ramadanGroup 100 100, specialOfferBoard 70 70, specialOfferTitle 110 30, specialOfferValueBorder 30 30,"
			+ " subsSpecialFrame 60 60, suggestButton 40 40, suggestButtonDown 40 40, superBossesHeader 200 200,"
			+ " topFrameMid 100 0, bottomFrameMiddle 60 0";

	/** Files of one resource tree, by the path the code asks for. */
	static class Tree {
		final TreeMap<String, byte[]> files = new TreeMap<String, byte[]>();
		/** Atlas path to its regions, each with the resource field that names it (or null). */
		final LinkedHashMap<String, LinkedHashMap<String, String>> atlases = new LinkedHashMap<String, LinkedHashMap<String, String>>();
		/** Animations every skeleton of this tree gets. */
		final TreeSet<String> animations = new TreeSet<String>(Arrays.asList(ANIMATIONS));
		/** Skeletons to write once all the animations are known. */
		final TreeSet<String> skeletons = new TreeSet<String>();

		void region(String atlas, String region, String field) {
			atlases.computeIfAbsent(atlas, k -> new LinkedHashMap<String, String>()).putIfAbsent(region, field);
		}

		void addPointer(JResourcePointer p, String field) throws IOException {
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
				region(path.substring(0, path.indexOf("::")), path.substring(path.indexOf("::") + 2), field);
				return;
			}
			if (files.containsKey(path)) {
				return;
			}
			switch (type) {
			case "TextureAtlas":
				atlases.computeIfAbsent(path, k -> new LinkedHashMap<String, String>());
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
			case "SkeletonData2":
				String atlas = null;
				try {
					atlas = (String) p.getParameters().getClass().getField("atlasPath").get(p.getParameters());
				} catch (ReflectiveOperationException | NullPointerException e) {
					// No parameter: the skeleton's own atlas.
				}
				skeleton(path, atlas == null ? null : dir(path) + atlas);
				break;
			case "Texture":
			case "TextureRegion":
				files.put(path, png(path, field, size(path, field, true)));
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
			files.put(dir(path) + image, png(image, null, new int[] { 16, 16 }));
		}

		/**
		 * One bone and one slot showing one region, in the skeleton's own atlas and in the one the
		 * code or the data names beside it; each animation keys that region, so it shows in all.
		 */
		void skeleton(String path, String otherAtlas) {
			if (files.containsKey(path) || path.endsWith(".skel")) {
				return;
			}
			String base = path.substring(0, path.lastIndexOf('.'));
			String size = path.startsWith("unit/") ? "skeleton 40 64" : "skeleton 60 100";
			skeletons.add(path);
			region(base + ".atlas", new File(base).getName(), size);
			if (otherAtlas != null) {
				region(otherAtlas, new File(base).getName(), size);
			}
		}

		void writeSkeleton(String path) {
			String name = new File(path.substring(0, path.lastIndexOf('.'))).getName();
			int w = path.startsWith("unit/") ? 40 : 60, h = path.startsWith("unit/") ? 64 : 100;
			StringBuilder anims = new StringBuilder();
			for (String a : animations) {
				anims.append(anims.length() == 0 ? "" : ",").append('"').append(a).append("\":{\"slots\":{\"body\":{\"attachment\":[")
						.append("{\"time\":0,\"name\":\"").append(name).append("\"},{\"time\":1,\"name\":\"").append(name).append("\"}]}}}");
			}
			files.put(path, ("{\"skeleton\":{\"width\":" + w + ",\"height\":" + h + "},\"bones\":[{\"name\":\"root\"}],"
					+ "\"slots\":[{\"name\":\"body\",\"bone\":\"root\",\"attachment\":\"" + name + "\"}],"
					+ "\"skins\":{\"default\":{\"body\":{\"" + name + "\":{\"y\":" + h / 2 + ",\"width\":" + w + ",\"height\":" + h + "}}}},"
					+ "\"animations\":{" + anims + "}}").getBytes(StandardCharsets.UTF_8));
		}

		/**
		 * Skeletons the data files name (an entity's spine_animation, a mini-game's spine list) and
		 * the animations they play, which the skeletons get too.
		 */
		void scanData() throws IOException {
			ArrayList<String[]> skeletons = new ArrayList<String[]>();
			for (Map.Entry<String, byte[]> e : files.entrySet()) {
				if (e.getKey().endsWith(".json")) {
					try {
						scan(new JsonReader().parse(new String(e.getValue(), StandardCharsets.UTF_8)), skeletons);
					} catch (RuntimeException notJson) {
						// Not data this scan reads.
					}
				}
			}
			for (String[] sk : skeletons) {
				skeleton(sk[0], sk[1]);
			}
		}

		void scan(JsonValue v, ArrayList<String[]> skeletons) {
			String skeleton = null, atlas = null;
			for (JsonValue c = v.child; c != null; c = c.next) {
				String key = c.name == null ? "" : c.name.toLowerCase();
				if (c.isString()) {
					String value = c.asString();
					if ((key.contains("skeleton") || key.contains("spine")) && (value.endsWith(".json") || value.endsWith(".skel"))) {
						skeleton = value;
					} else if (value.endsWith(".atlas")) {
						atlas = value;
					} else if (key.matches("(.*_)?play(_.*)?|.*anim.*") || "name_map".equals(v.name)) {
						animations.add(value);
					}
				} else {
					scan(c, skeletons);
				}
			}
			if (skeleton != null) {
				// An entity's atlas lies beside its skeleton; a mini-game's is named from the root.
				skeletons.add(new String[] { skeleton, atlas == null ? null : v.has("skeleton") ? dir(skeleton) + atlas : atlas });
			}
		}

		int writePage(String dir, String pageBase, int page, BufferedImage img, int width, int height, StringBuilder pageText, StringBuilder text) throws IOException {
			String pageName = pageBase + "_" + page + ".png";
			files.put(dir + pageName, encode(img.getSubimage(0, 0, width, height)));
			text.append('\n').append(pageName).append("\nsize: ").append(width).append(',').append(height)
					.append("\nformat: RGBA8888\nfilter: Linear,Linear\nrepeat: none\n").append(pageText);
			return page + 1;
		}

		/** Writes the skeletons, then packs each atlas's regions on shelves of pages and writes the atlas text. */
		void writeAtlases() throws IOException {
			for (String path : skeletons) {
				writeSkeleton(path);
			}
			for (Map.Entry<String, LinkedHashMap<String, String>> e : atlases.entrySet()) {
				String atlas = e.getKey();
				LinkedHashMap<String, String> regions = e.getValue();
				if (regions.isEmpty()) {
					regions.put("default", null);
				}
				String pageBase = new File(atlas).getName().replace(".atlas", "");
				StringBuilder text = new StringBuilder();
				StringBuilder pageText = new StringBuilder();
				BufferedImage img = null;
				int page = 0, x = 0, y = 0, shelf = 0, width = 0;
				// The code's names in this atlas: a region whose pressed or disabled look stands among them
				// (icon and icon_down; fusionIcon and fusionIconDown) is that control's up look.
				TreeSet<String> names = new TreeSet<String>(regions.keySet());
				regions.values().stream().filter(v -> v != null).forEach(names::add);
				for (Map.Entry<String, String> r : regions.entrySet()) {
					String region = r.getKey(), field = r.getValue();
					String look = upLook(region, field, names) ? region + "_up" : region;
					int[] size = field != null && field.startsWith("skeleton ")
							? new int[] { Integer.parseInt(field.split(" ")[1]), Integer.parseInt(field.split(" ")[2]) }
							: size(look, field, false);
					if (img != null && x + size[0] > PAGE) {
						x = 0;
						y += shelf;
						shelf = 0;
					}
					if (img != null && y + size[1] > PAGE) {
						page = writePage(dir(atlas), pageBase, page, img, width, y + shelf, pageText, text);
						img = null;
					}
					if (img == null) {
						img = new BufferedImage(PAGE, PAGE, BufferedImage.TYPE_INT_ARGB);
						pageText.setLength(0);
						x = y = shelf = width = 0;
					}
					draw(img, x, y, size[0], size[1], atlas, look, field);
					pageText.append(region).append("\n  rotate: false\n  xy: ").append(x).append(", ").append(y)
							.append("\n  size: ").append(size[0]).append(", ").append(size[1])
							.append("\n  orig: ").append(size[0]).append(", ").append(size[1])
							.append("\n  offset: 0, 0\n  index: -1\n");
					x += size[0];
					width = Math.max(width, x);
					shelf = Math.max(shelf, size[1]);
				}
				writePage(dir(atlas), pageBase, page, img, width, y + shelf, pageText, text);
				files.put(atlas, text.toString().getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	/** Not yet a button by its own names, but its pressed or disabled look is among the atlas's names. */
	static boolean upLook(String region, String field, TreeSet<String> names) {
		for (String state : new String[] { "down", "touch", "touched", "pressed", "pushed", "disable", "disabled" }) {
			if (names.contains(region + "_" + state) || field != null
					&& names.contains(field + Character.toUpperCase(state.charAt(0)) + state.substring(1))) {
				return !button(region, field == null ? "" : field);
			}
		}
		return false;
	}

	static String dir(String path) {
		return path.contains("/") ? path.substring(0, path.lastIndexOf('/') + 1) : "";
	}

	/** Width and height from what the name says the art is, and larger than the splits a nine-patch of it has. */
	static int[] size(String name, String field, boolean wholeImage) {
		String n = new File(name).getName().toLowerCase();
		int[] size = { 64, 64 };
		if ("front".equals(field) || "back".equals(field)) {
			// A battle's ground, tiled, and its sky, stretched: each spans the view.
			size = new int[] { 2048, 400 };
		} else if (n.contains("sticker")) {
			// A badge that a label carries over a button's corner.
			size = new int[] { 36, 36 };
		} else if (n.contains("bg") || n.contains("background") || n.contains("splash") || n.matches("\\d\\.png")) {
			size = wholeImage ? new int[] { 1138, 640 } : new int[] { 512, 288 };
		} else if (button(n.replaceAll("\\.\\w+$", ""), field == null ? "" : field)) {
			// A small round control (plus, close, arrow) stays square.
			size = (n + " " + field).toLowerCase().matches(".*(circle|plus|minus|close|arrow).*") ? new int[] { 64, 64 } : new int[] { 150, 56 };
		} else if (n.contains("bar") || n.contains("line")) {
			size = new int[] { 200, 24 };
		} else if (n.contains("road") || n.contains("pipe")) {
			size = n.contains("road") ? new int[] { 1138, 96 } : new int[] { 80, 420 };
		} else if (n.contains("frame") || n.contains("board") || n.contains("panel") || n.contains("dialog")) {
			size = new int[] { 256, 192 };
		}
		for (String np : NINE_PATCHES.split(",\\s*")) {
			String[] f = np.split(" ");
			if (f[0].equals(field)) {
				size[0] = Math.max(size[0], Integer.parseInt(f[1]) + 40);
				size[1] = Math.max(size[1], Integer.parseInt(f[2]) + 40);
			}
		}
		return size;
	}

	/**
	 * A solid shape: the colour comes from the control's atlas and name (its region name without the
	 * state), its states differ in shade and a disabled one is grey; a button carries its name, an
	 * icon of the data a short word. Backgrounds and boards stay dark with a light edge, so the game's
	 * light text reads on them. A frame or highlighter that the code lays over something is an edge
	 * with a clear middle; white, which the code tints, is plain white.
	 */
	static void draw(BufferedImage img, int x, int y, int w, int h, String atlas, String name, String field) {
		String n = new File(name).getName().toLowerCase().replaceAll("\\.\\w+$", "");
		String f = field == null || field.startsWith("skeleton ") ? "" : field;
		String control = n.replaceAll(STATES, "");
		String state = (n.substring(control.length()) + " " + f.replaceAll(".*?(Down|Touch|Touched|Pressed|Disable|Disabled|Checked|On|Off)?$", "$1")).toLowerCase();
		boolean disabled = state.contains("disable");
		boolean pressed = state.contains("down") || state.contains("touch") || state.contains("press") || state.contains("push");
		// A mini-game's numbered pictures are its backgrounds.
		boolean background = background(n, f) || new File(name).getName().matches("\\d\\.png");
		boolean button = button(n, f);
		String word = word(control);
		// A hero's, unit's or item's icon in the data; its portrait and round portrait are alike.
		boolean icon = f.matches("icon|iconCircle|icons");
		// The hue comes from the atlas and the name (an icon's word); names a number apart (h001,
		// h002; skill_1, skill_2) step by the golden ratio, so that their hues lie far apart.
		String key = (atlas == null ? "" : atlas + "::") + (icon ? word : control), digits = key.replaceAll("\\D", "");
		int mix = key.replaceAll("\\d", "").hashCode() * 0x9E3779B9;
		mix = (mix ^ (mix >>> 15)) * 0x85EBCA6B;
		float hue = (float) ((((mix ^ (mix >>> 13)) & 0xffff) / 65535.0
				+ 0.618034 * (digits.isEmpty() ? 0 : Long.parseLong(digits.substring(Math.max(0, digits.length() - 9))))) % 1);
		// A name that gives no word: a button (icon, icon_down) takes one from its field (fusionIcon),
		// then an icon or a button takes its atlas's (h001).
		if (button && !icon && word.isEmpty()) {
			word = word(f.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase().replaceAll(STATES, ""));
		}
		if ((icon || button) && word.isEmpty() && atlas != null) {
			word = new File(atlas).getName().replace(".atlas", "").replace('_', ' ');
		}
		// Generic button shapes carry the code's own light label: they stay darker.
		boolean labelled = icon || button && !word.matches("(general|normal|common|default|big|small|long|short|empty|base|bg|frame|)");
		float shade = button && !labelled ? 0.6f : 1f;
		boolean checked = state.contains("checked");
		// A board that a list row's state picks (checked, pressed) is lighter and has a thicker edge.
		Color fill = background ? Color.getHSBColor(hue, 0.35f, checked || pressed ? 0.34f : 0.22f)
				: disabled ? Color.getHSBColor(hue, 0.05f, 0.45f * shade)
						: Color.getHSBColor(hue, checked ? 0.3f : 0.6f,
								shade * (pressed ? 0.45f : state.contains("off") ? 0.6f : checked ? 0.6f : 0.8f));
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(fill);
		if (n.equals("white")) {
			g.setColor(Color.WHITE);
			g.fillRect(x, y, w, h);
			g.dispose();
			return;
		}
		if (n.contains("speaker")) {
			// A tutorial's guide stands in the middle third, clear of the text that overlaps its sides,
			// and lets what it stands over show through.
			g.setColor(new Color(fill.getRGB() & 0xffffff | 150 << 24, true));
			g.fillRoundRect(x + w / 3, y + h / 6, w / 3, h - h / 6, w / 6, w / 6);
			g.dispose();
			return;
		}
		if (atlas != null && atlas.endsWith("border_levels.atlas") || n.equals("highlighter")) {
			// Frames laid over an icon, the lock over a slot, the tutorial's highlighter over its target:
			// an edge only; the pressed look (frameOn, the locker's down) adds a light wash, disabled a grey one.
			boolean down = f.endsWith("On") || f.endsWith("Down");
			if (down || disabled) {
				g.setColor(disabled ? new Color(90, 90, 90, 110) : new Color(255, 255, 255, 70));
				g.fillRect(x, y, w, h);
			}
			g.setColor(disabled ? Color.GRAY : n.equals("highlighter") ? Color.YELLOW : Color.getHSBColor(hue, 0.7f, down ? 1f : 0.85f));
			for (int i = 0, edge = n.equals("highlighter") ? 6 : down ? 5 : 3; i < edge; i++) {
				g.drawRect(x + i, y + i, w - 1 - 2 * i, h - 1 - 2 * i);
			}
			labelled = n.startsWith("locker");
		} else {
			if (atlas != null && atlas.startsWith("effect/")) {
				// An effect plays over what it affects (a gacha reward, a hero): see-through.
				g.setColor(new Color(fill.getRGB() & 0xffffff | 90 << 24, true));
			}
			g.fillRect(x, y, w, h);
			// An edge: light around a board or a checked control, dark around a control, thick while pressed or checked.
			g.setColor(background || checked ? Color.getHSBColor(hue, 0.3f, background ? 0.7f : 0.9f) : fill.darker().darker());
			int edge = pressed || checked ? 4 : Math.min(2, Math.min(w, h) / 8);
			for (int i = 0; i < edge; i++) {
				g.drawRect(x + i, y + i, w - 1 - 2 * i, h - 1 - 2 * i);
			}
		}
		// The word sits in the top left corner, clear of a label that the code centres on the button;
		// an icon's in the middle, clear of the badges, levels and counts in its corners.
		if (labelled && h >= 20) {
			int fontSize = Math.max(10, Math.min(15, h / 4));
			do {
				g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, fontSize--));
			} while (g.getFontMetrics().stringWidth(word) > w - 8 && fontSize > 8);
			int tx = x + 5, ty = y + (icon ? (h + g.getFontMetrics().getAscent()) / 2 - 2 : 4 + g.getFontMetrics().getAscent());
			g.setClip(x, y, w, h);
			g.setColor(Color.BLACK);
			for (int d = 0; d < 4; d++) {
				g.drawString(word, tx + (d < 2 ? -1 : 1), ty + (d % 2 == 0 ? -1 : 1));
			}
			g.setColor(disabled ? Color.LIGHT_GRAY : Color.WHITE);
			g.drawString(word, tx, ty);
		}
		g.dispose();
	}

	/** A control's name with its states (_down, _up, ...) stripped. */
	static final String STATES = "(_(down|up|touch|touched|pressed|pushed|push|disable|disabled|checked|on|off|normal))+$";

	/** The word a name gives, without the words that only say it is a button or an icon. */
	static String word(String name) {
		return name.replaceAll("(^|_)(btn|button|icon|circle)(?=_|$)", " ").replace('_', ' ').trim();
	}

	static boolean background(String name, String field) {
		return (name + " " + field).toLowerCase().matches(".*(bg|background|board|panel|dialog|popup|window|frame|border|rect|group|pad|header|tooltip|item|chat).*")
				&& !name.contains("sticker") || field.equals("front") || field.equals("back");
	}

	/** A control: its names say so, or give it a state (_up, _on, _down, ...; a field's On, Down, ...). */
	static boolean button(String name, String field) {
		return (name + " " + field).toLowerCase().matches(".*(btn|button|tab).*") || !background(name, field)
				&& (name.matches(".*_(up|down|touch|touched|pressed|pushed|disable|disabled|checked|on|off|icon)")
						|| field.matches(".*[a-z](Down|Touch|Touched|Pressed|Disable|Disabled|Checked|On|Off)"));
	}

	static byte[] png(String name, String field, int[] size) throws IOException {
		BufferedImage img = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_ARGB);
		draw(img, 0, 0, size[0], size[1], null, name, field);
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

	/**
	 * Every resource pointer reachable from the object through the game's own classes, with the
	 * field that holds it; the names of animations that the objects' play fields hold.
	 */
	static void collect(Object o, String field, IdentityHashMap<JResourcePointer, String> found, TreeSet<String> plays,
			IdentityHashMap<Object, Boolean> seen) throws IllegalAccessException {
		if (o == null || seen.put(o, Boolean.TRUE) != null) {
			return;
		}
		if (o instanceof JResourcePointer) {
			found.put((JResourcePointer) o, field);
			return;
		}
		Iterable<?> elements = o instanceof Object[] ? Arrays.asList((Object[]) o) : o instanceof Map ? ((Map<?, ?>) o).values()
				: o instanceof Iterable ? (Iterable<?>) o : null;
		if (elements != null) {
			for (Object e : elements) {
				collect(e, field, found, plays, seen);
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
				Object value = f.get(o);
				if (value instanceof String && f.getName().toLowerCase().matches(".*(play|anim).*")) {
					plays.add((String) value);
				}
				collect(value, f.getName(), found, plays, seen);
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
		IdentityHashMap<JResourcePointer, String> pointers = new IdentityHashMap<JResourcePointer, String>();
		Class<?> resources = GameContext.class.getField("r").getType();
		for (com.talvovex.slark.common.GameConfig2.Language lang : com.talvovex.slark.common.GameConfig2.Language.values()) {
			collect(resources.getMethod("create", String.class).invoke(null, lang.shortName), null, pointers, internal.animations,
					new IdentityHashMap<Object, Boolean>());
		}
		for (Map.Entry<JResourcePointer, String> p : pointers.entrySet()) {
			internal.addPointer(p.getKey(), p.getValue());
		}
		// The menu background is picked at random or by season from these names.
		for (int i = 0; i < 17; i++) {
			internal.files.put("image/bg_menu_" + i + ".jpg", png("bg_menu", null, size("bg", null, true)));
		}
		for (int i = 0; i < 3; i++) {
			internal.files.put("image/bg_menu_tcg_" + i + ".jpg", png("bg_menu_tcg", null, size("bg", null, true)));
		}
		internal.files.put("image/bg_menu_halloween.jpg", png("bg_menu_halloween", null, size("bg", null, true)));
		internal.files.put("image/bg_menu_noel.jpg", png("bg_menu_noel", null, size("bg", null, true)));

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
		collect(index, null, pointers, dynamic.animations, new IdentityHashMap<Object, Boolean>());
		for (Map.Entry<JResourcePointer, String> p : pointers.entrySet()) {
			dynamic.addPointer(p.getKey(), p.getValue());
		}
		dynamic.scanData();

		internal.writeAtlases();
		dynamic.writeAtlases();

		out.mkdirs();
		// Files the code reads straight from the folder, not through its encrypted handles.
		Tree plainFiles = new Tree();
		readTree(new File(src, "plain"), new File(src, "plain"), plainFiles);
		for (String f : PLAIN_FONTS) {
			plainFiles.files.putIfAbsent(f, Files.readAllBytes(font.toPath()));
		}
		String mini = "minigames_runner/";
		for (String art : PLAIN_ART) {
			if (art.contains(": ")) {
				for (String region : art.substring(art.indexOf(": ") + 2).split(" ")) {
					plainFiles.region(mini + art.substring(0, art.indexOf(": ")), region, null);
				}
			} else {
				plainFiles.files.putIfAbsent(mini + art, png(art, null, size(art, null, true)));
			}
		}
		for (String animation : RUNNER_ANIMATIONS) {
			for (int i = 1; i <= 3; i++) {
				plainFiles.region(mini + "stickman/black/1/" + animation + ".atlas", "stickman_" + animation + "_" + i, null);
			}
		}
		for (String sound : PLAIN_SOUNDS) {
			plainFiles.files.putIfAbsent(mini + sound, silence(sound));
		}
		plainFiles.writeAtlases();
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
