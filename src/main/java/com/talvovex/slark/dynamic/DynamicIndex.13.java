package com.talvovex.slark.dynamic;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.crypto.EncryptedLongModelTest;
import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.slark.dynamic.model.AcademyText;
import com.talvovex.slark.dynamic.model.AiHeroText;
import com.talvovex.slark.dynamic.model.BossLevelDetailsText;
import com.talvovex.slark.dynamic.model.CampaignLevelDetailsText;
import com.talvovex.slark.dynamic.model.CampaignLevelText;
import com.talvovex.slark.dynamic.model.HeroDetailsText;
import com.talvovex.slark.dynamic.model.HeroPresenterText;
import com.talvovex.slark.dynamic.model.LevelText;
import com.talvovex.slark.dynamic.model.SkillDetailsText;
import com.talvovex.slark.dynamic.model.UnitDetailsText;
import com.talvovex.slark.ingame.model.AiType;
import com.talvovex.slark.ingame.model.ArmorKind;
import com.talvovex.slark.ingame.model.AttributeName;
import com.talvovex.slark.ingame.model.DamageType;
import com.talvovex.slark.ingame.model.SkillType;
import com.talvovex.slark.ingame.model.SuggestSituation;
import com.talvovex.slark.ingame.model.SuggestTarget;
import com.talvovex.slark.prototypes.EntityProto;

import java.util.ArrayList;
import java.util.HashMap;

public class DynamicIndex {
	/**
	 * Built once per instance in this order: b001, bg001, b002, bg002 … b005, bg005, then b006,
	 * b007, b008, giving 13 names. The "b00" + i pattern only stays three digits for i up to 9.
	 */
	private final ArrayList<String> backgroundNames = new ArrayList<String>() {
		{
			for (int i = 1; i <= 5; i++) {
				add("b00" + i);
				add("bg00" + i);
			}
			add("b006");
			add("b007");
			add("b008");
		}
	};

	public static class AcademyTabs {
		public static class AcademyTab {
			public final String name;

			public final String[] inCampaignLevelsToSee;
			public final boolean openAtFirst;
			public final String[] list;

			public int payment;
			public String[] have_one_items;

			/**
			 * payment and have_one_items stay mutable after construction, while the other tab
			 * fields are fixed.
			 */
			public AcademyTab(AcademyText.AcademyTabText t) {
				this.name = lookupString(t.name);

				this.inCampaignLevelsToSee = internStrings(t.in_campaign_levels_to_see);
				this.openAtFirst = t.open_at_first;
				this.list = internStrings(t.list);

				this.payment = t.payment;
				this.have_one_items = internStrings(t.have_one_items);
			}
		}

		public final AcademyTab[] tabs;

		/**
		 * Keeps the tab order from the text, one AcademyTab per entry. A null tabs array throws
		 * here.
		 */
		public AcademyTabs(AcademyText t) {
			this.tabs = new AcademyTab[t.tabs.length];
			for (int i = 0, n = tabs.length; i < n; i++) {
				tabs[i] = new AcademyTab(t.tabs[i]);
			}
		}

	}

	///////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////// Level Details /////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////

	public static class CampaignLevel extends LevelBase implements
			PendingToLoadDetails {
		public final boolean inMainFlow;

		public final int index;

		private FileHandleResolver resolver;
		private String detailsPath;
		private Json json;
		private CampaignLevelDetails loadedDetails;

		/**
		 * Levels outside the main flow get index -1 whatever index is passed in, so -1 is the
		 * marker to test rather than inMainFlow alone.
		 */
		public CampaignLevel(FileHandleResolver resolver, int index, Json json,
				CampaignLevelText text) {
			super(text, new JResourcePointer(IngameDetails.class,
					text.ingame_details, false));
			this.inMainFlow = text.in_main_flow;
			this.index = inMainFlow ? index : -1;

			this.resolver = resolver;
			this.json = json;
			this.detailsPath = text.details;
		}

		/**
		 * Preloading goes through details(), so eager and lazy access build the same single
		 * instance.
		 */
		@Override
		public void loadDetails() {
			details();
		}

		// Loads the details lazily on first access, then drops the loading state
		public CampaignLevelDetails details() {
			if (loadedDetails == null) {
				loadedDetails = new CampaignLevelDetails(json,
						json.fromJson(CampaignLevelDetailsText.class,
								resolver.resolve(detailsPath)));
				resolver = null;
				json = null;
				detailsPath = null;
			}
			return loadedDetails;
		}
	}

