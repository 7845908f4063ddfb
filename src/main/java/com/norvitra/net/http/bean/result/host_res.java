package com.norvitra.net.http.bean.result;

/** data 为 socket 主机 "ip:port" */
public class host_res extends base_res {
    public String data;
}
