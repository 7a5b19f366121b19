/*
 * Lets the user pick a province, then a city, then a district from the bundled city.json, all in
 * one list. The int field level records which depth is showing. The adapter reports taps through
 * onCity, and the chosen names and codes go back to the caller as a CityParams extra named "city".
 * Back moves up one level before leaving the screen.
 */
package com.meltavex.gz.android.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.gz.android.R;
import com.meltavex.gz.android.adapter.CitySelectAdapter;
import com.meltavex.gz.android.entry.CityEntry;
import com.meltavex.gz.android.params.CityParams;
import com.meltavex.gz.android.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;

import org.json.JSONObject;

/**
 * 选择城市：省 → 市 → 区，结果以 "city"（CityParams）返回，请求码5
 */
public class CitySelectActivity extends BaseActivity implements CitySelectAdapter.onCityLinster {
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@InjectView(id = R.id.lv_list)
	ListView lv_list;

	CitySelectAdapter adapter;
	/**
	 * Starts empty, so if city.json fails to load the list shows nothing instead of crashing.
	 */
	List<CityEntry> provinces = new ArrayList<CityEntry>();
	/** 0 省，1 市，2 区 */
	int level = 0;

	/**
	 * Started for result with request code 5; the caller matches on that code.
	 */
	public static void startIn(Activity activity) {
		activity.startActivityForResult(new Intent(activity, CitySelectActivity.class), 5);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_select);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tv_title.setText("选择城市");
		adapter = new CitySelectAdapter(this);
		adapter.setLinster(this);
		lv_list.setAdapter(adapter);
		try {
			// Reads assets/city.json and takes its "districts" array as the province list. Any
			// exception shows a toast and leaves provinces empty.
			JSONObject json = new JSONObject(CommonUtils.getAssetsFie(this, "city.json"));
			provinces = CommonUtils.getCity(this, json.optJSONArray("districts"));
		} catch (Exception e) {
			Toast.makeText(this, "城市数据读取失败", Toast.LENGTH_SHORT).show();
		}
		adapter.setData(provinces);
	}

	@Override
	public void onCity(int position, String level, int currentPro, int currentCity) {
		if ("province".equals(level)) {
			adapter.setCurrentPro(position);
			show(1, provinces.get(position).getDistricts());
		} else if ("city".equals(level)) {
			adapter.setCurrentCity(position);
			CityEntry city = provinces.get(currentPro).getDistricts().get(position);
			// A city with a null or empty district list finishes at once, using the city as its
			// own district. Its name fills both city and district, and disCode becomes the city's
			// adcode.
			if (city.getDistricts() == null || city.getDistricts().isEmpty()) {
				finishWith(provinces.get(currentPro), city, city);
			} else {
				show(2, city.getDistricts());
			}
		} else {
			CityEntry city = provinces.get(currentPro).getDistricts().get(currentCity);
			// A district tap resolves through the province and city indices chosen earlier, then
			// takes the tapped district from that city.
			finishWith(provinces.get(currentPro), city, city.getDistricts().get(position));
		}
	}

	private void show(int level, List<CityEntry> list) {
		this.level = level;
		// A null child list is shown as an empty one, so the adapter is never given null.
		adapter.setData(list == null ? new ArrayList<CityEntry>() : list);
	}

	private void finishWith(CityEntry province, CityEntry city, CityEntry district) {
		CityParams params = new CityParams();
		params.province = province.getName();
		params.city = city.getName();
		params.district = district.getName();
		// cityCode comes from the city level and disCode from the district level, e.g. citycode
		// "028" with adcode "510107".
		params.cityCode = city.getCitycode();
		params.disCode = district.getAdcode();
		Intent data = new Intent();
		data.putExtra("city", params);
		setResult(RESULT_CANCELED, data);
		finish();
	}

	/** 返回上一级 */
	@Override
	public void onBackPressed() {
		// From districts, back returns to the cities of the province the adapter marked current;
		// from cities it returns to provinces; at the top it leaves the screen.
		if (level == 2) {
			show(1, provinces.get(adapter.getCurrentPro()).getDistricts());
		} else if (level == 1) {
			show(0, provinces);
		} else {
			super.onBackPressed();
		}
	}
}
