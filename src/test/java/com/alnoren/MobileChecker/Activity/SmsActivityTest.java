/*
 * Checks the SMS screen in the case where the radio group is hidden and the IMEI is typed. It
 * covers the field's validation errors, the SENDTO intent to 16002 with a KYD body, the delayed
 * toast, the info link to the FAQ, and the back, rate and share buttons.
 */
package com.alnoren.MobileChecker.Activity;

import static com.alnoren.MobileChecker.Activity.MainActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoren.MobileChecker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SmsActivityTest {

    private final SmsActivity activity = Robolectric.setupActivity(SmsActivity.class);
    /**
     * Field initializers run in order, so activity exists before imei looks up its view.
     */
    private final EditText imei = activity.findViewById(R.id.edt_imei);

    /**
     * Clears any earlier error first so that a stale one cannot pass the check. Returns the error
     * left on the field, or null when the input was accepted.
     */
    private String send(String text) {
        imei.setText(text);
        imei.setError(null);
        activity.findViewById(R.id.btn_send).performClick();
        return imei.getError() == null ? null : imei.getError().toString();
    }

    @Test
    public void manualImeiIsCheckedThenPrefilledInAnSms() {
        assertEquals(View.VISIBLE, imei.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.radio_group).getVisibility());
        assertEquals("আই.এম.ই.আই নম্বর দিন", send(""));
        // Five digits fail, and so do fifteen characters containing a letter, so both length and
        // digits are checked.
        assertEquals(activity.getString(R.string.edt_invalid) + " আই.এম.ই.আই নম্বর", send("12345"));
        assertEquals(activity.getString(R.string.edt_invalid) + " আই.এম.ই.আই নম্বর", send("35678901234567x"));
        assertNull(nextStarted(activity));

        assertNull(send("356789012345678"));
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:16002", sms.getDataString());
        assertEquals("KYD 356789012345678", sms.getStringExtra("sms_body"));
        // The toast is posted with a delay, so the looper is advanced one second before reading
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("মোবাইলের বৈধতা জানতে এস.এম.এসটি সেন্ড করুন", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void spacesInTheImeiAreDroppedBeforeSending() {
        // Spaces are stripped before validation and before the body is built, so grouped input
        // gives the same 15-digit message.
        assertNull(send("35 6789 0123 4567 8"));
        assertEquals("KYD 356789012345678", shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body"));
    }

    @Test
    public void infoTextOpensTheImeiAnswer() {
        TextView info = activity.findViewById(R.id.tv_info);
        assertTrue(info.getText().toString().contains("এখানে ক্লিক"));
        info.performClick();
        Intent faq = shadowOf(activity).getNextStartedActivity();
        assertEquals(FAQActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals(1, faq.getIntExtra("imei", 0));
    }

    @Test
    public void backRateAndShareButtons() {
        activity.findViewById(R.id.imbtn_rate).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.imbtn_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
