/*
 * Maps DeviceTable model objects to and from a SQLite table named DeviceTable through the DBFlow
 * ModelAdapter contract, keyed by the deviceId text column. The static Property fields name the 62
 * columns for building query conditions, and getProperty turns a column name string back into one
 * of them. Writes go from a model's fields either into ContentValues or into the positional ?
 * parameters of the INSERT, UPDATE and DELETE strings below. Reads go from a FlowCursor back into
 * a model instance, such as one made by newInstance. The column order is the same in
 * ALL_COLUMN_PROPERTIES, the SQL strings, the bind indexes and the cursor reads, so these must be
 * changed together.
 */
package com.norvitra.db.table.device;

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
 * This class is automatically generated based on the {@link DeviceTable} class.
 * It provides access to the columns of the DeviceTable class.
 */
public final class DeviceTable_Table extends ModelAdapter<DeviceTable> {
  /**
   * Any conditions using deviceId will use this instead.
   */
  public static final Property<String> deviceId = new Property<String>(DeviceTable.class, "deviceId");

  /**
   * Any conditions using gateWaySsid will use this instead.
   */
  public static final Property<String> gateWaySsid = new Property<String>(DeviceTable.class, "gateWaySsid");

  /**
   * Any conditions using gateWayName will use this instead.
   */
  public static final Property<String> gateWayName = new Property<String>(DeviceTable.class, "gateWayName");

  /**
   * Any conditions using areaId will use this instead.
   */
  public static final Property<String> areaId = new Property<String>(DeviceTable.class, "areaId");

  /**
   * Any conditions using buildingId will use this instead.
   */
  public static final Property<String> buildingId = new Property<String>(DeviceTable.class, "buildingId");

  /**
   * Any conditions using categoryCode will use this instead.
   */
  public static final Property<String> categoryCode = new Property<String>(DeviceTable.class, "categoryCode");

  /**
   * Any conditions using categoryName will use this instead.
   */
  public static final Property<String> categoryName = new Property<String>(DeviceTable.class, "categoryName");

  /**
   * Any conditions using categorySeqNo will use this instead.
   */
  public static final Property<String> categorySeqNo = new Property<String>(DeviceTable.class, "categorySeqNo");

  /**
   * Any conditions using coordinatorId will use this instead.
   */
  public static final Property<String> coordinatorId = new Property<String>(DeviceTable.class, "coordinatorId");

  /**
   * Any conditions using created will use this instead.
   */
  public static final Property<Long> created = new Property<Long>(DeviceTable.class, "created");

  /**
   * Any conditions using dangerLevel will use this instead.
   */
  public static final Property<Integer> dangerLevel = new Property<Integer>(DeviceTable.class, "dangerLevel");

  /**
   * Any conditions using descrip will use this instead.
   */
  public static final Property<String> descrip = new Property<String>(DeviceTable.class, "descrip");

  /**
   * Any conditions using deviceCategory will use this instead.
   */
  public static final Property<String> deviceCategory = new Property<String>(DeviceTable.class, "deviceCategory");

  /**
   * Any conditions using deviceCount will use this instead.
   */
  public static final Property<String> deviceCount = new Property<String>(DeviceTable.class, "deviceCount");

  /**
   * Any conditions using deviceType will use this instead.
   */
  public static final Property<String> deviceType = new Property<String>(DeviceTable.class, "deviceType");

  /**
   * Any conditions using floorId will use this instead.
   */
  public static final Property<String> floorId = new Property<String>(DeviceTable.class, "floorId");

  /**
   * Any conditions using functionTypes will use this instead.
   */
  public static final Property<String> functionTypes = new Property<String>(DeviceTable.class, "functionTypes");

  /**
   * Any conditions using fwPN will use this instead.
   */
  public static final Property<String> fwPN = new Property<String>(DeviceTable.class, "fwPN");

  /**
   * Any conditions using fwVersion will use this instead.
   */
  public static final Property<String> fwVersion = new Property<String>(DeviceTable.class, "fwVersion");

  /**
   * Any conditions using fwVersionNo will use this instead.
   */
  public static final Property<Integer> fwVersionNo = new Property<Integer>(DeviceTable.class, "fwVersionNo");

  /**
   * Any conditions using fwNewVersion will use this instead.
   */
  public static final Property<String> fwNewVersion = new Property<String>(DeviceTable.class, "fwNewVersion");

  /**
   * Any conditions using fwNewVersionNo will use this instead.
   */
  public static final Property<Integer> fwNewVersionNo = new Property<Integer>(DeviceTable.class, "fwNewVersionNo");

  /**
   * Any conditions using gatewayId will use this instead.
   */
  public static final Property<String> gatewayId = new Property<String>(DeviceTable.class, "gatewayId");

  /**
   * Any conditions using groupTag will use this instead.
   */
  public static final Property<Integer> groupTag = new Property<Integer>(DeviceTable.class, "groupTag");

  /**
   * Any conditions using infraredFileId will use this instead.
   */
  public static final Property<Long> infraredFileId = new Property<Long>(DeviceTable.class, "infraredFileId");

  /**
   * Any conditions using infraredMatchUserId will use this instead.
   */
  public static final Property<Long> infraredMatchUserId = new Property<Long>(DeviceTable.class, "infraredMatchUserId");

  /**
   * Any conditions using infraredSquency will use this instead.
   */
  public static final Property<Long> infraredSquency = new Property<Long>(DeviceTable.class, "infraredSquency");

