/*
 * Reads several zip files as one read-only tree of files, with each path normalized first by
 * turning backslashes into slashes and trimming slashes at both ends. Single-file lookups scan the
 * sources from last to first, so the last source holding a path wins, while folder checks and
 * listings merge the names of every source. Each ZipSource opens its ZipFile on first use and
 * caches the sorted entry names under its prefix. Where an entry's stored bytes start is found by
 * parsing the central directory and local header by hand, so callers can read the entry in place.
 */
package com.talvovex.slark.utils;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Zip archives read together as one read-only tree of files.
 */
public class ZipArchives {

	private ZipArchives() { }

	/**
	 * The sources in the order given; a path present in several of them is read from the last
	 * one, so later data versions replace earlier ones.
	 */
	public static class ZipArchiveList {

		/**
		 * One zip file, optionally seen from a folder inside it (e.g. "assets/dynamic-data" of an
		 * apk). Opened on first use.
		 */
		public static class ZipSource {
			public final File file;
			/**
			 * Either empty or ending in "/", so prefix + path is always a full entry name.
			 */
			public final String prefix;
			private ZipFile zip;
			/**
			 * Names under the prefix with it stripped, sorted for range scans; null until zip()
			 * runs, which is why callers call zip() before touching it.
			 */
			private TreeSet<String> names;
			/**
			 * Keyed by full entry names, prefix included, since dataOffset looks up
			 * entry.getName().
			 */
			private HashMap<String, Long> localHeaderOffsets;

			public ZipSource(File file) {
				this(file, null);
			}

			public ZipSource(File file, String folder) {
				this.file = file;
				if (folder == null || folder.length() == 0) {
					prefix = "";
				} else {
					prefix = folder.endsWith("/") ? folder : folder + "/";
				}
			}

			/**
			 * Synchronized so that racing first calls open one ZipFile and fill names together.
			 */
			synchronized ZipFile zip() {
				if (zip == null) {
					try {
						zip = new ZipFile(file);
					} catch (IOException e) {
						throw new GdxRuntimeException("Can not open zip file: " + file, e);
					}
					names = new TreeSet<String>();
					for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements(); ) {
						String name = en.nextElement().getName();
						if (name.startsWith(prefix)) {
							names.add(name.substring(prefix.length()));
						}
					}
				}
				return zip;
			}

			ZipEntry entry(String path) {
				ZipEntry e = zip().getEntry(prefix + path);
				// Folder entries count as absent, so a folder path falls through to isDirectory.
				return e == null || e.isDirectory() ? null : e;
			}

			/**
			 * Where the entry's stored bytes begin in the file: its local header offset, read from
			 * the central directory, plus the local header's length.
			 */
			synchronized long dataOffset(ZipEntry entry) throws IOException {
				RandomAccessFile raf = new RandomAccessFile(file, "r");
				try {
					if (localHeaderOffsets == null) {
						localHeaderOffsets = readLocalHeaderOffsets(raf);
					}
					Long header = localHeaderOffsets.get(entry.getName());
					if (header == null) {
						throw new IOException("No central directory record for " + entry.getName());
					}
					// A local header has 30 fixed bytes, with the name length at 26 and the extra
					// length at 28; e.g. a header at 1000 with a 10-byte name and 4 extra bytes
					// gives data at 1044.
					raf.seek(header + 26);
					int nameLength = readShort(raf);
					int extraLength = readShort(raf);
					return header + 30 + nameLength + extraLength;
				} finally {
					raf.close();
				}
			}
		}

		/**
		 * One entry found in a source, with what is needed to read its stored bytes in place.
		 */
		public static class ZipEntryHandle {
			public final File zipFileAsFile;
			public final ZipEntry zipEntry;
			public final String entryPathWithoutSplashes;
			public final long startIndexInZipFile;

			ZipEntryHandle(File zipFileAsFile, ZipEntry zipEntry, String path, long startIndexInZipFile) {
				this.zipFileAsFile = zipFileAsFile;
				this.zipEntry = zipEntry;
				// E.g. "data/a.bin" becomes "data_a.bin".
				this.entryPathWithoutSplashes = path.replace('/', '_');
				this.startIndexInZipFile = startIndexInZipFile;
			}
		}

		private final ArrayList<ZipSource> sources;

		public ZipArchiveList(ArrayList<ZipSource> sources) {
			// Copied, so later changes to the caller's list leave the order unchanged.
			this.sources = new ArrayList<ZipSource>(sources);
		}

		private static String normalize(String path) {
			path = path.replace('\\', '/');
			while (path.startsWith("/")) path = path.substring(1);
			while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
			return path;
		}

		private ZipSource sourceOf(String path) {
			// Walks backwards, so a later source overrides an earlier one.
			for (int i = sources.size() - 1; i >= 0; i--) {
				ZipSource source = sources.get(i);
				if (source.entry(path) != null) {
					return source;
				}
			}
			return null;
		}

