/*
 * Response whose data is a single UserTable record.
 */
package com.norvitra.net.http.bean.result;

import com.norvitra.db.table.UserTable;

public class user_info_res extends base_res {
    public UserTable data;
}
