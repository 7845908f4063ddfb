/*
 * Maps SceneTermTable objects to and from the `SceneTermTable` SQLite table for DBFlow. The static
 * Property objects name each column for query building. The bind methods fill the placeholders of
 * the insert, update and delete strings below, in column order, and loadFromCursor reads a row
 * back into a model. Rows are keyed by sceneTermId, which the update WHERE, the delete, exists and
 * the primary clause all rely on. The query strings, bind positions and ALL_COLUMN_PROPERTIES must
 * therefore change together.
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

public final class SceneTermTable_Table extends ModelAdapter<SceneTermTable> {
  public static final Property<String> sceneTermId = new Property<String>(SceneTermTable.class, "sceneTermId");

  public static final Property<String> sceneId = new Property<String>(SceneTermTable.class, "sceneId");

  public static final Property<Integer> seqNo = new Property<Integer>(SceneTermTable.class, "seqNo");

  public static final Property<Long> shortId = new Property<Long>(SceneTermTable.class, "shortId");

  public static final Property<String> termObjectId = new Property<String>(SceneTermTable.class, "termObjectId");

  public static final Property<Integer> termType = new Property<Integer>(SceneTermTable.class, "termType");

  /**
   * Column order here matches the column order of the insert and creation queries.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{sceneTermId,sceneId,seqNo,shortId,termObjectId,termType};

  public SceneTermTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SceneTermTable> getModelClass() {
    return SceneTermTable.class;
  }

  @Override
  public final String getTableName() {
    return "`SceneTermTable`";
  }

  @Override
  public final SceneTermTable newInstance() {
    return new SceneTermTable();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks and leaves an already quoted one alone, so both
    // "seqNo" and "`seqNo`" reach the `seqNo` case. Any other name, including a column of another
    // table, falls through to the exception.
    switch(QueryBuilder.quoteIfNeeded(columnName)) {
      case "`sceneTermId`": {
        return sceneTermId;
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
      case "`termObjectId`": {
        return termObjectId;
      }
      case "`termType`": {
        return termType;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SceneTermTable model) {
    // A null String is put as a null value, so the column is written as NULL rather than left out
    // of the ContentValues.
    values.put("`sceneTermId`", model.sceneTermId);
    values.put("`sceneId`", model.sceneId);
    values.put("`seqNo`", model.seqNo);
    values.put("`shortId`", model.shortId);
    values.put("`termObjectId`", model.termObjectId);
    values.put("`termType`", model.termType);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SceneTermTable model, int start) {
    // Positions are offset by start so the six values can follow placeholders the caller has
    // already used. With start 0, sceneTermId goes to 1 and termType to 6; with start 2, they go
    // to 3 and 8.
    statement.bindStringOrNull(1 + start, model.sceneTermId);
    statement.bindStringOrNull(2 + start, model.sceneId);
    // The int fields seqNo and termType are widened to long for bindLong; SQLite stores them as
    // INTEGER either way.
    statement.bindLong(3 + start, model.seqNo);
    statement.bindLong(4 + start, model.shortId);
    statement.bindStringOrNull(5 + start, model.termObjectId);
    statement.bindLong(6 + start, model.termType);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, SceneTermTable model) {
    // Positions 1 to 6 follow the SET list of getUpdateStatementQuery in order.
    statement.bindStringOrNull(1, model.sceneTermId);
    statement.bindStringOrNull(2, model.sceneId);
    statement.bindLong(3, model.seqNo);
    statement.bindLong(4, model.shortId);
    statement.bindStringOrNull(5, model.termObjectId);
    statement.bindLong(6, model.termType);
    // Position 7 fills the WHERE placeholder with the key, so the row whose sceneTermId equals the
    // model's value is the one rewritten.
    statement.bindStringOrNull(7, model.sceneTermId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SceneTermTable model) {
    // Only the key is bound because the delete query has a single placeholder, for sceneTermId.
    statement.bindStringOrNull(1, model.sceneTermId);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SceneTermTable`(`sceneTermId`,`sceneId`,`seqNo`,`shortId`,`termObjectId`,`termType`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SceneTermTable` SET `sceneTermId`=?,`sceneId`=?,`seqNo`=?,`shortId`=?,`termObjectId`=?,`termType`=? WHERE `sceneTermId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SceneTermTable` WHERE `sceneTermId`=?";
  }

  @Override
  public final String getCreationQuery() {
    // sceneTermId is the sole primary key column, and IF NOT EXISTS makes the statement a no-op
    // when the table is already there.
    return "CREATE TABLE IF NOT EXISTS `SceneTermTable`(`sceneTermId` TEXT, `sceneId` TEXT, `seqNo` INTEGER, `shortId` INTEGER, `termObjectId` TEXT, `termType` INTEGER, PRIMARY KEY(`sceneTermId`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SceneTermTable model) {
    // The OrDefault getters fall back to a default when a column is null or absent: null for the
    // String fields and 0 for seqNo, shortId and termType.
    model.sceneTermId = cursor.getStringOrDefault("sceneTermId");
    model.sceneId = cursor.getStringOrDefault("sceneId");
    model.seqNo = cursor.getIntOrDefault("seqNo");
    model.shortId = cursor.getLongOrDefault("shortId");
    model.termObjectId = cursor.getStringOrDefault("termObjectId");
    model.termType = cursor.getIntOrDefault("termType");
  }

  @Override
  public final boolean exists(SceneTermTable model, DatabaseWrapper wrapper) {
    // Counts rows that match the primary clause on sceneTermId and reports whether any exist.
    return SQLite.selectCountOf()
    .from(SceneTermTable.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper );
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SceneTermTable model) {
    // Only sceneTermId goes into the clause, matching the single key in the creation query.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(sceneTermId.eq(model.sceneTermId));
    return clause;
  }
}
