package com.meltavex.gz.android.entry;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBaseInfo extends BaseEntry{
	private String head_photo;
	private String nick_name;
	private String phone;
	private String true_name;
	
	/**
	 * Callback that is handed a UserBaseInfo; nothing in this class invokes it.
	 */
	public interface  onUserInfoListener{
		public  void onChangeUser(UserBaseInfo user);
	}
	public String getNick_name() {
		return nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getHead_photo() {
		return head_photo;
	}
	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}
	public String getTrue_name() {
		return true_name;
	}
	public void setTrue_name(String true_name) {
		this.true_name = true_name;
	}
	
	@Override
	public String toString() {
		// org.json's put removes a key whose value is null, so unset fields are absent from the
		// output; getUser then reads them back as "", e.g. a null phone round-trips to an empty
		// string.
		JSONObject json = new JSONObject();
		try {
			json.put("nick_name", nick_name);
			json.put("head_photo", head_photo);
			json.put("true_name", true_name);
			json.put("phone", phone);
		} catch (Exception e) {
		}
		return json.toString();
	}
	
	public static UserBaseInfo getUser(String userString){
		UserBaseInfo userInfo= new UserBaseInfo();
		try {
			// Malformed JSON makes the method return null, so callers must check for null.
			JSONObject json = new JSONObject(userString);
			userInfo.setNick_name(json.optString("nick_name", ""));
			userInfo.setHead_photo(json.optString("head_photo", ""));
			userInfo.setTrue_name(json.optString("true_name", ""));
			userInfo.setPhone(json.optString("phone", ""));
		} catch (JSONException e) {
			userInfo = null;
			e.printStackTrace();
		}
		return userInfo;
	}
}
