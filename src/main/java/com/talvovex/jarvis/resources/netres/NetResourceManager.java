/*
 * Downloads resources by URL into a cache folder and then loads them asynchronously through a
 * ResourceManager built on the same storage type. Each URL maps to a cached file named by its MD5
 * hash. A pointer map records which cached paths already have a resource pointer, and a receiver
 * map holds the newest receiver waiting on a download that is still running. Callers must keep
 * calling update so the ResourceManager advances its asynchronous loads.
 */
package com.talvovex.jarvis.resources.netres;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.AbsoluteFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ExternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.LocalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.crypto.CryptoUtils;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceManager;
import com.talvovex.jarvis.resources.ResourceReceiver;
import com.talvovex.jarvis.resources.loader.TextureRegionLoader;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.utils.JDownloadAsyncTask;

import java.util.HashMap;
import java.util.concurrent.Executor;

public class NetResourceManager implements Disposable, JDownloadAsyncTask.DownloadedCounter {

    protected final FileHandle          cachedFolder;
    protected final Executor            backgroundExecutor;
    protected final CodeExecutor        foregroundExecutor;
    protected final FileHandleResolver  fileHandleResolver;

    protected final ResourceManager     resourceManager;

    /**
     * Keyed by the cache path including any postfix; an entry means a pointer exists for that
     * path, whether it is still downloading, loaded or failed.
     */
    protected HashMap<String,JResourcePointer>  path2PointerMap;
    /**
     * Holds an entry only while a download is running, and its value is the newest receiver, to
     * which later requests for the same path are chained.
     */
    protected HashMap<String,ResourceReceiver>  path2Receiver;
    protected long                              downloadedBytes;
    protected TextureLoader.TextureParameter    textureParameter;
    protected TextureRegionLoader.TextureRegionParameter textureRegionParameter;

    public NetResourceManager(FileHandle cachedFolder, Executor backgroundExecutor,
            CodeExecutor foregroundExecutor) {
        this.cachedFolder           = cachedFolder;
        this.backgroundExecutor     = backgroundExecutor;
        this.foregroundExecutor     = foregroundExecutor;
        this.cachedFolder.mkdirs();
        // The resolver matches the folder's storage type so the ResourceManager resolves cached
        // paths to the same files the downloads wrote; classpath and internal folders are
        // rejected.
        switch (cachedFolder.type()) {
            case Classpath:
                throw new RuntimeException("Can not use class path, internal storage for cached folder");
            case Internal:
                throw new RuntimeException("Can not use class path, internal storage for cached folder");
            case External:
                this.fileHandleResolver = new ExternalFileHandleResolver();
                break;
            case Local:
                this.fileHandleResolver = new LocalFileHandleResolver();
                break;
            case Absolute:
                this.fileHandleResolver = new AbsoluteFileHandleResolver();
                break;
            default:
            	throw new RuntimeException("Can not use class path, internal storage for cached folder");
        }
        this.resourceManager        = this.createResourceManager(this.fileHandleResolver);
        this.path2PointerMap        = new HashMap<String, JResourcePointer>();
        this.path2Receiver          = new HashMap<String, ResourceReceiver>();
        this.downloadedBytes        = 0;
        // Network textures use Linear filtering, unlike the Nearest default of
        // TextureRegionParameter.
        this.textureParameter       = new TextureLoader.TextureParameter();
        this.textureParameter.magFilter     = Texture.TextureFilter.Linear;
        this.textureParameter.minFilter     = Texture.TextureFilter.Linear;
        this.textureRegionParameter = new TextureRegionLoader.TextureRegionParameter(Texture.TextureFilter.Linear);
    }

    /**
     * Called by each JDownloadAsyncTask created in load, since this manager is passed to it as the
     * counter; the total is never reset here.
     */
    @Override
    public void addDownloadedBytes(int count) {
        this.downloadedBytes += count;
    }

    /**
     * Returns a plain bag of the shared ResourceManager, while createQuickBag returns one that can
     * start downloads itself.
     */
    public ResourceBag createBag() {
        return this.resourceManager.add();
    }

    public NetResourceBag createQuickBag() {
        return new NetResourceBag(this);
    }

    protected ResourceManager createResourceManager(FileHandleResolver resolver) {
        return new ResourceManager(this.fileHandleResolver);
    }

