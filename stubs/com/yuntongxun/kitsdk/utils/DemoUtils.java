/* Stand-in for the Yuntongxun IM kit (a messaging cloud, not served): picture and drawable helpers. */
package com.yuntongxun.kitsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DemoUtils {

	/** The picked picture's file path: a file: Uri's path, a content: Uri copied into dir; else null. */
	public static String resolvePhotoFromIntent(Context context, Intent data, String dir) {
		if (data == null || data.getData() == null) {
			return null;
		}
		Uri uri = data.getData();
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		try {
			File folder = new File(dir);
			folder.mkdirs();
			File target = new File(folder, System.currentTimeMillis() + ".jpg");
			InputStream in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			OutputStream out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			return target.getAbsolutePath();
		} catch (Exception e) {
			return null;
		}
	}

	/** Writes the bitmap into the file as a JPEG. */
	public static void saveBitmapToLocal(File file, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		try {
			OutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The drawable with its bounds set, for setCompoundDrawables. */
	public static Drawable getDrawables(Context context, int id) {
		Drawable drawable = context.getResources().getDrawable(id);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
