/*
 * Stateless static helpers for short toasts, formatted strings, phone-number checks, bitmap
 * encoding and saving, focusing a field, date formatting and an unshown loading dialog.
 */
package com.evvara.xo.xuhe_library.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Small helpers shared by the screens. */
public class ComUtil {

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static String stringFormat(Context context, int resId, String... args) {
		// The cast passes args as the format arguments themselves, one per placeholder.
		return context.getString(resId, (Object[]) args);
	}

	/** A mainland China mobile number: 11 digits starting 13, 14, 15, 17 or 18. */
	public static boolean isMobileNO(String number) {
		// matches must cover the whole string: "13800000001" passes, while "1380000000" (10
		// digits) and "12800000001" fail.
		return number.matches("^1[34578]\\d{9}$");
	}

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			// Recycled only after compressing; the bitmap can't be drawn afterwards.
			bmp.recycle();
		}
		return out.toByteArray();
	}

	/** Writes the bitmap as a JPEG file at path, creating its folders. */
	public static void saveBitmap(String path, Bitmap bmp) {
		File file = new File(path);
		// path needs a parent folder; otherwise getParentFile is null.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void getFocus(EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
	}

	public static String getStringDate(String pattern, long ms) {
		// Builds a new formatter on each call, in the default locale and time zone; ms counts
		// milliseconds since 1970.
		return new SimpleDateFormat(pattern).format(new Date(ms));
	}

	/** A loading dialog showing the message msgId (none when 0); not shown yet. */
	public static Dialog createLoadingDialog(Context context, int msgId, DialogInterface.OnCancelListener listener,
			boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		// 0 means no message, since no resource has id 0.
		if (msgId != 0) {
			dialog.setMessage(context.getString(msgId));
		}
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(listener);
		return dialog;
	}
}
