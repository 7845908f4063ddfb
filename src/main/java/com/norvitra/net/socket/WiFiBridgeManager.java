/*
 * Manages one TCP socket to a distribution-box bridge over Wi-Fi, built on the OkSocket client
 * library, and turns its callbacks into WiFiBridgeEvent posts on the app's event bus. setAddress
 * must come before connect. connect tears down any earlier manager, then opens a new one with an
 * 11-byte-header reader protocol, a pulse period and no automatic reconnection, and registers
 * socketAction. Outgoing frames go through sendMessage as BridgeData. Incoming frames reach
 * onSocketReadResponse, which decodes the header and hands the body to doPush. The fields manager,
 * info and mPulseData are shared between the public methods and the socket callbacks, which clear
 * them through disConnect when the socket closes.
 */
package com.norvitra.net.socket;

import android.os.Handler;
import android.text.TextUtils;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.socket.client.impl.client.PulseManager;
import com.xuhao.didi.socket.client.sdk.OkSocket;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;
import com.xuhao.didi.socket.client.sdk.client.connection.NoneReconnect;
import com.norvitra.net.socket.entity.BridgeData;
import com.norvitra.net.socket.entity.PulseData;
import com.norvitra.net.socket.header.BridgeHeader;
import com.norvitra.net.socket.header.Header;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.WiFiBridgeEvent;
import com.norvitra.util.Logger;

import java.nio.ByteOrder;

import org.json.JSONException;

/**
 * @description 配电箱wifi连接
 */

public class WiFiBridgeManager {

    /**
     * Single shared instance created lazily by getManager; the constructor is public as well, so
     * other instances can still be made directly.
     */
    private static WiFiBridgeManager mManager;
    private String address;
    private int port;
    private IConnectionManager manager;
    private IPulseSendable mPulseData;
    private ConnectionInfo info;
    /**
     * Handler whose thread receives the bus events posted from socket callbacks; it is the one
     * passed when the instance was created.
     */
    private Handler mHandler;
    private Logger logger = Logger.getLogger(WiFiBridgeManager.class);
    /**
     * Pulse period in milliseconds, 60000 or one minute, handed to setPulseFrequency in connect.
     */
    private long heartDelayTime = 1000 * 60; //心跳周期
    private int heartAllowLost = -1; //允许最大丢失次数

