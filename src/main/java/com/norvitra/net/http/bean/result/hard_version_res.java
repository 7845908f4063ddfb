/*
 * Response whose data is one HardUpdateTable record.
 */
package com.norvitra.net.http.bean.result;

import com.norvitra.db.table.HardUpdateTable;

public class hard_version_res extends base_res {
    public HardUpdateTable data;
}
