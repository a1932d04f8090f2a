/*
 * Turns incoming Firebase Cloud Messaging notification messages into a local system notification
 * that opens MainActivity when tapped. onMessageReceived drops messages lacking a notification
 * title or body, copies an optional "package" data entry into the launch intent as an extra, and
 * then passes a fresh builder to showNotification. showNotification registers the channel on
 * Android O and later, fills in the builder and posts the notification. New registration tokens
 * are only logged.
 */
package com.alnoren.MobileChecker.NotificationManager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.alnoren.MobileChecker.Activity.MainActivity;
import com.alnoren.MobileChecker.R;

public class MyFirebaseMessagingService  extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Fills the given builder and posts it; the body appears both as the collapsed content text
     * and as the single line of the inbox style shown when expanded.
     */
    private void showNotification(Context context, NotificationCompat.Builder builder, int iconId, String title, String body, PendingIntent intent, Uri notificationSoundURI) {

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.addLine(body);

        // Channels exist only from Android O; the channel shares the builder's id and is named
        // after this message's title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = context.getString(R.string.default_notification_channel_id);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(channelId);
        }

        builder.setSmallIcon(iconId);
        builder.setTicker(title);
        builder.setWhen(0L);
        builder.setAutoCancel(true);
        builder.setContentTitle(title);
        builder.setContentIntent(intent);
        builder.setSound(notificationSoundURI);
        builder.setStyle(inboxStyle);
        builder.setSmallIcon(iconId);

        Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(), iconId);
        builder.setLargeIcon(iconBitmap);
        builder.setContentText(body);
        // The fixed id 111 makes each new notification replace one still showing rather than stack
        // beside it.
        mNotificationManager.notify(111, builder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());

        // Returns without notifying for a data-only message, or if either value later used as
        // title or message is null or empty.
        if (remoteMessage.getNotification() == null || TextUtils.isEmpty(remoteMessage.getNotification().getTitle()) || TextUtils.isEmpty(remoteMessage.getNotification().getBody())){
            return;
        }

        try {
            String title = remoteMessage.getNotification().getTitle();
            String message = remoteMessage.getNotification().getBody();
            // Starts empty so a message with no data payload adds no extra; get() returns null
            // when the data lacks a "package" key, which the check below also covers.
            String package_value = "";

            if (remoteMessage.getData().size() > 0) {
                package_value = remoteMessage.getData().get("package");
            }

            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP reuses a
            // running MainActivity and removes activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (package_value != null && package_value.isEmpty() != true) {
                intent.putExtra("package", package_value);
            }

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras, so tapping any shown notification uses the latest package value.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            showNotification(this,
                    new NotificationCompat.Builder(this, getResources().getString(R.string.default_notification_channel_id)),
                    R.mipmap.app_icon, title, message, pendingIntent, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        } catch (Exception e) {
            // Failures while building or posting are logged and swallowed so the superclass call
            // below still runs.
            Log.e(TAG, "Exception " + e.toString());
        }

        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        Log.e(TAG, "Reg: " + token);

        super.onNewToken(token);
    }
}
