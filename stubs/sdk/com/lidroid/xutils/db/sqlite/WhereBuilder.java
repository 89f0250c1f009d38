// Replacement for xUtils' database part: one "column op ?" condition with its bound value.
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {
	private final String sql;
	private final String[] args;

	private WhereBuilder(String columnName, String op, Object value) {
		sql = columnName + " " + op + " ?";
		args = new String[] { String.valueOf(value) };
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder(columnName, op, value);
	}

	public String getSql() {
		return sql;
	}

	public String[] getArgs() {
		return args;
	}
}
