package com.talvovex.jarvis.localsaving;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.talvovex.jarvis.core.CoreConstants;
import com.talvovex.jarvis.localsaving.model.JLocalSaving;
import com.talvovex.jarvis.log.Log2;

import java.io.UnsupportedEncodingException;

/**
 * Persists T as JSON in mainFile. If subFile is given, the same bytes are mirrored there as a
 * fallback copy.
 */
public class LocalSaving<T extends JLocalSaving> {

	// ===========================================================
	// Static
	// ===========================================================

	private static final Json json = new Json(JsonWriter.OutputType.json);

	static {
		// No class names are written. Fields are written even when they hold default values.
		// Fields absent from T are skipped on read instead of failing the load.
		json.setTypeName(null);
		json.setUsePrototypes(false);
		json.setIgnoreUnknownFields(true);
	}

	// ===========================================================
	// Fields
	// ===========================================================

	protected final FileHandle mainFile;
	protected final FileHandle subFile;
	protected final Class<T> dataType;

	protected T data = null;

	private boolean ignoreSave;
	private boolean ignoreSubFile;

	// ===========================================================
	// Constructor
	// ===========================================================

	public LocalSaving(Class<T> dataType, FileHandle mainFile) {
		this(dataType, mainFile, null);
	}

	public LocalSaving(Class<T> dataType, FileHandle mainFile, FileHandle subFile) {
		this.dataType = dataType;
		this.mainFile = mainFile;
		this.subFile = subFile;
		ignoreSave = false;
		ignoreSubFile = false;
	}

	// ===========================================================
	// Public Methods
	// ===========================================================

	public T getData() {
		return data;
	}

	/**
	 * Get data as a string to store on other places rather than using
	 * LocalSaving itself.
	 */
	public String getDataString() {
		// Uses the same beforeSave/afterSave bracket as save(). Throws NullPointerException if no
		// data has been loaded or created yet.
		data.beforeSave();
		String dataString = json.toJson(data);
		data.afterSave();
		return dataString;
	}

	public boolean isIgnoreSave() {
		return ignoreSave;
	}

	public boolean isIgnoreSubFile() {
		return ignoreSubFile;
	}

	/**
	 * Load(read/parse) data from file.
	 * 
	 * @return true if successfully load data (whether sub file or main file
	 *         exist), false if we have to use empty data.
	 */
	public boolean load() {
		// One-shot. This throws once any data exists, including data set by loadFromString or
		// renew.
		if(data != null) {
			throw new RuntimeException("Should not load local saving more than 1");
		}

		data = null;

		// Load main file
		if (mainFile.exists()) {
			data = loadFile(mainFile);
			if (data != null) {
				data.loaded();
			}
		}

		// Load sub file and fix if required
		if (subFile != null && subFile.exists() && !ignoreSubFile) {
			if (data == null) {
				Log2.info("main saving is missing or corrupt, use sub saving as replace");
				data = loadFile(subFile);
				if(data != null) {
					data.loaded();
				}
			} else {
				T dataSub = loadFile(subFile);
				if (dataSub != null) {
					dataSub.loaded();
					if(data.fixWithOtherSaving(dataSub)) {
						data = dataSub;
					}
				}
			}
		}

		// Return true only if at least 1 file is loaded
		if(data == null) {
			data = newData();
			data.loaded();
			return false;
		} else {
			return true;
		}
	}

	protected T loadFile(final FileHandle file) {
		try {
			byte[] content = file.readBytes();
			// An unsupported charset is rethrown because it is not caused by the file. Any other
			// failure, including a read error or bad JSON, yields null so load can fall back.
			String salt = new String(content, CoreConstants.CRYPTO_CHARSET_NAME);
			return json.fromJson(dataType, salt);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		} catch (Exception e) {
			Log2.error("local saving file exist but can not load data", e);
			return null;
		}
	}

	public boolean loadFromString(final String rawData) {
		return loadFromString(rawData, false);
	}
	
	/**
	 * Load local saving from rawData and store it as the current data.
	 * 
	 * @param rawData get from getDataString
	 * @param mergeWithCurrent should we merge this data with current data, we will not merge by default
	 * 
	 * @return true if we successfully load data else false and keep current 
	 * saving in LocalSaving instance
	 */
	public boolean loadFromString(final String rawData, boolean mergeWithCurrent) {
		// Does not check the one-shot rule that load() enforces. Returns true even when merging
		// keeps the current data. Merging before data exists throws NullPointerException.
		T t = null;
		try {
			t = json.fromJson(dataType, rawData);
		} catch (Exception e) {
			Log2.error("can not load data from string", e);
			t = null;
		}
		if (t != null) {
			// Passes true, unlike load(), so the model can tell which path loaded it.
			t.loaded(true);
			if(mergeWithCurrent) {
				if(data.fixWithOtherSaving(t)) {
					data = t;
				}
			} else {
				data = t;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * T needs an accessible no-argument constructor. Otherwise this throws RuntimeException.
	 */
	protected T newData() {
		try {
			return dataType.newInstance();
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reset all data to initial values (without save).
	 */
	public void renewWithoutSave() {
		data = newData();
		data.loaded();
	}

	/**
	 * Reset all data to initial values and save.
	 */
	public boolean renew() {
		data = newData();
		data.loaded();
		return save();
	}

	/**
	 * We should use this function after modifying us save to local storage, if
	 * save to local storage fail, we will write to a log, don't throw any
	 * exception, just log.
	 *
	 * @return true if save success otherwise false.
	 */
	public boolean save() {
		// This check comes before the null check, so an ignored save reports success without
		// writing and without throwing.
		if(ignoreSave) {
			return true;
		}

		if (data == null) {
			throw new RuntimeException("Can not save null data");
		}

		boolean saveValue = true;
		data.beforeSave();
		try {
			String dataSave = json.toJson(data);
			byte[] dataByteArray = dataSave.getBytes(CoreConstants.CRYPTO_CHARSET_NAME);
			// Main is written first. If that throws, the sub file keeps its previous contents.
			// Both writes overwrite rather than append.
			mainFile.writeBytes(dataByteArray, false);
			if (subFile != null && !ignoreSubFile) {
				subFile.writeBytes(dataByteArray, false);
			}
		} catch (Exception e) {
			Log2.error("can not save local saving", e);
			saveValue = false;
		}
		// Runs even when writing failed, because the exception is caught above.
		data.afterSave();
		return saveValue;
	}

	public void setIgnoreSave(boolean ignoreSave) {
		this.ignoreSave = ignoreSave;
	}

	public void setIgnoreSubFile(boolean ignoreSubFile) {
		this.ignoreSubFile = ignoreSubFile;
	}
}
