/*
 * Implements Lua require by loading module files through a FileHandleResolver. Each module's
 * result is cached per instance, so later requires of the same name reuse it without rerunning the
 * file. A placeholder entry is held while a module runs, which turns a require cycle into an
 * error.
 */
package com.talvovex.jarvis.scripting;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

import java.util.HashMap;
import java.util.Map;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

import com.talvovex.jarvis.text.TextFormat;

class RequireFunction extends OneArgFunction {
	private final FileHandleResolver resolver;
	private final String scriptName;
	private final Globals globals;
	private Map<String, LuaValue> loadedModules;

	public RequireFunction(FileHandleResolver resolver, String scriptName,
			Globals globals) {
		this.resolver = resolver;
		this.scriptName = scriptName;
		this.globals = globals;
		this.loadedModules = new HashMap<String, LuaValue>();
	}

	@Override
	public LuaValue call(LuaValue module) {
		String moduleName = module.checkjstring();

		LuaValue loaded = loadedModules.get(moduleName);
		if (loaded == null) {
			// Module "ui.menu" with scriptName "scripts/" resolves to "scripts/ui/menu.lua".
			FileHandle fileHandle = resolver.resolve(TextFormat.append(
					scriptName, moduleName.replace('.', '/'), ".lua"));
			String data = fileHandle.readString();

			/** prevent lua script loop require **/
			LuaValue chunk = globals.load(data, moduleName);
			// The placeholder is a userdata wrapping null, which the else-if branch below
			// recognizes; a compile error above throws before it is stored.
			loadedModules.put(moduleName, LuaValue.userdataOf(null));
			try {
				loaded = chunk.call();
			} catch (RuntimeException e) {
				// Dropping the placeholder lets a later require retry instead of reporting a loop.
				loadedModules.remove(moduleName);
				throw e;
			}
			loadedModules.put(moduleName, loaded);
		} else if (loaded.isuserdata() && loaded.checkuserdata() == null) {
			throw new RuntimeException("Lua script loop require is not allowed");
		}
		return loaded;
	}
}
