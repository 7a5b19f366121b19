/*
 * Lets the foreman review a stage's acceptance items, attach on-site photos and apply for
 * acceptance. Everything is read from the static OrderActivity.orderEntry, so this screen must
 * open while that entry and its check_apply_info are set. A photo spans two calls: tackePhoto
 * records the target item and opens the gallery or camera, then onActivityResult compresses the
 * file, uploads it through BmobProFile and hands the URL to OrderConEvent. Submitting goes through
 * the same event after ownership, state and photo checks.
 */
package com.meltavex.gz.android.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.datatype.BmobFile;

import com.bmob.BmobProFile;
import com.bmob.btp.callback.UploadListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.meltavex.gz.android.R;
import com.meltavex.gz.android.adapter.OrderContrastAdapter;
import com.meltavex.gz.android.config.ConstantsConfig;
import com.meltavex.gz.android.entry.OrderConEntry;
import com.meltavex.gz.android.entry.OrderEntry;
import com.meltavex.gz.android.entry.OrderStarEntry;
import com.meltavex.gz.android.event.OrderConEvent;
import com.meltavex.gz.android.utils.PhotoUtils;
import com.yuntongxun.kitsdk.utils.DemoUtils;
import com.yuntongxun.kitsdk.utils.FileAccessor;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECAlertDialog;
import com.yuntongxun.kitsdk.view.ECListDialog;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.io.File;
import java.util.ArrayList;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.DhUtil;
import net.duohuo.dhroid.util.ListUtils;
import net.duohuo.dhroid.util.PreferenceUtils;

/*
 * 验收单
 */
public class OrderConActivity extends BaseActivity {
	@InjectView(id = R.id.lv_list)
	public PullToRefreshExpandableListView ptfl;

	/** 标题 */
	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	/** 返回 */
	@InjectView(id = R.id.img_back)
	ImageView img_back;

	/**
	 * The inner ExpandableListView of ptfl, set in onCreate; pull-to-refresh is disabled, so only
	 * this list is used.
	 */
	ExpandableListView lv_list;
	public OrderContrastAdapter adapter;
	/** 提交按钮 */
	@InjectView(id = R.id.btn_submit)
	Button btn_submit;
	/** 临时图片文件路径 */
	public String localTempImgFileName = null;

	// 上传的哪一个项上
	public int takePicParent = 0;

	/**
	 * takePicParent and takePicChild are the group and child positions tackePhoto sets for the
	 * picture being added.
	 */
	public int takePicChild = 0;

	public String osspid = "";
	public int steps = 0;

	OrderConEvent event;