    public void deleteCachedFolder() {
        this.cachedFolder.deleteDirectory();;
    }

    @Override
    public void dispose() {
        this.resourceManager.dispose();
    }

    public long getDownloadedBytes() {
        return this.downloadedBytes;
    }

    public void load(String url, final ResourceBag bag,
            final Class<?> contentClass, final String postfix,
            final AssetLoaderParameters<?> parameter,
            final boolean longTerm, final ResourceReceiver receiver) {
        // Example: any URL maps to cachedFolder/<md5 of url>, so the same URL always hits the same
        // cached file.
        final FileHandle cachedFile = this.cachedFolder.child(CryptoUtils.md5(url));
        final String cachedFilePath = cachedFile.path();
        final String cachePath = postfix != null ? TextFormat.appendTmp(cachedFilePath, postfix) : cachedFilePath;
        // There are four cases. A new, uncached path starts a download, and a pointer whose load
        // failed is retried from scratch. A file cached on disk without a pointer loads directly,
        // and an existing pointer either joins a running download or loads the ready resource.
        JResourcePointer pointer = this.path2PointerMap.get(cachePath);
        if (pointer == null && ! cachedFile.exists()) {
            final JResourcePointer newPointer = new JResourcePointer(contentClass, cachePath, parameter, longTerm);
            this.path2PointerMap.put(cachePath, newPointer);
            this.path2Receiver.put(cachePath, receiver);
            new JDownloadAsyncTask(
                    cachedFolder.type(),
                    this,
                    this.backgroundExecutor,
                    this.foregroundExecutor,
                    url, cachedFile.path()) {

                @Override
                protected void done(Boolean result) {
                    if (result) {
                        // The download succeeded, so the file is handed to the ResourceManager
                        // under the pointer created before the download.
                        NetResourceManager.this.resourceManager.loadAsync(bag, newPointer, receiver);
                    } else {
                        // On failure the receiver gets a null resource, the partial file is
                        // deleted and the pointer is dropped, so a later call downloads again.
                        receiver.setup(null);
                        receiver.addToExecutor();
                        cachedFile.delete();
                        NetResourceManager.this.path2PointerMap.remove(cachePath);
                    }
                    // Runs on both success and failure, ending the in-progress state for this
                    // path.
                    NetResourceManager.this.path2Receiver.remove(cachePath);
                }
            };
        } else if (pointer != null && pointer.isFailedToLoad()) {
            // With the file and pointer gone, the recursive call takes the download branch.
            cachedFile.delete();
            this.path2PointerMap.remove(cachePath);
            this.load(url, bag, contentClass, postfix, parameter, longTerm, receiver);
        } else if (pointer == null)  {
            // the file already existed
            pointer = new JResourcePointer(contentClass, cachePath, parameter, longTerm);
            this.path2PointerMap.put(cachePath, pointer);
            this.resourceManager.loadAsync(bag, pointer, receiver);
        } else { // But existing pointer
            // A receiver here means the download for this path has not finished.
            ResourceReceiver currentReceiver = this.path2Receiver.get(cachePath);
            if (currentReceiver != null) {
                // current resource is being load
                // handle from current receiver
                currentReceiver.setNextReceiver(receiver);
                // The new receiver is chained after the current last one and becomes the new last,
                // so any further request chains after it.
                this.path2Receiver.put(cachePath, receiver);;
            } else {
                // current resouce loaded already
                this.resourceManager.loadAsync(bag, pointer, receiver);
            }
        }
    }

    public void loadTexture(String url, ResourceBag bag, boolean longTerm,
            ResourceReceiver receiver) {
        this.load(url, bag, Texture.class, null, this.textureParameter, longTerm, receiver);
    }

    public void loadTextureRegion(String url, ResourceBag bag, boolean longTerm,
            ResourceReceiver receiver) {
        // The separator is passed as the postfix of the cache path, so the region request goes
        // through TextureRegionLoader with Linear filters in both directions.
        this.load(url, bag, TextureRegion.class, TextureRegionLoader.SEPARATOR,
                this.textureRegionParameter, longTerm, receiver);
    }

    /**
     * Delegates to updateAsync, which advances the queued asynchronous loads, including those
     * started when downloads finish.
     */
    public void update() {
        resourceManager.updateAsync();
    }
}
