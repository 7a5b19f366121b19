/*
 * Registration form that takes a mobile number, a verification code and a password. onClick
 * branches on the clicked view's id. The register button checks that the phone is non-empty and
 * matches the mobile pattern, checks that the password is non-empty, and then hands all three
 * values to RegisterEvent.register. The code button runs the same phone checks and then calls
 * getCode. The RegisterEvent is built from this activity in initView during onCreate, so clicks
 * depend on onCreate having run.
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
import com.meltavex.gz.android.event.RegisterEvent;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.RegexValidateUtil;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity{
	
	@InjectView(id = R.id.et_moblie_num)
	EditText et_moblie_num;

	@InjectView(id = R.id.et_validation)
	EditText et_validation;
	
	@InjectView(id = R.id.bt_validation)
	public Button bt_validation;
	
	@InjectView(id = R.id.et_psd)
	EditText et_psd;
	
	@InjectView(id = R.id.tv_title_name)
	TextView tv_name;
	
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	
	RegisterEvent event;

	public RegisterEvent.onCounter onCounter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
	}
	private void initView(){
		tv_name.setText("注册");
		img_back.setVisibility(View.VISIBLE);
		event=new RegisterEvent(this);
		bt_validation.setClickable(true);
	}
	
	/**
	 * Any id other than the two buttons falls through to default and does nothing.
	 */
	public void onClick(View v) {
		// The phone number is read and trimmed once before the switch and is shared by both
		// branches. A field holding only spaces therefore counts as empty.
		String numPhone=et_moblie_num.getText().toString().trim();
		switch (v.getId()) {
		case R.id.bt_register://注册事件
			// The verification code is never checked for emptiness here, so it is passed to
			// register exactly as typed, possibly as "".
			String vaString=et_validation.getText().toString().trim();
			String psdStirng=et_psd.getText().toString().trim();
			if(TextUtils.isEmpty(numPhone)){
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(!RegexValidateUtil.checkMobileNumber(numPhone)){
				Toast.makeText(this, "手机格式不正确", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(psdStirng)){
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			
			event.register(numPhone, vaString, psdStirng);
			break;
			
		case R.id.bt_validation://验证码事件
			if(TextUtils.isEmpty(numPhone)){
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(!RegexValidateUtil.checkMobileNumber(numPhone)){
				Toast.makeText(this, "手机格式不正确", Toast.LENGTH_SHORT).show();
				return;
			}
			
			event.getCode(numPhone);
			break;
		default:
			break;
		}
	}
}
