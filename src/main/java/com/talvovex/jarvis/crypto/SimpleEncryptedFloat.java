/*
 * Keeps a float encrypted under one key with EncryptedFloat's rotate-and-XOR. Unlike
 * EncryptedFloat it stores no checker, and set does not change the key, so get only decrypts. main
 * checks a million random round trips and then times set/get.
 */
package com.talvovex.jarvis.crypto;

import com.talvovex.jarvis.crypto.model.JSimpleEncryptedFloatModel;

import java.util.Random;

public class SimpleEncryptedFloat extends JSimpleEncryptedFloatModel {

    public SimpleEncryptedFloat(float value) {
        // The key is assigned before set because encrypt reads it. It is at least 999 in
        // magnitude, so it is never zero.
        key = EncryptedFloat.generateSafeKey();
        set(value);
    }

    public static void main(String[] args) {
        Random rand = new Random(System.currentTimeMillis());
        SimpleEncryptedFloat ef = new SimpleEncryptedFloat(0f);

        for(int i = 0; i < 1000000; i++) {
            float value = rand.nextFloat() * rand.nextInt() * (rand.nextBoolean() ? 1 : -1);
            ef.set(value);

            if (ef.get() != value) {
                throw new RuntimeException("Invalid decrypt");
            }
        }

        System.out.println("correct");

        long time = System.currentTimeMillis();
        for(int i = 0; i < 1000000; i++) {
            ef.set(i);
            ef.get();
        }
        System.out.println("take: " + (System.currentTimeMillis() - time));
    }

    public float get() {
        return EncryptedFloat.decrypt(data, key);
    }

    public void set(float value) {
        data = EncryptedFloat.encrypt(value, key);
    }

}
