package com.talvovex.slark.dynamic;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.StringBuilder;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.loader.ParticleEffectPoolLoader;
import com.talvovex.jarvis.resources.loader.TextureRegionLoader;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.dynamic.model.BossLevelDetailsText;
import com.talvovex.slark.dynamic.model.BuyerDiscountText;
import com.talvovex.slark.dynamic.model.CampaignLevelDetailsText;
import com.talvovex.slark.dynamic.model.CampaignLevelText;
import com.talvovex.slark.dynamic.model.CommonText;
import com.talvovex.slark.dynamic.model.HeroSubscriptionsText;
import com.talvovex.slark.dynamic.model.LevelBackgroundText;
import com.talvovex.slark.dynamic.model.LevelText;
import com.talvovex.slark.dynamic.model.OnlineLevelDetailsText;
import com.talvovex.slark.dynamic.model.XmasDiscountText;
import com.talvovex.slark.utils.AntiCheatUtils;
import com.talvovex.slark.utils.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class DynamicIndex {

	// --------------------------------------------------------------------------
	// STATIC
	// --------------------------------------------------------------------------

	private static StringBuilder sharedStringBuilder;
	private static TextureRegionLoader.TextureRegionParameter linearLoader;
	private static TextureRegionLoader.TextureRegionParameter loaderCacheB;
	private static JsonStringResolver currentResolver;

	/**
	 * Builds count pointers for indexes start through start + count - 1. A count of 0 gives an
	 * empty array.
	 */
	public static JResourcePointer[] ArrayTextureRegion(String prifa, int count, int start, String postfix) {
		JResourcePointer[] arr = new JResourcePointer[count];
		for (int i=0; i<count; i++) {
			arr[i] = toTextureResource(TextFormat.appendTmp(prifa, start + i, postfix));
		}
		return arr;
	}

	public static JResourcePointer[] ArrayTextureRegionUseMipMap(String prifa, int count, int start, String postfix) {
		JResourcePointer[] arr = new JResourcePointer[count];
		for (int i=0; i<count; i++) {
			arr[i] = DynamicIndex.TextureRegionUseMipMap(TextFormat.appendTmp(prifa, start + i, postfix));
		}
		return arr;
	}

	public static String GetRealString(String s) {
		return lookupString(s);
	}

	public static JResourcePointer TextureRegion(String s) {
		return toTextureResource(s);
	}

	public static JResourcePointer TextureRegionUseMipMap(String s) {
		// Uses the mipmap parameter created in init().
		return new JResourcePointer(TextureRegion.class, TextFormat.append(sharedStringBuilder, s, "::"), loaderCacheB, false);
	}

	/**
	 * After dispose(), every string lookup exits the process until init() and
	 * updateDynamicString() run again.
	 */
	public static void dispose() {
		sharedStringBuilder = null;
		currentResolver = null;
		linearLoader = null;
		loaderCacheB = null;
	}

	public static void init() {
		sharedStringBuilder = new StringBuilder();
		linearLoader = new TextureRegionLoader.TextureRegionParameter(Texture.TextureFilter.Linear);
		// mipmapped texture regions
		loaderCacheB = new TextureRegionLoader.TextureRegionParameter(Texture.TextureFilter.MipMapLinearLinear);
		loaderCacheB.genMimMap = true;
		// init() clears the resolver, so updateDynamicString() must run again after init() before
		// any string lookup.
		currentResolver = null;
	}

	// --------------------------------------------------------------------------
	// SHARED INSTANCES
	// --------------------------------------------------------------------------

	public JsonStringResolver strings;

	// Built-in background ids
	private final ArrayList<String> backgroundIds = new ArrayList<String>() {
		{
			// Yields b001, bg001 through b005, bg005, then b006 to b008, for 13 ids in total.
			for (int i = 1; i <= 5; i++) {
				add("b00" + i);
				add("bg00" + i);
			}
			add("b006");
			add("b007");
			add("b008");
		}
	};

	// --------------------------------------------------------------------------
	// STRINGS
	// --------------------------------------------------------------------------

	public final HashMap<String, String> stringsByLanguage;

	// --------------------------------------------------------------------------
	// ENTRIES
	// --------------------------------------------------------------------------

	public final HashMap<String, Hero> heroMap;
	public final ArrayList<Hero> heroList;
	public final HashMap<String, Unit> unitMap;
	public final HashMap<String, Equipment> equipmentMap;
	public final HashMap<String, LevelBackground> levelBackgrounds;
	private final HashMap<String, LevelBackground> levelBackgroundCache;
	public final HashMap<String, CampaignLevel> campaignLevelMap;
	public final HashMap<String, BossLevel> bossLevelMap;
	public final HashMap<String, CampaignMap> campaignMapMap;
	public final ArrayList<OnlineLevel> onlineLevels;
	public final HashMap<String, OnlineLevel> onlineLevelMap;
	public final HashMap<String, Combination> combinationMap;
	public final HashMap<String, Island> islandMap;
	public final HashMap<String, Cosmetic> cosmeticMap;

	// --------------------------------------------------------------------------
	// LEVELS
	// --------------------------------------------------------------------------

	public static class OnlineLevel extends LevelBase {
		public final OnlineLevelDetails details;

		public OnlineLevel(FileHandleResolver resolver, Json json, LevelText data) {
			// Online and boss level details are parsed eagerly in the constructor. Campaign level
			// details are parsed on first access.
			super(data, new JResourcePointer(OnlineInGameDetails.class, data.ingame_details, false));
			this.details = new OnlineLevelDetails(json, json.fromJson(OnlineLevelDetailsText.class, resolver.resolve(data.details)));
		}
	}

	public static class BossLevel extends LevelBase {
		public final BossLevelDetails details;

		public BossLevel(FileHandleResolver resolver, Json json, LevelText data) {
			super(data, new JResourcePointer(CampaignInGameDetails.class, data.ingame_details, false));
			this.details = new BossLevelDetails(json, json.fromJson(BossLevelDetailsText.class, resolver.resolve(data.details)));
		}
	}

	public static class CampaignLevel extends LevelBase implements PendingToLoadDetails {
		private CampaignLevelDetails cachedDetails;
		public final boolean inMainFlow;
		public final int index;
		private FileHandleResolver resolver;
		private Json json;
		private String detailsPath;

		public CampaignLevel(FileHandleResolver resolver, int index, Json json, CampaignLevelText data) {
			super(data, new JResourcePointer(CampaignInGameDetails.class, data.ingame_details, false));
			// in_main_flow is unboxed, so it must be present in the level data.
			this.inMainFlow = data.in_main_flow.booleanValue();
			// levels outside the main flow have no index
			this.index = inMainFlow ? index : -1;
			this.resolver = resolver;
			this.json = json;
			this.detailsPath = data.details;
		}

		// Details are parsed on first access; the loading inputs are released afterwards.
		public CampaignLevelDetails details() {
			// The loading inputs are cleared only after parsing succeeds. If parsing throws, they
			// stay set and a later call retries.
			if (cachedDetails == null) {
				cachedDetails = new CampaignLevelDetails(json, json.fromJson(CampaignLevelDetailsText.class, resolver.resolve(detailsPath)));
				resolver = null;
				json = null;
				detailsPath = null;
			}
			return cachedDetails;
		}

		@Override
		public void loadDetails() {
			details();
		}
	}

	// --------------------------------------------------------------------------
	// UTILS
	// --------------------------------------------------------------------------

	public static class CommonEntry {
		public final String lid;
		public final String name;
		public final JResourcePointer icon;

		public CommonEntry(CommonText data) {
			// Each field is optional and stays null when absent. The name goes through the current
			// string resolver.
			lid = data.lid != null ? data.lid.intern() : null;
			name = data.name != null ? lookupString(data.name) : null;
			icon = data.icon != null ? toTextureResource(data.icon) : null;
		}
	}

	public static class LevelBase {
		public final String 	lid;
		public final String 	name;
		public final JResourcePointer inGameDetails;

		public LevelBase(LevelText data, JResourcePointer inGameDetails) {
			// lid and name are required. The lid is interned and the name is resolved through the
			// current string resolver.
			this.lid = data.lid.intern();
			this.name = lookupString(data.name);
			this.inGameDetails = inGameDetails;
		}
	}

	public static class LevelBackground {
		public final JResourcePointer back;
		public final JResourcePointer front;
		public final float backDy;
		public final float frontDy;

		public LevelBackground(LevelBackgroundText data) {
			this.back = toTextureResource(data.back);
			this.front = toTextureResource(data.front);
			this.backDy = data.back_dy;
			this.frontDy = data.front_dy;
		}
	}

	/**
	 * Replaces the elements in place and returns the same array.
	 */
	private static String[] getRealStrings(String[] values) {
		if (values == null) return values;
		for (int i = 0, li = values.length; i < li; ++i) {
			values[i] = lookupString(values[i]);
		}
		return values;
	}

	/**
	 * A null array gives null. Each map in the array must be non-null, but null values are kept as
	 * null entries.
	 */
	private static HashMap<String, SimpleEncryptedFloat>[] toCryptoFloatMaps(HashMap<String, Float>[] valueses) {
		HashMap<String, SimpleEncryptedFloat>[] res = null;
		res = valueses != null ? new HashMap[valueses.length] : null;

		if (res != null) {
			for (int i = 0, li = res.length; i < li; ++i) {
				HashMap<String, Float> map0 = valueses[i];
				HashMap<String, SimpleEncryptedFloat> map = res[i] = new HashMap<String, SimpleEncryptedFloat>();
				for (Map.Entry<String, Float> entry : map0.entrySet()) {
					map.put(entry.getKey(), 
							entry.getValue() != null? 
									new SimpleEncryptedFloat(entry.getValue()) : null);
				}
			}
		}

		return res;
	}

	private static HashMap<String, EncryptedFloat> toCryptoFloatMap(HashMap<String, Float> map0) {
		HashMap<String, EncryptedFloat> map = null;
		// A null map gives null. Null values are kept as null entries.
		map = map0 != null ? new HashMap<String, EncryptedFloat>() : null;

		if (map != null) {
			for (Map.Entry<String, Float> entry : map0.entrySet()) {
				map.put(entry.getKey(), 
						entry.getValue() != null? 
								new EncryptedFloat(entry.getValue()) : null);
			}
		}

		return map;
	}

	private static EncryptedIntModelBenchmark[] toCryptoIntegers(Integer[] r) {
		EncryptedIntModelBenchmark[] res = null;
		if (r != null) {
			res = new EncryptedIntModelBenchmark[r.length];
			for (int i = 0, li = res.length; i < li; ++i) {
				res[i] = new EncryptedIntModelBenchmark(r[i]);
			}
		}
		return res;
	}

	/**
	 * Needs updateDynamicString() to have set the resolver. Without it the process prints a line
	 * and exits. A null key returns null.
	 */
	private static String lookupString(String key) {
		if (currentResolver != null) {
			if (key != null) return currentResolver.get(key);
			else return null;
		} else {
			System.out.println("acmegames DynamicIndex.getRealString ============================== ");
			System.exit(0);
			return null;
		}
	}

	/**
	 * Creates a new parameter for each call, with no atlas file.
	 */
	public static JResourcePointer particleEffectPool(String file) {
		ParticleEffectPoolLoader.ParticleEffectPoolParameter p = new ParticleEffectPoolLoader.ParticleEffectPoolParameter();
		p.atlasFile = null;
		return new JResourcePointer(ParticleEffectPool.class, TextFormat.append(file, "::"), p, false);
	}

	/**
	 * Interns in place. Every element must be non-null, since intern() is called on each.
	 */
	private static String[] internStrings(String[] arr) {
		if (arr != null) {
			for (int i = 0, li = arr.length; i < li; ++i) {
				if (arr[i] == null) System.out.println("afdsa");
				arr[i] = arr[i].intern();
			}
		}
		return arr;
	}

	// Copies every entry under the keys "<key>!1" .. "<key>!6" unless already present
	private static void addNumberedKeys(HashMap<String, Integer> from, HashMap<String, Integer> to) {
		for (Map.Entry<String, Integer> en : from.entrySet()) {
			for (int i=1; i<=6; ++i) {
				String key = TextFormat.append(sharedStringBuilder, en.getKey(), "!", i);
				if (!to.containsKey(key)) to.put(key, en.getValue());
			}
		}
	}

	/**
	 * Fails loading with a RuntimeException instead of letting a null reach later code.
	 */
	private static <T> T requireNonNull(T obj) {
		if (obj == null) throw new RuntimeException("A required value is null while reading dynamic index");
		else return obj;
	}

	private static JResourcePointer soundResource(String filename) {
		return new JResourcePointer(Sound.class, filename, false);
	}

	private static JResourcePointer toTextureResource(String filename) {
		return toTextureResourceOpt(filename, false);
	}

	private static JResourcePointer toTextureResourceOpt(String filename, boolean checkMissing) {
		// Every texture pointer built here shares the single linear-filter parameter object from
		// init().
		return new JResourcePointer(TextureRegion.class, TextFormat.append(sharedStringBuilder, filename, "::"), linearLoader, checkMissing);
	}

	// --------------------------------------------------------------------------
	// GETTERS
	// --------------------------------------------------------------------------

	public void clearLevelBackgroundCache() {
		levelBackgroundCache.clear();
	}

	public BossLevel getBossLevel(String lid) {
		return bossLevelMap.get(lid);
	}

	public CampaignLevel getCampaignLevel(String lid) {
		return campaignLevelMap.get(lid);
	}

	public CampaignMap getCampaignMap(String lid) {
		return campaignMapMap.get(lid);
	}

	public Combination getCombination(String lid) {
		return combinationMap.get(lid);
	}

	public Cosmetic getCosmetic(String lid) {
		return cosmeticMap.get(lid);
	}

	/**
	 * Verifies the item's hash, then checks that the stored lid matches the key it was found
	 * under. A mismatch exits the process. An unknown lid is logged and returns null.
	 */
	public Equipment getEquipment(String lid) {
		Equipment item = equipmentMap.get(lid);
		if (item != null) {
			item.checkHashDetails();
			if (!item.lid.equals(lid)) {
				System.out.println("acmegames DynamicIndex.getEquipment ============================== ");
				System.exit(0);
			}
		} else {
			System.out.println("============================== acmegames item invalid:" + lid);
		}
		return item;
	}

	/**
	 * Same checks as getEquipment, but an unknown lid returns null without logging.
	 */
	public Hero getHero(String lid) {
		Hero item = heroMap.get(lid);
		if (item != null) {
			item.checkHashHeroData();
			if (!item.lid.equals(lid)) {
				System.out.println("acmegames DynamicIndex.getHero ============================== ");
				System.exit(0);
			}
		}
		return item;
	}

	public Island getIsland(String lid) {
		Island item = islandMap.get(lid);
		return item;
	}

	/**
	 * Results are cached under the requested lid, not the chosen variant, so a random variant
	 * stays fixed for that lid until clearLevelBackgroundCache() runs. An unknown lid yields null,
	 * is cached as null, and is looked up again on the next call.
	 */
	public LevelBackground getLevelBackground(String lid) {
		LevelBackground ret = null;
		if (levelBackgroundCache != null) {
			ret = levelBackgroundCache.get(lid);
			if (ret != null) return ret;
		}

		// some backgrounds have variants, one of which is picked at random
		String variant = lid;
		// At most one substitution happens, because no variant such as "bg001-2" matches a later
		// check. For example, "bg004" becomes "bg004", "bg004-2" or "bg004-3", each with
		// probability 1/3.
		if (variant.equals("bg001")) variant = new String[] { "bg001", "bg001-2", "bg001-3",  "bg001-4"} [new Random().nextInt(4)];
		if (variant.equals("bg002")) variant = new String[] { "bg002", "bg002-2" } [new Random().nextInt(2)];
		if (variant.equals("bg003")) variant = new String[] { "bg003", "bg003-2" } [new Random().nextInt(2)];
		if (variant.equals("bg004")) variant = new String[] { "bg004", "bg004-2" , "bg004-3" } [new Random().nextInt(3)];
		if (variant.equals("bg005")) variant = new String[] { "bg005", "bg005-2" } [new Random().nextInt(2)];
		if (variant.equals("bg007")) variant = new String[] { "bg007", "bg007-2" , "bg007-3" } [new Random().nextInt(3)];

		ret = levelBackgrounds.get(variant);
		levelBackgroundCache.put(lid, ret);
		return ret;
	}

	public OnlineLevel getOnlineLevel(String lid) {
		return onlineLevelMap.get(lid);
	}

	public OnlineLevel getRandomOnlineLevel() {
		if (onlineLevels.size() > 0) {
			// MathUtils.random(int, int) includes both bounds, hence size - 1. An empty list
			// returns null.
			return onlineLevels.get(MathUtils.random(0, onlineLevels.size() - 1));
		} else {
			return null;
		}
	}

	public Skill getSkill(String lid) {
		// Linear search over every hero's skills. The first skill whose lid matches wins.
		for (Hero h : heroList) {
			for (Skill skill : h.basicData.skills) {
				if (skill.lid.equals(lid)) {
					return skill;
				}
			}
		}
		return null;
	}

	public Unit getUnit(String lid) {
		Unit item = unitMap.get(lid);
		// A unit stored under a key that differs from its own lid exits the process.
		if (item != null && !item.lid.equals(lid)) {
			System.out.println("acmegames DynamicIndex.getUnit ============================== ");
			System.exit(0);
		}
		return item;
	}

	public void updateDynamicString(FileHandleResolver resolver, String language) {
		// Falls back to "en" when the language has no strings file. If "en" is missing too, the
		// process exits.
		String path = stringsByLanguage.get(language);
		if (path == null) {
			path = stringsByLanguage.get("en");
			if (path != null) {
				Log2.warning("Do not have strings for language: ", language, ". Use strings of default language (", "en", ")");
			} else {
				System.out.println("acmegames DynamicIndex ============================== ");
				System.exit(0);
			}
		}
		// Sets both the static resolver used by lookupString and this instance's field. It must
		// run before building any entry whose name goes through lookupString, such as CommonEntry
		// or LevelBase.
		currentResolver = strings = new JsonStringResolver(
				new JsonReader().parse(resolver.resolve(path)));
	}

	// --------------------------------------------------------------------------
	// DISCOUNTS & SUBSCRIPTIONS
	// --------------------------------------------------------------------------

	public static class XmasDiscount {
		public final long expiredDate;

		private HashMap<String, BuyerDiscount.BuyerDiscountItem> itemsById;
		public ArrayList<BuyerDiscount.BuyerDiscountItem> itemList;

		public XmasDiscount(XmasDiscountText data) {
			this.expiredDate = DateUtils.getMillisFromSqlDateTime(data.expired_date);
			this.itemsById = new HashMap<String, BuyerDiscount.BuyerDiscountItem>();
			itemList = new ArrayList<BuyerDiscount.BuyerDiscountItem>();
			// list must be non-null. On a duplicate lid the map keeps the last item while the list
			// keeps both.
			for (int i=0; i<data.list.length; ++i) {
				BuyerDiscountText.BuyerDiscountItemText itemText = data.list[i];
				BuyerDiscount.BuyerDiscountItem item = new BuyerDiscount.BuyerDiscountItem(itemText);
				this.itemsById.put(itemText.lid, item);
				this.itemList.add(item);
			}
		}

		public BuyerDiscount.BuyerDiscountItem getItem(String lid) {
			return itemsById.get(lid);
		}

	}

	public static class BuyerDiscount {
		public final JResourcePointer titleImgTex;
		public final JResourcePointer tilteTextImgTex;

		private HashMap<String, BuyerDiscountItem> itemsById;

		public static class BuyerDiscountItem {
			public final String lid;
			public final String[] heroes;
			public final String[] equips;
			public final SimpleEncryptedFloat cash;

			public final boolean useWinterTheme;
			public final JResourcePointer titleImgTex;
			public final JResourcePointer heroBgTex;

			public final boolean useBossPartyHeroesShop;
			public final BossParty.BossPartyHeroesShop bossPartyHeroesShop;

			public BuyerDiscountItem(BuyerDiscountText.BuyerDiscountItemText data) {
				this.lid = data.lid;
				// use_boss_party_heroes_shop is unboxed, so it must be present. The shop content
				// is read only when it is true.
				this.useBossPartyHeroesShop = data.use_boss_party_heroes_shop.booleanValue();
				this.bossPartyHeroesShop = useBossPartyHeroesShop ? new BossParty.BossPartyHeroesShop(data.boss_party_heroes_shop_content) : null;
				this.heroes = data.heroes;
				this.equips = data.equips;
				this.cash = new SimpleEncryptedFloat(data.cash);
				this.useWinterTheme = data.use_winter_theme;
				this.titleImgTex = data.title != null ? toTextureResource(data.title) : null;
				this.heroBgTex = data.hero_background != null ? toTextureResource(data.hero_background) : null;
			}

			/**
			 * Reuses the source's cash object instead of wrapping a new one. Theme and title
			 * images are always off or null here.
			 */
			public BuyerDiscountItem(DiscountItemSource.DiscountItem data) {
				this.lid = data.lid;
				this.useBossPartyHeroesShop = false;
				this.bossPartyHeroesShop = null;
				this.heroes = data.heroes;
				this.equips = data.equips;
				this.cash = data.cash;
				this.useWinterTheme = false;
				this.titleImgTex = null;
				this.heroBgTex = null;
			}
		}

		public BuyerDiscount(BuyerDiscountText data) {
			this.titleImgTex = toTextureResource(data.title);
			this.tilteTextImgTex = toTextureResource(data.title_text);
			this.itemsById = new HashMap<String, BuyerDiscountItem>();
			// On a duplicate lid the last item wins.
			for (int i=0; i<data.list.length; ++i) {
				BuyerDiscountText.BuyerDiscountItemText item = data.list[i];
				this.itemsById.put(item.lid, new BuyerDiscountItem(item));
			}
		}

		public BuyerDiscountItem getItem(String lid) {
			return itemsById.get(lid);
		}

	}

	public static class HeroSubscriptions extends Subscriptions.SubscriptionPackage {
		private final ArrayList<String> heroes = new ArrayList<String>();
		private final ArrayList<String> hashedHeroes;
		public final String message;

		/**
		 * The hashes are taken once from the initial list. Any later change to the heroes list
		 * makes later checks compare against stale hashes.
		 */
		public HeroSubscriptions(HeroSubscriptionsText data) {
			super(data);
			heroes.addAll(Arrays.asList(data.heroes));
			hashedHeroes = AntiCheatUtils.hashStringArrayList(heroes);
			this.message = data.message;
		}

		/**
		 * Out-of-range indexes return null before any hash check.
		 */
		public String getHero(int index) {
			if (index >= heroes.size()) return null;
			if (index < 0) return null;

			String res = heroes.get(index);
			AntiCheatUtils.checkHashedStringArrayList(heroes, hashedHeroes, res);
			return res;
		}

		/**
		 * Checks every entry, then returns the internal list itself, not a copy.
		 */
		public ArrayList<String> getHeroesPool() {
			for (int i=0, li=heroes.size(); i<li; ++i) {
				String res = heroes.get(i);
				AntiCheatUtils.checkHashedStringArrayList(heroes, hashedHeroes, res);
			}
			return heroes;
		}
	}

}
