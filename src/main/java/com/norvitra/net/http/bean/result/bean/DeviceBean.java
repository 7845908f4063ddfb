/*
 * A paged device list as sent by the server. records holds only the devices of the current page.
 */
package com.norvitra.net.http.bean.result.bean;

import com.norvitra.db.table.device.DeviceTable;

import java.io.Serializable;
import java.util.List;

/** 设备分页 */
public class DeviceBean implements Serializable {
    public int current;
    public int pages;
    public int total;
    public List<DeviceTable> records;
}
