/*
 * Stores an int as two parts that add up to it, each encrypted with its own key by rotate-then-XOR
 * and guarded by its own checker. get decrypts and checks both parts and returns their sum,
 * throwing if either check fails. If the single-part fields key, data and checker hold a nonzero
 * key, get first decodes that value, stores it in two-part form, and zeroes those fields. increase
 * and decrease go through get and set.
 */
package com.talvovex.jarvis.crypto;

import com.talvovex.jarvis.crypto.model.JEncryptedIntegerModel;

import java.util.Random;

public class EncryptedInteger extends JEncryptedIntegerModel {

	public static int generateSafeKey() {
	    // nextInt gives 0 to MAX_VALUE - 1000, so adding 999 keeps the magnitude between 999 and
	    // MAX_VALUE - 1, and a random sign is applied; the key is never zero.
	    return (CryptoUtils.random.nextInt(Integer.MAX_VALUE - 999) + 999) * (CryptoUtils.random.nextBoolean() ? 1 : -1);
	}

    protected final transient int keyChangeAfter = 10;
    protected transient int keyChanger = 0;

    public static void main(String[] args) {
        Random rand = new Random(System.currentTimeMillis());

        EncryptedInteger ei = new EncryptedInteger(0);

        for(int i = 0; i < 10; i++) {
            System.out.println(generateSafeKey());
        }

        for(int i = 0; i < 1000000; i++) {
            int value = rand.nextInt() * (rand.nextBoolean() ? 1 : -1);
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

	/**
	 * Inverse of encrypt: XOR with the key, then rotate the other way by key % 32. Java's five-bit
	 * shift masking makes negative remainders pair up as well.
	 */
	public static int decrypt(int data, int key) {
	    int tmp = data ^ key;
	    int result = (tmp << (32 - key % 32)) | (tmp >>> (key % 32));
	    return result;
	}

	public static int encrypt(int data, int key) {
        int result = (data << (key % 32)) | (data >>> (32 - key % 32));
        result = result ^ key;
        return result;
	}

	public EncryptedInteger() {
        set(0);
    }

	public EncryptedInteger(int value) {
        this();
        set(value);
    }

    public void decrease(int value) {
        set(get() - value);
    }

    public int decreaseAndGet(int value) {
        decrease(value);
        return get();
    }

    public void ensureCorrectness() {
        get();
    }

    public int get() {
        if (key != 0) {
            set(decrypt(data, key), true);
            // Zeroing key means this step runs again only if key becomes nonzero.
            key = 0; data = 0; checker = 0;
        }

        if (key1 == 0) throw new RuntimeException("Safe key is Zero. Safe key must be a non-zero and absolute large enough number");
        if (key2 == 0) throw new RuntimeException("Safe key is Zero. Safe key must be a non-zero and absolute large enough number");

        int result1 = decrypt(data1, key1);
        // checker1 is value1 ^ key1 ^ data1, so this gives value1 back for comparison with the
        // decrypted part.
        int validData1 = checker1 ^ data1 ^ key1;
        if (result1 != validData1) {
            throw new RuntimeException("Encrypted int is modified without authentication");
        }

        int result2 = decrypt(data2, key2);
        int validData2 = checker2 ^ data2 ^ key2;
        if (result2 != validData2) {
            throw new RuntimeException("Encrypted int is modified without authentication");
        }

        // The sum wraps in the same way as the split in set, so it returns the stored value
        // exactly.
        return result1 + result2;
    }

    public int getAndDecrease(int value) {
        int v = get();
        decrease(value);
        return v;
    }

    public int getAndIncrease(int value) {
        int v = get();
        increase(value);
        return v;
    }

    public void increase(int value) {
        set(get() + value);
    }

    public int increaseAndGet(int value) {
        increase(value);
        return get();
    }

    public void set(int value) {
        set(value, false);
    }

    /**
     * Stores the value split into two encrypted parts.
     * @param value
     * @param forceKeyChange resets the key change counter and generates any key that is still zero
     */
    public void set(int value, boolean forceKeyChange) {
        // Keys are drawn only while they are zero. keyChanger is reset here but never counted down
        // in this class, so once set has drawn a key, later calls keep it.
        if (keyChanger == 0 || forceKeyChange) {
            keyChanger = keyChangeAfter;
            if (key1 == 0) {
                key1 = generateSafeKey();
            }
            if (key2 == 0) {
                key2 = generateSafeKey();
            }
        }

        // r % 7 + 1 lies between -5 and 7, so value1 is that many tenths of value: value 100 with
        // factor 3 gives 30 and 70. value2 is value minus value1, so the two parts always sum back
        // to value, even when the product overflows.
        int value1 = (CryptoUtils.random.nextInt() % 7 + 1) * value / 10;
        int value2 = value - value1;

        data1 = encrypt(value1, key1);
        checker1 = value1 ^ key1 ^ data1;

        data2 = encrypt(value2, key2);
        checker2 = value2 ^ key2 ^ data2;
    }

}
