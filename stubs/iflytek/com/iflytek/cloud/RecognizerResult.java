// Stands in for iFlytek's RecognizerResult (vendor speech SDK, not served): the recognised text. TalkManager asks
// for result_type "plain", so the result string is the text itself.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
