/*
 * Keeps the signed-in user's info and the located city as fields of the single Application
 * instance, so every screen that reaches it sees the same values until a setter replaces them.
 */
package com.meltavex.gz.android;

import android.app.Application;

import com.meltavex.gz.android.entry.UserInfoEntry;
import com.meltavex.gz.android.params.CityParams;

/**
 * 应用：保存登录用户的信息和定位到的城市
 */
public class BaseApplication extends Application {
	private UserInfoEntry infoEntry;
	private CityParams city;

	public UserInfoEntry getInfoEntry() {
		return infoEntry;
	}

	public void setInfoEntry(UserInfoEntry infoEntry) {
		this.infoEntry = infoEntry;
	}

	public void setCity(CityParams city) {
		this.city = city;
	}
}
