/* Stand-in for the Yuntongxun IM kit (a messaging cloud, not served): the folder for pictures. */
package com.yuntongxun.kitsdk.utils;

import android.os.Environment;

public class FileAccessor {
	/** made when a picture is first written there */
	public static final String IMESSAGE_IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/gz/image";
}
