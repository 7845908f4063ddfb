/*
 * Keeps one MQTT connection for push messages in a background service, held in static fields that
 * the callback classes also use. startService stores its intent statically and starts the service.
 * Each start command reads the user id and, only when no client exists, builds and connects one.
 * The connect callback then subscribes. onDestroy, disConnectPush, or a lost or failed connection
 * clears the client so that the next start reconnects.
 */
package com.norvitra.net.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.squareup.otto.Subscribe;
import com.norvitra.BuildConfig;
import com.norvitra.constant.BaseConstance;
import com.norvitra.manager.LoginManager;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.util.CommonUtil;
import com.norvitra.util.Logger;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * 消息推送服务
 */
public class PushService extends Service {
    private static final String IP = BuildConfig.PUSH_IP;
    private static final String PORT = "61616";

    private static Intent mIntent = null;
    private static String SUBSCRIBER_TOPIC = "X2intells_push";

    private static MqttAndroidClient client;
    public static String userId = "";
    private static String clientID;

    Logger logger = Logger.getLogger(PushService.class);

    public PushService() {
    }

    /**
     * Returns true when startService was never called, since there is then no intent to stop.
     */
    public static boolean stopService(Context context) {
        if (mIntent != null) {
            return context.stopService(mIntent);
        }
        return true;
    }

    public static void startService(Context context, String userId) {
        mIntent = new Intent(context,
                PushService.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("data", userId);
        context.startService(mIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        logger.e("mqtt#--onCreate--");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        logger.e("mqtt#--onDestroy--");

        // The finally block clears the static client even if disconnect throws, so any later start
        // always builds a new client.
        if (client != null) {
            try {
                client.disconnect();
                client.unregisterResources();
            } catch (MqttException e) {
                e.printStackTrace();
            }
            finally {
                client = null;
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        logger.e("mqtt#--onStartCommand-->");

        // The user id comes from the static mIntent, not from the intent argument; mIntent is null
        // when the system restarts the service in a new process, and userId is then kept.
        if (mIntent != null) {
            userId = mIntent.getStringExtra("data");
        }

        if (client == null) {
            logger.e("mqtt#--create new mqtt client-->");

            // The id is CommonUtil's client id followed by the logged-in user id, and
            // startSubscriber also uses it to name the topic.
            clientID = CommonUtil.getClientId(this) + LoginManager.getManager().readLoginInfo().userId;
            // host part of BaseUrl, between "//" and the port separator
            String ip = BaseConstance.BaseUrl.substring(BaseConstance.BaseUrl.indexOf("/") + 2, BaseConstance.BaseUrl.lastIndexOf(":"));
            startConnect(clientID, ip, PORT);
        }

        // The base Service result lets the system restart the service after it is killed, which is
        // the case the userId note above covers.
        return super.onStartCommand(intent, flags, startId);
    }

    private void startConnect(final String clientId, final String ip, final String port) {
        String scheme = "tcp://";
        String uri = scheme;
        uri += ip + ":" + port;
        logger.e("mqtt#uri:" + uri + ", clientId:" + clientId);

        MqttConnectOptions conOpt = new MqttConnectOptions();
        // Paho reads both values in seconds, so this is a 3-second connect timeout and a
        // five-minute keep-alive.
        conOpt.setConnectionTimeout(3);
        conOpt.setKeepAliveInterval(300);
        // The callback is set before connect so that messages and connection loss from this
        // connection reach MqttCallbackHandler.
        client = new MqttAndroidClient(this, uri, clientId);
        client.setCallback(new MqttCallbackHandler(this, clientId));
        try {
            // connect only starts the attempt; its result arrives later in ConnectCallBackHandler.
            client.connect(conOpt, this, new ConnectCallBackHandler(this));
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public static void startSubscriber(Context context) {
        if (client != null) {
            try {
                // QoS 0 means each message is delivered at most once; clientID must already have
                // been set by onStartCommand.
                client.subscribe(SUBSCRIBER_TOPIC + "_" + clientID, 0, context, new SubcribeCallBackHandler(context));
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike disConnectPush, this sends no disconnect; after a lost or failed connection it only
     * unregisters and clears the client.
     */
    public static void onPushDisconnect() {
        if (client != null) {
            client.unregisterResources();
            client = null;
        }
    }

    public static void disConnectPush() {
        if (client != null) {
            try {
                client.disconnect();
                client.unregisterResources();
            } catch (MqttException e) {
                e.printStackTrace();
            }
            finally {
                client = null;
            }
        }
    }

    @Subscribe
    public void PushEvent(PushEvent event) {
        logger.e("mqtt#PushMessageEvent:" + event);

        switch (event.getCode()) {
            // Code 8001 runs the notification check; every other code is ignored.
            case 8001: {
                CommonUtil.isNotificationEnabled(this);
            } break;
            default:
                break;
        }
    }
}
