/*
 * DBFlow model adapter that maps the fifteen @Column fields of GroupTable to the `GroupTable`
 * SQLite table, keyed by the text column groupId. The Property constants, ALL_COLUMN_PROPERTIES,
 * the insert, update and create SQL, the bind methods and loadFromCursor all list the columns in
 * one order, which must stay the same in every one of them. DBFlow compiles the SQL strings
 * returned here and calls the matching bind method for their placeholders, while loadFromCursor
 * fills a GroupTable from a result row. The two list fields of GroupTable have no column here, so
 * they are neither written nor read.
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

public final class GroupTable_Table extends ModelAdapter<GroupTable> {
  public static final Property<String> groupId = new Property<String>(GroupTable.class, "groupId");

  public static final Property<String> areaId = new Property<String>(GroupTable.class, "areaId");

  /**
   * Declared as Integer although the model field is a primitive int, so a model always writes a
   * number to this column and never NULL.
   */
  public static final Property<Integer> deviceCount = new Property<Integer>(GroupTable.class, "deviceCount");

  public static final Property<Integer> groupModeCount = new Property<Integer>(GroupTable.class, "groupModeCount");

  public static final Property<String> name = new Property<String>(GroupTable.class, "name");

  public static final Property<String> lastRunGroupModeId = new Property<String>(GroupTable.class, "lastRunGroupModeId");

  public static final Property<Integer> seqNo = new Property<Integer>(GroupTable.class, "seqNo");

  public static final Property<Integer> status = new Property<Integer>(GroupTable.class, "status");

  public static final Property<Integer> switchStatus = new Property<Integer>(GroupTable.class, "switchStatus");

  /**
   * Declared as Long to match the long model field, which is bound with bindLong and read with
   * getLongOrDefault.
   */
  public static final Property<Long> created = new Property<Long>(GroupTable.class, "created");

  public static final Property<Long> updated = new Property<Long>(GroupTable.class, "updated");

  public static final Property<String> backImageUrl = new Property<String>(GroupTable.class, "backImageUrl");

  public static final Property<String> outlineImageUrl = new Property<String>(GroupTable.class, "outlineImageUrl");

  public static final Property<Integer> isYunBind = new Property<Integer>(GroupTable.class, "isYunBind");

  public static final Property<String> devices = new Property<String>(GroupTable.class, "devices");

  /**
   * Fifteen entries in the same order as the insert placeholders; getAllColumnProperties returns
   * this array itself rather than a copy.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{groupId,areaId,deviceCount,groupModeCount,name,lastRunGroupModeId,seqNo,status,switchStatus,created,updated,backImageUrl,outlineImageUrl,isYunBind,devices};

  /**
   * Hands the database definition this adapter belongs to on to ModelAdapter.
   */
  public GroupTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<GroupTable> getModelClass() {
    return GroupTable.class;
  }

  @Override
  public final String getTableName() {
    return "`GroupTable`";
  }

  @Override
  public final GroupTable newInstance() {
    return new GroupTable();
  }

  /**
   * Wraps the name in backticks unless it is already quoted, then matches it exactly, so "devices"
   * and "`devices`" both return devices. A name this table lacks, including a differently cased
   * one, throws IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String columnName) {
    final String quoted = QueryBuilder.quoteIfNeeded(columnName);
    switch (quoted) {
      case "`groupId`": {
        return groupId;
      }
      case "`areaId`": {
        return areaId;
      }
      case "`deviceCount`": {
        return deviceCount;
      }
      case "`groupModeCount`": {
        return groupModeCount;
      }
      case "`name`": {
        return name;
      }
      case "`lastRunGroupModeId`": {
        return lastRunGroupModeId;
      }
      case "`seqNo`": {
        return seqNo;
      }
      case "`status`": {
        return status;
      }
      case "`switchStatus`": {
        return switchStatus;
      }
      case "`created`": {
        return created;
      }
      case "`updated`": {
        return updated;
      }
      case "`backImageUrl`": {
        return backImageUrl;
      }
      case "`outlineImageUrl`": {
        return outlineImageUrl;
      }
      case "`isYunBind`": {
        return isYunBind;
      }
      case "`devices`": {
        return devices;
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
   * Primitive fields always store a number, 0 if they were never set, while the Integer and String
   * fields may store null.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, GroupTable model) {
    values.put("`groupId`", model.groupId);
    values.put("`areaId`", model.areaId);
    values.put("`deviceCount`", model.deviceCount);
    values.put("`groupModeCount`", model.groupModeCount);
    values.put("`name`", model.name);
    values.put("`lastRunGroupModeId`", model.lastRunGroupModeId);
    values.put("`seqNo`", model.seqNo);
    values.put("`status`", model.status);
    values.put("`switchStatus`", model.switchStatus);
    values.put("`created`", model.created);
    values.put("`updated`", model.updated);
    values.put("`backImageUrl`", model.backImageUrl);
    values.put("`outlineImageUrl`", model.outlineImageUrl);
    values.put("`isYunBind`", model.isYunBind);
    values.put("`devices`", model.devices);
  }

  /**
   * Binds the fifteen insert parameters after start; with start 0, groupId goes to index 1 and
   * devices to 15. The int and long fields go through bindLong, so deviceCount, groupModeCount,
   * seqNo, created and updated are never NULL. status, switchStatus and isYunBind use
   * bindNumberOrNull and can be NULL.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, GroupTable model,
      int start) {
    statement.bindStringOrNull(start + 1, model.groupId);
    statement.bindStringOrNull(start + 2, model.areaId);
    statement.bindLong(start + 3, model.deviceCount);
    statement.bindLong(start + 4, model.groupModeCount);
    statement.bindStringOrNull(start + 5, model.name);
    statement.bindStringOrNull(start + 6, model.lastRunGroupModeId);
    statement.bindLong(start + 7, model.seqNo);
    statement.bindNumberOrNull(start + 8, model.status);
    statement.bindNumberOrNull(start + 9, model.switchStatus);
    statement.bindLong(start + 10, model.created);
    statement.bindLong(start + 11, model.updated);
    statement.bindStringOrNull(start + 12, model.backImageUrl);
    statement.bindStringOrNull(start + 13, model.outlineImageUrl);
    statement.bindNumberOrNull(start + 14, model.isYunBind);
    statement.bindStringOrNull(start + 15, model.devices);
  }

  /**
   * Sixteen parameters: indexes 1 to 15 set every column and index 16 is the WHERE key. Both the
   * first and the last index take model.groupId, so the key is rewritten with its own value and
   * the row keeps its id.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, GroupTable model) {
    statement.bindStringOrNull(1, model.groupId);
    statement.bindStringOrNull(2, model.areaId);
    statement.bindLong(3, model.deviceCount);
    statement.bindLong(4, model.groupModeCount);
    statement.bindStringOrNull(5, model.name);
    statement.bindStringOrNull(6, model.lastRunGroupModeId);
    statement.bindLong(7, model.seqNo);
    statement.bindNumberOrNull(8, model.status);
    statement.bindNumberOrNull(9, model.switchStatus);
    statement.bindLong(10, model.created);
    statement.bindLong(11, model.updated);
    statement.bindStringOrNull(12, model.backImageUrl);
    statement.bindStringOrNull(13, model.outlineImageUrl);
    statement.bindNumberOrNull(14, model.isYunBind);
    statement.bindStringOrNull(15, model.devices);
    statement.bindStringOrNull(16, model.groupId);
  }

  /**
   * Fills the single placeholder of getDeleteStatementQuery with groupId.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, GroupTable model) {
    statement.bindStringOrNull(1, model.groupId);
  }

  /**
   * The order of these fifteen columns must match the indexes used in bindToInsertStatement.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `GroupTable`(`groupId`,`areaId`,`deviceCount`,`groupModeCount`,`name`,`lastRunGroupModeId`,`seqNo`,`status`,`switchStatus`,`created`,`updated`,`backImageUrl`,`outlineImageUrl`,`isYunBind`,`devices`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `GroupTable` SET `groupId`=?,`areaId`=?,`deviceCount`=?,`groupModeCount`=?,`name`=?,`lastRunGroupModeId`=?,`seqNo`=?,`status`=?,`switchStatus`=?,`created`=?,`updated`=?,`backImageUrl`=?,`outlineImageUrl`=?,`isYunBind`=?,`devices`=? WHERE `groupId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `GroupTable` WHERE `groupId`=?";
  }

  /**
   * Existing tables are left untouched, so a change to the columns here does not reach a table
   * that has already been created.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `GroupTable`(`groupId` TEXT, `areaId` TEXT, `deviceCount` INTEGER, `groupModeCount` INTEGER, `name` TEXT, `lastRunGroupModeId` TEXT, `seqNo` INTEGER, `status` INTEGER, `switchStatus` INTEGER, `created` INTEGER, `updated` INTEGER, `backImageUrl` TEXT, `outlineImageUrl` TEXT, `isYunBind` INTEGER, `devices` TEXT, PRIMARY KEY(`groupId`))";
  }

  /**
   * Reads each column by name. For the primitive fields, getIntOrDefault and getLongOrDefault give
   * 0 when the value is NULL or the column is missing, so a stored NULL in deviceCount loads as 0.
   * status, switchStatus and isYunBind are read with a null default and stay null.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, GroupTable model) {
    model.groupId = cursor.getStringOrDefault("groupId");
    model.areaId = cursor.getStringOrDefault("areaId");
    model.deviceCount = cursor.getIntOrDefault("deviceCount");
    model.groupModeCount = cursor.getIntOrDefault("groupModeCount");
    model.name = cursor.getStringOrDefault("name");
    model.lastRunGroupModeId = cursor.getStringOrDefault("lastRunGroupModeId");
    model.seqNo = cursor.getIntOrDefault("seqNo");
    model.status = cursor.getIntOrDefault("status", null);
    model.switchStatus = cursor.getIntOrDefault("switchStatus", null);
    model.created = cursor.getLongOrDefault("created");
    model.updated = cursor.getLongOrDefault("updated");
    model.backImageUrl = cursor.getStringOrDefault("backImageUrl");
    model.outlineImageUrl = cursor.getStringOrDefault("outlineImageUrl");
    model.isYunBind = cursor.getIntOrDefault("isYunBind", null);
    model.devices = cursor.getStringOrDefault("devices");
  }

  /**
   * Counts rows matching the groupId clause on the given wrapper and returns true only when the
   * count is above zero.
   */
  @Override
  public final boolean exists(GroupTable model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(GroupTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Builds the single condition `groupId` = model.groupId used by exists.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(GroupTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(groupId.eq(model.groupId));
    return clause;
  }
}
