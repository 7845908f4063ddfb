// Replaces DBFlow's FlowManager: the registry of databases and of the table adapter for each model class.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

public class FlowManager {
    private static final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    private static final Map<Class<?>, DatabaseDefinition> tables = new HashMap<>();

    /**
     * Opens each given database (its file is created, with its tables and first rows, on first use).
     * Called again, it closes the databases of the previous call first.
     */
    @SafeVarargs
    public static synchronized void init(Context context, Class<? extends DatabaseDefinition>... databaseClasses) {
        for (DatabaseDefinition database : databases.values()) database.close();
        databases.clear();
        tables.clear();
        for (Class<? extends DatabaseDefinition> databaseClass : databaseClasses) {
            DatabaseDefinition database;
            try {
                database = databaseClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create " + databaseClass, e);
            }
            database.open(context.getApplicationContext());
            databases.put(databaseClass, database);
            for (Class<?> table : database.adapters.keySet()) tables.put(table, database);
        }
    }

    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition database = databases.get(databaseClass);
        if (database == null) throw new IllegalStateException(databaseClass + " is not open: call FlowManager.init first");
        return database;
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition database = tables.get(table);
        if (database == null) throw new IllegalStateException("No open database has a table for " + table);
        return database;
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return (ModelAdapter<T>) getDatabaseForTable(table).adapters.get(table);
    }
}
