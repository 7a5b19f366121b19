/*
 * Login screen that also starts the app's services. onCreate clears the ActivityTack list,
 * initialises Bmob and ECDeviceKit, and asks UmengUpdateAgent to check for updates only over
 * Wi-Fi. When the isSavePsd preference is true, the stored account and password fill the fields
 * and onClick is called with the login button, so the user is logged in automatically. onClick
 * otherwise opens registration or password recovery.
 */
package com.meltavex.gz.android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.Bmob;

import com.meltavex.gz.android.R;
import com.meltavex.gz.android.event.LoginEvent;
import com.umeng.update.UmengUpdateAgent;
import com.yuntongxun.kitsdk.ECDeviceKit;

import net.duohuo.dhroid.activity.ActivityTack;
import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.PreferenceUtils;

public class LoginActivity extends BaseActivity {
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.tv_title_name)
	TextView tv_name;

	@InjectView(id = R.id.edt_username)
	EditText edt_username;
	@InjectView(id = R.id.edt_password)
	EditText edt_psd;

	LoginEvent loginEvent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracked activities are cleared before super.onCreate runs.
		ActivityTack.getInstanse().clear();
		super.onCreate(savedInstanceState);
		Bmob.initialize(this, "YOUR_BMOB_APP_ID");
		ECDeviceKit.getInstance().init(getApplicationContext());
		setContentView(R.layout.activity_login);
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.update(this);

		tv_name.setText("登录");
		img_back.setVisibility(View.GONE);
		// loginEvent must exist before the auto-login below, because onClick calls it directly.
		loginEvent = new LoginEvent(this);
		if (PreferenceUtils.getPrefBoolean(this, "isSavePsd", false)) {
			edt_username.setText(PreferenceUtils.getPrefString(this, "accountNo", ""));
			edt_psd.setText(PreferenceUtils.getPrefString(this, "password", ""));
			// Reuses the click handler so auto-login goes through the same empty checks as a
			// manual tap.
			onClick(findViewById(R.id.btn_login));
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// Unlike the recovery screen, the fields are not trimmed, so a value made only of
			// spaces passes the empty check.
			String phone = edt_username.getText().toString();// 手机号
			String password = edt_psd.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(LoginActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(password)) {
				Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				loginEvent.login(phone, password);
			}

			break;
		case R.id.btn_login_newuser:
			startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			break;

		case R.id.btn_login_foundPsd:
			startActivity(new Intent(LoginActivity.this, FoundPsdActivity.class));
			break;
		default:
			break;
		}

	}

}
