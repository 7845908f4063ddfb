/*
 * Maps UserSaving objects to and from the `UserSaving` SQLite table for DBFlow. It has three
 * columns, keyed by userName. The static Properties name the columns for queries, and the binders
 * fill the insert, update and delete placeholders in the same order as the query strings.
 * loadFromCursor copies a row back into a model. Adding or reordering a column means changing the
 * properties, ALL_COLUMN_PROPERTIES, the queries and the binders together.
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

public final class UserSaving_Table extends ModelAdapter<UserSaving> {
  public static final Property<String> userName = new Property<String>(UserSaving.class, "userName");

  public static final Property<String> passWord = new Property<String>(UserSaving.class, "passWord");

  public static final Property<Long> loginData = new Property<Long>(UserSaving.class, "loginData");

  /**
   * Order matches the column lists of the insert and creation queries.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{userName,passWord,loginData};

  public UserSaving_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<UserSaving> getModelClass() {
    return UserSaving.class;
  }

  @Override
  public final String getTableName() {
    return "`UserSaving`";
  }

  @Override
  public final UserSaving newInstance() {
    return new UserSaving();
  }

  @Override
  public final Property getProperty(String columnName) {
    // The name is quoted if needed before matching, so "loginData" and "`loginData`" both return
    // loginData. Names not in this table throw.
    switch(QueryBuilder.quoteIfNeeded(columnName)) {
      case "`userName`": {
        return userName;
      }
      case "`passWord`": {
        return passWord;
      }
      case "`loginData`": {
        return loginData;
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
  public final void bindToInsertValues(ContentValues values, UserSaving model) {
    values.put("`userName`", model.userName);
    values.put("`passWord`", model.passWord);
    values.put("`loginData`", model.loginData);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UserSaving model, int start) {
    // With start 0, userName, passWord and loginData take positions 1, 2 and 3; a larger start
    // shifts all three by that amount.
    statement.bindStringOrNull(1 + start, model.userName);
    statement.bindStringOrNull(2 + start, model.passWord);
    statement.bindLong(3 + start, model.loginData);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, UserSaving model) {
    statement.bindStringOrNull(1, model.userName);
    statement.bindStringOrNull(2, model.passWord);
    statement.bindLong(3, model.loginData);
    // The same userName is bound to both the SET list and the WHERE clause. A model named "a"
    // writes "a" at 1 and 4, so an update rewrites that row's other columns and never changes its
    // key.
    statement.bindStringOrNull(4, model.userName);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, UserSaving model) {
    // The delete query's single placeholder is the userName key.
    statement.bindStringOrNull(1, model.userName);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `UserSaving`(`userName`,`passWord`,`loginData`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `UserSaving` SET `userName`=?,`passWord`=?,`loginData`=? WHERE `userName`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `UserSaving` WHERE `userName`=?";
  }

  @Override
  public final String getCreationQuery() {
    // userName is the sole primary key, and loginData is stored as INTEGER.
    return "CREATE TABLE IF NOT EXISTS `UserSaving`(`userName` TEXT, `passWord` TEXT, `loginData` INTEGER, PRIMARY KEY(`userName`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, UserSaving model) {
    // Null or missing columns give null for the two String fields and 0 for loginData.
    model.userName = cursor.getStringOrDefault("userName");
    model.passWord = cursor.getStringOrDefault("passWord");
    model.loginData = cursor.getLongOrDefault("loginData");
  }

  @Override
  public final boolean exists(UserSaving model, DatabaseWrapper wrapper) {
    // Counts rows whose userName matches the model's and reports whether any exist.
    return SQLite.selectCountOf()
    .from(UserSaving.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper );
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(UserSaving model) {
    // Only userName goes into the clause, matching the table's key.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(userName.eq(model.userName));
    return clause;
  }
}
