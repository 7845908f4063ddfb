/*
 * Plain Serializable holder for a building's public fields, with coordinatesMappingEntityList
 * carrying LocationMapping entries. Unlike DeviceCategoryTable, it has no @Column annotations.
 */
package com.norvitra.db.table;

import java.io.Serializable;
import java.util.List;

public class BuildingTable implements Serializable {
    public float longitude;
    public float latitude;
    public int roleType;
    public long openTime;
    public String buildingId;
    public String buildingName;
    public String address;
    public int buildingType;
    public long created;
    public long updated;
    public String descrip;
    public String domain;
    public String email;
    public String local;
    public String phone;
    public String placeId;
    public int seqNo;
    public int status;
    /**
     * 坐标映射
     */
    public List<LocationMapping> coordinatesMappingEntityList;
    public String backImageUrl;
    public String logoUrl;
}
