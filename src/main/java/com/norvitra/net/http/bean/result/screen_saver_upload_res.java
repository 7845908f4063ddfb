/*
 * Upload response whose data is the stored image entry, with its id, URL and sort number.
 */
package com.norvitra.net.http.bean.result;

public class screen_saver_upload_res extends base_res {
    public screen_saver_data_res.SaverImg data;
}
