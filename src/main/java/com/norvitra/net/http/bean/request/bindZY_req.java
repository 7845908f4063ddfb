/*
 * Request body carrying a user id, an area id, an object type code, the ids of objects of that
 * type and an isYunBind flag.
 */
package com.norvitra.net.http.bean.request;

import java.util.List;

/**< arearArrange
*/

public class bindZY_req {
    public String userId;
    public String areaId;
    public int objectType;//0:区域 1:设备 2:主机
    public List<String> objectIds;
    public int isYunBind;
    /**
     * The type argument is stored as objectType, and isYunBind comes last.
     */
    public bindZY_req(String userId, String areaId, int type, List<String> objectIds, int isYunBind) {
        this.isYunBind = isYunBind;
        this.userId = userId;
        this.areaId = areaId;
        this.objectType = type;//0:区域 1:设备 2:主机
        this.objectIds = objectIds;
    }
}
