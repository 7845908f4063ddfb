/*
 * Plain holder for a pushed message: a numeric type and function, plus string values for the type,
 * location and content. Fields are public and also reachable through matching getters and setters,
 * which add no checks or conversion.
 */
package com.norvitra.net.socket.entity;

public class PushMessage extends Message{
    public int type;
    public int function;
    public String type_value;

    public String location_type;
    public String location_id;
    public String  msg_content;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFunction() {
        return function;
    }

    public void setFunction(int function) {
        this.function = function;
    }

    public String getType_value() {
        return type_value;
    }

    public void setType_value(String type_value) {
        this.type_value = type_value;
    }

    public String getLocation_type() {
        return location_type;
    }

    public void setLocation_type(String location_type) {
        this.location_type = location_type;
    }

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }
}
