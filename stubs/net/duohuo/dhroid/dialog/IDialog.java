/* Stand-in for the dhroid framework (not served by any registry): the dialog service. */
package net.duohuo.dhroid.dialog;

import android.app.Dialog;
import android.content.Context;

public interface IDialog {
	Dialog showProgressDialog(Context context, String msg);
}
