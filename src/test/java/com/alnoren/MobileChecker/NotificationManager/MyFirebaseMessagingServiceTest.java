/*
 * Tests MyFirebaseMessagingService by handing it intents shaped like firebase-messaging
 * deliveries, then reading what reached the NotificationManager. deliver puts the title and body
 * in gcm.n extras and adds package as data when it is given, then reads notification 111. The
 * other tests cover empty fields, data-only messages, manifest registration and token logging.
 */
package com.alnoren.MobileChecker.NotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.alnoren.MobileChecker.Activity.MainActivity;
import com.alnoren.MobileChecker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Messages reach the service as firebase-messaging delivers them, through handleIntent. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
    private final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE);

    private Notification deliver(String title, String body, String packageValue) {
        // The gcm.n keys carry the notification part. The data-only message in the empty-fields
        // test leaves them out.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("gcm.n.e", "1")
                .putExtra("gcm.n.title", title)
                .putExtra("gcm.n.body", body)
                .putExtra("from", "1234567890");
        if (packageValue != null)
            message.putExtra("package", packageValue);
        service.handleIntent(message);
        return shadowOf(notifications).getNotification(111);
    }

    @Test
    public void messagePostsANotificationThatOpensHomeWithThePackage() {
        Notification posted = deliver("Hello", "World", "org.example.app");
        assertEquals("Hello", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("World", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(service.getString(R.string.default_notification_channel_id), posted.getChannelId());
        assertEquals(R.mipmap.app_icon, posted.getSmallIcon().getResId());
        // getSavedIntent recovers the intent wrapped in the PendingIntent without sending it.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("org.example.app", tap.getStringExtra("package"));
    }

    @Test
    public void withoutPackageDataTheTapCarriesNoPackage() {
        Notification posted = deliver("Hello", "World", null);
        assertFalse(shadowOf(posted.contentIntent).getSavedIntent().hasExtra("package"));
    }

    @Test
    public void emptyTitleOrBodyOrADataOnlyMessagePostsNothing() {
        deliver("", "World", null);
        deliver("Hello", "", null);
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "1234567890").putExtra("package", "org.example.app"));
        // None of the three deliveries posts anything, so an empty title, an empty body or a
        // missing notification part each skip the notification.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void manifestRegistersTheServiceForMessages() {
        ResolveInfo found = service.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(service.getPackageName()), 0);
        assertEquals(MyFirebaseMessagingService.class.getName(), found.serviceInfo.name);
    }

    @Test
    public void newTokenIsLogged() {
        // A NEW_TOKEN intent reaches the service through handleIntent. The log tag searched is the
        // service's class name.
        service.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "abc"));
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseMessagingService").stream()
                .anyMatch(log -> log.msg.equals("Reg: abc")));
    }
}
