/*
 * Request body naming a user, a target and a firmware id. The fields are package-private, and only
 * the constructor sets them.
 */
package com.norvitra.net.http.bean.request;

import com.norvitra.net.http.bean.result.base_res;

/**< 更新固件
*/

public class hard_update_req extends base_res {

    String userId;
    String targetId;
    String firmwareId;
    public hard_update_req(String userId, String targetId, String firmwareId){
        this.userId = userId;
        this.targetId = targetId;
        this.firmwareId = firmwareId;

    }
}
