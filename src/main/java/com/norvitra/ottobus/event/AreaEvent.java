/*
 * Carries one result code, fixed at construction, plus whichever optional payloads the sender
 * attaches. The setters return this so they can be chained, as in new
 * AreaEvent(AREA_CREATE_SUCCESS).setArea(table). Receivers read the code with getCode and then the
 * fields that code implies. Any field that is never set stays null, or 0 for the ZhaoYun type.
 */
package com.norvitra.ottobus.event;

import com.norvitra.db.table.AreaTable;
import com.norvitra.net.http.bean.result.bean.transmit_history_res;

import java.util.ArrayList;
import java.util.List;

public class AreaEvent {
    /**
     * Codes come in -ING/-SUCCESS/-FAIL groups, but the values do not form one sequence. For
     * example, the list group is -1, 0 and 1, while the -5 AI variant sits apart. Compare codes
     * against these constants rather than against numeric ranges.
     */
    public static final int AREA_LIST_GET_ING = -1;
    public static final int AREA_LIST_GET_SUCCESS = 0;
    public static final int AREA_LIST_GET_SUCCESS_AI = -5;

    public static final int AREA_LIST_GET_FAIL = 1;
    public static final int AREA_DELETE_ING = 2;
    public static final int AREA_DELETE_SUCCESS = 3;
    public static final int AREA_DELETE_FAIL = 5;
    public static final int AREA_CREATE_ING = 6;
    public static final int AREA_CREATE_SUCCESS = 7;
    public static final int AREA_CREATE_FAIL = 8;
    public static final int AREA_UPDATE_ING = 9;
    public static final int AREA_UPDATE_SUCCESS = 10;
    public static final int AREA_UPDATE_FAIL = 11;
    public static final int BIND_ZHAOYUN_ING = 12;
    public static final int BIND_ZHAOYUN_SUCCESS = 13;
    public static final int BIND_ZHAOYUN_FAIL = 14;
    public static final int AREA_TRANSMIT_ING = 15;
    public static final int AREA_TRANSMIT_SUCCESS = 16;
    public static final int AREA_TRANSMIT_FAIL = 17;
    public static final int AREA_TRANSMIT_HISTORY_ING = 18;
    public static final int AREA_TRANSMIT_HISTORY_SUCCESS = 19;
    public static final int AREA_TRANSMIT_HISTORY_FAIL = 20;
    public static final int AREA_GET_ING = -12;
    public static final int AREA_GET_SUCCESS = 13;
    public static final int AREA_GET_FAIL = 14;

    /**
     * A second list group, all negative, kept separate from the AREA_LIST_GET codes -1, 0 and 1.
     */
    public static final int AREA_LIST_RESULT_ING = -2;
    public static final int AREA_LIST_RESULT_SUCCESS = -3;
    public static final int AREA_LIST_RESULT_FAIL = -4;

    /**
     * Set only by the constructor, with no setter, so an event's code never changes after
     * creation.
     */
    private int mType;
    private String areaId;
    private AreaTable areaEntity;
    /**
     * The setters store the given list reference as is. Any later change the sender makes to that
     * list shows through the getter.
     */
    private ArrayList<AreaTable> resultAreaList;
    private List<transmit_history_res.TransmitHistory> transmitHistoryList;
    /**
     * Stays 0 when setZhaoYunType is never called.
     */
    private int mZhaoYunType = 0;

    public AreaEvent(int type) {
        this.mType = type;
    }

    public int getCode() {
        return mType;
    }

    public AreaEvent setAreaId(String areaId) {
        this.areaId = areaId;
        return this;
    }

    public String getAreaId() {
        return areaId;
    }

    public AreaEvent setResultAreaList(ArrayList<AreaTable> data) {
        this.resultAreaList = data;
        return this;
    }

    public ArrayList<AreaTable> getResultAreaList() {
        return this.resultAreaList;
    }

    public AreaEvent setTransmitHistory(List<transmit_history_res.TransmitHistory> data) {
        this.transmitHistoryList = data;
        return this;
    }

    public List<transmit_history_res.TransmitHistory> getTransmitHistoryList() {
        return this.transmitHistoryList;
    }

    public AreaEvent setArea(AreaTable req) {
        this.areaEntity = req;
        return this;
    }

    public AreaTable getAreaEntity() {
        return this.areaEntity;
    }

    public AreaEvent setZhaoYunType(int type) {
        this.mZhaoYunType = type;
        return this;
    }

    public int getZhaoYunType() {
        return this.mZhaoYunType;
    }

}
