/*
 * DBFlow BaseModel with six String columns, also Serializable. It inherits BaseModel's save,
 * update and delete methods rather than using an adapter written alongside it.
 */
package com.norvitra.db.table;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * 设备映射表
 */
public class DeviceMapping extends BaseModel implements Serializable {
    @Column
    public String code;
    @Column
    public String category;
    @Column
    public String category_detail;
    @Column
    public String type;
    @Column
    public String type_detail;
    @Column
    public String remarks;
}
