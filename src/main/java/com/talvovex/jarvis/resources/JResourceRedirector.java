/*
 * Maps a resolved file handle to a replacement; ResourceCache uses the result only when it is
 * non-null and the file exists.
 */
package com.talvovex.jarvis.resources;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

public interface JResourceRedirector {
	FileHandle redirect(FileHandleResolver resolver, FileHandle fh);
}
