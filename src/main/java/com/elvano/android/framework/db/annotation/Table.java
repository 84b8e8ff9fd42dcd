/*
 * Runtime annotation on an entity class that gives the name of its database table.
 */
package com.elvano.android.framework.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The table name of a DbUtils entity.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
	/**
	 * The table name, read at runtime because of the RUNTIME retention.
	 */
	String name();
}
