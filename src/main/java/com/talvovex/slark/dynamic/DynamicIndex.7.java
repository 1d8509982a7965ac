package com.talvovex.slark.dynamic;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.crypto.EncryptedLongModelTest;
import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.model.AcademyText;
import com.talvovex.slark.dynamic.model.AiHeroText;
import com.talvovex.slark.dynamic.model.BossLevelDetailsText;
import com.talvovex.slark.dynamic.model.CashShopText;
import com.talvovex.slark.dynamic.model.CommonText;
import com.talvovex.slark.dynamic.model.CrossPromotionText;
import com.talvovex.slark.dynamic.model.HttpConditionText;
import com.talvovex.slark.dynamic.model.HttpMessageText;
import com.talvovex.slark.dynamic.model.IapAdsText;
import com.talvovex.slark.dynamic.model.LevelText;
import com.talvovex.slark.dynamic.model.OnlineBotDetailsText;
import com.talvovex.slark.dynamic.model.OnlineBotText;
import com.talvovex.slark.dynamic.model.RewardGachaText;
import com.talvovex.slark.dynamic.model.SpecialOfferShopText;
import com.talvovex.slark.dynamic.model.TowerDetailsText;
import com.talvovex.slark.dynamic.model.TowerText;
import com.talvovex.slark.dynamic.model.UnitWaveText;
import com.talvovex.slark.ingame.model.AiType;
import com.talvovex.slark.prototypes.EntityLightPrototype;
import com.talvovex.slark.prototypes.EntityPrototype;
import com.talvovex.slark.utils.AntiCheatUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameHelper;

import java.util.ArrayList;
import java.util.HashMap;

// Nested wrappers that turn model texts into runtime objects for academy tabs,
// boss levels, towers, online bots, cross promotions, shops and cash packages.
public class DynamicIndex {

	private final HashMap<String, Level> levels;

	/**
	 * Offers are kept both in file order and by lid, and lids must be unique.
	 */
	public static class SpecialOfferShop {

		public static class SpecialOffer {

			public static class SpecialOfferCondition {

				public final boolean enable;
				public final HttpMessage httpCase;
				public final String[] hasAnyHeroes;
				public final String[] notHasHeroes;

				public SpecialOfferCondition(SpecialOfferShopText.SpecialOfferConditionText text) {
					this.enable = text.enable;
					// The condition has no HTTP case unless the text gives one.
					this.httpCase = (text.http_case != null ? new HttpMessage(text.http_case) : null);
					this.hasAnyHeroes = text.has_any_heroes;
					this.notHasHeroes = text.not_has_heroes;
				}

			}

			public final String lid;
			public final String name;
			public final String description;

			public final float oldCash;
			public final float cash;
			public String localCash;
			public final float savePercent;

			public final Reward content;
			public final RewardGacha contentGacha;

			public final SpecialOfferCondition condition;
			public final HttpMessage httpMessage;
			public final HttpCondition httpConditionToBuy;

			public boolean show;
			public String decorReason;

			public SpecialOffer(SpecialOfferShopText.SpecialOfferText text) {
				this.lid = text.lid.intern();
				this.name = lookupString(text.name);
				this.description = lookupString(text.description);

				this.oldCash = text.old_cash;
				this.cash = text.cash;
				this.savePercent = text.save_percent;

				this.content = new Reward(text.content);
				// The gacha content is optional, but content and condition are always built and
				// need their text entries.
				this.contentGacha = (text.content_gacha != null ? new RewardGacha(text.content_gacha) : null);

				this.condition = new SpecialOfferCondition(text.condition);
				// The HTTP message and the buy condition are optional, each null when absent.
				this.httpMessage = (text.http_message != null ? new HttpMessage(text.http_message) : null);
				this.httpConditionToBuy = (text.http_condition_to_buy != null ? new HttpCondition(text.http_condition_to_buy) : null);
				
				// These two fields start hidden with no reason. They are the only offer state that
				// can change after construction.
				this.show = false;
				this.decorReason = null;
			}

		}

