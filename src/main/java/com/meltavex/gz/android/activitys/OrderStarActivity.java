/*
 * Shows one standard: its image, a scene image, a title and an introduction, all taken from an
 * OrderStarEntry passed in the launching Intent. starIn stores the entry under the key "enty" and
 * starts this screen for a result with request code 8. onCreate sets the layout and the fixed
 * title, then calls update to read the entry back and fill the views.
 */
package com.meltavex.gz.android.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.gz.android.R;
import com.meltavex.gz.android.entry.OrderStarEntry;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ImageLoaderUtil;
import net.duohuo.dhroid.view.SquareImageView;

public class OrderStarActivity extends BaseActivity{
	@InjectView(id = R.id.img_back)
	ImageView img_back;

	@InjectView(id = R.id.img_sta)
	SquareImageView img_sta;
	
	@InjectView(id = R.id.img_scenme)
	SquareImageView img_scenme;
	
	@InjectView(id = R.id.tv_sta_name)
	TextView tv_sta_name;
	
	@InjectView(id = R.id.tv_sta_detail)
	TextView tv_sta_detail;
	
	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	
	OrderStarEntry enty;
	
	public static void starIn(final Activity activity,OrderStarEntry ordstarEn){
		Intent intent=new Intent(activity,OrderStarActivity.class);
		intent.putExtra("enty", ordstarEn);
		activity.startActivityForResult(intent, 8);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_star);
		
		tv_title.setText("标准详情");
		
		update();
		
	}
	private void  update(){
		
		// FIT_XY stretches each picture to fill its square view, so the image's own aspect ratio
		// is not kept.
		img_sta.setScaleType(ImageView.ScaleType.FIT_XY);
		img_scenme.setScaleType(ImageView.ScaleType.FIT_XY);
		// Uses the same "enty" key that starIn writes. If the screen is opened without that extra,
		// enty is null and the calls below throw.
		enty=(OrderStarEntry) getIntent().getSerializableExtra("enty");
		// The standard picture's path is appended to a fixed server prefix, while the scene
		// picture on the next line is loaded from its URL exactly as stored in the entry.
		ImageLoaderUtil.disPlay("http://www.decor-server.example/decor"+enty.getPic_url_std(),img_sta,R.drawable.img_kh_default_normal,null);
		ImageLoaderUtil.disPlay(enty.getPic_url_scene(),img_scenme,R.drawable.img_kh_default_normal,null);
		tv_sta_name.setText(enty.getPic_std_title());
		tv_sta_detail.setText(enty.getPic_std_introduce());
	}
}
