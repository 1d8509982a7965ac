/*
 * Runs a two-sided card battle as a stage scene. requireResources and requireAdditional load the
 * assets, create builds the board, the audio and two BattleEngine instances from one seed, and
 * update drives play. The logic engine decides moves and queues commands. Each frame with no view
 * animation running, update moves one queued command into the replay engine and the BattleView, so
 * what is drawn trails logic by the queue. Player clicks arrive through OnSelectCard, the opposing
 * side is played by doAiAttack, and when replay reports the game over, endGame hands the result to
 * OnEndGame.
 */
package com.talvovex.slark.features.cardgame.scenes;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.TimeUtils;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.logics.BattleEngine;
import com.talvovex.slark.features.cardgame.components.logics.BattleEngine.Side2;
import com.talvovex.slark.features.cardgame.components.logics.GameCommands;
import com.talvovex.slark.features.cardgame.components.views.BattleView;
import com.talvovex.slark.features.cardgame.components.views.CardView;
import com.talvovex.slark.features.cardgame.components.views.IGameViewEventListener;
import com.talvovex.slark.features.cardgame.data.CardData;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.utils.CardImageLoader;
import com.talvovex.slark.features.cardgame.utils.CardViewUtils;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;
import com.talvovex.slark.scenes.basic.StageScene;
import com.talvovex.slark.scenes.LoadingScene;
import com.talvovex.slark.utils.SoundEffect;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.Random;

public class BaseBattleScene extends StageScene {

    protected final BattleParams sceneParams;
    /**
     * Player and AI moves are applied to this engine, and its Commands queue is what update
     * drains.
     */
    protected BattleEngine logic;
    /**
     * Built with the same seed and decks as logic but only fed logic's commands one at a time; the
     * view reads this engine, so it reflects only what has been shown so far.
     */
    protected BattleEngine replay;
    protected BattleView view;
    private float boardScale = 1.0f;
    /**
     * Index of the player's chosen attacker on their own side, or -1 when none is chosen.
     */
    private int selectedIndex = -1;
    protected final Random rng = new Random();
    /**
     * Seconds left before the AI may act; counted down in update only while the queue is empty and
     * it is not the player's turn, then reset to 0.1 after each AI attack.
     */
    float aiDelay = 0.1f;
    /**
     * Card-game assets registered by the first requireAdditional call; null before that, and
     * released in dispose.
     */
    private ResourceBag resources;
    private CardViewUtils.DrawableContainer cardRenderer;
    private BattleSoundListener sounds;
    /**
     * Set at the very end of create; update and OnSelectCard do nothing until then.
     */
    private boolean started;
    private final CardGameData gameData;
    /**
     * Set by endGame so update stops stepping and OnEndGame is reached only once.
     */
    private boolean ended;

    public BaseBattleScene(BattleParams sceneParams) {
        this.sceneParams = sceneParams;
        this.gameData = getGameData();
    }

    /**
     * Stacks the background, then the battle view, then both deck images, so the decks draw above
     * the cards; the decks sit mirrored about the view centre, the second turned 180 degrees.
     */
    private Group buildBoardGroup(BattleView battleView) {
        Group g = new Group();

        Group board = new Group();
        Image bg = new Image(resources.get(gameData.BattleBoard, TextureRegion.class));

        Vector2 boardCenter = battleView.center;
        // cpy leaves battleView.deckOffset untouched. Example: an offset of (100, 200) becomes
        // (80, 160), then (110, 160); with a centre of (360, 640), deck1 lands at (250, 480) and
        // deck2 at (470, 800).
        Vector2 deckPos = battleView.deckOffset.cpy().scl(0.8f);
        deckPos.x += 30;

        // Example: a stage 720 high and a background 900 high give 0.8, which is applied to the
        // background and both decks.
        boardScale = stage.getHeight() / bg.getHeight();
        bg.setOrigin(Align.center);
        bg.setScale(boardScale);
        bg.setPosition(stage.getWidth() / 2, stage.getHeight() / 2, Align.center);

        final TextureRegionDrawable deckBack = new TextureRegionDrawable(resources.get(gameData.BattleDeckFront, TextureRegion.class));
        Image deck1 = new Image(deckBack);
        deck1.setOrigin(Align.center);
        deck1.setScale(boardScale);
        deck1.setPosition(boardCenter.x - deckPos.x, boardCenter.y - deckPos.y, Align.center);

        Image deck2 = new Image(deckBack);
        deck2.setOrigin(Align.center);
        deck2.setScale(boardScale);
        deck2.setPosition(boardCenter.x + deckPos.x, boardCenter.y + deckPos.y, Align.center);
        deck2.rotateBy(180);

        g.addActor(bg);
        g.addActor(battleView);

        final Vector2 origin = battleView.center;
        // Scaling about the view centre keeps the board's middle in place while shrinking it to 80
        // percent.
        battleView.setOrigin(origin.x, origin.y);
        battleView.setScale(0.8f);

        board.addActor(deck1);
        board.addActor(deck2);

        g.addActor(board);

        return g;
    }

