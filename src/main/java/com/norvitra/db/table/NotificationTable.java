/*
 * DBFlow model for one notification row; NotificationTable_Table maps its five @Column fields and
 * keys the table on notificationId.
 */
package com.norvitra.db.table;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * 云盘通知类
 */

public class NotificationTable extends BaseModel implements Serializable {

    @Column
    public String notificationId;//通知id

    @Column
    public String callerId;//来电显示customerID

    @Column
    public int callerType;//来电显示类型 // 1-居民、2-物业

    @Column
    public String notificationDesc;

    @Column
    public String notificationName;

}
