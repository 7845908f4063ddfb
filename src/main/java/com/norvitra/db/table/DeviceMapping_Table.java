/*
 * Maps DeviceMapping objects to the DeviceMapping SQLite table through DBFlow's ModelAdapter, with
 * six TEXT columns and code as the primary key. The Property fields feed query building and
 * getProperty lookups. The bind methods copy model fields into insert, update and delete
 * statements whose placeholders follow the SQL strings returned here, and loadFromCursor copies a
 * row back into a model. Placeholders are matched by position only, so ALL_COLUMN_PROPERTIES, the
 * SQL strings and the bind indexes must keep the same column order.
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

public final class DeviceMapping_Table extends ModelAdapter<DeviceMapping> {
  /**
   * Each Property names one column of the DeviceMapping model, and callers use it to build typed
   * where clauses such as code.eq(value).
   */
  public static final Property<String> category = new Property<String>(DeviceMapping.class, "category");

  public static final Property<String> category_detail = new Property<String>(DeviceMapping.class, "category_detail");

  public static final Property<String> type = new Property<String>(DeviceMapping.class, "type");

  public static final Property<String> type_detail = new Property<String>(DeviceMapping.class, "type_detail");

  public static final Property<String> remarks = new Property<String>(DeviceMapping.class, "remarks");

  public static final Property<String> code = new Property<String>(DeviceMapping.class, "code");

  /**
   * Columns are listed in the same order as the INSERT column list. getAllColumnProperties returns
   * this shared array itself, not a copy.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{category,category_detail,type,type_detail,remarks,code};

  public DeviceMapping_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<DeviceMapping> getModelClass() {
    return DeviceMapping.class;
  }

  @Override
  public final String getTableName() {
    return "`DeviceMapping`";
  }

  @Override
  public final DeviceMapping newInstance() {
    return new DeviceMapping();
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks, so "code" and "`code`" reach the same case.
    // Any name that is not one of the six columns, including a column of another table, falls to
    // the default and throws IllegalArgumentException.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`category`":{
        return category;
      }
      case "`category_detail`":{
        return category_detail;
      }
      case "`type`":{
        return type;
      }
      case "`type_detail`":{
        return type_detail;
      }
      case "`remarks`":{
        return remarks;
      }
      case "`code`":{
        return code;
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
  public final void bindToInsertValues(ContentValues values, DeviceMapping model) {
    // Keys carry the same backticks as the SQL strings, and a null string field is stored as a
    // null value.
    values.put("`category`", model.category);

    values.put("`category_detail`", model.category_detail);

    values.put("`type`", model.type);

    values.put("`type_detail`", model.type_detail);

    values.put("`remarks`", model.remarks);

    values.put("`code`", model.code);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DeviceMapping model, int start) {
    // Each placeholder index is 1 plus start, so with start 0 category binds to 1 and code to 6,
    // matching the INSERT column order. bindStringOrNull binds SQL NULL for a null field.
    statement.bindStringOrNull(1 + start, model.category);
    statement.bindStringOrNull(2 + start, model.category_detail);
    statement.bindStringOrNull(3 + start, model.type);
    statement.bindStringOrNull(4 + start, model.type_detail);
    statement.bindStringOrNull(5 + start, model.remarks);
    statement.bindStringOrNull(6 + start, model.code);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DeviceMapping model) {
    statement.bindStringOrNull(1, model.category);
    statement.bindStringOrNull(2, model.category_detail);
    statement.bindStringOrNull(3, model.type);
    statement.bindStringOrNull(4, model.type_detail);
    statement.bindStringOrNull(5, model.remarks);
    statement.bindStringOrNull(6, model.code);
    // The seventh placeholder is the WHERE code=? of the update query, so the row is found by the
    // model's current code. The sixth placeholder writes that same value back into the code
    // column.
    statement.bindStringOrNull(7, model.code);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DeviceMapping model) {
    // The only placeholder is the WHERE code=? of the delete query.
    statement.bindStringOrNull(1, model.code);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `DeviceMapping`(`category`,`category_detail`,`type`,`type_detail`,`remarks`,`code`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `DeviceMapping` SET `category`=?,`category_detail`=?,`type`=?,`type_detail`=?,`remarks`=?,`code`=? WHERE `code`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DeviceMapping` WHERE `code`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run against an existing table without error. Because code is the
    // only key column, two models with the same code map to one row.
    return "CREATE TABLE IF NOT EXISTS `DeviceMapping`(`category` TEXT, `category_detail` TEXT, `type` TEXT, `type_detail` TEXT, `remarks` TEXT, `code` TEXT, PRIMARY KEY(`code`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DeviceMapping model) {
    // Columns are read by their unquoted names. A column that is missing or NULL leaves the field
    // at the cursor's default value instead of failing.
    model.category = cursor.getStringOrDefault("category");
    model.category_detail = cursor.getStringOrDefault("category_detail");
    model.type = cursor.getStringOrDefault("type");
    model.type_detail = cursor.getStringOrDefault("type_detail");
    model.remarks = cursor.getStringOrDefault("remarks");
    model.code = cursor.getStringOrDefault("code");
  }

  @Override
  public final boolean exists(DeviceMapping model, DatabaseWrapper wrapper) {
    // Counts the rows that match the primary-key clause, and hasData reports whether any were
    // found. A model that was never saved still counts as existing if its code is already stored.
    return SQLite.selectCountOf()
    .from(DeviceMapping.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DeviceMapping model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only code is compared, because it is the sole primary-key column in the creation query.
    clause.and(code.eq(model.code));
    return clause;
  }
}
