/*
 * Response with the unlock history under data.records. Each entry holds its time, type and status
 * as strings.
 */
package com.norvitra.net.http.bean.result;

import java.io.Serializable;
import java.util.List;

public class unlock_res extends base_res {
    public UnlockList data;

    public static class UnlockList implements Serializable {
        public List<UnlockHistory> records;
    }

    /** unlockTime 为秒；status "0" 为成功；unlockType "0".."7" 为开锁方式 */
    public static class UnlockHistory implements Serializable {
        /**
         * Parse the string and multiply by 1000 before passing it to millisecond time APIs.
         */
        public String unlockTime;
        public String unlockType;
        public String status;
    }
}
