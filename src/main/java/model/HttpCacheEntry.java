package model;

/**
 * A cached server answer (DbUtils entity): url holds the MD5 of the request address.
 */
public class HttpCacheEntry {
	public int id;
	/**
	 * The same key that is passed to DbHelper.saveData and readData.
	 */
	public String url;
	public String json;
}
