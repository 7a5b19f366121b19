package com.meltavex.gz.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.meltavex.gz.android.activitys.LoginActivity;
import com.meltavex.gz.android.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestSupport {

	@Test
	public void signInOpensTheMainScreen() {
		LoginActivity login = start(LoginActivity.class);
		assertEquals("登录", ((TextView) login.findViewById(R.id.tv_title_name)).getText().toString());
		type(login, R.id.edt_username, PHONE);
		type(login, R.id.edt_password, PASSWORD);
		click(login, R.id.btn_login);
		MainActivity main = next(login, MainActivity.class);
		assertEquals("消息", ((TextView) main.findViewById(R.id.tv_title_name)).getText().toString());
	}
}