  /**
   * Any conditions using infraredStorageType will use this instead.
   */
  public static final Property<Integer> infraredStorageType = new Property<Integer>(DeviceTable.class, "infraredStorageType");

  /**
   * Any conditions using infraredTypeId will use this instead.
   */
  public static final Property<Integer> infraredTypeId = new Property<Integer>(DeviceTable.class, "infraredTypeId");

  /**
   * Any conditions using ipAddress will use this instead.
   */
  public static final Property<Long> ipAddress = new Property<Long>(DeviceTable.class, "ipAddress");

  /**
   * Any conditions using linkStatus will use this instead.
   */
  public static final Property<Integer> linkStatus = new Property<Integer>(DeviceTable.class, "linkStatus");

  /**
   * Any conditions using mac will use this instead.
   */
  public static final Property<String> mac = new Property<String>(DeviceTable.class, "mac");

  /**
   * Any conditions using mountTime will use this instead.
   */
  public static final Property<Long> mountTime = new Property<Long>(DeviceTable.class, "mountTime");

  /**
   * Any conditions using name will use this instead.
   */
  public static final Property<String> name = new Property<String>(DeviceTable.class, "name");

  /**
   * Any conditions using parentMac will use this instead.
   */
  public static final Property<String> parentMac = new Property<String>(DeviceTable.class, "parentMac");

  /**
   * Any conditions using password will use this instead.
   */
  public static final Property<String> password = new Property<String>(DeviceTable.class, "password");

  /**
   * Any conditions using photo will use this instead.
   */
  public static final Property<String> photo = new Property<String>(DeviceTable.class, "photo");

  /**
   * Any conditions using pinYin will use this instead.
   */
  public static final Property<String> pinYin = new Property<String>(DeviceTable.class, "pinYin");

  /**
   * Any conditions using placeId will use this instead.
   */
  public static final Property<String> placeId = new Property<String>(DeviceTable.class, "placeId");

  /**
   * Any conditions using pn will use this instead.
   */
  public static final Property<String> pn = new Property<String>(DeviceTable.class, "pn");

  /**
   * Any conditions using presetValue will use this instead.
   */
  public static final Property<String> presetValue = new Property<String>(DeviceTable.class, "presetValue");

  /**
   * Any conditions using yioSeqNo will use this instead.
   */
  public static final Property<Integer> yioSeqNo = new Property<Integer>(DeviceTable.class, "yioSeqNo");

  /**
   * Any conditions using resetInfraredLno will use this instead.
   */
  public static final Property<Long> resetInfraredLno = new Property<Long>(DeviceTable.class, "resetInfraredLno");

  /**
   * Any conditions using areaSeqNo will use this instead.
   */
  public static final Property<String> areaSeqNo = new Property<String>(DeviceTable.class, "areaSeqNo");

  /**
   * Any conditions using shortAddress will use this instead.
   */
  public static final Property<Long> shortAddress = new Property<Long>(DeviceTable.class, "shortAddress");

  /**
   * Any conditions using sn will use this instead.
   */
  public static final Property<String> sn = new Property<String>(DeviceTable.class, "sn");

  /**
   * Any conditions using status will use this instead.
   */
  public static final Property<Integer> status = new Property<Integer>(DeviceTable.class, "status");

  /**
   * Any conditions using groupId will use this instead.
   */
  public static final Property<String> groupId = new Property<String>(DeviceTable.class, "groupId");

  /**
   * Any conditions using groupName will use this instead.
   */
  public static final Property<String> groupName = new Property<String>(DeviceTable.class, "groupName");

  /**
   * Any conditions using groupSeqNo will use this instead.
   */
  public static final Property<Integer> groupSeqNo = new Property<Integer>(DeviceTable.class, "groupSeqNo");

  /**
   * Any conditions using suitId will use this instead.
   */
  public static final Property<String> suitId = new Property<String>(DeviceTable.class, "suitId");

  /**
   * Any conditions using tokenStatus will use this instead.
   */
  public static final Property<Integer> tokenStatus = new Property<Integer>(DeviceTable.class, "tokenStatus");

  /**
   * Any conditions using totalLevels will use this instead.
   */
  public static final Property<Integer> totalLevels = new Property<Integer>(DeviceTable.class, "totalLevels");

  /**
   * Any conditions using updated will use this instead.
   */
  public static final Property<Long> updated = new Property<Long>(DeviceTable.class, "updated");

  /**
   * Any conditions using upgradeStatus will use this instead.
   */
  public static final Property<Integer> upgradeStatus = new Property<Integer>(DeviceTable.class, "upgradeStatus");

  /**
   * Any conditions using funtion will use this instead.
   */
  public static final Property<String> funtion = new Property<String>(DeviceTable.class, "funtion");

  /**
   * Any conditions using funtionValue will use this instead.
   */
  public static final Property<String> funtionValue = new Property<String>(DeviceTable.class, "funtionValue");

  /**
   * Any conditions using isYunBind will use this instead.
   */
  public static final Property<Integer> isYunBind = new Property<Integer>(DeviceTable.class, "isYunBind");

  /**
   * Any conditions using userId will use this instead.
   */
  public static final Property<String> userId = new Property<String>(DeviceTable.class, "userId");

  /**
   * Any conditions using groupModeCount will use this instead.
   */
  public static final Property<Integer> groupModeCount = new Property<Integer>(DeviceTable.class, "groupModeCount");

  /**
   * Any conditions using childCount will use this instead.
   */
  public static final Property<String> childCount = new Property<String>(DeviceTable.class, "childCount");

