/*
 * Response whose data is untyped; Gson fills it with maps, lists, strings, numbers or booleans.
 */
package com.norvitra.net.http.bean.result;

public class data_object_res extends base_res {
    public Object data;
}
