/*
 * Maps GroupDeviceTable objects to and from one SQLite table of 62 columns keyed by deviceId, as a
 * DBFlow ModelAdapter. The static Property fields name each column for typed queries, and
 * getProperty and ALL_COLUMN_PROPERTIES expose them by name and as a whole. Writes go either
 * through bindToInsertValues into ContentValues or through the compiled INSERT, UPDATE and DELETE
 * strings, whose ? placeholders the matching bind methods fill. Reads come back through
 * loadFromCursor. Every column list here, from the property array to the CREATE TABLE text, keeps
 * one order, and each bind index depends on it.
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
 * Adds no instance fields of its own, because every column Property is static, so one set of them
 * serves all queries on this table.
 */
public final class GroupDeviceTable_Table extends ModelAdapter<GroupDeviceTable> {
  /**
   * deviceId is the primary key: the CREATE TABLE text declares PRIMARY KEY(deviceId), and the
   * UPDATE, DELETE and exists lookups all match rows on this column alone.
   */
  public static final Property<String> deviceId = new Property<>(GroupDeviceTable.class, "deviceId");

  public static final Property<String> gateWaySsid = new Property<>(GroupDeviceTable.class, "gateWaySsid");

  public static final Property<String> gateWayName = new Property<>(GroupDeviceTable.class, "gateWayName");

  public static final Property<String> areaId = new Property<>(GroupDeviceTable.class, "areaId");

  public static final Property<String> buildingId = new Property<>(GroupDeviceTable.class, "buildingId");

  public static final Property<String> categoryCode = new Property<>(GroupDeviceTable.class, "categoryCode");

  public static final Property<String> categoryName = new Property<>(GroupDeviceTable.class, "categoryName");

  public static final Property<String> categorySeqNo = new Property<>(GroupDeviceTable.class, "categorySeqNo");

  public static final Property<String> coordinatorId = new Property<>(GroupDeviceTable.class, "coordinatorId");

  /**
   * created, updated and mountTime are Long properties over INTEGER columns; they are bound with
   * bindLong and read with getLongOrDefault, so a NULL in the table reads back as 0.
   */
  public static final Property<Long> created = new Property<>(GroupDeviceTable.class, "created");

  /**
   * Integer columns such as dangerLevel are bound with bindLong and read with getIntOrDefault
   * without a default argument, so a NULL stored in them reads back as 0.
   */
  public static final Property<Integer> dangerLevel = new Property<>(GroupDeviceTable.class, "dangerLevel");

  public static final Property<String> descrip = new Property<>(GroupDeviceTable.class, "descrip");

  public static final Property<String> deviceCategory = new Property<>(GroupDeviceTable.class, "deviceCategory");

  /**
   * deviceCount and childCount are String properties stored as TEXT, so ordering or range
   * conditions on them compare text, and for example '10' sorts before '9'.
   */
  public static final Property<String> deviceCount = new Property<>(GroupDeviceTable.class, "deviceCount");

  public static final Property<String> deviceType = new Property<>(GroupDeviceTable.class, "deviceType");

  public static final Property<String> floorId = new Property<>(GroupDeviceTable.class, "floorId");

  public static final Property<String> functionTypes = new Property<>(GroupDeviceTable.class, "functionTypes");

  public static final Property<String> fwPN = new Property<>(GroupDeviceTable.class, "fwPN");

  public static final Property<String> fwVersion = new Property<>(GroupDeviceTable.class, "fwVersion");

  public static final Property<Integer> fwVersionNo = new Property<>(GroupDeviceTable.class, "fwVersionNo");

  public static final Property<String> fwNewVersion = new Property<>(GroupDeviceTable.class, "fwNewVersion");

  public static final Property<Integer> fwNewVersionNo = new Property<>(GroupDeviceTable.class, "fwNewVersionNo");

  /**
   * gatewayId is spelled with a lower-case w, while gateWaySsid and gateWayName use an upper-case
   * W; getProperty matches names exactly, so each spelling must be used as it stands.
   */
  public static final Property<String> gatewayId = new Property<>(GroupDeviceTable.class, "gatewayId");

