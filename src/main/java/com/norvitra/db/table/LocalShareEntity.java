/*
 * Serializable holder for a share record: the ids and contacts of source and receiver, time range
 * and type codes, plus lists of scenes, groups and devices. Only the nested TypeBean and DataBean
 * add structure, and neither class has methods.
 */
package com.norvitra.db.table;

import com.norvitra.db.table.device.DeviceTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalShareEntity implements Serializable {

    public String shareId;
    public String sourceUserId;
    public String name;
    public int shareType;
    public int dataType;
    public int status;
    public long updated;
    public int locationType;
    public String areaId;
    public long startTime;
    public long endTime;
    public int passOnType;
    public String appletsQRCode;
    public String sourceUserAvatar;
    public String sourceUserContact;

    public int goalDeviceWidth;
    public int goalDeviceHeight;

    public String receiverUserAvatar;
    public String receiverUserContact;
    public String receiverUserId;

    public int appletsHitCount;

    /**
     * These three lists start empty, so callers can add to them at once. dataList, typeList,
     * shareTypeId and data start as null and must be assigned first.
     */
    public ArrayList<SceneTable> scenes = new ArrayList<>();
    public ArrayList<GroupTable> groups = new ArrayList<>();
    public ArrayList<DeviceTable> devices = new ArrayList<>();
    public ArrayList<DataBean> dataList;

    public String areaName;
    public int roleType;

    public ArrayList<TypeBean> typeList;

    public List<String> shareTypeId;

    /**
     * Raw ArrayList, so elements of any type can be stored and callers must cast on read.
     */
    public ArrayList data;

    public static class TypeBean implements Serializable {
        public int type;
        public List<String> typeIds;
    }

    public static class DataBean implements Serializable {
        public int type;
        /**
         * Raw list of any element type, tagged by the int type field beside it.
         */
        public ArrayList data;
    }
}
