/*
 * Times EncryptedInteger by holding one value encrypted under a generated key and running a
 * million set/get pairs, printing the elapsed milliseconds.
 */
package com.talvovex.jarvis.crypto;

import com.talvovex.jarvis.crypto.model.JSimpleEncryptedIntegerModel;

public class EncryptedIntModelBenchmark extends JSimpleEncryptedIntegerModel {
   public EncryptedIntModelBenchmark(int data) {
      // The key must exist before set runs, because set encrypts with it.
      this.key = EncryptedInteger.generateSafeKey();
      this.set(data);
   }

   public int get() {
      return EncryptedInteger.decrypt(this.data, this.key);
   }

   public void set(int data) {
      this.data = EncryptedInteger.encrypt(data, this.key);
   }

   public static void main(String[] args) {
      EncryptedIntModelBenchmark model = new EncryptedIntModelBenchmark(0);

      {
         long t0 = System.currentTimeMillis();
         for (int i = 0; i < 1000000; i++) {
            model.set(i);
            // The decrypted value is discarded; the loop measures time only.
            model.get();
         }
         long t1 = System.currentTimeMillis();
         System.out.println("take: " + (t1 - t0));
      }
   }
}
