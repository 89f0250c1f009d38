package db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import model.HttpCacheEntry;

/**
 * The app's local database: cart rows kept on the device and cached server answers.
 */
public class DbHelper {

	public static DbUtils getDbUtils(Context context) {
		return DbUtils.create(context);
	}

	/**
	 * Keeps json as the cached answer for key, replacing an earlier one.
	 */
	public static void saveData(String key, String json, Context context) {
		DbUtils db = getDbUtils(context);
		try {
			// Deletes before saving so each key keeps at most one row.
			db.delete(HttpCacheEntry.class, WhereBuilder.b("url", "=", key));
			HttpCacheEntry entry = new HttpCacheEntry();
			entry.url = key;
			entry.json = json;
			db.save(entry);
		} catch (DbException e) {
			// A failed delete or save is only logged, and the caller is not told.
			e.printStackTrace();
		}
	}

	public static String readData(String key, Context context) {
		try {
			HttpCacheEntry entry = getDbUtils(context).findFirst(
					Selector.from(HttpCacheEntry.class).where("url", "=", key));
			// null when nothing is cached under key or the read fails.
			return entry == null ? null : entry.json;
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}
}
