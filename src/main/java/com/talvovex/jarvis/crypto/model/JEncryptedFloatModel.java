/*
 * Holds a float value plus int key and checker fields, all zeroed for subclasses to fill.
 */
package com.talvovex.jarvis.crypto.model;

public class JEncryptedFloatModel {
   protected float data;
   protected int key;
   protected int checker;

   protected JEncryptedFloatModel() {
      this.data = 0f;
      this.key = 0;
      this.checker = 0;
   }
}
