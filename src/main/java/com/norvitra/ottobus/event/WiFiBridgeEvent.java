/*
 * Event carrying a Wi-Fi bridge connection state code from NONE through BRIDGE_OUTTIME, plus a
 * boolean bridge result attached by a chained setter.
 */
package com.norvitra.ottobus.event;

public class WiFiBridgeEvent {
    public static final int NONE = -1;              //不处理
    public static final int CONNECT_ING = 0;        //连接中
    public static final int IO_SHUTDOWN = 1;        //IO正常断开
    public static final int CONNECT_SUCCESS = 2;    //连接成功
    public static final int DISCONNECT = 3;         //连接断开，socket意外断开
    public static final int BRIDGE_RESULT = 4;      //连接状态
    public static final int BRIDGE_ING = 5;

    public static final int BRIDGE_OUTTIME = 6;

    private int mType;
    /**
     * Stays false unless setBridgeResult(true) is called, so reading it on an event with no result
     * attached gives false.
     */
    private boolean isBridge;

    public WiFiBridgeEvent(int type) {
        mType = type;
    }

    public int getCode() {
        return mType;
    }

    public WiFiBridgeEvent setBridgeResult(boolean isResult) {
        isBridge = isResult;
        return this;
    }

    public boolean isBridge() {
        return isBridge;
    }
}
