// Stand-in for the AMap location SDK: reports the position last given through setLastLocation (the device's part).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
	private static AMapLocation lastLocation;
	private AMapLocationListener listener;

	public AMapLocationClient(Context context) {
	}

	/** Device hook: the position the next startLocation() reports; null = no fix. */
	public static void setLastLocation(AMapLocation location) {
		lastLocation = location;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	/** Posts the last given position to the listener on the main looper; nothing when none was given. */
	public void startLocation() {
		final AMapLocation location = lastLocation;
		if (location == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLocationChanged(location);
				}
			}
		});
	}

	public void onDestroy() {
		listener = null;
	}
}
