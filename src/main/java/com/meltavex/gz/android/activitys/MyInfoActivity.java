/*
 * Shows the signed-in user's profile held by the base application and lets each field be edited in
 * place. onCreate creates a MyInfoEvent bound to this activity and fills the views through update.
 * onClick opens a list or text dialog for the tapped view and hands each accepted value to
 * event.perfectInfo under a short key. Avatar images return through onActivityResult as request
 * codes 3 or 4, are uploaded with BmobProFile, and the resulting URL is saved under "hp". Request
 * code 5 brings back a CityParams. localTempImgFileName carries the camera file path from onClick
 * to onActivityResult.
 */
package com.meltavex.gz.android.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.datatype.BmobFile;

import com.bmob.BmobProFile;
import com.bmob.btp.callback.UploadListener;
import com.meltavex.gz.android.R;
import com.meltavex.gz.android.entry.UserInfoEntry;
import com.meltavex.gz.android.event.MyInfoEvent;
import com.meltavex.gz.android.params.CityParams;
import com.meltavex.gz.android.utils.PhotoUtils;
import com.yuntongxun.kitsdk.utils.DemoUtils;
import com.yuntongxun.kitsdk.utils.FileAccessor;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECAlertDialog;
import com.yuntongxun.kitsdk.view.ECListDialog;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.io.File;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ImageLoaderUtil;
import net.duohuo.dhroid.view.RoundImageView;

public class MyInfoActivity extends BaseActivity{
	
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@InjectView(id = R.id.iv_icon)
	public RoundImageView iv_icon;
	@InjectView(id =R.id.fl_photo)
	FrameLayout fl_photo;
	
	//真实姓名
	@InjectView(id = R.id.tv_true_name)
	public TextView tv_true_name;
	//施工能力
	@InjectView(id = R.id.tv_case_num)
	public TextView tv_case_num;
	//从业年限
	@InjectView(id = R.id.tv_work_time)
	public TextView tv_work_time;
	//服务区域
	@InjectView(id = R.id.tv_service_area)
	public TextView tv_service_area;
	//团队人数
	@InjectView(id = R.id.tv_team_num)
	public TextView tv_team_num;
	//我的账号
	@InjectView(id = R.id.tv_mine_accountNo)
	public TextView tv_mine_accountNo;
	//性别
	@InjectView(id = R.id.tv_sex)
	public TextView tv_sex;
	@InjectView(id = R.id.tv_city)
	public TextView tv_city;
	
	
	@InjectView(id =R.id.tv_name)
	public TextView tv_name;
	
	/**
	 * Created in onCreate, and the edit handlers all write through it, so they rely on onCreate
	 * having run first.
	 */
	MyInfoEvent event;
	
	public  UserInfoEntry myInfo;
	/**
	 * Holds the last CityParams returned under request code 5.
	 */
	CityParams cityEntry;
	
