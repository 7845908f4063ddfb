/*
 * Response to adding devices, whose data is a list of DeviceAddErrorBean entries.
 */
package com.norvitra.net.http.bean.result;

import com.norvitra.net.http.bean.DeviceAddErrorBean;
import java.util.List;

public class data_device_add_res extends base_res {
    public List<DeviceAddErrorBean> data;
}
