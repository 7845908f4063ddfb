/*
 * Holds one shared speech recognizer and one speech synthesizer for the app, each created on
 * demand with fixed settings. init(context) builds the single instance and registers the speech
 * SDK utility with the application context. getInstance returns that instance, or null before init
 * has run. init(listener) then creates both engines. startRec, stopRec, isTalking and
 * startSpeaking forward to those engines, and do nothing or return false while an engine is
 * absent.
 */
package com.norvitra.manager;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.norvitra.ui.base.X2Application;
import com.norvitra.util.Logger;

/**
 * 语音识别代理类
 */
public class TalkManager extends BaseManager  {
    /**
     * 语音识别代理类用来处理语音识别
     */
    private SpeechRecognizer mIat;
    private SpeechSynthesizer mTts;
    private static TalkManager mIns;
    private X2Application mContext;
    private Logger logger = Logger.getLogger(TalkManager.class);

    /**
     * The SDK utility is created here, so it already exists by the time initTalk or initSpeak
     * create engines from the same context.
     */
    public TalkManager(X2Application context) {
        mContext = context;
        SpeechUtility.createUtility(mContext,"appid="+ "YOUR_APP_ID");
    }
    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static TalkManager init(X2Application context) {
        if (mIns == null) {
            mIns = new TalkManager(context);
        }

        return mIns;

    }

    public static TalkManager getInstance() {
        return mIns;
    }

    /**
     * Creates the recognizer first, then the synthesizer; each step skips itself if its engine
     * already exists.
     */
    public void init(InitListener mInitListener) {
        initTalk(mInitListener);
        initSpeak(mInitListener);
    }
    public void initTalk(InitListener mInitListener) {
        // A second call returns here, so its listener and any parameter changes are ignored until
        // destory clears the recognizer.
        if (mIat != null) {
            return;
        }
        mIat = SpeechRecognizer.createRecognizer(mContext,  mInitListener);
        //设置听写参数
        mIat.setParameter("cloud_grammar", null);
        mIat.setParameter("subject", null);
        mIat.setParameter("result_type", "plain");
        mIat.setParameter("engine_type", "cloud");
        mIat.setParameter("engine_mode", "auto");
        mIat.setParameter("language", "zh_cn");
        mIat.setParameter("accent", "mandarin");
        // vad_bos is the leading-silence counterpart of vad_eos, also in milliseconds.
        mIat.setParameter("vad_bos", "4000");
        //设置静音超时，即静音部分持续超过10000毫秒时，认为音频输入已经结束
        mIat.setParameter("vad_eos", "10000");
        //1（有标点），0（无标点）
        mIat.setParameter("asr_ptt", "1");
    }


    public void initSpeak(InitListener mInitListener) {
        if (mTts != null) {
            return;
        }
        mTts = SpeechSynthesizer.createSynthesizer(mContext, mInitListener);
        mTts.setParameter("voice_name","vixq");
        mTts.setParameter("speed", "60");
        mTts.setParameter("pitch", "60");
        mTts.setParameter("emot", "happy");


    }
    public void destory() {
        if(null == mIat){
            return ;
        }
        mIat.destroy();
        mIat = null;
    }

    public void startRec(RecognizerListener mRecogListener) {
        if (mIat != null) {
            mIat.startListening(mRecogListener);
        }
    }

    public boolean isTalking() {
        if (mIat == null) {
            return false;
        }
        return mIat.isListening();
    }
    public void stopRec() {
        if (mIat != null) {
            mIat.stopListening();
        }
    }

    public void startSpeaking(String text, SynthesizerListener synthesizerListener) {
        if (mTts != null) {
            mTts.startSpeaking(text, synthesizerListener);
        }
    }


}
