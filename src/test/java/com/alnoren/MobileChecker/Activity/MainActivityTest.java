/*
 * Exercises MainActivity under Robolectric. It covers the four home menu rows, the interstitial
 * shown before a screen opens, the rating dialog, the store link and its https fallback, the top
 * bar buttons, double back to exit, and the package extra. The helpers start the activity, find
 * the menu and reduce the next started intent to a string; other tests in this package reuse
 * nextStarted. Tests involving the ad idle the main looper so that posted callbacks run.
 */
package com.alnoren.MobileChecker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnoren.MobileChecker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup takes the activity through create, start and resume so the menu rows are laid out and
     * can be clicked.
     */
    private static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static RecyclerView menu(MainActivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * Returns the short class name when the next intent names a component, such as
     * .Activity.SmsActivity. Otherwise it returns the action and data joined by a space, or null
     * when nothing was started. Each call takes one intent off the shadow's queue.
     */
    static String nextStarted(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent() != null
                ? next.getComponent().getShortClassName() : next.getAction() + " " + next.getData();
    }

    @Test
    public void launcherStartsHomeWithFourEntries() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.alnoren.MobileChecker");
        RecyclerView list = menu(start(launch));
        assertEquals(4, list.getChildCount());
        TextView title = list.getChildAt(3).findViewById(R.id.tv_title);
        TextView description = list.getChildAt(2).findViewById(R.id.tv_description);
        ImageView icon = list.getChildAt(2).findViewById(R.id.img_icon);
        assertEquals("রেটিং", title.getText().toString());
        assertEquals("গ্রাহকের কিছু প্রশ্ন এবং উত্তর", description.getText().toString());
        // getCreatedFromResId tells which drawable resource the ImageView received.
        assertEquals(R.drawable.ic_live_help, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void entriesOpenTheirScreensThroughTheInterstitialOnce() {
        MainActivity activity = start(null);
        menu(activity).getChildAt(0).performClick();
        // The first click shows the loaded interstitial instead of opening a screen.
        // InterstitialAd.show posts onAdClosed to the main looper, so nothing starts until the
        // looper is idled.
        assertNull(nextStarted(activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(".Activity.SmsActivity", nextStarted(activity));
        shadowOf(Looper.getMainLooper()).idle();
        // A second idle starts nothing more, so each close opens the screen only once.
        assertNull(nextStarted(activity));

        // The shown ad is gone, so the next entry opens at once and a new ad is loaded.
        menu(activity).getChildAt(1).performClick();
        assertEquals(".Activity.InstructionActivity", nextStarted(activity));
        // This click shows the ad loaded after the previous close, so the screen again waits for
        // the looper.
        menu(activity).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(".Activity.InstructionActivity", nextStarted(activity));

        menu(activity).getChildAt(2).performClick();
        assertEquals(".Activity.FAQActivity", nextStarted(activity));
        menu(activity).getChildAt(3).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Opens the rating dialog from the fourth row, sets the stars and presses OK. It returns the
     * dialog so the caller can check whether it stayed open.
     */
    private static Dialog rate(MainActivity activity, float stars) {
        menu(activity).getChildAt(3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating)).setRating(stars);
        dialog.findViewById(R.id.btn_ok).performClick();
        return dialog;
    }

    @Test
    public void ratingDialogNeedsStarsThenOpensStoreOrMail() {
        MainActivity activity = start(null);
        Dialog dialog = rate(activity, 0);
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.rating_dialog), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());

        // Four stars close the dialog and open the store page for the app's own package. Two stars
        // instead build a SENDTO mail inside a chooser, with the rating written as a float, 2.0,
        // in the subject.
        assertFalse(rate(activity, 4).isShowing());
        assertEquals("android.intent.action.VIEW market://details?id=com.alnoren.MobileChecker", nextStarted(activity));

        rate(activity, 2);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Rating this app 2.0 star", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void storeFallsBackToHttpsWithoutAMarketApp() {
        MainActivity activity = start(null);
        // checkActivities(true) makes startActivity fail for intents nothing can handle. With only
        // a browser registered for https, the market intent is rejected and openStore falls back
        // to the https page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        MainActivity.openStore(activity, "org.example.app");
        assertEquals("android.intent.action.VIEW https://play.google.com/store/apps/details?id=org.example.app",
                nextStarted(activity));
    }

    @Test
    public void topBarSharesOpensPrivacyAndCloses() {
        MainActivity activity = start(null);
        activity.findViewById(R.id.imbtn_share).performClick();
        // Share starts a chooser, and the SEND intent inside it is read from EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_body, activity.getString(R.string.app_name),
                "com.alnoren.MobileChecker"), send.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.imbtn_privacy).performClick();
        assertEquals("android.intent.action.VIEW http://privacy-policy.example/", nextStarted(activity));

        activity.findViewById(R.id.imbtn_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceQuickly() {
        MainActivity activity = start(null);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.tap), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void packageExtraWithADotOpensItsStorePage() {
        MainActivity activity = start(new Intent().putExtra("package", "org.example.app"));
        assertEquals("android.intent.action.VIEW market://details?id=org.example.app", nextStarted(activity));
        // A package value without a dot starts nothing.
        assertNull(nextStarted(start(new Intent().putExtra("package", "nodot"))));
    }
}
