package com.talvovex.slark.dynamic;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.slark.dynamic.model.AcademyText;
import com.talvovex.slark.dynamic.model.AiHeroText;
import com.talvovex.slark.dynamic.model.BossLevelDetailsText;
import com.talvovex.slark.dynamic.model.CommonText;
import com.talvovex.slark.dynamic.model.ConditionText;
import com.talvovex.slark.dynamic.model.DateTimeRangeText;
import com.talvovex.slark.dynamic.model.DropText;
import com.talvovex.slark.dynamic.model.EquipmentDetailsText;
import com.talvovex.slark.dynamic.model.EquipmentKind;
import com.talvovex.slark.dynamic.model.HttpConditionText;
import com.talvovex.slark.dynamic.model.HttpMessageText;
import com.talvovex.slark.dynamic.model.LevelBackgroundText;
import com.talvovex.slark.dynamic.model.LevelDescriptionText;
import com.talvovex.slark.dynamic.model.LevelStructureText;
import com.talvovex.slark.dynamic.model.LevelText;
import com.talvovex.slark.dynamic.model.PortableSkillDetailsText;
import com.talvovex.slark.dynamic.model.PriceText;
import com.talvovex.slark.dynamic.model.SkillShooterDetailsText;
import com.talvovex.slark.dynamic.model.TimeRangeText;
import com.talvovex.slark.ingame.model.AiType;
import com.talvovex.slark.prototypes.EntityProto;
import com.talvovex.slark.utils.AntiCheatUtils;
import com.talvovex.slark.utils.DateUtils;
import java.util.HashMap;

/**
 * Each nested class turns one parsed text model into its runtime form inside its constructor, so
 * bad data shows up while the index is being built.
 */
public class DynamicIndex {

	public static class DateTimeRange {
		public final long start;
		public final long end;

		public DateTimeRange(DateTimeRangeText original) {
			// Both ends are turned into epoch milliseconds once, here at load.
			this.start = DateUtils.getMillisFromSqlDateTime(original.start);
			this.end = DateUtils.getMillisFromSqlDateTime(original.end);
		}
	}

	public static class AcademyTabs {
		public final AcademyTab[] tabs;

		public AcademyTabs(AcademyText original) {
			// The tab array has the same length and order as the text tabs, and the text must
			// supply a non-null array.
			this.tabs = new AcademyTab[original.tabs.length];
			for (int i = 0, len = tabs.length; i < len; ++i) {
				tabs[i] = new AcademyTab(original.tabs[i]);
			}
		}

		public static class AcademyTab {
			public final String name;
			public final String[] inCampaignLevelsToSee;
			public final boolean openAtFirst;
			public final String[] list;
			/**
			 * Unlike the other fields, payment and the required items are not final and can be
			 * changed after load.
			 */
			public int payment;
			public String[] have_one_items;

			public AcademyTab(AcademyText.AcademyTabText original) {
				this.name = lookupString(original.name);
				this.inCampaignLevelsToSee = internStrings(original.in_campaign_levels_to_see);
				this.openAtFirst = original.open_at_first;
				this.list = internStrings(original.list);
				this.payment = original.payment;
				this.have_one_items = internStrings(original.have_one_items);
			}
		}
	}

	public static class BossLevel extends LevelBase {
		public final BossLevelDetails details;

		public BossLevel(FileHandleResolver resolver, Json json,
				LevelText textLevel) {
			super(textLevel, new JResourcePointer(IngameDetails.class, textLevel.ingame_details, false));
			// The details file is resolved and parsed while the level is being built, so a bad
			// path or bad JSON fails at load time and not later.
			BossLevelDetailsText original = json.fromJson(
					BossLevelDetailsText.class, resolver
							.resolve(textLevel.details));
			this.details = new BossLevelDetails(json, original);
		}
	}

	public static class BossLevelDetails {
		public final Description description;
		public final Reward reward;
		public final boolean dropAtMostOne;
		public final Drop[] drops;

