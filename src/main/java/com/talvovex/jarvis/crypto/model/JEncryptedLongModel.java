/*
 * Holds three long data/key/checker triples as protected fields, all zeroed for subclasses to
 * fill.
 */
package com.talvovex.jarvis.crypto.model;

public class JEncryptedLongModel {
   protected long data, key, checker, data1, key1, checker1, data2, key2, checker2;

   protected JEncryptedLongModel() {
      this.data = this.key = this.checker = 0;
      this.data1 = this.key1 = this.checker1 = 0;
      this.data2 = this.key2 = this.checker2 = 0;
   }
}
