// Replaces DBFlow's FlowCursor: a Cursor that reads a column by name, giving a default when it is missing or NULL.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

public class FlowCursor extends CursorWrapper {

    FlowCursor(Cursor cursor) {
        super(cursor);
    }

    private boolean has(int index) {
        return index != -1 && !isNull(index);
    }

    public String getStringOrDefault(String column) {
        int i = getColumnIndex(column);
        return has(i) ? getString(i) : null;
    }

    public int getIntOrDefault(String column) {
        int i = getColumnIndex(column);
        return has(i) ? getInt(i) : 0;
    }

    public Integer getIntOrDefault(String column, Integer defValue) {
        int i = getColumnIndex(column);
        return has(i) ? Integer.valueOf(getInt(i)) : defValue;
    }

    public long getLongOrDefault(String column) {
        int i = getColumnIndex(column);
        return has(i) ? getLong(i) : 0L;
    }

    public Long getLongOrDefault(String column, Long defValue) {
        int i = getColumnIndex(column);
        return has(i) ? Long.valueOf(getLong(i)) : defValue;
    }

    public double getDoubleOrDefault(String column) {
        int i = getColumnIndex(column);
        return has(i) ? getDouble(i) : 0d;
    }
}
