/*
 * Handles the outcome of the asynchronous MQTT connect started by PushService. A successful
 * connect goes on to subscribe to the push topic. A failed one clears the shared client so that a
 * later service start builds a new one.
 */
package com.norvitra.net.push;

import android.content.Context;

import com.norvitra.util.Logger;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public class ConnectCallBackHandler implements IMqttActionListener {
    Logger logger = Logger.getLogger(ConnectCallBackHandler.class);
    private Context context;

    public ConnectCallBackHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        logger.e("消息推送#ConnectCallBackHandler/onSuccess");
        // Subscribing has to wait for this callback, because the client cannot subscribe until it
        // is connected.
        PushService.startSubscriber(context);
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken,
                          Throwable exception) {
        logger.e("消息推送#ConnectCallBackHandler/onFailure");
        // As after a lost connection, the client is released so that the next start connects anew.
        PushService.onPushDisconnect();
    }
}
