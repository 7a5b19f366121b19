/* Stand-in for the dhroid framework (not served by any registry): hands out the shared services. */
package net.duohuo.dhroid.ioc;

import net.duohuo.dhroid.dialog.DefaultDialog;
import net.duohuo.dhroid.dialog.IDialog;

public class IocContainer {
	private static final IocContainer share = new IocContainer();
	private final IDialog dialog = new DefaultDialog();

	public static IocContainer getShare() {
		return share;
	}

	@SuppressWarnings("unchecked")
	public <T> T get(Class<T> type) {
		if (type == IDialog.class) {
			return (T) dialog;
		}
		return null;
	}
}