	/**
	 * drops is null when the text has no drops. An empty array in the text stays an empty array.
	 */
	public static class BossLevelDetails {
		public final Description description;
		public final Reward reward;
		public final boolean dropAtMostOne;
		public final Drop[] drops;

		public BossLevelDetails(Json json, BossLevelDetailsText j) {
			this.description = new Description(j.description);
			this.reward = new Reward(j.reward);
			this.dropAtMostOne = j.drop_at_most_one;
			this.drops = j.drops != null ? new Drop[j.drops.length] : null;
			if (this.drops != null) {
				for (int i = 0, n = drops.length; i < n; i++) {
					drops[i] = new Drop(j.drops[i]);
				}
			}
		}
	}

	public static class BossLevel extends LevelBase {
		public final BossLevelDetails details;

		/**
		 * Unlike CampaignLevel, the details file is read and parsed right here in the constructor.
		 */
		public BossLevel(FileHandleResolver resolver, Json json,
				LevelText text) {
			super(text, new JResourcePointer(IngameDetails.class,
					text.ingame_details, false));
			this.details = new BossLevelDetails(json, json.fromJson(
					BossLevelDetailsText.class,
					resolver.resolve(text.details)));
		}
	}

	public static class AiHero {
		public final String hero;
		public final AiType aiType;
		public final int aiLevel;
		public final float spawnDeltaX;

		/**
		 * hero must be present; interning a null name throws.
		 */
		public AiHero(AiHeroText text) {
			this.hero = text.hero.intern();
			this.aiType = text.ai_type;
			this.aiLevel = text.ai_level;
			this.spawnDeltaX = text.spawn_delta_x;
		}
	}

	public static class Skill2 {

		public final String description;
		public final int unlockedHeroLevelIndex;

		public final SkillType skillType;

		public final float defaultDamageDelay;

		public final EncryptedIntModelBenchmark manaCost;
		public final SimpleEncryptedFloat cooldown;
		public final EncryptedIntModelBenchmark damage;
		public final DamageType damageType;
		public final float damageCycle;
		public final int damageMaxHitCount;
		public final boolean damageToHeroOnly;
		public final SimpleEncryptedFloat criticalChance;
		public final SimpleEncryptedFloat lifeStealRatio;

		public final float lifeTime;
		public final boolean fade;
		public final SimpleEncryptedFloat speed;

		public final CollideModifierData collideModifier;

		public final String play;
		public final float playLoopTime;
		public final float startX;
		public final float startY;
		public final float incZ;

		public final SkillPresenter heroPresenter;

		public final Float targetX;
		public final Float targetY;

		public final SkillPresenter.BackColorPresenter backColor;
		public final SkillPresenter.ShakePresenter skillShake;

		public final int maxLevelForPlayer;
		public final HashMap<String, SimpleEncryptedFloat>[] incLevels;

		public final EncryptedIntModelBenchmark suggestRange;
		public final SuggestTarget suggestTarget;
		public final SuggestSituation suggestSituation;

