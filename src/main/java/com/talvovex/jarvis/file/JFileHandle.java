/*
 * Static factories for internal, external and local files and resolvers. A null key yields the
 * plain Gdx handle or the stock resolver, while a non-null key wraps it in JEncryptedFileHandle or
 * JEncryptedFileHandleResolver with that key. The one-argument forms pass a null key, so they
 * always return plain handles.
 */
package com.talvovex.jarvis.file;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ExternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.LocalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

public class JFileHandle {
   public static FileHandle external(String path) {
      return external(null, path);
   }

   public static FileHandle external(byte[] key, String path) {
      if (key != null) {
         return externalEncrypted(key, path);
      }

      return Gdx.files.external(path);
   }

   /**
    * Always wraps, for callers that need the JEncryptedFileHandle type itself.
    */
   public static JEncryptedFileHandle externalEncrypted(byte[] key, String path) {
      return new JEncryptedFileHandle(key, Gdx.files.external(path));
   }

   /**
    * excludePostfixes is only used when a key is given; without one, the stock resolver serves
    * every name unchanged.
    */
   public static FileHandleResolver externalResolver(byte[] key, String[] excludePostfixes) {
      if (key != null) {
         return new JEncryptedFileHandleResolver(key, excludePostfixes, new ExternalFileHandleResolver());
      }

      return new ExternalFileHandleResolver();
   }

   public static FileHandle internal(String path) {
      return internal(null, path);
   }

   public static FileHandle internal(byte[] key, String path) {
      if (key != null) {
         return internalEncrypted(key, path);
      }

      return Gdx.files.internal(path);
   }

   public static JEncryptedFileHandle internalEncrypted(byte[] key, String path) {
      return new JEncryptedFileHandle(key, Gdx.files.internal(path));
   }

   public static FileHandleResolver internalResolver(byte[] key, String[] excludePostfixes) {
      if (key != null) {
         return new JEncryptedFileHandleResolver(key, excludePostfixes, new InternalFileHandleResolver());
      }

      return new InternalFileHandleResolver();
   }

   public static FileHandle local(String path) {
      return local(null, path);
   }

   public static FileHandle local(byte[] key, String path) {
      if (key != null) {
         return localEncrypted(key, path);
      }

      return Gdx.files.local(path);
   }

   public static JEncryptedFileHandle localEncrypted(byte[] key, String path) {
      return new JEncryptedFileHandle(key, Gdx.files.local(path));
   }

   public static FileHandleResolver localResolver(byte[] key, String[] excludePostfixes) {
      if (key != null) {
         return new JEncryptedFileHandleResolver(key, excludePostfixes, new LocalFileHandleResolver());
      }

      return new LocalFileHandleResolver();
   }
}