		public BossLevelDetails(Json json, BossLevelDetailsText original) {
			this.description = new Description(original.description);
			this.reward = new Reward(original.reward);
			this.dropAtMostOne = original.drop_at_most_one;
			// Drops stay null when the text has none, so readers must check for null. An empty
			// array stays an empty array.
			this.drops = original.drops != null ? new Drop[original.drops.length]
					: null;
			if (this.drops != null) {
				for (int i = 0, len = this.drops.length; i < len; ++i) {
					this.drops[i] = new Drop(original.drops[i]);
				}
			}
		}
	}

	public static class AiHero {
		public final String hero;
		public final AiType aiType;
		public final int aiLevel;
		public final float spawnDeltaX;

		public AiHero(AiHeroText original) {
			// The hero name must be present. It is interned so equal names share one instance.
			this.hero = original.hero.intern();
			this.aiType = original.ai_type;
			this.aiLevel = original.ai_level;
			this.spawnDeltaX = original.spawn_delta_x;
		}
	}

	public static class CommonEntry {
		public final String lid;
		public final String name;
		public final JResourcePointer icon;

		public CommonEntry(CommonText original) {
			// Each of lid, name and icon is optional and stays null when absent from the text.
			this.lid = original.lid != null ? original.lid.intern() : null;
			this.name = original.name != null ? lookupString(original.name)
					: null;
			this.icon = original.icon != null ? toTextureResource(original.icon)
					: null;
		}
	}

	public static class Condition {

		public final int[] inSourcesId;
		public final String winCampaignLevel;
		public final String[] completedMissions;
		public final String lockedCampaignLevel;
		public final Integer heroLevel;
		public final String hero;
		public final String[] carryEquipments;
		public final String[] carryUnits;
		public final DateTimeRange inDateTimeRange;
		public final TimeRange inTimeRange;
		public final Integer maxBorderLevelOfAllHeroes;
		public final Integer minBorderLevelOfAtLeastOneHero;

		public Condition(ConditionText original) {
			// The id array is shared with the text object, not copied.
			this.inSourcesId = original.in_sources_id;
			this.winCampaignLevel = original.win_campaign_level;
			this.completedMissions = winCampaignLevel != null ? internStrings(original.completed_missions)
					: null;
			this.lockedCampaignLevel = original.locked_campaign_level;
			this.heroLevel = original.hero_level;
			this.hero = original.hero != null ? original.hero.intern() : null;
			this.carryEquipments = internStrings(original.carry_equipments);
			this.carryUnits = internStrings(original.carry_units);
			this.inDateTimeRange = original.in_date_time_range != null ? new DateTimeRange(
					original.in_date_time_range) : null;
			this.inTimeRange = original.in_time_range != null ? new TimeRange(
					original.in_time_range) : null;
			this.maxBorderLevelOfAllHeroes = original.max_border_level_of_all_heroes;
			this.minBorderLevelOfAtLeastOneHero = original.min_border_level_of_at_least_one_hero;

			// both border level limits at once are not supported
			if (maxBorderLevelOfAllHeroes != null
					&& minBorderLevelOfAtLeastOneHero != null) {
				// When both border limits are set, loading does not go on. The process ends with
				// status 0, so such a condition text never loads.
				System.out
						.println("talvovex DynamicIndex ============================== ");
				System.exit(0);
			}
		}

	}

	public static class HttpCondition extends HttpMessage {

		public final String successResult;

		public HttpCondition(HttpConditionText original) {
			super(original);
			this.successResult = requireNonNull(original.success_result);
		}

		public static interface HttpConditionResponseHandler {
			public void httpConditionSuccess();

			public void httpConditionFailed(String reason);
		}
	}

	public static class HttpMessage {

		public final String url;
		public final HashMap<String, String> parameters;

		public HttpMessage(HttpMessageText original) {
			this.url = requireNonNull(original.url);
			// The parameter map is the same instance as in the text object and may be null.
			this.parameters = original.parameters;
		}

		public static interface HttpMessageResponseHandler {
			public void httpMessageSuccess(String response);

			public void httpMessageFailed(String reason);
		}

	}

	public static class LevelStructure {
		public final int width;

		public LevelStructure(LevelStructureText original) {
			this.width = original.width;
		}
	}

	public static class LevelBackground {
		public final JResourcePointer back;
		public final JResourcePointer front;
		public final float backDy;
		public final float frontDy;

