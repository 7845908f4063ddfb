package com.norvitra.constant;

import com.norvitra.BuildConfig;

/**
 * 全局常量。地址取自构建生成的 BuildConfig（pom.xml 的 buildconfig.* 属性）。
 */
public class BaseConstance {

    /**
     * 服务器地址 scheme://host:port/（须带端口和末尾的 "/"）；LoginActivity 切换服务器时改写
     */
    public static String BaseUrl = BuildConfig.SERVER_URL;

    /** 等待服务器回应的超时（毫秒），超时后等待框转为错误 */
    public static final int WAITING_TIMEOUT = 10000;

    /** Socket 断开后重连的延时（毫秒） */
    public static final long SOCKET_RECONN_DELAY = 5000;

    /** 逆地理编码（坐标 → 地址、周边 POI） */
    public static final String BAIDU_REVERSE_URL = BuildConfig.GEOCODER_URL;
    public static final String BAIDU_AK = "YOUR_BAIDU_AK";
    public static final String BAIDU_MCODE = "YOUR_BAIDU_MCODE";
}
