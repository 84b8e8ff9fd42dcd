/*
 * Runtime annotation that maps a field to a JSON key whose name differs from the field's name.
 */
package com.elvano.android.framework.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JSON key of a field, used both when parsing and when writing (see JsonUtils).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JSONField {
	/**
	 * The JSON key used in place of the field name.
	 */
	String name();
}
