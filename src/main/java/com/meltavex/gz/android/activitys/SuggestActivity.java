/*
 * Feedback form with one text box. Every call to onClick checks that the text is non-empty and
 * then passes it to SuggestEvent.sumitSuggest. The SuggestEvent is created in onCreate.
 */
package com.meltavex.gz.android.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.gz.android.R;
import com.meltavex.gz.android.event.SuggestEvent;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 *@ClassName: SuggestActivity
 *@Description: 建议页面
 */
public class SuggestActivity extends BaseActivity{
	@InjectView(id = R.id.img_back)
	ImageView img_back;

	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	
	@InjectView(id = R.id.edt_suggestion)
	EditText edt_suggestion;
	
	SuggestEvent suggestEvent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion);
		suggestEvent=new SuggestEvent(this);
		
		img_back.setVisibility(View.VISIBLE);
		tv_title.setText("意见反馈");
	}
	
	public void onClick(View v) {
		// The text is not trimmed, so feedback made only of spaces passes the check. onClick never
		// looks at the view's id, so any view routed here submits.
		String suggestionString = edt_suggestion.getText().toString();
		if (TextUtils.isEmpty(suggestionString)) {
			Toast.makeText(this, "意见不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		suggestEvent.sumitSuggest(suggestionString);
	}
}
