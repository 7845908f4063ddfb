/*
 * Adds nothing to DeviceTable, so it has the same fields and fill.
 */
package com.norvitra.db.table.device;

public class GroupDeviceTable extends DeviceTable {
}
