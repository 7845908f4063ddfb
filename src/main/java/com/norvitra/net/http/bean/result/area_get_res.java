/*
 * Response whose data is a single area record.
 */
package com.norvitra.net.http.bean.result;

import com.norvitra.db.table.AreaTable;

public class area_get_res extends base_res {
    public AreaTable data;
}
