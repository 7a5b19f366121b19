/*
 * Lets the user submit an ID card number and a photo of the card for identity verification. update
 * sets up the form from the is_rz status on the application's info entry. A photo chosen from the
 * album or taken with the camera leaves a local path in localTempImgFileName. submit checks the
 * number and that path, rewrites the image file in place and uploads it through BmobProFile. Only
 * after the upload succeeds are the returned URL and the number passed to
 * IdentifyEvent.applyIdentify.
 */
package com.meltavex.gz.android.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.datatype.BmobFile;

import com.bmob.BmobProFile;
import com.bmob.btp.callback.UploadListener;
import com.meltavex.gz.android.R;
import com.meltavex.gz.android.event.IdentifyEvent;
import com.meltavex.gz.android.utils.PhotoUtils;
import com.yuntongxun.kitsdk.utils.DemoUtils;
import com.yuntongxun.kitsdk.utils.FileAccessor;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECListDialog;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.io.File;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ImageLoaderUtil;
import net.duohuo.dhroid.util.RegexValidateUtil;

public class IdentifyActivity extends BaseActivity {
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.img_upload_pic)
	ImageView img_upload_pic;
	@InjectView(id = R.id.edt_identify_id)
	public EditText edt_identify_id;
	@InjectView(id = R.id.btn_submit)
	public Button btn_submit;

	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;

	IdentifyEvent event;

	/**
	 * Holds the path of the chosen or captured image. It stays null until a picture is picked, and
	 * submit refuses to go on while it is empty.
	 */
	String localTempImgFileName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identify);
		img_back.setVisibility(View.VISIBLE);
		tv_title.setText("身份认证");
		event = new IdentifyEvent(this);
		update();
	}

	public void update() {
		// Status 1 and 2 both lock the number field, the image and the button, and differ only in
		// the button text. Status 3 shows the old data but unlocks everything. Status 0 clears the
		// number. Any other value leaves the views as they are.
		if (getBaseApplication().getInfoEntry().getIs_rz() == 1) {
			edt_identify_id.setText(getBaseApplication().getInfoEntry().getId_card());
			ImageLoaderUtil.disPlay(getBaseApplication().getInfoEntry().getId_card_pros(), img_upload_pic);
			edt_identify_id.setEnabled(false);
			btn_submit.setClickable(false);
			img_upload_pic.setClickable(false);
			btn_submit.setText("申请成功");
		} else if (getBaseApplication().getInfoEntry().getIs_rz() == 2) {
			edt_identify_id.setText(getBaseApplication().getInfoEntry().getId_card());
			ImageLoaderUtil.disPlay(getBaseApplication().getInfoEntry().getId_card_pros(), img_upload_pic);
			edt_identify_id.setEnabled(false);
			img_upload_pic.setClickable(false);
			btn_submit.setClickable(false);
			btn_submit.setText("等待审核");
		} else if (getBaseApplication().getInfoEntry().getIs_rz() == 3) {
			edt_identify_id.setText(getBaseApplication().getInfoEntry().getId_card());
			ImageLoaderUtil.disPlay(getBaseApplication().getInfoEntry().getId_card_pros(), img_upload_pic);
			edt_identify_id.setEnabled(true);
			img_upload_pic.setClickable(true);
			btn_submit.setClickable(true);
			btn_submit.setText("重新申请");
		} else if (getBaseApplication().getInfoEntry().getIs_rz() == 0) {
			edt_identify_id.setText("");
			edt_identify_id.setEnabled(true);
			img_upload_pic.setClickable(true);
			btn_submit.setClickable(true);
			btn_submit.setText("申请提交");
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_upload_pic:// 上传身份证照片
			ECListDialog dialog = new ECListDialog(IdentifyActivity.this, new String[] { "相册", "相机" });
			dialog.setOnDialogItemClickListener(new ECListDialog.OnDialogItemClickListener() {
				@Override
				public void onDialogItemClick(Dialog d, int position) {
					if (position == 0) {// 相册
						PhotoUtils.getInstance().handleSelectImageIntent(IdentifyActivity.this);
					} else {
						// The camera helper returns the target path up front. onActivityResult
						// relies on this stored path for request code 3, because it re-resolves
						// the path only for code 4.
						localTempImgFileName = PhotoUtils.getInstance().handleTackPicture(IdentifyActivity.this);
					}
				}
			});
			dialog.setTitle("选择图片");
			dialog.show();
			break;
		case R.id.btn_submit:// 提交身份认证
			submit();
			break;

		default:
			break;
		}

	}

	private void submit() {
		final String identify = edt_identify_id.getText().toString().trim();
		if (TextUtils.isEmpty(identify)) {
			ToastUtil.showMessage("身份证号不能为空");
			return;
		}
		// IDCardValidate returns an error message; an empty result means the number passed.
		String idCardError = RegexValidateUtil.IDCardValidate(identify);
		if (!TextUtils.isEmpty(idCardError)) {
			Toast.makeText(this, idCardError, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(localTempImgFileName)) {
			ToastUtil.showMessage("请上传身份证");
			return;
		}
		File file = new File(localTempImgFileName);
		// The path may point to a file that was never written, so existence is checked again
		// before any upload.
		if (file.exists()) {
			// The image is reprocessed by PhotoUtils.getimage and saved over the same file, so the
			// upload reads the processed version rather than the original.
			Bitmap photoBitmap = PhotoUtils.getimage(localTempImgFileName, 720, 480, 50);
			DemoUtils.saveBitmapToLocal(file, photoBitmap);
			final ECProgressDialog proDialog = new ECProgressDialog(this);
			proDialog.show();
			BmobProFile.getInstance(IdentifyActivity.this).upload(localTempImgFileName, new UploadListener() {
				@Override
				public void onSuccess(String fileName, String url, BmobFile file) {
					// The file parameter here shadows the outer File and is the uploaded BmobFile;
					// its URL goes to the event with the number captured as final above.
					event.applyIdentify(file.getUrl(), identify);
					proDialog.dismiss();
				}

				@Override
				public void onError(int statuscode, String errormsg) {
					proDialog.dismiss();
					ToastUtil.showMessage("上传失败：" + errormsg);
				}

				@Override
				public void onProgress(int progress) {
					// Progress is shown as a percentage, e.g. 40 becomes "40%".
					proDialog.setPressText(progress + "%");
				}

			});

		} else {
			ToastUtil.showMessage("请上传身份证");
			return;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request codes 3 and 4 are handled. For 4 the path comes from the returned intent;
		// for 3 it is the path already stored when the camera was launched.
		if (requestCode == 3 || requestCode == 4) {
			if (requestCode == 4) {
				localTempImgFileName = DemoUtils.resolvePhotoFromIntent(this, data, FileAccessor.IMESSAGE_IMAGE);
			}
			// If the path is empty, a toast is shown; otherwise the image is decoded and previewed
			// in the upload view.
			if (TextUtils.isEmpty(localTempImgFileName)) {
				Toast.makeText(IdentifyActivity.this, "获取图片失败", Toast.LENGTH_SHORT).show();
			} else {
				Bitmap bmp = PhotoUtils.getimage(localTempImgFileName);
				img_upload_pic.setImageBitmap(bmp);
			}
		}
	}

}
