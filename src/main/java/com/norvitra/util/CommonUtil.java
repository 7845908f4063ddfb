/*
 * Groups unrelated static helpers that each query or drive one Android system service or view, and
 * keep no state between calls.
 */
package com.norvitra.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import java.util.List;

public class CommonUtil {

    /** 本机标识（ANDROID_ID） */
    public static String getClientId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 本应用的服务 className 是否在运行 */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE keeps the list from being cut short; only an exact, fully qualified
        // class name matches.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) return false;
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** 本应用进程是否在前台 */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list counts as not in the foreground.
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                // The first process named like the package decides the result; visible or service
                // importance counts as not in the foreground.
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** 收起软键盘 */
    public static void hideInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden.
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** 打开拨号界面，号码已填好 */
    public static void callPhone(Activity activity, String phone) {
        // ACTION_DIAL only opens the dialer and does not place the call, so it needs no call
        // permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    public static int dip2px(Context context, float dpValue) {
        return PxUtil.dip2px(context, dpValue);
    }

    /** 文字超出一行宽度时按比例缩小字号，使其在一行内显示完 */
    public static void autoFixTextView(TextView textView) {
        if (textView == null) return;
        int avail = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // Before layout the width is 0, so nothing changes; call this after the view has been
        // measured.
        if (avail <= 0) return;
        TextPaint paint = textView.getPaint();
        float textWidth = paint.measureText(textView.getText().toString());
        if (textWidth > avail) {
            // Only ever shrinks. For example, 200 px of room and 250 px of text at 40 px gives 40
            // * 200 / 250 = 32 px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * avail / textWidth);
        }
    }
}