		public final SpecialOffer[] offers;

		public final HashMap<String, SpecialOffer> offerMap;

		public SpecialOfferShop(SpecialOfferShopText text) {
			this.offers = new SpecialOffer[text.offers.length];
			this.offerMap = new HashMap<String, SpecialOffer>();
			for (int i = 0, len = this.offers.length; i < len; ++i) {
				SpecialOffer offer = new SpecialOffer(text.offers[i]);
				this.offers[i] = offer;
				if (this.offerMap.put(offer.lid, offer) != null) {
					// Handle duplication
					System.out.println("talvovex DynamicIndex ============================== ");
					// Offer lids must be unique: put returns the earlier offer with the same lid,
					// and a second offer with that lid prints the marker line and ends the whole
					// process.
					System.exit(0);
				};
			}
		}
		
		public SpecialOffer getSpecialOffer(String lid) {
			return offerMap.get(lid);
		}

	}

	/**
	 * Packages are kept in file order and by lid; each package hashes its price at construction.
	 */
	public static class CashShop {

		public static class CashPackage {

			public final String lid;
			public final String name;
			public final float cash;
			public final Price value;
			public final float savePercent;
			public final float minCashUsedToSee;
			/**
			 * The list stays empty when the text has no discount countries.
			 */
			public final ArrayList<String> countriesHaveDiscount = new ArrayList<String>();

			private String hash;

			public CashPackage(CashShopText.CashPackageText text) {
				this.lid = text.lid.intern();
				this.name = lookupString(text.name);
				this.cash = text.cash;
				this.value = new Price(text.value);
				this.savePercent = text.save_percent;
				this.minCashUsedToSee = text.min_cash_used_to_see;
				if (text.countries_discount != null) {
					for (int i = 0, len = text.countries_discount.length; i < len; ++i) {
						this.countriesHaveDiscount.add(text.countries_discount[i]);
					}
				}

				// This must stay the last step, after value is set, because getHash reads the
				// price. The stored hash is the baseline that checkHash compares against later.
				this.hash = AntiCheatUtils.hashString(getHash());
			}

			public void checkHash() {
				AntiCheatUtils.checkHash(getHash(), this.hash);
			}

			public String getHash() {
				// The hash input is lid and the three price values joined by commas, e.g. lid "p1"
				// with stella 0, gems 100 and gold 0 gives "p1,0,100,0". Any change to the lid or
				// these values after construction makes checkHash see a different string.
				return lid + "," + value.stella.get() + "," + value.gems.get() + "," + value.gold.get();
			}
		}

		public final CashPackage[] packages;
		public final HashMap<String, CashPackage> packageMap;

		public CashShop(CashShopText text) {
			this.packages = new CashPackage[text.packages.length];
			packageMap = new HashMap<String, CashPackage>();
			for (int i = 0, len = this.packages.length; i < len; ++i) {
				CashPackage pack = new CashPackage(text.packages[i]);
				this.packages[i] = pack;
				// Unlike the offer shop, a repeated package lid is not rejected. The later package
				// replaces the earlier one in the map, while both stay in the array.
				this.packageMap.put(pack.lid, pack);
			}
		}

		public CashPackage getPackage(String pack) {
			return packageMap.get(pack);
		}

	}
	
	public static class CrossPromotion {
		
		public static class CrossPromotionEntry {

			public final String lid;
			public final String name;
			public final JResourcePointer icon;
			public final String androidUrl;
			public final String iosUrl;
			public final EncryptedIntModelBenchmark gemsReward;
			
			public CrossPromotionEntry(CrossPromotionText.EntryText text) {
				this.lid = text.lid.intern();
				this.name = text.name; // No lookup
				this.icon = toTextureResource(text.icon);
				this.androidUrl = text.android_url; // No lookup
				this.iosUrl = text.ios_url; // No lookup
				this.gemsReward = new EncryptedIntModelBenchmark(text.gems_reward);
			}

		}
		
