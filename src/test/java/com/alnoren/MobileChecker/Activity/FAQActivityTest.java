/*
 * Starts FAQActivity under Robolectric with an imei extra of 1. It checks that there are eight
 * topics, that the second one opens with a single answer naming the code *#06#, and that opening
 * another group collapses the one that was open.
 */
package com.alnoren.MobileChecker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.alnoren.MobileChecker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FAQActivityTest {

    @Test
    public void imeiExtraOpensTheImeiAnswerAndOnlyOneGroupStaysOpen() {
        FAQActivity activity = Robolectric.buildActivity(FAQActivity.class,
                new Intent().putExtra("imei", 1)).setup().get();
        ExpandableListView list = activity.findViewById(R.id.expandableListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Positions are zero-based: group 7 is the eighth and last topic, and group 1 is the one
        // the imei extra opens.
        assertEquals(8, adapter.getGroupCount());
        assertEquals(activity.getString(R.string.faq_8), adapter.getGroup(7));
        assertEquals(1, adapter.getChildrenCount(7));
        assertEquals(activity.getString(R.string.faq_2ans), adapter.getChild(1, 0));
        assertTrue(adapter.getChild(1, 0).toString().contains("*#06#"));
        assertTrue(list.isGroupExpanded(1));

        list.expandGroup(3);
        assertTrue(list.isGroupExpanded(3));
        assertFalse(list.isGroupExpanded(1));
        list.expandGroup(5);
        assertFalse(list.isGroupExpanded(3));
    }
}
