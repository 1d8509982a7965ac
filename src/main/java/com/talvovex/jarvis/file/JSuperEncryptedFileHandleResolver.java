/*
 * Implements libGDX's FileHandleResolver by sending each requested filename either to a plain
 * handle or to a JSuperEncryptedFileHandle wrapper. Names ending in an excluded postfix are
 * rewritten by JSuperEncryptedFileHandle.resolveFakeFilename against the parent folder and
 * resolved straight through the wrapped resolver. All other names are resolved by the wrapped
 * resolver and then wrapped together with the key, parent folder and compress postfixes. One
 * StringBuilder, created in the constructor, is handed to every resolve call and every wrapper, so
 * they all share that buffer.
 */
package com.talvovex.jarvis.file;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

public class JSuperEncryptedFileHandleResolver implements FileHandleResolver {

    protected final byte[] key;

    protected final String[] excludePostfixes;

    protected final String[] compressPostfixes;

    protected final FileHandleResolver realFileHandleResolver;

    protected final String parentFolder;

    protected final boolean manualCreateRealFileHandleResolver;

    /**
     * Shared scratch buffer passed both to resolveFakeFilename and to each
     * JSuperEncryptedFileHandle this resolver creates.
     */
    protected final com.badlogic.gdx.utils.StringBuilder sb;

    public JSuperEncryptedFileHandleResolver(byte[] key, String[] excludePostfixes,
            String[] compressPostfixes, FileHandleResolver realFileHandleResolver, String parentFolder, boolean manuallyCreateRealFileHandleResolver) {
        this.key = key;
        this.excludePostfixes = excludePostfixes;
        this.compressPostfixes = compressPostfixes;
        this.realFileHandleResolver = realFileHandleResolver;
        // The folder is normalized once here through ensureFolderPath, and every handle built
        // later receives that normalized form.
        this.parentFolder = JSuperEncryptedFileHandle.ensureFolderPath(parentFolder);
        this.manualCreateRealFileHandleResolver = manuallyCreateRealFileHandleResolver;
        this.sb = new com.badlogic.gdx.utils.StringBuilder();
    }

    public JSuperEncryptedFileHandleResolver(byte[] key, String[] excludePostfixes,
            String[] compressPostfixes, FileHandleResolver realFileHandleResolver, String parentFolder) {
        this(key, excludePostfixes, compressPostfixes, realFileHandleResolver, parentFolder, false);
    }

    @Override
    public FileHandle resolve(String filename) {
        // A null array skips the check, so every name gets wrapped; the first matching postfix
        // wins and returns a handle that is not wrapped.
        if (excludePostfixes != null) {
            for (int i = 0, n = excludePostfixes.length; i < n; i++) {
                String postfix = excludePostfixes[i];
                if (filename.endsWith(postfix)) {
                    String fakeFilename = JSuperEncryptedFileHandle.resolveFakeFilename(sb, filename, parentFolder);
                    return realFileHandleResolver.resolve(fakeFilename);
                }
            }
        }
        // With the flag set, the wrapped resolver is also handed to the handle through its longer
        // constructor.
        if (manualCreateRealFileHandleResolver) {
            return new JSuperEncryptedFileHandle(key, sb, realFileHandleResolver.resolve(filename), parentFolder, realFileHandleResolver, compressPostfixes);
        } else {
            return new JSuperEncryptedFileHandle(key, sb, realFileHandleResolver.resolve(filename), parentFolder, compressPostfixes);
        }
    }
}
