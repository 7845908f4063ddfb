/*
 * Maps the AreaTable model to the `AreaTable` SQLite table through DBFlow's ModelAdapter. The
 * static Property fields name its 29 columns for query building, the bind methods copy model
 * fields into positional insert, update and delete statements, and loadFromCursor copies a row
 * back by column name. ALL_COLUMN_PROPERTIES, the insert, update and create strings, the bind
 * methods and loadFromCursor all use one column order, and the numbered binds depend on it. The
 * key is areaId alone: exists, getPrimaryConditionClause, the UPDATE's WHERE and the DELETE all
 * match on it. Apart from the static column constants, no state is kept.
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
 * AreaTable_Table Adapter, that acts as the {@link ModelAdapter} for {@link AreaTable} to save into the database,
 * update, delete, and load from the database.
 */
public final class AreaTable_Table extends ModelAdapter<AreaTable> {
    /**
     * Primary Key
     */
    public static final Property<String> areaId = new Property<>(AreaTable.class, "areaId");

    /**
     * Each Property names one column for typed queries, such as AreaTable_Table.name.eq(x), and
     * getProperty returns these same instances by column name.
     */
    public static final Property<String> name = new Property<>(AreaTable.class, "name");

    /**
     * longitude, latitude and originZoomScale are the Double properties, stored as REAL and bound
     * with bindDouble.
     */
    public static final Property<Double> longitude = new Property<>(AreaTable.class, "longitude");

    public static final Property<Double> latitude = new Property<>(AreaTable.class, "latitude");

    public static final Property<Long> created = new Property<Long>(AreaTable.class, "created");

    public static final Property<Long> updated = new Property<Long>(AreaTable.class, "updated");
    public static final Property<String> pinYin = new Property<>(AreaTable.class, "pinYin");

    public static final Property<String> backImage = new Property<>(AreaTable.class, "backImage");

    public static final Property<String> buildingId = new Property<>(AreaTable.class, "buildingId");

    public static final Property<String> descrip = new Property<>(AreaTable.class, "descrip");

    public static final Property<String> local = new Property<>(AreaTable.class, "local");

    public static final Property<Integer> deviceCount = new Property<>(AreaTable.class, "deviceCount");

    public static final Property<Integer> dmLength = new Property<>(AreaTable.class, "dmLength");

    public static final Property<Integer> dmWidth = new Property<>(AreaTable.class, "dmWidth");

    public static final Property<String> email = new Property<>(AreaTable.class, "email");

    public static final Property<String> floorId = new Property<>(AreaTable.class, "floorId");

    public static final Property<String> floorName = new Property<>(AreaTable.class, "floorName");
    public static final Property<Integer> gridsLength = new Property<>(AreaTable.class, "gridsLength");
    public static final Property<Integer> gridsWidth = new Property<>(AreaTable.class, "gridsWidth");
    public static final Property<Integer> groupCount = new Property<>(AreaTable.class, "groupCount");
    /**
     * isYunBind and status are the only columns bound with bindNumberOrNull and read with a null
     * default, so only they keep a SQL NULL through a save and load.
     */
    public static final Property<Integer> isYunBind = new Property<>(AreaTable.class, "isYunBind");
    public static final Property<Double> originZoomScale = new Property<>(AreaTable.class, "originZoomScale");
    public static final Property<String> phone = new Property<>(AreaTable.class, "phone");
    public static final Property<String> placeId = new Property<>(AreaTable.class, "placeId");
    public static final Property<Integer> roleType = new Property<>(AreaTable.class, "roleType");
    public static final Property<Integer> shieldStatus = new Property<>(AreaTable.class, "shieldStatus");
    public static final Property<Integer> status = new Property<>(AreaTable.class, "status");
    public static final Property<String> userId = new Property<>(AreaTable.class, "userId");
    public static final Property<Integer> timeZone = new Property<>(AreaTable.class, "timeZone");


    /**
     * Lists all 29 columns in the same order as getCompiledStatementQuery and getCreationQuery. A
     * column added here must go in at the same position in those strings and in every bind method.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{areaId, name, longitude, latitude, created, updated, pinYin, backImage, buildingId, descrip, local
            , deviceCount, dmLength, dmWidth, email, floorId, floorName, gridsLength, gridsWidth, groupCount, isYunBind, originZoomScale, phone, placeId, roleType, shieldStatus, status, userId, timeZone
    };

    /**
     * Only forwards the DatabaseDefinition to ModelAdapter and stores nothing else here.
     */
    public AreaTable_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<AreaTable> getModelClass() {
        return AreaTable.class;
    }

