/*
 * Presents a file under a readable path while storing it under a hashed name. The real name is
 * CryptoUtils.md5 of the path up to its last dot, with the suffix from that dot kept, placed under
 * an optional parent folder. Name, path and navigation follow the readable handle, while
 * existence, directory checks, reads and writes go to the real handle. Contents pass through
 * CryptoUtils.xor with the key, and files whose extension matches a listed postfix are also run
 * through ZipUtils.decompressBytes on read. Derived handles share the key, builder, folder,
 * resolver and postfix list.
 */
package com.talvovex.jarvis.file;

import com.talvovex.slark.utils.codec.ZipUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;
import com.talvovex.jarvis.crypto.CryptoUtils;
import com.talvovex.jarvis.text.TextFormat;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Arrays;

public class JSuperEncryptedFileHandle extends FileHandle {
   /**
    * The handle for the readable path; name and path queries answer from it.
    */
   protected final FileHandle fakeFileHandle;
   /**
    * The handle on the hashed path, where the bytes actually live.
    */
   protected final FileHandle realFileHandle;
   protected final FileHandleResolver realFileHandleResolver;
   protected final byte[] key;
   protected final String parentFolder;
   /**
    * Builder used for joining paths, shared with every derived handle.
    */
   protected final com.badlogic.gdx.utils.StringBuilder sb;
   protected final String[] needDecompressPostfixes;

   public JSuperEncryptedFileHandle(byte[] key, com.badlogic.gdx.utils.StringBuilder sb, FileHandle realFileHandle, String parentFolder, String[] needDecompressPostfixes) {
      this(key, sb, realFileHandle, parentFolder, null, needDecompressPostfixes);
   }

   public JSuperEncryptedFileHandle(byte[] key, com.badlogic.gdx.utils.StringBuilder sb, FileHandle fakeFh, String parentFolder, FileHandleResolver realFileHandleResolver, String[] needDecompressPostfixes) {
      // The base class is built on the hashed path, so inherited methods that use the file field
      // see the stored location rather than the readable one.
      super(resolveFakeFilename(sb, fakeFh.path(), ensureFolderPath(parentFolder)), fakeFh.type());
      this.key = key;
      this.sb = sb;
      this.fakeFileHandle = fakeFh;
      this.parentFolder = ensureFolderPath(parentFolder);
      this.realFileHandleResolver = realFileHandleResolver;
      this.needDecompressPostfixes = needDecompressPostfixes;

      if (realFileHandleResolver != null) {
         // super.path() is used because this class overrides path() to return the readable path,
         // and the real handle must sit on the hashed one. With no resolver, Gdx.files builds it
         // with the same type.
         this.realFileHandle = realFileHandleResolver.resolve(super.path());
      } else {
         this.realFileHandle = Gdx.files.getFileHandle(super.path(), this.type());
      }
   }

   static final String resolveFakeFilename(com.badlogic.gdx.utils.StringBuilder sb, String fakeName, String parentFolder) {
      String realName;
      // The last dot is searched across the whole path, so "data/hero.png" hashes "data/hero" and
      // keeps ".png", while "v1.0/readme" hashes "v1" and keeps ".0/readme". A path with no dot is
      // hashed whole.
      if (fakeName.lastIndexOf('.') != -1) {
         String extension = fakeName.substring(0, fakeName.lastIndexOf('.'));
         String fakeExtension = fakeName.substring(extension.length(), fakeName.length());
         realName = CryptoUtils.md5(extension) + fakeExtension;
      } else {
         realName = CryptoUtils.md5(fakeName);
      }

      // With parentFolder "enc/", "data/hero.png" becomes "enc/" followed by the digest of
      // "data/hero" and then ".png".
      if (parentFolder != null) {
         realName = TextFormat.append(sb, parentFolder, realName);
      }

      return realName;
   }

   /**
    * Null stays null; "enc\store" becomes "enc/store/".
    */
   public static final String ensureFolderPath(String folder) {
      if (folder != null) {
         folder = folder.replace('\\', '/');
         if (!folder.endsWith("/")) {
            folder = folder + "/";
         }
      }
      return folder;
   }

   @Override
   public FileHandle child(String name) {
      // Derived handles go through the constructor again, so each one hashes its own readable
      // path.
      return new JSuperEncryptedFileHandle(this.key, this.sb, this.fakeFileHandle.child(name), this.parentFolder, this.realFileHandleResolver, this.needDecompressPostfixes);
   }

