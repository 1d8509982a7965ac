/*
 * Runs one card battle between the local player and a computer-controlled opponent, from asset
 * loading to the end of the match. Two engines are built with the same seed and decks. Player
 * clicks and AI moves go to logic, and update moves logic's queued commands one per frame into
 * both replay and the view, which is bound to replay. Because update waits while the view is
 * playing and checks for the end on replay, the end hook fires only after every queued command has
 * been shown. The load hooks must fill resources before create runs, and create sets started last,
 * so input and updates are ignored until then.
 */
package com.talvovex.slark.features.cardgame.sceneswc;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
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
import com.talvovex.slark.scenes.LoadingScene;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;
import com.talvovex.slark.scenes.basic.StageScene;
import com.talvovex.slark.utils.SoundEffect;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.Random;

public class BattleScene extends StageScene {

    /**
     * Holds the per-battle assets registered in requireAdditional; create reads board, card and
     * audio assets from it, and dispose releases it.
     */
    private ResourceBag resources;
    /**
     * Set at the end of create; until then OnSelectCard and update do nothing.
     */
    private boolean started;
    /**
     * Set only by finishGame, so update stops and the end hook runs once.
     */
    private boolean ended;
    private CardViewUtils.DrawableContainer cardDrawables;
    private BattleAudio audioListener;

    /**
     * Takes player and AI attacks and is the source of the Commands queue that update drains;
     * replay changes only through those commands.
     */
    protected BattleEngine logic;
    protected BattleEngine replay;
    protected BattleView view;

    private float boardScale = 1;
    /**
     * Index of the player's highlighted card, or -1 when none is selected.
     */
    private int selectedIndex = -1;

    /**
     * Drives only the AI's random choices; the engines get their own seed in create.
     */
    protected final Random rng = new Random();
    /**
     * Seconds the AI waits before each attack, counted only while the queue is empty and nothing
     * is animating; reset to 0.1 after every wait.
     */
    float aiDelay = 0.1f;
    protected final BattleParams sceneParams;
    private final CardGameData gameData;

    public BattleScene(BattleParams sceneParams) {
        this.sceneParams = sceneParams;
        this.gameData = getGameData();
    }

    /**
     * Builds the board layer: the board image scaled to the stage height, the battle view shrunk
     * to 0.8 around its center, and two deck images placed symmetrically about that center. The
     * decks are added last, so they draw above the cards.
     */
    private Group createBoardGroup(BattleView battleView) {
        Group result = new Group();

        Group p1Group = new Group();

        Image boardImage = new Image(resources.get(gameData.BattleBoard, TextureRegion.class));
        Vector2 boardCenter = battleView.center;
        // The deck offset is shrunk by the same 0.8 as the battle view, then moved 30 units right.
        // For example, (100, 200) becomes (110, 160), which puts player 1's deck at center minus
        // that offset and player 2's deck at center plus it.
        Vector2 p1Deck = battleView.deckOffset.cpy().scl(0.8f);
        p1Deck.x += 30;
        // Fits the board to the stage height; for example, a 1024-high image on a 720-high stage
        // gives about 0.703, and the deck images reuse this factor.
        boardScale = stage.getHeight() / boardImage.getHeight();

        boardImage.setOrigin(Align.center);
        boardImage.setScale(boardScale);
        boardImage.setPosition(stage.getWidth()/2, stage.getHeight()/2, Align.center);

        TextureRegionDrawable deckImgFrame = new TextureRegionDrawable(resources.get(gameData.BattleDeckFront, TextureRegion.class));
        Image p1deckImage = new Image(deckImgFrame);
        p1deckImage.setOrigin(Align.center);
        p1deckImage.setScale(boardScale);
        p1deckImage.setPosition(boardCenter.x - p1Deck.x, boardCenter.y - p1Deck.y, Align.center);
        Image p2deckImage = new Image(deckImgFrame);
        p2deckImage.setOrigin(Align.center);
        p2deckImage.setScale(boardScale);
        p2deckImage.setPosition(boardCenter.x + p1Deck.x, boardCenter.y + p1Deck.y, Align.center);
        // Rotated 180 degrees so the opponent's deck faces the other side of the table.
        p2deckImage.rotateBy(180);

        result.addActor(boardImage);
        result.addActor(battleView);

        Vector2 cardCenter = battleView.center;
        // The origin sits at the view's center so the 0.8 scale shrinks it toward the board
        // center; the scene2d default origin is the bottom-left corner.
        battleView.setOrigin(cardCenter.x, cardCenter.y);
        battleView.setScale(0.8f);

        p1Group.addActor(p1deckImage);
        p1Group.addActor(p2deckImage);

        result.addActor(p1Group);

        return result;
    }

