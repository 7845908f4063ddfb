/*
 * Paged BuildingTable response. While current is below pages, more pages remain to be fetched.
 */
package com.norvitra.net.http.bean.result;

import com.norvitra.db.table.BuildingTable;
import java.io.Serializable;
import java.util.List;

public class fuse_buildings_get_res extends base_res {
    public BuildingBean data;

    public static class BuildingBean implements Serializable {
        public int current;
        public int pages;
        public List<BuildingTable> records;
    }
}
