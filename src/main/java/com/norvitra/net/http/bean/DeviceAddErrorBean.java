/*
 * Serializable reply holder with a status code, a message, a redirect flag and a string data
 * field.
 */
package com.norvitra.net.http.bean;

import java.io.Serializable;

public class DeviceAddErrorBean implements Serializable {
    //{"code":0,"data":null,"message":"添加成功","redirect":true}
    public int code;
    public boolean redirect;
    public String message;
    public String data;

}
