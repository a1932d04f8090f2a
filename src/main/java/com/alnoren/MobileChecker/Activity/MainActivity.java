/*
 * Runs the home screen: four menu entries built from parallel static arrays become ValuePairs in a
 * RecyclerView, and onItemClick dispatches on each entry's index. The first two entries may show
 * an interstitial ad before opening their screen; pendingTarget holds that screen until the ad
 * listener opens it on close or load failure and resets it. The static helpers for sharing,
 * rating, mailing and opening the store page are also called from InstructionActivity. A "package"
 * extra in the launching intent opens that app's store page, and leaving needs two back presses
 * within 1.5 seconds.
 */
package com.alnoren.MobileChecker.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.alnoren.MobileChecker.R;
import com.alnoren.MobileChecker.helper.ValuePair;
import com.mobile.checker.adapter.HomeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements HomeMenuAdapter.OnItemClickListener {
    /**
     * titles, descriptions and icons are read by the same index in onCreate, so descriptions and
     * icons need at least as many entries as titles or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] titles = new String[]{"\u09ac\u09c8\u09a7\u09a4\u09be \u09af\u09be\u099a\u09be\u0987\u0995\u09b0\u09a8",
            "\u09a8\u09bf\u09df\u09ae\u09be\u09ac\u09b2\u09c0",
            "\u0995\u09bf\u099b\u09c1 \u09aa\u09cd\u09b0\u09b6\u09cd\u09a8\u09c7\u09b0 \u0989\u09a4\u09cd\u09a4\u09b0",
            "\u09b0\u09c7\u099f\u09bf\u0982"},
            descriptions = new String[]{"\u09ac\u09c8\u09a7\u09a4\u09be \u09af\u09be\u099a\u09be\u0987 \u0995\u09b0\u09be\u09b0 \u09aa\u09cd\u09b0\u0995\u09cd\u09b0\u09bf\u09df\u09be",
                    "\u09ac\u09c8\u09a7\u09a4\u09be \u09b8\u0982\u0995\u09cd\u09b0\u09be\u09a8\u09cd\u09a4 \u09a8\u09bf\u09df\u09a8 \u0995\u09be\u09a8\u09c1\u09a8",
                    "\u0997\u09cd\u09b0\u09be\u09b9\u0995\u09c7\u09b0 \u0995\u09bf\u099b\u09c1 \u09aa\u09cd\u09b0\u09b6\u09cd\u09a8 \u098f\u09ac\u0982 \u0989\u09a4\u09cd\u09a4\u09b0",
                    "\u0985\u09cd\u09af\u09be\u09aa\u099f\u09bf \u09ad\u09be\u09b2\u09cb \u09b2\u09be\u0997\u09b2\u09c7 \u09b0\u09c7\u099f\u09bf\u0982 \u09a6\u09bf\u09a8"};
    private static final int[] icons = new int[]{
            R.drawable.ic_search,
            R.drawable.ic_assignment,
            R.drawable.ic_live_help,
            R.drawable.ic_stars,
    };
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    // Screen to open once the interstitial is dismissed: 0 = SMS, 1 = instructions, -1 = none
    private int pendingTarget = -1;
    /**
     * Starts at 0, so the first back press always shows the toast, because 0 + 1500 is far below
     * the current time.
     */
    private long lastBackPressTime;

    /**
     * Opens a mail chooser with the rating text as subject; when no app takes ACTION_SENDTO, the
     * address is shown in a long toast instead.
     */
    public static void sendMail(Context c, String ratingValue) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:developer@mail.example"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "" + ratingValue);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Your message");
        try {
            c.startActivity(Intent.createChooser(emailIntent, "Send mail using..."));
        } catch (ActivityNotFoundException anf) {
            Toast.makeText(c, "Mail: developer@mail.example", Toast.LENGTH_LONG).show();
        }
    }

    public static void shareApp(Context c) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setType("text/plain");

        String sAux = c.getResources().getString(R.string.app_name);
        // The share_body format gets the app name and the package name as its two arguments.
        String body = c.getResources().getString(R.string.share_body, sAux, c.getPackageName());
        i.putExtra(Intent.EXTRA_SUBJECT, sAux);
        i.putExtra(Intent.EXTRA_TEXT, body);

        try {
            c.startActivity(Intent.createChooser(i, "Choose sharing method"));
        } catch (ActivityNotFoundException anf) {
            Toast.makeText(c, "Not found any app to handle this process", Toast
                    .LENGTH_SHORT).show();
        }
    }

    /**
     * The font is read from assets on each call. OK with no stars shows a hint and keeps the
     * dialog open; any other rating closes it after sending the user to the store or to mail.
     */
    public static void showRatingDialog(final Context c) {
        Typeface charukola = Typeface.createFromAsset(c.getAssets(),
                "fonts/Charukola.ttf");
        final Dialog dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rating_dialog);

        final RatingBar ratingBar = dialog.findViewById(R.id.rating);
        Button ok = dialog.findViewById(R.id.btn_ok);
        Button cancel = dialog.findViewById(R.id.btn_cancel);

        ok.setTypeface(charukola);
        cancel.setTypeface(charukola);

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ratingBar.getRating() == 0)
                    Toast.makeText(c, c.getString(R.string.rating_dialog), Toast.LENGTH_SHORT).show();
                else {
                    float rating = ratingBar.getRating();

                    // For example, 3.0 opens the store page, while 2.5 opens mail with the subject
                    // "Rating this app 2.5 star".
                    if (rating >= 3f) {
                        openStore(c, c.getPackageName());
                    } else
                        sendMail(c, "Rating this app " + rating + " star");
                    dialog.dismiss();
                    dialog.cancel();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Tries the store app's market scheme first and falls back to the web store page when no
     * activity handles that scheme.
     */
    public static void openStore(final Context c, String pname) {
        try {
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pname)));
        } catch (android.content.ActivityNotFoundException anfe) {
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pname)));
        }
    }

    @Override
    public void onItemClick(ValuePair item) {
        // firstInt is the loop index set in onCreate, so 0 to 3 follow the order of titles.
        int pos = item.firstInt;
        switch (pos) {
            case 0:
                // When an ad is loaded and not loading, it is shown and the target is saved for the
                // ad listener to open later. Otherwise a fresh ad load is requested and the screen
                // opens immediately.
                if (mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
                    mInterstitialAd.show();
                    // show() does not open the screen; the ad listener opens it from this saved
                    // value when the ad closes.
                    this.pendingTarget = 0;
                } else {
                    // pendingTarget is left as it is, so the screen does not wait for this load
                    // and starts right away below.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    Intent i = new Intent(getApplicationContext(), SmsActivity.class);
                    startActivity(i);
                }
                break;
            case 1:
                // Same flow as case 0, with InstructionActivity as target 1.
                if (mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
                    mInterstitialAd.show();
                    this.pendingTarget = 1;
                } else {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    Intent j = new Intent(getApplicationContext(), InstructionActivity.class);
                    startActivity(j);
                }
                break;
            case 2:
                // Started without extras, so FAQActivity opens no group on its own.
                Intent k = new Intent(getApplicationContext(), FAQActivity.class);
                startActivity(k);
                break;
            case 3:
                showRatingDialog(MainActivity.this);
                break;

        }

    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11200 passes
        // since 11500 > 11200 and leaves; a press at 12000 shows the toast again and restarts the
        // window.
        if (lastBackPressTime + 1500 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(getApplicationContext(), "" + getResources().getString(R.string.tap), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Initialised before the banner and the interstitial load below.
        MobileAds.initialize(MainActivity.this);
        Bundle pack = getIntent().getExtras();
        // Only a string containing a dot opens the store, e.g. "a.b" but not "ab"; the home screen
        // is still built afterwards.
        if (pack != null)
            if (pack.containsKey("package")) {
                String str = pack.getString("package");

                if (str != null && str.contains("."))
                    openStore(MainActivity.this, str);
            }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        List<ValuePair> data = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // i is stored as firstInt, which onItemClick switches on.
            ValuePair v = new ValuePair(i, icons[i], titles[i], descriptions[i]);
            data.add(v);
        }
        HomeMenuAdapter adapter = new HomeMenuAdapter(MainActivity.this, data, R.layout.custom_listitem, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final ImageButton imb_close = findViewById(R.id.imbtn_close);
        final ImageButton imb_share = findViewById(R.id.imbtn_share);
        final ImageButton imb_privacy = findViewById(R.id.imbtn_privacy);
        // One listener serves the three buttons and tells them apart by view id.
        View.OnClickListener imbListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.imbtn_close:
                        finish();
                        break;
                    case R.id.imbtn_share:
                        shareApp(MainActivity.this);
                        break;
                    case R.id.imbtn_privacy:
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("http://privacy-policy.example/"));
                        try {
                            startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            // Without an app for the link, the error is only printed and the user
                            // sees nothing.
                            e.printStackTrace();
                        }
                        break;
                }

            }
        };

        imb_close.setOnClickListener(imbListener);
        imb_share.setOnClickListener(imbListener);
        imb_privacy.setOnClickListener(imbListener);

        // Created here, before any menu tap can reach onItemClick, which uses it without a null
        // check.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.google_ins_ad));
        // onAdFailedToLoad and onAdClosed both open the screen saved in pendingTarget and then reset
        // it to -1, so a saved target opens at most once. With -1 stored, neither opens anything.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (pendingTarget == 0) {
                    Intent i = new Intent(getApplicationContext(), SmsActivity.class);
                    startActivity(i);
                } else if (pendingTarget == 1) {
                    Intent j = new Intent(getApplicationContext(), InstructionActivity.class);
                    startActivity(j);
                }
                pendingTarget = -1;
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (pendingTarget == 0) {
                    Intent i = new Intent(getApplicationContext(), SmsActivity.class);
                    startActivity(i);
                } else if (pendingTarget == 1) {
                    Intent j = new Intent(getApplicationContext(), InstructionActivity.class);
                    startActivity(j);
                }
                pendingTarget = -1;
            }
        });

        adView = findViewById(R.id.ban_ad);
        // One request object serves both the interstitial and the banner.
        AdRequest adRequest = new AdRequest.Builder().build();
        // First interstitial load; later ones come from onItemClick when no ad is ready.
        mInterstitialAd.loadAd(adRequest);
        adView.loadAd(adRequest);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner's lifecycle follows the activity, as in InstructionActivity.
        if (adView != null)
            adView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null)
            adView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }
}
