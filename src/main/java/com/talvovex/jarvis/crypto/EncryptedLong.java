/*
 * Same two-part, checker-guarded layout as EncryptedInteger, applied to longs. Each part is only
 * XORed with its key, and both keys are redrawn on the first set, on a forced set, and after every
 * ten further sets. get migrates single-part fields the same way and returns the sum of the parts.
 */
package com.talvovex.jarvis.crypto;

import com.talvovex.jarvis.crypto.model.JEncryptedLongModel;

import java.util.Random;

public class EncryptedLong extends JEncryptedLongModel {

	public static long generateSafeKey() {
        // The int key is widened to long, so its upper 32 bits all repeat its sign bit.
        return EncryptedInteger.generateSafeKey();
	}

    protected final transient int keyChangeAfter = 10;
    protected transient int keyChanger = 0;

    /**
     * XOR is its own inverse, so decrypt and encrypt compute the same thing.
     */
    public static long decrypt(long data, long key) {
        return data ^ key;
    }

    public static long encrypt(long data, long key) {
        return data ^ key;
	}


    public EncryptedLong() {
        set(0L);
    }

	public EncryptedLong(long value) {
        this();
        set(value);
    }

    public void decrease(long value) {
        set(get() - value);
    }

    public long decreaseAndGet(long value) {
        decrease(value);
        return get();
    }

    public void ensureCorrectness() {
        get();
    }

    /**
     * Self-test: throws on any failed round trip of a random long, then times a million set/get
     * pairs.
     */
    public static void main(String[] args) {
        Random rand = new Random(System.currentTimeMillis());

        EncryptedLong ei = new EncryptedLong(0);

        for(int i = 0; i < 1000000; i++) {
            long value = rand.nextLong() * (rand.nextBoolean() ? 1 : -1);
            ei.set(value);
            if (ei.get() != value) {
                throw new RuntimeException("Invalid decrypt");
            }
        }

        System.out.println("correct");

        long time = System.currentTimeMillis();
        for(int i = 0; i < 1000000; i++) {
            ei.set(i);
            ei.get();
        }
        System.out.println("take: " + (System.currentTimeMillis() - time));
    }

    public long get() {
        if (key != 0) {
            set(decrypt(data, key), true);
            // Cleared after moving the value into the two-part fields, so this runs again only if
            // key becomes nonzero.
            key = 0; data = 0; checker = 0;
        }

        if (key1 == 0) throw new RuntimeException("Safe key is Zero. Safe key must be a non-zero and absolute large enough number");
        if (key2 == 0) throw new RuntimeException("Safe key is Zero. Safe key must be a non-zero and absolute large enough number");

        long result1 = decrypt(data1, key1);
        // checker1 is value1 ^ key1 ^ data1, so this recovers value1 for comparison with the
        // decrypted part.
        long validData1 = checker1 ^ data1 ^ key1;
        if (result1 != validData1) {
            throw new RuntimeException("Encrypted int is modified without authentication");
        }

        long result2 = decrypt(data2, key2);
        long validData2 = checker2 ^ data2 ^ key2;
        if (result2 != validData2) {
            throw new RuntimeException("Encrypted int is modified without authentication");
        }

        return result1 + result2;
    }

    public long getAndDecrease(long value) {
        long v = get();
        decrease(value);
        return v;
    }

    public long getAndIncrease(long value) {
        long v = get();
        increase(value);
        return v;
    }

    public void increase(long value) {
        set(get() + value);
    }

    public long increaseAndGet(long value) {
        increase(value);
        return get();
    }

    public void set(long value) {
        set(value, false);
    }

    public void set(long value, boolean forceKeyChange) {
        // Unlike EncryptedInteger, the counter is decremented here, and both keys are replaced
        // whenever it reaches zero or a change is forced.
        if (keyChanger != 0 && !forceKeyChange) {
            keyChanger--;
        } else {
            keyChanger = keyChangeAfter;
            key1 = generateSafeKey();
            key2 = generateSafeKey();
        }

        // The int factor, from -5 to 7, is multiplied by the long value in long arithmetic. value2
        // absorbs the remainder, so the parts always sum to value.
        long value1 = (CryptoUtils.random.nextInt() % 7 + 1) * value / 10;
        long value2 = value - value1;

        data1 = encrypt(value1, key1);
        checker1 = value1 ^ key1 ^ data1;

        data2 = encrypt(value2, key2);
        checker2 = value2 ^ key2 ^ data2;
    }

}
