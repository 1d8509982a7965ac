/*
 * Drives the boss party and guild boss screens: party selection, key and quick pass counts,
 * points, rank, season countdown and the start of a fight. requireAdditional must run before
 * create, because it fills the level, boss detail and resource arrays that the build methods read.
 * create builds the header and content and then starts server loads. Boss party mode loads event
 * info; guild mode loads season data. Their callbacks run on codeExecutor, which update advances
 * each frame, and they fill labels and enable the fight button. startFight checks the party,
 * spends a key on the shared profile, saves it and switches scene.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper.PurchaseHandler;
import com.talvovex.jarvis.resources.JResourceGroup;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.jarvis.ui.element.JPageStack;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex.BossLevel;
import com.talvovex.slark.dynamic.DynamicIndex.BossParty;
import com.talvovex.slark.dynamic.DynamicIndex.BossParty.BossPartyKeysPack;
import com.talvovex.slark.dynamic.DynamicIndex.BossParty.BossPartyLevelExtra;
import com.talvovex.slark.dynamic.DynamicIndex.BossParty.BossPartyRewardByPoint;
import com.talvovex.slark.dynamic.DynamicIndex.BossParty.BossPartyHeroesShop.BossPartyHeroesShopItem;
import com.talvovex.slark.dynamic.DynamicIndex.GuildConfig;
import com.talvovex.slark.dynamic.DynamicIndex.GuildConfig.GuildBossKeysPack;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.IngameDetails;
import com.talvovex.slark.dynamic.DynamicIndex.Reward;
import com.talvovex.slark.dynamic.DynamicIndex.Skill;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.BossPartyInfoHttp;
import com.talvovex.slark.http.model.BossPartyRanksHttp;
import com.talvovex.slark.http.model.GuildMembersHttp;
import com.talvovex.slark.http.model.GuildMembersHttp.UserHttp;
import com.talvovex.slark.http.model.GuildSeasonHttp;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.prototypes.EntityProto;
import com.talvovex.slark.scenes.BossPartyRankingScene.RankTab;
import com.talvovex.slark.scenes.CashShopScene.ShopTab;
import com.talvovex.slark.scenes.basic.LoadingScene;
import com.talvovex.slark.scenes.basic.MessageScene;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.uinew.CountdownLabel;
import com.talvovex.slark.uinew.CountdownLabel.TimeStyle;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.uinew.Highlighter;
import com.talvovex.slark.uinew.ItemSlot;
import com.talvovex.slark.uinew.SideStatusBar.BarImages;
import com.talvovex.slark.uinew.ResourceBar;
import com.talvovex.slark.uinew.Tooltip;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.GuildUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.PurchaseFulfillment;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BossPartyScene3 extends NavigatedScene {

    // ////////////////////////////////////////////////////////////////////////
    // Constants
    // ////////////////////////////////////////////////////////////////////////

    private static final int SLOT_COUNT = 5;
    /**
     * Both modes refuse to start a fight below this many heroes, and highlightEmptySlots flashes
     * empty slots until the filled count plus flagged slots reaches it.
     */
    private static final int MIN_HEROES_TO_FIGHT = 3;
    /**
     * Slots below this index hold own heroes in guild mode.
     */
    private static final int GUILD_OWN_HERO_SLOTS = 2;

    // ////////////////////////////////////////////////////////////////////////
    // Services
    // ////////////////////////////////////////////////////////////////////////

    private final CodeExecutor codeExecutor = new CodeExecutor();

    // ////////////////////////////////////////////////////////////////////////
    // Dynamic data
    // ////////////////////////////////////////////////////////////////////////

    private final BossParty bossPartyConfig = GameContext.dynamicIndex.bossParty;
    private final GuildConfig guildConfig = GameContext.dynamicIndex.guild;
    /**
     * Fixed at construction. It selects the boss party flow or the guild boss flow in most
     * methods, including which profile fields, config block and textures are used.
     */
    private final boolean isGuild;

    // ////////////////////////////////////////////////////////////////////////
    // State
    // ////////////////////////////////////////////////////////////////////////

    private BossPartyInfoHttp bossPartyInfo;
    /**
     * Reward tiers for the current event, chosen in loadBossPartyInfo by boss_party_id modulo the
     * number of configured lists, so id 7 with 3 lists picks index 1. Null until that response
     * arrives.
     */
    private BossPartyRewardByPoint[] pointRewards;
    /**
     * Filled only in boss party mode by requireAdditional. Indexed in step with bossLevels and
     * bossDetails, and by the difficulty tab index.
     */
    private BossPartyLevelExtra[] levels;
    private BossLevel[] bossLevels;
    /**
     * One entry per level in boss party mode, or a single entry for the current guild boss. Each
     * entry's first hero is shown on its level page.
     */
    private IngameDetails[] bossDetails;
    /**
     * Created in requireAdditional, grown by synchronous hero icon appends, and disposed in
     * dispose. It is separate from the inherited bag that holds the fixed UI textures.
     */
    private ResourceBag resources;
    /**
     * Always five slots. In guild mode indices 0 and 1 hold own heroes and 2 to 4 hold borrowed
     * heroes, matched to guildMembers[index - 2].
     */
    private ItemSlot<Hero>[] heroSlots;
    private JPageStack levelPages;
    /**
     * Index of the checked difficulty tab. startFight uses it to pick the boss level and its win
     * points.
     */
    private int selectedIndex;

    // ////////////////////////////////////////////////////////////////////////
    // Widgets
    // ////////////////////////////////////////////////////////////////////////

    private Label suggestedHeroesLabel;
    private GlassButtonStack borderButton;
    private LabelWithIcon winPointsLabel;
    /**
     * Counts down to the end of the event or guild season. It is set by updateTimeBar in boss
     * party mode and by setSeasonProgress in guild mode.
     */
    private CountdownLabel bossTimer;
    /**
     * Overlays the fight button while the lose cooldown runs. It is visible only in the cooldown
     * branch of refreshLoseCooldown.
     */
    private CountdownLabel cooldownTimer;
    private Button fightButton;
    private Label pointsLabel;
    private Label rankLabel;
    private Button rankingButton;
    /**
     * Shows the remaining share of the event or season, from 1 at the start to 0 at the end.
     */
    private ResourceBar timeBar;
    private Button convertButton;
    /**
     * Tab to open on the next ranking button press. updatePoints sets it to Previous when a
     * finished event left points, and it is cleared after the ranking scene opens.
     */
    private RankTab rankingSource;

    // ////////////////////////////////////////////////////////////////////////
    // Key panel
    // ////////////////////////////////////////////////////////////////////////
    private Label keysLabel;
    /**
     * Counts down to the next key regeneration. Reaching zero only redraws the labels.
     */
    private CountdownLabel keyRegenTimer;

    // ////////////////////////////////////////////////////////////////////////
    // Header
    // ////////////////////////////////////////////////////////////////////////
    private Label quickPassLabel;
    /**
     * Created only in boss party mode. selectLevel disables and unchecks it whenever quick pass
     * cannot be used for the selected level.
     */
    private Button quickPassCheckBox;
    private LabelWithIcon quickPassMinusOneLabel;

    // Guild
    private CountdownLabel escapeTimer;
    /**
     * Borrowed members, one per guild slot from GUILD_OWN_HERO_SLOTS on. The field stays null
     * outside guild mode.
     */
    private GuildMembersHttp.UserHttp[] guildMembers;

    // ////////////////////////////////////////////////////////////////////////
    // Constructor
    // ////////////////////////////////////////////////////////////////////////

    public BossPartyScene3() {
        // The no-argument form opens boss party mode.
        this(false);
    }

    public BossPartyScene3(boolean isGuild) {
        this.isGuild = isGuild;
        if (isGuild) {
            // Length is SLOT_COUNT minus GUILD_OWN_HERO_SLOTS (5 - 2 = 3), one entry per borrowed
            // slot.
            guildMembers = new GuildMembersHttp.UserHttp[3];
        }
    }

    /**
     * Adds a page showing the hero's prototype, mirrored horizontally and keyed by the index.
     * selectLevel switches pages by that same index, so pages must be added in level order. The
     * prototype must already be in resources, which requireAdditional arranges.
     */
    private void addHeroPage(int index, String heroId) {
        Hero hd = GameContext.dynamicIndex.getHero(heroId);
        EntityProto proto = resources.get(hd.entityLightProto);
        HeroStack hero = new HeroStack(proto);
        hero.setFlipX(true);
        levelPages.addPage(TextFormat.appendTmp(index), hero);
    }

    /**
     * Delegates to GuildUtils. The caller casts the float result to int, dropping any fraction of
     * a second.
     */
    private float getEscapeSeconds(long time) {
        return GuildUtils.calculateTimeBossEscape(time);
    }

    /**
     * Requests the current guild season. On a network or HTTP failure, a season id that differs
     * from the profile, or a current time outside the season, it reloads the guild instead. On
     * success it starts the escape countdown, fills the season bar and then refreshes keys and
     * cooldown. In guild mode these calls stand in for the ones create makes directly in boss
     * party mode.
     */
    private void loadGuildBossSeason() {
        ServerRequests.getGuildBossSeason(new ResponseCallback(codeExecutor) {
            @Override
            protected void run() {
                // Any transport failure or non-200 status gives a toast followed by a guild
                // reload.
                if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
                    UiUtils.showToast(GameContext.t.error_processing_server);
                    GuildUtils.loadGuild();
                    return;
                }
                // Parsed without a try block, unlike the boss party loads.
                GuildSeasonHttp season = ServerRequests.fromJson(GuildSeasonHttp.class, response);
                if (season.errorcode == 0) {
                    Profile profile = GameContext.profile;
                    if (season.season_id != profile.guildSeasonId.get()
                            || season.season_start > season.current_time
                            || season.current_time > season.season_end) {
                        // Season mismatch or outside its time range: reload the guild
                        GuildUtils.loadGuild();
                        return;
                    }

                    // Truncated to whole seconds. Zero or less means the boss is already gone, so
                    // only the escaped message is shown and the fight button stays disabled.
                    long escapeSeconds = (int) getEscapeSeconds(season.current_time);
                    if (escapeSeconds <= 0) {
                        showEscaped();
                        return;
                    }

                    // Seconds remaining until the boss escapes.
                    escapeTimer.setRemainSeconds(escapeSeconds);
                    // If the countdown reaches zero while the scene is open, the same escaped
                    // message appears.
                    escapeTimer.setZeroListener(new Runnable() {
                        @Override
                        public void run() {
                            showEscaped();
                        }
                    });

                    // Update the season time bar
                    setSeasonProgress(season.season_start, season.current_time, season.season_end);
                    // This is the guild path's only route to refreshLoseCooldown, which returns
                    // early in guild mode and enables the fight button. A failed or mismatched
                    // season therefore leaves fighting disabled.
                    refreshKeys();
                    refreshLoseCooldown();
                } else {
                    UiUtils.showToast(GameContext.t.error);
                }
            }
        });
    }


    /**
     * Validates the party and key count, disables the fight button and fetches server time. On
     * success it spends a key, saves the profile, pushes it to the server and only then changes
     * scene. On failure it re-enables the button. Guild mode adds borrowed heroes with their
     * donated upgrades. Boss party mode may also spend a quick pass key and skip the battle.
     */
    private void startFight() {
        if (isGuild) {
            // Own heroes come first, in slot order. The borrowed heroes are appended by the loop
            // below.
            final List<String> ids = new ArrayList<String>();
            String[] heroes = GameContext.profile.lastGuildBossHero;
            for (int i = 0; i < heroes.length; i++) {
                // Empty own slots are stored as null and skipped.
                if (heroes[i] != null)
                    ids.add(heroes[i]);
            }
            // Apply the upgrades of the borrowed heroes
            final UpgradeData upgradeData = new UpgradeData(GameContext.profile.upgradeData);
            // Null entries are empty borrowed slots and add nothing.
            for (UserHttp member : guildMembers) {
                if (member == null)
                    continue;

                Hero hero = GameContext.dynamicIndex.getHero(member.donate_hero.lid);
                Skill[] skills = hero.details().skills;

                // Apply hero level
                int level = upgradeData.getLevelIndexOf(hero.lid);
                // Example: a stored level index 2 and donated level 4 stores 4, while stored 5 and
                // donated 3 keeps 5.
                if (level < member.donate_hero.level) {
                    upgradeData.putUpgrade(member.donate_hero.lid, member.donate_hero.level);
                }

                // Apply skill level
                for (int s = 0; s < skills.length; s++) {
                    Skill skill = skills[s];
                    int skillLevel = upgradeData.getLevelIndexOf(skill.lid);
                    if (skillLevel < member.donate_hero.skill_level[s]) {
                        upgradeData.putUpgrade(skill.lid, member.donate_hero.skill_level[s]);
                    }
                }

                // Borrowed hero ids follow the own heroes in the id list given to the battle
                // scene.
                ids.add(hero.lid);
            }
            Log2.info(ids);

            // With two own heroes and no borrowed ones, ids holds 2 entries and the fight is
            // refused before any key check.
            if (ids.size() < MIN_HEROES_TO_FIGHT) {
                UiUtils.showToast(GameContext.t.party_must_have_num_hero_to_fight(MIN_HEROES_TO_FIGHT));
                highlightEmptySlots();
                return;
            }

            // ////////////////////////////////////////////////////////////////
            // Check
            // ////////////////////////////////////////////////////////////////

            if (GameContext.profile.guildBossKey.get() <= 0) {
                UiUtils.showMessageDialog(GameContext.t.not_enough_key, GameContext.t.not_enough_key_desc);
                return;
            }

            // Kept disabled while the server time request is in flight, so a second tap cannot
            // start another spend. Only the failure path re-enables it here.
            fightButton.setDisabled(true);
            ServerRequests.getServerTime(codeExecutor, new HttpServerTimeHandler() {

                @Override
                public void failed() {
                    UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                    fightButton.setDisabled(false);
                }

                @Override
                public void success(long now) {

                    for (UserHttp member : guildMembers) {
                        if (member == null)
                            continue;
                        // Records the server time at which each member's hero was borrowed, keyed
                        // by member id.
                        GameContext.profile.borrowedGuildHeroesTime.put(member.id.toString(), now);
                    }

                    // Start the regen time only when the keys were full
                    if (GameContext.profile.guildBossKey.get() >= guildConfig.keysRegenEachXHours[0].get())
                        GameContext.profile.lastTimeUseBossGuildKey = now;

                    // Spend a key
                    GameContext.profile.checkHashGuildKey();
                    // The value is read before and after the decrement. A result below zero, or
                    // one not lower than before, throws before anything is saved or the scene
                    // changes.
                    int old = GameContext.profile.guildBossKey.get();
                    if (GameContext.profile.guildBossKey.decreaseAndGet(1) < 0) {
                        throw new RuntimeException("Invalid guild boss keys");
                    }
                    if (GameContext.profile.guildBossKey.get() >= old) throw new RuntimeException("memory locked");
                    EncryptedInteger newKeyCount = new EncryptedInteger(GameContext.profile.guildBossKey.get());
                    // The lowered count is placed in a fresh EncryptedInteger, and
                    // makeHashGuildKey follows so the stored hash matches it, like the
                    // checkHashGuildKey call above that guards the read.
                    GameContext.profile.guildBossKey = newKeyCount;
                    GameContext.profile.makeHashGuildKey();

                    // Save profile
                    GameContext.profile.increaseSaveCount(100);
                    GameContext.profileSaver.save();

                    // Go to game
                    ServerRequests.updateProfileNow(new Runnable() {

                        @Override
                        public void run() {
                            // Runs only after the profile update call completes. The ids list was
                            // filled before the request.
                            String[] arrIds = ids.toArray(new String[0]);
                            // Win points come from GuildUtils rather than a level entry, because
                            // guild mode has no difficulty tabs.
                            EncryptedIntModelBenchmark winPoints = GuildUtils.getGuildBossWinpoint();
                            // Writes the boss and skill levels into bossDetails[0] just before the
                            // battle scene is built from that level.
                            applyGuildBossUpgrades();
                            // The boss level is taken from the guild boss map entry for the boss
                            // stored on the profile.
                            GameContext.sceneManager.gotoScene(new GuildBossBattleScene(guildConfig.bossesMap.get(GameContext.profile.currentGuildBossLid).level, Side.Left, arrIds, upgradeData).setWinPoints(winPoints));
                        }
                    }, null);

                }
            }, true);

            // The guild branch ends here. Everything below is boss party only.
            return;
        } else {
            // ////////////////////////////////////////////////////////////////
            // Check
            // ////////////////////////////////////////////////////////////////

            if (isNotReady())
                return;

            // Saved slot order. Nulls mark empty slots.
            String[] heroes = GameContext.profile.lastBossPartyHeroes;
            // Copy the selected heroes
            int numHeroes = GameDataUtils.countNotNullInArray(heroes);
            // Compacts the saved party by dropping nulls. Example: [a, null, b, null, c] becomes
            // [a, b, c].
            String[] copy = new String[numHeroes];
            int copyIndex = 0;
            for (int i = 0; i < heroes.length; i++) {
                // Stops once the copy is full, so a count that disagrees with the array cannot
                // write past its end.
                if (copyIndex >= copy.length) break;
                if (heroes[i] != null)
                    copy[copyIndex++] = heroes[i];
            }

            // The count is checked only after copying, so the refusal path just discards the copy.
            if (numHeroes < MIN_HEROES_TO_FIGHT) {
                UiUtils.showToast(GameContext.t.party_must_have_num_hero_to_fight(MIN_HEROES_TO_FIGHT));
                highlightEmptySlots();
                return;
            }

            if (GameContext.profile.bossPartyKeys.get() <= 0) {
                UiUtils.showMessageDialog(GameContext.t.not_enough_key, GameContext.t.not_enough_key_desc);
                return;
            }

            // Quick pass needs its own key on top of the normal key spent below.
            if (quickPassCheckBox.isChecked() && GameContext.profile.bossPartyQuickPassKeys.get() <= 0) {
                UiUtils.showMessageDialog("Quick pass", "You dont have quick pass key");
                return;
            }

            // ////////////////////////////////////////////////////////////////
            // Spend !
            // ////////////////////////////////////////////////////////////////
            fightButton.setDisabled(true);
            // Captured for the callback, which runs later on the executor.
            final String[] heroesFinal = copy;
            ServerRequests.getServerTime(codeExecutor, new HttpServerTimeHandler() {

                @Override
                public void failed() {
                    UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                    fightButton.setDisabled(false);
                }

                @Override
                public void success(long timestamp) {
                    // The key hash is checked before the count is read.
                    GameContext.profile.checkHashPBossKey();
                    // A key spent at full capacity starts the regeneration clock. A spend below
                    // capacity keeps the earlier start time.
                    if (GameContext.profile.bossPartyKeys.get() >= bossPartyConfig.keysRegenEachXHours[0].get())
                        GameContext.profile.lastTimeUseBossPartyKey = timestamp;
                    // Spend a key
                    int old = GameContext.profile.bossPartyKeys.get();
                    if (GameContext.profile.bossPartyKeys.decreaseAndGet(1) < 0) {
                        throw new RuntimeException("Invalid boss party keys");
                    }
                    if (GameContext.profile.bossPartyKeys.get() >= old) throw new RuntimeException("memory locked");
                    EncryptedInteger newKeyCount = new EncryptedInteger(GameContext.profile.bossPartyKeys.get());
                    GameContext.profile.bossPartyKeys = newKeyCount;
                    GameContext.profile.makeHashPBossKey();

                    // Keys spent this event. updatePoints resets it to zero when a new event id
                    // arrives.
                    GameContext.profile.spentBossPartyKeys++;
                    // Stamped before any result is known. refreshLoseCooldown measures its
                    // cooldown from this value.
                    GameContext.profile.lastTimeLoseBossParty = timestamp;
                    // Uses the same read, decrement and compare check as the main key, and runs
                    // only when the box is checked.
                    if (quickPassCheckBox.isChecked()) {
                        GameContext.profile.checkHashPBossQPass();
                        old = GameContext.profile.bossPartyQuickPassKeys.get();
                        if (GameContext.profile.bossPartyQuickPassKeys.decreaseAndGet(1) < 0) {
                            throw new RuntimeException("invalid boss party quick pass");
                        }
                        if (GameContext.profile.bossPartyQuickPassKeys.get() >= old) throw new RuntimeException("memory locked");

                        GameContext.profile.makeHashPBossQPass();
                        GameContext.profile.spentQuickPassKeys++;
                    }

                    // Save profile
                    GameContext.profile.increaseSaveCount(100);
                    GameContext.profileSaver.save();

                    ServerRequests.updateProfileNow(new Runnable() {

                        @Override
                        public void run() {
                            // The box state is read again when the update finishes. A quick pass
                            // builds a winning BattleCookie and goes straight to the completion
                            // scene with the level's win points, without a battle.
                            if (quickPassCheckBox.isChecked()) {
                                BattleCookie preCookie = new BattleCookie(Side.Left, null);
                                preCookie.win = true;
                                BossLevelCompletedScene s = new BossLevelCompletedScene(null, bossLevels[selectedIndex].lid, preCookie);
                                s.setBossParty(levels[selectedIndex].winPoints);
                                GameContext.sceneManager.pushScene(s);
                            } else {
                                // Go to game
                                GameContext.sceneManager.gotoScene(new BossPartyScene2(bossLevels[selectedIndex].lid, Side.Left, heroesFinal, GameContext.profile.upgradeData).setWinPoints(levels[selectedIndex].winPoints));
                            }

                            // Analytics
                            AnalyticsEvents.bossPartyFight(bossLevels[selectedIndex].lid);
                        }
                    }, null);

                }
            }, true);

        }
    }

    /**
     * Grants at most one point reward per call: the first tier, in config order, whose threshold
     * the points reach and whose id has not been received. Example: 250 points with tiers at 100
     * and 200, and 100 already received, grants the 200 tier. It is called once per info load, so
     * extra qualifying tiers wait for later loads.
     */
    private void claimPointReward() {
        // The points hash is checked before the read.
        GameContext.profile.checkHashPBossPoints();
        int points = GameContext.profile.bossPartyPoints.get();
        // Changed in place. The claimed id is appended so later calls skip that tier.
        List<String> receivedRewards = GameContext.profile.receivedBossPartyPointRewards;

        Reward theReward = null;
        String theRewardId = null;
        // Iteration stops at the first match, so config order decides which tier is granted first.
        for (BossPartyRewardByPoint eachReward : this.pointRewards) {
            eachReward.reward.checkHashReward();
            if (points >= eachReward.abovePoints.get() && !receivedRewards.contains(eachReward.id)) {
                theReward = eachReward.reward;
                theRewardId = eachReward.id;
                receivedRewards.add(eachReward.id);
                break;
            }
        }
        // Nothing happens when no tier qualifies or every qualifying tier was already received.
        if (theReward != null) {
            theReward.checkHashReward();
            // The source tag is a fixed prefix plus the point total at claim time.
            HeroUtils.addAvailableRewardToProfile(theReward, "pboss" + points);
            GameContext.profileSaver.save();
            RewardScene s = new RewardScene(GameContext.t.reward, GameContext.t.boss_party_reward_point_reached, theReward, false);
            GameContext.sceneManager.pushScene(s);
            AnalyticsEvents.bossPartyReceivePointReward(theRewardId);
        }
    }

    /**
     * Sets a borrowed slot and its matching guildMembers entry; null clears both. The donated
     * hero's icon is appended to resources and loaded synchronously before the slot shows it.
     */
    private void setGuildHero(int i, UserHttp member) {
        ItemSlot<Hero> heroSlot = heroSlots[i];
        if (member == null) {
            heroSlot.setData(null);
            // Maps slots 2 to 4 onto members 0 to 2, so i must be at least GUILD_OWN_HERO_SLOTS.
            guildMembers[i - GUILD_OWN_HERO_SLOTS] = null;
        } else {
            guildMembers[i - GUILD_OWN_HERO_SLOTS] = member;
            Hero hero = GameContext.dynamicIndex.getHero(member.donate_hero.lid);
            GameContext.dynamicManager.append(resources, hero.icon);
            resources.finishLoading();
            heroSlot.setData(hero);
        }
    }

    /**
     * Places a hero in slot i, or clears it for null. If slot i is empty, the hero goes into the
     * first empty slot instead, which can be an earlier one. Unless the slot already holds the
     * same id, it refuses with a toast when an own-hero slot holds that id. In guild mode only
     * slots 0 and 1 are checked, so a borrowed copy of the same hero is allowed.
     */
    private void setPartyHero(int i, String heroId) {
        ItemSlot<Hero> heroSlot = heroSlots[i];
        if (heroId == null) {
            heroSlot.setData(null);
        } else {
            // Find the heroSlot which will be update
            boolean needToValidate = true;
            // Slot i is itself empty, so this loop always finds a slot at index i or earlier.
            if (heroSlot.getData() == null) {
                for (ItemSlot<Hero> aSlot : heroSlots) {
                    if (aSlot.getData() == null) {
                        heroSlot = aSlot;
                        break;
                    }
                }
            } else {
                // Re-placing the same hero skips the duplicate check, which would otherwise find
                // it in this very slot and reject it.
                if (heroSlot.getData().lid.equals(heroId)) needToValidate = false;
            }

            if (needToValidate) {
                // Find if we have picked a hero given the same id
                int limit = isGuild ? GUILD_OWN_HERO_SLOTS : heroSlots.length;
                for (int k = 0; k < limit; k++) {
                    ItemSlot<Hero> aSlot = heroSlots[k];
                    if (aSlot.getData() != null && aSlot.getData().lid.equals(heroId)) {
                        UiUtils.showToast(GameContext.t.heroes_already_selected);
                        return;
                    }
                }
            }

            // Ok save the party to heroes
            Hero hero = GameContext.dynamicIndex.getHero(heroId);
            // The icon is loaded synchronously so the slot can draw it at once.
            GameContext.dynamicManager.append(resources, hero.icon);
            resources.finishLoading();
            heroSlot.setData(hero);
        }
    }

    /**
     * The time and party panel is fixed at 270 wide on the left. The fight panel takes the
     * remaining space.
     */
    private Table buildContent() {
        Table main = GameContext.ui.createTable();
        Table leftPanel = buildTimePanel();
        Table rightPanel = buildFightPanel();
        main.add(leftPanel).width(270).expandY().fill();
        main.add(rightPanel).padRight(20).expand().fill();
        return main;
    }

    /**
     * Builds the party grid, the reward and ranking buttons (boss party mode only), and the season
     * bar with its countdown stacked on top. createParty runs first because it fills heroSlots,
     * which saveParty and later callbacks read.
     */
    private Table buildTimePanel() {
        Table party = createParty();

        Image line = new Image(GameContext.ui.getLine());
        line.setColor(UiStyles.color4);

        // NinePatch keeps 25 px left and right and 11 px top and bottom unscaled while the middle
        // stretches with the bar.
        NinePatch progressBack = new NinePatch(bag.get(GameContext.r.bp_time_bar_back, TextureRegion.class), 25, 25, 11, 11);
        NinePatch progressFront = new NinePatch(bag.get(GameContext.r.bp_time_bar_front, TextureRegion.class), 0, 25, 0, 0);

        BarImages barImages = new BarImages(
                new Image(new NinePatchDrawable(progressFront)),
                null,
                new Image(new NinePatchDrawable(progressBack)));
        // Starts with the bar images only. updateTimeBar or setSeasonProgress later sets its
        // ratio.
        timeBar = new ResourceBar(Side.Left, barImages);

        bossTimer = new CountdownLabel(null, null, true);
        bossTimer.setSmartSkip(true);
        bossTimer.setAlignment(Align.center);

        Stack timeStack = new Stack();
        timeStack.add(timeBar);
        timeStack.add(bossTimer);

        Table rankingTable = GameContext.ui.createTable();
        rankingTable.add(party).expand().fill().padTop(70);

        rankingTable.row();

        // Guild mode builds neither button, so rankingButton stays null there. updatePoints, which
        // uses it, is reached only from the boss party info load.
        if (!isGuild) {
            Actor rewardButton = GameContext.ui.createButtonWithTexr(
                    bag.get(GameContext.r.bp_reward_btn, TextureRegion.class),
                    bag.get(GameContext.r.bp_reward_btn_down, TextureRegion.class));
            {
                rankingButton = GameContext.ui.createButtonWithTexr(
                        bag.get(GameContext.r.bp_ranking_btn, TextureRegion.class),
                        bag.get(GameContext.r.bp_ranking_btn_down, TextureRegion.class));
            }


            rewardButton.addListener(new ChangeListener() {

                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    if (isNotReady())
                        return;
                    // pointRewards is set in the same callback that sets bossPartyInfo, so the
                    // isNotReady guard covers it too.
                    GameContext.sceneManager.pushScene(new BossPartyRewardScene(pointRewards));
                    AnalyticsEvents.bossPartyPointsReward();
                }

            });
            navigator.add(rewardButton);

            rankingButton.addListener(new ChangeListener() {

                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    if (isNotReady())
                        return;
                    // Opens on rankingSource, which is null unless updatePoints set Previous. Both
                    // the marker and the source are cleared after the first open.
                    GameContext.sceneManager.pushScene(new BossPartyRankingScene(bossPartyInfo, rankingSource));
                    UiUtils.removeStickLabel(rankingButton);
                    rankingSource = null;
                    AnalyticsEvents.bossPartyRanking();
                }
            });
            navigator.add(rankingButton);

            rankingTable.add(line).expand().fillX().height(4).pad(0, 40, 0, 40);
            rankingTable.row();
            rankingTable.add(rewardButton);

            rankingTable.row();
            rankingTable.add(rankingButton);
            rankingTable.row();
        }

        // ////////////////////////////////////////////////////////////////
        // Season time
        // ////////////////////////////////////////////////////////////////
        rankingTable.add(GameContext.ui.createLabel(GameContext.t.season_ends_in_colon)).padBottom(-10);
        rankingTable.row();
        // The label's negative bottom pad pulls it down onto this bar.
        rankingTable.add(timeStack).padBottom(20).size(220, 40);

        return rankingTable;
    }

    /**
     * Builds the fight button with its cooldown overlay, the suggestion panel, the win points
     * label and a mode-specific block: guild level and escape timer, or quick pass box and
     * difficulty tabs. Adding the tabs checks one, which calls selectLevel. suggestedHeroesLabel,
     * borderButton, winPointsLabel, levelPages and quickPassCheckBox must therefore exist before
     * that loop.
     */
    private Table buildFightPanel() {
        // ////////////////////////////////////////////////////////////////////
        // Fight buttons area
        // ////////////////////////////////////////////////////////////////////
        {
            JResourcePointer[] fightBtnPaths = new JResourcePointer[3];
            // Guild mode swaps the normal and pressed textures but shares the disabled one.
            fightBtnPaths[0] = isGuild ? GameContext.r.guildBossFightBtn : GameContext.r.bp_fight_btn;
            fightBtnPaths[1] = isGuild ? GameContext.r.guildBossFightBtnOn : GameContext.r.bp_fight_btn_down;
            fightBtnPaths[2] = GameContext.r.bp_fight_btn_disable;

            fightButton = GameContext.ui.createButtonWithTexr(
                    bag.get(fightBtnPaths[0], TextureRegion.class),
                    bag.get(fightBtnPaths[1], TextureRegion.class),
                    bag.get(fightBtnPaths[2], TextureRegion.class));
            // Starts disabled. refreshLoseCooldown enables it, which in guild mode happens only
            // after a valid season load.
            fightButton.setDisabled(true);
        }

        cooldownTimer = new CountdownLabel(null, null, true);
        cooldownTimer.setAlignment(Align.center);
        cooldownTimer.setVisible(false);
        // The overlay ignores touches, so taps pass to the button beneath.
        cooldownTimer.setTouchable(Touchable.disabled);
        Stack fightButtonStack = new Stack();
        fightButtonStack.add(fightButton);
        fightButtonStack.add(cooldownTimer);

        // ////////////////////////////////////////////////////////////////
        // Suggest panel
        // ////////////////////////////////////////////////////////////////
        suggestedHeroesLabel = GameContext.ui.createLabelStroke(null);
        suggestedHeroesLabel.setColor(0.4f, 0.8f, 0.8f, 1f);
        Image bgImage = new Image(GameContext.ui.createWhiteDrawable());
        bgImage.setColor(0, 0, 0, 0.5f);
        borderButton = new GlassButtonStack(bgImage, GameContext.ui.getFrameButtonStyle(0));
        final Table suggestPanel = GameContext.ui.createTable();
        suggestPanel.add(suggestedHeroesLabel);
        suggestPanel.add(borderButton).size(32).spaceLeft(5);
        // One tooltip shared by the suggestion panel's click listener.
        final Tooltip tooltip = new Tooltip();

        // ////////////////////////////////////////////////////////////////
        // Boss points
        // ////////////////////////////////////////////////////////////////
        if (isGuild) {
            // Set once here. selectLevel never runs in guild mode, so the label does not change
            // afterwards.
            winPointsLabel = GameContext.ui.createGuildPointLabelLarge(GuildUtils.getGuildBossWinpoint().get());
        } else {
            // Starts at 0 until selectLevel writes the chosen level's win points.
            winPointsLabel = GameContext.ui.createBossPartyPointLabelLarge(0);
        }
        Container<LabelWithIcon> pointContainer = new Container<LabelWithIcon>(winPointsLabel);

        Table pointExtra = GameContext.ui.createTable();
        // ////////////////////////////////////////////////////////////////////
        // Guild: Boss level, difficult, escape label
        // ////////////////////////////////////////////////////////////////////
        if (isGuild) {
            // The shown level is the stored guild boss level plus one, the same offset
            // applyGuildBossUpgrades writes.
            Label guildBossLabel = GameContext.ui.createLabel(GameContext.t.guild_boss_level(1 + GameContext.profile.getUserGuildBossLevel(GameContext.profile.currentGuildBossLid)));
            escapeTimer = new CountdownLabel(GameContext.t.guild_boss_escape_time_colon);

            pointExtra.add(guildBossLabel).row();
            pointExtra.add(escapeTimer);
            // Guild mode has a single page, for the one boss detail.
            addHeroPage(0, bossDetails[0].heroes[0].hero);
        } else {
            // ////////////////////////////////////////////////////////////////
            // Quick pass label
            // ////////////////////////////////////////////////////////////////
            quickPassMinusOneLabel = GameContext.ui.createBossPartyQuickPassLabelStroke(GameContext.t.quick_pass_minus_one);

            // ////////////////////////////////////////////////////////////////
            // Boss party: quick pass check box and difficulty tabs
            // ////////////////////////////////////////////////////////////////
            Button.ButtonStyle style = new Button.ButtonStyle();
            style.up = new TextureRegionDrawable(bag.get(GameContext.r.bpQuickPassCheckBox, TextureRegion.class));
            style.checked = new TextureRegionDrawable(bag.get(GameContext.r.bpQuickPassCheckBoxChecked, TextureRegion.class));
            quickPassCheckBox = GameContext.ui.createButtonWith(style);
            quickPassCheckBox.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // This listener fires even when the box is disabled, which is the only case
                    // that shows the toast.
                    super.clicked(event, x, y);
                    if (quickPassCheckBox.isDisabled()) {
                        UiUtils.showToast("You must defeat the boss first and need to have quick pass key");
                    }
                }
            });
            navigator.add(quickPassCheckBox);

            ButtonGroup<Button> group = new ButtonGroup<Button>();
            // With the default minimum of one, adding the first tab would check it and fire
            // selectLevel(0) before the saved level is found. A minimum of zero avoids that.
            group.setMinCheckCount(0);

            boolean tabForLastSelectedExisted = false;
            for (int i = 0; i < bossLevels.length; ++i) {
                addHeroPage(i, bossDetails[i].heroes[0].hero);

                Button button = createDifficultyTab(i, bossLevels[i]);
                group.add(button);

                // The negative left pad overlaps each tab after the first onto its neighbour by 20
                // px.
                pointExtra.add(button).padLeft(i > 0 ? -20 : 0);
                // Checking the saved tab fires its ChangeListener, so selectLevel runs and
                // restores the last difficulty.
                if (bossLevels[i].lid.equals(GameContext.profile.lastBossPartyLevel)) {
                    button.setChecked(true);
                    tabForLastSelectedExisted = true;
                }
            }
            // From here on, the group keeps at least one tab checked.
            group.setMinCheckCount(1);
            // Falls back to the first tab when the saved level id is not among the current levels,
            // so a level is always selected when tabs exist.
            if (!tabForLastSelectedExisted && group.getButtons().size > 0) {
                group.getButtons().get(0).setChecked(true);
            }
        }

        // ////////////////////////////////////////////////////////////////////
        // Add to fight table
        // ////////////////////////////////////////////////////////////////////
        Table fightTable = GameContext.ui.createTable().top();
        fightTable.add(pointExtra).padTop(45);
        fightTable.row();
        if (!isGuild) {
            // The negative bottom pad lets the suggestion panel sit over the rows below it.
            fightTable.add(suggestPanel).expand().bottom().left().padLeft(30).padBottom(-142);
        } else {
            // Guild mode keeps an empty cell so the fight button and points rows keep the same
            // positions.
            fightTable.add().expand().bottom().left().padLeft(30).padBottom(-142);
        }
        fightTable.row();
        fightTable.add(fightButtonStack).right().padBottom(-20).padRight(55);
        fightTable.row();
        fightTable.add(pointContainer).pad(0, 120, 12, 350);
        if (!isGuild) {
            fightTable.row();
            Table quickTable = GameContext.ui.createTable();
            quickTable.add(quickPassCheckBox);
            quickTable.add(quickPassMinusOneLabel);
            fightTable.add(quickTable).right().padTop(-350).padRight(80);
        }

        // ////////////////////////////////////////////////////////////////////
        // Events
        // ////////////////////////////////////////////////////////////////////

        cooldownTimer.setZeroListener(new Runnable() {

            @Override
            public void run() {
                // At zero it queries server time again. That clears the stored lose time and
                // enables the button once the cooldown has passed.
                refreshLoseCooldown();
            }
        });

        fightButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // While this flag is set the fight never starts, and the toast is the same one a
                // connection failure shows.
                if (GameContext.gameState.isdeviceroot2) {
                    UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                } else {
                    startFight();
                }
            }
        });
        navigator.add(fightButton);
        navigator.ready(fightButton);

        suggestPanel.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                tooltip.showFor(suggestPanel, GameContext.t.suggest, GameContext.t.suggest_party_to_win);
            }
        });
        navigator.add(suggestPanel);

        // Development flag. Tapping the disabled fight button clears the lose time and rechecks
        // the cooldown.
        if (C.DEV_BOSS_PARTY_SKIP_LOSE_COOLDOWN) {
            fightButton.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (fightButton.isDisabled()) {
                        GameContext.profile.lastTimeLoseBossParty = 0;
                        refreshLoseCooldown();
                    }
                }
            });
        }
        return fightTable;
    }

    /**
     * Builds the key counter, the regeneration countdown and the hidden convert button. Tapping
     * the panel opens the shop tab for the mode, or, when the bought count is negative, buys the
     * first key pack directly.
     */
    private Table buildKeyPanel() {
        // Widgets
        keysLabel = GameContext.ui.createLabel("-/-");
        keysLabel.setFontScale(0.8f);

        keyRegenTimer = new CountdownLabel(null);
        keyRegenTimer.setFontScale(0.8f);
        keyRegenTimer.setTimeStyle(TimeStyle.Normal);
        keyRegenTimer.setSmartSkip(true);

        // Convert button
        convertButton = GameContext.ui.createButtonWithTexr(
                bag.get(GameContext.r.bp_key_convert, TextureRegion.class),
                bag.get(GameContext.r.bp_key_convert, TextureRegion.class));
        // Hidden until updateConvertButton finds an owned equipment that can be converted.
        convertButton.setVisible(false);

        Table panel = GameContext.ui.createTable().padTop(4).padRight(12);
        // A libGDX Table is childrenOnly by default, so this lets the panel itself receive taps.
        panel.setTouchable(Touchable.enabled);
        panel.add(keysLabel);
        panel.row();
        panel.add(keyRegenTimer).padTop(-2);
        panel.row();
        panel.add(convertButton).padBottom(-65).padTop(-5).padLeft(12);

        // Event
        keyRegenTimer.setZeroListener(new Runnable() {

            @Override
            public void run() {
                // At zero only the labels are redrawn. The key count is raised only by
                // refreshKeys.
                refreshLabels();
            }
        });

        panel.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Taps already handled by a child, such as the convert button, are ignored.
                if (event.isHandled())
                    return;

                if (!isGuild) {
                    // A bought count of zero or more goes to the shop. The direct purchase below
                    // runs only for a negative count.
                    if (GameContext.profile.totalBoughtBossPartyKeys >= 0) {
                        GameContext.sceneManager.pushScene(new CashShopScene(ShopTab.BossPartyKeys));
                        AnalyticsEvents.log_iapshop_click();
                        return;
                    }

                    // The direct path offers only the first configured pack.
                    final BossPartyKeysPack pack = bossPartyConfig.keysPacks[0];

                    final LoadingScene loadingWaitForPurchase = new LoadingScene(GameContext.t.connecting);
                    // Runs on the global executor when the store answers. It closes the waiting
                    // scene first, then fulfils the order or reports the failure.
                    PurchaseHandler handler = new PurchaseHandler(GameContext.codeExecutor) {
                        @Override
                        protected void run() {
                            if (loadingWaitForPurchase != null) {
                                loadingWaitForPurchase.closeScene();
                            }
                            if (success) {
                                // Adds the pack's keys for this order, then redraws the counter.
                                PurchaseFulfillment.bossPartyKeys(pack, orderId);
                                refreshLabels();
                            } else {
                                GameFlowUtils.showMessageOnPurchaseFail(failReason);
                            }
                        }
                    };
                    // Development flag. The handler is marked successful and queued without
                    // contacting the store or showing the waiting scene.
                    if (C.DEV_FREE_BUYING) {
                        handler.success = true;
                        handler.addToExecutor();
                    } else {
                        GameContext.sceneManager.pushScene(loadingWaitForPurchase);
                        GameContext.runSpecific.purchase(pack.lid, pack.cash.get(), handler);
                    }
                } else {
                    // Same rule as the boss party branch, applied to the guild key count and the
                    // guild key shop tab.
                    if (GameContext.profile.totalBoughtGuildBossKeys >= 0) {
                        GameContext.sceneManager.pushScene(new CashShopScene(ShopTab.GuildKey));
                        AnalyticsEvents.log_iapshop_click();
                        return;
                    }
                    final GuildBossKeysPack pack = guildConfig.keysPacks[0];
                    final LoadingScene loadingWaitForPurchase = new LoadingScene(GameContext.t.connecting);
                    PurchaseHandler handler = new PurchaseHandler(GameContext.codeExecutor) {
                        @Override
                        protected void run() {
                            if (loadingWaitForPurchase != null) {
                                loadingWaitForPurchase.closeScene();
                            }
                            if (success) {
                                PurchaseFulfillment.guildBossKeys(pack, orderId);
                                refreshLabels();
                            } else {
                                GameFlowUtils.showMessageOnPurchaseFail(failReason);
                            }
                        }
                    };
                    if (C.DEV_FREE_BUYING) {
                        handler.success = true;
                        handler.addToExecutor();
                    } else {
                        GameContext.sceneManager.pushScene(loadingWaitForPurchase);
                        GameContext.runSpecific.purchase(pack.lid, pack.cash.get(), handler);
                    }
                }

            }
        });

        navigator.add(panel);

        convertButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (isNotReady())
                    return;
                // bossPartyInfo is non-null past isNotReady. refreshKeys runs when the convert
                // scene calls back, so the new count is shown.
                BossPartyKeyConvertScene scene = new BossPartyKeyConvertScene(bossPartyInfo.info.allowed_equipments_to_convert_to_keys, new Runnable() {
                    @Override
                    public void run() {
                        refreshKeys();
                    }
                });
                GameContext.sceneManager.pushScene(scene);
                AnalyticsEvents.clickConvertBossPartyKeys();
            }

        });

        return panel;
    }

    /**
     * Chooses textures by index from three fixed entries, so index must be 0, 1 or 2. The checked
     * look reuses the pressed texture.
     */
    private Button createDifficultyTab(final int index, BossLevel currentBossLevel) {
        JResourcePointer[] downTabs = new JResourcePointer[3];
        JResourcePointer[] upTabs = new JResourcePointer[3];
        upTabs[0] = GameContext.r.bp_easy_tab;
        upTabs[1] = GameContext.r.bp_normal_tab;
        upTabs[2] = GameContext.r.bp_hard_tab;
        downTabs[0] = GameContext.r.bp_easy_tab_down;
        downTabs[1] = GameContext.r.bp_normal_tab_down;
        downTabs[2] = GameContext.r.bp_hard_tab_down;

        Button.ButtonStyle s = new Button.ButtonStyle(
                new TextureRegionDrawable(
                        bag.get(upTabs[index], TextureRegion.class)),
                new TextureRegionDrawable(
                        bag.get(downTabs[index], TextureRegion.class)),
                null);
        s.checked = s.down;
        Button tab = GameContext.ui.createButtonWith(s);
        tab.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Only a change to checked selects a level. The group unchecking the previous tab
                // does nothing.
                if (((Button) actor).isChecked()) {
                    selectLevel(index);
                }
            }
        });
        navigator.add(tab);
        return tab;
    }

    /**
     * Top row: the back button and a spacer, then in boss party mode the quick pass, points and
     * rank panels, and the key panel for both modes with a mode-specific background.
     */
    private Table buildHeader() {

        Actor backButton = GameContext.ui.createButtonWithTexr(
                bag.get(GameContext.r.bp_back_btn, TextureRegion.class),
                bag.get(GameContext.r.bp_back_btn_down, TextureRegion.class));

        // ////////////////////////////////////////////////////////////////
        // Quick pass panel
        // ////////////////////////////////////////////////////////////////
        Image quickPassIcon = new Image(bag.get(GameContext.r.bp_quick_pass_bar, TextureRegion.class));
        quickPassLabel = GameContext.ui.createLabel("-");
        Container<Label> quickPassContainer = new Container<Label>(quickPassLabel).fill().padLeft(65).padTop(5);
        Stack quickPassStack = new Stack();
        quickPassStack.add(quickPassIcon);
        quickPassStack.add(quickPassContainer);
        // Tapping the quick pass bar opens the quick pass shop tab. No readiness check is needed.
        quickPassStack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameContext.sceneManager.pushScene(new CashShopScene(ShopTab.BossPartyQuickPass));
                AnalyticsEvents.log_iapshop_click();
            }
        });

        // ////////////////////////////////////////////////////////////////
        // Points panel
        // ////////////////////////////////////////////////////////////////
        Image heroPic = new Image(bag.get(GameContext.r.bp_points, TextureRegion.class));

        pointsLabel = GameContext.ui.createLabel("-");
        Container<Label> pointContainer = new Container<Label>(pointsLabel).fill().padLeft(65).padTop(5);

        Stack pointLabelStack = new Stack();
        pointLabelStack.add(heroPic);
        pointLabelStack.add(pointContainer);

        // ////////////////////////////////////////////////////////////////
        // Rank
        // ////////////////////////////////////////////////////////////////
        Image rankIcon = new Image(bag.get(GameContext.r.bp_rank, TextureRegion.class));
        rankLabel = GameContext.ui.createLabel("-");
        Container<Label> rankContainer = new Container<Label>(rankLabel).fill().padLeft(80).padTop(12);

        Stack rankPanel = new Stack();
        rankPanel.add(rankIcon);
        rankPanel.add(rankContainer);

        rankPanel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The rank panel needs the event info to open the current ranking.
                if (isNotReady())
                    return;
                BossPartyRankingScene s = new BossPartyRankingScene(bossPartyInfo, RankTab.Current);
                GameContext.sceneManager.pushScene(s);
            }
        });
        navigator.add(rankPanel);

        // ////////////////////////////////////////////////////////////////////
        // Key panel
        // ////////////////////////////////////////////////////////////////////
        Table keyTable = buildKeyPanel();
        // Only the background differs by mode. The key widgets are shared.
        Drawable keyDrawable = new TextureRegionDrawable(bag.get(isGuild ? GameContext.r.guildBossKeyPanel : GameContext.r.bp_key, TextureRegion.class));
        keyTable.setBackground(keyDrawable);

        // ////////////////////////////////////////////////////////////////
        // Top row
        // ////////////////////////////////////////////////////////////////
        Table topRow = GameContext.ui.createTable();
        topRow.add(backButton).padLeft(10).padTop(10);
        topRow.add().expand();
        // Guild mode shows only the back button and the key panel.
        if (!isGuild) {
            topRow.add(quickPassStack).padBottom(-10);
            topRow.add(pointLabelStack).padBottom(-10);
            topRow.add(rankPanel).spaceLeft(10);
        }
        // The negative bottom pad lets the key panel hang below the row.
        topRow.add(keyTable).spaceLeft(10).padRight(10).padBottom(-25);

        // ////////////////////////////////////////////////////////////////
        // Events
        // ////////////////////////////////////////////////////////////////
        backButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                back();
            }
        });
        navigator.add(backButton);

        return topRow;

    }

    private void showConnectError() {
        UiUtils.showToast(GameContext.t.can_not_connect_to_server);
    }

    /**
     * Counts filled slots, then flags empty slots in index order while the running total is below
     * MIN_HEROES_TO_FIGHT. Example: one filled slot flags the first two empty ones (totals 1 and 2
     * are below 3) and none after.
     */
    private void highlightEmptySlots() {
        int heroCount = 0;
        int slotCount = heroSlots.length;
        for (int i = 0; i < slotCount; ++i) {
            ItemSlot<Hero> theSlot = heroSlots[i];
            if (theSlot.getData() != null) {
                heroCount++;
            }
        }

        slotCount = heroSlots.length;
        for (int i = 0; i < slotCount; ++i) {
            ItemSlot<Hero> theSlot = heroSlots[i];
            if (theSlot.getData() == null) {
                // The post-increment compares the total before this slot is counted as filled.
                if ((heroCount++) < MIN_HEROES_TO_FIGHT) {
                    new Highlighter(stage, theSlot, false);
                }
            }
        }
    }

    /**
     * Creates the five slots and lays them out. Boss party mode puts slot 0 alone, then rows [1,
     * 2] and [3, 4]. Guild mode shows an own-heroes header, slots [0, 1], a divider and a
     * guild-heroes header, then [2, 3] and [4], with the last slot spanning both columns. It then
     * restores the saved party and normalises it with saveParty.
     */
    private Table createParty() {
        // ////////////////////////////////////////////////////////////////////
        // Initialize
        // ////////////////////////////////////////////////////////////////////

        final ChangeListener slotObserver = new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The index was stored with setUserObject in the layout loop below.
                final int i = (Integer) actor.getUserObject();

                Hero currentHero = heroSlots[i].getData();
                final String currentHeroId = currentHero != null ? currentHero.lid : null;

                JSceneResultHandler<String> handler = new JSceneResultHandler<String>() {

                    @Override
                    public void handleSceneResult(Object attachedObject, String selectedHeroId) {
                        // A null result means the selector closed without a pick. saveParty still
                        // runs.
                        if (selectedHeroId != null) {
                            if (selectedHeroId.equals(currentHeroId)) {
                                setPartyHero(i, null); // Click two times to
                                // unselect
                            } else {
                                setPartyHero(i, selectedHeroId);
                            }
                        }
                        // Rewrites the saved party from the slots, so any change made by
                        // setPartyHero is stored.
                        saveParty();
                    }
                };
                // The selector receives the saved boss party list and this slot's hero id.
                GameContext.sceneManager.pushSceneReturnResult(new HeroSelectScene2(true, false, true, false).setAllowSelectBusyHero(true).setSelectedHeroes(Arrays.asList(GameContext.profile.lastBossPartyHeroes)).setHeroToUnchoose(currentHeroId), handler);
            }
        };

        final ChangeListener guildSlotObserver = new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                final int i = (Integer) actor.getUserObject();

                Hero currentHero = heroSlots[i].getData();
                final String currentHeroId = currentHero != null ? currentHero.lid : null;

                // Own-hero slots use the hero selector. The other slots pick a guild member.
                if (i < GUILD_OWN_HERO_SLOTS) {
                    JSceneResultHandler<String> handler1 = new JSceneResultHandler<String>() {

                        @Override
                        public void handleSceneResult(Object attachedObject, String selectedHeroId) {
                            if (selectedHeroId != null) {
                                if (selectedHeroId.equals(currentHeroId)) {
                                    // Click two times to unselect
                                    setPartyHero(i, null);
                                } else {
                                    setPartyHero(i, selectedHeroId);
                                }
                            }
                            saveParty();
                        }
                    };
                    // Same selector as boss party mode, but it receives the saved guild list.
                    GameContext.sceneManager.pushSceneReturnResult(new HeroSelectScene2(true, false, true, false).setAllowSelectBusyHero(true).setSelectedHeroes(Arrays.asList(GameContext.profile.lastGuildBossHero)).setHeroToUnchoose(currentHeroId), handler1);
                } else {
                    JSceneResultHandler<UserHttp> handler = new JSceneResultHandler<UserHttp>() {

                        @Override
                        public void handleSceneResult(Object attachedObject, UserHttp member) {
                            if (member != null) {
                                // A different member, or an empty slot, takes the pick. The same
                                // membership id as the current occupant clears the slot.
                                if (guildMembers[i - GUILD_OWN_HERO_SLOTS] == null || !member.membership_id.equals(guildMembers[i - GUILD_OWN_HERO_SLOTS].membership_id)) {
                                    setGuildHero(i, member);
                                } else {
                                    setGuildHero(i, null); // Click two
                                    // times to
                                    // unselect
                                }
                            }
                            // saveParty refreshes the level labels, including the donated level on
                            // borrowed slots.
                            saveParty();
                        }
                    };
                    // The index passed is the member position, 0 to 2.
                    GuildMemberSelectScene guildMemberSelectScene = new GuildMemberSelectScene(guildMembers, i - GUILD_OWN_HERO_SLOTS);
                    GameContext.sceneManager.pushSceneReturnResult(guildMemberSelectScene, handler);
                }
            }
        };

        // ////////////////////////////////////////////////////////////////////
        // Layout
        // ////////////////////////////////////////////////////////////////////

        Table partyTable = GameContext.ui.createTable().top();
        // Created raw because Java cannot create a generic array.
        heroSlots = new ItemSlot[SLOT_COUNT];

        for (int i = 0; i < heroSlots.length; ++i) {
            ItemSlot<Hero> heroSlot = new ItemSlot<Hero>(null, 0, Align.bottomLeft);
            heroSlots[i] = heroSlot;
            // Slots draw icons from this scene's resources bag, which requireAdditional must
            // already have created.
            heroSlot.setDynamicBag(resources);
            if (!isGuild) {
                Cell<?> cell = partyTable.add(heroSlot).size(86).space(20);
                // Slot 0 spans both columns and ends the row, leaving it alone at the top.
                if (i == 0) {
                    cell.colspan(2);
                    partyTable.row();
                } else if (i % 2 == 0) {
                    partyTable.row();
                }

            } else {
                if (i == 0) {
                    partyTable.add(GameContext.ui.createLabel(GameContext.t.your_heroes)).colspan(2).row();
                }
                // The divider and second header go in before the first borrowed slot.
                if (i == GUILD_OWN_HERO_SLOTS) {
                    partyTable.row();
                    partyTable.add(new Image(GameContext.ui.getLine())).colspan(2).fillX().row();
                    partyTable.add(GameContext.ui.createLabel(GameContext.t.guild_heroes)).colspan(2).row();
                }
                // In guild mode, even indices after 0 start a new row.
                if (i % 2 == 0 && i != 0) {
                    partyTable.row();
                }
                Cell<?> cell = partyTable.add(heroSlot).size(86).space(20);
                if (i == heroSlots.length - 1)
                    cell.colspan(2);
            }
            // The index is kept on the button so the shared listener knows which slot was tapped.
            heroSlot.getGlassButton().setUserObject(i);
            heroSlot.getGlassButton().addListener(isGuild ? guildSlotObserver : slotObserver);
            navigator.add(heroSlot.getGlassButton());
        }

        // ////////////////////////////////////////////////////////////////////
        // Fill heroSlots
        // ////////////////////////////////////////////////////////////////////

        // Restore the previous party
        String[] heroes = isGuild ? GameContext.profile.lastGuildBossHero : GameContext.profile.lastBossPartyHeroes;
        // Guild mode restores only own heroes. Borrowed members are not saved and start empty.
        if (heroes != null) {
            for (int i = 0, len = heroes.length; i < len; ++i) {
                if (heroes[i] != null) {
                    if (HeroUtils.hasHero(heroes[i])) {
                        // The saved index is used as the slot, but setPartyHero may move the hero
                        // to an earlier empty slot. The placed id is whatever
                        // HeroUtils.getSameHero returns.
                        setPartyHero(i, HeroUtils.getSameHero(heroes[i]));
                    }
                }
            }
        }

        // Save everything
        saveParty();
        return partyTable;
    }

    /**
     * Only a successful loadBossPartyInfo sets bossPartyInfo, so this keeps returning true in
     * guild mode.
     */
    private boolean isNotReady() {
        if (bossPartyInfo == null) {
            UiUtils.showToast(GameContext.t.please_wait_dot);
            return true;
        }
        return false;
    }

    /**
     * When the server's event id differs from the stored one, it resets this event's points, key
     * counters and received rewards and saves. If the previous id was nonzero and had points, the
     * ranking button gets a marker and will open the previous tab. It then shows the points.
     */
    private void updatePoints() {
        Profile profile = GameContext.profile;
        if (bossPartyInfo.boss_party_id != profile.currentBossPartyId) {
            // Zero means no earlier event was stored, so no marker is added.
            if (profile.currentBossPartyId != 0) {
                if (profile.bossPartyPoints.get() > 0) {
                    rankingButton.addActor(GameContext.ui.createStickLabel("!", 17));
                    rankingSource = RankTab.Previous;
                }
            }
            profile.currentBossPartyId = bossPartyInfo.boss_party_id;
            profile.bossPartyPoints.set(0);
            // The points hash is rebuilt right after the reset.
            profile.makeHashPBossPoints();
            profile.boughtBossPartyKeys = 0;
            profile.spentBossPartyKeys = 0;
            profile.receivedBossPartyPointRewards.clear();
            GameContext.profileSaver.save();
        }
        pointsLabel.setText(TextFormat.niceIntegerTmp(profile.bossPartyPoints.get()));
    }

    /**
     * Hidden unless the info is loaded, the allowed list is non-empty, the configured conversion
     * amount is positive and the player owns at least one listed equipment.
     */
    private void updateConvertButton() {
        convertButton.setVisible(false);

        if (bossPartyInfo == null)
            return;

        if (bossPartyInfo.info.allowed_equipments_to_convert_to_keys == null
                || bossPartyInfo.info.allowed_equipments_to_convert_to_keys.length <= 0) {
            return;
        }
        // A zero or negative conversion amount hides the button even when items qualify.
        if (GameContext.dynamicIndex.constants.bossPartyKeysConvertedFromAllowedEquipment.get() <= 0)
            return;

        for (int i = 0; i < bossPartyInfo.info.allowed_equipments_to_convert_to_keys.length; ++i) {
            if (HeroUtils.hasEquipment(bossPartyInfo.info.allowed_equipments_to_convert_to_keys[i])) {
                convertButton.setVisible(true);
                return;
            }
        }
    }

    /**
     * Guild mode and a zero lose time enable fighting at once. Otherwise server time decides. Once
     * loseCooldown seconds have passed since lastTimeLoseBossParty, the time is cleared and the
     * button enabled. Before that the button stays disabled and the overlay counts down.
     */
    private void refreshLoseCooldown() {
        final Profile profile = GameContext.profile;
        if (isGuild || profile.lastTimeLoseBossParty <= 0) {
            fightButton.setDisabled(false);
            cooldownTimer.setVisible(false);
            return;
        }

        ServerRequests.getServerTime(codeExecutor, new HttpServerTimeHandler() {
            @Override
            public void failed() {
                // On failure the button keeps its current state, which is disabled on first load.
                showConnectError();
            }

            @Override
            public void success(long serverTime) {
                // The config holds seconds. The profile timestamps are compared in milliseconds.
                long lose_cooldown = TimeUnit.SECONDS.toMillis(bossPartyConfig.loseCooldown.get());
                // Reaching the boundary exactly counts as the cooldown being over.
                if (profile.lastTimeLoseBossParty <= serverTime - lose_cooldown) {
                    // Cleared so later calls take the early path without a server request.
                    profile.lastTimeLoseBossParty = 0;
                    fightButton.setDisabled(false);
                    cooldownTimer.setVisible(false);
                } else {
                    fightButton.setDisabled(true);
                    cooldownTimer.setVisible(true);
                    // Example: a 600 s cooldown and a loss 200 s ago leave 600000 - 200000 ms,
                    // shown as 400 s.
                    cooldownTimer.setRemainSeconds(TimeUnit.MILLISECONDS.toSeconds(lose_cooldown - (serverTime - profile.lastTimeLoseBossParty)));
                }
            }
        });
    }

    /**
     * Takes milliseconds. The ratio is the share of the season left: start 0, now 25, end 100
     * gives 0.75.
     */
    private void setSeasonProgress(long startDate, long now, long endDate) {
        bossTimer.setRemainSeconds(TimeUnit.MILLISECONDS.toSeconds(endDate - now));
        timeBar.setRatio((float) (1.0 * (endDate - now) / (endDate - startDate)));
    }

    /**
     * Replaces the saved party array with a new one, then fills it from the own slots. It keeps
     * only heroes still owned, shows their level index plus one, and clears the rest. In guild
     * mode the borrowed slots show the donated level plus one and are never written to the
     * profile.
     */
    private void saveParty() {
        String[] heroes = isGuild ? new String[GUILD_OWN_HERO_SLOTS] : new String[SLOT_COUNT];
        if (isGuild) {
            GameContext.profile.lastGuildBossHero = heroes;
        } else {
            GameContext.profile.lastBossPartyHeroes = heroes;
        }

        int limit = isGuild ? GUILD_OWN_HERO_SLOTS : heroSlots.length;
        for (int i = 0; i < limit; ++i) {
            ItemSlot<Hero> slot = heroSlots[i];
            Hero hd = slot.getData();
            // A slot whose hero fails this ownership check is emptied, not just left out of the
            // saved array.
            if (hd != null && HeroUtils.hasHero(hd.lid, true)) {
                slot.setDataCount(GameContext.profile.upgradeData.getLevelIndexOf(hd.lid) + 1);
                slot.setCountLabelVisible(true);
            } else {
                slot.setData(null);
                slot.setDataCount(0);
                slot.setCountLabelVisible(false);
                hd = null;
            }
            // Index i of the saved array matches slot i, so gaps stay as nulls.
            heroes[i] = hd != null ? hd.lid : null;
        }

        if (isGuild) {
            for (int i = GUILD_OWN_HERO_SLOTS, len = heroSlots.length; i < len; ++i) {
                ItemSlot<Hero> slot = heroSlots[i];
                Hero hd = slot.getData();
                if (hd != null) {
                    // Relies on guildMembers having a member for every filled borrowed slot, which
                    // setGuildHero keeps in step.
                    slot.setDataCount(guildMembers[i - GUILD_OWN_HERO_SLOTS].donate_hero.level + 1);
                    slot.setCountLabelVisible(true);
                } else {
                    slot.setData(null);
                    slot.setDataCount(0);
                    slot.setCountLabelVisible(false);
                }
            }
        }
    }

    /**
     * Below capacity it asks for server time. If a full regeneration period has passed since the
     * last use, keys are set to capacity and never lowered; otherwise the timer shows the time
     * left. regenConfig[0] is the capacity and regenConfig[1] the period in hours. At or above
     * capacity it only redraws the labels.
     */
    private void refreshKeys() {
        final Profile profile = GameContext.profile;
        final EncryptedInteger keys = isGuild ? profile.guildBossKey : profile.bossPartyKeys;
        // Read now, before the request returns, so a spend in between is not seen by this call.
        final long lastUse = isGuild ? profile.lastTimeUseBossGuildKey : profile.lastTimeUseBossPartyKey;
        final EncryptedIntModelBenchmark[] regenConfig = isGuild ? guildConfig.keysRegenEachXHours : bossPartyConfig.keysRegenEachXHours;
        if (keys.get() < regenConfig[0].get()) {
            ServerRequests.getServerTime(codeExecutor, new HttpServerTimeHandler() {
                @Override
                public void failed() {
                    showConnectError();
                }

                @Override
                public void success(long serverTime) {
                    long keyRegenEach = TimeUnit.HOURS.toMillis(regenConfig[1].get());
                    // Example: a 2 h period with the last use 30 min ago fails this test and sets
                    // the timer to 7200000 - 1800000 ms, 5400 s.
                    if (lastUse <= serverTime - keyRegenEach) {
                        int newCount = regenConfig[0].get();
                        // Regeneration fills to capacity in one step rather than one key per
                        // period.
                        keys.set(Math.max(keys.get(), newCount));
                    } else {
                        keyRegenTimer.setRemainSeconds(TimeUnit.MILLISECONDS.toSeconds(keyRegenEach - (serverTime - lastUse)));
                    }
                    // The hash is rebuilt after either branch, because keys may have changed.
                    if (isGuild)
                        profile.makeHashGuildKey();
                    else
                        profile.makeHashPBossKey();
                    refreshLabels();
                }
            });
        } else {
            refreshLabels();
        }
    }

    /**
     * Requests ranks for the current event and shows the player's rank when their user id is
     * listed. If the player is not found, the label stays as it was and no toast appears. A failed
     * request, a nonzero errorcode or a parse error resets the label to "-" and shows a toast.
     */
    private void loadRank() {
        ServerRequests.getBossPartyRanks(
                bossPartyInfo.boss_party_id,
                0,
                false,
                new ResponseCallback(codeExecutor) {
                    @Override
                    protected void run() {
                        if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                            try {
                                BossPartyRanksHttp http = ServerRequests.fromJson(
                                        BossPartyRanksHttp.class, response);
                                if (http.errorcode == 0) {
                                    int myUserId = GameContext.profile.getUserId();
                                    for (int i = 0; i < http.list.length; i++) {
                                        if (http.list[i].user_id == myUserId) {
                                            rankLabel.setText(TextFormat.niceIntegerTmp(http.list[i].rank));
                                            return;
                                        }
                                    }
                                    // Not being listed is not treated as an error.
                                    return;
                                }
                            } catch (Exception e) {
                                Log2.error("Error parsing boss party rank", e);
                            }
                        }
                        rankLabel.setText("-");
                        UiUtils.showToast(GameContext.t.boss_party_failed_to_get_rank);
                    }
                });
    }

    /**
     * All three times come from the server response, so the device clock plays no part.
     */
    private void updateTimeBar() {
        long startDate = DateUtils.getMillisFromSqlDateTime(bossPartyInfo.start_date);
        long dueDate = DateUtils.getMillisFromSqlDateTime(bossPartyInfo.due_date);
        long nowDate = DateUtils.getMillisFromSqlDateTime(bossPartyInfo.now);
        bossTimer.setRemainSeconds(TimeUnit.MILLISECONDS.toSeconds(dueDate - nowDate));
        timeBar.setRatio((float) (1.0 * (dueDate - nowDate) / (dueDate - startDate)));
    }

    /**
     * On success it stores the info, then in order: picks the point rewards, updates points (which
     * may reset a stale event), sets the time bar, requests the rank, claims one reward and
     * updates the convert button. claimPointReward must follow updatePoints so a new event's reset
     * total is used. Transport, status and errorcode failures only show the connection toast.
     */
    private void loadBossPartyInfo() {
        ServerRequests.getBossPartyInfo(
                new ResponseCallback(codeExecutor) {
                    @Override
                    protected void run() {
                        if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                            try {
                                BossPartyInfoHttp http = ServerRequests.fromJson(
                                        BossPartyInfoHttp.class, response);
                                if (http.errorcode == 0) {

                                    // Setting this ends the isNotReady wait for the reward,
                                    // ranking, rank and convert buttons.
                                    bossPartyInfo = http;

                                    // ////////////////////////////////////////
                                    // Set point reward
                                    // ////////////////////////////////////////
                                    pointRewards = bossPartyConfig.rewardByPointsLists[bossPartyInfo.boss_party_id % bossPartyConfig.rewardByPointsLists.length];

                                    // ////////////////////////////////////////
                                    // Update label
                                    // ////////////////////////////////////////

                                    // Points
                                    updatePoints();
                                    // The server's own clock drives the countdown.
                                    updateTimeBar();

                                    // Runs in parallel with the steps below. Its result arrives in
                                    // a later callback.
                                    loadRank();

                                    // ////////////////////////////////////////
                                    // Reward points
                                    // ////////////////////////////////////////
                                    claimPointReward();

                                    // ////////////////////////////////////////
                                    // Convert key button
                                    // ////////////////////////////////////////
                                    updateConvertButton();
                                } else {
                                    showConnectError();
                                }
                            } catch (Exception ex) {
                                Log2.error("Error parsing boss party info", ex);
                                showConnectError();
                            }
                        } else {
                            showConnectError();
                        }
                    }
                });
    }

    /**
     * Sets the boss and each of its skills to the stored boss level plus one in the shared
     * IngameDetails.
     */
    private void applyGuildBossUpgrades() {
        IngameDetails details = bossDetails[0];

        // Apply boss level
        String bossId = GameContext.profile.currentGuildBossLid;
        // Example: a stored level 2 writes upgrade 3 for the boss, and the loop writes the same
        // for every boss skill.
        details.upgrades.put(bossId, GameContext.profile.getUserGuildBossLevel(bossId) + 1);

        // Apply boss skills
        Skill skills[] = GameContext.dynamicIndex.getHero(bossId).details().skills;
        for (int i = 0; i < skills.length; ++i) {
            Skill skill = skills[i];

            details.upgrades.put(skill.lid, GameContext.profile.getUserGuildBossLevel(bossId) + 1);
        }
    }


    /**
     * Dismissing the message calls back(), which in guild mode reloads the guild.
     */
    private void showEscaped() {
        GameContext.sceneManager.pushScene(new MessageScene(null, "The Boss has escaped.", new Runnable() {
            @Override
            public void run() {
                back();
            }
        }));
    }

    /**
     * True only in boss party mode when the player's order total is above the configured threshold
     * and at least one listed shop hero is not owned.
     */
    private boolean shouldShowShop() {
        boolean allAcquired = true;
        for (BossPartyHeroesShopItem codename : GameContext.dynamicIndex.bossParty.heroesShop.list) {
            if (!HeroUtils.hasHero(codename.hero)) {
                allAcquired = false;
            }
        }
        return !isGuild
                && GameContext.profile.totalOfOrder() > GameContext.dynamicIndex.bossParty.heroesShop.totalOrderIdsToShow.get()
                && !allAcquired;
    }

    /**
     * Reached through a tab's ChangeListener. It shows the level's suggestion, win points and
     * page. Quick pass is enabled and checked only when that level is completed and a quick pass
     * key remains; otherwise it is disabled and unchecked. It stores the index and the level id,
     * which buildFightPanel reads to restore the tab.
     */
    private void selectLevel(int level) {
        BossPartyLevelExtra extra = levels[level];

        this.suggestedHeroesLabel.setText(TextFormat.niceIntegerTmp(extra.suggestedAmountOfHeroes));
        this.borderButton.getGlassButton().setStyle(GameContext.ui.getFrameButtonStyle(extra.suggestedHeroBorderLevel));
        this.winPointsLabel.setText(TextFormat.niceIntegerTmp(extra.winPoints.get()));
        this.levelPages.switchToPage(level);

        // Either condition alone blocks quick pass. For example, a completed level with zero quick
        // pass keys still disables it.
        boolean uselessQuickPass = !GameContext.profile.completedBossPartyLevel.contains(GameContext.dynamicIndex.bossParty.levels[level].level)
                || GameContext.profile.bossPartyQuickPassKeys.get() <= 0;
        quickPassCheckBox.setDisabled(uselessQuickPass);
        quickPassCheckBox.setChecked(!uselessQuickPass);

        // Save the last selected level
        selectedIndex = level;
        GameContext.profile.lastBossPartyLevel = bossLevels[selectedIndex].lid;
    }

    /**
     * Runs the mode's hash checks before reading the values. It then shows keys as count/capacity,
     * zeroes the regeneration timer at capacity, and writes the quick pass count in both modes.
     */
    private void refreshLabels() {
        // Safe value
        if (isGuild) {
            GameContext.profile.checkHashGuildKey();
        } else {
            GameContext.profile.checkHashPBossKey();
            GameContext.profile.checkHashPBossPoints();
            GameContext.profile.checkHashPBossQPass();
        }
        // Example: 3 keys with capacity 5 shows 3/5.
        int keys = (isGuild ? GameContext.profile.guildBossKey : GameContext.profile.bossPartyKeys).get();
        int maxKey = isGuild ? guildConfig.keysRegenEachXHours[0].get() : bossPartyConfig.keysRegenEachXHours[0].get();
        keysLabel.setText(TextFormat.appendTmp(keys, "/", maxKey));
        // At or above capacity no regeneration is pending, so the timer is cleared.
        if (keys >= maxKey) {
            keyRegenTimer.setRemainSeconds(0);
        }

        quickPassLabel.setText(TextFormat.niceIntegerTmp(GameContext.profile.bossPartyQuickPassKeys.get()));
    }

    // ////////////////////////////////////////////////////////////////////////
    // Overridden
    // ////////////////////////////////////////////////////////////////////////

    @Override
    public boolean back() {
        // Always returns true, reporting back as handled. Guild mode reloads the guild; boss party
        // mode goes to the home scene.
        if (isGuild) {
            GuildUtils.loadGuild();
        } else {
            GameContext.sceneManager.gotoScene(new HomeScene());
        }
        return true;
    }

    /**
     * Builds the background, the level page area, the header and the content, then starts loading
     * data. The page stack must exist before buildContent, because checking a tab switches pages.
     * Boss party mode loads info, keys and cooldown here; guild mode leaves keys and cooldown to
     * the season callback. navigator.ready runs last, after every focusable actor has been added.
     */
    @Override
    public void create() {
        super.create();

        // ////////////////////////////////////////////////////////////////////
        // Background
        // ////////////////////////////////////////////////////////////////////
        Image background = new Image(bag.get(GameContext.r.bp_background_ui, TextureRegion.class));
        background.setFillParent(true);
        stage.addActor(background);

        // ////////////////////////////////////////////////////////////////////
        // Pages
        // ////////////////////////////////////////////////////////////////////
        levelPages = new JPageStack();
        Table levelPagesTable = GameContext.ui.createTable();
        levelPagesTable.setFillParent(true);
        // The empty 550 x 400 cell pushes the page area to the right of the party panel.
        levelPagesTable.add().size(550, 400);
        levelPagesTable.add(levelPages).size(300, 300).bottom();
        stage.addActor(levelPagesTable);

        // ////////////////////////////////////////////////////////////////////
        // Header
        // ////////////////////////////////////////////////////////////////////
        Table headerTable = buildHeader();

        // ////////////////////////////////////////////////////////////////////
        // Content
        // ////////////////////////////////////////////////////////////////////
        Table bigFrame = buildContent();
        TextureRegionDrawable bigFrameDrawable = new TextureRegionDrawable(bag.get(GameContext.r.bp_big_frame, TextureRegion.class));
        bigFrame.setBackground(bigFrameDrawable);

        // ////////////////////////////////////////////////////////////////////
        // Main table
        // ////////////////////////////////////////////////////////////////////
        Table mainTable = GameContext.ui.createTable();
        mainTable.pad(C.OVERSCAN_VPAD, C.OVERSCAN_HPAD, C.OVERSCAN_VPAD, C.OVERSCAN_HPAD);
        mainTable.setFillParent(true);
        mainTable.add(headerTable).expandX().fill();
        mainTable.row();
        // The content frame is sized to its background texture's pixel size.
        mainTable.add(bigFrame).center().expand().size(bigFrameDrawable.getRegion().getRegionWidth(), bigFrameDrawable.getRegion().getRegionHeight());

        // Moves the header to the top of mainTable's draw order, so it draws over the frame that
        // its negative bottom pads overlap.
        headerTable.toFront();
        stage.addActor(mainTable);

        // ////////////////////////////////////////////////////////////////////
        // Load data
        // ////////////////////////////////////////////////////////////////////

        if (isGuild) {
            loadGuildBossSeason();
        } else {
            loadBossPartyInfo();
            // This runs while the info request is still pending, so keys and cooldown do not wait
            // for it.
            refreshKeys();
            refreshLoseCooldown();
        }

        // Checked once at creation. The shop button is not re-evaluated on focus.
        if (shouldShowShop()) {
            Button shopBtn = GameContext.ui.createTintableButton(bag.get(GameContext.r.noelBuyBtn, TextureRegion.class));
            shopBtn.add(GameContext.ui.createLabelStroke(GameContext.t.shop)).padTop(10);
            shopBtn.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    GameContext.sceneManager.pushScene(new HeroShopScene2());
                    AnalyticsEvents.log_iapshop_click();
                }
            });
            navigator.add(shopBtn);
            shopBtn.setSize(150, 75);
            stage.addActor(shopBtn);
            ActorAlignment.insideBottomCenter(shopBtn, stage, 50);
            shopBtn.moveBy(10, 0);
        }

        // Called without an argument here, after buildFightPanel already called ready with the
        // fight button.
        navigator.ready();
    }

    /**
     * Releases this scene's dynamic bag and the local executor used by its server callbacks.
     */
    @Override
    public void dispose() {
        super.dispose();
        resources.dispose();
        codeExecutor.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        // Runs on every return to the scene, so counts changed in pushed scenes such as the shop
        // or conversion are shown.
        refreshLabels();
        if (isGuild) {
            GameContext.topUi.superBar.show(false, false, false, false, false, true, 200.0f);
            GameContext.profile.checkHashGuildKey();
            AnalyticsEvents.screen("GUILD_BOSS_SCENE");
        } else {
            GameContext.topUi.superBar.hide();
            // Equipment may have been spent or gained in a pushed scene, so visibility is
            // rechecked.
            updateConvertButton();
            AnalyticsEvents.screen("BOSS_PARTY_SCENE");
        }
    }

    /**
     * On the first call the scene loads each level's IngameDetails synchronously, then collects
     * the boss UI resources they name and appends them for incremental loading. levels, bossLevels
     * and bossDetails must be filled here before create runs. Later calls only advance loading and
     * report the ratio.
     */
    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            if (!isGuild) {
                // The first group holds only the level details, which must be read before the UI
                // resources can be listed.
                JResourceGroup rsGroup = new JResourceGroup();
                levels = new BossPartyLevelExtra[bossPartyConfig.levels.length];
                bossLevels = new BossLevel[levels.length];
                for (int i = 0; i < levels.length; ++i) {
                    levels[i] = bossPartyConfig.levels[i];

                    // Each level entry names a boss level, whose details path is added for
                    // loading.
                    bossLevels[i] = GameContext.dynamicIndex.getBossLevel(levels[i].level);
                    rsGroup.add(bossLevels[i].inGameDetails);
                }
                resources = GameContext.dynamicManager.add(rsGroup);
                // A synchronous load, because the details are read on the following lines.
                resources.finishLoading();
                // --- Add selected heroes
                bossDetails = new IngameDetails[bossLevels.length];
                for (int i = 0; i < bossLevels.length; ++i) {
                    bossDetails[i] = resources.get(bossLevels[i].inGameDetails);
                }

                rsGroup = new JResourceGroup();
                for (int i = 0; i < bossPartyConfig.levels.length; ++i) {
                    // Collects each level's boss start UI resources into one group.
                    ResourceCollector.bossStartUi(rsGroup, null, bossLevels[i].details, bossDetails[i]);
                }
                // Later calls to update load this appended group over several frames.
                resources = GameContext.dynamicManager.append(resources, rsGroup);
            } else {
                JResourceGroup rsGroup = new JResourceGroup();
                // The single level comes from the guild boss map entry for the boss stored on the
                // profile.
                BossLevel level = GameContext.dynamicIndex.getBossLevel(guildConfig.bossesMap.get(GameContext.profile.currentGuildBossLid).level);
                rsGroup.add(level.inGameDetails);
                resources = GameContext.dynamicManager.add(rsGroup);
                // A synchronous load, as in the boss party branch, so bossDetails[0] can be read
                // right away.
                resources.finishLoading();

                rsGroup = new JResourceGroup();
                bossDetails = new IngameDetails[1];
                bossDetails[0] = resources.get(level.inGameDetails);
                ResourceCollector.bossStartUi(rsGroup, null, level.details, bossDetails[0]);
                resources = GameContext.dynamicManager.append(resources, rsGroup);
            }
        }

        // Advances loading on every call, the first included. The returned ratio tells the caller
        // when loading is complete.
        resources.update();
        return resources.getLoadRatio();
    }

    /**
     * Lists the fixed textures for both modes in one bag, including guild-only and boss-party-only
     * ones, so the build methods can read any of them in either mode.
     */
    @Override
    public ResourceBag requireResources() {
        JResourceGroup rs = new JResourceGroup();
        rs.add(GameContext.r.bp_back_btn,
                GameContext.r.bp_back_btn_down);
        rs.add(GameContext.r.bp_big_frame);
        rs.add(GameContext.r.bp_easy_tab,
                GameContext.r.bp_easy_tab_down);
        rs.add(GameContext.r.bp_normal_tab,
                GameContext.r.bp_normal_tab_down);
        rs.add(GameContext.r.bp_hard_tab,
                GameContext.r.bp_hard_tab_down);
        rs.add(GameContext.r.bp_fight_btn,
                GameContext.r.bp_fight_btn_disable,
                GameContext.r.bp_fight_btn_down);
        rs.add(GameContext.r.bp_key,
                GameContext.r.bp_points,
                GameContext.r.bp_rank);
        rs.add(GameContext.r.bp_ranking_btn,
                GameContext.r.bp_ranking_btn_down);
        rs.add(GameContext.r.bp_reward_btn,
                GameContext.r.bp_reward_btn_down);
        rs.add(GameContext.r.bp_time_bar_back,
                GameContext.r.bp_time_bar_front);
        rs.add(GameContext.r.bp_background_ui);
        rs.add(GameContext.r.bp_key_convert);
        rs.add(GameContext.r.bp_quick_pass_bar);

        // Guild UI
        rs.add(GameContext.r.guildBossKeyPanel,
                GameContext.r.guildBossFightBtnOn,
                GameContext.r.guildBossFightBtn);

        // Boss party check box image
        rs.add(GameContext.r.bpQuickPassCheckBox,
                GameContext.r.bpQuickPassCheckBoxChecked, GameContext.r.noelBuyBtn);
        // The inherited bag read through bag.get in the build methods.
        return GameContext.resourceManager.add(rs);
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
        // Advances the local executor each frame. The server callbacks built with codeExecutor are
        // handed to it.
        codeExecutor.update(deltaTime);
    }
}
