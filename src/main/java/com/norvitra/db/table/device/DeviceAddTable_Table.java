/*
 * Maps a `DeviceAddTable` model to a SQLite table of the same name for the DBFlow library: one
 * typed column handle per field, the SQL text for create, insert, update and delete, and the code
 * that binds model fields into those statements and reads them back from a cursor. Each field has
 * one `Property` handle, and `ALL_COLUMN_PROPERTIES`, the insert and update SQL and the two
 * statement-binding methods all list the columns in the same order. The `mac` column is the
 * primary key, so updates, deletes, `exists` and the primary condition clause all find rows by
 * `mac` alone. The library supplies the open database; the adapter holds no per-row state of its
 * own.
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
 * Adapter that DBFlow uses for every read and write of `DeviceAddTable` rows. Each override
 * returns a fixed answer or copies fields one by one, so a change to the model's fields has to be
 * repeated here in the properties, the column array, `getProperty`, all three bind methods, the
 * SQL strings and `loadFromCursor`.
 */
public final class DeviceAddTable_Table extends ModelAdapter<DeviceAddTable> {
  /**
   * Each static `Property` names one column and fixes its Java value type (`String`, `Long` or
   * `Integer`). That type matches the TEXT or INTEGER type given in `getCreationQuery`, and
   * queries written against this table use these handles to build typed conditions such as
   * `mac.eq(...)`.
   */
  public static final Property<String> deviceId = new Property<String>(DeviceAddTable.class, "deviceId");

  public static final Property<String> gateWaySsid = new Property<String>(DeviceAddTable.class, "gateWaySsid");

  public static final Property<String> gateWayName = new Property<String>(DeviceAddTable.class, "gateWayName");

  public static final Property<String> areaId = new Property<String>(DeviceAddTable.class, "areaId");

  public static final Property<String> buildingId = new Property<String>(DeviceAddTable.class, "buildingId");

  public static final Property<String> categoryCode = new Property<String>(DeviceAddTable.class, "categoryCode");

  public static final Property<String> categoryName = new Property<String>(DeviceAddTable.class, "categoryName");

  public static final Property<String> categorySeqNo = new Property<String>(DeviceAddTable.class, "categorySeqNo");

  public static final Property<String> coordinatorId = new Property<String>(DeviceAddTable.class, "coordinatorId");

  public static final Property<Long> created = new Property<Long>(DeviceAddTable.class, "created");

  public static final Property<Integer> dangerLevel = new Property<Integer>(DeviceAddTable.class, "dangerLevel");

  public static final Property<String> descrip = new Property<String>(DeviceAddTable.class, "descrip");

  public static final Property<String> deviceCategory = new Property<String>(DeviceAddTable.class, "deviceCategory");

  public static final Property<String> deviceCount = new Property<String>(DeviceAddTable.class, "deviceCount");

  public static final Property<String> deviceType = new Property<String>(DeviceAddTable.class, "deviceType");

  public static final Property<String> floorId = new Property<String>(DeviceAddTable.class, "floorId");

  public static final Property<String> functionTypes = new Property<String>(DeviceAddTable.class, "functionTypes");

  public static final Property<String> fwPN = new Property<String>(DeviceAddTable.class, "fwPN");

  public static final Property<String> fwVersion = new Property<String>(DeviceAddTable.class, "fwVersion");

  public static final Property<Integer> fwVersionNo = new Property<Integer>(DeviceAddTable.class, "fwVersionNo");

  public static final Property<String> gatewayId = new Property<String>(DeviceAddTable.class, "gatewayId");

  public static final Property<Integer> groupTag = new Property<Integer>(DeviceAddTable.class, "groupTag");

  public static final Property<Long> infraredFileId = new Property<Long>(DeviceAddTable.class, "infraredFileId");

  public static final Property<Long> infraredMatchUserId = new Property<Long>(DeviceAddTable.class, "infraredMatchUserId");

  public static final Property<Long> infraredSquency = new Property<Long>(DeviceAddTable.class, "infraredSquency");

  public static final Property<Integer> infraredStorageType = new Property<Integer>(DeviceAddTable.class, "infraredStorageType");

  public static final Property<Integer> infraredTypeId = new Property<Integer>(DeviceAddTable.class, "infraredTypeId");

  public static final Property<Long> ipAddress = new Property<Long>(DeviceAddTable.class, "ipAddress");

