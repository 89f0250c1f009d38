// Replacement for xUtils' database part: entities kept in SQLite tables made from their simple fields.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {
	private static final List<Class<?>> SIMPLE_TYPES = Arrays.<Class<?>>asList(int.class, Integer.class,
			long.class, Long.class, short.class, Short.class, boolean.class, Boolean.class,
			float.class, Float.class, double.class, Double.class, String.class);
	private static DbUtils instance;

	private final Context context;
	private final SQLiteDatabase db;
	private final Set<Class<?>> tables = new HashSet<Class<?>>();

	private DbUtils(Context context) {
		this.context = context;
		db = context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null);
	}

	/** One instance per application (= per process on a device). */
	public static synchronized DbUtils create(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new DbUtils(app);
		}
		return instance;
	}

	public synchronized void save(Object entity) throws DbException {
		try {
			// Writes the generated row id back into an int or long id field; in xUtils, save
			// leaves the id alone and only saveBindingId sets it.
			long rowId = db.insertOrThrow(table(entity.getClass()), null, values(entity));
			for (Field f : columns(entity.getClass())) {
				if (isId(f) && f.getType() == int.class) {
					f.setInt(entity, (int) rowId);
				} else if (isId(f)) {
					f.setLong(entity, rowId);
				}
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public synchronized long count(Class<?> type) throws DbException {
		try {
			return DatabaseUtils.queryNumEntries(db, table(type));
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Writes only the named columns, or every column but the id when none is named. */
	public synchronized void update(Object entity, WhereBuilder where, String... columns) throws DbException {
		try {
			db.update(table(entity.getClass()), values(entity, columns), sql(where), args(where));
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public synchronized void delete(Class<?> type, WhereBuilder where) throws DbException {
		try {
			db.delete(table(type), sql(where), args(where));
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public synchronized <T> List<T> findAll(Class<T> type) throws DbException {
		return query(type, null, null);
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> T findFirst(Selector selector) throws DbException {
		List<?> list = query(selector.getEntityType(), selector.getWhere(), "1");
		return list.isEmpty() ? null : (T) list.get(0);
	}

	private <T> List<T> query(Class<T> type, WhereBuilder where, String limit) throws DbException {
		List<T> list = new ArrayList<T>();
		Cursor c = null;
		try {
			c = db.query(table(type), null, sql(where), args(where), null, null, null, limit);
			List<Field> fields = columns(type);
			while (c.moveToNext()) {
				T entity = type.getDeclaredConstructor().newInstance();
				for (Field f : fields) {
					int i = c.getColumnIndex(f.getName());
					if (i >= 0 && !c.isNull(i)) {
						f.set(entity, read(c, i, f.getType()));
					}
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	/** The table's name; creates the table on first use. */
	private String table(Class<?> type) {
		String name = type.getName().replace('.', '_');
		if (!tables.contains(type)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
			List<Field> fields = columns(type);
			for (int i = 0; i < fields.size(); i++) {
				Field f = fields.get(i);
				Class<?> t = f.getType();
				sql.append(i > 0 ? ", " : "").append(f.getName());
				if (isId(f)) {
					sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
				} else if (t == String.class) {
					sql.append(" TEXT");
				} else if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
					sql.append(" REAL");
				} else {
					sql.append(" INTEGER");
				}
			}
			db.execSQL(sql.append(")").toString());
			tables.add(type);
		}
		return name;
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				// Only fields of these primitive, wrapper and String types become columns; others,
				// such as Date or byte[], are dropped here, while xUtils stores them through its
				// column converters.
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && SIMPLE_TYPES.contains(f.getType())) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}

	private static boolean isId(Field f) {
		// Only a field named id of type int or long is the key here; xUtils also accepts _id or an
		// @Id annotation.
		return f.getName().equals("id") && (f.getType() == int.class || f.getType() == long.class);
	}

	private static ContentValues values(Object entity, String... names) throws IllegalAccessException {
		ContentValues cv = new ContentValues();
		List<String> wanted = Arrays.asList(names);
		for (Field f : columns(entity.getClass())) {
			String n = f.getName();
			if (isId(f) || (names.length > 0 && !wanted.contains(n))) {
				continue;
			}
			Object v = f.get(entity);
			if (v == null) {
				cv.putNull(n);
			} else if (v instanceof String) {
				cv.put(n, (String) v);
			} else if (v instanceof Boolean) {
				cv.put(n, (Boolean) v);
			} else if (v instanceof Float || v instanceof Double) {
				cv.put(n, ((Number) v).doubleValue());
			} else {
				cv.put(n, ((Number) v).longValue());
			}
		}
		return cv;
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (t == String.class) {
			return c.getString(i);
		} else if (t == int.class || t == Integer.class) {
			return c.getInt(i);
		} else if (t == long.class || t == Long.class) {
			return c.getLong(i);
		} else if (t == short.class || t == Short.class) {
			return c.getShort(i);
		} else if (t == boolean.class || t == Boolean.class) {
			return c.getInt(i) != 0;
		} else if (t == float.class || t == Float.class) {
			return c.getFloat(i);
		}
		return c.getDouble(i);
	}

	private static String sql(WhereBuilder where) {
		return where == null ? null : where.getSql();
	}

	private static String[] args(WhereBuilder where) {
		return where == null ? null : where.getArgs();
	}
}
