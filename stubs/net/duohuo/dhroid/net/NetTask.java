/* Stand-in for the dhroid framework (not served by any registry): what a request does with its answer. */
package net.duohuo.dhroid.net;

import android.content.Context;

public abstract class NetTask {
	protected Context context;

	public NetTask(Context context) {
		this.context = context;
	}

	/** On the UI thread, when the server answered. */
	public abstract void doInUI(Response response, Integer transfer);

	/** On the UI thread, when the request failed; the response's message says why. */
	public void onErray(Response response) {
	}
}
