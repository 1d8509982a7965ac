/*
 * Holds a float only in scrambled form. set rotates the value's bits by the key, XORs them with
 * the key, and stores a checker; get reverses this and checks the checker, throwing when they
 * disagree. The data, key and checker fields come from the model superclass. increase, decrease
 * and their variants all go through get and then set, so each one verifies and re-encrypts. main
 * is a self-test that throws on a mismatch and times a million set/get pairs.
 */
package com.talvovex.jarvis.crypto;

import com.talvovex.jarvis.crypto.model.JEncryptedFloatModel;

import java.util.Random;

public class EncryptedFloat extends JEncryptedFloatModel {

	public static int generateSafeKey() {
	    return EncryptedInteger.generateSafeKey();
	}

    /**
     * With keyChanger, set draws a new key on the first call and again after every ten further
     * calls: calls 1, 12, 23 and so on.
     */
    protected final transient int keyChangeAfter = 10;
    protected transient int keyChanger = 0;

    public static void main(String[] args) {
        Random rand = new Random(System.currentTimeMillis());
        EncryptedFloat ef = new EncryptedFloat(0f);

        System.out.println(Float.intBitsToFloat(Float.floatToIntBits(9.9f)));
        System.out.println(Float.intBitsToFloat(Float.floatToRawIntBits(9.9f)));

        for(int i = 0; i < 1000000; i++) {
            float value = rand.nextFloat() * rand.nextInt() * (rand.nextBoolean() ? 1 : -1);
            float delta = rand.nextFloat() * rand.nextInt() * (rand.nextBoolean() ? 1 : -1);
            ef.set(value);

            float expected;
            if (rand.nextBoolean()) {
                delta *= -1;
                expected = value + delta;
                ef.increase(delta);
            } else {
                expected = value - delta;
                ef.decrease(delta);
            }

            if (ef.get() != expected) {
                throw new RuntimeException("Invalid decrypt");
            }
        }

        System.out.println("correct");
        System.out.println("NaN: " + (new EncryptedFloat(Float.NaN).get() == Float.NaN));
        System.out.println("NaN: " + (Float.NaN == Float.NaN));

        long time = System.currentTimeMillis();
        for(int i = 0; i < 1000000; i++) {
            ef.set(i);
            ef.get();
        }
        System.out.println("take: " + (System.currentTimeMillis() - time));
    }

	/**
	 * Undoes encrypt by XORing with the key bits first and then rotating back. The int key reaches
	 * here converted to float, the same way as in encrypt. A negative remainder still pairs up
	 * because shifts use only the low five bits: remainder -3 makes encrypt rotate right by 3 and
	 * this rotate left by 3.
	 */
	public static float decrypt(float data, float key) {
	    int data1 = Float.floatToRawIntBits(data);
	    int key1 = Float.floatToRawIntBits(key);

	    int tmp = data1 ^ key1;
	    int result = (tmp << (32 - key1 % 32)) | (tmp >>> (key1 % 32));
	    return Float.intBitsToFloat(result);
	}

	public static float encrypt(float data, float key) {
	    int data1 = Float.floatToRawIntBits(data);
	    int key1 = Float.floatToRawIntBits(key);

	    // A remainder of 0 shifts by 32 in the second term, which Java treats as 0, so the bits
	    // are left unrotated before the XOR.
	    int result = (data1 << (key1 % 32)) | (data1 >>> (32-key1 % 32));
        result = result ^ key1;
        return Float.intBitsToFloat(result);
	}


    public EncryptedFloat() {
        set(0f);
    }

	public EncryptedFloat(float value) {
        this();
        set(value);
    }

    public void decrease(float value) {
        set(get() - value);
    }

    public float decreaseAndGet(float value) {
        decrease(value);
        return get();
    }

    public void ensureCorrectness() {
        get();
    }

    public float get() {
        // A zero key would make both the rotation and the XOR leave the value unchanged.
        if (key == 0) throw new RuntimeException("Safe key is Zero. Safe key must be a non-zero and absolute large enough number");
        float result = decrypt(data, key);

        // Since checker is valueBits ^ key ^ dataBits, this step and the XOR with key below
        // recover the stored value's bits, which must match the decrypted bits.
        int validData = checker ^ Float.floatToRawIntBits(data);
        if (Float.floatToRawIntBits(result) != (validData ^ key)) {
            throw new RuntimeException("Encrypted float is modified without authentication");
        }
        return result;
    }

    public float getAndDecrease(float value) {
        float v = get();
        decrease(value);
        return v;
    }

    public float getAndIncrease(float value) {
        float v = get();
        increase(value);
        return v;
    }

    public void increase(float value) {
        set(get() + value);
    }

    public float increaseAndGet(float value) {
        increase(value);
        return get();
    }

    public void set(float value) {
        // After a key is drawn the counter goes back to ten, and each later set counts it down
        // until the next draw.
        if (keyChanger == 0) {
            keyChanger = keyChangeAfter;
            key = generateSafeKey();
        } else {
            keyChanger--;
        }
        data = encrypt(value, key);
        checker = Float.floatToRawIntBits(value) ^ key ^ Float.floatToRawIntBits(data);
    }



}
