package com.norvitra.net.http.bean.request;

import java.util.List;

public class transmit_req {

    public int shiftType;//交接类型 1:群组  3: 区域 4: 设备5:主机 6:场景 8:投影仪  9:窗帘  10:一键回家 11:一键离家
    public String userId;//用户id
    public String shiftUserId ;//注意:当shiftType = 5 且shiftId = 0 时，则表示该用户需要被下挂主机，原父账号交接到新父节点。 被交接者id
    public List<String> shiftId ;//交接ids 交接设备id(当shiftType=5设备id为区域id，设备id为0时，需要将区域id对应父账号似)

    /**
     * shiftId is stored as given, not copied, so later changes by the caller show up in the
     * request.
     */
    public transmit_req(int shiftType, String userId, String shiftUserId, List<String> shiftId) {
        this.shiftId = shiftId;
        this.shiftType = shiftType;
        this.shiftUserId = shiftUserId;
        this.userId = userId;
    }

    /**
     * Calls shiftId.size(), so a null shiftId throws NullPointerException here.
     */
    @Override
    public String toString() {
        return "shiftType["+shiftType+ "]userId["+userId+"]shiftUserId["+shiftUserId+"]" + "shiftId.size[" + shiftId.size()+"]";
    }
}
