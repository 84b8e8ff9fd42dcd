/*
 * Collects a WHERE clause text and its positional arguments in step, one "?" for each value. The
 * clause and the args must be passed together.
 */
package com.elvano.android.framework.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A condition "column op ?" joined with AND; the values are bound as parameters. A boolean value
 * is compared as 1 or 0, the way DbUtils stores it.
 */
public class WhereBuilder {

	private final StringBuilder mClause = new StringBuilder();
	private final List<String> mArgs = new ArrayList<String>();

	private WhereBuilder() {
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		WhereBuilder builder = new WhereBuilder();
		builder.and(columnName, op, value);
		return builder;
	}

	WhereBuilder and(String columnName, String op, Object value) {
		// Adds the AND separator only after the first condition.
		if (mClause.length() > 0) {
			mClause.append(" AND ");
		}
		// For example, b("uid", "=", 5) then and("active", "=", true) gives "\"uid\" = ? AND
		// \"active\" = ?" with the args ["5", "1"].
		mClause.append('"').append(columnName).append("\" ").append(op).append(" ?");
		mArgs.add(toArg(value));
		return this;
	}

	static String toArg(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		// A null value becomes the text "null".
		return String.valueOf(value);
	}

	public String getClause() {
		return mClause.toString();
	}

	public String[] getArgs() {
		return mArgs.toArray(new String[mArgs.size()]);
	}
}