  /**
   * Any conditions using vrvNodeOnCount will use this instead.
   */
  public static final Property<Integer> vrvNodeOnCount = new Property<Integer>(DeviceTable.class, "vrvNodeOnCount");

  /**
   * Holds the 62 column properties in the same order as the INSERT column list, the UPDATE SET
   * list, the CREATE TABLE definition and the bind indexes 1 to 62. The one-based position of a
   * property is the bind index of its column. For example, status is 47th here and is bound at
   * index 47 (plus start on insert), and vrvNodeOnCount is 62nd and last.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{deviceId, gateWaySsid, gateWayName, areaId, buildingId, categoryCode, categoryName, categorySeqNo, coordinatorId, created, dangerLevel, descrip, deviceCategory, deviceCount, deviceType, floorId, functionTypes, fwPN, fwVersion, fwVersionNo, fwNewVersion, fwNewVersionNo, gatewayId, groupTag, infraredFileId, infraredMatchUserId, infraredSquency, infraredStorageType, infraredTypeId, ipAddress, linkStatus, mac, mountTime, name, parentMac, password, photo, pinYin, placeId, pn, presetValue, yioSeqNo, resetInfraredLno, areaSeqNo, shortAddress, sn, status, groupId, groupName, groupSeqNo, suitId, tokenStatus, totalLevels, updated, upgradeStatus, funtion, funtionValue, isYunBind, userId, groupModeCount, childCount, vrvNodeOnCount};

  /**
   * Takes the database definition this adapter belongs to and passes it straight on to the
   * ModelAdapter superclass; the constructor does no other setup, since the class has no instance
   * fields of its own.
   */
  public DeviceTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * Tells the library which model class this adapter serves; it must agree with the DeviceTable
   * type argument of the superclass, or the adapter would be paired with the wrong model.
   */
  @Override
  public final Class<DeviceTable> getModelClass() {
    return DeviceTable.class;
  }

  /**
   * Returns the table name wrapped in backticks, the same quoted form written into the INSERT,
   * UPDATE, DELETE and CREATE TABLE strings below, so SQL text built from it reads the name as an
   * identifier.
   */
  @Override
  public final String getTableName() {
    return "`DeviceTable`";
  }

  /**
   * Supplies an empty DeviceTable through its no-argument constructor; its fields hold whatever
   * that constructor leaves until loadFromCursor or a caller fills them in.
   */
  @Override
  public final DeviceTable newInstance() {
    return new DeviceTable();
  }

