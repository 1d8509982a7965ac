/*
 * Wraps spine-libgdx's AnimationState so that callers work with Skeleton2 and with a listener
 * keyed by track index. apply unwraps the Skeleton2 to its spine Skeleton. addListener wraps the
 * listener in AdapterListener, which turns each TrackEntry into its track index and each spine
 * Event into a SpineEvent, and passes nothing on for interrupt and dispose.
 */
package com.talvovex.slark.scenes.minigames.tool.spine;

import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.Event;

/**
 * Plays animations on a Skeleton2 with spine-libgdx's AnimationState, reporting to listeners by
 * track index.
 */
public class AnimationState extends com.esotericsoftware.spine.AnimationState {

	public interface AnimationStateListener {
		void start(int trackIndex);

		void event(int trackIndex, SpineEvent event);

		void end(int trackIndex);

		/** loopCount: how many times the animation has played through on its track. */
		void complete(int trackIndex, int loopCount);
	}

	public AnimationState(AnimationStateData2 data) {
		super(data);
	}

	public void apply(Skeleton2 skeleton) {
		apply(skeleton.getSkeleton());
	}

	public void addListener(final AnimationStateListener listener) {
		addListener(new AdapterListener(listener));
	}

	private static class AdapterListener implements com.esotericsoftware.spine.AnimationState.AnimationStateListener {
		private final AnimationStateListener listener;

		AdapterListener(AnimationStateListener listener) {
			this.listener = listener;
		}

		@Override
		public void start(TrackEntry entry) {
			listener.start(entry.getTrackIndex());
		}

		@Override
		public void interrupt(TrackEntry entry) {
		}

		@Override
		public void end(TrackEntry entry) {
			listener.end(entry.getTrackIndex());
		}

		@Override
		public void dispose(TrackEntry entry) {
		}

		@Override
		public void complete(TrackEntry entry) {
			float duration = entry.getAnimationEnd() - entry.getAnimationStart();
			// Loops are the track time divided by one pass of the animation, truncated: a 2 s
			// animation at track time 5 s gives 2. A zero-length animation counts as 1.
			int loops = duration > 0 ? (int) (entry.getTrackTime() / duration) : 1;
			listener.complete(entry.getTrackIndex(), loops);
		}

		@Override
		public void event(TrackEntry entry, Event event) {
			listener.event(entry.getTrackIndex(), new SpineEvent(event));
		}
	}
}
