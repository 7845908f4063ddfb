// Replaces DBFlow's From and Where: a SELECT on one table, with optional WHERE and GROUP BY, run on SQLite.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class From<T> {
    private final Class<T> table;
    private final OperatorGroup where = OperatorGroup.clause();
    private final List<IProperty> groupBy = new ArrayList<>();
    private boolean hasWhere;

    From(Class<T> table) {
        this.table = table;
    }

    /**
     * Returns this same From, where DBFlow returns a separate Where object; each call adds its
     * conditions with AND to those already given.
     */
    public From<T> where(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) where.and(condition);
        hasWhere |= conditions.length > 0;
        return this;
    }

    public From<T> groupBy(IProperty... properties) {
        for (IProperty property : properties) groupBy.add(property);
        return this;
    }

    public List<T> queryList() {
        return query(null);
    }

    public T querySingle() {
        List<T> list = query(" LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** True when at least one row matches. */
    public boolean hasData(DatabaseWrapper wrapper) {
        List<String> args = new ArrayList<>();
        String sql = "SELECT COUNT(*) FROM " + FlowManager.getModelAdapter(table).getTableName() + whereSql(args);
        return wrapper.longForQuery(sql, args.toArray(new String[0])) > 0;
    }

    private String whereSql(List<String> args) {
        if (!hasWhere) return "";
        StringBuilder sql = new StringBuilder(" WHERE ");
        where.appendConditionToQuery(sql, args);
        return sql.toString();
    }

    private List<T> query(String limit) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<String> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(adapter.getTableName()).append(whereSql(args));
        for (int i = 0; i < groupBy.size(); i++) {
            sql.append(i == 0 ? " GROUP BY " : ",").append(groupBy.get(i).getQuery());
        }
        if (limit != null) sql.append(limit);
        DatabaseWrapper db = FlowManager.getDatabaseForTable(table).getWritableDatabase();
        List<T> list = new ArrayList<>();
        FlowCursor cursor = db.rawQuery(sql.toString(), args.toArray(new String[0]));
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