	@InjectView(id = R.id.tv_album_time)
	TextView tv_album_time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		img_back.setVisibility(View.VISIBLE);
		tv_title.setText("个人信息");
		event=new MyInfoEvent(this);
		update();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_photo:
			// Position 0 opens the album picker. The other position opens the camera and keeps the
			// path it returns in localTempImgFileName for onActivityResult to upload.
			ECListDialog dialog = new  ECListDialog(this, new String[]{ "相册", "相机" });
            dialog.setOnDialogItemClickListener(new ECListDialog.OnDialogItemClickListener() {

                @Override
                public void onDialogItemClick(Dialog d, int position) {
                    if (position == 0) {
                    	PhotoUtils.getInstance().handleSelectImageIntent(MyInfoActivity.this);
                    } else {
                        //打开相机
                        localTempImgFileName = 
                        		PhotoUtils.getInstance()
                    			.handleTackPicture(MyInfoActivity.this);
                    }
                }
            });
            dialog.setTitle("选择图片");
            dialog.show();
			break;
		case R.id.tv_true_name:
			ECAlertDialog.buildAlert(this,
					"姓名，如：张三", -1,
					"取消", "修改",
								new ECAlertDialog.onDialogListener() {
						@Override
						public void onDialog(int which,String edtString) {
							// Only a which value of 2 applies the edit, and any other value closes
							// without saving. Empty text gets a toast instead of being sent as
							// "tn".
							if(which==2){
								if(!TextUtils.isEmpty(edtString)){
									event.perfectInfo("tn", edtString);
								}else{
									ToastUtil.showMessage("输入姓名不能为空");
								}
							}
						}
					}).show();
			break;
		case R.id.tv_sex:
			ECListDialog dialogSex = new  ECListDialog(this, new String[]{ "男", "女" });
			dialogSex.setOnDialogItemClickListener(new ECListDialog.OnDialogItemClickListener() {

                @Override
                public void onDialogItemClick(Dialog d, int position) {
                    // Position 0 (男) sends "1" and position 1 (女) sends "0".
                    if (position == 0) {
                    	event.perfectInfo("sex", "1");
                    } else {
                    	event.perfectInfo("sex","0");
                    }
                }
            });
			dialogSex.setTitle("您的性别");
			dialogSex.show();
			break;
		case R.id.tv_city:
			CitySelectActivity.startIn(this);
			break;
		case R.id.tv_service_area:
			ECAlertDialog.buildAlert(this,
					"服务区域，如：武侯区、双流县", -1,
					"取消", "修改",
								new ECAlertDialog.onDialogListener() {
						@Override
						public void onDialog(int which,String edtString) {
							if(which==2){
								if(!TextUtils.isEmpty(edtString)){
									event.perfectInfo("sa", edtString);
								}else{
									ToastUtil.showMessage("输入服务区域不能为空");
								}
							}
						}
					}).show();
			break;
		case R.id.tv_case_num:
			// Same pattern as the name dialog, sending the typed text under "ca". update adds the
			// "个" unit itself, so a stored 5 shows as 能同时施工5个.
			ECAlertDialog.buildAlert(this,
					"同时施工个数，如：5个", 3,
					"取消", "修改",
								new ECAlertDialog.onDialogListener() {
						@Override
						public void onDialog(int which,String edtString) {
							if(which==2){
								if(!TextUtils.isEmpty(edtString)){
									event.perfectInfo("ca", edtString);
								}else{
									ToastUtil.showMessage("输入同时施工个数不能为空");
								}
							}
						}
					}).show();
			break;
		case R.id.tv_team_num:
			ECAlertDialog.buildAlert(this,
					"团队人数，如：5人", 3,
					"取消", "修改",
								new ECAlertDialog.onDialogListener() {
						@Override
						public void onDialog(int which,String edtString) {
							if(which==2){
								if(!TextUtils.isEmpty(edtString)){
									event.perfectInfo("tnu", edtString);
								}else{
									ToastUtil.showMessage("输入团队人数不能为空");
								}
							}
						}
					}).show();
			break;
		case R.id.tv_work_time:
			ECAlertDialog.buildAlert(this,
					"从业年限，如：5年", 3,
					"取消", "修改",
								new ECAlertDialog.onDialogListener() {
						@Override
						public void onDialog(int which,String edtString) {
							if(which==2){
								if(!TextUtils.isEmpty(edtString)){
									event.perfectInfo("ja", edtString);
								}else{
									ToastUtil.showMessage("输入从业年限不能为空");
								}
							}
						}
					}).show();
			break;
		// Opens the album screen without changing the profile.
		case R.id.tv_album_time:
			startActivity(new Intent(this,AlbumActivity.class));
		default:
			break;
		}
	}
	
	/**
	 * Shared between the camera branch of onClick and onActivityResult. For request code 4 it is
	 * overwritten with the path resolved from the returned intent.
	 */
	String localTempImgFileName = null;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes end in an avatar upload. Code 4 resolves the picked image from data, while
		// code 3 uses the path already stored in localTempImgFileName.
		if(requestCode==3||requestCode==4){
			if(requestCode == 4){
				localTempImgFileName = DemoUtils.resolvePhotoFromIntent(this, data ,FileAccessor.IMESSAGE_IMAGE);
			}
			
			// Covers both a failed resolve and a code 3 result with no stored path. Returning here
			// skips the code 5 branch, which could not match a 3 or 4 anyway.
			if(TextUtils.isEmpty(localTempImgFileName) ){
				Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
				return;
			}
			File file = new File(localTempImgFileName);
			// A path that names no existing file gets a toast instead of an upload.
			if(file.exists()){
				// The dialog stays up until onSuccess or onError dismisses it. Meanwhile
				// onProgress writes the percentage into it, so 40 shows as "40%".
				final ECProgressDialog proDialog = new ECProgressDialog(this);
				proDialog.show();
				BmobProFile.getInstance(this).upload(localTempImgFileName, new UploadListener() 
				{
					@Override
				    public void onSuccess(String fileName,String url,BmobFile file) 
				    {
						// file here is the BmobFile callback parameter, which hides the local
						// File. Its URL is what gets saved as "hp".
						event.perfectInfo("hp", file.getUrl());
						proDialog.dismiss();
				    }
				    @Override
				    public void onProgress(int progress)
				    {
				    	proDialog.setPressText(progress+"%");
				    }
				    @Override
				    public void onError(int statuscode, String errormsg) 
				    {
				    	proDialog.dismiss();
				    	ToastUtil.showMessage("上传失败：" + errormsg);
				    }
				});
			}else{
				ToastUtil.showMessage("请上传头像");
			}
		}
		// Needs a non-null intent carrying a CityParams under "city". The address is sent as
		// "province,city,district", the form that update splits apart again.
		if(requestCode==5 && data!=null){
			cityEntry=(CityParams)data.getSerializableExtra("city");
			if(cityEntry!=null){
			event.perfectInfo(cityEntry.province+","+cityEntry.city+","+cityEntry.district, 
																	cityEntry.cityCode, cityEntry.disCode);
			}
		}
	}
	
	public void update (){
		// Rereads the entry from the application on each call, so it redraws from whatever was
		// stored there last. A null entry leaves every view unchanged.
		myInfo = getBaseApplication().getInfoEntry();
		if (myInfo!=null) {
			ImageLoaderUtil.disPlay(myInfo.getHead_photo(), iv_icon, R.drawable.default_avatar,
					null);
			if(!TextUtils.isEmpty(myInfo.getAddr())){
				// Only an address with exactly three comma parts shows city and district, so
				// "P,C,D" gives 所在城市：C(D). Any other part count, or an empty address, shows just
				// the label.
				String[] spit=myInfo.getAddr().split(",");
				if(spit.length==3){
					tv_city.setText("所在城市：" + myInfo.getAddr().split(",")[1] +
							"("+myInfo.getAddr().split(",")[2]+")");
				}else{
					tv_city.setText("所在城市：");
				}
			}else{
				tv_city.setText("所在城市：");
			}
			tv_mine_accountNo.setText("账号：" + myInfo.getPhone());
			tv_true_name.setText("真实姓名：" + myInfo.getTrue_name());
			tv_case_num.setText("施工能力:能同时施工"
					+ myInfo.getConstruct_ability() + "个");
			tv_work_time.setText("从业年限:" + myInfo.getJob_age() + "年");
			tv_service_area.setText("服务区域：" + myInfo.getService_area());
			tv_team_num.setText("团队人数：" + myInfo.getTeam_num() + "人");
			// Reads back the sex dialog's encoding: 1 is 男, and any other value, including 0, is
			// 女.
			if (myInfo.getSex() == 1) {
				tv_sex.setText("性别："+"男");
			} else {
				tv_sex.setText("性别："+"女");
			}
		}
	}
	
}
