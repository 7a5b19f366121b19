/* Stand-in for the Yuntongxun IM kit (a messaging cloud, not served): a two-button dialog, with or without a text field. */
package com.yuntongxun.kitsdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

public class ECAlertDialog extends AlertDialog {

	public interface onDialogListener {
		/** which is 1 for the first button, 2 for the second */
		void onDialog(int which, String edtString);
	}

	protected ECAlertDialog(Context context) {
		super(context);
	}

	public static ECAlertDialog buildAlert(Context context, String msg, String leftText, String rightText,
			DialogInterface.OnClickListener leftListener, DialogInterface.OnClickListener rightListener) {
		ECAlertDialog dialog = new ECAlertDialog(context);
		dialog.setMessage(msg);
		dialog.setButton(BUTTON_NEGATIVE, leftText, leftListener);
		dialog.setButton(BUTTON_POSITIVE, rightText, rightListener);
		return dialog;
	}

	/** A text field with that hint, and that input type when it is 0 or more. */
	public static ECAlertDialog buildAlert(Context context, String hint, int inputType, String leftText,
			String rightText, final onDialogListener listener) {
		ECAlertDialog dialog = new ECAlertDialog(context);
		final EditText edit = new EditText(context);
		edit.setHint(hint);
		if (inputType >= 0) {
			edit.setInputType(inputType);
		}
		dialog.setView(edit);
		dialog.setButton(BUTTON_NEGATIVE, leftText, new OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				listener.onDialog(1, edit.getText().toString());
			}
		});
		dialog.setButton(BUTTON_POSITIVE, rightText, new OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				listener.onDialog(2, edit.getText().toString());
			}
		});
		return dialog;
	}
}
