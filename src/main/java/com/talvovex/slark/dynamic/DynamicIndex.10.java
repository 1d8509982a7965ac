package com.talvovex.slark.dynamic;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.Json;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.slark.dynamic.model.AcademyText;
import com.talvovex.slark.dynamic.model.AiHeroText;
import com.talvovex.slark.dynamic.model.AutoFightPassStoneKind;
import com.talvovex.slark.dynamic.model.BossLevelDetailsText;
import com.talvovex.slark.dynamic.model.CampaignLevelDetailsText;
import com.talvovex.slark.dynamic.model.CampaignLevelInGameDetailsText;
import com.talvovex.slark.dynamic.model.CampaignLevelText;
import com.talvovex.slark.dynamic.model.CampaignMapText;
import com.talvovex.slark.dynamic.model.CommonText;
import com.talvovex.slark.dynamic.model.DropText;
import com.talvovex.slark.dynamic.model.HttpMessageText;
import com.talvovex.slark.dynamic.model.LevelDescriptionText;
import com.talvovex.slark.dynamic.model.LevelInGameDetailsText;
import com.talvovex.slark.dynamic.model.LevelText;
import com.talvovex.slark.dynamic.model.UnitWaveText;
import com.talvovex.slark.ingame.model.AiType;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.HashUtils;
import com.esotericsoftware.spine.SkeletonData;

import java.util.ArrayList;
import java.util.HashMap;

public class DynamicIndex {

    public final ArrayList<Island> islands;

    public static class CommonEntry {
        public final String lid;
        public final String name;
        public final JResourcePointer icon;

        /**
         * Every field is optional here and is left null when the matching text field is missing.
         */
        public CommonEntry(CommonText text) {
            this.lid = text.lid != null ? text.lid.intern() : null;
            this.name = text.name != null ? lookupString(text.name) : null;
            this.icon = text.icon != null ? toTextureResource(text.icon) : null;
        }
    }

    public static class AcademyTabs {
        public final AcademyTab[] tabs;

