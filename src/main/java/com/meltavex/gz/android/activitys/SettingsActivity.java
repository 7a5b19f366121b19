/*
 * Settings screen that links to the feedback and about pages and handles logout. Logout first asks
 * for confirmation, then calls ECDeviceKit.logout. Only inside its onLogout callback does it turn
 * off the auto-login and saved-password preferences, open the login screen and close this one.
 * Choosing cancel takes no action.
 */
package com.meltavex.gz.android.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.gz.android.R;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.listener.OnLogoutSDKListener;
import com.yuntongxun.kitsdk.view.ECAlertDialog;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.PreferenceUtils;

/**
 *@ClassName: SettingsActivity
 *@Description: 设置页面
 */
public class SettingsActivity extends BaseActivity {
	@InjectView(id = R.id.img_back)
	ImageView img_back;

	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		img_back.setVisibility(View.VISIBLE);
		tv_title.setText("设置");
	}

	public void onClick(View v) {
		switch(v.getId()){
		// The feedback and about rows simply open their screens, and this one stays on the back
		// stack.
		case R.id.tv_settings_suggest:
			startActivity(new Intent(this, SuggestActivity.class));
			break;
		
		case R.id.tv_settings_about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
	    // 注销当前用户，并跳回到LoginActivity
		case R.id.btn_settings_logout:
			ECAlertDialog.buildAlert(this, "你确定退出当前账号么?", "確定", "取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ECDeviceKit.logout(new OnLogoutSDKListener() {
					
						@Override
						public void onLogout() {
								// Both flags are written before LoginActivity starts, so the login
								// screen already sees them as false when it opens.
								PreferenceUtils.setPrefBoolean(SettingsActivity.this, "isAutoLogin", false);
						        PreferenceUtils.setPrefBoolean(SettingsActivity.this, "isSavePsd", false);
								startActivity(new Intent(SettingsActivity.this, LoginActivity.class));
								// Closes this screen, so pressing back from the login screen does
								// not return to settings.
								finish();
						}
					});
					}
					},new DialogInterface.OnClickListener() {
						// The cancel listener is empty; it takes no action of its own.
						@Override
						public void onClick(DialogInterface dialog, int which) {
					}}).show();
				
			break;
			default:
				break;
		   }
	}

}
