/*
 * Bridges the game-facing hooks of GYActivity to the ZKChannelInterface channel SDK. Each do* hook
 * turns the game's request into an SDK call. Each SDK callback is turned into a small JSON result
 * holding a numeric "code" and "SDKName", which is passed back through callbackToGame. State is
 * shared with the base class through _packageId, _gameId, _isInitSuccess and _isLogin. doSDKExit
 * depends on _isInitSuccess, which only a successful doSDKInit sets. Login, logout and pay calls
 * are posted to the UI thread. The Activity lifecycle callbacks are forwarded to the SDK after the
 * superclass handles them.
 */
package com.pelvero.zkfaxing;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.pelvero.base.GYActivity;
import com.pelvero.base.GYSDKCodes;
import com.pelvero.utils.LogUtil;
import com.zk.chameleon.channel.InfomationType;
import com.zk.chameleon.channel.ZKChannelAccountActionListener;
import com.zk.chameleon.channel.ZKChannelInterface;
import com.zk.chameleon.channel.ZKChannelUnionCallBack;

import org.json.JSONObject;

public class MainActivity extends GYActivity {

    private static final String TAG = "PELVERO";
    /**
     * Every result JSON carries this name, so the receiving game code can tell which channel
     * produced it.
     */
    private static final String SDK_NAME = "ZkfxSDK";

