package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.TunerHdRadioControl;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.ControlTuner;
import com.zendanor.remoteapp.views.PresetStationsEditItem;
import com.zendanor.remoteapp.views.TunerHdRadioPresetNameEditDialog;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.lang.ref.WeakReference;
import java.util.List;

public class TunerPresetHDRadioStationsEditArrayAdapter extends BaseAdapter {

    private static final int LAYOUT_ID =
        R.layout.tuner_control_popup_presetlist_edit;

    private static final int SKIP_BUTTON_ID =
        R.id.preset_stations_skip_button;
    private static final int EDIT_NAME_BUTTON_ID =
        R.id.preset_stations_edit_button;

    private static final int SLEEP_TIME = 250; // 0.25秒

    private static final int TABLE_VIEW_ID =
        R.id.preset_stations_table;
    private static final int BAND_VIEW_ID =
        R.id.preset_stations_band;
    private static final int PRESET_STATIONS_NAME_VIEW_ID =
        R.id.preset_stations_name;
    private static final int SKIP_AREA_VIEW_ID =
            R.id.preset_stations_skip_area;

    private List<PresetStationsEditItem> mItems;
    private LayoutInflater mInflater = null;

    private boolean mIsClickEvent = false;

    private WeakReference<TunerHdRadioControl> mTunerHdRadioControlReference = null;
    private WeakReference<ControlTuner> mControlTuneReference = null;

    private Context mContext;

    private static class ViewHolder {
        View mSkipButtonArea = null;
        ImageButton mSkipButton = null;
        TextView mTableView = null;
        TextView mBandView = null;
        TextView mPresetStationsNameView = null;
        ImageButton mEditButton = null;
    }

