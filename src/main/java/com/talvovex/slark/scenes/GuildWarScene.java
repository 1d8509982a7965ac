/*
 * Builds the guild war screen: a party panel with two slots for the player's own heroes and three
 * for heroes donated by guild members, a key panel that shows guild boss keys and their
 * regeneration countdown, and up to three opponent guilds fetched from the server. create wires up
 * the widgets, then asks the server for opponents and, when keys are below the maximum, for the
 * server time. Responses arrive through callbacks that update the shared fields opponents, donors
 * and selectedHeroIds and redraw the panels. Attacking first fetches the server time;
 * startGuildWar then merges donor upgrade levels, spends one key, records timestamps in the
 * profile, saves it and switches to the battle scene. httpExecutor must be ticked in update and
 * released in dispose.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.navigate.FocusNavigator;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.common.text.model.T_;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.GuildMembersHttp;
import com.talvovex.slark.http.model.GuildWarSearchOpponenstHttp;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.basic.LoadingScene;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.uinew.CountdownLabel;
import com.talvovex.slark.uinew.ItemSlot;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.GuildUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.PurchaseFulfillment;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Scene that lets the player pick a party and attack another guild, and that drives the key
 * display and key purchases.
 */
public class GuildWarScene extends NavigatedScene {

    /**
     * Upper bound on opponent panels that are laid out and filled, even when the server returns
     * more opponents.
     */
    private static final int maxOpponents = 3;
    /**
     * Number of leading party slots that hold the player's own heroes, so slots 0 and 1.
     */
    private static final int selectedSlotCount = 2;
    /**
     * Total slot count of a PartyTable; slots selectedSlotCount through 4 hold donated heroes, and
     * subtracting selectedSlotCount gives their index into donors (slot 3 maps to donors[1]).
     */
    private static final int donateSlotCount = 5;
    
    /**
     * Created on the first requireAdditional call; PartyTable.setHero appends hero icons to it on
     * demand, so it must exist before create builds the tables.
     */
    private ResourceBag dynamicBag;

    private DynamicIndex.GuildConfig guildConfig;
    /**
     * One entry per donated-hero slot, null when the slot is empty. The same array object is
     * handed to GuildMemberSelectScene.
     */
    private GuildMembersHttp.UserHttp[] donors;

    private Container<Actor> opponentContainer;

    private Label keyCountLabel;
    private CountdownLabel keyRefreshTimer;
    private Button refreshButton;
    private CountdownLabel refreshTimer;

    private Drawable tableBackground;
    private Drawable heroBorderDrawable;
    private Drawable opponentBackground;

    private OpponentPanel[] opponentPanels;
    private Button[] attackButtons;

    private PartyTable partyTable;
    private Table opponentTable;

    /**
     * Same list object as profile.lastGuildWarHeroes, so the picks edited here are kept in the
     * profile when it is saved.
     */
    private ArrayList<String> selectedHeroIds;
    /**
     * Holds the last search result; its indices line up with opponentPanels and attackButtons.
     */
    private ArrayList<GuildWarSearchOpponenstHttp.GuildWarOpponentHttp> opponents = new ArrayList<GuildWarSearchOpponenstHttp.GuildWarOpponentHttp>();

    /**
     * Runs the server-time requests; its callbacks only fire while update ticks it.
     */
    private final CodeExecutor httpExecutor = new CodeExecutor();

    @Override
    public boolean back() {
        GuildUtils.loadGuild();
        closeScene();
        return super.back();
    }

