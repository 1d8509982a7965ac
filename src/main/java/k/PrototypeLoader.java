/*
 * Loads an EntityProto subtype in two phases that share a stack of parsed prototypes.
 * getDependencies parses the JSON, pushes the result and collects each component's asset
 * dependencies. load later pops the newest entry and lets every component fetch its assets from
 * the AssetManager. The pairing depends on each load coming after its own getDependencies, with
 * any nested prototype loads finishing in between.
 */
package k;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.talvovex.slark.prototypes.ComponentProto;
import com.talvovex.slark.prototypes.EntityProto;

import java.util.LinkedList;

/**
 * Allows loading EntityProto and Component
 */
public class PrototypeLoader<T extends EntityProto> extends SynchronousAssetLoader<T, AssetLoaderParameters<T>> {

	/**
	 * Separates a file path from a suffix: for example "units/tank.json::red" splits to
	 * "units/tank.json", which is the file parsed when loadFromPath is set.
	 */
	public static final String POSTFIX = "::";

	private final boolean loadFromPath;
	private final Class<T> type;
	private Json json;

	/** Protos whose component are processing */
	private LinkedList<T> pending;

	public PrototypeLoader(final FileHandleResolver resolver, final Class<T> type, boolean loadFromPath) {
		super(resolver);

		this.type = type;
		this.loadFromPath = loadFromPath;
		json = new Json();
		// JSON keys with no matching field are skipped instead of making parsing throw.
		json.setIgnoreUnknownFields(true);
		pending = new LinkedList<T>();
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<T> parameter) {
		T proto;
		if (loadFromPath) {
			proto = json.fromJson(type, resolve(fileName.split(POSTFIX)[0]));
		} else {
			proto = json.fromJson(type, file);
		}
		pending.addLast(proto);

		Array<AssetDescriptor> deps = new Array<AssetDescriptor>();

		for (ComponentProto comProto : proto.getAvailableComponentProtos()) {
			// Components receive the full name, suffix included.
			comProto.putDependencies(fileName, deps);
		}

		return deps;
	}

	@Override
	public T load(AssetManager assetManager, String fileName, FileHandle file, AssetLoaderParameters<T> parameter) {
		// Takes the newest pending prototype; if none is pending, LinkedList throws
		// NoSuchElementException.
		T proto = pending.removeLast();

		for (ComponentProto comProto : proto.getAvailableComponentProtos()) {
			comProto.load(assetManager, fileName, file);
		}

		return proto;
	}

}
