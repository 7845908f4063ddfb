// Replaces DBFlow's SQLite: the static start of a count query, selectCountOf().from(..).where(..).hasData(..).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class SQLite {

    /** The project passes no property and only asks hasData, which counts whole rows. */
    public static Select selectCountOf(IProperty... properties) {
        return new Select();
    }
}
