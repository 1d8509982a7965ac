/*
 * Wraps a LuaJ Globals environment whose require loads module files through a FileHandleResolver.
 * Its compile method turns Lua source into a callable chunk, logging syntax errors and returning
 * null. Both execute and require go through compile and then call the chunk.
 */
package com.talvovex.jarvis.scripting;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.utils.Disposable;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.jse.JsePlatform;

import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.text.TextFormat;

public class LuaEngine implements Disposable {
	
	/* protected */
	
	protected Globals luaGlobals;
	
	/* constructor */

	public LuaEngine(FileHandleResolver fileHandleResolver, String scriptName) {
		this(false, fileHandleResolver, scriptName);
	}

	public LuaEngine(boolean isDebug,
			FileHandleResolver fileHandleResolver, String scriptName) {
		// Debug globals add LuaJ's debug library to the standard set.
		if (isDebug)
			luaGlobals = JsePlatform.debugGlobals();
		else
			luaGlobals = JsePlatform.standardGlobals();

		// Set after the platform globals so it replaces their require; scriptName becomes the path
		// prefix of module files.
		luaGlobals.set("require", new RequireFunction(fileHandleResolver,
				scriptName, luaGlobals));
	}

	/* methods */
	public LuaValue compile(String script) {
		try {
			return luaGlobals.load(script, "chunk");
		} catch (LuaError e) {
			Log2.error("Lua compile string error", e);
			return null;
		}
	}

	@Override
	public void dispose() {
		luaGlobals = null;
	}

	public LuaValue execute(String script) {
		// Only compile errors become null here; a LuaError thrown while running the chunk reaches
		// the caller, unlike in require.
		LuaValue chunk = compile(script);
		if (chunk != null)
			return chunk.call();
		else
			return null;
	}

	public Globals getLuaGlobals() {
		return luaGlobals;
	}

	public LuaValue require(String module) {
		LuaValue chunk = compile(TextFormat.append("require('", module, "')"));
		if (chunk != null) {
			try {
				return chunk.call();
			} catch (LuaError e) {
				return null;
			}
		} else {
			return null;
		}
	}

}
