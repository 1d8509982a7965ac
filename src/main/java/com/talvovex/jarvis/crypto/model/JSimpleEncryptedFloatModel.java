/*
 * Holds a float value and an int key, both zeroed for subclasses.
 */
package com.talvovex.jarvis.crypto.model;

public class JSimpleEncryptedFloatModel {
   protected float data;
   protected int key;

   protected JSimpleEncryptedFloatModel() {
      this.data = 0f;
      this.key = 0;
   }
}
