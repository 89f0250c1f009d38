package com.evvara.xo.xuhe_library.loadimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/** Memory cache of loaded images, keyed by URL. */
public class ImageCache {

	private final LruCache<String, Bitmap> memoryCache;

	public ImageCache(ImageCacheParams params) {
		memoryCache = new LruCache<String, Bitmap>(Math.round(params.memCacheSizePercent * Runtime.getRuntime().maxMemory())) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public Bitmap get(String url) {
		return memoryCache.get(url);
	}

	public void put(String url, Bitmap bitmap) {
		memoryCache.put(url, bitmap);
	}

	public void clear() {
		memoryCache.evictAll();
	}

	public static class ImageCacheParams {
		float memCacheSizePercent = 0.1f;

		/** uniqueName would name a disk cache; this cache lives in memory only. */
		public ImageCacheParams(Context context, String uniqueName) {
		}

		/** Share of the VM's maximum memory given to the cache. */
		public void setMemCacheSizePercent(float percent) {
			memCacheSizePercent = percent;
		}
	}
}
