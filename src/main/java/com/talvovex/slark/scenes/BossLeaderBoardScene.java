/*
 * Builds the boss leaderboard screen: a header with the boss title and two tab pages (solo and
 * team) that each fetch a ranking from the server, a large preview of the boss's first hero with
 * Solo and Team mode buttons, and a max-damage summary pinned top right. The constructor queues
 * only the boss level's in-game details; requireAdditional waits for them, then appends the hero
 * UI, backgrounds and title that create() reads. Leaderboard responses come back through callbacks
 * built with coreUpdater, the executor that update() advances each frame. Solo builds a local
 * match setup from those same details and switches to the battle scene.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.jarvis.ui.element.JPageStack;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.DummyUserData;
import com.talvovex.slark.common.model.DummyUserData.SoloHeroDeserialized;
import com.talvovex.slark.dynamic.DummyBigBossConfig;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.DynamicIndex.BossLevel;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.IngameDetails;
import com.talvovex.slark.dynamic.DynamicIndex.UnitWave;
import com.talvovex.slark.dynamic.model.AiHeroText;
import com.talvovex.slark.dynamic.model.UnitWaveText;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.DummyLeaderBoardHttp;
import com.talvovex.slark.http.model.DummyLeaderBoardHttp.UserInfo;
import com.talvovex.slark.http.model.ServerBossHttp;
import com.talvovex.slark.http.model.ServerBossHttp.ServerBossInGameDetailsHttp;
import com.talvovex.slark.http.model.ServerBossStatusHttp;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.prototypes.AnimatedEntityProto;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.utils.GameHelper;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.HashMap;

public class BossLeaderBoardScene extends NavigatedScene {

    /**
     * Boss config read once from the dynamic index; its pointers (level id, backgrounds, title,
     * balance values) drive everything this scene loads and shows.
     */
    private DummyBigBossConfig dummyBoss;
    /**
     * Stays null until the first requireAdditional call loads it; create() and the Solo button
     * both index heroes[0] from it, so they must run after loading.
     */
    private IngameDetails bigBossDetails;
    private BossLevel bossLevel;

    /**
     * Bag of dynamic resources owned by this scene; it grows through append calls during loading
     * and in processList, and is released in dispose().
     */
    private ResourceBag resourceHandle;
    /**
     * Executor passed to every ResponseCallback here; it is advanced only in update(), alongside
     * the scene.
     */
    private CodeExecutor coreUpdater;

    /**
     * Resolves the boss level from the config's level id and queues just its in-game details
     * pointer, because the remaining dynamic assets depend on values inside those details.
     */
    public BossLeaderBoardScene() {
        JResourcePointer[] descendants = new JResourcePointer[1];
        
        dummyBoss = GameContext.dynamicIndex.dummyBoss;
        bossLevel = GameContext.dynamicIndex.getBossLevel(dummyBoss.BigBossLevelLid);
        descendants[0] = bossLevel.inGameDetails;
        
        resourceHandle = GameContext.dynamicManager.add(descendants);
        coreUpdater = new CodeExecutor();
    }

    /**
     * Static assets for the layout: background, header nine-patch, border fill and the three
     * ranking icons used for the top three leaderboard rows.
     */
    @Override
    public ResourceBag requireResources() {
        ResourceGroup group = new ResourceGroup();
        group.add(UiUtils.getSuitableBackground());
        group.add(GameContext.gameRoot.superBossesHeader);
        group.add(GameContext.gameRoot.specialHeaderDecoration);
        group.add(GameContext.gameRoot.heroBorderFill);
        group.add(GameContext.gameRoot.guildRankingIcon1);
        group.add(GameContext.gameRoot.guildRankingIcon2);
        group.add(GameContext.gameRoot.guildRankingIcon3);
        return GameContext.resourceManager.add(group);
    }

    /**
     * On the first call it blocks on finishLoading so the details can be read, then appends UI for
     * the first boss hero, both leaderboard backgrounds and the title to the same bag. Every call
     * steps loading and returns the bag's ratio as progress.
     */
    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            resourceHandle.finishLoading();
            ResourceGroup g;
            g = new ResourceGroup();
            bigBossDetails = resourceHandle.get(bossLevel.inGameDetails, DynamicIndex.IngameDetails.class);
            ResourceCollector.heroUi(g, GameContext.dynamicIndex.getHero(bigBossDetails.heroes[0].hero), true);
            g.add(dummyBoss.SoloLeaderBoardBG);
            g.add(dummyBoss.TeamLeaderBoardBG);
            g.add(dummyBoss.Title);
            GameContext.dynamicManager.append(resourceHandle, g);
        }
        resourceHandle.update();
        return resourceHandle.getLoadRatio();
    }

    /**
     * Lays out a fixed 600-wide leaderboard column on the left and lets the hero preview with mode
     * buttons fill the rest; the max-damage table is a separate stage actor placed 80 and 20
     * inside the top-right corner.
     */
    @Override
    public void create() {
        super.create();
        Table content = GameContext.ui.createTable();
        content.setFillParent(true);
        content.setBackground(new TextureRegionDrawable(bag.get(UiUtils.getSuitableBackground(), TextureRegion.class)));
        content.add(createLeaderBoardTabs()).width(600f).fill();
        content.add(createHeroAndModeButtons()).expand().fill().padBottom(50f);
        content.padTop(30f);
        stage.addActor(content);

        Table maxDamageTable = createMaxDamageTable();
        stage.addActor(maxDamageTable);
        ActorAlignment.insideTopRight(maxDamageTable, stage, 80f, 20f);
    }

    /**
     * Shows the boss's first hero at 300 by 300, flipped horizontally, above a row of two 150 by
     * 75 mode buttons; each button is also added to navigator.
     */
    private Table createHeroAndModeButtons() {
        Table table = GameContext.ui.createTable();
        HeroStack selectedHero = new HeroStack();
        selectedHero.setFlipX(true);
        Hero boss0 = GameContext.dynamicIndex.getHero(bigBossDetails.heroes[0].hero);
        selectedHero.showHero(resourceHandle.get(boss0.entityLightProto, AnimatedEntityProto.class));
        table.add(selectedHero).size(300f, 300f).expand().fill().row();
        TextButton soloButton = GameContext.ui.createTextButton("Solo");
        soloButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
              System.out.println("acme ========= Godfathers - solo");
            	// When this GameState flag is set, Solo only shows a cannot-connect toast and no
            	// match is started.
            	if (GameContext.GameState.isdeviceroot2) {
            	  UiUtils.showToast(GameContext.translations.can_not_connect_to_server);
              }
            	else
            	  startSoloBossGame();
            }
        });
        navigator.add(soloButton);
        final TextButton teamButton = GameContext.ui.createTextButton("Team");
        teamButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Team pushes the team scene so this one stays beneath it, while Solo replaces the
                // scene with gotoScene.
                GameContext.sceneManager.pushScene(new BossTeamScene());
            }
        });
        navigator.add(teamButton);
        Table modeButtonTable = GameContext.ui.createTable();
        modeButtonTable.add(soloButton).size(150, 75).fill();
        modeButtonTable.add(teamButton).size(150, 75).fill();
        table.add(modeButtonTable).expandX();
        return table;
    }

    /**
     * Both pages are created here at once, so both the solo and team requests are sent when the
     * scene is built, not when a tab is first opened.
     */
    private Table createLeaderBoardTabs() {
        Table table = GameContext.ui.createTable();
        // Nine-patch insets of 100 on every side keep the header's corners unscaled.
        table.setBackground(new NinePatchDrawable(new NinePatch(bag.get(GameContext.gameRoot.superBossesHeader, TextureRegion.class), 100, 100, 100, 100)));
        table.pad(60f, 80f, 50f, 80f);
        TextureRegion bossTitle = resourceHandle.get(dummyBoss.Title, TextureRegion.class);
        table.add(new Image(bossTitle)).height(bossTitle.getRegionHeight() + 10).colspan(2).row();
        final JPageStack pageStack = new JPageStack();
        pageStack.addPage("solo", createLeaderBoardPage(true));
        pageStack.addPage("team", createLeaderBoardPage(false));
        // Negative horizontal padding of 50 lets the pages spread into the 80-unit side padding
        // set above.
        table.add(pageStack).colspan(2).expand().padLeft(-50f).padRight(-50f).fill().row();

        // Grouping the two tabs keeps only one of them checked at a time.
        final ButtonGroup<TextButton> tabs = new ButtonGroup<TextButton>();
        final TextButton topSolo = GameContext.ui.createTextButton("Top Solo");
        topSolo.setStyle(GameContext.ui.getShopTabStyle());
        topSolo.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                pageStack.switchToPage("solo");
            }
        });
        navigator.add(topSolo);
        final TextButton topTeams = GameContext.ui.createTextButton("Top Teams");
        topTeams.setStyle(GameContext.ui.getShopTabStyle());
        topTeams.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                pageStack.switchToPage("team");
            }
        });
        navigator.add(topTeams);
        tabs.add(topSolo, topTeams);
        table.add(topSolo).expandX().fill();
        table.add(topTeams).expandX().fill();
        return table;
    }

    /**
     * Each page is a scroll pane inside a container whose nine-patch background is picked by the
     * solo flag, with 60, 60, 50 and 50 insets; the list itself is filled later by the response
     * callback.
     */
    private Table createLeaderBoardPage(final boolean solo) {
        Table content = GameContext.ui.createTable();
        final Table scrollContainer = GameContext.ui.createTable().pad(0, 10f, 0, 10f);
        final AutoScrollPane scroll = GameContext.ui.createScrollPane(true, scrollContainer);
        Container<AutoScrollPane> scrollContainer2 = new Container<AutoScrollPane>(scroll).fill();
        JResourcePointer bgPtr = solo ? dummyBoss.SoloLeaderBoardBG : dummyBoss.TeamLeaderBoardBG;
        scrollContainer2.setBackground(new NinePatchDrawable(new NinePatch(resourceHandle.get(bgPtr, TextureRegion.class), 60, 60, 50, 50)));
        content.add(scrollContainer2).expand().fill();
        // This placeholder stays until a response arrives. processList clears it on success, and
        // the failure branch and a parse exception replace it. A non-zero errorcode leaves it in
        // place.
        scrollContainer.add(GameContext.ui.createLabel(GameContext.translations.please_wait_dot));
        requestLeaderBoard(solo, new ResponseCallback(coreUpdater) {
            @Override
            protected void run() {
                // Only a successful request with status 200 is parsed; any other status or a
                // failed request swaps the placeholder for a cannot-connect label.
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    try {
                        DummyLeaderBoardHttp dlbh = ServerRequests.fromJson(DummyLeaderBoardHttp.class, response);
                        if (dlbh.errorcode == 0) {
                            // With a limit of 50, rows past the fiftieth get a blank rank and an
                            // ellipsis row marks the cut.
                            processList(dlbh.result, scrollContainer, 50, solo);
                            Log2.debug(response);
                        } else {
                            UiUtils.showToast(GameContext.translations.unknown_return_code(dlbh.errorcode));
                        }
                    } catch (Exception e) {
                        Log2.error("error processing region top", e);
                        scrollContainer.clear();
                        scrollContainer.center();
                        scrollContainer.add(GameContext.ui.createLabel(GameContext.translations.can_not_connect_to_server));
                    }
                } else {
                    scrollContainer.clear();
                    scrollContainer.center();
                    scrollContainer.add(GameContext.ui.createLabel(GameContext.translations.can_not_connect_to_server));
                }
            }
        });
        navigator.add(scroll);
        navigator.ready(scroll);
        return content;
    }

    /**
     * Thin wrapper so both pages send their request through one place.
     */
    private void requestLeaderBoard(boolean solo, ResponseCallback callback) {
        ServerRequests.dummyGetLeaderBoard(solo, callback);
    }

    /**
     * Solo entries hold one serialized hero, team entries an array of which only the first is
     * used. Any parse failure returns null, including an empty team array, whose heroes[0] throws
     * inside the try.
     */
    private SoloHeroDeserialized deserializeHero(UserInfo userInfo, boolean solo) {
        if (solo) {
            try {
                return ServerRequests.fromJson(SoloHeroDeserialized.class, userInfo.info);
            } catch (Exception e) {
                Log2.debug("getSerializedHero failed");
                return null;
            }
        } else {
            try {
                SoloHeroDeserialized[] heroes = ServerRequests.fromJson(SoloHeroDeserialized[].class, userInfo.info);
                Log2.debug("heroLeng:" + heroes.length);
                return heroes[0];
            } catch (Exception e) {
                Log2.debug("getSerializedHero team failed");
                Log2.debug(userInfo.info);
                return null;
            }
        }
    }

    /**
     * Level is stored one higher than the raw value, so a raw skill level of 0 is shown as 1 and a
     * failed parse also shows level 1.
     */
    private static class HeroLevel {
        public final Hero hero;
        public final Integer level;

        public HeroLevel(Hero hero, int level) {
            this.hero = hero;
            this.level = level + 1;
        }
    }

    /**
     * Uses the first entry of skill_levels as the displayed level; when deserialization returns
     * null, a null hero with level 1 comes back instead.
     */
    private HeroLevel parseHeroLevel(UserInfo userInfo, boolean solo) {
        SoloHeroDeserialized h = deserializeHero(userInfo, solo);
        if (h != null) {
            Hero hero = GameContext.dynamicIndex.getHero(h.hero);
            Integer levelRaw = h.skill_levels[0];
            return new HeroLevel(hero, levelRaw);
        } else{
            return new HeroLevel(null, 0);
        }
    }
    
    /**
     * Runs in two passes: the first parses every entry only to collect hero icons, appends them
     * and blocks on finishLoading so the icons exist before any frame is built; the second pass
     * builds the rows, parsing each entry again. Each row has a rank cell, a hero frame and a
     * name-over-damage table, and separators span four columns.
     */
    protected void processList(UserInfo[] entries, Table container, int limit, boolean solo) {
        container.clear();
        container.padTop(15f);
        container.top();
        ResourceGroup heroUiGroup = new ResourceGroup();
        for (UserInfo userInfo: entries) {
            HeroLevel heroLevel = parseHeroLevel(userInfo, solo);
            Hero hero = heroLevel.hero;
            if (hero != null) {
                heroUiGroup.add(hero.icon);
            }
        }
        GameContext.dynamicManager.append(resourceHandle, heroUiGroup);
        resourceHandle.finishLoading();
        
        int myId = GameContext.profile.getUserId();
        int count = 0;
        for (UserInfo userInfo : entries) {
            Actor positionCell;
            // The first three rows get ranking icons fitted to 48 by 48, and later rows get a text
            // badge with count + 1, so count 3 shows "4". The current user's badge turns red only
            // from the fourth row on.
            if (count < 3) {
                Image icon;
                if (count == 0) {
                    icon = new Image(bag.get(GameContext.gameRoot.guildRankingIcon1, TextureRegion.class));
                } else if (count == 1) {
                    icon = new Image(bag.get(GameContext.gameRoot.guildRankingIcon2, TextureRegion.class));
                } else {
                    icon = new Image(bag.get(GameContext.gameRoot.guildRankingIcon3, TextureRegion.class));
                }
                icon.setScaling(Scaling.fit);
                icon.setWidth(48);
                icon.setHeight(48);
                positionCell = icon;
            } else {
                Label badge = GameContext.ui.createLabelLargeStroke("");
                // Rows at index limit or above keep an empty badge, so only the first limit
                // positions carry a number.
                if (count >= limit) {
                    badge.setText("");
                } else {
                    badge.setText(TextFormat.niceIntegerTmp(count + 1));
                }
                if (userInfo.user_id == myId) {
                    badge.setColor(Color.RED);
                }
                badge.setAlignment(Align.center);
                positionCell = badge;
            }

            HeroLevel heroLevel = parseHeroLevel(userInfo, solo);
            Hero hero = heroLevel.hero;
            // The hero may be null here when its entry failed to parse; it is passed on as is.
            GlassButtonStack iconBorder = GameContext.ui.createFrameButton(resourceHandle, hero, heroLevel.level);

            Label name = GameContext.ui.createLabelLarge(TextFormat.shortenTmp(userInfo.user_name, 16));
            if (userInfo.user_id == myId) {
                name.setColor(Color.RED);
            }
            Label damage = GameContext.ui.createLabel();
            damage.setText(TextFormat.niceIntegerTmp(userInfo.damage.longValue()));
            Table table = GameContext.ui.createTable();
            table.add(name).expand().left();
            table.row().expandY();
            table.add(damage).expand().right().spaceLeft(10f);
            container.add(positionCell).center().size(64);
            container.add(iconBorder).size(64).spaceLeft(10f);
            container.add(table).expandX().fill().spaceLeft(10f);
            navigator.add(positionCell);
            navigator.add(iconBorder);
            navigator.add(table);
            // A separator follows every row but the last. With 60 entries and a limit of 50, the
            // row at count 49 also gets ". . ." and a second separator, and rows 51 to 60 follow
            // with blank ranks; with exactly 50 entries that row is the last, so no ellipsis
            // appears.
            if (count < entries.length - 1) {
                addSeparator(container);
                if (count == limit - 1 && limit != entries.length) {
                    container.add(GameContext.ui.createLabel(". . .")).colspan(4);
                    addSeparator(container);
                }
            }
            count++;
        }
    }

    /**
     * Ends the current row, adds a two-unit line in 40% black with 5 padding across four columns,
     * then starts a new row for the next entry.
     */
    private void addSeparator(Table table) {
        table.row();
        Image separator = new Image(GameContext.ui.createWhiteDrawable());
        separator.setColor(0, 0, 0, 0.4f);
        table.add(separator).height(2f).expandX().fill().pad(5f).colspan(4);
        table.row();
    }

    /**
     * Delegates to the shared UI factory; being protected, subclasses can replace it.
     */
    protected LabelWithIcon createPointLabel(Integer bossLevel) {
        return GameContext.ui.createAdPointLabel(bossLevel);
    }

    /**
     * Fixed at 400 by 100 and aligned top right, showing the solo and team best damage.
     * ensureMaxDamageInitialize runs before both reads, and the values are read once, when the
     * scene is created.
     */
    private Table createMaxDamageTable() {
        Table table = GameContext.ui.createTable();
        final DummyUserData dud = GameContext.profile.dummyUserData;
        dud.ensureMaxDamageInitialize();
        table.setWidth(400f);
        table.setHeight(100f);
        table.top().right();
        table.add(GameContext.ui.createLabelStroke("Solo Max Damage:")).left();
        table.add(GameContext.ui.createLabelStroke(TextFormat.niceInteger(dud.maxDamageSolo3.get()))).spaceLeft(10).right().row();
        table.add(GameContext.ui.createLabelStroke("Team Max Damage:")).left();
        table.add(GameContext.ui.createLabelStroke(TextFormat.niceInteger(dud.maxDamageTeam3.get()))).spaceLeft(10).right();
        return table;
    }

    /**
     * Leaving always goes to the home scene explicitly before the base class handles back.
     */
    @Override
    public boolean back() {
        GameContext.sceneManager.gotoScene(new HomeScene());
        return super.back();
    }

    /**
     * Advancing coreUpdater here is what lets the leaderboard callbacks run.
     */
    @Override
    public void update(float delta) {
        super.update(delta);
        coreUpdater.update(delta);
    }

    /**
     * Releases the dynamic bag and the executor before the base class cleans up.
     */
    @Override
    public void dispose() {
        resourceHandle.dispose();
        coreUpdater.dispose();
        super.dispose();
    }

    /**
     * Shows the top super bar each time this scene regains focus.
     */
    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.show(true);
    }

    /**
     * Builds the whole match setup locally: the player on the left with generated pick data and
     * profile upgrades, the enemy from generateIngameLevelDetails, and a status with a fixed
     * health value and zero damage and time, then replaces this scene with the battle scene.
     */
    private void startSoloBossGame() {
        final Side mySide = Side.Left;
        PickData mySideSelection = GameHelper.generatePickData();
        UpgradeData myUpgrade = GameContext.profile.upgradeData;
        ServerBossInGameDetailsHttp enemySide = generateIngameLevelDetails(bigBossDetails);
        ServerBossStatusHttp status = new ServerBossStatusHttp();
        ServerBossHttp matchInfo = new ServerBossHttp();
        matchInfo.in_game_details = enemySide;
        status.health = 80000000000L;
        status.damaged = status.current_time = 0L;
        GameContext.sceneManager.gotoScene(new ServerBossBattleScene2(bossLevel.lid, mySide, mySideSelection, myUpgrade, matchInfo, status));
    }

    /**
     * Static and reads the boss config from the dynamic index itself, so it needs no scene
     * instance. It copies the config's armor and damage timings, builds the AI hero from
     * heroes[0], sets the hero and each of its skills to upgrade 100, and copies equipment and
     * waves into new arrays.
     */
    public static ServerBossInGameDetailsHttp generateIngameLevelDetails(DynamicIndex.IngameDetails details) {
        DummyBigBossConfig config = GameContext.dynamicIndex.dummyBoss;
        ServerBossInGameDetailsHttp msg = new ServerBossInGameDetailsHttp();
        msg.double_armor_interval = config.DoubleArmorInterval.get();
        msg.double_damage_interval = config.DoubleDamageInterval.get();
        msg.increase_armor = config.IncreaseArmor.get();
        msg.increase_armor_interval = config.IncreaseArmorInterval.get();
        msg.increase_damage = config.IncreaseDamage.get();
        msg.increase_damage_interval = config.IncreaseDamageInterval.get();

        Hero hero = GameContext.dynamicIndex.getHero(details.heroes[0].hero);
        msg.upgrades = new HashMap<String, Integer>();
        AiHeroText heroText = new AiHeroText();
        msg.hero = heroText;
        heroText.hero = hero.lid;
        heroText.ai_level = details.heroes[0].aiLevel;
        heroText.ai_type = details.heroes[0].aiType;
        // Multiplying by 1.0f turns the spawn offset into a float.
        heroText.spawn_delta_x = details.additionalHeroSpawnPointX * 1.0f;
        // Hero and skill lids share one map, so a skill lid equal to the hero lid overwrites the
        // same entry with the same 100.
        msg.upgrades.put(heroText.hero, 100);
        for (int i = 0; i < hero.details().skills.length; i++) {
            String skillLid = hero.details().skills[i].lid;
            msg.upgrades.put(skillLid, 100);
        }
        msg.equipments = new String[details.equipments.length];
        for (int i = 0; i < details.equipments.length; i++) {
            msg.equipments[i] = details.equipments[i];
        }
        msg.waves = new UnitWaveText[details.waves.length];
        for (int i = 0; i < details.waves.length; i++) {
            UnitWaveText waveText = new UnitWaveText();
            UnitWave wave = details.waves[i];
            // The units array is assigned by reference, so the message and the wave share it.
            waveText.units = wave.units;
            waveText.time = wave.time;
            waveText.loop_time = details.waves[i].loopTime;
            msg.waves[i] = waveText;
        }
        return msg;
    }
}
