package com.norvitra.net.http.bean.result;

/** 只用到 code/message */
public class fw_version_get_res extends base_res {
}
