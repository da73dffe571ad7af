/*
 * Runs as a started service with no work of its own beyond logging. On Android 8.0 and later it
 * creates a high-importance notification channel and moves itself to the foreground with a minimal
 * notification on that channel.
 */
package cn.com.dalnevia.ultrameetingagora.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import cn.com.dalnevia.ultrameetingagora.R;
import cn.com.dalnevia.ultrameetingagora.utils.UltraLog;

public class UltraService extends Service {
    public UltraService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started, never bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // Below API 26 no channel or foreground notification is created, and a null
        // NotificationManager skips both as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            UltraLog.e("service onCreate 8.0 channel");
            //SDK版本为26及以上时执行下面步骤

            //构造渠道
            NotificationChannel channel = new NotificationChannel("100100", "渠道名", NotificationManager.IMPORTANCE_HIGH);

            //创建渠道和通知
            if (null != manager) {
                manager.createNotificationChannel(channel);
                // The builder's channel id must equal the id of the channel created above, here
                // "100100".
                // Android refuses a foreground notification without a small icon.
                Notification notification = new Notification.Builder(getApplicationContext(), "100100")
                        .setSmallIcon(R.drawable.ic_launcher).build();
                // The notification id passed to startForeground must not be zero. If the service
                // was started with startForegroundService, it has to reach this call within a few
                // seconds.
                startForeground(1, notification);
            }
        }
        UltraLog.e("service onCreate");
    }
}
