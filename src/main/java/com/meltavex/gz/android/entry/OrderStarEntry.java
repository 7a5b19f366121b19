/*
 * One picture item: a standard reference picture with its title and introduction, plus a scene
 * photo with its date. The scene URL is the only settable field, so code can swap in a new scene
 * picture without rebuilding the entry.
 */
package com.meltavex.gz.android.entry;

public class OrderStarEntry extends BaseEntry {
	private String id;
	private String pic_url_std;
	private String pic_url_scene;
	private String pic_url_scene_date;
	private String pic_std_title;
	private String pic_std_introduce;

	public String getId() {
		return id;
	}

	public String getPic_url_std() {
		return pic_url_std;
	}

	public String getPic_url_scene() {
		return pic_url_scene;
	}

	public void setPic_url_scene(String pic_url_scene) {
		this.pic_url_scene = pic_url_scene;
	}

	public String getPic_url_scene_date() {
		return pic_url_scene_date;
	}

	public String getPic_std_title() {
		return pic_std_title;
	}

	public String getPic_std_introduce() {
		return pic_std_introduce;
	}
}