		public Skill2(Json defaultJson, SkillDetailsText text) {
			this.description = lookupString(text.description);
			// The text holds a 1-based hero level and this stores a 0-based index. For example,
			// unlocked_hero_level 3 gives index 2, and 0 gives -1.
			this.unlockedHeroLevelIndex = text.unlocked_hero_level - 1;
			this.skillType = text.skill_type;

			this.defaultDamageDelay = text.delay_default;

			this.manaCost = new EncryptedIntModelBenchmark(text.mana_cost);
			this.cooldown = new SimpleEncryptedFloat(text.cooldown);
			this.damage = new EncryptedIntModelBenchmark(text.damage);
			this.damageType = text.damage_type;
			this.damageCycle = text.damage_cycle;
			this.damageMaxHitCount = text.damage_max_hit_count;
			this.damageToHeroOnly = text.damage_to_hero_only;
			this.criticalChance = new SimpleEncryptedFloat(text.critical_chance);
			this.lifeStealRatio = new SimpleEncryptedFloat(text.life_steal_ratio);

			this.lifeTime = text.life_time;
			this.fade = text.fade;
			this.speed = new SimpleEncryptedFloat(text.speed);
			// Each optional block below stays null when absent from the text, so users check for
			// null rather than for defaults.
			this.collideModifier = text.collide_modifier != null ? new CollideModifierData(
					defaultJson, text.collide_modifier) : null;

			this.play = text.play != null ? text.play.intern() : null;
			this.playLoopTime = text.play_loop_time;
			this.startX = text.start_x;
			this.startY = text.start_y;
			this.incZ = text.inc_z;

			// hero_presenter is required; SkillPresenter reads it without a null check.
			this.heroPresenter = new SkillPresenter(text.hero_presenter);

			// Boxed Float, so null means no target coordinate was given, as distinct from 0.
			this.targetX = text.target_x;
			this.targetY = text.target_y;

			this.backColor = text.back_color != null ? new SkillPresenter.BackColorPresenter(
					text.back_color) : null;
			this.skillShake = text.skill_shake != null ? new SkillPresenter.ShakePresenter(
					text.skill_shake) : null;

			this.maxLevelForPlayer = text.max_level_for_player;
			this.incLevels = toCryptoFloatMaps(text.inc_levels);

			this.suggestRange = new EncryptedIntModelBenchmark(
					text.suggest_range);
			this.suggestTarget = text.suggest_target;
			this.suggestSituation = text.suggest_situation;

		}

		/**
		 * At most one movement mode is expected to be set. Each mode field is non-null only when
		 * its block appears in the text.
		 */
		public static class SkillPresenter {
			public final EncryptedFloat attackSpeed;
			public final String play;
			public final float pendingRatio;

			public final NormalPresenter normal;
			public final MoveForwardPresenter moveForward;
			public final YoyoPresenter yoyo;
			public final TeleportToNearestPresenter teleportToNearest;
			public final TeleportForwardPresenter teleportForward;
			public final MultipleShootsPresenter multipleShoots;
			public final MultipleGeneratePresenter multipleGenerate;
			public final AttributePresenter[] attributesSub;
			public final BackColorPresenter backColorSub;
			public final ShakePresenter shakeSub;
			public final boolean useDefaultAttackSpeed;

			public static class AttributePresenter {
				public final AttributeName attributeName;
				public final boolean multiple;
				public final float amount;
				public final float duration;
				public final int count;

				public AttributePresenter(
						HeroPresenterText.AttributeSubPresenterText text) {
					this.attributeName = text.attribute_name;
					this.multiple = text.multiple;
					this.amount = text.amount;
					this.duration = text.duration;
					this.count = text.count;
				}
			}

			/**
			 * Holds no data. A non-null instance on its own marks the normal mode as chosen.
			 */
			public static class NormalPresenter {
				public NormalPresenter(HeroPresenterText.NormalPresenterText text) {

				}
			}

			public static class MoveForwardPresenter {
				public final float amount;
				public final float jump;
				public final float durationRatio;
				public final String play;
				public final boolean useSkillAfterMove;

				public MoveForwardPresenter(
						HeroPresenterText.MoveForwardPresenterText text) {
					this.amount = text.amount;
					this.jump = text.jump;
					this.durationRatio = text.duration_ratio;
					// play is required in this mode; a missing name throws here, unlike the
					// null-guarded play on SkillPresenter.
					this.play = text.play.intern();

					this.useSkillAfterMove = text.use_skill_after_move;
				}
			}

			public static class YoyoPresenter {
				public final float pivotX;
				public final float distance;
				public final int count;
				/**
				 * Boxed so that an absent ratio stays null instead of becoming 0. The two play
				 * names are kept as given and are not interned.
				 */
				public final Float durationRatio;
				public final String playForward;
				public final String playBackward;
				public final boolean autoFlip;

