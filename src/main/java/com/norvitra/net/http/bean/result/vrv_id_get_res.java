package com.norvitra.net.http.bean.result;

/** 只用到 code/message */
public class vrv_id_get_res extends base_res {
}