    /**
     * Maps deck ids to card data in order through the global cards map; repeated ids give repeated
     * entries.
     */
    private ArrayList<CardData> toCardList(ArrayList<String> cardIds) {
        return new ArrayList<CardData>() {
            {
                for (String card : cardIds) {
                    add(GameContext.dynamicIndex.cardGameWc.CardsMap.get(card));
                }
            }
        };
    }

    /**
     * Each loaded asset is cast directly to Music or Sound, so each key must name an asset of that
     * kind.
     */
    private void initAudio() {
        audioListener = new BattleAudio(
                (Music) resources.get(gameData.Audio.BattleBG),
                (Sound) resources.get(gameData.Audio.WinMusic),
                (Sound) resources.get(gameData.Audio.LoseMusic),
                (Sound) resources.get(gameData.Audio.CardFlickSFX),
                (Sound) resources.get(gameData.Audio.MeleeSFX),
                (Sound) resources.get(gameData.Audio.RangeSFX),
                (Sound) resources.get(gameData.Audio.HealSFX)
        );
    }

    /**
     * Marks the battle over before calling the hook; the winner is read from logic, although the
     * end was detected on replay.
     */
    private void finishGame() {
        ended = true;
        OnEndGame(sceneParams.PlayerSide == logic.GetWinnerSide());
    }

    /**
     * Selects the new card before deselecting the old one; on a first pick the old index is -1.
     */
    private void highlightSelection(Side2 side2, int newSelection, int oldSelection) {
        selectedIndex = newSelection;
        view.SelectCard(side2, newSelection);
        view.DeselectCard(side2, oldSelection);
    }

    protected static CardGameData getGameData() {
        return GameContext.dynamicIndex.cardGameWc;
    }

    private void prepareDrawables() {
        cardDrawables = new CardViewUtils.DrawableContainer(gameData, resources);
        cardDrawables.shadowDrawable = new TextureRegionDrawable(resources.get(gameData.CardShadow, TextureRegion.class));
    }

    /**
     * Handles player input in two clicks. The first click picks one of the player's valid cards; a
     * second click on a valid opposing card attacks with it and clears the selection, while a
     * click on another valid own card moves the highlight. Clicks before the start, after the end,
     * on the opponent's turn or during an animation are ignored.
     */
    public void OnSelectCard(int selected) {
        if (!started) return;
        if (logic.IsEndGame()) return;
        if (logic.GetCurrentTurn() != sceneParams.PlayerSide) return;
        if (view.IsPlaying) {
            UiUtils.showToast("is playing");
            return;
        }
        if (selectedIndex < 0) {
            if (!logic.IsCardValid(logic.GetCurrentTurn(), selected)) {
                UiUtils.showToast("Invalid card");
                return;
            }
            highlightSelection(logic.GetCurrentTurn(), selected, -1);
        } else {
            // Select opponent card for attacking
            if (logic.IsCardValid(logic.GetCurrentTurn().getOpposite(), selected)) {

                Side2 side = logic.GetCurrentTurn();
                // The side is captured before the attack so the deselect targets the attacker's
                // side even if DoAttack changes the current turn.
                logic.DoAttack(logic.GetCurrentTurn(), selectedIndex, selected);
                view.DeselectCard(side, selectedIndex);
                selectedIndex = -1;
            } else {
                if (logic.IsCardValid(logic.GetCurrentTurn(), selected)) {
                    // Clicking the selected card again keeps it selected, and a click on a card
                    // valid for neither side leaves the selection unchanged.
                    if (selected == selectedIndex) {
                        // nothing
                    } else {
                        highlightSelection(logic.GetCurrentTurn(), selected, selectedIndex);
                    }
                }
            }
        }
    }