		public final CrossPromotionEntry[] entries;

		public CrossPromotion(CrossPromotionText text) {
			this.entries = new CrossPromotionEntry[text.entries.length];
			for (int i = 0, len = this.entries.length; i < len; ++i) {
				this.entries[i] = new CrossPromotionEntry(text.entries[i]);
			}
		}
		
	}

	public static class IapAds {
		
		public static class IapAdsPack {
			
			public final String lid;
			public final float cash;
			public final Reward content;
			public final RewardGacha[] contentsGacha;
			
			public IapAdsPack (IapAdsText.IapAdsPackText text) {
				this.lid = text.lid.intern();
				this.cash = text.cash;
				// Content is optional and stays null when the text has none.
				this.content = (text.content != null ? new Reward(text.content) : null);
				// A missing or empty gacha list becomes null, never a zero-length array, so
				// callers must check for null.
				this.contentsGacha = (text.contents_gacha != null && text.contents_gacha.length > 0 ? (new RewardGacha[text.contents_gacha.length]) : null); 
				if (this.contentsGacha != null) {
					for (int i = 0, len = this.contentsGacha.length; i < len; ++i) {
						this.contentsGacha[i] = new RewardGacha(text.contents_gacha[i]);
					}
				}
			}
		}
		
		public static class IapAdsShow {
			
			public static class IapAdsShowButton {
				public final String pack;
				public final JResourcePointer normal;
				public final JResourcePointer pressed;
				public final int x;
				public final int y;
				
				public IapAdsShowButton(IapAdsText.IapAdsShowText.IapAdsShowButtonText text) {
					this.pack = text.pack.intern();
					this.normal = toTextureResource(text.normal);
					// Without a pressed image, the button uses its normal image for both states.
					this.pressed = (text.pressed != null ? toTextureResource(text.pressed) : this.normal);
					this.x = text.x;
					this.y = text.y;
				}
			}
			
			public final int id;
			public final JResourcePointer background;
			public final IapAdsShowButton[] buttons;
			
			public IapAdsShow(IapAdsText.IapAdsShowText text) {
				this.id = text.id;
				this.background = toTextureResource(text.background);
				this.buttons = new IapAdsShowButton[text.buttons.length];
				for (int i = 0, len = this.buttons.length; i < len; ++i) {
					this.buttons[i] = new IapAdsShowButton(text.buttons[i]);
				}
			}
		}
		
		public final IapAdsPack[] packs;
		public final IapAdsShow[] shows;
		
		public IapAds(IapAdsText text) {
			this.packs = new IapAdsPack[text.packs.length];
			for (int i = 0, len = this.packs.length; i < len; ++i) {
				this.packs[i] = new IapAdsPack(text.packs[i]);
			}
			
			this.shows = new IapAdsShow[text.shows.length];
			for (int i = 0, len = this.shows.length; i < len; ++i) {
				this.shows[i] = new IapAdsShow(text.shows[i]);
			}
		}
		
		/**
		 * This is a linear scan by lid. The first match wins, and it returns null when no pack has
		 * that lid.
		 */
		public IapAdsPack getPack(String pack) {
			for (int i = 0, len = packs.length; i < len; ++i) {
				IapAdsPack obj = packs[i];
				if (obj.lid.equals(pack)) {
					return obj;
				}
			}
			return null;
		}
		
		/**
		 * May return null; callers must handle the case with no shows.
		 */
		public IapAdsShow getRandomShow() {
			if (shows.length > 0) {
				// The bounds of MathUtils.random are inclusive, so every show can be picked. With
				// no shows the result is null.
				return shows[MathUtils.random(0, shows.length - 1)];
			} else {
				return null;
			}
		}
		
	}
	
	public static class HttpMessage {

