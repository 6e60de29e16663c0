/*
 * Starts the MiCommplatform game SDK when the process starts. onCreate reads the app id and key
 * from manifest meta-data through getMetaData, puts them into a MiAppInfo and hands it to
 * MiCommplatform.Init. Application.onCreate runs before any activity is created, so this setup
 * comes before the channel's per-activity calls.
 */
package com.welrilio.channel.yh_xm;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.zk.chameleon.channel.utils.LogUtil;

import java.util.List;

public class ZKYHXMApplication extends Application {
    /**
     * Looks up key in the manifest meta-data and returns it as text. String.valueOf turns a
     * missing key's null into the string "null", so a real null comes back only when there is no
     * meta-data bundle or the package lookup fails.
     */
    private String getMetaData(String key) {
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);

            if (appInfo.metaData == null) {
                LogUtil.w("sdkinfo metaData is null");
                return null;
            }
            return String.valueOf(appInfo.metaData.get(key));

        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:"
                    + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String appId=getMetaData("ZK_YH_XM_ID");
        String appKey=getMetaData("ZK_YH_XM_KEY");

        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(appId);
        appInfo.setAppKey(appKey);
        // The listener only logs the end of initialisation and of the splash screen; nothing here
        // waits on it.
        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> list, int code) {
                Log.d("ZKXM","finish InitProcess");
            }

            @Override
            public void onMiSplashEnd() {
                Log.d("ZKXM","onMiSplashEnd");
            }
        });
    }

}
