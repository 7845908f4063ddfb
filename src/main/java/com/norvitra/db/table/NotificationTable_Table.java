/*
 * Maps NotificationTable objects to and from a five-column SQLite table for DBFlow, keyed on
 * notificationId. Four String fields are bound as text or NULL and callerType as a long. Their
 * positions follow the column order of the insert statement. Update, delete and exists all find
 * the row by notificationId, so that field has to hold the stored key before any of them is used.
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

public final class NotificationTable_Table extends ModelAdapter<NotificationTable> {
  /**
   * Primary Key
   */
  public static final Property<String> notificationId = new Property<String>(NotificationTable.class, "notificationId");

  public static final Property<String> callerId = new Property<String>(NotificationTable.class, "callerId");

  public static final Property<Integer> callerType = new Property<Integer>(NotificationTable.class, "callerType");

  public static final Property<String> notificationDesc = new Property<String>(NotificationTable.class, "notificationDesc");

  public static final Property<String> notificationName = new Property<String>(NotificationTable.class, "notificationName");

  /**
   * Order matches the insert statement's columns and the bind positions below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{notificationId,callerId,callerType,notificationDesc,notificationName};

  public NotificationTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NotificationTable> getModelClass() {
    return NotificationTable.class;
  }

  @Override
  public final String getTableName() {
    return "`NotificationTable`";
  }

  @Override
  public final NotificationTable newInstance() {
    return new NotificationTable();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Backticks are added when missing, so "callerType" and "`callerType`" both resolve; other
    // names throw IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`notificationId`": {
        return notificationId;
      }
      case "`callerId`": {
        return callerId;
      }
      case "`callerType`": {
        return callerType;
      }
      case "`notificationDesc`": {
        return notificationDesc;
      }
      case "`notificationName`": {
        return notificationName;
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
  public final void bindToInsertValues(ContentValues contentValues, NotificationTable model) {
    contentValues.put("`notificationId`", model.notificationId != null ? model.notificationId : null);
    contentValues.put("`callerId`", model.callerId != null ? model.callerId : null);
    // callerType is an int, so it is always put as a number; an unset value goes in as 0.
    contentValues.put("`callerType`", model.callerType);
    contentValues.put("`notificationDesc`", model.notificationDesc != null ? model.notificationDesc : null);
    contentValues.put("`notificationName`", model.notificationName != null ? model.notificationName : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NotificationTable model,
      int start) {
    // With start 0 the five fields fill placeholders 1 to 5 of getCompiledStatementQuery; a larger
    // start shifts them all by that amount.
    statement.bindStringOrNull(start + 1, model.notificationId);
    statement.bindStringOrNull(start + 2, model.callerId);
    statement.bindLong(start + 3, model.callerType);
    statement.bindStringOrNull(start + 4, model.notificationDesc);
    statement.bindStringOrNull(start + 5, model.notificationName);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, NotificationTable model) {
    statement.bindStringOrNull(1, model.notificationId);
    statement.bindStringOrNull(2, model.callerId);
    statement.bindLong(3, model.callerType);
    statement.bindStringOrNull(4, model.notificationDesc);
    statement.bindStringOrNull(5, model.notificationName);
    // Position 6 is the WHERE notificationId; it repeats position 1, so the key value is rewritten
    // unchanged.
    statement.bindStringOrNull(6, model.notificationId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, NotificationTable model) {
    // The delete statement has one placeholder, the key.
    statement.bindStringOrNull(1, model.notificationId);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `NotificationTable`(`notificationId`,`callerId`,`callerType`,`notificationDesc`,`notificationName`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `NotificationTable` SET `notificationId`=?,`callerId`=?,`callerType`=?,`notificationDesc`=?,`notificationName`=? WHERE `notificationId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `NotificationTable` WHERE `notificationId`=?";
  }

  @Override
  public final String getCreationQuery() {
    // callerType is the one INTEGER column; the rest are TEXT.
    return "CREATE TABLE IF NOT EXISTS `NotificationTable`(`notificationId` TEXT, `callerId` TEXT, `callerType` INTEGER, `notificationDesc` TEXT, `notificationName` TEXT, PRIMARY KEY(`notificationId`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor flowCursor, NotificationTable model) {
    model.notificationId = flowCursor.getStringOrDefault("notificationId");
    model.callerId = flowCursor.getStringOrDefault("callerId");
    // getIntOrDefault gives the default for a NULL or absent callerType rather than failing.
    model.callerType = flowCursor.getIntOrDefault("callerType");
    model.notificationDesc = flowCursor.getStringOrDefault("notificationDesc");
    model.notificationName = flowCursor.getStringOrDefault("notificationName");
  }

  @Override
  public final boolean exists(NotificationTable model, DatabaseWrapper wrapper) {
    // True when a row with the model's notificationId exists, found through
    // getPrimaryConditionClause.
    return SQLite.selectCountOf()
    .from(NotificationTable.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NotificationTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(notificationId.eq(model.notificationId));
    return clause;
  }
}
