/*
 * Maps LoginTable objects to and from a SQLite table of two TEXT columns, userId and token, with
 * userId as the primary key, for the DBFlow library. Each write path pairs a fixed SQL string with
 * a bind method, and the bind method's parameter positions must follow the placeholder order of
 * that string. loadFromCursor reads the columns back by name. exists, update and delete all locate
 * a row through the userId condition built by getPrimaryConditionClause.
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

public final class LoginTable_Table extends ModelAdapter<LoginTable> {
  /**
   * Primary Key
   */
  public static final Property<String> userId = new Property<String>(LoginTable.class, "userId");

  public static final Property<String> token = new Property<String>(LoginTable.class, "token");

  /**
   * Listed in the same order as the columns in the insert statement.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{userId,token};

  public LoginTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<LoginTable> getModelClass() {
    return LoginTable.class;
  }

  @Override
  public final String getTableName() {
    return "`LoginTable`";
  }

  @Override
  public final LoginTable newInstance() {
    return new LoginTable();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both "userId" and "`userId`" reach the matching case; any other name,
    // such as a column of another table, throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`userId`": {
        return userId;
      }
      case "`token`": {
        return token;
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
  public final void bindToInsertValues(ContentValues contentValues, LoginTable model) {
    // A null field is put as a null value, which is stored as SQL NULL.
    contentValues.put("`userId`", model.userId != null ? model.userId : null);
    contentValues.put("`token`", model.token != null ? model.token : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, LoginTable model, int start) {
    // Positions are offset by start so a caller can place these after other parameters; with start
    // 0 they fill the two placeholders of getCompiledStatementQuery.
    statement.bindStringOrNull(start + 1, model.userId);
    statement.bindStringOrNull(start + 2, model.token);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, LoginTable model) {
    statement.bindStringOrNull(1, model.userId);
    statement.bindStringOrNull(2, model.token);
    // Fills the WHERE placeholder; since position 1 gets the same userId, the row is found and
    // rewritten with its own key, so this statement cannot change a key.
    statement.bindStringOrNull(3, model.userId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, LoginTable model) {
    statement.bindStringOrNull(1, model.userId);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `LoginTable`(`userId`,`token`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `LoginTable` SET `userId`=?,`token`=? WHERE `userId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `LoginTable` WHERE `userId`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run again against an existing table without error.
    return "CREATE TABLE IF NOT EXISTS `LoginTable`(`userId` TEXT, `token` TEXT, PRIMARY KEY(`userId`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor flowCursor, LoginTable model) {
    model.userId = flowCursor.getStringOrDefault("userId");
    model.token = flowCursor.getStringOrDefault("token");
  }

  @Override
  public final boolean exists(LoginTable model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(LoginTable.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(LoginTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(userId.eq(model.userId));
    return clause;
  }
}