  public static final Property<Integer> linkStatus = new Property<Integer>(DeviceAddTable.class, "linkStatus");

  /**
   * The primary-key column of the table. `getPrimaryConditionClause`, the WHERE of the update and
   * delete statements, and therefore `exists` all match rows on this value alone.
   */
  public static final Property<String> mac = new Property<String>(DeviceAddTable.class, "mac");

  public static final Property<Long> mountTime = new Property<Long>(DeviceAddTable.class, "mountTime");

  public static final Property<String> name = new Property<String>(DeviceAddTable.class, "name");

  public static final Property<String> parentMac = new Property<String>(DeviceAddTable.class, "parentMac");

  public static final Property<String> password = new Property<String>(DeviceAddTable.class, "password");

  public static final Property<String> photo = new Property<String>(DeviceAddTable.class, "photo");

  public static final Property<String> pinYin = new Property<String>(DeviceAddTable.class, "pinYin");

  public static final Property<String> placeId = new Property<String>(DeviceAddTable.class, "placeId");

  public static final Property<String> pn = new Property<String>(DeviceAddTable.class, "pn");

  public static final Property<String> presetValue = new Property<String>(DeviceAddTable.class, "presetValue");

  public static final Property<Integer> yioSeqNo = new Property<Integer>(DeviceAddTable.class, "yioSeqNo");

  public static final Property<Long> resetInfraredLno = new Property<Long>(DeviceAddTable.class, "resetInfraredLno");

  public static final Property<String> areaSeqNo = new Property<String>(DeviceAddTable.class, "areaSeqNo");

  public static final Property<Long> shortAddress = new Property<Long>(DeviceAddTable.class, "shortAddress");

  public static final Property<String> sn = new Property<String>(DeviceAddTable.class, "sn");

  /**
   * This is the only column bound with `bindNumberOrNull` and read back with an explicit null
   * check, so `status` is the one numeric field that can keep a SQL NULL through a save and a
   * load.
   */
  public static final Property<Integer> status = new Property<Integer>(DeviceAddTable.class, "status");

  public static final Property<String> groupId = new Property<String>(DeviceAddTable.class, "groupId");

  public static final Property<String> groupName = new Property<String>(DeviceAddTable.class, "groupName");

  public static final Property<String> suitId = new Property<String>(DeviceAddTable.class, "suitId");

  public static final Property<Integer> tokenStatus = new Property<Integer>(DeviceAddTable.class, "tokenStatus");

  public static final Property<Integer> totalLevels = new Property<Integer>(DeviceAddTable.class, "totalLevels");

  public static final Property<Long> updated = new Property<Long>(DeviceAddTable.class, "updated");

  public static final Property<Integer> upgradeStatus = new Property<Integer>(DeviceAddTable.class, "upgradeStatus");

  public static final Property<String> funtion = new Property<String>(DeviceAddTable.class, "funtion");

  public static final Property<String> funtionValue = new Property<String>(DeviceAddTable.class, "funtionValue");

  /**
   * The order here matches the column order of the INSERT and UPDATE SQL and the parameter numbers
   * in the bind methods. With 54 entries, position 30 (`mac`) is also the key that the update
   * binds again as its 55th parameter.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{deviceId,gateWaySsid,gateWayName,areaId,buildingId,categoryCode,categoryName,categorySeqNo,coordinatorId,created,dangerLevel,descrip,deviceCategory,deviceCount,deviceType,floorId,functionTypes,fwPN,fwVersion,fwVersionNo,gatewayId,groupTag,infraredFileId,infraredMatchUserId,infraredSquency,infraredStorageType,infraredTypeId,ipAddress,linkStatus,mac,mountTime,name,parentMac,password,photo,pinYin,placeId,pn,presetValue,yioSeqNo,resetInfraredLno,areaSeqNo,shortAddress,sn,status,groupId,groupName,suitId,tokenStatus,totalLevels,updated,upgradeStatus,funtion,funtionValue};

  /**
   * The database definition is passed straight to `ModelAdapter`, which links this adapter to the
   * database that holds the table.
   */
  public DeviceAddTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<DeviceAddTable> getModelClass() {
    return DeviceAddTable.class;
  }

  @Override
  public final String getTableName() {
    // The name is returned already wrapped in backticks, the same quoting that every SQL string in
    // this class uses for table and column names.
    return "`DeviceAddTable`";
  }

