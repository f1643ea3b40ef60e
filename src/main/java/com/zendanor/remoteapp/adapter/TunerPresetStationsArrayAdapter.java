/*
 * Binds preset rows showing the table, band and name for the main preset list, and shows a play
 * icon on the row whose table value matches the preset number TunerInfo currently reports. getView
 * fills the text views first, then bindView reads the table text back from the view to choose the
 * icon, so the text must be set before bindView runs. TunerInfo is held through a weak reference.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.views.PresetStationsItem;
import com.zendanor.remoteapp.views.TunerInfo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * TunerPresetStationsへアダプタするアレイアダプタクラスです。
 */
public class TunerPresetStationsArrayAdapter extends BaseAdapter  {
    private LayoutInflater mInflater;
    private List<PresetStationsItem> mItems;
    private Context mContext;
    /**
     * Weak so the adapter does not keep TunerInfo alive; getPlayStatus dereferences it on every
     * bind, so TunerInfo must still exist while rows are drawn.
     */
    private WeakReference<TunerInfo> mTunerInfoReference;

    private static final int LAYOUT_ID = R.layout.tuner_control_popup_presetlist;
    private static final int TABLE_VIEW_ID = R.id.preset_stations_table;
    private static final int BAND_VIEW_ID = R.id.preset_stations_band;
    private static final int PRESET_STATIONS_NAME_VIEW_ID = R.id.preset_stations_name;
    private static final int PLAY_ICON_IMAGE_VIEW_ID = R.id.preset_stations_playicon;
    
    /**
     * コンストラクタ
     */
    public TunerPresetStationsArrayAdapter(Context context,TunerInfo tunerInfo, List<PresetStationsItem> items) {
            super();
            mContext = context;
            mItems = items;
            mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mTunerInfoReference = new WeakReference<TunerInfo>(tunerInfo);
    }


    @Override
    public int getCount() { return mItems.size(); }

    @Override
    public PresetStationsItem getItem(int position) { return mItems.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already holds its ViewHolder in the tag, so lookups run only for newly
        // inflated rows.
        if (convertView != null) holder = (ViewHolder)convertView.getTag();
        else {
            convertView = mInflater.inflate(LAYOUT_ID, parent, false);
            holder = new ViewHolder();

            holder.mTableView = (TextView)convertView.findViewById(TABLE_VIEW_ID);
            holder.mBandView = (TextView)convertView.findViewById(BAND_VIEW_ID);
            holder.mPresetStationsNameView = (TextView)convertView.findViewById(PRESET_STATIONS_NAME_VIEW_ID);
            holder.mPlayIcon = (ImageView)convertView.findViewById(PLAY_ICON_IMAGE_VIEW_ID);
            convertView.setTag(holder);
        }
        PresetStationsItem item = getItem(position);
        holder.mTableView.setText(item.getTable());
        holder.mBandView.setText(item.getBand());
        holder.mPresetStationsNameView.setText(item.getPresetStationsName());
        
        // Must come after the setText calls, because bindView decides the icon from mTableView's
        // current text.
        return bindView(position, convertView, parent);
    }

    private boolean getPlayStatus(String mCurrentPresetNo)
    {
        String currentPlayPresetNo;
        // Converts whatever preset number TunerInfo holds to a string, which is then compared
        // case-insensitively with the row's table text, so "05" matches only "05".
        currentPlayPresetNo = mTunerInfoReference.get().getPresetNo().toString();


        if (currentPlayPresetNo.equalsIgnoreCase(mCurrentPresetNo)){
            return true;
        }
        return false;
    }
    
    public View bindView(int position, View v, ViewGroup parent)
    {
        ViewHolder holder;

        holder = (ViewHolder)v.getTag();
        // Both branches set visibility, so a recycled row never keeps the icon from a previous
        // item; INVISIBLE keeps the icon's space so the row layout does not shift.
        if(getPlayStatus(holder.mTableView.getText().toString())){
            holder.mPlayIcon.setVisibility(View.VISIBLE);
        }else{
            holder.mPlayIcon.setVisibility(View.INVISIBLE);
        }
        return v;
    }

    private static class ViewHolder {
        TextView mTableView;
        TextView mBandView;
        TextView mPresetStationsNameView;
        ImageView mPlayIcon;
    }
}
