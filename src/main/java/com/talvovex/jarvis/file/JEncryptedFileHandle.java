/*
 * Wraps another FileHandle so that file contents pass through CryptoUtils.xor with a fixed key on
 * the way in and on the way out. Paths, existence, size and timestamps come straight from the
 * wrapped handle. Handles reached through child, parent, sibling and list are wrapped again with
 * the same key, so a whole tree can be walked with the transform in place. Reads buffer the entire
 * file in memory. The only write path is writeBytes without append, which replaces the whole file;
 * every other write method throws.
 */
package com.talvovex.jarvis.file;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;
import com.talvovex.jarvis.crypto.CryptoUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Arrays;

public class JEncryptedFileHandle extends FileHandle {
   protected final FileHandle realFileHandle;
   /**
    * The key is shared by reference with every handle derived from this one.
    */
   protected final byte[] key;

   public JEncryptedFileHandle(byte[] key, FileHandle realFileHandle) {
      // The base class gets the same file and type, so inherited methods that use the file field
      // see the real location.
      super(realFileHandle.file(), realFileHandle.type());
      this.key = key;
      this.realFileHandle = realFileHandle;
   }

   @Override
   public FileHandle child(String name) {
      return new JEncryptedFileHandle(this.key, realFileHandle.child(name));
   }

   @Override
   public void copyTo(FileHandle dest) {
      // Copies the stored bytes as they are, without applying the key, so the destination holds
      // the transformed content.
      realFileHandle.copyTo(dest);
   }

   @Override
   public boolean exists() {
      return realFileHandle.exists();
   }

   @Override
   public boolean isDirectory() {
      return realFileHandle.isDirectory();
   }

   @Override
   public long lastModified() {
      return realFileHandle.lastModified();
   }

   @Override
   public long length() {
      return realFileHandle.length();
   }

   @Override
   public FileHandle[] list() {
      // Each entry of the wrapped listing is replaced in place by a wrapper with the same key.
      FileHandle[] result = realFileHandle.list();
      for (int i = 0, n = result.length; i < n; i++) {
         result[i] = new JEncryptedFileHandle(this.key, result[i]);
      }
      return result;
   }

   @Override
   public void moveTo(FileHandle dest) {
      realFileHandle.moveTo(dest);
   }

   @Override
   public FileHandle parent() {
      return new JEncryptedFileHandle(this.key, realFileHandle.parent());
   }

   @Override
   public String path() {
      return realFileHandle.path();
   }

   @Override
   public String pathWithoutExtension() {
      return realFileHandle.pathWithoutExtension();
   }

   @Override
   public InputStream read() {
      // The whole file is read and transformed up front, then served from memory.
      return new ByteArrayInputStream(this.readBytes());
   }

   @Override
   public byte[] readBytes() {
      byte[] bytes = realFileHandle.readBytes();
      bytes = CryptoUtils.xor(bytes, this.key);
      return bytes;
   }

   @Override
   public FileHandle sibling(String name) {
      return new JEncryptedFileHandle(this.key, realFileHandle.sibling(name));
   }

   @Override
   public OutputStream write(boolean append) {
      // Streamed writes are refused, so every write has to go through the key in writeBytes.
      throw new RuntimeException("Can only write bytes (without append) for a encrypted file handle");
   }

   @Override
   public void writeBytes(byte[] bytes, boolean append) {
      this.writeBytes(bytes, 0, bytes.length, append);
   }

   @Override
   public void writeString(String string, boolean append) {
      throw new RuntimeException("Can only write bytes (without append) for a encrypted file handle");
   }

   @Override
   public Writer writer(boolean append) {
      throw new RuntimeException("Can only write bytes (without append) for a encrypted file handle");
   }

   @Override
   public void write(InputStream input, boolean append) {
      throw new RuntimeException("Can only write bytes (without append) for a encrypted file handle");
   }

   @Override
   public void writeBytes(byte[] bytes, int offset, int length, boolean append) {
      // Append is refused, so the file is always rewritten from its first byte.
      if (append) {
         throw new RuntimeException("Can only write bytes (without append) for a encrypted file handle");
      }

      OutputStream output = realFileHandle.write(false);
      try {
         // Only the requested slice is copied and transformed; for offset 4 and length 10 that is
         // source bytes 4 through 13.
         bytes = CryptoUtils.xor(Arrays.copyOfRange(bytes, offset, offset + length), this.key);
         output.write(bytes, 0, length);
      }catch (Exception ex) {
         // Any failure while writing is rethrown as GdxRuntimeException naming the file and type,
         // and the stream is closed either way.
         throw new GdxRuntimeException("Error stream writing to file: " + file + " (" + type + ")", ex);
      }finally {
         StreamUtils.closeQuietly(output);
      }
   }

   @Override
   public void writeString(String string, boolean append, String charset) {
      throw new RuntimeException("Can only write bytes (without append) for a encrypted file handle");
   }

   @Override
   public Writer writer(boolean append, String charset) {
      throw new RuntimeException("Can only write bytes (without append) for a encrypted file handle");
   }

   @Override
   public FileHandle[] list(String suffix) {
      FileHandle[] result = realFileHandle.list(suffix);
      for (int i = 0, n = result.length; i < n; i++) {
         result[i] = new JEncryptedFileHandle(this.key, result[i]);
      }
      return result;
   }
}
