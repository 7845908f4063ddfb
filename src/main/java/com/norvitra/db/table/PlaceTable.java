/*
 * Plain serializable holder for a place's details, location and timestamps. Unlike the other
 * classes here, it neither extends BaseModel nor marks fields with @Column, so no field is
 * declared as a database column.
 */
package com.norvitra.db.table;

import java.io.Serializable;

/**
 * 场所
 */

public class PlaceTable implements Serializable {
    public String placeId;
    public String placeName;
    public String phone;
    public String address;
    public String descrip;
    public String local;
    public String backImageUrl;//场所背景地址
    public String logoUrl;//场所logo
    public String sketchMapUrl;//场所平面示意图
    public int star;
    public int roleType;

    public float latitude;
    public float longitude;

    public int seqNo;
    public int status;
    public long openTime;
    public long created;
    public long updated;

    public String email;
    public String domain;


}
