/*
 * Adapts a Unity game's activity to a platform SDK and to device services. On create it starts
 * crash reporting, push notifications, speech and voice recording, the camera helper and a splash
 * animation, and clears cached update files after an install or version change. Unity calls init,
 * login, logout, pay, sendUserInfo and onLoginRsp, which pass to overridable doSDK hooks only
 * while the protected _isInitSuccess and _isLogin flags allow it. Results go back to Unity through
 * callbackToGame, and photo-picker results come back through onActivityResult into a delayed crop
 * thread.
 */
package com.pelvero.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelvero.camera.CameraManager;
import com.pelvero.notification.PushNotificationCenter;
import com.pelvero.utils.LogUtil;
import com.pelvero.utils.ResourceUtils;
import com.pelvero.voice.VoiceRecorder;
import com.pelvero.zkfaxing.MainActivity;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;

import org.json.JSONObject;

public class GYActivity extends UnityPlayerActivity {
	//Bugly App Id
	private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
	private static final String IFLY_APP_ID = "YOUR_IFLY_APP_ID";
	
	//头像上传
	protected boolean _isLogin = false;
	/**
	 * Only read in this class; subclasses must set it true, or every SDK call except init is
	 * refused with a log warning.
	 */
	protected boolean _isInitSuccess = false;
	/**
	 * Photo chosen from the gallery; left null for camera shots before the crop thread runs.
	 */
	protected Uri _cropURI = null;
	protected ProgressDialog _cropDialog = null;

	//启动动画
	private ImageView _splashAnimationView = null;
	private AnimationDrawable _splashAnimation = null;

