/*
 * Passes each factory call straight to the wrapped Audio, so the devices, recorders, music and
 * sounds it returns come from that delegate and must still be disposed by whoever uses them.
 * Disposing the wrapper never reaches the delegate, so whatever owns the delegate has to release
 * it.
 */
package j;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.audio.AudioRecorder;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

/**
 * Delegates to another {@link Audio}; {@link #dispose()} does nothing.
 */
public class AudioWrapper implements Audio {
	private final Audio delegate;

	public AudioWrapper(Audio delegate) {
		this.delegate = delegate;
	}

	@Override
	public AudioDevice newAudioDevice(int samplingRate, boolean isMono) {
		return delegate.newAudioDevice(samplingRate, isMono);
	}

	@Override
	public AudioRecorder newAudioRecorder(int samplingRate, boolean isMono) {
		return delegate.newAudioRecorder(samplingRate, isMono);
	}

	@Override
	public Music newMusic(FileHandle file) {
		return delegate.newMusic(file);
	}

	@Override
	public Sound newSound(FileHandle file) {
		return delegate.newSound(file);
	}

	public void dispose() {
		// ignore
	}
}
