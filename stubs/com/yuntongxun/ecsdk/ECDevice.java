/* Stand-in for the Yuntongxun IM SDK (a messaging cloud, not served): the connection states. */
package com.yuntongxun.ecsdk;

public class ECDevice {
	public enum ECConnectState {
		CONNECTING, CONNECT_SUCCESS, CONNECT_FAILED
	}
}
