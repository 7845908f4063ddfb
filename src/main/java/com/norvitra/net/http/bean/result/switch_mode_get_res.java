/*
 * Response whose data arrives untyped and is converted into a SwitchModeTable when decodeData is
 * called.
 */
package com.norvitra.net.http.bean.result;

import com.google.gson.Gson;
import com.norvitra.db.table.SwitchModeTable;

/** data 为随意贴按键的绑定(与 bindSwitchDevices 提交的结构相同)，由 decodeData 解析到 modeTable */
public class switch_mode_get_res extends base_res {
    public Object data;
    /**
     * transient keeps this field out of Java serialization, and Gson also skips it by default. It
     * stays null until decodeData runs.
     */
    public transient SwitchModeTable modeTable;

    public void decodeData(Object data) {
        // Null data gives an empty table, so modeTable is never null after this call.
        if (data == null) {
            modeTable = new SwitchModeTable();
            return;
        }
        Gson gson = new Gson();
        // Round-trips the generic value through a JSON tree to bind it to the typed class.
        modeTable = gson.fromJson(gson.toJsonTree(data), SwitchModeTable.class);
    }
}