				public YoyoPresenter(
						HeroPresenterText.YoyoPresenterText text) {
					this.pivotX = text.pivot_x;
					this.distance = text.distance;
					this.count = text.count;
					this.durationRatio = text.duration_ratio;
					this.playForward = text.play_forward;
					this.playBackward = text.play_backward;
					this.autoFlip = text.auto_flip;
				}
			}

			public static class TeleportToNearestPresenter {
				public final float range;
				public final String play;
				public final float playTimeRatio;
				public final float playPendingRatio;

				public TeleportToNearestPresenter(
						HeroPresenterText.TeleportToNearestPresenterText text) {
					// The range here is read from the text field named space.
					this.range = text.space;

					this.play = text.play.intern();
					this.playTimeRatio = text.play_time_ratio;
					this.playPendingRatio = text.play_pending_ratio;
				}

			}

			public static class TeleportForwardPresenter {
				public final float amount;

				public final String play;
				public final float playTimeRatio;
				public final float playPendingRatio;

				public TeleportForwardPresenter(
						HeroPresenterText.TeleportForwardPresenterText text) {
					this.amount = text.amount;

					this.play = text.play.intern();
					this.playTimeRatio = text.play_time_ratio;
					this.playPendingRatio = text.play_pending_ratio;
				}

			}

			public static class MultipleShootsPresenter {
				public final int count;
				public final float pauseTimeRatio;

				public MultipleShootsPresenter(
						HeroPresenterText.MultipleShootsPresenterText text) {
					this.count = text.count;
					this.pauseTimeRatio = text.pause_time_ratio;
				}
			}

			public static class MultipleGeneratePresenter {
				public final int amount;
				public final float generateDuration;
				public final boolean random;
				public final float randomWidth;
				public final float randomHeight;
				public final float stepX;
				public final float stepY;
				public final boolean mirrorHalf;

				public MultipleGeneratePresenter(
						HeroPresenterText.MultipleGeneratePresenterText text) {
					this.amount = text.amount;
					this.generateDuration = text.generate_duration;
					this.random = text.random;
					this.randomWidth = text.random_width;
					this.randomHeight = text.random_height;
					this.stepX = text.step_x;
					this.stepY = text.step_y;
					this.mirrorHalf = text.mirror_half;
				}
			}

			public static class BackColorPresenter {
				public final float r;
				public final float g;
				public final float b;
				public final float duration;
				public final float transitionInRatio;
				public final float transitionOutRatio;

				public BackColorPresenter(
						HeroPresenterText.BackColorSubPresenterText text) {
					this.r = text.r;
					this.g = text.g;
					this.b = text.b;
					this.duration = text.duration;
					this.transitionInRatio = text.transition_in_ratio;
					this.transitionOutRatio = text.transition_out_ratio;
				}
			}

			public static class ShakePresenter {
				public final float force;
				public final float duration;

				public ShakePresenter(
						HeroPresenterText.ShakeSubPresenterText text) {
					this.force = text.force;
					this.duration = text.duration;
				}
			}

			public SkillPresenter(HeroPresenterText text) {
				// A missing attack_speed is stored as 0. useDefaultAttackSpeed is a separate flag
				// and is not derived from this.
				this.attackSpeed = new EncryptedFloat(
						text.attack_speed != null ? (float) text.attack_speed
								: 0f);
				this.play = text.play != null ? text.play.intern() : null;
				this.pendingRatio = text.pending_ratio;

				this.normal = text.normal != null ? new NormalPresenter(
						text.normal) : null;
				this.moveForward = text.move_forward != null ? new MoveForwardPresenter(
						text.move_forward) : null;
				this.yoyo = text.yoyo != null ? new YoyoPresenter(text.yoyo)
						: null;
				this.teleportToNearest = text.teleport_to_nearest != null ? new TeleportToNearestPresenter(
						text.teleport_to_nearest) : null;
				this.teleportForward = text.teleport_forward != null ? new TeleportForwardPresenter(
						text.teleport_forward) : null;
				this.multipleShoots = text.multiple_shoots != null ? new MultipleShootsPresenter(
						text.multiple_shoots) : null;
				this.multipleGenerate = text.multiple_generate != null ? new MultipleGeneratePresenter(
						text.multiple_generate) : null;

				// An empty attributes_sub list is normalized to null, so a null check alone means
				// there are no attribute effects.
				if (text.attributes_sub != null
						&& text.attributes_sub.length > 0) {
					attributesSub = new AttributePresenter[text.attributes_sub.length];
					for (int i = 0, n = attributesSub.length; i < n; i++) {
						attributesSub[i] = new AttributePresenter(
								text.attributes_sub[i]);
					}
				} else {
					attributesSub = null;
				}

				this.backColorSub = text.back_color_sub != null ? new BackColorPresenter(
						text.back_color_sub) : null;
				this.shakeSub = text.shake_sub != null ? new ShakePresenter(
						text.shake_sub) : null;

				this.useDefaultAttackSpeed = text.use_default_attack_speed;
			}
		}
	}

