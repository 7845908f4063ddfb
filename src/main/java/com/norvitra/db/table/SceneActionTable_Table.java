/*
 * Maps scene-action records to a SQLite table for the DBFlow library, acting as the ModelAdapter
 * for SceneActionTable. The static Property fields name the nine columns and feed query building.
 * The insert, update and create strings and every bind method share one fixed column order, so
 * placeholder i and the i-th ContentValues key always refer to the same field. Rows are identified
 * by sceneActionId alone: update, delete, exists and the primary-condition clause all filter on
 * that one column. loadFromCursor reverses the binding by reading each column back by name.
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

public final class SceneActionTable_Table extends ModelAdapter<SceneActionTable> {

    /**
     * Primary Key
     */
    public static final Property<String> sceneActionId = new Property<>(SceneActionTable.class, "sceneActionId");

    public static final Property<String> actionObjectId = new Property<>(SceneActionTable.class, "actionObjectId");

    public static final Property<Integer> actionType = new Property<>(SceneActionTable.class, "actionType");

    public static final Property<Integer> actionValue = new Property<>(SceneActionTable.class, "actionValue");

    public static final Property<String> actionName = new Property<>(SceneActionTable.class, "actionName");

    public static final Property<Integer> infraredSendCount = new Property<>(SceneActionTable.class, "infraredSendCount");

    public static final Property<String> sceneId = new Property<>(SceneActionTable.class, "sceneId");

    public static final Property<Integer> seqNo = new Property<>(SceneActionTable.class, "seqNo");

    public static final Property<Long> shortId = new Property<>(SceneActionTable.class, "shortId");

    /**
     * Listed in the same order as the columns of the insert and update statements;
     * getAllColumnProperties hands out this same array instance.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {sceneActionId, actionObjectId, actionType, actionValue, actionName, infraredSendCount, sceneId, seqNo, shortId};

    public SceneActionTable_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<SceneActionTable> getModelClass() {
        return SceneActionTable.class;
    }

    @Override
    public final String getTableName() {
        return "`SceneActionTable`";
    }

    @Override
    public final SceneActionTable newInstance() {
        return new SceneActionTable();
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks when they are missing, so both seqNo and `seqNo` match; any
        // name outside these nine columns, including one from another table, falls through to the
        // exception.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`sceneActionId`": {
                return sceneActionId;
            }
            case "`actionObjectId`": {
                return actionObjectId;
            }
            case "`actionType`": {
                return actionType;
            }
            case "`actionValue`": {
                return actionValue;
            }
            case "`actionName`": {
                return actionName;
            }
            case "`infraredSendCount`": {
                return infraredSendCount;
            }
            case "`sceneId`": {
                return sceneId;
            }
            case "`seqNo`": {
                return seqNo;
            }
            case "`shortId`": {
                return shortId;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, SceneActionTable model) {

        // Keys carry the same backtick quoting as the SQL strings and as the names getProperty
        // accepts.
        values.put("`sceneActionId`", model.sceneActionId);
        values.put("`actionObjectId`", model.actionObjectId);
        values.put("`actionType`", model.actionType);
        values.put("`actionValue`", model.actionValue);
        values.put("`actionName`", model.actionName);
        values.put("`infraredSendCount`", model.infraredSendCount);
        values.put("`sceneId`", model.sceneId);
        values.put("`seqNo`", model.seqNo);
        values.put("`shortId`", model.shortId);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, SceneActionTable model, int start) {
        // Placeholders are 1-based and offset by start, so with start 0 the nine fields fill ?1 to
        // ?9 in the column order of getCompiledStatementQuery, and with start 9 they fill ?10 to
        // ?18.
        statement.bindStringOrNull(start + 1, model.sceneActionId);
        statement.bindStringOrNull(start + 2, model.actionObjectId);
        // Numeric fields are widened to long for bindLong, matching the INTEGER columns declared
        // in getCreationQuery.
        statement.bindLong(start + 3, (long) model.actionType);
        statement.bindLong(start + 4, (long) model.actionValue);
        statement.bindStringOrNull(start + 5, model.actionName);
        statement.bindLong(start + 6, (long) model.infraredSendCount);
        statement.bindStringOrNull(start + 7, model.sceneId);
        statement.bindLong(start + 8, (long) model.seqNo);
        statement.bindLong(start + 9, model.shortId);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, SceneActionTable model) {
        // Indices 1 to 9 fill the SET list of getUpdateStatementQuery in the same order as the
        // insert.
        statement.bindStringOrNull(1, model.sceneActionId);
        statement.bindStringOrNull(2, model.actionObjectId);
        statement.bindLong(3, (long) model.actionType);
        statement.bindLong(4, (long) model.actionValue);
        statement.bindStringOrNull(5, model.actionName);
        statement.bindLong(6, (long) model.infraredSendCount);
        statement.bindStringOrNull(7, model.sceneId);
        statement.bindLong(8, (long) model.seqNo);
        statement.bindLong(9, model.shortId);
        // The tenth placeholder is the WHERE key, bound from the same field as index 1, so the
        // update targets the row whose key equals the model's current sceneActionId and rewrites
        // that key with the same value.
        statement.bindStringOrNull(10, model.sceneActionId);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, SceneActionTable model) {
        // Only the key is bound, matching the single placeholder of getDeleteStatementQuery.
        statement.bindStringOrNull(1, model.sceneActionId);
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `SceneActionTable`(`sceneActionId`,`actionObjectId`,`actionType`,`actionValue`,`actionName`,`infraredSendCount`,`sceneId`,`seqNo`,`shortId`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `SceneActionTable` SET `sceneActionId`=?,`actionObjectId`=?,`actionType`=?,`actionValue`=?,`actionName`=?,`infraredSendCount`=?,`sceneId`=?,`seqNo`=?,`shortId`=? WHERE `sceneActionId`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `SceneActionTable` WHERE `sceneActionId`=?";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this statement run repeatedly without error; the PRIMARY KEY on
        // sceneActionId is what lets update, delete and exists touch at most one row.
        return "CREATE TABLE IF NOT EXISTS `SceneActionTable`(`sceneActionId` TEXT, `actionObjectId` TEXT, `actionType` INTEGER, `actionValue` INTEGER, `actionName` TEXT, `infraredSendCount` INTEGER, `sceneId` TEXT, `seqNo` INTEGER, `shortId` INTEGER, PRIMARY KEY(`sceneActionId`))";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, SceneActionTable model) {
        // Columns are looked up by name rather than position, so the cursor's column order does
        // not matter; an absent or NULL column yields the getter's default, null for strings and 0
        // for numbers.
        model.sceneActionId = cursor.getStringOrDefault("sceneActionId");
        model.actionObjectId = cursor.getStringOrDefault("actionObjectId");
        model.actionType = cursor.getIntOrDefault("actionType");
        model.actionValue = cursor.getIntOrDefault("actionValue");
        model.actionName = cursor.getStringOrDefault("actionName");
        model.infraredSendCount = cursor.getIntOrDefault("infraredSendCount");
        model.sceneId = cursor.getStringOrDefault("sceneId");
        model.seqNo = cursor.getIntOrDefault("seqNo");
        model.shortId = cursor.getLongOrDefault("shortId");
    }

    @Override
    public final boolean exists(SceneActionTable model, DatabaseWrapper wrapper) {
        // Counts rows matching getPrimaryConditionClause, so the answer depends on sceneActionId
        // alone.
        return SQLite.selectCountOf()
                .from(SceneActionTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(SceneActionTable model) {
        // The key is the only column in the clause, so two models with equal sceneActionId are
        // treated as the same row.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(sceneActionId.eq(model.sceneActionId));
        return clause;
    }
}
