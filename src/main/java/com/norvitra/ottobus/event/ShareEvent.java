/*
 * Event for share and screen-saver operations: the constructor fixes an int code, and chained
 * setters attach the payload. The payload can be a share list, one share entity, a status string,
 * or screen-saver data for the whole saver or for a single image. Fields not set stay null, so a
 * receiver reads only the payload its code implies.
 */
package com.norvitra.ottobus.event;

import com.norvitra.db.table.LocalShareEntity;
import com.norvitra.net.http.bean.result.screen_saver_data_res;

import java.util.List;

@SuppressWarnings("ALL")
public class ShareEvent {
    /**
     * Codes are unique within this class but do not form one sequence. The applet-share codes run
     * from -1 to 10, the screen-saver codes from 11 to 23, and the share-info codes count down
     * from -2 to -4.
     */
    public static final int APPLET_SHARE_LIST_ING = -1;
    public static final int APPLET_SHARE_LIST_SUCCESS = 0;
    public static final int APPLET_SHARE_LIST_FAIL = 1;
    public static final int APPLET_CREATE_ING = 2;
    public static final int APPLET_CREATE_SUCCESS = 3;
    public static final int APPLET_CREATE_FAIL = 4;
    public static final int APPLET_CHANGE_ING = 5;
    public static final int APPLET_CHANGE_SUCCESS = 6;
    public static final int APPLET_CHANGE_FAIL = 7;

    public static final int APPLET_DELETE_ING = 8;
    public static final int APPLET_DELETE_SUCCESS = 9;
    public static final int APPLET_DELETE_FAIL = 10;
    public static final int SCREEN_SAVER_UP_ING = 11;
    public static final int SCREEN_SAVER_UP_FAIL = 12;
    public static final int SCREEN_SAVER_UP_SUCCESS = 13;
    public static final int SCREEN_SAVER_SAVE_ING = 14;
    public static final int SCREEN_SAVER_SAVE_FAIL = 15;
    public static final int SCREEN_SAVER_SAVE_SUCCESS = 16;
    /**
     * The delete codes break the pattern of the up and save codes: SUCCESS is 19 and FAIL is 18,
     * so match on names, not on position.
     */
    public static final int SCREEN_SAVER_DELETE_ING = 17;
    public static final int SCREEN_SAVER_DELETE_SUCCESS = 19;
    public static final int SCREEN_SAVER_DELETE_FAIL = 18;
    public static final int SCREEN_SAVER_ING = 20;
    public static final int SCREEN_SAVER_FAIL = 21;
    public static final int SCREEN_SAVER_SUCCESS = 22;
    public static final int SCREEN_SAVER_UPDATE = 23;


    public static final int APPLET_SHARE_INFO_ING = -2;
    public static final int APPLET_SHARE_INFO_SUCCESS = -3;
    public static final int APPLET_SHARE_INFO_FAIL = -4;
    private String statu;
    private int mType;
    private List<LocalShareEntity> shareList;
    private LocalShareEntity shareInfo;
    private screen_saver_data_res.ScreenSaver screenData;
    private screen_saver_data_res.SaverImg upScreenData;

    /**
     * The parameter is called status, but it becomes the code returned by getCode, not the statu
     * field.
     */
    public ShareEvent(int status) {
        mType = status;
    }

    public int getCode() {
        return mType;
    }

    public ShareEvent setShareList(List<LocalShareEntity> records) {
        this.shareList = records;
        return this;
    }

    public List<LocalShareEntity> getShareList() {
        return shareList;
    }

    public ShareEvent setShareInfo(LocalShareEntity data) {
        this.shareInfo = data;
        return this;
    }

    public LocalShareEntity getShareInfo() {
        return shareInfo;
    }

    public ShareEvent setStatu(String status) {
        this.statu = status;
        return this;
    }

    public String getStatu() {
        return statu;
    }

    public ShareEvent setScreenData(screen_saver_data_res.ScreenSaver data){
        screenData=data;
        return this;
    }
    public  screen_saver_data_res.ScreenSaver getScreenData(){
        return  screenData;
    }

    /**
     * Holds a single screen-saver image, separate from the whole saver held in screenData.
     */
    public ShareEvent setUpScreenData(screen_saver_data_res.SaverImg data){
        upScreenData=data;
        return this;
    }
    public  screen_saver_data_res.SaverImg getUpScreenData(){
        return  upScreenData;
    }
}
