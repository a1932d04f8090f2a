/*
 * Builds an ordered map from eight question strings to one-item answer lists, all read from string
 * resources, and gives the question keys plus the map to FaqListAdapter for an expandable list. A
 * group-expand listener collapses the group opened before, so one group stays open after each
 * expand. When the launching intent carries extras, the "imei" value picks a group to open on
 * start, and that expand also passes through the listener.
 */
package com.alnoren.MobileChecker.Activity;

import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;

import com.alnoren.MobileChecker.R;
import com.mobile.checker.adapter.FaqListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FAQActivity extends AppCompatActivity {
    /**
     * Method to build data for expandable list view for faq activity
     *
     * @return LinkedHashMap
     */
    private LinkedHashMap<String, List<String>> buildFaqItems() {
        // LinkedHashMap keeps insertion order, so group positions 0 to 7 follow faq_1 to faq_8.
        LinkedHashMap<String, List<String>> faq = new LinkedHashMap<>();
        List<String> ansOne = new ArrayList<>();
        List<String> ansTwo = new ArrayList<>();
        List<String> ansThree = new ArrayList<>();
        List<String> ansFour = new ArrayList<>();
        List<String> ansFive = new ArrayList<>();
        List<String> ansSix = new ArrayList<>();
        List<String> ansSeven = new ArrayList<>();
        List<String> ansEight = new ArrayList<>();
        // Each answer list holds one string, so every question group has exactly one child row.
        ansOne.add("" + getResources().getString(R.string.faq_1ans));
        ansTwo.add("" + getResources().getString(R.string.faq_2ans));
        ansThree.add("" + getResources().getString(R.string.faq_3ans));
        ansFour.add("" + getResources().getString(R.string.faq_4ans));
        ansFive.add("" + getResources().getString(R.string.faq_5ans));
        ansSix.add("" + getResources().getString(R.string.faq_6ans));
        ansSeven.add("" + getResources().getString(R.string.faq_7ans));
        ansEight.add("" + getResources().getString(R.string.faq_8ans));
        // If two question strings are equal, the later put replaces the earlier answer and the
        // list shows fewer groups.
        faq.put("" + getResources().getString(R.string.faq_1), ansOne);
        faq.put("" + getResources().getString(R.string.faq_2), ansTwo);
        faq.put("" + getResources().getString(R.string.faq_3), ansThree);
        faq.put("" + getResources().getString(R.string.faq_4), ansFour);
        faq.put("" + getResources().getString(R.string.faq_5), ansFive);
        faq.put("" + getResources().getString(R.string.faq_6), ansSix);
        faq.put("" + getResources().getString(R.string.faq_7), ansSeven);
        faq.put("" + getResources().getString(R.string.faq_8), ansEight);
        return faq;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        final ExpandableListView expandableListView = findViewById(R.id.expandableListView);

        // The map is built twice, once for the key list and once for the adapter; insertion order
        // makes these keys line up with the second map.
        List<String> topic = new ArrayList<>(buildFaqItems().keySet());
        FaqListAdapter adapter = new FaqListAdapter(FAQActivity.this, topic, buildFaqItems());
        expandableListView.setAdapter(adapter);

        // Keep only one group expanded at a time
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Starts at -1 because no group has been expanded yet. It is set before the "imei"
            // extra opens a group, so that group is collapsed too when another one opens.
            int lastExpandedGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != lastExpandedGroup) {
                    expandableListView.collapseGroup(lastExpandedGroup);
                }
                // Stored after the check so that the next expand can collapse this group.
                lastExpandedGroup = groupPosition;
            }
        });

        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            // Bundle.getInt returns 0 when the key is absent, so extras without "imei" open the
            // first question.
            int pos = extra.getInt("imei");
            // Positions above 4 are left collapsed.
            if (pos <= 4)
                expandableListView.expandGroup(pos, true);
        }
    }
}
