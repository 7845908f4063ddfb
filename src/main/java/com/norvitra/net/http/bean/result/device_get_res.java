/*
 * Response whose data is one DeviceTable record.
 */
package com.norvitra.net.http.bean.result;

import com.norvitra.db.table.device.DeviceTable;

public class device_get_res extends base_res {
    public DeviceTable data;
}
