/*
 * Round-trips a JLocalSaving subclass through LocalSaving over files wrapped in
 * JEncryptedFileHandle, keyed by C.LOCAL_SAVING_KEY. Keys are installed once per class by setting
 * a provider and then calling C.initKeys. One test checks that saved data comes back and that the
 * raw file does not hold the plain name. The other damages the main file and expects load to
 * recover the data from the sub file.
 */
package com.talvovex.jarvis.localsaving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.file.JEncryptedFileHandle;
import com.talvovex.jarvis.localsaving.model.JLocalSaving;
import com.talvovex.slark.common.C;

import java.io.File;
import java.nio.charset.StandardCharsets;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LocalSavingTest {

    /**
     * The model mixes a plain String with an EncryptedInteger, so the round trip covers both kinds
     * of field.
     */
    public static class Save extends JLocalSaving {
        public String name = "";
        public EncryptedInteger gold = new EncryptedInteger(0);
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void keys() {
        C.setKeyProvider(new C.KeyProvider() {
            public byte[] getLocalSavingKey() { return "local-saving-test-key".getBytes(StandardCharsets.UTF_8); }
            public byte[] getInternalResourceKey() { return new byte[] { 1 }; }
            public byte[] getDynamicResourceKey() { return new byte[] { 2 }; }
            public String getHttpCryptoKey() { return "h"; }
        });
        // Called after the provider is installed and before any test builds a handle from
        // C.LOCAL_SAVING_KEY.
        C.initKeys();
    }

    private FileHandle encrypted(File f) {
        return new JEncryptedFileHandle(C.LOCAL_SAVING_KEY, new FileHandle(f));
    }

    @Test
    public void savedDataComesBackAndIsNotStoredInPlainText() throws Exception {
        File main = tmp.newFile("profile");
        // newFile creates an empty file. Deleting it means the first load finds nothing and
        // returns false, yet getData still gives an object to fill.
        main.delete();
        LocalSaving<Save> saving = new LocalSaving<Save>(Save.class, encrypted(main));
        assertFalse(saving.load());
        saving.getData().name = "hero";
        saving.getData().gold.set(1234);
        assertTrue(saving.save());

        // Reads the raw bytes without the encrypting wrapper, which is what lands on disk.
        String stored = new String(new FileHandle(main).readBytes(), StandardCharsets.UTF_8);
        assertFalse(stored.contains("hero"));

        LocalSaving<Save> again = new LocalSaving<Save>(Save.class, encrypted(main));
        assertTrue(again.load());
        assertEquals("hero", again.getData().name);
        assertEquals(1234, again.getData().gold.get());
    }

    @Test
    public void corruptMainFileFallsBackToSubFile() throws Exception {
        File main = tmp.newFile("profile");
        File sub = tmp.newFile("profile.bak");
        LocalSaving<Save> saving = new LocalSaving<Save>(Save.class, encrypted(main), encrypted(sub));
        saving.load();
        saving.getData().name = "kept";
        saving.save();
        // Three arbitrary bytes replace the main file, while the sub file written by the same save
        // still holds "kept".
        new FileHandle(main).writeBytes(new byte[] { 1, 2, 3 }, false);

        LocalSaving<Save> again = new LocalSaving<Save>(Save.class, encrypted(main), encrypted(sub));
        assertTrue(again.load());
        assertEquals("kept", again.getData().name);
    }
}
