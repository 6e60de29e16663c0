/*
 * Test helpers shared by the job tests. start builds and sets up MainActivity and then drains the
 * main looper, and idle drains it again. The readers turn Robolectric's captured log lines under
 * the UnityPlayer tag into what the game received, in order. exits installs a SecurityManager for
 * one action, so that System.exit turns into a catchable exception.
 */
package com.pelvero.zkfaxing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

/** The game's side in tests: starts the app and reads what the game receives. */
final class Game {
    static final String CALLBACK = "GameManager.OnSDKCallback ";

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every message the game received, in order. */
    static List<String> messages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The codes of the SDK callbacks the game received, in order. */
    static List<Integer> codes() throws Exception {
        List<Integer> codes = new ArrayList<>();
        for (String message : messages()) {
            if (message.startsWith(CALLBACK)) {
                // Only SDK callbacks count. For example, GameManager.OnSDKCallback {"code":0} adds
                // 0, while an OnCropFinish message is skipped.
                codes.add(new JSONObject(message.substring(CALLBACK.length())).getInt("code"));
            }
        }
        return codes;
    }

    static JSONObject last() throws Exception {
        List<String> messages = messages();
        // Expects the newest message to be an SDK callback, because the prefix is cut off by its
        // length without being checked.
        return new JSONObject(messages.get(messages.size() - 1).substring(CALLBACK.length()));
    }

    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    static final class Exit extends SecurityException {
        Exit() {
            super("System.exit");
        }
    }

    /** Runs the action and tells whether it ended the process with System.exit (which is caught). */
    static boolean exits(Runnable action) {
        SecurityManager old = System.getSecurityManager();
        // The empty checkPermission lets every other check pass while this manager is installed.
        // Only an exit is turned into Exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit();
            }
        });
        try {
            action.run();
            return false;
        } catch (Exit e) {
            return true;
        } finally {
            // Restoring the old manager in finally means a failing action cannot leave exits
            // blocked for later tests.
            System.setSecurityManager(old);
        }
    }
}
