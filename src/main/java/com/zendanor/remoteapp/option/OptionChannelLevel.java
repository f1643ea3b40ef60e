/*
 * A settings view that shows the sound level of each speaker channel for the current renderer and
 * sends level changes back to it. On each refresh it reads the renderer's channel-level setup
 * capability and builds one list item per reported channel. If reading levels is enabled, it
 * creates a channel-level control once and attaches live channel status to the items by channel
 * name. The adapter then receives only channels that are present and stereo, plus a default item
 * for the "ZRL" entry. Level edits come back through channelLevelChanged, and onPaused releases
 * the control so the next refresh builds a new one.
 */
package com.zendanor.remoteapp.option;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.option.channellevel.ChLevel;
import com.zendanor.remoteapp.service.ChannelLevelControl;
import com.zendanor.remoteapp.service.ChannelLevelListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.Channel;
import com.zendanor.remoteapp.service.status.ChannelLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the channel-level listener interface so the adapter, which gets this view in
 * onFinishInflateEx, can report edited values back through channelLevelChanged.
 */
public class OptionChannelLevel extends OptionView.OptionViewBase implements
        OptionChannelLevelListenear {

    /**
     * Set by refresh and null before the first refresh, so the other methods assume refresh has
     * run.
     */
    private DlnaManagerCommon mDlnaManagerCommon = null;
    private ChannelLevel mChannelLevel = null;
    private ChannelLevelControl mChannelLevelControl = null;

    /**
     * True only between creating the control in refresh and releasing it in onPaused; it stops a
     * second control being created and makes late notifications be ignored.
     */
    private boolean mChannelLevelCtrlAvailabled = false;
    private DeviceCapability.DeviceSetupInfo.SetupChannelLevel mSetupChannelLevel = null;

    /** ChannelLevel List Adapter */
    private OptionChannelLevelAdapter mOptionChannelLevelAdapter = null;

    /** ListView */
    private ListView mChListView = null;

    /**
     * These three flags are -1 until a setup capability is read, then 1 or 0 from its flags;
     * mControl must be 1 for setGetData to attach live status.
     */
    private int mControl = -1;
    private String mDispName = null;
    private List<DeviceCapability.ChannelInfo> mChannelInfoList = null;
    private int mGetChannelLv = -1;
    private int mSetChannelLv = -1;

    /**
     * Rebuilt on every setSetupData with no channel attached, one item per non-null channel info
     * in capability order.
     */
    private List<ChannelListItem> mChannelListItems = null;

    /*--------------------------------------------------------------------
    Construction
    ---------------------------------------------------------------------*/
    public OptionChannelLevel(Context context) {
        super(context);
    }

    public OptionChannelLevel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionChannelLevel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*--------------------------------------------------------------------
    Overridden methods
    ---------------------------------------------------------------------*/
    /* getTitleStringId
     *
     * [In]  None
     * [Out] None
     * [Return] int titleId
     */
    @Override
    public int getTitleStringId() {
        // Falls back to the generic channel-level title when the display name has no localized
        // entry.
        int titleId = R.string.channellevel_title;
        if (ChLevel.DispNameLocalizeMap.containsKey(mDispName)) {
            titleId = ChLevel.DispNameLocalizeMap.get(mDispName);
        }
        return titleId;
    }

    /* getTitleString
     *
     * [In]  None
     * [Out] None
     * [Return] String titlename
     */
    @Override
    public String getTitleString() {
        // Comes from ChLevel and does not depend on mDispName, unlike getTitleStringId.
        return ChLevel.getTitleName();
    }

    /** Sets up the channel list view and its adapter. */
    public void onFinishInflateEx(){
        super.onFinishInflateEx();
        mChListView = (ListView)findViewById(R.id.channel_list);
        mChListView.setOnItemClickListener(new LocalItemClickListener());
        // Must run before refresh, because setAdapterItems uses this adapter.
        mOptionChannelLevelAdapter = new OptionChannelLevelAdapter(getContext(), R.layout.option_channel_level_item, this);
        mChListView.setAdapter(mOptionChannelLevelAdapter);
    }

    /** Releases the channel level control. */
    @Override public void onPaused() {
        LogUtil.IN();
        // Clearing the flag together with the references lets the next refresh create a fresh
        // control.
        if (true == mChannelLevelCtrlAvailabled) {
            mChannelLevelControl.unInit();
            mChannelLevelControl = null;
            mChannelLevel = null;
            mSetupChannelLevel = null;
            mChannelLevelCtrlAvailabled = false;
        }

        super.onPaused();
    }

    /*--------------------------------------------------------------------
    Public methods
    ---------------------------------------------------------------------*/
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        LogUtil.IN();
        super.refresh(dlnaManagerCommon);
        mDlnaManagerCommon = dlnaManagerCommon;
        // With no renderer the screen keeps what it shows.
        if (mDlnaManagerCommon.getRenderer() == null) {
            return;
        }
        // Rebuilds the items without channels, so setGetData below must attach status again on
        // every refresh.
        setSetupData();
        // The control is created only when none is active and the capability allows reading
        // levels; mChannelLevel may still be null here, which setGetData tolerates.
        if (!mChannelLevelCtrlAvailabled && mGetChannelLv == 1) {
            mChannelLevelControl  = mDlnaManagerCommon.createChannelLevelControl(mOnChannelLevelListener , true);
            mChannelLevel = mChannelLevelControl.getChannelLevel(true);
            mChannelLevelCtrlAvailabled = true;
        }
        setGetData();
    }

    private void setSetupData(){
        mSetupChannelLevel = mDlnaManagerCommon.getRenderer().getDeviceCapabilitySetupChannelLevel();

        // When the renderer reports no setup, the display name, channel list and flags from an
        // earlier refresh stay in use.
        if (mSetupChannelLevel != null) {

            if (null != mSetupChannelLevel.getDispName()) {
                mDispName = mSetupChannelLevel.getDispName();
            } else {
                mDispName = null;
            }

            if (null != mSetupChannelLevel.getChannelList() &&
                    mSetupChannelLevel.getChannelList().size() > 0) {
                mChannelInfoList = mSetupChannelLevel.getChannelList();
            } else {
                // An empty list replaces a null or empty channel list, so the loop below adds no
                // items.
                mChannelInfoList = new ArrayList<DeviceCapability.ChannelInfo>();
            }
            mControl = mSetupChannelLevel.isControl() ? 1:0;
            mGetChannelLv = mSetupChannelLevel.isEnableGetChannelLevel() ? 1:0;
            mSetChannelLv = mSetupChannelLevel.isEnableSetChannelLevel() ? 1:0;
        }
        mChannelListItems = new ArrayList<ChannelListItem>();
        if (null != mChannelInfoList) {
            for (DeviceCapability.ChannelInfo channelInfo : mChannelInfoList) {
                if (null != channelInfo) {
                    ChannelListItem listItem = new ChannelListItem(channelInfo, null);
                    mChannelListItems.add(listItem);
                }
            }
        }
    }

    private void setGetData() {
        LogUtil.IN();
        // Each channel is matched by name to the first item with the same info name, for example
        // status "FL" to the item named "FL"; channels with no matching item are dropped. set()
        // stores the same object back at its index.
        if (mControl == 1 && mChannelLevel != null) {
            for (Channel channel : mChannelLevel.getChList()) {
                if (null != channel) {
                    String chName = channel.getChName();
                    for (ChannelListItem listItem : mChannelListItems) {
                        if(listItem.getChannelInfo().getName().equals(chName)) {
                            int index = mChannelListItems.indexOf(listItem);
                            listItem.setChannel(channel);
                            mChannelListItems.set(index, listItem);
                            break;
                        }
                    }
                }
            }
        }
        setAdapterItems();
    }

    /**
     * setAdapterItems
     */
    private void setAdapterItems() {
        // The adapter is cleared first, so repeated calls from refresh and onNotify never
        // duplicate rows.
        mOptionChannelLevelAdapter.clearChannelListItems();
        if(mChannelListItems != null && mChannelListItems.size() > 0) {
            for(ChannelListItem listItem : mChannelListItems) {
                if (null != listItem.getChannel()) {
                    // Only present channels (status 1) of type 1 or 2 are shown; for example
                    // status 1 with type 0 (surround) is hidden.
                    int chStatus = listItem.getChannel().getChStatus();
                    if (chStatus == 1) { // チャンネルの有無 （0：なし／1：あり）
                        int chSPType = listItem.getChannel().getChSPType(); // チャンネルのステレオ情報 （0：サラウンド、1：2ChステレオSP、2：2Chステレオ）
                        boolean bStereoChannel = false;
                        switch (chSPType) {
                        case 1:
                        case 2:
                            bStereoChannel = true;
                            break;
                        default:
                            bStereoChannel = false;
                            break;
                        }
                        if (bStereoChannel) {
                            mOptionChannelLevelAdapter.addChannelListItem(listItem);
                        }
                    }
                } else {
                    // Items with no live status are hidden, except the one whose info is named
                    // "ZRL", which becomes the adapter's default item.
                    if (null != listItem.getChannelInfo() &&
                            listItem.getChannelInfo().getName().equals("ZRL")) {
                        mOptionChannelLevelAdapter.addDefaultItem(listItem);
                    }
                }
            }
        }
        mOptionChannelLevelAdapter.notifyDataSetChanged();
    }

    /*--------------------------------------------------------------------
    Public API
    ---------------------------------------------------------------------*/
    /** Handle API setChannelLevel
     *
    * @params[In]   String chName Value of chName (Obtained ChannelList)
    * @params[In]   int chValue   Value of chValue (Value ChannelLevel)
    * @params[Out]  None
    * @return       None
    */
    public void setChannelLevel(String chName, int chValue) {
        // Requests are silently dropped when there is no active control, such as after onPaused,
        // or when the renderer does not allow setting levels.
        if (mChannelLevelControl != null && mSetChannelLv == 1) {
            LogUtil.d("setChannelLevel ChName : " + chName + ", ChValue : " + chValue);
            LogUtil.d("value->>>" + chValue);
            mChannelLevelControl.setChannelLevel(chName, chValue);
        }
    }

    /**
     * showSetDefaultAlertDialog
     */
    private void showSetDefaultAlertDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setMessage(R.string.wd_ch_level_default_msg);
        alert.setPositiveButton(R.string.wd_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SoundEffect.start(1);
                // The confirmed default action is sent as an ordinary level request, with channel
                // "ZRL" and value -1.
                String chName = "ZRL";
                int chValue = -1;
                setChannelLevel(chName, chValue);
            }
        });

        alert.setNegativeButton(R.string.wd_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SoundEffect.start(1);
            }
        });
        alert.create();
        alert.show();
    }

    @Override
    public void channelLevelChanged(String chName, int chValue) {
        // Adapter edits go through the same guard as every other level request.
        setChannelLevel(chName, chValue);
    }

    /*--------------------------------------------------------------------
    OnChannelLevelListener
    ---------------------------------------------------------------------*/
    private ChannelLevelListener mOnChannelLevelListener = new ChannelLevelListener() {

        @Override
        public void onNotifyStatusObtained(ChannelLevel channelLevel) {
        }

        @Override
        public void onNotify(ChannelLevel channelLevel) {
            LogUtil.d("onChannelLevelListener, ChannelLevel Status : "
                    + (channelLevel != null ? channelLevel.getStatus() : null));

            // The flag check discards notifications that arrive after onPaused has released the
            // control.
            if (channelLevel != null && mChannelLevelCtrlAvailabled) {
                mChannelLevel = channelLevel;
                setGetData();
            }
        }
    };

    class LocalItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SoundEffect.start(1);
            // The selection moves before the type check, so the default row is highlighted even if
            // its dialog is cancelled; view type 1 is the row that opens the confirmation.
            int type = mOptionChannelLevelAdapter.getItemViewType(position);
            LogUtil.d("position: " + position + ", type: " + type);
            if (position != mOptionChannelLevelAdapter.getSelectedItem()) {
                mOptionChannelLevelAdapter.changeSelectedItem(position);
            }
            // Invoke when tap Default Option item
            if (type == 1) {
                LogUtil.d("Default item is tapped");
                showSetDefaultAlertDialog();
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////
    /*
    ** @name   startMonitoring
    ** @brief   Start Monitoring ChannelLevel event.
    **
    ** @params[In]  None
    **
    ** @return      None
    */
    public void startMonitoring() {
        // Does nothing until refresh has created a control, or after onPaused has released it.
        if (null != mChannelLevelControl) {
            mChannelLevelControl.startMonitoring();
        }
    }

    /*
    ** @name   stopMonitoring
    ** @brief   Stop Monitoring ChannelLevel event.
    **
    ** @params[In]  None
    **
    ** @return      None
    */
    public void stopMonitoring() {
        // Like startMonitoring, this does nothing when no control is active.
        if (null != mChannelLevelControl) {
            mChannelLevelControl.stopMonitoring();
        }
    }
}
