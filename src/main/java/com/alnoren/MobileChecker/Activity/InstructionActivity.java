/*
 * Shows the instructions screen with an up arrow in the action bar, two image buttons that both
 * open SmsActivity, and a banner ad. The banner's pause, resume and destroy follow the activity's
 * own lifecycle calls, and the share and rate menu items reuse MainActivity's static helpers.
 */
package com.alnoren.MobileChecker.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.alnoren.MobileChecker.R;

public class InstructionActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Kept as a field so onPause, onResume and onDestroy can reach the banner loaded in onCreate.
     */
    private AdView adView;

    @Override
    public void onClick(View view) {
        // Both buttons share this listener, so the clicked view is not checked; CLEAR_TOP brings
        // back an SmsActivity already in the task and drops the activities above it.
        startActivity(new Intent(InstructionActivity.this, SmsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("\u09a8\u09bf\u09df\u09ae\u09be\u09ac\u09b2\u09c0");
        }
        ImageButton btnRegister = findViewById(R.id.img_register);
        ImageButton btnSms = findViewById(R.id.img_send);

        btnRegister.setOnClickListener(this);
        btnSms.setOnClickListener(this);

        adView = findViewById(R.id.ban_ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips the call when onCreate never set the banner.
        if (adView != null)
            adView.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id comes from the up arrow enabled in onCreate and acts like the back button;
        // any other id goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_share:
                MainActivity.shareApp(this);
                return true;

            case R.id.action_rate:
                MainActivity.showRatingDialog(this);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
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
