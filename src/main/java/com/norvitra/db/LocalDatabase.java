/*
 * Defines the app's single DBFlow database, the file LocalDatabase.db at version 1, by registering
 * a generated adapter for each table class. On first creation, onCreate seeds two lookup tables
 * from CSV assets. readCsv returns each data row as a string array, and onCreate copies the values
 * into models by position. Each model is saved with the DatabaseWrapper handed to onCreate, so the
 * rows are written through the connection of the database being created.
 */
package com.norvitra.db;

import android.content.Context;

import com.norvitra.db.table.AreaPlaceTable;
import com.norvitra.db.table.AreaPlaceTable_Table;
import com.norvitra.db.table.AreaTable_Table;
import com.norvitra.db.table.DeviceCategoryTable_Table;
import com.norvitra.db.table.DeviceMapping;
import com.norvitra.db.table.DeviceMapping_Table;
import com.norvitra.db.table.DeviceMotionTable_Table;
import com.norvitra.db.table.GroupModeTable_Table;
import com.norvitra.db.table.GroupTable_Table;
import com.norvitra.db.table.LoginTable_Table;
import com.norvitra.db.table.MusicTable_Table;
import com.norvitra.db.table.NotificationTable_Table;
import com.norvitra.db.table.SceneActionTable_Table;
import com.norvitra.db.table.SceneTable_Table;
import com.norvitra.db.table.SceneTermTable_Table;
import com.norvitra.db.table.TimingTable_Table;
import com.norvitra.db.table.UserSaving_Table;
import com.norvitra.db.table.UserTable_Table;
import com.norvitra.db.table.device.DeviceAddTable_Table;
import com.norvitra.db.table.device.DeviceTable_Table;
import com.norvitra.db.table.device.GroupDeviceTable_Table;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库: owns every table. Opened by FlowManager.init(context, LocalDatabase.class).
 * When the file is first created, the read-only tables DeviceMapping and AreaPlaceTable are
 * filled from assets/device_mapping.csv and assets/area_place.csv.
 */
public class LocalDatabase extends DatabaseDefinition {

    public LocalDatabase() {
        // Every model class stored here is registered with its generated adapter. The adapter
        // supplies the table name, the creation SQL and the column bindings.
        super("LocalDatabase.db", 1);
        addModelAdapter(new LoginTable_Table(this));
        addModelAdapter(new UserTable_Table(this));
        addModelAdapter(new UserSaving_Table(this));
        addModelAdapter(new AreaTable_Table(this));
        addModelAdapter(new AreaPlaceTable_Table(this));
        addModelAdapter(new DeviceMapping_Table(this));
        addModelAdapter(new DeviceCategoryTable_Table(this));
        addModelAdapter(new DeviceMotionTable_Table(this));
        addModelAdapter(new DeviceAddTable_Table(this));
        addModelAdapter(new DeviceTable_Table(this));
        addModelAdapter(new GroupDeviceTable_Table(this));
        addModelAdapter(new GroupTable_Table(this));
        addModelAdapter(new GroupModeTable_Table(this));
        addModelAdapter(new SceneTable_Table(this));
        addModelAdapter(new SceneTermTable_Table(this));
        addModelAdapter(new SceneActionTable_Table(this));
        addModelAdapter(new MusicTable_Table(this));
        addModelAdapter(new TimingTable_Table(this));
        addModelAdapter(new NotificationTable_Table(this));
    }

    @Override
    protected void onCreate(Context context, DatabaseWrapper database) {
        // device_mapping.csv: code,category,category_detail,type,type_detail
        for (String[] row : readCsv(context, "device_mapping.csv")) {
            // Values are taken by position, so the CSV columns must stay in the order named above.
            // A row with fewer than five values throws ArrayIndexOutOfBoundsException.
            DeviceMapping mapping = new DeviceMapping();
            mapping.code = row[0];
            mapping.category = row[1];
            mapping.category_detail = row[2];
            mapping.type = row[3];
            mapping.type_detail = row[4];
            // Saving through the passed-in wrapper writes into the database that is being created.
            mapping.save(database);
        }
        // area_place.csv: place,city,area
        for (String[] row : readCsv(context, "area_place.csv")) {
            // The same positional rule applies here: each line needs at least three values.
            AreaPlaceTable place = new AreaPlaceTable();
            place.place = row[0];
            place.city = row[1];
            place.area = row[2];
            place.save(database);
        }
    }

    /** The rows of an asset CSV file after its header line; values hold no commas. */
    private static List<String[]> readCsv(Context context, String asset) {
        // The whole asset is read into memory before any row is saved.
        List<String[]> rows = new ArrayList<>();
        // The asset is decoded as UTF-8, so the file must be stored in that encoding for non-ASCII
        // names to survive. try-with-resources closes the stream on every path.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(asset), StandardCharsets.UTF_8))) {
            // Discards the header line. A file that holds only a header yields an empty list.
            reader.readLine();
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // Blank lines are skipped. split does no quote handling, so "x,y,z" becomes
                // {"x","y","z"}, and split drops trailing empty values.
                if (!line.isEmpty()) rows.add(line.split(","));
            }
        } catch (IOException e) {
            // The IOException is wrapped in an unchecked exception, so onCreate fails outright
            // instead of seeding from a partial list.
            throw new IllegalStateException("Cannot read assets/" + asset, e);
        }
        return rows;
    }
}
