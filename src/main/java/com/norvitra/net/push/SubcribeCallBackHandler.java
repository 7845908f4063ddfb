/*
 * Receives the result of the push-topic subscription that PushService requests once the connection
 * succeeds. Both outcomes are only logged, and nothing here retries a failed subscription, so the
 * client stays subscribed or not as the broker decided.
 */
package com.norvitra.net.push;

import android.content.Context;

import com.norvitra.util.Logger;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public class SubcribeCallBackHandler implements IMqttActionListener {
    Logger logger = Logger.getLogger(SubcribeCallBackHandler.class);
    private final Context context;

    public SubcribeCallBackHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        logger.e("SubcribeCallBackHandler/onSuccess");
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken,
                          Throwable exception) {
        logger.e("SubcribeCallBackHandler/onFailure");
    }
}
