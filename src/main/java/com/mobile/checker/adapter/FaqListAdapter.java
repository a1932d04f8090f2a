/*
 * Backs an ExpandableListView with plain text rows. Group methods index the topics list by
 * position, while child methods look each topic up in the map and index its list. Both view
 * methods build or reuse a TextView through textView, and differ only in left padding and text
 * size.
 */
package com.mobile.checker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.alnoren.MobileChecker.helper.Bn_support_text;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Groups are the topics, in the given order; each group's children are that topic's list in the
 * map.
 */
public class FaqListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<String> topics;
    /**
     * Keys must equal the topic strings. getChildrenCount and getChild call get on this map, so a
     * topic with no entry makes get return null, and the following size or get call throws a
     * NullPointerException.
     */
    private final LinkedHashMap<String, List<String>> answers;

    public FaqListAdapter(Context context, List<String> topics, LinkedHashMap<String, List<String>> answers) {
        this.context = context;
        this.topics = topics;
        this.answers = answers;
    }

    @Override
    public int getGroupCount() {
        return topics.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return answers.get(topics.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return topics.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return answers.get(topics.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so they are unique only within one group, and
        // hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = textView(convertView, 48, 18);
        view.setText((String) getGroup(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = textView(convertView, 24, 16);
        view.setText((String) getChild(groupPosition, childPosition));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answers are not selectable, so a child click listener on the list is not called for
        // them.
        return false;
    }

    /**
     * A recycled view is returned as it is, so it keeps the padding and text size it was first
     * built with.
     */
    private TextView textView(View convertView, int paddingLeftDp, int textSizeSp) {
        if (convertView != null)
            return (TextView) convertView;
        TextView view = new Bn_support_text(context);
        // Padding is given in dp and scaled by density. At density 2.0, a group row's 48 dp left
        // padding becomes 96 px and the 12 dp on each other side becomes 24 px. The int cast drops
        // fractions.
        float density = context.getResources().getDisplayMetrics().density;
        view.setPadding((int) (paddingLeftDp * density), (int) (12 * density), (int) (12 * density), (int) (12 * density));
        // setTextSize with a bare float takes scaled pixels, so 18 and 16 follow the user's font
        // scale.
        view.setTextSize(textSizeSp);
        return view;
    }
}
