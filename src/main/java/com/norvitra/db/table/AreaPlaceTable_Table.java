/*
 * Maps AreaPlaceTable objects to and from their SQLite table for DBFlow. It provides column
 * properties for building queries, the SQL text for insert, update, delete and create, and the
 * code that binds field values to each statement's placeholders. place, city and area together
 * form the composite primary key. The update and delete statements and getPrimaryConditionClause
 * therefore match a row on all three. In every bind method, the placeholder order must follow the
 * column order in the matching SQL string.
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
 * Adapter between AreaPlaceTable and the `AreaPlaceTable` table. A row is keyed by all three
 * columns together, so the same district name may appear under different cities.
 */
public final class AreaPlaceTable_Table extends ModelAdapter<AreaPlaceTable> {
  /**
   * Typed column references for building conditions, for example
   * AreaPlaceTable_Table.city.eq(name).
   */
  public static final Property<String> place = new Property<String>(AreaPlaceTable.class, "place");

  public static final Property<String> city = new Property<String>(AreaPlaceTable.class, "city");

  public static final Property<String> area = new Property<String>(AreaPlaceTable.class, "area");

  /**
   * The order here matches the insert SQL and the bind methods.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{place,city,area};

  public AreaPlaceTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AreaPlaceTable> getModelClass() {
    return AreaPlaceTable.class;
  }

  @Override
  public final String getTableName() {
    return "`AreaPlaceTable`";
  }

  @Override
  public final AreaPlaceTable newInstance() {
    return new AreaPlaceTable();
  }

  @Override
  public final Property getProperty(String columnName) {
    // The name is quoted first, so both place and `place` resolve to the same property. Any other
    // name throws.
    switch(QueryBuilder.quoteIfNeeded(columnName)) {
      case "`place`": {
        return place;
      }
      case "`city`": {
        return city;
      }
      case "`area`": {
        return area;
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
  public final void bindToInsertValues(ContentValues values, AreaPlaceTable model) {
    // The ContentValues keys use the same backtick-quoted column names as the SQL strings.
    values.put("`place`", model.place);
    values.put("`city`", model.city);
    values.put("`area`", model.area);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AreaPlaceTable model, int start) {
    // start shifts the 1-based placeholder indexes, so these values can follow others in the same
    // statement. With start 0 they fill placeholders 1 to 3 of the insert.
    statement.bindStringOrNull(1 + start, model.place);
    statement.bindStringOrNull(2 + start, model.city);
    statement.bindStringOrNull(3 + start, model.area);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AreaPlaceTable model) {
    // Placeholders 1 to 3 are the SET values and 4 to 6 the WHERE key, all taken from the same
    // model. This update therefore rewrites a row with the values it already has. Changing a key
    // field takes a delete and an insert.
    statement.bindStringOrNull(1, model.place);
    statement.bindStringOrNull(2, model.city);
    statement.bindStringOrNull(3, model.area);
    statement.bindStringOrNull(4, model.place);
    statement.bindStringOrNull(5, model.city);
    statement.bindStringOrNull(6, model.area);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AreaPlaceTable model) {
    // Binds the three key values for the WHERE clause of the delete.
    statement.bindStringOrNull(1, model.place);
    statement.bindStringOrNull(2, model.city);
    statement.bindStringOrNull(3, model.area);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `AreaPlaceTable`(`place`,`city`,`area`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `AreaPlaceTable` SET `place`=?,`city`=?,`area`=? WHERE `place`=? AND `city`=? AND `area`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AreaPlaceTable` WHERE `place`=? AND `city`=? AND `area`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run against an existing table. Because of the composite key, a
    // second insert of the same place, city and area breaks the uniqueness constraint.
    return "CREATE TABLE IF NOT EXISTS `AreaPlaceTable`(`place` TEXT, `city` TEXT, `area` TEXT, PRIMARY KEY(`place`, `city`, `area`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AreaPlaceTable model) {
    // Values are read by column name, so the order of columns in the cursor does not matter.
    model.place = cursor.getStringOrDefault("place");
    model.city = cursor.getStringOrDefault("city");
    model.area = cursor.getStringOrDefault("area");
  }

  @Override
  public final boolean exists(AreaPlaceTable model, DatabaseWrapper wrapper) {
    // Counts the rows that match the full three-column key. hasData is true when that count is
    // above zero.
    return SQLite.selectCountOf()
    .from(AreaPlaceTable.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AreaPlaceTable model) {
    // The three key conditions are joined with AND in key-column order.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(place.eq(model.place));
    clause.and(city.eq(model.city));
    clause.and(area.eq(model.area));
    return clause;
  }
}
