/*
 * DBFlow model adapter that maps GroupModeTable objects to the `GroupModeTable` SQLite table,
 * keyed by the text column groupModeId. The static Property constants name the twelve columns.
 * ALL_COLUMN_PROPERTIES, the insert, update and create SQL, the bind methods and loadFromCursor
 * all list those columns in one order, so a column that is added or moved must change in each of
 * them together. DBFlow compiles the SQL strings returned here and calls the matching bind method
 * to fill their placeholders. Reads go the other way through loadFromCursor, while exists and
 * delete locate a row by groupModeId alone.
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

public final class GroupModeTable_Table extends ModelAdapter<GroupModeTable> {
  /**
   * Primary Key
   **/
  public static final Property<String> groupModeId = new Property<String>(GroupModeTable.class, "groupModeId");

  public static final Property<String> groupId = new Property<String>(GroupModeTable.class, "groupId");

  public static final Property<Integer> createDate = new Property<Integer>(GroupModeTable.class, "createDate");

  public static final Property<Integer> deviceMotions = new Property<Integer>(GroupModeTable.class, "deviceMotions");

  public static final Property<Integer> executeStatus = new Property<Integer>(GroupModeTable.class, "executeStatus");

  public static final Property<String> groupName = new Property<String>(GroupModeTable.class, "groupName");

  public static final Property<String> modeDesc = new Property<String>(GroupModeTable.class, "modeDesc");

  public static final Property<String> modeName = new Property<String>(GroupModeTable.class, "modeName");

  public static final Property<Integer> modeType = new Property<Integer>(GroupModeTable.class, "modeType");

  public static final Property<Integer> seqNo = new Property<Integer>(GroupModeTable.class, "seqNo");

  public static final Property<Integer> updateDate = new Property<Integer>(GroupModeTable.class, "updateDate");

  public static final Property<Integer> isYunBind = new Property<Integer>(GroupModeTable.class, "isYunBind");

  /**
   * Same order as the placeholders of the insert and update statements; getAllColumnProperties
   * returns this array itself rather than a copy.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{groupModeId,groupId,createDate,deviceMotions,executeStatus,groupName,modeDesc,modeName,modeType,seqNo,updateDate,isYunBind};

  /**
   * Hands the database definition this adapter belongs to on to ModelAdapter.
   */
  public GroupModeTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<GroupModeTable> getModelClass() {
    return GroupModeTable.class;
  }

  @Override
  public final String getTableName() {
    return "`GroupModeTable`";
  }

  @Override
  public final GroupModeTable newInstance() {
    return new GroupModeTable();
  }

  /**
   * Resolves a column name to its Property. The name is wrapped in backticks unless it is already
   * quoted, so "seqNo" and "`seqNo`" both become "`seqNo`" and return seqNo. Matching is exact and
   * case-sensitive, and any other name, such as a column of a different table, throws
   * IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String name) {
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`groupModeId`": {
        return groupModeId;
      }
      case "`groupId`": {
        return groupId;
      }
      case "`createDate`": {
        return createDate;
      }
      case "`deviceMotions`": {
        return deviceMotions;
      }
      case "`executeStatus`": {
        return executeStatus;
      }
      case "`groupName`": {
        return groupName;
      }
      case "`modeDesc`": {
        return modeDesc;
      }
      case "`modeName`": {
        return modeName;
      }
      case "`modeType`": {
        return modeType;
      }
      case "`seqNo`": {
        return seqNo;
      }
      case "`updateDate`": {
        return updateDate;
      }
      case "`isYunBind`": {
        return isYunBind;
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

  /**
   * Keys are the backtick-quoted column names used in the SQL strings; a null model field is put
   * as a null value rather than skipped.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, GroupModeTable model) {
    values.put("`groupModeId`", model.groupModeId);
    values.put("`groupId`", model.groupId);
    values.put("`createDate`", model.createDate);
    values.put("`deviceMotions`", model.deviceMotions);
    values.put("`executeStatus`", model.executeStatus);
    values.put("`groupName`", model.groupName);
    values.put("`modeDesc`", model.modeDesc);
    values.put("`modeName`", model.modeName);
    values.put("`modeType`", model.modeType);
    values.put("`seqNo`", model.seqNo);
    values.put("`updateDate`", model.updateDate);
    values.put("`isYunBind`", model.isYunBind);
  }

  /**
   * Binds the twelve insert parameters in ALL_COLUMN_PROPERTIES order, offset by start so they can
   * follow parameters bound earlier; with start 0, groupModeId goes to index 1 and isYunBind to
   * 12. Text fields use bindStringOrNull and numeric fields use bindNumberOrNull, so a null field
   * is bound as SQL NULL.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, GroupModeTable model, int start) {
    statement.bindStringOrNull(start + 1, model.groupModeId);
    statement.bindStringOrNull(start + 2, model.groupId);
    statement.bindNumberOrNull(start + 3, model.createDate);
    statement.bindNumberOrNull(start + 4, model.deviceMotions);
    statement.bindNumberOrNull(start + 5, model.executeStatus);
    statement.bindStringOrNull(start + 6, model.groupName);
    statement.bindStringOrNull(start + 7, model.modeDesc);
    statement.bindStringOrNull(start + 8, model.modeName);
    statement.bindNumberOrNull(start + 9, model.modeType);
    statement.bindNumberOrNull(start + 10, model.seqNo);
    statement.bindNumberOrNull(start + 11, model.updateDate);
    statement.bindNumberOrNull(start + 12, model.isYunBind);
  }

  /**
   * Indexes 1 to 12 fill the SET list and index 13 fills the WHERE key. groupModeId is bound at
   * both index 1 and index 13, so the row is found by the model's current id and that same id is
   * written back, which leaves the key unchanged.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, GroupModeTable model) {
    statement.bindStringOrNull(1, model.groupModeId);
    statement.bindStringOrNull(2, model.groupId);
    statement.bindNumberOrNull(3, model.createDate);
    statement.bindNumberOrNull(4, model.deviceMotions);
    statement.bindNumberOrNull(5, model.executeStatus);
    statement.bindStringOrNull(6, model.groupName);
    statement.bindStringOrNull(7, model.modeDesc);
    statement.bindStringOrNull(8, model.modeName);
    statement.bindNumberOrNull(9, model.modeType);
    statement.bindNumberOrNull(10, model.seqNo);
    statement.bindNumberOrNull(11, model.updateDate);
    statement.bindNumberOrNull(12, model.isYunBind);
    statement.bindStringOrNull(13, model.groupModeId);
  }

  /**
   * Fills the single placeholder of getDeleteStatementQuery with the model's primary key.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, GroupModeTable model) {
    statement.bindStringOrNull(1, model.groupModeId);
  }

  /**
   * Twelve placeholders, one per column, which bindToInsertStatement fills from start + 1 to start
   * + 12 in this exact order.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `GroupModeTable`(`groupModeId`,`groupId`,`createDate`,`deviceMotions`,`executeStatus`,`groupName`,`modeDesc`,`modeName`,`modeType`,`seqNo`,`updateDate`,`isYunBind`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `GroupModeTable` SET `groupModeId`=?,`groupId`=?,`createDate`=?,`deviceMotions`=?,`executeStatus`=?,`groupName`=?,`modeDesc`=?,`modeName`=?,`modeType`=?,`seqNo`=?,`updateDate`=?,`isYunBind`=? WHERE `groupModeId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `GroupModeTable` WHERE `groupModeId`=?";
  }

  /**
   * IF NOT EXISTS lets this statement run when the table is already present without failing, but
   * it also means a column added here is never added to a table that already exists.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `GroupModeTable`(`groupModeId` TEXT, `groupId` TEXT, `createDate` INTEGER, `deviceMotions` INTEGER, `executeStatus` INTEGER, `groupName` TEXT, `modeDesc` TEXT, `modeName` TEXT, `modeType` INTEGER, `seqNo` INTEGER, `updateDate` INTEGER, `isYunBind` INTEGER, PRIMARY KEY(`groupModeId`))";
  }

  /**
   * Reads each column by name rather than by position, so the order of columns in the cursor does
   * not matter. Integer fields get null both when the stored value is NULL and when the column is
   * absent, and text fields fall back to null.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, GroupModeTable model) {
    model.groupModeId = cursor.getStringOrDefault("groupModeId");
    model.groupId = cursor.getStringOrDefault("groupId");
    model.createDate = cursor.getIntOrDefault("createDate", null);
    model.deviceMotions = cursor.getIntOrDefault("deviceMotions", null);
    model.executeStatus = cursor.getIntOrDefault("executeStatus", null);
    model.groupName = cursor.getStringOrDefault("groupName");
    model.modeDesc = cursor.getStringOrDefault("modeDesc");
    model.modeName = cursor.getStringOrDefault("modeName");
    model.modeType = cursor.getIntOrDefault("modeType", null);
    model.seqNo = cursor.getIntOrDefault("seqNo", null);
    model.updateDate = cursor.getIntOrDefault("updateDate", null);
    model.isYunBind = cursor.getIntOrDefault("isYunBind", null);
  }

  /**
   * Runs SELECT COUNT(*) with the primary-key clause against the given wrapper and returns true
   * only when the count is above zero, so each call costs one query.
   */
  @Override
  public final boolean exists(GroupModeTable model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(GroupModeTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Builds the single condition `groupModeId` = model.groupModeId that exists uses to find this
   * model's row.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(GroupModeTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(groupModeId.eq(model.groupModeId));
    return clause;
  }
}
