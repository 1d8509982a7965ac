package com.talvovex.slark.dynamic;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.utils.Json;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.model.AcademyText;
import com.talvovex.slark.dynamic.model.AiHeroText;
import com.talvovex.slark.dynamic.model.BossLevelDetailsText;
import com.talvovex.slark.dynamic.model.CampaignLevelDetailsText;
import com.talvovex.slark.dynamic.model.CampaignLevelText;
import com.talvovex.slark.dynamic.model.CollideModifierText;
import com.talvovex.slark.dynamic.model.CommonText;
import com.talvovex.slark.dynamic.model.EquipmentDetailsText;
import com.talvovex.slark.dynamic.model.EquipmentKind;
import com.talvovex.slark.dynamic.model.EquipmentText;
import com.talvovex.slark.dynamic.model.HeroDetailsText;
import com.talvovex.slark.dynamic.model.HeroText;
import com.talvovex.slark.dynamic.model.LevelText;
import com.talvovex.slark.dynamic.model.PortableSkillDetailsText;
import com.talvovex.slark.dynamic.model.PriceText;
import com.talvovex.slark.dynamic.model.SkillDetailsText;
import com.talvovex.slark.dynamic.model.SkillShooterDetailsText;
import com.talvovex.slark.dynamic.model.SkillText;
import com.talvovex.slark.dynamic.model.UnitDetailsText;
import com.talvovex.slark.dynamic.model.UnitText;
import com.talvovex.slark.ingame.model.AiType;
import com.talvovex.slark.ingame.model.AttributeName;
import com.talvovex.slark.prototypes.AnimatedEntityProto;
import com.talvovex.slark.prototypes.EntityProto;
import com.talvovex.slark.utils.AntiCheatUtils;
import java.util.HashMap;

/**
 * Builds runtime entries from the parsed text models. Most detail files are read lazily on first
 * access, and the reader and path are dropped once they have been used.
 */
public class DynamicIndex {

    public static class BossLevel extends LevelBase {

		public final BossLevelDetails details;

		/**
		 * Boss level details are read right away in the constructor, unlike campaign levels, which
		 * wait until first access.
		 */
		public BossLevel(FileHandleResolver resolver, Json json, LevelText text) {
            super(text, new JResourcePointer(IngameDetails.class, text.ingame_details, false));
			details = new BossLevelDetails(json, json.fromJson(BossLevelDetailsText.class, resolver.resolve(text.details)));
		}
	}

	public static class CampaignLevel extends LevelBase implements PendingToLoadDetails {

		private CampaignLevelDetails loadedDetails;

		public final boolean inMainFlow;

		public final int index;

        private FileHandleResolver resolver;
        private Json json;
        private String detailsPath;

		public CampaignLevel(FileHandleResolver resolver, int index,
                             Json json, CampaignLevelText text) {
            super(text, new JResourcePointer(IngameDetails.class, text.ingame_details, false));
			this.inMainFlow = text.in_main_flow;
			// Levels outside the main flow always get index -1, whatever index is passed in, so
			// the index only orders main-flow levels.
			this.index = inMainFlow ? index : -1;
			this.resolver = resolver;
            this.json = json;
            this.detailsPath = text.details;
		}

		/**
		 * Reads the details file once and caches the result. The reader, parser and path are
		 * cleared afterwards so they can be collected, which means this first branch can run only
		 * once.
		 */
		public CampaignLevelDetails details() {
			if (loadedDetails == null) {
				loadedDetails = new CampaignLevelDetails(json,
                        json.fromJson(
                                CampaignLevelDetailsText.class, resolver.resolve(detailsPath)));
                // Clearing must come after the parse above, which still needs all three values.
                resolver = null;
                json = null;
                detailsPath = null;
			}
			return loadedDetails;
		}

