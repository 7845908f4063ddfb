/*
 * Response whose data is a single GroupModeTable record.
 */
package com.norvitra.net.http.bean.result;

import com.norvitra.db.table.GroupModeTable;

public class mode_get_res extends base_res {
    public GroupModeTable data;
}
