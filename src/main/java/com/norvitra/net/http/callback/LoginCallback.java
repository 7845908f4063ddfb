/*
 * Receives a login's outcome: the login_res body, a failure code and message, a timeout, or the
 * failed Call.
 */
package com.norvitra.net.http.callback;

import com.norvitra.net.http.bean.result.login_res;

import retrofit2.Call;

/** 登录结果回调 */
public interface LoginCallback {
    void onSuccess(login_res body);

    void onFailed(int code, String message);

    void onTimeOut();

    void onError(Call call);
}
