/*
 * Response listing transfer history entries. Each entry names an object and carries its type code,
 * a phone number and a time.
 */
package com.norvitra.net.http.bean.result.bean;

import com.norvitra.net.http.bean.result.base_res;

import java.io.Serializable;
import java.util.List;

public class transmit_history_res extends base_res {
    public List<TransmitHistory> data;

    /** objectType 1 地点 2 楼栋 3 楼层 4 区域；time 为秒 */
    public static class TransmitHistory implements Serializable {
        public int objectType;
        public String objectName;
        public String phone;
        /**
         * The value arrives as a string of seconds. Parse it and multiply by 1000 before building
         * a millisecond timestamp.
         */
        public String time;
    }
}
