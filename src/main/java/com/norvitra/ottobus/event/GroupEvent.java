/*
 * Event value object for group and group-mode operations: the constructor fixes an int code from
 * the constants below, and chained setters attach the matching payload. The payload can be a group
 * or mode list, a single group or mode record, a group id, an area id or the isYun flag. Unset
 * reference fields stay null, so a receiver reads only what its code implies.
 */
package com.norvitra.ottobus.event;

import com.norvitra.db.table.GroupModeTable;
import com.norvitra.db.table.GroupTable;

import java.util.List;

@SuppressWarnings("ALL")
public class GroupEvent {

    /**
     * Codes run from -1 upward but not always in ING, SUCCESS, FAIL order: GROUP_GET_SUCCESS is
     * 34, after every mode code, and the change-mode success and fail values are 18 and 17.
     * Compare against the named constants rather than adding offsets to an ING value.
     */
    public static final int GROUP_LIST_GET_ING = -1;
    public static final int GROUP_LIST_GET_SUCCESS = 0;
    public static final int GROUP_LIST_GET_FAIL = 1;
    public static final int GROUP_GET_ING = 2;
    public static final int GROUP_GET_SUCCESS = 34;
    public static final int GROUP_GET_FAIL = 3;
    public static final int GROUP_ADD_ING = 4;
    public static final int GROUP_ADD_SUCCESS = 5;
    public static final int GROUP_ADD_FAIL = 6;
    public static final int GROUP_REPLACE_ING = 7;
    public static final int GROUP_REPLACE_SUCCESS = 8;
    public static final int GROUP_REPLACE_FAIL = 9;
    public static final int GROUP_DELETE_ING = 10;
    public static final int GROUP_DELETE_SUCCESS = 11;
    public static final int GROUP_DELETE_FAIL = 12;
    public static final int GROUP_STATUS_CHANGE_ING = 13;
    public static final int GROUP_STATUS_CHANGE_SUCCESS = 14;
    public static final int GROUP_STATUS_CHANGE_FAIL = 15;

    public static final int GROUP_CHANGE_MODE_ING = 16;
    public static final int GROUP_CHANGE_MODE_SUCCESS = 18;
    public static final int GROUP_CHANGE_MODE_FAIL = 17;

    public static final int GROUP_MODE_LIST_GET_ING = 19;
    public static final int GROUP_MODE_LIST_GET_SUCCESS = 20;
    public static final int GROUP_MODE_LIST_GET_FAIL = 21;
    public static final int GROUP_MODE_ADD_ING = 22;
    public static final int GROUP_MODE_ADD_SUCCESS = 23;
    public static final int GROUP_MODE_ADD_FAIL = 24;
    public static final int GROUP_MODE_CHANGE_ING = 25;
    public static final int GROUP_MODE_CHANGE_SUCCESS = 26;
    public static final int GROUP_MODE_CHANGE_FAIL = 27;
    public static final int GROUP_MODE_GET_ING = 28;
    public static final int GROUP_MODE_GET_SUCCESS = 29;
    public static final int GROUP_MODE_GET_FAIL = 30;
    public static final int GROUP_MODE_DELETE_ING = 31;
    public static final int GROUP_MODE_DELETE_SUCCESS = 32;
    public static final int GROUP_MODE_DELETE_FAIL = 33;

    private List<GroupTable> groupList;
    private List<GroupModeTable> groupModeList;
    private GroupTable groupInfo;
    private GroupModeTable groupModeInfo;
    /**
     * Set only by the constructor; there is no setter for it.
     */
    private int mType;
    private String mGroupId;
    /**
     * A boxed Boolean, so it has three states: null until setIsYun is called, then true or false.
     * Unboxing the result of getYun before it is set throws a NullPointerException.
     */
    private Boolean isYun;
    private String areaId;


    public GroupEvent(int mType) {
        this.mType = mType;
    }

    public int getCode() {
        return mType;
    }


    /**
     * Returns this so calls can be chained after the constructor.
     */
    public GroupEvent setGroupId(String groupId) {
        this.mGroupId = groupId;
        return this;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public GroupEvent setGroupList(List<GroupTable> list) {
        this.groupList = list;
        return this;
    }

    public List<GroupTable> getGroupList() {
        return groupList;
    }

    public GroupEvent setGroupInfo(GroupTable groupTable) {
        this.groupInfo = groupTable;
        return this;
    }

    public GroupTable getGroupInfo() {
        return groupInfo;
    }


    public GroupEvent setGroupModeList(List<GroupModeTable> records) {
        this.groupModeList = records;
        return this;
    }

    public List<GroupModeTable> getGroupModeList() {
        return groupModeList;
    }

    public GroupEvent setGroupModeInfo(GroupModeTable groupModeTable) {
        this.groupModeInfo = groupModeTable;
        return this;
    }

    public GroupModeTable getGroupModeInfo() {
        return groupModeInfo;
    }

    public GroupEvent setIsYun(Boolean isYun) {
        this.isYun = isYun;
        return this;
    }

    public Boolean getYun() {
        return isYun;
    }

    public String getAreaId() {
        return areaId;
    }

    /**
     * Unlike the other setters this returns void, so it cannot sit inside a chain and must be
     * called in its own statement.
     */
    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
}
