/*
 * Holds the user, device type, device code, device name and time as public fields, all set by its
 * one constructor, and adds no behaviour of its own.
 */
package com.norvitra.ui.bean;

public class SocketBean extends BaseEntity {
    public String uid;    // 用户名
    public String machine_type;    // 设备类型
    public String machine_code;    // 设备码
    public String machine_name;    // 设备名称
    public String time;

    public SocketBean(String uid, String machine_type, String machine_code, String machine_name, String time) {
        this.uid = uid;
        this.machine_type = machine_type;
        this.machine_code = machine_code;
        this.machine_name = machine_name;
        this.time = time;
    }
}
