package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneSetupInfo;
import com.zendanor.remoteapp.service.shortcutinfo.RestorerModeShortcutInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for restorer modes
 *
 */
public class RestorerAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /** List of restorer info of all items */
    private List<RestorerInfo> mRestorerInfos;

    /** For inflate view from xml file. */
    private LayoutInflater mLayoutInflater;

    /** Current Restorer mode */
    private int mCurrentMode;

    /** HomeControl */
    private HomeControl mControl;

    /** Flag indicates that AVR has MDAX */
    boolean mHasMdax;

    /**
     * Constructor
     *
     * @param c for getting Layout Service
     * @param currentValue Current intValue
     */
    public RestorerAdapter(Context c, int currentValue) {
        // Items are added only by prepare(); until then the list is empty and getCount() returns
        // 0.
        mRestorerInfos = new ArrayList<RestorerInfo>();
        mLayoutInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCurrentMode = currentValue;
    }

    /**
     * Prepare for showing dialog
     *
     * @param renderer
     *            current renderer
     * @param control
     *            HomeControl
     */
    public void prepare(RendererInfo renderer, HomeControl control, boolean hasMdax) {
        // The MDAX flag is kept because it decides, on click, whether the value goes to setMdax or
        // setRestorer.
        this.mControl = control;
        mHasMdax = hasMdax;

        // Null entries in the renderer's mode list are skipped, so list positions need not match
        // positions in that source list.
        for (DeviceZoneSetupInfo.ModeInfo modeInfo : renderer.getRestorerModeList()) {
            if (modeInfo != null) {
                String name = modeInfo.getRestorerModeName();
                String number = modeInfo.getRestorerNo();
                // Each mode has two derived numbers. The display value is compared with
                // mCurrentMode to place the check mark, and the set value is what gets sent to the
                // device. Both depend on hasMdax.
                int value = RestorerModeShortcutInfo.getModeNoIntValue(number, hasMdax);
                int setValue = RestorerModeShortcutInfo.getModeNoIntSetValue(number, hasMdax);
                mRestorerInfos.add(new RestorerInfo(value, name, setValue));
            }
        }
    }

    /**
     * @return number of listview items
     */
    public int getCount() {
        return mRestorerInfos.size();
    }

    /**
     * @param position
     *            position of listview items
     * @return item of listview items
     */
    public RestorerInfo getItem(int position) {
        return mRestorerInfos.get(position);
    }

    /**
     * @param position
     *            position of listview items
     * @return id of listview items
     */
    public long getItemId(int position) {

        // The row position doubles as the item id, so ids are not stable if the list content
        // changes.
        return position;
    }

    /**
     * Show listview items
     *
     * @param position
     *            position of listview items
     * @param convertView
     *            View contains items
     * @return View contains items
     */
    @SuppressWarnings("deprecation")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so its children are not looked
        // up again.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mLayoutInflater.inflate(R.layout.h05_restorer_listrow, parent, false);

            holder = new ViewHolder();
            holder.mTextView = (TextView) convertView.findViewById(R.id.mode_name);
            holder.mImageView = (CheckedTextView) convertView.findViewById(R.id.check_mark);

            // The check mark drawable is set only once, when the row is first inflated. Recycled
            // rows keep it.
            holder.mImageView.setCheckMarkDrawable(R.drawable.button_checkbox);

            convertView.setTag(holder);
        }

        RestorerInfo restorerInfo = getItem(position);

        // check if it's current selected restorer
        if (restorerInfo.isCurrentMode(mCurrentMode)) {
            holder.mImageView.setChecked(true);
        } else {
        	holder.mImageView.setChecked(false);
        }

        // set restorer name to text view
        holder.mTextView.setText(restorerInfo.getModeName());

        return convertView;
    }

    /**
     * Set current mode
     */
    public void setCurrentMode(int currentMode) {

        // if current mode changed, notify to listeners
        if (currentMode != mCurrentMode) {
            mCurrentMode = currentMode;
            notifyDataSetChanged();
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // play click sound
        SoundEffect.start(1);

        // get Restorer mode name and intValue that user selected
        RestorerInfo restorerInfo = (RestorerInfo) parent.getItemAtPosition(position);
        // The set value, not the display value, is what HomeControl receives.
        int intValue = restorerInfo.getSetValue();

        LogUtil.d("name : " + restorerInfo.getModeName() + " , setValue :" + intValue);

        // send to HomeControl
        if (mHasMdax) {
            mControl.setMdax(intValue);
        } else {
            mControl.setRestorer(intValue);
        }
    }

    /**
     * One selectable mode: its shown name, the value matched against the current mode, and the
     * value sent on selection.
     */
    private static class RestorerInfo {

        private String modeName;

        private int modeValue;

        private int mSetValue;

        RestorerInfo(int value, String name, int setValue) {
            LogUtil.d("value : " + value + " , name : " + name + " , setValue : " + setValue);

            modeValue = value;
            modeName = name;
            mSetValue = setValue;
        }

        /**
         * @return
         *     the modeName
         */
        String getModeName() {
            return modeName;
        }

        /**
         * @return
         *     the modeValue
         */
        int getValue() {
            return modeValue;
        }

        /**
         * @return
         *     the mSetValue
         */
        int getSetValue() {
            return mSetValue;
        }

        /**
         * @param mode current mode
         * @return if it's current mode
         */
        boolean isCurrentMode(int mode) {
            // Compares against the display value only; mSetValue plays no part here.
            return mode == modeValue;
        }

    }

    /**
     * Caches the row's child views so getView avoids repeated findViewById calls.
     */
    private static class ViewHolder {
        CheckedTextView mImageView;
        TextView mTextView;
    }
}
