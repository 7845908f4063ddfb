/*
 * Keeps one TCP connection to a server for the logged-in account, built on the OkSocket client
 * library, and turns its callbacks into event-bus posts delivered through the supplied Handler.
 * Callers store the address, port and login record with setAddress, then call connect. A
 * successful connection starts a one-second timer that watches outgoing requests and sends the
 * login request, and a login reply of zero starts the heartbeat. Non-ack sends made after a
 * connection succeeds go into a time-keyed queue shared by the socket callbacks, the sending
 * methods and the timer thread under queueLock; a matching login reply or an eight-second timeout
 * removes them. Library reconnection is disabled, so this class schedules its own reconnects after
 * an IO shutdown, a failed connect or a login timeout, and logout stops them.
 */
package com.norvitra.net.socket;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;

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
import com.norvitra.constant.BaseConstance;
import com.norvitra.db.table.LoginTable;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.MessageManager;
import com.norvitra.net.socket.entity.CtrolData;
import com.norvitra.net.socket.entity.PulseData;
import com.norvitra.net.socket.entity.PushMessage;
import com.norvitra.net.socket.entity.SendData;
import com.norvitra.net.socket.header.Header;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.LoginEvent;
import com.norvitra.ottobus.event.SocketEvent;
import com.norvitra.ui.base.X2Application;
import com.norvitra.ui.bean.SocketBean;
import com.norvitra.util.GsonUtil;
import com.norvitra.util.Logger;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Background Socket Management
public class SocketManager {
    private Logger logger = Logger.getLogger(SocketManager.class);
    /**
     * Single shared instance, created by initManager and returned as is by getManager, which gives
     * null until initManager has run.
     */
    private static SocketManager mManager;

    /**
     * Creates the instance only on the first call; later calls return the existing one and ignore
     * their handler argument.
     */
    public static SocketManager initManager(Handler handler) {
        if (mManager == null) {
            mManager = new SocketManager(handler);
        }
        return mManager;
    }

    public static SocketManager getManager() {
        return mManager;
    }

    /**
     * Timer thread that runs validataOuttime once a second while connected; disConnect cancels it
     * and drops both the timer and its task.
     */
    private Timer timer;
    private TimerTask timerTask;


    /**
     * Endpoint of the current connection, recreated by connect, cleared by disConnect and read by
     * sendMessage for its log line.
     */
    private ConnectionInfo info;
    /**
     * Library connection in use; it is null before connect and after disConnect, and isConnect,
     * isCanUse and the send methods check that first.
     */
    private IConnectionManager manager;

    /**
     * Bus events raised from socket callbacks are posted through this handler, so listeners run on
     * the handler's thread rather than the library's IO thread.
     */
    private Handler mHandler;
    private String address;
    private int port;

    /**
     * Account record used by the login request sent after each successful connection.
     */
    private LoginTable loginBean;

    private IPulseSendable mPulseData;
    /**
     * Heartbeat interval in milliseconds, 15 * 1000 = 15000, handed to the library as its pulse
     * frequency.
     */
    private long heartDelayTime = 15 * 1000;
    /**
     * Number of heartbeats the library may send without a matching feed; feeds come from the
     * heartbeat replies handled in doPush.
     */
    private int heartAllowLost = 1;

    /**
     * Pending non-ack requests keyed by send time in milliseconds. The queue is created on
     * connection success and is null while disconnected. Every access goes through queueLock
     * because the timer thread, socket callbacks and senders all touch it.
     */
    private ArrayMap<Long, SendData> messageQueue;
    private final Object queueLock = new Object();

    /**
     * Set by logout and reset to false by a successful login reply or a heartbeat reply; while
     * true, an IO thread shutdown schedules no reconnect.
     */
    private boolean isLogout = false;   // Logging out of Current Account

    /**
     * Public, so instances can also be made outside initManager without becoming the shared one.
     */
    public SocketManager(Handler handler) {
        mHandler = handler;
    }

    /**
     * Only stores the values, and nothing connects until connect is called; a null address, as
     * passed by logout, makes connect refuse to open a socket.
     */
    public void setAddress(String address, int port, LoginTable userTable) {
        this.address = address;
        this.port = port;
        loginBean = userTable;
    }

