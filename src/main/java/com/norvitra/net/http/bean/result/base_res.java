package com.norvitra.net.http.bean.result;

import java.io.Serializable;

/** 通用响应：code 为 0 表示成功，message 为说明；各子类声明自己的 data */
public class base_res implements Serializable {
    public int code;
    public String message;
}
