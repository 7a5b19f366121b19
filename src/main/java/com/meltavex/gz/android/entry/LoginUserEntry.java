/*
 * Read-only holder for a single user code string.
 */
package com.meltavex.gz.android.entry;

public class LoginUserEntry extends BaseEntry {
	private String user_code;

	public String getUser_code() {
		return user_code;
	}
}
