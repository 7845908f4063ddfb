/*
 * Request body whose only own field, executeStatus, is 1 when canGoback is true and 0 otherwise.
 */
package com.norvitra.net.http.bean.request;

import com.norvitra.net.http.bean.result.base_res;

/**< 切换模式
*/

public class group_mode_req extends base_res {

    private int executeStatus;
    public group_mode_req(boolean canGoback){
        if(canGoback){
            executeStatus = 1;
        }else {
            executeStatus = 0;
        }
    }
}
