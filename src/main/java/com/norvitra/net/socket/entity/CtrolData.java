/*
 * Result of a 0x03 0x02 remote control command: the Message subclass holds the result code and the
 * id of the device that was acted on.
 */
package com.norvitra.net.socket.entity;

/**
 * 0x03 0x02 远程控制结果：{"result":int,"data":{"deviceId":...}}
 */
public class CtrolData extends Message {
    public int result;
    public CtrolDevice data;

    public int getResult() {
        return result;
    }

    public CtrolDevice getData() {
        return data;
    }

    public static class CtrolDevice {
        public String deviceId;

        public String getDeviceId() {
            return deviceId;
        }
    }
}
