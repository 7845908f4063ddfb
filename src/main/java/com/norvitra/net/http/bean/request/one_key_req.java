package com.norvitra.net.http.bean.request;

/**
 * No constructor. Field names such as tatgetId and funcitonType are the serialized keys, so
 * renaming them changes the request.
 */
public class one_key_req{

    public String userId;//访问用户(手机/第三方/微信)
    public String tatgetId;//适用群组  区域  物理设备
    public int tatgetType;// 1 适用群组，3 区域， 4 物理设备，5 区域scene 8、适用投影仪 9、适用窗帘 10、一键回家开启 11一键离家
    public String funcitonType;//功能类型:例如O00为开关 动作类型
    public String functionValue;// 功能值 开关状态值
    public String batchControlCategoryId;//批量控制种类id

}
