/*
 * Checks that the encrypted number wrappers return the values they were given, through set and
 * through arithmetic, and that EncryptedInteger's get throws once a stored part has been changed.
 */
package com.talvovex.jarvis.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.talvovex.jarvis.crypto.model.JEncryptedIntegerModel;

import java.lang.reflect.Field;
import org.junit.Test;

public class EncryptedValuesTest {

    @Test
    public void encryptedIntegerKeepsItsValueThroughArithmetic() {
        EncryptedInteger gold = new EncryptedInteger(Integer.MAX_VALUE);
        assertEquals(Integer.MAX_VALUE, gold.get());
        gold.set(Integer.MIN_VALUE);
        assertEquals(Integer.MIN_VALUE, gold.get());
        gold.set(100);
        // 100 + 30 gives 130; getAndDecrease then returns that 130 and leaves 130 - 150 = -20, so
        // the value may go negative.
        assertEquals(130, gold.increaseAndGet(30));
        assertEquals(130, gold.getAndDecrease(150));
        assertEquals(-20, gold.get());
    }

    @Test
    public void changingAStoredPartIsDetected() throws Exception {
        EncryptedInteger gems = new EncryptedInteger(500);
        Field checker1 = JEncryptedIntegerModel.class.getDeclaredField("checker1");
        checker1.setAccessible(true);
        // One bit of the private checker1 field is flipped through reflection on
        // JEncryptedIntegerModel; get must then throw instead of returning a value.
        checker1.setInt(gems, checker1.getInt(gems) ^ 0x10);
        assertThrows(RuntimeException.class, gems::get);
    }

    @Test
    public void simpleModelAndFloatRoundTrip() {
        EncryptedIntModelBenchmark price = new EncryptedIntModelBenchmark(-4321);
        assertEquals(-4321, price.get());
        EncryptedLong points = new EncryptedLong(1L << 40);
        // 1L << 40 is beyond int range, so the long wrapper is checked on values wider than 32
        // bits.
        assertEquals((1L << 40) - 1, points.decreaseAndGet(1));
        EncryptedFloat speed = new EncryptedFloat(2.5f);
        assertEquals(3.75f, speed.increaseAndGet(1.25f), 0f);
    }
}