    /**
     * Asks for confirmation; only a true result leaves for the main menu, otherwise the battle
     * continues.
     */
    protected void Pause() {
        GameContext.sceneManager.pushSceneReturnResult(new ConfirmDialogScene("Quit battle?", "") {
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
                    GameContext.sceneManager.gotoScene(new MainMenuScene());
                }
            }
        });
    }

    @Override
    public boolean back() {
        // While the view is animating, back returns false and opens no dialog.
        if (view.IsPlaying) return false;
        this.Pause();
        return true;
    }


    /**
     * Builds the scene after loading. Card face drawables for both decks are registered before the
     * view that draws them is created, the view is bound to replay and started, and logic is
     * started last, just before started is set.
     */
    @Override
    public void create() {
        super.create();
        prepareDrawables();
        initAudio();

        Widget background = new Image(bag.get(GameContext.r.homeBackgrounds[0], TextureRegion.class));
        background.setFillParent(true);
        stage.addActor(background);

        // Cards
        ArrayList<CardData> p1Cards = toCardList(sceneParams.P1Decks);
        ArrayList<CardData> p2Cards = toCardList(sceneParams.P2Decks);
        for (CardData item : p1Cards) {
            cardDrawables.addCardFaceDrawable(item.Id, item.Image);
        }
        for (CardData item : p2Cards) {
            cardDrawables.addCardFaceDrawable(item.Id, item.Image);
        }

        // The cast applies to the millisecond count before the remainder, so the truncated int may
        // be negative and the seed lies in -999..999; for example, a count of 1234567 gives 567.
        int randomSeed = (int) TimeUtils.millis() % 1000;

        // Both engines get the same seed and card lists; afterwards replay changes only through
        // commands polled from logic in update.
        logic = createLogic(randomSeed, p1Cards, p2Cards);
        replay = createLogic(randomSeed, p1Cards, p2Cards);

        view = new BattleView(new Vector2(stage.getWidth(), stage.getHeight()), cardDrawables)
                .setBags(bag, resources)
                .setGameData(gameData)
                .setGameLogic(replay)
                .setPlayerSide(sceneParams.PlayerSide)
                .prepareEffects();
        view.SpawnCards();
        // Clicks reach OnSelectCard, and view events go to the audio listener.
        view.OnCardClicked = this::OnSelectCard;
        view.EventListener = audioListener;
        view.Start();

        Actor btnIncreaseSpeed = GameContext.ui.createTextButton(">>");
        btnIncreaseSpeed.setX(200);
        btnIncreaseSpeed.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Each press raises the view's speed by 0.25; the other button lowers it by the
                // same step.
                view.addGameSpeed(0.25f);
            }
        });

        Actor btnDecreaseSpeed = GameContext.ui.createTextButton("<<");
        btnDecreaseSpeed.setX(100);
        btnDecreaseSpeed.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                view.addGameSpeed(-0.25f);
            }
        });

        stage.addActor(createBoardGroup(view));

        Actor btnBack = GameContext.ui.createButtonWithTexr((TextureRegion) bag.get(GameContext.r.pauseBtnOff),
                (TextureRegion) bag.get(GameContext.r.pauseBtnOn));
        btnBack.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                back();
            }
        });

        stage.addActor(btnBack);
        ActorAlignment.insideTopLeft(btnBack, stage, 10, 10);

        // Anything logic queues from here waits in Commands until update runs, and update acts
        // only once started is true.
        logic.Start();

        started = true;
    }

    /**
     * Override point for the engine type; create calls it twice, so it must build a new engine on
     * each call from the given arguments.
     */
    protected BattleEngine createLogic(int randomSeed, ArrayList<CardData> p1Cards, ArrayList<CardData> p2Cards) {
        return new BattleEngine(randomSeed, p1Cards, p2Cards);
    }

    @Override
    public void dispose() {
        // Releases the per-battle bag from requireAdditional before the base scene's cleanup.
        resources.dispose();
        super.dispose();
    }

    /**
     * Picks a random non-negative entry from each side's current hand array and attacks with the
     * pair. If either side has none, nothing happens, and update tries again after the next delay.
     */
    protected void doAiAttack(Side2 side) {
        int[] ownHands = logic.getPlayerState(side).getCurrentHands();
        int[] opponentHands = logic.getPlayerState(side.getOpposite()).getCurrentHands();

        ArrayList<Integer> availableOwnHands = new ArrayList<>();
        ArrayList<Integer> availableOpponentHands = new ArrayList<>();
        {
            for (int hand : ownHands) {
                if (hand >= 0) {
                    availableOwnHands.add(hand);
                }
            }
            for (int hand : opponentHands) {
                if (hand >= 0) {
                    availableOpponentHands.add(hand);
                }
            }
        }

        if (availableOwnHands.isEmpty() || availableOpponentHands.isEmpty()) return;

        int ownHand = availableOwnHands.get(rng.nextInt(availableOwnHands.size()));
        int opponentHand = availableOpponentHands.get(rng.nextInt(availableOpponentHands.size()));
        logic.DoAttack(side, ownHand, opponentHand);
    }

    /**
     * Called repeatedly while loading. The first call registers every battle asset in one bag:
     * effects, both decks' card images, shared card resources, board, deck and audio. Each call
     * then advances loading and returns the load ratio. resources stays null until a first-time
     * call, so later calls depend on it.
     */
    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            ResourceGroup list = new ResourceGroup();

            list.add(gameData.HealEffect);
            list.add(gameData.PoisonEffect);
            list.add(gameData.ProjectileEffect);
            list.add(gameData.HealProjectileEffect);
            list.add(gameData.ExplosionEffect);

            CardImageLoader.Cards(sceneParams.P1Decks, list, gameData);
            CardImageLoader.Cards(sceneParams.P2Decks, list, gameData);
            CardViewUtils.RequireGeneralDynamicResources(gameData, list, false);
            list.add(gameData.CardShadow);
            list.add(gameData.BattleBoard);
            list.add(gameData.BattleDeckFront);
            list.add(gameData.Audio.BattleBG);
            list.add(gameData.Audio.CardFlickSFX);
            list.add(gameData.Audio.MeleeSFX);
            list.add(gameData.Audio.RangeSFX);
            list.add(gameData.Audio.HealSFX);
            list.add(gameData.Audio.WinMusic);
            list.add(gameData.Audio.LoseMusic);
            resources = GameContext.dynamicManager.add(list);
        }

        resources.update();
        return resources.getLoadRatio();
    }


    @Override
    public com.talvovex.jarvis.scenes.LoadingScene requireLoadingScene() {
        return new LoadingScene();
    }

    /**
     * Puts the base assets in the scene's own bag: the frame, the win and lose effects, the home
     * backgrounds and the pause button pair. create reads the background and pause images from
     * this bag.
     */
    @Override
    public ResourceBag requireResources() {
        ResourceBag bag = GameContext.resourceManager.add();
        ResourceGroup group = new ResourceGroup();

        group.add(GameContext.r.frameOn);
        group.add(GameContext.r.battleWinEffect);
        group.add(GameContext.r.battleLoseEffect);
        group.add(GameContext.r.homeBackgrounds);

        group.add(GameContext.r.pauseBtnOn, GameContext.r.pauseBtnOff);

        return GameContext.resourceManager.append(bag, group);
    }

    /**
     * Advances the battle by one step per frame once nothing is animating. The end is checked on
     * replay first, then a single command moves from logic into replay and the view. When the
     * queue is empty on the AI's turn, aiDelay counts down before each attack: at 0.016 s frames
     * it reaches -0.012 on the seventh frame, and the attack runs on the eighth, about 0.13 s
     * later.
     */
    @Override
    public void update(float delta) {
        super.update(delta);
        if (!started) return;
        if (ended) return;

        if (view.IsPlaying) return;

        // Check end game
        if (replay.IsEndGame()) {
            finishGame();
            return;
        }

        {
            GameCommands.GameCommand command = logic.Commands.poll();
            if (command != null) {
                // Replay and the view receive the same command, so the board on screen matches
                // replay's state.
                replay.ProcessCommand(command, true);
                view.ProcessCommand(command);
            } else {
                // No AI move is made while the current turn is null.
                if (logic.GetCurrentTurn() != null && logic.GetCurrentTurn() != sceneParams.PlayerSide) {
                    if (aiDelay > 0) {
                        aiDelay -= delta;
                        return;
                    } else {
                        aiDelay = 0.1f;
                    }
                    doAiAttack(logic.GetCurrentTurn());
                }
            }
        }
    }


    /**
     * Empty hook, called once when the battle ends with whether the player's side won; subclasses
     * add result handling.
     */
    protected void OnEndGame(boolean playerWon) {

    }


    // -- Class Audio -- //
    public static class BattleAudio implements IGameViewEventListener {
        public Music BattleBGM = null;
        public SoundEffect WinBGM = null;
        public SoundEffect LoseBGM = null;
        public SoundEffect CardFlickSFX = null;
        public SoundEffect MeleeSFX = null;
        public SoundEffect RangeSFX = null;
        public SoundEffect HealSFX = null;

        /**
         * Wraps each Sound in a SoundEffect once; the Music is kept as given and passed to the
         * audio manager when the battle starts.
         */
        public BattleAudio(Music BattleBGM, Sound winSound, Sound loseSound, Sound cardFlickSound, Sound meleeSound, Sound rangeSound, Sound healSound) {
            this.BattleBGM = BattleBGM;
            WinBGM = new SoundEffect(winSound);
            LoseBGM = new SoundEffect(loseSound);
            CardFlickSFX = new SoundEffect(cardFlickSound);
            MeleeSFX = new SoundEffect(meleeSound);
            RangeSFX = new SoundEffect(rangeSound);
            HealSFX = new SoundEffect(healSound);
        }

        @Override
        public void OnBattleStart() {
            playBattleMusic();
        }

        @Override
        public void OnWin() {
            // Background music is stopped before the win sound plays, so the two do not overlap.
            GameContext.audioManager.stopBackgroundMusic();
            WinBGM.play();
        }

        @Override
        public void OnLose() {
            GameContext.audioManager.stopBackgroundMusic();
            LoseBGM.play();
        }

        @Override
        public void OnCardDeal() {
            CardFlickSFX.play();
        }

        @Override
        public void OnMeleeAttack(CardView attacker, CardView defender) {
            // Melee hits pass 0.5 to play, while the other effects use the default play.
            MeleeSFX.play(0.5f);
        }

        @Override
        public void OnRangeAttack(CardView attacker, CardView defender) {
            RangeSFX.play();
        }

        @Override
        public void OnDead(CardView actor) {
        }

        @Override
        public void OnHeal() {
            HealSFX.play();
        }

        public void playBattleMusic() {
            GameContext.audioManager.playBackgroundMusic(BattleBGM);
        }
    }

    // -- Class Battle Params -- //
    public static class BattleParams {
        /**
         * Card ids for each side's deck, used both to load card images and to build the engine
         * decks. PlayerSide is the side the user controls; turns of the other side are played by
         * the AI.
         */
        public ArrayList<String> P1Decks;
        public ArrayList<String> P2Decks;
        public Side2 PlayerSide;
    }
}
