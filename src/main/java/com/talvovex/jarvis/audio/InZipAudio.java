/*
 * Wraps another Audio so that music and sounds can be created from zip-entry file handles. Such
 * entries are copied once into a cache directory and the copy is passed to the wrapped backend.
 * Other handles pass straight through.
 */
package com.talvovex.jarvis.audio;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.talvovex.jarvis.file.JInZipFileHandle;
import com.talvovex.slark.utils.ZipArchives.ZipArchiveList;
import j.AudioWrapper;

public class InZipAudio extends AudioWrapper {

	private final FileHandle directory;
	
	public InZipAudio(Audio backAudio, FileHandle directory) {
		super(backAudio);
		this.directory = directory;
		this.directory.mkdirs();
	}
	
	private FileHandle extractToCache(FileHandle handle) {
		JInZipFileHandle fh = (JInZipFileHandle)handle;
		ZipArchiveList.ZipEntryHandle zeh = fh.getInZipEntry();
		// The name combines the entry's CRC with its path, so changed content gets a new file,
		// while an existing copy is reused instead of being extracted again.
		String name = zeh.zipEntry.getCrc() + "-" + zeh.entryPathWithoutSplashes;
		FileHandle cacheFile = directory.child(name);
		if (!cacheFile.exists()) {
			fh.copyTo(cacheFile);
		}
		return cacheFile;
	}

	@Override public void dispose() {
		super.dispose();
	}

	@Override public Music newMusic (FileHandle file) {
		if (file instanceof JInZipFileHandle) {
			return super.newMusic(extractToCache(file));
		} else {
			return super.newMusic(file);
		}
	}

	@Override public Sound newSound (FileHandle file) {
		if (file instanceof JInZipFileHandle) {
			return super.newSound(extractToCache(file));
		} else {
			return super.newSound(file);
		}
	}
}
