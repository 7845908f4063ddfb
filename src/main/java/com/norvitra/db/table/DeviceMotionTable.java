package com.norvitra.db.table;

import com.raizlabs.android.dbflow.annotation.Column;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备联动表
 */
public class DeviceMotionTable implements Serializable {

    /**
     * Primary key of DeviceMotionTable_Table; all updates and deletes match on it.
     */
    @Column
    public String deviceMotionId;//设备动作ID 设备ID_功能名称

    @Column
    public String deviceId;//绑定的设备ID

    @Column
    public String deviceName;//绑定的设备名称

    @Column
    public String gateWaySsid;//网关SSID

    @Column
    public String callerId;//组合模式id

    /**
     * The meaning of an id depends on the trigger kind. The same value 3 means 小于 for a slider and
     * 任一开 for a switch.
     */
    @Column//触发器类型
    /**
     * 滑条
     * { id: 1, name: '大于' },
     * { id: 2, name: '等于' },
     * { id: 3, name: '小于' },
     * 开关
     * { id: 1, name: '全部开' },
     * { id: 2, name: '全部关' },
     * { id: 3, name: '任一开' },
     * { id: 4, name: '全部关' }
     */
    public int callerType;

    @Column//旧的触发器类型备份
    public int compareType;

    @Column//最大组合个数
    public int groupModeCount;

    @Column
    public String deviceCategory;//设备分类

    @Column
    public String deviceType;//设备类型

    /**
     * Not a column: the adapter never stores or loads motions, so they are lost on a database
     * round trip.
     */
    public List<DeviceMotions> motions = new ArrayList<>();

    /**
     * Not stored by the adapter either; it lives only in memory or in serialized copies.
     */
    public boolean hasModify = false;//标记联动是否修改  未激活变激化 激活变未激活 删除执行动作 添加执行动作

}