    public WiFiBridgeManager(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * Once an instance exists it is returned as is, so the handler argument only matters on the
     * first call and later handlers are ignored.
     */
    public static WiFiBridgeManager getManager(Handler handler) {
        if (null == mManager) {
            mManager = new WiFiBridgeManager(handler);
        }
        return mManager;
    }

    /**
     * Tells OkSocket how to split the incoming stream into frames: read a fixed 11-byte header,
     * then a body whose size comes from that header.
     */
    IReaderProtocol reader = new IReaderProtocol() {
        @Override
        public int getHeaderLength() {
            return 11;
        }

        @Override
        public int getBodyLength(byte[] bytes, ByteOrder byteOrder) {
            // The header's length field counts the whole frame including the 11 header bytes, so
            // the body size is that value minus 11; a length of 20 gives a 9-byte body.
            return new BridgeHeader().decode(bytes).getLength() - 11;
        }
    };

    public void setAddress(String address, int port) {
        this.address = address;
        this.port = port;
    }

    /**
     * False before connect or after disConnect has cleared the manager, otherwise whatever the
     * manager reports.
     */
    public boolean isCanUse() {
        boolean[] isCanUse = {false};
        if (manager == null) {
            return false;
        }
        isCanUse[0] = manager.isConnect();
        return isCanUse[0];
    }

    /**
     * Starts a fresh connection to the address from setAddress and posts WiFiBridgeEvent(0) on the
     * calling thread as soon as the request is issued; the outcome arrives later through
     * socketAction.
     */
    public void connect() {
        // With no address set, nothing is opened and no event is posted.
        if (TextUtils.isEmpty(address)) {
            isCanUse();
            return;
        }
        if (null != info) {
            info = null;
        }
        if (null != manager) {
            manager.unRegisterReceiver(socketAction);
            manager.disconnect(new Exception("bridge Socket replaced!"));
            manager = null;
        }
        // A fresh ConnectionInfo and manager are built on every call. The previous manager is
        // unregistered and disconnected before being dropped.
        info = new ConnectionInfo(address, port);
        manager = OkSocket.open(info);

        // Options start from the new manager's defaults, and only the reader protocol, pulse
        // settings and reconnection policy are overridden.
        OkSocketOptions options = manager.getOption();
        OkSocketOptions.Builder builder = new OkSocketOptions.Builder(options);
        builder.setReaderProtocol(reader);
        builder.setPulseFrequency(heartDelayTime);
        builder.setPulseFeedLoseTimes(heartAllowLost);
        // NoneReconnect leaves reconnection to the caller: after a drop, connect must be called
        // again.
        builder.setReconnectionManager(new NoneReconnect());

        manager.option(builder.build());
        // The listener is registered before connect so the success or failure callback for this
        // attempt reaches it.
        manager.registerReceiver(socketAction);
        manager.connect();
        BusProvider.getInstance().post(new WiFiBridgeEvent(0));
    }

    /**
     * Unregisters socketAction before disconnecting so the old manager's callbacks stop arriving,
     * then clears manager, info and pulse data so isConnect and sendMessage see no connection. e
     * must be non-null because its message is logged; calling this again once everything is
     * cleared only logs.
     */
    public void disConnect(Exception e) {
        logger.e("bridgeWiFi#断开:" + e.getMessage());
        if (null != manager) {
            manager.unRegisterReceiver(socketAction);
            manager.disconnect(e);
            manager = null;
        }
        if (null != info) {
            info = null;
        }

        if (null != mPulseData) {
            mPulseData = null;
        }
    }


    public boolean isConnect() {
        if (manager == null) {
            return false;
        }
        return manager.isConnect();
    }


    /**
     * Attaches a PulseData, created once and then reused, to the manager's pulse manager and
     * starts pulsing; it does nothing unless connected.
     */
    private void startPulse() {
        if (!isConnect()) {
            return;
        }
        if (mPulseData == null) {
            mPulseData = new PulseData();
        }
        if (manager == null) {
            return;
        }

        manager.getPulseManager().setPulseSendable(mPulseData).pulse();
        logger.e("bridgeWiFi#开启心跳");
    }

    private void stopPulse() {
        if (manager == null) {
            return;
        }
        PulseManager heart = manager.getPulseManager();
        if (heart == null) {
            return;
        }
        heart.dead();
        logger.e("bridgeWiFi#关闭心跳");
    }

    /**********************
     * 发送配电箱的消息
     ***************************/
    public BridgeData sendMessage(byte serverId, byte commandId, byte[] data) {
        // manager and info are read into locals once, so a disConnect from a socket callback
        // clearing the fields does not affect this call. Returns null when there is no connection,
        // otherwise the queued frame, whose getData stays null until the library calls its parse.
        IConnectionManager currentManager = manager;
        ConnectionInfo currentInfo = info;
        if (null == currentManager || null == currentInfo) {
            return null;
        }
        BridgeData bridgeData = new BridgeData(serverId, commandId, data);
        currentManager.send(bridgeData);
        logger.d("bridgeWiFi#发送消息 ConnectionInfo[" + currentInfo.getIp() + ":" + currentInfo.getPort() + "] SendMessage:" + data);
        return bridgeData;
    }


    /**
     * One listener instance serves every manager; connect and disConnect unregister it from the
     * old manager before dropping that manager.
     */
    private SocketActionAdapter socketAction = new SocketActionAdapter() {
        //事件通知处理
        @Override
        public void onSocketIOThreadStart(String action) {
            super.onSocketIOThreadStart(action);
            logger.d("bridgeWiFi#IO Thread Created, Action[" + action + "]");
        }

        @Override
        public void onSocketIOThreadShutdown(String action, Exception e) {
            super.onSocketIOThreadShutdown(action, e);
            e.printStackTrace();
            logger.d("bridgeWiFi#IO Thread Destory, Action[" + action + "]," + "exception:" + e.getMessage());
            // IO shutdown clears the connection state first, then WiFiBridgeEvent(1) is posted.
            disConnect(new Exception("bridge Socket IO Shutdown!"));
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new WiFiBridgeEvent(1));
                }
            });
        }

        @Override
        public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
            logger.d("bridgeWiFi#socket open OK, IP[" + info.getIp() + "] Port[" + info.getPort() + "] Action[" + action + "]");
            // Bus events from callbacks go through mHandler, so subscribers get them on the
            // handler's thread rather than the socket thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new WiFiBridgeEvent(2));
                }
            });
        }

        @Override
        public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
            logger.e("bridgeWiFi#" + "socket open error, Action[" + action + "]" + " Exception:" + e.getMessage());
            super.onSocketConnectionFailed(info, action, e);
            // A failed connect and a later disconnection both post WiFiBridgeEvent(3), so the
            // event code alone does not tell them apart.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new WiFiBridgeEvent(3));
                }
            });
        }

        @Override
        public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
            logger.d("bridgeWiFi#socket finish " + "Action[" + action + "]," + "exception:" + e.getMessage());
            super.onSocketDisconnection(info, action, e);
            // Clears manager, info and pulse data, so a new connect call is needed before sending
            // again.
            disConnect(new Exception("on Socket disconnection!"));
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new WiFiBridgeEvent(3));
                }
            });
        }

        @Override
        public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data) {
            super.onSocketWriteResponse(info, action, data);
            // Frames sent by sendMessage are BridgeData, and getData returns the header, body and
            // check bytes that their parse built.
            final BridgeData sendData = (BridgeData) data;
            logger.d("bridgeWiFi#brage message, sendData[" + sendData.getData().length + "]");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new WiFiBridgeEvent(5));
                }
            });
        }

        @Override
        public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
            super.onSocketReadResponse(info, action, data);
            logger.d("bridgeWiFi#receive message, receiveSize[" + data.getBodyBytes().length + "]");
            try {
                // Head and body arrive already split by the reader protocol; the header is decoded
                // again here and the body is passed on. A JSONException is printed and the frame
                // dropped.
                BridgeHeader head = new BridgeHeader().decode(data.getHeadBytes());
                doPush(head, data.getBodyBytes());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPulseSend(ConnectionInfo info, IPulseSendable data) {
            super.onPulseSend(info, data);
            PulseData sendData = (PulseData) data;
            logger.d("bridgeWiFi#heart beat brage, size[" + sendData.getHeader().getLength() + "] data:" + sendData.getHeader().toString());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };

    /**********************
     * 解析数据处理消息
     ***************************/
    private void doPush(BridgeHeader head, byte[] data) throws JSONException {
        // The body starts with a service id, a command id and a result byte, and bodies shorter
        // than three bytes are ignored. Only service 1 with command 28 is handled: it posts
        // WiFiBridgeEvent(4), whose bridge result is true when the result byte is 0. For example,
        // the body {1, 28, 0} gives true and {1, 28, 5} gives false.
        if (data == null) {
            return;
        }
        if (data.length < 3) {
            return;
        }
        final byte serverId = data[0];
        final byte commandId = data[1];
        final byte result = data[2];
        switch (serverId) {
            case 1:
                switch (commandId) {
                    case 28:
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                BusProvider.getInstance().post(new WiFiBridgeEvent(4).setBridgeResult(result == 0));
                            }
                        });
                        break;
                    default:
                        break;
                }
                break;
        }
    }
}
