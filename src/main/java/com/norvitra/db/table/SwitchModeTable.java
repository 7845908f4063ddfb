/*
 * Groups a device button's settings with its list of SwitchButtonTable targets, starting empty.
 */
package com.norvitra.db.table;

import java.util.ArrayList;
import java.util.List;

public class SwitchModeTable {

    public String deviceId;
    public int buttonKey;
    public int memberType;
    public List<SwitchButtonTable> objectList=new ArrayList<>();
}
