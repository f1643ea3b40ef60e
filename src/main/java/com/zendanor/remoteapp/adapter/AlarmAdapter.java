/*
 * Lists alarm sources and source options for either the once alarm or the everyday alarm, checks
 * the entry that matches the stored alarm settings, and turns a tap into an alarm update. The
 * constructor takes both alarm statuses, prepare supplies the owning screen and the items and
 * registers for set-alarm results, and uninit removes that registration. A tap records the chosen
 * name and row, edits the status for the current mode and asks the alarm info to send it.
 * onSetAlarmResultObtained then moves the check once the device answers, comparing against
 * mCurrentSource, which getView writes while drawing.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.option.OptionAlarm;
import com.zendanor.remoteapp.option.SetAlarmListener;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.AlarmStatus;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.LeftCheckedTextView;

import java.util.List;

public class AlarmAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, SetAlarmListener {

    private AlarmStatus mOnceStatus;
    private AlarmStatus mEveryStatus;
    private OptionAlarm.AlarmInfo mAlarmInfo;
    /**
     * 0 selects the once alarm and its status, and any other value selects the everyday alarm,
     * since isOnceAlarm and every ternary here test only for 0.
     */
    private int mCurrentMode;
    /**
     * Name of the row last drawn as checked, or empty when the matching option row was a
     * two-character code followed by one space; written inside getView.
     */
    private String mCurrentSource;
    /**
     * mSelectedSource and mView hold the last tapped name and row until the device's set-alarm
     * result arrives.
     */
    private String mSelectedSource;
    private OptionAlarm mAlarmScreen;
    private List<?> mItems;
    private LayoutInflater mLayoutInflater;
    private View mView;

    /**
     * Values compared with SourceInfo.getSelect(); plain String items keep SELECT_NONE and are
     * treated as option rows.
     */
    private static final int SELECT_NONE = -1;
    private static final int SELECT_SOURCE = 0;
    private static final int SELECT_SOURCE_ITEM = 1;

    public AlarmAdapter(Context context, OptionAlarm.AlarmInfo alarmInfo, int currentMode) {
        mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mAlarmInfo = alarmInfo;
        mOnceStatus = alarmInfo.getOnceAlarmStatus();
        mEveryStatus = alarmInfo.getEverydayAlarmStatus();
        mCurrentMode = currentMode;
    }

    /**
     * Must run before the list asks for counts or views, because getCount and getView use the
     * items and the screen set here; pair it with uninit to drop the listener registration.
     */
    public void prepare(OptionAlarm alarmScreen, List<?> items) {
        mAlarmScreen = alarmScreen;
        mItems = items;
        mAlarmScreen.addSetAlarmListener(this);
    }

    public void uninit() {
        mAlarmScreen.removeSetAlarmListener(this);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object object = getItem(position);
        String dispName = "";
        int selected = SELECT_NONE;

        // Source rows carry their own select kind, while String rows stay SELECT_NONE and are
        // drawn as source options.
        if (object instanceof DeviceCapability.SourceInfo) {
            DeviceCapability.SourceInfo info = (DeviceCapability.SourceInfo)object;
            dispName = info.getDispName();
            selected = info.getSelect();

        } else if (object instanceof String) {
            dispName = (String)object;
        }

        ViewHolder holder;
        View view;
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder)view.getTag();

        } else {
        	view = mLayoutInflater.inflate(R.layout.alarm_item_checkbox_text_arrow, parent, false);
        	
            holder = new ViewHolder();
            holder.mImageView = (ImageView)view.findViewById(R.id.source_list_btn_next);
            holder.mTextView = (LeftCheckedTextView)view.findViewById(R.id.list_item);
            view.setTag(holder);
        }
        // Option rows use 19sp text when the screen's source list type is 1 and 17sp otherwise;
        // source rows use 23sp, and only SELECT_SOURCE_ITEM rows show the arrow image.
        if (selected == SELECT_NONE) {
            if (mAlarmScreen.getSourceListType() == 1) {
                holder.mTextView.setTextSize(19);
            } else {
                holder.mTextView.setTextSize(17);
            }
            holder.mImageView.setVisibility(View.GONE);
        } else {
            holder.mTextView.setTextSize(23);
            if (selected == SELECT_SOURCE_ITEM) {
                holder.mImageView.setVisibility(View.VISIBLE);
            } else {
                holder.mImageView.setVisibility(View.GONE);
            }
        }

        holder.mTextView.setText(dispName);
    	// Source and option come from the status of the current mode, so a different mode changes
    	// which row is checked.
    	String currentSource = (mCurrentMode == 0 ? mOnceStatus : mEveryStatus).getSource();
    	String currentOption = (mCurrentMode == 0 ? mOnceStatus : mEveryStatus).getSourceOption();

        if (selected == SELECT_NONE) {
            // Option rows match on their first two characters only. For example, with option "05"
            // a row "05 Jazz" is checked and recorded as current, while a row of exactly "05 "
            // stays unchecked and clears mCurrentSource.
            if (currentOption.equalsIgnoreCase(dispName.substring(0, 2))) {

                // DISPNAME + SPACE
                if (dispName.length() == 3 && (dispName.charAt(2) == 0x20)) {
                    setCheck(holder.mTextView, false);
                    mCurrentSource = "";
                } else {
                    setCheck(holder.mTextView, true);
                    mCurrentSource = dispName;
                }
            } else {
                setCheck(holder.mTextView, false);
            }
        } else if (currentSource.equalsIgnoreCase(dispName)) {
            setCheck(holder.mTextView, true);
            mCurrentSource = dispName;
        } else {
            setCheck(holder.mTextView, false);
        }
        return view;
    }

    /**
     * Unchecking removes the check mark drawable altogether instead of calling setChecked(false),
     * so an unchecked row shows no box at all.
     */
    private void setCheck(LeftCheckedTextView textView, boolean enable) {
        if (!enable) {
            textView.setCheckMarkDrawable(0);
        } else {
            textView.setCheckMarkDrawable(R.drawable.button_checkbox);
            textView.setChecked(enable);
        }
    }

    private static class ViewHolder {
        LeftCheckedTextView mTextView;
        ImageView mImageView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SoundEffect.start(1);
        
        Object object = parent.getItemAtPosition(position);
        // Skips null items and items whose trimmed text has two characters or fewer; for a String
        // item this leaves at least two characters for the substring calls below.
        if (object != null && object.toString().trim().length() > 2) {
            String dispName = "";
            int selected = SELECT_NONE;

            if (object instanceof DeviceCapability.SourceInfo) {
                DeviceCapability.SourceInfo info = (DeviceCapability.SourceInfo)object;
                dispName = info.getDispName();
                selected = info.getSelect();

            } else if (object instanceof String) {
                dispName = (String)object;
            }
            // Kept so the result callback can check this row and compare the tapped name with
            // mCurrentSource.
            mView = view;
            mSelectedSource = dispName;
            switch (selected) {
                // An option tap first sets the source from the screen's list type, then stores the
                // row's first two characters as the option and asks the alarm info to set the
                // alarm for this mode.
                case SELECT_NONE:
                    LogUtil.d("case SELECT_NONE");
                    int type = mAlarmScreen.getSourceListType();
                    String source;
                    if (mCurrentMode == 0) {
                        setAlarmSource(mOnceStatus, type);
                        mOnceStatus.setSourceOption(mSelectedSource.substring(0, 2));
                        source = mOnceStatus.getSource();
                    } else {
                        setAlarmSource(mEveryStatus, type);
                        mEveryStatus.setSourceOption(mSelectedSource.substring(0, 2));
                        source = mEveryStatus.getSource();
                    }
                    mAlarmInfo.setAlarm(mCurrentMode);
                    LogUtil.d("source = " + source);
                    // A Favorite or Favorites source also gets a direct request through
                    // doSetAlarmFavorite.
                    if (source.equalsIgnoreCase("Favorite") || source.equalsIgnoreCase("Favorites")) {
                        doSetAlarmFavorite();
                    }
                    notifyDataSetChanged();
                    break;
                // A source tap replaces an on time of "FF:FF" with "00:00" before storing the new
                // source, so the alarm goes out with a concrete time.
                case SELECT_SOURCE:
                    LogUtil.d("case SELECT_SOURCE");
                    if (isOnceAlarm()) {
                        if (mOnceStatus.getOnTime().equals("FF:FF") ){
                            mOnceStatus.setOnTime("00:00");
                        }
                        mOnceStatus.setSource(mSelectedSource);
                    } else {
                        if (mEveryStatus.getOnTime().equals("FF:FF") ){
                            mEveryStatus.setOnTime("00:00");
                        }
                        mEveryStatus.setSource(mSelectedSource);
                    }
                    mAlarmInfo.setAlarm(mCurrentMode);
                    break;
                // Rows with an arrow only tell the screen which source was chosen; no alarm is set
                // here.
                case SELECT_SOURCE_ITEM:
                    LogUtil.d("case SELECT_SOURCE_ITEM");
                    mAlarmScreen.setSelectedSource(dispName);
                    break;
            }
        }
    }

    private boolean isOnceAlarm() {
        return (mCurrentMode == 0);
    }

    /**
     * Sends the current mode's alarm straight to the HomeControl held by HomeStatusHolder, with
     * the source forced to "Favorite" and that mode's own volume; the second argument is always 0.
     */
    private void doSetAlarmFavorite() {
        LogUtil.IN();

        HomeControl control = HomeStatusHolder.getHomeControl();
        AlarmStatus status;
        String volume;

        if (mCurrentMode == 0) {
            status = mAlarmInfo.getOnceAlarmStatus();
            volume = mAlarmInfo.getOnceVolume();
        } else {
            status = mAlarmInfo.getEverydayAlarmStatus();
            volume = mAlarmInfo.getEverydayVolume();
        }

        status.setSource("Favorite");

        LogUtil.d("calling control.setAlarm");
        control.setAlarm(status.getType(),
                0,
                status.getSetting(),
                status.getOnTime(),
                status.getOffTime(),
                status.getSource(),
                status.getSourceOption(),
                volume);
    }

    /**
     * Result 2 shows the screen's NG dialog; result 0 moves the check to the last tapped row when
     * its name differs from the one currently checked, then redraws. Other results change nothing
     * here.
     */
    @Override
    public void onSetAlarmResultObtained(int result) {
        if (result == 2) {
            mAlarmScreen.showNGDialog(result);
        }
        switch (result) {
            case 0 :
                if (mSelectedSource != null && !mSelectedSource.equalsIgnoreCase(mCurrentSource)) {
                    mCurrentSource = mSelectedSource;
                    if (mView != null) {
                        ViewHolder holder = (ViewHolder)mView.getTag();
                        holder.mTextView.setChecked(true);
                    }
                    notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Maps the list type to a source name, 1 to Tuner, 2 to Favorite and 3 to Favorites, with the
     * same result in both modes; any other type leaves the source unchanged.
     */
    private void setAlarmSource(AlarmStatus alarmStatus, int type) {
        if (type == 1) {
            if (mCurrentMode == 0) {
            	alarmStatus.setSource("Tuner");
            } else {
            	alarmStatus.setSource("Tuner");
            }
        } else if (type == 2) {
            if (mCurrentMode == 0) {
            	alarmStatus.setSource("Favorite");
            } else {
            	alarmStatus.setSource("Favorite");
            }
        } else if (type == 3) {
            if (mCurrentMode == 0) {
            	alarmStatus.setSource("Favorites");
            } else {
            	alarmStatus.setSource("Favorites");
            }
        }
    }
}
