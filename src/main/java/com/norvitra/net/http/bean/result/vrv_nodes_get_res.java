/*
 * Paged VrvNodeTable response with the full page header: number, count, size, total and the
 * searchCount flag.
 */
package com.norvitra.net.http.bean.result;

import com.norvitra.db.table.VrvNodeTable;

import java.io.Serializable;
import java.util.List;

public class vrv_nodes_get_res extends base_res {
    public NodeList data;

    public static class NodeList implements Serializable {
        public int current;
        public int pages;
        public int size;
        public int total;
        public boolean searchCount;
        public List<VrvNodeTable> records;
    }
}
