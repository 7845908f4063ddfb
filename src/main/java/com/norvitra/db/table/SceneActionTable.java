/*
 * DBFlow model for one action inside a scene. Nine @Column fields give the action's ids, order,
 * type, value and infrared send count. The six entity references below carry no @Column, so they
 * are not declared as columns.
 */
package com.norvitra.db.table;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * 场景动作类
 */

public class SceneActionTable extends BaseModel implements Serializable {

    @Column
    public String sceneActionId;//场景对应的动作id

    @Column
    public String actionObjectId;//动作的patternid

    @Column
    public String sceneId;//场景id

    @Column
    public String actionName;//动作名称

    @Column
    public int seqNo;//场景序号

    @Column
    public long shortId;//短id

    @Column
    public int actionType;//动作数据类型 对应InfraredType

    @Column
    public int actionValue;//动作值

    @Column
    public int infraredSendCount;//红外发送次数

    public TimingTable timingEntity;//定时时间设备为空

    public NotificationTable notificationEntity;//安防通知设备为空

    public GroupTable groupEntity;//情景模式设备为空

    public GroupModeTable groupModeEntity;

    public SceneTable sceneEntity;

    public DeviceMotionTable deviceMotionEntity;


}
