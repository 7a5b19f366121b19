/*
 * Stand-in for Bmob's cloud file storage (not served): an upload copies the file into the app's own
 * storage under a new name, and answers with a file:// URL of the copy, as the image loader reads it.
 */
package com.bmob;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.datatype.BmobFile;

import com.bmob.btp.callback.UploadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BmobProFile {
	private final Context context;

	private BmobProFile(Context context) {
		this.context = context.getApplicationContext();
	}

	public static BmobProFile getInstance(Context context) {
		return new BmobProFile(context);
	}

	public void upload(String path, final UploadListener listener) {
		Handler ui = new Handler(Looper.getMainLooper());
		final File source = new File(path);
		if (!source.isFile()) {
			ui.post(new Runnable() {
				public void run() {
					listener.onError(404, "文件不存在");
				}
			});
			return;
		}
		try {
			File folder = new File(context.getFilesDir(), "bmob");
			folder.mkdirs();
			String name = source.getName();
			final String fileName = UUID.randomUUID() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
			final File copy = new File(folder, fileName);
			InputStream in = new FileInputStream(source);
			OutputStream out = new FileOutputStream(copy);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			final String url = Uri.fromFile(copy).toString();
			ui.post(new Runnable() {
				public void run() {
					listener.onProgress(100);
					listener.onSuccess(fileName, url, new BmobFile(url));
				}
			});
		} catch (final Exception e) {
			ui.post(new Runnable() {
				public void run() {
					listener.onError(500, e.getMessage());
				}
			});
		}
	}
}
