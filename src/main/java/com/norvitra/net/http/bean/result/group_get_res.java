/*
 * Response whose data is a single GroupTable record.
 */
package com.norvitra.net.http.bean.result;

import com.norvitra.db.table.GroupTable;

public class group_get_res extends base_res {
    public GroupTable data;
}