		@Override
		public void loadDetails() {
			details();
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

	public static class CollideModifierData {

		public final PushModifier push;

		public final ExplodeModifier explode;

		public final PullModifier pull;

		public final StunModifier stun;

		public final FreezeModifier freeze;

		public final WeakModifier weak;

		public final SilentModifier silent;

		public final AttributeModifier[] changeAttributes;

		public final ManaModifier mana;

		public final AttachedModifier attached;

		public final ScaleModifier scale;

		/**
		 * Each modifier is null when its section is missing from the text.
		 */
		public CollideModifierData(Json json, CollideModifierText text) {
			this.push = text.push != null ? new PushModifier(text.push) : null;
			this.explode = text.explode != null ? new ExplodeModifier(text.explode) : null;
			this.pull = text.pull != null ? new PullModifier(text.pull) : null;
			this.stun = text.stun != null ? new StunModifier(text.stun) : null;
			this.freeze = text.freeze != null ? new FreezeModifier(text.freeze) : null;
			this.weak = text.weak != null ? new WeakModifier(text.weak) : null;
			this.silent = text.silent != null ? new SilentModifier(text.silent) : null;

			// A missing or zero-length list both become null, so changeAttributes is never an
			// empty array. Callers only need a null check.
			if (text.change_attributes != null && text.change_attributes.length > 0) {
				this.changeAttributes = new AttributeModifier[text.change_attributes.length];

				for (int i = 0, len = this.changeAttributes.length; i < len; i++) {
					this.changeAttributes[i] = new AttributeModifier(text.change_attributes[i]);
				}
			} else {
				this.changeAttributes = null;
			}

			this.mana = text.mana != null ? new ManaModifier(text.mana) : null;
			this.attached = text.attached != null ? new AttachedModifier(json, text.attached) : null;
			this.scale = text.scale != null ? new ScaleModifier(text.scale) : null;
		}

		public static class PushModifier {

			public final float force;

			public final float duration;

			public PushModifier(CollideModifierText.PushModifierText text) {
				this.force = text.force;
				this.duration = text.duration;
			}
		}

		public static class ExplodeModifier {

			public final int direction;

			public final float force;

			public final float xyRatio;

			public ExplodeModifier(CollideModifierText.ExplodeModifierText text) {
				this.direction = text.direction;
				this.force = text.force;
				this.xyRatio = text.xy_ratio;
			}
		}

		public static class PullModifier {

			public final float xCenter;

			public final float radius;

			public final float force;

			public final float maxDistance;

			public PullModifier(CollideModifierText.PullModifierText text) {
				this.xCenter = text.x_center;
				this.radius = text.radius;
				this.force = text.force;
				this.maxDistance = text.max_distance;
			}
		}

		public static class StunModifier {

			public final float duration;

			public StunModifier(CollideModifierText.StunModifierText text) {
				this.duration = text.duration;
			}
		}

		public static class FreezeModifier {

			public final float duration;

			public FreezeModifier(CollideModifierText.FreezeModifierText text) {
				this.duration = text.duration;
			}
		}

		public static class WeakModifier {

			public final float multiplier;

			public final float duration;

			public WeakModifier(CollideModifierText.WeakModifierText text) {
				this.multiplier = text.multiplier;
				this.duration = text.duration;
			}
		}

		public static class SilentModifier {

			public final float duration;

			public SilentModifier(CollideModifierText.SilentModifierText text) {
				this.duration = text.duration;
			}
		}

		public static class AttributeModifier {

			public final AttributeName attributeName;

			public final boolean multiple;

			public final float amount;

			public final float duration;

			public final int count;

			public AttributeModifier(CollideModifierText.AttributeModifierText text) {
				this.attributeName = text.attribute_name;
				this.multiple = text.multiple;
				this.amount = text.amount;
				this.duration = text.duration;
				this.count = text.count;
			}
		}

		public static class ManaModifier {

			public final float amount;

			public ManaModifier(CollideModifierText.ManaModifierText text) {
				this.amount = text.amount;
			}
		}

		public static class AttachedModifier {

			public final JResourcePointer entity;

			public final float width;

			public final float height;

			public final float relativeX;

			public final float relativeY;

			public final float rotateRadius;

			public final float rotateSpeed;

			public final String play;

			public final float playTime;

			public final float duration;

			public AttachedModifier(Json json, CollideModifierText.AttachedModifierText text) {
				this.entity = new JResourcePointer(EntityProto.class, text.entity, null, false);
				this.width = text.width;
				this.height = text.height;
				this.relativeX = text.relative_x;
				this.relativeY = text.relative_y;
				this.rotateRadius = text.rotate_radius;
				this.rotateSpeed = text.rotate_speed;
				// play must be present in the text, because interning a null reference throws.
				this.play = text.play.intern();
				this.playTime = text.play_time;
				this.duration = text.duration;
			}
		}

		public static class ScaleModifier {

			public final float x;

			public final float y;

			public final float duration;

			public ScaleModifier(CollideModifierText.ScaleModifierText text) {
				this.x = text.x;
				this.y = text.y;
				this.duration = text.duration;
			}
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
			// drops is null only when the text has no list. An empty list gives a zero-length
			// array.
			this.drops = text.drops != null ? new Drop[text.drops.length] : null;
			if (this.drops != null) {
				for (int i = 0, len = this.drops.length; i < len; i++) {
					this.drops[i] = new Drop(text.drops[i]);
				}
			}
		}
	}

	public static class Equipment extends CommonEntry implements HasBorderLevel, PendingToLoadDetails {

		private Equipment2 loadedDetails;

        private FileHandleResolver resolver;
        private Json json;
        private String detailsPath;
        public String hash_details;

        public Equipment(FileHandleResolver resolver, Json json, EquipmentText text) {
			super(text);
            this.resolver = resolver;
            this.json = json;
            this.detailsPath = text.details;
            this.hash_details = null;
		}

        /**
         * Returns null until details are loaded. Only the first five characters of the name are
         * used, so "Blades of Fury" contributes "Blade". A null name contributes the literal
         * "null".
         */
        private String hashKeyDetails() {
            if (this.loadedDetails == null) {
                return null;
            }
            String nameRev = "null";
            if (this.name != null) {
                if (this.name.length() > 5) {
                    nameRev = this.name.substring(0, 5);
                } else {
                    nameRev = this.name;
                }
            }
            return this.lid + "_" + loadedDetails.borderLevel + "_"
                    + loadedDetails.getHashStringPrice() + "_"
                    + this.icon.hashCode() + "_" + nameRev;
        }

        /**
         * Does nothing before details are loaded, because no hash has been recorded yet.
         */
        public void checkHashDetails() {
            if (this.loadedDetails == null) return;
            AntiCheatUtils.checkHash(hashKeyDetails(), this.hash_details);
        }

		public Equipment2 details() {
            if (loadedDetails == null) {
                loadedDetails = new Equipment2(this, resolver, json,
                        json.fromJson(EquipmentDetailsText.class, resolver.resolve(detailsPath)));

                // The hash must be taken after loadedDetails is assigned. Before that,
                // hashKeyDetails returns null.
                hash_details = AntiCheatUtils.hashString(hashKeyDetails());

                this.resolver = null;
                this.json = null;
                this.detailsPath = null;
            }
			return loadedDetails;
		}

		/**
		 * Asking for the border level forces the details file to load.
		 */
		@Override
		public int getBorderLevel() {
			return details().borderLevel;
		}

		@Override
		public boolean isCutFrame() {
			// Only gacha pieces use the cut frame. Checking this also loads the details.
			return details().kind == EquipmentKind.GachaPiece;
		}

		@Override
		public void loadDetails() {
			details();
		}
	}

	public static class CommonEntry {

		public final String lid;

		public final String name;

		public final JResourcePointer icon;

		public CommonEntry(CommonText commonText) {
			// Each field stays null when its source is missing. Interning the lid makes equal ids
			// share one String instance.
			this.lid = commonText.lid != null ? commonText.lid.intern() : null;
			this.name = commonText.name != null ? lookupString(commonText.name) : null;
			this.icon = commonText.icon != null ? DynamicIndex.toTextureResource(commonText.icon) : null;
		}
	}

	public static class Hero extends CommonEntry implements HasBorderLevel, PendingToLoadDetails {

		public final JResourcePointer iconCircle;

		public final JResourcePointer entityProto;

        public final JResourcePointer entityLightProto;

		private Hero2 loadedDetails;

        private FileHandleResolver resolver;
        private Json json;
        private String detailsPath;

        private String heroDataHash;

		public Hero(FileHandleResolver resolver, Json json, HeroText text) {
			super(text);
			// Falls back to the regular icon when no circle icon is given.
			this.iconCircle = text.icon_circle != null ? DynamicIndex.toTextureResource(text.icon_circle) : icon;
			this.entityProto = new JResourcePointer(EntityProto.class, text.entity, null, false);
            this.entityLightProto = new JResourcePointer(AnimatedEntityProto.class,
                    text.entity + "::", null, false);

            this.resolver = resolver;
            this.json = json;
            this.detailsPath = text.details;

            // The profile's current hero is loaded eagerly. Every other hero waits for details()
            // to be called.
            if (GameContext.profile != null
                    && GameContext.profile.hero != null
                    && GameContext.profile.hero.equals(lid)) {
                this.details();
            }

            // When details were not loaded above, this hashes a null key string. details()
            // replaces the hash once loading happens, so checkHashHeroData compares against a hash
            // taken after load.
            this.heroDataHash = AntiCheatUtils.hashString(this.getHashStringHeroData());
		}

        /**
         * Skipped until details are loaded, so an unloaded hero never fails the check.
         */
        public void checkHashHeroData() {
            if (this.loadedDetails == null) return;
            AntiCheatUtils.checkHash(getHashStringHeroData(), this.heroDataHash);
        }

		public Hero2 details() {

			if (loadedDetails == null) {
                loadedDetails = new Hero2(resolver, json,
                        json.fromJson(HeroDetailsText.class, resolver.resolve(detailsPath)));
                resolver = null;
                json = null;
                detailsPath = null;

                // Recomputed here because the constructor's hash was taken before details existed.
                this.heroDataHash = AntiCheatUtils.hashString(this.getHashStringHeroData());
			}

			return loadedDetails;
		}

		@Override
		public int getBorderLevel() {
			// Loads details if needed, then reads the stored value.
			return details().borderLevel.get();
		}

		@Override
		public boolean isCutFrame() {
			return false;
		}

        /**
         * Builds the key from the lid, the boss flags, health and the icon's hash code. It returns
         * null before details are loaded.
         */
        public String getHashStringHeroData() {
            if (this.loadedDetails == null) {
                return null;
            }
            return lid
                    + ":" + "bigBoss:" + loadedDetails.bigBoss + "useBigBossAi:" + loadedDetails.useBigBossAi
                    + "health:" + loadedDetails.health.get()
                    + "icon:" + this.icon.hashCode()
                    ;
        }

		@Override
		public void loadDetails() {
			details();
		}
	}

	public static class Skill extends CommonEntry implements HasBorderLevel {

		public final Skill2 details;

		public final int skillIndexInHeroSkills;

		public final SkillShooter shooterDetails;

		public final JResourcePointer shooterEntityProto;

		public final JResourcePointer entityProto;

		private final int borderLevel;

		public Skill(int skillIndexInHeroSkills, FileHandleResolver resolver, Json json, SkillText text, int borderLevel) {
            this(skillIndexInHeroSkills, resolver, json, text, borderLevel, null);
        }

        public Skill(int skillIndexInHeroSkills, FileHandleResolver resolver, Json json, SkillText text, int borderLevel, Skill2 details) {
			super(text);
			this.skillIndexInHeroSkills = skillIndexInHeroSkills;
            // A details object passed in is used only when the text names no details file of its
            // own. Otherwise the file is read, even if details were also passed in.
            if (text.details != null || details == null)
			    this.details = new Skill2(json, json.fromJson(SkillDetailsText.class, resolver.resolve(text.details)));
            else {
			    this.details = details;
            }
			this.entityProto = text.entity != null ? new JResourcePointer(EntityProto.class, text.entity, null, false) : null;
			// Shooter details and entities are read only when the text names them. Otherwise they
			// stay null.
			this.shooterDetails = text.shooter_details != null ? new SkillShooter(json,
					json.fromJson(SkillShooterDetailsText.class, resolver.resolve(text.shooter_details))) : null;
			this.shooterEntityProto = text.shooter_entity != null ? new JResourcePointer(EntityProto.class,
					text.shooter_entity, false) : null;
			this.borderLevel = borderLevel;
        }

		@Override
		public int getBorderLevel() {
			return borderLevel;
		}

		@Override
		public boolean isCutFrame() {
			return false;
		}
	}

	public static class Unit extends CommonEntry implements HasBorderLevel, PendingToLoadDetails {

		public final JResourcePointer entityProto;

		private Unit2 loadedDetails;

		private PortableSkill loadedPortableDetails;

		public final boolean isPortableSkill;

        private FileHandleResolver resolver;
        private Json json;
        private String detailsPath;
        private String portableDetailsPath;

		public Unit(FileHandleResolver resolver, Json json, UnitText text) {
			super(text);

			// The details path takes priority when both paths are set. If neither is set, the
			// process exits.
			if (text.details != null) {
				this.isPortableSkill = false;
				this.entityProto = new JResourcePointer(EntityProto.class, text.entity, null, false);
                this.detailsPath = text.details;
			} else if (text.portable_skill_details != null) {
				entityProto = null;
				this.isPortableSkill = true;
                this.portableDetailsPath = text.portable_skill_details;
			} else {
				System.out.println("talvovex DynamicIndex.UnitData ============================== ");
				System.exit(0);
				this.entityProto = null;
				this.isPortableSkill = false;
			}

            // Kept for the first lazy load of whichever details kind this unit has.
            this.resolver = resolver;
            this.json = json;
		}

		/**
		 * Valid only for non-portable units. Calling it on a portable skill exits the process.
		 */
		public Unit2 details() {
			if (isPortableSkill) {
				System.out.println("talvovex DynamicIndex.details ============================== ");
				System.exit(0);
			}

			if (loadedDetails == null) {
                loadedDetails = new Unit2(json,
                        json.fromJson(UnitDetailsText.class, resolver.resolve(detailsPath)));

                this.resolver = null;
                this.json = null;
                this.detailsPath = null;
			}

			return loadedDetails;
		}

		/**
		 * Loads whichever details kind matches isPortableSkill.
		 */
		@Override
		public int getBorderLevel() {
			if (isPortableSkill) {
				return this.portableSkillDetails().borderLevel;
			} else {
				return details().borderLevel;
			}
		}

		@Override
		public void loadDetails() {
			if (isPortableSkill) {
				portableSkillDetails();
			} else {
				details();
			}
		}

		/**
		 * Valid only for portable-skill units. Calling it on any other unit exits the process.
		 */
		public PortableSkill portableSkillDetails() {
			if (!isPortableSkill) {
				System.out.println("talvovex DynamicIndex.PortableSkillDetails ============================== ");
				System.exit(0);
			}

			if (loadedPortableDetails == null) {
                loadedPortableDetails = new PortableSkill(this, resolver, json,
                        json.fromJson(PortableSkillDetailsText.class, resolver.resolve(portableDetailsPath)));

                this.resolver = null;
                this.json = null;
                this.detailsPath = null;
			}

			return loadedPortableDetails;
		}

		@Override
		public boolean isCutFrame() {
			return false;
		}
	}

	public static class AcademyTabs {

		public final AcademyTab[] tabs;

		public AcademyTabs(AcademyText text) {
			// text.tabs must be non-null, since its length is read with no check.
			this.tabs = new AcademyTab[text.tabs.length];
			for (int i = 0, len = tabs.length; i < len; i++) {
				this.tabs[i] = new AcademyTab(text.tabs[i]);
			}
		}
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
	}

    private final HashMap<String, LevelBackground> levelBackgroundCache;


    public static class Price {

		public final EncryptedInteger gold;

		public final EncryptedInteger gems;

		public final EncryptedInteger stella;

		public final EncryptedInteger tickets;

		/**
		 * A null price text exits the process. Every currency field in the text must also be
		 * present, because each one is unboxed with intValue().
		 */
		public Price(PriceText text) {
			if (text == null) {
				System.out.println("talvovex DynamicIndex.PriceData ============================== ");
				System.exit(0);
			}

			gold = new EncryptedInteger(text.gold.intValue());
			gems = new EncryptedInteger(text.gems.intValue());
			tickets = new EncryptedInteger(text.tickets.intValue());
			stella = new EncryptedInteger(text.stella.intValue());
		}

		/**
		 * Multiplies each currency by times in plain int arithmetic, so large products wrap
		 * around. For example, gold 150 with times 3 gives 450, and the other currencies scale the
		 * same way.
		 */
		public Price copy(int times) {
			// Arguments follow the constructor's order of gold, gems, tickets, stella, which
			// differs from the order the fields are declared.
			return new Price(gold.get() * times, gems.get() * times,
                    tickets.get() * times, stella.get() * times);
		}

		public Price(int goldAmount, int gemsAmount, int ticketsAmount, int stellaAmount) {
			gold = new EncryptedInteger(goldAmount);
			gems = new EncryptedInteger(gemsAmount);
			tickets = new EncryptedInteger(ticketsAmount);
			stella = new EncryptedInteger(stellaAmount);
		}

		/**
		 * Stella defaults to 0.
		 */
		public Price(int goldAmount, int gemsAmount, int ticketsAmount) {
			this(goldAmount, gemsAmount, ticketsAmount, 0);
		}

		/**
		 * Tickets and stella default to 0.
		 */
		public Price(int goldAmount, int gemsAmount) {
			this(goldAmount, gemsAmount, 0);
		}

	}

}