		private ZipSource requireSource(String path) {
			ZipSource source = sourceOf(path);
			if (source == null) {
				throw new GdxRuntimeException("File not found in zip archives: " + path);
			}
			return source;
		}

		public boolean isExist(String path) {
			path = normalize(path);
			return sourceOf(path) != null || isDirectory(path);
		}

		public boolean isDirectory(String path) {
			path = normalize(path);
			// The empty path is the root, which always exists.
			if (path.length() == 0) {
				return true;
			}
			String folder = path + "/";
			for (ZipSource source : sources) {
				source.zip();
				// Every name inside the folder sorts at or after "folder/", so checking the
				// smallest one is enough; e.g. for "img" with "img.png" and "img/a.png", ceiling
				// gives "img/a.png", since '.' sorts before '/'.
				String next = source.names.ceiling(folder);
				if (next != null && next.startsWith(folder)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Names of the files and folders directly inside the folder, from every source.
		 */
		public ArrayList<String> list(String path) {
			path = normalize(path);
			String folder = path.length() == 0 ? "" : path + "/";
			TreeSet<String> children = new TreeSet<String>();
			for (ZipSource source : sources) {
				source.zip();
				// Names sharing the prefix are contiguous in the sorted set, so the loop stops at
				// the first one that does not match.
				for (String name : source.names.tailSet(folder)) {
					if (!name.startsWith(folder)) break;
					String rest = name.substring(folder.length());
					int slash = rest.indexOf('/');
					// E.g. folder "img/" and name "img/ui/b.png" give child "ui"; the TreeSet
					// drops duplicates across sources.
					String child = slash < 0 ? rest : rest.substring(0, slash);
					// Skips the empty remainder left by the folder's own entry, e.g. "img/".
					if (child.length() > 0) {
						children.add(child);
					}
				}
			}
			return new ArrayList<String>(children);
		}

		public InputStream getInputStream(String path) {
			path = normalize(path);
			ZipSource source = requireSource(path);
			try {
				return source.zip().getInputStream(source.entry(path));
			} catch (IOException e) {
				throw new GdxRuntimeException("Error reading file from zip archives: " + path, e);
			}
		}

		public long getLength(String path) {
			path = normalize(path);
			ZipSource source = sourceOf(path);
			// A missing path gives 0; ZipEntry.getSize() can also report -1 when the size is
			// unknown.
			return source == null ? 0 : source.entry(path).getSize();
		}

		public ZipEntryHandle getInZipEntry(String path) {
			path = normalize(path);
			ZipSource source = requireSource(path);
			ZipEntry entry = source.entry(path);
			try {
				return new ZipEntryHandle(source.file, entry, path, source.dataOffset(entry));
			} catch (IOException e) {
				throw new GdxRuntimeException("Error reading zip archive: " + source.file, e);
			}
		}
	}

	private static int readShort(RandomAccessFile raf) throws IOException {
		// Little-endian unsigned 16 bits; e.g. bytes 0x34, 0x12 give 0x1234.
		return raf.read() | (raf.read() << 8);
	}

	private static long readInt(RandomAccessFile raf) throws IOException {
		return readShort(raf) | ((long) readShort(raf) << 16);
	}

	/**
	 * Maps each entry name to its local header offset, from the central directory that the end
	 * record (found within the last 64 KiB, after any archive comment) points at.
	 */
	private static HashMap<String, Long> readLocalHeaderOffsets(RandomAccessFile raf) throws IOException {
		long length = raf.length();
		long end = -1;
		// The end record is at least 22 bytes, and an archive comment of at most 65535 bytes may
		// follow it, which bounds the backward scan.
		for (long pos = length - 22; pos >= Math.max(0, length - 22 - 65535); pos--) {
			raf.seek(pos);
			// The end-of-central-directory record signature.
			if (readInt(raf) == 0x06054b50L) {
				end = pos;
				break;
			}
		}
		if (end < 0) {
			throw new IOException("Zip end of central directory not found");
		}
		// The end record holds the entry count at offset 10 and the central directory's start at
		// offset 16.
		raf.seek(end + 10);
		int count = readShort(raf);
		raf.seek(end + 16);
		long record = readInt(raf);
		HashMap<String, Long> offsets = new HashMap<String, Long>();
		for (int i = 0; i < count; i++) {
			// A central record has 46 fixed bytes, with the name, extra and comment lengths at 28,
			// 30 and 32. Reading the offset at 42 leaves the file pointer at 46, where the name
			// begins.
			raf.seek(record + 28);
			int nameLength = readShort(raf);
			int extraLength = readShort(raf);
			int commentLength = readShort(raf);
			raf.seek(record + 42);
			long header = readInt(raf);
			byte[] name = new byte[nameLength];
			raf.readFully(name);
			offsets.put(new String(name, "UTF-8"), header);
			// Steps to the next record; e.g. 46 + 10 + 0 + 0 = 56 bytes.
			record += 46 + nameLength + extraLength + commentLength;
		}
		return offsets;
	}
}
