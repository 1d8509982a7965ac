/*
 * Shows a popup board that lists missions with their rewards. A header shows how many missions
 * have been claimed and offers a claim button for the final reward. The scene keeps no mission
 * state of its own: every count and claim goes through callbacks given to the fluent setters, and
 * MissionList calls back into claimReward, which forwards the claim and refreshes the header.
 * create builds the board and ends with RefreshFinal, so the total, final-claimed and can-claim
 * callbacks must be set before the scene is created, and setOriginPos must be called before its
 * transitions run.
 */
package com.talvovex.slark.features.cardgame.sceneswc;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.MissionList;
import com.talvovex.slark.features.cardgame.components.RewardPackTable;
import com.talvovex.slark.features.cardgame.components.RunnableWithArg;
import com.talvovex.slark.features.cardgame.components.RunnableWithReturn;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.data.MissionsConfig;
import com.talvovex.slark.features.cardgame.data.MissionsConfig.Mission;
import com.talvovex.slark.features.cardgame.data.models.MissionsText;
import com.talvovex.slark.features.cardgame.utils.CardImageLoader;
import com.talvovex.slark.features.cardgame.utils.CardViewUtils;
import com.talvovex.slark.features.cardgame.utils.CardViewUtils.DrawableContainer;
import com.talvovex.slark.scenes.basic.NavigatedScene;

public class MissionBoardScene extends NavigatedScene {

    public MissionBoardScene(MissionsConfig missions) {
        this.missions = missions;
        missionList = new MissionList(missions);
        // Claims made inside the list are routed through claimReward, so the header refreshes
        // after each one.
        missionList.ClaimRewardRunnable = this::claimReward;
    }

    /**
     * Relies on the bag that requireAdditional loads, which is why create calls it. A face is
     * added for each mission reward that carries a card id; rewards without one are skipped.
     */
    private void prepareDrawables() {
        cardFaces = new DrawableContainer(gameData, resourceBag);

        for (Mission m : missions.list) {
            String cardId = m.Reward.getCardId();
            if (cardId == null) continue;
            CardViewUtils.addCardFaceToDrawableContainer(cardFaces, cardId, true);
        }
    }

    private final CardGameData gameData = GameContext.dynamicIndex.cardGameWc;
    /**
     * Read only in create, so it must be set before the scene is created.
     */
    private boolean allowTapOutsideToClose = true;
    private ResourceBag resourceBag;

    /**
     * Stage point the board grows from and shrinks back to; both transitions read it.
     */
    private Vector2 originPos;

    private MissionList missionList;
    private Table board;
    private MissionsConfig missions;

    private DrawableContainer cardFaces;
    /**
     * canClaimFinalRewardFunc, checkFinalRewardClaimedFunc and getTotalMissionClaimedFunc are
     * called with null by RefreshFinal. claimFinalRewardFunc runs when the enabled claim button is
     * clicked, and claimRewardRunnable receives each mission claim from the list.
     */
    private RunnableWithArg<Integer> claimRewardRunnable;
    private RunnableWithReturn<Void, Boolean> canClaimFinalRewardFunc;
    private RunnableWithReturn<Void, Boolean> checkFinalRewardClaimedFunc;
    private Runnable claimFinalRewardFunc;
    private RunnableWithReturn<Void, Integer> getTotalMissionClaimedFunc;

    /**
     * These three widgets are created in createMissionsProgressTbl and updated by RefreshFinal.
     */
    private Label progressLabel;
    private ProgressBar progressBar;
    private TextButton claimButton;

    /**
     * Example: with 3 of 8 missions claimed, the label reads "Total: 3/8" and the bar, whose range
     * runs from 0 to the mission count, sits at 3. The button is disabled whenever the can-claim
     * callback returns false, and it reads "Claimed" once the final reward has been taken.
     */
    public void RefreshFinal() {
        int totalClaimed = getTotalMissionClaimedFunc.run(null);
        boolean finalClaimed = checkFinalRewardClaimedFunc.run(null);
        progressLabel.setText(TextFormat.append("Total: ", totalClaimed, "/", missions.list.size()));

        progressBar.setValue(totalClaimed);

        claimButton.setDisabled(!canClaimFinalRewardFunc.run(null));

        claimButton.setText(finalClaimed ? "Claimed" : "Claim");
    }

    @Override
    public boolean back() {
        closeScene();
        return true;
    }

    public void claimReward(int rewardNumber) {
        // Without a claim callback nothing is forwarded and the header is not refreshed.
        if (claimRewardRunnable == null)
            return;
        claimRewardRunnable.run(rewardNumber);
        RefreshFinal();
    }

