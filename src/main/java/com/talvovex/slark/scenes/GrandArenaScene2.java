/*
 * Builds the three-round Grand Arena matchup board: the user's three teams face the opponent's
 * three teams, and each round row shows a result label between them. create() first draws hide
 * slots and may settle rounds where a side has no heroes, then lays out the rows. It ends with
 * either a 5-second countdown or an action button; both lead to onFightClicked(). onFightClicked()
 * shows the win or lose outcome, or calls prepareBattle() to start the current round's fight.
 * Round progress and results are read from and written to GameContext.gameState, which this scene
 * shares with the battle and result scenes.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.AdHouseUserData;
import com.talvovex.slark.dynamic.DynamicIndex.AttackDefend.AdRegion;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.Skill;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.GaHouseHttp.GaHeroDetailsHttp;
import com.talvovex.slark.http.model.GaHouseHttp.GaHouseDetails;
import com.talvovex.slark.http.model.GaHousesToAttackHttp.GaHouseToAttackHttp;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.CountdownLabel;
import com.talvovex.slark.uinew.ItemSlot;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class GrandArenaScene2 extends BoardScene {

    /**
     * Number of hero slots drawn per team row, and the number of entries hasHero and loadHeroUi
     * index in each team array.
     */
    private static final int TEAM_SIZE = 5;
    /**
     * Set only through FromHouseScene(); it decides whether back() is honoured, whether the
     * auto-start countdown is shown, and whether a fight costs an attack chance.
     */
    private boolean fromHouseScene = false;

    private CodeExecutor tweens = new CodeExecutor();
    /**
     * Accumulated by update(); once it reaches 60 while the battle is still open, the scene closes
     * itself.
     */
    private float elapsedSeconds = 0;
    /**
     * Filled by the first requireAdditional call and handed to every ItemSlot, so the team tables
     * need that call to have happened first.
     */
    private ResourceBag dynamicBag;

    /**
     * Slot indices (0..TEAM_SIZE-1) of the opponent's team that are drawn as hidden; team 1 and 2
     * hide three slots, team 3 hides four.
     */
    private int[] hideSlotsTeam1;
    private int[] hideSlotsTeam2;
    private int[] hideSlotsTeam3;
    /**
     * Start of the 90-second window in createActionButton; set in the constructor and set again at
     * the end of create(), so the window counts from when the board was built.
     */
    private long openedAtMillis = 0;

    private GaHouseDetails userHouse;
    private GaHouseDetails opponentHouseDetails;
    private GaHouseToAttackHttp opponentHouse;
    private AdRegion houseData;

    /**
     * The opponent argument carries both the summary record kept in opponentHouse (user name and
     * id) and its details (the three teams), which are stored separately.
     */
    public GrandArenaScene2(
            AdRegion houseData, 
            GaHouseDetails userHouseDetails, 
            GaHouseToAttackHttp opponentHouseDetails,
            boolean hasCloseButton) {
        super(C.WIDTH * 0.9f, C.HEIGHT * 0.85f, hasCloseButton,
                false);
        this.userHouse = userHouseDetails;
        this.opponentHouseDetails = opponentHouseDetails.details;
        this.opponentHouse = opponentHouseDetails;
        this.houseData = houseData;
        this.fromHouseScene = false;
        this.openedAtMillis = System.currentTimeMillis();
    }
    
    /**
     * Chained after the constructor, for example new GrandArenaScene2(...).FromHouseScene(), and
     * returns the same instance.
     */
    public GrandArenaScene2 FromHouseScene() {
        fromHouseScene = true;
        return this;
    }

    protected void refresh() {
    }
    
    /**
     * True as soon as any of the first TEAM_SIZE entries is non-null; a null array counts as
     * having no heroes.
     */
    private boolean hasHero(GaHeroDetailsHttp[] team) {
        if (team != null) {
            for (int i = 0; i < TEAM_SIZE;i++) {
                if (team[i] != null) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Adds the UI resources of every hero in all three teams of a house to rs; null team arrays
     * and empty slots are skipped.
     */
    private void loadHeroUi(GaHouseDetails tm, ResourceGroup rs) {
        for (int i = 0; i < TEAM_SIZE; i++) {
            if (tm.team1 != null) {
                GaHeroDetailsHttp heroDetails = tm.team1[i];
                if (heroDetails != null) {
                    Hero hero = GameContext.dynamicIndex.getHero(heroDetails.hero);
                    ResourceCollector.heroUi(rs, hero);
                }
            }
            if (tm.team2 != null) {
                GaHeroDetailsHttp heroDetails = tm.team2[i];
                if (heroDetails != null) {
                    Hero hero = GameContext.dynamicIndex.getHero(heroDetails.hero);
                    ResourceCollector.heroUi(rs, hero);
                }
            }

            if (tm.team3 != null) {
                GaHeroDetailsHttp heroDetails = tm.team3[i];
                if (heroDetails != null) {
                    Hero hero = GameContext.dynamicIndex.getHero(heroDetails.hero);
                    ResourceCollector.heroUi(rs, hero);
                }
            }
        }
    }
    
    /**
     * Takes the first 3, 3 and 4 indices of the three arrays from getRandomHideSlots; each array
     * must hold at least that many entries.
     */
    private void loadHideSlots() {
        int[][] hideSlots = GameContext.gameState.getRandomHideSlots();
        hideSlotsTeam1 = Arrays.copyOfRange(hideSlots[0], 0, 3);
        hideSlotsTeam2 = Arrays.copyOfRange(hideSlots[1], 0, 3);
        hideSlotsTeam3 = Arrays.copyOfRange(hideSlots[2], 0, 4);
    }
    
    /**
     * Settles the current round without a fight when a team is empty. The opponent is checked
     * first, so if both teams are empty the round is a win. The checks are separate ifs rather
     * than else-if, so if a call advances gaCurrentRound, the next round is checked in the same
     * pass.
     */
    private void checkRoundResult() {
        if (GameContext.gameState.gaCurrentRound == 0) {
            if (!hasHero(opponentHouseDetails.team1)) {
                GameContext.gameState.winGaCurrentRoundAndProceedNextRound();
            } else if (!hasHero(userHouse.team1)) {
                GameContext.gameState.loseGaCurrentRoundAndProceedNextRound();
            }
        }
        
        if (GameContext.gameState.gaCurrentRound == 1) {
            if (!hasHero(opponentHouseDetails.team2)) {
                GameContext.gameState.winGaCurrentRoundAndProceedNextRound();
            } else if (!hasHero(userHouse.team2)) {
                GameContext.gameState.loseGaCurrentRoundAndProceedNextRound();
            }
        }
        
        if (GameContext.gameState.gaCurrentRound == 2) {
            if (!hasHero(opponentHouseDetails.team3)) {
                GameContext.gameState.winGaCurrentRoundAndProceedNextRound();
            } else if (!hasHero(userHouse.team3)) {
                GameContext.gameState.loseGaCurrentRoundAndProceedNextRound();
            }
        }
    }

    @Override
    public void closeScene() {
        super.closeScene();
    }
    
    /**
     * When the battle is over the button reads "Continue" and always works. Otherwise it is the
     * fight button, which only works within 90000 ms of openedAtMillis. A late click shows a toast
     * and closes the scene instead of fighting. A working click clears ga_searchcooldowntimer
     * before calling onFightClicked.
     */
    private Actor createActionButton() {
        Actor button;
        boolean btnCanClick = false;
        if (isBattleOver()) {
            btnCanClick = true;
            button = GameContext.ui.createTextButton("Continue");
        } else {
            System.out.println("devstudio ========= Grand Arena - Fight");
            // Too long since the scene opened: the fight is no longer accepted
            long fightWindowMillis = 1000 * (90);
            btnCanClick = (System.currentTimeMillis() - openedAtMillis) <= fightWindowMillis;
            button = GameContext.ui.createButtonWithTexr(
                    bag.get(GameContext.r.fight_btn,
                            TextureRegion.class),
                    bag.get(GameContext.r.fight_btn_touched,
                            TextureRegion.class));
        }
        // The listener needs an effectively final copy, so the window is judged when the button is
        // built, not when it is clicked.
        final boolean finalClick = btnCanClick;
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (finalClick) {
                    GameContext.gameState.ga_searchcooldowntimer = 0;
                    onFightClicked();
                } else {
                    UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                    closeScene();
                }
            }
        });
        navigator.add(button);
        return button;
    }

    /**
     * Stacks the name label over the flag image; mirror flips the flag horizontally about its
     * centre (scaleX -1) without flipping the text.
     */
    private Actor createFlag(String userName, boolean mirror) {
        Stack root = new Stack();
        Image grandFlag = new Image(bag.get(
                GameContext.r.flagGrand, TextureRegion.class));
        grandFlag.setScaling(Scaling.fillX);
        grandFlag.setOrigin(Align.center);
        grandFlag.setScaleX(mirror ? -1f : 1f);

        Label name = GameContext.ui.createLabelLarge(userName);
        Container<Label> container = new Container<Label>(name);
        container.padTop(20);

        root.add(grandFlag);
        root.add(container);

        return root;
    }

    /**
     * Draws two faint 1-pixel lines with a "Round n" label between them; round is 0-based, so 0
     * shows "Round 1".
     */
    private Table createRoundDivider(int round) {
        Table root = GameContext.ui.createTable();
        root.add(createColorBlock(255f, 255f, 255f, 0.4f)).height(1).expandX()
                .fill().pad(5);
        root.add(GameContext.ui.createLabel("Round " + (round + 1)));
        root.add(createColorBlock(255f, 255f, 255f, 0.4f)).height(1).expandX()
                .fill().pad(5).row();
        return root;
    }

    private Table createTeamTable(GaHeroDetailsHttp[] team) {
        return createTeamTableWithHideSpots(team, -1);
    }
    
    /**
     * round selects hideSlotsTeam1..3 for values 1..3; any other value, such as the -1 from
     * createTeamTable, hides nothing. Each slot shows the hero and uses skill_level[0] as its
     * count. A slot whose index appears in the hide list has its hero cleared and a hide-spot
     * image put in its bottom container.
     */
    private Table createTeamTableWithHideSpots(GaHeroDetailsHttp[] team, int round) {
        int[] hideSlots = null;
        if (round == 1) {
            hideSlots = hideSlotsTeam1;
        } else if (round == 2) {
            hideSlots = hideSlotsTeam2;
        } else if (round == 3) {
            hideSlots = hideSlotsTeam3;
        }
        Table root = GameContext.ui.createTable();
        for (int i = 0; i < TEAM_SIZE; i++) {
            // One slot is drawn for every index up to TEAM_SIZE, even when team is null or
            // shorter, so rows always have five cells.
            ItemSlot<Hero> slot = new ItemSlot<Hero>(null, 0);
            slot.setCountLabelVisible(false);
            slot.setDynamicBag(this.dynamicBag);
            
            if (team != null) {
                if (i < team.length && team[i] != null) {
                    slot.setData(GameContext.dynamicIndex
                            .getHero(team[i].hero));
                    slot.setDataCount(team[i].skill_level[0]);
                    slot.setCountLabelVisible(true);
                }
            }
            
            // Hide this hero
            if (hideSlots != null) {
                for (int h : hideSlots) {
                    if (i == h) {
                        slot.setData(null);
                        slot.getBottomActorContainer().setActor(
                                new Image(bag.get(
                                        GameContext.r.hideSpot,
                                        TextureRegion.class)));
                        slot.setDataCount(0);
                        break;
                    }
                }
            }

            root.add(slot).size(64).space(5);
        }
        return root;
    }

    /**
     * Compares round with gaCurrentRound. For an earlier round it shows WIN or LOSE from
     * gaBattleWin. For the current round it shows SKIP once the match is decided, otherwise NEXT.
     * A later round keeps an empty label. Example: with gaCurrentRound 1, round 0 shows its
     * result, round 1 shows NEXT and round 2 stays blank.
     */
    private Actor createRoundResultLabel(int round) {
        Label lb = GameContext.ui.createLabelLarge("");
        // If after fight
        int currentRound = GameContext.gameState.gaCurrentRound;
        if (currentRound > round) {
            boolean roundResult = GameContext.gameState.gaBattleWin[round];
            if (roundResult) {
                lb.setText("WIN");
                lb.setColor(Color.GREEN);
            } else {
                lb.setText("LOSE");
                lb.setColor(Color.RED);
            }
        } else if (currentRound == round) {
            // User has skipped the battle
            if (GameContext.gameState.gaIsUserWin() || GameContext.gameState.gaIsUserLose()) {
                lb.setText("SKIP");
                lb.setColor(Color.GRAY);
            } else { // User is fighting
                lb.setText("NEXT");
                lb.setColor(Color.YELLOW);
            }
        }
        return lb;
    }

    private Actor createVsImage() {
        Image img = new Image(bag.get(GameContext.r.vsImg, TextureRegion.class));
        img.setScaling(Scaling.fillY);
        return img;
    }

    @Override
    public void create() {
        super.create();

        // Hide slots must exist before the opponent tables are built, and checkRoundResult must
        // run before gaCurrentRound is read for the labels and hide choices below.
        loadHideSlots();
        checkRoundResult();
        
        // Div board vertically
        Table content = GameContext.ui.createTable().top();
        
        // Row 1
        content.add().colspan(3).expand().row();

        // Row 2
        content.add(
                createFlag(GameContext.profile.getUserName(), true)).padTop(-10);
        content.add(createVsImage()).padTop(-10);
        content.add(createFlag(opponentHouse.user_name, false)).padTop(-10).row();

        // Row 3
        content.add(createRoundDivider(0)).colspan(3).expandX().fill().row();

        // Row 4
        content.add(createTeamTable(userHouse.team1)).top().fill();
        content.add(createRoundResultLabel(0)).expandX();
        // Opponent team 1 keeps its hidden slots only while round 0 is still current; once
        // gaCurrentRound passes 0 it is shown in full.
        content.add(createTeamTableWithHideSpots(opponentHouseDetails.team1, GameContext.gameState.gaCurrentRound > 0 ? -1 : 1)).row();

        // Row 5
        content.add(createRoundDivider(1)).colspan(3).expandX().fill().row();

        // Row 6
        content.add(createTeamTable(userHouse.team2)).top().fill();
        content.add(createRoundResultLabel(1)).expandX();
        content.add(createTeamTableWithHideSpots(opponentHouseDetails.team2, GameContext.gameState.gaCurrentRound > 1 ? -1 : 2)).row();

        // Row 7
        content.add(createRoundDivider(2)).colspan(3).expandX().fill().row();

        // Row 8
        content.add(createTeamTable(userHouse.team3)).top().fill();
        content.add(createRoundResultLabel(2)).expandX();
        // Team 3 stays hidden while gaCurrentRound is 0, 1 or 2, and is shown in full only after
        // that.
        content.add(createTeamTableWithHideSpots(opponentHouseDetails.team3, GameContext.gameState.gaCurrentRound <= 2 ? 3 : -1)).row();

        // Row 9
        content.add().colspan(3).expand().row();
        
        // Row 10
        if (!isBattleOver() && !fromHouseScene) {
            CountdownLabel lb = new CountdownLabel(
                    "Next battle start in:");
            lb.setRemainSeconds(5);
            lb.setZeroListener(new Runnable() {
                @Override
                public void run() {
                    onFightClicked();
                }
            });
            content.add(lb);
        } else {
            Actor fightBtn = createActionButton();
            content.add(fightBtn).colspan(3);

        }

        // Nine-patch border cut 50 pixels in from the left and right and 30 from the top and
        // bottom of the heroBorder texture.
        content.setBackground(new NinePatchDrawable(new NinePatch(bag.get(
                GameContext.r.heroBorder, TextureRegion.class),
                50, 50, 30, 30)));
        content.pad(15);
        this.board.add(content).pad(5).expand().fill().top();
        
        openedAtMillis = System.currentTimeMillis();
    }
    
    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.hide();
    }
    
    /**
     * Tints a white drawable with the given components to make a solid-colour block.
     */
    private static Image createColorBlock(float r, float g, float b, float a) {
        Image img = new Image(GameContext.ui.createWhiteDrawable());
        img.setColor(r, g, b, a);
        return img;
    }
    
    /**
     * Builds both line-ups for gaCurrentRound and enters the battle scene with the user on the
     * left. Opponent levels are put in an UpgradeData keyed by lid: the hero and its first skill
     * get skill_level[0], and skills 1 to 3 get skill_level[1..3]. Each opponent hero therefore
     * needs at least four skills and four skill levels. The user side uses the profile's own
     * upgradeData.
     */
    protected void prepareBattle() {
        GaHeroDetailsHttp[] userTeam = getRoundTeam(userHouse);
        GaHeroDetailsHttp[] opponentTeam = getRoundTeam(opponentHouseDetails);
        
        ArrayList<String> userTeamStrs = collectHeroNames(userTeam);
        ArrayList<String> opponentTeamStrs = collectHeroNames(opponentTeam);
        UpgradeData opponentUpgradeData = new UpgradeData();
        if (opponentTeam != null) {
            for (int i = 0; i < opponentTeam.length; i++) {
                if (opponentTeam[i] != null) {
                    Hero hero = GameContext.dynamicIndex.getHero(opponentTeam[i].hero);
                    Skill[] skills = hero.details().skills;
                    opponentUpgradeData.putUpgrade(hero.lid, opponentTeam[i].skill_level[0]);
                    opponentUpgradeData.putUpgrade(skills[0].lid, opponentTeam[i].skill_level[0]);
                    opponentUpgradeData.putUpgrade(skills[1].lid, opponentTeam[i].skill_level[1]);
                    opponentUpgradeData.putUpgrade(skills[2].lid, opponentTeam[i].skill_level[2]);
                    opponentUpgradeData.putUpgrade(skills[3].lid, opponentTeam[i].skill_level[3]);
                }
            }
        }
        // Both houses are stored in gameState before switching scenes, so the battle scene can
        // reach them.
        GameContext.gameState.userTeam = userHouse;
        GameContext.gameState.opponentHouse = opponentHouse;
        GameContext.sceneManager.gotoScene(new BossPartyScene4(houseData, opponentHouse,
                Side.Left, 
                userTeamStrs.toArray(new String[userTeamStrs.size()]), 
                GameContext.profile.upgradeData,
                opponentTeamStrs.toArray(new String[opponentTeamStrs.size()]),
                opponentUpgradeData));
    }
    
    private ArrayList<String> collectHeroNames(GaHeroDetailsHttp[] team) {
        ArrayList<String> result = new ArrayList<String>();
        if (team != null) {
            for (int i = 0; i < team.length; i++) {
                if (team[i] != null) {
                    result.add(team[i].hero);
                }
            }
        }
        return result;
    }
    
    /**
     * Maps gaCurrentRound 0, 1, 2 to team1, team2, team3; any other round yields null, which
     * collectHeroNames turns into an empty list.
     */
    private GaHeroDetailsHttp[] getRoundTeam(GaHouseDetails house) {
        int currentRound = GameContext.gameState.gaCurrentRound;
        if (currentRound == 0) {
            return house.team1;
        } else if (currentRound == 1) {
            return house.team2;
        } else if (currentRound == 2) {
            return house.team3;
        }
        return null;
    }
    
    /**
     * The whole match is decided once gameState reports the user as the winner or the loser.
     */
    private boolean isBattleOver() {
        return GameContext.gameState.gaIsUserWin() || GameContext.gameState.gaIsUserLose();
    }
    
    /**
     * r picks the outcome. A won match closes this scene and pushes BattleCompletedScene2 with a
     * winning cookie. A lost match reports the loss to the server and goes to GrandArenaScene3.
     * Otherwise the current round's battle is prepared.
     */
    private void onFightClicked() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (GameContext.gameState.gaIsUserWin()) { // User win!
                    BattleCookie cookie = new BattleCookie(Side.Left, null);
                    cookie.win = true;
                    closeScene();
                    GameContext.sceneManager
                            .pushScene(new BattleCompletedScene2(
                                    houseData, opponentHouse, cookie));
                } else if (GameContext.gameState.gaIsUserLose()) {
                    closeScene();
                    ServerRequests.loseHouseGa(
                            houseData.id, 
                            opponentHouse.user_id,
                            0);
                    GameContext.sceneManager.gotoScene(new GrandArenaScene3(houseData));
                } else {
                    prepareBattle();
                }
            }
        };
        
        // Decrease attack chance if it was called from main house scene
        if (fromHouseScene && !isBattleOver()) {
            // This local shadows the houseData field, which is why the region id is read through
            // this.houseData.
            AdHouseUserData houseData = GameContext.profile.getGaHouseUserData(this.houseData.id);
            houseData.checkHashAttackChances();
            
            if (houseData.attackChances.get() > 0) {
                houseData.attackChances.decrease(1);
                houseData.makeHashAttackChances();
                
                GameContext.profile.increaseSaveCount(100);
                GameContext.profileSaver.save();
                
                // Make sure server is notified of this attack
                ServerRequests.updateProfileNow(true, r, null, true);
            }
        } else {
            r.run();
        }
        
    }
    
    @Override
    public void update(float delta) {
        super.update(delta);

        tweens.update(delta);
        
        elapsedSeconds += delta;
        // Only closes while the match is open; a decided match stays on screen until the user
        // continues.
        if (elapsedSeconds >= 60 && !isBattleOver()) {
            closeScene();
        }
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            ResourceGroup rs = new ResourceGroup();
            loadHeroUi(userHouse, rs);
            loadHeroUi(opponentHouseDetails, rs);
            this.dynamicBag = GameContext.dynamicManager.add(rs);
        }

        this.dynamicBag.update();
        return dynamicBag.getLoadRatio();
    }

    @Override
    public boolean back() {
        // Only a scene opened from the house scene passes back handling to the base class;
        // otherwise this returns false without calling super.back().
        if (fromHouseScene) {
            return super.back();
        }
        return false;
    }

    @Override
    public LoadingScene requireLoadingScene() {
        return new LoadingScene();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag r0 = super.requireResources();

        ResourceGroup r = new ResourceGroup();
        r.add(GameContext.r.missionBG);
        r.add(GameContext.r.heroBorder);
        r.add(GameContext.r.fight_btn,
                GameContext.r.fight_btn_touched);
        r.add(GameContext.r.hideSpot);
        r.add(GameContext.r.vsImg);
        r.add(GameContext.r.flagGrand);

        return GameContext.resourceManager.append(r0, r);
    }

}
