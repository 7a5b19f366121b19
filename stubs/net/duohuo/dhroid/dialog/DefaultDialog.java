/* Stand-in for the dhroid framework (not served by any registry): a progress dialog with the given text. */
package net.duohuo.dhroid.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DefaultDialog implements IDialog {
	@Override
	public Dialog showProgressDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		return dialog;
	}
}
