/*
 * Holds one area record as a DBFlow model. Each @Column field is a table column, and response
 * classes that declare AreaTable data fill the same object from JSON. Primitive numeric fields
 * fall back to zero when a value is absent, so a stored zero cannot be told apart from a missing
 * one.
 */
package com.norvitra.db.table;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 区域表: one row per area, keyed by areaId (see AreaTable_Table). isYunBind and status may be null.
 */
public class AreaTable extends BaseModel implements Serializable {
    @Column
    public String areaId;
    @Column
    public String name;
    @Column
    public double longitude;
    @Column
    public double latitude;
    @Column
    public long created;
    @Column
    public long updated;
    @Column
    public String pinYin;
    @Column
    public String backImage;
    @Column
    public String buildingId;
    @Column
    public String descrip;
    @Column
    public String local;
    @Column
    public int deviceCount;
    @Column
    public int dmLength;
    @Column
    public int dmWidth;
    @Column
    public String email;
    @Column
    public String floorId;
    @Column
    public String floorName;
    @Column
    public int gridsLength;
    @Column
    public int gridsWidth;
    @Column
    public int groupCount;
    /**
     * Declared as Integer so an absent value stays null. Check for null before unboxing to int, or
     * a NullPointerException follows.
     */
    @Column
    public Integer isYunBind;
    @Column
    public double originZoomScale;
    @Column
    public String phone;
    @Column
    public String placeId;
    @Column
    public int roleType;
    @Column
    public int shieldStatus;
    @Column
    public Integer status;
    @Column
    public String userId;
    @Column
    public int timeZone;

    /** 区域轮廓坐标 (from the area's QR code or the server), not a column */
    public ArrayList<LocationMapping> coordinatesMappingEntityList;
}
