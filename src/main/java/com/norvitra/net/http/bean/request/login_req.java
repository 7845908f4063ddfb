/*
 * Login request body with a fixed clientType of "1", a login type code, a client id, the account
 * and the password.
 */
package com.norvitra.net.http.bean.request;

public class login_req {

    public String clientType = "1";//客户端类型
    public int loginType;
    public String clientId;
    public String account;
    public String password;

    /**
     * The phone argument is stored as account.
     */
    public login_req(int loginType, String phone, String pwd,String clientId) {
        this.loginType = loginType;
        this.account = phone;
        this.password = pwd;
        this.clientId = clientId;
    }

    /**
     * Prints every field but replaces a non-null password with *** and keeps a null one as null,
     * so the password text never appears in the output.
     */
    @Override
    public String toString() {
        return  " clientType[" + clientType +"] loginType[" + loginType+"] clientId[" + clientId+"] account[" + account +"] password[" + (password == null ? null : "***") +"]";
    }
}