  public static final Property<Integer> groupTag = new Property<>(GroupDeviceTable.class, "groupTag");

  public static final Property<Long> infraredFileId = new Property<>(GroupDeviceTable.class, "infraredFileId");

  public static final Property<Long> infraredMatchUserId = new Property<>(GroupDeviceTable.class, "infraredMatchUserId");

  public static final Property<Long> infraredSquency = new Property<>(GroupDeviceTable.class, "infraredSquency");

  public static final Property<Integer> infraredStorageType = new Property<>(GroupDeviceTable.class, "infraredStorageType");

  public static final Property<Integer> infraredTypeId = new Property<>(GroupDeviceTable.class, "infraredTypeId");

  /**
   * ipAddress is an INTEGER column rather than text, bound with bindLong and read back with
   * getLongOrDefault.
   */
  public static final Property<Long> ipAddress = new Property<>(GroupDeviceTable.class, "ipAddress");

  public static final Property<Integer> linkStatus = new Property<>(GroupDeviceTable.class, "linkStatus");

  public static final Property<String> mac = new Property<>(GroupDeviceTable.class, "mac");

  public static final Property<Long> mountTime = new Property<>(GroupDeviceTable.class, "mountTime");

  public static final Property<String> name = new Property<>(GroupDeviceTable.class, "name");

  public static final Property<String> parentMac = new Property<>(GroupDeviceTable.class, "parentMac");

  public static final Property<String> password = new Property<>(GroupDeviceTable.class, "password");

  public static final Property<String> photo = new Property<>(GroupDeviceTable.class, "photo");

  public static final Property<String> pinYin = new Property<>(GroupDeviceTable.class, "pinYin");

  public static final Property<String> placeId = new Property<>(GroupDeviceTable.class, "placeId");

  public static final Property<String> pn = new Property<>(GroupDeviceTable.class, "pn");

  public static final Property<String> presetValue = new Property<>(GroupDeviceTable.class, "presetValue");

  public static final Property<Integer> yioSeqNo = new Property<>(GroupDeviceTable.class, "yioSeqNo");

  public static final Property<Long> resetInfraredLno = new Property<>(GroupDeviceTable.class, "resetInfraredLno");

  public static final Property<String> areaSeqNo = new Property<>(GroupDeviceTable.class, "areaSeqNo");

  public static final Property<Long> shortAddress = new Property<>(GroupDeviceTable.class, "shortAddress");

  public static final Property<String> sn = new Property<>(GroupDeviceTable.class, "sn");

  /**
   * status is one of only two numeric columns that keep NULL: it is bound with bindNumberOrNull
   * and read with an explicit null default, where the other Integer columns would turn NULL into
   * 0.
   */
  public static final Property<Integer> status = new Property<>(GroupDeviceTable.class, "status");

  public static final Property<String> groupId = new Property<>(GroupDeviceTable.class, "groupId");

  public static final Property<String> groupName = new Property<>(GroupDeviceTable.class, "groupName");

  public static final Property<Integer> groupSeqNo = new Property<>(GroupDeviceTable.class, "groupSeqNo");

  public static final Property<String> suitId = new Property<>(GroupDeviceTable.class, "suitId");

  public static final Property<Integer> tokenStatus = new Property<>(GroupDeviceTable.class, "tokenStatus");

  public static final Property<Integer> totalLevels = new Property<>(GroupDeviceTable.class, "totalLevels");

  public static final Property<Long> updated = new Property<>(GroupDeviceTable.class, "updated");

  public static final Property<Integer> upgradeStatus = new Property<>(GroupDeviceTable.class, "upgradeStatus");

  /**
   * Column names are used exactly as spelled here in every SQL string below, so renaming a
   * property means renaming it in the array, the switch, the bind methods, the cursor reads and
   * the table text together.
   */
  public static final Property<String> funtion = new Property<>(GroupDeviceTable.class, "funtion");

  public static final Property<String> funtionValue = new Property<>(GroupDeviceTable.class, "funtionValue");

  /**
   * isYunBind gets the same null-preserving write and read as status.
   */
  public static final Property<Integer> isYunBind = new Property<>(GroupDeviceTable.class, "isYunBind");

