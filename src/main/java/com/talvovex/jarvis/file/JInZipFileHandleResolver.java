package com.talvovex.jarvis.file;

import com.talvovex.slark.utils.ZipArchives.ZipArchiveList;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

/**
 * Resolves every name to a handle inside the ZipArchiveList. It does not check whether the entry
 * exists.
 */
public class JInZipFileHandleResolver implements FileHandleResolver {
   protected final ZipArchiveList multipleZipReader;

   public JInZipFileHandleResolver(ZipArchiveList multipleZipReader) {
      this.multipleZipReader = multipleZipReader;
   }

   @Override
   public FileHandle resolve(String fileName) {
      return new JInZipFileHandle(multipleZipReader, fileName);
   }
}
