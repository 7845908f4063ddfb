// Replaces DBFlow's Delete: empties whole tables.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

public class Delete {

    /**
     * Unlike DBFlow's, takes no conditions; empties the table.
     */
    public static void table(Class<?> table) {
        FlowManager.getDatabaseForTable(table).getWritableDatabase()
                .execSQL("DELETE FROM " + FlowManager.getModelAdapter(table).getTableName());
    }

    public static void tables(Class<?>... tables) {
        for (Class<?> table : tables) table(table);
    }
}
