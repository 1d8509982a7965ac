/*
 * Builds small zip files in a temporary folder and reads them through ZipArchiveList. It checks
 * both the file view that JInZipFileHandleResolver gives and the raw entry position that
 * getInZipEntry returns. A ZipSource pairs a zip with an optional folder inside it that acts as
 * its root. When two sources hold the same path, the later one wins, while a directory lists
 * entries from all sources.
 */
package com.talvovex.slark.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.talvovex.jarvis.file.JInZipFileHandleResolver;
import com.talvovex.slark.utils.ZipArchives.ZipArchiveList;
import com.talvovex.slark.utils.ZipArchives.ZipArchiveList.ZipSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Dynamic data read the way DynamicIndexLoader reads it: a bundled zip seen from a folder inside
 * it, then downloaded versions, all behind JInZipFileHandleResolver.
 */
public class ZipArchivesTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes one entry per path/text pair, so the varargs must come in pairs. Every archive
	 * carries a trailing comment and a non-empty extra field on each entry, so readers have to
	 * step over both.
	 */
	private File zip(String name, String... pathsAndTexts) throws Exception {
		File f = tmp.newFile(name);
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f));
		out.setComment("a comment after the central directory");
		for (int i = 0; i < pathsAndTexts.length; i += 2) {
			byte[] data = pathsAndTexts[i + 1].getBytes("UTF-8");
			ZipEntry e = new ZipEntry(pathsAndTexts[i]);
			// ZipOutputStream needs the size and CRC of a STORED entry before putNextEntry, or it
			// throws. Deflated entries get these values when they are closed.
			if (pathsAndTexts[i].endsWith(".ogg")) {
				// Stored, as audio must be for in-place reading
				CRC32 crc = new CRC32();
				crc.update(data);
				e.setMethod(ZipEntry.STORED);
				e.setSize(data.length);
				e.setCrc(crc.getValue());
			}
			e.setExtra(new byte[] { 0x34, 0x12, 2, 0, 9, 9 });
			out.putNextEntry(e);
			out.write(data);
			out.closeEntry();
		}
		out.close();
		return f;
	}

	@Test
	public void laterVersionsReplaceBundledFilesAndFoldersMerge() throws Exception {
		ArrayList<ZipSource> sources = new ArrayList<ZipSource>();
		sources.add(new ZipSource(zip("app.apk", "classes.dex", "x",
				"assets/dynamic-data/index.txt", "v1", "assets/dynamic-data/hero/a.png", "A"),
				"assets/dynamic-data"));
		// A null folder makes the whole archive the root, so its paths resolve as written.
		sources.add(new ZipSource(zip("dynamic-data-v2", "index.txt", "v2", "hero/b.png", "BB"), null));
		JInZipFileHandleResolver resolver = new JInZipFileHandleResolver(new ZipArchiveList(sources));

		// index.txt exists in both sources, and the later source's "v2" is returned.
		assertEquals("v2", resolver.resolve("index.txt").readString());
		assertEquals("A", resolver.resolve("hero/a.png").readString());
		assertEquals(2, resolver.resolve("hero/b.png").length());
		assertTrue(resolver.resolve("hero").isDirectory());
		// classes.dex lies outside assets/dynamic-data, so the first source does not expose it.
		assertFalse(resolver.resolve("classes.dex").exists());
		assertFalse(resolver.resolve("hero/c.png").exists());

		// The listing combines hero/ from both sources, one child per file, in path order here.
		FileHandle[] children = resolver.resolve("hero").list();
		assertEquals(2, children.length);
		assertEquals("hero/a.png", children[0].path());
		assertEquals("hero/b.png", children[1].path());
	}

	@Test
	public void entryHandlePointsAtStoredBytesInTheFile() throws Exception {
		File f = zip("sound.zip", "music/intro.txt", "not this", "music/theme.ogg", "OggS-data");
		ArrayList<ZipSource> sources = new ArrayList<ZipSource>();
		sources.add(new ZipSource(f));

		ZipArchiveList.ZipEntryHandle h = new ZipArchiveList(sources).getInZipEntry("music/theme.ogg");
		// Because the entry is STORED, its compressed size equals the text's byte count, and the
		// bytes at startIndexInZipFile are the text itself.
		byte[] read = new byte[(int) h.zipEntry.getCompressedSize()];
		RandomAccessFile raf = new RandomAccessFile(h.zipFileAsFile, "r");
		raf.seek(h.startIndexInZipFile);
		raf.readFully(read);
		raf.close();
		assertArrayEquals("OggS-data".getBytes("UTF-8"), read);
		// The slash in the entry path becomes an underscore in entryPathWithoutSplashes.
		assertEquals("music_theme.ogg", h.entryPathWithoutSplashes);
	}
}
