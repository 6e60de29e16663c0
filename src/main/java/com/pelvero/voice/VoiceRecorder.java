/*
 * Lazily creates a single shared recorder. init must run before initSpeechRecognizer, because the
 * recognizer is created with the context kept by init. The recognizer's init code is only logged.
 */
package com.pelvero.voice;

import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.pelvero.utils.LogUtil;

/**
 * The game's voice input, through the iFlytek speech recogniser.
 */
public class VoiceRecorder {
    private static VoiceRecorder instance;

    private Context context;
    private SpeechRecognizer recognizer;

    public static synchronized VoiceRecorder getInstance() {
        if (instance == null) {
            instance = new VoiceRecorder();
        }
        return instance;
    }

    public void init(Context ctx) {
        // The application context is kept rather than the one passed in, so the shared instance
        // does not hold on to an activity.
        context = ctx.getApplicationContext();
    }

    public void initSpeechRecognizer() {
        recognizer = SpeechRecognizer.createRecognizer(context, new InitListener() {
            @Override
            public void onInit(int code) {
                LogUtil.i("SpeechRecognizer init: %d", code);
            }
        });
    }
}
