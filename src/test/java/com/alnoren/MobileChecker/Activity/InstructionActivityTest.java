/*
 * Drives InstructionActivity under Robolectric. It covers the action bar title and up arrow, the
 * two image buttons that both lead to SmsActivity, and the share and rate menu items. JUnit builds
 * a new instance for each test method, so each test gets its own activity from the field
 * initializer.
 */
package com.alnoren.MobileChecker.Activity;

import static com.alnoren.MobileChecker.Activity.MainActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.ActionBar;

import com.alnoren.MobileChecker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InstructionActivityTest {

    private final InstructionActivity activity = Robolectric.setupActivity(InstructionActivity.class);

    @Test
    public void actionBarShowsTitleAndUpGoesBack() {
        ActionBar bar = activity.getSupportActionBar();
        // getTitle returns a CharSequence, so toString is needed before comparing with the
        // expected text.
        assertEquals("\u09a8\u09bf\u09df\u09ae\u09be\u09ac\u09b2\u09c0", bar.getTitle().toString());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The up arrow reaches the activity as a menu item with the android.R.id.home id, so
        // clicking that id simulates pressing it.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bothButtonsOpenTheSmsScreen() {
        activity.findViewById(R.id.img_register).performClick();
        assertEquals(".Activity.SmsActivity", nextStarted(activity));
        activity.findViewById(R.id.img_send).performClick();
        assertEquals(".Activity.SmsActivity", nextStarted(activity));
    }

    @Test
    public void menuSharesAndRates() {
        shadowOf(activity).clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        // Rate opens a dialog rather than an activity, so the check looks at the latest dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
