/*
 * Backs the "add to preset" list, where tapping a row's add area stores the tuner's current
 * station into that row's preset slot and then refreshes the row from the tuner. A tap runs in a
 * fixed order: report the item click to the ListView, log an analytics event, start a 7 second
 * timer, show a progress dialog, send setTunerPresetMemory, and after 3 seconds read the preset
 * back, parse its band and frequency into the item and redraw. When the timer fires it posts to
 * the main thread, dismisses the dialog and asks the ControlTuner fragment to close the popup. The
 * dialog, timer and current preset number are fields shared by all rows.
 */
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
import com.zendanor.remoteapp.service.TunerControl;
import com.zendanor.remoteapp.service.TunerPreset;
import com.zendanor.remoteapp.views.ControlTuner;
import com.zendanor.remoteapp.views.PresetStationsAddItem;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * TunerPresetStationsAddへアダプタするアレイアダプタクラスです。
 */
public class TunerPresetStationsAddArrayAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<PresetStationsAddItem> mItems;
    private Context mContext;

    /**
     * Weak references keep this adapter from holding the tuner service or fragment alive; both
     * uses check get() for null.
     */
    private WeakReference<TunerControl> mTunerControlReference = null;
    private WeakReference<ControlTuner> mControlTunerReference = null;

    /**
     * At most one timer is active, because setDismissProgressTimer cancels the previous one, so a
     * second tap restarts the 7 second wait.
     */
    private Timer mDissmissProgressTimer = null;
    private TransparentProgressDialog mDialog;
    /**
     * Table value of the most recently tapped row; the delayed read-back reads this field when it
     * runs, not the value it had at tap time.
     */
    private String mPresetNoString = "";

    /**
     * Created in the constructor, so delayed runnables run on the looper of the thread that built
     * the adapter.
     */
    private Handler _Handler = null;

    // 7 seconds before the progress dialog is dismissed.
    private static final int WAITTIME_1 = 7 * 1000;

    // 3 seconds before the stored preset is read back.
    private static final int WAITTIME_2 = 3 * 1000;

    /**
     * Only rows whose table string is exactly 2 characters long trigger a store.
     */
    private static final int PRESET_NO_STRING_LENGTH = 2;
    private static final float NO_SKIP_ALPHA_VALUE = 1.0f;
    private static final float SKIP_ALPHA_VALUE = 0.5f;
    /**
     * Integer frequency parts below this count as FM and the rest as AM: for example 89 gives FM
     * and 1020 gives AM.
     */
    private static final int AM_FM_THRESHOLD_VALUE = 200;

    private static final int LAYOUT_ID = R.layout.tuner_control_popup_presetlist_add;
    private static final int ADD_AREA_VIEW_ID = R.id.preset_stations_add_area;
    private static final int TABLE_VIEW_ID = R.id.preset_stations_table;
    private static final int BAND_VIEW_ID = R.id.preset_stations_band;
    private static final int PRESET_STATIONS_NAME_VIEW_ID = R.id.preset_stations_name;

    /**
     * Start of the frequency field inside the preset setup parameter; the 9 characters before it
     * become numberPart.
     */
    static final int INDEX_OF_FREQUENCY = 9;

    /**
     * コンストラクタ
     */
    public TunerPresetStationsAddArrayAdapter(Context context, ControlTuner controlFragment, TunerControl tuner, List<PresetStationsAddItem> items) {
        super();
        mContext = context;
        mItems = items;
        _Handler = new Handler();
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTunerControlReference = new WeakReference<TunerControl>(tuner);
        mControlTunerReference = new WeakReference<ControlTuner>(controlFragment);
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

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows keep their holder in the tag, so views are looked up only after inflation.
        if (convertView != null) {
            holder = (ViewHolder)convertView.getTag();
        } else {
            convertView = mInflater.inflate(LAYOUT_ID, parent, false);
            holder = new ViewHolder();
            holder.mAddButtonArea = convertView.findViewById(ADD_AREA_VIEW_ID);
            holder.mTableView = (TextView)convertView.findViewById(TABLE_VIEW_ID);
            holder.mBandView = (TextView)convertView.findViewById(BAND_VIEW_ID);
            holder.mPresetStationsNameView = (TextView)convertView.findViewById(PRESET_STATIONS_NAME_VIEW_ID);
            convertView.setTag(holder);
        }

        // ポジションからアイテムを取り出し
        final PresetStationsAddItem item = getItem(position);

        // イベントの追加
        holder.mAddButtonArea.setOnClickListener(new View.OnClickListener() {
            // The tuner is read from the weak reference when the row is bound, not at click time;
            // if it is null, a tap only plays the sound and reports the item click.
            TunerControl control = mTunerControlReference.get();
            public void onClick(View v) {

                SoundEffect.start(1);
                ((ListView)parent).performItemClick(v, position, v.getId());
                if(control != null){
                    mPresetNoString = item.getTable();
                    // Any other table length skips the store, the dialog and the read-back.
                    if(mPresetNoString.length() == PRESET_NO_STRING_LENGTH){
                        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,
                                "Tuner - Add to Preset",
                                mPresetNoString + " : " + item.getBand() + " " + item.getFrequency(), 0);
                        // The timer starts before the dialog and the command, so the dialog closes
                        // after 7 seconds whether or not the read-back changed anything.
                        setDismissProgressTimer();
                        showProgress();
                        control.setTunerPresetMemory(mPresetNoString);
                        // Waits 3 seconds after the store command so the preset can be read back
                        // from the tuner's preset list.
                        _Handler.postDelayed(new Runnable(){
                            public void run(){
                                // 本体から取得したプリセット情報を取得
                                TunerPreset tunerPreset = control.getTunerPresetList().getTunerPreset(Integer.valueOf(mPresetNoString));
                                String setupParam = tunerPreset.getParam();
                                String presetStationsName = tunerPreset.getName();
                                String bandName = tunerPreset.getBand();
                                String frequencyText = "";


                                // With an empty parameter, the band and name from the TunerPreset
                                // are kept and the frequency stays empty.
                                if(!setupParam.equals("")){
                                    // setupParameterから表示するバンド名と周波数を分離して
                                    // 多言語対応バンド名をコンテキストから取得する
                                    String frequencyPart = setupParam.substring(INDEX_OF_FREQUENCY,
                                            INDEX_OF_FREQUENCY + 6);
                                    // Worked example: if characters 9 to 14 are "008950", the
                                    // integer part "0089" gives 89 and the decimal part gives
                                    // "50", so the FM text is "   89.50MHz", trimmed later to
                                    // "89.50MHz".
                                    String frequencyIntegerPart = frequencyPart.substring((frequencyPart.length() - 6), (frequencyPart.length() - 2));
                                    String frequencyDecimalPart = frequencyPart.substring(frequencyPart.length() - 2);

                                    // The first 9 characters, trimmed; formatting with "%s" leaves
                                    // the text unchanged.
                                    String numberPart = String.format("%s", setupParam.substring(0, 9)).trim();

                                    // An empty band from the tuner is inferred from the integer
                                    // part against AM_FM_THRESHOLD_VALUE.
                                    if(bandName.length() <= 0) {
                                        if(Integer.valueOf(frequencyIntegerPart) < AM_FM_THRESHOLD_VALUE)
                                            bandName = mContext.getString(R.string.wd_fm);
                                        else
                                            bandName = mContext.getString(R.string.wd_am);
                                    }

                                    // Bands are matched case-insensitively against localized
                                    // strings. AM prints the integer part alone, so "1020" becomes
                                    // "1020kHz" after trimming. DAB takes everything from index 9
                                    // on, trimmed. A band matching none of the three leaves the
                                    // frequency empty.
                                    if(bandName.equalsIgnoreCase(mContext.getString(R.string.wd_fm))) {
                                        frequencyText = String.format("%5d.%02dMHz", Integer.valueOf(frequencyIntegerPart),
                                                Integer.valueOf(frequencyDecimalPart));
                                    } else if(bandName.equalsIgnoreCase(mContext.getString(R.string.wd_am)))
                                        frequencyText = String.format("%7dkHz", Integer.valueOf(frequencyIntegerPart));
                                    else if(bandName.equalsIgnoreCase(mContext.getString(R.string.wd_dab)))
                                        frequencyText = String.format("%s", (setupParam.substring(INDEX_OF_FREQUENCY)).trim());

                                    if(!numberPart.trim().equals("")){
                                        numberPart.trim();
                                    } else if(!presetStationsName.trim().equals("")){
                                        presetStationsName.trim();
                                    } else{
                                        frequencyText.trim();
                                    }
                                }

                                // Every stored field is trimmed, which removes the padding added
                                // by the width formats above.
                                item.setBand(String.format("%s", bandName).trim());
                                item.setPresetStationsName(String.format("%s", presetStationsName).trim());
                                item.setFreqency(frequencyText.trim());
                                // アイテムをTunerPreset反映してあるので、再セット
                                mItems.set(position, item);
                                // Redraws the list; the row now shows the stored name, or the
                                // frequency when the name is empty.
                                notifyDataSetChanged();
                            }
                        }, WAITTIME_2);
                    }
                }
            }
        });

        holder.mTableView.setText(item.getTable());
        holder.mBandView.setText(item.getBand());

        // The name column falls back to the frequency when the name is null or empty.
        if (item.getPresetStationsName() != null) {
            holder.mPresetStationsNameView.setText(((item.getPresetStationsName().length() > 0) ? item.getPresetStationsName() : item.getFrequency()));
        } else {
            holder.mPresetStationsNameView.setText(item.getFrequency());
        }

        // Skipped presets draw their add area at half opacity; every bind sets the alpha, so
        // recycled rows are reset.
        holder.mAddButtonArea.setAlpha(item.getSkip() ? SKIP_ALPHA_VALUE : NO_SKIP_ALPHA_VALUE);

        return bindView(position, convertView, parent);
    }

    public View bindView(int position, View v, ViewGroup parent)
    {
        ViewHolder holder;

        holder = (ViewHolder)v.getTag();

        return v;
    }

    private static class ViewHolder {
        View mAddButtonArea;
        TextView mTableView;
        TextView mBandView;
        TextView mPresetStationsNameView;
    }

    /**
     * Closes a dialog that is still showing before creating a new one, so repeated taps never
     * leave two dialogs on screen.
     */
    private void showProgress()
    {
        LogUtil.IN();
        if(mDialog != null){
            if(mDialog.isShowing()){
                mDialog.dismiss();
                mDialog = null;
            }
        }

        mDialog = new TransparentProgressDialog(mContext);
        // Cancelable, so the user can close the dialog early; dismissProgress then finds it not
        // showing and leaves the popup open.
        mDialog.setCancelable(true);
        mDialog.show();
    }

    /**
     * Acts only while the dialog is still showing, dismissing it and closing the add popup through
     * the fragment; mDialog is not cleared here.
     */
    private void dismissProgress()
    {
        LogUtil.IN();
        if(mDialog != null){
            if(mDialog.isShowing()){
                mDialog.dismiss();
                // Closes the add popup through the fragment while the weak reference is still set.
                ControlTuner controlTuner = mControlTunerReference.get();
                if(controlTuner != null){
                    controlTuner.onPressedTunerPresetAddCloseButton();
                }
            }
        }
    }

    private void setDismissProgressTimer(){
        LogUtil.IN();
        if (mDissmissProgressTimer != null) {
            mDissmissProgressTimer.cancel();
            mDissmissProgressTimer = null;
        }
        // Timer(true) runs the task on a daemon background thread.
        mDissmissProgressTimer = new Timer(true);
        mDissmissProgressTimer.schedule(new DissmissProgressTask(), WAITTIME_1);
    }
    /**
     * The timer thread cannot touch views, so the task posts dismissProgress to a Handler bound
     * explicitly to the main looper.
     */
    private class DissmissProgressTask extends TimerTask {
        Handler mHandler = new Handler(mContext.getMainLooper());
        @Override
        public void run() {
            LogUtil.IN();
            mHandler.post(new Runnable(){
                @Override
                public void run() {
                    dismissProgress();
                }
            });
        }
    }
}