		public static interface HttpMessageResponseHandler {

			public void httpMessageSuccess(String response);

			public void httpMessageFailed(String reason);
		}

		public final String url;
		public final HashMap<String, String> parameters;

		public HttpMessage(HttpMessageText text) {
			this.url = requireNonNull(text.url);
			this.parameters = text.parameters;
		}

	}

	public static class HttpCondition extends HttpMessage {

		public static interface HttpConditionResponseHandler {

			public void httpConditionSuccess();

			public void httpConditionFailed(String reason);
		}

		public final String successResult;

		public HttpCondition(HttpConditionText text) {
			super(text);
			this.successResult = requireNonNull(text.success_result);
		}

	}
	
	public static class RewardGacha {

		public final String range;
		public final String pack;
		public final EncryptedIntModelBenchmark opens;

		public RewardGacha(RewardGachaText text) {
			this.range = text.range.intern();
			this.pack = text.pack.intern();
			this.opens = new EncryptedIntModelBenchmark(text.opens);
		}

	}

	public static class CommonEntry {

		public final String lid; // can be null
		public final String name; // can be null
		public final JResourcePointer icon; // can be null
		
		public CommonEntry(CommonText text) {
			// Each of the three fields is converted only when present, so any of them may be null.
			this.lid = text.lid != null ? text.lid.intern() : null;
			this.name = text.name != null ? lookupString(text.name) : null;
			this.icon = text.icon != null ? toTextureResource(text.icon) : null;
		}
		
	}
	
	public static class UnitWave {

		public final float time;
		public final float loopTime;
		public final String[] units;

		public UnitWave(UnitWaveText text) {
			this.time = text.time;
			this.loopTime = text.loop_time;
			this.units = internStrings(requireNonNull(text.units));
		}

	}

	public static class AiHero {

		public final String hero;
		public final AiType aiType;
		public final int aiLevel;
		public final float spawnDeltaX;

		public AiHero(AiHeroText text) {
			this.hero = text.hero.intern();
			this.aiType = text.ai_type;
			this.aiLevel = text.ai_level;
			this.spawnDeltaX = text.spawn_delta_x;
		}

	}

	/**
	 * A tower's level-indexed icons and prototypes are resolved when it is built. Its details file
	 * is parsed only on first use, or at once for the profile's current hero.
	 */
	public static class Tower implements PendingToLoadDetails {

		// =========================================
		// ===== Fields ============================
		// =========================================
		
		private Json json;
		private FileHandleResolver resolver;
		private String detailsPath;
		private TowerDetails detailsValue;

		public final String lid;
		public final String name;
		public final JResourcePointer[] icons;
		public final JResourcePointer[] iconsCircle;

		public final JResourcePointer[] entitiesProto;
		public final JResourcePointer[] entitiesLightProto;

		// =========================================
		// ===== Constructor =======================
		// =========================================

