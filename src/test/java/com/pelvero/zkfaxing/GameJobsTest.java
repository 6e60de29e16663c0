/*
 * Robolectric tests of the SDK jobs that MainActivity offers the game: init, login, logout, pay,
 * role uploads, login responses, app info and lifecycle. Each test starts the activity through
 * Game, runs a job and drains the main looper. It then checks the codes the game received as
 * OnSDKCallback messages, or the lines logged under the MiCommplatform tag. The codes checked here
 * are 0 for init, 1 for login, 2 for a failed login, 4 for logout, 10 for paid and 11 for unpaid.
 */
package com.pelvero.zkfaxing;

import static com.pelvero.zkfaxing.Game.codes;
import static com.pelvero.zkfaxing.Game.idle;
import static com.pelvero.zkfaxing.Game.last;
import static com.pelvero.zkfaxing.Game.logged;
import static com.pelvero.zkfaxing.Game.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

/** Jobs 1 to 8 and 16: what the game asks of the SDK and what it hears back. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    /**
     * A pay request in the form the game sends it. Its price of 6 reaches the SDK log as amount=6.
     */
    private static final String PAY = "{\"bill\":\"order-1\",\"price\":6,\"pId\":\"gem\",\"pName\":\"Gems\","
            + "\"roleId\":\"r1\",\"roleName\":\"Hero\",\"serverName\":\"S1\",\"roleLv\":10,\"gold\":100,\"vipLv\":2}";
    /**
     * A role with its creation and level times as numeric strings. One test swaps createTime for a
     * word to make it invalid.
     */
    private static final String ROLE = "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLv\":3,\"serverId\":\"7\","
            + "\"serverName\":\"S7\",\"createTime\":\"1700000000\",\"levelTime\":\"1700000100\",\"guildName\":\"Blades\"}";

    @Test
    public void startInitsTheXiaomiSdkFromMetaDataAndTheActivityReadsItsIds() throws Exception {
        MainActivity activity = start();
        // init logs the app id it reads from the manifest meta-data, and the speech recognizer
        // logs its init code.
        assertTrue(logged("MiCommplatform", "Init appId=YOUR_XM_APP_ID"));
        assertTrue(logged("PELVERO", "SpeechRecognizer init: 0"));
        assertTrue(logged("MiCommplatform", "onMainActivityCreate"));
        assertEquals("2001", activity.getGameId());
        assertEquals("1001", activity.getPackageId());
    }

    @Test
    public void initTellsTheGameOnceAndASecondInitOnlyLogs() throws Exception {
        MainActivity activity = start();
        assertEquals("{\"code\":0,\"SDKName\":\"ZkfxSDK\"}", last().toString());
        activity.init();
        idle();
        // start's init sends code 0 with the SDK name. A second init adds no callback, so codes
        // stays a single 0.
        assertEquals(Collections.singletonList(0), codes());
    }

    @Test
    public void loginGivesTheGameTheSessionAndUserForItsServer() throws Exception {
        start().login();
        idle();
        JSONObject login = last();
        JSONObject params = login.getJSONObject("loginParams");
        // Code 1 is login success. params carry the session and user ids and game id 2001, and
        // user_id is repeated at the top level as userid.
        assertEquals(1, login.getInt("code"));
        assertFalse(params.getString("session_id").isEmpty());
        assertFalse(params.getString("user_id").isEmpty());
        assertEquals(login.getString("userid"), params.getString("user_id"));
        assertEquals("2001", params.getString("game_id"));
    }

    @Test
    public void loginFailureGivesCode2() throws Exception {
        MainActivity activity = start();
        // Initialising again with an empty MiAppInfo makes the next login fail, so the codes
        // become 0 for init and then 2.
        MiCommplatform.Init(activity, new MiAppInfo(), null);
        activity.login();
        idle();
        assertEquals(Arrays.asList(0, 2), codes());
    }

    @Test
    public void callsBeforeInitAreRefused() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // Built but not set up, so onCreate never ran and init never happened. Every job must be
        // refused with no callback and no payment.
        MainActivity activity = controller.get();
        activity.login();
        activity.pay(PAY);
        activity.sendUserInfo("createRole", ROLE);
        activity.onLoginRsp("{}");
        activity.onBackPressed();
        idle();
        assertTrue(codes().isEmpty());
        assertTrue(logged("GYActivity", "登录前需要先初始化SDK"));
        assertFalse(logged("MiCommplatform", "miUniPay"));
    }

    @Test
    public void logoutReachesTheGameThroughTheAccountListenerOnlyAfterLogin() throws Exception {
        MainActivity activity = start();
        activity.logout();
        idle();
        assertTrue(logged("GYActivity", "登出前需要先登录SDK"));
        activity.login();
        idle();
        activity.logout();
        idle();
        // Logout before login only logs. After login it reaches the game as code 4, and a pay
        // after logout is refused again, so codes stays 0, 1, 4.
        assertEquals(Arrays.asList(0, 1, 4), codes());
        activity.pay(PAY);
        idle();
        assertEquals(Arrays.asList(0, 1, 4), codes());
    }

    @Test
    public void payIsRefusedBeforeLoginAndMalformedJsonIsOnlyLogged() throws Exception {
        MainActivity activity = start();
        activity.pay(PAY);
        activity.login();
        idle();
        activity.pay("{bill:");
        idle();
        // A pay before login and a pay with malformed JSON both add no code, and neither reaches
        // miUniPay.
        assertEquals(Arrays.asList(0, 1), codes());
        assertFalse(logged("MiCommplatform", "miUniPay"));
    }

    @Test
    public void unpaidGivesCode11AndPaidGivesCode10() throws Exception {
        MainActivity activity = start();
        activity.login();
        idle();
        activity.pay(PAY);
        idle();
        assertEquals(11, last().getInt("code"));
        assertTrue(logged("MiCommplatform", "amount=6"));

        // MiCommplatform's private static paid flag decides the result: off gives 11, and set by
        // reflection it gives 10. finally resets it so later tests see the unpaid state.
        Field paid = MiCommplatform.class.getDeclaredField("paid");
        paid.setAccessible(true);
        paid.set(null, true);
        try {
            activity.pay(PAY);
            idle();
        } finally {
            paid.set(null, false);
        }
        assertEquals(10, last().getInt("code"));
    }

    @Test
    public void roleInfoReachesXiaomiRoleData() throws Exception {
        MainActivity activity = start();
        activity.login();
        idle();
        activity.sendUserInfo("upgradeRole", ROLE);
        // roleLv 3 becomes level=3 and guildName goes into zoneId. A role with only a roleId gets
        // roleName unknow.
        assertTrue(logged("MiCommplatform", "RoleData{level=3, roleId=r1, roleName=Hero, serverId=7, serverName=S7, zoneId=Blades"));
        activity.sendUserInfo("loginLogin", "{\"roleId\":\"r2\"}");
        assertTrue(logged("MiCommplatform", "roleId=r2, roleName=unknow"));
    }

    @Test
    public void badCreateTimeOrUnknownTypeUploadsNothing() throws Exception {
        MainActivity activity = start();
        activity.login();
        idle();
        // A non-numeric createTime, the unknown type levelUp and text that is not JSON each upload
        // nothing.
        activity.sendUserInfo("createRole", ROLE.replace("1700000000", "soon"));
        activity.sendUserInfo("levelUp", ROLE);
        activity.sendUserInfo("createRole", "not json");
        assertFalse(logged("MiCommplatform", "submitRoleData"));
    }

    /**
     * Records the object that doSDKLoginRsp receives, so the test can inspect it.
     */
    public static class RspActivity extends MainActivity {
        JSONObject rsp;

        @Override
        protected void doSDKLoginRsp(JSONObject jsonObj) {
            rsp = jsonObj;
        }
    }

    @Test
    public void loginRspIsParsedAndHandedOnOnlyAfterInit() throws Exception {
        ActivityController<RspActivity> controller = Robolectric.buildActivity(RspActivity.class);
        // Before setup, onLoginRsp hands nothing on. After setup, malformed JSON is dropped and
        // valid JSON is parsed and passed on.
        controller.get().onLoginRsp("{\"token\":\"t\"}");
        assertNull(controller.get().rsp);
        RspActivity activity = controller.setup().get();
        activity.onLoginRsp("{oops");
        assertNull(activity.rsp);
        activity.onLoginRsp("{\"token\":\"t\"}");
        assertNotNull(activity.rsp);
        assertEquals("t", activity.rsp.getString("token"));
    }

    @Test
    public void appInfoComesFromTheManifest() {
        MainActivity activity = start();
        assertEquals(13, activity.getAppVersion());
        assertEquals("1.0.0", activity.getAppVersionName());
        assertEquals(1, activity.getAppVersionCode());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), activity.getAppName());
        assertEquals("cn.fxzk", activity.getAppId());
        assertEquals("1001", activity.getChannel());
        assertEquals("known", activity.getBasebandVer());
        // After start the activity reports init as successful, and it does not ask to play the
        // intro video.
        assertTrue(activity.isInitSuccess());
        assertFalse(activity.playIntroVideo());
    }

    @Test
    public void destroyEndsTheXiaomiActivity() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(logged("MiCommplatform", "onMainActivityDestory"));
        // Only destroy, after pause and stop, logs onMainActivityDestory. Setup alone does not.
        controller.pause().stop().destroy();
        assertTrue(logged("MiCommplatform", "onMainActivityDestory"));
    }
}
