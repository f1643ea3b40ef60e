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

public class TunerPresetHDRadioStationsArrayAdapter extends BaseAdapter {

    private static final int LAYOUT_ID =
        R.layout.tuner_control_popup_presetlist;

    private static final int PLAY_ICON_IMAGE_VIEW_ID =
        R.id.preset_stations_playicon;
    private static final int TABLE_VIEW_ID =
        R.id.preset_stations_table;
    private static final int BAND_VIEW_ID =
        R.id.preset_stations_band;
    private static final int PRESET_STATIONS_NAME_VIEW_ID =
        R.id.preset_stations_name;

    private WeakReference<TunerInfo> mTunerInfoReference;

    private List<PresetStationsItem> mItems;
    private LayoutInflater mInflater = null;

    private Context mContext;


    private static class ViewHolder {
        ImageView mPlayIcon = null;
        TextView mTableView = null;
        TextView mBandView = null;
        TextView mPresetStationsNameView = null;
    }

    public TunerPresetHDRadioStationsArrayAdapter(
        final Context context,
        final TunerInfo tunerInfo,
        final List<PresetStationsItem> items) {

        mContext = context;

        this.mItems = items;
        this.mInflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTunerInfoReference = new WeakReference<TunerInfo>(tunerInfo);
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
        return position;
    }

    // 各パネルのView設定
    @Override
    public View getView(
        final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(
                LAYOUT_ID, parent, false);
            holder = new ViewHolder();
            holder.mTableView =
                (TextView) convertView.findViewById(TABLE_VIEW_ID);
            holder.mBandView =
                (TextView) convertView.findViewById(BAND_VIEW_ID);
            holder.mPresetStationsNameView =
                (TextView) convertView.findViewById(PRESET_STATIONS_NAME_VIEW_ID);
            holder.mPlayIcon = (ImageView) convertView.findViewById(PLAY_ICON_IMAGE_VIEW_ID);
            convertView.setTag(holder);
        }

        final PresetStationsItem item = getItem(position);

        holder.mTableView.setText(item.getTable());
        holder.mBandView.setText(item.getBand());
        holder.mPresetStationsNameView.setText(item.getPresetStationsName());


        return bindView(position, convertView, parent);
    }


    // 再生中のtrueかfalseを返す
    private boolean getPlayStatus(String presetNo){
        final String presetNumber = mTunerInfoReference.get().getPresetNo();

        if (presetNumber.toString().equalsIgnoreCase(presetNo)){
            return true;
        }
        return false;
    }

    // 再生中のプリセットに再生アイコンを表示
    public View bindView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        if (getPlayStatus(holder.mTableView.getText().toString())) {
            holder.mPlayIcon.setVisibility(View.VISIBLE);
        }else{
            holder.mPlayIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

}
