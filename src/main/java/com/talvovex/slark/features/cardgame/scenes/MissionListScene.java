/*
 * Shows a panel of missions, with a header that tracks how many have been claimed and offers a
 * final reward. requireAdditional loads reward images into resourceBag; create then builds
 * card-face drawables from it, lays out the header above a scrolling MissionList and calls
 * RefreshFinal. Game state is reached only through callbacks passed in with the fluent setters,
 * and RefreshFinal calls three of them, so those must be set before create. Claiming a mission or
 * the final reward runs the matching callback and then RefreshFinal. The transitions scale and
 * fade the panel between the point given to setOriginPos and the screen centre.
 */
package com.talvovex.slark.features.cardgame.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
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
import com.talvovex.slark.features.cardgame.data.models.MissionsText;
import com.talvovex.slark.features.cardgame.utils.CardImageLoader;
import com.talvovex.slark.features.cardgame.utils.CardViewUtils;
import com.talvovex.slark.scenes.basic.NavigatedScene;

public class MissionListScene extends NavigatedScene {
    // Card faces
    private CardViewUtils.DrawableContainer cardFaces;

    // Constructor params
    private MissionsConfig missionSet;

    // UI variables
    private Table panel;
    /**
     * Stage-space point the panel grows from and shrinks back to; it must be set with setOriginPos
     * before either transition runs.
     */
    private Vector2 originPos;
    private ProgressBar progressBar;
    private Label progressLabel;
    private TextButton claimButton;

    // Resources
    private final CardGameData gameData = GameContext.dynamicIndex.cardGame;
    /**
     * Filled by requireAdditional and read by prepareDrawables; separate from the base scene's
     * bag, which holds the board and bar textures.
     */
    private ResourceBag resourceBag;

    // Setting
    private boolean allowTapOutsideToClose = true;

    // UI sub components
    private MissionList missionList;
    // Callbacks
    private RunnableWithArg<Integer> claimRewardRunnable;
    /**
     * Void-argument callbacks, called with null; canClaimFinalReward, checkFinalRewardClaimed and
     * getTotalMissionClaimed are all read by RefreshFinal, so each must be set before create.
     */
    private RunnableWithReturn<Void, Boolean> canClaimFinalReward;
    private RunnableWithReturn<Void, Boolean> checkFinalRewardClaimed;
    private Runnable claimFinalRewardAction;
    private RunnableWithReturn<Void, Integer> getTotalMissionClaimed;

    public MissionListScene(MissionsConfig missionSet) {
        this.missionSet = missionSet;
        this.missionList = new MissionList(missionSet);
        // Routes the list's per-mission claim through this scene so the header refreshes after
        // each claim.
        missionList.ClaimRewardRunnable = this::claimReward;
    }

    /**
     * Needs resourceBag from requireAdditional; missions whose reward returns a null card id are
     * skipped.
     */
    private void prepareDrawables() {
        cardFaces = new CardViewUtils.DrawableContainer(gameData, resourceBag);

        for (MissionsConfig.Mission mission : missionSet.list) {
            String cardId = mission.Reward.getCardId();
            if (cardId == null) {
                continue;
            }
            CardViewUtils.addCardFaceToDrawableContainer(cardFaces, cardId, true);
        }
    }

    public void RefreshFinal() {
        int totalMissionClaimed = getTotalMissionClaimed.run(null);
        boolean finalRewardClaimed = checkFinalRewardClaimed.run(null);
        // With 3 of 5 missions claimed the label reads "Total: 3/5", and the bar is set to the
        // same 3.
        progressLabel.setText(TextFormat.append("Total: ", totalMissionClaimed, "/", missionSet.list.size()));
        progressBar.setValue(totalMissionClaimed);
        // The button is enabled only when the callback allows it; its text follows the claimed
        // state on its own, so a claimed reward shows "Claimed".
        claimButton.setDisabled(!canClaimFinalReward.run(null));
        claimButton.setText(finalRewardClaimed ? "Claimed" : "Claim");
    }

    @Override
    public boolean back() {
        closeScene();
        return true;
    }

    public void claimReward(int index) {
        // Does nothing when no runnable was set, and then also skips the refresh.
        if (claimRewardRunnable == null) return;
        claimRewardRunnable.run(index);
        RefreshFinal();
    }