	/**
	 * Runs off the UI thread so the progress dialog can show for one second before the crop step
	 * starts.
	 */
	public class CropThread extends Thread{
		public void run() {
			//等待等待效果完成
			try {
				Thread.sleep(1000);
				_cropDialog.dismiss();
				// Reads _cropURI when the thread runs, so the field must not change between the
				// activity result and this call.
				CameraManager.resizeOrCrop(_cropURI);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	//GameId
	protected String _gameId = "0";

	//PackageID
	protected String _packageId = "0";


	/**
	 * 子类Override应该在此处设定_gameId与_packageId
	 */
	protected void doPackageVarsInit() {

	}

	protected void doSDKInit() {

	}

	protected void doSDKLogin() {

	}

	protected void doSDKLogout() {

	}

	protected void doSDKPay(JSONObject jsonObj) {

	}

	protected void doSDKUploadUserInfo(String type, JSONObject jsonObj){

	}

	protected void doSDKLoginRsp(JSONObject jsonObj) {

	}

	protected void doSDKExit() {

	}

	protected void callbackToGame(JSONObject jsonObj) {
		// Targets the Unity GameObject named GameManager and its OnSDKCallback method, passing the
		// JSON as a string.
		UnityPlayer.UnitySendMessage("GameManager", "OnSDKCallback", jsonObj.toString());
    }

	protected void exitGame() {
		// When PushNotificationCenter reports haveRemoveAll, the exit goes through its message 3;
		// otherwise the process is killed at once.
		if(PushNotificationCenter.haveRemoveAll()) {
			PushNotificationCenter.sendMessage(PushNotificationCenter.MSG_EXIT, "");
		}
		else {
			exitApplication();
		}
	}

	public void init(){
		// Calling init again after success only logs, so doSDKInit runs at most once per
		// successful initialisation.
		if(_isInitSuccess){
			Log.w("GYActivity", "SDK已初始化过了");
			return;
		}

		doSDKInit();
	}

	public void login(){
		if(!_isInitSuccess){
			Log.w("GYActivity", "登录前需要先初始化SDK");
			return;
		}

		doSDKLogin();
	}

	public void logout(){
		if(!_isInitSuccess){
			Log.w("GYActivity", "登出前需要先初始化SDK");
			return;
		}

		// Logout also needs a prior login, unlike login itself, which needs only initialisation.
		if(!_isLogin) {
			Log.w("GYActivity", "登出前需要先登录SDK");
			return;
		}

		doSDKLogout();
	}

	public void pay(String payJsonStr){
		if(!_isInitSuccess){
			Log.w("GYActivity", "支付前需要先初始化SDK");
			return;
		}

		if(!_isLogin) {
			Log.w("GYActivity", "支付前需要先登录SDK");
			return;
		}

		// Malformed JSON is only printed to the log; no failure is reported back to the game.
		try {
			JSONObject jsonObj = new JSONObject(payJsonStr);
			doSDKPay(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendUserInfo(String type, String infoJsonStr) {
		if(!_isInitSuccess){
			Log.w("GYActivity", "上报信息前需要先初始化SDK");
			return;
		}

		if(!_isLogin) {
			Log.w("GYActivity", "上报信息前需要先登录SDK");
			return;
		}

		try {
			JSONObject jsonObject = new JSONObject(infoJsonStr);
			doSDKUploadUserInfo(type, jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onLoginRsp(String rspJsonStr) {
		if(!_isInitSuccess){
			Log.w("GYActivity", "二次登录验证前需要先初始化SDK");
			return;
		}

		try {
			JSONObject jsonObj = new JSONObject(rspJsonStr);
			doSDKLoginRsp(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isInitSuccess(){
		return _isInitSuccess;
	}

	/**
	 * Fixed number, separate from the package versionCode returned by getAppVersionCode;
	 * checkFirstRun uses it in its preferences name.
	 */
	public int getAppVersion(){
		return 13;
	}

	public boolean playIntroVideo() {
		return false;
	}

	public String getAppVersionName(){
		// Returned unchanged if the package lookup throws.
		String appVer = "1.0.0";
		try {
			PackageManager pm = getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(getPackageName(), 0);
            appVer = pInfo.versionName;
        }catch(Exception e){
			e.printStackTrace();
		}

		return appVer;
	}

	/**
	 * Returns 0 if the package lookup throws.
	 */
	public int getAppVersionCode(){
		int code = 0;
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pInfo = pm.getPackageInfo(getPackageName(), 0);
			code = pInfo.versionCode;
		}catch(Exception e){
			e.printStackTrace();
		}

		return code;
	}

	public void copyTextToClipboard(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
				// The clip is labelled playerId, whatever text is passed.
				ClipData clipData = ClipData.newPlainText("playerId", text);
				cmb.setPrimaryClip(clipData);
			}
		});
	}

	public String getBasebandVer() {
		return "known";
	}

	public String getAppName() {
		// Fallback used when the label resource cannot be read.
		String appName = "逆火苍穹";
		try{
			ApplicationInfo applicationInfo = getApplicationInfo();
			int stringId = applicationInfo.labelRes;
			appName = getResources().getString(stringId);
		}catch (Exception e) {
			e.printStackTrace();
		}

		return appName;
	}

	public String getAppId() {
		return "cn.fxzk";
	}

	public String getGameId() {
		return _gameId;
	}

	public String getPackageId() {
		return _packageId;
	}

	public String getChannel() {
		return getPackageId();
	}

	public void hideSplash() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Guards against a second call or a call before showSplash, since both fields are
				// cleared after removal.
				if(_splashAnimationView != null) {
					_splashAnimation.stop();
					mUnityPlayer.removeView(_splashAnimationView);
					_splashAnimationView = null;
					_splashAnimation = null;
				}
			}
		});
	}

	public void showSplash() {
		final GYActivity activity = this;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_splashAnimationView = new ImageView(activity);
				// Looks up the drawable by name at run time, so the resource must exist under
				// exactly that name.
				final int splashAnimationId = getResources().getIdentifier("splash_animation", "drawable", getPackageName());
				_splashAnimationView.setBackgroundResource(splashAnimationId);

				mUnityPlayer.addView(_splashAnimationView);

				// The background must be an AnimationDrawable, or this cast throws.
				_splashAnimation = (AnimationDrawable) _splashAnimationView.getBackground();
				_splashAnimation.start();
			}
		});
	}

	public void exitApplication() {
		finish();
		// Kills the process after finish so that no Unity or SDK state survives; System.exit is
		// only reached if the kill does not take effect at once.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	public void restartApplication() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_ONE_SHOT lets the pending intent fire only once, so a single restart is scheduled.
		PendingIntent restartIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Fires 100 ms from now by wall-clock time, after this process has been killed below.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);
		exitApplication();
	}

	@Override
	public void onBackPressed() {
		// Before initialisation the back key does nothing at all.
		if(_isInitSuccess) {
			doSDKExit();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key events are always consumed; onBackPressed fires only on key up, so a single
		// press exits once and not twice.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if(event.getAction() == KeyEvent.ACTION_UP) {
				onBackPressed();
			}
		}
		else {
			return super.dispatchKeyEvent(event);
		}

		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Crash reporting starts first, so crashes later in onCreate are captured.
		CrashReport.initCrashReport(getApplicationContext(), BUGLY_APP_ID, false);
		PushNotificationCenter.initContext(this);

