/*
 * Feeds a list view with SIRIUS preset rows, one per PresetStationsItem, each showing the item's
 * table, frequency and name in three text views. Row views are inflated once and then reused, with
 * a ViewHolder kept in the view's tag so the lookups are not repeated.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.views.PresetStationsItem;

import java.util.List;

/**
 * TunerPresetSIRIUSStationsへアダプタするアレイアダプタクラスです。
 */
public class TunerPresetSIRIUSStationsArrayAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * The caller's own list instance, not a copy, so changes the caller makes to it appear once
     * notifyDataSetChanged is called.
     */
    private List<PresetStationsItem> mItems;
    private Context mContext;

    /**
     * コンストラクタ
     */
    public TunerPresetSIRIUSStationsArrayAdapter(Context context, List<PresetStationsItem> items) {
        super();
        mContext = context;
        mItems = items;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public PresetStationsItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids follow row positions rather than particular items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries the holder set by setTag below, so findViewById runs only
        // once for each inflated row.
        if (convertView != null) {
            holder = (ViewHolder)convertView.getTag();
        } else {
            // attachToRoot is false because the ListView attaches the returned row itself.
            convertView = mInflater.inflate(R.layout.tuner_control_popup_presetlist_sirius, parent, false);
            holder = new ViewHolder();
            holder.mTableView = (TextView)convertView.findViewById(R.id.preset_stations_table_sirius);
            holder.mFrequencyView = (TextView)convertView.findViewById(R.id.preset_stations_frequency);
            holder.mPresetStationsNameView = (TextView)convertView.findViewById(R.id.preset_stations_name_sirius);
            convertView.setTag(holder);
        }

        // All three text views are set on every call, so a recycled row never keeps text from its
        // previous item.
        PresetStationsItem item = getItem(position);
        holder.mTableView.setText(item.getTable());
        holder.mFrequencyView.setText(item.getFrequency());
        holder.mPresetStationsNameView.setText(item.getPresetStationsName());

        return convertView;
    }


    private static class ViewHolder {
        TextView mTableView;
        TextView mFrequencyView;
        TextView mPresetStationsNameView;
    }
}
