// Replaces DBFlow's DatabaseStatement: a compiled SQLite statement whose values are bound by index.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

public class DatabaseStatement {
    private final SQLiteStatement statement;

    DatabaseStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindStringOrNull(int index, String value) {
        if (value == null) statement.bindNull(index);
        else statement.bindString(index, value);
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void bindNumberOrNull(int index, Number value) {
        if (value == null) statement.bindNull(index);
        else if (value instanceof Double || value instanceof Float) statement.bindDouble(index, value.doubleValue());
        else statement.bindLong(index, value.longValue());
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public void close() {
        statement.close();
    }
}