  public static final Property<String> userId = new Property<>(GroupDeviceTable.class, "userId");

  public static final Property<Integer> groupModeCount = new Property<>(GroupDeviceTable.class, "groupModeCount");

  public static final Property<String> childCount = new Property<>(GroupDeviceTable.class, "childCount");

  /**
   * Last column in every list; a column added after it would take index 63 in the insert binds and
   * push the UPDATE's WHERE placeholder from 63 to 64.
   */
  public static final Property<Integer> vrvNodeOnCount = new Property<>(GroupDeviceTable.class, "vrvNodeOnCount");

  /**
   * Holds all 62 properties in the same order as the INSERT column list and the bind indices;
   * getAllColumnProperties hands out this very array, so every caller shares one instance.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {deviceId,gateWaySsid,gateWayName,areaId,buildingId,categoryCode,categoryName,categorySeqNo,coordinatorId,created,dangerLevel,descrip,deviceCategory,deviceCount,deviceType,floorId,functionTypes,fwPN,fwVersion,fwVersionNo,fwNewVersion,fwNewVersionNo,gatewayId,groupTag,infraredFileId,infraredMatchUserId,infraredSquency,infraredStorageType,infraredTypeId,ipAddress,linkStatus,mac,mountTime,name,parentMac,password,photo,pinYin,placeId,pn,presetValue,yioSeqNo,resetInfraredLno,areaSeqNo,shortAddress,sn,status,groupId,groupName,groupSeqNo,suitId,tokenStatus,totalLevels,updated,upgradeStatus,funtion,funtionValue,isYunBind,userId,groupModeCount,childCount,vrvNodeOnCount};

  /**
   * The DatabaseDefinition is passed straight to ModelAdapter, which ties this adapter to that
   * database.
   */
  public GroupDeviceTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<GroupDeviceTable> getModelClass() {
    // Matches the model class given to every Property constructor above, so properties and adapter
    // refer to the same type.
    return GroupDeviceTable.class;
  }

