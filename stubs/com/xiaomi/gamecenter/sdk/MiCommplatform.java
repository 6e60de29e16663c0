/*
 * Stand-in for the Xiaomi game-centre SDK's platform (sign-in and billing services are not
 * rebuilt). Init keeps the app info; sign-in makes up an account from the app id and the
 * package, and fails when Init had no app id; billing answers unpaid; exit answers confirmed;
 * role data and the activity's start and end are logged.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.UUID;

public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    public static final int LOGIN_FAILED = -102;
    public static final int PAY_CANCELLED = -18004;
    public static final int EXIT_CONFIRMED = 10001;

    private static MiCommplatform instance;
    private static MiAppInfo appInfo;
    /** Billing is a stand-in: never paid, unless a test says otherwise. */
    private static boolean paid = false;

    public static synchronized void Init(Context context, MiAppInfo info, OnInitProcessListener listener) {
        appInfo = info;
        Log.i(TAG, "Init appId=" + info.getAppId());
        if (listener != null) {
            listener.finishInitProcess(new ArrayList<String>(), 0);
        }
    }

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    public void onMainActivityCreate(Activity activity) {
        Log.i(TAG, "onMainActivityCreate " + activity.getClass().getName());
    }

    public void onMainActivityDestory() {
        Log.i(TAG, "onMainActivityDestory");
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        String appId = appInfo == null ? null : appInfo.getAppId();
        if (appId == null || appId.isEmpty() || "null".equals(appId)) {
            Log.w(TAG, "miLogin: Init was given no app id");
            listener.finishLoginProcess(LOGIN_FAILED, null);
            return;
        }
        String uid = String.valueOf(Math.abs((long) (appId + "/" + activity.getPackageName()).hashCode()));
        listener.finishLoginProcess(0, new MiAccountInfo(uid, UUID.randomUUID().toString()));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.i(TAG, "miUniPay " + buyInfo + (paid ? " paid" : " unpaid"));
        listener.finishPayProcess(paid ? 0 : PAY_CANCELLED);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(EXIT_CONFIRMED);
    }

    public void submitRoleData(Activity activity, RoleData roleData) {
        Log.i(TAG, "submitRoleData " + roleData);
    }
}
