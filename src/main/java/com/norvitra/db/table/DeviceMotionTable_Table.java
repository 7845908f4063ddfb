/*
 * Maps DeviceMotionTable objects to the DeviceMotionTable SQLite table through DBFlow's
 * ModelAdapter, with ten columns keyed on deviceMotionId. Seven string fields are bound as
 * nullable TEXT, and the three int fields callerType, compareType and groupModeCount are bound as
 * INTEGER. The insert, update and delete bind methods fill placeholders by position in the SQL
 * strings returned here, and loadFromCursor reads a row back into a model. The model's motions
 * list and hasModify flag have no column, so this adapter neither writes nor reads them.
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

public final class DeviceMotionTable_Table extends ModelAdapter<DeviceMotionTable> {
  public static final Property<String> deviceMotionId = new Property<String>(DeviceMotionTable.class, "deviceMotionId");

  public static final Property<String> deviceId = new Property<String>(DeviceMotionTable.class, "deviceId");

  public static final Property<String> deviceName = new Property<String>(DeviceMotionTable.class, "deviceName");

  public static final Property<String> gateWaySsid = new Property<String>(DeviceMotionTable.class, "gateWaySsid");

  public static final Property<String> callerId = new Property<String>(DeviceMotionTable.class, "callerId");

  /**
   * These three Integer properties back int fields. An int cannot be null, so these columns are
   * always written as a number, which is 0 when the field was never set.
   */
  public static final Property<Integer> callerType = new Property<Integer>(DeviceMotionTable.class, "callerType");

  public static final Property<Integer> compareType = new Property<Integer>(DeviceMotionTable.class, "compareType");

  public static final Property<Integer> groupModeCount = new Property<Integer>(DeviceMotionTable.class, "groupModeCount");

  public static final Property<String> deviceCategory = new Property<String>(DeviceMotionTable.class, "deviceCategory");

  public static final Property<String> deviceType = new Property<String>(DeviceMotionTable.class, "deviceType");

  /**
   * The order must match the INSERT column list and the bind indexes, with deviceMotionId first
   * and deviceType tenth. getAllColumnProperties returns this shared array itself.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{deviceMotionId,deviceId,deviceName,gateWaySsid,callerId,callerType,compareType,groupModeCount,deviceCategory,deviceType};

  public DeviceMotionTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<DeviceMotionTable> getModelClass() {
    return DeviceMotionTable.class;
  }

  @Override
  public final String getTableName() {
    return "`DeviceMotionTable`";
  }

  @Override
  public final DeviceMotionTable newInstance() {
    return new DeviceMotionTable();
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Property getProperty(String name) {
    // A bare or backticked column name selects the same Property; for example, "callerType"
    // becomes "`callerType`". Names outside these ten columns, such as motions or hasModify, reach
    // the default and throw IllegalArgumentException.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`deviceMotionId`":{
        return deviceMotionId;
      }
      case "`deviceId`":{
        return deviceId;
      }
      case "`deviceName`":{
        return deviceName;
      }
      case "`gateWaySsid`":{
        return gateWaySsid;
      }
      case "`callerId`":{
        return callerId;
      }
      case "`callerType`":{
        return callerType;
      }
      case "`compareType`":{
        return compareType;
      }
      case "`groupModeCount`":{
        return groupModeCount;
      }
      case "`deviceCategory`":{
        return deviceCategory;
      }
      case "`deviceType`":{
        return deviceType;
      }
      default:{
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, DeviceMotionTable model) {
    values.put("`deviceMotionId`", model.deviceMotionId);

    values.put("`deviceId`", model.deviceId);

    values.put("`deviceName`", model.deviceName);

    values.put("`gateWaySsid`", model.gateWaySsid);

    values.put("`callerId`", model.callerId);

    // The int fields are boxed into Integer values, so they go into ContentValues as numbers and
    // never as null.
    values.put("`callerType`", model.callerType);

    values.put("`compareType`", model.compareType);

    values.put("`groupModeCount`", model.groupModeCount);

    values.put("`deviceCategory`", model.deviceCategory);

    values.put("`deviceType`", model.deviceType);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DeviceMotionTable model, int start) {
    // start is added to every index, so with start 0 deviceMotionId binds to placeholder 1 and
    // deviceType to placeholder 10, in INSERT column order.
    statement.bindStringOrNull(1 + start, model.deviceMotionId);
    statement.bindStringOrNull(2 + start, model.deviceId);
    statement.bindStringOrNull(3 + start, model.deviceName);
    statement.bindStringOrNull(4 + start, model.gateWaySsid);
    statement.bindStringOrNull(5 + start, model.callerId);
    // bindLong widens each int, so a callerType of 3 is stored as the INTEGER 3.
    statement.bindLong(6 + start, model.callerType);
    statement.bindLong(7 + start, model.compareType);
    statement.bindLong(8 + start, model.groupModeCount);
    statement.bindStringOrNull(9 + start, model.deviceCategory);
    statement.bindStringOrNull(10 + start, model.deviceType);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DeviceMotionTable model) {
    statement.bindStringOrNull(1, model.deviceMotionId);
    statement.bindStringOrNull(2, model.deviceId);
    statement.bindStringOrNull(3, model.deviceName);
    statement.bindStringOrNull(4, model.gateWaySsid);
    statement.bindStringOrNull(5, model.callerId);
    statement.bindLong(6, model.callerType);
    statement.bindLong(7, model.compareType);
    statement.bindLong(8, model.groupModeCount);
    statement.bindStringOrNull(9, model.deviceCategory);
    statement.bindStringOrNull(10, model.deviceType);
    // Placeholder 11 is the WHERE deviceMotionId=? of the update query, so the row is matched on
    // the model's current deviceMotionId. Placeholder 1 writes that same key value back.
    statement.bindStringOrNull(11, model.deviceMotionId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DeviceMotionTable model) {
    // Deletes match only on deviceMotionId, the table's primary key.
    statement.bindStringOrNull(1, model.deviceMotionId);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `DeviceMotionTable`(`deviceMotionId`,`deviceId`,`deviceName`,`gateWaySsid`,`callerId`,`callerType`,`compareType`,`groupModeCount`,`deviceCategory`,`deviceType`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `DeviceMotionTable` SET `deviceMotionId`=?,`deviceId`=?,`deviceName`=?,`gateWaySsid`=?,`callerId`=?,`callerType`=?,`compareType`=?,`groupModeCount`=?,`deviceCategory`=?,`deviceType`=? WHERE `deviceMotionId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DeviceMotionTable` WHERE `deviceMotionId`=?";
  }

  @Override
  public final String getCreationQuery() {
    // The int fields become INTEGER columns and the rest become TEXT. deviceMotionId is the sole
    // key, so saving two models with the same id targets one row.
    return "CREATE TABLE IF NOT EXISTS `DeviceMotionTable`(`deviceMotionId` TEXT, `deviceId` TEXT, `deviceName` TEXT, `gateWaySsid` TEXT, `callerId` TEXT, `callerType` INTEGER, `compareType` INTEGER, `groupModeCount` INTEGER, `deviceCategory` TEXT, `deviceType` TEXT, PRIMARY KEY(`deviceMotionId`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DeviceMotionTable model) {
    // Columns are read by their unquoted names. getStringOrDefault and getIntOrDefault fall back
    // to a default when a column is missing or NULL, so a NULL callerType loads as 0.
    model.deviceMotionId = cursor.getStringOrDefault("deviceMotionId");
    model.deviceId = cursor.getStringOrDefault("deviceId");
    model.deviceName = cursor.getStringOrDefault("deviceName");
    model.gateWaySsid = cursor.getStringOrDefault("gateWaySsid");
    model.callerId = cursor.getStringOrDefault("callerId");
    model.callerType = cursor.getIntOrDefault("callerType");
    model.compareType = cursor.getIntOrDefault("compareType");
    model.groupModeCount = cursor.getIntOrDefault("groupModeCount");
    model.deviceCategory = cursor.getStringOrDefault("deviceCategory");
    model.deviceType = cursor.getStringOrDefault("deviceType");
  }

  @Override
  public final boolean exists(DeviceMotionTable model, DatabaseWrapper wrapper) {
    // selectCountOf counts the rows whose deviceMotionId equals the model's, and hasData turns
    // that count into true when a matching row is stored.
    return SQLite.selectCountOf()
    .from(DeviceMotionTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DeviceMotionTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only deviceMotionId is compared, so callerId and deviceId play no part in identifying a row.
    clause.and(deviceMotionId.eq(model.deviceMotionId));
    return clause;
  }
}
