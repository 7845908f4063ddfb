package com.norvitra.db.table;

import com.raizlabs.android.dbflow.annotation.Column;

import java.io.Serializable;

public class GatewayTable implements Serializable {


    @Column
    public String name;//	网关名称
    @Column
    public String gatWayId;//	网关ID
    @Column
    public String gateWayType;//	网关type
    @Column
    public String sn;//	网关sn
    @Column
    public String mac;//	网关mac
    @Column
    public String areaId;//	区域ID
    @Column
    public long updated;
    @Column
    public String photo;//	图片名称
    @Column
    public String descrip;//	描述

    /**
     * SimInfo is a non-static inner class, so an instance needs an enclosing GatewayTable.
     * Serializing it also serializes that gateway.
     */
    @Column
    public SimInfo simInfo;//   SIM卡信息 parse--->simInfo

    @Column
    public String gateWayCategory;//	网关分类：0，独立网关；1，路由网关

    /**
     * Starts at 1, which means normal; any other value is invalid.
     */
    @Column
    public int status = 1;// Text{default='1',constraint=''}	状态值：1，正常；其他，无效	true
    @Column
    public String hotelId;//酒店ID
    @Column
    public String buildingId;//楼栋ID
    @Column
    public String floorId; //楼层ID

    @Column
    public String pn;//子设备型号
    @Column
    public String fwPN;//固件型号 (能下载固件的产品型号，网关、cloud使用)
    @Column
    public String fwNewVersion;// 新固件版本
    @Column
    public String fwVersion;// 固件版本
    @Column
    public int fwNewVersionNo;// 新固件版本号
    @Column
    public int fwVersionNo;// 固件版本号
    @Column
    public int upgradeStatus;

    @Column
    public int linkStatus;
    /**
     * Both 0 and empty mean unused, so do not treat 0 as a distinct state.
     */
    @Column
    public int timingStatus;// 定时是否启用0或empty=未使用，1=启用，2=暂停，3=未挂载
    @Column
    public String bridgeSsid;//网关桥ssid
    @Column
    public String bridgePwd;//网关桥pwd
    @Column
    public int bridgeStatus;//网关桥状态 0=未启用，1=启用
    @Column//网关运维状态0每授权	1授权	2配置	3安装  4未安装
    public int installStatus;
    @Column
    public TimingTable timingEntity;//	定时列表
    @Column
    public String password;//	网关密码
    @Column
    public String userName;//用户名
    @Column
    public long mountTime;//挂载时间
    @Column //	Thingpanel->Gateway控制权限
    public long controlToken;
    @Column
    public String gateWaySsid;//网关SSID
    @Column
    public long panId;//panId
    @Column
    public long shortAddress;//shortAddress
    @Column
    public long ipAddress;//网关IP地址

    @Column
    public long created;

    /**
     * Holds an implicit reference to its GatewayTable, so it cannot be created without one.
     */
    public class SimInfo implements Serializable
    {
        public String simIccId;// 	SIM卡ICCID
        public int signalQuality;//	SIM卡信号质量，范围0-100
        public int simStatus;// 	uim卡检测状态:  0: SIM没有检测到 1: SIM检测到并插入 2: SIM检测到但没有插入
        public NetStatus networkRegistrationStatus;//	NetworkRegistrationStatus{networkStatus, radioTechnology, rplmn, fnn, snn}

        /**
         * Also non-static, so each NetStatus references its SimInfo and, through that, the
         * gateway.
         */
        public class NetStatus implements Serializable
        {
            /**
             * Despite its name, this field holds networkStatus; valid values run 0 to 5.
             */
            public  int alphabet;// 	networkStatus Int=0	状态值,0: Idle 1: registered, home network 2: not registered, but MT is currently searching a new operator to register to 3: registration denied 4: unknown 5: registered, roaming	int
            public String rplmn;// 	RPLMN String={1,}	Registered PLMN (REGISTER ERROR时的注册错误的plmn号)	String
            public String fnn;// 	FNN String	Full Name for Network	String
            public String snn; // 	SNN String	Short Name for Network	String
            public String spn;

        }
    }
}
