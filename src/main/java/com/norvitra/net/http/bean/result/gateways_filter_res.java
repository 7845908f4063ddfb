/*
 * The gateway list sits under data.records. No page counters are mapped.
 */
package com.norvitra.net.http.bean.result;

import java.io.Serializable;
import java.util.List;
import com.norvitra.db.table.GatewayTable;

public class gateways_filter_res extends base_res {
    public Page data;

    public static class Page implements Serializable {
        public List<GatewayTable> records;
    }
}
