/*
 * Response whose data is a list of AreaTable records, the same shape as areas_get_res.
 */
package com.norvitra.net.http.bean.result;

import com.norvitra.db.table.AreaTable;
import java.util.ArrayList;

public class fuse_areas_get_res extends base_res {
    public ArrayList<AreaTable> data;
}
