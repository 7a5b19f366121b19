/* Stand-in for the Yuntongxun IM kit (a messaging cloud, not served): a dialog that lists choices. */
package com.yuntongxun.kitsdk.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A tapped row dismisses the dialog, then goes by position to the listener, if one is set.
 */
public class ECListDialog extends AlertDialog {

	public interface OnDialogItemClickListener {
		void onDialogItemClick(Dialog d, int position);
	}

	private OnDialogItemClickListener listener;

	public ECListDialog(Context context, String[] items) {
		super(context);
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (listener != null) {
					listener.onDialogItemClick(ECListDialog.this, position);
				}
			}
		});
		setView(list);
	}

	public void setOnDialogItemClickListener(OnDialogItemClickListener listener) {
		this.listener = listener;
	}
}
