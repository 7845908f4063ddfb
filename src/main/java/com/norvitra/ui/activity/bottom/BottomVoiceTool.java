/*
 * A full-screen voice assistant panel that alternates between listening and speaking through the
 * shared TalkManager. Each recognition round starts on resume. Recognized text is shown and sent
 * as a query to the chat endpoint, and the reply is spoken. When speaking completes, a new
 * recognition round starts, which closes the loop. Recognition errors and request failures are
 * spoken too, so they feed the same loop. Screen-off, back press and clicks on the two dismiss ids
 * all go through finishWithAnim, which destroys the talk session before the exit animation.
 */
package com.norvitra.ui.activity.bottom;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.norvitra.BuildConfig;
import com.norvitra.R;
import com.norvitra.manager.TalkManager;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;
import com.norvitra.util.ScreenObserver;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BottomVoiceTool extends BaseActivity {

    private LinearLayout mInside;
    private TextView mTvTitle;
    private Button mBtnTalking;
    private Animation animUpIn, animUpOut;
    private ScreenObserver screenObs;
    private ScreenObserver.ScreenStateListener listener;

    private TextView talkingAbout;
    private ProgressBar mProgress;
    Logger logger = Logger.getLogger(BottomVoiceTool.class);
    private ImageView mIvMic;
    private boolean isLock = false;

    /**
     * Opens the panel with overridePendingTransition(0, 0), so the default window transition is
     * suppressed and only the panel's own entry animation from onResume is seen.
     */
    public static void startActivity(BaseActivity activity) {
        Intent it = new Intent(activity, BottomVoiceTool.class);
        activity.startActivity(it);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_voice;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
        // Forces the window to fill the screen in both dimensions.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The init code is only logged, and nothing here reacts to a failing code.
        TalkManager.getInstance().init(new InitListener() {
            @Override
            public void onInit(int code) {
                logger.e("onInit code=" + code);
            }
        });
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDarl), ContextCompat.getColor(this, R.color.colorHomeBg));
        screenObs = new ScreenObserver(BottomVoiceTool.this);
        mInside = findViewById(R.id.bottom_inside);
        mTvTitle = (TextView) mInside.findViewById(R.id.voice_title);
        talkingAbout = (TextView) mInside.findViewById(R.id.voice_text);
        mBtnTalking = (Button) mInside.findViewById(R.id.voice_button);
        mIvMic = (ImageView) mInside.findViewById(R.id.voice_mic);
        mProgress = (ProgressBar) mInside.findViewById(R.id.voice_prog);
        // A max of 100 matches onSpeakProgress, which passes its first value straight to
        // setProgress.
        mProgress.setMax(100);
        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
        mBtnTalking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The one button toggles: while recognition is running it stops it, otherwise it
                // starts a new round.
                if (TalkManager.getInstance().isTalking()) {
                    stopTalking();
                } else {
                    startTalking();
                }
            }
        });
        // The toggle starts hidden, and listening begins from onResume instead.
        mBtnTalking.setVisibility(View.GONE);
        //init屏幕锁定监听器
        listener = new ScreenObserver.ScreenStateListener() {
            @Override
            public void onScreenOn() {
            }

            @Override
            public void onScreenOff() {
                // Turning the screen off dismisses the panel, which also tears down the talk
                // session.
                finishWithAnim();
            }

            @Override
            public void onUserPresent() {

            }
        };
        // The observer registered here is unregistered in onDestroy.
        screenObs.startObserver(listener);
    }

    /**
     * Swaps the mic icon and the progress bar. True shows the mic, whose drawable level follows
     * the volume. False shows the progress bar that reply playback drives.
     */
    public void setTalk(boolean isTalking) {
        if (isTalking) {
            mIvMic.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
        } else {
            mIvMic.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The entry animation and a new recognition round run on every resume, so coming back to
        // the screen resumes listening.
        mInside.startAnimation(animUpIn);
        startTalking();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        screenObs.shutdownObserver();
    }

    private void startTalking() {
        TalkManager.getInstance().startRec(mTalkingListener);
    }

    /**
     * Gives the button the same label that onEndOfSpeech sets.
     */
    private void stopTalking() {
        TalkManager.getInstance().stopRec();
        mBtnTalking.setText("\u91cd\u65b0\u8bf4\u8bdd");
    }

    /**
     * Shows the recognized text and sends it off at once. The spoken reply arrives later through
     * the callback in push.
     */
    private void catchResult(String result) {
        talkingAbout.setText(result);
        push(result);
    }

    @Override
    protected void initData() {
        updataData();
    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_OK:
            case R.id.bottom_outsite:
                finishWithAnim();
                break;
        }
    }

    public void finishWithAnim() {
        // The session is destroyed before the 180 ms delay, so recognition and speech stop
        // immediately instead of running on during the exit animation.
        TalkManager.getInstance().destory();
        mInside.startAnimation(animUpOut);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }
        }, 180);
    }

    /**
     * Recognition callbacks for every startRec call in this screen.
     */
    private RecognizerListener mTalkingListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int code, byte[] bytes) {
            logger.d("voice talk onVolumeChanged code=" + code);
            // Maps the volume to a drawable level of code * 120 + 5500. For example, volume 0
            // gives 5500 and volume 30 gives 9100, so louder speech raises the level.
            mIvMic.getDrawable().setLevel(code * 120 + 5500);
        }

        @Override
        public void onBeginOfSpeech() {
            // Speech was detected, so the mic is shown, the previous text is cleared and the
            // button is relabelled.
            setTalk(true);
            logger.d("voice talk onBeginOfSpeech");
            talkingAbout.setText("");
            mBtnTalking.setText("\u53d6\u6d88\u8bf4\u8bdd");
        }

        @Override
        public void onEndOfSpeech() {
            logger.d("voice talk onEndOfSpeech");
            mBtnTalking.setText("\u91cd\u65b0\u8bf4\u8bdd");
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean b) {
            logger.d("voice talk onResult is=" + b + " result=" + recognizerResult.getResultString());
            // Only results whose flag is false are passed on. Results with the flag set to true
            // are just logged.
            if (!b) {
                catchResult(recognizerResult.getResultString());
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            logger.e("voice talk onError error=" + speechError.getErrorCode() + " message=" + speechError.getErrorDescription());
            // The error description is appended to any text already shown. Then either a fixed
            // prompt (for code 10118) or the description itself is spoken, and onCompleted
            // restarts listening.
            talkingAbout.setText(talkingAbout.getText().toString() + speechError.getErrorDescription());
            //错误的响应
            if (10118 == speechError.getErrorCode()) {
                //没有认识到的内容
                TalkManager.getInstance().startSpeaking("\u60a8\u597d\u50cf\u6ca1\u6709\u8bf4\u8bdd\u6b27", mSpeakListener);
            } else {
                //其他的错误
                TalkManager.getInstance().startSpeaking(speechError.getErrorDescription(), mSpeakListener);
            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
            logger.d("voice talk onEvent code=" + i);
        }
    };


    /**
     * Playback callbacks shared by every startSpeaking call here. Its onCompleted keeps the listen
     * and speak loop going.
     */
    private SynthesizerListener mSpeakListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            // Recognition is stopped if it is still running, so listening and speaking never
            // overlap, and the progress bar takes the mic's place.
            if (TalkManager.getInstance().isTalking()) {
                stopTalking();
            }
            setTalk(false);
            logger.e("voice speak onSpeakBegin");
        }

        @Override
        public void onBufferProgress(int i, int i1, int i2, String s) {
            logger.d("voice speak onBufferProgress");
        }

        @Override
        public void onSpeakPaused() {
            logger.d("voice speak onSpeakPaused");
        }

        @Override
        public void onSpeakResumed() {
            logger.d("voice speak onSpeakResumed");
        }

        @Override
        public void onSpeakProgress(int v1, int v2, int v3) {
            // The first progress value drives the bar, out of the max of 100 set in initView.
            mProgress.setProgress(v1);
            logger.d("voice speak onSpeakProgress value1=" + v1 + " value2=" + v2 + " value3=" + v3);
            //播放进度
        }

        @Override
        public void onCompleted(SpeechError speechError) {
            // A new recognition round starts here for any completion, which returns the screen to
            // listening.
            logger.e("voice speak onCompleted");
            //失败或成功
            startTalking();
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
            logger.d("voice speak onEvent");
        }
    };

    /**
     * 对返回键的监听
     */
    @Override
    public void onBackPressed() {
        // Back press takes the same exit path as the dismiss clicks.
        finishWithAnim();
    }

    public void push(String text) {
        // The text is URL-encoded with Uri.encode and sent as the msg query parameter, so a space
        // becomes %20. key and appid are fixed values.
        String url = BuildConfig.CHAT_URL + "?key=free&appid=0&msg=" + Uri.encode(text);
        // A new OkHttpClient is built for each query.
        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .build();
        // enqueue runs the request off the main thread. Both callbacks run on an OkHttp worker
        // thread and only hand text to TalkManager.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // As with a recognition error, the failure is spoken, and onCompleted restarts
                // listening.
                TalkManager.getInstance().startSpeaking(e.getMessage(), mSpeakListener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read once and parsed as JSON, and the content field is spoken
                    // only when result is 0. Any other result, or a JSONException caught below,
                    // speaks nothing. In that case onCompleted never fires and no new recognition
                    // round starts.
                    JSONObject jsonO = new JSONObject(response.body().string());
                    if (jsonO.getInt("result") == 0) {
                        TalkManager.getInstance().startSpeaking(jsonO.getString("content"), mSpeakListener);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