    @Override
    public final String getTableName() {
        // The name is already wrapped in backticks, the same quoting used for every column name in
        // the SQL strings below.
        return "`AreaTable`";
    }

    @Override
    public final AreaTable newInstance() {
        // Gives the empty model that loadFromCursor fills, so AreaTable needs a no-argument
        // constructor.
        return new AreaTable();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Property getProperty(String name) {
        // quoteIfNeeded adds backticks when they are missing, so "status" and "`status`" both
        // reach the "`status`" case. Any name not listed, including a column of another table,
        // falls to the default and throws IllegalArgumentException.
        switch (QueryBuilder.quoteIfNeeded(name)) {
            case "`areaId`":
                return areaId;
            case "`name`":
                // Qualified with the class because the String parameter called name hides the
                // static field here.
                return AreaTable_Table.name;
            case "`longitude`":
                return longitude;
            case "`latitude`":
                return latitude;
            case "`created`":
                return created;
            case "`updated`":
                return updated;
            case "`pinYin`":
                return pinYin;
            case "`backImage`":
                return backImage;
            case "`buildingId`":
                return buildingId;
            case "`descrip`":
                return descrip;
            case "`local`":
                return local;
            case "`deviceCount`":
                return deviceCount;
            case "`dmLength`":
                return dmLength;
            case "`dmWidth`":
                return dmWidth;
            case "`email`":
                return email;
            case "`floorId`":
                return floorId;
            case "`floorName`":
                return floorName;
            case "`gridsLength`":
                return gridsLength;
            case "`gridsWidth`":
                return gridsWidth;
            case "`groupCount`":
                return groupCount;
            case "`isYunBind`":
                return isYunBind;
            case "`originZoomScale`":
                return originZoomScale;
            case "`phone`":
                return phone;
            case "`placeId`":
                return placeId;
            case "`roleType`":
                return roleType;
            case "`shieldStatus`":
                return shieldStatus;
            case "`status`":
                return status;
            case "`userId`":
                return userId;
            case "`timeZone`":
                return timeZone;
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
    public final void bindToInsertValues(ContentValues values, AreaTable model) {

        // Keys carry the same backtick quoting as the SQL strings. ContentValues accepts a null
        // String field, which goes in as SQL NULL.
        values.put("`areaId`",model.areaId); 
        values.put("`name`",model.name); 
        values.put("`longitude`",model.longitude); 
        values.put("`latitude`",model.latitude); 
        values.put("`created`",model.created); 
        values.put("`updated`",model.updated); 
        values.put("`pinYin`",model.pinYin); 
        values.put("`backImage`",model.backImage); 
        values.put("`buildingId`",model.buildingId); 
        values.put("`descrip`",model.descrip); 
        values.put("`local`",model.local); 
        values.put("`deviceCount`",model.deviceCount); 
        values.put("`dmLength`",model.dmLength); 
        values.put("`dmWidth`",model.dmWidth); 
        values.put("`email`",model.email); 
        values.put("`floorId`",model.floorId); 
        values.put("`floorName`",model.floorName); 
        values.put("`gridsLength`",model.gridsLength); 
        values.put("`gridsWidth`",model.gridsWidth); 
        values.put("`groupCount`",model.groupCount); 
        values.put("`isYunBind`",model.isYunBind); 
        values.put("`originZoomScale`",model.originZoomScale); 
        values.put("`phone`",model.phone); 
        values.put("`placeId`",model.placeId); 
        values.put("`roleType`",model.roleType); 
        values.put("`shieldStatus`",model.shieldStatus); 
        values.put("`status`",model.status); 
        values.put("`userId`",model.userId); 
        values.put("`timeZone`",model.timeZone); 
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, AreaTable model, int start) {
        // Every index is shifted by start, so the binds can follow earlier placeholders in the
        // same statement. With start 0 the 29 binds fill ?1 to ?29 of getCompiledStatementQuery in
        // column order.
        statement.bindStringOrNull( start+1,model.areaId);
        statement.bindStringOrNull( start+2,model.name);
        statement.bindDouble(start + 3, model.longitude);
        statement.bindDouble(start + 4, model.latitude);
        // created and updated go in through bindLong to their INTEGER columns.
        statement.bindLong(start + 5, model.created);
        statement.bindLong(start + 6, model.updated);
        statement.bindStringOrNull( start+7,model.pinYin);
        statement.bindStringOrNull( start+8,model.backImage);
        statement.bindStringOrNull( start+9,model.buildingId);
        statement.bindStringOrNull( start+10,model.descrip);
        statement.bindStringOrNull( start+11,model.local);
        statement.bindLong(start + 12, model.deviceCount);
        statement.bindLong(start + 13, model.dmLength);
        statement.bindLong(start + 14, model.dmWidth);
        statement.bindStringOrNull(start + 15, model.email);
        statement.bindStringOrNull(start + 16, model.floorId);
        statement.bindStringOrNull(start + 17, model.floorName);
        statement.bindLong(start + 18, model.gridsLength);
        statement.bindLong(start + 19, model.gridsWidth);
        statement.bindLong(start + 20, model.groupCount);
        // bindNumberOrNull binds NULL when isYunBind is null, which matches the null default used
        // for it in loadFromCursor. status at start+27 is handled the same way.
        statement.bindNumberOrNull(start + 21, model.isYunBind);
        statement.bindDouble(start + 22, model.originZoomScale);
        statement.bindStringOrNull( start+23,model.phone);
        statement.bindStringOrNull( start+24,model.placeId);
        statement.bindLong(start + 25, model.roleType);
        statement.bindLong(start + 26, model.shieldStatus);
        statement.bindNumberOrNull(start+ 27, model.status);
        statement.bindStringOrNull(start+28, model.userId);
        // timeZone at start+29 is the last index and fills the 29th ? of the insert string.
        statement.bindLong(start + 29, model.timeZone);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, AreaTable model) {
        // Indexes 1 to 29 fill the SET list in the same order as the insert binds, with no start
        // offset.
        statement.bindStringOrNull(1,model.areaId);
        statement.bindStringOrNull( 2,model.name);
        statement.bindDouble(3, model.longitude);
        statement.bindDouble(4, model.latitude);
        statement.bindLong(5, model.created);
        statement.bindLong(6, model.updated);
        statement.bindStringOrNull(7,model.pinYin);
        statement.bindStringOrNull(8,model.backImage);
        statement.bindStringOrNull(9,model.buildingId);
        statement.bindStringOrNull(10,model.descrip);
        statement.bindStringOrNull(11,model.local);
        statement.bindLong(12, model.deviceCount);
        statement.bindLong(13, model.dmLength);
        statement.bindLong(14, model.dmWidth);
        statement.bindStringOrNull(15, model.email);
        statement.bindStringOrNull(16, model.floorId);
        statement.bindStringOrNull(17, model.floorName);
        statement.bindLong(18, model.gridsLength);
        statement.bindLong(19, model.gridsWidth);
        statement.bindLong(20, model.groupCount);
        statement.bindNumberOrNull(21, model.isYunBind);
        statement.bindDouble(22, model.originZoomScale);
        statement.bindStringOrNull( 23,model.phone);
        statement.bindStringOrNull( 24,model.placeId);
        statement.bindLong(25, model.roleType);
        statement.bindLong(26, model.shieldStatus);
        statement.bindNumberOrNull( 27,model.status);
        statement.bindStringOrNull( 28,model.userId);
        statement.bindLong(29, model.timeZone);
        // The 30th placeholder is the WHERE `areaId`=? key. The SET binds the same areaId, so an
        // update never moves a row to another key, and a model whose areaId has no stored row
        // updates nothing.
        statement.bindStringOrNull(30, model.areaId);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, AreaTable model) {
        // This is the only placeholder of getDeleteStatementQuery. With a null areaId,
        // `areaId`=NULL is never true in SQL, so no row is deleted.
        statement.bindStringOrNull( 1,model.areaId);
    }

    @Override
    public final String getCompiledStatementQuery() {
        // It has 29 ? placeholders, one per column, which bindToInsertStatement fills in this
        // order.
        return "INSERT INTO `AreaTable`(`areaId`,`name`,`longitude`,`latitude`,`created`,`updated`,`pinYin`,`backImage`,`buildingId`,`descrip`,`local`,`deviceCount`,`dmLength`,`dmWidth`,`email`,`floorId`,`floorName`,`gridsLength`,`gridsWidth`,`groupCount`,`isYunBind`,`originZoomScale`,`phone`,`placeId`,`roleType`,`shieldStatus`,`status`,`userId`,`timeZone`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // UPDATE rewrites every column, not only the changed ones, so the whole model is written
        // back on each update.
        return "UPDATE `AreaTable` SET `areaId`=?,`name`=?,`longitude`=?,`latitude`=?,`created`=?,`updated`=?,`pinYin`=?,`backImage`=?,`buildingId`=?,`descrip`=?,`local`=?,`deviceCount`=?,`dmLength`=?,`dmWidth`=?,`email`=?,`floorId`=?,`floorName`=?,`gridsLength`=?,`gridsWidth`=?,`groupCount`=?,`isYunBind`=?,`originZoomScale`=?,`phone`=?,`placeId`=?,`roleType`=?,`shieldStatus`=?,`status`=?,`userId`=?,`timeZone`=? WHERE `areaId`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `AreaTable` WHERE `areaId`=?";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table as it is, so a column added to this string does
        // not reach an existing database through this statement. String fields map to TEXT, the
        // double fields to REAL, and the long and int fields to INTEGER.
        return "CREATE TABLE IF NOT EXISTS `AreaTable`(`areaId` TEXT, `name` TEXT, `longitude` REAL, `latitude` REAL, `created` INTEGER, `updated` INTEGER, `pinYin` TEXT, `backImage` TEXT, `buildingId` TEXT, `descrip` TEXT, `local` TEXT, `deviceCount` INTEGER, `dmLength` INTEGER, `dmWidth` INTEGER, `email` TEXT, `floorId` TEXT, `floorName` TEXT, `gridsLength` INTEGER, `gridsWidth` INTEGER, `groupCount` INTEGER, `isYunBind` INTEGER, `originZoomScale` REAL, `phone` TEXT, `placeId` TEXT, `roleType` INTEGER, `shieldStatus` INTEGER, `status` INTEGER, `userId` TEXT, `timeZone` INTEGER, PRIMARY KEY(`areaId`))";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, AreaTable model) {
        // Each read looks its column up by name, so the cursor's column order does not matter. A
        // column that is absent or NULL gives the call's default: null for strings and 0 for the
        // int, long and double readers.
        model.areaId = cursor.getStringOrDefault("areaId");
        model.name = cursor.getStringOrDefault("name");
        model.longitude = cursor.getDoubleOrDefault("longitude");
        model.latitude = cursor.getDoubleOrDefault("latitude");
        // created and updated read back through getLongOrDefault, matching their INTEGER columns
        // and bindLong writes.
        model.created = cursor.getLongOrDefault("created");
        model.updated = cursor.getLongOrDefault("updated");
        model.pinYin = cursor.getStringOrDefault("pinYin");
        model.backImage = cursor.getStringOrDefault("backImage");
        model.buildingId = cursor.getStringOrDefault("buildingId");
        model.descrip = cursor.getStringOrDefault("descrip");
        model.local = cursor.getStringOrDefault("local");
        model.deviceCount = cursor.getIntOrDefault("deviceCount");
        model.dmLength = cursor.getIntOrDefault("dmLength");
        model.dmWidth = cursor.getIntOrDefault("dmWidth");
        model.email = cursor.getStringOrDefault("email");
        model.floorId = cursor.getStringOrDefault("floorId");
        model.floorName = cursor.getStringOrDefault("floorName");
        model.gridsLength = cursor.getIntOrDefault("gridsLength");
        model.gridsWidth = cursor.getIntOrDefault("gridsWidth");
        model.groupCount = cursor.getIntOrDefault("groupCount");
        // The two-argument form returns an Integer and yields null for a NULL column. isYunBind
        // and status can therefore tell an unset value from 0, while deviceCount or roleType
        // cannot.
        model.isYunBind = cursor.getIntOrDefault("isYunBind",null);
        model.originZoomScale = cursor.getDoubleOrDefault("originZoomScale");
        model.phone = cursor.getStringOrDefault("phone");
        model.placeId = cursor.getStringOrDefault("placeId");
        model.roleType = cursor.getIntOrDefault("roleType");
        model.shieldStatus = cursor.getIntOrDefault("shieldStatus");
        model.status = cursor.getIntOrDefault("status",null);
        model.userId = cursor.getStringOrDefault("userId");
        model.timeZone = cursor.getIntOrDefault("timeZone");
    }

    @Override
    public final boolean exists(AreaTable model, DatabaseWrapper wrapper) {
        // Counts rows whose areaId equals the model's, using the clause below. A true result means
        // a row with that key is already stored.
        return SQLite.selectCountOf()
        .from(AreaTable.class)
        .where(getPrimaryConditionClause(model))
        .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(AreaTable model) {
        OperatorGroup clause = OperatorGroup.clause();
        // areaId is the only key column, so the clause is a single equality. The UPDATE and DELETE
        // statements use the same key.
        clause.and(areaId.eq(model.areaId));
        return clause;
    }
}
