/*
 * Adapter through which DBFlow reads and writes SceneTable objects as rows of a SQLite table keyed
 * by sceneId. Sixteen Property constants describe the columns. The insert, update and create
 * strings, both statement binders and the ContentValues binder all walk the columns in that one
 * order, and loadFromCursor reads them back by name. Only the sixteen annotated fields are
 * persisted, so the action and term lists on SceneTable never reach this table. The status and
 * isYunBind columns keep null in both directions, while the other numeric columns are written and
 * read as plain numbers.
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

public final class SceneTable_Table extends ModelAdapter<SceneTable> {

    /**
     * Primary Key
     */
    public static final Property<String> sceneId = new Property<>(SceneTable.class, "sceneId");

    public static final Property<String> areaId = new Property<>(SceneTable.class, "areaId");

    public static final Property<Integer> executeStatus = new Property<>(SceneTable.class, "executeStatus");

    public static final Property<Integer> frequency = new Property<>(SceneTable.class, "frequency");

    public static final Property<String> name = new Property<>(SceneTable.class, "name");

    public static final Property<String> sceneDesc = new Property<>(SceneTable.class, "sceneDesc");

    public static final Property<String> sceneImg = new Property<>(SceneTable.class, "sceneImg");

    public static final Property<Integer> sceneTag = new Property<>(SceneTable.class, "sceneTag");

    public static final Property<Integer> sceneType = new Property<>(SceneTable.class, "sceneType");

    public static final Property<Long> seqNo = new Property<>(SceneTable.class, "seqNo");

    public static final Property<Long> shortId = new Property<>(SceneTable.class, "shortId");

    public static final Property<Integer> status = new Property<>(SceneTable.class, "status");

    public static final Property<Long> termsRelation = new Property<>(SceneTable.class, "termsRelation");

    public static final Property<Long> created = new Property<>(SceneTable.class, "created");

    public static final Property<Long> updated = new Property<>(SceneTable.class, "updated");

    public static final Property<Integer> isYunBind = new Property<>(SceneTable.class, "isYunBind");

    /**
     * Order matches the insert and update column lists; getAllColumnProperties returns this same
     * array.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {sceneId, areaId, executeStatus, frequency, name, sceneDesc, sceneImg, sceneTag, sceneType, seqNo, shortId, status, termsRelation, created, updated, isYunBind};

    public SceneTable_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<SceneTable> getModelClass() {
        return SceneTable.class;
    }

    @Override
    public final String getTableName() {
        return "`SceneTable`";
    }

    @Override
    public final SceneTable newInstance() {
        return new SceneTable();
    }

    @Override
    public final Property getProperty(String columnName) {
        // Names are normalised with backticks before matching, so quoted and unquoted forms both
        // resolve; an unmatched name, such as sceneActionId from the action table, throws.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`sceneId`": {
                return sceneId;
            }
            case "`areaId`": {
                return areaId;
            }
            case "`executeStatus`": {
                return executeStatus;
            }
            case "`frequency`": {
                return frequency;
            }
            case "`name`": {
                return name;
            }
            case "`sceneDesc`": {
                return sceneDesc;
            }
            case "`sceneImg`": {
                return sceneImg;
            }
            case "`sceneTag`": {
                return sceneTag;
            }
            case "`sceneType`": {
                return sceneType;
            }
            case "`seqNo`": {
                return seqNo;
            }
            case "`shortId`": {
                return shortId;
            }
            case "`status`": {
                return status;
            }
            case "`termsRelation`": {
                return termsRelation;
            }
            case "`created`": {
                return created;
            }
            case "`updated`": {
                return updated;
            }
            case "`isYunBind`": {
                return isYunBind;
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
    public final void bindToInsertValues(ContentValues values, SceneTable model) {

        values.put("`sceneId`", model.sceneId);
        values.put("`areaId`", model.areaId);
        values.put("`executeStatus`", model.executeStatus);
        values.put("`frequency`", model.frequency);
        values.put("`name`", model.name);
        values.put("`sceneDesc`", model.sceneDesc);
        values.put("`sceneImg`", model.sceneImg);
        values.put("`sceneTag`", model.sceneTag);
        values.put("`sceneType`", model.sceneType);
        values.put("`seqNo`", model.seqNo);
        values.put("`shortId`", model.shortId);
        // status and isYunBind are boxed Integer fields, so a null here becomes a null entry in
        // ContentValues rather than a number.
        values.put("`status`", model.status);
        values.put("`termsRelation`", model.termsRelation);
        values.put("`created`", model.created);
        values.put("`updated`", model.updated);
        values.put("`isYunBind`", model.isYunBind);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, SceneTable model, int start) {
        // Positions run from start+1 to start+16 in the order of getCompiledStatementQuery; with
        // start 0, sceneId is ?1 and isYunBind is ?16.
        statement.bindStringOrNull(start + 1, model.sceneId);
        statement.bindStringOrNull(start + 2, model.areaId);
        statement.bindLong(start + 3, (long) model.executeStatus);
        statement.bindLong(start + 4, (long) model.frequency);
        statement.bindStringOrNull(start + 5, model.name);
        statement.bindStringOrNull(start + 6, model.sceneDesc);
        statement.bindStringOrNull(start + 7, model.sceneImg);
        statement.bindLong(start + 8, (long) model.sceneTag);
        statement.bindLong(start + 9, (long) model.sceneType);
        // seqNo, shortId, termsRelation, created and updated are already long, so they are bound
        // without the cast used for the int columns above.
        statement.bindLong(start + 10, model.seqNo);
        statement.bindLong(start + 11, model.shortId);
        // bindNumberOrNull writes SQL NULL when status is null, a distinction that loadFromCursor
        // restores on read.
        statement.bindNumberOrNull(start + 12, model.status);
        statement.bindLong(start + 13, model.termsRelation);
        statement.bindLong(start + 14, model.created);
        statement.bindLong(start + 15, model.updated);
        statement.bindNumberOrNull(start + 16, model.isYunBind);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, SceneTable model) {
        // Same field order as the insert, but fixed at 1 because this binder takes no start
        // offset.
        statement.bindStringOrNull(1, model.sceneId);
        statement.bindStringOrNull(2, model.areaId);
        statement.bindLong(3, (long) model.executeStatus);
        statement.bindLong(4, (long) model.frequency);
        statement.bindStringOrNull(5, model.name);
        statement.bindStringOrNull(6, model.sceneDesc);
        statement.bindStringOrNull(7, model.sceneImg);
        statement.bindLong(8, (long) model.sceneTag);
        statement.bindLong(9, (long) model.sceneType);
        statement.bindLong(10, model.seqNo);
        statement.bindLong(11, model.shortId);
        statement.bindNumberOrNull(12, model.status);
        statement.bindLong(13, model.termsRelation);
        statement.bindLong(14, model.created);
        statement.bindLong(15, model.updated);
        statement.bindNumberOrNull(16, model.isYunBind);
        // Index 17 is the WHERE placeholder; it repeats sceneId, so the row updated is the one
        // holding the model's current key.
        statement.bindStringOrNull(17, model.sceneId);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, SceneTable model) {
        // Binds only the key, for the single placeholder of getDeleteStatementQuery.
        statement.bindStringOrNull(1, model.sceneId);
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `SceneTable`(`sceneId`,`areaId`,`executeStatus`,`frequency`,`name`,`sceneDesc`,`sceneImg`,`sceneTag`,`sceneType`,`seqNo`,`shortId`,`status`,`termsRelation`,`created`,`updated`,`isYunBind`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `SceneTable` SET `sceneId`=?,`areaId`=?,`executeStatus`=?,`frequency`=?,`name`=?,`sceneDesc`=?,`sceneImg`=?,`sceneTag`=?,`sceneType`=?,`seqNo`=?,`shortId`=?,`status`=?,`termsRelation`=?,`created`=?,`updated`=?,`isYunBind`=? WHERE `sceneId`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `SceneTable` WHERE `sceneId`=?";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this run repeatedly without error; sceneId is the TEXT primary key
        // that every key-based statement filters on.
        return "CREATE TABLE IF NOT EXISTS `SceneTable`(`sceneId` TEXT, `areaId` TEXT, `executeStatus` INTEGER, `frequency` INTEGER, `name` TEXT, `sceneDesc` TEXT, `sceneImg` TEXT, `sceneTag` INTEGER, `sceneType` INTEGER, `seqNo` INTEGER, `shortId` INTEGER, `status` INTEGER, `termsRelation` INTEGER, `created` INTEGER, `updated` INTEGER, `isYunBind` INTEGER, PRIMARY KEY(`sceneId`))";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, SceneTable model) {
        // Fields are read by column name, so column order in the cursor does not matter; an absent
        // or NULL column gives null for text and 0 for plain numbers.
        model.sceneId = cursor.getStringOrDefault("sceneId");
        model.areaId = cursor.getStringOrDefault("areaId");
        model.executeStatus = cursor.getIntOrDefault("executeStatus");
        model.frequency = cursor.getIntOrDefault("frequency");
        model.name = cursor.getStringOrDefault("name");
        model.sceneDesc = cursor.getStringOrDefault("sceneDesc");
        model.sceneImg = cursor.getStringOrDefault("sceneImg");
        model.sceneTag = cursor.getIntOrDefault("sceneTag");
        model.sceneType = cursor.getIntOrDefault("sceneType");
        model.seqNo = cursor.getLongOrDefault("seqNo");
        model.shortId = cursor.getLongOrDefault("shortId");
        // The explicit null default keeps a NULL status as null instead of 0, mirroring
        // bindNumberOrNull on the write side; isYunBind follows the same rule.
        model.status = cursor.getIntOrDefault("status", null);
        // This overwrites the field's 0L initial value, and a NULL column also reads back as 0.
        model.termsRelation = cursor.getLongOrDefault("termsRelation");
        model.created = cursor.getLongOrDefault("created");
        model.updated = cursor.getLongOrDefault("updated");
        model.isYunBind = cursor.getIntOrDefault("isYunBind", null);
    }

    @Override
    public final boolean exists(SceneTable model, DatabaseWrapper wrapper) {
        // True when at least one row has the model's sceneId, using the clause built by
        // getPrimaryConditionClause.
        return SQLite.selectCountOf()
                .from(SceneTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(SceneTable model) {
        OperatorGroup clause = OperatorGroup.clause();
        // sceneId alone forms the key condition, so exists and any other caller of this method
        // match on that one column.
        clause.and(sceneId.eq(model.sceneId));
        return clause;
    }
}
