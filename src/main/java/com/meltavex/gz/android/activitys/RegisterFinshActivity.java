/*
 * Profile-completion form filled in after registration. It collects an avatar, real name, sex,
 * city, service area, construction capability, team size and years in the trade. The city comes
 * either from an AMap location fix started in onCreate or from CitySelectActivity through
 * onActivityResult with request 5; whichever arrives last sets cityEntry. The avatar comes from
 * the gallery or the camera, and its file path is kept in localTempImgFileName. On submit every
 * field is validated, the image is compressed over its own file and uploaded to Bmob, and on
 * success the returned URL and the form values go to RegisterFinishEvent.perfectInfo.
 */
package com.meltavex.gz.android.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.datatype.BmobFile;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.bmob.BmobProFile;
import com.bmob.btp.callback.UploadListener;
import com.meltavex.gz.android.R;
import com.meltavex.gz.android.event.RegisterFinishEvent;
import com.meltavex.gz.android.params.CityParams;
import com.meltavex.gz.android.utils.PhotoUtils;
import com.yuntongxun.kitsdk.utils.DemoUtils;
import com.yuntongxun.kitsdk.utils.FileAccessor;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECListDialog;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.io.File;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.view.RoundImageView;

/**
 * 完善资料填写页面
 */
public class RegisterFinshActivity extends BaseActivity  implements AMapLocationListener{
	@InjectView(id = R.id.tv_title_name)
	TextView tv_name;
	
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	
	@InjectView(id = R.id.edt_username)//真实姓名
	EditText edt_username;
	
	@InjectView(id = R.id.edt_area_num)//服务区域
	EditText edt_area_num;
	
	@InjectView(id = R.id.edt_case_num)//施工能力
	EditText edt_case_num;
	
	@InjectView(id = R.id.edt_team_num)//团队人数
	EditText edt_team_num;
	
	@InjectView(id = R.id.edt_work_num)//从业年限
	EditText edt_work_num;
	
	@InjectView(id = R.id.riv_head)
	RoundImageView riv_head;
	
	@InjectView(id = R.id.tv_city)
	TextView tv_city;
	
	@InjectView(id = R.id.tv_sex)
	TextView tv_sex;
	
	
	/**
	 * Path of the chosen avatar file. The camera branch sets it at once, and a gallery result sets
	 * it in onActivityResult. While it is empty, submit stops at the first check.
	 */
	String localTempImgFileName = null;
	
	/**
	 * Filled by a successful location fix or by the city picker, and read at submit for the
	 * province, city, district and their codes.
	 */
	CityParams cityEntry = null;		// 行政区域 
	
	public String phoneString=null;
	
	RegisterFinishEvent event;
	
	/**
	 * Holds 1 for male and 0 for female, matching the sex dialog's items at positions 0 and 1.
	 */
	int sex=1;//默认为男
	
