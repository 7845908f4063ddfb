/*
 * Maps DeviceCategoryTable to the `DeviceCategoryTable` SQLite table through DBFlow's
 * ModelAdapter, with a composite key of areaId and deviceCategory. The Property constants name the
 * five columns for queries. The bind methods fill the insert, update and delete statements by
 * position, and loadFromCursor copies a row back by column name. Every column is TEXT and every
 * bind uses bindStringOrNull, so any field may be null and is stored as SQL NULL.
 */
package com.norvitra.db.table;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * DeviceCategoryTable_Table Adapter, that acts as the {@link ModelAdapter} for {@link DeviceCategoryTable} to save into the database,
 * update, delete, and load from the database.
 */
public final class DeviceCategoryTable_Table extends ModelAdapter<DeviceCategoryTable> {
    /**
     * Primary Key
     */
    public static final Property<String> areaId = new Property<>(DeviceCategoryTable.class, "areaId");

    /**
     * Primary Key
     */
    public static final Property<String> deviceCategory = new Property<>(DeviceCategoryTable.class, "deviceCategory");

    /**
     * Each Property names a column for typed queries, and getProperty returns these same
     * instances.
     */
    public static final Property<String> categoryName = new Property<>(DeviceCategoryTable.class, "categoryName");
    public static final Property<String> seqNo = new Property<>(DeviceCategoryTable.class, "seqNo");
    public static final Property<String> deviceCount = new Property<>(DeviceCategoryTable.class, "deviceCount");


    /**
     * The same five columns, in the same order, as the INSERT, UPDATE and CREATE strings and the
     * bind methods, with the two key columns first.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{areaId,deviceCategory
            , categoryName, seqNo,deviceCount
    };

    /**
     * Only forwards the DatabaseDefinition to ModelAdapter.
     */
    public DeviceCategoryTable_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DeviceCategoryTable> getModelClass() {
        return DeviceCategoryTable.class;
    }

    @Override
    public final String getTableName() {
        // The name is already wrapped in backticks, like the column names in the SQL strings.
        return "`DeviceCategoryTable`";
    }

    @Override
    public final DeviceCategoryTable newInstance() {
        // Gives the empty model that loadFromCursor fills.
        return new DeviceCategoryTable();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Property getProperty(String name) {
        // Backticks are added when they are missing, so "seqNo" and "`seqNo`" both match. Any
        // other name throws IllegalArgumentException.
        switch (QueryBuilder.quoteIfNeeded(name)) {
            case "`areaId`":
                return areaId;
            case "`deviceCategory`":
                return deviceCategory;
            case "`categoryName`":
                return DeviceCategoryTable_Table.categoryName;
            case "`seqNo`":
                return seqNo;
            case "`deviceCount`":
                return deviceCount;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        // Returns the shared static array itself, not a copy.
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, DeviceCategoryTable model) {

        // Keys use the same backtick quoting as the SQL strings, and null fields go in as null.
        values.put("`areaId`",model.areaId); 
        values.put("`deviceCategory`",model.deviceCategory); 
        values.put("`categoryName`",model.categoryName); 
        values.put("`seqNo`",model.seqNo); 
        values.put("`deviceCount`",model.deviceCount); 
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DeviceCategoryTable model, int start) {
        // Indexes run from start+1 to start+5 in column order. With start 0 they fill the five ?
        // of getCompiledStatementQuery.
        statement.bindStringOrNull( start+1,model.areaId);
        statement.bindStringOrNull( start+2,model.deviceCategory);
        statement.bindStringOrNull( start+3,model.categoryName);
        statement.bindStringOrNull(start + 4, model.seqNo);
        statement.bindStringOrNull(start + 5, model.deviceCount);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, DeviceCategoryTable model) {
        // Indexes 1 to 5 fill the SET list in column order, and the WHERE key follows.
        statement.bindStringOrNull(1,model.areaId);
        statement.bindStringOrNull( 2,model.deviceCategory);
        statement.bindStringOrNull( 3,model.categoryName);
        statement.bindStringOrNull( 4,model.seqNo);
        statement.bindStringOrNull( 5,model.deviceCount);
        // The sixth and seventh placeholders are the WHERE key. They are bound from the same
        // areaId and deviceCategory as the SET, so the matched row keeps its key.
        statement.bindStringOrNull( 6,model.areaId);
        statement.bindStringOrNull( 7,model.deviceCategory);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, DeviceCategoryTable model) {
        // Deletion matches on areaId and deviceCategory, so another area's row stays.
        statement.bindStringOrNull( 1,model.areaId);
        // If either key is null, its =? test is never true in SQL, so nothing is deleted.
        statement.bindStringOrNull( 2,model.deviceCategory);
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Five placeholders, one per column, in the order of ALL_COLUMN_PROPERTIES.
        return "INSERT INTO `DeviceCategoryTable`(`areaId`,`deviceCategory`,`categoryName`,`seqNo`,`deviceCount`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Seven placeholders: five for SET, then two for the composite key in WHERE.
        return "UPDATE `DeviceCategoryTable` SET `areaId`=?,`deviceCategory`=?,`categoryName`=?,`seqNo`=?,`deviceCount`=? WHERE `areaId`=? AND `deviceCategory`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `DeviceCategoryTable` WHERE `areaId`=? AND `deviceCategory`=?";
    }

    @Override
    public final String getCreationQuery() {
        // areaId and deviceCategory together are the key, so each area keeps its own row per
        // category. seqNo and deviceCount are TEXT, so ordering by them compares strings: "10"
        // sorts before "9".
        return "CREATE TABLE IF NOT EXISTS `DeviceCategoryTable`(`areaId` TEXT, `deviceCategory` TEXT, `categoryName` TEXT, `seqNo` TEXT, `deviceCount` TEXT, PRIMARY KEY(`areaId`, `deviceCategory`))";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, DeviceCategoryTable model) {
        // Columns are looked up by name, and a missing or NULL column reads back as null.
        model.areaId = cursor.getStringOrDefault("areaId");
        model.deviceCategory = cursor.getStringOrDefault("deviceCategory");
        model.categoryName = cursor.getStringOrDefault("categoryName");
        model.seqNo = cursor.getStringOrDefault("seqNo");
        model.deviceCount = cursor.getStringOrDefault("deviceCount");
    }

    @Override
    public final boolean exists(DeviceCategoryTable model, DatabaseWrapper wrapper) {
        // Counts rows matching the composite key. True means the pair (areaId, deviceCategory) is
        // already stored.
        return SQLite.selectCountOf()
        .from(DeviceCategoryTable.class)
        .where(getPrimaryConditionClause(model))
        .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(DeviceCategoryTable model) {
        OperatorGroup clause = OperatorGroup.clause();
        // This clause is used by exists(). It matches on areaId and deviceCategory, so a row
        // stored under another areaId with the same category is another row.
        clause.and(areaId.eq(model.areaId));
        clause.and(deviceCategory.eq(model.deviceCategory));
        return clause;
    }
}
