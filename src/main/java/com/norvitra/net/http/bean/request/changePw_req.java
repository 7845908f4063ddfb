/*
 * Request body pairing a phone number with a password value.
 */
package com.norvitra.net.http.bean.request;

public class changePw_req {

    public String phone;
    public String pwd;

    public changePw_req(String phone, String pwd) {
        this.phone = phone;
        this.pwd = pwd;
    }
}
