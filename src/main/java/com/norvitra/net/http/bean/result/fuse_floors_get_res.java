/*
 * Paged FloorTable response. When current equals pages, the last page has been read.
 */
package com.norvitra.net.http.bean.result;

import com.norvitra.db.table.FloorTable;
import java.io.Serializable;
import java.util.List;

public class fuse_floors_get_res extends base_res {
    public FloorBean data;

    public static class FloorBean implements Serializable {
        public int current;
        public int pages;
        public List<FloorTable> records;
    }
}
