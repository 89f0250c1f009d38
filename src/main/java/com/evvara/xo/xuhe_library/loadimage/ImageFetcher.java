/*
 * Serves a bitmap from memory at once, or starts a background task that waits while work is
 * paused, reads or downloads the file into the disk cache, decodes it scaled toward the set size
 * and adds it to memory. addImageCache must run before loadImage, because imageCache is null until
 * then. The requests map lets a finished task skip an ImageView that has since asked for another
 * URL, as happens when list rows are reused. Pausing and early exit are flags shared by all tasks,
 * and pauseLock guards pauseWork.
 */
package com.evvara.xo.xuhe_library.loadimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evvara.xo.xuhe_library.util.NetUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images from URLs into ImageViews off the main thread, through a memory cache and a disk cache. A
 * ProgressBar stored as the ImageView's tag is hidden when its image is in.
 */
public class ImageFetcher {

	private final Context context;
	private int imageWidth;
	private int imageHeight;
	private ImageCache imageCache;
	private boolean fadeIn;
	/**
	 * volatile because the main thread writes it while worker threads read it, partly outside the
	 * lock.
	 */
	private volatile boolean exitTasksEarly;
	/**
	 * Guarded by pauseLock; while it is true, tasks wait on that lock.
	 */
	private boolean pauseWork;
	private final Object pauseLock = new Object();
	/** The URL each ImageView last asked for; used on the main thread only. */
	private final Map<ImageView, String> requests = new WeakHashMap<ImageView, String>();

	public ImageFetcher(Context context, int imageSize) {
		this.context = context;
		setImageSize(imageSize, imageSize);
	}

	public void setImageSize(int width, int height) {
		imageWidth = width;
		imageHeight = height;
	}

	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams params) {
		imageCache = new ImageCache(params);
	}

	public void setImageFadeIn(boolean fadeIn) {
		this.fadeIn = fadeIn;
	}

	public void loadImage(String url, ImageView imageView) {
		// Recorded before the cache check, so a task still running for this view's older URL will
		// not overwrite it.
		requests.put(imageView, url);
		Bitmap bitmap = imageCache.get(url);
		if (bitmap != null) {
			show(imageView, bitmap);
		} else {
			// THREAD_POOL_EXECUTOR lets several images load at once instead of one after another.
			new LoadTask(url, imageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	public void setPauseWork(boolean pause) {
		synchronized (pauseLock) {
			pauseWork = pause;
			// Wakes the waiting tasks so they re-check the flag; if the flag is now true, they
			// simply wait again.
			pauseLock.notifyAll();
		}
	}

	public void setExitTasksEarly(boolean exit) {
		exitTasksEarly = exit;
		// Also unpauses, so tasks blocked in the wait wake up, see the exit flag and return null.
		setPauseWork(false);
	}

	public void flushCache() {
		// Each file is written to disk as it is downloaded: nothing to write out.
	}

	/**
	 * Empties only the memory cache; files on disk stay.
	 */
	public void closeCache() {
		imageCache.clear();
	}

	private void show(ImageView imageView, Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
		if (fadeIn) {
			imageView.setAlpha(0f);
			imageView.animate().alpha(1f);
		}
		// A ProgressBar kept as the view's tag is its loading indicator; any other tag is left
		// alone.
		if (imageView.getTag() instanceof ProgressBar) {
			((ProgressBar) imageView.getTag()).setVisibility(View.GONE);
		}
	}

	/**
	 * Reads url's file from the disk cache, or downloads it there, and decodes it, sampled down to no less than the
	 * image size.
	 */
	private Bitmap download(String url) throws IOException {
		File file = imageCache.diskFile(url);
		// Only a missing file is downloaded; an existing one is reused without asking the server
		// again.
		if (!file.isFile()) {
			HttpURLConnection conn = (HttpURLConnection) new URL(NetUtil.serverUrl(context, url)).openConnection();
			// The download goes to a temp file in the same folder first, so a broken download
			// never sits under the final name; after the rename, the finally block's delete finds
			// nothing.
			File part = File.createTempFile(file.getName(), ".part", file.getParentFile());
			try (InputStream in = conn.getInputStream()) {
				Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
				part.renameTo(file);
			} finally {
				part.delete();
				conn.disconnect();
			}
		}
		byte[] data = Files.readAllBytes(file.toPath());
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The bounds-only pass fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = 1;
		// Doubles the sample size while another halving still stays at or above the wanted size.
		// For 1000x800 and 200x200: 2 gives 500x400 and 4 gives 250x200, but 8 would give 125x100,
		// so 4 is used.
		while (options.outWidth / (options.inSampleSize * 2) >= imageWidth
				&& options.outHeight / (options.inSampleSize * 2) >= imageHeight) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private class LoadTask extends AsyncTask<Void, Void, Bitmap> {
		private final String url;
		private final ImageView imageView;

		LoadTask(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				synchronized (pauseLock) {
					// The loop re-checks after each wakeup, and an exit request ends the wait even
					// while work is paused.
					while (pauseWork && !exitTasksEarly) {
						pauseLock.wait();
					}
				}
				if (exitTasksEarly) {
					return null;
				}
				Bitmap bitmap = download(url);
				if (bitmap != null) {
					imageCache.put(url, bitmap);
				}
				return bitmap;
			} catch (InterruptedException e) {
				// An interrupted wait gives no image.
				return null;
			} catch (IOException e) {
				// Network and file failures are logged and give no image, so the view keeps its
				// current picture.
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Shown only if the view still wants this URL; a view reused for another URL meanwhile
			// is skipped, though the bitmap stays cached.
			if (bitmap != null && !exitTasksEarly && url.equals(requests.get(imageView))) {
				show(imageView, bitmap);
			}
		}
	}
}
