/*
 * Plays audio on Android, sending files that live inside zip archives to a SoundPool (short
 * sounds) or a MediaPlayer (music) that read the entry's bytes straight out of the archive file,
 * and handing every other file to the wrapped Audio through the superclass. When the config
 * disables audio, both Android objects stay null and both factory methods throw. Each
 * MediaPlayerMusic is added to the shared musics list and removes itself on dispose, so disposing
 * the backend disposes every music still open before the pool is released.
 */
package com.talvovex.jarvis.platform.android;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.ParcelFileDescriptor;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.IntArray;
import com.talvovex.jarvis.file.JInZipFileHandle;

import com.talvovex.slark.utils.ZipArchives.ZipArchiveList;
import j.AudioWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AndroidAudioBackend extends AudioWrapper {

	/**
	 * Null exactly when config.disableAudio is set; every method of the backend uses it as the
	 * check for whether audio is enabled.
	 */
	public final SoundPool soundPool;
	/**
	 * Every access synchronizes on the list itself, both here and in MediaPlayerMusic.dispose,
	 * which removes the entry.
	 */
	protected final List<MediaPlayerMusic> musics = new ArrayList<MediaPlayerMusic>();
	public final AudioManager audioManager;

	public AndroidAudioBackend(Audio audio, Context context,
			AndroidApplicationConfiguration config) {

		super(audio);

		// The pool allows config.maxSimultaneousSounds concurrent streams on the music stream
		// type, the same stream that the activity's hardware volume keys are bound to below.
		if (!config.disableAudio) {
			soundPool = new SoundPool(config.maxSimultaneousSounds,
					AudioManager.STREAM_MUSIC, 100);
			audioManager = (AudioManager) context
					.getSystemService(Activity.AUDIO_SERVICE);
			// Only an Activity can take a volume control stream; any other Context still gets a
			// working pool and manager.
			if (context instanceof Activity) {
				Activity activity = (Activity) context;
				activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			}
		} else {
			soundPool = null;
			audioManager = null;
		}
	}

	@Override
	public void dispose() {
		super.dispose();

		// With audio disabled, newMusic throws before registering anything, so only the superclass
		// resources need releasing.
		if (soundPool == null)
			return;
		synchronized (musics) {
			// dispose a copy, since disposing removes the music from the list
			ArrayList<MediaPlayerMusic> copy = new ArrayList<MediaPlayerMusic>(
					musics);
			for (MediaPlayerMusic music : copy)
				music.dispose();
		}
		// Released only after all music has been disposed.
		soundPool.release();
	}

	@Override
	public Music newMusic(FileHandle file) {

		if (soundPool == null)
			throw new RuntimeException(
					"Android audio is not enabled by the application config.");

		// Only in-zip handles are read here; any other handle takes the superclass path.
		if (!(file instanceof JInZipFileHandle)) {
			return super.newMusic(file);
		}

		ZipArchiveList.ZipEntryHandle inZipEntry = ((JInZipFileHandle) file).getInZipEntry();

		ParcelFileDescriptor parcelDescriptor = null;
		MediaPlayer mediaPlayer = null;
		try {
			parcelDescriptor = ParcelFileDescriptor.open(
					inZipEntry.zipFileAsFile,
					ParcelFileDescriptor.MODE_READ_ONLY);
			mediaPlayer = new MediaPlayer();

			// The player gets the archive's descriptor plus the entry's start offset and
			// compressed size, so it decodes the entry's bytes exactly as they are stored in the
			// archive, without unpacking them.
			mediaPlayer.setDataSource(parcelDescriptor.getFileDescriptor(),
					inZipEntry.startIndexInZipFile, inZipEntry.zipEntry
							.getCompressedSize());
			mediaPlayer.prepare();
			// Reached only after prepare succeeds; on an IOException the catch block closes the
			// descriptor instead, releases the half-built player and rethrows wrapped in a
			// RuntimeException.
			parcelDescriptor.close();
			MediaPlayerMusic music = new MediaPlayerMusic(this, mediaPlayer);
			synchronized (musics) {
				musics.add(music);
			}
			return music;
		} catch (IOException e) {
			if (mediaPlayer != null)
				mediaPlayer.release();
			if (parcelDescriptor != null) {
				try {
					parcelDescriptor.close();
				} catch (IOException ignored) {
				}
			}
			throw new RuntimeException("Error loading audio file: " + file
					+ "\nNote: Internal audio files must be placed in the "
					+ "assets directory.",
					e);
		}
	}

	@Override
	public Sound newSound(FileHandle file) {

		if (soundPool == null)
			throw new RuntimeException(
					"Android audio is not enabled by the application config.");
		
		if (!(file instanceof JInZipFileHandle)) {
			return super.newSound(file);
		}

		ZipArchiveList.ZipEntryHandle inZipEntry = ((JInZipFileHandle) file).getInZipEntry();
		try {
			ParcelFileDescriptor parcelDescriptor = ParcelFileDescriptor.open(
					inZipEntry.zipFileAsFile,
					ParcelFileDescriptor.MODE_READ_ONLY);
			// Uses the same byte-range read as newMusic, with priority 0; the returned pool id is
			// what SoundPoolSound plays and unloads.
			int id = soundPool.load(parcelDescriptor.getFileDescriptor(),
					inZipEntry.startIndexInZipFile,
					inZipEntry.zipEntry.getCompressedSize(), 0);
			SoundPoolSound sound = new SoundPoolSound(soundPool, audioManager,
					id);
			parcelDescriptor.close();
			return sound;
		} catch (IOException e) {
			throw new RuntimeException("Error loading audio file: " + file
					+ "\nNote: Internal audio files must be placed in the "
					+ "assets directory.",
					e);
		}
	}

	/**
	 * Music backed by one MediaPlayer that newMusic has already prepared. Once dispose nulls the
	 * player, every method becomes a no-op that returns 0, false or the last volume.
	 */
	public class MediaPlayerMusic implements Music,
			MediaPlayer.OnCompletionListener {
		public final AndroidAudioBackend owner;
		public MediaPlayer player;
		/**
		 * True at construction because newMusic prepares the player first; stop clears it, and
		 * play or setPosition prepare again before using the player.
		 */
		public boolean prepared = true;
		protected Music.OnCompletionListener onCompletionListener;
		protected boolean wasPlaying = false;

		/**
		 * Last volume passed to setVolume or setPan, returned by getVolume; for a panned track it
		 * is the overall volume, not either channel.
		 */
		public float volume = 1.0f;

		public MediaPlayerMusic(AndroidAudioBackend owner, MediaPlayer player) {
			this.owner = owner;
			this.player = player;
			this.onCompletionListener = null;
			// Completion events from the player arrive at onCompletion below.
			player.setOnCompletionListener(this);
		}

		@Override
		public void dispose() {
			if (player == null)
				return;
			try {
				player.release();
			} catch (Throwable e) {
				Gdx.app.log("AndroidMusic",
						"error while disposing AndroidMusic instance, non-fatal");
			} finally {
				player = null;
				onCompletionListener = null;
				// Runs in finally so the entry leaves the backend's list even when release throws.
				synchronized (owner.musics) {
					owner.musics.remove(this);
				}
			}
		}

		public float getDuration() {
			if (player == null)
				return 0f;
			// MediaPlayer reports milliseconds; for example 83500 becomes 83.5 seconds.
			// getPosition converts the same way.
			return player.getDuration() / 1000f;
		}

		@Override
		public float getPosition() {
			if (player == null)
				return 0f;
			return player.getCurrentPosition() / 1000f;
		}

		@Override
		public float getVolume() {
			return volume;
		}

		@Override
		public boolean isLooping() {
			if (player == null)
				return false;
			return player.isLooping();
		}

		@Override
		public boolean isPlaying() {
			if (player == null)
				return false;
			return player.isPlaying();
		}

		/**
		 * The listener is run through Gdx.app.postRunnable, so it executes on the application's
		 * rendering thread rather than in the player's callback.
		 */
		@Override
		public void onCompletion(final MediaPlayer player) {
			if (onCompletionListener != null)
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						onCompletionListener.onCompletion(MediaPlayerMusic.this);
					}
				});
		}

		@Override
		public void pause() {
			if (player == null)
				return;

			if (player.isPlaying()) {
				player.pause();
			}
			wasPlaying = false;

		}

		@Override
		public void play() {
			if (player == null)
				return;
			if (player.isPlaying()) {
				return;
			}

			try {
				// After stop, the player must be prepared again before it can start; prepare
				// errors are only printed, and the call then does nothing.
				if (!prepared) {
					player.prepare();
					prepared = true;
				}
				player.start();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

		}

		@Override
		public void setLooping(boolean isLooping) {
			if (player == null)
				return;
			player.setLooping(isLooping);
		}

		@Override
		public void setOnCompletionListener(
				Music.OnCompletionListener onCompletionListener) {
			this.onCompletionListener = onCompletionListener;
		}

		/**
		 * The quieter channel is scaled by 1 minus the pan magnitude; for example pan -0.5 with
		 * volume 0.8 gives left 0.8 and right 0.4, and pan 0 leaves both at volume.
		 */
		@Override
		public void setPan(float pan, float volume) {
			if (player == null)
				return;

			float volumeLeft = volume;
			float volumeRight = volume;

			if (pan < 0) {
				volumeRight *= (1 - Math.abs(pan));
			} else if (pan > 0) {
				volumeLeft *= (1 - Math.abs(pan));
			}

			player.setVolume(volumeLeft, volumeRight);
			this.volume = volume;
		}

		@Override
		public void setPosition(float position) {
			if (player == null)
				return;
			try {
				if (!prepared) {
					player.prepare();
					prepared = true;
				}
				// Converts seconds to milliseconds, truncated: 2.5 becomes 2500 and 1.0009 becomes
				// 1000.
				player.seekTo((int) (position * 1000));
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void setVolume(float volume) {
			if (player == null)
				return;

			player.setVolume(volume, volume);
			this.volume = volume;
		}

		@Override
		public void stop() {
			if (player == null)
				return;

			// Seeking is done only on a prepared player, so a second stop in a row skips it and
			// only calls stop again.
			if (prepared) {
				player.seekTo(0);
			}
			player.stop();
			// Marks the player as needing prepare on the next play or setPosition.
			prepared = false;
		}
	}

	/**
	 * Wraps one loaded SoundPool sample. play and loop return the pool's stream id, or -1 on
	 * failure, and the per-stream methods take that id as their long argument, narrowed back to
	 * int.
	 */
	public static class SoundPoolSound implements Sound {

		public final SoundPool soundPool;
		public final int soundId;
		public final AudioManager audioManager;
		/**
		 * Holds up to the 8 most recent stream ids, newest at index 0; stop() with no argument
		 * stops only these, so streams older than the eighth are not stopped by it.
		 */
		public final IntArray streamIds = new IntArray(8);

		public SoundPoolSound(SoundPool soundPool, AudioManager audioManager,
				int soundId) {
			this.soundPool = soundPool;
			this.audioManager = audioManager;
			this.soundId = soundId;
		}

		@Override
		public void dispose() {
			soundPool.unload(soundId);
		}

		@Override
		public long loop() {
			return loop(1f);
		}

		@Override
		public void pause() {
			// autoPause and autoResume act on every active stream of the shared pool, not only on
			// this sound's streams.
			soundPool.autoPause();
		}

		@Override
		public long play() {
			return play(1f);
		}

		@Override
		public void resume() {
			soundPool.autoResume();
		}

		@Override
		public void setLooping(long soundId, boolean isLooping) {
			// SoundPool loop count: -1 repeats forever, 0 plays once.
			soundPool.setLoop((int) soundId, isLooping ? -1 : 0);
		}

		@Override
		public void setPan(long soundId, float pan, float volume) {
			float volumeLeft = volume;
			float volumeRight = volume;

			if (pan < 0) {
				volumeRight *= (1 - Math.abs(pan));
			} else if (pan > 0) {
				volumeLeft *= (1 - Math.abs(pan));
			}

			soundPool.setVolume((int) soundId, volumeLeft, volumeRight);
		}

		@Override
		public void setPitch(long soundId, float pitch) {
			soundPool.setRate((int) soundId, pitch);
		}

		public void setPriority(long soundId, int priority) {
			soundPool.setPriority((int) soundId, priority);
		}

		@Override
		public void setVolume(long soundId, float volume) {
			soundPool.setVolume((int) soundId, volume, volume);
		}

		@Override
		public void stop() {
			for (int i = 0, n = streamIds.size; i < n; i++) {
				soundPool.stop(streamIds.get(i));
			}
		}

		@Override
		public long loop(float volume) {
			// keep at most 8 stream ids
			if (streamIds.size == 8) {
				// pop drops the last and therefore oldest id, making room for the new one inserted
				// at the front.
				streamIds.pop();
			}

			// Arguments: equal left and right volume, priority 1, loop forever, normal rate 1.
			int streamId = soundPool.play(soundId, volume, volume, 1, -1, 1);
			// The pool returns 0 when it could not start a stream; that case is reported as -1 and
			// nothing is recorded.
			if (streamId == 0) {
				return -1;
			} else {
				streamIds.insert(0, streamId);
				return streamId;
			}
		}

		@Override
		public void pause(long soundId) {
			soundPool.pause((int) soundId);
		}

		@Override
		public long play(float volume) {
			// keep at most 8 stream ids
			if (streamIds.size == 8) {
				streamIds.pop();
			}

			// Same as loop(float) but with loop count 0, so the sound plays once.
			int streamId = soundPool.play(soundId, volume, volume, 1, 0, 1);
			if (streamId == 0) {
				return -1;
			} else {
				streamIds.insert(0, streamId);
				return streamId;
			}
		}

		@Override
		public void resume(long soundId) {
			soundPool.resume((int) soundId);
		}

		@Override
		public void stop(long soundId) {
			soundPool.stop((int) soundId);
		}

		@Override
		public long loop(float volume, float pitch, float pan) {
			// Same eviction, pan split and failure handling as setPan and loop(float) above, with
			// pitch passed as the playback rate.
			if (streamIds.size == 8) {
				streamIds.pop();
			}

			float volumeLeft = volume;
			float volumeRight = volume;

			if (pan < 0) {
				volumeRight *= (1 - Math.abs(pan));
			} else if (pan > 0) {
				volumeLeft *= (1 - Math.abs(pan));
			}

			int streamId = soundPool.play(soundId, volumeLeft, volumeRight, 1,
					-1, pitch);
			if (streamId == 0) {
				return -1;
			} else {
				streamIds.insert(0, streamId);
				return streamId;
			}
		}

		@Override
		public long play(float volume, float pitch, float pan) {
			if (streamIds.size == 8) {
				streamIds.pop();
			}

			float volumeLeft = volume;
			float volumeRight = volume;

			if (pan < 0) {
				volumeRight *= (1 - Math.abs(pan));
			} else if (pan > 0) {
				volumeLeft *= (1 - Math.abs(pan));
			}

			int streamId = soundPool.play(soundId, volumeLeft, volumeRight, 1,
					0, pitch);
			if (streamId == 0) {
				return -1;
			} else {
				streamIds.insert(0, streamId);
				return streamId;
			}
		}

	}

}
