/*
 * Builds a query for one entity class: where() gathers conditions in a WhereBuilder and orderBy()
 * keeps one ORDER BY term. The getters hand both back to the code that runs the query.
 */
package com.elvano.android.framework.db.sqlite;

/**
 * A query on the table of one entity class: conditions joined with AND and one ordering.
 */
public class Selector {

	private final Class<?> mEntityType;
	/**
	 * Stays null until the first where() call, so a Selector with no conditions has a null WHERE
	 * part.
	 */
	private WhereBuilder mWhere;
	private String mOrderBy;

	private Selector(Class<?> entityType) {
		mEntityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		if (mWhere == null) {
			// The first condition creates the builder, and every later one is appended to it with
			// AND.
			mWhere = WhereBuilder.b(columnName, op, value);
		} else {
			mWhere.and(columnName, op, value);
		}
		return this;
	}

	/**
	 * @param desc true for descending order (newest first for a time column)
	 */
	public Selector orderBy(String columnName, boolean desc) {
		// The column is wrapped in double quotes. Each call replaces the earlier ordering, so only
		// the last orderBy() counts.
		mOrderBy = "\"" + columnName + "\"" + (desc ? " DESC" : " ASC");
		return this;
	}

	public Class<?> getEntityType() {
		return mEntityType;
	}

	public WhereBuilder getWhere() {
		return mWhere;
	}

	public String getOrderBy() {
		return mOrderBy;
	}
}
