/*
 * Stand-in for the iFlytek speech SDK's set-up (the SDK can't be had here): it keeps the
 * parameters it was created with, and the recogniser needs it to exist.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    static synchronized SpeechUtility getUtility() {
        return utility;
    }

    @Override
    public String toString() {
        return params;
    }
}
