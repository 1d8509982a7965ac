/*
 * Shows one ad region's house (its tower, stored points, rank history, boost stats and the hero
 * posted there) and keeps it in step with the server. requireAdditional must load the house icon
 * before create builds the widgets and listeners. create then calls ensureProfileThenLoad, which
 * fetches the house and its history. applyHouse reconciles the client and server tower levels,
 * fills the labels and hands the details to applyDetails, which redraws the tower and calls
 * setHero. Server replies run through the scene's own executor, which update drains each frame.
 * preDispose sends the final tower and hero details back.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.jarvis.ui.element.ParticleActor;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.AdHouseUserData;
import com.talvovex.slark.dynamic.DynamicIndex.AttackDefend;
import com.talvovex.slark.dynamic.DynamicIndex.AttackDefend.AdRegion;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.Price;
import com.talvovex.slark.dynamic.DynamicIndex.Skill;
import com.talvovex.slark.dynamic.DynamicIndex.Skill2;
import com.talvovex.slark.dynamic.DynamicIndex.TowerDetails;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ClaimAdPointResultHttp;
import com.talvovex.slark.http.model.HouseHistoryHttp;
import com.talvovex.slark.http.model.HouseHttp;
import com.talvovex.slark.ingame.StatCalculator;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.PriceButton;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.uinew.UpgradeStatsTable;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.SoundEffect;
import com.talvovex.slark.utils.UiUtils;

import java.util.HashMap;

public class AdHouseScene extends BoardScene {

    // UI window: Left
    private Button           claimButton;
    /**
     * Filled by applyHouse; the current-points label is clamped to the tower's holding cap, and a
     * successful claim resets it to "0".
     */
    private LabelWithIcon    currentPointsLabel;
    private LabelWithIcon    incomePerHourLabel;
    private LabelWithIcon    maxPointsLabel;
    /**
     * Emptied and rebuilt by processHistory on each history response.
     */
    private Table            historyTable;
    
    // UI window: Right
    private Stack             towerStack;
    /**
     * Starts disabled; update enables it only after applyDetails has set awaitingProfileStamp and
     * the profile stamp check passes.
     */
    private PriceButton       upgradeTowerButton;
    /**
     * Package-private, together with boostButton, so BoostButtonListener and BoostResultHandler
     * can refresh the panel and toggle the button.
     */
    BoostPanel        boostPanel;
    PriceButton       boostButton;
    private Table            topPanel;
    
    // UI header: hero
    private TextButton       chooseHeroButton;
    private PriceButton      upgradeHeroButton;
    private Container<Actor> heroFrame;
    private UpgradeStatsTable      heroInfoPanel;
    private DataTable<Skill> skillTable;

    private Button           attackButton;
    
    // Animations
    ParticleEffectPool boostEffectPool;
    SoundEffect boostSoundPlayer;

    // Resources
    private ResourceBag iconResources;

    private Label rankLabel;
    
    /**
     * Set by applyDetails when another tower level can be bought; update polls the server stamp
     * check and clears it once the upgrade button is enabled.
     */
    private boolean awaitingProfileStamp = false;
    
    /**
     * Ticked in update and disposed in dispose. Callbacks that run on GameContext.codeExecutor
     * queue their widget changes here as CodeTasks.
     */
    final CodeExecutor executor = new CodeExecutor();
    
    /**
     * Read by update once the attack cooldown has run out, so the attack button stays disabled
     * while no hero is posted.
     */
    private boolean noHeroChosen = true;

    // Business
    final AdRegion house;
    final AttackDefend attackDefend;
    /**
     * Per-house data from the profile; a towerLevel of 0 or less means the client does not yet
     * know the level.
     */
    private final AdHouseUserData userData;
    /**
     * Tower level currently shown, set only by applyDetails. Prices and stats use it minus one as
     * a level index. It stays 0 until the first house reply, and preDispose sends nothing while it
     * is 0.
     */
    EncryptedInteger secureTowerLevel;
    private String      heroId;
    /**
     * Passed on to FindHousesToAttackScene when an attack starts.
     */
    private int         pointGainPerHour;

    public AdHouseScene(AdRegion house) {
        // The board covers 91% of the width and 85% of the height of the C screen size.
        super(C.WIDTH * 0.91f, C.HEIGHT * 0.85f, true);
        this.house = house;
        this.attackDefend = GameContext.dynamicIndex.attackDefend;
        this.userData = GameContext.profile.getAdHouseUserData(house.id);

        this.secureTowerLevel = new EncryptedInteger(0);
        
        this.heroId = null;
        this.pointGainPerHour = 0;
    }
    
    /**
     * With no known local tower level, the profile is retrieved first and the house is loaded only
     * after that request completes, so applyHouse runs after the profile refresh.
     */
    private void ensureProfileThenLoad() {
        if (userData.towerLevel.get() <= 0) {                                                                       
            ServerRequests.retrieveProfile(new Runnable() {                                  
                @Override
                public void run() {
                    fetchHouseAndHistory();
                }
            });
        } else {
            fetchHouseAndHistory();
        }
    }
    
    /**
     * Sends two independent requests whose replies may arrive in either order; both run on the
     * scene executor. House errors are shown as toasts, and parse failures are only logged.
     */
    private void fetchHouseAndHistory() {
        ServerRequests.getHouse(house.id, new ResponseCallback(executor) {
            @Override
            protected void run() {
                if (!this.requestSuccess || this.responseCode != HttpStatus.SC_OK) {
                    UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                    return;
                }
                try {
                    final HouseHttp data = ServerRequests.fromJson(HouseHttp.class, this.response);
                    if (data.errorcode != 0) {
                        UiUtils.showToast(GameContext.t.unknown_return_code(data.errorcode));
                        return;
                    }
                    // A banned player gets no house view: the scene closes and a dialog explains
                    // why.
                    if (data.banned) {
                        closeScene();
                        UiUtils.showMessageDialog(GameContext.t.banned, GameContext.t.banned_description);
                        return;
                    }
                    applyHouse(data);
                } catch (Exception e) {
                    Log2.error("error processing house", e);
                }
            }
        });
        ServerRequests.getHouseHistory(house.id, new ResponseCallback(executor) {
            @Override
            protected void run() {
                // History failures are silent, and the list keeps whatever it showed before.
                if (!this.requestSuccess || this.responseCode != HttpStatus.SC_OK) {
                    return;
                }
                try {
                    final HouseHistoryHttp data = ServerRequests.fromJson(HouseHistoryHttp.class, this.response);
                    if (data.errorcode != 0) {
                        UiUtils.showToast(GameContext.t.unknown_return_code(data.errorcode));
                        return;
                    }
                    processHistory(data.list);
                } catch (Exception e) {
                    Log2.error("error processing house history", e);
                }
            }
        });
    }
    
    /**
     * Points the hero area at heroLid, or clears it when null. Levels are shown as index plus one,
     * so an upgrade index of 4 is shown as level 5. A negative next-upgrade cost means the hero is
     * at max level, so the button switches to the max label and is disabled.
     */
    private void setHero(String heroLid) {
        this.heroId = heroLid;
        final boolean ok = heroLid != null;
        if (ok) {
            UpgradeData upgradeData = GameContext.profile.upgradeData;
            Hero hero = GameContext.dynamicIndex.getHero(heroLid);
            // Resource
            ResourceGroup rs = new ResourceGroup();
            ResourceCollector.heroUi(rs, hero);
            // Loading finishes synchronously here because the frame, skill and stat widgets built
            // just below read the hero textures at once.
            GameContext.dynamicManager.append(iconResources, rs);
            iconResources.finishLoading();
            // UI
            this.chooseHeroButton.setText(hero.name);
            this.chooseHeroButton.setDisabled(false);
            this.heroFrame.setActor(GameContext.ui.createFrameButton(iconResources, hero, upgradeData.getLevelIndexOf(heroLid) + 1));
            Skill[] skills = hero.details().skills;
            skillTable.show(iconResources, skills,
                            upgradeData,
                            UiUtils.skillListener(skills, upgradeData.getLevelIndexOf(hero.lid), upgradeData, null, true));
            heroInfoPanel.setUpgradeData(upgradeData);
            heroInfoPanel.showHero(hero, true);
            int nextUpgradeGold = GameDataUtils.getHeroNextUpgradeGold(hero, upgradeData);
            if (nextUpgradeGold >= 0) {
                upgradeHeroButton.setText(GameContext.t.upgrade);
                upgradeHeroButton.setGold(nextUpgradeGold);
                upgradeHeroButton.setDisabled(false);
            } else {
                upgradeHeroButton.setText(GameContext.t.max_UP);
                upgradeHeroButton.setGold(0);
                upgradeHeroButton.setDisabled(true);
            }
            this.noHeroChosen = false;
            // The attack button stays off during the shared search cooldown; update turns it on
            // once the timer runs out.
            if (GameContext.adState.ad_searchcooldowntimer > 0) {
                this.attackButton.setDisabled(true);
            } else {
                this.attackButton.setDisabled(false);
            }
        } else {
            // UI
            this.chooseHeroButton.setText(GameContext.t.choose);
            this.chooseHeroButton.setDisabled(false);
            // An empty level-1 frame takes the place of the hero portrait.
            this.heroFrame.setActor(GameContext.ui.createFrameImage(null, 1, null));
            this.skillTable.clear();
            this.heroInfoPanel.hide();
            this.upgradeHeroButton.setText(GameContext.t.upgrade);
            this.upgradeHeroButton.setGold(0);
            this.upgradeHeroButton.setDisabled(true);
            this.attackButton.setDisabled(true);
            // No hero
            this.noHeroChosen = true;
        }
    }

    /**
     * Sends the house's tower level and hero, with the hero level and one level per hero skill in
     * skill order, each given as index plus one. On success the server's tower level is stored,
     * the hero is tied to this region, and applyHouse is queued on the scene executor. On any
     * failure, a non-null recoverPrice is refunded and the local tower level is lowered by one,
     * undoing the upgrade listener's early increase. Sync calls pass null and so refund nothing.
     */
    private void updateHouseDetails(int towerLevel, String heroLid, 
                                    final Price recoverPrice) {
        UpgradeData upgradeData = GameContext.profile.upgradeData;
        final HouseHttp.HouseDetailsHttp data = new HouseHttp.HouseDetailsHttp();
        data.tower_level = towerLevel;
        data.hero       = heroLid;
        if (heroLid != null) {
            data.hero_level = upgradeData.getLevelIndexOf(heroLid) + 1;
            Skill[] skills = GameContext.dynamicIndex.getHero(data.hero).details().skills;
            data.hero_skills_level = new Integer[skills.length];
            for (int i = 0, len = skills.length; i < len; i += 1) {
                data.hero_skills_level[i] = upgradeData.getLevelIndexOf(skills[i].lid) + 1;
            }
        }
        String jsonStr = ServerRequests.toJson(data);
        ServerRequests.updateHouseDetails(house.id, jsonStr, new ResponseCallback(GameContext.codeExecutor) {
            @Override
            protected void run() {
                // Cleared only on a success reply; a network error, a server error code or a parse
                // exception all leave it set, which starts the refund below.
                boolean bad = true;
                if (!this.requestSuccess || this.responseCode != HttpStatus.SC_OK) {
                    Log2.debug("update house details failed");
                } else {
                    try {
                        final HouseHttp data = ServerRequests.fromJson(HouseHttp.class, this.response);
                        if (data.errorcode != 0) {
                            UiUtils.showToast(GameContext.t.unknown_return_code(data.errorcode));
                        } else {
                            Log2.debug("update house details success");
                            // The tower level the server accepted overwrites the client's copy
                            // before the UI is rebuilt.
                            userData.towerLevel.set(data.details.tower_level);
                            bad = false;
                            ensureHeroRegion(data.details.hero);
                            final HouseHttp goodData = data;
                            new CodeTask(executor) {
                                @Override
                                protected void run() {
                                    applyHouse(goodData);
                                }
                            }.addToExecutor();
                            // Analytics
                            AnalyticsEvents.adUpgradeHouse(house.id, data.details.tower_level - 1);
                        }
                    } catch (Exception e) {
                        Log2.error("error updating house details", e);
                    }
                }
                // Refunding if failed
                if (bad && recoverPrice != null) { 
                    UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                    CurrencyUtils.deposit(recoverPrice.gold.get(), recoverPrice.gems.get(), recoverPrice.tickets.get());
                    userData.towerLevel.decrease(1);
                }
            }
        });
    }
    
    /**
     * Needs the bag filled from requireResources, so create calls it before any widget uses the
     * boost effect or sound.
     */
    private void assignResources() {
        boostEffectPool = bag.get(GameContext.r.boostEffect, ParticleEffectPool.class);
        boostSoundPlayer = new SoundEffect(bag.get(GameContext.r.boostSound, Sound.class));
    }
    
    /**
     * Rebuilds the history list, with a divider before each entry. A negative place_offset means
     * the house moved up the ranking and is drawn with the lvlUp icon in green; a positive one
     * uses lvlDown in red. For example, -3 shows a green up icon and "3". A second row holds the
     * time, right-aligned and scaled to 0.8. Each entry is also registered with the navigator.
     */
    private void processHistory(HouseHistoryHttp.HouseHistoryTrackHttp[] list) {
        historyTable.clear();
        historyTable.top();
        for (HouseHistoryHttp.HouseHistoryTrackHttp track : list) {
            // Type 1 entries with a zero offset carry no ranking change and are left out.
            if (track.type == 1 && track.place_offset == 0) {
                // Skip attack entries without a place change
                continue;
            }
            Table table = GameContext.ui.createTable();
            Image img = new Image(bag.get(track.place_offset < 0 ? GameContext.r.lvlUp : GameContext.r.lvlDown, TextureRegion.class));
            Label label = GameContext.ui.createLabel(TextFormat.builderWithNiceIntegerTmp(Math.abs(track.place_offset), '.'));
            if (track.place_offset < 0) {
                label.setColor(Color.GREEN);
            } else {
                label.setColor(Color.RED);
            }
            // Rows marked start_attacking keep the 25-pixel icon cell and the number cell empty,
            // so their text stays aligned with the other rows.
            if (track.start_attacking) {
                table.add().size(25);
                table.add().spaceLeft(0).spaceRight(10);
            } else {
                table.add(img).size(25);
                table.add(label).spaceLeft(0).spaceRight(10);
            }
            CharSequence text;
            // Type 1 names the defender and type 2 names the attacker, both shortened to the UI's
            // shortest length. Any other type gets empty text.
            if (track.type == 1) {
                text = GameContext.t.attack_space_x(TextFormat.shortenTmp(track.defender_user_name, UiConstants.SHORTEST_USER_NAME_LENGTH));
            } else if (track.type == 2) {
                text = GameContext.t.attacked_by_space_x(TextFormat.shortenTmp(track.attacker_user_name, UiConstants.SHORTEST_USER_NAME_LENGTH));
            } else {
                text = "";
            }
            table.add(GameContext.ui.createLabel(text)).expandX().fill();
            table.row();
            Label dateLabel = GameContext.ui.createLabel(DateUtils.getNormalDateTimeFromSqlDateTime(track.time));
            dateLabel.setFontScale(0.8f);
            table.add(dateLabel).right().colspan(3).padRight(10);
            historyTable.row();
            historyTable.add(createDivider(255, 255, 255, 0.1f)).pad(2).height(1).expandX().fill(0.6f, 1);
            historyTable.row();
            historyTable.add(table).expandX().fill();
            navigator.add(table);
        }
    }

    private void ensureHeroRegion(String heroLid) {
        GameDataUtils.ensureAtMostOneHeroIsStickedWithRegion(heroLid, house.id);
    }
    
    /**
     * Builds a tinted white image that the layouts stretch into thin separator lines.
     */
    private static Image createDivider(float r, float g, float b, float a) {
        Image i = new Image(GameContext.ui.createWhiteDrawable());
        i.setColor(r, g, b, a);
        return i;
    }

    /**
     * Returns true when the hero level or skill levels the server holds no longer match the local
     * upgrade data. For example, a local index of 6 is level 7, so a stored level of 6 forces an
     * update. A server list shorter than the hero's skill list also counts as stale. With no hero
     * it returns false. The labeled block lets the first mismatch skip the remaining checks.
     */
    private boolean needsDetailsUpdate(HouseHttp.HouseDetailsHttp details) {
        boolean needsUpdate = false;
        if (details.hero != null) {
            UpgradeData upgradeData = GameContext.profile.upgradeData;
            outer:
            {
                if (upgradeData.getLevelIndexOf(details.hero) + 1 != details.hero_level) {
                    needsUpdate = true;
                    break outer;
                }
                Skill[] skills = GameContext.dynamicIndex.getHero(details.hero).details().skills;
                for (int i = 0, len = skills.length; i < len; i += 1) {
                    if (i >= details.hero_skills_level.length || 
                        upgradeData.getLevelIndexOf(skills[i].lid) + 1 != 
                        details.hero_skills_level[i]) {
                        needsUpdate = true;
                        break outer;
                    }
                }
            }
        }
        return needsUpdate;
    }

    private void applyHouse(final HouseHttp data) {
        // Reconciles the tower level. With no local level, the server's value is adopted and the
        // profile is saved and uploaded. If the local level is lower, the reply is rewritten to
        // show it: local 3 against server 5 shows 3. If the local level is higher, it drops to the
        // server's value. Equal levels leave both unchanged.
        if (userData.towerLevel.get() <= 0) {
            // No local tower level yet
            userData.towerLevel.set(data.details.tower_level);
            GameContext.profile.increaseSaveCount(100);
            GameContext.profileSaver.save();
            ServerRequests.updateProfile(true);
        } else if (userData.towerLevel.get() < data.details.tower_level) {
            // Use client data
            data.details.tower_level = userData.towerLevel.get();
        } else if (userData.towerLevel.get() > data.details.tower_level) {
            // Use server data
            userData.towerLevel.set(data.details.tower_level);
        }
        
        // UI
        this.pointGainPerHour = data.point_gain_per_hour;
        this.rankLabel.setText(TextFormat.niceIntegerTmp(data.place));
        this.incomePerHourLabel.setText(TextFormat.niceIntegerTmp(data.point_gain_per_hour));
        
        // Holding cap equals the base cap plus the increment at this level index. For example, a
        // reply of 1200 points against a cap of 1000 shows 1000 current points and 1000 as the
        // max.
        int maxAdPointCanHold = attackDefend.tower.details().maxAdPointCanHold.get()
                + StatCalculator.getIncValueI(attackDefend.tower.details().incLevels,
                        data.details.tower_level - 1, "max_ad_point_can_hold"); 
        currentPointsLabel.setText(TextFormat.niceIntegerTmp(Math.min(data.point_current, maxAdPointCanHold)));
        maxPointsLabel.setText(TextFormat.niceIntegerTmp(maxAdPointCanHold));
        // Claiming is possible only when the server reports a positive balance.
        claimButton.setDisabled(data.point_current <= 0);
        
        boostPanel.refresh(data.details.tower_level, data.boost_duration);
        // Boosting stays available until the boost duration reaches the configured maximum; its
        // ticket price comes from the increments at the current level index.
        if (data.boost_duration < attackDefend.maxBoostDuration.get()) {
            int ticketsPrice = StatCalculator.getIncValueI(attackDefend.tower.details().incLevels,
                                                           data.details.tower_level - 1,
                                                           "boost_tickets_price");
            boostButton.setTickets(ticketsPrice);
            boostButton.setDisabled(false);
        } else {
            boostButton.setTickets(0);
            boostButton.setDisabled(true);
        }
        
        // Object
        ensureHeroRegion(data.details.hero);
        // Update details if necessary
        if (needsDetailsUpdate(data.details)) {
            updateHouseDetails(data.details.tower_level, data.details.hero, null);
        }
        applyDetails(data.details);
    }

    /**
     * Stores the shown tower level and hero, then loads the level's tower icon synchronously. The
     * price looked up at index tower_level - 1 is the cost of the next level, and null means the
     * tower is maxed. When a price exists, enabling the button is left to update through
     * awaitingProfileStamp. The tower stack is rebuilt with the icon and a level label at the
     * bottom left, and the hero area is refreshed last.
     */
    private void applyDetails(HouseHttp.HouseDetailsHttp details) {
        this.secureTowerLevel.set(details.tower_level);
        this.heroId = details.hero;
        GameContext.dynamicManager.append(iconResources, attackDefend.tower.getIcon(details.tower_level));
        iconResources.finishLoading();
        Price nextUpgradePrice = GameDataUtils.getTowerNextUpgradePrice(attackDefend.tower, details.tower_level - 1);
        if (nextUpgradePrice != null) {
            upgradeTowerButton.setText(GameContext.t.upgrade);
            upgradeTowerButton.setPrice(nextUpgradePrice);
            awaitingProfileStamp = true;
        } else {
            upgradeTowerButton.setText(GameContext.t.max_UP);
            upgradeTowerButton.setPrice(0, 0, 0);
            upgradeTowerButton.setDisabled(true);
        }
        towerStack.clear();
        towerStack.add(new Image(iconResources.get(attackDefend.tower.getIcon(details.tower_level), TextureRegion.class)));
        Label levelLabel = GameContext.ui.createLabelStroke(TextFormat.builderTmp(details.tower_level));
        levelLabel.setColor(UiStyles.color2);
        towerStack.add(new Container<Actor>(levelLabel).bottom().left().padLeft(8));

        setHero(details.hero);
    }
    
    @Override
    public boolean back() {
        closeScene();
        return true;
    }
    
    /**
     * Builds the whole layout and its listeners. iconResources must already exist from
     * requireAdditional because the house icon is read right away. Loading starts only at the end,
     * once every widget the server callbacks write to has been created.
     */
    @Override
    public void create() {
        super.create();
        // Shifts the board 20 pixels left and by the shared vertical offset that leaves room for
        // the top bar.
        this.board.moveBy(-20, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);
        
        // Data
        assignResources();
        
        
        // General
        final Table generalInfoLeftTable = GameContext.ui.createTable();
        final Image icon = new Image(iconResources.get(house.icon, TextureRegion.class));
        final Label nameLabel = GameContext.ui.createLabelLarge(house.name);
        rankLabel = GameContext.ui.createLabelLargeStroke(null);
        rankLabel.setColor(Color.GREEN);
        // Its text is removed and a leader icon is put in its place, so it works as an icon button
        // that opens the region ranking scene.
        TextButton watchRankBtn = GameContext.ui.createTextButton("");
        watchRankBtn.clearChildren();
        watchRankBtn.add(new Image(bag.get(GameContext.r.leaderIcon, TextureRegion.class))).size(25);
        watchRankBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.pushScene(new RegionTopScene2(house));
            }
        });
        navigator.add(watchRankBtn);

        final Table rankTable = GameContext.ui.createTable();
        final Table nameTable = GameContext.ui.createTable();
        rankTable.add(GameContext.ui.createLabelLarge(GameContext.t.rank_colon_space)).left().row();
        rankTable.add(rankLabel).left().fill().expand().padLeft(10).row();
        rankTable.add(watchRankBtn).width(100).left();
        nameTable.add(nameLabel).top().row();
        nameTable.add(icon).size(100).row();
        generalInfoLeftTable.add(nameTable).spaceRight(5).top().left();
        generalInfoLeftTable.add(createDivider(255, 255, 255, 0.1f)).width(1).fillY().spaceRight(5);
        generalInfoLeftTable.add(rankTable).left().expand().fill();
        
        final Table generalInfoRightUpTable = GameContext.ui.createTable();
        // Income row
        incomePerHourLabel = GameContext.ui.createAdPointLabel(null);
        final Table incomePanelTable = GameContext.ui.createTable();
        incomePanelTable.add(incomePerHourLabel);
        incomePanelTable.add(GameContext.ui.createLabel(GameContext.t.per_hour));
        // Current points row
        currentPointsLabel = GameContext.ui.createAdPointLabel(0);
        maxPointsLabel = GameContext.ui.createAdPointLabel(null);
        claimButton = GameContext.ui.createTextButton(GameContext.t.claim);
        claimButton.setDisabled(true);
        generalInfoRightUpTable.add(GameContext.ui.createLabel(GameContext.t.rank_income)).left();
        generalInfoRightUpTable.add(incomePanelTable).left().row();
        generalInfoRightUpTable.add(GameContext.ui.createLabel(GameContext.t.current_rooks)).left();
        generalInfoRightUpTable.add(currentPointsLabel).left().row();
        generalInfoRightUpTable.add(GameContext.ui.createLabel(GameContext.t.max_claim_rooks)).left();
        generalInfoRightUpTable.add(maxPointsLabel).left().row();
        generalInfoRightUpTable.add(claimButton).expand().minWidth(140).colspan(2);
        
        // The same header table is also kept as topPanel.
        final Table generalInfo = topPanel = GameContext.ui.createTable();
        generalInfo.add(generalInfoLeftTable).expandX().fillX().spaceBottom(10).row();
        generalInfo.add(generalInfoRightUpTable).expandX().fillX();
        
        
        // House history
        final Table historyTable1 = this.historyTable = GameContext.ui.createTable();
        final AutoScrollPane historyScrollPane = GameContext.ui.createScrollPane(true, historyTable1);
        navigator.add(historyScrollPane);
        
        // House
        // Tower stack
        this.towerStack = new Stack();
        {
            // Particle effects are added to this holder rather than to towerStack, so the
            // towerStack.clear in applyDetails does not remove a running effect.
            Stack towerHolder = new Stack();
            towerHolder.add(towerStack);
            // Upgrade tower button
            upgradeTowerButton = new PriceButton(GameContext.t.upgrade, 0, 0);
            upgradeTowerButton.setDisabled(true);
            final Table upgradeTowerTable = GameContext.ui.createTable();
            upgradeTowerTable.add(GameContext.ui.createLabel(attackDefend.tower.name));
            upgradeTowerTable.row().spaceTop(5);
            upgradeTowerTable.add(towerHolder).size(96);
            upgradeTowerTable.row().spaceTop(5);
            upgradeTowerTable.add(upgradeTowerButton).expandX().fill();
            upgradeTowerTable.add();
            
            boostPanel = new BoostPanel();
            // Boost button
            boostButton = new PriceButton(TextFormat.appendTmp("\n", GameContext.t.boost), 0, 0, 0);
            boostButton.setDisabled(true);
            final Image boostIcon = new Image(bag.get(GameContext.r.boostIcon, TextureRegion.class));
            final Container<Image> boostIconContainer = new Container<Image>(boostIcon).prefSize(40).top().padTop(10);
            // The overlaid icon ignores touches so that taps reach the button underneath.
            boostIconContainer.setTouchable(Touchable.disabled);
            final Stack boostButtonArea = new Stack();
            boostButtonArea.add(boostButton);
            boostButtonArea.add(boostIconContainer);

            final Table bottomUpLeftPanelTable = GameContext.ui.createTable();
            bottomUpLeftPanelTable.add(upgradeTowerTable).fill().width(140);
            bottomUpLeftPanelTable.add(boostPanel).spaceLeft(5).expand().fill();
            bottomUpLeftPanelTable.add(boostButtonArea).minWidth(130).height(120).spaceLeft(5);
            
            // Hero area
            chooseHeroButton = GameContext.ui.createTextButton(GameContext.t.choose);
            chooseHeroButton.setDisabled(true);
            heroFrame = new Container<Actor>().size(96);
            final Stack heroFrameTable = new Stack();
            heroFrameTable.add(heroFrame);
            upgradeHeroButton = new PriceButton(GameContext.t.upgrade, 0, 0);
            upgradeHeroButton.setDisabled(true);
            final Table heroSubPanel = GameContext.ui.createTable();
            heroSubPanel.add(chooseHeroButton);
            heroSubPanel.row().spaceTop(5);
            heroSubPanel.add(heroFrameTable);
            heroSubPanel.row().spaceTop(5);
            heroSubPanel.add(upgradeHeroButton).expandX().fill();
            
            heroInfoPanel = new UpgradeStatsTable(navigator);
            skillTable = new DataTable<Skill>(false, navigator).setDefaultSpaceLeft(9);
            skillTable.setIconSize(48);
            final Table heroInfoTable = GameContext.ui.createTable();
            heroInfoTable.add(heroInfoPanel).expand().fill();
            heroInfoTable.row().spaceTop(5);
            heroInfoTable.add(skillTable).fill().height(64);
            final Table heroBigPanel = GameContext.ui.createTable();
            heroBigPanel.add(heroSubPanel).fill().width(140);
            heroBigPanel.add(heroInfoTable).expand().fill().spaceLeft(5);
            
            // Attack button
            attackButton = GameContext.ui.createTextButton(GameContext.t.attack);
            attackButton.setDisabled(true);
            
            // Wrapper
            final Table windowTable = GameContext.ui.createTable();
            windowTable.add(generalInfo).colspan(3).expandX().fill();
            windowTable.row();
            windowTable.add(createDivider(255, 255, 255, 0.4f)).height(1).expandX().fill().pad(5);
            windowTable.add(GameContext.ui.createLabel(GameContext.t.history));
            windowTable.add(createDivider(255, 255, 255, 0.4f)).height(1).expandX().fill().pad(5);
            windowTable.row().spaceTop(0);
            windowTable.add(historyScrollPane).colspan(3).expand().fill();
            
            final Table bottomTable = GameContext.ui.createTable();
            bottomTable.add(bottomUpLeftPanelTable).colspan(2).expand().fill();
            bottomTable.row();
            bottomTable.add(new Image(bag.get(GameContext.r.uiSplit, TextureRegion.class))).height(15).colspan(2);
            bottomTable.row();
            bottomTable.add(heroBigPanel).expand().fill();
            bottomTable.add(attackButton).spaceLeft(5).minWidth(130).height(120);
            // The NinePatch splits are 50 pixels left and right and 25 pixels top and bottom.
            bottomTable.setBackground(new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.heroBorderFill, TextureRegion.class), 50, 50, 25, 25)));
            bottomTable.pad(10);
            
            Container<Table> trainingArea = new Container<Table>(windowTable).fill();
            trainingArea.setBackground(new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.missionBG, TextureRegion.class), 10, 10, 10, 10)));
            windowTable.setBackground(new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.heroBorder, TextureRegion.class), 15, 15, 15, 15)));
            this.board.add(trainingArea).expandY().fill();
            this.board.add(bottomTable).expand().fill().padTop(2).padBottom(2);
            
            // Listener
            claimButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Disabled while the claim request is in flight. The reply runs on
                    // GameContext.codeExecutor, and the label reset is queued on the scene
                    // executor. The credited amount is clamped to the cap at secureTowerLevel: a
                    // server value of 1500 against a cap of 1000 deposits 1000.
                    claimButton.setDisabled(true);
                    ServerRequests.claimHousePoint(house.id, new ResponseCallback(GameContext.codeExecutor) {
                        @Override
                        protected void run() {                    
                            if (!this.requestSuccess || this.responseCode != HttpStatus.SC_OK) {
                                UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                            } else {
                                try {
                                    ClaimAdPointResultHttp data = ServerRequests.fromJson(ClaimAdPointResultHttp.class, this.response);
                                    if (data.errorcode != 0) {
                                        UiUtils.showToast(GameContext.t.unknown_return_code(data.errorcode));
                                    } else {
                                        int maxAdPointCanHold = attackDefend.tower.details().maxAdPointCanHold.get()
                                                + StatCalculator.getIncValueI(attackDefend.tower.details().incLevels,
                                                                              secureTowerLevel.get() - 1, "max_ad_point_can_hold");
                                        int adPoint = (int)Math.min(data.point, maxAdPointCanHold);
                                        // The fourth deposit argument carries the ad points; gold,
                                        // gems and tickets stay zero.
                                        CurrencyUtils.deposit(0, 0, 0, adPoint);
                                        UiUtils.showToast(GameContext.t.receive_ad_point(adPoint));
                                        new CodeTask(executor) {
                                            @Override
                                            protected void run() {
                                                currentPointsLabel.setText("0");
                                                claimButton.setDisabled(true);
                                            }
                                        }.addToExecutor();
                                        // Analytics
                                        AnalyticsEvents.adClaimPoint(house.id, adPoint);
                                    }
                                } catch (Exception e) {
                                    Log2.error("error claiming house points", e);
                                    UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                                }
                            }
                            claimButton.setDisabled(false);
                        }
                    });
                }
            });
            navigator.add(claimButton);
            
            upgradeTowerButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {                    
                    // Prices the step from the shown level to the next one. consumeOrShowCashShop
                    // charges only when the player can pay; otherwise nothing else happens. The
                    // local level rises before the request so that a failed reply can lower it
                    // again and refund the price. The button stays disabled until applyDetails and
                    // update enable it again.
                    Price price = GameDataUtils.getTowerNextUpgradePrice(attackDefend.tower, secureTowerLevel.get() - 1);
                    if (price != null && CurrencyUtils.consumeOrShowCashShop(price)) {
                        userData.towerLevel.increase(1);
                        upgradeTowerButton.setDisabled(true);
                        updateHouseDetails(secureTowerLevel.get() + 1, heroId, price);
                        GameContext.profileSaver.save();
                        ServerRequests.updateProfile(true);
                        // towerHolder is the stack around the tower icon, so the effect plays over the
                        // tower.
                        towerHolder.add(new ParticleActor(GameContext.ui.upgradeOtherEffectPool.obtain()));
                        GameContext.ui.upgradeSound.play();
                    }
                }
            });
            navigator.add(upgradeTowerButton);

            // The listener needs towerHolder to play the boost effect over the tower.
            boostButton.addListener(new BoostButtonListener(this, towerHolder));
            navigator.add(boostButton);
            navigator.setNextInDirections(boostButton, upgradeTowerButton, null, null, null);
            
            chooseHeroButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // A null result means the selection was cancelled. Picking the hero already
                    // posted here removes it. Picking the profile's current hero first swaps the
                    // main hero with another one, and that fails when the player owns only one
                    // hero.
                    final HeroSelectScene2 scene = new HeroSelectScene2(true, false, true, false);
                    scene.setHeroToUnchoose(heroId);
                    GameContext.sceneManager.pushSceneReturnResult(scene, new JSceneResultHandler<String>() {
                        @Override
                        public void handleSceneResult(Object attachedObject, String result) {
                            if (result == null) {
                                return;
                            }
                            // Unchoose current
                            if (result.equals(heroId)) {
                                setHero(null);
                                return;
                            }
                            // Swap current selected hero
                            if (result.equals(GameContext.profile.hero)) {
                                boolean success = HeroUtils.switchCurrentHeroWithOtherHero();
                                if (!success) {
                                    UiUtils.showMessageDialog(GameContext.t.not_enough_heroes, 
                                                              GameContext.t.must_have_more_than_1_hero_to_pick);
                                    return;
                                }
                            }
                            // Commit
                            setHero(result);
                        }
                    });
                }
            });
            navigator.add(chooseHeroButton);
            upgradeHeroButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Charges the hero's next-level gold, raises the level in the local upgrade
                    // data, and then redraws the hero area through setHero so the frame, stats and
                    // price show the new level.
                    if (heroId == null) {
                        return;
                    }
                    Hero hero = GameContext.dynamicIndex.getHero(heroId);
                    int nextUpgradeGold = GameDataUtils.getHeroNextUpgradeGold(hero, GameContext.profile.upgradeData);
                    if (nextUpgradeGold >= 0 && CurrencyUtils.consumeOrShowCashShop(nextUpgradeGold)) {
                        GameContext.profile.upgradeData.upgradeOneLevel(heroId);
                        setHero(heroId);
                        heroFrameTable.add(new ParticleActor(GameContext.ui.upgradeOtherEffectPool.obtain()));
                        GameContext.ui.upgradeSound.play();
                    }
                }
            });
            navigator.add(upgradeHeroButton);
            attackButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Starts a 5-second search cooldown in the shared ad state, which update
                    // counts down. The search scene opens only when a hero is posted.
                    attackButton.setDisabled(true);
                    GameContext.adState.ad_searchcooldowntimer = 5f;
                    if (heroId != null) {
                        GameContext.sceneManager.pushScene(new FindHousesToAttackScene(house, heroId, pointGainPerHour));
                        AnalyticsEvents.adFindOpponent(house.id);
                    }
                }
            });
            
            navigator.add(attackButton);
            navigator.ready(attackButton);
        }
        
        // Runs last because the load callbacks write into the widgets built above.
        ensureProfileThenLoad();
    }


    @Override
    public void dispose() {
        super.dispose();
        // Releases the runtime icon bag and the scene executor after the base scene is disposed.
        iconResources.dispose();
        executor.dispose();
    }


    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.show(false, true, true, true, true);
        // When the scene regains focus, the hero area is redrawn so that upgrades made in other
        // scenes show here.
        if (heroId != null) {
            setHero(heroId);
        }
        AdsManager.hideBanner();
        // Analytics
        AnalyticsEvents.screen("AD_HOUSE_SCENE");
    }

    @Override
    public void preDispose() {
        // Runs only once a tower level is known. It records the hero's region in the profile map,
        // resends the details without a refund price and saves the profile.
        if (secureTowerLevel.get() > 0) {
            if (heroId != null) {
                GameContext.profile.heroAtAdRegionMap.put(heroId, house.id);
            }
            updateHouseDetails(secureTowerLevel.get(), heroId, null);
            GameContext.profileSaver.save();
        }
    }

    /**
     * Called repeatedly while loading. Only the first call (firstTime) creates the bag with the
     * house icon. Every call advances loading and returns progress from 0 to 1.
     */
    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            ResourceGroup rs = new ResourceGroup();
            rs.add(house.icon);
            iconResources = GameContext.dynamicManager.add(rs);
        }
        iconResources.update();
        return iconResources.getLoadRatio();
    }


    @Override
    public ResourceBag requireResources() {
        // Adds the textures used by create and processHistory, plus the boost effect and sound
        // that assignResources reads.
        ResourceBag nbag = super.requireResources();
        ResourceGroup rs = new ResourceGroup();
        rs.add(GameContext.r.missionBG);
        rs.add(GameContext.r.heroBorder);
        rs.add(GameContext.r.heroBorderFill);
        rs.add(new JResourcePointer[] { GameContext.r.lvlUp, GameContext.r.lvlDown });
        rs.add(GameContext.r.uiSplit);
        rs.add(GameContext.r.leaderIcon);
        rs.add(GameContext.r.boostIcon);
        rs.add(new JResourcePointer[] { GameContext.r.boostEffect, GameContext.r.boostSound });
        return GameContext.resourceManager.append(nbag, rs);
    }

    
    // *** Updating
    
    @Override
    public void update(float delta) {
        super.update(delta);
        this.executor.update(delta);
        if (awaitingProfileStamp) {
            if (ServerRequests.isOkToUpdateProfileWithNewProfileStamp()) {
                upgradeTowerButton.setDisabled(false);
                awaitingProfileStamp = false;
            }
        }
        if (GameContext.adState.ad_searchcooldowntimer > 0) {
            GameContext.adState.ad_searchcooldowntimer -= delta;
            this.attackButton.setDisabled(true);
        } else {
            this.attackButton.setDisabled(noHeroChosen);
        }
    }
    
    // *** Sub-classes
    
    static class BoostPanel extends Table {

        private final TowerDetails towerDef = GameContext.dynamicIndex.attackDefend.tower.details();

        private Table boostList = GameContext.ui.createTable();
        
        public BoostPanel() {
            super();
            add(GameContext.ui.createLabel(GameContext.t.boost)).right().expandX();
            row();
            add(GameContext.ui.createScrollPane(true, boostList)).expand().fill();
        }
        
        /**
         * Level index equals adTowerLevel minus one. Boost bonuses are scaled by the boost time as
         * a fraction of the maximum and rounded up: 1800 s of 3600 s gives 0.5, so a boost armor
         * of 21 shows as +11. Stats without a boost show "-" in the third column.
         */
        public void refresh(int adTowerLevel, int boostDuration) {
            boostList.clear();
            boostList.top();
            
            HashMap<String, SimpleEncryptedFloat>[] incLevels = towerDef.incLevels;
            // Damage comes from the first skill the tower has at this level, with the skill's own
            // increments applied.
            Skill2 skill = towerDef.getSkills(adTowerLevel)[0].details;
            int level = adTowerLevel - 1;
            float boostFraction = boostDuration * 1f / GameContext.dynamicIndex.attackDefend.maxBoostDuration.get();
            long currentHealth = towerDef.health.get() + StatCalculator.getIncValueI(incLevels, level, "health");
            int currentArmor   = towerDef.armor.get() + StatCalculator.getIncValueI(incLevels, level, "armor");
            int currentBoostArmor = MathUtils.ceil((towerDef.boostArmor.get() + StatCalculator.getIncValueI(incLevels, level, "boost_armor")) * boostFraction);
            int currentDamage  = skill.damage.get() + StatCalculator.getIncValueI(skill.incLevels, level, "damage");
            int currentBoostDamage = MathUtils.ceil((towerDef.boostDamage.get() + StatCalculator.getIncValueI(incLevels, level, "boost_damage")) * boostFraction);
            
            float currentReflectDamage = towerDef.reflectDamageRatio.get() + StatCalculator.getIncValue(incLevels, level, "reflect_damage_ratio");
            String boostDurationText;
            // Splits the seconds into hours, minutes and seconds and leaves out zero parts. For
            // example, 3725 s gives 1 h, then 125 s gives 2 min, and the remaining 5 s gives 5 s;
            // 3600 s shows only the hour.
            if (boostDuration > 0) {
                int allTime = boostDuration;
                int hour = allTime / 3600;
                allTime -= hour * 3600;
                int minute = MathUtils.floor(allTime / 60f);
                allTime -= minute * 60;
                int second = allTime;
                com.badlogic.gdx.utils.StringBuilder sb = TextFormat.builderTmp(GameContext.t.boost_duration_colon_space);
                if (hour > 0) {
                    sb.append(hour).append(GameContext.t.hour_space);
                }
                if (minute > 0) {
                    sb.append(minute).append(GameContext.t.minute_space);
                }
                if (second > 0) {
                    sb.append(second).append(GameContext.t.second_space);
                }
                boostDurationText = sb.toString();
            } else {
                boostDurationText = GameContext.t.boost_duration_none;
            }
            // Stays -1, which hides the row, when the level index is already the last one.
            // Otherwise the cap is read at index adTowerLevel, which is the next level.
            int currentMaxAdPointHold = -1;
            if (level < incLevels.length - 1) {
                currentMaxAdPointHold = towerDef.maxAdPointCanHold.get()
                                        + StatCalculator.getIncValueI(incLevels, adTowerLevel,
                                                                       "max_ad_point_can_hold");
            }

            Label health1 = GameContext.ui.createLabel(TextFormat.niceIntegerTmp(currentHealth));
            health1.setColor(UiStyles.color2);
            Label health2 = GameContext.ui.createLabel("-");
            health2.setColor(UiStyles.color6);
            Label armor1 = GameContext.ui.createLabel(TextFormat.niceIntegerTmp(currentArmor));
            armor1.setColor(UiStyles.color2);
            Label armor2 = GameContext.ui.createLabel(TextFormat.builderTmp('+', TextFormat.niceIntegerTmp(currentBoostArmor)));
            armor2.setColor(UiStyles.color6);
            Label damage1 = GameContext.ui.createLabel(TextFormat.niceIntegerTmp(currentDamage));
            damage1.setColor(UiStyles.color2);
            Label damage2 = GameContext.ui.createLabel(TextFormat.builderTmp('+', TextFormat.niceIntegerTmp(currentBoostDamage)));
            damage2.setColor(UiStyles.color6);
            Label reflect2 = null;
            Label reflect1 = null;
            // The reflect row is shown only for a positive ratio, as a percentage: 0.15 shows as
            // 15%.
            if (currentReflectDamage > 0) {
                reflect1 = GameContext.ui.createLabel(TextFormat.builderTmp(TextFormat.niceFloat(currentReflectDamage * 100), '%'));
                reflect1.setColor(UiStyles.color2);
                reflect2 = GameContext.ui.createLabel("-");
                reflect2.setColor(UiStyles.color6);
            }
            Label boostDurationLabel = GameContext.ui.createLabel(boostDurationText);
            LabelWithIcon nextMaxAd = null;
            if (currentMaxAdPointHold >= 0) {
                nextMaxAd = GameContext.ui.createAdPointLabel(TextFormat.builderTmp(GameContext.t.next_max_colon_space, currentMaxAdPointHold));
            }
            float pad = 5;
            boostList.add(GameContext.ui.createLabel(GameContext.t.health)).left().expandX();
            boostList.add(health1).left().spaceLeft(10).expandX();
            boostList.add(health2).right().spaceLeft(10).expandX();
            boostList.row().spaceTop(pad);
            boostList.add(GameContext.ui.createLabel(GameContext.t.armor)).left().expandX();
            boostList.add(armor1).left().spaceLeft(10).expandX();
            boostList.add(armor2).right().spaceLeft(10).expandX();
            boostList.row().spaceTop(pad);
            boostList.add(GameContext.ui.createLabel(GameContext.t.damage)).left().expandX();
            boostList.add(damage1).left().spaceLeft(10).expandX();
            boostList.add(damage2).right().spaceLeft(10).expandX();
            boostList.row().spaceTop(pad);
            if (currentReflectDamage > 0) {
                boostList.add(GameContext.ui.createLabel(GameContext.t.reflect)).left().expandX();
                boostList.add(reflect1).left().spaceLeft(10).expandX();
                boostList.add(reflect2).right().spaceLeft(10).expandX();
                boostList.row().spaceTop(pad);
            }
            boostList.add(boostDurationLabel).colspan(3);
            if (nextMaxAd != null) {
                boostList.row().spaceTop(pad);
                boostList.add(nextMaxAd).colspan(3);
            }
        }
    }
}
