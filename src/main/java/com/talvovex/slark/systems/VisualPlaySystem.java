/*
 * Advances the per-frame visual state of every entity carrying a VisualComponent: sprite frames,
 * Spine animation state, particle effects and one-shot or looping sounds, each only when the
 * matching component is present. process reads the world delta once and feeds it to each updater
 * in a fixed order, ending with the visual-play timer that forwards progress to the entity's
 * pending commands. inserted starts an entity's particle effects at zero time so queued and
 * always-on effects exist from the first frame. removed stops any sound the entity still owns.
 */
package com.talvovex.slark.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.utils.Array;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.utils.ParticleEffectFlips;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.components.CommandQueue;
import com.talvovex.slark.components.ParticleEffects;
import com.talvovex.slark.components.ParticleEffects.EffectPosition;
import com.talvovex.slark.components.ParticleEffects.Play;
import com.talvovex.slark.components.PendingCommands;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.components.SoundPlayer;
import com.talvovex.slark.components.SoundPlayer.PlayType;
import com.talvovex.slark.components.SoundPlayer.SoundPlay;
import com.talvovex.slark.components.SpineAnimation;
import com.talvovex.slark.components.SpriteAnimation;
import com.talvovex.slark.components.SpriteAnimation.PlayMode;
import com.talvovex.slark.components.VisualComponent;

import java.util.ArrayList;

public class VisualPlaySystem extends EntityProcessingSystem {

    @Mapper private ComponentMapper<RenderTransform> positionMapper;
    @Mapper private ComponentMapper<VisualComponent> playMapper;
    @Mapper private ComponentMapper<SpriteAnimation> animationMapper;
    @Mapper private ComponentMapper<SpineAnimation> animationStateMapper;
    @Mapper private ComponentMapper<ParticleEffects> particleEffectMapper;
    @Mapper private ComponentMapper<SoundPlayer> soundMapper;
    @Mapper private ComponentMapper<PendingCommands> pendingCommandMapper;
    @Mapper private ComponentMapper<CommandQueue> commandHolderMapper;

    /**
     * Reused scratch list of finished effect indices; it is cleared at the start of each particle
     * pass rather than reallocated.
     */
    private final ArrayList<Integer> indicesToRemove;

    public VisualPlaySystem() {
        super(Aspect.getAspectForAll(VisualComponent.class));
        indicesToRemove = new ArrayList<Integer>();
    }

    /**
     * Does nothing unless the entity has PendingCommands; it also needs a CommandQueue to receive
     * the released commands, and logs a warning when that is missing. byRatio picks whether value
     * is compared as a progress ratio or as elapsed seconds.
     */
    private void queuePendingCommand(Entity entity, String command, float value, boolean byRatio) {
        PendingCommands pending = pendingCommandMapper.getSafe(entity);
        if (pending != null) {
            CommandQueue ch = commandHolderMapper.getSafe(entity);
            if (ch != null) {
                if (byRatio) {
                    pending.checkPendingByRatio(command, value, ch);
                } else {
                    pending.checkPendingByTime(command, value, ch);
                }
            } else {
                Log2.warning("Have visual play pending but does not have entity command holder to add pending command to");
            }
        }
    }

    private void updateAnimation(float dt, Entity entity, SpriteAnimation animation) {
        SpriteAnimation.AnimationPlay play = animation.currentPlay;
        if (play != null) {
            animation.currentTime += dt;
            animation.totalTime += dt;
            // The ratio is taken before any wrap or clamp below, so an overshoot still selects the
            // last frame on this tick. Worked example: time 1.0, four frames, currentTime 0.6
            // gives floor(2.4) = frame 2; at 1.1 in Loop mode, floor(4.4) is clamped to 3, then
            // currentTime wraps to 0.1.
            float ratio = animation.currentTime / animation.time;
            // A zero or negative length pins the first frame and skips the division result
            // entirely.
            if (animation.time <= 0) {
                animation.frame = play.frames[0];
            } else {
                if (animation.currentTime > animation.time) {
                    if (animation.playType == PlayMode.Loop) {
                        animation.currentTime -= animation.time;
                    } else {
                        animation.currentTime = animation.time;
                    }
                }
                int frame = (int) Math.floor(ratio * play.frames.length);
                frame = Math.min(frame, play.frames.length - 1);
                animation.frame = play.frames[frame];
            }
        }
    }

