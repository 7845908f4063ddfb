/*
 * Exercises the DBFlow tables on the database Robolectric creates for each test, through plain
 * model save, update and delete calls and Select queries, plus the rows the database is seeded
 * with. Each test follows one way the app reads or writes. These are replacing the saved account,
 * queuing devices for upload, saving an area list in one transaction, and looking up seeded places
 * and device mappings.
 */
package com.norvitra.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norvitra.db.table.AreaPlaceTable;
import com.norvitra.db.table.AreaTable;
import com.norvitra.db.table.AreaTable_Table;
import com.norvitra.db.table.DeviceMapping;
import com.norvitra.db.table.DeviceMapping_Table;
import com.norvitra.db.table.UserSaving;
import com.norvitra.db.table.device.DeviceAddTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.SettingManager;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The local database as the app opens it (X2Application) and the managers and screens use it. */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    /** LoginActivity's submit keeps only the last account; initData reads it back. */
    @Test
    public void savedAccountIsTheLastOneLoggedIn() {
        for (String user : new String[]{"13800000001", "13800000002"}) {
            // Clearing the table before each save leaves at most one row, so querySingle after the
            // loop finds the second account.
            Delete.table(UserSaving.class);
            UserSaving userSaving = new UserSaving();
            userSaving.userName = user;
            userSaving.passWord = "pw-" + user;
            userSaving.loginData = 42L;
            userSaving.save();
        }
        UserSaving saved = new Select().from(UserSaving.class).querySingle();
        assertEquals("13800000002", saved.userName);
        assertEquals("pw-13800000002", saved.passWord);
        assertEquals(42L, saved.loginData);
    }

    /** The upload queue (DeviceManager.readAddDeviceList*, DeviceUploadActivity): keyed by mac, filtered on two columns. */
    @Test
    public void deviceQueueIsKeyedByMacAndFilteredOnCategoryAndType() {
        queue("mac-1", "AC", "001");
        queue("mac-2", "AC", "002");
        queue("mac-3", "AD", "001");
        // The same mac is saved a second time, and the count of 3 below shows that this replaces
        // the row rather than adding one.
        DeviceAddTable again = queue("mac-1", "AC", "001");
        again.name = "客厅开关";
        // update must report success, which needs a row with that key to exist.
        assertTrue(again.update());

        DeviceManager manager = DeviceManager.init();
        // Only mac-1 matches both values: mac-2 differs in type and mac-3 in category.
        List<DeviceAddTable> switches = manager.readAddDeviceListFromType("AC", "001");
        assertEquals(1, switches.size());
        assertEquals("客厅开关", switches.get(0).name);
        // Four saves over three distinct macs give three rows.
        assertEquals(3, manager.countAddDeviceList());

        // Deleting the loaded model removes its row by key, leaving mac-2 and mac-3.
        switches.get(0).delete();
        assertEquals(2, manager.readAddDeviceList().size());
    }

    private DeviceAddTable queue(String mac, String category, String type) {
        DeviceAddTable table = new DeviceAddTable();
        table.mac = mac;
        table.deviceCategory = category;
        table.deviceType = type;
        table.save();
        return table;
    }

    /** AreaManager.getAreaList saves the server's list in one transaction; a second list updates the same keys. */
    @Test
    public void areaListSavedInTransactionUpdatesExistingAreas() {
        saveAreas(area("a1", "家"), area("a2", "公司"));
        // Saving a1 again replaces its name, and a2 is untouched, so there are still two rows.
        saveAreas(area("a1", "新家"));

        assertEquals(2, new Select().from(AreaTable.class).queryList().size());
        AreaTable home = new Select().from(AreaTable.class).where(AreaTable_Table.areaId.is("a1")).querySingle();
        assertEquals("新家", home.name);
        // The second save writes the model's whole row, so a field never set on it is stored as
        // null.
        assertNull(home.isYunBind);
        assertNull(new Select().from(AreaTable.class).where(AreaTable_Table.areaId.is("a9")).querySingle());
    }

    private static AreaTable area(String id, String name) {
        AreaTable area = new AreaTable();
        area.areaId = id;
        area.name = name;
        return area;
    }

    private static void saveAreas(AreaTable... areas) {
        // Every processModel call saves through the wrapper the transaction hands it, so all the
        // areas are written inside that one transaction.
        FlowManager.getDatabase(LocalDatabase.class).executeTransaction(new ProcessModelTransaction.Builder<>(
                new ProcessModelTransaction.ProcessModel<AreaTable>() {
                    @Override
                    public void processModel(AreaTable areaTable, DatabaseWrapper wrapper) {
                        areaTable.save(wrapper);
                    }
                }).addAll(Arrays.asList(areas)).build());
    }

    /** The seeded picker levels (SettingManager.readAreaPlaces) and device types (ScannerActivity.checkDeviceType). */
    @Test
    public void seededRowsAnswerThePickerAndTheScanner() {
        SettingManager setting = SettingManager.getManager();
        // Empty province and city select the top level. The seeded rows give 7 entries there, 3
        // cities for 广东省 and 5 areas for 广东省 with 深圳市, and each area row carries its city.
        List<AreaPlaceTable> places = setting.readAreaPlaces("", "");
        List<AreaPlaceTable> cities = setting.readAreaPlaces("广东省", "");
        List<AreaPlaceTable> areas = setting.readAreaPlaces("广东省", "深圳市");
        assertEquals(7, places.size());
        assertEquals(3, cities.size());
        assertEquals(5, areas.size());
        assertEquals("深圳市", areas.get(0).city);

        DeviceMapping known = new Select().from(DeviceMapping.class)
                .where(DeviceMapping_Table.category.is("AC"), DeviceMapping_Table.code.is("AC001")).querySingle();
        assertNotNull(known);
        assertEquals("ZB单开", known.type_detail);
        assertNull(new Select().from(DeviceMapping.class)
                .where(DeviceMapping_Table.category.is("AD"), DeviceMapping_Table.code.is("AC001")).querySingle());
        assertNull(new Select().from(DeviceMapping.class)
                .where(DeviceMapping_Table.category.is("AC"), DeviceMapping_Table.code.is("AC099")).querySingle());
    }
}
