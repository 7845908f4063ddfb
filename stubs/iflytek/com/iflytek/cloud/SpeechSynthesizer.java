// Stands in for iFlytek's SpeechSynthesizer (a cloud speech service, not available): startSpeaking "speaks" the
// given text on the main thread, one character per step of 100 ms: begin, the progress (percent, position of the
// character) of each step, then completed.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private static final long CHAR_MS = 100;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private final Object token = new Object();

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (initListener != null) synthesizer.handler.post(() -> initListener.onInit(0));
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    /** A new text stops the one being spoken. */
    public void startSpeaking(String text, SynthesizerListener listener) {
        handler.removeCallbacksAndMessages(token);
        final int length = text.length();
        long now = SystemClock.uptimeMillis();
        handler.postAtTime(listener::onSpeakBegin, token, now);
        for (int i = 0; i < length; i++) {
            final int pos = i;
            handler.postAtTime(() -> listener.onSpeakProgress((pos + 1) * 100 / length, pos, pos + 1), token,
                    now + (i + 1) * CHAR_MS);
        }
        handler.postAtTime(() -> listener.onCompleted(null), token, now + (length + 1) * CHAR_MS);
    }
}
