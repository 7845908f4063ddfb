package com.norvitra.net.http.bean.request;

import java.util.List;

public class sort_req {

    public int objectType;// 1、主机-区域设备排序 2、区域-主机排序  3、区域-区域排序  4、区域-群组排序  5、区域-场景排序 6、区域-设备显示排序6  7、区域-群组显示排序7  8、区域-场景显示排序 8
    public List<Sort> seqList;

    /**
     * Pairs an object id with its sequence number.
     */
    public static class Sort {
        public String objectId;
        public int seqNo;
    }
}
