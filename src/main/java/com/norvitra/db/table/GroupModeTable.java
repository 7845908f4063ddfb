package com.norvitra.db.table;

import com.raizlabs.android.dbflow.annotation.Column;

import java.io.Serializable;
import java.util.List;

public class GroupModeTable implements Serializable {

    @Column
    public String groupModeId;// 组合模式ID

    @Column
    public String modeName;// 模式名称

    @Column
    public String modeDesc;//	模式描述

    /**
     * The Integer fields here can be null, unlike int, so check them before unboxing.
     */
    @Column
    public Integer modeType;//  类型 	1 组合模式定时 2 组合模式 联机逻辑	True
    
    @Column
    public Integer executeStatus;//	联动状态  0 未激活 1 激活 (默认0)

    /**
     * Stored in seconds, not milliseconds, within an Integer.
     */
    @Column
    public Integer createDate;//	创建时间戳(精确到秒)

    @Column
    public Integer updateDate;//	最后操作时间戳(精确到秒)

    @Column
    public String groupId;//	分组ID	false

    @Column
    public String groupName;//	分组名称	false

    @Column
    public Integer deviceMotions;//	联动的设备数	false

    @Column
    public Integer isYunBind;//	是否绑定云端(智联，计数，组合) 0 未绑定 1 已绑定	false

    @Column
    public Integer seqNo;//	序列号(数据拖动排序,降序)

    public List<DeviceMotionTable> deviceMotionEntityList;//	联动设备列表


}
