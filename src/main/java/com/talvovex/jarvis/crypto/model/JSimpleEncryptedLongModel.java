package com.talvovex.jarvis.crypto.model;

/**
 * Holds a long value and its long key, both zeroed for subclasses.
 */
public class JSimpleEncryptedLongModel {
   protected long data, key;

   protected JSimpleEncryptedLongModel() {
      this.data = this.key = 0;
   }
}
