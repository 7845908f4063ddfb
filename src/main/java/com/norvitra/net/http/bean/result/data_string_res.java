/*
 * Response whose data is a single string.
 */
package com.norvitra.net.http.bean.result;

public class data_string_res extends base_res {
    public String data;
}
