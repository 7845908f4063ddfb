/*
 * Event value object: the constructor fixes one int code, taken from the constants below, and
 * chained setters attach whatever payload goes with it. The payload can be a place, building or
 * floor bean, an area list, an object id, a request code or an upload percentage. Each setter
 * returns the same instance, so a sender can build and fill an event in one expression. Fields
 * never set stay null, or 0 for the int fields, so a receiver should read only the payload it
 * expects for the code it got.
 */
package com.norvitra.ottobus.event;

import com.norvitra.db.table.AreaTable;
import com.norvitra.net.http.bean.result.fuse_buildings_get_res;
import com.norvitra.net.http.bean.result.fuse_floors_get_res;
import com.norvitra.net.http.bean.result.fuse_places_get_res;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class FuseEvent {
    /**
     * Every code below is PLACE_LIST_ING plus a fixed offset, so all codes are unique within this
     * class, and changing this base value shifts every one of them together. The values overlap
     * with codes in the other event classes here (0 is also GroupEvent.GROUP_LIST_GET_SUCCESS), so
     * getCode must be read together with the event's class.
     */
    public static final int PLACE_LIST_ING = 0;
    public static final int PLACE_LIST_SUCCESS = PLACE_LIST_ING + 1;
    public static final int PLACE_LIST_FAIL = PLACE_LIST_ING + 2;
    public static final int PLACE_INFO_ING = PLACE_LIST_ING + 3;
    public static final int PLACE_INFO_SUCCESS = PLACE_LIST_ING + 4;
    public static final int PLACE_INFO_FAIL = PLACE_LIST_ING + 5;
    public static final int PLACE_CREATE_ING = PLACE_LIST_ING + 6;
    public static final int PLACE_CREATE_SUCCESS = PLACE_LIST_ING + 7;
    public static final int PLACE_CREATE_FAIL = PLACE_LIST_ING + 8;
    public static final int PLACE_CHANGE_ING = PLACE_LIST_ING + 9;
    public static final int PLACE_CHANGE_SUCCESS = PLACE_LIST_ING + 10;
    public static final int PLACE_CHANGE_FAIL = PLACE_LIST_ING + 11;
    public static final int PLACE_DELETE_ING = PLACE_LIST_ING + 12;
    public static final int PLACE_DELETE_SUCCESS = PLACE_LIST_ING + 13;
    public static final int PLACE_DELETE_FAIL = PLACE_LIST_ING + 14;
    /**
     * Each entity takes fifteen consecutive codes: list, info, create, change and delete, each as
     * ING, SUCCESS and FAIL. Building codes run from 15 to 29, and floor codes from 30 to 44.
     */
    public static final int BUILDING_LIST_ING = PLACE_LIST_ING + 15;
    public static final int BUILDING_LIST_SUCCESS = PLACE_LIST_ING + 16;
    public static final int BUILDING_LIST_FAIL = PLACE_LIST_ING + 17;
    public static final int BUILDING_INFO_ING = PLACE_LIST_ING + 18;
    public static final int BUILDING_INFO_SUCCESS = PLACE_LIST_ING + 19;
    public static final int BUILDING_INFO_FAIL = PLACE_LIST_ING + 20;
    public static final int BUILDING_CREATE_ING = PLACE_LIST_ING + 21;
    public static final int BUILDING_CREATE_SUCCESS = PLACE_LIST_ING + 22;
    public static final int BUILDING_CREATE_FAIL = PLACE_LIST_ING + 23;
    public static final int BUILDING_CHANGE_ING = PLACE_LIST_ING + 24;
    public static final int BUILDING_CHANGE_SUCCESS = PLACE_LIST_ING + 25;
    public static final int BUILDING_CHANGE_FAIL = PLACE_LIST_ING + 26;
    public static final int BUILDING_DELETE_ING = PLACE_LIST_ING + 27;
    public static final int BUILDING_DELETE_SUCCESS = PLACE_LIST_ING + 28;
    public static final int BUILDING_DELETE_FAIL = PLACE_LIST_ING + 29;
    public static final int FLOOR_LIST_ING = PLACE_LIST_ING + 30;
    public static final int FLOOR_LIST_SUCCESS = PLACE_LIST_ING + 31;
    public static final int FLOOR_LIST_FAIL = PLACE_LIST_ING + 32;
    public static final int FLOOR_INFO_ING = PLACE_LIST_ING + 33;
    public static final int FLOOR_INFO_SUCCESS = PLACE_LIST_ING + 34;
    public static final int FLOOR_INFO_FAIL = PLACE_LIST_ING + 35;
    public static final int FLOOR_CREATE_ING = PLACE_LIST_ING + 36;
    public static final int FLOOR_CREATE_SUCCESS = PLACE_LIST_ING + 37;
    public static final int FLOOR_CREATE_FAIL = PLACE_LIST_ING + 38;
    public static final int FLOOR_CHANGE_ING = PLACE_LIST_ING + 39;
    public static final int FLOOR_CHANGE_SUCCESS = PLACE_LIST_ING + 40;
    public static final int FLOOR_CHANGE_FAIL = PLACE_LIST_ING + 41;
    public static final int FLOOR_DELETE_ING = PLACE_LIST_ING + 42;
    public static final int FLOOR_DELETE_SUCCESS = PLACE_LIST_ING + 43;
    public static final int FLOOR_DELETE_FAIL = PLACE_LIST_ING + 44;
    /**
     * Image upload takes five codes, 45 to 49, adding cancel and progress to the usual three; the
     * area codes that follow end at AREA_LIST_FAIL = 52.
     */
    public static final int IMAGE_UPLOAD_ING = PLACE_LIST_ING + 45;
    public static final int IMAGE_UPLOAD_SUCCESS = PLACE_LIST_ING + 46;
    public static final int IMAGE_UPLOAD_FAIL = PLACE_LIST_ING + 47;
    public static final int IMAGE_UPLOAD_CANCEL = PLACE_LIST_ING + 48;
    public static final int IMAGE_UPLOAD_PROGRESS = PLACE_LIST_ING + 49;
    public static final int AREA_LIST_ING = PLACE_LIST_ING + 50;
    public static final int AREA_LIST_SUCCESS = PLACE_LIST_ING + 51;
    public static final int AREA_LIST_FAIL = PLACE_LIST_ING + 52;

    private fuse_places_get_res.PlaceBean placePage;
    private fuse_buildings_get_res.BuildingBean buildingPage;
    private fuse_floors_get_res.FloorBean floorPage;
    /**
     * mType holds the code passed to the constructor and has no setter, so an event's code cannot
     * change after creation; requestCode and progress stay 0 until set.
     */
    private int mType, requestCode, progress;
    private String objectId;
    private ArrayList<AreaTable> areaList;

    public FuseEvent(int mType) {
        this.mType = mType;
    }

    public int getCode() {
        return mType;
    }

    /**
     * Stores the reference as given, with no copy or null check, and returns this for chaining.
     */
    public FuseEvent setPlacePage(fuse_places_get_res.PlaceBean body) {
        placePage = body;
        return this;
    }


    public fuse_places_get_res.PlaceBean getPlacePage() {
        return placePage;
    }

    public fuse_buildings_get_res.BuildingBean getBuildingPage() {
        return buildingPage;
    }

    public FuseEvent setBuildingPage(fuse_buildings_get_res.BuildingBean buildingPage) {
        this.buildingPage = buildingPage;
        return this;
    }

    public fuse_floors_get_res.FloorBean getFloorPage() {
        return floorPage;
    }

    public FuseEvent setFloorPage(fuse_floors_get_res.FloorBean floorPage) {
        this.floorPage = floorPage;
        return this;
    }

    /**
     * The setter is named setReqCode while the getter is getRequestCode; both use the requestCode
     * field.
     */
    public FuseEvent setReqCode(int reqCode) {
        requestCode = reqCode;
        return this;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public FuseEvent setObjectId(String objectId) {
        this.objectId = objectId;
        return this;
    }

    public String getObjectId() {
        return objectId;
    }

    /**
     * Stores the value unchanged; nothing here limits it to the range 0 to 100.
     */
    public FuseEvent setProgress(int percentage) {
        this.progress = percentage;
        return this;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are visible to whoever
     * calls getAreaList.
     */
    public FuseEvent setAreaList(ArrayList<AreaTable> data) {
        this.areaList = data;
        return this;
    }

    public ArrayList<AreaTable> getAreaList() {
        return areaList;
    }
}
