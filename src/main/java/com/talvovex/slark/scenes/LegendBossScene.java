/*
 * Shows the legend boss screen: a grid of required heroes, plus a panel with the boss level's
 * first hero, an AI check box and a Start button. The constructor starts loading the level's
 * in-game details. requireAdditional must run before create, because its first call loads those
 * details synchronously into levelDetails and replaces resourceBag with a new bag of the level's
 * UI resources, which buildContent and the hero panel use. After local checks pass, Start informs
 * the server. On success the scene builds the boss data locally and switches to BossBattleScene.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.BigBossConfig;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.LBInformBattleHttp;
import com.talvovex.slark.http.model.ServerBossHttp;
import com.talvovex.slark.http.model.ServerBossStatusHttp;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.ItemSlot;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class LegendBossScene extends BoardScene {

    /**
     * legendBoss supplies the boss level lid, and bossLevel points to the in-game details.
     * levelDetails is set only by the first requireAdditional call.
     */
    private BigBossConfig legendBoss;
    private DynamicIndex.BossLevel bossLevel;
    private DynamicIndex.IngameDetails levelDetails;
    private RequiredHeroesPanel heroPanel;

    private ResourceBag resourceBag;
    /**
     * Holds the first bag, with the in-game details, after requireAdditional swaps bags; dispose
     * releases both bags.
     */
    private ResourceBag detailsBag;
    /**
     * Starts false, matching the check box's initial state. The check box listener flips it, and
     * startBattle passes it to the battle scene.
     */
    private boolean enableAi = false;

    public LegendBossScene() {
        super(C.WIDTH_F * 0.85f, C.HEIGHT_F * 0.75f);
        legendBoss = GameContext.dynamicIndex.legendBoss;
        bossLevel = GameContext.dynamicIndex.getBossLevel(legendBoss.BigBossLevelLid);
        // This first bag holds only the in-game details pointer.
        resourceBag = GameContext.dynamicManager.add(new JResourcePointer[] { bossLevel.inGameDetails });
    }

    private Table buildContent() {
        Table root = GameContext.ui.createTable();
        NinePatchDrawable npd = new NinePatchDrawable(new NinePatch(
                bag.get(GameContext.r.heroBorder, TextureRegion.class), 50, 50, 50, 50));

        // The panel shares resourceBag, so this must run after requireAdditional has replaced it
        // with the level UI bag.
        heroPanel = new RequiredHeroesPanel(resourceBag);
        heroPanel.setBackground(npd);
        heroPanel.pad(20);
        root.add(heroPanel).expandX().fill().top().space(10);

        Actor battleBtn = GameContext.ui.createTextButton("Start");
        battleBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                System.out.println("talvovex ========= Legend boss - battle - start");
                // When the isdeviceroot2 flag is set, a press only shows the cannot-connect toast
                // and sends no request.
                if (GameContext.gameState.isdeviceroot2) {
                    UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                    return;
                }
                // The server is not contacted when the player owns none of the required heroes.
                if (getAvailableRequiredHeroes().length <= 0) {
                    UiUtils.showToast("You don't have any of the required heroes.");
                    return;
                }
                sendBattleRequest();
            }
        });
        navigator.add(battleBtn);
        navigator.ready(battleBtn);
        
        Table optionPanel = GameContext.ui.createTable();
        // The first entry of levelDetails.heroes is shown as the leader. This needs levelDetails,
        // so create must come after the first requireAdditional call.
        DynamicIndex.CommonEntry ce = GameContext.dynamicIndex.getHero(levelDetails.heroes[0].hero);
        ItemSlot<DynamicIndex.CommonEntry> leaderFrame = new ItemSlot<DynamicIndex.CommonEntry>(null, 0);
        leaderFrame.setDynamicBag(resourceBag);
        leaderFrame.setData(ce);
        
        Label nameLabel = GameContext.ui.createLabel(ce.name);
        // The level label always shows 100.
        Label lvlLabel = GameContext.ui.createLabel(GameContext.t.level_btmp(100));
        
        Button enableAiCb = GameContext.ui.createCheckBox();
        enableAiCb.setChecked(enableAi);
        enableAiCb.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                enableAi = !enableAi;
            }
            
        });
        navigator.add(enableAiCb);
        
        optionPanel.add(nameLabel).row();
        optionPanel.add(leaderFrame).size(128).space(10).row();
        optionPanel.add(lvlLabel).row();
        optionPanel.setBackground(npd);
        
        Table bottomPanel = GameContext.ui.createTable();
        bottomPanel.add(optionPanel).expand().fill().space(10).row();
        bottomPanel.add(battleBtn).height(70).expandX().fill();
        root.add(bottomPanel).expand().fill();

        return root;
    }

    /**
     * Returns the required heroes the player owns, as an array in the original order. An empty
     * result means none are owned.
     */
    private String[] getAvailableRequiredHeroes() {
        ArrayList<String> list = new ArrayList<String>(
                GameContext.profile.lbUserData.GetRequiredHeroes());
        // Walks backwards so that a removal never shifts an index not yet checked. For [a, b, c]
        // with b missing, index 2 keeps c and index 1 drops b, giving [a, c].
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!HeroUtils.hasHero(list.get(i), true)) {
                list.remove(i);
            }
        }
        return list.toArray(new String[0]);
    }

    /**
     * Returns true for an empty list, and false at the first required hero the player lacks.
     */
    private boolean hasAllRequiredHeroes() {
        ArrayList<String> list = GameContext.profile.lbUserData.GetRequiredHeroes();
        for (int i = 0, size = list.size(); i < size; i++) {
            String s = list.get(i);
            if (!HeroUtils.hasHero(s, true))
                return false;
        }
        return true;
    }

    /**
     * A 200 response with errorcode 0 stores the battle id in game state and hands the server's
     * current time to lbUserData.startBattle before the scene switch. Other error codes log the
     * raw response and show a toast. A parse exception shows a parsing toast, and a failed or
     * non-200 request shows cannot-connect.
     */
    private void sendBattleRequest() {
        ServerRequests.lbInformBattle(new ResponseCallback(GameContext.codeExecutor) {
            @Override
            protected void run() {
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    try {
                        LBInformBattleHttp code = ServerRequests.fromJson(LBInformBattleHttp.class,
                                response);
                        if (code.errorcode == 0) {
                            GameContext.gameState.lbBattleId = code.battle_id;
                            GameContext.profile.lbUserData.startBattle(code.current_time_in_milis);
                            startBattle();
                        } else {
                            Log2.info(response);
                            UiUtils.showToast(GameContext.t.error_processing_server);
                        }
                    } catch (Exception e) {
                        UiUtils.showToast("error parsing result from server");
                    }
                } else {
                    UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                }
            }
        });
    }

    private void startBattle() {

        // Checked again right before the battle scene is built. With no owned heroes the scene
        // does not change, even though the server has already been informed.
        String[] requiredHeroLids = getAvailableRequiredHeroes();
        if (requiredHeroLids.length <= 0) {
            UiUtils.showToast("You don't have any of the required heroes.");
            return;
        }

        Side side = Side.Left;

        UpgradeData upgradeData = GameContext.profile.upgradeData;

        // The boss data is assembled locally: BossLeaderBoardScene generates the in-game details
        // from levelDetails, and they are wrapped in a new ServerBossHttp.
        ServerBossHttp.ServerBossInGameDetailsHttp bossDetails = BossLeaderBoardScene.generateIngameLevelDetails(levelDetails);
        ServerBossStatusHttp bossStatus = new ServerBossStatusHttp();
        ServerBossHttp serverBoss = new ServerBossHttp();
        serverBoss.in_game_details = bossDetails;
        
        // The status starts from fixed values: this health constant, with time and damage at zero.
        bossStatus.health = 80000000000L;
        bossStatus.current_time = 0L;
        bossStatus.damaged = 0L;
        
        BossBattleScene battleScene = new BossBattleScene(bossLevel.lid, side, requiredHeroLids, upgradeData, serverBoss, bossStatus);
        
        // gotoScene receives the return value of setEnableAi, which carries the AI choice into the
        // battle.
        GameContext.sceneManager.gotoScene(battleScene.setEnableAi(enableAi));
    }

    // ===================================================================
    // STATIC CLASSES
    // ===================================================================

    public static class RequiredHeroesPanel extends Table {

        /**
         * Six-slot grid of required heroes. Slots are built once in the constructor. refresh,
         * called on each focus, loads icons into the shared bag and then fills or clears each
         * slot.
         */
        private ResourceBag resourceBag;
        private ItemSlot<DynamicIndex.Hero>[] heroCards;
        private ArrayList<String> requiredHeroIds;

        /**
         * slotCount sizes the arrays, while setup and refresh loop up to a literal 6, so the two
         * values must agree.
         */
        private final int slotCount = 6;
        private Label[] nameLabels;

        @SuppressWarnings({"unchecked" })
        public RequiredHeroesPanel(ResourceBag heroResources) {
            this.resourceBag = heroResources;
            this.heroCards = new ItemSlot[slotCount];
            // The id list is captured once here, and refresh reads this same list object later.
            this.requiredHeroIds = GameContext.profile.lbUserData.GetRequiredHeroes(false);
            this.nameLabels = new Label[slotCount];
            setup();
        }

        private Table createSlot(int i) {
            Table t = GameContext.ui.createTable();
            UiStyles ui = GameContext.ui;
            // Stores slot i's card in heroCards[i] and its name label, shown above it, in
            // nameLabels[i].
            ItemSlot<DynamicIndex.Hero> slot = heroCards[i] = new ItemSlot<DynamicIndex.Hero>(
                    null, 0);
            nameLabels[i] = ui.createLabel();
            t.add(nameLabels[i]).row();
            t.add(slot).size(96).space(10);
            slot.setDynamicBag(resourceBag);
            return t;
        }

        /**
         * Queues the icon of every known required hero, including any beyond the six slots, then
         * blocks in finishLoading so that setData in refresh finds the textures loaded. Unknown
         * ids are skipped.
         */
        private void loadHeroIcons() {
            for (int i = 0; i < requiredHeroIds.size(); i++) {
                DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(requiredHeroIds
                        .get(i));
                if (hero != null) {
                    GameContext.dynamicManager.append(resourceBag, hero.icon);
                }
            }
            resourceBag.finishLoading();
        }

        private void setup() {
            for (int i = 0; i < 6; i++) {
                add(createSlot(i)).size(96).expand();
                // Ends a row after indices 2 and 5, giving two rows of three.
                if ((i + 1) % 3 == 0)
                    row();
            }
        }

        /**
         * Each slot whose index is below the list size shows its hero. The slot is greyed to half
         * brightness and alpha when the hero is known but not owned, and white otherwise. The
         * remaining slots are cleared, and only the first six ids are ever shown.
         */
        public void refresh() {
            loadHeroIcons();
            for (int i = 0; i < 6; i++) {
                if (i < requiredHeroIds.size()) {
                    DynamicIndex.CommonEntry ce = GameContext.dynamicIndex.getHero(requiredHeroIds
                            .get(i));
                    if (ce != null) {
                        ((ItemSlot) heroCards[i]).setData(ce);
                        nameLabels[i].setText(ce.name);
                    }

                    if (ce != null && !HeroUtils.hasHero(ce.lid, true)) {
                        heroCards[i].getBottomActor().setColor(0.5f, 0.5f, 0.5f, 0.5f);
                    } else {
                        heroCards[i].getBottomActor().setColor(Color.WHITE);
                    }
                } else {
                    // Empty slots get null data and an empty name, so nothing from a previous
                    // refresh is left behind.
                    heroCards[i].setData(null);
                    nameLabels[i].setText("");
                }
            }
        }
    }

    // ===================================================================
    // OVERRIDDEN METHODS
    // ===================================================================

    @Override
    public void create() {
        super.create();
        // Syncs dummyUserData's team heroes with the profile before the content is built.
        GameContext.profile.dummyUserData.syncTeamHeroesWithProfile();
        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);
        Table table = buildContent();
        board.add(table).expand().fill();
    }

    @Override
    public void dispose() {
        super.dispose();
        resourceBag.dispose();
        if (detailsBag != null) {
            detailsBag.dispose();
        }
    }

    /**
     * Refreshing on every focus updates the ownership shading of the hero grid.
     */
    @Override
    public void focus() {
        super.focus();
        heroPanel.refresh();
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // On the first call the details must finish loading synchronously, because the UI
        // resources to request depend on them. Later calls only advance the new bag.
        if (firstTime) {
            resourceBag.finishLoading();
            levelDetails = resourceBag.get(bossLevel.inGameDetails, DynamicIndex.IngameDetails.class);
            ResourceGroup rg = new ResourceGroup();
            ResourceCollector.campaignLevelInGameUi(rg, levelDetails);
            // The details bag is kept for disposal, while resourceBag now points to the level UI
            // bag.
            detailsBag = resourceBag;
            resourceBag = GameContext.dynamicManager.add(rg);
        }
        resourceBag.update();
        return resourceBag.getLoadRatio();
    }

    /**
     * Adds to the base scene's bag the hero border used as the panels' 50-pixel nine-patch, and
     * the leader icon.
     */
    @Override
    public ResourceBag requireResources() {
        ResourceBag bag = super.requireResources();
        ResourceGroup rg = new ResourceGroup();

        rg.add(GameContext.r.heroBorder);
        rg.add(GameContext.r.leaderIcon);
        return GameContext.resourceManager.append(bag, rg);
    }

}
