/*
 * Reads the display's width and height in pixels from the context's resources.
 */
package com.evvara.xo.xuhe_library.util;

import android.content.Context;

/** Screen size in pixels. */
public class DensityUtil {

	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
