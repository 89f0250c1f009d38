// Part of the replacement for the shop server (not part of the app): a tiny JSON reader and writer.
package shopserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	/** Objects become LinkedHashMap, arrays ArrayList, numbers Long (no fraction or exponent) or Double. */
	static Object parse(String text) {
		Json j = new Json(text);
		Object v = j.value();
		if (j.skip() != text.length()) {
			throw j.error();
		}
		return v;
	}

	static String write(Object v) {
		StringBuilder b = new StringBuilder();
		write(v, b);
		return b.toString();
	}

	private int skip() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
			i++;
		}
		return i;
	}

	private char next() {
		skip();
		if (i >= s.length()) {
			throw error();
		}
		return s.charAt(i++);
	}

	private IllegalArgumentException error() {
		return new IllegalArgumentException("Bad JSON at " + i);
	}

	private Object value() {
		char c = next();
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			if (next() == '}') {
				return m;
			}
			i--;
			do {
				if (next() != '"') {
					throw error();
				}
				String k = string();
				if (next() != ':') {
					throw error();
				}
				m.put(k, value());
				c = next();
			} while (c == ',');
			if (c != '}') {
				throw error();
			}
			return m;
		}
		if (c == '[') {
			List<Object> l = new ArrayList<Object>();
			if (next() == ']') {
				return l;
			}
			i--;
			do {
				l.add(value());
				c = next();
			} while (c == ',');
			if (c != ']') {
				throw error();
			}
			return l;
		}
		if (c == '"') {
			return string();
		}
		i--;
		for (String w : new String[] { "true", "false", "null" }) {
			if (s.startsWith(w, i)) {
				i += w.length();
				return w.equals("null") ? null : Boolean.valueOf(w);
			}
		}
		int start = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
			i++;
		}
		String n = s.substring(start, i);
		if (n.isEmpty()) {
			throw error();
		}
		if (n.contains(".") || n.contains("e") || n.contains("E")) {
			return Double.valueOf(n);
		}
		return Long.valueOf(n);
	}

	/** Reads a string whose opening quote has been read. */
	private String string() {
		StringBuilder b = new StringBuilder();
		while (true) {
			char c = s.charAt(i++);
			if (c == '"') {
				return b.toString();
			}
			if (c == '\\') {
				c = s.charAt(i++);
				switch (c) {
				case 'n': c = '\n'; break;
				case 't': c = '\t'; break;
				case 'r': c = '\r'; break;
				case 'b': c = '\b'; break;
				case 'f': c = '\f'; break;
				case 'u':
					c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
					i += 4;
					break;
				default: // '"', '\\' and '/' stand for themselves
				}
			}
			b.append(c);
		}
	}

	private static void write(Object v, StringBuilder b) {
		if (v instanceof Map) {
			b.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (!first) {
					b.append(',');
				}
				first = false;
				write(String.valueOf(e.getKey()), b);
				b.append(':');
				write(e.getValue(), b);
			}
			b.append('}');
		} else if (v instanceof List) {
			b.append('[');
			boolean first = true;
			for (Object x : (List<?>) v) {
				if (!first) {
					b.append(',');
				}
				first = false;
				write(x, b);
			}
			b.append(']');
		} else if (v instanceof String) {
			String s = (String) v;
			b.append('"');
			for (int k = 0; k < s.length(); k++) {
				char c = s.charAt(k);
				if (c == '"' || c == '\\') {
					b.append('\\').append(c);
				} else if (c < 0x20) {
					b.append(String.format("\\u%04x", (int) c));
				} else {
					b.append(c);
				}
			}
			b.append('"');
		} else {
			b.append(v); // Number, Boolean or null
		}
	}
}
