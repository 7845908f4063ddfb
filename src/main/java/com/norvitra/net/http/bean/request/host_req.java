/*
 * Request body with a client id and token, an optional area id, and clientType fixed at "1".
 */
package com.norvitra.net.http.bean.request;

import com.norvitra.net.http.bean.result.base_res;

public class host_req extends base_res {
    public String clientType = "1";
    public String token;
    public String clientId;
    public String areaId;
    public host_req(String clientId, String token) {
        this.clientId = clientId;
        this.token = token;
    }
    /**
     * Unlike the two-argument constructor, which leaves areaId null, this one also sets areaId.
     */
    public host_req(String areaId, String clientId, String token) {
        this.clientId = clientId;
        this.token = token;
        this.areaId = areaId;
    }
}
