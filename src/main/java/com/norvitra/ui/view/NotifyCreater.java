/*
 * Posts one notification with the given title and text that launches intent when tapped. Each call
 * builds and registers its channel, then posts under a fixed id, so a newer call replaces the one
 * shown instead of stacking. NotificationChannel needs API 26 or higher.
 */
package com.norvitra.ui.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;

import com.norvitra.R;

public class NotifyCreater {
    public static void showNotification(Context context, String title, String content, Intent intent) {
        String id = "8111";
        String name = "x2_channel";
        // Default importance; lights are disabled, so the green light color has no visible effect.
        NotificationChannel michannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
        michannel.enableLights(false);
        michannel.setLightColor(Color.GREEN);
        michannel.setShowBadge(true); //是否在久按桌面图标时显示此渠道的通知
        Notification notification = new NotificationCompat.Builder(context)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_x2_launcher))
                .setSmallIcon(R.drawable.ic_x2_launcher)
                .setTicker("norvitra")
                .setContentTitle(title) //标题
                .setContentText(content)//内容
                .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)//设置点击一次通知，之后再点击推送没有反应
                .setOngoing(false)//true设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setContentIntent(PendingIntent.getActivity(context,1,intent,PendingIntent.FLAG_CANCEL_CURRENT))
                .setChannelId(id)
                .build();
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel must exist before notify; creating it again with the same id leaves its
        // importance and the user's settings unchanged.
        mNotificationManager.createNotificationChannel(michannel);
        mNotificationManager.notify(8111, notification);
    }
}
