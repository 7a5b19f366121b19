/*
 * Shows a title bar with a visible back icon, the title "关于", and the app's version name read from
 * the package manager.
 */
package com.meltavex.gz.android.activitys;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.gz.android.R;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 关于：应用名称和版本
 */
public class AboutActivity extends BaseActivity {
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@InjectView(id = R.id.tv_version)
	TextView tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		img_back.setVisibility(View.VISIBLE);
		tv_title.setText("关于");
		try {
			// Looks up this app's own package; if that lookup throws NameNotFoundException, the
			// version line is left blank rather than the screen failing.
			tv_version.setText("版本：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			tv_version.setText("");
		}
	}
}
