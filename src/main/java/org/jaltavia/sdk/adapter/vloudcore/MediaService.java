/*
 * Service that, when created, builds a notification and promotes itself to the foreground with it.
 * It cannot be bound because onBind throws, so it has to be started. On versions before Android
 * 10, startNotification does nothing, so the service is never made foreground there.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import org.jaltavia.R;

/**
 * 媒体前台服务
 */
public class MediaService extends Service {
    /**
     * The same ID names the channel and is given to the notification builder, which links the
     * notification to that channel.
     */
    private final String NOTIFICATION_CHANNEL_ID = "com.baijiayun.brtc.apiexample.MediaService";
    private final String NOTIFICATION_CHANNEL_NAME = "com.baijiayun.brtc.apiexample.channel_name";
    private final String NOTIFICATION_CHANNEL_DESC = "com.baijiayun.brtc.apiexample.channel_desc";

    public MediaService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers start the service instead.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startNotification();
    }

    public void startNotification() {
        // Below Android 10 nothing is posted and startForeground is not called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // A tap opens the app; the intent is immutable, as Android 12 and later require a
            // mutability flag.
            Intent notificationIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_foreground))
                    .setSmallIcon(R.drawable.ic_launcher_foreground)
                    .setContentTitle("屏幕共享进行中")
                    .setContentText("屏幕共享进行中")
                    .setContentIntent(pendingIntent)
                    .build();

            // The channel is registered before startForeground posts the notification, since from
            // Android 8 a notification is shown only on an existing channel.
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(NOTIFICATION_CHANNEL_DESC);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            // Promotes the service to the foreground and shows the notification under ID 1.
            startForeground(1, notification);
        }
    }
}