    @Override
    public void create() {
        super.create();
        // Must follow super.create and come before the list receives cardFaces below.
        prepareDrawables();

        ProgressBar.ProgressBarStyle pgs = new ProgressBar.ProgressBarStyle();
        pgs.background =
                new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGameWc_missionProgressBarBG, TextureRegion.class), 10, 10, 0, 0));
        pgs.knobBefore =
                new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGameWc_missionProgressBarFG, TextureRegion.class), 10, 10, 0, 0));

        board = new Table();
        // Transform is enabled so the transitions' scale and alpha actions apply to the board and
        // everything in it. setOrigin(center) below makes the scaling pivot on the board's middle.
        board.setTransform(true);
        board.setBackground(new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGameWc_missionBoard, TextureRegion.class), 20,
                20, 20, 20)));
        board.pad(20).padLeft(40).padRight(40);
        // The board is 650 pixels wide and 80% of the screen height.
        board.setSize(650, C.HEIGHT_F * 0.8f);
        // The negative side padding lets the header reach 15 pixels into the board's 40-pixel side
        // padding on each side.
        board.add(createMissionsProgressTbl())
                .padLeft(-15).padRight(-15)
                .height(150)
                .spaceBottom(10)
                .expandX().fill().row();
        board.add(new ScrollPane(missionList)).expand().fill();

        board.setOrigin(Align.center);

        missionList.setCardViewDrawableContainer(cardFaces);
        // padLeft is doubled because both sides pad 40: 650 - 2 * 40 = 570 pixels for the list.
        missionList.setWidth(board.getWidth() - board.getPadLeft() * 2);
        missionList.populateList(GameContext.ui.cardGameWcUi, gameData, GameContext.profile.cardGameWCUserdata);
        missionList.Refresh();
        missionList.Rearrange();

        Group group = new Group();
        group.setTransform(true);
        group.addActor(board);

        // The screen-filling container holds a 1x1 group, which places the group's origin at the
        // screen center. The board's bottom-left corner sits there until transitionIn aligns its
        // center to it.
        Container<Group> c = new Container<>(group);
        c.setFillParent(true);
        c.size(1);
        stage.addActor(c);

        // The 0.7-alpha black overlay is added only when tapping out is allowed. It sits behind
        // the board, dims the screen and closes the board on a tap.
        if (allowTapOutsideToClose) {
            Image transparent = new Image(GameContext.ui.createWhiteDrawable());
            transparent.setColor(0, 0, 0, 0.7f);
            transparent.setFillParent(true);
            stage.addActor(transparent);
            transparent.toBack();
            transparent.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    back();
                }
            });
        }

        // Sets the header's first values. This needs the widgets that createMissionsProgressTbl
        // built above and the callbacks already set.
        RefreshFinal();
    }

    public Table createMissionsProgressTbl() {

        Table tbl = new Table();
        tbl.setBackground(GameContext.ui.cardGameWcUi.secondBoardDrawable);

        // The range is 0 to the mission count in steps of 1, so each claimed mission moves the bar
        // one step.
        progressBar = new ProgressBar(
                0,
                missions.list.size(),
                1f,
                false, GameContext.ui.cardGameWcUi.missionProgressBarStyle);

        progressLabel = GameContext.ui.createLabelStroke("");
        progressLabel.setColor(Color.WHITE);

        claimButton = GameContext.ui.cardGameWcUi.createTextButton("Claim");
        claimButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // An added ClickListener still receives clicks on a disabled button, so this check
                // stops the final reward being claimed while the button is disabled.
                if (claimButton.isDisabled()) return;
                claimFinalRewardFunc.run();
                RefreshFinal();
            }
        });

        {
            Table labelGroup = new Table();
            labelGroup.add(progressLabel).expand().fill().row();
            labelGroup.add(progressBar).expand().fill();
            tbl.add(labelGroup).expand().fill();
        }

        // The final reward is shown in a 120-pixel cell between the progress group and the claim
        // button, using the same card faces as the list.
        tbl.add(
                new RewardPackTable(missions.FinalReward, cardFaces)
                        .setCardScale(1f)
                        .setPackScale(0.5f)
                        .setup(GameContext.ui.cardGameWcUi, gameData, GameContext.profile.cardGameWCUserdata))
                .size(120)
                .space(10)
                .expandY()
        ;
        tbl.add(claimButton).width(120).height(70).fill();

        return tbl;
    }

    /**
     * The first call gathers the general card resources and the images for the final reward and every
     * mission reward. Later calls only advance loading and return the 0..1 ratio. A call with firstTime false
     * before the first call finds resourceBag unset.
     */
    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            ResourceGroup group = new ResourceGroup();
            CardViewUtils.RequireGeneralDynamicResources(gameData, group, false, true);

            CardImageLoader.Reward(missions.FinalReward, group, gameData);
            for (Mission m : missions.list) {
                CardImageLoader.Reward(m.Reward, group, gameData);
            }

            resourceBag = GameContext.dynamicManager.add(group);
        }

        resourceBag.update();
        return resourceBag.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        // These are the textures that create reads through bag, including the board background.
        ResourceGroup grp = new ResourceGroup();
        grp.add(GameContext.r.cardGameWc_missionProgressBarBG);
        grp.add(GameContext.r.cardGameWc_missionProgressBarFG);
        grp.add(GameContext.r.cardGameWc_missionBoard);
        return GameContext.resourceManager.add(grp);
    }

    public MissionBoardScene setAllowTapOutsideToClose(boolean allowTapOutsideToClose) {
        this.allowTapOutsideToClose = allowTapOutsideToClose;
        return this;
    }

    public MissionBoardScene setCanClaimFinalRewardFunc(RunnableWithReturn<Void, Boolean> canClaimFinalRewardFunc) {
        this.canClaimFinalRewardFunc = canClaimFinalRewardFunc;
        return this;
    }

    public MissionBoardScene setCheckFinalRewardClaimed(RunnableWithReturn<Void, Boolean> checkFinalRewardClaimedFunc) {
        this.checkFinalRewardClaimedFunc = checkFinalRewardClaimedFunc;
        return this;
    }

    public MissionBoardScene setClaimFinalRewardFunc(Runnable claimFinalRewardFunc) {
        this.claimFinalRewardFunc = claimFinalRewardFunc;
        return this;
    }

    public MissionBoardScene setClaimRewardRunnable(RunnableWithArg<Integer> claimRewardRunnable) {
        this.claimRewardRunnable = claimRewardRunnable;
        return this;
    }

    public MissionBoardScene setGetActionLogFunc(RunnableWithReturn<MissionsText.MissionType, Integer> func) {
        missionList.GetActionLogFunc = func;
        return this;
    }

    public MissionBoardScene setGetTotalMissionClaimedFunc(RunnableWithReturn<Void, Integer> getTotalMissionClaimedFunc) {
        this.getTotalMissionClaimedFunc = getTotalMissionClaimedFunc;
        return this;
    }

    public MissionBoardScene setIsClaimFunc(RunnableWithReturn<Integer, Boolean> func) {
        missionList.IsClaimedFunc = func;
        return this;
    }

    public MissionBoardScene setOriginPos(float x, float y) {
        // The vector is allocated on the first call and reused on every later one.
        if (originPos == null) {
            originPos = new Vector2(x, y);
        }
        originPos.set(x, y);
        return this;
    }

    @Override
    public float transitionIn() {
        // originPos is in stage coordinates; the board moves in its parent's space
        Vector2 localOrigin = board.getParent().stageToLocalCoordinates(originPos.cpy());
        // The untimed actions come first, so on the first frame they place the board at the origin
        // with zero scale and 0.1 alpha before the timed actions capture their start values. From
        // there the board moves to the center, grows with swingOut and fades in over 0.5 s.
        board.addAction(parallel(
                moveToAligned(localOrigin.x, localOrigin.y, Align.center),
                scaleTo(0, 0),
                alpha(0.1f),
                moveToAligned(0, 0, Align.center, 0.5f, Interpolation.pow2Out),
                scaleTo(1, 1, 0.5f, Interpolation.swingOut),
                alpha(1, 0.5f)
        ));
        // Matches the 0.5 s length of the timed actions.
        return 0.5f;
    }

    @Override
    public float transitionOut() {
        Vector2 localOrigin = board.getParent().stageToLocalCoordinates(originPos.cpy());
        // Reverses the entry: the board returns to the origin with pow2In, scales to 0 with
        // swingIn and fades to 0, all over 0.5 s.
        board.addAction(parallel(
                moveToAligned(localOrigin.x, localOrigin.y, Align.center, 0.5f, Interpolation.pow2In),
                scaleTo(0, 0, 0.5f, Interpolation.swingIn),
                alpha(0, 0.5f)
        ));
        return 0.5f;
    }

    @Override
    public boolean isNeedBlackBackground() {
        // No black background is requested from the scene manager; the overlay in create supplies
        // dimming only when tapping out is allowed.
        return false;
    }
}
