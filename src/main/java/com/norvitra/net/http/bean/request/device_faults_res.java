/*
 * Reply whose data list holds FaultInfo rows, beside the base_res fields.
 */
package com.norvitra.net.http.bean.request;

import com.norvitra.db.table.device.FaultInfo;
import com.norvitra.net.http.bean.result.base_res;

import java.util.List;

/**< 故障信息列表
 */

public class device_faults_res extends base_res {

    public List<FaultInfo> data;

}
