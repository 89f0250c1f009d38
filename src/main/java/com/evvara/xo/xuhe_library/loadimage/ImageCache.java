package com.evvara.xo.xuhe_library.loadimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.evvara.xo.xuhe_library.util.MD5Util;

import java.io.File;

/** Memory cache of loaded images, keyed by URL, over their files kept on disk. */
public class ImageCache {

	private final LruCache<String, Bitmap> memoryCache;
	private final File diskCacheDir;

	public ImageCache(ImageCacheParams params) {
		diskCacheDir = params.diskCacheDir;
		// Capacity is in bytes. With 0.1 and a 256 MB maximum heap it holds about 25.6 MB of
		// bitmaps.
		memoryCache = new LruCache<String, Bitmap>(Math.round(params.memCacheSizePercent * Runtime.getRuntime().maxMemory())) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Counts each bitmap by its pixel bytes, the same unit as the capacity.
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

	/** Where url's downloaded file is kept. */
	public File diskFile(String url) {
		// Called on every lookup so that a removed cache folder is made again before a file is
		// written.
		diskCacheDir.mkdirs();
		return new File(diskCacheDir, MD5Util.md5(url));
	}

	public void clear() {
		// Only memory is cleared; downloaded files stay on disk.
		memoryCache.evictAll();
	}

	public static class ImageCacheParams {
		float memCacheSizePercent = 0.1f;
		final File diskCacheDir;

		/** uniqueName names the disk cache's folder in the app's cache directory. */
		public ImageCacheParams(Context context, String uniqueName) {
			diskCacheDir = new File(context.getCacheDir(), uniqueName);
		}

		/** Share of the VM's maximum memory given to the cache. */
		public void setMemCacheSizePercent(float percent) {
			memCacheSizePercent = percent;
		}
	}
}
