// Replaces DBFlow's SQLOperator: one WHERE condition, written as SQL with its values as bound parameters.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    /** Appends this condition to sql and its values, in order, to args. */
    void appendConditionToQuery(StringBuilder sql, List<String> args);
}
