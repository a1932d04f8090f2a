/*
 * Fills a RecyclerView with one row per ValuePair from a list that this adapter holds without
 * copying. onCreateViewHolder inflates the caller's layout, ViewHolder finds the three child views
 * once, and onBindViewHolder writes the item into them and attaches the click handler.
 */
package com.mobile.checker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnoren.MobileChecker.R;
import com.alnoren.MobileChecker.helper.ValuePair;

import java.util.List;

/**
 * Shows each ValuePair in the given layout: secondInt as the icon, firstText as the title and
 * secondText as the description. A tap hands the item to the listener.
 */
public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(ValuePair item);
    }

    private final Context context;
    private final List<ValuePair> items;
    /**
     * The layout must contain views with the ids img_icon, tv_title and tv_description, because
     * ViewHolder looks them up and onBindViewHolder uses them without a null check.
     */
    private final int layoutId;
    private final OnItemClickListener listener;

    public HomeMenuAdapter(Context context, List<ValuePair> items, int layoutId, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so that the row's layout params are built for it.
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ValuePair item = items.get(position);
        holder.icon.setImageResource(item.secondInt);
        holder.title.setText(item.firstText);
        holder.description.setText(item.secondText);
        // A fresh listener is set on every bind so that a recycled row reports the item it now
        // shows. item is final so the anonymous class can capture it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so the adapter needs a non-null
                // one.
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView description;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_icon);
            title = itemView.findViewById(R.id.tv_title);
            description = itemView.findViewById(R.id.tv_description);
        }
    }
}