  @Override
  public final GroupDeviceTable newInstance() {
    // Supplies the empty object a cursor row is loaded into; loadFromCursor then assigns all 62
    // mapped fields, so none of them keeps its constructor value after a load.
    return new GroupDeviceTable();
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks and leaves an already quoted one alone, so both
    // deviceId and `deviceId` reach the same case. The switch compares exactly, so a name in other
    // casing, such as DeviceId, falls through to the default.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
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
      // Any name outside these 62 columns, including a column of another table, ends here with
      // IllegalArgumentException rather than a null Property.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    // Returns the shared static array itself, not a copy.
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getTableName() {
    // Already backtick-quoted, in the same form the SQL strings below use for the table name.
    return "`GroupDeviceTable`";
  }

  @Override
  public final void bindToInsertValues(ContentValues values, GroupDeviceTable model) {
    // Keys are the quoted column names, in the same order as the compiled INSERT. A null String,
    // or a null status or isYunBind, is put as null and so becomes SQL NULL.
    values.put("`deviceId`",model.deviceId);
    values.put("`gateWaySsid`",model.gateWaySsid);
    values.put("`gateWayName`",model.gateWayName);
    values.put("`areaId`",model.areaId);
    values.put("`buildingId`",model.buildingId);
    values.put("`categoryCode`",model.categoryCode);
    values.put("`categoryName`",model.categoryName);
    values.put("`categorySeqNo`",model.categorySeqNo);
    values.put("`coordinatorId`",model.coordinatorId);
    values.put("`created`",model.created);
    values.put("`dangerLevel`",model.dangerLevel);
    values.put("`descrip`",model.descrip);
    values.put("`deviceCategory`",model.deviceCategory);
    values.put("`deviceCount`",model.deviceCount);
    values.put("`deviceType`",model.deviceType);
    values.put("`floorId`",model.floorId);
    values.put("`functionTypes`",model.functionTypes);
    values.put("`fwPN`",model.fwPN);
    values.put("`fwVersion`",model.fwVersion);
    values.put("`fwVersionNo`",model.fwVersionNo);
    values.put("`fwNewVersion`",model.fwNewVersion);
    values.put("`fwNewVersionNo`",model.fwNewVersionNo);
    values.put("`gatewayId`",model.gatewayId);
    values.put("`groupTag`",model.groupTag);
    values.put("`infraredFileId`",model.infraredFileId);
    values.put("`infraredMatchUserId`",model.infraredMatchUserId);
    values.put("`infraredSquency`",model.infraredSquency);
    values.put("`infraredStorageType`",model.infraredStorageType);
    values.put("`infraredTypeId`",model.infraredTypeId);
    values.put("`ipAddress`",model.ipAddress);
    values.put("`linkStatus`",model.linkStatus);
    values.put("`mac`",model.mac);
    values.put("`mountTime`",model.mountTime);
    values.put("`name`",model.name);
    values.put("`parentMac`",model.parentMac);
    values.put("`password`",model.password);
    values.put("`photo`",model.photo);
    values.put("`pinYin`",model.pinYin);
    values.put("`placeId`",model.placeId);
    values.put("`pn`",model.pn);
    values.put("`presetValue`",model.presetValue);
    values.put("`yioSeqNo`",model.yioSeqNo);
    values.put("`resetInfraredLno`",model.resetInfraredLno);
    values.put("`areaSeqNo`",model.areaSeqNo);
    values.put("`shortAddress`",model.shortAddress);
    values.put("`sn`",model.sn);
    values.put("`status`",model.status);
    values.put("`groupId`",model.groupId);
    values.put("`groupName`",model.groupName);
    values.put("`groupSeqNo`",model.groupSeqNo);
    values.put("`suitId`",model.suitId);
    values.put("`tokenStatus`",model.tokenStatus);
    values.put("`totalLevels`",model.totalLevels);
    values.put("`updated`",model.updated);
    values.put("`upgradeStatus`",model.upgradeStatus);
    values.put("`funtion`",model.funtion);
    values.put("`funtionValue`",model.funtionValue);
    values.put("`isYunBind`",model.isYunBind);
    values.put("`userId`",model.userId);
    values.put("`groupModeCount`",model.groupModeCount);
    values.put("`childCount`",model.childCount);
    values.put("`vrvNodeOnCount`",model.vrvNodeOnCount);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, GroupDeviceTable model,
                                    int start) {
    // Binds in INSERT column order, shifting each index by start. With start 0, deviceId lands at
    // 1 and vrvNodeOnCount at 62; with start 5 they would land at 6 and 67. These 62 indices must
    // stay in step with the column list in getCompiledStatementQuery, or values land in the wrong
    // columns.
    statement.bindStringOrNull(1 + start, model.deviceId);
    statement.bindStringOrNull(2 + start, model.gateWaySsid);
    statement.bindStringOrNull(3 + start, model.gateWayName);
    statement.bindStringOrNull(4 + start, model.areaId);
    statement.bindStringOrNull(5 + start, model.buildingId);
    statement.bindStringOrNull(6 + start, model.categoryCode);
    statement.bindStringOrNull(7 + start, model.categoryName);
    statement.bindStringOrNull(8 + start, model.categorySeqNo);
    statement.bindStringOrNull(9 + start, model.coordinatorId);
    // Numeric columns other than status and isYunBind go through bindLong, which takes a primitive
    // long, so they never bind NULL; an int value widens to long without loss.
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
    // bindNumberOrNull binds SQL NULL when status is null, so an unknown status survives a save
    // and reload as null instead of 0.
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
    // isYunBind keeps null the same way, and loadFromCursor reads it back with a null default to
    // match.
    statement.bindNumberOrNull(58 + start, model.isYunBind);
    statement.bindStringOrNull(59 + start, model.userId);
    statement.bindLong(60 + start, model.groupModeCount);
    statement.bindStringOrNull(61 + start, model.childCount);
    statement.bindLong(62 + start, model.vrvNodeOnCount);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, GroupDeviceTable model) {
    // Indices 1 to 62 fill the SET list in the same order as the insert, with no offset, because
    // the UPDATE string's placeholders start at its first column.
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
    // Index 63 is the WHERE deviceId=? placeholder. Because it binds the same deviceId as the SET
    // at index 1, an update only rewrites the row whose key the model already holds; if deviceId
    // is changed on the model, the update targets the row with the new key, or none.
    statement.bindStringOrNull(63, model.deviceId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, GroupDeviceTable model) {
    // The key is the only placeholder in the DELETE string, so a delete removes the row whose
    // deviceId equals the model's, and since the key is unique that is at most one row.
    statement.bindStringOrNull(1, model.deviceId);
  }

  @Override
  public final String getCompiledStatementQuery() {
    // 62 column names and 62 placeholders. The string has no OR REPLACE or ON CONFLICT clause, so
    // inserting a deviceId that is already present runs into the primary key constraint instead of
    // replacing the row.
    return "INSERT INTO `GroupDeviceTable`(`deviceId`,`gateWaySsid`,`gateWayName`,`areaId`,`buildingId`,`categoryCode`,`categoryName`,`categorySeqNo`,`coordinatorId`,`created`,`dangerLevel`,`descrip`,`deviceCategory`,`deviceCount`,`deviceType`,`floorId`,`functionTypes`,`fwPN`,`fwVersion`,`fwVersionNo`,`fwNewVersion`,`fwNewVersionNo`,`gatewayId`,`groupTag`,`infraredFileId`,`infraredMatchUserId`,`infraredSquency`,`infraredStorageType`,`infraredTypeId`,`ipAddress`,`linkStatus`,`mac`,`mountTime`,`name`,`parentMac`,`password`,`photo`,`pinYin`,`placeId`,`pn`,`presetValue`,`yioSeqNo`,`resetInfraredLno`,`areaSeqNo`,`shortAddress`,`sn`,`status`,`groupId`,`groupName`,`groupSeqNo`,`suitId`,`tokenStatus`,`totalLevels`,`updated`,`upgradeStatus`,`funtion`,`funtionValue`,`isYunBind`,`userId`,`groupModeCount`,`childCount`,`vrvNodeOnCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // 63 placeholders: 62 in SET, in insert order, followed by the key in WHERE.
    return "UPDATE `GroupDeviceTable` SET `deviceId`=?,`gateWaySsid`=?,`gateWayName`=?,`areaId`=?,`buildingId`=?,`categoryCode`=?,`categoryName`=?,`categorySeqNo`=?,`coordinatorId`=?,`created`=?,`dangerLevel`=?,`descrip`=?,`deviceCategory`=?,`deviceCount`=?,`deviceType`=?,`floorId`=?,`functionTypes`=?,`fwPN`=?,`fwVersion`=?,`fwVersionNo`=?,`fwNewVersion`=?,`fwNewVersionNo`=?,`gatewayId`=?,`groupTag`=?,`infraredFileId`=?,`infraredMatchUserId`=?,`infraredSquency`=?,`infraredStorageType`=?,`infraredTypeId`=?,`ipAddress`=?,`linkStatus`=?,`mac`=?,`mountTime`=?,`name`=?,`parentMac`=?,`password`=?,`photo`=?,`pinYin`=?,`placeId`=?,`pn`=?,`presetValue`=?,`yioSeqNo`=?,`resetInfraredLno`=?,`areaSeqNo`=?,`shortAddress`=?,`sn`=?,`status`=?,`groupId`=?,`groupName`=?,`groupSeqNo`=?,`suitId`=?,`tokenStatus`=?,`totalLevels`=?,`updated`=?,`upgradeStatus`=?,`funtion`=?,`funtionValue`=?,`isYunBind`=?,`userId`=?,`groupModeCount`=?,`childCount`=?,`vrvNodeOnCount`=? WHERE `deviceId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Finds the row by key alone; no other column takes part.
    return "DELETE FROM `GroupDeviceTable` WHERE `deviceId`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table untouched, so running this against a database whose
    // table has a different set of columns does not change that table. String properties map to
    // TEXT, and Long and Integer properties to INTEGER.
    return "CREATE TABLE IF NOT EXISTS `GroupDeviceTable`(`deviceId` TEXT, `gateWaySsid` TEXT, `gateWayName` TEXT, `areaId` TEXT, `buildingId` TEXT, `categoryCode` TEXT, `categoryName` TEXT, `categorySeqNo` TEXT, `coordinatorId` TEXT, `created` INTEGER, `dangerLevel` INTEGER, `descrip` TEXT, `deviceCategory` TEXT, `deviceCount` TEXT, `deviceType` TEXT, `floorId` TEXT, `functionTypes` TEXT, `fwPN` TEXT, `fwVersion` TEXT, `fwVersionNo` INTEGER, `fwNewVersion` TEXT, `fwNewVersionNo` INTEGER, `gatewayId` TEXT, `groupTag` INTEGER, `infraredFileId` INTEGER, `infraredMatchUserId` INTEGER, `infraredSquency` INTEGER, `infraredStorageType` INTEGER, `infraredTypeId` INTEGER, `ipAddress` INTEGER, `linkStatus` INTEGER, `mac` TEXT, `mountTime` INTEGER, `name` TEXT, `parentMac` TEXT, `password` TEXT, `photo` TEXT, `pinYin` TEXT, `placeId` TEXT, `pn` TEXT, `presetValue` TEXT, `yioSeqNo` INTEGER, `resetInfraredLno` INTEGER, `areaSeqNo` TEXT, `shortAddress` INTEGER, `sn` TEXT, `status` INTEGER, `groupId` TEXT, `groupName` TEXT, `groupSeqNo` INTEGER, `suitId` TEXT, `tokenStatus` INTEGER, `totalLevels` INTEGER, `updated` INTEGER, `upgradeStatus` INTEGER, `funtion` TEXT, `funtionValue` TEXT, `isYunBind` INTEGER, `userId` TEXT, `groupModeCount` INTEGER, `childCount` TEXT, `vrvNodeOnCount` INTEGER, PRIMARY KEY(`deviceId`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, GroupDeviceTable model) {
    // Each getter looks its column up by name, so the cursor's column order need not match the
    // table's. A missing or NULL column gives null for Strings, and 0 for getIntOrDefault and
    // getLongOrDefault called without a second argument.
    model.deviceId = cursor.getStringOrDefault("deviceId");
    model.gateWaySsid = cursor.getStringOrDefault("gateWaySsid");
    model.gateWayName = cursor.getStringOrDefault("gateWayName");
    model.areaId = cursor.getStringOrDefault("areaId");
    model.buildingId = cursor.getStringOrDefault("buildingId");
    model.categoryCode = cursor.getStringOrDefault("categoryCode");
    model.categoryName = cursor.getStringOrDefault("categoryName");
    model.categorySeqNo = cursor.getStringOrDefault("categorySeqNo");
    model.coordinatorId = cursor.getStringOrDefault("coordinatorId");
    // A NULL or absent created reads back as 0, so after a load 0 and NULL cannot be told apart.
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
    // The explicit null default keeps a NULL status as null instead of 0, pairing with
    // bindNumberOrNull on write.
    model.status = cursor.getIntOrDefault("status",null);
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
    // Same null-preserving read as status, matching bindNumberOrNull at index 58.
    model.isYunBind = cursor.getIntOrDefault("isYunBind",null);
    model.userId = cursor.getStringOrDefault("userId");
    model.groupModeCount = cursor.getIntOrDefault("groupModeCount");
    model.childCount = cursor.getStringOrDefault("childCount");
    // A cursor from a select that left out some of these columns does not fail here; each missing
    // field is set to null or 0.
    model.vrvNodeOnCount = cursor.getIntOrDefault("vrvNodeOnCount");
  }

  @Override
  public final boolean exists(GroupDeviceTable model, DatabaseWrapper wrapper) {
    // Runs SELECT COUNT(*) on this table, filtered by the key clause below, through the given
    // wrapper instead of opening its own database access. hasData returns true when that count is
    // above zero.
    return SQLite.selectCountOf()
    .from(GroupDeviceTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(GroupDeviceTable model) {
    // Builds the key condition that exists uses; deviceId is the only column in it.
    OperatorGroup clause = OperatorGroup.clause();
    // eq compares against the model's current deviceId, so changing that field first points the
    // lookup at another row.
    clause.and(deviceId.eq(model.deviceId));
    return clause;
  }
}
