/*
 * Checks and times EncryptedLong by holding one long encrypted under a key from generateSafeKey.
 * It first verifies that a million random values decrypt to what was stored, then times a million
 * set/get pairs.
 */
package com.talvovex.jarvis.crypto;

import com.talvovex.jarvis.crypto.model.JSimpleEncryptedLongModel;

import java.util.Random;

public class EncryptedLongModelTest extends JSimpleEncryptedLongModel {
   public EncryptedLongModelTest(long data) {
      // The key is assigned first because setData encrypts with it.
      this.key = EncryptedLong.generateSafeKey();
      this.setData(data);
   }

   public long get() {
      return EncryptedLong.decrypt(this.data, this.key);
   }

   private void setData(long data) {
      this.data = EncryptedLong.encrypt(data, this.key);
   }

   public static void main(String[] args) {
      Random r = new Random(System.currentTimeMillis());

      EncryptedLongModelTest model = new EncryptedLongModelTest(0);

      {
         for (int i = 0; i < 1000000; i++) {
            // nextLong already yields both signs, and negating Long.MIN_VALUE leaves it unchanged.
            long x = r.nextLong() * (r.nextBoolean() ? 1 : -1);

            model.setData(x);

            long o = model.get();
            // Any mismatch aborts the run, so "correct" prints only if every value round-trips.
            if (o != x) {
               throw new RuntimeException("Invalid decrypt");
            }
         }

         System.out.println("correct");
      }

      {
         long t0 = System.currentTimeMillis();
         for (int i = 0; i < 1000000; i++) {
            model.setData(i);
            model.get();
         }
         long t1 = System.currentTimeMillis();
         System.out.println("take: " + (t1 - t0));
      }
   }
}
