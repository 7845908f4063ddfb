/*
 * Maps the UserTable model onto a SQLite table through DBFlow. The static Property objects name
 * each column for typed queries, and the adapter methods move values between model fields and SQL.
 * Writes go through bindToInsertValues or through the insert, update and delete statement strings,
 * whose '?' slots the matching bind methods fill in the same column order. Reads come back through
 * loadFromCursor. userId is the primary key: the update and delete WHERE clauses,
 * getPrimaryConditionClause and exists all match rows on it. The column list, its order and its
 * types must agree across ALL_COLUMN_PROPERTIES, every bind method, every SQL string and
 * loadFromCursor.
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

/**
 * An instance is built with the DatabaseDefinition it belongs to. All column descriptors are
 * static, so every instance shares them.
 */
public final class UserTable_Table extends ModelAdapter<UserTable> {
  /**
   *表主键id ：   登陆用户唯一id
   */
  public static final Property<String> userId = new Property<String>(UserTable.class, "userId");

  /**
   * 登录名
   */
  public static final Property<String> name = new Property<String>(UserTable.class, "name");

  /**
   * 域
   */
  public static final Property<String> domain = new Property<String>(UserTable.class, "domain");

  /**
   *用户昵称
   */
  public static final Property<String> nick = new Property<String>(UserTable.class, "nick");

  /**
   *密码
   */
  public static final Property<String> password = new Property<String>(UserTable.class, "password");

  /**
   *salt
   */
  public static final Property<String> salt = new Property<String>(UserTable.class, "salt");

  /**
   * 手机号
   */
  public static final Property<String> phone = new Property<String>(UserTable.class, "phone");

  /**
   *邮箱地址
   */
  public static final Property<String> email = new Property<String>(UserTable.class, "email");

  /**
   *用户头像地址
   */
  public static final Property<String> avatar = new Property<String>(UserTable.class, "avatar");

  /**
   * 用户头像缩略图地址
   */
  public static final Property<String> avatarThumb = new Property<String>(UserTable.class, "avatarThumb");

  /**
   *二维码名片
   */
  public static final Property<String> qrcodeCard = new Property<String>(UserTable.class, "qrcodeCard");

  /**
   *用户状态
   */
  public static final Property<Integer> status = new Property<Integer>(UserTable.class, "status");

  /**
   * 当前所在大区
   */
  public static final Property<String> inAreaId = new Property<String>(UserTable.class, "inAreaId");

  /**
   *注册时间
   */
  public static final Property<Long> created = new Property<Long>(UserTable.class, "created");

  /**
   *更新时间
   */
  public static final Property<Long> updated = new Property<Long>(UserTable.class, "updated");

  /**
   * 推送屏蔽状态
   */
  public static final Property<Integer> pushShieldStatus = new Property<Integer>(UserTable.class, "pushShieldStatus");

  /**
   * 签名信息
   */
  public static final Property<String> signInfo = new Property<String>(UserTable.class, "signInfo");

  /**
   * 登陆设备token
   */
  public static final Property<String> deviceToken = new Property<String>(UserTable.class, "deviceToken");

  /**
   * 登陆客户端类型
   */
  public static final Property<Integer> clientType = new Property<Integer>(UserTable.class, "clientType");

  /**
   *是否已绑定阿里发货提醒
   */
  public static final Property<String> isAliBind = new Property<String>(UserTable.class, "isAliBind");

  /**
   * Stored as TEXT rather than as a number or boolean. Like the next two columns, it is written
   * with bindStringOrNull and read back with getStringOrDefault, so a missing value stays null.
   */
  public static final Property<String> bindedWexin = new Property<String>(UserTable.class, "bindedWexin");

  public static final Property<String> bindedQQ = new Property<String>(UserTable.class, "bindedQQ");

  public static final Property<String> bindedWeibo = new Property<String>(UserTable.class, "bindedWeibo");

  /**
   * 性别
   */
  public static final Property<Integer> sex = new Property<Integer>(UserTable.class, "sex");

  /**
   * 用户类型
   */
  public static final Property<Integer> userType = new Property<Integer>(UserTable.class, "userType");

  /**
   * 权限
   */
  public static final Property<Integer> roleId = new Property<Integer>(UserTable.class, "roleId");

  /**
   * Integer column, bound to slot 27 with bindNumberOrNull and read with getIntOrDefault, so a
   * NULL cell comes back as null rather than 0.
   */
  public static final Property<Integer> isMailboxPush = new Property<Integer>(UserTable.class, "isMailboxPush");

  /**
   * 上一次登录时间
   */
  public static final Property<Long> lastLoginTime = new Property<Long>(UserTable.class, "lastLoginTime");

  /**
   * 客户端绑定模式最大设置值
   */
  public static final Property<Integer> bindGroupModeMax = new Property<Integer>(UserTable.class, "bindGroupModeMax");

