/*
 * A read-only FileHandle over entries of a ZipArchiveList that reports itself as an Internal file.
 * Navigation builds new handles from java.io.File paths that share the same archive list. Reads,
 * existence, the directory flag and length are looked up in that list. Writes, filtered listings
 * and lastModified throw.
 */
package com.talvovex.jarvis.file;

import com.talvovex.slark.utils.ZipArchives.ZipArchiveList;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Read-only handle onto entries served by ZipArchiveList. path() is the lookup name for every query, and
 * the empty path stands for the root.
 */
public class JInZipFileHandle extends FileHandle {
   protected final ZipArchiveList multipleZipReader;

   public JInZipFileHandle(ZipArchiveList multipleZipReader, String fileName) {
      super(fileName, Files.FileType.Internal);
      this.multipleZipReader = multipleZipReader;
   }

   public JInZipFileHandle(ZipArchiveList multipleZipReader, File file) {
      this(multipleZipReader, file.getPath());
   }

   @Override
   public FileHandle child(String name) {
      name = name.replace('\\', '/');
      // At the root the name becomes the whole path, so the child carries no leading separator.
      // Below the root the name is joined to this path, so "ui" plus "a.png" gives "ui/a.png"
      // where the system separator is "/".
      if (this.file.getPath().length() == 0) {
         return new JInZipFileHandle(multipleZipReader, new File(name));
      } else {
         return new JInZipFileHandle(multipleZipReader, new File(file, name));
      }
   }

   @Override
   public FileHandle[] list() {
      try {
         // Each name from the archive list becomes a handle through child, so it resolves relative
         // to this directory; any failure is wrapped in GdxRuntimeException.
         ArrayList<String> names = multipleZipReader.list(file.getPath());
         FileHandle[] handles = new FileHandle[names.size()];
         for (int i = 0, n = handles.length; i < n; i++) {
            handles[i] = child(names.get(i));
         }
         return handles;
      } catch (Exception ex) {
         throw new GdxRuntimeException("Error listing children: " + file + " (" + type + ")", ex);
      }
   }

   @Override
   public FileHandle[] list(FileFilter filter) {
      throw new UnsupportedOperationException();
   }

   @Override
   public FileHandle[] list(FilenameFilter filter) {
      throw new UnsupportedOperationException();
   }

   @Override
   public FileHandle[] list(String suffix) {
      throw new UnsupportedOperationException();
   }

   @Override
   public FileHandle parent() {
      // A top-level entry has no parent file, so its parent is the empty-path root.
      File parent = file.getParentFile();
      if (parent == null) {
         parent = new File("");
      }
      return new JInZipFileHandle(multipleZipReader, parent);
   }

   @Override
   public InputStream read() {
      return multipleZipReader.getInputStream(this.path());
   }

   @Override
   public FileHandle sibling(String name) {
      name = name.replace('\\', '/');
      // The root has no parent folder to resolve a sibling in.
      if (this.file.getPath().length() == 0)
         throw new GdxRuntimeException("Cannot get the sibling of the root.");
      // The sibling shares this handle's parent: "ui/a.png" with "b.png" gives "ui/b.png".
      return new JInZipFileHandle(multipleZipReader, new File(file.getParent(), name));
   }

   @Override
   public boolean exists() {
      return multipleZipReader.isExist(this.path());
   }

   /**
    * Exposes the archive list's entry record for this path, beyond what FileHandle offers.
    */
   public ZipArchiveList.ZipEntryHandle getInZipEntry() {
      return multipleZipReader.getInZipEntry(this.path());
   }

   @Override
   public boolean isDirectory() {
      return multipleZipReader.isDirectory(this.path());
   }

   @Override
   public long lastModified() {
      throw new UnsupportedOperationException();
   }

   @Override
   public long length() {
      return multipleZipReader.getLength(this.path());
   }

   @Override
   public OutputStream write(boolean append) {
      throw new RuntimeException("Can not write to a inside zip file");
   }
}
