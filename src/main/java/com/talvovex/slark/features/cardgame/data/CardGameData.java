/*
 * Assembles all card game configuration from a root CardGameText. It reads further JSON files
 * through the given Json and FileHandleResolver, parses the card CSV, and creates pointers for
 * textures, particle effects, shaders and audio. The path fields and PassiveDefaults are set
 * before loadCards, because every CardData takes its passive and its small-image path from them.
 * loadCards fills Cards, CardsMap and CardCollections together, and the add helpers fill the icon
 * maps and the shared iconList.
 */
package com.talvovex.slark.features.cardgame.data;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.features.cardgame.data.models.AttackType;
import com.talvovex.slark.features.cardgame.data.models.CampaignText;
import com.talvovex.slark.features.cardgame.data.models.CardGameText;
import com.talvovex.slark.features.cardgame.data.models.CardLayoutText;
import com.talvovex.slark.features.cardgame.data.models.ChallengeText;
import com.talvovex.slark.features.cardgame.data.models.GachaText;
import com.talvovex.slark.features.cardgame.data.models.MissionsText;
import com.talvovex.slark.features.cardgame.data.models.PassiveType;
import com.talvovex.slark.features.cardgame.data.models.ShopText;
import com.talvovex.slark.features.cardgame.data.models.TutorialText;

import java.util.ArrayList;
import java.util.HashMap;

public class CardGameData {

	/**
	 * Cards in file row order. The row index also decides which small-image atlas a card uses.
	 */
	public final ArrayList<CardData> Cards = new ArrayList<CardData>();

	/**
	 * Keyed by card id. If an id repeats, the later row replaces the earlier one here, while Cards
	 * keeps both.
	 */
	public final HashMap<String, CardData> CardsMap = new HashMap<String, CardData>();

	/**
	 * Every attack and passive icon in insertion order: melee, range, then the seven passive
	 * icons.
	 */
	public ArrayList<JResourcePointer> iconList = new ArrayList<JResourcePointer>();

	public HashMap<AttackType, JResourcePointer> attackIcons = new HashMap<AttackType, JResourcePointer>();

	public HashMap<PassiveType, JResourcePointer> passiveIcons = new HashMap<PassiveType, JResourcePointer>();

	private final String imagePath;

	private final String imageExtension;

	private final String smallImagePath;

	/**
	 * Cards per small-image atlas; zero or less keeps a single atlas path. It is unboxed in
	 * loadCards, so it must not be null.
	 */
	public final Integer ImgSmallSplit;

	/**
	 * Passive templates by type, shared by every card that has that passive rather than copied per
	 * card.
	 */
	public final HashMap<PassiveType, Passive> PassiveDefaults = new HashMap<PassiveType, Passive>();

	/**
	 * Maps a collection page number to the ids of the cards on that page, in file order.
	 */
	public HashMap<Integer, ArrayList<String>> CardCollections = new HashMap<Integer, ArrayList<String>>();

	public final JResourcePointer CardBack;

	public final JResourcePointer HealEffect;

	public final JResourcePointer HealProjectileEffect;

	public final JResourcePointer PoisonEffect;

	public final JResourcePointer ProjectileEffect;

	public final JResourcePointer ExplosionEffect;

	public final JResourcePointer CardAuraEffect;

	public final JResourcePointer CardAuraLoopEffect;

	public final CampaignData Campaign;

	public final GachaConfig Gacha;

	public final ChallengeTable Challenge;

	public final MissionsConfig BeginnerMissions;

	public final MissionsConfig DailyMissions;

	public final JResourcePointer[] Frames;

	public final JResourcePointer[] IconFrames;

	public final JResourcePointer CardGradient;

	public final JResourcePointer CardMask;

	public final JResourcePointer PackBody;

	public final JResourcePointer PackTop;

	public final JResourcePointer PackShadow;

	public final JResourcePointer BattleBoard;

	public final JResourcePointer BattleDeckBack;

	public final JResourcePointer BattleDeckFront;

	public final JResourcePointer BattleDeckFrontEnemy;