   @Override
   public boolean exists() {
      return this.realFileHandle.exists();
   }

   @Override
   public boolean isDirectory() {
      return this.realFileHandle.isDirectory();
   }

   @Override
   public FileHandle[] list() {
      throw new RuntimeException("List a file handle is not support in super encrypted file handle");
   }

   @Override
   public String name() {
      return this.fakeFileHandle.name();
   }

   @Override
   public String nameWithoutExtension() {
      return this.fakeFileHandle.nameWithoutExtension();
   }

   @Override
   public FileHandle parent() {
      // A top-level readable file has no readable parent, so this returns a plain handle on the
      // parent folder, or on the empty path when there is none.
      if (this.fakeFileHandle.file().getParentFile() == null) {
         return Gdx.files.getFileHandle(this.parentFolder != null ? this.parentFolder : "", this.type);
      } else {
         return new JSuperEncryptedFileHandle(this.key, this.sb, this.fakeFileHandle.parent(), this.parentFolder, this.realFileHandleResolver, this.needDecompressPostfixes);
      }
   }

   @Override
   public String path() {
      return this.fakeFileHandle.path();
   }

   @Override
   public String pathWithoutExtension() {
      return this.fakeFileHandle.pathWithoutExtension();
   }

   @Override
   public InputStream read() {
      return new ByteArrayInputStream(this.readBytes());
   }

   @Override
   public byte[] readBytes() {
      // The real name keeps the readable extension, so the extension checked below matches the
      // readable one.
      byte[] bytes = this.realFileHandle.readBytes();
      bytes = CryptoUtils.xor(bytes, this.key);

      if (this.needDecompressPostfixes != null) {
         String fakeExt = this.realFileHandle.extension();
         for (int i = 0, n = this.needDecompressPostfixes.length; i < n; i++) {
            // Matching uses contains, so an entry such as "png,jpg" matches "png". Only the first
            // matching entry is used.
            if (this.needDecompressPostfixes[i].contains(fakeExt)) {
               // fall back to the decrypted bytes when they are not compressed
               byte[] decompressed = ZipUtils.decompressBytes(bytes);
               if (decompressed != null) {
                  return decompressed;
               }
               return bytes;
            }
         }
      }

      return bytes;
   }

   @Override
   public FileHandle sibling(String name) {
      return new JSuperEncryptedFileHandle(this.key, this.sb, this.fakeFileHandle.sibling(name), this.parentFolder, this.realFileHandleResolver, this.needDecompressPostfixes);
   }

   @Override
   public OutputStream write(boolean append) {
      throw new RuntimeException("Can only write bytes (without append) for a super encrypted file handle");
   }

   @Override
   public void writeBytes(byte[] bytes, boolean append) {
      this.writeBytes(bytes, 0, bytes.length, append);
   }

   @Override
   public void writeString(String string, boolean append) {
      throw new RuntimeException("Can only write bytes (without append) for a super encrypted file handle");
   }

   @Override
   public Writer writer(boolean append) {
      throw new RuntimeException("Can only write bytes (without append) for a super encrypted file handle");
   }

   @Override
   public FileHandle[] list(String suffix) {
      throw new RuntimeException("List a file handle is not support in super encrypted file handle");
   }

   @Override
   public void write(InputStream inputStream, boolean append) {
      throw new RuntimeException("Can only write bytes (without append) for a super encrypted file handle");
   }

   @Override
   public void writeBytes(byte[] bytes, int offset, int length, boolean append) {
      // Append is refused, so each write replaces the whole stored file.
      if (append) {
         throw new RuntimeException("Can only write bytes (without append) for a super encrypted file handle");
      }

      OutputStream output = this.realFileHandle.write(false);
      // Only the xor step is applied here, to the slice from offset to offset+length; nothing is
      // compressed, whatever the extension.
      bytes = CryptoUtils.xor(Arrays.copyOfRange(bytes, offset, offset + length), this.key);
      try {
         output.write(bytes, 0, length);
      }catch (Exception ex) {
         throw new GdxRuntimeException("Error stream writing to file: " + file + " (" + type + ")", ex);
      }finally {
         StreamUtils.closeQuietly(output);
      }
   }

   @Override
   public void writeString(String string, boolean append, String charset) {
      throw new RuntimeException("Can only write bytes (without append) for a super encrypted file handle");
   }

   @Override
   public Writer writer(boolean append, String charset) {
      throw new RuntimeException("Can only write bytes (without append) for a super encrypted file handle");
   }
}
