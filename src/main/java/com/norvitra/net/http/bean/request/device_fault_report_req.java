package com.norvitra.net.http.bean.request;

/**< 上报故障
 */
public class device_fault_report_req {
    public String areaId;
    public String hostId;
    public int machineNo;//USHORT>3
    public String status;//:00 网络    10 断电复位   11 存储数据损坏     12 系统错误     13 IIC总线错误    14 光电传感错误    15其他错误
                    //:20 电机运行超时    21 过电流    22过压欠压  23 其它错误
    public device_fault_report_req(String areaId, String hostId, int machineNo, String status) {
        this.areaId = areaId;
        this.hostId = hostId;
        this.machineNo = machineNo;
        this.status = status;
    }
}