	public final JResourcePointer CardShadow;

	public FileHandle blurVert;
	public FileHandle blurFrag;

	public final Shop Shop;

	public final TutorialText Tutorial;

	public final CardGameAudio Audio;

	public final boolean IsWc;

	public final CardLayoutData Layout;

	public CardGameData(
		CardGameText textData,
		Json json,
		FileHandleResolver assFileResolver
	) {
		this.imagePath = TextFormat.append(textData.img_path);
		this.imageExtension = TextFormat.append(textData.img_ext);
		this.smallImagePath = TextFormat.append(textData.img_small_path);
		this.ImgSmallSplit = textData.img_small_split;

		// A later entry with the same Type replaces the earlier one.
		CardGameText.PassiveDefaultText passiveDefaultText = json.fromJson(CardGameText.PassiveDefaultText.class, assFileResolver.resolve(textData.passive_defaults));
		for (int i = 0; i < passiveDefaultText.list.length; i++) {
			Passive passive = new Passive(passiveDefaultText.list[i]);
			PassiveDefaults.put(passive.Type, passive);
		}

		// Must run after PassiveDefaults and the path fields are set, since each CardData reads
		// them.
		loadCards(textData.cards, assFileResolver, PassiveDefaults);

		CardBack = DynamicIndex.TextureRegion(textData.card_back);

		addAttackIcon(AttackType.Melee, DynamicIndex.TextureRegion(textData.icon_melee));
		addAttackIcon(AttackType.Range, DynamicIndex.TextureRegion(textData.icon_range));

		addPassiveIcon(PassiveType.Heal, DynamicIndex.TextureRegion(textData.icon_heal));
		addPassiveIcon(PassiveType.MultiTarget, DynamicIndex.TextureRegion(textData.icon_multi_target));
		addPassiveIcon(PassiveType.Silent, DynamicIndex.TextureRegion(textData.icon_silent));
		addPassiveIcon(PassiveType.Stun, DynamicIndex.TextureRegion(textData.icon_stun));
		addPassiveIcon(PassiveType.Poison, DynamicIndex.TextureRegion(textData.icon_poison));
		addPassiveIcon(PassiveType.Freeze, DynamicIndex.TextureRegion(textData.icon_freeze));
		addPassiveIcon(PassiveType.Regen, DynamicIndex.TextureRegion(textData.icon_regen));

		HealEffect = DynamicIndex.particleEffectPool(textData.heal_effect);
		HealProjectileEffect = DynamicIndex.particleEffectPool(textData.heal_projectile_effect);
		PoisonEffect = DynamicIndex.particleEffectPool(textData.poison_effect);
		ProjectileEffect = DynamicIndex.particleEffectPool(textData.projectile_effect);
		ExplosionEffect = DynamicIndex.particleEffectPool(textData.explosion_effect);
		CardAuraEffect = DynamicIndex.particleEffectPool(textData.card_aura_effect_once);
		CardAuraLoopEffect = DynamicIndex.particleEffectPool(textData.card_aura_effect_loop);

		Campaign = new CampaignData(json.fromJson(CampaignText.class, assFileResolver.resolve(textData.campaign)));

		Gacha = new GachaConfig(json.fromJson(GachaText.class, assFileResolver.resolve(textData.gacha)), json, assFileResolver);

		Challenge
			= new ChallengeTable(
				json.fromJson(ChallengeText.class, assFileResolver.resolve(textData.challenge)),
				json, assFileResolver);

		BeginnerMissions = new MissionsConfig(json.fromJson(MissionsText.class, assFileResolver.resolve(textData.beginner_missions)));

		DailyMissions = new MissionsConfig(json.fromJson(MissionsText.class, assFileResolver.resolve(textData.daily_missions)));

		Frames = new JResourcePointer[textData.frames.length];
		for (int i = 0; i < textData.frames.length; i++) {
			Frames[i] = DynamicIndex.TextureRegion(textData.frames[i]);
		}

		IconFrames = DynamicIndex.ArrayTextureRegion(textData.icon_frames, 6, 0, "");

		CardGradient = DynamicIndex.TextureRegion(textData.card_gradient);
		CardMask = DynamicIndex.TextureRegion(textData.card_mask);
		PackBody = DynamicIndex.TextureRegion(textData.pack_body);
		PackTop = DynamicIndex.TextureRegion(textData.pack_top);
		PackShadow = DynamicIndex.TextureRegion(textData.pack_shadow);
		BattleBoard = DynamicIndex.TextureRegion(textData.board);
		BattleDeckBack = DynamicIndex.TextureRegion(textData.board_deck_back);
		BattleDeckFront = DynamicIndex.TextureRegion(textData.board_deck_front);
		BattleDeckFrontEnemy = DynamicIndex.TextureRegion(textData.board_deck_front_enemy);
		CardShadow = DynamicIndex.TextureRegion(textData.card_shadow);

		// These shader paths are fixed here rather than read from the text config.
		blurVert = assFileResolver.resolve("cardgame/shaders/blur_vert.glsl");
		blurFrag = assFileResolver.resolve("cardgame/shaders/blur_frag.glsl");

		Shop = new Shop(json.fromJson(ShopText.class, assFileResolver.resolve(textData.shop)));

		Tutorial = json.fromJson(TutorialText.class, assFileResolver.resolve(textData.tutorial));

		Audio = new CardGameAudio(json.fromJson(CardGameText.AudioText.class, assFileResolver.resolve(textData.audio)));

		// A missing is_wc value counts as false.
		IsWc = textData.is_wc != null ? textData.is_wc : false;

		Layout = new CardLayoutData(json.fromJson(CardLayoutText.class, assFileResolver.resolve(textData.card_layout)));
	}

