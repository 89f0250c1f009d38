// Stand-in for the Weibo share SDK: an image to share, kept as PNG bytes (the caller may recycle the bitmaps).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageObject {
	public byte[] imageData;
	public byte[] thumbData;

	public void setImageObject(Bitmap bmp) {
		imageData = png(bmp);
	}

	public void setThumbImage(Bitmap bmp) {
		thumbData = png(bmp);
	}

	private static byte[] png(Bitmap bmp) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