    /**
     * Called with dt 0 from inserted and with the frame delta from process. On first use it only
     * allocates the two parallel arrays, which must stay the same length because index i of one
     * matches index i of the other.
     */
    private void updateParticleEffects(float dt, Entity entity, ParticleEffects particleEffect) {
        RenderTransform pos = positionMapper.get(entity);
        Array<PooledEffect> effects = particleEffect.playedEffects;
        Array<EffectPosition> effectPositions = particleEffect.playedEffectsPosition;
        if (effects != null) {
            indicesToRemove.clear();

            int size = effects.size;
            for (int i=0; i<size; i++) {
                PooledEffect pe = effects.get(i);

                EffectPosition effectPos = effectPositions.get(i);

                // Re-reads the entity's facing every frame only for effects marked both flippable
                // and flip-in-action; others keep the flip set when they were added.
                if (effectPos.flipInAction && effectPos.allowFlip) ParticleEffectFlips.setFlipX(pe, pos.flipX);

                // The horizontal offset goes through getFlipX so it mirrors with the entity; the
                // vertical offset is added as is.
                pe.setPosition(
                    pos.x.get() + pos.getFlipX(particleEffect.deltaX + effectPos.dx),
                    pos.y.get() + particleEffect.deltaY + effectPos.dy
                );

                // timeFactor scales the effect's own clock, e.g. 0.5 plays it at half speed, while
                // the duration check below counts unscaled dt.
                pe.update(dt * effectPos.timeFactor);
                if (pe.isComplete()) {
                    pe.free();
                    effectPos.freeToPool();
                    indicesToRemove.add(i);
                }
                // check duration
                float duration = effectPos.duration;
                // A positive duration caps emission: once accumulated time passes it,
                // allowCompletion lets live particles finish and the effect completes on a later
                // frame.
                if (duration > 0) {
                    if ((effectPos.currentTime += dt) > duration) {
                        pe.allowCompletion();
                    }
                }
            }

            // Indices were collected in ascending order, so removing from the end keeps the
            // earlier ones valid; for indices 1 and 3, index 3 goes first.
            for (int i=indicesToRemove.size()-1; i>=0; i--) {
                int index = indicesToRemove.get(i);
                effects.removeIndex(index);
                effectPositions.removeIndex(index);
            }
        } else {
            effects = new Array<PooledEffect>(ParticleEffects.PLAYED_EFFECTS_INIT_CAPACITY);
            effectPositions = new Array<EffectPosition>(ParticleEffects.PLAYED_EFFECTS_INIT_CAPACITY);
            particleEffect.playedEffects = effects;
            particleEffect.playedEffectsPosition = effectPositions;
        }

        // Handle effects queued to play
        if (particleEffect.effectToPlay != null) {
            // A queued effect joins the played lists and is cleared from the component, so each
            // queued effect is added once.
            effects.add(particleEffect.effectToPlay);
            effectPositions.add(particleEffect.effectToPlayPosition);
            if (particleEffect.effectToPlayPosition.allowFlip) {
                ParticleEffectFlips.setFlipX(particleEffect.effectToPlay, positionMapper.get(entity).flipX);
            } else {
                ParticleEffectFlips.setFlipX(particleEffect.effectToPlay, false);
            }
            particleEffect.effectToPlay = null;
            particleEffect.effectToPlayPosition = null;
        }

        // The flag is set even when playAlways is null, so an always-on effect assigned after the
        // first pass never starts.
        if (!particleEffect.playAlwaysStarted) {
            Play play = particleEffect.playAlways;
            if (play != null) {
                PooledEffect pe = play.effectPool.obtain();
                EffectPosition effectPos = EffectPosition.create(0, play.deltaX, play.deltaY, play.deltaZ, 1, play.allowFlip, play.flipInAction);
                effects.add(pe);
                effectPositions.add(effectPos);
            }
            particleEffect.playAlwaysStarted = true;
        }
    }

