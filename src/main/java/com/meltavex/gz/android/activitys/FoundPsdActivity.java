/*
 * Collects a phone number, a verification code and a new password to recover an account, and hands
 * the checked input to FoundPsdEvent, which does the remote work. onClick reads and trims the
 * phone field on every click. Requesting a code needs only a non-empty, well-formed number. The
 * final step checks the phone, its format, the code and the password in that order, and stops with
 * a toast at the first field that fails.
 */
package com.meltavex.gz.android.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.gz.android.R;
import com.meltavex.gz.android.event.FoundPsdEvent;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.RegexValidateUtil;

public class FoundPsdActivity extends BaseActivity {
	@InjectView(id = R.id.et_moblie_num)
	EditText et_moblie_num;
	@InjectView(id = R.id.et_validation)
	EditText et_validation;
	@InjectView(id = R.id.et_psd)
	EditText et_psd;

	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.tv_title_name)
	TextView tv_name;

	@InjectView(id = R.id.bt_validation)
	public Button bt_validation;

	FoundPsdEvent event;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_found_psd);
		initView();
	}

	private void initView() {
		tv_name.setText("找回密码");
		img_back.setVisibility(View.VISIBLE);
		// The event is built here in onCreate, so it exists before any click can reach onClick.
		event = new FoundPsdEvent(this);
		bt_validation.setClickable(true);
	}

	public FoundPsdEvent.onCounter onCounter;

	public void onClick(View v) {
		// The trimmed value is shared by both branches, so surrounding spaces never reach the
		// regex check or the event.
		String numPhone = et_moblie_num.getText().toString().trim();
		switch (v.getId()) {
		case R.id.bt_validation:
			// An empty number is reported before the format check runs, so each case gets its own
			// toast.
			if (TextUtils.isEmpty(numPhone)) {
				Toast.makeText(FoundPsdActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			} else if (RegexValidateUtil.checkMobileNumber(numPhone)) {
				event.getCode(numPhone);
			} else {
				Toast.makeText(FoundPsdActivity.this, "手机格式不正确", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bt_next:
			String vaString = et_validation.getText().toString().trim();
			String psdStirng = et_psd.getText().toString().trim();
			// Each check stops the chain, so vaCode runs only once all four conditions hold.
			if (TextUtils.isEmpty(numPhone)) {
				Toast.makeText(FoundPsdActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			} else if (!RegexValidateUtil.checkMobileNumber(numPhone)) {
				Toast.makeText(FoundPsdActivity.this, "手机格式不正确", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(vaString)) {
				Toast.makeText(FoundPsdActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(psdStirng)) {
				Toast.makeText(FoundPsdActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				event.vaCode(numPhone, vaString, psdStirng);
			}
			break;
		default:
			break;
		}

	}
}
