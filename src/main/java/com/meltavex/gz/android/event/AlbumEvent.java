/*
 * Runs the two network calls behind AlbumActivity's photo grid: getPhotoList loads the album, and
 * uploatPhoto sends one new picture path. Each fills a new Bundle after handing it to setParams,
 * sets the URL and progress text, and posts through BaseEvent.onEventOccuredP. On success each
 * rebuilds a String array of picture URLs ending in the "addPhoto" marker, wraps it in a new
 * PicAdapter and attaches it to gv_list. Failures show the server message in a toast.
 */
package com.meltavex.gz.android.event;

import android.os.Bundle;
import android.widget.Toast;

import com.meltavex.gz.android.activitys.AlbumActivity;
import com.meltavex.gz.android.adapter.PicAdapter;
import com.meltavex.gz.android.entry.PhotoEntry;

import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.ListUtils;
import net.duohuo.dhroid.util.PreferenceUtils;

public class AlbumEvent extends BaseEvent {

	/**
	 * The same object passed to super, kept with its concrete type so the callbacks can reach
	 * picAdapter and gv_list.
	 */
	AlbumActivity activity;

	public AlbumEvent(AlbumActivity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * 获取相册所有图片
	 */
	public void getPhotoList() {
		Bundle params = new Bundle();
		setParams(params);
		params.putString("mod", "fphotol");
		params.putString("pho", PreferenceUtils.getPrefString(activity,
				"accountNo", ""));
		params.putString("purl", "photo");
		// Only page 1 with a limit of 200 is requested; no further pages are fetched.
		params.putInt("page", 1);
		params.putInt("limit", 200);
		setUrl("http://www.decor.example/app/home/user/index/");
		setProgressMsg("获取工长");
		onEventOccuredP(new NetTask(activity) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					List<PhotoEntry> list = response
							.listFromData(PhotoEntry.class);
					// 末尾追加"添加图片"占位项
					String[] picArray = new String[ListUtils.getSize(list) + 1];
					for (int i = 0; i < ListUtils.getSize(list); i++) {
						picArray[i] = list.get(i).getPic_url();

					}
					picArray[ListUtils.getSize(list)] = "addPhoto";
					activity.picAdapter = new PicAdapter(activity, picArray);
					activity.gv_list.setAdapter(activity.picAdapter);

				} else {
					Toast.makeText(activity, response.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}

			// Runs NetTask's own failure handling first, then shows the message.
			public void onErray(Response response) {
				super.onErray(response);
				Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	/**
	 * 上传图片
	 * 
	 * @param pic 图片地址
	 */
	public void uploatPhoto(final String pic) {
		Bundle params = new Bundle();
		setParams(params);
		params.putString("mod", "fphotos");
		params.putString("pho", PreferenceUtils.getPrefString(activity,
				"accountNo", ""));
		// 图片地址
		params.putString("purl", pic);
		setUrl("http://www.decor.example/app/home/user/index/");
		setProgressMsg("上传个人相册图片");
		onEventOccuredP(new NetTask(activity) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					// The parsed result is not kept; the grid is rebuilt from the local pic
					// argument.
					response.listFromData(PhotoEntry.class);
					// 新图片放在最前，原列表整体后移
					String[] picArray = new String[activity.picAdapter.list.length + 1];
					for (int i = 0; i < activity.picAdapter.list.length; i++) {
						if (i > 0) {
							picArray[i] = activity.picAdapter.list[i - 1];
						} else {
							picArray[i] = pic;
						}
					}
					picArray[activity.picAdapter.list.length] = "addPhoto";
					activity.picAdapter = new PicAdapter(activity, picArray);
					activity.gv_list.setAdapter(activity.picAdapter);
					Toast.makeText(activity, "添加成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, response.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}

			public void onErray(Response response) {
				super.onErray(response);
				Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

}
