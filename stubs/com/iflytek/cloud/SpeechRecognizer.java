/*
 * Stand-in for the iFlytek speech recogniser: it is made only after SpeechUtility was created,
 * and reports its init result (0, or 21001 when the speech set-up is missing).
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {
    public static final int ERROR_COMPONENT_NOT_INSTALLED = 21001;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (SpeechUtility.getUtility() == null) {
            if (listener != null) {
                listener.onInit(ERROR_COMPONENT_NOT_INSTALLED);
            }
            return null;
        }
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            listener.onInit(0);
        }
        return recognizer;
    }
}