	public static class Hero2 {
		public final String description;
		public final String attackType;
		public final EncryptedInteger borderLevel; 
		// from 1 to 8

		public final Price price;
		public final boolean buyable;
		public final Price sellPrice;
		public final boolean sellable;

		public final float hirePriceAdditionalRatio;
		public final float buyPriceInAdPointAdditionalRatio;

		public final boolean bigBoss;
		public final boolean useBigBossAi;

		public final EncryptedLongModelTest health;
		public final EncryptedIntModelBenchmark armor;
		public final SimpleEncryptedFloat reflectDamageRatio;
		public final SimpleEncryptedFloat speed;
		public final EncryptedIntModelBenchmark mana;
		public final SimpleEncryptedFloat manaRegenSpeed;

		public final Skill[] skills;

		public final int maxLevelForPlayer;
		public final HashMap<String, SimpleEncryptedFloat>[] incLevels;

		public Hero2(FileHandleResolver resolver, Json defaultJson,
				HeroDetailsText text) {
			this.description = lookupString(text.description);
			this.attackType = lookupString(text.attack_type);
			// Out-of-range values are clamped, not rejected. For example, 0 becomes 1 and 12
			// becomes 8.
			this.borderLevel = new EncryptedInteger(MathUtils.clamp(
					text.border_level, 1, 8));

			this.price = new Price(text.price);
			this.buyable = text.buyable;
			// sellPrice is null when the text has none; price itself is always built.
			this.sellPrice = text.sell_price != null ? new Price(
					text.sell_price) : null;
			this.sellable = text.sellable;

			this.hirePriceAdditionalRatio = text.hire_price_additional_ratio;
			this.buyPriceInAdPointAdditionalRatio = text.buy_price_in_ad_point_additional_ratio;

			this.bigBoss = text.big_boss;
			this.useBigBossAi = text.use_big_boss_ai;

			this.health = new EncryptedLongModelTest(text.health);
			this.armor = new EncryptedIntModelBenchmark(text.armor);
			this.reflectDamageRatio = new SimpleEncryptedFloat(
					text.reflect_damage_ratio);
			this.speed = new SimpleEncryptedFloat(text.speed);
			this.mana = new EncryptedIntModelBenchmark(text.mana);
			this.manaRegenSpeed = new SimpleEncryptedFloat(
					text.mana_regen_speed);

			// Runs after borderLevel is assigned because each Skill receives its decrypted value.
			// Each skill also gets its position i in the list. A null skills array throws.
			this.skills = new Skill[text.skills.length];
			for (int i = 0, n = skills.length; i < n; i++) {
				this.skills[i] = new Skill(i, resolver, defaultJson,
						text.skills[i], borderLevel.get());
			}

			this.maxLevelForPlayer = text.max_level_for_player;
			this.incLevels = toCryptoFloatMaps(text.inc_levels);
		}
	}

	public static class Unit2 {
		public final String description;
		public final String attackType;
		public final int borderLevel; // from 1 to 8

		public final Price price;
		public final boolean buyable;
		public final Price sellPrice;
		public final boolean sellable;

		public final float hirePriceAdditionalRatio;
		public final float buyPriceInAdPointAdditionalRatio;

