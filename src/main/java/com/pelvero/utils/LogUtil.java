package com.pelvero.utils;

import android.util.Log;

/**
 * The app's log: a message, or a format and its arguments.
 */
public class LogUtil {
    private static final String TAG = "PELVERO";

    public static void i(String format, Object... args) {
        Log.i(TAG, args.length == 0 ? format : String.format(format, args));
    }
}
