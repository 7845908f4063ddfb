// Stands in for BGAPhotoPickerUtil of bga-photopicker (the served 1.1.9 lacks show(int)): shows a short
// toast with the given string resource.
package cn.bingoogolapple.photopicker.util;

import android.app.Application;
import android.widget.Toast;

public class BGAPhotoPickerUtil {

    private BGAPhotoPickerUtil() {
    }

    /**
     * 用当前进程的 Application 弹出提示，须在主线程调用。
     */
    public static void show(int resId) {
        Application app = currentApplication();
        if (app != null) Toast.makeText(app, resId, Toast.LENGTH_SHORT).show();
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
