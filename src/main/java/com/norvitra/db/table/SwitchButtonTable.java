/*
 * Serializable holder for one switch-button target object, with a selection flag that defaults to
 * false.
 */
package com.norvitra.db.table;

import java.io.Serializable;

public class SwitchButtonTable implements Serializable {
    public boolean isSelect=false;
    public String objectId;
    public String objectExt;
    public String deviceType;
    public String objectDesc;
    public String objectName;
    public int type;
    public String deviceCategory;
}
