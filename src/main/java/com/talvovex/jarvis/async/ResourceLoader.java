/*
 * Ties a cache folder to a resource manager and to download tasks built with a background and a
 * foreground executor. The manager resolves every file name inside the cache folder. loadUrl keys
 * cached files by the MD5 of the URL. ResourceReceiver is a CodeTask that hands a stored resource
 * pointer to its receiveResource callback.
 */
package com.talvovex.jarvis.async;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.crypto.CryptoUtils;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceManager;
import com.talvovex.jarvis.utils.JDownloadAsyncTask;

import java.util.HashMap;
import java.util.concurrent.Executor;

public class ResourceLoader {

	protected final FileHandle cachedFolder;
	protected final Executor backgroundExecutor;
	protected final CodeExecutor foregroundExecutor;
	
	protected final ResourceManager resourceManager;
	protected final HashMap<String, JResourcePointer> nameToResourcePointerMap;
	
	public ResourceLoader(FileHandle cachedFolder,
			Executor backgroundExecutor,
			CodeExecutor foregroundExecutor) {
		super();
		this.cachedFolder = cachedFolder;
		this.backgroundExecutor = backgroundExecutor;
		this.foregroundExecutor = foregroundExecutor;
		// Names given to the manager are resolved as children of the cache folder.
		this.resourceManager = new ResourceManager(new FileHandleResolver() {
			@Override public FileHandle resolve(String fileName) {
				return ResourceLoader.this.cachedFolder.child(fileName);
			}
		});
		this.nameToResourcePointerMap = new HashMap<String, JResourcePointer>();
	}
	
	public void loadUrl(String url, ResourceReceiver receiver) {
		// The URL's MD5 digest serves as both the cache file name and the map key, so the same URL
		// always maps to the same entry.
		String cachedFileName = CryptoUtils.md5(url);
		JResourcePointer pointer = nameToResourcePointerMap.get(cachedFileName);
		JDownloadAsyncTask task = new JDownloadAsyncTask(this.cachedFolder.type(), null, this.backgroundExecutor, this.foregroundExecutor, url, "");
		
	}

	public static abstract class ResourceReceiver extends CodeTask {
		
		private JResourcePointer pointer;
		
		public ResourceReceiver(CodeExecutor codeExecutor, float executeDelayInSecond) {
			super(codeExecutor, executeDelayInSecond);
		}

		public ResourceReceiver(CodeExecutor codeExecutor) {
			super(codeExecutor);
		}
		
		abstract public void receiveResource(JResourcePointer pointer);

		/**
		 * Final, so subclasses get the pointer only through receiveResource; setup must be called
		 * before the task runs, or null is delivered.
		 */
		@Override protected final void run() {
			this.receiveResource(pointer);
		}
		
		public void setup(JResourcePointer pointer) {
			this.pointer = pointer;
		}
	}
}
