// Replaces OkSocket's ConnectionInfo (library not served): the host and port a connection manager dials.
package com.xuhao.didi.socket.client.sdk.client;

public class ConnectionInfo {
    private final String ip;
    private final int port;

    public ConnectionInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
