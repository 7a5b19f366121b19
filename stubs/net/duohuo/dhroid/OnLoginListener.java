/* Stand-in for the dhroid framework (not served by any registry): the IM sign-in state callback. */
package net.duohuo.dhroid;

public interface OnLoginListener {
	void onLoginState(boolean islogin);
}
