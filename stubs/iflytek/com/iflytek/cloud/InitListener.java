// Stands in for iFlytek's InitListener (vendor speech SDK, not served): told the engine's init code (0 = ready).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