  @Override
  public final DeviceAddTable newInstance() {
    // Gives the library an empty model to fill, for example through `loadFromCursor` when it turns
    // query rows into objects.
    return new DeviceAddTable();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Names are put into backtick form before the lookup, so `mac` and `` `mac` `` both become ``
    // `mac` `` and reach the same case.
    String quotedName = QueryBuilder.quoteIfNeeded(columnName);
    // A string switch compares exactly, so a name that differs only in letter case, such as `MAC`,
    // matches no case and falls through to the exception below.
    switch (quotedName) {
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
      // Any name that is not one of the 54 columns fails at once instead of returning null, so a
      // mistyped column name shows up where it is used.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    // Hands out the static array itself, not a copy, so every caller sees the same array object
    // and its fixed column order.
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, DeviceAddTable model) {
    // Fills `ContentValues` keyed by the backticked column names for insert paths that take
    // `ContentValues` instead of a compiled statement. Every column is written, including `mac`,
    // so the row's key comes from the model.
    values.put("`deviceId`", model.deviceId);
    values.put("`gateWaySsid`", model.gateWaySsid);
    values.put("`gateWayName`", model.gateWayName);
    values.put("`areaId`", model.areaId);
    values.put("`buildingId`", model.buildingId);
    values.put("`categoryCode`", model.categoryCode);
    values.put("`categoryName`", model.categoryName);
    values.put("`categorySeqNo`", model.categorySeqNo);
    values.put("`coordinatorId`", model.coordinatorId);
    values.put("`created`", model.created);
    values.put("`dangerLevel`", model.dangerLevel);
    values.put("`descrip`", model.descrip);
    values.put("`deviceCategory`", model.deviceCategory);
    values.put("`deviceCount`", model.deviceCount);
    values.put("`deviceType`", model.deviceType);
    values.put("`floorId`", model.floorId);
    values.put("`functionTypes`", model.functionTypes);
    values.put("`fwPN`", model.fwPN);
    values.put("`fwVersion`", model.fwVersion);
    values.put("`fwVersionNo`", model.fwVersionNo);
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
    values.put("`status`", model.status);
    values.put("`groupId`", model.groupId);
    values.put("`groupName`", model.groupName);
    values.put("`suitId`", model.suitId);
    values.put("`tokenStatus`", model.tokenStatus);
    values.put("`totalLevels`", model.totalLevels);
    values.put("`updated`", model.updated);
    values.put("`upgradeStatus`", model.upgradeStatus);
    values.put("`funtion`", model.funtion);
    values.put("`funtionValue`", model.funtionValue);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DeviceAddTable model, int start) {
    // Parameter numbers are 1-based and shifted by `start`, so the 54 values can sit after other
    // parameters in a statement. With `start` 0 they fill positions 1 to 54 in the column order of
    // `getCompiledStatementQuery`; with `start` 3 `deviceId` goes to 4 and `funtionValue` to 57.
    statement.bindStringOrNull(1 + start, model.deviceId);
    statement.bindStringOrNull(2 + start, model.gateWaySsid);
    statement.bindStringOrNull(3 + start, model.gateWayName);
    statement.bindStringOrNull(4 + start, model.areaId);
    statement.bindStringOrNull(5 + start, model.buildingId);
    statement.bindStringOrNull(6 + start, model.categoryCode);
    statement.bindStringOrNull(7 + start, model.categoryName);
    statement.bindStringOrNull(8 + start, model.categorySeqNo);
    statement.bindStringOrNull(9 + start, model.coordinatorId);
    // String columns use `bindStringOrNull`, while the INTEGER columns use `bindLong`; `Integer`
    // fields such as `dangerLevel` are cast to `long` first, since SQLite stores every integer as
    // a 64-bit value.
    statement.bindLong(10 + start, model.created);
    statement.bindLong(11 + start, (long) model.dangerLevel);
    statement.bindStringOrNull(12 + start, model.descrip);
    statement.bindStringOrNull(13 + start, model.deviceCategory);
    statement.bindStringOrNull(14 + start, model.deviceCount);
    statement.bindStringOrNull(15 + start, model.deviceType);
    statement.bindStringOrNull(16 + start, model.floorId);
    statement.bindStringOrNull(17 + start, model.functionTypes);
    statement.bindStringOrNull(18 + start, model.fwPN);
    statement.bindStringOrNull(19 + start, model.fwVersion);
    statement.bindLong(20 + start, (long) model.fwVersionNo);
    statement.bindStringOrNull(21 + start, model.gatewayId);
    statement.bindLong(22 + start, (long) model.groupTag);
    statement.bindLong(23 + start, model.infraredFileId);
    statement.bindLong(24 + start, model.infraredMatchUserId);
    statement.bindLong(25 + start, model.infraredSquency);
    statement.bindLong(26 + start, (long) model.infraredStorageType);
    statement.bindLong(27 + start, (long) model.infraredTypeId);
    statement.bindLong(28 + start, model.ipAddress);
    statement.bindLong(29 + start, (long) model.linkStatus);
    statement.bindStringOrNull(30 + start, model.mac);
    statement.bindLong(31 + start, model.mountTime);
    statement.bindStringOrNull(32 + start, model.name);
    statement.bindStringOrNull(33 + start, model.parentMac);
    statement.bindStringOrNull(34 + start, model.password);
    statement.bindStringOrNull(35 + start, model.photo);
    statement.bindStringOrNull(36 + start, model.pinYin);
    statement.bindStringOrNull(37 + start, model.placeId);
    statement.bindStringOrNull(38 + start, model.pn);
    statement.bindStringOrNull(39 + start, model.presetValue);
    statement.bindLong(40 + start, (long) model.yioSeqNo);
    statement.bindLong(41 + start, model.resetInfraredLno);
    statement.bindStringOrNull(42 + start, model.areaSeqNo);
    statement.bindLong(43 + start, model.shortAddress);
    statement.bindStringOrNull(44 + start, model.sn);
    // `bindNumberOrNull` lets a null `status` reach the database as NULL, which `loadFromCursor`
    // then reads back as null.
    statement.bindNumberOrNull(45 + start, model.status);
    statement.bindStringOrNull(46 + start, model.groupId);
    statement.bindStringOrNull(47 + start, model.groupName);
    statement.bindStringOrNull(48 + start, model.suitId);
    statement.bindLong(49 + start, (long) model.tokenStatus);
    statement.bindLong(50 + start, (long) model.totalLevels);
    statement.bindLong(51 + start, model.updated);
    statement.bindLong(52 + start, (long) model.upgradeStatus);
    statement.bindStringOrNull(53 + start, model.funtion);
    statement.bindStringOrNull(54 + start, model.funtionValue);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DeviceAddTable model) {
    // The update statement has no offset: positions 1 to 54 hold the same columns in the same
    // order as the insert, and position 55 holds the WHERE value.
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
    statement.bindLong(11, (long) model.dangerLevel);
    statement.bindStringOrNull(12, model.descrip);
    statement.bindStringOrNull(13, model.deviceCategory);
    statement.bindStringOrNull(14, model.deviceCount);
    statement.bindStringOrNull(15, model.deviceType);
    statement.bindStringOrNull(16, model.floorId);
    statement.bindStringOrNull(17, model.functionTypes);
    statement.bindStringOrNull(18, model.fwPN);
    statement.bindStringOrNull(19, model.fwVersion);
    statement.bindLong(20, (long) model.fwVersionNo);
    statement.bindStringOrNull(21, model.gatewayId);
    statement.bindLong(22, (long) model.groupTag);
    statement.bindLong(23, model.infraredFileId);
    statement.bindLong(24, model.infraredMatchUserId);
    statement.bindLong(25, model.infraredSquency);
    statement.bindLong(26, (long) model.infraredStorageType);
    statement.bindLong(27, (long) model.infraredTypeId);
    statement.bindLong(28, model.ipAddress);
    statement.bindLong(29, (long) model.linkStatus);
    statement.bindStringOrNull(30, model.mac);
    statement.bindLong(31, model.mountTime);
    statement.bindStringOrNull(32, model.name);
    statement.bindStringOrNull(33, model.parentMac);
    statement.bindStringOrNull(34, model.password);
    statement.bindStringOrNull(35, model.photo);
    statement.bindStringOrNull(36, model.pinYin);
    statement.bindStringOrNull(37, model.placeId);
    statement.bindStringOrNull(38, model.pn);
    statement.bindStringOrNull(39, model.presetValue);
    statement.bindLong(40, (long) model.yioSeqNo);
    statement.bindLong(41, model.resetInfraredLno);
    statement.bindStringOrNull(42, model.areaSeqNo);
    statement.bindLong(43, model.shortAddress);
    statement.bindStringOrNull(44, model.sn);
    statement.bindNumberOrNull(45, model.status);
    statement.bindStringOrNull(46, model.groupId);
    statement.bindStringOrNull(47, model.groupName);
    statement.bindStringOrNull(48, model.suitId);
    statement.bindLong(49, (long) model.tokenStatus);
    statement.bindLong(50, (long) model.totalLevels);
    statement.bindLong(51, model.updated);
    statement.bindLong(52, (long) model.upgradeStatus);
    statement.bindStringOrNull(53, model.funtion);
    statement.bindStringOrNull(54, model.funtionValue);
    // The WHERE `mac` is bound from the model's current `mac`, the same value written to position
    // 30. If `mac` is changed on a model before updating, the statement targets the row that
    // already has the new `mac`, and a row still stored under the old one is left as it is.
    statement.bindStringOrNull(55, model.mac);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DeviceAddTable model) {
    // Only the key is bound, because the delete statement's single placeholder is the `mac` in its
    // WHERE clause.
    statement.bindStringOrNull(1, model.mac);
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The VALUES list has one `?` for each of the 54 columns, in the order that
    // `bindToInsertStatement` numbers them. The statement has no conflict clause, so inserting a
    // second row with a `mac` already in the table breaks the primary key and SQLite rejects it.
    return "INSERT INTO `DeviceAddTable`(`deviceId`,`gateWaySsid`,`gateWayName`,`areaId`,`buildingId`,`categoryCode`,`categoryName`,`categorySeqNo`,`coordinatorId`,`created`,`dangerLevel`,`descrip`,`deviceCategory`,`deviceCount`,`deviceType`,`floorId`,`functionTypes`,`fwPN`,`fwVersion`,`fwVersionNo`,`gatewayId`,`groupTag`,`infraredFileId`,`infraredMatchUserId`,`infraredSquency`,`infraredStorageType`,`infraredTypeId`,`ipAddress`,`linkStatus`,`mac`,`mountTime`,`name`,`parentMac`,`password`,`photo`,`pinYin`,`placeId`,`pn`,`presetValue`,`yioSeqNo`,`resetInfraredLno`,`areaSeqNo`,`shortAddress`,`sn`,`status`,`groupId`,`groupName`,`suitId`,`tokenStatus`,`totalLevels`,`updated`,`upgradeStatus`,`funtion`,`funtionValue`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Every column, the key included, is set from the model, and the row is found by the final
    // `mac` placeholder. That placeholder is why `bindToUpdateStatement` binds 55 values against
    // 54 columns.
    return "UPDATE `DeviceAddTable` SET `deviceId`=?,`gateWaySsid`=?,`gateWayName`=?,`areaId`=?,`buildingId`=?,`categoryCode`=?,`categoryName`=?,`categorySeqNo`=?,`coordinatorId`=?,`created`=?,`dangerLevel`=?,`descrip`=?,`deviceCategory`=?,`deviceCount`=?,`deviceType`=?,`floorId`=?,`functionTypes`=?,`fwPN`=?,`fwVersion`=?,`fwVersionNo`=?,`gatewayId`=?,`groupTag`=?,`infraredFileId`=?,`infraredMatchUserId`=?,`infraredSquency`=?,`infraredStorageType`=?,`infraredTypeId`=?,`ipAddress`=?,`linkStatus`=?,`mac`=?,`mountTime`=?,`name`=?,`parentMac`=?,`password`=?,`photo`=?,`pinYin`=?,`placeId`=?,`pn`=?,`presetValue`=?,`yioSeqNo`=?,`resetInfraredLno`=?,`areaSeqNo`=?,`shortAddress`=?,`sn`=?,`status`=?,`groupId`=?,`groupName`=?,`suitId`=?,`tokenStatus`=?,`totalLevels`=?,`updated`=?,`upgradeStatus`=?,`funtion`=?,`funtionValue`=? WHERE `mac`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Deletes at most one row, because `mac` is the primary key.
    return "DELETE FROM `DeviceAddTable` WHERE `mac`=?";
  }

  @Override
  public final String getCreationQuery() {
    // `IF NOT EXISTS` lets this run against a database that already has the table without error,
    // but it also leaves an existing table's columns unchanged. Columns typed INTEGER here are the
    // ones backed by `Long` or `Integer` properties.
    return "CREATE TABLE IF NOT EXISTS `DeviceAddTable`(`deviceId` TEXT, `gateWaySsid` TEXT, `gateWayName` TEXT, `areaId` TEXT, `buildingId` TEXT, `categoryCode` TEXT, `categoryName` TEXT, `categorySeqNo` TEXT, `coordinatorId` TEXT, `created` INTEGER, `dangerLevel` INTEGER, `descrip` TEXT, `deviceCategory` TEXT, `deviceCount` TEXT, `deviceType` TEXT, `floorId` TEXT, `functionTypes` TEXT, `fwPN` TEXT, `fwVersion` TEXT, `fwVersionNo` INTEGER, `gatewayId` TEXT, `groupTag` INTEGER, `infraredFileId` INTEGER, `infraredMatchUserId` INTEGER, `infraredSquency` INTEGER, `infraredStorageType` INTEGER, `infraredTypeId` INTEGER, `ipAddress` INTEGER, `linkStatus` INTEGER, `mac` TEXT, `mountTime` INTEGER, `name` TEXT, `parentMac` TEXT, `password` TEXT, `photo` TEXT, `pinYin` TEXT, `placeId` TEXT, `pn` TEXT, `presetValue` TEXT, `yioSeqNo` INTEGER, `resetInfraredLno` INTEGER, `areaSeqNo` TEXT, `shortAddress` INTEGER, `sn` TEXT, `status` INTEGER, `groupId` TEXT, `groupName` TEXT, `suitId` TEXT, `tokenStatus` INTEGER, `totalLevels` INTEGER, `updated` INTEGER, `upgradeStatus` INTEGER, `funtion` TEXT, `funtionValue` TEXT, PRIMARY KEY(`mac`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DeviceAddTable model) {
    // Columns are found by name rather than by position, so a cursor from a query that selects
    // only some columns still works. Each `...OrDefault` getter falls back to the library's
    // default when its column is missing from the cursor or holds NULL.
    model.deviceId = cursor.getStringOrDefault("deviceId");
    model.gateWaySsid = cursor.getStringOrDefault("gateWaySsid");
    model.gateWayName = cursor.getStringOrDefault("gateWayName");
    model.areaId = cursor.getStringOrDefault("areaId");
    model.buildingId = cursor.getStringOrDefault("buildingId");
    model.categoryCode = cursor.getStringOrDefault("categoryCode");
    model.categoryName = cursor.getStringOrDefault("categoryName");
    model.categorySeqNo = cursor.getStringOrDefault("categorySeqNo");
    model.coordinatorId = cursor.getStringOrDefault("coordinatorId");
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
    // `status` is read by hand so that a NULL value, or a cursor without this column (index -1),
    // leaves the field null instead of becoming the default that the other integer getters would
    // return.
    int statusIndex = cursor.getColumnIndex("status");
    if(statusIndex != -1 && !cursor.isNull(statusIndex)) {
      model.status = cursor.getInt(statusIndex);
    } else {
      model.status = null;
    }
    model.groupId = cursor.getStringOrDefault("groupId");
    model.groupName = cursor.getStringOrDefault("groupName");
    model.suitId = cursor.getStringOrDefault("suitId");
    model.tokenStatus = cursor.getIntOrDefault("tokenStatus");
    model.totalLevels = cursor.getIntOrDefault("totalLevels");
    model.updated = cursor.getLongOrDefault("updated");
    model.upgradeStatus = cursor.getIntOrDefault("upgradeStatus");
    model.funtion = cursor.getStringOrDefault("funtion");
    model.funtionValue = cursor.getStringOrDefault("funtionValue");
  }

  @Override
  public final boolean exists(DeviceAddTable model, DatabaseWrapper wrapper) {
    // Counts rows matching the model's `mac` through the given wrapper, and `hasData` turns that
    // result into the boolean. The save logic in `ModelAdapter` can use this to choose between
    // insert and update.
    return SQLite.selectCountOf()
    .from(DeviceAddTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DeviceAddTable model) {
    // The clause holds a single equality on `mac` because the table's primary key is that one
    // column; `exists` and any caller that needs to find this model's row use it.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(mac.eq(model.mac));
    return clause;
  }
}
