/*
 * DBFlow model for one timing entry: a trigger time, repeat settings and the object it applies to.
 * Its adapter keys rows by timingId.
 */
package com.norvitra.db.table;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class TimingTable extends BaseModel implements Serializable {
    @Column
    public  String timingId;
    @Column
    public String customRepeatRate;//自定义重复周期
    @Column
    public String objectId;
    @Column
    public int objectType;//应用对象类型
    @Column
    public int repeatType;//重复周期类型。
    @Column
    public long triggerTiming;//触发时间
    @Column
    public int timeZone;//时区
    @Column
    public long created;
}
