/*
 * Static helpers shared across the app: fetching and caching user profile summaries, placing phone
 * calls with or without a confirm dialog, sending chat text through the messaging kit, reading
 * asset files and turning a nested region JSON tree into CityEntry objects. The profile cache in
 * the "renrenuserinfo" preference file is written by setInfo and read by getBaseInfo(String),
 * keyed by phone number, so the stored string format must be one UserBaseInfo.getUser can parse.
 */
package com.meltavex.gz.android.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meltavex.gz.android.config.AppConfig;
import com.meltavex.gz.android.entry.CityEntry;
import com.meltavex.gz.android.entry.UserBaseInfo;
import com.meltavex.gz.android.entry.UserInfoEntry;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.core.CCPAppManager;
import com.yuntongxun.kitsdk.ui.chatting.model.IMChattingHelper;
import com.yuntongxun.kitsdk.view.ECAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.ListUtils;
import net.duohuo.dhroid.util.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* @ClassName: CommonUtils
* @Description: 通用方法
*/

public class CommonUtils {

    /**
     * Requests profiles for the ids in userString from the user service, sending the stored login
     * phone ("accountNo", or "" if none) as "pho". The call is asynchronous: the listener gets
     * only the first parsed user, on success with a non-empty list, and is never called on failure
     * or an empty result.
     */
    public static void getBaseInfo(Context activity, String userString, final UserBaseInfo.onUserInfoListener listener) {
        Bundle params = new Bundle();
        //模块  ubibps
        params.putString("mod", "ubibps");
        //ID编号组合
        params.putString("ids", userString);

        params.putString("pho", PreferenceUtils.getPrefString(activity, "accountNo", ""));

        DhNet net = new DhNet("http://www.service.example/app/home/user/index/");
        if (params != null) {
            //登录手机号码
            if (!params.containsKey("pho")) {
                params.putString("pho", PreferenceUtils.getPrefString(activity, "accountNo", ""));
            }
            // Each entry in the bundle becomes one query parameter of the GET request.
            Set<String> keySet = params.keySet();
            for (String key : keySet) {

                net.addParam(key, params.get(key));
            }
        }
        net.doGet(new NetTask(activity) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    List<UserBaseInfo> list = response.listFromData(UserBaseInfo.class);
                    if (ListUtils.getSize(list) > 0) {
                        if (listener != null) {
                            listener.onChangeUser(list.get(0));
                        }

                    }
                }
            }


