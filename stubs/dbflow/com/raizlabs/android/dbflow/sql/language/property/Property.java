// Replaces DBFlow's Property: a typed column of a table; is/eq give an equality condition on it.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;

public class Property<T> implements IProperty {
    private final String column;

    public Property(Class<?> table, String columnName) {
        column = QueryBuilder.quoteIfNeeded(columnName);
    }

    @Override
    public String getQuery() {
        return column;
    }

    /** column = value, bound as a parameter; a null value gives column IS NULL. */
    public SQLOperator is(T value) {
        return (sql, args) -> {
            if (value == null) {
                sql.append(column).append(" IS NULL");
            } else {
                sql.append(column).append("=?");
                args.add(String.valueOf(value));
            }
        };
    }

    public SQLOperator eq(T value) {
        return is(value);
    }
}
