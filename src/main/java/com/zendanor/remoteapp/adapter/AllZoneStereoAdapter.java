/*
 * Shows item rows mixed with header rows and, for each item row, either a switch or a check mark,
 * then sends the whole switch state to the device when the user flips a switch. Callers add rows
 * with addItem or addSeparatorItem and supply the HomeControl, the switch and check-mark lists and
 * the running flag, and getView draws from them. getView records each item row's switch in
 * mSwitchViewArray by list position, and the switch listener looks the flipped switch up there to
 * know which entry of mZonesSwitchList to update. Both lists are read by row position, so their
 * order must follow the rows.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.HomeControl;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class AllZoneStereoAdapter extends BaseAdapter {

    public static class ViewHolder {
        TextView mTextView;
        Switch  mSwitchWhenRunnig;
        ImageView mCheckMarkWhenNotRunning;
        Checkable mCheckable;
    }

    private ArrayList<String> mData = new ArrayList<String>();
    /**
     * Switch views by list position, three slots; the switch listener finds the flipped switch by
     * comparing against these and always reports exactly this many zone entries.
     */
    private Switch[] mSwitchViewArray = {null, null, null};
    private LayoutInflater mInflater;
    private HomeControl mHomeControl;

    /**
     * True shows switches bound to mZonesSwitchList; false shows check marks bound to
     * mSelectionsCheckMarkList.
     */
    private boolean mValue;

    private List<Integer> mSelectionsCheckMarkList;
    private List<Boolean> mZonesSwitchList;

    /**
     * While true, switch changes are ignored and no command is sent.
     */
    private boolean mIsStarting = false;

    /**
     * Positions of header rows, looked up by getItemViewType for each position.
     */
    private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

    private int mZoneCount;

    public AllZoneStereoAdapter(Context context, int zoneCount) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mZoneCount = zoneCount;
    }

    public void setStartingFlag(boolean flag) {
        mIsStarting = flag;
    }

    public void addItem(final String item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    /**
     * The header's position is the index it has just taken, so headers must be added in list
     * order.
     */
    public void addSeparatorItem(final String item) {
        mData.add(item);
        // save separator position
        mSeparatorsSet.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    public void setValue(boolean value) {
        mValue = value;
    }

    public void setHomeControl(HomeControl control) {
        mHomeControl = control;
    }

    public void setSelectionsCheckMark(List<Integer> list) {
        mSelectionsCheckMarkList = list;
        LogUtil.d("mSelectionsCheckMarkList = " + mSelectionsCheckMarkList);
    }

    public void setZonesSwitch(List<Boolean> zonesList) {
        mZonesSwitchList = zonesList;
    }

    @Override
    public int getItemViewType(int position) {
        return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    /**
     * Two types, so the list recycles header rows and item rows separately and getView never
     * receives a row of the other layout as convertView.
     */
    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int type = getItemViewType(position);
        System.out.println("getView " + position + " " + convertView + " type = " + type);
        // A separator row fills only the holder's text view and returns right after setText.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case TYPE_SEPARATOR:
                    convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                    holder.mTextView = (TextView) convertView.findViewById(android.R.id.text1);
                    break;
                case TYPE_ITEM:
                    convertView = mInflater.inflate(R.layout.all_zone_stereo_item, parent, false);
                    holder.mTextView = (TextView) convertView.findViewById(R.id.name);
                    holder.mCheckMarkWhenNotRunning = (ImageView)convertView.findViewById(R.id.checkmark);
                    holder.mSwitchWhenRunnig = (Switch)convertView.findViewById(R.id.runningSwitch);
                    mSwitchViewArray[position] = holder.mSwitchWhenRunnig;
                    holder.mSwitchWhenRunnig.setOnCheckedChangeListener(mSwitchListener);
                    holder.mCheckable = (Checkable)convertView;
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

        holder.mTextView.setText(mData.get(position));
        if (type == TYPE_SEPARATOR) {
            return convertView;
        }
        // Refreshed on every bind because a recycled row can move to another position; the
        // listener attached at inflation then still resolves to the row's current index.
        mSwitchViewArray[position] = holder.mSwitchWhenRunnig;

        // With a zone count of 2 neither control is shown. Otherwise mValue chooses between the
        // switch, set from mZonesSwitchList, and the check mark, set on the row's Checkable root
        // where a selection value of 1 means checked.
        if (mZoneCount == 2) {
            holder.mCheckMarkWhenNotRunning.setVisibility(View.GONE);
            holder.mSwitchWhenRunnig.setVisibility(View.GONE);
        } else if (mValue) {
            holder.mTextView.setOnClickListener(mOnClickItemListener);
            holder.mCheckMarkWhenNotRunning.setVisibility(View.GONE);
            holder.mSwitchWhenRunnig.setVisibility(View.VISIBLE);
            LogUtil.d("mZonesSwitchList = " + mZonesSwitchList);
            if (mZonesSwitchList != null) {
                LogUtil.d("position = " + position);
                LogUtil.d("mZonesSwitchList.get(position) ="+ mZonesSwitchList.get(position));
                // setChecked here also fires mSwitchListener, which drops the change because the
                // switch is not pressed.
                holder.mSwitchWhenRunnig.setChecked(mZonesSwitchList.get(position));
            }
        } else {
            holder.mCheckMarkWhenNotRunning.setVisibility(View.VISIBLE);
            holder.mSwitchWhenRunnig.setVisibility(View.GONE);
            if (mSelectionsCheckMarkList != null) {
                if (mSelectionsCheckMarkList.get(position) == 1) {
                    holder.mCheckable.setChecked(true);
                } else {
                    holder.mCheckable.setChecked(false);
                }
            }
        }
        return convertView;
    }

    /**
     * Only plays the click sound and logs; it sends no command.
     */
    private View.OnClickListener mOnClickItemListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            SoundEffect.start(1);
            LogUtil.IN();
        }
    };

    private CompoundButton.OnCheckedChangeListener mSwitchListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SoundEffect.start(1);
            LogUtil.IN();
            // While the screen is starting nothing is sent, and changes not made by a press, such
            // as setChecked from getView, are skipped.
            if (mIsStarting) {
                return;
            }
            if (!buttonView.isPressed()) {
                LogUtil.d("not an user event");
                return;
            }

            int max = mSwitchViewArray.length;
            String zones = "";
            String selections = "";

            // Updates the entry of the flipped switch and appends one character per slot; for
            // example, switch states true, false, true give zones "101".
            for (int index = 0; index < max; index++) {
                if (buttonView == mSwitchViewArray[index]) {
                    LogUtil.d("index = " + index);
                    if (isChecked) {
                        mZonesSwitchList.set(index, true);
                    } else {
                        mZonesSwitchList.set(index, false);
                    }
                }
                zones += mZonesSwitchList.get(index) ? "1" : "0";
            }
            LogUtil.d("index = mZonesSwitchList = " + mZonesSwitchList);
            LogUtil.d("index = zones = " + zones);
            // One character per check-mark entry, "1" where the value is 1 and "0" otherwise, so
            // entries 1, 0 give "10".
            for (Integer integer : mSelectionsCheckMarkList) {
                if (integer == 1) {
                    selections += "1";
                } else {
                    selections += "0";
                }
            }
            LogUtil.d("selections = " + selections);
            // Sends mode 1 with both strings built above.
            mHomeControl.setAllZoneStereo(1, zones, selections);
       }
    };
}
