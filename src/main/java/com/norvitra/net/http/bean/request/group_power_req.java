/*
 * Request body that maps the boolean status to groupStatus: true gives 1, false gives 0.
 */
package com.norvitra.net.http.bean.request;

import com.norvitra.net.http.bean.result.base_res;

/**< 设置电源
*/

public class group_power_req extends base_res {

    public int groupStatus;
    public group_power_req(boolean status){
        if(status){
            groupStatus = 1;
        }else {
            groupStatus = 0;
        }
    }
}
