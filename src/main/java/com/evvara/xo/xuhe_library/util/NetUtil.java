package com.evvara.xo.xuhe_library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state and the server address setting. */
public class NetUtil {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network counts as unavailable.
		return info != null && info.isConnected();
	}

	/** The url with 203.0.113.10 replaced by the "server" preference (host:port) when that is set. */
	public static String serverUrl(Context context, String url) {
		String server = PreferenceUtils.getPrefString(context, "server", "");
		// Replaces every occurrence. An empty preference leaves the url unchanged.
		return server.length() == 0 ? url : url.replace("203.0.113.10", server);
	}
}
