/*
 * Response whose data is a single GatewayTable record.
 */
package com.norvitra.net.http.bean.result;

import com.norvitra.db.table.GatewayTable;

public class gateway_filter_res extends base_res {
    public GatewayTable data;
}