		public Tower(FileHandleResolver resolver, Json json, TowerText text) {
			this.lid = text.lid.intern();
			this.name = lookupString(text.name);
			this.icons = new JResourcePointer[text.icons.length];
			for (int i = 0, len = this.icons.length; i < len; ++i) {
				if (text.icons[i] != null) {
					this.icons[i] = toTextureResource(text.icons[i]);
				} else {
					// A null icon repeats the previous level's icon, so the first entry must not
					// be null; at i = 0 this would read index -1 and throw.
					this.icons[i] = this.icons[i - 1];
				}
			}
			if (text.icons_circle == null) {
				// Without circle icons, the plain icon array itself is shared, not a copy.
				this.iconsCircle = this.icons;
			} else {
				this.iconsCircle = new JResourcePointer[text.icons_circle.length];
				for (int i = 0, len = this.iconsCircle.length; i < len; ++i) {
					if (text.icons_circle[i] != null) {
						this.iconsCircle[i] = toTextureResource(text.icons_circle[i]);
					} else {
						this.iconsCircle[i] = this.iconsCircle[i - 1];
					}
				}
			}

			this.entitiesProto = new JResourcePointer[text.entities.length];
			this.entitiesLightProto = new JResourcePointer[text.entities.length];
			for (int i = 0, len = this.entitiesProto.length; i < len; ++i) {
				if (text.entities[i] != null) {
					this.entitiesProto[i] = new JResourcePointer(EntityPrototype.class, text.entities[i], null, false);
					// The light prototype is keyed by the entity name with "::" appended. Both
					// pointers come from the same name.
					this.entitiesLightProto[i] = new JResourcePointer(EntityLightPrototype.class, text.entities[i] + "::", null, false);
				} else {
					// A null entity name reuses both prototypes of the previous level; the first
					// entry must be non-null for the same reason as the icons.
					this.entitiesProto[i] = this.entitiesProto[i - 1];
					this.entitiesLightProto[i] = this.entitiesLightProto[i - 1];
				}
			}

			this.resolver = resolver;
			this.json = json;
			this.detailsPath = text.details;

			// The details of the profile's current hero are loaded right away
			if (GameContext.profile != null && GameContext.profile.hero != null
					&& GameContext.profile.hero.equals(this.lid)) {
				// This runs last so that resolver, json and detailsPath are already set; calling
				// it before those assignments would pass nulls to details().
				details();
			}

		}

		// =========================================
		// ===== Public methods ====================
		// =========================================

		public TowerDetails details() {
			// Details load lazily, once. After a successful load the resolver, json and path are
			// dropped, and later calls only return the cached value. If parsing throws, the fields
			// stay set and the next call tries again.
			if (detailsValue == null) {
				detailsValue = new TowerDetails(resolver, json, json.fromJson(TowerDetailsText.class,
						resolver.resolve(detailsPath)));
				resolver = null;
				json = null;
				detailsPath = null;
			}
			return detailsValue;
		}

		public JResourcePointer getEntityLightProto(int level) {
			// Levels are 1-based and clamped, e.g. with 3 entries level 0 gives index 0 and level
			// 5 gives index 2. The array must not be empty, or the clamp yields -1.
			return this.entitiesLightProto[MathUtils.clamp(level - 1, 0, this.entitiesLightProto.length - 1)];
		}

		public JResourcePointer getEntityProto(int level) {
			return this.entitiesProto[MathUtils.clamp(level - 1, 0, this.entitiesProto.length - 1)];
		}

		public JResourcePointer getIcon(int level) {
			return this.icons[MathUtils.clamp(level - 1, 0, this.icons.length - 1)];
		}

		public JResourcePointer getIconCircle(int level) {
			return this.iconsCircle[MathUtils.clamp(level - 1, 0, this.iconsCircle.length - 1)];
		}

		@Override
		public void loadDetails() {
			details();
		}

	}

	/**
	 * Stats are held in encrypted wrappers. Skills are kept per level, and skill details are
	 * reused from the previous level where the same index exists.
	 */
	public static class TowerDetails {

		// =========================================
		// ===== Fields ============================
		// =========================================

		protected final Skill[][] skills;

		// Attributes
		public final EncryptedIntModelBenchmark boostDuration;
		public final EncryptedIntModelBenchmark boostArmor;
		public final EncryptedIntModelBenchmark boostDamage;
		public final EncryptedIntModelBenchmark maxAdPointCanHold;
		public final EncryptedLongModelTest health;
		public final EncryptedIntModelBenchmark armor;
		public final SimpleEncryptedFloat reflectDamageRatio;
		public final EncryptedIntModelBenchmark mana;
		public final SimpleEncryptedFloat manaRegenSpeed;
		public final int maxLevelForPlayer;
		public final HashMap<String, SimpleEncryptedFloat>[] incLevels;

		// =========================================
		// ===== Constructor =======================
		// =========================================