        /**
         * tabs is required. Tabs keep the order they have in the data.
         */
        public AcademyTabs(AcademyText text) {
            int n;
            this.tabs = new AcademyTab[(n = text.tabs.length)];
            for (int i = 0; i < n; i++)
                this.tabs[i] = new AcademyTab(text.tabs[i]);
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

    public static class CampaignMap {
        public final String lid;
        public final boolean needChooser;
        public final boolean needLevelPointer;
        public final Condition conditionToOpen;
        public final boolean[] openDaysOfWeek;
        public final boolean allowAutoFight;
        public final boolean allowPassAutoFight;
        public final AutoFightPassStoneKind autoFightPassStoneKind;
        public final EncryptedIntModelBenchmark autoFightRequirePassStones;
        public final JResourcePointer[] sky;
        public final JResourcePointer[] background;
        public final CampaignMapDecoration[] decorations;
        public final HashMap<String, CampaignLevelButton> levelButtons;
        public final HashMap<String, CampaignLevelPosition> levels;
        public final BossPlace[] bossPlaces;
        public final HashMap<String, CampaignLevelPosition> islands;

        /**
         * Linear search that returns the first place whose lid matches, or null. Every stored lid
         * is non-null, so a null argument also gives null.
         */
        public BossPlace getBossPlace(String lid) {
            for (int i = 0, n = this.bossPlaces.length; i < n; i++) {
                if (this.bossPlaces[i].lid.equals(lid)) {
                    return this.bossPlaces[i];
                }
            }
            return null;
        }

        /**
         * Returns true when no day list was given. Otherwise the day from DateUtils.getDayOfWeek
         * is used directly as an index into the seven-entry array.
         */
        public boolean isInOpenDaysOfWeek(long date) {
            if (this.openDaysOfWeek != null) {
                int day = DateUtils.getDayOfWeek(date);
                return this.openDaysOfWeek[day];
            }
            return true;
        }

        public CampaignMap(String lid, CampaignMapText text) {
            this.lid = lid;
            this.needChooser = text.need_chooser;
            this.needLevelPointer = text.need_level_pointer;

            this.conditionToOpen = text.condition_to_open != null ?
                    new Condition(text.condition_to_open) :
                    null;

            // A null open_days_of_week means the map is open every day (see isInOpenDaysOfWeek). A
            // non-null list is copied into a new array, not shared with the text.
            this.openDaysOfWeek = text.open_days_of_week != null ?
                    new boolean[text.open_days_of_week.length] :
                    null;
            if (this.openDaysOfWeek != null) {
                // open_days_of_week must hold exactly seven entries, one per day. Any other length
                // prints a line and ends the process with status 0, so a bad data file stops the
                // game at load instead of failing later when a day is looked up.
                if (this.openDaysOfWeek.length != 7) {
                    System.out.println("talvovex DynamicIndex ============================== ");
                    System.exit(0);
                }
                for (int i = 0, n = this.openDaysOfWeek.length; i < n; i++) {
                    this.openDaysOfWeek[i] = text.open_days_of_week[i];
                }
            }

            this.allowAutoFight = text.allow_auto_fight;
            this.allowPassAutoFight = text.allow_pass_auto_fight;
            this.autoFightPassStoneKind = text.auto_fight_pass_stone_kind;
            this.autoFightRequirePassStones = new EncryptedIntModelBenchmark(text.auto_fight_require_pass_stones);

            // sky, background, level_buttons, levels and boss_places are required and read without
            // null checks. decorations, islands, condition_to_open and open_days_of_week are
            // optional and become null when absent.
            this.sky = new JResourcePointer[text.sky.length];
            for (int i = 0, n = this.sky.length; i < n; i++) {
                this.sky[i] = toTextureResourceOpt(text.sky[i], true);
            }

            this.background = new JResourcePointer[text.background.length];
            for (int i = 0, n = this.background.length; i < n; i++) {
                this.background[i] = toTextureResourceOpt(text.background[i], true);
            }

            if (text.decorations != null) {
                this.decorations =
                        new CampaignMapDecoration[text.decorations.length];
                for (int i = 0, n = this.decorations.length; i < n; i++) {
                    this.decorations[i] = new CampaignMapDecoration(text.decorations[i]);
                }
            } else {
                this.decorations = null;
            }

            this.levelButtons = new HashMap<String, CampaignMap.CampaignLevelButton>();
            for (HashMap.Entry<String, CampaignMapText.CampaignLevelButtonText> e :
                    text.level_buttons.entrySet()) {
                this.levelButtons.put(e.getKey(),
                        new CampaignLevelButton(e.getValue()));
            }

            this.levels = new HashMap<String, CampaignMap.CampaignLevelPosition>();
            for (HashMap.Entry<String, CampaignMapText.CampaignLevelPositionText> e :
                    text.levels.entrySet()) {
                this.levels.put(e.getKey(),
                        new CampaignLevelPosition(e.getValue()));
            }

            this.bossPlaces = new BossPlace[text.boss_places.length];
            for (int i = 0, n = this.bossPlaces.length; i < n; i++) {
                this.bossPlaces[i] = new BossPlace(text.boss_places[i]);
            }

            if (text.islands != null) {
                this.islands = new HashMap<String, CampaignMap.CampaignLevelPosition>();
                for (HashMap.Entry<String, CampaignMapText.CampaignLevelPositionText> e :
                        text.islands.entrySet()) {
                    this.islands.put(e.getKey(),
                            new CampaignLevelPosition(e.getValue()));
                }
            } else {
                this.islands = null;
            }
        }

        public static class CampaignMapDecoration {
            public final float x;
            public final float y;
            public final int z;
            public final float hudAnchorX;
            public final float hudAnchorY;
            public final float width;
            public final float height;
            public final boolean touchable;
            public final JResourcePointer spriteSheet;
            public final int spriteSheetRows;
            public final int spriteSheetCols;
            public final int[] spriteSheetFrames;
            public final float spriteSheetDuration;
            public final JResourcePointer spine;
            public final String spinePlay;
            public final JResourcePointer effect;

            public CampaignMapDecoration(CampaignMapText.CampaignMapDecorationText text) {
                this.x = text.x;
                this.y = text.y;
                this.z = text.z;
                this.hudAnchorX = text.hud_anchor_x;
                this.hudAnchorY = text.hud_anchor_y;
                this.width = text.width;
                this.height = text.height;
                this.touchable = text.touchable;
                // Sprite-sheet fields are set together or not at all. With no animation they are
                // null or zero, so check spriteSheet before using rows, cols or frames.
                if (text.animation != null) {
                    // Format: sheet::rows::cols::frames(comma separated, 1-based)::duration
                    String[] part = text.animation.split("::");
                    this.spriteSheet = toTextureResource(part[0]);
                    this.spriteSheetRows = Integer.parseInt(part[1]);
                    this.spriteSheetCols = Integer.parseInt(part[2]);
                    this.spriteSheetDuration = Float.parseFloat(part[4]);
                    String[] frameStr = part[3].split(",");
                    this.spriteSheetFrames = new int[frameStr.length];
                    for (int i = 0, n = this.spriteSheetFrames.length; i < n; i++) {
                        // Shifts to 0-based, so a frame of 0 in the data becomes -1.
                        this.spriteSheetFrames[i] = Integer.parseInt(frameStr[i]) - 1;
                    }
                } else {
                    this.spriteSheet = null;
                    this.spriteSheetRows = 0;
                    this.spriteSheetCols = 0;
                    this.spriteSheetFrames = null;
                    this.spriteSheetDuration = 0f;
                }
                if (text.spine != null) {
                    // Format: skeleton::scale::animation
                    String[] part = text.spine.split("::");
                    ResourceLoaders.SpineLoader.SkeletonParameter param = new ResourceLoaders.SpineLoader.SkeletonParameter();
                    param.scale =
                            Float.parseFloat(part[1]);
                    this.spine = new JResourcePointer(SkeletonData.class, part[0], param, false);
                    this.spinePlay = part[2];
                } else {
                    this.spine = null;
                    this.spinePlay = null;
                }
                if (text.effect != null) {
                    this.effect = particleEffectPool(text.effect);
                } else {
                    this.effect = null;
                }
            }
        }

        public static class BossPlace {
            public final String lid;
            public final float x;
            public final float y;
            public final String button;
            public final String[] levels;
            public final boolean loopLastLevel;
            public final HttpMessage httpCase;
            public final TimeRange[] openTimeRanges;
            public final HttpMessage httpMessage;
            public final JResourcePointer customNavigator;
            public final JResourcePointer customNavigatorDisable;
            public final JResourcePointer customPreviewBackground;

            public BossPlace(CampaignMapText.BossPlaceText text) {
                this.lid = text.lid.intern();
                this.x = text.x;
                this.y = text.y;
                this.button = text.button;
                // A boss place must list its levels. A null list fails here rather than later,
                // when a level is picked.
                this.levels = internStrings(requireNonNull(text.levels));
                this.loopLastLevel = text.loop_last_level;
                this.httpCase = text.http_case != null ?
                        new HttpMessage(text.http_case) :
                        null;
                // open_time_ranges is required. It may be empty but not null.
                this.openTimeRanges =
                        new TimeRange[text.open_time_ranges.length];
                for (int i = 0, n = this.openTimeRanges.length; i < n; i++) {
                    this.openTimeRanges[i] = new TimeRange(text.open_time_ranges[i]);
                }
                this.httpMessage = text.http_message != null ?
                        new HttpMessage(text.http_message) :
                        null;
                // The two navigator images are used only as a pair. If either one is missing, both
                // stay null.
                if (text.custom_navigator != null && text.custom_navigator_disable != null) {
                    this.customNavigator = toTextureResource(text.custom_navigator);
                    this.customNavigatorDisable = toTextureResource(text.custom_navigator_disable);
                } else {
                    this.customNavigator = null;
                    this.customNavigatorDisable = null;
                }
                if (text.custom_preview_background != null) {
                    this.customPreviewBackground = toTextureResource(text.custom_preview_background);
                } else {
                    this.customPreviewBackground = null;
                }
            }
        }

        public static class CampaignLevelButton {
            public final float centerX;
            public final float centerY;
            public final float nameDy;
            public final int[] split;
            public final JResourcePointer spriteSheet;
            public final CampaignLevelButtonState decor;
            public final CampaignLevelButtonState locked;
            public final CampaignLevelButtonState unlocked;
            public final CampaignLevelButtonState pressed;
            public final CampaignLevelButtonState passed;
            public final CampaignLevelButtonState passedPressed;

            public CampaignLevelButton(CampaignMapText.CampaignLevelButtonText text) {
                this.centerX = text.center_x;
                this.centerY = text.center_y;
                this.nameDy = text.name_dy;
                // Only the first two split values are kept. Fewer than two throws.
                this.split = new int[] { text.split[0], text.split[1] };
                this.spriteSheet = toTextureResource(text.sprite_sheet);
                // decor is the only optional state. The other five states must all be present.
                this.decor = text.decor != null ?
                        new CampaignLevelButtonState(text.decor) :
                        null;
                this.locked = new CampaignLevelButtonState(text.locked);
                this.unlocked = new CampaignLevelButtonState(text.unlocked);
                this.pressed = new CampaignLevelButtonState(text.pressed);
                this.passed = new CampaignLevelButtonState(text.passed);
                this.passedPressed = new CampaignLevelButtonState(text.passed_pressed);
            }

            public static class CampaignLevelButtonState {
                public final int[] frames;
                public final boolean loop;
                public final float time;

                public CampaignLevelButtonState(CampaignMapText.CampaignLevelButtonText.CampaignLevelButtonStateText text) {
                    this.frames = new int[text.frames.length];
                    // Frames are 1-based in the data
                    for (int i = 0, n = this.frames.length; i < n; i++) {
                        // Example: frames [1, 2, 3] in the data become [0, 1, 2].
                        this.frames[i] = text.frames[i] - 1;
                    }
                    this.loop = text.loop;
                    this.time = text.time;
                }
            }
        }

        public static class CampaignLevelPosition {
            public final float x;
            public final float y;
            public final String button;
            public final String winLevelToUnlock;

            public CampaignLevelPosition(CampaignMapText.CampaignLevelPositionText text) {
                this.x = text.x;
                this.y = text.y;
                this.button = text.button;
                this.winLevelToUnlock = text.win_level_to_unlock;
            }
        }
    }

    /**
     * url is required. parameters is the text's own map, not a copy, so changes made through
     * either object are seen by both.
     */
    public static class HttpMessage {
        public final String url;
        public final HashMap<String, String> parameters;

        public HttpMessage(HttpMessageText text) {
            this.url = requireNonNull(text.url);
            this.parameters = text.parameters;
        }

        public interface HttpMessageResponseHandler {
            void httpMessageSuccess(String content);
            void httpMessageFailed(String error);
        }
    }

    public static class LevelBase {
        public final String lid;
        public final String name;
        public final JResourcePointer inGameDetails;

        public LevelBase(LevelText text, JResourcePointer inGameDetails) {
            this.lid = text.lid.intern();
            this.name = lookupString(text.name);
            this.inGameDetails = inGameDetails;
        }
    }

    public static class CampaignLevel extends LevelBase implements PendingToLoadDetails {
        public final boolean inMainFlow;
        public final int index;
        private CampaignLevelDetails loadedDetails;
        private FileHandleResolver resolver;
        private Json json;
        private String detailsPath;

        public CampaignLevel(FileHandleResolver resolver, int index, Json json, CampaignLevelText text) {
            super(text, new JResourcePointer(IngameDetails.class, text.ingame_details, false));

            this.inMainFlow = text.in_main_flow;
            // Levels outside the main flow have no index
            this.index = this.inMainFlow ? index : -1;

            this.resolver = resolver;
            this.json = json;
            this.detailsPath = text.details;
        }

        /**
         * Loads and caches the details now, so a later details() call does no parsing.
         */
        @Override
        public void loadDetails() {
            this.details();
        }

        /**
         * Details are parsed on the first call only and cached after that. The resolver, json and
         * path are cleared only once parsing succeeds. If fromJson or resolve throws, they stay
         * set and the next call tries again.
         */
        public CampaignLevelDetails details() {
            if (this.loadedDetails == null) {
                this.loadedDetails =
                        new CampaignLevelDetails(this.json, this.json.fromJson(
                                CampaignLevelDetailsText.class,
                                this.resolver.resolve(this.detailsPath)));
                this.resolver = null;
                this.json = null;
                this.detailsPath = null;
            }
            return this.loadedDetails;
        }
    }

    public static class DetailsBase {
        public final String background;
        public final JResourcePointer music;
        public final LevelStructure structure;

        /**
         * background is required and interned. music is optional and is null when absent.
         */
        public DetailsBase(LevelInGameDetailsText text) {
            this.background = text.background.intern();
            this.music = text.music != null ? new JResourcePointer(Music.class, text.music, false) : null;
            this.structure = new LevelStructure(text.structure);
        }
    }

    /**
     * Unlike CampaignLevel, the boss details file is read and parsed right away in the
     * constructor. A missing or broken file therefore fails while the index is being built.
     */
    public static class BossLevel extends LevelBase {
        public final BossLevelDetails details;

        public BossLevel(FileHandleResolver resolver, Json json, LevelText text) {
            super(text, new JResourcePointer(IngameDetails.class, text.ingame_details, false));

            this.details = new BossLevelDetails(json, json.fromJson(
                    BossLevelDetailsText.class,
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
            // drops stays null, not empty, when the data lists none.
            this.drops = text.drops != null ? new Drop[text.drops.length] : null;
            if (this.drops != null) {
                for (int i = 0, n = this.drops.length; i < n; i++) {
                    this.drops[i] = new Drop(text.drops[i]);
                }
            }
        }
    }

    public static class Description {
        public final String title;
        public final String content;

        public Description(LevelDescriptionText text) {
            this.title = lookupString(text.title);
            this.content = lookupString(text.content);
        }
    }

    public static class Drop {
        public final String equipment;
        public final float percent;
        public final int firstDropMaxMissCount;
        public final Condition conditionToSee;
        public final String hashedEquipment;

        public Drop(DropText text) {
            this.equipment = text.equipment.intern();
            this.percent = text.percent;
            this.firstDropMaxMissCount = text.first_drop_max_miss_count;
            this.conditionToSee = text.condition_to_see != null ?
                    new Condition(text.condition_to_see) :
                    null;
            // Hash of the drop values, checked later against tampering
            this.hashedEquipment = HashUtils.hashString(getHashString());
        }

        /**
         * Recomputes the string from the current fields and hands it to HashUtils.checkHash along
         * with the hash stored at construction.
         */
        public void checkHash() {
            HashUtils.checkHash(getHashString(), this.hashedEquipment);
        }

        /**
         * Built from equipment, percent and firstDropMaxMissCount, in that order and joined by
         * commas. For example "sword", 12.5f and 3 give "sword,12.5,3". conditionToSee is not part
         * of the hash.
         */
        public String getHashString() {
            return this.equipment + "," + this.percent + "," + this.firstDropMaxMissCount;
        }
    }

    public static class IngameDetails extends DetailsBase {
        public final CampaignStory story;
        public final int additionalHeroSpawnPointX;
        public final AiHero[] heroes;
        public final String cosmetic;
        public final HashMap<String, Integer> upgrades;
        public final String[] equipments;
        public final UnitWave[] waves;

        /**
         * heroes, upgrades, equipments and waves come from required text fields. story and
         * cosmetic may be null.
         */
        public IngameDetails(CampaignLevelInGameDetailsText text) {
            super(text);
            this.story = text.story != null ? new CampaignStory(text.story) : null;
            this.additionalHeroSpawnPointX = text.additional_hero_spawn_point_x;
            this.heroes = new AiHero[text.heroes.length];
            this.cosmetic = text.cosmetic != null ? text.cosmetic.intern() : null;
            for (int i = 0, n = this.heroes.length; i < n; i++) {
                this.heroes[i] = new AiHero(text.heroes[i]);
            }
            // upgrades is copied first, so addNumberedKeys writes into this object's map, while
            // text.upgrades is passed to it as the first argument.
            this.upgrades = new HashMap<String, Integer>(text.upgrades);
            addNumberedKeys(text.upgrades, this.upgrades);
            this.equipments = internStrings(text.equipments);
            this.waves = new UnitWave[text.waves.length];
            for (int i = 0, n = this.waves.length; i < n; i++) {
                this.waves[i] = new UnitWave(text.waves[i]);
            }
        }
    }

    public static class UnitWave {
        public final float time;
        public final float loopTime;
        public final String[] units;

        public UnitWave(UnitWaveText text) {
            this.time = text.time;
            this.loopTime = text.loop_time;
            // Each wave must name its units. A null list fails at load time.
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

    public static class CampaignStory {
        public final HashMap<String, JResourcePointer> characters =
                new HashMap<String, JResourcePointer>();
        public final CampaignTalk[] start;
        public final CampaignTalk[][] heroesTalk;
        public final CampaignTalk[] win;
        public final CampaignTalk[] lose;

        /**
         * characters is required. start, heroes_talk, win and lose stay null when absent, not
         * empty, so callers must check for null.
         */
        public CampaignStory(CampaignLevelInGameDetailsText.CampaignStoryText text) {
            for (HashMap.Entry<String, String> e : text.characters.entrySet()) {
                this.characters.put(e.getKey(), toTextureResource(e.getValue()));
            }

            this.start = text.start != null ? new CampaignTalk[text.start.length] : null;
            if (this.start != null) {
                for (int i = 0, n = this.start.length; i < n; i++) {
                    this.start[i] = new CampaignTalk(text.start[i]);
                }
            }

            // heroesTalk is jagged: each inner array keeps the length of its own list in the data.
            this.heroesTalk = text.heroes_talk != null ?
                    new CampaignTalk[text.heroes_talk.length][] : null;
            if (this.heroesTalk != null) {
                for (int i = 0, n = this.heroesTalk.length; i < n; i++) {
                    this.heroesTalk[i] = new CampaignTalk[text.heroes_talk[i].length];
                    for (int j = 0, m = this.heroesTalk[i].length; j < m; j++) {
                        this.heroesTalk[i][j] = new CampaignTalk(text.heroes_talk[i][j]);
                    }
                }
            }

            this.win = text.win != null ? new CampaignTalk[text.win.length] : null;
            if (this.win != null) {
                for (int i = 0, n = this.win.length; i < n; i++) {
                    this.win[i] = new CampaignTalk(text.win[i]);
                }
            }

            this.lose = text.lose != null ? new CampaignTalk[text.lose.length] : null;
            if (this.lose != null) {
                for (int i = 0, n = this.lose.length; i < n; i++) {
                    this.lose[i] = new CampaignTalk(text.lose[i]);
                }
            }
        }
    }

    public static class CampaignTalk {
        public final String who;
        public final int side;
        public final String say;

        public CampaignTalk(CampaignLevelInGameDetailsText.CampaignTalkText text) {
            this.who = text.who.intern();
            this.side = text.side;
            this.say = lookupString(text.say);
        }
    }
}
