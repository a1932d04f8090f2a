/*
 * Lets the user send an IMEI in a prefilled SMS to a fixed number. It does this by opening the SMS
 * app with a "KYD <IMEI>" body; nothing is sent by the app itself. Below Android Q the user either
 * picks an IMEI read from the phone in a spinner or types one. From Q on, only typed input is
 * offered. Reading IMEIs needs READ_PHONE_STATE: requestPhoneStatePermission picks a rationale
 * dialog, a settings dialog or a direct request. The results come back through request code 222 in
 * onRequestPermissionsResult or 333 in onActivityResult, and both call refreshSimList to rebuild
 * the spinner list. simSpinner, prefs and imeiAdapter are set only in the below-Q branch of
 * onCreate, so the permission and list methods rely on running after it.
 */
package com.alnoren.MobileChecker.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.alnoren.MobileChecker.R;

import java.util.ArrayList;

public class SmsActivity extends AppCompatActivity {
    private AdView adView;
    private Spinner simSpinner;
    private EditText imeiInput;
    private TextView infoText;
    private SharedPreferences prefs;
    /**
     * Backs the spinner with the strings from getImeiList; refreshSimList clears and refills it in
     * place. It stays null from Q on.
     */
    ArrayAdapter<String> imeiAdapter;
    /**
     * One listener serves the toolbar buttons, the send card and the info text, dispatching on the
     * clicked view's id.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_back:
                    onBackPressed();
                    break;
                case R.id.imbtn_rate:
                    MainActivity.showRatingDialog(SmsActivity.this);
                    break;
                case R.id.imbtn_share:
                    MainActivity.shareApp(SmsActivity.this);
                    break;
                // The info text is clickable only in manual-input mode, because the other modes
                // set its listener to null; it opens the FAQ screen with an "imei" extra of 1.
                case R.id.tv_info:
                    Intent intent = new Intent(getApplicationContext(), FAQActivity.class);
                    intent.putExtra("imei", 1);
                    startActivity(intent);
                    break;
                case R.id.btn_send:
                    CharSequence text;
                    // Which view is visible decides the source: the typed field in manual mode or
                    // on Q and above, otherwise the spinner.
                    if (imeiInput.getVisibility() == View.VISIBLE) {
                        // validateImeiInput returns true on bad input, so returning here aborts
                        // the send and leaves the error shown on the field.
                        if (validateImeiInput(imeiInput)) return;
                        // The sent number is cleaned as the check cleans it.
                        text = imeiInput.getText().toString().trim().replaceAll(" ", "");
                    } else {
                        // The selected item can be an IMEI, the permission notice string, or null
                        // when the telephony call returned null.
                        text = (String) simSpinner.getSelectedItem();
                    }
                    // A null selection becomes empty, and the isEmpty check below then skips
                    // sending.
                    String inputImei = text == null ? "" : text.toString();
                    if (!TextUtils.isEmpty(inputImei)) {
                        // Only an all-digit value counts as an IMEI, which keeps the notice string
                        // from being sent: "356938035643809" opens the SMS app with "KYD
                        // 356938035643809".
                        if (inputImei.matches("[0-9]+")) {
                            sendSms("KYD " + inputImei);
                        } else {
                            // The list holds a notice instead of IMEIs while the permission is missing
                            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                Toast.makeText(getApplicationContext(), "" + getResources().getString(R.string.toast_msg), Toast.LENGTH_SHORT).show();
                                requestPhoneStatePermission();
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Builds an ACTION_SENDTO intent for an smsto: URI with the body in the "sms_body" extra, so
     * the user still has to press send in their SMS app.
     */
    private void sendSms(String smsBody) {
        Uri uri = Uri.parse("smsto:16002");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", smsBody);
        boolean opened = false;
        try {
            startActivity(intent);
            opened = true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                // The hint toast appears one second later, only when an SMS app handled the intent.
                if (opened) new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SmsActivity.this, "মোবাইলের বৈধতা জানতে এস.এম.এসটি সেন্ড করুন", Toast.LENGTH_LONG).show();
                    }
                }, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shown when the permission was asked before and no rationale is offered. It opens this app's
     * details page in system settings. Starting it for a result with code 333 makes
     * onActivityResult reload the list when the user comes back.
     */
    private void showSettingsDialog(String title, String msg, final int requestCode) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        alertDialog.setCancelable(false);
        alertDialog.setTitle("" + title);
        alertDialog.setMessage("" + msg);
        alertDialog.setPositiveButton("" + getResources().getString(R.string.go_setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, requestCode);
            }
        });
        alertDialog.setNegativeButton("" + getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Explains the permission before the system prompt. Grant issues the request with the given
     * code, whose answer arrives in onRequestPermissionsResult.
     */
    private void showPermissionDialog(String title, String msg, final String permission, final int requestCode) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("" + title);
        alertDialog.setMessage("" + msg);
        alertDialog.setPositiveButton("" + getResources().getString(R.string.grant), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ActivityCompat.requestPermissions(SmsActivity.this, new String[]{permission}, requestCode);
            }
        });
        alertDialog.setNegativeButton("" + getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Returns true when the input is invalid. "" gets the "hint + suffix" error; "1234" or 16
     * digits get the invalid error. Whitespace-only text is not raw-empty, so it fails the
     * 15-digit check instead.
     */
    private boolean validateImeiInput(EditText edt_imei) {
        // Spaces are dropped before the check for 15 digits, so "12345 6789012345" passes. The
        // empty check uses the raw text.
        String st_imei = edt_imei.getText().toString().trim().replaceAll(" ", "");
        Resources res = getResources();
        if (edt_imei.getText().toString().isEmpty()) {
            edt_imei.setError(edt_imei.getHint() + " দিন");
            return true;
        } else if (!st_imei.matches("[0-9]{15}")) {
            edt_imei.setError(res.getString(R.string.edt_invalid) + " " + edt_imei.getHint());
            return true;
        }
        return false;
    }

    private void requestPhoneStatePermission() {
        // Below Android M, permissions are granted at install, so the list is refreshed directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                String title = getResources().getString(R.string.phone_state_title);
                String msg = getResources().getString(R.string.phone_state_msg);
                // The system reports a rationale after the user has denied once without blocking
                // further prompts.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                    showPermissionDialog(title, msg, Manifest.permission.READ_PHONE_STATE, 222);
                } else if (prefs.getBoolean(Manifest.permission.READ_PHONE_STATE, false)) showSettingsDialog(title, msg, 333);
                else requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 222);

                // Remembers that the permission was asked for once
                SharedPreferences.Editor editor = prefs.edit();
                // Written on every call where the permission is missing, after the request or
                // dialog has been issued. apply saves asynchronously.
                editor.putBoolean(Manifest.permission.READ_PHONE_STATE, true);
                editor.apply();
            } else {
                // Already granted: the spinner may still hold the notice from adapter creation, so
                // it is reloaded.
                refreshSimList();
            }
        } else refreshSimList();
    }

    @SuppressLint("MissingPermission")
    private ArrayList<String> getImeiList() {
        String deviceId;
        ArrayList<String> simList = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // getPhoneCount gives the slot count, so a dual-SIM phone yields two entries; an
                // entry can be null.
                for (int i = 0; i < telephonyManager.getPhoneCount(); i++) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        deviceId = telephonyManager.getImei(i);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) deviceId = telephonyManager.getDeviceId(i);
                        else continue;

                    }
                    simList.add(deviceId);
                }
            } else {
                deviceId = telephonyManager.getDeviceId();
                simList.add(deviceId);
            }
        } else {
            // Without the permission the list holds just the notice text, which the send handler
            // tells apart by its non-digit content.
            deviceId = "" + getResources().getString(R.string.toast_msg);
            simList.add(deviceId);
        }
        return simList;
    }

    /**
     * Needs imeiAdapter and simSpinner from the below-Q part of onCreate. getImeiList re-checks
     * the permission, so a refresh after denial still yields the notice.
     */
    private void refreshSimList() {
        imeiAdapter.clear();
        imeiAdapter.addAll(getImeiList());
        simSpinner.setAdapter(imeiAdapter);
        imeiAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The settings screen's result does not report a grant, so code 333 always refreshes and
        // lets getImeiList check the permission itself.
        if (requestCode == 333) refreshSimList();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_activity);
        infoText = findViewById(R.id.tv_info);
        imeiInput = findViewById(R.id.edt_imei);
        ImageButton btn_back = findViewById(R.id.btn_back);
        ImageButton imbtn_rate = findViewById(R.id.imbtn_rate);
        ImageButton imbtn_share = findViewById(R.id.imbtn_share);
        CardView btn_send = findViewById(R.id.btn_send);
        // The asset font is shared by the input field and, below Q, both radio buttons.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Charukola.ttf");
        imeiInput.setTypeface(tf);
        RadioGroup radioGroup = findViewById(R.id.radio_group);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            simSpinner = findViewById(R.id.spin_simlist);
            prefs = getPreferences(MODE_PRIVATE);
            RadioButton radioButton = findViewById(R.id.radiobtn_1);
            RadioButton radioButton2 = findViewById(R.id.radiobtn_2);
            // The adapter starts with whatever the list holds now, which is the notice if the
            // permission is not yet granted.
            imeiAdapter = new ArrayAdapter<>(this, R.layout.spiner_text, getImeiList());
            simSpinner.setAdapter(imeiAdapter);

            // Switches between spinner and manual mode. Each switch clears the typed text and
            // rewrites the info text, and only manual mode leaves the info text clickable.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    switch (i) {
                        case R.id.radiobtn_1:
                            simSpinner.setVisibility(View.VISIBLE);
                            imeiInput.setVisibility(View.GONE);
                            imeiInput.setText("");
                            infoText.setText("");
                            infoText.append(HtmlCompat.fromHtml("<b><font color=#03DAC5>নোটঃ</font></>", HtmlCompat.FROM_HTML_MODE_COMPACT));
                            infoText.append(" " + getResources().getString(R.string.sms_warning_1));
                            // The keyboard is hidden when leaving manual input so it does not stay
                            // over the spinner.
                            inputMethodManager.hideSoftInputFromWindow(radioGroup.getWindowToken(), 0);
                            infoText.setOnClickListener(null);
                            break;
                        case R.id.radiobtn_2:
                            simSpinner.setVisibility(View.GONE);
                            imeiInput.setVisibility(View.VISIBLE);
                            imeiInput.setText("");
                            infoText.setText("");
                            infoText.append("যদি মোবাইলের আই.এম.ই.আই নম্বরটি না জানেন তাহলে ");
                            infoText.append(
                                    HtmlCompat.fromHtml("<big><b><font color=#03DAC5>এখানে ক্লিক</font></></big>",
                                            HtmlCompat.FROM_HTML_MODE_COMPACT));
                            infoText.append(" করুন।");
                            infoText.setOnClickListener(clickListener);
                            break;
                        // Reached when no button is checked, for example after the group is
                        // cleared. The spinner is shown and the info text is left as it was.
                        default:
                            simSpinner.setVisibility(View.VISIBLE);
                            imeiInput.setVisibility(View.GONE);
                            imeiInput.setText("");
                            inputMethodManager.hideSoftInputFromWindow(radioGroup.getWindowToken(), 0);
                            break;
                    }
                }
            });
            radioButton.setTypeface(tf);
            radioButton2.setTypeface(tf);

            // Runs after the adapter and spinner exist, since a granted or pre-M device goes
            // straight to refreshSimList.
            requestPhoneStatePermission();

            // The starting info text matches the spinner mode's note and is not clickable.
            infoText.append(HtmlCompat.fromHtml("<b><font color=#03DAC5>নোটঃ</font></>", HtmlCompat.FROM_HTML_MODE_COMPACT));
            infoText.append(" " + getResources().getString(R.string.sms_warning_1));
            infoText.setOnClickListener(null);
        } else {
            // IMEIs can no longer be read here, so only manual input is offered
            radioGroup.setVisibility(View.GONE);
            imeiInput.setVisibility(View.VISIBLE);
            infoText.append("যদি মোবাইলের আই.এম.ই.আই নম্বরটি না জানেন তাহলে ");
            infoText.append(HtmlCompat.fromHtml("<big><b><font color=#03DAC5>এখানে ক্লিক</font></></big>",
                            HtmlCompat.FROM_HTML_MODE_COMPACT));
            infoText.append(" করুন।");
            infoText.setOnClickListener(clickListener);
        }

        btn_back.setOnClickListener(clickListener);
        imbtn_rate.setOnClickListener(clickListener);
        imbtn_share.setOnClickListener(clickListener);
        btn_send.setOnClickListener(clickListener);

        adView = findViewById(R.id.ban_ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner ad is loaded once here; onPause, onResume and onDestroy forward the lifecycle
        // to it.
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the lifecycle callbacks running before onCreate has assigned the
        // ad view.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is read because each request asks for a single permission. A
        // denial changes nothing, and the spinner keeps the notice.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 222:
                    refreshSimList();
                    break;
                default:
                    break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