    // Interface Callback Switching, Thread Processing
    private SocketActionAdapter socketAction = new SocketActionAdapter() {

        @Override
        public void onSocketIOThreadStart(String action) {
            super.onSocketIOThreadStart(action);
            logger.d("socket#IO Thread Created, Action[" + action + "]");
        }

        // Runs when the library's IO thread stops. It tears down the connection and tells
        // listeners, then retries connect after SOCKET_RECONN_DELAY unless the user logged out.
        @Override
        public void onSocketIOThreadShutdown(String action, Exception e) {
            super.onSocketIOThreadShutdown(action, e);
            logger.e("socket#IO Thread Destory, Action[" + action + "],exception:" + e.getMessage());
            disConnect(new Exception("Socket IO Shutdown!"));

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new SocketEvent(12));
                }
            });
            if (!isLogout) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connect();
                    }
                }, BaseConstance.SOCKET_RECONN_DELAY);
            }

        }

        // The connection closed: all local state is released and SocketEvent(1) is posted, but no
        // reconnect is scheduled from here.
        @Override
        public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
            logger.e("socket#socket finish Action[" + action + "],exception:" + e.getMessage());
            super.onSocketDisconnection(info, action, e);
            disConnect(new Exception("on Socket disconnection!"));
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new SocketEvent(1));
                }
            });
        }

        // The queue is made sure to exist before login is sent, so the login request is tracked
        // and covered by the eight-second timeout.
        @Override
        public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
            logger.d("socket#socket open OK, IP[" + info.getIp() + "] Port[" + info.getPort() + "] Action[" + action + "]");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new SocketEvent(0));
                }
            });
            //When the connection is successful, detect the latency queue task
            synchronized (queueLock) {
                if (messageQueue == null) {
                    messageQueue = new ArrayMap<>();
                }
            }
            // Timer and task are created only when missing, because disConnect nulls both after
            // cancelling; the scan starts at once and repeats every 1000 ms.
            if (timer == null) {
                timer = new Timer();
            }
            if (timerTask == null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        validataOuttime();
                    }
                };
            }
            timer.schedule(timerTask, 0, 1000);

            login(loginBean);
        }

        // Passes the action string to OutTime with no request; only the action_connection_failed
        // action leads to a disconnect and a delayed reconnect there.
        @Override
        public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
            logger.e("socket#socket open error, Action[" + action + "] Exception:" + e.getMessage());
            super.onSocketConnectionFailed(info, action, e);
            OutTime(null, action);
        }

        @Override
        public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data) {
            super.onSocketWriteResponse(info, action, data);
            SendData sendData = (SendData) data;
            logger.d("socket#send message, sendData[" + sendData.getData().length + "]");
        }

        @Override
        public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
            super.onSocketReadResponse(info, action, data);
            // Body bytes become a string with the platform default charset. The header bytes are
            // decoded separately into a Header whose service and command ids route the message in
            // doPush. A JSON error from doPush is only printed here.
            String receiveData = new String(data.getBodyBytes());
            logger.d("socket#receive message, receiveSize[" + data.getHeadBytes().length + "] receiveData[" + receiveData + "]");
            try {
                doPush(new Header().decode(data.getHeadBytes()), receiveData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Runs each time the library sends a heartbeat; it only logs and posts SocketEvent(8).
        @Override
        public void onPulseSend(ConnectionInfo info, IPulseSendable data) {
            super.onPulseSend(info, data);
            PulseData sendData = (PulseData) data;
            logger.d("socket#heart beat send");

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new SocketEvent(8));
                }
            });
        }
    };

    // Business layer protocol
    IReaderProtocol reader = new IReaderProtocol() {
        // Every frame starts with a fixed 15-byte header, which the library reads first and passes
        // to getBodyLength.
        @Override
        public int getHeaderLength() {
            //Data header length
            return 15;
        }

        // The header's length field counts header plus body, so subtracting 15 gives the body
        // size: a header reporting 115 leaves 100 body bytes to read.
        @Override
        public int getBodyLength(byte[] header, ByteOrder byteOrder) {
            //Body length is the total length from the header minus the header length
            int length = new Header().decode(header).getLength() - 15;
            return length;
        }
    };

    // Initiate Socket Connection
    public void connect() {
        // Non-Account Logon Status
        if (TextUtils.isEmpty(address)) {
            // Without an address (never set, or cleared by logout) no socket is opened and
            // SocketEvent(12) is posted instead; this is what stops delayed reconnects after
            // logout.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new SocketEvent(12));
                }
            });
            return;
        }

        // An open connection is kept as is, so repeated calls, such as overlapping delayed
        // reconnects, do not open a second socket.
        if (isConnect()) return;

        if (info != null) {
            info = null;
        }

        // A leftover manager is unregistered before it is disconnected, so its close is not
        // reported to socketAction and cannot trigger another reconnect.
        if (manager != null) {
            manager.unRegisterReceiver(socketAction);
            manager.disconnect(new Exception("Socket replaced!"));
            manager = null;
        }

        // Each attempt builds a fresh ConnectionInfo and library manager from the stored address
        // and port.
        info = new ConnectionInfo(address, port);

        manager = OkSocket.open(info);

        OkSocketOptions options = manager.getOption();
        OkSocketOptions.Builder builder = new OkSocketOptions.Builder(options);

        //Custom Protocol Sticker Handling
        builder.setReaderProtocol(reader);

        //heart beat
        builder.setPulseFrequency(heartDelayTime);
        builder.setPulseFeedLoseTimes(heartAllowLost);

        //Reconnection Strategy
        builder.setReconnectionManager(new NoneReconnect());

        // Options are applied before registerReceiver and connect, so the first connection already
        // uses the custom reader and heartbeat settings. NoneReconnect leaves all retrying to the
        // delayed connect calls in this class.
        manager.option(builder.build());

        // Register Socket Action Listening
        manager.registerReceiver(socketAction);

        //Open the connection
        manager.connect();

        // Unlike the other events, this one is posted directly on the calling thread, not through
        // mHandler.
        BusProvider.getInstance().post(new SocketEvent(-1));
    }

    // Disconnect and release resources
    public void disConnect(Exception e) {
        // Releases everything tied to one connection: the library manager, endpoint, heartbeat
        // object, timeout timer and pending queue. Pending requests are dropped without timeout
        // handling. Each step checks for null, so a second call does nothing beyond logging.
        logger.e("socket#断开:" + e.getMessage());
        if (manager != null) {
            manager.unRegisterReceiver(socketAction);
            manager.disconnect(e);
            manager = null;
        }
        if (info != null) {
            info = null;
        }
        if (mPulseData != null) {
            mPulseData = null;
        }
        // Cancelling stops further timeout scans; the timer and task are nulled so the next
        // connection success builds new ones.
        if (timer != null) {
            timer.cancel();
            timerTask = null;
            timer = null;
        }
        synchronized (queueLock) {
            if (messageQueue != null) {
                messageQueue.clear();
                messageQueue = null;
            }
        }
    }

    /**
     * False when no manager exists, otherwise the library's own connection state.
     */
    public boolean isConnect() {
        if (manager == null) return false;
        return manager.isConnect();
    }

    // Current link status is available
    public boolean isCanUse() {
        // A single-element array is used because locals captured by the anonymous Runnable must be
        // effectively final. Whenever the link is unusable, SocketEvent(11) is posted through
        // mHandler in addition to returning false.
        final boolean[] isCanUse = {false};
        if (manager == null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isCanUse[0]) {
                        BusProvider.getInstance().post(new SocketEvent(11));
                    }
                }
            });
            return false;
        }
        isCanUse[0] = manager.isConnect();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isCanUse[0]) {
                    BusProvider.getInstance().post(new SocketEvent(11));
                }
            }
        });
        return isCanUse[0];
    }

    // Turn on heartbeat detection
    private void startPulse() {
        // Runs only on a live connection; the PulseData object is created once and reused until
        // disConnect clears it.
        if (!isConnect()) return;
        if (mPulseData == null) {
            mPulseData = new PulseData();
        }

        if (manager == null) return;
        // Registers the heartbeat payload and starts the library's pulse loop at the
        // heartDelayTime frequency set in connect.
        manager.getPulseManager().setPulseSendable(mPulseData).pulse();
        logger.d("socket#开启心跳");
    }

    // Turn off heartbeat detection
    private void stopPulse() {
        if (manager == null) return;
        PulseManager heart = manager.getPulseManager();

        if (heart == null) return;

        // Stops the library heartbeat; logout calls this before the connection is torn down.
        heart.dead();
        logger.d("socket#关闭心跳");
    }

    // Send the message to Server
    public SendData sendMessage(boolean isAck, int serverId, int commandId, String sendString) {
        // Returns null with nothing sent when there is no manager; otherwise it returns the
        // SendData that was sent.
        if (manager == null) return null;

        SendData sendData = new SendData(serverId, commandId, sendString);

        synchronized (queueLock) {
            // Ack messages are not tracked. The key is the send time, and a clash bumps it by one:
            // two sends in millisecond 1000 get keys 1000 and 1001. A request sent while the queue
            // is null, before connection success or after disConnect, goes out untracked.
            if (messageQueue != null && !isAck) {
                long key = System.currentTimeMillis();
                while (messageQueue.containsKey(key)) {
                    key++;
                }
                messageQueue.put(key, sendData);// Exclude ack confirmation message
            }
        }
        manager.send(sendData);

        logger.d("socket#发送消息 ConnectionInfo[" + info.getIp() + ":" + info.getPort() + "] SendMessage:" + sendString);
        return sendData;
    }

    //0x01 0x01 User Login
    public SendData login(LoginTable bean) {
        // A record with an empty token sends nothing and returns null; the connection then stays
        // open with no login and no heartbeat.
        if (TextUtils.isEmpty(bean.token)) {
            return null;
        }

        JSONObject jso = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("uid", bean.userId);
            data.put("machine_type", "1");
            data.put("machine_code", X2Application.getApp().UUID);
            // machine_name joins the device brand and model with a single space.
            data.put("machine_name", android.os.Build.BRAND + " " + android.os.Build.MODEL);

            jso.put("token", bean.token);
            jso.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logger.d("socket#登录: ");
        // Service 1, command 1, tracked, so an unanswered login reaches OutTime after eight
        // seconds; doPush handles the reply under service 1 command 2.
        return sendMessage(false, 1, 1, jso.toString());
    }

    //0x03 0x03 Online client list
    public SendData getClientList(String uid) {
        JSONObject data = new JSONObject();
        try {
            data.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logger.d("socket#在线列表: ");
        // Tracked request; doPush clears queue entries only for login replies, so this entry
        // leaves the queue by the timeout scan, which takes no action for it.
        return sendMessage(false, 3, 3, data.toString());
    }

    //0x03 0x05 Kick out a client
    public SendData kitOutClient(SocketBean socket, boolean isRefresh) {
        JSONObject data = new JSONObject();
        try {
            data.put("uid", socket.uid);
            data.put("machine_code", socket.machine_code);
            // type is the string 1 when isRefresh is true and 2 otherwise.
            data.put("type", isRefresh ? "1" : "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logger.d("socket#踢人:");
        return sendMessage(false, 3, 5, data.toString());
    }

    // User logout
    public void logout() {
        // Clearing the address first makes any delayed reconnect already scheduled stop at
        // connect's empty-address check, and isLogout blocks the reconnect after an IO shutdown.
        // LoginEvent(-3) is posted on the calling thread before the teardown.
        setAddress(null, 0, null);
        isLogout = true;
        stopPulse();
        BusProvider.getInstance().post(new LoginEvent(-3));
        disConnect(new Exception("User Logout!"));
    }

    // Data receive and processing, specific project modification
    private void doPush(Header header, String receiveData) throws JSONException {
        // Routes a decoded frame by service id, then command id; combinations not listed are
        // ignored. Results reach listeners through mHandler.
        switch (header.getServiceId()) {
            case 1:
                switch (header.getCommandId()) {
                    // 0x01 0x02 receive login message
                    case 0x02:
                        synchronized (queueLock) {
                            if (messageQueue != null) {
                                // Removes every queued request whose sequence number matches the
                                // reply, walking backwards so removeAt does not shift entries not
                                // yet checked.
                                for (int i = messageQueue.size() - 1; i >= 0; i--) {
                                    if (header.getSeqnum() == messageQueue.valueAt(i).getHead().getSeqnum()) {
                                        messageQueue.removeAt(i); // Remove pending timeout entry
                                    }
                                }
                            }
                        }

                        // Only result 0 counts as a successful login: it clears isLogout and
                        // starts the heartbeat. 600200 leaves the connection open and posts
                        // LoginEvent(100101). Any other value tears the connection down and posts
                        // SocketEvent(4), and this path schedules no reconnect.
                        JSONObject data = new JSONObject(receiveData);
                        final int result = data.getInt("result");
                        logger.d("socket#login receive:serverId=0x01 commandId=0x02,result:" + result);

                        if (result == 0) {
                            isLogout = false;
                            startPulse();

                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    BusProvider.getInstance().post(new SocketEvent(2).setLoginResult(true));
                                }
                            });
                        } else {
                            if (result == 600200) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        BusProvider.getInstance().post(new LoginEvent(100101));
                                    }
                                });
                            } else {
                                disConnect(new Exception("Socket login failed！"));
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        BusProvider.getInstance().post(new SocketEvent(4).setLoginResult(false));
                                    }
                                });
                            }
                        }
                        break;

                    // 0x01 0x03 Heartbeat detection
                    case 0x03:
                    case 0x04:
                        // Heartbeat Listening Feedback Data, Do Data Monitoring and Update Services Here
                        isLogout = false;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                BusProvider.getInstance().post(new SocketEvent(9));
                            }
                        });
                        // Commands 3 and 4 are both treated as heartbeat replies; feeding the
                        // pulse manager reports the reply to the library, which is what
                        // heartAllowLost counts against.
                        manager.getPulseManager().feed();
                        logger.d("socket#heart beat receive: serverId=0x01 commandId=" + (int) header.getCommandId());
                        break;
                    default:
                        break;
                }
                break;

            // Propel messages and so on
            case 2:
                switch (header.getCommandId()) {
                    // 0x02 0x01 Push messages
                    case 0x01:
                        PushMessage pushMessage = (PushMessage) GsonUtil.getInstance().Json2Bean(receiveData, PushMessage.class);
                        // When Json2Bean gives null, the method returns with no event and no ack.
                        if (pushMessage == null) return;
                        logger.d("socket#Push receive:serverId=0x02 commandId=0x01,push type:"
                                + pushMessage.getType() + ",function:" + pushMessage.getFunction() + ",data:" + pushMessage.getType_value());
                        onPush(pushMessage);
                        break;
                    default:
                        break;
                }
                break;

            // Feedback reply and so on
            case 3:
                switch (header.getCommandId()) {
                    // 0x03 0x02 Remote control result
                    case 0x02:
                        CtrolData ctrolData = (CtrolData) GsonUtil.getInstance().Json2Bean(receiveData, CtrolData.class);
                        if (ctrolData == null) return;
                        logger.d("socket#test control receive:serverId=0x03 commandId=0x02,result:"
                                + ctrolData.getResult() + ",data:" + ctrolData.getData().getDeviceId());
                        // Only a non-zero control result reaches listeners, as SocketEvent(7)
                        // carrying the CtrolData; a zero result is just logged.
                        if (ctrolData.getResult() != 0) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    BusProvider.getInstance().post(new SocketEvent(7, ctrolData));
                                }
                            });
                        }
                        break;

                    // 0x03 0x04 Online client list
                    case 0x04:
                        logger.d("socket#test online machines receive:serverId=0x03 commandId=0x04, data:" + receiveData);
                        final List<SocketBean> list = new ArrayList<>();
                        // The body must be a JSON array of objects with uid, machine_type,
                        // machine_code, machine_name and time string fields; a missing field
                        // throws JSONException, which onSocketReadResponse prints, and no list
                        // event is posted.
                        JSONArray jsa = new JSONArray(receiveData);
                        for (int i = 0; i < jsa.length(); i++) {
                            JSONObject jso = (JSONObject) jsa.get(i);
                            SocketBean bean = new SocketBean(jso.getString("uid"), jso.getString("machine_type"),
                                    jso.getString("machine_code"), jso.getString("machine_name"), jso.getString("time"));
                            list.add(bean);
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                BusProvider.getInstance().post(new SocketEvent(10).setSocketList(list));
                            }
                        });
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    // 0x02 0x01 Push messages
    private void onPush(final PushMessage message) {
        // Storing the message in MessageManager and posting SocketEvent(7) happen later on the
        // handler thread, while the ack below is sent straight away, so the server may receive the
        // ack first.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MessageManager.getInstance().push(message);
                BusProvider.getInstance().post(new SocketEvent(7, message));
            }
        });

        // Default Receipt Confirmation
        doAck(message);
    }

    // 0x02 0x02 Acknowledge a received push to the server
    private void doAck(PushMessage receiveData) {
        // Uses the stored login record from LoginManager, not loginBean, and sends nothing without
        // one. isAck is true, so the ack never enters the timeout queue.
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        if (loginInfo == null) return;
        JSONObject jso = new JSONObject();
        try {
            jso.put("result", 0);
            jso.put("token", loginInfo.token);
            jso.put("type", receiveData.getType());
            jso.put("function", receiveData.getFunction());
        } catch (Exception e) {
            e.printStackTrace();
        }
        logger.d("socket#doPushAck");
        sendMessage(true, 2, 2, jso.toString());
    }

    // 8 seconds for request outtime
    private void validataOuttime() {
        // Called once a second by the timer thread. Expired entries are collected under the lock
        // and handled after it is released, because a login timeout calls disConnect, which clears
        // and nulls the queue the index loop walks.
        try {
            List<SendData> timedOut = new ArrayList<>();
            synchronized (queueLock) {
                if (messageQueue == null) return;
                long now = System.currentTimeMillis();
                for (int i = messageQueue.size() - 1; i >= 0; i--) {
                    // An entry expires once its key, the send time, is at least 8000 ms old: keys
                    // 1000 and 1001 at now 9000 give ages 8000 and 7999, so only the first is
                    // removed on this pass and the second on the next.
                    if (now - messageQueue.keyAt(i) >= 8000) {
                        timedOut.add(messageQueue.removeAt(i));
                    }
                }
            }
            for (SendData item : timedOut) {
                OutTime(item, null);                // Request timed out
            }
        } catch (Exception e) {
            // Exceptions are caught and logged because one escaping a TimerTask would end the
            // Timer's thread and stop all later scans.
            logger.e("socket#timeout check error:" + e.getMessage());
        }
    }

    /**
     * Handles a timed-out request when remove is set, and a connection failure when remove is null
     * and action names the library action. Only a timed-out login, service 1 command 1, has an
     * effect; other expired requests are simply dropped.
     */
    private void OutTime(SendData remove, String action) {
        if (remove != null) {
            switch (remove.getHead().getServiceId()) {
                case 1:
                    switch (remove.getHead().getCommandId()) {
                        case 1:
                            disConnect(new Exception("Socket login timeout!"));
                            logger.d("socket#login timeout");
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    BusProvider.getInstance().post(new SocketEvent(3));
                                }
                            });
                            // The reconnect waits SOCKET_RECONN_DELAY after the teardown, and the
                            // next connection success sends login again.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    connect();
                                }
                            }, BaseConstance.SOCKET_RECONN_DELAY);
                            break;
                    }
                    break;
            }
        } else {
            // Any other action string does nothing here.
            if ("action_connection_failed".equals(action)) {
                disConnect(new Exception("Socket connect failed!"));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BusProvider.getInstance().post(new SocketEvent(1));
                    }
                });

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connect();
                    }
                }, BaseConstance.SOCKET_RECONN_DELAY);
            }
        }
    }

    // Test Data
    public void testReceiveData(Header head, String data) {
        // Runs a hand-built header and body through the same routing as received frames without
        // any socket traffic; JSON errors are only printed.
        try {
            doPush(head, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Imitates a heartbeat reply: it feeds the pulse manager when one exists and posts
     * SocketEvent(9), as doPush does for commands 3 and 4.
     */
    public void testFeed() {
        if (manager != null) {
            manager.getPulseManager().feed();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BusProvider.getInstance().post(new SocketEvent(9));
            }
        });
    }
}
