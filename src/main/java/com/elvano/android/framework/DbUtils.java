/*
 * Maps entity classes to SQLite tables by reflection. EntityInfo reads a class once into a table
 * name, column fields, an id field and a no-arg constructor, and caches the result. Every public
 * call goes through prepare(), which opens the database when it is not open and runs CREATE TABLE
 * IF NOT EXISTS the first time a table is used on that connection. Writes turn fields into
 * ContentValues with toValues, and reads rebuild objects with fromCursor. Selector and
 * WhereBuilder supply the entity type, where clause, arguments and ordering. Instances are shared
 * per database name, and their public methods are synchronized on the instance.
 */
package com.elvano.android.framework;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.elvano.android.framework.db.annotation.Id;
import com.elvano.android.framework.db.annotation.Table;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.db.sqlite.WhereBuilder;
import com.elvano.android.framework.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores entity objects in an SQLite database, one table per class. The table is named by @Table
 * (else the class name) and made on first use. Each non-static, non-transient field of a
 * supported type is a column named like the field; the @Id field (else a field named "id") is the
 * primary key, auto-incremented when it is an int or long. Booleans are stored as 1/0.
 */
public class DbUtils {

	/**
	 * Keyed by database name only; guarded by the synchronized create().
	 */
	private static final Map<String, DbUtils> sInstances = new HashMap<String, DbUtils>();

	private final Context mContext;
	private final String mDbName;
	/**
	 * Opened lazily in prepare(), and reopened there if found closed.
	 */
	private SQLiteDatabase mDatabase;
	/**
	 * Tables already created on the current connection; cleared whenever the database is reopened.
	 */
	private final Set<String> mCreatedTables = new HashSet<String>();

	private DbUtils(Context context, String dbName) {
		mContext = context;
		mDbName = dbName;
	}

