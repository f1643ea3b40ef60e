/*
 * Builds the rows of a channel level list. Ordinary rows show a channel name and its level text,
 * and the selected row also opens a sub panel with a seek bar and minus and plus buttons; rows
 * added as defaults use a separate fixed layout. Callers fill the list with addChannelListItem and
 * addDefaultItem, then pick a row with changeSelectedItem, which redraws so that only that row is
 * checked and expanded. Releasing the slider or tapping a button acts on the selected row: it
 * updates the dB text, passes the new raw value to the OptionChannelLevelListenear, stores it in
 * the row's Channel and sends a tracking event.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.option.channellevel.ChLevel;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.Channel;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class OptionChannelLevelAdapter extends ArrayAdapter<ChannelListItem> {

    /**
     * View type ids. TYPE_MAX_COUNT is 2, one more than the highest id, because getViewTypeCount
     * must exceed every value that getItemViewType returns.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_MAX_COUNT = TYPE_DEFAULT + 1;
    public static final int INVALID_POSITION         = -1;    // 無効ポジション

    /**
     * Layout inflated for ordinary rows only; default rows are always inflated from
     * option_channel_level_default.
     */
    private int mLayoutId;
    private LayoutInflater mInflater;
    /**
     * Backing list read by getCount and getItem. The ArrayAdapter's own storage stays empty, so
     * rows must be added through this class's add methods to appear.
     */
    private List<ChannelListItem> mChannelListItems;
    /**
     * Positions in mChannelListItems of the rows added by addDefaultItem. This is a raw set, so
     * getItemViewType looks positions up as autoboxed Integers.
     */
    private TreeSet mDefaultSet;
    /**
     * Position of the checked, expanded row, or INVALID_POSITION until changeSelectedItem is
     * called. The buttons and the slider's background send skip their work while it is negative.
     */
    private int mSelectedItem;
    /**
     * Receives each level change made from a row's controls; removeListenear sets it to null.
     */
    private OptionChannelLevelListenear mListenear = null;

    public OptionChannelLevelAdapter(Context context, int layoutId, OptionChannelLevelListenear listenear) {
        super(context, layoutId);
        mLayoutId = layoutId;
        mInflater = LayoutInflater.from(context);
        mListenear = listenear;
        mChannelListItems = new ArrayList<ChannelListItem>();
        mDefaultSet = new TreeSet();
        mSelectedItem = INVALID_POSITION;
    }

    public void removeListenear() {
        mListenear = null;
    }

    @Override
    public int getCount() {
        return mChannelListItems.size();
    }

    @Override
    public ChannelListItem getItem(int position) {
        return mChannelListItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int type = getItemViewType(position);
        ChannelListItem channelListItem = getItem(position);

        LogUtil.d("position: " + position + ", type: " + type
                + ", channelListItem: " + channelListItem);

        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
            case TYPE_ITEM:
                convertView = mInflater.inflate(mLayoutId, parent, false);
                holder.name = (TextView) convertView.findViewById(R.id.ItemName);
                holder.value = (TextView) convertView.findViewById(R.id.ItemValue);
                holder.subItem = (RelativeLayoutEx) convertView.findViewById(R.id.SubItem);
                holder.seekScaleLeft = (TextView) convertView.findViewById(R.id.SeekScaleLeft);
                holder.seekScaleCenterLeft = (TextView) convertView.findViewById(R.id.SeekScaleCenterLeft);
                holder.seekScaleCenter = (TextView) convertView.findViewById(R.id.SeekScaleCenter);
                holder.seekScaleCenterRight = (TextView) convertView.findViewById(R.id.SeekScaleCenterRight);
                holder.seekScaleRight = (TextView) convertView.findViewById(R.id.SeekScaleRight);
                holder.seekBar = (SeekBar) convertView.findViewById(R.id.SeekBar);
                holder.minusButton = (ImageButton) convertView.findViewById(R.id.MinusButton);
                holder.plusButton = (ImageButton) convertView.findViewById(R.id.PlusButton);
                // The row's root layout is cast to Checkable, so the item layout's root must
                // implement it; checking it marks the row as selected.
                holder.mCheck = (Checkable) convertView;

                // ボタンのイベントハンドラ設定
                ChangeSeekBarListener changeSeekBarListener = new ChangeSeekBarListener(holder.seekBar, holder.value);
                holder.seekBar.setOnSeekBarChangeListener(changeSeekBarListener);
                holder.minusButton.setOnClickListener(new minusButtonClickListener(changeSeekBarListener));
                holder.plusButton.setOnClickListener(new plusButtonClickListener(changeSeekBarListener));

                // Fixed scale labels under the bar, left to right: -12.0, -6.0, 0.0 dB, +6.0 and
                // +12.0. Float.toString and String.valueOf render these floats with one decimal
                // place.
                StringBuffer zeroDb = new StringBuffer();
                StringBuffer sixDb = new StringBuffer();
                StringBuffer twelveDb = new StringBuffer();
                String seekMaxRange = Float.toString(-12f);
                String seekCntrLRange = Float.toString(-6f);
                String seekCntrRange = String.valueOf(0f);
                String seekCntrRRange = String.valueOf(6f);
                String seekMinRange = String.valueOf(12f);
                zeroDb.append(seekCntrRange).append(" dB");
                sixDb.append("+").append(seekCntrRRange);
                twelveDb.append("+").append(seekMinRange);
                // Left Value
                holder.seekScaleLeft.setText(seekMaxRange);
                // Center Left Value
                holder.seekScaleCenterLeft.setText(seekCntrLRange);
                // Center Value
                holder.seekScaleCenter.setText(zeroDb);
                // Center Right Value
                holder.seekScaleCenterRight.setText(sixDb);
                // Right Value
                holder.seekScaleRight.setText(twelveDb);
                break;
            // Default rows still get a holder as their tag, but its fields stay null; they are
            // only read when the type is TYPE_ITEM.
            case TYPE_DEFAULT:
                convertView = mInflater.inflate(R.layout.option_channel_level_default, parent, false);
                break;
            default:
                break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rebinding runs on every call, for new and recycled views alike. Only the selected row is
        // checked and shows its sub panel, so the redraw in changeSelectedItem also collapses the
        // previously selected row.
        if (type == TYPE_ITEM) {
            int visibility = View.GONE;
            if (position == mSelectedItem) {
                holder.mCheck.setChecked(true);
                visibility = View.VISIBLE;
            } else {
                holder.mCheck.setChecked(false);
            }
            holder.subItem.setVisibility(visibility);

            if (channelListItem != null) {
                DeviceCapability.ChannelInfo channelInfo = channelListItem.getChannelInfo();
                if (channelInfo != null) {
                    String dispName = channelListItem.getChannelInfo().getDispName();
                    // The name is set only when the display name has an entry in ChLevel's map,
                    // and it is set as a string resource id.
                    if (ChLevel.DispNameLocalizeMap.containsKey(dispName)) {
                        int id = ChLevel.DispNameLocalizeMap.get(dispName);
                        holder.name.setText(id);
                    }
                    // The bar range and a starting progress come from the channel info. If a
                    // Channel is present, its current value then overrides the progress, and its
                    // level string supplies the value text.
                    int maxRange = Integer.valueOf(channelInfo.getMaxRange());
                    holder.seekBar.setMax(maxRange);
                    int defaultValue = Integer.valueOf(channelInfo.getDefaultValue());
                    holder.seekBar.setProgress(defaultValue);
                }
                Channel channel = channelListItem.getChannel();
                if (channel != null) {
                    String level = channel.getChLevel();
                    holder.value.setText(level);
                    int seekbarValue = channel.getChValue();
                    holder.seekBar.setProgress(seekbarValue);
                }
            }
        }

        return convertView;
    }

    /**
     * Clears both collections together so that default positions never point at rows of a later
     * fill. No redraw is triggered here.
     */
    public void clearChannelListItems() {
        LogUtil.IN();
        mChannelListItems.clear();
        mDefaultSet.clear();
    }

    /**
     * Neither add method notifies the list view, so new rows show only after notifyDataSetChanged,
     * which changeSelectedItem calls.
     */
    public void addChannelListItem(ChannelListItem channelListItem) {
        LogUtil.IN();
        mChannelListItems.add(channelListItem);
    }

    public void changeSelectedItem(int position) {
        mSelectedItem = position;
        notifyDataSetChanged();
    }

    public void addDefaultItem(ChannelListItem channelListItem) {
        LogUtil.IN();
        mChannelListItems.add(channelListItem);
        // Records the new row's own index. For example, with two items already present the default
        // row lands at position 2, and getItemViewType then reports TYPE_DEFAULT for 2.
        mDefaultSet.add(mChannelListItems.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return (mDefaultSet.contains(position)) ? TYPE_DEFAULT: TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    /**
     * シークバーのListener
     */
    private class ChangeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        private boolean mIsSeekbarActive = false;
        private SeekBar mSeekBar;
        private TextView mValueTextView;
        private volatile boolean mIsRequestVolume = false;
        private int mSeekbarProgress;

        public ChangeSeekBarListener(SeekBar seekBar, TextView valueTextView) {
            mSeekBar = seekBar;
            mValueTextView = valueTextView;
        }

        /**
         * Moves the bar and rewrites the dB text for the given row without sending anything. The
         * programmatic setProgress fires onProgressChanged with fromUser false, which only logs,
         * so the caller sends the value exactly once itself.
         */
        public void setSeekValue(int position, int value){
            if (mSeekBar != null) {
                mSeekBar.setProgress(value);
                mSeekbarProgress = value;
            }
            changeValueText(position, value);
        }

        /**
         * The text comes from getVolumeDispValue, so it is empty when the row has no channel info.
         */
        private void changeValueText(int position, int value) {
            if (mValueTextView != null) {
                String level = getVolumeDispValue(position, value);
                mValueTextView.setText(level);
            }
        }

        private void setIsSeekbarActive(boolean bool) {
            mIsSeekbarActive = bool;
        }

        @Override
        public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
            LogUtil.d("progress : " + progress);
            LogUtil.d("fromUser : " + fromUser);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekbar) {
            LogUtil.IN();
            setIsSeekbarActive(false);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekbar) {
            LogUtil.IN();
            // Reads the bar's final position once the touch ends and applies it to the selected
            // row.
            int newValue = seekbar.getProgress();
            changeSeekbar(newValue);
        }

        private void changeSeekbar(int value) {
            // The background send is started first and the dB text is then updated on the calling
            // thread, so the text changes without waiting for the send.
            mSeekbarProgress = value;
            setChannelLevel(value);
            changeValueText(mSelectedItem, value);
        }
        private void setChannelLevel(final int value) {
            // Each release starts a new thread, which calls the listener off the UI thread.
            // mSelectedItem is read when the thread runs, not at the moment of release.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mSelectedItem >= 0) {
                        ChannelListItem channelListItem = getItem(mSelectedItem);
                        if (channelListItem != null) {
                            Channel channel = channelListItem.getChannel();
                            if (channel != null) {
                                String chName = channel.getChName();
                                int chValue = value;
                                mListenear.channelLevelChanged(chName, chValue);
                                // The Channel is updated after the listener call, so later button
                                // taps step on from this value.
                                channel.setChValue(chValue);

                                // GA トラッキング
                                DeviceCapability.ChannelInfo channelInfo = channelListItem.getChannelInfo();
                                // Without channel info the tracking event is skipped by returning
                                // early; that return also skips resetting mIsRequestVolume at the
                                // end of run.
                                if (channelInfo == null) {
                                    LogUtil.d("channelInfo is null.");
                                    return;
                                }
                                String dispName = channelInfo.getDispName();
                                gaTrackChLevel("Channel Level Slider", chName, dispName, value);
                            }
                        }
                    }
                    mIsRequestVolume = false;
                }
            }).start();
        }
    }

    /**
     * マイナスボタンのクリックイベントハンドラクラス。
     */
    protected class minusButtonClickListener implements View.OnClickListener {
        private ChangeSeekBarListener mSeekBarListener;

        public minusButtonClickListener(ChangeSeekBarListener seekBarListener) {
            mSeekBarListener = seekBarListener;
        }

        @Override
        public void onClick(View view) {
            SoundEffect.start(1);

            LogUtil.d("minus button push");
            if (mSelectedItem >= 0) {
                ChannelListItem channelListItem = getItem(mSelectedItem);
                if (channelListItem != null) {
                    int minValue = 0;
                    int chValue = 0;
                    DeviceCapability.ChannelInfo channelInfo = channelListItem.getChannelInfo();
                    if (channelInfo != null) {
                        minValue = Integer.valueOf(channelInfo.getMinRange());
                    }
                    Channel channel = channelListItem.getChannel();
                    if (channel != null) {
                        String chName = channel.getChName();
                        chValue = channel.getChValue();
                        if (chValue > minValue) {
                            chValue--;
                        } else {
                            chValue = minValue;
                        }
                        // The seek bar is moved, the listener called and the Channel value
                        // stored, so the next tap steps on from the new value.
                        mSeekBarListener.setSeekValue(mSelectedItem, chValue);
                        // Unlike the slider path, the listener is called here on the UI thread.
                        mListenear.channelLevelChanged(chName, chValue);
                        channel.setChValue(chValue);

                        // GA トラッキング
                        if (channelInfo == null) {
                            LogUtil.d("channelInfo is null.");
                            return;
                        }
                        String dispName = channelInfo.getDispName();
                        gaTrackChLevel("Channel Level Up/Down", chName, dispName, chValue);
                    }
                }
            }
        }
    }

    /**
     * プラスボタンのクリックイベントハンドラクラス。
     */
    protected class plusButtonClickListener implements View.OnClickListener {
        private ChangeSeekBarListener mSeekBarListener;

        public plusButtonClickListener(ChangeSeekBarListener seekBarListener) {
            mSeekBarListener = seekBarListener;
        }

        @Override
        public void onClick(View view) {
            SoundEffect.start(1);

            LogUtil.d("plus button push");
            if (mSelectedItem >= 0) {
                ChannelListItem channelListItem = getItem(mSelectedItem);
                if (channelListItem != null) {
                    int maxValue = 48;
                    int chValue = 0;
                    DeviceCapability.ChannelInfo channelInfo = channelListItem.getChannelInfo();
                    if (channelInfo != null) {
                        maxValue = Integer.valueOf(channelInfo.getMaxRange());
                    }
                    Channel channel = channelListItem.getChannel();
                    if (channel != null) {
                        String chName = channel.getChName();
                        chValue = channel.getChValue();
                        if (chValue < maxValue) {
                            chValue++;
                        } else {
                            chValue = maxValue;
                        }
                        // As with minus, the stored Channel value is updated here.
                        mSeekBarListener.setSeekValue(mSelectedItem, chValue);
                        mListenear.channelLevelChanged(chName, chValue);
                        channel.setChValue(chValue);

                        // GA トラッキング
                        if (channelInfo == null) {
                            LogUtil.d("channelInfo is null.");
                            return;
                        }
                        String dispName = channelInfo.getDispName();
                        gaTrackChLevel("Channel Level Up/Down", chName, dispName, chValue);
                    }
                }
            }
        }
    }

    /**
     * Labels a raw value with a fixed scale of -12 dB at 0 and 0.5 dB per step, whatever the
     * channel's own step is. For example, 30 gives -12 + 15 = 3.0, labelled "+3.0", and 24 gives
     * "0.0" with no sign. The event carries the display name plus this label, and uses action and
     * channel name as a second key.
     */
    private void gaTrackChLevel(String action, String chName, String dispName, int chValue) {
        float minus12Db = -12f;
        float step = 0.5f;
        double value = minus12Db + (step * chValue);
        String chLevel;
        if (value > 0) {
            chLevel = "+" + Double.toString(value);
        } else {
            chLevel = Double.toString(value);
        }
        DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
                action,
                dispName + " : " + chLevel,
                0,
                5000,
                action + ":" + chName,
                0);
    }

    /**
     * Centres the raw value on half the maximum range, using integer division, then scales it by
     * the channel step. For example, maxRange 48, step 0.5 and value 30 give (30 - 24) * 0.5 =
     * 3.0, shown as "+3.0dB", while value 24 gives "0.0dB". The result is empty when the row has
     * no channel info.
     */
    private String getVolumeDispValue(int position, int value) {
        String strValue = "";
        float floatValue = 0;
        ChannelListItem channelListItem = getItem(position);
        if (channelListItem != null) {
            DeviceCapability.ChannelInfo channelInfo = channelListItem.getChannelInfo();
            if (channelInfo != null) {
                int maxRange = Integer.valueOf(channelInfo.getMaxRange());
                float step = Float.valueOf(channelInfo.getStep());
                floatValue = (value - (maxRange / 2)) * step;
                StringBuffer buff = new StringBuffer();
                String tempRChValue = String.valueOf(floatValue);
                if (floatValue > 0) {
                    buff.append("+");
                }
                buff.append(tempRChValue).append("dB");
                strValue = new String(buff);
            }
        }

        return strValue;
    }

    /**
     * Returns the selected position, or INVALID_POSITION if no row has been selected.
     */
    public int getSelectedItem() {
        return mSelectedItem;
    }

    /**
     * Views of one TYPE_ITEM row, looked up once when the row is inflated; for default rows every
     * field stays null.
     */
    static class ViewHolder {
        Checkable mCheck;

        TextView name;
        TextView value;
        RelativeLayoutEx subItem;
        TextView seekScaleLeft;
        TextView seekScaleCenterLeft;
        TextView seekScaleCenter;
        TextView seekScaleCenterRight;
        TextView seekScaleRight;

        SeekBar seekBar;
        ImageButton minusButton;
        ImageButton plusButton;
    }
}