	/**
	 * Each icon goes into both its typed map and iconList, which keeps the two in step.
	 */
	private void addAttackIcon(
		AttackType attackType,
		JResourcePointer texture
	) {
		attackIcons.put(attackType, texture);
		iconList.add(texture);
	}

	private void addPassiveIcon(
		PassiveType passiveType,
		JResourcePointer texture
	) {
		passiveIcons.put(passiveType, texture);
		iconList.add(texture);
	}

	/**
	 * Creates the list for a page on first use, then appends the card id.
	 */
	private void addToCollection(CardData cardData) {
		ArrayList<String> list = CardCollections.get(cardData.CollectionPage);
		if (list == null) {
			list = new ArrayList<String>();
			CardCollections.put(cardData.CollectionPage, list);
		}
		list.add(cardData.Id);
	}

	private void loadCards(
		String cardDataPath,
		FileHandleResolver assetResolver,
		HashMap<PassiveType, Passive> passiveMap
	) {
		// Splits the file on LF or CRLF line ends, and each line is one card. Each line is split
		// on every comma, so a field cannot contain one. String.split drops trailing empty
		// strings, so a final newline adds no empty row.
		String[] lines = assetResolver.resolve(cardDataPath).readString().split("\\r?\\n");
		for (int i = 0; i < lines.length; i ++) {
			String[] cardData = lines[i].split(",");
			Log2.info(cardData[0], " fields length: ", cardData.length);
			String _smallImagePath;
			// Example: with ImgSmallSplit 50 and smallImagePath "cards_small.atlas", rows 0 to 49
			// use "cards_small0.atlas" and row 120 uses "cards_small2.atlas". Only the text before
			// the first dot and the text between the first and second dots are kept.
			if (ImgSmallSplit <= 0) {
				_smallImagePath = smallImagePath;
			} else {
				// Small images are split over several atlases, ImgSmallSplit cards each
				_smallImagePath = TextFormat.append(smallImagePath.split("\\.")[0], i / ImgSmallSplit, ".", smallImagePath.split("\\.")[1]);
				Log2.info(_smallImagePath);
			}
			CardData data
				= new CardData(
					cardData,
					passiveMap,
					imagePath,
					_smallImagePath,
					imageExtension
			);
			// Registers the card in the page index, the ordered list and the id map.
			addToCollection(data);
			Cards.add(data);
			CardsMap.put(data.Id, data);
		}
	}

}
