package com.talvovex.jarvis.file;

import zip.ZipFiles;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

/**
 * Resolves every name to a handle inside the ZipFiles set. It does not check whether the entry
 * exists.
 */
public class JInZipFileHandleResolver implements FileHandleResolver {
   protected final ZipFiles multipleZipReader;

   public JInZipFileHandleResolver(ZipFiles multipleZipReader) {
      this.multipleZipReader = multipleZipReader;
   }

   @Override
   public FileHandle resolve(String fileName) {
      return new JInZipFileHandle(multipleZipReader, fileName);
   }
}
