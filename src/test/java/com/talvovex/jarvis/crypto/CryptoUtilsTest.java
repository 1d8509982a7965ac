/*
 * Checks CryptoUtils' MD5 helpers on a string and on a folder of files, and that both XOR string
 * functions give back their input when the same key is applied in the opposite direction.
 */
package com.talvovex.jarvis.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CryptoUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void md5OfTextAndOfAFileTree() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoUtils.md5("abc"));

        File dir = tmp.newFolder("tree");
        Files.write(new File(dir, "b").toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "a").toPath(), new byte[0]);
        // the tree hash is the MD5 of the hex digests of its non-empty files, in name order
        assertEquals(CryptoUtils.md5("900150983cd24fb0d6963f7d28e17f72"), CryptoUtils.md5(dir, false));
        // The boolean flag changes the digest of the same folder, so the two modes hash it
        // differently.
        assertNotEquals(CryptoUtils.md5(dir, false), CryptoUtils.md5(dir, true));
    }

    @Test
    public void xorTextRoundTrips() {
        byte[] key = "k3y".getBytes(StandardCharsets.UTF_8);
        // The text includes the non-ASCII é, so the round trip shows the byte-key XOR keeps UTF-8
        // characters intact; the sealed form must also differ from the plain one.
        String sealed = CryptoUtils.xorString("héllo, world", key, true);
        assertNotEquals("héllo, world", sealed);
        assertEquals("héllo, world", CryptoUtils.xorString(sealed, key, false));
        assertEquals("pay=5", CryptoUtils.xorStringNormal(CryptoUtils.xorStringNormal("pay=5", "key", true), "key", false));
    }
}