    /**
     * Normal plays report progress as a fraction of time, e.g. 0.5 s into a 2 s play sends 0.25;
     * other play types report total elapsed seconds instead.
     */
    private boolean updateVisualPlay(float dt, Entity entity, VisualComponent playable) {
        if (playable.currentPlay != null) {
            // update current play
            playable.currentTime.set(playable.currentTime.get() + dt);
            playable.totalTime.set(playable.totalTime.get() + dt);
            float ratio = playable.currentTime.get() / playable.time.get();
            if (playable.playType == VisualComponent.PlayType.Normal) {
                queuePendingCommand(entity, playable.currentPlay, ratio, true);
            } else {
                queuePendingCommand(entity, playable.currentPlay, playable.totalTime.get(), false);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fires at most one sound per play: soundPlayed blocks repeats and currentPlay is cleared once
     * the sound starts.
     */
    private void updateSound(float dt, Entity entity, SoundPlayer player) {
        SoundPlay play = player.currentPlay;
        if (play != null && !player.soundPlayed) {
            player.currentTime += dt;
            float ratio = player.currentTime / player.time;
            // Example: with time 2 and a start ratio of 0.5, the sound starts on the first frame
            // at or after 1 s.
            if (ratio >= play.soundStartTimeRatio) {
                float speed = 1;
                // A positive soundTime resamples the sound to fit the play, e.g. a soundTime of 2
                // over a time of 1 gives speed 2.
                if (play.soundTime > 0) {
                    speed = play.soundTime / player.time;
                }
                long soundId = GameContext.audioManager.playSoundQueued(play.sound, 1, 1, speed,
                    0);
                player.lastSoundId = soundId;
                player.lastSound = play.sound;
                if (player.playType == PlayType.Loop) {
                    play.sound.setLooping(soundId, true);
                    player.isLastSoundLoop = true;
                } else {
                    player.isLastSoundLoop = false;
                }
                player.soundPlayed = true;
                // clear current sound
                player.currentPlay = null;
            }

        }

    }

    private void updateAnimationState(float dt, Entity entity, SpineAnimation animation) {
        if (animation.currentPlay != null) {
            animation.currentTime.set(animation.currentTime.get() + dt);
            animation.totalTime.set(animation.totalTime.get() + dt);

            // check stay
            if (animation.currentStay && animation.currentStayX == null) {
                RenderTransform pos = positionMapper.get(entity);
                animation.currentStayX = pos.x.get();
                animation.currentStayY = pos.y.get();
            }

            animation.animationState.update(dt);
        }
    }

    /**
     * Runs the particle pass with zero delta so the arrays exist and pending effects are placed
     * before the first process call.
     */
    @Override
    protected void inserted(Entity entity) {
        ParticleEffects particleEffect = particleEffectMapper.getSafe(entity);
        if (particleEffect != null) {
            updateParticleEffects(0, entity, particleEffect);
        }
    }

    @Override
    protected void process(Entity entity) {
        float dt = world.getDelta();

        SpriteAnimation spriteAnimation = animationMapper.getSafe(entity);
        SpineAnimation animationState = animationStateMapper.getSafe(entity);
        ParticleEffects particleEffect = particleEffectMapper.getSafe(entity);
        SoundPlayer soundPlayer = soundMapper.getSafe(entity);

        if (spriteAnimation != null) updateAnimation(dt, entity, spriteAnimation);
        if (animationState != null) updateAnimationState(dt, entity, animationState);
        if (particleEffect != null) updateParticleEffects(dt, entity, particleEffect);
        if (soundPlayer != null) updateSound(dt, entity, soundPlayer);
        updateVisualPlay(dt, entity, playMapper.get(entity));
    }

    /**
     * Stops the entity's sound when it leaves the system so looping sounds do not keep playing.
     */
    @Override
    protected void removed(Entity entity) {
        SoundPlayer soundPlayer = soundMapper.getSafe(entity);
        if (soundPlayer != null) soundPlayer.stop();
    }

}
