package com.talvovex.slark.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.talvovex.jarvis.file.JInZipFileHandleResolver;
import com.talvovex.jarvis.file.JSuperEncryptedFileHandleResolver;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.slark.prototypes.AnimatedEntityProto;
import com.talvovex.slark.scenes.minigames.AnimationLoader;
import com.talvovex.slark.utils.ZipArchives.ZipArchiveList;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.assets.AssetPacker;

/**
 * The packed placeholder art, read headless by the game's own loaders: a board that the code
 * stretches as a nine-patch, a hero's skeleton in battle, and a mini-game's atlas opened by path.
 */
public class PackedArtTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void pack() throws Exception {
		GdxNativesLoader.load();
		C.setKeyProvider(new ResourceKeyProvider());
		C.initKeys();
		AssetPacker.main(new String[] { "assets-src", tmp.getRoot().getPath() });
		// A GL, graphics and application that accept every call (textures get ids); internal files
		// are the packed folder.
		Gdx.gl = Gdx.gl20 = stub(GL20.class);
		Gdx.graphics = stub(Graphics.class);
		Gdx.app = stub(Application.class);
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
				(proxy, method, args) -> method.getName().equals("internal") ? new FileHandle(new File(tmp.getRoot(), (String) args[0])) : null);
	}

	/** An interface whose every call is accepted: ints are 1, other values 0, false or null. */
	@SuppressWarnings("unchecked")
	public static <T> T stub(Class<T> type) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			Class<?> r = method.getReturnType();
			Object zero = r == int.class ? (Object) 1 : r == boolean.class ? (Object) false : r == float.class ? (Object) 0f
					: r == long.class ? (Object) 0L : null;
			return method.getName().equals("equals") ? (Object) (proxy == args[0]) : zero;
		});
	}

	@Test(timeout = 300000)
	public void boardsStretchBodiesShowAndMinigameArtOpens() {
		// The dialog board: its patch keeps a middle to stretch.
		InternalAssetManager internal = new InternalAssetManager(new JSuperEncryptedFileHandleResolver(C.INTERNAL_RESOURCE_KEY,
				C.ENCRYPT_EXCLUDE_POSTFIXES, C.COMPRESS_POSTFIXES, FileHandle::new, tmp.getRoot().getPath(), true));
		JResourcePointer board = CommonResources.create("en").basicFrame;
		ResourceBag bag = internal.add(board);
		bag.finishLoading();
		NinePatch patch = new NinePatch(bag.get(board, TextureRegion.class), 50, 50, 50, 50);
		assertTrue(patch.getMiddleWidth() > 0 && patch.getMiddleHeight() > 0);

		// The knight's entity, from the bundled dynamic data: its body shows in each animation.
		ArrayList<ZipArchiveList.ZipSource> zips = new ArrayList<ZipArchiveList.ZipSource>();
		zips.add(new ZipArchiveList.ZipSource(new File(tmp.getRoot(), C.INTERNAL_DYNAMIC_DATA_ZIP)));
		GameAssetManager dynamic = new GameAssetManager(new JSuperEncryptedFileHandleResolver(C.DYNAMIC_RESOURCE_KEY,
				C.ENCRYPT_EXCLUDE_POSTFIXES, C.COMPRESS_POSTFIXES, new JInZipFileHandleResolver(new ZipArchiveList(zips)), null, true));
		JResourcePointer knight = new JResourcePointer(AnimatedEntityProto.class, "hero/h001_entity.json", false);
		bag = dynamic.add(knight);
		bag.finishLoading();
		SkeletonData skeletonData = bag.get(knight, AnimatedEntityProto.class).spine_animation.getLoadedSkeletonData();
		for (String play : new String[] { "idle", "walk", "attack", "die", "skill2" }) {
			Skeleton skeleton = new Skeleton(skeletonData);
			skeleton.getSlots().first().setAttachment(null);
			skeletonData.findAnimation(play).apply(skeleton, 0, 0.5f, true, null, 1, false, false);
			assertNotNull(play, skeleton.getSlots().first().getAttachment());
		}

		// The runner's stickman, opened by plain path.
		AnimationLoader runner = new AnimationLoader();
		runner.SetRunnerGame();
		runner.GetAtlasPath();
		assertTrue(runner.GetAnimationFromAtLas(runner.GetTextureAtlas("idle")).length > 0);
	}
}
