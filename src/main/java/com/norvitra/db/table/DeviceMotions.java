/*
 * One entry of DeviceMotionTable.motions, pairing a function id with its value and an optional
 * device status.
 */
package com.norvitra.db.table;

import com.norvitra.ui.bean.DeviceStatus;

import java.io.Serializable;

public class DeviceMotions implements Serializable {

    public String function;//功能ID

    public String value;//功能值

    public DeviceStatus status;//设备状态（非必要）
}
