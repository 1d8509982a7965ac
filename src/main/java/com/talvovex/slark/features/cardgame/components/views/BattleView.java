/*
 * Turns a BattleEngine's game commands into scene2d card animations driven by a Universal Tween
 * Engine manager. Before use, a caller configures the view through the chained setters, then calls
 * prepareEffects and SpawnCards. ProcessCommand picks a Play method for each command. Each Play
 * method builds a Tween or Timeline and passes it to wrapAnimation, which raises IsPlaying, runs
 * the animation on tweenManager, then clears the flag and calls Refresh so card views match engine
 * state. act advances every tween, scaled by gameSpeed.
 */
package com.talvovex.slark.features.cardgame.components.views;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.ui.element.ParticleActor;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.RunnableWithArg;
import com.talvovex.slark.features.cardgame.components.EffectActorPool;
import com.talvovex.slark.features.cardgame.components.logics.GameCommands;
import com.talvovex.slark.features.cardgame.components.logics.BattleEngine;
import com.talvovex.slark.features.cardgame.components.logics.BattleEngine.CardInstance;
import com.talvovex.slark.features.cardgame.components.logics.BattleEngine.PlayerState;
import com.talvovex.slark.features.cardgame.components.logics.BattleEngine.Side2;
import com.talvovex.slark.features.cardgame.components.PoolableLabel;
import com.talvovex.slark.features.cardgame.components.tween_accessors.ActorAccessor;
import com.talvovex.slark.features.cardgame.data.CardSizes;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.data.models.AttackType;
import com.talvovex.slark.features.cardgame.utils.CardViewUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BattleView extends Group {

    /**
     * Queried for card values and player states. It must be set before SpawnCards, PlayAttack,
     * PlayPoison or Refresh runs, or those calls dereference null.
     */
    private BattleEngine gameLogic;
    /**
     * The side drawn at the lower deck and slot row. Every side comparison in this class is made
     * against it.
     */
    private BattleEngine.Side2 playerSide;
    /**
     * All animations are started on this manager, and only act advances it.
     */
    public final TweenManager tweenManager;
    private final Vector2 screenSize;
    public final Vector2 center;
    /**
     * Distance of each deck from the centre. The player deck sits at centre minus this offset and
     * the enemy deck at centre plus it.
     */
    public final Vector2 deckOffset;
    /**
     * Multiplier on tween time. addGameSpeed keeps it within 0.25 to 2.
     */
    private float gameSpeed = 1;
    private CardGameData gameData;
    private ResourceBag battleBag;

    // cached data
    private final Vector2 playerDeckPos;
    /**
     * Three slots, indexed by DrawCardCommand.SlotIndexes. The middle slot is at the screen's
     * centre x, and the outer slots sit one card width plus 50 to each side.
     */
    private final Vector2[] playerSlotPositions;
    private final Vector2 enemyDeckPos;
    private final Vector2[] enemySlotPositions;
    /**
     * Views for both sides, keyed by card InstanceId. A repeated id replaces the earlier entry.
     */
    private HashMap<Integer, CardView> cardViews;
    public EffectActorPool explosionPool;
    public ParticleEffectPool loseEffectPool;
    public EffectActorPool projectilePool;
    public EffectActorPool healProjectilePool;
    private ResourceBag effectBag;
    /**
     * Set by wrapAnimation when an animation starts and cleared by the end callback of each
     * wrapped sequence.
     */
    public boolean IsPlaying;
    /**
     * Notified at attack, heal, deal, start and game-over moments. It is called without null
     * checks, so it must be set first.
     */
    public IGameViewEventListener EventListener;
    public com.talvovex.slark.features.cardgame.utils.CardViewUtils.DrawableContainer drawablesContainer;
    private ArrayList<Drawable> drawables = new ArrayList<Drawable>();
    public EffectActorPool healEffectPool;
    public EffectActorPool poisonEffectPool;
    public ParticleEffectPool winEffectPool;
    /**
     * Supplies the damage and heal numbers. ShowPopupText returns each label here when the label's
     * action finishes.
     */
    public Pool<PoolableLabel> popupTextPool = new Pool<PoolableLabel>() {
        @Override
        protected PoolableLabel newObject() {
            return new PoolableLabel();
        }
    };

    /**
     * Run with the clicked card's InstanceId. It must be set before any card can be clicked.
     */
    public RunnableWithArg<Integer> OnCardClicked;

    /**
     * Computes deck and slot positions once from screenSize. For example, a 1920x1080 screen gives
     * a centre of (960, 540), a player deck at (410, 290), an enemy deck at (1510, 790), and slot
     * rows at y 270 and 810.
     */
    public BattleView(Vector2 screenSize, com.talvovex.slark.features.cardgame.utils.CardViewUtils.DrawableContainer drawablesContainer) {
        this.drawablesContainer = drawablesContainer;
        this.tweenManager = new TweenManager();
        this.screenSize = screenSize;
        this.center = new Vector2(screenSize.x / 2, screenSize.y / 2);
        this.deckOffset = new Vector2(550, 250);
        cardViews = new HashMap<Integer, CardView>();
        this.playerDeckPos = new Vector2(center.x - deckOffset.x, center.y - deckOffset.y);
        Vector2 CARD_SIZE = CardSizes.CARD_SIZE;
        this.playerSlotPositions = new Vector2[]{
            new Vector2((screenSize.x / 2) - CARD_SIZE.x - 50, screenSize.y * 0.25f),
            new Vector2((screenSize.x / 2), screenSize.y * 0.25f),
            new Vector2((screenSize.x / 2) + CARD_SIZE.x + 50, screenSize.y * 0.25f),
        };
        this.enemyDeckPos = new Vector2(center.x + deckOffset.x, center.y + deckOffset.y);
        this.enemySlotPositions = new Vector2[]{
            new Vector2((screenSize.x / 2) - CARD_SIZE.x - 50, screenSize.y * 0.75f),
            new Vector2((screenSize.x / 2), screenSize.y * 0.75f),
            new Vector2((screenSize.x / 2) + CARD_SIZE.x + 50, screenSize.y * 0.75f),
        };
    }

    /**
     * Creates one CardView per card in the given state's deck and stacks them all at that side's
     * deck position, rotated -90. Each view gets a click listener and is registered in cardViews.
     * PlayDrawCard later moves these views into slots.
     */
    private void spawnDeck(boolean isPlayer, final PlayerState playerState) {
        Vector2 deckPos;
        if (isPlayer) {
            deckPos = playerDeckPos;
        } else {
            deckPos = enemyDeckPos;
        }
        for (final BattleEngine.CardInstance card : playerState.getDecks()) {
            // Copied into a final local so the anonymous listener reports this card's id rather
            // than a loop variable.
            final int instanceId = card.InstanceId;
            final CardView cardView = CardViewUtils.createCardView(card.GetCardData().Id, drawablesContainer);
            cardView.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    OnCardClicked.run(instanceId);
                }
            });
            cardView.setShadowDrawable(this.drawablesContainer.shadowDrawable, 0.5f);
            cardView.setShadowSizeScale(1.38f, 1.22f);
            // Registration by InstanceId is what lets getCardView resolve the ids carried by
            // commands.
            cardViews.put(card.InstanceId, cardView);
            cardView.setPosition(deckPos.x, deckPos.y, Align.center);
            cardView.setRotation(-90);
            addActor(cardView);
        }
    }

    /**
     * Ignores negative and unknown ids, and does not use side. The zoom-out starts straight on
     * tweenManager, so IsPlaying is untouched and no Refresh follows.
     */
    public void DeselectCard(Side2 side, int cardId) {
        if (cardId < 0) return;
        if (!cardViews.containsKey(cardId)) {
            return;
        }
        CardView view = cardViews.get(cardId);
        view.PlayZoomOut(0.25f).start(tweenManager);
    }

    /**
     * Schedules Refresh 0.1 s from now inside wrapAnimation. The wrapper's end callback then calls
     * Refresh again.
     */
    public void DoRefresh() {
        wrapAnimation(Tween.call(new TweenCallback() {

            @Override
            public void onEvent(int type, BaseTween<?> source) {
                Refresh();
            }
        }).delay(0.1f));
    }

    /**
     * Builds a shake pass of four 0.02 s moves to the corners of a square offset by distance
     * around the group's centre coordinates, read when the timeline is built. The pass is replayed
     * by repeat(4, 0) with no gap. The reset callback is pushed into the repeated sequence, so the
     * group snaps to (0, 0) at the end of each pass. The delay applies to the outer timeline, and
     * the timeline is returned unstarted.
     */
    public Timeline DoScreenShake(float delay, float distance) {
        Timeline timeline = Timeline.createSequence();
        Vector2 pos = new Vector2();
        pos.x = getX(Align.center);
        pos.y = getY(Align.center);
        timeline.push(Timeline.createSequence().push(Tween.to(this, ActorAccessor.POSITION_XY, 0.02f).target(pos.x + distance, pos.y + distance).ease(TweenEquations.easeNone)).push(Tween.to(this, ActorAccessor.POSITION_XY, 0.02f).target(pos.x - distance, pos.y + distance).ease(TweenEquations.easeNone)).push(Tween.to(this, ActorAccessor.POSITION_XY, 0.02f).target(pos.x + distance, pos.y - distance).ease(TweenEquations.easeNone)).push(Tween.to(this, ActorAccessor.POSITION_XY, 0.02f).target(pos.x - distance, pos.y - distance).ease(TweenEquations.easeNone)).repeat(4, 0).push(Tween.call(new TweenCallback() {

            @Override
            public void onEvent(int type, BaseTween<?> source) {
                setPosition(0, 0);
            }
        })));
        timeline.delay(delay);
        return timeline;
    }

    public void DoStartTurn(Side2 side) {
        // Picks the toast text by comparing the turn's side with playerSide.
        UiUtils.showToast(side == playerSide ? "Player Turn" : "Enemy Turn");
        // An empty 0.2 s marker holds IsPlaying true briefly and triggers Refresh when it ends.
        wrapAnimation(Tween.mark().delay(0.2f));
    }

    /**
     * The value passed to each target's hit animation is the target's current value in the engine,
     * looked up on the opposite side from attack.Side. The popup number is attack.Damage, which is
     * the same for every target.
     */
    public void PlayAttack(final GameCommands.AttackCommand attack) {
        final CardView attacker = getCardView(attack.AttackerId);
        CardInstance attackerCard = gameLogic.GetCard(attack.Side, attack.AttackerId);
        final CardView[] targets = new CardView[attack.TargetIds.length];
        int[] damages = new int[attack.TargetIds.length];
        for (int i = 0; i < attack.TargetIds.length; i++) {
            targets[i] = getCardView(attack.TargetIds[i]);
            damages[i] = gameLogic.GetCard(attack.Side.getOpposite(), attack.TargetIds[i]).GetValue();
        }
        // Everything pushed into this parallel timeline starts together, so any ordering comes
        // only from each child's own delay and duration. For example, in the ranged branch a 0.5 s
        // popup delay matches the 0.5 s projectile flight.
        Timeline timeline = Timeline.createParallel();
        // Only Range attacks fire projectiles. Every other attack type takes the melee branch.
        if (attackerCard.GetCardData().Attack == AttackType.Range) {
            for (int i = 0; i < targets.length; i++) {
                // One projectile flies from the attacker's centre to each target, and all of them
                // fly at once.
                timeline.push(playProjectile(attacker.getX(Align.center), attacker.getY(Align.center), targets[i].getX(Align.center), targets[i].getY(Align.center), 0.5f));
                final int c = i;
                timeline.push(Tween.call(new TweenCallback() {

                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        // This callback has no delay, so OnRangeAttack fires when the timeline
                        // starts, not when a projectile lands.
                        EventListener.OnRangeAttack(attacker, targets[c]);
                    }
                }));
                timeline.push(targets[i].PlayGetHit(0.5f, damages[i], attack.TargetIsDead[i]));
                timeline.push(Tween.call(new TweenCallback() {

                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        ShowPopupText(attack.Damage, targets[c].getX(Align.center), targets[c].getY(Align.center), Color.RED);
                    }
                }).delay(0.5f));
            }
        } else {
            // The attacker moves only toward the first target, even when several targets are hit.
            final Vector2 start = new Vector2(attacker.getX(Align.center), attacker.getY(Align.center));
            Vector2 end = new Vector2(targets[0].getX(Align.center), targets[0].getY(Align.center));
            timeline.push(attacker.Attack(start, end, 0.5f, attackerCard.GetValue(), attack.AttackerIsDead));
            for (int i = 0; i < targets.length; i++) {
                timeline.push(targets[i].PlayGetHit(0.25f, damages[i], attack.TargetIsDead[i]));
                final int c = i;
                timeline.push(Tween.call(new TweenCallback() {

                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        ShowPopupText(attack.Damage, targets[c].getX(Align.center), targets[c].getY(Align.center), Color.RED);
                    }
                }).delay(0.25f));
                timeline.push(Tween.call(new TweenCallback() {

                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        EventListener.OnMeleeAttack(attacker, targets[c]);
                    }
                }));
            }
            // Adds a one-unit shake starting 0.25 s in, alongside the hits.
            timeline.push(DoScreenShake(0.25f, 1));
        }
        wrapAnimation(timeline);
    }

    /**
     * Moves each drawn card from its deck into a slot on the drawing side's row, staggered by 0.5
     * s per card. For example, three cards start at 0, 0.5 and 1.0 s. Each OnCardDeal fires at its
     * card's start delay. SlotIndexes must hold values 0 to 2 and run parallel to DrawedCards.
     */
    public void PlayDrawCard(Side2 side, GameCommands.DrawCardCommand drawCard) {
        Vector2[] positions;
        if (playerSide == side) {
            positions = playerSlotPositions;
        } else {
            positions = enemySlotPositions;
        }
        Timeline timeline = Timeline.createParallel();
        for (int i = 0; i < drawCard.DrawedCards.length; i++) {
            CardView targetView = getCardView(drawCard.DrawedCards[i]);
            int slotIndex = drawCard.SlotIndexes[i];
            Vector2 pos = positions[slotIndex];
            float delay = 0.5f * i;
            timeline.push(targetView.MoveToAndFlip(pos.x, pos.y, delay, 0.5f, 0.25f)).push(Tween.call(new TweenCallback() {

                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    EventListener.OnCardDeal();
                }
            }).delay(delay));
        }
        wrapAnimation(timeline);
    }

    /**
     * The healer zooms while OnHeal fires at once. One arcing projectile goes to each target. On
     * arrival it shows the heal effect and a green popup taken from heal.Values at the same index
     * as TargetIds.
     */
    public void PlayHeal(final GameCommands.HealCommand heal) {
        final CardView healer = getCardView(heal.HealerId);
        Timeline timeline = Timeline.createParallel();
        timeline.push(healer.PlayZoom(0.5f));
        timeline.push(Tween.call(new TweenCallback() {

            @Override
            public void onEvent(int type, BaseTween<?> source) {
                EventListener.OnHeal();
            }
        }));
        for (int i = 0; i < heal.TargetIds.length; i++) {
            final CardView target = getCardView(heal.TargetIds[i]);
            final int valueIndex = i;
            timeline.push(playHealProjectile(healer.getX(Align.center), healer.getY(Align.center),
                    target.getX(Align.center), target.getY(Align.center), 0.5f, new Runnable() {

                @Override
                public void run() {
                    showHealEffect(target.getX(Align.center), target.getY(Align.center));
                    ShowPopupText(heal.Values[valueIndex], target.getX(Align.center), target.getY(Align.center), Color.GREEN);
                }
            }));
        }
        wrapAnimation(timeline);
    }

    /**
     * The popup and poison effect appear immediately, outside any tween. The popup shows the
     * negated cmd.Value. Only the hit animation, with no delay, is wrapped.
     */
    public void PlayPoison(GameCommands.CardStateCommand cmd) {
        CardView target = getCardView(cmd.CardId);
        CardInstance targetCard = gameLogic.GetCard(cmd.Side, cmd.CardId);
        ShowPopupText(-cmd.Value, target.getX(Align.center), target.getY(Align.center), Color.RED);
        showPoisonEffect(target.getX(Align.center), target.getY(Align.center));
        wrapAnimation(target.PlayGetHit(0, targetCard.GetValue(), cmd.IsDead));
    }

    /**
     * Checks run in order and the first matching type wins, so a command that is an instance of
     * several listed types gets the earliest branch. A command matching none of them is ignored.
     */
    public void ProcessCommand(GameCommands.GameCommand command) {
        if (command instanceof GameCommands.DrawCardCommand) {
            GameCommands.DrawCardCommand cmd = (GameCommands.DrawCardCommand) command;
            PlayDrawCard(cmd.Side, cmd);
        } else if (command instanceof GameCommands.TurnSideCommand) {
            DoStartTurn(((GameCommands.TurnSideCommand) command).Side);
        } else if (command instanceof GameCommands.SideCommand) {
            DoRefresh();
        } else if (command instanceof GameCommands.GameOverCommand) {
            // The game counts as won when the winner is the side this view draws at the bottom.
            ShowEndGame(((GameCommands.GameOverCommand) command).winner == playerSide);
        } else if (command instanceof GameCommands.AttackCommand) {
            PlayAttack((GameCommands.AttackCommand) command);
        } else if (command instanceof GameCommands.HealCommand) {
            PlayHeal((GameCommands.HealCommand) command);
        } else if (command instanceof GameCommands.CardStateCommand) {
            PlayPoison((GameCommands.CardStateCommand) command);
        }
    }

    /**
     * Looks up each view's id in P1's state and then in P2's. Ids found in neither are skipped and
     * keep their last drawn state.
     */
    public void Refresh() {
        for (Map.Entry<Integer, CardView> entry : cardViews.entrySet()) {
            CardInstance card = gameLogic.getPlayerState(Side2.P1).getCard(entry.getKey());
            if (card == null) {
                card = gameLogic.getPlayerState(Side2.P2).getCard(entry.getKey());
            }
            if (card == null) continue;
            entry.getValue().refresh(card, drawablesContainer.passiveIconDrawables);
        }
    }

    /**
     * Mirrors DeselectCard: invalid ids are ignored, side is unused, and the zoom-in bypasses
     * wrapAnimation.
     */
    public void SelectCard(Side2 side, int cardId) {
        if (cardId < 0) return;
        if (!cardViews.containsKey(cardId)) {
            return;
        }
        CardView view = cardViews.get(cardId);
        view.PlayZoomIn(0.25f).start(tweenManager);
    }

    /**
     * Only notifies the listener. The win and lose effect pools are not touched here.
     */
    public void ShowEndGame(boolean won) {
        if (won) {
            EventListener.OnWin();
        } else {
            EventListener.OnLose();
        }
    }

    /**
     * The label starts at scale 2, then grows to 4 and rises 50 over 0.3 s while fading over 2 s.
     * The parallel step therefore lasts 2 s before the label is freed and removed. These scene2d
     * actions are not scaled by gameSpeed.
     */
    public void ShowPopupText(final int i, float x, float y, Color color) {
        final PoolableLabel label = popupTextPool.obtain();
        label.setText(Integer.toString(i));
        label.setColor(color);
        label.setPosition(x, y, Align.center);
        addActor(label);
        label.setScale(2);
        label.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(4, 4, 0.3f), Actions.moveBy(0, 50, 0.3f), Actions.fadeOut(2)), Actions.run(new Runnable() {

            @Override
            public void run() {
                popupTextPool.free(label);
                removeActor(label);
            }
        })));
    }

    /**
     * The player's own state always goes to the lower deck, whichever engine side it is.
     */
    public void SpawnCards() {
        spawnDeck(true, playerSide == Side2.P1 ? this.gameLogic.Player1State : this.gameLogic.Player2State);
        spawnDeck(false, playerSide == Side2.P1 ? this.gameLogic.Player2State : this.gameLogic.Player1State);
    }

    public void Start() {
        EventListener.OnBattleStart();
    }

    /**
     * scene2d actions run at real time, while tweens run at gameSpeed. For example, at speed 2 a
     * 0.5 s projectile lands after 0.25 s.
     */
    @Override
    public void act(float deltaTime) {
        super.act(deltaTime);
        tweenManager.update(deltaTime * gameSpeed);
    }

    /**
     * The result is clamped, not rejected. For example, 1.75 + 0.5 becomes 2, and 0.5 - 0.5
     * becomes 0.25.
     */
    public void addGameSpeed(float value) {
        this.gameSpeed += value;
        if (gameSpeed > 2) {
            gameSpeed = 2;
        }
        if (gameSpeed < 0.25f) {
            gameSpeed = 0.25f;
        }
    }

    /**
     * Returns null for an unknown id. The Play methods use the result without checking.
     */
    public CardView getCardView(int id) {
        return cardViews.get(id);
    }

    /**
     * The projectile is positioned now but added to the group only when the timeline reaches its
     * first callback. The arc peaks 100 above the target's y, not the start's. With duration 0.5,
     * the rise and fall take 0.25 s each while x moves evenly for 0.5 s. onHit runs on arrival,
     * and the actor is removed 0.5 s later. The timeline is returned unstarted.
     */
    public Timeline playHealProjectile(float startX, float startY, float endX, float endY, float duration, final Runnable onHit) {
        final ParticleActor projectile = healProjectilePool.obtain();
        projectile.setPosition(startX, startY);
        Timeline timeline;
        timeline = Timeline.createSequence().push(Tween.call(new TweenCallback() {

            @Override
            public void onEvent(int type, BaseTween<?> source) {
                BattleView.this.addActor(projectile);
            }
        }));
        // arcs upward on y while moving linearly on x
        timeline = timeline.beginParallel().push(Timeline.createSequence().push(Tween.to(projectile, ActorAccessor.POSITION_Y, duration / 2).target(100 + endY).ease(TweenEquations.easeOutSine)).push(Tween.to(projectile, ActorAccessor.POSITION_Y, duration / 2).target(endY).ease(TweenEquations.easeInSine))).push(Tween.to(projectile, ActorAccessor.POSITION_X, duration).target(endX).ease(TweenEquations.easeNone)).end().push(Tween.call(new TweenCallback() {

            @Override
            public void onEvent(int type, BaseTween<?> source) {
                onHit.run();
            }
        })).push(Tween.call(new TweenCallback() {

            @Override
            public void onEvent(int type, BaseTween<?> source) {
                projectile.remove();
            }
        }).delay(0.5f));
        return timeline;
    }

    /**
     * The projectile travels in a straight line with easeInCubic, so it starts slowly and
     * accelerates into the target. An explosion spawns at the end point, and the projectile is
     * removed 0.5 s after that.
     */
    public Timeline playProjectile(float startX, float startY, final float endX, final float endY, float duration) {
        final ParticleActor projectile = projectilePool.obtain();
        projectile.setPosition(startX, startY);
        Timeline timeline;
        timeline = Timeline.createSequence().push(Tween.call(new TweenCallback() {

            @Override
            public void onEvent(int type, BaseTween<?> source) {
                BattleView.this.addActor(projectile);
            }
        }));
        timeline = timeline.push(Tween.to(projectile, ActorAccessor.POSITION_XY, duration).target(endX, endY).ease(TweenEquations.easeInCubic)).push(Tween.call(new TweenCallback() {

            @Override
            public void onEvent(int type, BaseTween<?> source) {
                showExplosionEffect(endX, endY);
            }
        })).push(Tween.call(new TweenCallback() {

            @Override
            public void onEvent(int type, BaseTween<?> source) {
                projectile.remove();
            }
        }).delay(0.5f));
        return timeline;
    }

    /**
     * Requires setBags and setGameData first. Five effect pools come from effectBag under names
     * held in gameData, and the win and lose pools come from battleBag under names from
     * GameContext.gameRoot.
     */
    public BattleView prepareEffects() {
        this.healEffectPool = new EffectActorPool(effectBag.get(gameData.HealEffect, ParticleEffectPool.class));
        this.poisonEffectPool = new EffectActorPool(effectBag.get(gameData.PoisonEffect, ParticleEffectPool.class));
        this.healProjectilePool = new EffectActorPool(effectBag.get(gameData.HealProjectileEffect, ParticleEffectPool.class));
        this.projectilePool = new EffectActorPool(effectBag.get(gameData.ProjectileEffect, ParticleEffectPool.class));
        this.explosionPool = new EffectActorPool(effectBag.get(gameData.ExplosionEffect, ParticleEffectPool.class));
        this.winEffectPool = this.battleBag.get(GameContext.gameRoot.battleWinEffect, ParticleEffectPool.class);
        this.loseEffectPool = this.battleBag.get(GameContext.gameRoot.battleLoseEffect, ParticleEffectPool.class);
        return this;
    }

    /**
     * Like the other setters, it returns this so configuration can be chained before
     * prepareEffects.
     */
    public BattleView setBags(ResourceBag battle, ResourceBag effect) {
        this.battleBag = battle;
        this.effectBag = effect;
        return this;
    }

    public BattleView setGameData(CardGameData data) {
        this.gameData = data;
        return this;
    }

    public BattleView setGameLogic(BattleEngine gameLogic) {
        this.gameLogic = gameLogic;
        return this;
    }

    public BattleView setPlayerSide(Side2 playerSide) {
        this.playerSide = playerSide;
        return this;
    }

    /**
     * Places a pooled effect actor centred on nothing but its own origin at (x, y). This method
     * never removes it.
     */
    public void showExplosionEffect(float x, float y) {
        Actor actor = explosionPool.obtain();
        actor.setPosition(x, y);
        addActor(actor);
    }

    public void showHealEffect(float x, float y) {
        Actor actor = healEffectPool.obtain();
        actor.setPosition(x, y);
        addActor(actor);
    }

    public void showPoisonEffect(float x, float y) {
        Actor actor = poisonEffectPool.obtain();
        actor.setPosition(x, y);
        addActor(actor);
    }

    /**
     * Appends an end callback and starts the sequence immediately. Calls made before an earlier
     * animation finishes run concurrently on the shared manager, and each end callback sets
     * IsPlaying false on its own.
     */
    public void wrapAnimation(Timeline animation) {
        IsPlaying = true;
        Timeline timeline = Timeline.createSequence();
        timeline = timeline.push(animation).push(Tween.call(new TweenCallback() {

            @Override
            public void onEvent(int type, BaseTween<?> source) {
                IsPlaying = false;
                Refresh();
            }
        }));
        timeline.start(tweenManager);
    }

    /**
     * Behaves the same as the Timeline overload, for a single Tween.
     */
    public void wrapAnimation(Tween animation) {
        IsPlaying = true;
        Timeline timeline = Timeline.createSequence();
        timeline = timeline.push(animation).push(Tween.call(new TweenCallback() {

            @Override
            public void onEvent(int type, BaseTween<?> source) {
                IsPlaying = false;
                Refresh();
            }
        }));
        timeline.start(tweenManager);
    }
}
