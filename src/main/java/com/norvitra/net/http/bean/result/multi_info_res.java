/*
 * Response with the details of one batch control entry: its id, the gateway device code, the
 * object type and id, and the current function state.
 */
package com.norvitra.net.http.bean.result;

import java.io.Serializable;

public class multi_info_res extends base_res {
    public MultiInfo data;

    /** 一键控制详情：functionType/value 为当前状态编码 */
    public static class MultiInfo implements Serializable {
        public String batchControlId;
        public String gwDeviceCode;
        public int objectType;
        public String objectId;
        public String functionType;
        public String value;
    }
}