    /**
     * Resolves card ids to CardData in order, one entry per id, so duplicate ids give duplicate
     * cards.
     */
    private ArrayList<CardData> toCards(ArrayList<String> cardIds) {
        return new ArrayList<CardData>() {{
            for (String cardId : cardIds) {
                this.add(GameContext.dynamicIndex.cardGame.CardsMap.get(cardId));
            }
        }};
    }

    /**
     * Needs resources already loaded by requireAdditional; each audio key must resolve to the type
     * it is cast to here, or a ClassCastException is thrown.
     */
    private void loadSounds() {
        // region Audio
        sounds = new BattleSoundListener(
                (Music) resources.get(gameData.Audio.BattleBG),
                (Sound) resources.get(gameData.Audio.WinMusic),
                (Sound) resources.get(gameData.Audio.LoseMusic),
                (Sound) resources.get(gameData.Audio.CardFlickSFX),
                (Sound) resources.get(gameData.Audio.MeleeSFX),
                (Sound) resources.get(gameData.Audio.RangeSFX),
                (Sound) resources.get(gameData.Audio.HealSFX)
        );
        // endregion
    }

    /**
     * The player wins only when PlayerSide equals the engine's winner; any other winner value,
     * null included, counts as a loss.
     */
    private void endGame() {
        ended = true;
        OnEndGame(this.sceneParams.PlayerSide == this.logic.GetWinnerSide());
    }

    /**
     * Hook for subclasses, called once when the battle ends, with won true if the player's side
     * won.
     */
    protected void OnEndGame(boolean won) {

    }

    /**
     * Marks the new card before unmarking the previous one; callers pass -1 as lastSelectedIndex
     * when nothing was selected.
     */
    private void highlightCard(final Side2 side, final int index, int lastSelectedIndex) {
        selectedIndex = index;
        view.SelectCard(side, index);
        view.DeselectCard(side, lastSelectedIndex);
    }

    protected static CardGameData getGameData() {
        return GameContext.dynamicIndex.cardGame;
    }

    private void prepareDrawables() {
        cardRenderer = new CardViewUtils.DrawableContainer(gameData, resources);
        cardRenderer.shadowDrawable = new TextureRegionDrawable(resources.get(gameData.CardShadow, TextureRegion.class));
    }

