/*
 * Writes the channel layer's warnings and errors to the Android log under one fixed tag.
 */
package com.zk.chameleon.channel.utils;

import android.util.Log;

/**
 * The channel layer's log.
 */
public class LogUtil {
    private static final String TAG = "ZKChannel";

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
