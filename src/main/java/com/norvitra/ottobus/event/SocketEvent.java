/*
 * Socket state event: the code comes from the constants below, and the two-argument constructor
 * also attaches a received Message. A login flag, a socket list and a test string can be added
 * with chained setters.
 */
package com.norvitra.ottobus.event;

import com.norvitra.net.socket.entity.Message;
import com.norvitra.ui.bean.SocketBean;

import java.util.List;

public class SocketEvent {
    /**
     * Connecting starts at -1, and the rest run upward without gaps to SOCKET_IO_SHUTDOWN at 12.
     */
    public static final int SOCKET_TYPE_CONNECTING = -1;
    public static final int SOCKET_TYPE_CONNECT = 0;
    public static final int SOCKET_TYPE_DISCONNECT = 1;
    public static final int SOCKET_TYPE_LOGIN = 2;
    public static final int SOCKET_TYPE_LOGIN_TIME_OUT = 3;
    public static final int SOCKET_TYPE_LOGIN_ERROR = 4;
    public static final int SOCKET_TYPE_LOGIN_PATCHER_FAIL = 5;
    public static final int SOCKET_TYPE_LOGIN_PATCHER_ERROR = 6;

    public static final int SOCKET_TYPE_PUSH = 7;
    public static final int SOCKET_TYPE_PULES_SEND = 8;
    public static final int SOCKET_TYPE_PULES_FEED = 9;
    public static final int SOCKET_TYPE_CLIENT_LIST = 10;
    public static final int SOCKET_LINK_SHUT = 11;
    public static final int SOCKET_IO_SHUTDOWN = 12;

    /**
     * Both constructors overwrite the initial 1, so it never reaches getCode.
     */
    private int socketType = 1;
    /**
     * Stays false unless setLoginResult(true) is called.
     */
    private boolean loginResult = false;
    private Message data;
    private String test;
    private List<SocketBean> socketList;


    public SocketEvent(int socketType) {
        this.socketType = socketType;
    }


    /**
     * Only this constructor sets data; events made with the one-argument form return null from
     * getData.
     */
    public SocketEvent(int socketType, Message message) {
        this.socketType = socketType;
        data = message;
    }

    public Message getData() {
        return data;
    }

    public String getTest() {
        return test;
    }

    public SocketEvent setTest(String test) {
        this.test = test;
        return this;
    }

    public SocketEvent setLoginResult(boolean loginResult) {
        this.loginResult = loginResult;
        return this;
    }

    public boolean isLoginResult() {
        return loginResult;
    }

    public int getCode() {
        return socketType;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public SocketEvent setSocketList(List<SocketBean> list) {
        this.socketList = list;
        return this;
    }

    public List<SocketBean> getSocketList() {
        return socketList;
    }
}
