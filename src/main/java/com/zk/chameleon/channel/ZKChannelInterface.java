/*
 * A static facade that creates one channel when the class loads and passes each game call to it.
 * Calls that report back are wrapped by dispatch, which turns the channel's code and data into the
 * game side's callback. For init, buy and exit the game gets the code. For login it gets the data
 * merged with the channel's login extras. logout, uploadInformation and the lifecycle hooks pass
 * straight through, with no result.
 */
package com.zk.chameleon.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.welrilio.channel.yh_xm.ZhangKunYHXMChannel;

import org.json.JSONObject;

/**
 * The game side's door to the channel the app ships. Every call goes to that channel, and its
 * IDispatcherCb result becomes onSuccess (code 0) or onFailure (any other code).
 */
public class ZKChannelInterface {
    /**
     * Created when the class is first used and shared by every call after that.
     */
    private static final ChannelAPI channel = new ZhangKunYHXMChannel();

    /** Turns a channel's successful result into what the game side's callback takes. */
    private interface Result<T> {
        T of(int code, JSONObject data);
    }

    /**
     * result runs only on the success branch. The failure branch passes the data as JSON text, or
     * an empty string when the channel gave none.
     */
    private static <T> IDispatcherCb dispatch(final ZKChannelUnionCallBack<T> callback, final Result<T> result) {
        return new IDispatcherCb() {
            @Override
            public void onFinished(int code, JSONObject data) {
                // Only exactly 0 counts as success. For example, code 1 with {"msg":"x"} gives
                // onFailure(1, "{\"msg\":\"x\"}").
                if (code == 0) {
                    callback.onSuccess(result.of(code, data));
                } else {
                    callback.onFailure(code, data == null ? "" : data.toString());
                }
            }
        };
    }

    private static IDispatcherCb dispatchCode(ZKChannelUnionCallBack<Integer> callback) {
        // This runs only when code is 0, so the game's success value is always 0.
        return dispatch(callback, (code, data) -> code);
    }

    public static void init(Activity activity, ZKChannelUnionCallBack<Integer> callback) {
        channel.init(activity, dispatchCode(callback));
    }

    public static void login(Activity activity, ZKChannelUnionCallBack<JSONObject> callback, ZKChannelAccountActionListener listener) {
        // On success the game gets the channel's data with its login extras merged in. Null data
        // still gives an object that holds just the extras.
        channel.login(activity, dispatch(callback, (code, data) -> channel.withLoginExtra(data)), listener);
    }

    public static void logout(Activity activity) {
        // No callback is passed, so this call gives the game no result of its own. The game can
        // only learn of a logout some other way, such as the account listener given to login.
        channel.logout(activity, null);
    }

    public static void buy(Activity activity, String orderId, int amountFen, String productId, String productName, int count, String productDesc,
                           String roleId, String roleName, String roleLevel, int balance, String vipLevel, String partyName,
                           String serverId, String serverName, String extraInfo, ZKChannelUnionCallBack<Integer> callback) {
        // The channel has no slot for the server id, and none given for the group and the sign type.
        channel.buy(activity, orderId, amountFen, "", productId, productDesc, count, productName, roleId, roleName,
                roleLevel, balance, vipLevel, partyName, serverName, extraInfo, "", dispatchCode(callback));
    }

    public static void uploadInformation(Activity activity, InfomationType type, JSONObject data) {
        // The channel's boolean is dropped, so the caller cannot tell whether the report was
        // accepted.
        channel.logReport(activity, type, data);
    }

    public static void exit(Activity activity, ZKChannelUnionCallBack<Integer> callback) {
        channel.exit(activity, dispatchCode(callback));
    }

    /**
     * These hooks must be called from the matching Activity callbacks, so the channel sees the
     * same lifecycle as the game's activity.
     */
    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        channel.onCreate(activity, savedInstanceState);
    }

    public static void onStart(Activity activity) {
        channel.onStart(activity);
    }

    public static void onRestart(Activity activity) {
        channel.onRestart(activity);
    }

    public static void onResume(Activity activity) {
        channel.onResume(activity);
    }

    public static void onPause(Activity activity) {
        channel.onPause(activity);
    }

    public static void onStop(Activity activity) {
        channel.onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        channel.onDestroy(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        channel.onNewIntent(activity, intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        channel.onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        channel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        channel.onConfigurationChanged(activity, newConfig);
    }
}