    /**
     * Two-click flow: a valid click on the player's own card selects it, a later click on a valid
     * opposing card attacks with that selection, and a click on another own card moves the
     * selection. Clicks are ignored before start, after the game ends, off turn, or while an
     * animation plays.
     */
    public void OnSelectCard(int index) {
        if (!started) return;
        if (this.logic.IsEndGame()) return;
        if (this.logic.GetCurrentTurn() != sceneParams.PlayerSide) return;
        if (view.IsPlaying) {
            UiUtils.showToast("is playing");
            return;
        }
        if (selectedIndex < 0) {
            if (this.logic.IsCardValid(this.logic.GetCurrentTurn(), index)) {
                highlightCard(this.logic.GetCurrentTurn(), index, -1);
            } else {
                UiUtils.showToast("Invalid card");
            }
        } else {
            // The opposing side is checked first, so an index valid on both sides attacks rather
            // than reselects; an index valid on neither side leaves the selection as it was.
            if (this.logic.IsCardValid(this.logic.GetCurrentTurn().getOpposite(), index)) {
                // The side is read before DoAttack so the deselect targets the attacker's card
                // even if the attack changes the current turn.
                Side2 temp = this.logic.GetCurrentTurn();
                this.logic.DoAttack(this.logic.GetCurrentTurn(), selectedIndex, index);
                view.DeselectCard(temp, selectedIndex);
                selectedIndex = -1;
            } else if (this.logic.IsCardValid(this.logic.GetCurrentTurn(), index)) {
                // Clicking the already selected card keeps it selected.
                if (index == selectedIndex) return;
                highlightCard(this.logic.GetCurrentTurn(), index, selectedIndex);
            }
        }
    }

    protected void Pause() {
        // Only a true result from the dialog leaves the battle for GachaScene; otherwise the
        // battle carries on.
        GameContext.sceneManager.pushSceneReturnResult(new ConfirmDialogScene("Quit battle?", ""){
            @Override
            public void focus() {
                super.focus();
                // The top bar is hidden each time the dialog gains focus.
                GameContext.topUi.superBar.hide();
            }
        }, new JSceneResultHandler<Boolean>() {
            @Override
            public void handleSceneResult(Object attachedObject, Boolean confirmed) {
                if (confirmed) {
                    GameContext.sceneManager.gotoScene(new GachaScene());
                }
            }
        });
    }

    @Override
    public boolean back() {
        // Returning false while an animation plays leaves the back press unhandled by this scene.
        if (view.IsPlaying) return false;
        Pause();
        return true;
    }

