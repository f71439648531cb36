/*
 * Posts one notification per push model on the given channel. Each notification and its
 * PendingIntent gets its own number from a counter shared by every instance in the process.
 */
package brivario.project.rentalhouse.app.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.concurrent.atomic.AtomicInteger;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.entity.PushModel;

public class NotificationUtils {
    private static final AtomicInteger lastId = new AtomicInteger();

    public static NotificationUtils init() {
        // Returns a fresh instance each time. The counter is static, so numbers keep rising across
        // instances until the process restarts.
        return new NotificationUtils();
    }

    public void sendNotify(Context context, PushModel model, String channelId, String id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel whose id already exists is a no-op.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(channelId, context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // a running number keeps every notification and its PendingIntent apart
        int number = lastId.incrementAndGet();
        // a copy: callers reuse one Intent for several notifications
        PendingIntent pendingIntent = PendingIntent.getActivity(context, number, new Intent(model.getIntent()),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // The tag id together with the running number identifies the notification, so pushes with
        // the same tag stack rather than replace each other. Auto-cancel removes it when tapped.
        manager.notify(id, number, new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(model.getTitle())
                .setContentText(model.getContent())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}
