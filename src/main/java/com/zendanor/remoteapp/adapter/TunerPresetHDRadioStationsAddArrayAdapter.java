package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.TunerHdRadioControl;
import com.zendanor.remoteapp.service.TunerPreset;
import com.zendanor.remoteapp.views.PresetStationsAddItem;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TunerPresetHDRadioStationsAddArrayAdapter extends BaseAdapter {

    static final int INDEX_OF_FREQUENCY = 9;
    private static final int LAYOUT_ID =
        R.layout.tuner_control_popup_presetlist_add;

    private static final int ADD_AREA_VIEW_ID =
        R.id.preset_stations_add_area;
    private static final int TABLE_VIEW_ID =
        R.id.preset_stations_table;
    private static final int BAND_VIEW_ID =
        R.id.preset_stations_band;
    private static final int PRESET_STATIONS_NAME_VIEW_ID =
        R.id.preset_stations_name;

    private static final float NO_SKIP_ALPHA_VALUE = 1.0f;
    private static final float SKIP_ALPHA_VALUE = 0.5f;

    private static final int AM_FM_THRESHOLD_VALUE = 200;

    private static final int PRESET_NO_STRING_LENGTH = 2; // 2桁で入ってくる想定
    private static final int WAITTIME_1 = 7000; // プログレス表示を閉じるまでの時間
    private static final int WAITTIME_2 = 3000; // プリセット登録後に再取得するまでの時間

    private List<PresetStationsAddItem> mItems;
    private LayoutInflater mInflater = null;

    private TransparentProgressDialog mDialog = null;
    private WeakReference<TunerHdRadioControl> mTunerHdRadioReference = null;

    private Timer mDissmissProgressTimer = null;
    private static class ViewHolder {
        View mAddButtonArea = null;
        TextView mTableView = null;
        TextView mBandView = null;
        TextView mPresetStationsNameView = null;
    }

    private String mPresetNoString = "";


    private Context mContext;

    private Handler _Handler = new Handler();

    public TunerPresetHDRadioStationsAddArrayAdapter(
        final Context context,
        final TunerHdRadioControl control,
        final List<PresetStationsAddItem> items) {

        mContext = context;

        this.mItems = items;
        this.mInflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTunerHdRadioReference = new WeakReference<TunerHdRadioControl>(control);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public PresetStationsAddItem getItem(int position) {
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
            convertView = mInflater.inflate(LAYOUT_ID, parent, false);
            holder = new ViewHolder();
            holder.mAddButtonArea =
                convertView.findViewById(ADD_AREA_VIEW_ID);
            holder.mTableView =
                (TextView) convertView.findViewById(TABLE_VIEW_ID);
            holder.mBandView =
                (TextView) convertView.findViewById(BAND_VIEW_ID);
            holder.mPresetStationsNameView =
                (TextView) convertView.findViewById(PRESET_STATIONS_NAME_VIEW_ID);
            convertView.setTag(holder);
        }

        final PresetStationsAddItem item = getItem(position);

        // プリセット追加
        holder.mAddButtonArea.setOnClickListener(new View.OnClickListener() {
                final TunerHdRadioControl control = mTunerHdRadioReference.get();
                @Override
                public void onClick(View v) {
                    SoundEffect.start(1);
                    ((ListView) parent).performItemClick(v, position, v.getId());
                    if ( control != null ) {
                        mPresetNoString  = item.getTable();

                        //Add to prevent set Broken preset NO
                        if (mPresetNoString.length() == PRESET_NO_STRING_LENGTH) {
                            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,
                                    "Tuner - Add to Preset",
                                    mPresetNoString + " : " + item.getBand() + " " + item.getFrequency(),0);
                            setDismissProgressTimer();
                            showProgress();
                            control.setHDRadioPresetMemory(mPresetNoString);
                            _Handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TunerPreset tunerPreset = control.getTunerPresetList().getTunerPreset(Integer.valueOf(mPresetNoString));
                                    String param = "";
                                    String presetName = "";
                                    String band = "";
                                    String name = null;
                                    String frequency = "";
                                    param = tunerPreset.getParam();
                                    presetName = tunerPreset.getName();

                                    if (!param.equals("")) {
                                        final int BAND_FREQ_LEN = 15;
                                        String tmp = param.substring(INDEX_OF_FREQUENCY, INDEX_OF_FREQUENCY + (BAND_FREQ_LEN - INDEX_OF_FREQUENCY));
                                        String integerParam = tmp.substring(tmp.length() - 6, tmp.length() - 2);
                                        String fractionParam = tmp.substring(tmp.length() - 2);
                                        name = param.substring(0, INDEX_OF_FREQUENCY).trim();
                                        if (Integer.valueOf(integerParam) < AM_FM_THRESHOLD_VALUE) {
                                            band = mContext.getString(R.string.wd_fm);
                                            frequency = String.format("%5d." + "%02d" + "MHz", Integer.valueOf(integerParam), Integer.valueOf(fractionParam));
                                        } else {
                                            band = mContext.getString(R.string.wd_am);
                                            frequency = String.format("%7d" + "kHz", Integer.valueOf(integerParam));
                                        }
                                        if (!name.trim().equals("")) {
                                            name = name.trim();
                                        } else if (!presetName.trim().equals("")) {
                                            name = presetName.trim();
                                        } else {
                                            name = frequency.trim();
                                        }
                                    }

                                    item.setBand(band.trim());
                                    item.setPresetStationsName(presetName.trim());
                                    item.setFreqency(frequency.trim());
                                    mItems.set(position,item);
                                    TunerPresetHDRadioStationsAddArrayAdapter.this
                                            .notifyDataSetChanged();
                                }
                            }, WAITTIME_2);
                        }
                    }
                }
            });
        holder.mTableView.setText(item.getTable());
        holder.mBandView.setText(item.getBand());
        String FrequencyString = item.getPresetStationsName();
        if(!FrequencyString.isEmpty() &&  FrequencyString.length() > 0)
        {
            holder.mPresetStationsNameView.setText(item.getPresetStationsName());
        }
        else
        {
            holder.mPresetStationsNameView.setText(item.getFrequency());
        }
        holder.mAddButtonArea.setAlpha(item.getSkip() == true ? SKIP_ALPHA_VALUE : NO_SKIP_ALPHA_VALUE);

        return convertView;
    }

    public View bindView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        return convertView;
    }

    private void showProgress(){
        LogUtil.IN();
        if ( mDialog != null ){
            if ( mDialog.isShowing() ){
                mDialog.dismiss();
                mDialog = null;
            }
        }
        mDialog = new TransparentProgressDialog(this.mContext);
        mDialog.setCancelable(true);
        mDialog.show();
    }

    private void dismissProgress(){
        LogUtil.IN();
        if ( mDialog != null ){
            if ( mDialog.isShowing() ){
                mDialog.dismiss();
            }
        }
    }

    private void setDismissProgressTimer(){
        LogUtil.IN();
        if ( mDissmissProgressTimer != null ){
            mDissmissProgressTimer.cancel();
            mDissmissProgressTimer = null;
        }
        mDissmissProgressTimer = new Timer(true);
        mDissmissProgressTimer.schedule( new DissmissProgressTask(), WAITTIME_1 );
    }

    private class DissmissProgressTask extends TimerTask {
        Handler mHandler = new Handler(mContext.getMainLooper());

        public void run() {
            LogUtil.IN();
                mHandler.post( new Runnable() {
                    public void run() {
                        dismissProgress();
                    }
                });
        }
    }

}