		public TowerDetails(FileHandleResolver resolver, Json json, TowerDetailsText text) {

			this.boostDuration = new EncryptedIntModelBenchmark(text.boost_duration);
			this.boostArmor = new EncryptedIntModelBenchmark(text.boost_armor);
			this.boostDamage = new EncryptedIntModelBenchmark(text.boost_damage);
			this.maxAdPointCanHold = new EncryptedIntModelBenchmark(text.max_ad_point_can_hold);
			// Only intValue() of health is stored. A value outside the int range is narrowed
			// before it is widened to long.
			this.health = new EncryptedLongModelTest(text.health.intValue());
			this.armor = new EncryptedIntModelBenchmark(text.armor);
			this.reflectDamageRatio = new SimpleEncryptedFloat(text.reflect_damage_ratio);
			this.mana = new EncryptedIntModelBenchmark(text.mana);
			this.manaRegenSpeed = new SimpleEncryptedFloat(text.mana_regen_speed);

			this.skills = new Skill[text.skills.length][];
			for (int level = 0, levelLen = this.skills.length; level < levelLen; ++level) {
				if (text.skills[level] != null) {
					Skill[] skillsAtLevel = new Skill[text.skills[level].length];
					for (int i = 0, len = skillsAtLevel.length; i < len; ++i) {
						SkillDetails prioSkillDetails = null;
						// Reuse the details of the same skill from the previous level, if it has one
						if (level > 0 && i < this.skills[level - 1].length) {
							prioSkillDetails = this.skills[level - 1][i].details;
						}
						skillsAtLevel[i] = new Skill(i, resolver, json, text.skills[level][i], 1, prioSkillDetails);
					}
					this.skills[level] = skillsAtLevel;
				} else {
					// A null skill row shares the previous level's array instead of copying it.
					// The first row must not be null.
					this.skills[level] = this.skills[level - 1];
				}
			}

			// Others
			this.maxLevelForPlayer = text.max_level_for_player;
			this.incLevels = toCryptoFloatMaps(text.inc_levels);

		}

		// =========================================
		// ===== Public methods ====================
		// =========================================

		public Skill[] getSkills(int level) {
			// Same 1-based clamp as the Tower getters, e.g. with 4 rows level 10 returns row 3.
			return this.skills[MathUtils.clamp(level - 1, 0, this.skills.length - 1)];
		}

	}

	/**
	 * This holds the bot's summary fields. The details file is parsed on the first call to
	 * details().
	 */
	public static class OnlineBot {

		// =========================================
		// ===== Fields ============================
		// =========================================

		private FileHandleResolver resolver;
		private Json json;
		private String detailsPath;
		private OnlineBotDetails cachedDetails;

		public final String lid;
		public final int hard;
		public final String name;
		public final int rating;

		// =========================================
		// ===== Constructor =======================
		// =========================================

		public OnlineBot(FileHandleResolver resolver, Json json, OnlineBotText text) {
			this.lid = text.lid.intern();
			this.hard = text.hard;
			this.name = lookupString(requireNonNull(text.name));
			this.rating = text.rating;

			this.resolver = resolver;
			this.json = json;
			this.detailsPath = text.details;
		}

		// =========================================
		// ===== Public methods ====================
		// =========================================

		public OnlineBotDetails details() {
			// Same one-shot lazy load as Tower.details(). Its inputs are released only after the
			// details object has been built.
			if (this.cachedDetails == null) {
				this.cachedDetails = new OnlineBotDetails(json.fromJson(OnlineBotDetailsText.class,
						resolver.resolve(detailsPath)));
				this.resolver = null;
				this.json = null;
				this.detailsPath = null;
			}
			return this.cachedDetails;
		}
	}

	/**
	 * Builds the bot's hero, upgrades, equipment and waves, then caches the hero level, the units
	 * and the defense derived from them.
	 */
	public static class OnlineBotDetails {

		// =========================================
		// ===== Fields ============================
		// =========================================

