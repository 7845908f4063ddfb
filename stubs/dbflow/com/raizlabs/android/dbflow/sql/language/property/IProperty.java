// Replaces DBFlow's IProperty: a column that a query can name.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
    /** The quoted column name as it appears in SQL. */
    String getQuery();
}
