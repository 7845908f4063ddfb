// Replaces DBFlow's Select: the start of a query, new Select().from(Model.class)...
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    public <T> From<T> from(Class<T> table) {
        return new From<>(table);
    }
}