		public final EncryptedIntModelBenchmark foodCost;
		public final SimpleEncryptedFloat cooldown;
		public final EncryptedIntModelBenchmark generateAmount;
		public final JResourcePointer generateSound;
		public final EncryptedIntModelBenchmark health;
		public final EncryptedIntModelBenchmark armor;
		public final ArmorKind armorKind;
		public final SimpleEncryptedFloat speed;
		public final EncryptedIntModelBenchmark damage;
		public final DamageType damageType;
		public final float damageCycle;
		public final int damageMaxHitCount;
		public final SimpleEncryptedFloat criticalChance;
		public final float attackDelay;
		public final float attackSpeed;
		public final float attackPendingRatio;
		public final SimpleEncryptedFloat range;
		public final Float rangeRandom;

		public final UnitAmmo ammo;

		public final CollideModifierData collideModifier;

		public final int maxLevelForPlayer;
		public final HashMap<String, SimpleEncryptedFloat>[] incLevels;

		public static class UnitAmmo {
			public final JResourcePointer entityProto;
			public final float speed;
			public final float lifeTime;
			public final boolean fade;
			public final float startX;
			public final float startY;
			public final float pendingRatio;

			public UnitAmmo(UnitDetailsText.UnitAmmoDetailsText text) {
				this.entityProto = new JResourcePointer(EntityProto.class,
						text.entity, false);
				this.speed = text.speed;
				this.lifeTime = text.life_time;
				this.fade = text.fade;
				this.startX = text.start_x;
				this.startY = text.start_y;
				this.pendingRatio = text.pending_ratio;
			}
		}

		public Unit2(Json defaultJson, UnitDetailsText text) {
			this.description = lookupString(text.description);
			this.attackType = lookupString(text.attack_type);
			// Same clamp as Hero2, but kept as a plain int.
			this.borderLevel = MathUtils.clamp(text.border_level, 1, 8);

			this.price = new Price(text.price);
			this.buyable = text.buyable;
			this.sellPrice = text.sell_price != null ? new Price(
					text.sell_price) : null;
			this.sellable = text.sellable;

			this.hirePriceAdditionalRatio = text.hire_price_additional_ratio;
			this.buyPriceInAdPointAdditionalRatio = text.buy_price_in_ad_point_additional_ratio;

			this.foodCost = new EncryptedIntModelBenchmark(text.food_cost);
			this.cooldown = new SimpleEncryptedFloat(text.cooldown);
			this.generateAmount = new EncryptedIntModelBenchmark(
					text.generate_amount);
			// generateSound is null when no sound is named.
			this.generateSound = text.generate_sound != null ? soundResource(text.generate_sound)
					: null;
			this.health = new EncryptedIntModelBenchmark(text.health);
			this.armor = new EncryptedIntModelBenchmark(text.armor);
			this.armorKind = text.armor_kind;

			// A missing armor_kind ends the whole process with exit status 0 while the data is
			// loading, so nothing after this line runs for such a unit.
			if (this.armorKind == null) {
				System.out
						.println("talvovex DynamicIndex ============================== ");
				System.exit(0);
			}

			this.speed = new SimpleEncryptedFloat(text.speed);
			this.damage = new EncryptedIntModelBenchmark(text.damage);
			this.damageType = text.damage_type;
			this.damageCycle = text.damage_cycle;
			this.damageMaxHitCount = text.damage_max_hit_count;
			this.criticalChance = new SimpleEncryptedFloat(text.critical_chance);
			this.attackDelay = text.attack_delay;
			this.attackSpeed = text.attack_speed;
			this.attackPendingRatio = text.attack_pending_ratio;
			this.range = new SimpleEncryptedFloat(text.range);
			// Boxed Float, so null means no random range offset was given.
			this.rangeRandom = text.range_random;

			// ammo and collideModifier stay null when absent.
			this.ammo = text.ammo != null ? new UnitAmmo(text.ammo) : null;
			this.collideModifier = text.collide_modifier != null ? new CollideModifierData(
					defaultJson, text.collide_modifier) : null;

			this.maxLevelForPlayer = text.max_level_for_player;
			this.incLevels = toCryptoFloatMaps(text.inc_levels);
		}

	}

}
