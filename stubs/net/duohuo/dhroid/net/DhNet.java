/*
 * Stand-in for the dhroid framework (not served by any registry): an HTTP request run off the UI
 * thread, whose answer goes to a NetTask on the UI thread.
 */
package net.duohuo.dhroid.net;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import net.duohuo.dhroid.dialog.IDialog;
import net.duohuo.dhroid.ioc.IocContainer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Params are form-encoded in insertion order, appended to the URL for GET or sent as the body for
 * POST. The request runs on a shared thread pool; any exception or non-2xx status becomes a
 * Response carrying only a message, and the optional progress dialog is dismissed on the main
 * thread before doInUI or onErray.
 */
public class DhNet {
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private final String url;
	private final Map<String, Object> params = new LinkedHashMap<String, Object>();

	public DhNet(String url) {
		this.url = url;
	}

	public DhNet addParam(String key, Object value) {
		params.put(key, value);
		return this;
	}

	public void doGet(NetTask task) {
		execute("GET", null, task);
	}

	public void doGet(boolean showDialog, String msg, NetTask task) {
		execute("GET", showDialog ? msg : null, task);
	}

	public void doPost(NetTask task) {
		execute("POST", null, task);
	}

	public void doPostInDialog(String msg, NetTask task) {
		execute("POST", msg, task);
	}

	private String encodedParams() throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		return sb.toString();
	}

	private void execute(final String method, String dialogMsg, final NetTask task) {
		final Dialog dialog = dialogMsg == null ? null
				: IocContainer.getShare().get(IDialog.class).showProgressDialog(task.context, dialogMsg);
		if (dialog != null) {
			dialog.show();
		}
		final Handler ui = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			public void run() {
				Response response;
				boolean ok;
				try {
					response = new Response(request(method), null);
					ok = true;
				} catch (Exception e) {
					response = new Response(null, "网络连接失败：" + e.getMessage());
					ok = false;
				}
				final Response answer = response;
				final boolean answered = ok;
				ui.post(new Runnable() {
					public void run() {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if (answered) {
							task.doInUI(answer, 0);
						} else {
							task.onErray(answer);
						}
					}
				});
			}
		});
	}

	private String request(String method) throws Exception {
		String query = encodedParams();
		String target = url;
		if ("GET".equals(method) && query.length() > 0) {
			target = url + (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		conn.setRequestMethod(method);
		if ("POST".equals(method)) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(query.getBytes("UTF-8"));
			out.close();
		}
		int code = conn.getResponseCode();
		if (code / 100 != 2) {
			throw new Exception("HTTP " + code);
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		in.close();
		return body.toString("UTF-8");
	}
}