    /**
     *初始化必须的参数
     */
    @Override
    protected void doPackageVarsInit() {
        try {
            // The two ids come from the <meta-data> entries in the app manifest, which is why
            // GET_META_DATA is requested.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // getInt falls back to 0 when a key is missing, so an absent ZKFX_PACKID becomes the
            // string "0". If the application has no meta-data at all, metaData is null, the catch
            // below absorbs the exception, and the fields keep their previous values.
            _packageId = String.valueOf(metaData.getInt("ZKFX_PACKID", 0));
            _gameId = String.valueOf(metaData.getInt("ZKFX_GAMEID", 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SDK初始化
     */
    @Override
    protected void doSDKInit() {
        ZKChannelInterface.init(this, new ZKChannelUnionCallBack<Integer>(){

            @Override
            public void onSuccess(Integer resultCode) {
                // The flag is set before the game is notified. doSDKExit reads it later to decide
                // whether the SDK's exit flow can be used.
                _isInitSuccess = true;
                try {
                    JSONObject returnInitData = new JSONObject();
                    returnInitData.put("code", GYSDKCodes.INIT_SUCCESS);
                    returnInitData.put("SDKName",SDK_NAME);
                    callbackToGame(returnInitData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int resultCode, String errorResult) {
                try {
                    JSONObject returnInitData = new JSONObject();
                    // On failure _isInitSuccess is left unchanged. This is what makes doSDKExit
                    // take its direct path with code 7.
                    returnInitData.put("code", GYSDKCodes.INIT_FAILED);
                    returnInitData.put("SDKName",SDK_NAME);
                    callbackToGame(returnInitData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * SDK登录
     */
    @Override
    protected void doSDKLogin() {
        // The Runnable's own "this" is the Runnable, so the Activity is captured in a local
        // variable for use inside run().
        MainActivity self = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first callback reports the login result. The listener passed as the third
                // argument stays with the SDK and is how later account logouts reach the game.
                ZKChannelInterface.login(self, new ZKChannelUnionCallBack<JSONObject>(){

                    @Override
                    public void onSuccess(JSONObject accountUserInfo) {
                        _isLogin = true;
                        try {
                            String session_id = accountUserInfo.optString("session_id");
                            String user_id = accountUserInfo.optString("user_id");
                            JSONObject returnLoginData = new JSONObject();
                            // Code 1 is not a final login. The game is expected to send
                            // loginParams to its own server, which verifies session_id with the
                            // channel. optString turns missing keys into empty strings rather than
                            // null.
                            returnLoginData.put("code", GYSDKCodes.LOGIN_SUCCESS); // 登录成功交给cp去校验
                            returnLoginData.put("SDKName", SDK_NAME);
                            returnLoginData.put("userid", user_id);

                            JSONObject loginParams = new JSONObject(); // 登录参数给传给cp服务器.
                            loginParams.put("session_id", session_id);
                            loginParams.put("user_id", user_id);
                            // getGameId() comes from the base class. It is expected to return the
                            // manifest value loaded in doPackageVarsInit.
                            loginParams.put("game_id", getGameId());
                            returnLoginData.putOpt("loginParams", loginParams);

                            callbackToGame(returnLoginData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        try {
                            JSONObject returnLoginData = new JSONObject();
                            // The SDK's error code and message are dropped, so the game only
                            // learns that login failed (code 2).
                            returnLoginData.put("code", GYSDKCodes.LOGIN_FAILED);
                            returnLoginData.put("SDKName", SDK_NAME);
                            callbackToGame(returnLoginData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new ZKChannelAccountActionListener() {
                    @Override
                    public void onAccountLogout() {
                        // This can fire at any time after login, for example when the account is
                        // switched from the SDK's UI. The game receives code 4 and should treat
                        // the session as ended.
                        _isLogin = false;
                        try {
                            JSONObject returnLogoutData = new JSONObject();
                            returnLogoutData.put("code", GYSDKCodes.LOGOUT_SUCCESS); // 账号注销通知游戏
                            returnLogoutData.put("SDKName", SDK_NAME);
                            callbackToGame(returnLogoutData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * SDK注销
     */
    @Override
    protected void doSDKLogout() {
        MainActivity self = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No callback is sent here. The game is told about the logout through the
                // onAccountLogout listener registered during login.
                ZKChannelInterface.logout(self);
            }
        });
    }

    /**
     * SDK支付
     */
    @Override
    protected void doSDKPay(JSONObject payInfo) {
        // 商品订单号
        String cp_order_id  = payInfo.optString("bill");
        // 商品原价格（以分为单位）
        int prices  = payInfo.optInt("price")*100;
        // 商品ID
        String product_id  = payInfo.optString("pId");
        // 商品名称
        String product_name  = payInfo.optString("pName");
        // 商品描述
        String product_desc  = payInfo.optString("pDesc");
        // 角色id
        String role_id = payInfo.optString("roleId");
        // 角色名称
        String role_name = payInfo.optString("roleName");
        // 服务器编号
        String server_id = payInfo.optString("serverId");
        // 服务器名称
        String server_name = payInfo.optString("serverName");
        // 商品扩展信息， 订单的一些信息，研发可以自定义
        String extend = product_id;
        // 游戏中的角色等级
        String level = payInfo.optString("roleLv");
        // 游戏中的角色拥有的虚拟货币
        int balance=payInfo.optInt("gold");
        // 游戏中角色的vip等级
        String vip = String.valueOf(payInfo.optInt("vipLv"));
        // 角色的帮派
        String party_name = payInfo.optString("guildName");

        // All fields are read from payInfo on the calling thread before the purchase is posted.
        // The price is given in whole units and multiplied by 100 to get the smallest currency
        // unit, so a price of 6 becomes 600. Missing numeric keys give 0 and missing text keys
        // give "", so an absent vipLv is sent as "0".
        MainActivity self = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The quantity is fixed at 1, and the extension field carries the product id so it
                // returns with the order.
                ZKChannelInterface.buy(self, cp_order_id, prices, product_id, product_name, 1,product_desc, role_id, role_name, level, balance,vip, party_name, server_id, server_name, extend, new ZKChannelUnionCallBack<Integer>(){
                    @Override
                    public void onSuccess(Integer resultCode) {
                        // Only result 0 is reported as a completed payment (code 10). Any other
                        // value passed to onSuccess sends nothing to the game.
                        if (resultCode == 0) {
                            try {
                                JSONObject returnBuyData = new JSONObject();
                                returnBuyData.put("code", GYSDKCodes.PAY_SUCCESS);
                                returnBuyData.put("SDKName",SDK_NAME);
                                callbackToGame(returnBuyData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(int resultCode, String errorMessage) {
                        try {
                            JSONObject returnBuyData = new JSONObject();
                            // Every failure is reported as code 11, and the SDK's code and message
                            // are discarded.
                            returnBuyData.put("code", GYSDKCodes.PAY_FAILED);
                            returnBuyData.put("SDKName", SDK_NAME);
                            callbackToGame(returnBuyData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * SDK角色信息上传
     */
    @Override
    protected void doSDKUploadUserInfo(String op, JSONObject userInfo) {
        // A single try covers every branch. Any exception while building an object, including a
        // parse error below, skips the upload for that call. An op that matches none of the four
        // names uploads nothing.
        try {
            // 进入游戏时，必填信息
            String roleId = userInfo.optString("roleId");
            String roleName = userInfo.optString("roleName");
            int roleLevel = userInfo.optInt("roleLv");
            int balance = userInfo.optInt("gold");
            String serverId = userInfo.optString("serverId");        // 服务器ID
            String serverName = userInfo.optString("serverName");      // 服务器名称

            // 必填
            String strUnion = "\u2f46\u5e2e\u6d3e";
            // 建议填写正确信息
            String party_name = userInfo.optString("guildName");
            // The guild name replaces the default union text only when it is present and is not
            // the literal "unknown". optString never returns null here, so isEmpty is safe to
            // call.
            if(!party_name.isEmpty() && !"unknown".equals(party_name)){
                strUnion = party_name;
            }

            // The role-level-up, enter-game and create-role payloads share most keys.
            // Role-level-up and enter-game also add repo_time from levelTime.
            if("upgradeRole".equals(op)) {//角色升级
                JSONObject obj = new JSONObject();
                obj.put("server_id", serverId);
                obj.put("role_level", roleLevel);
                obj.put("role_name", roleName);        //rolename
                obj.put("role_id", roleId);         // roleid
                obj.put("server_name", serverName);
                // createTime must be a decimal integer string. An empty or non-numeric value makes
                // Integer.valueOf throw NumberFormatException, which the outer catch swallows, so
                // nothing is uploaded for this op.
                obj.put("create_time", Integer.valueOf(userInfo.optString("createTime")));  //roleCreateTime
                // vip and balance are sent as strings in this branch, the enter-game branch and
                // the create-role branch, but as ints in the loginLogin branch.
                obj.put("vip", userInfo.optString("vipLv"));
                obj.put("balance", userInfo.optString("gold"));
                obj.put("union", strUnion);
                obj.put("repo_time", Integer.valueOf(userInfo.optString("levelTime")));

                LogUtil.i("upgradeRole:" + obj.toString());
                ZKChannelInterface.uploadInformation(this, InfomationType.ROLE_LEVEL_UP, obj);


            }else if("loginLogin".equals(op)) {// 登录界面展示
                String ext = userInfo.optString("ext");

                JSONObject obj = new JSONObject();
                obj.put("server_name",serverName);
                obj.put("server_id",serverId );
                obj.put("role_level", roleLevel);
                obj.put("role_name", roleName);
                obj.put("role_id", roleId);
                obj.put("balance", balance);
                obj.put("union", strUnion);
                obj.put("vip", userInfo.optInt("vipLv"));
                // ext "0" marks a first visit with no role: is_first_access=1 and has_role=0. Any
                // other value, including a missing ext (""), gives is_first_access=0 and
                // has_role=1.
                obj.put("is_first_access", "0".equals(ext) ? 1 : 0);
                obj.put("has_role", "0".equals(ext) ? 0 : 1);

                LogUtil.i("loginLogin:" + obj.toString());
                ZKChannelInterface.uploadInformation(this, InfomationType.ENTER_LOGIN_SERVER, obj);

            }else if("loginRole".equals(op)) {   // 进入游戏，角色信息主要用于统计

                JSONObject obj = new JSONObject();
                obj.put("server_id", serverId);
                obj.put("role_level", roleLevel);
                obj.put("role_name", roleName);
                obj.put("role_id", roleId);
                obj.put("server_name", serverName);
                obj.put("create_time", Integer.valueOf(userInfo.optString("createTime")));  //roleCreateTime
                obj.put("vip", userInfo.optString("vipLv"));
                obj.put("balance", userInfo.optString("gold"));
                obj.put("union", strUnion);
                obj.put("repo_time", Integer.valueOf(userInfo.optString("levelTime")));


                LogUtil.i("loginRole:" + obj.toString());
                ZKChannelInterface.uploadInformation(this, InfomationType.ENTER_GAME_SERVER, obj);
            }else if("createRole".equals(op)) {//角色创建
                // Role creation sends no repo_time, so levelTime is not read and cannot fail here.
                JSONObject obj = new JSONObject();
                obj.put("server_id", serverId);
                obj.put("role_level", roleLevel);
                obj.put("role_name", roleName);
                obj.put("role_id", roleId);
                obj.put("server_name", serverName);
                obj.put("create_time", Integer.valueOf(userInfo.optString("createTime")));  //roleCreateTime
                obj.put("vip", userInfo.optString("vipLv"));
                obj.put("balance", userInfo.optString("gold"));
                obj.put("union", strUnion);

                LogUtil.i("createRole:" + obj.toString());
                ZKChannelInterface.uploadInformation(this, InfomationType.ROLE_CREATE, obj);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SDK退出确认
     */
    @Override
    protected void doSDKExit() {
        // The SDK's exit flow is used only after a successful init. Otherwise the game is told
        // directly that exit succeeded.
        if(_isInitSuccess){
            ZKChannelInterface.exit(this, new ZKChannelUnionCallBack<Integer>(){
                @Override
                public void onSuccess(Integer resultCode) {
                    // A confirmed exit goes straight to the base class's exitGame, with no JSON
                    // result sent to the game.
                    exitGame();
                }

                @Override
                public void onFailure(int resultCode, String errorMessage) {
                    //resultCode==-1 退出成功
                    //resultCode!=-1 退出异常
                    try {
                        JSONObject returnExitData = new JSONObject();
                        // Here onFailure reports the outcome rather than only an error. -1 counts
                        // as a successful exit (code 7), and any other value is an abnormal exit
                        // (code 8).
                        if (resultCode == -1) {
                            returnExitData.put("code", GYSDKCodes.EXIT_SUCCESS);
                        } else {
                            returnExitData.put("code", GYSDKCodes.EXIT_FAILED);
                        }
                        returnExitData.put("SDKName", SDK_NAME);
                        callbackToGame(returnExitData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else{
            try {
                JSONObject returnExitData = new JSONObject();
                // This is the same code 7 the SDK path sends for a successful exit, so the game
                // handles both cases alike.
                returnExitData.put("code", GYSDKCodes.EXIT_SUCCESS); //退出成功交给cp去校验
                returnExitData.put("SDKName", SDK_NAME);
                callbackToGame(returnExitData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override runs the superclass first and then forwards the same event and
        // arguments to ZKChannelInterface. This lets the SDK track the Activity's state and
        // restore from savedInstanceState.
        super.onCreate(savedInstanceState);
        ZKChannelInterface.onCreate(this,savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ZKChannelInterface.onStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZKChannelInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZKChannelInterface.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZKChannelInterface.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZKChannelInterface.onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ZKChannelInterface.onRestart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to the existing Activity instance are passed to the SDK.
        ZKChannelInterface.onNewIntent(this,intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started by the SDK, such as login or payment screens, only reach
        // it through this forwarding.
        ZKChannelInterface.onActivityResult(this, requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission dialogs raised by the SDK get their answers through this call.
        ZKChannelInterface.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The SDK is told about rotation and other configuration changes that this Activity
        // handles itself.
        ZKChannelInterface.onConfigurationChanged(this,newConfig);
    }

}