    public TunerPresetHDRadioStationsEditArrayAdapter(
        final Context context,
        final TunerHdRadioControl tunerHdRadioControl,
        final ControlTuner controlTuner,
        final List<PresetStationsEditItem> items) {

        mContext = context;

        this.mItems = items;
        this.mInflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTunerHdRadioControlReference = new WeakReference<TunerHdRadioControl>(tunerHdRadioControl);
        mControlTuneReference = new WeakReference<ControlTuner>(controlTuner);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public PresetStationsEditItem getItem(int position) {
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
            holder.mSkipButtonArea =
                    convertView.findViewById(SKIP_AREA_VIEW_ID);
            holder.mSkipButton =
                (ImageButton) convertView.findViewById(SKIP_BUTTON_ID);
            holder.mTableView =
                (TextView) convertView.findViewById(TABLE_VIEW_ID);
            holder.mBandView =
                (TextView) convertView.findViewById(BAND_VIEW_ID);
            holder.mPresetStationsNameView  =
                (TextView) convertView.findViewById(PRESET_STATIONS_NAME_VIEW_ID);
            holder.mEditButton =
                (ImageButton) convertView.findViewById(EDIT_NAME_BUTTON_ID);
            convertView.setTag(holder);
        }

        final PresetStationsEditItem item = getItem(position);

        final ViewHolder holder2 = holder;
        holder.mSkipButtonArea.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    SoundEffect.start(1);
                    if(mIsClickEvent){
                        return;
                    }

                    ((ListView) parent).performItemClick(v, position, v.getId());

                    final PresetStationsEditItem item = getItem(position);
                    final TunerHdRadioControl control = mTunerHdRadioControlReference.get();

                    if (item.getSkip()){
                        control.setHDRadioPresetSkip(item.getTable(), "OFF");
                        holder2.mSkipButton.setSelected(item.getSkip());
                        item.setSkip(false);
                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                if(!"OFF".equalsIgnoreCase(control.getHDRadioPresetSkip(item.getTable()))){
                                    item.setSkip(true);
                                    holder2.mSkipButton.setSelected(!item.getSkip());
                                }
                                mIsClickEvent = false;
                            }
                        };
                        mIsClickEvent = true;
                        parent.postDelayed(task, SLEEP_TIME);
                    }else{
                        control.setHDRadioPresetSkip(item.getTable(), "ON");
                        holder2.mSkipButton.setSelected(item.getSkip());
                        item.setSkip(true);
                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                if(!"ON".equalsIgnoreCase(control.getHDRadioPresetSkip(item.getTable()))){
                                    item.setSkip(false);
                                    holder2.mSkipButton.setSelected(!item.getSkip());
                                }
                                mIsClickEvent = false;
                            }
                        };
                        mIsClickEvent = true;
                        parent.postDelayed(task, SLEEP_TIME);
                    }
                }
            }
        );

        holder.mSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                SoundEffect.start(1);
                if(mIsClickEvent){
                    return;
                }

                ((ListView) parent).performItemClick(v, position, v.getId());

                final PresetStationsEditItem item = getItem(position);
                final TunerHdRadioControl control = mTunerHdRadioControlReference.get();

                if (item.getSkip()){
                    control.setHDRadioPresetSkip(item.getTable(), "OFF");
                    holder2.mSkipButton.setSelected(item.getSkip());
                    item.setSkip(false);
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            if(!"OFF".equalsIgnoreCase(control.getHDRadioPresetSkip(item.getTable()))){
                                item.setSkip(true);
                                holder2.mSkipButton.setSelected(!item.getSkip());
                            }
                            mIsClickEvent = false;
                        }
                    };
                    mIsClickEvent = true;
                    parent.postDelayed(task, SLEEP_TIME);
                }else{
                    control.setHDRadioPresetSkip(item.getTable(), "ON");
                    holder2.mSkipButton.setSelected(item.getSkip());
                    item.setSkip(true);
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            if(!"ON".equalsIgnoreCase(control.getHDRadioPresetSkip(item.getTable()))){
                                item.setSkip(false);
                                holder2.mSkipButton.setSelected(!item.getSkip());
                            }
                            mIsClickEvent = false;
                        }
                    };
                    mIsClickEvent = true;
                    parent.postDelayed(task, SLEEP_TIME);
                }
            }
        });

        holder.mEditButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        SoundEffect.start(1);

                        ((ListView) parent).performItemClick(v, position, v.getId());

                        final PresetStationsEditItem item = getItem(position);

                        TunerHdRadioPresetNameEditDialog checkDialog =
                                new TunerHdRadioPresetNameEditDialog(TunerPresetHDRadioStationsEditArrayAdapter.this.mContext,
                                        R.style.AnimDialogBgDim,
                                        mControlTuneReference.get(),
                                        mTunerHdRadioControlReference.get(),
                                        item.getTable(),
                                        item.getBand(),
                                        item.getPresetStationsName(),
                                        item.getFrequency());
                        if (SettingControl.isTablet(mContext) ){
                            checkDialog.show(CommonDialog.ShowSide.TOP_CENTER);
                        }else{
                            checkDialog.show();
                        }
                    }
                }
            );

        holder.mSkipButton.setSelected(item.getSkip() != true);
        holder.mTableView.setText(item.getTable());
        holder.mBandView.setText(item.getBand());
        String FrequencyString = item.getPresetStationsName();
        if(FrequencyString != null && FrequencyString.length() > 0)
        {
            holder.mPresetStationsNameView.setText(item.getPresetStationsName());
        }
        else
        {
            holder.mPresetStationsNameView.setText(item.getFrequency());
        }

        holder.mEditButton.setSelected(false);

        return convertView;
    }

    public View bindView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        return convertView;
    }

    public void refreshPresetItem(
        final String presetNo){
        final TunerHdRadioControl control = mTunerHdRadioControlReference.get();

        String artist = control.getHDRadioPresetName(presetNo);

        for (int i = 0; i < mItems.size(); i++) {
            final PresetStationsEditItem item = mItems.get(i);
            if (item.getTable().equals(presetNo)) {
                mItems.set(i, new PresetStationsEditItem(item.getSkip(), presetNo, item.getBand(), artist, item.getFrequency()));
            }
        }
        notifyDataSetChanged();
    }

}
