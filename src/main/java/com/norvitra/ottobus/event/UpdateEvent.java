/*
 * Update event holding an int code and an optional string id set through a chained setter.
 */
package com.norvitra.ottobus.event;

public class UpdateEvent {

    /**
     * A string constant, separate from the int codes below.
     */
    public static final String TYPE_ALL="ALL";

    public static final int USER_INFO_UPDATE = 0;
    public static final int GROUP_ITEM_EDIT_OPEN = 1;
    public static final int GROUP_ITEM_EDIT_CLOSE = 2;
    public static final int GROUP_ITEM_EDIT_All = 3;
    public static final int GROUP_ITEM_EDIT_UN = 4;
    public static final int GROUP_ITEM_COUNT=5;
    public static final int UPDATE_GROUP_LIST=6;
    /**
     * The only negative code; the others run from 0 to 6.
     */
    public static final int AREA_LIST_UPDATE=-1;



    private int mType;
    private String ID;

    public UpdateEvent(int mType) {
        this.mType = mType;
    }

    public int getCode() {
        return mType;
    }

    public String getID() {
        return ID;
    }

    public UpdateEvent setID(String id) {
        this.ID = id;
        return this;
    }

}
