/*
 * Builds a boss-practice screen where the player fills a six-slot team and starts a battle against
 * a dummy boss. The constructor queues the boss level's in-game details. requireAdditional loads
 * them into levelDetails on its first call, then swaps in a second bag for the level's UI
 * resources. create lays out the team panel from those details, so that loading must finish before
 * create builds the panel. TeamHeroGrid reads and edits the profile's dummy team through
 * HeroSelectScene2 and redraws on each focus, and the Start button builds boss info and status and
 * replaces this scene with BossPartyBattleScene, passing the AI checkbox state.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.jarvis.ui.navigate.FocusNavigator;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.DummyUserData;
import com.talvovex.slark.dynamic.BigBossConfig;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.model.ServerBossHttp;
import com.talvovex.slark.http.model.ServerBossStatusHttp;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.ItemSlot;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.GameHelper;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class BossTeamScene extends BoardScene {

    private TeamHeroGrid teamGrid;
    /**
     * Assigned only in the first-time branch of requireAdditional; buildTeamPanel and startBattle
     * both read it, so both depend on that loading step having run.
     */
    private DynamicIndex.IngameDetails levelDetails;

    /**
     * Starts unchecked, is flipped by the checkbox listener and is handed to the battle scene when
     * Start is pressed.
     */
    private boolean enableAi = false;

    private BigBossConfig dummyBoss;
    private DynamicIndex.BossLevel bossLevel;

    /**
     * Holds the boss level's details at first and is replaced by the UI resource bag in
     * requireAdditional, after which detailsBag keeps the first one.
     */
    private ResourceBag resourceBag;
    private ResourceBag detailsBag;

    public BossTeamScene() {
        // The board takes 85% of the screen width and 75% of its height.
        super(C.WIDTH_F * 0.85f, C.HEIGHT_F * 0.75f);

        dummyBoss = GameContext.dynamicIndex.dummyBoss;
        // The dummy boss names its level by BigBossLevelLid, and that level's inGameDetails
        // pointer is queued in the first bag, to be loaded in requireAdditional.
        bossLevel = GameContext.dynamicIndex.getBossLevel(dummyBoss.BigBossLevelLid);

        resourceBag = GameContext.dynamicManager.add(new JResourcePointer[] {bossLevel.inGameDetails});
    }

    private Table buildTeamPanel() {
        Table outer = GameContext.ui.createTable();

        // The hero border texture, added in requireResources, is stretched as a nine-patch with
        // 50-pixel fixed edges on every side and used as the background of both the grid and the
        // boss box.
        NinePatchDrawable bg = new NinePatchDrawable(new NinePatch(
                bag.get(GameContext.r.heroBorder, TextureRegion.class),
                50, 50, 50, 50));

        // Heroes pick up panel
        teamGrid = new TeamHeroGrid(resourceBag, navigator);
        teamGrid.setBackground(bg);
        teamGrid.pad(20);
        outer.add(teamGrid).expandX().fill().top().space(10);

        Button startBt = GameContext.ui.createTextButton("Start");
        startBt.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                System.out.println("examplestudio ========= Godfathers - team - start");
                // When GameState.isdeviceroot2 is set, the battle does not start and the player
                // only sees the cannot-connect toast.
                if (GameContext.GameState.isdeviceroot2) {
                    UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                    return;
                }

                startBattle();
            }
        });
        navigator.add(startBt);
        navigator.ready(startBt);

        // Show boss in a box, on the right side of the card
        Table infoBox = GameContext.ui.createTable();
        // The boss shown is the hero of the first entry in the level's heroes array; an empty
        // array throws ArrayIndexOutOfBoundsException here.
        DynamicIndex.CommonEntry boss = GameContext.dynamicIndex.getHero(levelDetails.heroes[0].hero);

        ItemSlot<DynamicIndex.CommonEntry> bossCard = new ItemSlot<DynamicIndex.CommonEntry>(null, 0);
        // The card draws its image from resourceBag, which by create time is the UI bag filled by
        // ResourceCollector.
        bossCard.setDynamicBag(resourceBag);

        bossCard.setData(boss);
        Label bossName = GameContext.ui.createLabel(boss.name);
        Label heroBossLevel = GameContext.ui.createLabel(GameContext.t.level_btmp(100));

        final Button cbEnableAi = GameContext.ui.createCheckBox();
        // The listener is attached after setChecked, so the initial state set here does not flip
        // enableAi; after that, each change toggles the field rather than reading the box's state.
        cbEnableAi.setChecked(enableAi);
        cbEnableAi.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                enableAi = !enableAi;
            }
        });
        navigator.add(cbEnableAi);

        infoBox.add(bossName).row();
        infoBox.add(bossCard).size(128).space(10).row();
        infoBox.add(heroBossLevel).row();
        infoBox.add(cbEnableAi).row();
        infoBox.setBackground(bg);

        Table rightSide = GameContext.ui.createTable();
        rightSide.add(infoBox).expand().fill().space(10).row();
        // Start sits under the boss box at a fixed 70-pixel height, and the box takes the rest of
        // the right column.
        rightSide.add(startBt).height(70).expandX().fill();

        outer.add(rightSide).expand().fill();

        return outer;
    }

    private void startBattle() {

        // An empty team stops here with a toast asking for at least one hero.
        if (GameContext.profile.dummyUserData.dummyTeam.size() <= 0) {
            UiUtils.showToast(GameContext.t.please_select_num_heroes(1));
            return;
        }

        // Get team info
        Side side = Side.Left;
        // Generate new PickData
        GameHelper.generatePickData();

        // Get items info
        UpgradeData upgradeData = GameContext.profile.upgradeData;

        // Boss details for the battle come from levelDetails through BossLeaderBoardScene, while
        // the status starts at a fixed health with no time elapsed and no damage taken.
        ServerBossHttp.ServerBossInGameDetailsHttp boss = BossLeaderBoardScene.generateIngameLevelDetails(levelDetails);
        ServerBossStatusHttp bossStatus = new ServerBossStatusHttp();
        ServerBossHttp bossInfo = new ServerBossHttp();
        bossInfo.in_game_details = boss;

        bossStatus.health = 80000000000L;
        bossStatus.current_time = 0L;
        bossStatus.damaged = 0L;
        // gotoScene replaces this scene; the team is passed as an array copy of the current list,
        // and setEnableAi returns the scene so it can be chained.
        GameContext.sceneManager.gotoScene(new BossPartyBattleScene(
                bossLevel.lid,
                side,
                GameContext.profile.dummyUserData.dummyTeam.toArray(new String[0]),
                upgradeData,
                bossInfo,
                bossStatus
        ).setEnableAi(enableAi));
    }

    /**
     * Generate a new {@link com.talvovex.slark.ingame.model.PickData} from user data.
     */
    public static PickData generatePickData() {
        // Uses the solo hero and the solo equipment list, not the team; the third array is empty
        // and the last argument is null.
        DummyUserData userGameData = GameContext.profile.dummyUserData;
        String soloHero = userGameData.dummySoloHeroLid;
        String[] equipments = userGameData.soloEquipmentsList.toArray(new String[] {});

        return new PickData(soloHero, equipments, new String[]{}, null);
    }

    @Override public void create() {
        super.create();

        // Refresh team here
        GameContext.profile.dummyUserData.syncTeamHeroesWithProfile();

        // Layout
        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

        // The team is synced with the profile first so the grid reads the current dummyTeam, and
        // buildTeamPanel needs levelDetails, so requireAdditional's first pass must already have
        // loaded it.
        Table middleTable = buildTeamPanel();
        board.add(middleTable).expand().fill();
    }

    @Override public void dispose() {
        super.dispose();
        // Both bags are freed; detailsBag stays null unless requireAdditional's first pass ran.
        resourceBag.dispose();
        if (detailsBag != null) {
            detailsBag.dispose();
        }
    }

    @Override public void focus() {
        super.focus();
        // Redraws the grid each time this scene takes focus, so its slots match the current team
        // list.
        teamGrid.refresh();
    }

    @Override public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            // The first call blocks until the details pointer is loaded, reads the details, and
            // starts loading the UI resources they reference into a new bag.
            resourceBag.finishLoading();

            levelDetails = resourceBag.get(bossLevel.inGameDetails, DynamicIndex.IngameDetails.class);

            ResourceGroup rg = new ResourceGroup();
            ResourceCollector.campaignLevelInGameUi(rg, levelDetails);
            // The new bag's reference replaces the details bag, which is kept so dispose() frees
            // both bags.
            detailsBag = resourceBag;
            resourceBag = GameContext.dynamicManager.add(rg);
        }

        // Every call, the first included, advances loading of the current bag and reports that
        // bag's load ratio as this step's progress.
        resourceBag.update();
        return resourceBag.getLoadRatio();
    }

    @Override public ResourceBag requireResources() {
        // heroBorder and leaderIcon are added on top of the parent's resources; heroBorder backs
        // the nine-patch built in buildTeamPanel.
        ResourceBag rb = super.requireResources();

        ResourceGroup rg = new ResourceGroup();
        rg.add(GameContext.r.heroBorder);
        rg.add(GameContext.r.leaderIcon);

        return GameContext.resourceManager.append(rb, rg);
    }


    /**
     * Shows the team as six hero slots in two rows of three; tapping a slot opens a hero picker
     * and writes the pick back to the profile's team.
     */
    public static class TeamHeroGrid extends Table {

        private final int teamSize = 6;

        // Team hero ids
        private ArrayList<String> teamHeroIds;

        // Resources bag help to load/unload资源
        private ResourceBag resources;

        private ItemSlot<DynamicIndex.Hero>[] heroCards;

        private Label[] nameLabels;

        // Navigator
        private FocusNavigator navigator;

        @SuppressWarnings("unchecked")
        public TeamHeroGrid(ResourceBag resources, FocusNavigator navigator) {
            // The grid keeps the profile's dummyTeam list itself, not a copy, so refresh reads the
            // team as it stands at that moment.
            this.teamHeroIds = GameContext.profile.dummyUserData.dummyTeam;
            this.resources = resources;
            // Java cannot create a generic array directly, hence the raw ItemSlot array and the
            // suppressed unchecked warning on the constructor.
            this.heroCards = new ItemSlot[teamSize];
            this.nameLabels = new Label[teamSize];
            this.navigator = navigator;
            // setup needs heroCards, nameLabels and navigator, so it runs after they are assigned.
            this.setup();
        }

        private void loadHeroIcons() {
            // Each team hero found in the index has its icon appended to the bag, and
            // finishLoading then blocks until they are loaded, so refresh can set the slots right
            // away.
            for (int i = 0; i < teamHeroIds.size(); i++) {
                DynamicIndex.CommonEntry hero = GameContext.dynamicIndex.getHero(teamHeroIds.get(i));
                if (hero != null) {
                    GameContext.dynamicManager.append(resources, hero.icon);
                }
            }
            resources.finishLoading();
        }

        private void setup() {
            for (int i = 0; i < teamSize; i++) {
                this.add(buildSlot(i)).size(96).expand();
                // A row break follows every third slot; with six slots that is after indexes 2 and
                // 5, giving two rows of three.
                if ((i + 1) % 3 == 0) {
                    this.row();
                }
            }
        }

        private Table buildSlot(int index) {
            Table slotGroup = GameContext.ui.createTable();

            final ItemSlot<DynamicIndex.Hero> slot = new ItemSlot<DynamicIndex.Hero>(null, 0);
            heroCards[index] = slot;

            Label nameLabel = GameContext.ui.createLabel();
            nameLabels[index] = nameLabel;

            slotGroup.add(nameLabel).row();
            slotGroup.add(slot).size(96).space(10);

            slot.setDynamicBag(resources);

            slot.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent changeEvent, Actor actor) {
                    // The hero is read when the slot is tapped, so it is the one shown at that
                    // moment, or null for an empty slot.
                    final DynamicIndex.Hero hero = slot.getData();
                    HeroSelectScene2 scene = new HeroSelectScene2(false, false, true, false);
                    scene.setAllowSelectBusyHero(true);

                    // The picker gets the current team as already selected, and for a filled slot
                    // also that hero's lid through setHeroToUnchoose.
                    scene.setSelectedHeroes(teamHeroIds);
                    // Set ignore hero which is currently on slot
                    if (hero != null) {
                        scene.setHeroToUnchoose(hero.lid);
                    }

                    // Push this scene, wait for result
                    GameContext.sceneManager.pushSceneReturnResult(scene, new JSceneResultHandler<String>() {
                        @Override public void handleSceneResult(Object attachedObject, String heroLid) {
                            // manageTeam receives the picked lid and the replaced hero's lid,
                            // which is null when the slot was empty, and then the grid redraws.
                            GameContext.profile.dummyUserData.manageTeam(heroLid, hero != null ? hero.lid : null);
                            TeamHeroGrid.this.refresh();
                        }
                    });
                }
            });

            navigator.add(slot);

            return slotGroup;
        }

        public void refresh() {
            // Reload resource bag
            loadHeroIcons();
            // Set heroes
            DynamicIndex.CommonEntry hero;
            for (int i = 0; i < teamSize; i++) {
                // Slots past the team's length are cleared; with three heroes, slots 3 to 5 get no
                // data and empty names, and a team longer than six shows only its first six.
                if (i < teamHeroIds.size()) {
                    hero = GameContext.dynamicIndex.getHero(teamHeroIds.get(i));
                    if (hero != null) {
                        ((ItemSlot) heroCards[i]).setData(hero);
                        nameLabels[i].setText(hero.name);
                    }
                } else {
                    heroCards[i].setData(null);
                    nameLabels[i].setText("");
                }
            }
        }
    }
}
