/*
 * Resolves names through another resolver and wraps each result in JEncryptedFileHandle with the
 * key. A name ending with one of the excluded postfixes gets the plain handle instead, and the
 * first matching postfix decides.
 */
package com.talvovex.jarvis.file;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

public class JEncryptedFileHandleResolver implements FileHandleResolver {
   protected final byte[] key;
   protected final FileHandleResolver realFileHandleResolver;
   protected final String[] excludePostfixes;

   public JEncryptedFileHandleResolver(byte[] key, String[] excludePostfixes, FileHandleResolver realFileHandleResolver) {
      this.key = key;
      this.excludePostfixes = excludePostfixes;
      this.realFileHandleResolver = realFileHandleResolver;
   }

   @Override
   public FileHandle resolve(String fileName) {
      // A null array wraps every name. With {".mp3"}, "music/a.mp3" comes back plain and
      // "data/a.json" comes back wrapped.
      if (this.excludePostfixes != null) {
         for (int i = 0, n = this.excludePostfixes.length; i < n; i++) {
            if (fileName.endsWith(this.excludePostfixes[i])) {
               return realFileHandleResolver.resolve(fileName);
            }
         }
      }
      return new JEncryptedFileHandle(this.key, realFileHandleResolver.resolve(fileName));
   }
}
