/*
 * Works only on API 26 and only for activities whose theme marks the window translucent or
 * floating. In that case it reflects into Activity's private mActivityInfo field and resets the
 * requested orientation to unspecified. Any reflection failure is logged, and the activity keeps
 * its orientation.
 */
package com.norvitra.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * Android 8.0 上透明/浮动窗口的 Activity 固定方向会抛 "Only fullscreen opaque activities can
 * request orientation"：此时在 super.onCreate 之前把方向改为不指定。
 */
public class ActivityHook {

    private static Logger logger = Logger.getLogger(ActivityHook.class);

    public static void hookOrientation(Activity activity) {
        // All other API levels return at once, as do opaque, non-floating windows.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O || !isTranslucentOrFloating(activity)) {
            return;
        }
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } catch (Exception e) {
            logger.e(e.getMessage());
        }
    }

    private static boolean isTranslucentOrFloating(Activity activity) {
        // Reads both attributes from the activity's theme; an attribute that is not set counts as
        // false.
        TypedArray ta = activity.obtainStyledAttributes(new int[]{
                android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        boolean result = ta.getBoolean(0, false) || ta.getBoolean(1, false);
        // Called only after both values have been read, because the TypedArray can't be used once
        // recycled.
        ta.recycle();
        return result;
    }
}