            @Override
            public void onErray(Response response) {
                // Errors go only to the base task's own handling; the listener is not told.
                super.onErray(response);
            }
        });
    }

    /**
     * @param phone
     * @return UserBaseInfo, or null if none is stored for the phone
     * @Title: getBaseInfo
     */
    public static UserBaseInfo getBaseInfo(String phone) {
        // Reads the same preference file that setInfo writes, keyed by phone.
        SharedPreferences shared = CCPAppManager.getContext()
                .getSharedPreferences("renrenuserinfo", Context.MODE_PRIVATE);
        // A phone with no stored entry reads as "{}".
        String info = shared.getString(phone, "{}");
        UserBaseInfo uinfo = UserBaseInfo.getUser(info);
        // Only a parsed user with a non-empty phone is returned; every other case yields null.
        if (uinfo != null) {
            if (TextUtils.isEmpty(uinfo.getPhone())) {
                uinfo = null;
            }
        } else {
            uinfo = null;
        }

        return uinfo;
    }


    /**
     * @param user
     * @return UserBaseInfo
     * @Title: toUserBaseInfo
     */
    public static UserBaseInfo toUserBaseInfo(UserInfoEntry user) {
        // Copies just head photo, nick name, phone and true name; any other UserBaseInfo field
        // stays at its default.
        UserBaseInfo baseInfo = new UserBaseInfo();
        baseInfo.setHead_photo(user.getHead_photo());
        baseInfo.setNick_name(user.getNick_name());
        baseInfo.setPhone(user.getPhone());
        baseInfo.setTrue_name(user.getTrue_name());
        return baseInfo;
    }

    public static void setInfo(Context context, UserBaseInfo info) {
        SharedPreferences shared = context.getSharedPreferences(
                "renrenuserinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // Keyed by phone, so a second save for the same phone replaces the first; commit writes
        // synchronously before returning.
        editor.putString(info.getPhone(), info.toString());
        editor.commit();
    }


    public static void callPhone(Context context, String phoneNumber) {
        // ACTION_CALL dials at once rather than opening the dialer, which Android allows only with
        // the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri uri = Uri.parse("tel:" + phoneNumber);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * @param mRecipients
     * @param text
     * @return void
     * @Title: handleSendTextMessage
     */
    public static void handleSendTextMessage(String mRecipients, CharSequence text) {
        // The session id is the recipient id, so the message files under a one-to-one conversation
        // with that recipient. A null text throws before anything is sent.
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        msg.setForm(ECDeviceKit.getInstance().getUserId());
        msg.setMsgTime(System.currentTimeMillis());
        msg.setTo(mRecipients);
        msg.setSessionId(mRecipients);
        msg.setDirection(ECMessage.Direction.SEND);
        ECTextMessageBody msgBody = new ECTextMessageBody(text.toString());
        msg.setBody(msgBody);
        try {
            // The returned row id is stored only when sending succeeds; any exception is printed
            // and swallowed, so callers get no failure signal.
            long rowId = IMChattingHelper.sendECMessage(msg);
            msg.setId(rowId);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void callPhone(final Context context, String msg, final String phoneNumber) {
        // The cancel handler is empty; only the confirm button places the call, through the
        // direct-dial overload.
        ECAlertDialog dialog = ECAlertDialog.buildAlert(context, msg, "取消", "拨打",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callPhone(context, phoneNumber);
                    }
                });
        dialog.show();
    }



    public static String getAssetsFie(Context context,String fileName)throws IOException {
        InputStream inputStream = context.getAssets().open(fileName);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until read returns no more bytes; the whole file is held in
        // memory before decoding as UTF-8.
        for (int n; (n = inputStream.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        inputStream.close();
        return out.toString("UTF-8");
    }
    public static void callSerVicePhone(final Context context) {
        // Same confirm-then-dial flow as callPhone, fixed to the configured service number with
        // its own message and title.
        ECAlertDialog dialog = ECAlertDialog.buildAlert(context, AppConfig.SERVICE_PHONE_NUMBER_TITLE, "取消", "拨打",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callPhone(context,AppConfig.SERVICE_PHONE_NUMBER);
                    }
                });
        dialog.setTitle("客服热线");
        dialog.show();
    }

    /**
     * Recursively maps a region JSON array to CityEntry objects; any missing string field becomes
     * "". Children are followed only when the current item's level is not "district", so for
     * province to city to district nesting, district items come out as leaves even if their JSON
     * has a "districts" array.
     */
    public static List<CityEntry> getCity(Context context,JSONArray dis) {
        List<CityEntry> districts = new ArrayList<CityEntry>();
        for (int i = 0; i < dis.length(); i++) {
            CityEntry city = new CityEntry();
            JSONObject jsonObject = dis.optJSONObject(i);
            city.setAdcode(jsonObject.optString("adcode",""));
            city.setCenter(jsonObject.optString("center",""));
            city.setCitycode(jsonObject.optString("citycode",""));
            city.setName(jsonObject.optString("name",""));
            city.setLevel(jsonObject.optString("level",""));
            JSONArray districtArray = jsonObject.optJSONArray("districts");
            if (districtArray != null && districtArray.length() > 0&& !city.getLevel().equals("district")) {
                city.setDistricts(getCity(context,districtArray));
            }
            districts.add(city);
        }
        return districts;
    }
}