    @Override
    public void create() {
        super.create();
        guildConfig = GameContext.dynamicIndex.guild;

        // Background
        Image background = new Image(bag.get(UiUtils.getSuitableBackground(), TextureRegion.class));
        background.setFillParent(true);
        background.setScaling(Scaling.fill);
        stage.addActor(background);

        // Must run before refreshPartySlots at the end of create, which reads selectedHeroIds.
        loadSelectedHeroes();

        tableBackground = GameContext.ui.createTableBorder();

        // Hero border drawable
        heroBorderDrawable = new NinePatchDrawable(new NinePatch(
                bag.get(GameContext.r.heroBorder, TextureRegion.class),
                50, 50, 50, 50));

        opponentBackground = new NinePatchDrawable(new NinePatch(
                bag.get(GameContext.r.missionBG, TextureRegion.class),
                50, 50, 50, 50));

        // Opponent container
        opponentContainer = new Container<Actor>();
        opponentContainer.setBackground(heroBorderDrawable);
        opponentContainer.pad(15);

        // Party table
        partyTable = new PartyTable(dynamicBag, new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                int slot = (Integer) actor.getUserObject();
                if (slot < 2) {
                    pickHero(slot);
                } else {
                    pickDonor(slot);
                }
            }
        }, navigator, false);

        // The three panels and buttons are created once and reused across searches;
        // createOpponentList only places them in new bordered tables.
        opponentPanels = new OpponentPanel[3];
        attackButtons = new Button[3];
        for (int i = 0; i < 3; i++) {
            opponentPanels[i] = new OpponentPanel(dynamicBag, navigator);
            attackButtons[i] = GameContext.ui.createTextButton(GameContext.t.attack);
            final int index = i;
            attackButtons[i].addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    attackOpponent(index);
                }
            });
            navigator.add(attackButtons[i]);
        }
        
        // All donor slots start empty, so the first party refresh shows blank guild-hero slots.
        donors = new GuildMembersHttp.UserHttp[3];

        Table keyPanel = createKeyPanel();
        keyPanel.setBackground(new TextureRegionDrawable(
                bag.get(GameContext.r.guildBossKeyPanel, TextureRegion.class)));

        Table mainTable = GameContext.ui.createTable();
        mainTable.setFillParent(true);
        // The first row holds the key panel at the top right across both columns. The next row
        // holds the 250-wide party panel and the opponent panel, which fills the rest.
        mainTable.add(keyPanel).expandX().right().padRight(10).colspan(2).spaceBottom(10).row();
        mainTable.add(createPartyPanel()).width(250).space(10).fill().expandY();
        mainTable.add(createOpponentPanel()).expand().fill();
        mainTable.setFillParent(true);
        mainTable.pad(10).padTop(0);
        stage.addActor(mainTable);

        // Needs refreshButton, which createOpponentPanel assigned above, so this call must stay
        // after the layout is built.
        searchOpponents();

        refreshPartySlots();
        // Needs keyCountLabel and keyRefreshTimer from createKeyPanel.
        checkBossKeys();
    }

    private Table createPartyPanel() {
        Table table = GameContext.ui.createTable();
        table.add(partyTable);
        table.setBackground(tableBackground);
        table.pad(10);
        return table;
    }

    /**
     * Builds the opponent area: a refresh button whose only content is a countdown, a title, and
     * opponentContainer below, which setOpponents fills.
     */
    private Table createOpponentPanel() {
        Table table = GameContext.ui.createTable();
        table.setBackground(tableBackground);

        refreshButton = GameContext.ui.createTextButton("");
        refreshTimer = new CountdownLabel("");
        // Touches fall through the label to the button around it, so clicks still trigger a
        // search.
        refreshTimer.setTouchable(Touchable.disabled);
        // Removes the button's default text label so the countdown is its only content.
        refreshButton.clearChildren();
        refreshButton.add(refreshTimer);
        refreshButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                searchOpponents();
            }
        });
        // searchOpponents disables the button, and a successful search starts this countdown, so
        // the player can search at most once per countdown.
        refreshTimer.setZeroListener(new Runnable() {
            @Override
            public void run() {
                refreshButton.setDisabled(false);
                refreshTimer.setText("Refresh");
            }
        });

        table.add(refreshButton).width(150);
        table.add(GameContext.ui.createLabel("Guild war opponents", Align.center)).expandX().fill().row();
        table.add(opponentContainer).colspan(2).expandY().fill();
        table.pad(10);
        return table;
    }

    /**
     * Called when the key check cannot reach the server; leaving through back also reloads the
     * guild.
     */
    private void onConnectFailed() {
        UiUtils.showToast(GameContext.t.can_not_connect_to_server);
        back();
    }

    /**
     * Creates the profile list if it is missing, then drops the ids of heroes that
     * HeroUtils.hasHero no longer reports. The loop runs backward so each removal shifts only
     * entries already checked. For example, with ["a","b","c"] and "b" missing: i=2 keeps "c", i=1
     * removes "b", and i=0 keeps "a", giving ["a","c"].
     */
    private void loadSelectedHeroes() {
        Profile profile = GameContext.profile;
        if (profile.lastGuildWarHeroes == null) {
            profile.lastGuildWarHeroes = new ArrayList<String>();
        }
        selectedHeroIds = GameContext.profile.lastGuildWarHeroes;
        // Remove invalid select heroes
        for (int i = selectedHeroIds.size() - 1; i >= 0; i--) {
            if (!HeroUtils.hasHero(selectedHeroIds.get(i), true)) {
                selectedHeroIds.remove(i);
            }
        }
    }

    /**
     * Replaces the stored opponents. An empty array leaves the list empty and shows a message
     * instead of panels.
     */
    private void setOpponents(GuildWarSearchOpponenstHttp.GuildWarOpponentHttp[] opponents) {
    	this.opponents.clear();
    	if (opponents.length > 0) {

            for (int i = 0; i < opponents.length; i++) {
                GuildWarSearchOpponenstHttp.GuildWarOpponentHttp opponent = opponents[i];
                this.opponents.add(opponent);
            }
            
            // The list is built first so each panel has a bordered parent before
            // refreshOpponentSlots toggles that parent's visibility.
            opponentContainer.setActor(createOpponentList(opponents.length));
            refreshOpponentSlots();
    	} else {
    	    opponentContainer.setActor(GameContext.ui.createLabel("Opponents not found. Please Try again later"));
        }
    }

    /**
     * Redraws all five slots. Own-hero slots use the two-argument setHero, so they show no level;
     * donor slots show the donated hero with its level. For example, donors [null, u, null] leaves
     * slot 2 empty, shows u's hero in slot 3 and leaves slot 4 empty.
     */
    private void refreshPartySlots() {
        for (int i = 0; i < selectedSlotCount; i++) {
            partyTable.setHero(getSelectedHero(i), i);
        }
        for (int i = selectedSlotCount; i < donateSlotCount; i++) {
            GuildMembersHttp.UserHttp donor = donors[i - selectedSlotCount];
            if (donor != null) {
                partyTable.setHero(donor.donate_hero.lid, i, donor.donate_hero.level);
            } else {
                partyTable.setHero(null, i);
            }
        }
    }

    /**
     * keysRegenEachXHours[0] is used as the key maximum and [1] as the regeneration period in
     * hours. Below the maximum, the server time decides whether a full period has passed since the
     * last key use. If it has, keys are set to the maximum; if not, the countdown shows the
     * remaining time.
     */
    private void checkBossKeys() {
        Profile profile = GameContext.profile;
        final DynamicIndex.GuildConfig guildConfig = GameContext.dynamicIndex.guild;
        final EncryptedInteger bossKey = profile.guildBossKey;
        final long lastUse = profile.lastTimeUseBossGuildKey;
        final EncryptedIntModelBenchmark[] keysRegen = guildConfig.keysRegenEachXHours;
        if (bossKey.get() < keysRegen[0].get()) {
            ServerRequests.getServerTime(httpExecutor, new HttpServerTimeHandler() {
                @Override
                public void failed() {
                    onConnectFailed();
                }

                @Override
                public void success(long time) {
                    // Example: with a 4-hour period and the last use 3 hours before the server
                    // time, regenTime is 14,400,000 ms and the elapsed time is 10,800,000 ms, so
                    // the countdown gets 3,600 seconds.
                    long regenTime = TimeUnit.HOURS.toMillis(keysRegen[1].get());
                    if (lastUse <= time - regenTime) {
                        int maxKey = keysRegen[0].get();
                        if (bossKey.get() < maxKey) {
                            bossKey.set(maxKey);
                        } else {
                            bossKey.increase(maxKey);
                        }
                        // The key hash is recomputed after every key change in this scene, as
                        // startGuildWar also does; focus verifies it through checkHashGuildKey.
                        GameContext.profile.makeHashGuildKey();
                    } else {
                        keyRefreshTimer.setRemainSeconds(
                                TimeUnit.MILLISECONDS.toSeconds(regenTime - (time - lastUse)));
                    }
                    updateKeyLabel();
                }
            });
        } else {
            updateKeyLabel();
        }
    }

    /**
     * The button is disabled at once so repeated clicks cannot start parallel searches. On success
     * the opponents are filled and a 10-second countdown starts; its zero listener re-enables the
     * button. On a parse error or a non-200 response the button is re-enabled immediately and a
     * toast is shown. The callback runs on GameContext.codeExecutor, not on httpExecutor.
     */
    private void searchOpponents() {
    	refreshButton.setDisabled(true);
    	ServerRequests.guildWarSearchOpponent(new ResponseCallback(GameContext.codeExecutor) {

            @Override
            protected void run() {
                if (requestSuccess && (responseCode == HttpStatus.SC_OK)) {
                    Log2.info("guildWarGetOpponent");
                    Log2.info(response);
                    try {
                        GuildWarSearchOpponenstHttp result = ServerRequests.fromJson(GuildWarSearchOpponenstHttp.class, response);
						setOpponents(result.list_opponents);
						refreshTimer.setRemainSeconds(10);
						Log2.info("succesfully parsed result");
					} catch (Exception e) {
						e.printStackTrace();
						refreshButton.setDisabled(false);
						UiUtils.showToast("cant connect");
					}
                    
                } else {
                	refreshButton.setDisabled(false);
                    UiUtils.showToast("cant connect");
                }
            }
        });
    }
    
    /**
     * Builds the player's side from the own hero ids plus one id per donor. A copy of the
     * profile's upgrade data is raised to each donated hero's level and skill levels wherever
     * those are higher, so levels are never lowered. For example, a profile hero at level 3 and a
     * donor's copy at 5 gives 5; a profile level of 6 stays 6. Validation comes after this merge,
     * and time is the server time from attackOpponent.
     */
    private void startGuildWar(int opponentIndex, long timeUseGuildKey) {
        ArrayList<String> heroChoosen = new ArrayList<String>();
        heroChoosen.addAll(selectedHeroIds);
        UpgradeData heroUpgradeData = new UpgradeData(GameContext.profile.upgradeData);
        // put donate udpate data into player hero
        for (GuildMembersHttp.UserHttp donor : donors) {
            if (donor != null) {
                DynamicIndex.Hero donateHero = GameContext.dynamicIndex.getHero(donor.donate_hero.lid);
                // The donor's skill_level entries pair by position with this hero's skill lines.
                DynamicIndex.Skill[] skillLines = donateHero.details().skills;

                if (heroUpgradeData.getLevelIndexOf(donateHero.lid) < donor.donate_hero.level) {
                    heroUpgradeData.putUpgrade(donor.donate_hero.lid, donor.donate_hero.level);
                }

                for (int i = 0; i < skillLines.length; i++) {
                    DynamicIndex.CommonEntry skillLine = skillLines[i];

                    if (heroUpgradeData.getLevelIndexOf(skillLine.lid) < donor.donate_hero.skill_level[i]) {
                        heroUpgradeData.putUpgrade(skillLine.lid, donor.donate_hero.skill_level[i]);
                    }
                }

                heroChoosen.add(donateHero.lid);
            }
        }

    	Log2.info(heroChoosen);
        // Three heroes are required in total, counting both own and donated heroes.
        if (heroChoosen.size() < 3) {
            UiUtils.showToast(GameContext.t.party_must_have_num_hero_to_fight(3));
        } else if (GameContext.profile.guildBossKey.get() <= 0) {
            T_ translations = GameContext.t;
            UiUtils.showMessageDialog(translations.not_enough_key, translations.not_enough_key_desc);
        } else {
            // The enemy side is built only from the opponent's donated heroes, using fresh upgrade
            // data. Heroes that getHero cannot find are skipped.
            GuildWarSearchOpponenstHttp.GuildWarOpponentHttp opp = this.opponents.get(opponentIndex);
            ArrayList<String> pcHeroChoosen = new ArrayList<String>();
            UpgradeData pcHeroUpgradeData = new UpgradeData();
            for (final GuildWarSearchOpponenstHttp.GuildWarOpponentHttp.SimpleHeroHttp donated_hero : opp.donated_heroes) {
                DynamicIndex.Hero donateHero = GameContext.dynamicIndex.getHero(donated_hero.lid);
                if (donateHero != null) {

                    pcHeroChoosen.add(donateHero.lid);
                    DynamicIndex.Skill[] skillLines = donateHero.details().skills;
                    Integer[] skillLevels = donated_hero.skill_level;

                    if (pcHeroUpgradeData.getLevelIndexOf(donateHero.lid) < donated_hero.level) {
                        pcHeroUpgradeData.putUpgrade(donateHero.lid, donated_hero.level);
                    }

                    for (int i = 0; i < skillLevels.length; i++) {
                        DynamicIndex.CommonEntry skillLine = skillLines[i];
                        int skillLevel = skillLevels[i];
                        if (pcHeroUpgradeData.getLevelIndexOf(skillLine.lid) < skillLevel) {
                            pcHeroUpgradeData.putUpgrade(skillLine.lid, skillLevel);
                        }
                    }
                }
            }
            // A key spent at the maximum starts the regeneration period, so the server time is
            // stamped. Below the maximum, the earlier stamp stays, and checkBossKeys keeps
            // measuring from it.
            if (GameContext.profile.guildBossKey.get() >= guildConfig.keysRegenEachXHours[0].get()) {
                GameContext.profile.lastTimeUseBossGuildKey = timeUseGuildKey;
            }
            // Spends one key. A negative result aborts with an exception before anything is saved
            // or the battle starts.
            if (GameContext.profile.guildBossKey.decreaseAndGet(1) < 0) {
                throw new RuntimeException("Invalid guild boss keys");
            }

            // Set donors time
            for (GuildMembersHttp.UserHttp donor : donors) {
                if (donor != null) {
                    GameContext.profile.borrowedGuildWarHeroesTime.put(
                            donor.id.toString(), timeUseGuildKey);
                }
            }

            // The hash is refreshed after the key change and the profile is saved before leaving
            // the scene.
            GameContext.profile.makeHashGuildKey();
            GameContext.profileSaver.save();

            // The player fights on the left side; the opponent guild's id and name go along to the
            // battle scene.
            BossPartyScene5 battleScene = new BossPartyScene5(
                    Side.Left, heroChoosen.toArray(new String[heroChoosen.size()]),
                    heroUpgradeData,
                    pcHeroChoosen.toArray(new String[pcHeroChoosen.size()]),
                    pcHeroUpgradeData)
                    .SetOpponentGuildID(opp.guild_id).SetOpponentName(opp.guild_name);
            GameContext.sceneManager.gotoScene(battleScene);
        }
    }

    /**
     * Shows "current/max", for example "2/5". At or above the maximum, the regeneration countdown
     * is set to zero.
     */
    private void updateKeyLabel() {
        int currentKeys = GameContext.profile.guildBossKey.get();
        int maxKeys = guildConfig.keysRegenEachXHours[0].get();
        keyCountLabel.setText(TextFormat.appendTmp(currentKeys, "/", maxKeys));
        if (currentKeys >= maxKeys) {
            keyRefreshTimer.setRemainSeconds(0);
        }
    }
    
    /**
     * Ignores a hero that is already selected, so no id appears twice. A filled slot is
     * overwritten; otherwise the id is appended. Example: picking "b" for slot 1 in an empty list
     * appends it at index 0, so it shows in slot 0 after the refresh.
     */
    private void setSelectedHero(String heroID, int slot) {
        if (!selectedHeroIds.contains(heroID)) {
            if (slot < selectedHeroIds.size()) {
                selectedHeroIds.set(slot, heroID);
            } else {
                selectedHeroIds.add(heroID);
            }
        }
    }

    /**
     * Turns the out-of-range case into null so slots past the list's end show as empty.
     */
    private String getSelectedHero(int slot) {
        try {
            return selectedHeroIds.get(slot);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * Fetches the server time first, then passes it to startGuildWar as the timestamp for the key
     * use and the donor borrowing. A failure only shows a toast and stays on the scene, unlike the
     * key check.
     */
    private void attackOpponent(final int opponentIndex) {
        ServerRequests.getServerTime(httpExecutor, new HttpServerTimeHandler() {
            @Override
            public void failed() {
                UiUtils.showToast(GameContext.t.can_not_connect_to_server);
            }

            @Override
            public void success(long time) {
                startGuildWar(opponentIndex, time);
            }
        }, true);
    }
    
    /**
     * Opens member selection with the shared donors array and the donor index. Returning the
     * member already in that slot, matched by membership_id, clears the slot like a toggle. A null
     * result leaves the slot unchanged, and the party is redrawn in every case.
     */
    private void pickDonor(final int slot) {
        GameContext.sceneManager.pushSceneReturnResult(
                new GuildMemberSelectScene(donors, slot - selectedSlotCount).SetGuildWar(),
                new JSceneResultHandler<GuildMembersHttp.UserHttp>() {
                    @Override
                    public void handleSceneResult(Object attachedObject, GuildMembersHttp.UserHttp result) {
                        if (result != null) {
                            if (donors[slot - selectedSlotCount] != null && result.membership_id.equals(donors[slot - selectedSlotCount].membership_id)) {
                                donors[slot - selectedSlotCount] = null;
                            } else {
                                donors[slot - selectedSlotCount] = result;
                            }
                        }
                        refreshPartySlots();
                    }
                });
    }

    /**
     * Opens the hero picker with all current picks and this slot's hero as the one that may be
     * unchosen. Returning that same hero removes it, which moves later heroes down. For example,
     * ["a","b"] with "a" removed becomes ["b"], and "b" then shows in slot 0.
     */
    private void pickHero(final int slot) {
        final String heroToUnchoose = getSelectedHero(slot);
        GameContext.sceneManager.pushSceneReturnResult(
                new HeroSelectScene2(true, false, true, false)
                        .setAllowSelectBusyHero(true)
                        .setSelectedHeroes(selectedHeroIds).setHeroToUnchoose(heroToUnchoose),
                new JSceneResultHandler<String>() {
                    @Override
                    public void handleSceneResult(Object attachedObject, String result) {
                        if (result != null) {
                            if (result.equals(heroToUnchoose)) {
                                removeSelectedHero(heroToUnchoose);
                            } else {
                                setSelectedHero(result, slot);
                            }
                        }

                        refreshPartySlots();
                    }
                });
    }

    /**
     * Clears every panel. The first min(opponents, 3) panels get a guild name and heroes, and
     * their bordered parent and attack button are shown and enabled; the rest are hidden and
     * disabled.
     */
    private void refreshOpponentSlots() {
        int opponentCount = Math.min(opponents.size(), maxOpponents);
        for (int i = 0; i < opponentPanels.length; i++) {
            OpponentPanel partyTable = opponentPanels[i];
            partyTable.clear();
            if (i < opponentCount) {
                GuildWarSearchOpponenstHttp.GuildWarOpponentHttp opp = this.opponents.get(i);
                partyTable.clear();
                partyTable.setName(opp.guild_name);
                // Donated heroes fill slots in order. An index past the five slots throws inside
                // PartyTable.setHero, where it is only logged.
                for (int j = 0; j < opp.donated_heroes.length; j++) {
                    GuildWarSearchOpponenstHttp.GuildWarOpponentHttp.SimpleHeroHttp hero = opp.donated_heroes[j];
                    partyTable.setHero(hero.lid, j, hero.level);
                }
                // Shows the bordered wrapper created in createOpponentList, so its background
                // appears along with the panel.
                partyTable.getParent().setVisible(true);
                attackButtons[i].setVisible(true);
                attackButtons[i].setDisabled(false);
            } else {
                // Panels beyond the listed opponents may not have been placed in a table yet
                if (partyTable.getParent() != null) {
                    partyTable.getParent().setVisible(false);
                }
                attackButtons[i].setVisible(false);
                attackButtons[i].setDisabled(true);
            }
        }
    }

    /**
     * Removes the first entry equal to the given id, because a String argument selects
     * List.remove(Object); any exception is ignored.
     */
    private void removeSelectedHero(String heroToUnchoose) {
        try {
            selectedHeroIds.remove(heroToUnchoose);
        } catch (Exception e) {
            // Suppress
        }
    }

    /**
     * Reuses one opponentTable, clearing it and then adding new bordered wrappers around the
     * existing panels and attack buttons.
     */
    private Table createOpponentList(int opponentCount) {
        if (opponentTable != null) {
            opponentTable.clear();
        } else {
            opponentTable = GameContext.ui.createTable();
        }

        int tableCount = Math.min(opponentCount, maxOpponents);
        for (int i = 0; i < tableCount; i++) {
            Table bordered = GameContext.ui.createTable();
            bordered.setBackground(opponentBackground);
            bordered.pad(15);
            bordered.add(opponentPanels[i]).expand().fill().spaceBottom(10).row();
            bordered.add(attackButtons[i]);
            opponentTable.add(bordered).expandY().fill().space(10);
        }

        return opponentTable;
    }

    /**
     * The label shows "-/-" until updateKeyLabel first fills it, and the countdown's zero listener
     * refreshes the label. A click ignores events already handled. If totalBoughtGuildBossKeys is
     * zero or more, the click opens the cash shop's guild key tab and logs an analytics event.
     * Otherwise it buys the first key pack directly through the platform purchase, showing a
     * loading scene until the result arrives.
     */
    private Table createKeyPanel() {
        keyCountLabel = GameContext.ui.createLabel("-/-");
        keyCountLabel.setFontScale(0.8f);
        keyRefreshTimer = new CountdownLabel(null);
        keyRefreshTimer.setFontScale(0.8f);
        keyRefreshTimer.setTimeStyle(CountdownLabel.TimeStyle.Normal);
        keyRefreshTimer.setSmartSkip(true);

        Table table = GameContext.ui.createTable();
        table.padTop(4).padRight(12);
        table.setTouchable(Touchable.enabled);
        table.add(keyCountLabel);
        table.row();
        table.add(keyRefreshTimer).padTop(-2);
        keyRefreshTimer.setZeroListener(new Runnable() {
            @Override
            public void run() {
                updateKeyLabel();
            }
        });

        table.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.isHandled()) return;
                if (GameContext.profile.totalBoughtGuildBossKeys >= 0) {
                    GameContext.sceneManager.pushScene(new CashShopScene(CashShopScene.ShopTab.GuildKey));
                    AnalyticsEvents.log_iapshop_click();
                } else {
                    final DynamicIndex.GuildConfig.GuildBossKeysPack pack = guildConfig.keysPacks[0];
                    final LoadingScene loading = new LoadingScene(GameContext.t.connecting);
                    JPurchaseHelper.PurchaseResult result = new JPurchaseHelper.PurchaseResult(GameContext.codeExecutor) {
                        @Override
                        protected void run() {
                            if (loading != null) {
                                loading.closeScene();
                            }
                            // On success the pack is fulfilled and the key label is refreshed; on
                            // failure the platform's reason is shown.
                            if (success) {
                                PurchaseFulfillment.guildBossKeys(pack, orderId);
                                updateKeyLabel();
                            } else {
                                GameFlowUtils.showMessageOnPurchaseFail(failReason);
                            }
                        }
                    };
                    // With DEV_FREE_BUYING, the result is marked successful and queued without a
                    // platform purchase or a loading scene.
                    if (C.DEV_FREE_BUYING) {
                        result.success = true;
                        result.addToExecutor();
                    } else {
                        GameContext.sceneManager.pushScene(loading);
                        GameContext.runSpecific.purchase(pack.lid, pack.cash.get(), result);
                    }
                }
            }
        });

        // Registered with the navigator so the key panel can receive focus.
        navigator.add(table);
        return table;
    }

    @Override
    public void dispose() {
        // Releases the executor this scene owns along with the base scene.
        super.dispose();
        httpExecutor.dispose();
    }

    @Override
    public void focus() {
        // Runs whenever the scene regains focus, including after returning from the hero picker,
        // member picker or cash shop, so the key hash is checked again each time.
        super.focus();
        GameContext.topUi.superBar.show(
                true, false, false, false, false, true, 200f);
        GameContext.profile.checkHashGuildKey();
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            ResourceGroup resGroup = new ResourceGroup();
            dynamicBag = GameContext.dynamicManager.add(resGroup);
        }
        dynamicBag.update();
        return dynamicBag.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceGroup resGroup = new ResourceGroup();

        resGroup.add(UiUtils.getSuitableBackground());
        resGroup.add(GameContext.r.heroBorder);
        resGroup.add(GameContext.r.missionBG);
        resGroup.add(GameContext.r.guildBossKeyPanel);
        resGroup.add(GameContext.r.bp_key_convert);

        return GameContext.resourceManager.add(resGroup);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        httpExecutor.update(delta);
    }

    /**
     * Grid of five ItemSlots in pairs: slots 0-1, then 2-3, then 4 spanning both columns. In
     * editable mode a "your heroes" heading comes first, and a line and a "guild heroes" heading
     * come before slot 2; read-only mode leaves these out. Each glass button carries its slot
     * index as its user object.
     */
    public class PartyTable extends Table {

        /**
         * getUserObject returns this field instead of the value stored by Actor.setUserObject.
         */
        private Object userObject;
        private ItemSlot<DynamicIndex.Hero>[] heroSlots = new ItemSlot[donateSlotCount];

        public PartyTable(
                ResourceBag resources, final ChangeListener listener,
                FocusNavigator navigator, boolean readonly) {
            for (int i = 0; i < heroSlots.length; i++) {
                ItemSlot<DynamicIndex.Hero> heroSlot = new ItemSlot<DynamicIndex.Hero>(null, 0, Align.bottomLeft);
                heroSlots[i] = heroSlot;
                heroSlot.setDynamicBag(resources);

                if (i == 0 && !readonly) {
                    add(GameContext.ui.createLabel(GameContext.t.your_heroes)).colspan(2).row();
                }
                if (i == selectedSlotCount && !readonly) {
                    row();
                    add(new Image(GameContext.ui.getLine())).colspan(2).fillX().row();
                    add(GameContext.ui.createLabel(GameContext.t.guild_heroes)).colspan(2).row();
                }
                // Starts a new row before slots 2 and 4, so the slots form pairs.
                if (i % 2 == 0 && i != 0) {
                    row();
                }
                
                Cell<ItemSlot<DynamicIndex.Hero>> cell = add(heroSlot).size(79).space(20);
                // The last slot spans two columns so it sits under the pair above it.
                if (i == heroSlots.length - 1) {
                    cell.colspan(2);
                }

                heroSlot.getGlassButton().setUserObject(i);
                if (listener != null) {
                    heroSlot.getGlassButton().addListener(listener);
                }
                navigator.add(heroSlot.getGlassButton());
            }
        }

        /**
         * Overrides Table.clear to empty the slot data instead of removing children, so the
         * layout, listeners and navigator entries stay in place.
         */
        @Override
        public void clear() {
            for (int i = 0; i < heroSlots.length; i++) {
                heroSlots[i].setData(null);
                heroSlots[i].setDataCount(0);
                heroSlots[i].setCountLabelVisible(false);
            }
        }

        @Override
        public Object getUserObject() {
            return userObject;
        }

        public void setHero(String heroID, int slot) {
            setHero(heroID, slot, 0);
        }

        /**
         * Loads the hero's icon synchronously into dynamicBag before showing it, and a null id
         * empties the slot. A positive level is shown as level + 1, so level 4 shows 5; level 0
         * hides the count. Any exception, such as from an unknown id or a slot past the array, is
         * logged rather than thrown.
         */
        public void setHero(String heroID, int slot, int level) {
            try {
                DynamicIndex.Hero hero = null;
                if (heroID != null) {
                    hero = GameContext.dynamicIndex.getHero(heroID);
                    GameContext.dynamicManager.append(dynamicBag, hero.icon);
                    dynamicBag.finishLoading();
                }
                heroSlots[slot].setData(hero);
                if (level > 0) {
                    heroSlots[slot].setDataCount(level + 1);
                    heroSlots[slot].setCountLabelVisible(true);
                } else {
                    heroSlots[slot].setDataCount(0);
                    heroSlots[slot].setCountLabelVisible(false);
                }
            } catch (Exception e) {
                Log2.error("Error set hero to partyTable", e.getMessage());
            }
        }
    }

    /**
     * Name label above a read-only PartyTable with no change listener. clear empties both but
     * keeps the widgets.
     */
    public class OpponentPanel extends Table {
        private PartyTable partyTable;
        private Label nameLabel;
        public OpponentPanel(ResourceBag resources, FocusNavigator navigator) {
            partyTable = new PartyTable(resources, null, navigator, true);
            nameLabel = GameContext.ui.createLabel();
            add(nameLabel).row();
            add(partyTable).expand().fill();
        }

        @Override
        public void clear() {
            nameLabel.setText("");
            partyTable.clear();
        }

        public void setHero(String heroID, int slot) {
            partyTable.setHero(heroID, slot);
        }

        /**
         * Overrides Actor.setName so the value goes to the visible label instead of the actor's
         * name.
         */
        @Override
        public void setName(String name) {
            nameLabel.setText(name);
        }

        public void setHero(String heroID, int slot, int level) {
            partyTable.setHero(heroID, slot, level);
        }
    }

}