	/**
	 * One instance per database name, whatever context it is first asked with.
	 */
	public static synchronized DbUtils create(Context context, String dbName) {
		DbUtils dbUtils = sInstances.get(dbName);
		if (dbUtils == null) {
			// The shared instance keeps the application context rather than the caller's, which
			// may be an activity.
			Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			dbUtils = new DbUtils(appContext, dbName);
			sInstances.put(dbName, dbUtils);
		}
		return dbUtils;
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> T findFirst(Selector selector) throws DbException {
		// Limit "1" makes SQLite return at most one row; an empty result yields null.
		List<Object> list = query(selector, "1");
		return list.isEmpty() ? null : (T) list.get(0);
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> findAll(Selector selector) throws DbException {
		return (List<T>) query(selector, null);
	}

	public synchronized long count(Selector selector) throws DbException {
		EntityInfo info = prepare(selector.getEntityType());
		WhereBuilder where = selector.getWhere();
		// Names are double-quoted so any table name, including a class-derived one, is read as an
		// identifier.
		StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM \"").append(info.table).append('"');
		if (where != null) {
			sql.append(" WHERE ").append(where.getClause());
		}
		Cursor cursor = null;
		try {
			cursor = mDatabase.rawQuery(sql.toString(), where == null ? null : where.getArgs());
			// COUNT(*) returns one row even for an empty table, giving 0 there.
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Deletes the row with the entity's id.
	 */
	public synchronized void delete(Object entity) throws DbException {
		EntityInfo info = prepare(entity.getClass());
		try {
			// The id is bound as its string value, e.g. long 42 as "42"; SQLite's column affinity
			// compares it as a number for INTEGER ids.
			mDatabase.delete(info.table, "\"" + info.id.getName() + "\" = ?",
					new String[] { String.valueOf(info.id.get(entity)) });
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	public synchronized void delete(Class<?> entityType, WhereBuilder where) throws DbException {
		EntityInfo info = prepare(entityType);
		try {
			// A null where clause deletes every row of the table.
			mDatabase.delete(info.table, where == null ? null : where.getClause(),
					where == null ? null : where.getArgs());
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/**
	 * Inserts the entity when its id is unset (0 or null) and sets the new id on it; otherwise
	 * writes the row with that id, replacing any row already there.
	 */
	public synchronized void saveOrUpdate(Object entity) throws DbException {
		EntityInfo info = prepare(entity.getClass());
		try {
			ContentValues values = toValues(info, entity);
			// Example: a long id of 0 takes the insert path; id 5 takes the replace path.
			if (info.isIdUnset(entity)) {
				// Leaving the id out lets SQLite assign it; insertOrThrow returns the new row id,
				// which is copied back onto the entity.
				values.remove(info.id.getName());
				long rowId = mDatabase.insertOrThrow(info.table, null, values);
				info.setId(entity, rowId);
			} else {
				// REPLACE deletes any row with the same primary key and inserts this one, so a
				// missing row is created rather than skipped.
				mDatabase.insertWithOnConflict(info.table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	/**
	 * Writes every column of the row with the entity's id.
	 */
	public synchronized void update(Object entity) throws DbException {
		EntityInfo info = prepare(entity.getClass());
		try {
			ContentValues values = toValues(info, entity);
			// The key is left out of the SET list; if no row has this id, nothing is written.
			values.remove(info.id.getName());
			mDatabase.update(info.table, values, "\"" + info.id.getName() + "\" = ?",
					new String[] { String.valueOf(info.id.get(entity)) });
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	private List<Object> query(Selector selector, String limit) throws DbException {
		EntityInfo info = prepare(selector.getEntityType());
		WhereBuilder where = selector.getWhere();
		List<Object> result = new ArrayList<Object>();
		Cursor cursor = null;
		try {
			// Null columns select all; selector.getOrderBy() goes in as the ORDER BY text and
			// limit as the LIMIT text, with null meaning none.
			cursor = mDatabase.query(info.table, null, where == null ? null : where.getClause(),
					where == null ? null : where.getArgs(), null, null, selector.getOrderBy(), limit);
			while (cursor.moveToNext()) {
				result.add(fromCursor(info, cursor));
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	private EntityInfo prepare(Class<?> type) throws DbException {
		EntityInfo info = EntityInfo.of(type);
		// Also reopened after a close. The created set is cleared so each table's CREATE IF NOT
		// EXISTS runs again on the new connection, which is harmless for existing tables.
		if (mDatabase == null || !mDatabase.isOpen()) {
			try {
				mDatabase = mContext.openOrCreateDatabase(mDbName, Context.MODE_PRIVATE, null);
			} catch (SQLException e) {
				throw new DbException(e);
			}
			mCreatedTables.clear();
		}
		if (!mCreatedTables.contains(info.table)) {
			// Example: @Id long id and String name give CREATE TABLE IF NOT EXISTS "t" ("id"
			// INTEGER PRIMARY KEY AUTOINCREMENT, "name" TEXT).
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(info.table).append("\" (");
			for (int i = 0; i < info.columns.size(); i++) {
				Field field = info.columns.get(i);
				if (i > 0) {
					sql.append(", ");
				}
				sql.append('"').append(field.getName()).append("\" ").append(sqlType(field.getType()));
				if (field == info.id) {
					sql.append(info.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
				}
			}
			sql.append(')');
			try {
				mDatabase.execSQL(sql.toString());
			} catch (SQLException e) {
				throw new DbException(e);
			}
			// Recorded only after success, so a failed create is tried again on the next call.
			mCreatedTables.add(info.table);
		}
		return info;
	}

	/**
	 * Short and Byte widen to int, and Float to double; String reaches the last branch and is
	 * stored as itself.
	 */
	private static ContentValues toValues(EntityInfo info, Object entity) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (Field field : info.columns) {
			Object value = field.get(entity);
			String name = field.getName();
			if (value == null) {
				values.putNull(name);
			} else if (value instanceof Boolean) {
				values.put(name, ((Boolean) value) ? 1 : 0);
			} else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
				values.put(name, ((Number) value).intValue());
			} else if (value instanceof Long) {
				values.put(name, (Long) value);
			} else if (value instanceof Float || value instanceof Double) {
				values.put(name, ((Number) value).doubleValue());
			} else if (value instanceof byte[]) {
				values.put(name, (byte[]) value);
			} else {
				values.put(name, value.toString());
			}
		}
		return values;
	}

	private static Object fromCursor(EntityInfo info, Cursor cursor) throws ReflectiveOperationException {
		// Needs the no-arg constructor that EntityInfo found.
		Object entity = info.constructor.newInstance();
		for (Field field : info.columns) {
			int index = cursor.getColumnIndex(field.getName());
			// A missing column or SQL NULL leaves the field untouched, so a primitive keeps its
			// constructed value.
			if (index < 0 || cursor.isNull(index)) {
				continue;
			}
			Class<?> type = field.getType();
			if (type == boolean.class || type == Boolean.class) {
				field.set(entity, cursor.getInt(index) != 0);
			} else if (type == int.class || type == Integer.class) {
				field.set(entity, cursor.getInt(index));
			} else if (type == long.class || type == Long.class) {
				field.set(entity, cursor.getLong(index));
			} else if (type == short.class || type == Short.class) {
				field.set(entity, cursor.getShort(index));
			} else if (type == byte.class || type == Byte.class) {
				// Narrowed by cast: a stored 300 reads back as 44.
				field.set(entity, (byte) cursor.getInt(index));
			} else if (type == float.class || type == Float.class) {
				field.set(entity, cursor.getFloat(index));
			} else if (type == double.class || type == Double.class) {
				field.set(entity, cursor.getDouble(index));
			} else if (type == byte[].class) {
				field.set(entity, cursor.getBlob(index));
			} else {
				field.set(entity, cursor.getString(index));
			}
		}
		return entity;
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		} else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		} else if (type == byte[].class) {
			return "BLOB";
		}
		return "INTEGER";
	}

	private static boolean isSupported(Class<?> type) {
		// && binds tighter than ||, so the first test accepts any primitive except char.
		return type.isPrimitive() && type != char.class || type == String.class || type == byte[].class
				|| type == Boolean.class || type == Integer.class || type == Long.class || type == Short.class
				|| type == Byte.class || type == Float.class || type == Double.class;
	}

	/**
	 * The table, columns and id of one entity class.
	 */
	private static final class EntityInfo {
		/**
		 * Shared by all DbUtils instances; guarded by the synchronized of().
		 */
		private static final Map<Class<?>, EntityInfo> sCache = new HashMap<Class<?>, EntityInfo>();

		final String table;
		final List<Field> columns = new ArrayList<Field>();
		final Field id;
		final boolean autoIncrement;
		final Constructor<?> constructor;

		private EntityInfo(Class<?> type) throws DbException {
			Table tableAnnotation = type.getAnnotation(Table.class);
			// The default name is the full class name with dots turned to underscores: com.x.User
			// becomes com_x_User.
			table = tableAnnotation != null ? tableAnnotation.name() : type.getName().replace('.', '_');
			Field idField = null;
			Field namedId = null;
			// Walks from the class up to, but not including, Object, so inherited fields become
			// columns after the class's own.
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					int modifiers = field.getModifiers();
					if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
							|| !isSupported(field.getType())) {
						continue;
					}
					field.setAccessible(true);
					columns.add(field);
					// @Id outranks a field named id; if several fields carry @Id, the last one
					// met, nearest Object, wins.
					if (field.isAnnotationPresent(Id.class)) {
						idField = field;
					} else if ("id".equals(field.getName())) {
						namedId = field;
					}
				}
			}
			id = idField != null ? idField : namedId;
			if (id == null) {
				// Every entity class needs an id; without one, each call on it fails here.
				throw new DbException("no id field in " + type.getName());
			}
			Class<?> idType = id.getType();
			// Only int and long ids autoincrement; other id types, e.g. String, must be set by the
			// caller.
			autoIncrement = idType == int.class || idType == Integer.class || idType == long.class
					|| idType == Long.class;
			try {
				// Requires a no-arg constructor; setAccessible allows a private one.
				constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
			} catch (NoSuchMethodException e) {
				throw new DbException(e);
			}
		}

		static synchronized EntityInfo of(Class<?> type) throws DbException {
			EntityInfo info = sCache.get(type);
			if (info == null) {
				info = new EntityInfo(type);
				sCache.put(type, info);
			}
			return info;
		}

		boolean isIdUnset(Object entity) throws IllegalAccessException {
			Object value = id.get(entity);
			// A null id is always unset; 0 counts as unset only for int or long ids.
			return value == null || (autoIncrement && ((Number) value).longValue() == 0);
		}

		void setId(Object entity, long rowId) throws IllegalAccessException {
			Class<?> idType = id.getType();
			if (idType == int.class || idType == Integer.class) {
				// The row id is narrowed for int ids; ids of other types keep their value.
				id.set(entity, (int) rowId);
			} else if (idType == long.class || idType == Long.class) {
				id.set(entity, rowId);
			}
		}
	}
}
