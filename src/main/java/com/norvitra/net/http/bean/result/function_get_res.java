/*
 * Response whose data pairs a combinationType code with a list of FunctionTable records.
 */
package com.norvitra.net.http.bean.result;

import com.norvitra.db.table.FunctionTable;

import java.io.Serializable;
import java.util.List;

public class function_get_res extends base_res {
    public Functions data;

    public static class Functions implements Serializable {
        public int combinationType;
        public List<FunctionTable> list;
    }
}
