/*
 * Push notification event: it carries an int code from the constants below and an optional flag
 * set by the two-argument constructor. String ids or a message are attached through chained
 * setters that return this.
 */
package com.norvitra.ottobus.event;

public class PushEvent {
    /**
     * Push kinds use 1 to 12 and the notify codes use 8000 to 8002, so the two groups cannot
     * collide within this class. SCENE_RUN_UPDATE here is 8002, unlike
     * SceneEvent.SCENE_RUN_UPDATE, which is 17.
     */
    public static final int PUSH_GROUP_UPDATE = 1;
    public static final int PUSH_GROUP_DELETE_FAIL = 2;
    public static final int PUSH_GROUP_DELETE_SUCCESS = 3;
    public static final int PUSH_MODE_UPDATE = 4;
    public static final int PUSH_MODE_DELETE_FAIL = 5;
    public static final int PUSH_MODE_DELETE_SUCCESS = 6;
    public static final int PUSH_DEVICE_UPDATE = 7;
    public static final int PUSH_APPLET_CHANGE = 8;
    public static final int PUSH_ONEY_KEY_STATUS = 9;
    public static final int PUSH_SERVER_SWITCH = 10;
    public static final int PUSH_AREA_DELETE_SUCCESS = 11;
    public static final int PUSH_DEVICE_DELETE = 12;


    public static final int NOTIFY_SERVICE_INIT_FAIL = 8000;
    public static final int NOTIFY_RECEIVE_MESSAGE = 8001;
    public static final int SCENE_RUN_UPDATE = 8002;

    private String batchControlId;
    private String deviceId;
    private String shareId;
    private String notifyMessage;

    private int mType;
    /**
     * False unless the two-argument constructor sets it; the one-argument constructor leaves the
     * default.
     */
    private boolean hasFont=false;

    public PushEvent(int mType) {
        this.mType = mType;
    }
    public PushEvent(boolean hasFont,int mType) {
        this.hasFont = hasFont;
        this.mType = mType;
    }

    public int getCode() {
        return mType;
    }

    public boolean isHasFont() {
        return hasFont;
    }

    public PushEvent setDeviceId(String type_value) {
        this.deviceId = type_value;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public PushEvent setShareId(String type_value) {
        this.shareId = type_value;
        return this;
    }

    public String getShareId() {
        return shareId;
    }
    /**
     * Stores the received text as is; getNotifyMessage returns null if this was never called.
     */
    public PushEvent setNotifyMessage(String receiveMsg) {
        this.notifyMessage = receiveMsg;
        return this;
    }

    public String getNotifyMessage() {
        return notifyMessage;
    }

    /**
     * Despite its parameter name, this sets batchControlId, which is read back through
     * getBatchControlId.
     */
    public PushEvent setBatchControlId(String receiveMsg) {
        this.batchControlId = receiveMsg;
        return this;
    }

    public String getBatchControlId() {
        return batchControlId;
    }

}
