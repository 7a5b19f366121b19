/* Stand-in for the Yuntongxun IM kit (a messaging cloud, not served): a progress dialog. */
package com.yuntongxun.kitsdk.view;

import android.app.ProgressDialog;
import android.content.Context;

public class ECProgressDialog extends ProgressDialog {
	public ECProgressDialog(Context context) {
		super(context);
		setMessage("请稍候…");
	}

	public void setPressText(String text) {
		setMessage(text);
	}
}
