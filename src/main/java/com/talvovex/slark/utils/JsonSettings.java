/*
 * Sets up a libGDX Json for plain JSON output, with no type names, unknown fields ignored and
 * prototypes off.
 */
package com.talvovex.slark.utils;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

public class JsonSettings {

	public static Json setupJson(Json json) {
		json.setOutputType(JsonWriter.OutputType.json);
		json.setTypeName(null);
		json.setIgnoreUnknownFields(true);
		json.setUsePrototypes(false);
		return json;
	}
	
}
