/*
 * Shows the warranty-request screen with a back arrow, a title and the service phone number from
 * AppConfig. Any click routed to onClick dials that service line through CommonUtils.
 */
package com.meltavex.gz.android.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.gz.android.R;
import com.meltavex.gz.android.config.AppConfig;
import com.meltavex.gz.android.utils.CommonUtils;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class GuaranteeActivity extends BaseActivity {
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@InjectView(id = R.id.tv_phone)
	TextView tv_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guarantee);
		img_back.setVisibility(View.VISIBLE);
		tv_title.setText("质保申请");
		tv_phone.setText(AppConfig.SERVICE_PHONE_NUMBER_TITLE);
	}

	public void onClick(View v) {
		// The view id is never checked, so every view wired to this handler starts the call.
		CommonUtils.callSerVicePhone(GuaranteeActivity.this);
	}
}