    @Override
    public void create() {
        super.create();

        // Both need resources from requireAdditional, and cardRenderer must exist before the face
        // drawables and BattleView below use it.
        prepareDrawables();
        loadSounds();

        // region Background
        Image background = new Image(bag.get(GameContext.r.homeBackgrounds[0], TextureRegion.class));
        background.setFillParent(true);
        stage.addActor(background);
        // endregion Background

        // region players
        ArrayList<CardData> p1DeckDatas = toCards(sceneParams.P1Decks);
        ArrayList<CardData> p2DeckDatas = toCards(sceneParams.P2Decks);

        // Face images for both decks are registered before the view is built so the view can draw
        // each card's face.
        for (CardData c : p1DeckDatas) {
            cardRenderer.addCardFaceDrawable(c.Id, c.Image);
        }

        for (CardData c : p2DeckDatas) {
            cardRenderer.addCardFaceDrawable(c.Id, c.Image);
        }

        // Casting millis to int can give a negative value, so the seed lies between -999 and 999.
        int seed = ((int)TimeUtils.millis()) % 1000;

        // Both engines get the same seed and decks, so replay starts from the same inputs as logic
        // and follows it by receiving logic's commands.
        this.logic = createLogic(seed, p1DeckDatas, p2DeckDatas);
        this.replay = createLogic(seed, p1DeckDatas, p2DeckDatas);

        // endregion players

        this.view = new BattleView(new Vector2(stage.getWidth(), stage.getHeight()), cardRenderer)
                .setBags(bag, resources)
                .setGameData(gameData)
                .setGameLogic(replay)
                .setPlayerSide(sceneParams.PlayerSide)
                .prepareEffects();
        view.SpawnCards();

        // Clicks on cards in the view are routed to OnSelectCard.
        view.OnCardClicked = this::OnSelectCard;

        view.EventListener = sounds;
        view.Start();
        Actor speedUpButton = GameContext.ui.createTextButton(">>");
        speedUpButton.setX(200);
        speedUpButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                view.addGameSpeed(0.25f);
            }
        });

        Actor slowDownButton = GameContext.ui.createTextButton("<<");
        slowDownButton.setX(100);
        slowDownButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                view.addGameSpeed(-0.25f);
            }
        });

        // Built after the view because it adds the view as a child and scales it.
        stage.addActor(buildBoardGroup(view));

        final Actor pauseButton = GameContext.ui.createButtonWithTexr((TextureRegion) bag.get(GameContext.r.pauseBtnOff), (TextureRegion) bag.get(GameContext.r.pauseBtnOn));
        pauseButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                back();
            }
        });
        stage.addActor(pauseButton);
        ActorAlignment.insideTopLeft(pauseButton, stage, 10, 10);

        // logic starts only after the view and listeners are wired, and started is set last, so
        // update and clicks wait until everything exists.
        logic.Start();
        started = true;
    }

    /**
     * Override point for subclasses to build a different engine; create calls it twice with
     * identical arguments.
     */
    protected BattleEngine createLogic(int seed, ArrayList<CardData> p1DeckDatas, ArrayList<CardData> p2DeckDatas) {
        return new BattleEngine(seed, p1DeckDatas, p2DeckDatas);
    }

    @Override
    public void dispose() {
        // Releases the card-game assets before the base scene cleans up.
        resources.dispose();
        super.dispose();
    }

    /**
     * Picks a random attacker from sideId's hand and a random target from the opposing hand,
     * skipping negative hand entries. If either side has no card, nothing happens and update tries
     * again after the next delay. Example: hands {3, -1, 5} and {-1, 2} give attackers {3, 5} and
     * the single target 2.
     */
    protected void doAiAttack(final Side2 sideId) {

        int[] hands1 = logic.getPlayerState(sideId).getCurrentHands();
        int[] hands2 = logic.getPlayerState(sideId.getOpposite()).getCurrentHands();
        ArrayList<Integer> b1Hands = new ArrayList<Integer>();
        ArrayList<Integer> b2Hands = new ArrayList<Integer>();

        for (int h : hands1)
            if (h >= 0) b1Hands.add(h);

        for (int h : hands2)
            if (h >= 0) b2Hands.add(h);

        if (b1Hands.isEmpty() || b2Hands.isEmpty()) return;
        logic.DoAttack(sideId, b1Hands.get(rng.nextInt(b1Hands.size())), b2Hands.get(rng.nextInt(b2Hands.size())));
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // Called repeatedly while loading; only the first call builds and registers the group,
        // later calls just advance loading, and the returned ratio reports progress.
        if (firstTime) {
            ResourceGroup group;
            group = new ResourceGroup();

            group.add(gameData.HealEffect);
            group.add(gameData.PoisonEffect);
            group.add(gameData.ProjectileEffect);
            group.add(gameData.HealProjectileEffect);
            group.add(gameData.ExplosionEffect);

            // Face images for every card id in both decks, matching what create later registers
            // with cardRenderer.
            CardImageLoader.Cards(sceneParams.P1Decks, group, gameData);
            CardImageLoader.Cards(sceneParams.P2Decks, group, gameData);
            CardViewUtils.RequireGeneralDynamicResources(gameData, group, false);
            group.add(gameData.CardShadow);
            group.add(gameData.BattleBoard);
            group.add(gameData.BattleDeckFront);

            // region Audio
            group.add(gameData.Audio.BattleBG);
            group.add(gameData.Audio.CardFlickSFX);
            group.add(gameData.Audio.MeleeSFX);
            group.add(gameData.Audio.RangeSFX);
            group.add(gameData.Audio.HealSFX);

            group.add(gameData.Audio.WinMusic);
            group.add(gameData.Audio.LoseMusic);
            // endregion

            resources = GameContext.dynamicManager.add(group);
        }
        resources.update();
        return resources.getLoadRatio();
    }

    @Override
    public com.talvovex.jarvis.scenes.LoadingScene requireLoadingScene() {
        return new LoadingScene();
    }

    @Override
    public ResourceBag requireResources() {
        // Common UI assets go in their own bag, separate from the card-game assets loaded by
        // requireAdditional.
        ResourceBag bag = GameContext.resourceManager.add();

        ResourceGroup group = new ResourceGroup();
        group.add(GameContext.r.frameOn);
        group.add(GameContext.r.battleWinEffect);
        group.add(GameContext.r.battleLoseEffect);
        group.add(GameContext.r.homeBackgrounds);
        group.add(GameContext.r.pauseBtnOn, GameContext.r.pauseBtnOff);

        return GameContext.resourceManager.append(bag, group);
    }

    @Override
    public void update(float dt) {
        super.update(dt);
        if (!started) return;
        if (ended) return;
        // Nothing advances while the view animates, so commands are shown one at a time.
        if (view.IsPlaying) {
            return;
        }
        // The end is checked on replay rather than logic, so the game ends at the point the view
        // has reached, not where logic already is.
        if (replay.IsEndGame()) {
            endGame();
            return;
        }
        // At most one command per frame, given to replay and the view together so they stay in
        // step.
        GameCommands.GameCommand command = logic.Commands.poll();
        if (command != null) {
            replay.ProcessCommand(command, true);
            view.ProcessCommand(command);
        } else if (logic.GetCurrentTurn() != null && logic.GetCurrentTurn() != sceneParams.PlayerSide) {
            if (aiDelay > 0) {
                // Example: at 60 frames a second dt is about 0.0167, so the 0.1 second delay lasts
                // six or seven frames before the attack.
                aiDelay -= dt;
                return;
            }
            aiDelay = 0.1f;
            doAiAttack(logic.GetCurrentTurn());
        }
    }

    /**
     * Input for the scene: card ids for each side's deck and the side the human plays; the other
     * side is driven by doAiAttack.
     */
    public static class BattleParams {

        public ArrayList<String> P1Decks;
        public ArrayList<String> P2Decks;
        public Side2 PlayerSide;
    }

    /**
     * Turns view events into audio; create sets it as the view's event listener.
     */
    public static class BattleSoundListener implements IGameViewEventListener {

        public Music BattleBGM;
        public SoundEffect WinBGM;
        public SoundEffect LoseBGM;
        public SoundEffect CardFlickSFX;
        public SoundEffect MeleeSFX;
        public SoundEffect RangeSFX;
        public SoundEffect HealSFX;

        public BattleSoundListener(Music BattleBGM, Sound WinBGM, Sound LoseBGM, Sound CardFlickSFX, Sound MeleeSFX, Sound RangeSFX, Sound HealSFX) {
            this.BattleBGM = BattleBGM;
            this.WinBGM = new SoundEffect(WinBGM);
            this.LoseBGM = new SoundEffect(LoseBGM);
            this.CardFlickSFX = new SoundEffect(CardFlickSFX);
            this.MeleeSFX = new SoundEffect(MeleeSFX);
            this.RangeSFX = new SoundEffect(RangeSFX);
            this.HealSFX = new SoundEffect(HealSFX);
        }

        @Override
        public void OnBattleStart() {
            playBattleMusic();
        }

        @Override
        public void OnCardDeal() {
            CardFlickSFX.play();
        }

        @Override
        public void OnDead(CardView Card) {

        }

        @Override
        public void OnHeal() {
            HealSFX.play();
        }

        @Override
        public void OnLose() {
            // Battle music is stopped before the result sound so the two don't overlap.
            GameContext.audioManager.stopBackgroundMusic();
            LoseBGM.play();
        }

        @Override
        public void OnMeleeAttack(CardView source, CardView target) {
            MeleeSFX.play(0.5f);
        }

        @Override
        public void OnRangeAttack(CardView source, CardView target) {
            RangeSFX.play();
        }

        @Override
        public void OnWin() {
            GameContext.audioManager.stopBackgroundMusic();
            WinBGM.play();
        }

        public void playBattleMusic() {
            GameContext.audioManager.playBackgroundMusic(BattleBGM);
        }
    }
}
