/*
 * Response whose data is a single LocalShareEntity.
 */
package com.norvitra.net.http.bean.result;

import com.norvitra.db.table.LocalShareEntity;

public class share_get_res extends base_res {
    public LocalShareEntity data;
}