		public final AiHero hero;
		public final String cosmetic; // can be null
		public final HashMap<String, Integer> upgrades;

		public final int heroLevel;
		public final String[] equipments;
		public final String[] units;
		public final int defense;

		public final UnitWave[] waves;

		// =========================================
		// ===== Constructor =======================
		// =========================================

		public OnlineBotDetails(OnlineBotDetailsText text) {
			this.hero = new AiHero(text.hero);
			this.cosmetic = text.cosmetic != null ? text.cosmetic.intern() : null;
			// The upgrades are copied into a new map, so addNumberedKeys adds its keys to this
			// copy and leaves text.upgrades unchanged.
			this.upgrades = new HashMap<String, Integer>(text.upgrades);
			addNumberedKeys(text.upgrades, this.upgrades);
			this.equipments = internStrings(text.equipments);

			this.waves = new UnitWave[text.waves.length];
			for (int i = 0, len = this.waves.length; i < len; ++i) {
				this.waves[i] = new UnitWave(text.waves[i]);
			}

			// Cached values

			{
				// This must follow the upgrades setup above; the hero's level is its own entry in
				// upgrades, and 0 when the hero has none.
				Integer _tmp = this.upgrades.get(this.hero.hero);
				this.heroLevel = _tmp == null ? 0 : _tmp;
			}
			// The cached units and defense depend on waves, equipments and upgrades, so they are
			// computed only after all three are built.
			this.units = GameDataUtils.getUnitsLidInWaves(this.waves);
			this.defense = GameHelper.calcDefense(GameDataUtils.getHeroesByAiHeroes(new AiHero[] { this.hero }),
					this.upgrades, GameDataUtils.getEquipmentsByLids(this.equipments),
					GameDataUtils.getUnitsByLids(this.units));
		}

	}

	public static class BossLevel extends LevelBase {

		public final BossLevelDetails details;

		public BossLevel(FileHandleResolver resolver, Json json, LevelText text) {
			// Unlike Tower, the boss details file is read and parsed right away, during
			// construction.
			super(text, new JResourcePointer(IngameDetails.class, text.ingame_details, false));
			this.details = new BossLevelDetails(json, json.fromJson(BossLevelDetailsText.class,
					resolver.resolve(text.details)));
		}

	}

	public static class BossLevelDetails {

		public final Description description;
		public final Reward reward;
		public final boolean dropAtMostOne;
		public final Drop[] drops;

		public BossLevelDetails(Json json, BossLevelDetailsText text) {
			this.description = new Description(text.description);
			this.reward = new Reward(text.reward);
			this.dropAtMostOne = text.drop_at_most_one;
			// With no drops listed, drops stays null rather than an empty array.
			this.drops = text.drops != null ? new Drop[text.drops.length] : null;
			if (this.drops != null) {
				for (int i = 0, len = this.drops.length; i < len; ++i) {
					this.drops[i] = new Drop(text.drops[i]);
				}
			}
		}

	}

	public static class AcademyTabs {

		public static class AcademyTab {
			public final String name;
			public final String[] inCampaignLevelsToSee;
			public final boolean openAtFirst;
			public final String[] list;
			public int payment;
			public String[] have_one_items;

			public AcademyTab(AcademyText.AcademyTabText text) {
				this.name = lookupString(text.name);
				this.inCampaignLevelsToSee = internStrings(text.in_campaign_levels_to_see);
				this.openAtFirst = text.open_at_first;
				this.list = internStrings(text.list);
				this.payment = text.payment;
				this.have_one_items = internStrings(text.have_one_items);
			}
		}

		public final AcademyTab[] tabs;

		public AcademyTabs(AcademyText text) {
			this.tabs = new AcademyTabs.AcademyTab[text.tabs.length];
			for (int i = 0, len = this.tabs.length; i < len; ++i) {
				this.tabs[i] = new AcademyTab(text.tabs[i]);
			}
		}

	}

}
