// Replaces OkSocket's IConnectionManager (library not served): one TCP link to a ConnectionInfo.
package com.xuhao.didi.socket.client.sdk.client.connection;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.socket.client.impl.client.PulseManager;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;

public interface IConnectionManager {
    void connect();

    /**
     * Only the form with a cause is declared here, whereas OkSocket's manager also offers
     * disconnect() with no argument.
     */
    void disconnect(Exception e);

    boolean isConnect();

    IConnectionManager send(ISendable sendable);

    IConnectionManager registerReceiver(SocketActionAdapter receiver);

    IConnectionManager unRegisterReceiver(SocketActionAdapter receiver);

    IConnectionManager option(OkSocketOptions options);

    OkSocketOptions getOption();

    PulseManager getPulseManager();
}
