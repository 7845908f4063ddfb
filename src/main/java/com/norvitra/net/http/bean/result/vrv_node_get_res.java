/*
 * Response whose data is a single VrvNodeTable record.
 */
package com.norvitra.net.http.bean.result;

import com.norvitra.db.table.VrvNodeTable;

public class vrv_node_get_res extends base_res {
    public VrvNodeTable data;
}
