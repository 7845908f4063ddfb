/*
 * Scene event: the constructor fixes an int code, and chained setters attach the payload for it.
 * The payload can be a scene list, a second scene list, one scene record, a scene to run, a scene
 * type, an isYun value or an area id. Reference fields stay null until set, so a receiver reads
 * only what its code implies.
 */
package com.norvitra.ottobus.event;

import com.norvitra.db.table.SceneTable;

import java.util.List;

@SuppressWarnings("ALL")
public class SceneEvent {

    /**
     * Each operation uses three consecutive values in ING, FAIL, SUCCESS order, for example 2, 3
     * and 4 for scene info. SCENE_RUN_UPDATE (17) and SCENE_PUSH_UPDATE (21) stand alone.
     */
    public static final int SCENE_LIST_GET_ING = -1;
    public static final int SCENE_LIST_GET_SUCCESS = 1;
    public static final int SCENE_LIST_GET_FAIL = 0;
    public static final int SCENE_INFO_GET_ING = 2;
    public static final int SCENE_INFO_GET_SUCCESS = 4;
    public static final int SCENE_INFO_GET_FAIL = 3;
    public static final int SCENE_CREATE_ING = 5;
    public static final int SCENE_CREATE_SUCCESS = 7;
    public static final int SCENE_CREATE_FAIL = 6;
    public static final int SCENE_UPDATE_ING = 8;
    public static final int SCENE_UPDATE_SUCCESS = 10;
    public static final int SCENE_UPDATE_FAIL = 9;
    public static final int SCENE_RUN_ING = 11;
    public static final int SCENE_RUN_SUCCESS = 13;
    public static final int SCENE_RUN_FAIL = 12;
    public static final int SCENE_DELETE_ING = 14;
    public static final int SCENE_DELETE_SUCCESS = 16;
    public static final int SCENE_DELETE_FAIL = 15;
    public static final int SCENE_RUN_UPDATE = 17;

    public static final int SCENE_ZHAOYUN_LIST_GET_ING = 18;
    public static final int SCENE_ZHAOYUN_LIST_GET_SUCCESS = 20;
    public static final int SCENE_ZHAOYUN_LIST_GET_FAIL = 19;

    public static final int SCENE_PUSH_UPDATE = 21;

    private int mType;
    private List<SceneTable> sceneList;
    private SceneTable sceneInfo;
    /**
     * -1 marks that no scene type was set; setSceneType overwrites it.
     */
    private int sceneType=-1;
    private SceneTable mRunScene;
    /**
     * Boxed, so getIsYun returns null until setIsYun is called.
     */
    private Integer isYun;
    private List<SceneTable> sceneNotList;
    private String areaId;


    public SceneEvent(int mType) {
        this.mType = mType;
    }

    public int getCode() {
        return mType;
    }

    /**
     * Stores into mRunScene, which is read back through getRunScene, not getSceneInfo.
     */
    public SceneEvent setScene(SceneTable req) {
        this.mRunScene = req;
        return this;
    }

    public SceneTable getRunScene() {
        return mRunScene;
    }


    public SceneEvent setSceneList(List<SceneTable> records) {
        this.sceneList = records;
        return this;
    }

    public List<SceneTable> getSceneList() {
        return sceneList;
    }

    public List<SceneTable> getSceneNotList() {
        return sceneNotList;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be chained.
     */
    public void setSceneNotList(List<SceneTable> sceneNotList) {
        this.sceneNotList = sceneNotList;
    }

    public SceneEvent setSceneInfo(SceneTable data) {
        this.sceneInfo = data;
        return this;
    }

    public SceneTable getSceneInfo() {
        return sceneInfo;
    }

    public SceneEvent setSceneType(int type) {
        this.sceneType = type;
        return this;
    }

    public int getSceneType() {
        return sceneType;
    }

    public SceneEvent setIsYun(Integer isYun) {
        this.isYun = isYun;
        return this;
    }

    public Integer getIsYun() {
        return isYun;
    }

    public String getAreaId() {
        return areaId;
    }

    public SceneEvent setAreaId(String areaId) {
        this.areaId = areaId;
        return this;
    }
}
