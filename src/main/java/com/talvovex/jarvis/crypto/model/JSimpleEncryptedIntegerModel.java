/*
 * Holds an int value and its int key, both zeroed for subclasses.
 */
package com.talvovex.jarvis.crypto.model;

public class JSimpleEncryptedIntegerModel {
   protected int data, key;

   protected JSimpleEncryptedIntegerModel() {
      this.data = this.key = 0;
   }
}
