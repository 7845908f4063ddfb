/*
 * Maps TimingTable objects to and from the `TimingTable` SQLite table for DBFlow. Each column has
 * a static Property for building queries. The insert, update and delete binders fill the
 * placeholders of the matching query strings by position, and loadFromCursor copies a row back
 * into a model. timingId is the primary key used by the update WHERE, the delete, exists and the
 * primary clause. A column change has to be made in the properties, ALL_COLUMN_PROPERTIES, every
 * query string and every binder at once, or positions shift.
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

public final class TimingTable_Table extends ModelAdapter<TimingTable> {
  public static final Property<String> timingId = new Property<String>(TimingTable.class, "timingId");

  public static final Property<String> customRepeatRate = new Property<String>(TimingTable.class, "customRepeatRate");

  public static final Property<String> objectId = new Property<String>(TimingTable.class, "objectId");

  public static final Property<Integer> objectType = new Property<Integer>(TimingTable.class, "objectType");

  public static final Property<Integer> repeatType = new Property<Integer>(TimingTable.class, "repeatType");

  public static final Property<Long> triggerTiming = new Property<Long>(TimingTable.class, "triggerTiming");

  public static final Property<Integer> timeZone = new Property<Integer>(TimingTable.class, "timeZone");

  public static final Property<Long> created = new Property<Long>(TimingTable.class, "created");

  /**
   * Column order here matches the column order of the insert, update and creation queries.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{timingId,customRepeatRate,objectId,objectType,repeatType,triggerTiming,timeZone,created};

  public TimingTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TimingTable> getModelClass() {
    return TimingTable.class;
  }

  @Override
  public final String getTableName() {
    return "`TimingTable`";
  }

  @Override
  public final TimingTable newInstance() {
    return new TimingTable();
  }

  @Override
  public final Property getProperty(String columnName) {
    // The name is backtick-quoted before matching if it is not quoted already, so "triggerTiming"
    // and "`triggerTiming`" both return triggerTiming. An unknown name throws instead of returning
    // null.
    switch(QueryBuilder.quoteIfNeeded(columnName)) {
      case "`timingId`": {
        return timingId;
      }
      case "`customRepeatRate`": {
        return customRepeatRate;
      }
      case "`objectId`": {
        return objectId;
      }
      case "`objectType`": {
        return objectType;
      }
      case "`repeatType`": {
        return repeatType;
      }
      case "`triggerTiming`": {
        return triggerTiming;
      }
      case "`timeZone`": {
        return timeZone;
      }
      case "`created`": {
        return created;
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
  public final void bindToInsertValues(ContentValues values, TimingTable model) {
    // Each value is stored under its quoted column name. A null customRepeatRate or objectId
    // becomes an explicit NULL entry, and the primitive fields always carry a number.
    values.put("`timingId`", model.timingId);
    values.put("`customRepeatRate`", model.customRepeatRate);
    values.put("`objectId`", model.objectId);
    values.put("`objectType`", model.objectType);
    values.put("`repeatType`", model.repeatType);
    values.put("`triggerTiming`", model.triggerTiming);
    values.put("`timeZone`", model.timeZone);
    values.put("`created`", model.created);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TimingTable model, int start) {
    // start shifts every position, letting these eight values follow the caller's earlier
    // placeholders. With start 0, timingId is bound at 1 and created at 8; with start 3, they land
    // at 4 and 11.
    statement.bindStringOrNull(1 + start, model.timingId);
    statement.bindStringOrNull(2 + start, model.customRepeatRate);
    statement.bindStringOrNull(3 + start, model.objectId);
    // objectType, repeatType and timeZone are ints widened for bindLong, while triggerTiming and
    // created are already long.
    statement.bindLong(4 + start, model.objectType);
    statement.bindLong(5 + start, model.repeatType);
    statement.bindLong(6 + start, model.triggerTiming);
    statement.bindLong(7 + start, model.timeZone);
    statement.bindLong(8 + start, model.created);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TimingTable model) {
    // Positions 1 to 8 follow the SET list of getUpdateStatementQuery in the same order.
    statement.bindStringOrNull(1, model.timingId);
    statement.bindStringOrNull(2, model.customRepeatRate);
    statement.bindStringOrNull(3, model.objectId);
    statement.bindLong(4, model.objectType);
    statement.bindLong(5, model.repeatType);
    statement.bindLong(6, model.triggerTiming);
    statement.bindLong(7, model.timeZone);
    statement.bindLong(8, model.created);
    // Position 9 is the WHERE placeholder, so the update targets the row whose timingId equals the
    // model's value.
    statement.bindStringOrNull(9, model.timingId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TimingTable model) {
    // The delete query's one placeholder is timingId, so only the key is bound.
    statement.bindStringOrNull(1, model.timingId);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TimingTable`(`timingId`,`customRepeatRate`,`objectId`,`objectType`,`repeatType`,`triggerTiming`,`timeZone`,`created`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TimingTable` SET `timingId`=?,`customRepeatRate`=?,`objectId`=?,`objectType`=?,`repeatType`=?,`triggerTiming`=?,`timeZone`=?,`created`=? WHERE `timingId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TimingTable` WHERE `timingId`=?";
  }

  @Override
  public final String getCreationQuery() {
    // String fields map to TEXT and the int and long fields to INTEGER. timingId is the only
    // primary key column, and IF NOT EXISTS skips creation when the table is already present.
    return "CREATE TABLE IF NOT EXISTS `TimingTable`(`timingId` TEXT, `customRepeatRate` TEXT, `objectId` TEXT, `objectType` INTEGER, `repeatType` INTEGER, `triggerTiming` INTEGER, `timeZone` INTEGER, `created` INTEGER, PRIMARY KEY(`timingId`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TimingTable model) {
    // A null or missing column leaves the default: null for the three String fields and 0 for the
    // five numeric ones.
    model.timingId = cursor.getStringOrDefault("timingId");
    model.customRepeatRate = cursor.getStringOrDefault("customRepeatRate");
    model.objectId = cursor.getStringOrDefault("objectId");
    model.objectType = cursor.getIntOrDefault("objectType");
    model.repeatType = cursor.getIntOrDefault("repeatType");
    model.triggerTiming = cursor.getLongOrDefault("triggerTiming");
    model.timeZone = cursor.getIntOrDefault("timeZone");
    model.created = cursor.getLongOrDefault("created");
  }

  @Override
  public final boolean exists(TimingTable model, DatabaseWrapper wrapper) {
    // Runs a COUNT over rows matching the timingId clause and reports whether any are found.
    return SQLite.selectCountOf()
    .from(TimingTable.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper );
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TimingTable model) {
    // The clause holds one equality, on timingId, the table's only key.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(timingId.eq(model.timingId));
    return clause;
  }
}
