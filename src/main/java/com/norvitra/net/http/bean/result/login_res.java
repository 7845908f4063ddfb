/*
 * Login response whose data carries the id in the field useId, plus a token.
 */
package com.norvitra.net.http.bean.result;

import java.io.Serializable;

public class login_res extends base_res {
    public LoginData data;

    public static class LoginData implements Serializable {
        public String useId;
        public String token;
    }
}
