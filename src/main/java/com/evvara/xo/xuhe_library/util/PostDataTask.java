/*
 * Posts URL-encoded form pairs to a server address as an AsyncTask and hands the response text to
 * a callback. onPreExecute runs first on the UI thread: it checks the network, may show a
 * cancelable loading dialog and reports flag to the callback. doInBackground then sends the POST.
 * onPostExecute closes the dialog and passes the text, or null on failure, to dataCallback. The
 * isend field ties the dialog's cancel handler to whether the result has arrived.
 */
package com.evvara.xo.xuhe_library.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.evvara.xo.xuhe_library.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class PostDataTask extends AsyncTask<String, Integer, String> {

	public static interface PostDataCallback {

		/**
		 * 进度回调
		 */
		void progressUpdate(int progress);

		/**
		 * 数据回调
		 * 
		 * @param result
		 */
		void dataCallback(String result);

		/**
		 * 
		 * @param flag
		 *            ---1：网络未开启，0：开始执行task
		 */
		void onPreExecute(int flag);
	}

	private Context context;

	private String url;
	private Dialog dialog;

	private PostDataCallback callback;
	/**
	 * Connection timeout in milliseconds (20000 = 20 s); only the connect timeout is set from it,
	 * not a read timeout.
	 */
	private int timeout = 20000;
	/**
	 * Passed to callback.onPreExecute: 1 when no network was found, otherwise 0.
	 */
	private int flag = 0;
	private boolean showDialog = false;

	private int msgid;

	List<? extends NameValuePair> pairList;
	/**
	 * Set once onPostExecute has run, so cancelling the dialog afterwards no longer cancels the
	 * task.
	 */
	boolean isend = false;

	/**
	 * @param url
	 *            数据请求url
	 * @param callback
	 *            数据回调
	 * @param pairList
	 *            --参数列表
	 * @param context
	 * @param showDialog
	 *            -- 是否需要显示loading
	 * @param msgid
	 *            -- loading提示中的文字
	 */
	public PostDataTask(String url, PostDataCallback callback, List<? extends NameValuePair> pairList, Context context, boolean showDialog,
			int msgid) {
		this.url = url;
		this.callback = callback;
		this.pairList = pairList;
		this.context = context;
		this.showDialog = showDialog;
		this.msgid = msgid;
	}

	/**
	 * The varargs passed to execute are ignored; the address comes from url through
	 * NetUtil.serverUrl and the body from pairList, encoded as UTF-8.
	 */
	@Override
	protected String doInBackground(String... params) {
		// Becomes null when the request fails or no response is returned.
		String result = "";
		HttpClient client = null;
		try {
			HttpParams httpParameters = new BasicHttpParams();
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairList, "UTF-8");
			HttpPost httpPost = new HttpPost(NetUtil.serverUrl(context, url));
			httpPost.setEntity(entity);
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
			client = new DefaultHttpClient(httpParameters);
			HttpResponse response = client.execute(httpPost);
			if (response != null) {
				InputStream is = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				String line = "";
				result = "";
				// Lines are joined with no separator, so line breaks in the response body are
				// dropped.
				while ((line = reader.readLine()) != null) {
					result += line;
				}
				reader.close();
				is.close();
			} else {
				result = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		} finally {
			// closes the connection, and with it the response stream, also when reading failed
			if (client != null)
				client.getConnectionManager().shutdown();
		}

		return result;
	}

	/**
	 * Runs on the UI thread after doInBackground and dismisses the dialog before handing the
	 * result on.
	 */
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		isend = true;
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (callback != null) {
			callback.dataCallback(result);
		}
	}

	/**
	 * Forwards only the first value to the callback; values must hold at least one element or
	 * values[0] throws.
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		if (callback != null) {
			callback.progressUpdate(values[0]);
		}
		super.onProgressUpdate(values);
	}

	/**
	 * With no network the task cancels itself before doInBackground starts. A cancelled AsyncTask
	 * gets onCancelled instead of onPostExecute, so dataCallback is not called and the callback
	 * learns of it only through flag 1.
	 */
	@Override
	protected void onPreExecute() {
		if (!NetUtil.isNetworkAvailable(context)) {
			cancel(true);
			flag = 1;
			ComUtil.showToast(context, R.string.connectfail);
		} else {
			if (showDialog) {
				dialog = ComUtil.createLoadingDialog(context, msgid, new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling the dialog after the result has arrived does nothing, since
						// isend is already true.
						if (!isend) {
							cancel(true);
						}
					}
				}, true);
				dialog.show();
			}
		}
		// Reached in both branches, after any dialog has been shown.
		if (callback != null) {
			callback.onPreExecute(flag);
		}
		super.onPreExecute();
	}

}
