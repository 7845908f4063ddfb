/*
 * Response listing batch categories, each with a category name and a gateway device code.
 */
package com.norvitra.net.http.bean.result;

import java.io.Serializable;
import java.util.List;

public class multi_types_res extends base_res {
    public List<MultiType> data;

    public static class MultiType implements Serializable {
        public String batchCategoryName;
        public String gwDeviceCode;
    }
}