		public LevelBackground(LevelBackgroundText original) {
			this.back = toTextureResource(original.back);
			this.front = toTextureResource(original.front);
			this.backDy = original.back_dy;
			this.frontDy = original.front_dy;
		}
	}

	public static class Description {
		public final String title;
		public final String content;

		public Description(LevelDescriptionText original) {
			this.title = lookupString(original.title);
			this.content = lookupString(original.content);
		}
	}

	public static class PortableSkill {

		public final String description;
		public final int borderLevel;
		public final Price price;
		public final boolean buyable;
		public final Price sellPrice;
		public final boolean sellable;
		public final EncryptedIntModelBenchmark foodCost;
		public final PortableSkillShooter shooter;
		public final Skill skill;
		public final int skillLevel;
		public final float skillDelay;

		public PortableSkill(Unit unit, FileHandleResolver resolver, Json json,
				PortableSkillDetailsText original) {
			this.description = lookupString(original.description);
			// The border level is kept within 1..8: 0 becomes 1 and 12 becomes 8.
			this.borderLevel = MathUtils.clamp(original.border_level, 1, 8);
			this.price = new Price(original.price);
			this.buyable = original.buyable;
			this.sellPrice = original.sell_price != null ? new Price(
					original.sell_price) : null;
			this.sellable = original.sellable;
			// The food cost is kept only in its encrypted wrapper.
			this.foodCost = new EncryptedIntModelBenchmark(original.food_cost);
			this.shooter = original.shooter != null ? new PortableSkillShooter(
					resolver, json, original.shooter) : null;

			// the inner skill takes its identity from the owning unit
			original.skill.lid = unit.lid + "_ps";
			original.skill.name = unit.name;
			original.skill.icon = unit.icon.getOriginalPath();
			this.skill = new Skill(0, resolver, json, original.skill,
					original.skill_border_level);
			this.skillLevel = original.skill_level;
			this.skillDelay = original.skill_delay;
		}

		public static class PortableSkillShooter {
			public final JResourcePointer entity;
			public final float startX;
			public final float startY;
			public final int incZ;
			public final ShooterTransition enter;
			public final ShooterTransition exit;

			public PortableSkillShooter(FileHandleResolver resolver, Json json,
					PortableSkillDetailsText.ShooterText original) {
				this.entity = new JResourcePointer(EntityProto.class, original.entity, null, false);
				this.startX = original.start_x;
				this.startY = original.start_y;
				this.incZ = original.inc_z;
				this.enter = new ShooterTransition(original.enter);
				this.exit = new ShooterTransition(original.exit);
			}
		}

		public static class ShooterTransition {
			public final String play;
			public final int cycles;
			public final float fade;
			public final float duration;
			public final ShooterTransitionFlash flash;
			public final ShooterTransitionMove move;

			public ShooterTransition(PortableSkillDetailsText.ShooterTransitionText original) {
				this.play = requireNonNull(original.play);
				// At least one cycle is always played, so 0 or a negative count becomes 1.
				this.cycles = original.cycles > 1 ? original.cycles : 1;
				this.fade = original.fade;
				this.duration = original.duration;
				this.flash = original.flash != null ? new ShooterTransitionFlash(
						original.flash) : null;
				this.move = original.move != null ? new ShooterTransitionMove(
						original.move) : null;
			}

			public static class ShooterTransitionMove {
				public final float amount;
				public final float jump;
				public final boolean autoFlip;

				public ShooterTransitionMove(
						PortableSkillDetailsText.ShooterTransitionText.ShooterTransitionMoveText original) {
					this.amount = original.amount;
					this.jump = original.jump;
					this.autoFlip = original.auto_flip;
				}
			}

			public static class ShooterTransitionFlash {
				public ShooterTransitionFlash(
						PortableSkillDetailsText.ShooterTransitionText.ShooterTransitionFlashText original) {
				}
			}
		}
	}

	public static class EquipmentDetails {

		/**
		 * The description is not final, unlike the rest of the details.
		 */
		public String description;
		public final int borderLevel;
		public final Price price;
		public final boolean buyable;
		public final Price sellPrice;
		public final boolean sellable;
		public final String craftableWhenHaveHeroOrHigherHero;
		public final float hirePriceAdditionalRatio;
		public final float buyPriceInAdPointAdditionalRatio;
		public final EquipmentKind kind;
		public final boolean consumable;
		public final JResourcePointer useSound;
		public final HashMap<String,EncryptedFloat> incMap;

