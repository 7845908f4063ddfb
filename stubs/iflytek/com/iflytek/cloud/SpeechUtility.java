// Stands in for iFlytek's SpeechUtility (vendor speech SDK, not served): registration with the speech cloud
// ("appid=..."), which the stand-in engines do not need.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
