// Replaces OkSocket's connection manager (library not served): a real TCP client. connect() dials on its own
// thread; a reader thread cuts the stream into frames with the reader protocol (header, then the body length
// the header gives); a writer thread sends queued ISendables. Events go to the registered receivers on one
// dispatch thread per link, in order. A link lost (peer close, read/write error, too many lost pulses, or
// disconnect()) reports both IO threads shut down, then the disconnection. It never reconnects by itself.
package com.xuhao.didi.socket.client.impl.client;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.function.Consumer;

public class ConnectionManager implements IConnectionManager {
    // SocketManager compares the failure action with "action_connection_failed".
    public static final String ACTION_CONNECTION_SUCCESS = "action_connection_success";
    public static final String ACTION_CONNECTION_FAILED = "action_connection_failed";
    public static final String ACTION_DISCONNECTION = "action_disconnection";
    public static final String ACTION_READ_THREAD_START = "action_read_thread_start";
    public static final String ACTION_READ_THREAD_SHUTDOWN = "action_read_thread_shutdown";
    public static final String ACTION_WRITE_THREAD_START = "action_write_thread_start";
    public static final String ACTION_WRITE_THREAD_SHUTDOWN = "action_write_thread_shutdown";
    public static final String ACTION_READ_COMPLETE = "action_read_complete";
    public static final String ACTION_WRITE_COMPLETE = "action_write_complete";
    /**
     * Fixed at 3 s here, whereas OkSocket takes the connect timeout from its options, where it
     * also defaults to 3 seconds.
     */
    private static final int CONNECT_TIMEOUT_MS = 3000;
    private static final ISendable STOP = () -> null; // ends the writer thread

    private final ConnectionInfo info;
    private final List<SocketActionAdapter> receivers = new CopyOnWriteArrayList<>();
    private final PulseManager pulseManager = new PulseManager(this);
    private volatile OkSocketOptions options = new OkSocketOptions();
    private Link link; // the current link, null while idle

    private static final class Link {
        final ExecutorService dispatcher = Executors.newSingleThreadExecutor(r -> new Thread(r, "OkSocket-dispatch"));
        final BlockingQueue<ISendable> writes = new LinkedBlockingQueue<>();
        boolean closed; // guarded by the link
        volatile Socket socket;
        volatile boolean connected;
    }

    public ConnectionManager(ConnectionInfo info) {
        this.info = info;
    }

    @Override
    public void connect() {
        final Link l;
        synchronized (this) {
            if (link != null) return;
            l = link = new Link();
        }
        new Thread(() -> open(l), "OkSocket-connect").start();
    }

    private void open(Link l) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(info.getIp(), info.getPort()), CONNECT_TIMEOUT_MS);
        } catch (Exception e) {
            closeQuietly(socket);
            synchronized (l) {
                l.closed = true;
            }
            release(l);
            dispatch(l, r -> r.onSocketConnectionFailed(info, ACTION_CONNECTION_FAILED, e));
            l.dispatcher.shutdown();
            return;
        }
        synchronized (l) {
            l.socket = socket;
            if (l.closed) { // disconnect() came while dialing
                closeQuietly(socket);
                l.dispatcher.shutdown();
                return;
            }
            l.connected = true;
        }
        dispatch(l, r -> r.onSocketIOThreadStart(ACTION_READ_THREAD_START));
        dispatch(l, r -> r.onSocketIOThreadStart(ACTION_WRITE_THREAD_START));
        dispatch(l, r -> r.onSocketConnectionSuccess(info, ACTION_CONNECTION_SUCCESS));
        new Thread(() -> read(l), "OkSocket-read").start();
        new Thread(() -> write(l), "OkSocket-write").start();
    }

    private void read(Link l) {
        try {
            DataInputStream in = new DataInputStream(l.socket.getInputStream());
            while (true) {
                IReaderProtocol protocol = options.getReaderProtocol();
                byte[] head = new byte[protocol.getHeaderLength()];
                in.readFully(head);
                // The byte order is always big-endian here, whereas OkSocket passes the read byte
                // order from its options, which defaults to big-endian.
                byte[] body = new byte[protocol.getBodyLength(head, ByteOrder.BIG_ENDIAN)];
                in.readFully(body);
                OriginalData data = new OriginalData(head, body);
                dispatch(l, r -> r.onSocketReadResponse(info, ACTION_READ_COMPLETE, data));
            }
        } catch (Exception e) {
            close(l, e);
        }
    }

    private void write(Link l) {
        try {
            OutputStream out = l.socket.getOutputStream();
            while (true) {
                ISendable sendable = l.writes.take();
                if (sendable == STOP) return;
                out.write(sendable.parse());
                out.flush();
                if (sendable instanceof IPulseSendable) {
                    dispatch(l, r -> r.onPulseSend(info, (IPulseSendable) sendable));
                } else {
                    dispatch(l, r -> r.onSocketWriteResponse(info, ACTION_WRITE_COMPLETE, sendable));
                }
            }
        } catch (Exception e) {
            close(l, e);
        }
    }

    private void close(Link l, Exception e) {
        boolean wasConnected;
        synchronized (l) {
            if (l.closed) return;
            l.closed = true;
            wasConnected = l.connected;
            l.connected = false;
        }
        release(l);
        pulseManager.dead();
        closeQuietly(l.socket);
        l.writes.add(STOP);
        if (wasConnected) {
            dispatch(l, r -> r.onSocketIOThreadShutdown(ACTION_READ_THREAD_SHUTDOWN, e));
            dispatch(l, r -> r.onSocketIOThreadShutdown(ACTION_WRITE_THREAD_SHUTDOWN, e));
            dispatch(l, r -> r.onSocketDisconnection(info, ACTION_DISCONNECTION, e));
            l.dispatcher.shutdown();
        }
    }

    private synchronized void release(Link l) {
        if (link == l) link = null;
    }

    private void dispatch(Link l, Consumer<SocketActionAdapter> event) {
        try {
            l.dispatcher.execute(() -> {
                for (SocketActionAdapter receiver : receivers) {
                    event.accept(receiver);
                }
            });
        } catch (RejectedExecutionException e) {
            // the link is closed and its last events are out
        }
    }

    private static void closeQuietly(Socket socket) {
        if (socket == null) return;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private synchronized Link current() {
        return link;
    }

    @Override
    public void disconnect(Exception e) {
        Link l = current();
        if (l != null) close(l, e);
    }

    @Override
    public boolean isConnect() {
        Link l = current();
        return l != null && l.connected;
    }

    @Override
    public IConnectionManager send(ISendable sendable) {
        Link l = current();
        if (l != null && l.connected) l.writes.add(sendable);
        return this;
    }

    @Override
    public IConnectionManager registerReceiver(SocketActionAdapter receiver) {
        if (!receivers.contains(receiver)) receivers.add(receiver);
        return this;
    }

    @Override
    public IConnectionManager unRegisterReceiver(SocketActionAdapter receiver) {
        receivers.remove(receiver);
        return this;
    }

    @Override
    public IConnectionManager option(OkSocketOptions options) {
        this.options = options;
        return this;
    }

    @Override
    public OkSocketOptions getOption() {
        return options;
    }

    @Override
    public PulseManager getPulseManager() {
        return pulseManager;
    }
}
