/*
 * Reply whose data list holds FaultDevice rows; the other reply fields come from base_res.
 */
package com.norvitra.net.http.bean.request;

import com.norvitra.db.table.device.FaultDevice;
import com.norvitra.net.http.bean.result.base_res;

import java.util.List;

/**< 故障设备列表
 */

public class device_faults_device_res extends base_res {
    public List<FaultDevice> data;
}
