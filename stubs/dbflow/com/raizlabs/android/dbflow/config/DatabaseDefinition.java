// Replaces DBFlow's DatabaseDefinition: one SQLite database file, the table adapters it owns, and transactions on it.
// A subclass names the file, adds its adapters and may fill tables when the file is created.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class DatabaseDefinition {
    final Map<Class<?>, ModelAdapter<?>> adapters = new LinkedHashMap<>();
    private final String name;
    private final int version;
    private SQLiteOpenHelper helper;
    private DatabaseWrapper wrapper;

    protected DatabaseDefinition(String name, int version) {
        this.name = name;
        this.version = version;
    }

    protected void addModelAdapter(ModelAdapter<?> adapter) {
        adapters.put(adapter.getModelClass(), adapter);
    }

    /** Called once, inside the creating transaction, after every table is created. */
    protected void onCreate(Context context, DatabaseWrapper database) {
    }

    void open(final Context context) {
        helper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                DatabaseWrapper database = new DatabaseWrapper(db);
                createTables(database);
                DatabaseDefinition.this.onCreate(context, database);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                createTables(new DatabaseWrapper(db));
            }
        };
    }

    private void createTables(DatabaseWrapper database) {
        for (ModelAdapter<?> adapter : adapters.values()) database.execSQL(adapter.getCreationQuery());
    }

    void close() {
        helper.close();
        wrapper = null;
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (wrapper == null) wrapper = new DatabaseWrapper(helper.getWritableDatabase());
        return wrapper;
    }

    /** Runs the transaction now, on the calling thread; nothing is kept if it throws. */
    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper database = getWritableDatabase();
        database.beginTransaction();
        try {
            transaction.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
