/*
 * Paged PlaceTable response, read the same way as the building and floor pages.
 */
package com.norvitra.net.http.bean.result;

import com.norvitra.db.table.PlaceTable;
import java.io.Serializable;
import java.util.List;

public class fuse_places_get_res extends base_res {
    public PlaceBean data;

    public static class PlaceBean implements Serializable {
        public int current;
        public int pages;
        public List<PlaceTable> records;
    }
}
