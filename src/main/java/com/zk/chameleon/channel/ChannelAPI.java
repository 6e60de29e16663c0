/*
 * Sets out what every channel implementation must provide. The account calls report through an
 * IDispatcherCb. logReport and onLoginRsp return booleans. The activity lifecycle and result hooks
 * are handed to the channel as they happen. withLoginExtra is the one shared piece of logic: it
 * merges the channel's loginExtra map into a login result before the game side gets it.
 */
package com.zk.chameleon.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * A channel: the platform SDK that the game signs in and pays through. Each call ends in
 * IDispatcherCb.onFinished, with code 0 for success.
 */
public abstract class ChannelAPI {
    /** Values a successful login adds to its result (such as user_id). */
    protected HashMap<String, String> loginExtra;

    public abstract void init(Activity activity, IDispatcherCb callback);

    public abstract void login(Activity activity, IDispatcherCb callback, IAccountActionListener accountActionListener);

    public abstract void logout(Activity activity, IDispatcherCb callback);

    public abstract boolean onLoginRsp(ZKChannelUserInfo userInfo);

    public abstract void buy(Activity activity, String orderId, int amountFen, String groupName, String productId, String productDesc, int count, String currencyName, String roleId, String roleName,
                             String roleLevel, int balance, String vipLevel, String partyName, String serverName, String extraInfo, String signType, IDispatcherCb callback);

    public abstract void exit(Activity activity, IDispatcherCb callback);

    public abstract boolean logReport(Activity activity, InfomationType type, JSONObject extraData);

    public abstract void onCreate(Activity activity, Bundle savedInstanceState);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onConfigurationChanged(Activity activity, Configuration newConfig);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onSaveInstanceState(Activity activity, Bundle outState);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void onBackPressed(Activity activity);

    /** Adds loginExtra to a login's result. */
    JSONObject withLoginExtra(JSONObject data) {
        // A null result becomes a new object, so the extras still arrive when a channel reports
        // success with no data. A non-null object is changed in place and returned.
        JSONObject result = data == null ? new JSONObject() : data;
        if (loginExtra != null) {
            // Each extra overwrites any key of the same name. For example, data {"session_id":"s"}
            // with loginExtra {user_id=u} gives {"session_id":"s","user_id":"u"}.
            for (String key : loginExtra.keySet()) {
                try {
                    result.put(key, loginExtra.get(key));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