  /**
   * Maps a column name string to its static Property, so a column known only by name at run time
   * can be used to build a condition. The lookup is exact and case-sensitive, because a String
   * switch compares with equals. A name that matches no case ends in IllegalArgumentException
   * rather than in a null result.
   */
  @Override
  public final Property getProperty(String columnName) {
    // Every case label is in backtick form, so the incoming name is brought to that form first.
    // Passing deviceId yields `deviceId`, which hits the first case and returns the deviceId
    // property.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    // Each case returns at once, so none falls through. The labels follow the column order of
    // ALL_COLUMN_PROPERTIES, though the switch result does not depend on that order.
    switch (columnName) {
      // deviceId is the primary key column, and its property is the one getPrimaryConditionClause
      // tests against.
      case "`deviceId`": {
        return deviceId;
      }
      case "`gateWaySsid`": {
        return gateWaySsid;
      }
      case "`gateWayName`": {
        return gateWayName;
      }
      case "`areaId`": {
        return areaId;
      }
      case "`buildingId`": {
        return buildingId;
      }
      case "`categoryCode`": {
        return categoryCode;
      }
      case "`categoryName`": {
        return categoryName;
      }
      case "`categorySeqNo`": {
        return categorySeqNo;
      }
      case "`coordinatorId`": {
        return coordinatorId;
      }
      case "`created`": {
        return created;
      }
      case "`dangerLevel`": {
        return dangerLevel;
      }
      case "`descrip`": {
        return descrip;
      }
      case "`deviceCategory`": {
        return deviceCategory;
      }
      case "`deviceCount`": {
        return deviceCount;
      }
      case "`deviceType`": {
        return deviceType;
      }
      case "`floorId`": {
        return floorId;
      }
      case "`functionTypes`": {
        return functionTypes;
      }
      case "`fwPN`": {
        return fwPN;
      }
      case "`fwVersion`": {
        return fwVersion;
      }
      case "`fwVersionNo`": {
        return fwVersionNo;
      }
      case "`fwNewVersion`": {
        return fwNewVersion;
      }
      case "`fwNewVersionNo`": {
        return fwNewVersionNo;
      }
      case "`gatewayId`": {
        return gatewayId;
      }
      case "`groupTag`": {
        return groupTag;
      }
      case "`infraredFileId`": {
        return infraredFileId;
      }
      case "`infraredMatchUserId`": {
        return infraredMatchUserId;
      }
      case "`infraredSquency`": {
        return infraredSquency;
      }
      case "`infraredStorageType`": {
        return infraredStorageType;
      }
      case "`infraredTypeId`": {
        return infraredTypeId;
      }
      case "`ipAddress`": {
        return ipAddress;
      }
      case "`linkStatus`": {
        return linkStatus;
      }
      case "`mac`": {
        return mac;
      }
      case "`mountTime`": {
        return mountTime;
      }
      case "`name`": {
        return name;
      }
      case "`parentMac`": {
        return parentMac;
      }
      case "`password`": {
        return password;
      }
      case "`photo`": {
        return photo;
      }
      case "`pinYin`": {
        return pinYin;
      }
      case "`placeId`": {
        return placeId;
      }
      case "`pn`": {
        return pn;
      }
      case "`presetValue`": {
        return presetValue;
      }
      case "`yioSeqNo`": {
        return yioSeqNo;
      }
      case "`resetInfraredLno`": {
        return resetInfraredLno;
      }
      case "`areaSeqNo`": {
        return areaSeqNo;
      }
      case "`shortAddress`": {
        return shortAddress;
      }
      case "`sn`": {
        return sn;
      }
      case "`status`": {
        return status;
      }
      case "`groupId`": {
        return groupId;
      }
      case "`groupName`": {
        return groupName;
      }
      case "`groupSeqNo`": {
        return groupSeqNo;
      }
      case "`suitId`": {
        return suitId;
      }
      case "`tokenStatus`": {
        return tokenStatus;
      }
      case "`totalLevels`": {
        return totalLevels;
      }
      case "`updated`": {
        return updated;
      }
      case "`upgradeStatus`": {
        return upgradeStatus;
      }
      case "`funtion`": {
        return funtion;
      }
      case "`funtionValue`": {
        return funtionValue;
      }
      case "`isYunBind`": {
        return isYunBind;
      }
      case "`userId`": {
        return userId;
      }
      case "`groupModeCount`": {
        return groupModeCount;
      }
      case "`childCount`": {
        return childCount;
      }
      case "`vrvNodeOnCount`": {
        return vrvNodeOnCount;
      }
      // Reached for any unknown or misspelled column, including one whose letter case differs. For
      // example, DeviceId becomes `DeviceId`, matches no label and lands here. The message does
      // not include the name that failed.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * Gives callers the list of every column property, in bind order.
   */
  @Override
  public final IProperty[] getAllColumnProperties() {
    // Returns the shared static array itself rather than a copy. Every call hands out the same
    // instance, so a write into it would change what all later callers see.
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Copies each of the 62 model fields into ContentValues, keyed by the backtick-quoted column
   * name; this is the keyed-map form of a row, as opposed to the positional binding below. A null
   * reference field is stored as a null value under its key, so the column is written as SQL NULL
   * rather than being left out of the row.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, DeviceTable model) {
    // The keys carry backticks so they match the quoted identifiers used in the SQL strings.
    // Because ContentValues is a keyed map, the order of these puts does not decide column order.
    values.put("`deviceId`", model.deviceId);
    values.put("`gateWaySsid`", model.gateWaySsid);
    values.put("`gateWayName`", model.gateWayName);
    values.put("`areaId`", model.areaId);
    values.put("`buildingId`", model.buildingId);
    values.put("`categoryCode`", model.categoryCode);
    values.put("`categoryName`", model.categoryName);
    values.put("`categorySeqNo`", model.categorySeqNo);
    values.put("`coordinatorId`", model.coordinatorId);
    // Long-typed fields such as created go in as numbers, matching their INTEGER type in the
    // creation query.
    values.put("`created`", model.created);
    values.put("`dangerLevel`", model.dangerLevel);
    values.put("`descrip`", model.descrip);
    values.put("`deviceCategory`", model.deviceCategory);
    // deviceCount is a String property stored as TEXT, as is childCount, so SQL comparisons on
    // them are textual. For example, '10' sorts before '9'.
    values.put("`deviceCount`", model.deviceCount);
    values.put("`deviceType`", model.deviceType);
    values.put("`floorId`", model.floorId);
    values.put("`functionTypes`", model.functionTypes);
    values.put("`fwPN`", model.fwPN);
    values.put("`fwVersion`", model.fwVersion);
    values.put("`fwVersionNo`", model.fwVersionNo);
    values.put("`fwNewVersion`", model.fwNewVersion);
    values.put("`fwNewVersionNo`", model.fwNewVersionNo);
    values.put("`gatewayId`", model.gatewayId);
    values.put("`groupTag`", model.groupTag);
    values.put("`infraredFileId`", model.infraredFileId);
    values.put("`infraredMatchUserId`", model.infraredMatchUserId);
    values.put("`infraredSquency`", model.infraredSquency);
    values.put("`infraredStorageType`", model.infraredStorageType);
    values.put("`infraredTypeId`", model.infraredTypeId);
    values.put("`ipAddress`", model.ipAddress);
    values.put("`linkStatus`", model.linkStatus);
    values.put("`mac`", model.mac);
    values.put("`mountTime`", model.mountTime);
    values.put("`name`", model.name);
    values.put("`parentMac`", model.parentMac);
    values.put("`password`", model.password);
    values.put("`photo`", model.photo);
    values.put("`pinYin`", model.pinYin);
    values.put("`placeId`", model.placeId);
    values.put("`pn`", model.pn);
    values.put("`presetValue`", model.presetValue);
    values.put("`yioSeqNo`", model.yioSeqNo);
    values.put("`resetInfraredLno`", model.resetInfraredLno);
    values.put("`areaSeqNo`", model.areaSeqNo);
    values.put("`shortAddress`", model.shortAddress);
    values.put("`sn`", model.sn);
    // status and isYunBind are the two columns the statement binders write with bindNumberOrNull;
    // on this path a null value also reaches the table as NULL.
    values.put("`status`", model.status);
    values.put("`groupId`", model.groupId);
    values.put("`groupName`", model.groupName);
    values.put("`groupSeqNo`", model.groupSeqNo);
    values.put("`suitId`", model.suitId);
    values.put("`tokenStatus`", model.tokenStatus);
    values.put("`totalLevels`", model.totalLevels);
    values.put("`updated`", model.updated);
    values.put("`upgradeStatus`", model.upgradeStatus);
    values.put("`funtion`", model.funtion);
    values.put("`funtionValue`", model.funtionValue);
    values.put("`isYunBind`", model.isYunBind);
    values.put("`userId`", model.userId);
    values.put("`groupModeCount`", model.groupModeCount);
    values.put("`childCount`", model.childCount);
    values.put("`vrvNodeOnCount`", model.vrvNodeOnCount);
  }

  /**
   * Binds the 62 model fields to the ? placeholders of getCompiledStatementQuery, shifted by start
   * so this row's values can follow start earlier parameters. With start 0, deviceId goes to index
   * 1 and vrvNodeOnCount to 62; with start 5 they go to 6 and 67. Each index must equal that
   * column's position in the INSERT column list. SQLite accepts any value type in any column, so a
   * shifted index would store values in the wrong columns without raising an error.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DeviceTable model, int start) {
    // bindStringOrNull binds NULL when the string is null instead of failing, and every String
    // property is bound this way.
    statement.bindStringOrNull(1 + start, model.deviceId);
    statement.bindStringOrNull(2 + start, model.gateWaySsid);
    statement.bindStringOrNull(3 + start, model.gateWayName);
    statement.bindStringOrNull(4 + start, model.areaId);
    statement.bindStringOrNull(5 + start, model.buildingId);
    statement.bindStringOrNull(6 + start, model.categoryCode);
    statement.bindStringOrNull(7 + start, model.categoryName);
    statement.bindStringOrNull(8 + start, model.categorySeqNo);
    statement.bindStringOrNull(9 + start, model.coordinatorId);
    // bindLong takes a primitive long, so Integer-typed columns such as dangerLevel at 11 are
    // widened to long. Every numeric column except status and isYunBind is bound with bindLong.
    statement.bindLong(10 + start, model.created);
    statement.bindLong(11 + start, model.dangerLevel);
    statement.bindStringOrNull(12 + start, model.descrip);
    statement.bindStringOrNull(13 + start, model.deviceCategory);
    statement.bindStringOrNull(14 + start, model.deviceCount);
    statement.bindStringOrNull(15 + start, model.deviceType);
    statement.bindStringOrNull(16 + start, model.floorId);
    statement.bindStringOrNull(17 + start, model.functionTypes);
    statement.bindStringOrNull(18 + start, model.fwPN);
    statement.bindStringOrNull(19 + start, model.fwVersion);
    statement.bindLong(20 + start, model.fwVersionNo);
    statement.bindStringOrNull(21 + start, model.fwNewVersion);
    statement.bindLong(22 + start, model.fwNewVersionNo);
    statement.bindStringOrNull(23 + start, model.gatewayId);
    statement.bindLong(24 + start, model.groupTag);
    statement.bindLong(25 + start, model.infraredFileId);
    statement.bindLong(26 + start, model.infraredMatchUserId);
    statement.bindLong(27 + start, model.infraredSquency);
    statement.bindLong(28 + start, model.infraredStorageType);
    statement.bindLong(29 + start, model.infraredTypeId);
    statement.bindLong(30 + start, model.ipAddress);
    statement.bindLong(31 + start, model.linkStatus);
    statement.bindStringOrNull(32 + start, model.mac);
    statement.bindLong(33 + start, model.mountTime);
    statement.bindStringOrNull(34 + start, model.name);
    statement.bindStringOrNull(35 + start, model.parentMac);
    statement.bindStringOrNull(36 + start, model.password);
    statement.bindStringOrNull(37 + start, model.photo);
    statement.bindStringOrNull(38 + start, model.pinYin);
    statement.bindStringOrNull(39 + start, model.placeId);
    statement.bindStringOrNull(40 + start, model.pn);
    statement.bindStringOrNull(41 + start, model.presetValue);
    statement.bindLong(42 + start, model.yioSeqNo);
    statement.bindLong(43 + start, model.resetInfraredLno);
    statement.bindStringOrNull(44 + start, model.areaSeqNo);
    statement.bindLong(45 + start, model.shortAddress);
    statement.bindStringOrNull(46 + start, model.sn);
    // status goes through bindNumberOrNull, which binds NULL for a null value. This pairs with
    // loadFromCursor, which reads status with a null default, so a missing status comes back as
    // null instead of a number.
    statement.bindNumberOrNull(47 + start, model.status);
    statement.bindStringOrNull(48 + start, model.groupId);
    statement.bindStringOrNull(49 + start, model.groupName);
    statement.bindLong(50 + start, model.groupSeqNo);
    statement.bindStringOrNull(51 + start, model.suitId);
    statement.bindLong(52 + start, model.tokenStatus);
    statement.bindLong(53 + start, model.totalLevels);
    statement.bindLong(54 + start, model.updated);
    statement.bindLong(55 + start, model.upgradeStatus);
    statement.bindStringOrNull(56 + start, model.funtion);
    statement.bindStringOrNull(57 + start, model.funtionValue);
    // isYunBind follows the same nullable pattern as status at 47 + start.
    statement.bindNumberOrNull(58 + start, model.isYunBind);
    statement.bindStringOrNull(59 + start, model.userId);
    statement.bindLong(60 + start, model.groupModeCount);
    statement.bindStringOrNull(61 + start, model.childCount);
    // 62 + start is the last placeholder, and the INSERT string has exactly 62 question marks. A
    // new column therefore needs a placeholder, a bind here and in bindToUpdateStatement, and a
    // read in loadFromCursor.
    statement.bindLong(62 + start, model.vrvNodeOnCount);
  }

  /**
   * Fills the UPDATE from getUpdateStatementQuery. Indexes 1 to 62 set every column, in the same
   * order and with the same bind methods as the insert binder but with no offset, and index 63
   * fills the WHERE clause.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DeviceTable model) {
    // Index 1 writes deviceId with the same value that index 63 matches on, since both
    // placeholders take model.deviceId. SET deviceId = X WHERE deviceId = X therefore leaves the
    // key as it was.
    statement.bindStringOrNull(1, model.deviceId);
    statement.bindStringOrNull(2, model.gateWaySsid);
    statement.bindStringOrNull(3, model.gateWayName);
    statement.bindStringOrNull(4, model.areaId);
    statement.bindStringOrNull(5, model.buildingId);
    statement.bindStringOrNull(6, model.categoryCode);
    statement.bindStringOrNull(7, model.categoryName);
    statement.bindStringOrNull(8, model.categorySeqNo);
    statement.bindStringOrNull(9, model.coordinatorId);
    statement.bindLong(10, model.created);
    statement.bindLong(11, model.dangerLevel);
    statement.bindStringOrNull(12, model.descrip);
    statement.bindStringOrNull(13, model.deviceCategory);
    statement.bindStringOrNull(14, model.deviceCount);
    statement.bindStringOrNull(15, model.deviceType);
    statement.bindStringOrNull(16, model.floorId);
    statement.bindStringOrNull(17, model.functionTypes);
    statement.bindStringOrNull(18, model.fwPN);
    statement.bindStringOrNull(19, model.fwVersion);
    statement.bindLong(20, model.fwVersionNo);
    statement.bindStringOrNull(21, model.fwNewVersion);
    statement.bindLong(22, model.fwNewVersionNo);
    statement.bindStringOrNull(23, model.gatewayId);
    statement.bindLong(24, model.groupTag);
    statement.bindLong(25, model.infraredFileId);
    statement.bindLong(26, model.infraredMatchUserId);
    statement.bindLong(27, model.infraredSquency);
    statement.bindLong(28, model.infraredStorageType);
    statement.bindLong(29, model.infraredTypeId);
    statement.bindLong(30, model.ipAddress);
    statement.bindLong(31, model.linkStatus);
    statement.bindStringOrNull(32, model.mac);
    statement.bindLong(33, model.mountTime);
    statement.bindStringOrNull(34, model.name);
    statement.bindStringOrNull(35, model.parentMac);
    statement.bindStringOrNull(36, model.password);
    statement.bindStringOrNull(37, model.photo);
    statement.bindStringOrNull(38, model.pinYin);
    statement.bindStringOrNull(39, model.placeId);
    statement.bindStringOrNull(40, model.pn);
    statement.bindStringOrNull(41, model.presetValue);
    statement.bindLong(42, model.yioSeqNo);
    statement.bindLong(43, model.resetInfraredLno);
    statement.bindStringOrNull(44, model.areaSeqNo);
    statement.bindLong(45, model.shortAddress);
    statement.bindStringOrNull(46, model.sn);
    statement.bindNumberOrNull(47, model.status);
    statement.bindStringOrNull(48, model.groupId);
    statement.bindStringOrNull(49, model.groupName);
    statement.bindLong(50, model.groupSeqNo);
    statement.bindStringOrNull(51, model.suitId);
    statement.bindLong(52, model.tokenStatus);
    statement.bindLong(53, model.totalLevels);
    statement.bindLong(54, model.updated);
    statement.bindLong(55, model.upgradeStatus);
    statement.bindStringOrNull(56, model.funtion);
    statement.bindStringOrNull(57, model.funtionValue);
    statement.bindNumberOrNull(58, model.isYunBind);
    statement.bindStringOrNull(59, model.userId);
    statement.bindLong(60, model.groupModeCount);
    statement.bindStringOrNull(61, model.childCount);
    statement.bindLong(62, model.vrvNodeOnCount);
    // The WHERE placeholder takes the model's current deviceId, so the row updated is the one
    // whose key equals it. If no row has that key, the UPDATE changes zero rows and adds nothing.
    statement.bindStringOrNull(63, model.deviceId);
  }

  /**
   * Binds the single placeholder of getDeleteStatementQuery with the model's deviceId. No other
   * field is used, so two models with the same deviceId delete the same row however their other
   * fields differ.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DeviceTable model) {
    statement.bindStringOrNull(1, model.deviceId);
  }

  /**
   * Gives an INSERT with 62 named columns and 62 placeholders in matching order. It has no OR
   * REPLACE or OR IGNORE clause, so inserting a non-null deviceId that already exists violates the
   * primary key and the database rejects the row.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `DeviceTable`(`deviceId`,`gateWaySsid`,`gateWayName`,`areaId`,`buildingId`,`categoryCode`,`categoryName`,`categorySeqNo`,`coordinatorId`,`created`,`dangerLevel`,`descrip`,`deviceCategory`,`deviceCount`,`deviceType`,`floorId`,`functionTypes`,`fwPN`,`fwVersion`,`fwVersionNo`,`fwNewVersion`,`fwNewVersionNo`,`gatewayId`,`groupTag`,`infraredFileId`,`infraredMatchUserId`,`infraredSquency`,`infraredStorageType`,`infraredTypeId`,`ipAddress`,`linkStatus`,`mac`,`mountTime`,`name`,`parentMac`,`password`,`photo`,`pinYin`,`placeId`,`pn`,`presetValue`,`yioSeqNo`,`resetInfraredLno`,`areaSeqNo`,`shortAddress`,`sn`,`status`,`groupId`,`groupName`,`groupSeqNo`,`suitId`,`tokenStatus`,`totalLevels`,`updated`,`upgradeStatus`,`funtion`,`funtionValue`,`isYunBind`,`userId`,`groupModeCount`,`childCount`,`vrvNodeOnCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Sets all 62 columns, deviceId included, and limits the change to the row whose deviceId equals
   * the 63rd parameter; bindToUpdateStatement fills the parameters in this same order.
   */
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `DeviceTable` SET `deviceId`=?,`gateWaySsid`=?,`gateWayName`=?,`areaId`=?,`buildingId`=?,`categoryCode`=?,`categoryName`=?,`categorySeqNo`=?,`coordinatorId`=?,`created`=?,`dangerLevel`=?,`descrip`=?,`deviceCategory`=?,`deviceCount`=?,`deviceType`=?,`floorId`=?,`functionTypes`=?,`fwPN`=?,`fwVersion`=?,`fwVersionNo`=?,`fwNewVersion`=?,`fwNewVersionNo`=?,`gatewayId`=?,`groupTag`=?,`infraredFileId`=?,`infraredMatchUserId`=?,`infraredSquency`=?,`infraredStorageType`=?,`infraredTypeId`=?,`ipAddress`=?,`linkStatus`=?,`mac`=?,`mountTime`=?,`name`=?,`parentMac`=?,`password`=?,`photo`=?,`pinYin`=?,`placeId`=?,`pn`=?,`presetValue`=?,`yioSeqNo`=?,`resetInfraredLno`=?,`areaSeqNo`=?,`shortAddress`=?,`sn`=?,`status`=?,`groupId`=?,`groupName`=?,`groupSeqNo`=?,`suitId`=?,`tokenStatus`=?,`totalLevels`=?,`updated`=?,`upgradeStatus`=?,`funtion`=?,`funtionValue`=?,`isYunBind`=?,`userId`=?,`groupModeCount`=?,`childCount`=?,`vrvNodeOnCount`=? WHERE `deviceId`=?";
  }

  /**
   * Deletes by primary key only, with one placeholder that bindToDeleteStatement fills.
   */
  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DeviceTable` WHERE `deviceId`=?";
  }

  /**
   * Declares TEXT for the String properties and INTEGER for both the Long and the Integer ones,
   * and makes deviceId the primary key. IF NOT EXISTS makes running it again on an existing
   * database a no-op. As a result, a changed column list here is not applied to a DeviceTable
   * table that already exists.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `DeviceTable`(`deviceId` TEXT, `gateWaySsid` TEXT, `gateWayName` TEXT, `areaId` TEXT, `buildingId` TEXT, `categoryCode` TEXT, `categoryName` TEXT, `categorySeqNo` TEXT, `coordinatorId` TEXT, `created` INTEGER, `dangerLevel` INTEGER, `descrip` TEXT, `deviceCategory` TEXT, `deviceCount` TEXT, `deviceType` TEXT, `floorId` TEXT, `functionTypes` TEXT, `fwPN` TEXT, `fwVersion` TEXT, `fwVersionNo` INTEGER, `fwNewVersion` TEXT, `fwNewVersionNo` INTEGER, `gatewayId` TEXT, `groupTag` INTEGER, `infraredFileId` INTEGER, `infraredMatchUserId` INTEGER, `infraredSquency` INTEGER, `infraredStorageType` INTEGER, `infraredTypeId` INTEGER, `ipAddress` INTEGER, `linkStatus` INTEGER, `mac` TEXT, `mountTime` INTEGER, `name` TEXT, `parentMac` TEXT, `password` TEXT, `photo` TEXT, `pinYin` TEXT, `placeId` TEXT, `pn` TEXT, `presetValue` TEXT, `yioSeqNo` INTEGER, `resetInfraredLno` INTEGER, `areaSeqNo` TEXT, `shortAddress` INTEGER, `sn` TEXT, `status` INTEGER, `groupId` TEXT, `groupName` TEXT, `groupSeqNo` INTEGER, `suitId` TEXT, `tokenStatus` INTEGER, `totalLevels` INTEGER, `updated` INTEGER, `upgradeStatus` INTEGER, `funtion` TEXT, `funtionValue` TEXT, `isYunBind` INTEGER, `userId` TEXT, `groupModeCount` INTEGER, `childCount` TEXT, `vrvNodeOnCount` INTEGER, PRIMARY KEY(`deviceId`))";
  }

  /**
   * Reads each column by name rather than by position, so it works whatever the cursor's column
   * order and with cursors that hold only some columns. The one-argument OrDefault getters fall
   * back to the library default when a column is absent or NULL: null for strings and zero for
   * numbers. It reads only the row the cursor is on and leaves moving the cursor to the caller.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, DeviceTable model) {
    // A missing or NULL deviceId leaves the model's key null, and getPrimaryConditionClause later
    // compares against that null.
    model.deviceId = cursor.getStringOrDefault("deviceId");
    model.gateWaySsid = cursor.getStringOrDefault("gateWaySsid");
    model.gateWayName = cursor.getStringOrDefault("gateWayName");
    model.areaId = cursor.getStringOrDefault("areaId");
    model.buildingId = cursor.getStringOrDefault("buildingId");
    model.categoryCode = cursor.getStringOrDefault("categoryCode");
    model.categoryName = cursor.getStringOrDefault("categoryName");
    model.categorySeqNo = cursor.getStringOrDefault("categorySeqNo");
    model.coordinatorId = cursor.getStringOrDefault("coordinatorId");
    // Long-typed columns such as created use getLongOrDefault, and Integer-typed ones use
    // getIntOrDefault, so each read mirrors the Property type and the bind call on the write side.
    model.created = cursor.getLongOrDefault("created");
    model.dangerLevel = cursor.getIntOrDefault("dangerLevel");
    model.descrip = cursor.getStringOrDefault("descrip");
    model.deviceCategory = cursor.getStringOrDefault("deviceCategory");
    model.deviceCount = cursor.getStringOrDefault("deviceCount");
    model.deviceType = cursor.getStringOrDefault("deviceType");
    model.floorId = cursor.getStringOrDefault("floorId");
    model.functionTypes = cursor.getStringOrDefault("functionTypes");
    model.fwPN = cursor.getStringOrDefault("fwPN");
    model.fwVersion = cursor.getStringOrDefault("fwVersion");
    model.fwVersionNo = cursor.getIntOrDefault("fwVersionNo");
    model.fwNewVersion = cursor.getStringOrDefault("fwNewVersion");
    model.fwNewVersionNo = cursor.getIntOrDefault("fwNewVersionNo");
    model.gatewayId = cursor.getStringOrDefault("gatewayId");
    model.groupTag = cursor.getIntOrDefault("groupTag");
    model.infraredFileId = cursor.getLongOrDefault("infraredFileId");
    model.infraredMatchUserId = cursor.getLongOrDefault("infraredMatchUserId");
    model.infraredSquency = cursor.getLongOrDefault("infraredSquency");
    model.infraredStorageType = cursor.getIntOrDefault("infraredStorageType");
    model.infraredTypeId = cursor.getIntOrDefault("infraredTypeId");
    model.ipAddress = cursor.getLongOrDefault("ipAddress");
    model.linkStatus = cursor.getIntOrDefault("linkStatus");
    model.mac = cursor.getStringOrDefault("mac");
    model.mountTime = cursor.getLongOrDefault("mountTime");
    model.name = cursor.getStringOrDefault("name");
    model.parentMac = cursor.getStringOrDefault("parentMac");
    model.password = cursor.getStringOrDefault("password");
    model.photo = cursor.getStringOrDefault("photo");
    model.pinYin = cursor.getStringOrDefault("pinYin");
    model.placeId = cursor.getStringOrDefault("placeId");
    model.pn = cursor.getStringOrDefault("pn");
    model.presetValue = cursor.getStringOrDefault("presetValue");
    model.yioSeqNo = cursor.getIntOrDefault("yioSeqNo");
    model.resetInfraredLno = cursor.getLongOrDefault("resetInfraredLno");
    model.areaSeqNo = cursor.getStringOrDefault("areaSeqNo");
    model.shortAddress = cursor.getLongOrDefault("shortAddress");
    model.sn = cursor.getStringOrDefault("sn");
    // The two-argument form with a null default is what lets status come back as null for a NULL
    // or missing column, instead of the numeric default the one-argument getters give. It pairs
    // with bindNumberOrNull at index 47.
    model.status = cursor.getIntOrDefault("status", null);
    model.groupId = cursor.getStringOrDefault("groupId");
    model.groupName = cursor.getStringOrDefault("groupName");
    model.groupSeqNo = cursor.getIntOrDefault("groupSeqNo");
    model.suitId = cursor.getStringOrDefault("suitId");
    model.tokenStatus = cursor.getIntOrDefault("tokenStatus");
    model.totalLevels = cursor.getIntOrDefault("totalLevels");
    model.updated = cursor.getLongOrDefault("updated");
    model.upgradeStatus = cursor.getIntOrDefault("upgradeStatus");
    model.funtion = cursor.getStringOrDefault("funtion");
    model.funtionValue = cursor.getStringOrDefault("funtionValue");
    // isYunBind uses the same null default as status and pairs with bindNumberOrNull at index 58.
    model.isYunBind = cursor.getIntOrDefault("isYunBind", null);
    model.userId = cursor.getStringOrDefault("userId");
    model.groupModeCount = cursor.getIntOrDefault("groupModeCount");
    model.childCount = cursor.getStringOrDefault("childCount");
    // vrvNodeOnCount is the last of the 62 reads. The model is written field by field and never
    // reset, so a field with no read line here keeps whatever value it held before this call.
    model.vrvNodeOnCount = cursor.getIntOrDefault("vrvNodeOnCount");
  }

  /**
   * Answers whether a row with the model's deviceId is present by running a COUNT query with the
   * primary key clause, true when the count is above zero. Only deviceId is compared, so a row
   * with the same key but different other fields still counts as existing.
   */
  @Override
  public final boolean exists(DeviceTable model, DatabaseWrapper wrapper) {
    // The WHERE part comes from getPrimaryConditionClause, so exists, update and delete all pick
    // out a row by the same deviceId test, and the query runs on the wrapper the caller passes in.
    return SQLite.selectCountOf().from(DeviceTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Builds the condition that identifies this model's row: a group holding the single test that
   * deviceId equals the model's deviceId.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(DeviceTable model) {
    // OperatorGroup.clause() starts an empty group, and each and() adds one condition joined with
    // AND; here there is exactly one, since deviceId is the only key column.
    OperatorGroup clause = OperatorGroup.clause();
    // The value is taken from the model when this runs, so changing model.deviceId before calling
    // exists changes which row it matches.
    clause.and(deviceId.eq(model.deviceId));
    return clause;
  }
}
