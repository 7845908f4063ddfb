/*
 * Keeps at most one in-flight Call per key in a static map that every instance shares, guarded by
 * synchronizing on the map. The keyed constructor either registers its Call or cancels it, and
 * both completion paths release the entry.
 */
package com.norvitra.net.http.callback;

import com.norvitra.util.Logger;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 各管理类共用的请求回调：构造时即调用 onRequest()（请求开始）。
 * 带 key（BaseManager.getMethodName）的请求：相同 key 的请求仍在进行时，新请求直接取消，不重复发送。
 * 被取消的请求（取消后 OkHttp 报 "Canceled"）由 onFailure 转到 onCancel(key)。
 * 空响应、code 非 0、失败的事件与提示由各子类自行处理。
 */
public abstract class Callback<T> implements retrofit2.Callback<T> {
    private static final Map<String, Call> running = new HashMap<>();
    private static Logger logger = Logger.getLogger(Callback.class);

    private String key;
    private Call call;

    public Callback() {
        onRequest();
    }

    public Callback(String methodName, Call call) {
        this.key = methodName;
        this.call = call;
        boolean busy;
        // Check and insert happen under one lock, so two threads with the same key cannot both
        // register.
        synchronized (running) {
            busy = running.containsKey(methodName);
            if (!busy) running.put(methodName, call);
        }
        if (busy) {
            logger.d("request already running: " + methodName);
            // Cancelled outside the lock; this call is never stored, so its later failure leaves
            // the first call's entry in place.
            call.cancel();
        }
        // Runs before any subclass field initializers, so an override must not rely on subclass
        // fields.
        onRequest();
    }

    public void onRequest() {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        finish();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        finish();
        if (call.isCanceled()) {
            onCancel(key);
        }
    }

    public void onCancel(String key) {
        logger.d("request canceled: " + key);
    }

    private void finish() {
        if (key == null) return;
        synchronized (running) {
            if (running.get(key) == call) {
                running.remove(key);
            }
        }
    }
}
