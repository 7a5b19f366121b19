/* Stand-in for AMap's location service (a device and a geocoding service; this API is not served): a fix's error. */
package com.amap.api.location;

public class AMapLocException {
	private final int errorCode;

	public AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	/** 0 when the fix has an address */
	public int getErrorCode() {
		return errorCode;
	}
}
