package com.norvitra;

import com.norvitra.manager.SettingManager;
import com.norvitra.ui.base.X2Application;

import org.robolectric.util.ReflectionHelpers;

/**
 * The app as each test starts it (robolectric.properties). Robolectric makes a new application for every test
 * in one JVM, but SettingManager keeps its instance and preferences in statics that would still be the first
 * test's, so a setting one test changed (the talking helper, the welcome flag) would carry into the next.
 * A process starts with none, and so does each test.
 */
public class TestX2Application extends X2Application {
    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(SettingManager.class, "mIns", null);
        ReflectionHelpers.setStaticField(SettingManager.class, "sp", null);
        super.onCreate();
    }
}
