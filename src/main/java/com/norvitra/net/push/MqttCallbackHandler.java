/*
 * Receives events from the live MQTT connection. Arriving messages and delivery confirmations are
 * only logged. A lost connection releases PushService's shared client while that service is
 * running, so its next start command creates and connects a fresh client.
 */
package com.norvitra.net.push;

import android.content.Context;

import com.norvitra.ui.base.X2Application;
import com.norvitra.util.CommonUtil;
import com.norvitra.util.Logger;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttCallbackHandler implements MqttCallback {
    Logger logger = Logger.getLogger(MqttCallbackHandler.class);
    private Context context;
    private String clientId;

    public MqttCallbackHandler(Context context, final String clientId) {
        this.context = context;
        this.clientId = clientId;
    }

    @Override
    public void connectionLost(Throwable cause) {
        logger.e("mqtt#MqttCallbackHandler/connectionLost");

        // When the service is not running there is nothing that would reconnect, so the client is
        // left untouched.
        if (CommonUtil.isServiceRunning(X2Application.getApp(), PushService.class.getName())) {
            PushService.onPushDisconnect();
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        logger.e("mqtt#MqttCallbackHandler/messageArrived:Topic=" + topic);
        // The payload bytes are decoded with the platform default charset, which is UTF-8 on
        // Android.
        String receiveMsg = new String(message.getPayload());

        logger.e("mqtt#MsgContent=" + receiveMsg);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        logger.e("mqtt#MqttCallbackHandler/deliveryComplete");
    }

}
