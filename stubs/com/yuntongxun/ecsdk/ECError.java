/* Stand-in for the Yuntongxun IM SDK (a messaging cloud, not served): an error with its code. */
package com.yuntongxun.ecsdk;

public class ECError {
	public int errorCode;

	public ECError(int errorCode) {
		this.errorCode = errorCode;
	}
}
