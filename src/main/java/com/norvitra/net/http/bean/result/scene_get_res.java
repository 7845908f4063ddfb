/*
 * Response whose data is a single SceneTable record.
 */
package com.norvitra.net.http.bean.result;

import com.norvitra.db.table.SceneTable;

public class scene_get_res extends base_res {
    public SceneTable data;
}
