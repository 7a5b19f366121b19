/*
 * Hosts four tabs as fragments in a single container and switches between them by hiding and
 * showing, never by replacing. onCreate calls login with the saved accountNo, then initView adds
 * the fragments, builds the tab menu, creates MainEvent to fetch info and a list, and starts AMap
 * location updates. Each successful fix may send coordinates to MainEvent and stores a fresh
 * CityParams on the application. onDestroy stops and destroys the location manager.
 */
package com.meltavex.gz.android.activitys;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.meltavex.gz.android.R;
import com.meltavex.gz.android.activitys.fragment.MineFragment;
import com.meltavex.gz.android.activitys.fragment.MyOrderFragment;
import com.meltavex.gz.android.activitys.fragment.ReserveFragment;
import com.meltavex.gz.android.event.MainEvent;
import com.meltavex.gz.android.params.CityParams;
import com.yuntongxun.kitsdk.db.IMessageSqlManager;
import com.yuntongxun.kitsdk.fragment.ConversationListFragment;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.activity.BaseFragment;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.PreferenceUtils;

public class MainActivity extends BaseActivity implements View.OnClickListener,
		ConversationListFragment.OnUpdateMsgUnreadCountsListener, AMapLocationListener {
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.tv_title_name)
	TextView tv_name;

	/**
	 * Index-aligned with tab_menu_title and with the order of the fragments list, so position 0 is
	 * the conversation list everywhere.
	 */
	private final int[] tab_menu_text_ID = { R.id.main_tab_firth,
			R.id.main_tab_second, R.id.main_tab_third, R.id.main_tab_fourth };

	private TextView[] menu_tvs = null;
	private final int[] tab_menu_title = { R.string.tb_first, R.string.tb_second,
			R.string.tb_third, R.string.tb_fourth };
	/**
	 * Filled in initView in tab order; tabSelector indexes it by tab position.
	 */
	ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
	ConversationListFragment conversationFg;
	ReserveFragment reserveFg;
	MyOrderFragment myorderFg;
	MineFragment mineFg;

	MainEvent event;
	CityParams cityEntry;
	private LocationManagerProxy mAMapLocManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		login(PreferenceUtils.getPrefString(this, "accountNo", ""));
		tv_name.setText("消息");
		img_back.setVisibility(View.GONE);
		initView();
	}

	private void initView() {
		conversationFg = (ConversationListFragment) Fragment.instantiate(this,
				ConversationListFragment.class.getName(), null);
		reserveFg = new ReserveFragment();
		myorderFg = new MyOrderFragment();
		mineFg = new MineFragment();
		fragments.add(conversationFg);
		fragments.add(reserveFg);
		fragments.add(myorderFg);
		fragments.add(mineFg);
		// All four fragments are added once in a single transaction, with only the conversation
		// list visible. Later switches keep each fragment's state because they only hide and show.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.main_Content, conversationFg).show(conversationFg)
				.add(R.id.main_Content, reserveFg).hide(reserveFg)
				.add(R.id.main_Content, myorderFg).hide(myorderFg)
				.add(R.id.main_Content, mineFg).hide(mineFg).commit();

		initMenu();
		// event is created before location updates start, because onLocationChanged reads
		// event.isUpdate.
		event = new MainEvent(this);
		event.getInfo(this);
		event.getList();
		mAMapLocManager = LocationManagerProxy.getInstance(this);
		// Requests updates from the "lbs" provider with a 300000 ms (five-minute) interval and a
		// distance threshold of 10, passing this activity as the listener.
		mAMapLocManager.requestLocationData(
				"lbs", 300000, 10, this);
	}

	private void initMenu() {
		menu_tvs = new TextView[tab_menu_text_ID.length];
		for (int i = 0; i < tab_menu_text_ID.length; i++) {
			menu_tvs[i] = (TextView) findViewById(tab_menu_text_ID[i]);
			menu_tvs[i].setOnClickListener(this);
		}

		// Selecting tab 0 sets the title to the first tab's string, replacing the title set in
		// onCreate.
		tabSelector(0);

	}

	/**
	 * Marks one menu item selected and shows its fragment while hiding the rest, all in one
	 * committed transaction. For example, position 2 selects main_tab_third, hides fragments 0, 1
	 * and 3, shows fragment 2 and sets the title from tb_third.
	 */
	private void tabSelector(int position) {
		FragmentTransaction trx = getSupportFragmentManager()
				.beginTransaction();
		for (int i = 0; i < tab_menu_text_ID.length; i++) {
			if (position == i) {
				menu_tvs[i].setSelected(true);
			} else {
				menu_tvs[i].setSelected(false);
			}
			if (i != position) {
				trx.hide(fragments.get(i));
			} else {
				trx.show(fragments.get(i));
			}
		}
		tv_name.setText(this.getResources().getString(tab_menu_title[position]));
		trx.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_tab_firth:
			tabSelector(0);
			break;
		case R.id.main_tab_second:
			tabSelector(1);
			break;
		case R.id.main_tab_third:
			tabSelector(2);
			break;
		case R.id.main_tab_fourth:
			tabSelector(3);
			break;

		default:
			break;
		}
	}

	@Override
	public void OnUpdateMsgUnreadCounts() {
		int unreadCount = IMessageSqlManager.qureyAllSessionUnreadCount();
		int notifyUnreadCount = IMessageSqlManager.getUnNotifyUnreadCount();
		if (unreadCount < notifyUnreadCount) {
			unreadCount = notifyUnreadCount = 0;
		}
		unreadCount = unreadCount - notifyUnreadCount;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopLocation();
	}

	/**
	 * The null check makes a second call harmless; the field is cleared so later calls skip the
	 * cleanup.
	 */
	public void stopLocation() {
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
			mAMapLocManager.destroy();
		}
		mAMapLocManager = null;
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
            //解析定位结果
            if (location.getAMapException() == null) {
                ToastUtil.showMessage("定位失败");
                return;
            } else if (location.getAMapException().getErrorCode() == 0) {
                Double geoLat = location.getLatitude();
                Double geoLng = location.getLongitude();
                // Coordinates and address go to the server only while MainEvent has isUpdate set;
                // the city data below is stored either way.
                if(event.isUpdate){
                	event.updateLoc(geoLat, geoLng, location.getAddress());
                }
				// Each fix builds a new CityParams and replaces the one held by the application.
				cityEntry = new CityParams();
				cityEntry.city = location.getCity();
				cityEntry.province = location.getProvince();
				cityEntry.district = location.getDistrict();
				cityEntry.disCode = location.getAdCode();
				cityEntry.cityCode = location.getCityCode();
				cityEntry.lat=geoLat;
				cityEntry.log=geoLng;
				getBaseApplication().setCity(cityEntry);
            } else{
            	// The error code is appended to the toast so that different failures can be told
            	// apart.
            	ToastUtil.showMessage("定位失败"+location.getAMapException().getErrorCode());
            }
		}

	}

}