	/**
	 * Started for result with code 9, which OrderActivity.onActivityResult checks; position is the
	 * group opened expanded.
	 */
	public static void startIn(Activity activity, OrderEntry orderEnty,
			int steps, int position) {
		Intent intent = new Intent(activity, OrderConActivity.class);
		intent.putExtra("orderCon", orderEnty);
		intent.putExtra("steps", steps);
		intent.putExtra("position", position);
		activity.startActivityForResult(intent, 9);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_contrast);
		event = new OrderConEvent(this);
		img_back.setVisibility(View.VISIBLE);
		lv_list = ptfl.getRefreshableView();
		ptfl.setMode(PullToRefreshBase.Mode.DISABLED);
		// Reads check_apply_info without null checks, so the order must be loaded first; states
		// other than 0, 1 and 2 keep the layout's button text.
		if (OrderActivity.orderEntry.getCheck_apply_info().getCheck_state() == 0) {// 申请验收
			btn_submit.setText("申请验收");
		} else if (OrderActivity.orderEntry.getCheck_apply_info()
				.getCheck_state() == 1)
			btn_submit.setText("等待验收");
		else if (OrderActivity.orderEntry.getCheck_apply_info()
				.getCheck_state() == 2) // 通过验收
			btn_submit.setText("验收通过");
		// Defaults to 1 and indexes stepArray at steps - 1.
		steps = getIntent().getIntExtra("steps", 1);
		tv_title.setText(ConstantsConfig.stepArray[steps - 1] + "阶段对比验收");
		lv_list.setGroupIndicator(null);
		adapter = new OrderContrastAdapter(this);
		lv_list.setAdapter(adapter);
		// This group is expanded before the expand listener is set, so the first expansion
		// collapses nothing.
		lv_list.expandGroup(getIntent().getIntExtra("position", 0), true);
		lv_list.setDividerHeight(DhUtil.dip2px(this, 0.5f));
		// 只保持一个分组展开
		lv_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			public void onGroupExpand(int groupPosition) {
				// Expanding group 2 of 4 collapses groups 0, 1 and 3.
				int count = adapter.getGroupCount();
				for (int i = 0; i < count; i++) {
					if (i != groupPosition)
						lv_list.collapseGroup(i);
				}
			}
		});
	}

	/**
	 * Walks every child item of every group and returns false at the first one without a scene
	 * picture; an order with no groups or no children counts as complete.
	 */
	public boolean isUploadComplete() {
		for (int i = 0; i < OrderActivity.orderEntry.getData().size(); i++) {
			OrderConEntry orderConEntry = OrderActivity.orderEntry
					.getData().get(i);
			ArrayList<OrderStarEntry> conData = orderConEntry.getData();
			for (int j = 0; j < ListUtils.getSize(conData); j++) {
				OrderStarEntry orderStarEntry = conData.get(j);
				if (TextUtils.isEmpty(orderStarEntry.getPic_url_scene())) {
					return false;
				}
			}
		}
		return true;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Only a user whose stored accountNo equals the foreman's phone may submit; an unset
			// preference compares as an empty string.
			if (PreferenceUtils.getPrefString(this, "accountNo", "").equals(
					OrderActivity.orderEntry.getForeman_info().getPhone())) {// 工长提交
				if (OrderActivity.orderEntry.getCheck_apply_info()
						.getCheck_state() == 0) {
					// Missing photos only change the warning text; both confirms call
					// event.submit().
					if (isUploadComplete()) {
						ECAlertDialog.buildAlert(this, "你确定申请么", "取消",
								"确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										event.submit();
									}
								}).show();
					} else {
						ECAlertDialog
								.buildAlert(
										this,
										"您部分现场图片还未上传,添加更多现场图片，更容易获得好评，确定现在申请么",
										"取消", "确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										},
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												event.submit();
											}
										}).show();
					}

				} else if (OrderActivity.orderEntry.getCheck_apply_info()
						.getCheck_state() == 1) {
					ToastUtil.showMessage("客户还未验收，请耐心等待");
				} else if (OrderActivity.orderEntry.getCheck_apply_info()
						.getCheck_state() == 2) {
					ToastUtil.showMessage("施工已通过验收");
				}
			} else {
				ToastUtil.showMessage("你不是该该工长，不能操作");
			}

			break;
		}
	}

	/** 选择图片：相册或拍照 */
	public void tackePhoto(int takePicParent, int takePicChild, String osspid) {
		// Stored in fields because the picture comes back later through onActivityResult.
		this.osspid = osspid;
		this.takePicChild = takePicChild;
		this.takePicParent = takePicParent;
		ECListDialog dialog = new ECListDialog(OrderConActivity.this,
				new String[] { "相册", "相机" });
		dialog.setOnDialogItemClickListener(new ECListDialog.OnDialogItemClickListener() {

			public void onDialogItemClick(Dialog d, int position) {
				if (position == 0) {
					PhotoUtils.getInstance().handleSelectImageIntent(
							OrderConActivity.this);
				} else {
					// Only this option stores a path in advance; onActivityResult uses it unless
					// the result has request code 4, which resolves the path from the returned
					// intent.
					localTempImgFileName = PhotoUtils.getInstance()
							.handleTackPicture(OrderConActivity.this);
				}
			}
		});
		dialog.setTitle("选择图片");
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with request code 3 or 4 is handled; any other result is ignored.
		if (resultCode == Activity.RESULT_OK
				&& (requestCode == 3 || requestCode == 4)) {

			if (requestCode == 4) {
				localTempImgFileName = DemoUtils.resolvePhotoFromIntent(this,
						data, FileAccessor.IMESSAGE_IMAGE);
			}
			// An empty path or a missing file stops here with a toast and no upload.
			if (TextUtils.isEmpty(localTempImgFileName)) {
				Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
				return;
			}
			File file = new File(localTempImgFileName);
			if (!file.exists()) {
				ToastUtil.showMessage("重新选择图片");
				return;
			}
			// The bitmap from PhotoUtils.getimage is written back over the same file, so the
			// upload sends that version rather than the picked one.
			Bitmap localBitmap = PhotoUtils.getimage(localTempImgFileName,
					480, 320, 20);
			DemoUtils.saveBitmapToLocal(file, localBitmap);
			final ECProgressDialog proDialog = new ECProgressDialog(
					OrderConActivity.this);
			proDialog.show();
			// The progress dialog is dismissed on both error and success; on success only the
			// returned file's URL reaches event.uploatPhoto.
			BmobProFile.getInstance(this).upload(localTempImgFileName,
					new UploadListener() {

						public void onError(int statuscode, String errormsg) {
							proDialog.dismiss();
							ToastUtil.showMessage("上传失败：" + errormsg);
						}

						public void onSuccess(String fileName, String url,
								BmobFile file) {
							proDialog.dismiss();
							event.uploatPhoto(file.getUrl());
						}

						public void onProgress(int progress) {
							proDialog.setPressText(progress + "%");
						}
					});
		}
	}
}