		SpeechUtility.createUtility(getApplicationContext(), "appid=" + IFLY_APP_ID);

		VoiceRecorder.getInstance().init(getApplicationContext());
		VoiceRecorder.getInstance().initSpeechRecognizer();

		//头像上传初始化
		CameraManager.init(this);
		_cropDialog = new ProgressDialog(this);

		//显示启动界面
		showSplash();

		//检查是否有更新操作,如果有更新则删除对应lua文件
		checkFirstRun();

		//子类Override完成Package变量初始化
		doPackageVarsInit();

		//游戏初始化
		init();
	}

	/**
	 * Keys the preferences file by version name and getAppVersion: for example, name 1.2.0 and
	 * version 13 give FirstRun_1.2.0_13. A new version gets a new file where IsFirst defaults to
	 * true, so the cleanup runs once per version.
	 */
	private void checkFirstRun() {
		final String fileName = "FirstRun_" + getAppVersionName() + "_" + getAppVersion();
        SharedPreferences settings = getSharedPreferences(fileName, Context.MODE_PRIVATE);
        boolean first = settings.getBoolean("IsFirst", true);
        if(first) {
        	// Stored with commit before any file is deleted, so an exception during deletion does
        	// not repeat the cleanup on the next launch.
        	settings.edit().putBoolean("IsFirst", false).commit();
        	// Downloaded update bundles and their logs live in external app storage; each file is
        	// deleted only if it exists as a regular file.
        	final String packageExPath = getExternalFilesDir(null).getPath();
        	final String packageInPath = getFilesDir().getPath();

        	File file = new File(packageExPath + "/luatotal.unity3d");
        	if(file.exists() && file.isFile()) {
        		file.delete();
        	}
        	file = new File(packageExPath + "/luaupdate.unity3d");
        	if(file.exists() && file.isFile()) {
        		file.delete();
        	}
        	file = new File(packageExPath + "/luaupdate2.unity3d");
        	if(file.exists() && file.isFile()) {
        		file.delete();
        	}
        	file = new File(packageExPath + "/luaupdateex.unity3d");
        	if(file.exists() && file.isFile()) {
        		file.delete();
        	}
        	file = new File(packageExPath + "/server_res_list.data");
        	if(file.exists() && file.isFile()) {
        		file.delete();
        	}
        	file = new File(packageExPath + "/updateLog.txt");
        	if(file.exists() && file.isFile()) {
        		file.delete();
        	}

        	// The one file removed from internal storage.
        	file = new File(packageInPath + "/Assembly-CSharp.dll");
        	if(file.exists() && file.isFile()) {
        		file.delete();
        	}
        }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Gallery result: the picked URI comes from the returned intent; a cancel shows a
			// localized toast and no crop starts.
			case CameraManager.REQUEST_GALLERY:
				/**
				 * 使用系统相册
				 */
				LogUtil.i("调用系统相册获取照片回调");
				if(resultCode == RESULT_OK){
					_cropURI = data==null?null:data.getData();
					if(_cropURI!=null){
						LogUtil.i("_cropURI:%s", _cropURI);
					}
					_cropDialog.show();
					new CropThread().start();
				}else{
					makeToastText("gy_camera_select_failed");
				}
				break;
			case CameraManager.REQUEST_CAMERA:
				/**
				 * 使用系统相机
				 */
				LogUtil.i("调用系统相机拍照回调");
				if(resultCode == RESULT_OK){
					// Camera result: the URI is cleared, so the crop step gets null.
					_cropURI = null;
					_cropDialog.show();
					new CropThread().start();
				}else{
					makeToastText("gy_camera_snap_failed");
				}
				break;
			// Calls cropFinish whatever the result code, so Unity is always told the crop step
			// ended.
			case CameraManager.REQUEST_CROP:
				/**
				 * 截图完成回调
				 */
				LogUtil.i("截图完成回调");
				//不论截图是否完成，都通知unity端，最后一张截图已经完成，
				//unity端检查截图文件是否大于0，并做相应处理
				CameraManager.cropFinish();
				break;
		}
	}

	/**
	 * Looks up the string resource id from its name via ResourceUtils, so callers pass resource
	 * names, not the text.
	 */
	public void makeToastText(String stringName){
		Toast.makeText(getApplicationContext(),getResources().getString(ResourceUtils.getStringId(this,stringName)), Toast.LENGTH_LONG).show();
	}


}
