/*
 * A Serializable data holder for one floor, carrying ids, creation and update times, display and
 * contact fields, and a list of coordinate mappings.
 */
package com.norvitra.db.table;

import java.io.Serializable;
import java.util.List;

/**
 * 楼层表
 */
public class FloorTable implements Serializable {
    public  String floorId;
    public  String buildingId;
    public  long created;
    public long updated;
    public  String floorName;
    public  String descrip;
    public  String phone;
    public  String email;
    public  int status;
    public  int roleType;
    public  String logoUrl;
    public  String backImageUrl;
    public  int energySaveTags;
    public  int seqNo;
    public  String placeId;
    public int floorNo;
    /**
     * Starts as a fixed default string, so a floor whose theme color is never set still has one.
     */
    public String themeColor = "00C8D2";
    public List<LocationMapping> coordinatesMappingEntityList;//坐标表
}
