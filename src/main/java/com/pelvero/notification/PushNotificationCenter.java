/*
 * Runs notification work on the main looper in the order it arrives. sendMessage wraps a code and
 * a string into a Message, and the handler made by initContext passes them to handle. initContext
 * must run first, because the handler and context are null until then. A remove-all leaves a flag
 * that haveRemoveAll reports afterwards.
 */
package com.pelvero.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelvero.base.GYActivity;
import com.pelvero.utils.LogUtil;

import org.json.JSONObject;

/**
 * The game's notifications, run in order on the main looper: message 1 shows one from JSON
 * (id, title, text), 2 removes them all, 3 ends the app.
 */
public class PushNotificationCenter {
    public static final int MSG_SHOW = 1;
    public static final int MSG_REMOVE_ALL = 2;
    public static final int MSG_EXIT = 3;
    private static final String CHANNEL_ID = "game";

    private static Context context;
    private static Handler handler;
    /**
     * Set once a remove-all has run, and cleared only by initContext.
     */
    private static boolean removedAll;

    public static void initContext(Context ctx) {
        context = ctx;
        removedAll = false;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handle(msg.what, (String) msg.obj);
            }
        };
    }

    public static boolean haveRemoveAll() {
        return removedAll;
    }

    /**
     * Returns at once. The work runs later, when the main looper reaches the message, so a caller
     * on the main thread sees the effect only after returning to the loop.
     */
    public static void sendMessage(int what, String data) {
        handler.sendMessage(handler.obtainMessage(what, data));
    }

    private static void handle(int what, String data) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        switch (what) {
            case MSG_SHOW:
                try {
                    JSONObject json = new JSONObject(data);
                    Notification.Builder builder;
                    // From Android 8 on, a notification needs a channel. Creating the same channel
                    // id again does not add a second one, so the channel is created on every show.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                                context.getApplicationInfo().loadLabel(context.getPackageManager()),
                                NotificationManager.IMPORTANCE_DEFAULT));
                        builder = new Notification.Builder(context, CHANNEL_ID);
                    } else {
                        builder = new Notification.Builder(context);
                    }
                    builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                            .setContentTitle(json.optString("title"))
                            .setContentText(json.optString("text"))
                            .setAutoCancel(true);
                    // A missing id gives 0 from optInt, and a missing title or text gives an empty
                    // string. Showing again with an id that is already shown replaces that
                    // notification.
                    manager.notify(json.optInt("id"), builder.build());
                } catch (Exception e) {
                    LogUtil.i("notification not shown: %s", e);
                }
                break;
            case MSG_REMOVE_ALL:
                manager.cancelAll();
                removedAll = true;
                break;
            case MSG_EXIT:
                ((GYActivity) context).exitApplication();
                break;
        }
    }
}
