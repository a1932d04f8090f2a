/*
 * Runs the SMS screen at API 28 with two SIM slots, each given an IMEI. It checks the spinner
 * listing them, the READ_PHONE_STATE flow, and the radio buttons that switch between list and
 * typed input. Without the permission, the spinner holds a notice and the activity requests the
 * permission with code 222 at start. Sending then either asks again through a rationale dialog or
 * opens the app's settings with code 333, and the return from either path rebuilds the list.
 */
package com.alnoren.MobileChecker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alnoren.MobileChecker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Below Android 10 the SMS screen can list the phone's own IMEIs, one per SIM slot. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 28)
public class SmsActivitySimListTest {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;

    /**
     * Runs before each test and configures the TelephonyManager the application hands out. The
     * permission is not granted here, so each test chooses whether to grant it.
     */
    @Before
    public void twoSlots() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setPhoneCount(2);
        shadowOf(telephony).setImei(0, "356789012345678");
        shadowOf(telephony).setImei(1, "356789012345686");
    }

    private static String spinnerItem(Activity activity, int index) {
        return (String) ((Spinner) activity.findViewById(R.id.spin_simlist)).getAdapter().getItem(index);
    }

    /**
     * The latest dialog must be an appcompat AlertDialog. Idling afterwards lets work posted by
     * the click run before the assertions.
     */
    private static void clickPositiveButton() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
    }

    @Test
    public void grantedPermissionListsEachSlotAndSendsTheChosenImei() {
        grant();
        SmsActivity activity = Robolectric.setupActivity(SmsActivity.class);
        Spinner spinner = activity.findViewById(R.id.spin_simlist);
        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals("356789012345686", spinnerItem(activity, 1));
        activity.findViewById(R.id.btn_send).performClick();
        // With no selection made, the first entry, slot 0's IMEI, is sent after the KYD prefix.
        assertEquals("KYD 356789012345678",
                shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body"));
    }

    /**
     * The started-activities queue is cleared so that later checks see only the intents each test
     * triggers.
     */
    private static SmsActivity startWithoutPermission() {
        SmsActivity activity = Robolectric.setupActivity(SmsActivity.class);
        assertEquals(222, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    @Test
    public void withoutPermissionTheNoticeLeadsToSettingsAndTheReturnRefreshesTheList() {
        SmsActivity activity = startWithoutPermission();
        String notice = activity.getString(R.string.toast_msg);
        assertEquals(notice, spinnerItem(activity, 0));

        // Asked once already at start: sending the notice now offers the app's settings.
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals(notice, ShadowToast.getTextOfLatestToast());
        clickPositiveButton();
        ShadowActivity.IntentForResult toSettings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, toSettings.intent.getAction());
        assertEquals(333, toSettings.requestCode);

        grant();
        // The result code does not matter: a cancelled return from settings still rebuilds the
        // spinner, which now holds both IMEIs because the permission was granted just before.
        shadowOf(activity).receiveResult(toSettings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("356789012345686", spinnerItem(activity, 1));
    }

    @Test
    public void rationaleDialogAsksAgainAndAGrantRefreshesTheList() {
        SmsActivity activity = startWithoutPermission();
        ShadowActivity.PermissionsRequest atStart = shadowOf(activity).getLastRequestedPermission();
        // Reporting that a rationale should be shown sends the click down the dialog path, and
        // that dialog's positive button issues a new request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        activity.findViewById(R.id.btn_send).performClick();
        clickPositiveButton();
        assertNotSame(atStart, shadowOf(activity).getLastRequestedPermission());
        assertEquals(PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        grant();
        // Robolectric does not deliver the permission result, so the callback is called directly
        // with code 222.
        activity.onRequestPermissionsResult(222, new String[]{PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("356789012345678", spinnerItem(activity, 0));
    }

    @Test
    public void radioButtonsSwitchBetweenListAndManualInput() {
        SmsActivity activity = startWithoutPermission();
        TextView info = activity.findViewById(R.id.tv_info);
        String note = activity.getString(R.string.sms_warning_1);
        assertTrue(info.getText().toString().contains(note));

        activity.findViewById(R.id.radiobtn_2).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edt_imei).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.spin_simlist).getVisibility());
        // In manual mode, clicking the info text opens the FAQ with imei 1. In list mode it shows
        // the warning note, and a click starts nothing.
        assertTrue(info.getText().toString().contains("এখানে ক্লিক"));
        info.performClick();
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("imei", 0));

        activity.findViewById(R.id.radiobtn_1).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.edt_imei).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.spin_simlist).getVisibility());
        assertTrue(info.getText().toString().contains(note));
        info.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
