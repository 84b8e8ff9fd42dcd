/*
 * Wraps one shared, preconfigured Gson for both directions; the naming strategy applies to reading
 * and writing alike.
 */
package com.elvano.android.framework;

import com.elvano.android.framework.json.annotation.JSONField;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;

/**
 * JSON through Gson. Every non-static, non-transient field is mapped, private ones included, under
 * its @JSONField name when it has one and under its own name otherwise.
 */
public final class JsonUtils {

	private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
		@Override
		public String translateName(Field f) {
			JSONField field = f.getAnnotation(JSONField.class);
			// An annotated field is read and written only under its annotated name.
			return field != null ? field.name() : f.getName();
		}
	}).create();

	private JsonUtils() {
	}

	/**
	 * @return null for null, empty or unparsable text
	 */
	public static <T> T parseObject(String json, Class<T> clazz) {
		// trim() makes whitespace-only text count as empty too.
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			return GSON.fromJson(json, clazz);
		} catch (RuntimeException e) {
			// Bad syntax (JsonParseException) or a wrong shape, e.g. an array where an object is
			// expected (IllegalStateException, NumberFormatException).
			return null;
		}
	}

	public static String toJSONString(Object object) {
		// Gson's default leaves out null fields, and null input gives "null".
		return GSON.toJson(object);
	}
}
