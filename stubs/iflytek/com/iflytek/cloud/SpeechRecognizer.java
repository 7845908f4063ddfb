// Stands in for iFlytek's SpeechRecognizer (a cloud speech service, not available). There is no microphone: what
// the user "says" is the Java system property norvitra.speech.text, read at each startListening(). On the main
// thread the listener then gets begin of speech, end of speech, the text as a result and an empty last result;
// with the property unset or empty it gets begin, end and error 10118 (no speech heard).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    public static final String SPOKEN_TEXT_PROPERTY = "norvitra.speech.text";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private RecognizerListener listener;
    private Runnable pending;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) recognizer.handler.post(() -> initListener.onInit(0));
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public void startListening(RecognizerListener listener) {
        cancel();
        this.listener = listener;
        final String text = System.getProperty(SPOKEN_TEXT_PROPERTY, "");
        handler.post(listener::onBeginOfSpeech);
        pending = () -> finish(text);
        handler.post(pending);
    }

    /** Ends the input now: what was "said" so far is recognised. */
    public void stopListening() {
        if (pending == null) return;
        handler.removeCallbacks(pending);
        pending.run();
    }

    public boolean isListening() {
        return pending != null;
    }

    public void destroy() {
        cancel();
    }

    private void finish(String text) {
        pending = null;
        RecognizerListener l = listener;
        l.onEndOfSpeech();
        if (text.isEmpty()) {
            l.onError(new SpeechError(10118, "没有检测到语音"));
        } else {
            l.onResult(new RecognizerResult(text), false);
            l.onResult(new RecognizerResult(""), true);
        }
    }

    private void cancel() {
        if (pending != null) handler.removeCallbacks(pending);
        pending = null;
    }
}
