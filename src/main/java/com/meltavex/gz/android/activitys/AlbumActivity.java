/*
 * Shows the user's album as a grid whose adapter list includes an "addPhoto" cell. Tapping that
 * cell offers album or camera through PhotoUtils, which start activities with request codes 4 and
 * 3. onActivityResult turns the result into a local file path and checks that the file exists. It
 * then uploads the file with BmobProFile behind a progress dialog and passes the uploaded file's
 * URL to AlbumEvent. AlbumEvent is created in onCreate and asked for the photo list before any tap
 * can happen.
 */
package com.meltavex.gz.android.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.datatype.BmobFile;

import com.bmob.BmobProFile;
import com.bmob.btp.callback.UploadListener;
import com.meltavex.gz.android.R;
import com.meltavex.gz.android.adapter.PicAdapter;
import com.meltavex.gz.android.event.AlbumEvent;
import com.meltavex.gz.android.utils.PhotoUtils;
import com.yuntongxun.kitsdk.utils.DemoUtils;
import com.yuntongxun.kitsdk.utils.FileAccessor;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECListDialog;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.io.File;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 我的相册：最后一格添加图片
 */
public class AlbumActivity extends BaseActivity {
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@InjectView(id = R.id.gv_list)
	public GridView gv_list;

	/**
	 * Not assigned in this class; the click listener reads picAdapter.list, so it must be set
	 * before the grid is tapped.
	 */
	public PicAdapter picAdapter;

	AlbumEvent event;

	/**
	 * Path of the photo being added. The camera branch sets it before the camera starts, and the
	 * album branch sets it in onActivityResult; it stays null until either runs.
	 */
	String localTempImgFileName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		img_back.setVisibility(View.VISIBLE);
		tv_title.setText("我的相册");
		event = new AlbumEvent(this);
		gv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the cell whose list entry equals "addPhoto" opens the dialog; taps on photo
				// cells do nothing.
				if ("addPhoto".equals(picAdapter.list[position])) {
					ECListDialog dialog = new ECListDialog(AlbumActivity.this, new String[] { "相册", "相机" });
					dialog.setOnDialogItemClickListener(new ECListDialog.OnDialogItemClickListener() {
						@Override
						public void onDialogItemClick(Dialog d, int position) {
							// Item 0 is "相册" (album, request 4); any other item opens the camera
							// (request 3).
							if (position == 0) {
								PhotoUtils.getInstance().handleSelectImageIntent(AlbumActivity.this);
							} else {
								// The camera writes to the path returned here and the result
								// carries no path, so it is stored now and read back in
								// onActivityResult.
								localTempImgFileName = PhotoUtils.getInstance().handleTackPicture(AlbumActivity.this);
							}
						}
					});
					dialog.setTitle("选择图片");
					dialog.show();
				}
			}
		});
		event.getPhotoList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and unrelated request codes stop here with nothing uploaded.
		if (resultCode != RESULT_OK || (requestCode != 3 && requestCode != 4)) {
			return;
		}
		if (requestCode == 4) {
			// For the album the path comes from the returned intent; for the camera the path saved
			// when it was launched is kept.
			localTempImgFileName = DemoUtils.resolvePhotoFromIntent(this, data, FileAccessor.IMESSAGE_IMAGE);
		}
		if (TextUtils.isEmpty(localTempImgFileName)) {
			Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!new File(localTempImgFileName).exists()) {
			ToastUtil.showMessage("重新选择图片");
			return;
		}
		// The dialog lives only until the upload reports success or error; both callbacks dismiss
		// it.
		final ECProgressDialog proDialog = new ECProgressDialog(this);
		proDialog.show();
		BmobProFile.getInstance(this).upload(localTempImgFileName, new UploadListener() {
			@Override
			public void onSuccess(String fileName, String url, BmobFile file) {
				proDialog.dismiss();
				// The URL handed on is the one on the returned BmobFile; AlbumEvent stores it.
				event.uploatPhoto(file.getUrl());
			}

			@Override
			public void onProgress(int progress) {
				// Progress is shown as a percentage, e.g. 42 becomes "42%".
				proDialog.setPressText(progress + "%");
			}

			@Override
			public void onError(int statuscode, String errormsg) {
				proDialog.dismiss();
				ToastUtil.showMessage("上传失败：" + errormsg);
			}
		});
	}
}
