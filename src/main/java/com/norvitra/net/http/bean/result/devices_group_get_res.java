/*
 * Response whose data is a DeviceBean page, the same shape as the area variant.
 */
package com.norvitra.net.http.bean.result;

import com.norvitra.net.http.bean.result.bean.DeviceBean;

public class devices_group_get_res extends base_res {
    public DeviceBean data;
}
