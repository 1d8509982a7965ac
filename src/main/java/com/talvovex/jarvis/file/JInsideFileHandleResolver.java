/*
 * Prepends a fixed folder prefix to every name before passing it to another resolver; a null
 * prefix passes names through unchanged.
 */
package com.talvovex.jarvis.file;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.talvovex.jarvis.text.TextFormat;

public class JInsideFileHandleResolver implements FileHandleResolver {
    private final FileHandleResolver realResolver;
    private final String prefix;
    private final com.badlogic.gdx.utils.StringBuilder sb;

    public JInsideFileHandleResolver(FileHandleResolver realResolver, String prefix) {
        this.realResolver = realResolver;
        if (prefix != null)
            prefix = prefix.replace('\\', '/');
        if (prefix != null && !prefix.endsWith("/"))
            prefix += "/";
        this.prefix = prefix;
        sb = new com.badlogic.gdx.utils.StringBuilder();
    }

    @Override
    public FileHandle resolve(String fileName) {
        return realResolver.resolve(prefix != null ? TextFormat.append(sb, prefix, fileName) : fileName);
    }
}
