/*
 * Shows the signed-in user's profile summary and links to the account screens. When the activity
 * is created, it finds its views and registers for events. `update` copies the user record held by
 * the host activity's base application into the header. It runs on every resume and also when the
 * "update_mine_info" event arrives. Each click on a row opens the matching activity or starts the
 * service phone call. The event registration made in onActivityCreated is removed in onDestroy.
 */
package com.meltavex.gz.android.activitys.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.gz.android.R;
import com.meltavex.gz.android.activitys.CommentActivity;
import com.meltavex.gz.android.activitys.GuaranteeActivity;
import com.meltavex.gz.android.activitys.IdentifyActivity;
import com.meltavex.gz.android.activitys.MyInfoActivity;
import com.meltavex.gz.android.activitys.SettingsActivity;
import com.meltavex.gz.android.config.AppConfig;
import com.meltavex.gz.android.entry.UserInfoEntry;
import com.meltavex.gz.android.utils.CommonUtils;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.activity.BaseFragment;
import net.duohuo.dhroid.eventbus.EventInjectUtil;
import net.duohuo.dhroid.eventbus.ann.OnEvent;
import net.duohuo.dhroid.util.ImageLoaderUtil;
import net.duohuo.dhroid.view.RoundImageView;

public class MineFragment extends BaseFragment implements View.OnClickListener {

	TextView tv_name, tv_account, tv_rz, tv_zb;
	RoundImageView iv_icon;
	TextView tv_contact_us, tv_comment, tv_guarantee, tv_identify,
			tv_settings;
	LinearLayout ll_info;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without a parent, so no layout params come from a container.
		// Full-size params are set by hand for that reason.
		View v = inflater.inflate(R.layout.fragment_mine, null);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registers this fragment's @OnEvent methods, so `update` can be reached by the
		// "update_mine_info" event. The matching unInject is in onDestroy.
		EventInjectUtil.inject(this);
		tv_name = (TextView) getView().findViewById(R.id.tv_name);
		tv_account = (TextView) getView().findViewById(R.id.tv_account);
		tv_rz = (TextView) getView().findViewById(R.id.tv_rz);
		tv_zb = (TextView) getView().findViewById(R.id.tv_zb);
		iv_icon = (RoundImageView) getView().findViewById(R.id.iv_icon);
		tv_contact_us = (TextView) getView().findViewById(R.id.tv_contact_us);
		tv_contact_us.setOnClickListener(this);
		// The label is built in code from a config constant, so any text set in the layout for
		// this row is replaced.
		tv_contact_us.setText("联系我们："+AppConfig.SERVICE_PHONE_NUMBER_TITLE);

		tv_comment = (TextView) getView().findViewById(R.id.tv_comment);
		tv_comment.setOnClickListener(this);

		tv_guarantee = (TextView) getView().findViewById(R.id.tv_guarantee);
		tv_guarantee.setOnClickListener(this);

		tv_identify = (TextView) getView().findViewById(R.id.tv_identify);
		tv_identify.setOnClickListener(this);

		tv_settings = (TextView) getView().findViewById(R.id.tv_settings);
		tv_settings.setOnClickListener(this);

		ll_info = (LinearLayout) getView().findViewById(R.id.ll_info);
		ll_info.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the header on every return to this screen. Profile edits made in the activities
		// opened from this fragment then show up even if no event was sent.
		update();
	}

	UserInfoEntry userEntry;

	/**
	 * `update` has two callers: onResume, and the named event through the annotation. Both paths
	 * read the same application-held record.
	 */
	@OnEvent(name = "update_mine_info", onBefore = true, ui = true)
	public void update() {
		// Assumes the host activity is a BaseActivity. Any other host fails this cast with a
		// ClassCastException.
		userEntry = ((BaseActivity) getActivity()).getBaseApplication()
				.getInfoEntry();
		// When no user record is held, nothing is touched, and the views keep whatever they showed
		// before.
		if (userEntry != null) {
			ImageLoaderUtil.disPlay(userEntry.getHead_photo(), iv_icon,
					R.drawable.default_avatar, null);
			tv_account.setText("账号："+userEntry.getPhone());
			// A null or empty true name falls back to the nick name. For example, a true name of
			// "" with a nick name of "Tom" shows "Tom".
			tv_name.setText(TextUtils.isEmpty(userEntry.getTrue_name()) ? userEntry.getNick_name() : userEntry.getTrue_name());
			// Only the value 1 marks the badge as selected. Every other value, including 0 or 2,
			// clears it, so a recycled state never sticks.
			if (userEntry.getIs_rz() == 1) {
				tv_rz.setSelected(true);
			} else {
				tv_rz.setSelected(false);
			}
			if (userEntry.getIs_zb() == 1) {
				tv_zb.setSelected(true);
			} else {
				tv_zb.setSelected(false);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_info:
			startActivity(new Intent(getActivity(), MyInfoActivity.class));
			break;
		case R.id.tv_comment:
			startActivity(new Intent(getActivity(), CommentActivity.class));
			break;
		case R.id.tv_identify:
			startActivity(new Intent(getActivity(), IdentifyActivity.class));
			break;
		case R.id.tv_guarantee:
			startActivity(new Intent(getActivity(), GuaranteeActivity.class));
			break;
		case R.id.tv_contact_us:
			// Unlike the other rows, this one starts no activity of its own. The call is handed to
			// CommonUtils with the current activity.
			CommonUtils.callSerVicePhone(getActivity());
			break;
		case R.id.tv_settings:
			startActivity(new Intent(getActivity(), SettingsActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the event registration so the named event no longer reaches a destroyed fragment.
		EventInjectUtil.unInject(this);
	}

}
