/*
 * Flattens a map of group names to surround-mode lists into one string list in which each
 * non-empty group adds a header row followed by its mode names. mIndexer records the position of
 * each header. isEnabled disables those positions, and getView draws them as index rows instead of
 * items. The same positions serve as the sections for SectionIndexer fast scrolling.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.deviceinfo.DeviceSurroundMode;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * ArrayAdapter
 */
public class SurroundListAdapter extends ArrayAdapter<String> implements SectionIndexer {
    private Context mContext;
    private String[] sections;
    /**
     * Maps each header text to its list position. Insertion order is kept, so sections follow the
     * list order.
     */
    private Map<String, Integer> mIndexer = new LinkedHashMap<String, Integer>();
    private LayoutInflater mInflater;
    
    /**
     * Constructor
     */
    public SurroundListAdapter(Context context, Map<String, List<DeviceSurroundMode.ModeInfo>> mode) {
        super(context, 0, new ArrayList<String>());
        
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // count is the next free list position. For example, groups A (2 modes), B (empty) and C
        // (1 mode) give A's header at 0, its modes at 1–2, no rows for B, C's header at 3 and its
        // mode at 4.
        int count = 0;
        for (Map.Entry<String, List<DeviceSurroundMode.ModeInfo>> entry : mode.entrySet()) {
            List<DeviceSurroundMode.ModeInfo> items = entry.getValue();
            if (items == null || items.size() == 0) {
                continue;
            }
            String tag = entry.getKey();
            mIndexer.put(tag, count);
            add(tag);
            // The header takes position count, so its modes start at count + 1, and addItems
            // returns the next free position.
            count = addItems(items, count + 1);
        }
        
        ArrayList<String> keywords = new ArrayList<String>(mIndexer.keySet());
        sections = new String[keywords.size()]; // section names array
        keywords.toArray(sections);
    }

    /**
     * Add items to ArrayAdapter
     */
    private int addItems(List<DeviceSurroundMode.ModeInfo> items, int count) {
        // Adds each mode name in list order and advances count once per name.
        for (DeviceSurroundMode.ModeInfo info : items) {
            add(info.getName());
            count++;
        }
        return count;
    }

    @Override
    public boolean isEnabled(int position) {
        // A position is disabled only if it holds a header; containsValue scans all header
        // positions on each call.
        return !(mIndexer.containsValue(position));
    }
    
    @Override
    public int getPositionForSection(int section) {
        // Converts a section index into its header's list position; an index outside sections
        // throws.
        return mIndexer.get(sections[section]);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns 1 for every position, whichever group the row belongs to.
        return 1;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }
    
    private String getDispName(int position) {
        // Both headers and mode rows go through ShortcutInfo.getExchangedDispName before being
        // shown.
        return ShortcutInfo.getExchangedDispName(mContext, getItem(position));
    }

    private static class ViewHolder {
        LinearLayout mIndexContainer;
        LinearLayout mIndexPadding;
        TextView mIndexText;

        LinearLayout mItemContainer;
        TextView mItem;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();

        } else {
            convertView = mInflater.inflate(R.layout.surround_select_popup_list, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.mIndexContainer = (LinearLayout) convertView.findViewById(R.id.surround_popup_index);
            viewHolder.mIndexPadding = (LinearLayout) convertView.findViewById(R.id.surround_popup_padding);
            viewHolder.mIndexText =   (TextView) convertView.findViewById(R.id.surround_popup_index_text);
            viewHolder.mItemContainer = (LinearLayout) convertView.findViewById(R.id.surround_popup_listitem);
            viewHolder.mItem = (TextView) convertView.findViewById(R.id.surround_popup_listitem_text);

            convertView.setTag(viewHolder);
        }
        // Mode rows show only the item container, header rows only the index container. Each
        // branch sets both visibilities, because a recycled view may come from the other kind of
        // row.
        if (isEnabled(position)) {
            viewHolder.mIndexContainer.setVisibility(View.GONE);
            viewHolder.mItemContainer.setVisibility(View.VISIBLE);
            viewHolder.mItem.setText(getDispName(position));
        } else {
            viewHolder.mItemContainer.setVisibility(View.GONE);
            viewHolder.mIndexContainer.setVisibility(View.VISIBLE);
            // The first header gets no top padding; every later header has padding to separate it
            // from the group above.
            if (position == 0) {
                viewHolder.mIndexPadding.setVisibility(View.GONE);
            } else {
                viewHolder.mIndexPadding.setVisibility(View.VISIBLE);
            }
            viewHolder.mIndexText.setText(getDispName(position));
        }
        

        return convertView;
    }

}