    @Override
    public void create() {
        super.create();

        prepareDrawables();

        // Background progress bar style
        ProgressBar.ProgressBarStyle progressBarStyle = new ProgressBar.ProgressBarStyle();
        progressBarStyle.background = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGame_missionProgressBarBG, TextureRegion.class), 10, 10, 0, 0));
        progressBarStyle.knobBefore = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGame_missionProgressBarFG, TextureRegion.class), 10, 10, 0, 0));


        panel = new Table();
        // Transform is on so the scale actions in the transitions take effect on the panel and its
        // children.
        panel.setTransform(true);
        panel.setBackground(new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGame_missionBoard, TextureRegion.class), 20, 20, 20, 20)));
        panel.pad(20).padLeft(40).padRight(40);
        // Fixed at 650 wide and 80% of the design height tall; the header row below uses -15 side
        // padding to reach 15 px into the panel's 40 px side padding.
        panel.setSize(650, C.HEIGHT_F * 0.80f);

        // Add progression label and bar
        panel.add(createMissionsProgressTbl())
                .padLeft(-15).padRight(-15)
                .height(150).spaceBottom(10)
                .expandX().fill()
                .row();
        // The mission list scrolls inside the remaining height.
        panel.add(new ScrollPane(missionList)).expand().fill();

        // Need to set origin to prepare for animation
        panel.setOrigin(Align.center);

        missionList.setCardViewDrawableContainer(cardFaces);
        // Panel width less the left padding twice, 650 - 2 x 40 = 570; this relies on the left and
        // right padding both being 40.
        missionList.setWidth(panel.getWidth() - panel.getPadLeft() * 2);
        missionList.populateList(GameContext.ui.cardGameUi, gameData, GameContext.profile.cardGameUserdata);
        missionList.Refresh();
        missionList.Rearrange();

        // Wrap panel inside a group, then inside a root container
        Group groupPanel = new Group();
        // The 1x1 root container centres this group on the stage, so moving the panel's centre to
        // the group's local (0, 0) centres the panel on screen.
        groupPanel.setTransform(true);
        groupPanel.addActor(panel);

        Container<Group> rootContainer = new Container<Group>(groupPanel);
        rootContainer.setFillParent(true);
        rootContainer.size(1);
        stage.addActor(rootContainer);

        // Black overlay that closes the scene when tapped
        if (allowTapOutsideToClose) {
            Image blackOverlay = new Image(GameContext.ui.createWhiteDrawable());
            blackOverlay.setColor(0, 0, 0, 0.7f);
            blackOverlay.setFillParent(true);
            stage.addActor(blackOverlay);
            // Behind the panel, it dims the screen at 0.7 alpha and closes the scene when a tap
            // reaches it.
            blackOverlay.toBack();
            blackOverlay.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    back();
                }
            });
        }

        // First fill of the header, which needs the three final-reward callbacks to be set.
        RefreshFinal();
    }

    public Table createMissionsProgressTbl() {
        Table tbl = new Table();
        tbl.setBackground(GameContext.ui.cardGameUi.secondBoardDrawable);
        // The range runs from 0 to the mission count in steps of 1, matching the claimed total
        // that RefreshFinal sets.
        progressBar = new ProgressBar(0f, missionSet.list.size(), 1f, false, GameContext.ui.cardGameUi.missionProgressBarStyle);
        progressLabel = GameContext.ui.createLabelStroke("");
        progressLabel.setColor(Color.WHITE);

        claimButton = GameContext.ui.cardGameUi.createTextButton("Claim");
        claimButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // A disabled button still delivers clicks to added listeners, so this check is
                // what blocks claiming; after a claim, RefreshFinal updates the label, bar and
                // button.
                if (claimButton.isDisabled()) return;
                claimFinalRewardAction.run();
                RefreshFinal();
            }
        });

        Table progressTbl = new Table();
        progressTbl.add(progressLabel).expand().fill().row();
        progressTbl.add(progressBar).expand().fill();

        tbl.add(progressTbl).expand().fill();

        // Header row: the progress column takes the spare width, then the final reward preview
        // sits in a 120 cell, then the 120x70 claim button.
        tbl.add(new RewardPackTable(missionSet.FinalReward, cardFaces)
                .setCardScale(1f)
                .setPackScale(0.5f)
                .setup(GameContext.ui.cardGameUi, gameData, GameContext.profile.cardGameUserdata))
                .size(120).space(10).expandY();

        tbl.add(claimButton).width(120).height(70).fill();

        return tbl;
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // Only the first call gathers the general card resources plus images for the final reward
        // and every mission reward; each call then advances loading and returns its progress
        // ratio.
        if (firstTime) {
            ResourceGroup res = new ResourceGroup();
            CardViewUtils.RequireGeneralDynamicResources(gameData, res, false, true);
            CardImageLoader.Reward(missionSet.FinalReward, res, gameData);
            for (MissionsConfig.Mission mission : missionSet.list) {
                CardImageLoader.Reward(mission.Reward, res, gameData);
            }
            resourceBag = GameContext.dynamicManager.add(res);
        }
        resourceBag.update();
        return resourceBag.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        // Static textures for the board and the progress bar; create reads them from the base
        // scene's bag.
        ResourceGroup res = new ResourceGroup();
        res.add(GameContext.r.cardGame_missionProgressBarBG);
        res.add(GameContext.r.cardGame_missionProgressBarFG);
        res.add(GameContext.r.cardGame_missionBoard);
        return GameContext.resourceManager.add(res);
    }

    public MissionListScene setAllowTapOutsideToClose(boolean allowTapOutsideToClose) {
        this.allowTapOutsideToClose = allowTapOutsideToClose;
        return this;
    }

    public MissionListScene setCanClaimFinalRewardFunc(RunnableWithReturn<Void, Boolean> func) {
        canClaimFinalReward = func;
        return this;
    }

    public MissionListScene setCheckFinalRewardClaimed(RunnableWithReturn<Void, Boolean> func) {
        checkFinalRewardClaimed = func;
        return this;
    }

    public MissionListScene setClaimFinalRewardFunc(Runnable func) {
        claimFinalRewardAction = func;
        return this;
    }

    public MissionListScene setClaimRewardRunnable(RunnableWithArg<Integer> claimRewardRunnable) {
        this.claimRewardRunnable = claimRewardRunnable;
        return this;
    }

    public MissionListScene setGetActionLogFunc(RunnableWithReturn<MissionsText.MissionType, Integer> func) {
        missionList.GetActionLogFunc = func;
        return this;
    }

    public MissionListScene setGetTotalMissionClaimedFunc(RunnableWithReturn<Void, Integer> func) {
        getTotalMissionClaimed = func;
        return this;
    }

    public MissionListScene setIsClaimFunc(RunnableWithReturn<Integer, Boolean> func) {
        missionList.IsClaimedFunc = func;
        return this;
    }

    public MissionListScene setOriginPos(float x, float y) {
        // The vector is allocated once and reused on later calls.
        if (originPos == null) {
            originPos = new Vector2(x, y);
        }
        originPos.set(x, y);
        return this;
    }

    @Override
    public float transitionIn() {
        // originPos is converted from stage space into the space of the panel's parent group;
        // working on a copy leaves the field unchanged.
        Vector2 origin = panel.getParent().stageToLocalCoordinates(originPos.cpy());
        // Order matters here: the parallel acts its children in turn, so the instant jump to the
        // origin, scale 0 and alpha 0.1 are applied before the timed actions take their start
        // values in the same first frame. All three timed actions then run for 0.5 s.
        panel.addAction(Actions.parallel(
                Actions.moveToAligned(origin.x, origin.y, Align.center),
                Actions.scaleTo(0, 0),
                Actions.alpha(0.1f),
                Actions.moveToAligned(0, 0, Align.center, 0.5f, Interpolation.pow2Out),
                Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut),
                Actions.alpha(1, 0.5f)
        ));
        // Reports the 0.5 s animation length.
        return 0.5f;
    }

    @Override
    public float transitionOut() {
        // Mirror of transitionIn: shrinks and fades the panel back into the origin over 0.5 s,
        // easing in instead of out.
        Vector2 origin = panel.getParent().stageToLocalCoordinates(originPos.cpy());
        panel.addAction(Actions.parallel(
                Actions.moveToAligned(origin.x, origin.y, Align.center, 0.5f, Interpolation.pow2In),
                Actions.scaleTo(0, 0, 0.5f, Interpolation.swingIn),
                Actions.alpha(0, 0.5f)
        ));
        return 0.5f;
    }

    @Override
    public boolean isNeedBlackBackground() {
        // Returns false; when tap-outside is allowed, the overlay built in create does the
        // dimming.
        return false;
    }
}