	/**
	 * Set to null by stopLocation, so later calls to stopLocation skip the teardown.
	 */
	private LocationManagerProxy mAMapLocManager = null; // 定位
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_finish);
		event=new RegisterFinishEvent(this);
		phoneString=getIntent().getStringExtra("accountNo");
		mAMapLocManager = LocationManagerProxy.getInstance(this);
		// Location updates keep running until the first fix with error code 0, when
		// onLocationChanged calls stopLocation(), or until the form closes. A successful fix also
		// fills cityEntry, so the city can be set without opening the picker.
		mAMapLocManager.requestLocationData(
				"lbs", 3000, 10,this);
		
	}
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_submit:
				prefectInfo();//完善个人信息
				break;
			case R.id.riv_head:
				// Item 0 opens the gallery and item 1 the camera.
				ECListDialog dialog = new ECListDialog(this, new String[] {"相册", "相机" });
				dialog.setOnDialogItemClickListener(new ECListDialog.OnDialogItemClickListener() {
					@Override
					public void onDialogItemClick(Dialog d, int position) {
						if (position == 0) {
				                PhotoUtils.getInstance().handleSelectImageIntent(RegisterFinshActivity.this);
						}else {
							// The camera path is stored before any photo exists. onActivityResult
							// with request 3 reuses it and previews the image only if the file is
							// really there.
							localTempImgFileName = PhotoUtils.getInstance().handleTackPicture(RegisterFinshActivity.this);
						}
					}
				});
				dialog.setTitle("选择图片");
				dialog.show();
				
				break;
			
			case R.id.ll_sex_select://性别
				ECListDialog dialogSex = new ECListDialog(this, new String[] {"男", "女" });
				dialogSex.setOnDialogItemClickListener(new ECListDialog.OnDialogItemClickListener() {
					@Override
					public void onDialogItemClick(Dialog d, int position) {
						if (position == 0) {
							sex=1;
							tv_sex.setText("男");
						}else {
							sex=0;
							tv_sex.setText("女");
						}
					}
				});
				dialogSex.setTitle("您的性别");
				dialogSex.show();
				break;
			case R.id.ll_city://城市
				// The picker's answer comes back in onActivityResult under request 5.
				CitySelectActivity.startIn(this);
				break;
			default:
				break;
		}
	}
	/**完善个人信息
	 */
	private void prefectInfo(){
		// Checks run in form order: avatar, name, city, area, capability, team, years. The first
		// failure shows a toast and stops. Text fields are not trimmed, so input made only of
		// spaces passes.
		if(TextUtils.isEmpty(localTempImgFileName)){
			Toast.makeText(this, "请选择您的头像", Toast.LENGTH_SHORT).show();
			return;
		}
		
		final String nameStirng=edt_username.getText().toString();
		if(TextUtils.isEmpty(nameStirng)){
			Toast.makeText(this, "真实姓名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if(cityEntry==null){
			Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
			return;
		}
		  final  String areaStirng=edt_area_num.getText().toString();
		if(TextUtils.isEmpty(areaStirng)){
			Toast.makeText(this, "服务区域不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		final String caseStirng=edt_case_num.getText().toString();
		if(TextUtils.isEmpty(caseStirng)){
			Toast.makeText(this, "施工能力不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		final String teamStirng=edt_team_num.getText().toString();
		if(TextUtils.isEmpty(teamStirng)){
			Toast.makeText(this, "团队人数不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		final String workStirng=edt_work_num.getText().toString();
		if(TextUtils.isEmpty(workStirng)){
			Toast.makeText(this, "从业年限不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// If the file has vanished, for example after a cancelled camera shot, no upload starts
		// and the user is asked to pick the avatar again.
		final File file=new File(localTempImgFileName);
		if(file.exists()){
			final ECProgressDialog proDialog=new ECProgressDialog(this);
			proDialog.show();
			
			// 压缩后覆盖原图再上传
			DemoUtils.saveBitmapToLocal(file,
					PhotoUtils.getimage(localTempImgFileName, 720, 480, 50));
			// The upload uses the same path that was just overwritten, so the compressed image is
			// what gets sent.
			BmobProFile.getInstance(this).upload(localTempImgFileName, new UploadListener() {
				@Override
				public void onProgress(int progress) {
					// The raw percentage is shown, e.g. progress 40 becomes "40%".
					proDialog.setPressText(progress+"%");
				}
				@Override
				public void onSuccess(String tid, String url, BmobFile file) {
					proDialog.dismiss();
					
					 // Here file is the BmobFile parameter, which shadows the local File, so
					 // getUrl gives the uploaded image's URL. The location is joined with commas,
					 // e.g. province P, city C, district D becomes "P,C,D".
					 event.perfectInfo(nameStirng, sex, cityEntry.province+","+cityEntry.city+","+cityEntry.district,cityEntry.cityCode,cityEntry.disCode, areaStirng, caseStirng, teamStirng,
							workStirng, file.getUrl());
				}
				@Override
				public void onError(int statuscode, String errormsg) {
					// On failure the dialog closes and says why. The form keeps its values for
					// another try.
					proDialog.dismiss();
					ToastUtil.showMessage("上传失败：" + errormsg);
				}
				
			});
			
			
		}else{
			ToastUtil.showMessage("请重新上传头像");
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // Only requests 3 (camera) and 4 (gallery) need RESULT_OK. For 4 the path is resolved
		 // from the returned Intent; for 3 the path stored when the camera was launched is kept.
		 if (Activity.RESULT_OK == resultCode) {
			if (requestCode == 3
					|| requestCode == 4) {
				if (requestCode == 4) {
					localTempImgFileName = DemoUtils
										.resolvePhotoFromIntent(this, data, FileAccessor.IMESSAGE_IMAGE);
				}
				if (TextUtils.isEmpty(localTempImgFileName)) {
					Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
					return;
				}
				File file = new File(localTempImgFileName);
				if (file.exists()) {
					// The preview is decoded from the file and shown in the round avatar view;
					// submit reads the file again from the same path.
					Bitmap bmp = PhotoUtils.getimage(localTempImgFileName);
					riv_head.setImageBitmap(bmp);
				}
			} 
		}
		// This check sits outside the RESULT_OK test because the city picker answers with
		// RESULT_CANCELED plus data. If the data is null or holds no city, the current cityEntry
		// stays.
		if (requestCode == 5) {
			if(resultCode == Activity.RESULT_CANCELED && data != null) {
				cityEntry = (CityParams) data.getSerializableExtra("city");
				if(cityEntry != null) {
					tv_city.setText(cityEntry.city+"("+cityEntry.district+")");
				}
			}
		}
		
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location updates when the screen is destroyed if no successful fix has stopped
		// them already.
		stopLocation();
	}

	/**
	 * 停止定位
	 */
	private void stopLocation() {
		// Unregisters this listener before destroying the proxy.
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
			mAMapLocManager.destroy();
		}
		mAMapLocManager = null;
	}
	/**
	 * The plain Android callback is left empty; fixes are handled in the AMapLocation overload
	 * below.
	 */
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
			// A missing exception object is treated as a failure. An error code of 0 means
			// success, and any other code is shown in a toast while updates keep running.
			if(location.getAMapException() == null){
				ToastUtil.showMessage("定位失败");
				return;
			}
			if (location.getAMapException().getErrorCode() == 0) {
				cityEntry = new CityParams();
				cityEntry.city = location.getCity();
				cityEntry.province=location.getProvince();
				cityEntry.district=location.getDistrict();
				cityEntry.disCode=location.getAdCode();
				cityEntry.cityCode=location.getCityCode();
				cityEntry.lat = location.getLatitude();
				cityEntry.log = location.getLongitude();
				// Also stores the located city in the application object for other screens.
				getBaseApplication().setCity(cityEntry);
				
				tv_city.setText(cityEntry.city);
				stopLocation();
			} else {
				ToastUtil.showMessage("定位失败"+location.getAMapException().getErrorCode());
			}
			
		}
	}
	
}
