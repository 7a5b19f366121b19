/*
 * A single shared instance starts the album picker (request 4) or the camera (request 3) from the
 * given activity. The activity's onActivityResult handles both. The static getimage methods shrink
 * a picture file by a power-of-two sample size, then round-trip it through JPEG compression at the
 * given quality.
 */
package com.meltavex.gz.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.yuntongxun.kitsdk.utils.FileAccessor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 选择图片：相册（请求码4）、相机（请求码3），以及图片压缩
 */
public class PhotoUtils {
	private static final PhotoUtils instance = new PhotoUtils();

	public static PhotoUtils getInstance() {
		return instance;
	}

	/** 打开相册 */
	public void handleSelectImageIntent(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 4);
	}

	/** 打开相机，照片存入新文件，返回它的路径 */
	public String handleTackPicture(Activity activity) {
		// Creates the image folder if it is missing, so the camera has somewhere to write.
		File dir = new File(FileAccessor.IMESSAGE_IMAGE);
		dir.mkdirs();
		// Named by the current time in milliseconds plus ".jpg".
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, 3);
		// The caller keeps this path and reads the photo from it when the camera returns.
		return file.getAbsolutePath();
	}

	public static Bitmap getimage(String srcPath) {
		// Defaults: target 480×800 at JPEG quality 100.
		return getimage(srcPath, 480, 800, 100);
	}

	/** 按宽高缩小后以 quality 重新压缩 */
	public static Bitmap getimage(String srcPath, int w, int h, int quality) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Reads only the dimensions, without decoding pixels; an unreadable file leaves outWidth
		// and outHeight at -1.
		BitmapFactory.decodeFile(srcPath, options);
		int scale = 1;
		// Doubles scale while a further halving would still keep either side at or above the
		// target. For example, 3000×4000 against 480×800 stops at scale 4 and decodes to 750×1000.
		// With -1 bounds the loop never runs.
		while (options.outWidth / (scale * 2) >= w || options.outHeight / (scale * 2) >= h) {
			scale *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		// An unreadable or non-image file gives null here, and the method returns null.
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Returns a fresh bitmap decoded from the compressed bytes, so the result carries the JPEG
		// quality loss.
		return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
	}
}
