/*
 * Turns keys prefixed with "@@" into strings looked up in a JSON tree by a dot-separated path. Any
 * other key, including null, is returned unchanged.
 */
package com.talvovex.slark.dynamic;

import com.badlogic.gdx.utils.JsonValue;
import com.talvovex.jarvis.log.Log2;

public class JsonStringResolver {

	private static final String PREFIX = "@@";
	private static final int PREFIX_LENGTH = PREFIX.length();

	private final JsonValue json;

	public JsonStringResolver(JsonValue json) {
		this.json = json;
	}

	/**
	 * For "menu.title" it reads json.get("menu").get("title").asString(). A missing step stops the
	 * walk, logs a warning and returns a placeholder text.
	 */
	private String resolvePath(String path) {
		String[] tokens = path.split("\\.");
		JsonValue cur = json.get(tokens[0]);
		for (int i = 1, n = tokens.length; i < n; i++) {
			if (cur == null) {
				break;
			} else {
				cur = cur.get(tokens[i]);
			}
		}
		if (cur != null) {
			return cur.asString();
		} else {
			Log2.warning("incorrect path to get string: ", path);
			return "[incorrect path to get string]";
		}
	}

	public String get(String key) {
		if (key == null) {
			return key;
		} else if (!key.startsWith(PREFIX)) {
			return key;
		} else {
			// The prefix is cut off first, so "@@a.b" resolves the path "a.b".
			return resolvePath(key.substring(PREFIX_LENGTH));
		}
	}

}
