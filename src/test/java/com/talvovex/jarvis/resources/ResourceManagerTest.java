/*
 * Stores resources in a temp folder the way the resource build does, then reads them back through
 * JSuperEncryptedFileHandleResolver and ResourceManager. Stored names are hashed with MD5 keeping
 * the extension, and the bytes are optionally compressed and then xor-ed with
 * C.INTERNAL_RESOURCE_KEY. Each test stores a file, adds a JResourcePointer to a manager to get a
 * ResourceBag, and calls finishLoading. It then reads the loaded object, or checks that the
 * pointer failed. Natives and keys are set up once per class.
 */
package com.talvovex.jarvis.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.talvovex.jarvis.crypto.CryptoUtils;
import com.talvovex.jarvis.file.JSuperEncryptedFileHandleResolver;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.PackedArtTest;
import com.talvovex.slark.utils.codec.ZipUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourceManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void setUp() {
        // Pixmap and other libGDX classes need their native code loaded before first use.
        GdxNativesLoader.load();
        C.setKeyProvider(new C.KeyProvider() {
            public byte[] getLocalSavingKey() { return new byte[] { 1 }; }
            public byte[] getInternalResourceKey() { return "internal-resource-test-key".getBytes(StandardCharsets.UTF_8); }
            public byte[] getDynamicResourceKey() { return new byte[] { 2 }; }
            public String getHttpCryptoKey() { return "h"; }
        });
        C.initKeys();
    }

    /** The game's resolver for its encrypted resources, over plain files under tmp. */
    private FileHandleResolver resolver() {
        // Each name given to this resolver becomes a plain FileHandle on that path. The encrypted
        // resolver wrapping it gets the tmp root as its base and handles the hashed name, the xor
        // and the compression.
        FileHandleResolver files = FileHandle::new;
        return new JSuperEncryptedFileHandleResolver(C.INTERNAL_RESOURCE_KEY, C.ENCRYPT_EXCLUDE_POSTFIXES,
                C.COMPRESS_POSTFIXES, files, tmp.getRoot().getPath(), true);
    }

    /** Stores content as the resource build does: under the MD5 of its name, compressed, xor-ed. */
    private void store(String name, byte[] content, boolean compress) {
        // For example, "ui/red.png" becomes md5("ui/red") + ".png". A name without a dot makes
        // lastIndexOf return -1, and substring then throws.
        String hashed = CryptoUtils.md5(name.substring(0, name.lastIndexOf('.'))) + name.substring(name.lastIndexOf('.'));
        byte[] bytes = compress ? ZipUtils.compressBytes(content) : content;
        // The xor is applied after compression, so reading must undo the xor first and decompress
        // second.
        new FileHandle(new File(tmp.getRoot(), hashed)).writeBytes(CryptoUtils.xor(bytes, C.INTERNAL_RESOURCE_KEY), false);
    }

    @Test
    public void loadsAnEncryptedImageIntoTheBag() throws Exception {
        BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
        // 0xFFFF0000 is opaque red in BufferedImage's ARGB layout.
        image.setRGB(1, 1, 0xFFFF0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        store("ui/red.png", png.toByteArray(), false);

        JResourcePointer pointer = new JResourcePointer(Pixmap.class, "ui/red.png", false);
        ResourceBag bag = new ResourceManager(resolver()).add(new ResourceGroup(pointer));
        bag.finishLoading();

        Pixmap pixmap = bag.get(pointer, Pixmap.class);
        assertEquals(3, pixmap.getWidth());
        // Pixmap.getPixel returns RGBA8888, so the same opaque red reads back as 0xFF0000FF.
        assertEquals(0xFF0000FF, pixmap.getPixel(1, 1));
        // One pointer, fully loaded, gives a ratio of exactly 1.
        assertEquals(1f, bag.getLoadRatio(), 0f);
    }

    @Test
    public void compressedTextComesBackPlain() {
        store("data/level.json", "{\"id\":\"l1\"}".getBytes(StandardCharsets.UTF_8), true);
        assertEquals("{\"id\":\"l1\"}", resolver().resolve("data/level.json").readString("UTF-8"));
    }

    @Test
    public void aParticlePoolWithoutParametersLoadsWithTheDefaults() throws Exception {
        StringWriter effect = new StringWriter();
        new ParticleEmitter().save(effect);
        store("fx/none.p", effect.toString().getBytes(StandardCharsets.UTF_8), false);
        // The path ends in "::" with nothing after it, which is the case of a pool without
        // parameters named in the test. The pool's max of 8 is checked below.
        JResourcePointer pointer = new JResourcePointer(ParticleEffectPool.class, "fx/none.p::", false);
        ResourceBag bag = new ResourceManager(resolver()).add(pointer);
        bag.finishLoading();

        assertEquals(8, bag.<ParticleEffectPool>get(pointer, true).max);
    }

    @Test
    public void aTextureRegionWithoutParametersLoadsWithTheDefaults() throws Exception {
        // A TextureRegion needs a texture, which calls into GL. These proxies accept every call,
        // returning 1 for ints and 0, false or null otherwise, so loading works with no window.
        Gdx.gl = Gdx.gl20 = PackedArtTest.stub(GL20.class);
        Gdx.graphics = PackedArtTest.stub(Graphics.class);
        Gdx.app = PackedArtTest.stub(Application.class);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB), "png", png);
        store("ui/plain.png", png.toByteArray(), false);
        JResourcePointer pointer = new JResourcePointer(TextureRegion.class, "ui/plain.png", false);
        ResourceBag bag = new ResourceManager(resolver()).add(pointer);
        bag.finishLoading();

        assertEquals(3, bag.<TextureRegion>get(pointer, true).getRegionWidth());
    }

    @Test
    public void aMissingFileFailsItsPointerInsteadOfBlockingTheBag() {
        JResourcePointer pointer = new JResourcePointer(Pixmap.class, "ui/none.png", false);
        ResourceBag bag = new ResourceManager(resolver()).add(pointer);
        // finishLoading returns even though the file is missing. The pointer is marked failed, and
        // a get that requires the resource throws.
        bag.finishLoading();

        assertTrue(pointer.isFailedToLoad());
        assertThrows(RuntimeException.class, () -> bag.get(pointer, true));
    }
}
