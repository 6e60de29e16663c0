/*
 * Robolectric tests that start the real MainActivity through Game and check what it does with the
 * device. They cover the clipboard, the splash view, the back key and restart, clearing cached
 * files on a version's first run, the gallery, camera and crop flow through CameraManager, and
 * notifications through PushNotificationCenter. Each test drives the activity and then drains the
 * main looper with idle, so posted work has run before the asserts. Game.exits catches System.exit
 * so it cannot end the test JVM.
 */
package com.pelvero.zkfaxing;

import static com.pelvero.zkfaxing.Game.exits;
import static com.pelvero.zkfaxing.Game.idle;
import static com.pelvero.zkfaxing.Game.messages;
import static com.pelvero.zkfaxing.Game.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.pelvero.camera.CameraManager;
import com.pelvero.notification.PushNotificationCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Jobs 9 to 15: what the app does with the device for the game. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    @Test
    public void copyTextToClipboard() {
        start().copyTextToClipboard("player-42");
        // idle runs any work the call posted to the main looper before the clipboard is read.
        idle();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("player-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void splashAnimatesOverTheUnityViewUntilHidden() {
        MainActivity activity = start();
        // The content view's first child is the Unity view. The splash is expected as its only
        // child, with a two-frame animation as its background.
        ViewGroup unityView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, unityView.getChildCount());
        AnimationDrawable splash = (AnimationDrawable) unityView.getChildAt(0).getBackground();
        assertEquals(2, splash.getNumberOfFrames());
        assertTrue(splash.isRunning());
        activity.hideSplash();
        // Hiding twice checks that a repeated hide does not throw. After idle the splash view is
        // gone and its animation has stopped.
        activity.hideSplash();
        idle();
        assertEquals(0, unityView.getChildCount());
        assertFalse(splash.isRunning());
    }

    @Test
    public void backKeyExitsThroughTheSdk() {
        MainActivity activity = start();
        // Key down alone does not exit. The exit happens on key up, and the activity is left
        // finishing.
        assertFalse(exits(() -> activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
        assertTrue(exits(() -> activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void restartSetsAnAlarmForMainActivityThenExits() {
        MainActivity activity = start();
        assertTrue(exits(activity::restartApplication));
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent is opened through shadows to read the intent it will fire.
        Intent relaunch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
    }

    @Test
    public void firstRunOfAVersionDeletesCachedUpdatesAndALaterRunKeepsThem() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File[] cached = {
            new File(app.getExternalFilesDir(null), "luatotal.unity3d"),
            new File(app.getExternalFilesDir(null), "server_res_list.data"),
            new File(app.getFilesDir(), "Assembly-CSharp.dll"),
        };
        // The three files sit in both the external and internal files directories. The first start
        // deletes them all, and copies made afterwards survive the second start, so the deletion
        // happens once per version.
        for (File file : cached) {
            assertTrue(file.createNewFile());
        }
        start();
        for (File file : cached) {
            assertFalse(file.exists());
            assertTrue(file.createNewFile());
        }
        start();
        for (File file : cached) {
            assertTrue(file.exists());
        }
    }

    @Test
    public void galleryPhotoIsCroppedAndUnityIsTold() throws Exception {
        MainActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        CameraManager.openGallery();
        // 171 is CameraManager.REQUEST_GALLERY.
        assertEquals(171, shadow.getNextStartedActivityForResult().requestCode);

        Uri picked = Uri.parse("content://media/external/images/media/7");
        activity.onActivityResult(171, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = null;
        // The crop start can arrive later through the main looper. The loop therefore polls up to
        // 50 times at 100 ms, about 5 s in all, running the looper each round.
        for (int i = 0; i < 50 && crop == null; i++) {
            Thread.sleep(100);
            idle();
            crop = shadow.getNextStartedActivityForResult();
        }
        assertNotNull(crop);
        assertEquals(173, crop.requestCode);
        // A gallery pick is cropped from the picked URI itself, not from the camera file.
        assertEquals(picked, crop.intent.getData());
        Uri avatar = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Three bytes are written where the crop app would put its result. The length check of 3
        // below then ties this URI to the path that Unity is told.
        activity.getContentResolver().openOutputStream(avatar).write(new byte[] {1, 2, 3});

        activity.onActivityResult(173, Activity.RESULT_OK, null);
        // Unity messages are read as "object.method argument", so the argument after the prefix is
        // the avatar path.
        String told = messages().get(messages().size() - 1);
        assertTrue(told.startsWith("GameManager.OnCropFinish "));
        assertEquals(3, new File(told.substring("GameManager.OnCropFinish ".length())).length());
    }

    @Test
    public void cameraShotGoesToItsFileAndACancelShowsTheSnapFailedText() {
        MainActivity activity = start();
        CameraManager.openCamera();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", shot.getScheme());
        // A cancelled camera result (172) shows a toast with the gy_camera_snap_failed string.
        activity.onActivityResult(172, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.gy_camera_snap_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationsAreShownAndRemovedThenExitWaitsForThem() {
        MainActivity activity = start();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Message 1 with id 5 should post notification 5 titled Energy. The remove-all flag stays
        // false until a message 2 has run.
        PushNotificationCenter.sendMessage(1, "{\"id\":5,\"title\":\"Energy\",\"text\":\"Full again\"}");
        idle();
        Notification shown = shadowOf(manager).getNotification(5);
        assertEquals("Energy", shadowOf(shown).getContentTitle().toString());
        assertFalse(PushNotificationCenter.haveRemoveAll());

        PushNotificationCenter.sendMessage(2, "");
        idle();
        assertEquals(0, shadowOf(manager).size());
        assertTrue(PushNotificationCenter.haveRemoveAll());

        // onBackPressed alone does not exit. The exit comes when the looper next runs, which shows
        // it is posted rather than done at once.
        assertFalse(exits(activity::onBackPressed));
        assertTrue(exits(Game::idle));
    }
}
