/*
 * Shows a dialog that lists each channel from the renderer's setup capability with a minus and a
 * plus button, and reads and writes per-channel level values through a ChannelLevelControl.
 * refresh must supply the DlnaManagerCommon before show, because show creates the control from it,
 * takes its first ChannelLevel, and then initialize builds the setup text, one button row per
 * channel and the obtained-status text. Button clicks compute a new value from mChannelValueMap,
 * clamp it to the channel's range and send it; notifications from the control refill the map and
 * redraw the status text. dismiss releases the control and clears the map, so the next show starts
 * over.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.ChannelLevelControl;
import com.zendanor.remoteapp.service.ChannelLevelListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability.ChannelInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability.DeviceSetupInfo.SetupChannelLevel;
import com.zendanor.remoteapp.service.status.Channel;
import com.zendanor.remoteapp.service.status.ChannelLevel;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.VariableSizeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelLevelDialog extends CommonDialog {
    private DlnaManagerCommon mDlnaManagerCommon = null;
    private ChannelLevel mChannelLevel = null;
    private ChannelLevelControl mChannelLevelControl = null;
    /**
     * True only between show and dismiss; it keeps repeated show calls from creating a second
     * control and makes onNotify drop notifications once the dialog is dismissed.
     */
    private boolean mChannelLevelCtrlAvailabled = false;

    // Setup
    private SetupChannelLevel mSetupChannelLevel = null;

    /**
     * Current value per channel name, filled from the obtained status and from notifications; plus
     * and minus read from it, so a channel can only be stepped once a value for it has arrived.
     * Null outside show and dismiss.
     */
    private Map<String, Integer> mChannelValueMap = null;
    /**
     * Channels from the setup capability, or an empty list when setup gives none, so the loops
     * over it never see null after setSetupData.
     */
    private List<ChannelInfo> mChannelInfoList = null;

    private LinearLayout mBassBtnLayout = null;

    private VariableSizeTextView mTitle = null;
    private Button mDefaultBtn = null;
    private ImageView mBackBtn = null;
    private TextView mSetupData = null;
    private TextView mGetData = null;

    /**
     * These three hold 1 or 0 from the setup flags, or -1 when there is no setup info, which the
     * setup text prints as empty.
     */
    private int mControl = 0;
    private String mDispName = null;
    private String mFuncName = null;
    private int mGetChannelLv = 0;
    private int mSetChannelLv = 0;

    private ChannelLevelListener mOnChannelLevelListener = new ChannelLevelListener() {
        @Override
        public void onNotifyStatusObtained(ChannelLevel status) {
        }

        @Override
        public void onNotify(ChannelLevel status) {
            // Dropping notifications after dismiss matters because the map is null by then and
            // updateDisp writes into it.
            if (status != null && mChannelLevelCtrlAvailabled) {
                LogUtil.d("onChannelLevelListener, ChannelLevel Status : " + status.getStatus());
                updateDisp(status);
            }
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            SoundEffect.start(1);
            int id = v.getId();

            if (id == R.id.channel_level_return) {
                LogUtil.d("close push");
                dismiss();

            } else if (id == R.id.minus_btn) {
                String chName = (String) v.getTag();
                ChannelInfo tmp = getChannelInfo(chName);
                // A channel with no value in the map yet is logged as an error below.
                Integer value = mChannelValueMap.get(chName);
                // The map is not written here, so two presses before a notification both send the
                // same value: with 3 stored and min -10, each press sends 2.
                if (chName == null || chName.equals("") || tmp == null || value == null) {
                    LogUtil.e("Channel level minus push err");
                } else {
                    int min = Integer.valueOf(tmp.getMinRange());
                    LogUtil.d("Channel [ " + chName + " ] level minus push");

                    if (value > min) {
                        value--;
                    } else {
                        // A stored value already below the minimum is raised to the minimum
                        // instead of being decremented.
                        value = min;
                    }

                    setChannelLevel(chName, value);
                }

            } else if (id == R.id.plus_btn) {
                String chName = (String) v.getTag();
                ChannelInfo tmp = getChannelInfo(chName);
                Integer value = mChannelValueMap.get(chName);
                if (chName == null || chName.equals("") || tmp == null || value == null) {
                    LogUtil.e("Channel level plus push err");
                } else {
                    // Range strings are parsed as decimal integers each press, so they must hold
                    // plain numbers.
                    int max = Integer.valueOf(tmp.getMaxRange());
                    LogUtil.d("Channel [ " + chName + " ] level plus push");

                    if (value < max) {
                        value++;
                    } else {
                        // With max 10, a stored 9 sends 10, a stored 10 sends 10 again, and a
                        // value above 10 is pulled down to 10.
                        value = max;
                    }

                    setChannelLevel(chName, value);
                }

            } else if (id == R.id.set_to_default_btn) {
                // Resets every listed channel that has a default to it, updating the map right away,
                // unlike plus and minus, and sending one request per channel.
                if (mChannelInfoList != null) {
                    for (ChannelInfo chInfo : mChannelInfoList) {
                        if (chInfo != null) {

                            String chName = chInfo.getName();
                            LogUtil.d("Channel [ " + chName + " ] level default push");
                            // Channels with no name or an empty default are skipped and keep their
                            // current level.
                            if (chName == null || chName.equals("") || chInfo.getDefaultValue().equals("")) {
                                continue;
                            }

                            int value = Integer.valueOf(chInfo.getDefaultValue());
                            mChannelValueMap.put(chName, value);
                            setChannelLevel(chName, value);
                        }
                    }
                } else {
                    LogUtil.e("Channel level default push err");
                }
            }
        }
    };

    /**
     * The constructor of the channel level dialog
     * 
     * @param context
     * @param theme
     */
    public ChannelLevelDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Called when the dialog is created. Sets the content view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.IN();
        // The layout has to be set here because initialize, run from show, looks up every view by
        // id in it.
        setContentView(R.layout.channel_level);
    }

    /**
     * Show Channel Level
     */
    @Override
    public void show() {
        // super.show runs first so the dialog has been created and its content view exists before
        // initialize looks up views.
        super.show();

        LogUtil.IN();

        if (mChannelLevelCtrlAvailabled == false) {

            // mDlnaManagerCommon must have been set through refresh by now; the ChannelLevel taken
            // next is what setGetData shows before any notification.
            mChannelLevelControl = mDlnaManagerCommon.createChannelLevelControl(
                    mOnChannelLevelListener, true);
            mChannelLevel = mChannelLevelControl.getChannelLevel(false);
            mChannelValueMap = new HashMap<String, Integer>();

            mChannelLevelCtrlAvailabled = true;
        }

        // Runs on every show, so the rows and texts are rebuilt even when the control was kept.
        initialize();
    }

    /**
     * Dismiss Channel Level
     */
    @Override
    public void dismiss() {

        LogUtil.IN();

        if ((mChannelLevelCtrlAvailabled == true)) {

            // The control is released before the reference is dropped, and the flag is cleared
            // last, so later notifications are ignored.
            mChannelLevelControl.unInit();
            mChannelLevelControl = null;

            mChannelValueMap.clear();
            mChannelValueMap = null;

            this.mChannelLevel = null;
            this.mSetupChannelLevel = null;

            mChannelLevelCtrlAvailabled = false;
        }

        super.dismiss();
    }

    /**
     * Initial process
     */
    protected void initialize() {

        // Setup is read from the renderer again on each initialize, so a changed capability shows
        // up on the next show.
        mSetupChannelLevel = mDlnaManagerCommon.getRenderer()
                .getDeviceCapabilitySetupChannelLevel();
        mSetupData = (TextView) findViewById(R.id.setup_data);
        mGetData = (TextView) findViewById(R.id.get_data);
        mTitle = (VariableSizeTextView) findViewById(R.id.channel_level_title);
        mTitle.setText(getContext().getString(R.string.channellevel_title));
        mBackBtn = (ImageView) findViewById(R.id.channel_level_return);
        mDefaultBtn = (Button) findViewById(R.id.set_to_default_btn);
        mBassBtnLayout = (LinearLayout) findViewById(R.id.selectbars_layout);
        // setSetupData must run before setGetData because it fills mChannelInfoList and builds the
        // rows; setGetData then fills values and attaches the default button's listener.
        setSetupData();
        setGetData();
        mBackBtn.setOnClickListener(mClickListener);
    }

    private void setSetupData() {
        LinearLayout chPanel = null;
        LayoutInflater factory = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Clearing the container stops rows from piling up when the dialog is shown again.
        mBassBtnLayout.removeAllViews();
        if (mSetupChannelLevel != null) {
            if (this.mSetupChannelLevel.getDispName() != null) {
                this.mDispName = this.mSetupChannelLevel.getDispName();
            } else {
                this.mDispName = null;
            }

            if (this.mSetupChannelLevel.getFuncName() != null) {
                this.mFuncName = this.mSetupChannelLevel.getFuncName();
            } else {
                this.mFuncName = null;
            }
            if (this.mSetupChannelLevel.getChannelList() != null
                    && this.mSetupChannelLevel.getChannelList().size() > 0) {
                mChannelInfoList = this.mSetupChannelLevel.getChannelList();
            } else {
                mChannelInfoList = new ArrayList<ChannelInfo>();
            }

            if (this.mSetupChannelLevel.isControl()) {
                this.mControl = 1;
            } else {
                this.mControl = 0;
            }
            if (this.mSetupChannelLevel.isEnableGetChannelLevel()) {
                this.mGetChannelLv = 1;
            } else {
                this.mGetChannelLv = 0;
            }
            if (this.mSetupChannelLevel.isEnableSetChannelLevel()) {
                this.mSetChannelLv = 1;
            } else {
                this.mSetChannelLv = 0;
            }

        } else {
            this.mDispName = null;
            this.mFuncName = null;
            this.mControl = -1;
            this.mGetChannelLv = -1;
            this.mSetChannelLv = -1;
            mChannelInfoList = new ArrayList<ChannelInfo>();
        }

        StringBuffer sb = new StringBuffer();
        sb.append("Setup");
        sb.append("\n");
        sb.append("Control : " + (mControl == -1 ? "" : mControl));
        sb.append("\n");
        sb.append("DispName : " + (mDispName == null ? "" : mDispName));
        sb.append("\n");
        sb.append("FuncName : " + (mFuncName == null ? "" : mFuncName));
        sb.append("\n");

        // These are declared outside the loop and only overwritten by non-null values, so an entry
        // with a null field, or a null entry, reuses the previous entry's value in both the text
        // and the row.
        String chName = null;
        String chMin = null;
        String chMax = null;
        String chDefault = null;
        String chStep = null;

        for (ChannelInfo chInfo : mChannelInfoList) {
            if (chInfo != null) {

                if (chInfo.getName() != null) {
                    chName = chInfo.getName();
                }
                if (chInfo.getMinRange() != null) {
                    chMin = chInfo.getMinRange();
                }
                if (chInfo.getMaxRange() != null) {
                    chMax = chInfo.getMaxRange();
                }
                if (chInfo.getDefaultValue() != null) {
                    chDefault = chInfo.getDefaultValue();
                }
                if (chInfo.getStep() != null) {
                    chStep = chInfo.getStep();
                }

            }

            sb.append("Name : " + (chName == null ? "" : chName));
            sb.append("\n");
            sb.append("chMin : " + (chMin == null ? "" : chMin));
            sb.append("\n");
            sb.append("chMax : " + (chMax == null ? "" : chMax));
            sb.append("\n");
            sb.append("chDefault : " + (chDefault == null ? "" : chDefault));
            sb.append("\n");
            sb.append("chStep : " + (chStep == null ? "" : chStep));
            sb.append("\n");

            chPanel = (LinearLayout) factory.inflate(R.layout.level_select_layout, null);

            TextView btn_tag = (TextView) chPanel.findViewById(R.id.btn_tag);
            btn_tag.setText(chName);

            Button minusBtn = (Button) chPanel.findViewById(R.id.minus_btn);
            Button plusBtn = (Button) chPanel.findViewById(R.id.plus_btn);
            // Both buttons carry the channel name as their tag; onClick reads it back to find the
            // ChannelInfo and the stored value.
            minusBtn.setTag(chName);
            plusBtn.setTag(chName);
            minusBtn.setOnClickListener(mClickListener);
            plusBtn.setOnClickListener(mClickListener);

            mBassBtnLayout.addView(chPanel);
        }

        sb.append("GetChannelLevel : " + (mGetChannelLv == -1 ? "" : mGetChannelLv));
        sb.append("\n");
        sb.append("SetChannelLevel : " + (mSetChannelLv == -1 ? "" : mSetChannelLv));
        mSetupData.setText(sb);
    }

    private void setGetData() {
        String chName = "";

        // The status text and the map are only updated when the status is 1; otherwise the
        // previous text stays.
        if (mChannelLevel != null) {
            if (mChannelLevel.getStatus() == 1) {

                StringBuffer sb = new StringBuffer();
                sb.append("GetChannelLevel");
                sb.append("\n");
                sb.append("Status : " + mChannelLevel.getStatus());
                sb.append("\n");

                // Every channel's value is stored here whatever its own status, unlike updateDisp,
                // which only takes channels whose ChStatus is 1.
                for (Channel chStatus : mChannelLevel.getChList()) {
                    if (chStatus != null) {

                        chName = chStatus.getChName();
                        sb.append("ChName : " + chName);
                        sb.append("\n");
                        sb.append("ChStatus : " + chStatus.getChStatus());
                        sb.append("\n");
                        sb.append("ChSPType : " + chStatus.getChSPType());
                        sb.append("\n");
                        sb.append("ChLevel : " + chStatus.getChLevel());
                        sb.append("\n");
                        sb.append("ChValue : " + chStatus.getChValue());
                        sb.append("\n");
                    }
                    mChannelValueMap.put(chStatus.getChName(), chStatus.getChValue());
                }

                mGetData.setText(sb);
            }
        }

        // Called on every status update too, which sets the same listener on the default button
        // again.
        setListeners();
    }

    private void setListeners() {
        mDefaultBtn.setOnClickListener(mClickListener);
    }

    /**
     * Linear search returning the first entry whose name matches; a null name or no match gives
     * null, which the click handler treats as an error.
     */
    private ChannelInfo getChannelInfo(String chName) {
        ChannelInfo ret = null;
        for (ChannelInfo chInfo : mChannelInfoList) {
            if (chInfo != null) {
                if (chName != null) {
                    if (chName.equals(chInfo.getName())) {
                        ret = chInfo;
                        return ret;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * A notification with status 1 first stores values of channels whose ChStatus is 1, then
     * becomes the current status and setGetData rewrites the status text from it.
     */
    private void updateDisp(ChannelLevel status) {
        LogUtil.d("ChannelLevel updateDisp : " + status);
        if (status != null) {
            if (status.getStatus() == 1) {

                if (status.getChList() != null) {
                    if (status.getChList().size() > 0) {
                        for (Channel season : status.getChList()) {
                            if (season.getChStatus() == 1) {
                                mChannelValueMap.put(season.getChName(), season.getChValue());
                            }
                        }
                    }
                }

                mChannelLevel = status;
                setGetData();
            }
        }
    }

    /**
     * Set Channel level
     * 
     * @param chName
     *            Channel Name
     * @param chValue
     *            Channel Level Value
     */
    private void setChannelLevel(String chName, int chValue) {
        // No request is sent once dismiss has nulled the control.
        if (mChannelLevelControl != null) {
            LogUtil.d("setChannelLevel ChName : " + chName + ", ChValue : " + chValue);
            mChannelLevelControl.setChannelLevel(chName, chValue);
        }
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaMngCmn) {
        // Only stores the manager for the next show; views already built are not refreshed.
        this.mDlnaManagerCommon = dlnaMngCmn;
    }
}
