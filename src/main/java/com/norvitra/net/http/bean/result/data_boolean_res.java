/*
 * Response whose data is a Boolean, or null when the body has none.
 */
package com.norvitra.net.http.bean.result;

public class data_boolean_res extends base_res {
    public Boolean data;
}