		// hashes of the price strings taken at load time, compared in checkHashPrice
		private String priceHash;
		private String sellPriceHash;

		public EquipmentDetails(Equipment equipment, FileHandleResolver resolver, Json json,
				EquipmentDetailsText original) {
			this.description = lookupString(original.description);
			// The same 1..8 clamp as for portable skills: 0 becomes 1 and 12 becomes 8.
			this.borderLevel = MathUtils.clamp(original.border_level, 1, 8);
			this.price = new Price(original.price);
			this.buyable = original.buyable;
			this.sellPrice = original.sell_price != null ? new Price(
					original.sell_price) : null;
			this.sellable = original.sellable;
			this.craftableWhenHaveHeroOrHigherHero = original.craftable_when_have_hero_or_higher_hero != null ? original.craftable_when_have_hero_or_higher_hero
					.intern() : null;
			this.hirePriceAdditionalRatio = original.hire_price_additional_ratio;
			this.buyPriceInAdPointAdditionalRatio = original.buy_price_in_ad_point_additional_ratio;
			this.kind = original.kind;
			this.consumable = original.consumable;
			this.useSound = original.use_sound != null ? soundResource(original.use_sound)
					: null;
			this.incMap = toCryptoFloatMap(original.inc_map);
			// Both hashes are taken only after price and sellPrice are set, since the string
			// builders read those fields. A price of 100 gold with no gems or tickets gives
			// "gem0gold100tickets0".
			this.priceHash = AntiCheatUtils.hashString(getHashStringPrice());
			this.sellPriceHash = AntiCheatUtils.hashString(getSellPriceString());
		}

		private String getSellPriceString() {
			if (sellPrice == null) return null;
			StringBuilder sb = new StringBuilder();
			return sb.append("gem")
					.append(sellPrice.gems == null ? 0 : sellPrice.gems.get())
					.append("gold")
					.append(sellPrice.gold == null ? 0 : sellPrice.gold.get())
					.append("tickets")
					.append(sellPrice.tickets == null ? 0 : sellPrice.tickets.get())
					.toString();
		}

		public void checkHashPrice() {
			// With no price or no stored hash there is nothing to compare, so the check is skipped
			// rather than failing.
			if (price == null || priceHash == null) return;
			AntiCheatUtils.checkHash(getHashStringPrice(), priceHash);
		}

		/**
		 * A missing currency is written as 0, so a null gems and a gems of 0 give the same string
		 * and the same hash.
		 */
		public String getHashStringPrice() {
			if (price == null) return null;
			StringBuilder sb = new StringBuilder();
			return sb.append("gem")
					.append(price.gems == null ? 0 : price.gems.get())
					.append("gold")
					.append(price.gold == null ? 0 : price.gold.get())
					.append("tickets")
					.append(price.tickets == null ? 0 : price.tickets.get())
					.toString();
		}
	}

	public static class SkillShooter {
		public final float startX;
		public final float startY;
		public final float lifeTime;
		public final EncryptedIntModelBenchmark health;
		public final EncryptedIntModelBenchmark armor;
		public final SimpleEncryptedFloat speed;
		public final float range;
		public final float attackDelay;
		public final boolean targetEnemy;
		public final HashMap<String,SimpleEncryptedFloat>[] incLevels;

		public SkillShooter(Json json, SkillShooterDetailsText original) {
			this.startX = original.start_x;
			this.startY = original.start_y;
			this.lifeTime = original.life_time;
			this.health = new EncryptedIntModelBenchmark(original.health);
			this.armor = new EncryptedIntModelBenchmark(original.armor);
			this.speed = new SimpleEncryptedFloat(original.speed);
			this.range = original.range;
			this.attackDelay = original.attack_delay;
			this.targetEnemy = original.target_enemy;
			// Per-level increments are kept as encrypted float maps, one map per level entry.
			this.incLevels  = toCryptoFloatMaps(original.inc_levels);
		}
	}

}