  /**
   * This order is the order of the insert column list, the 1-based bind slots and the update SET
   * list. For example, status is the 12th entry, so it binds to slot 12 (12 + start on insert) and
   * is the 12th '?' in both statements. A new column has to be added in the same position in all
   * of these places.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{userId,name,domain,nick,password,salt,phone,email,avatar,avatarThumb,qrcodeCard,status,inAreaId,created,updated,pushShieldStatus,signInfo,deviceToken,clientType,isAliBind,bindedWexin,bindedQQ,bindedWeibo,sex,userType,roleId,isMailboxPush,lastLoginTime,bindGroupModeMax};

  /**
   * Only hands the database definition to ModelAdapter; no column setup is needed here because the
   * properties are static.
   */
  public UserTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<UserTable> getModelClass() {
    return UserTable.class;
  }

  @Override
  public final String getTableName() {
    // Returned already wrapped in backticks, in the same form as the table name inside the SQL
    // strings.
    return "`UserTable`";
  }

  @Override
  public final UserTable newInstance() {
    // Relies on UserTable's no-argument constructor; loadFromCursor then fills the empty instance
    // field by field.
    return new UserTable();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets callers pass either userId or `userId`. Both reach the switch as
    // `userId`, which is why every case label is the quoted form.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`userId`":  {
        return userId;
      }
      case "`name`":  {
        return name;
      }
      case "`domain`":  {
        return domain;
      }
      case "`nick`":  {
        return nick;
      }
      case "`password`":  {
        return password;
      }
      case "`salt`":  {
        return salt;
      }
      case "`phone`":  {
        return phone;
      }
      case "`email`":  {
        return email;
      }
      case "`avatar`":  {
        return avatar;
      }
      case "`avatarThumb`":  {
        return avatarThumb;
      }
      case "`qrcodeCard`":  {
        return qrcodeCard;
      }
      case "`status`":  {
        return status;
      }
      case "`inAreaId`":  {
        return inAreaId;
      }
      case "`created`":  {
        return created;
      }
      case "`updated`":  {
        return updated;
      }
      case "`pushShieldStatus`":  {
        return pushShieldStatus;
      }
      case "`signInfo`":  {
        return signInfo;
      }
      case "`deviceToken`":  {
        return deviceToken;
      }
      case "`clientType`":  {
        return clientType;
      }
      case "`isAliBind`":  {
        return isAliBind;
      }
      case "`bindedWexin`":  {
        return bindedWexin;
      }
      case "`bindedQQ`":  {
        return bindedQQ;
      }
      case "`bindedWeibo`":  {
        return bindedWeibo;
      }
      case "`sex`":  {
        return sex;
      }
      case "`userType`":  {
        return userType;
      }
      case "`roleId`":  {
        return roleId;
      }
      case "`isMailboxPush`":  {
        return isMailboxPush;
      }
      case "`lastLoginTime`":  {
        return lastLoginTime;
      }
      case "`bindGroupModeMax`":  {
        return bindGroupModeMax;
      }
      // Any name outside the 29 columns ends here, including a column of another table. String
      // switches are case-sensitive, so a name such as `UserId` is rejected too.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    // Returns the shared static array itself, not a copy, so a caller that writes into it changes
    // what every later caller sees.
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, UserTable model) {
    // Null fields are put as well, so the ContentValues holds an explicit NULL for each empty
    // column instead of leaving that key out.
    values.put("`userId`", model.userId);
    values.put("`name`", model.name);
    values.put("`domain`", model.domain);
    values.put("`nick`", model.nick);
    values.put("`password`", model.password);
    values.put("`salt`", model.salt);
    values.put("`phone`", model.phone);
    values.put("`email`", model.email);
    values.put("`avatar`", model.avatar);
    values.put("`avatarThumb`", model.avatarThumb);
    values.put("`qrcodeCard`", model.qrcodeCard);
    values.put("`status`", model.status);
    values.put("`inAreaId`", model.inAreaId);
    values.put("`created`", model.created);
    values.put("`updated`", model.updated);
    values.put("`pushShieldStatus`", model.pushShieldStatus);
    values.put("`signInfo`", model.signInfo);
    values.put("`deviceToken`", model.deviceToken);
    values.put("`clientType`", model.clientType);
    values.put("`isAliBind`", model.isAliBind);
    values.put("`bindedWexin`", model.bindedWexin);
    values.put("`bindedQQ`", model.bindedQQ);
    values.put("`bindedWeibo`", model.bindedWeibo);
    values.put("`sex`", model.sex);
    values.put("`userType`", model.userType);
    values.put("`roleId`", model.roleId);
    values.put("`isMailboxPush`", model.isMailboxPush);
    values.put("`lastLoginTime`", model.lastLoginTime);
    values.put("`bindGroupModeMax`", model.bindGroupModeMax);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UserTable model, int start) {
    // Every slot is shifted by start. With start 0, userId goes to slot 1 and bindGroupModeMax to
    // slot 29, which matches the 29 placeholders in getCompiledStatementQuery.
    statement.bindStringOrNull(1 + start, model.userId);
    statement.bindStringOrNull(2 + start, model.name);
    statement.bindStringOrNull(3 + start, model.domain);
    statement.bindStringOrNull(4 + start, model.nick);
    statement.bindStringOrNull(5 + start, model.password);
    statement.bindStringOrNull(6 + start, model.salt);
    statement.bindStringOrNull(7 + start, model.phone);
    statement.bindStringOrNull(8 + start, model.email);
    statement.bindStringOrNull(9 + start, model.avatar);
    statement.bindStringOrNull(10 + start, model.avatarThumb);
    statement.bindStringOrNull(11 + start, model.qrcodeCard);
    // Boxed numeric fields go through bindNumberOrNull, which binds SQL NULL for a null value
    // rather than unboxing it.
    statement.bindNumberOrNull(12 + start, model.status);
    statement.bindStringOrNull(13 + start, model.inAreaId);
    statement.bindNumberOrNull(14 + start, model.created);
    statement.bindNumberOrNull(15 + start, model.updated);
    statement.bindNumberOrNull(16 + start, model.pushShieldStatus);
    statement.bindStringOrNull(17 + start, model.signInfo);
    statement.bindStringOrNull(18 + start, model.deviceToken);
    statement.bindNumberOrNull(19 + start, model.clientType);
    statement.bindStringOrNull(20 + start, model.isAliBind);
    statement.bindStringOrNull(21 + start, model.bindedWexin);
    statement.bindStringOrNull(22 + start, model.bindedQQ);
    statement.bindStringOrNull(23 + start, model.bindedWeibo);
    statement.bindNumberOrNull(24 + start, model.sex);
    statement.bindNumberOrNull(25 + start, model.userType);
    statement.bindNumberOrNull(26 + start, model.roleId);
    statement.bindNumberOrNull(27 + start, model.isMailboxPush);
    statement.bindNumberOrNull(28 + start, model.lastLoginTime);
    statement.bindNumberOrNull(29 + start, model.bindGroupModeMax);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, UserTable model) {
    // Slots 1 to 29 fill the SET list in column order; slot 30 belongs to the WHERE clause.
    statement.bindStringOrNull(1, model.userId);
    statement.bindStringOrNull(2, model.name);
    statement.bindStringOrNull(3, model.domain);
    statement.bindStringOrNull(4, model.nick);
    statement.bindStringOrNull(5, model.password);
    statement.bindStringOrNull(6, model.salt);
    statement.bindStringOrNull(7, model.phone);
    statement.bindStringOrNull(8, model.email);
    statement.bindStringOrNull(9, model.avatar);
    statement.bindStringOrNull(10, model.avatarThumb);
    statement.bindStringOrNull(11, model.qrcodeCard);
    statement.bindNumberOrNull(12, model.status);
    statement.bindStringOrNull(13, model.inAreaId);
    statement.bindNumberOrNull(14, model.created);
    statement.bindNumberOrNull(15, model.updated);
    statement.bindNumberOrNull(16, model.pushShieldStatus);
    statement.bindStringOrNull(17, model.signInfo);
    statement.bindStringOrNull(18, model.deviceToken);
    statement.bindNumberOrNull(19, model.clientType);
    statement.bindStringOrNull(20, model.isAliBind);
    statement.bindStringOrNull(21, model.bindedWexin);
    statement.bindStringOrNull(22, model.bindedQQ);
    statement.bindStringOrNull(23, model.bindedWeibo);
    statement.bindNumberOrNull(24, model.sex);
    statement.bindNumberOrNull(25, model.userType);
    statement.bindNumberOrNull(26, model.roleId);
    statement.bindNumberOrNull(27, model.isMailboxPush);
    statement.bindNumberOrNull(28, model.lastLoginTime);
    statement.bindNumberOrNull(29, model.bindGroupModeMax);
    // The key is bound a second time for WHERE `userId`=?. Because userId also sits in the SET
    // list, the row is found by model.userId and its key is written back with that same value.
    statement.bindStringOrNull(30, model.userId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, UserTable model) {
    // Only the key is bound, which matches the single placeholder in getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.userId);
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Holds 29 placeholders, one per column in ALL_COLUMN_PROPERTIES order, to be filled by
    // bindToInsertStatement.
    return "INSERT INTO `UserTable`(`userId`,`name`,`domain`,`nick`,`password`,`salt`,`phone`,`email`,`avatar`,`avatarThumb`,`qrcodeCard`,`status`,`inAreaId`,`created`,`updated`,`pushShieldStatus`,`signInfo`,`deviceToken`,`clientType`,`isAliBind`,`bindedWexin`,`bindedQQ`,`bindedWeibo`,`sex`,`userType`,`roleId`,`isMailboxPush`,`lastLoginTime`,`bindGroupModeMax`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `UserTable` SET `userId`=?,`name`=?,`domain`=?,`nick`=?,`password`=?,`salt`=?,`phone`=?,`email`=?,`avatar`=?,`avatarThumb`=?,`qrcodeCard`=?,`status`=?,`inAreaId`=?,`created`=?,`updated`=?,`pushShieldStatus`=?,`signInfo`=?,`deviceToken`=?,`clientType`=?,`isAliBind`=?,`bindedWexin`=?,`bindedQQ`=?,`bindedWeibo`=?,`sex`=?,`userType`=?,`roleId`=?,`isMailboxPush`=?,`lastLoginTime`=?,`bindGroupModeMax`=? WHERE `userId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `UserTable` WHERE `userId`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table as it is. A change to this column list therefore only
    // takes effect when the table is first created.
    return "CREATE TABLE IF NOT EXISTS `UserTable`(`userId` TEXT, `name` TEXT, `domain` TEXT, `nick` TEXT, `password` TEXT, `salt` TEXT, `phone` TEXT, `email` TEXT, `avatar` TEXT, `avatarThumb` TEXT, `qrcodeCard` TEXT, `status` INTEGER, `inAreaId` TEXT, `created` INTEGER, `updated` INTEGER, `pushShieldStatus` INTEGER, `signInfo` TEXT, `deviceToken` TEXT, `clientType` INTEGER, `isAliBind` TEXT, `bindedWexin` TEXT, `bindedQQ` TEXT, `bindedWeibo` TEXT, `sex` INTEGER, `userType` INTEGER, `roleId` INTEGER, `isMailboxPush` INTEGER, `lastLoginTime` INTEGER, `bindGroupModeMax` INTEGER, PRIMARY KEY(`userId`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, UserTable model) {
    // Columns are looked up by name rather than by index, so the order of columns in the cursor
    // does not matter. A NULL text cell becomes a null field.
    model.userId = cursor.getStringOrDefault("userId");
    model.name = cursor.getStringOrDefault("name");
    model.domain = cursor.getStringOrDefault("domain");
    model.nick = cursor.getStringOrDefault("nick");
    model.password = cursor.getStringOrDefault("password");
    model.salt = cursor.getStringOrDefault("salt");
    model.phone = cursor.getStringOrDefault("phone");
    model.email = cursor.getStringOrDefault("email");
    model.avatar = cursor.getStringOrDefault("avatar");
    model.avatarThumb = cursor.getStringOrDefault("avatarThumb");
    model.qrcodeCard = cursor.getStringOrDefault("qrcodeCard");
    // The explicit null default keeps a NULL status as null instead of turning it into 0; the
    // other numeric columns below do the same.
    model.status = cursor.getIntOrDefault("status", null);
    model.inAreaId = cursor.getStringOrDefault("inAreaId");
    model.created = cursor.getLongOrDefault("created", null);
    model.updated = cursor.getLongOrDefault("updated", null);
    model.pushShieldStatus = cursor.getIntOrDefault("pushShieldStatus", null);
    model.signInfo = cursor.getStringOrDefault("signInfo");
    model.deviceToken = cursor.getStringOrDefault("deviceToken");
    model.clientType = cursor.getIntOrDefault("clientType", null);
    model.isAliBind = cursor.getStringOrDefault("isAliBind");
    model.bindedWexin = cursor.getStringOrDefault("bindedWexin");
    model.bindedQQ = cursor.getStringOrDefault("bindedQQ");
    model.bindedWeibo = cursor.getStringOrDefault("bindedWeibo");
    model.sex = cursor.getIntOrDefault("sex", null);
    model.userType = cursor.getIntOrDefault("userType", null);
    model.roleId = cursor.getIntOrDefault("roleId", null);
    model.isMailboxPush = cursor.getIntOrDefault("isMailboxPush", null);
    model.lastLoginTime = cursor.getLongOrDefault("lastLoginTime", null);
    model.bindGroupModeMax = cursor.getIntOrDefault("bindGroupModeMax", null);
  }

  @Override
  public final boolean exists(UserTable model, DatabaseWrapper wrapper) {
    // Counts the rows whose userId equals model.userId; hasData is true when that count is above
    // zero.
    return SQLite.selectCountOf()
    .from(UserTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(UserTable model) {
    // Builds a WHERE group that holds only userId = model.userId, which is the same key test the
    // update and delete statements use.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(userId.eq(model.userId));
    return clause;
  }
}
