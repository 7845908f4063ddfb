/*
 * Maps MusicTable objects to and from a ten-column SQLite table for DBFlow, keyed on songId. The
 * six String fields are bound as text or NULL and the four numeric fields as long integers. All of
 * these follow the column order of ALL_COLUMN_PROPERTIES, the insert statement and the creation
 * query. Insert, update and delete each pair a fixed SQL string with a bind method, so adding or
 * moving a column means changing the field list, both statements, both bind methods, the switch
 * and loadFromCursor together. Row lookup for exists, update and delete goes through songId alone.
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

public final class MusicTable_Table extends ModelAdapter<MusicTable> {
  /**
   * Primary Key
   */
  public static final Property<String> songId = new Property<String>(MusicTable.class, "songId");

  public static final Property<String> userId = new Property<String>(MusicTable.class, "userId");

  public static final Property<String> deviceImei = new Property<String>(MusicTable.class, "deviceImei");

  public static final Property<String> songKey = new Property<String>(MusicTable.class, "songKey");

  public static final Property<String> song = new Property<String>(MusicTable.class, "song");

  public static final Property<String> artist = new Property<String>(MusicTable.class, "artist");

  public static final Property<Integer> source = new Property<Integer>(MusicTable.class, "source");

  public static final Property<Integer> status = new Property<Integer>(MusicTable.class, "status");

  public static final Property<Long> createTime = new Property<Long>(MusicTable.class, "createTime");

  public static final Property<Long> updateTime = new Property<Long>(MusicTable.class, "updateTime");

  /**
   * Order here matches the column order in the insert and update statements.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{songId,userId,deviceImei,songKey,song,artist,source,status,createTime,updateTime};

  public MusicTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<MusicTable> getModelClass() {
    return MusicTable.class;
  }

  @Override
  public final String getTableName() {
    return "`MusicTable`";
  }

  @Override
  public final MusicTable newInstance() {
    return new MusicTable();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Accepts a column name with or without backticks; unknown names throw instead of returning
    // null.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`songId`": {
        return songId;
      }
      case "`userId`": {
        return userId;
      }
      case "`deviceImei`": {
        return deviceImei;
      }
      case "`songKey`": {
        return songKey;
      }
      case "`song`": {
        return song;
      }
      case "`artist`": {
        return artist;
      }
      case "`source`": {
        return source;
      }
      case "`status`": {
        return status;
      }
      case "`createTime`": {
        return createTime;
      }
      case "`updateTime`": {
        return updateTime;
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
  public final void bindToInsertValues(ContentValues contentValues, MusicTable model) {
    contentValues.put("`songId`", model.songId != null ? model.songId : null);
    contentValues.put("`userId`", model.userId != null ? model.userId : null);
    contentValues.put("`deviceImei`", model.deviceImei != null ? model.deviceImei : null);
    contentValues.put("`songKey`", model.songKey != null ? model.songKey : null);
    contentValues.put("`song`", model.song != null ? model.song : null);
    contentValues.put("`artist`", model.artist != null ? model.artist : null);
    // The int and long fields are primitives, so they are put directly and are never null; an
    // unset field goes in as 0.
    contentValues.put("`source`", model.source);
    contentValues.put("`status`", model.status);
    contentValues.put("`createTime`", model.createTime);
    contentValues.put("`updateTime`", model.updateTime);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, MusicTable model, int start) {
    // These fill placeholders 1 to 10 of the insert, shifted by start; with start 0, songId fills
    // the first ? and updateTime the tenth.
    statement.bindStringOrNull(start + 1, model.songId);
    statement.bindStringOrNull(start + 2, model.userId);
    statement.bindStringOrNull(start + 3, model.deviceImei);
    statement.bindStringOrNull(start + 4, model.songKey);
    statement.bindStringOrNull(start + 5, model.song);
    statement.bindStringOrNull(start + 6, model.artist);
    // bindLong widens the int fields; loadFromCursor reads them back with getIntOrDefault.
    statement.bindLong(start + 7, model.source);
    statement.bindLong(start + 8, model.status);
    statement.bindLong(start + 9, model.createTime);
    statement.bindLong(start + 10, model.updateTime);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, MusicTable model) {
    statement.bindStringOrNull(1, model.songId);
    statement.bindStringOrNull(2, model.userId);
    statement.bindStringOrNull(3, model.deviceImei);
    statement.bindStringOrNull(4, model.songKey);
    statement.bindStringOrNull(5, model.song);
    statement.bindStringOrNull(6, model.artist);
    statement.bindLong(7, model.source);
    statement.bindLong(8, model.status);
    statement.bindLong(9, model.createTime);
    statement.bindLong(10, model.updateTime);
    // The eleventh placeholder is the WHERE songId; because position 1 gets the same value, an
    // update never changes the key.
    statement.bindStringOrNull(11, model.songId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, MusicTable model) {
    // Deletes by songId only; a null songId binds NULL, which the = comparison in SQL never
    // matches.
    statement.bindStringOrNull(1, model.songId);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `MusicTable`(`songId`,`userId`,`deviceImei`,`songKey`,`song`,`artist`,`source`,`status`,`createTime`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `MusicTable` SET `songId`=?,`userId`=?,`deviceImei`=?,`songKey`=?,`song`=?,`artist`=?,`source`=?,`status`=?,`createTime`=?,`updateTime`=? WHERE `songId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `MusicTable` WHERE `songId`=?";
  }

  @Override
  public final String getCreationQuery() {
    // The numeric fields are INTEGER, which SQLite stores wide enough for the long timestamps.
    return "CREATE TABLE IF NOT EXISTS `MusicTable`(`songId` TEXT, `userId` TEXT, `deviceImei` TEXT, `songKey` TEXT, `song` TEXT, `artist` TEXT, `source` INTEGER, `status` INTEGER, `createTime` INTEGER, `updateTime` INTEGER, PRIMARY KEY(`songId`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor flowCursor, MusicTable model) {
    // Reads by column name, so a cursor whose query selects fewer or reordered columns still
    // works; absent columns fall back to the default.
    model.songId = flowCursor.getStringOrDefault("songId");
    model.userId = flowCursor.getStringOrDefault("userId");
    model.deviceImei = flowCursor.getStringOrDefault("deviceImei");
    model.songKey = flowCursor.getStringOrDefault("songKey");
    model.song = flowCursor.getStringOrDefault("song");
    model.artist = flowCursor.getStringOrDefault("artist");
    model.source = flowCursor.getIntOrDefault("source");
    model.status = flowCursor.getIntOrDefault("status");
    model.createTime = flowCursor.getLongOrDefault("createTime");
    model.updateTime = flowCursor.getLongOrDefault("updateTime");
  }

  @Override
  public final boolean exists(MusicTable model, DatabaseWrapper wrapper) {
    // Checks for a row whose songId equals the model's, using the clause below.
    return SQLite.selectCountOf()
    .from(MusicTable.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(MusicTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The condition uses songId only, matching the PRIMARY KEY of the creation query.
    clause.and(songId.eq(model.songId));
    return clause;
  }
}
