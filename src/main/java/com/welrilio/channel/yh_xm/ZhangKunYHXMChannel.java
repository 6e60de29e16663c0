/*
 * Maps the channel-independent ChannelAPI calls onto the MiCommplatform SDK. init attaches the SDK
 * to the main activity. login runs the SDK login and stores the account listener that logout later
 * notifies. buy turns an order into a MiBuyInfo payment, exit runs the SDK exit flow, and
 * logReport submits role data. Results go back through each call's IDispatcherCb. Most lifecycle
 * hooks are empty, but onDestroy releases the main-activity hook that init set.
 */
package com.welrilio.channel.yh_xm;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.zk.chameleon.channel.ChannelAPI;
import com.zk.chameleon.channel.IAccountActionListener;
import com.zk.chameleon.channel.IDispatcherCb;
import com.zk.chameleon.channel.InfomationType;
import com.zk.chameleon.channel.JsonMaker;
import com.zk.chameleon.channel.ZKChannelUserInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class ZhangKunYHXMChannel extends ChannelAPI {

    public static final int MSG_REPEATPAY = 10000;
    public static final int MSG_UNREPEATPAY = 20000;
    public static final int MSG_LOGIN_SUCCESS = 30000;
    public static final int MSG_LOGIN_FAILED = 40000;
    public static final int MSG_DO_NOT_REPEAT_OPERATION = 70000;
    /**
     * Set by login and read by logout; it stays null until login has run, and until then logout
     * does nothing.
     */
    private IAccountActionListener mIAccountActionListener;

    @Override
    public void init(Activity activity, IDispatcherCb callback) {
        // Attaches the SDK to the game's main activity, then reports success (0, no data) at once
        // without waiting on any SDK result.
        MiCommplatform.getInstance().onMainActivityCreate(activity);
        callback.onFinished(0, null);
    }

    @Override
    public void logout(Activity activity, IDispatcherCb callback) {
        // Only the listener from the latest login call is notified; no SDK logout is made and
        // callback is not invoked here.
        if (null != mIAccountActionListener) {
            mIAccountActionListener.onAccountLogout();
        }
    }

    @Override
    public boolean onLoginRsp(ZKChannelUserInfo userInfo) {
        return false;
    }

    @Override
    public void login(Activity activity, final IDispatcherCb callback, IAccountActionListener accountActionListener) {
        // Stored before the SDK login starts, so a later logout reaches this listener even if the
        // login fails.
        mIAccountActionListener = accountActionListener;
        MiCommplatform.getInstance().miLogin(activity,  new OnLoginProcessListener() {

            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                // On code 0 the session id becomes the login response and the uid is kept in
                // loginExtra. Every other code, -18006 included, is reported as 4 with no data.
                if (code == 0) {
                    String sessionId = accountInfo.getSessionId();
                    String uid = accountInfo.getUid();
                    // A fresh map replaces any earlier one, so only the latest successful login's
                    // uid is kept under user_id.
                    loginExtra=new HashMap<>();
                    loginExtra.put("user_id",uid);
                    if (callback != null) {
                        callback.onFinished(0, JsonMaker.makeLoginResponse(sessionId));
                    }
                } else if (code == -18006) {
                    if (callback != null) {
                        callback.onFinished(4, null);
                    }
                    Log.d("ZKXM", "login error");
                } else {
                    if (callback != null) {
                        callback.onFinished(4, null);
                    }
                    Log.d("ZKXM", "login error");
                }
            }
        });

    }

    @Override
    public void buy(Activity activity, String orderId, int amountFen, String groupName, String productId, String productDesc, int count, String currencyName, String roleId, String roleName,
                    String roleLevel, int balance, String vipLevel, String partyName, String serverName, String extraInfo, String signType, IDispatcherCb callback) {
        MiBuyInfo miBuyInfo=new MiBuyInfo();
        miBuyInfo.setCpOrderId(orderId);
        // The order id fills both the CP order id and the CP user info fields.
        miBuyInfo.setCpUserInfo(orderId);
        // amountFen is in fen, and integer division drops the remainder: 650 fen becomes 6 and 99
        // fen becomes 0.
        miBuyInfo.setAmount(amountFen / 100);
        // Role details travel as string extras; balance is turned into text by concatenation, so
        // 120 becomes "120".
        Bundle mBundle=new Bundle();
        mBundle.putString("balance", balance+"");
        mBundle.putString("vip", vipLevel);
        mBundle.putString("lv", roleLevel);
        mBundle.putString("partyName", partyName);
        mBundle.putString("roleName", roleName);
        mBundle.putString("roleId", roleId);
        mBundle.putString("serverName", serverName);

        miBuyInfo.setExtraInfo(mBundle);
        // The callback is used here without a null check, so buy needs a non-null callback.
        MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                // The SDK's code is passed on: only 0 (paid) counts as success
                callback.onFinished(code,  null);
            }
        });
    }

    @Override
    public void exit(Activity activity, final IDispatcherCb callback) {
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner(){
            @Override
            public void onExit(int code) {
                // Only exit code 10001 reaches the callback, as 0; for any other code the callback
                // is not called.
                if(code==10001){
                    callback.onFinished(0, null);
                }
            }
        });
    }
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Releases the hook set by onMainActivityCreate in init.
        MiCommplatform.getInstance().onMainActivityDestory();
    }
    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }
    @Override
    public boolean logReport(Activity activity, InfomationType type, JSONObject extraData) {
        String role_id;
        String role_name;
        String role_level;
        String server_id;
        String server_name;
        String zone_id;
        String zone_name;
        String balance;
        String vip_level;
        long create_time;
        long role_level_up_time;
        // extraData is used directly, so it must not be null. optString returns "" for an absent
        // key, so each field falls back to a default when missing or empty. Ids, levels, vip and
        // balance default to "0" and names to "unknow". The zone id comes from the "union" key.
        if(extraData.optString("role_id").equals("")){
            role_id="0";
        }else{
            role_id=extraData.optString("role_id");
        }
        if(extraData.optString("role_name").equals("")){
            role_name="unknow";
        }else{
            role_name=extraData.optString("role_name");
        }
        if(extraData.optString("role_level").equals("")){
            role_level="0";
        }else{
            role_level=extraData.optString("role_level");
        }
        if(extraData.optString("server_id").equals("")){
            server_id="0";
        }else{
            server_id=extraData.optString("server_id");
        }
        if(extraData.optString("server_name").equals("")){
            server_name="unknow";
        }else{
            server_name=extraData.optString("server_name");
        }
        if(extraData.optString("vip").equals("")){
            vip_level="0";
        }else{
            vip_level=extraData.optString("vip");
        }
        if(extraData.optString("union").equals("")){
            zone_id="unknow";
        }else{
            zone_id=extraData.optString("union");
        }
        // The zone name copies the zone id, so "union" = "A1" sets both to "A1".
        zone_name=zone_id;
        if(extraData.optString("balance").equals("")){
            balance="0";
        }else{
            balance=extraData.optString("balance");
        }
        // A missing or non-numeric value reads as 0.
        create_time=extraData.optLong("create_time", 0);
        role_level_up_time=extraData.optLong("repo_time", 0);

        // Only level, role id, role name, server id and name, and zone id and name go into
        // RoleData. The submit has no result listener, and the method returns false whatever
        // happens.
        RoleData mRoleData = new RoleData();
        // 1.设置角色等级
        mRoleData.setLevel(role_level);
        // 2.设置角色ID
        mRoleData.setRoleId(role_id);
        // 3.设置角色名称
        mRoleData.setRoleName(role_name);
        // 4.设置区服ID
        mRoleData.setServerId(server_id);
        // 5.设置区服名字
        mRoleData.setServerName(server_name);
        // 6.设置组ID
        mRoleData.setZoneId(zone_id);
        // 7.设置组名
        mRoleData.setZoneName(zone_name);
        MiCommplatform.getInstance().submitRoleData(activity, mRoleData);
        return false;
    }

}
