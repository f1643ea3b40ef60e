/*
 * Shows a full-screen dialog that places the renderer's speaker channels on a room picture and
 * lets the user pick one and adjust its level with a slider. refresh reads the renderer's channel
 * setup into mChannelListItems, leaving out "ZRL". When reading levels is supported, refresh also
 * creates one ChannelLevelControl and merges its current levels into those items by channel name.
 * Level notifications go through onChannelLevelListener to updateDisp, which rebinds items to room
 * parts, applies speaker sizes and refreshes the slider. Slider changes and the default button
 * send levels back through setChannelLevel, and dismiss releases the control.
 */
package com.zendanor.remoteapp.option.channellevel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.option.ChannelListItem;
import com.zendanor.remoteapp.option.OptionChannelLevelListenear;
import com.zendanor.remoteapp.option.channellevel.RoomParts.RoomPartsListner;
import com.zendanor.remoteapp.service.ChannelLevelControl;
import com.zendanor.remoteapp.service.ChannelLevelListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability.ChannelInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability.DeviceSetupInfo.SetupChannelLevel;
import com.zendanor.remoteapp.service.status.Channel;
import com.zendanor.remoteapp.service.status.ChannelLevel;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.ArrayList;
import java.util.List;

/**
 * setting dialog
 *
 */
public class ChannelLevelRoomDialog extends CommonDialog implements OptionChannelLevelListenear {

    private RelativeLayout mRootView = null;
    private RoomView mRoomView = null;
    private ChannelLevelSliderView mSliderViewDetail = null;

    private DlnaManagerCommon mDlnaManagerCommon = null;
    private ChannelLevel mChannelLevel = null;
    private ChannelLevelControl mChannelLevelControl = null;
    /**
     * True from the moment refresh creates mChannelLevelControl until dismiss releases it; it
     * stops a second control being created and makes late notifications be ignored.
     */
    private boolean mChannelLevelCtrlAvailabled = false;
    /**
     * Set true when the control is created, so startMonitoring does nothing until stopMonitoring
     * has cleared it.
     */
    private boolean mIsMonitoring = false;
    private SetupChannelLevel mSetupChannelLevel = null;

    private RelativeLayout mParentRoomView = null;
    private RelativeLayout mParentFooter = null;
    private ImageButton mBtnClose;
    private Button mBtnDefault;
    private RelativeLayoutEx mFooter = null;
    private SetDefaultDialog mDialogDefault = null;

    /**
     * -1 until setSetupData reads the setup capability, then 1 or 0 for that capability's control
     * flag; setGetData only merges levels when it is 1.
     */
    private int mControl = -1;
    private List<ChannelInfo> mChannelInfoList = null;
    /**
     * Same -1/1/0 scheme for the ability to read levels; only 1 lets refresh create the control.
     */
    private int mGetChannelLv = -1;
    /**
     * Same -1/1/0 scheme for the ability to write levels; only 1 lets setChannelLevel send
     * anything.
     */
    private int mSetChannelLv = -1;

    /**
     * One item per setup channel except "ZRL", each later given its live Channel by setGetData and
     * bound to a room part by updateRoomParts.
     */
    private List<ChannelListItem> mChannelListItems = null;

    public ChannelLevelRoomDialog(Context context) {
        super(context, R.style.NoDimDialogFragmentStyle);
    }

    /**
     * A press on the background clears every part selection, and updateSliderViewDetail then hides
     * the slider because nothing is selected.
     */
    private View.OnTouchListener onTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (view.equals(mSliderViewDetail)) {
                        return true;
                    }
                    for (RoomParts parts : mRoomView.getRoomPartsList()) {
                        parts.setSelected(false);
                    }
                    updateSliderViewDetail();
                }
                // Returning false leaves the touch unconsumed, so other handlers still see it.
                return false;
            }
        };
    }

    /**
     * A press on a part selects only that part and deselects all others, so at most one part is
     * selected when the slider is updated.
     */
    private RoomPartsListner roomPartsListner(final RoomParts roomParts) {
        return new RoomPartsListner() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    for (RoomParts parts : mRoomView.getRoomPartsList()) {
                        if (parts.equals(roomParts)) {
                            parts.setSelected(true);
                        } else {
                            parts.setSelected(false);
                        }
                    }
                    updateSliderViewDetail();
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set content view
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.channel_level_room);
        // A transparent background plus the MATCH_PARENT layout make the dialog cover the whole
        // screen with no frame of its own.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        mParentRoomView = (RelativeLayout) findViewById(R.id.layout_parent_roomview);
        mParentFooter = (RelativeLayout) findViewById(R.id.layout_parent_slideview);

        // Clearing the holder first keeps repeated creation from stacking a second room view.
        if (mParentRoomView != null) {
            mParentRoomView.removeAllViews();
        }

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // isUpperModel and updateRoomParts read mChannelInfoList and mChannelListItems, which only
        // setSetupData fills during refresh, so refresh must run before this dialog is created.
        if (isUpperModel()) {
            mRoomView = (RoomView) layoutInflater.inflate(R.layout.channel_level_room_rear, mParentRoomView, false);
            mParentRoomView.addView(mRoomView);
        } else {
            mRoomView = (RoomView) layoutInflater.inflate(R.layout.channel_level_room_bird, mParentRoomView, false);
            mParentRoomView.addView(mRoomView);
        }
        mRootView = (RelativeLayout) findViewById(R.id.layout_room);
        mBtnClose = (ImageButton) findViewById(R.id.button_close);
        mBtnDefault = (Button) findViewById(R.id.button_default);
        mRoomView = (RoomView) findViewById(R.id.layout_roomView);

        mRootView.setOnTouchListener(onTouchListener());

        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mBtnDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes any earlier confirmation so only one is held in mDialogDefault at a time.
                if (mDialogDefault != null) {
                    mDialogDefault.dismiss();
                    mDialogDefault = null;
                }

                mDialogDefault = new SetDefaultDialog(ChannelLevelRoomDialog.this.getContext(), R.layout.channel_level_set_default_dialog);
                mDialogDefault.setOkButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends a level request for the "ZRL" channel with value -1. The request
                        // goes out only if a control exists and writing levels is supported.
                        setChannelLevel("ZRL", -1);
                        mDialogDefault.dismiss();
                        mDialogDefault = null;
                    }
                });
                mDialogDefault.setCancelButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialogDefault.dismiss();
                        mDialogDefault = null;
                    }
                });
                mDialogDefault.show();

            }
        });

        // Parts are bound to channel items before updateDisplay, so its call to
        // updateSliderViewDetail sees bound parts.
        updateRoomParts();
        updateDisplay();
    }

    /**
     * Rebuilds the footer from scratch on each call, including after a view rearrange. The slider
     * reference and its listener are therefore fetched again each time, then its visibility is
     * matched to the current selection.
     */
    private void updateDisplay() {
        if (mParentFooter != null) {
            mParentFooter.removeAllViews();
        }

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        mFooter = (RelativeLayoutEx) layoutInflater.inflate(R.layout.channel_level_room_footer, mParentFooter, false);
        mParentFooter.addView(mFooter);

        mSliderViewDetail = (ChannelLevelSliderView) findViewById(R.id.slider_view_detail);
        mSliderViewDetail.setOptionChannelLevelListenear(this);
        updateSliderViewDetail();
    }


    /**
     * 再表示時の処理
     * @param dlnaManagerCommon DlnaManagerCommon
     */
    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        super.refresh(dlnaManagerCommon);
        mDlnaManagerCommon = dlnaManagerCommon;
        // The setup capability is read again on every refresh, while the control below is created
        // only once.
        initialize();

        // 初回のみ
        if ( (!mChannelLevelCtrlAvailabled) && (mGetChannelLv == 1)) {
            mChannelLevelControl = mDlnaManagerCommon.createChannelLevelControl(onChannelLevelListener, true);
            // レベルの取得
            mChannelLevel = mChannelLevelControl.getChannelLevel(false);

            mChannelLevelCtrlAvailabled = true;
            mIsMonitoring = true;
        }
        // 取得データを設定
        setGetData();
    }

    /**
     * Takes the channel setup from the current renderer; refresh must have stored
     * mDlnaManagerCommon first.
     */
    protected void initialize() {
        RendererInfo renerdererInfo = mDlnaManagerCommon.getRenderer();
        mSetupChannelLevel = renerdererInfo.getDeviceCapabilitySetupChannelLevel();
        renerdererInfo.getDeviceCapability().getDeviceSetupInfo();

        setSetupData();
    }

    /**
     * DeviceCapabilityからChannelLevelsの情報を取得しセットする
     */
    private void setSetupData() {
        // With no setup capability, mChannelInfoList and the flags keep their previous values, and
        // the item list below is still rebuilt from them.
        if (mSetupChannelLevel != null) {
            if (mSetupChannelLevel.getChannelList() != null && mSetupChannelLevel.getChannelList().size() > 0) {
                mChannelInfoList = mSetupChannelLevel.getChannelList();
            } else {
                // A null or empty channel list becomes an empty list, which later gives no items
                // and no bound parts.
                mChannelInfoList = new ArrayList<ChannelInfo>();
            }
            mControl = mSetupChannelLevel.isControl() ? 1 : 0;
            mGetChannelLv = mSetupChannelLevel.isEnableGetChannelLevel() ? 1 : 0;
            mSetChannelLv = mSetupChannelLevel.isEnableSetChannelLevel() ? 1 : 0;
        }

        mChannelListItems = new ArrayList<ChannelListItem>();
        if (mChannelInfoList != null) {
            for (ChannelInfo channelInfo : mChannelInfoList) {
                if (channelInfo == null) {
                    continue;
                }
                LogUtil.d("name:" + channelInfo.getName() 
                        + " dispName:" + channelInfo.getDispName());
                // For example, channels named "ZRL" and "FL" give a single item for "FL", so the
                // default target never appears as a room part.
                if (!channelInfo.getName().equals("ZRL")) {
                    ChannelListItem item = new ChannelListItem(channelInfo, null);
                    mChannelListItems.add(item);
                }
            }
        }
    }

    /**
     * Returns true at the first channel whose display name is one of the nine top or height names,
     * which picks the rear layout. A list with only "Front L" and "Center" returns false and gets
     * the bird layout.
     */
    private boolean isUpperModel() {
        for (ChannelInfo channelInfo : mChannelInfoList) {
            if (!channelInfo.getDispName().equals("Top Front L") && !channelInfo.getDispName().equals("Top Front R")
                    && !channelInfo.getDispName().equals("Top Middle L") && !channelInfo.getDispName().equals("Top Middle R")
                    && !channelInfo.getDispName().equals("Top Rear L") && !channelInfo.getDispName().equals("Top Rear R")
                    && !channelInfo.getDispName().equals("Rear Height L") && !channelInfo.getDispName().equals("Rear Height R")
                    && !channelInfo.getDispName().equals("Center Height")) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * 取得したチャンネルレベルのChannelを、名前が一致するChannelListItemに設定する
     */
    private void setGetData() {
        // Levels are merged only when the control flag is 1 and the snapshot's status is 1;
        // otherwise items keep whatever Channel they already had.
        if (mControl == 1) {
            if ( (mChannelLevel != null) && (mChannelLevel.getStatus() == 1) ) {
                for (Channel channel : mChannelLevel.getChList()) {
                    if (channel == null) {
                        continue;
                    }
                    String chName = channel.getChName();
                    // Each channel goes to the first item with the same name, and channels with no
                    // matching item are dropped. The set call writes back the same object at its
                    // own index.
                    for (ChannelListItem item : mChannelListItems) {
                        if (item.getChannelInfo().getName().equals(chName)) {
                            int index = mChannelListItems.indexOf(item);
                            item.setChannel(channel);
                            mChannelListItems.set(index, item);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Only status 1 is applied; any other status leaves the last accepted levels and the display
     * as they were.
     */
    private void updateDisp(ChannelLevel channelLevel) {

        LogUtil.d("ChannelLevel updateDisp : " + channelLevel);

        if (channelLevel != null) {
            if (channelLevel.getStatus() == 1) {
                mChannelLevel = channelLevel;
                setGetData();
                updateRoomParts();
                updateSliderViewDetail();
            }
        }
    }

    @Override
    public void onPaused() {
        super.onPaused();
        // Leaving the screen closes the dialog, which also releases the control in dismiss.
        dismiss();
    }

    @Override
    public void dismiss() {
        LogUtil.IN();

        // DLNAの解除
        if (true == mChannelLevelCtrlAvailabled) {
            mChannelLevelControl.unInit();
            mChannelLevelControl = null;
            mChannelLevel = null;
            mSetupChannelLevel = null;
            mChannelLevelCtrlAvailabled = false;
            mIsMonitoring = false;
        }

        // Also closes an open default confirmation so it does not outlive this dialog.
        if (mDialogDefault != null) {
            mDialogDefault.dismiss();
            mDialogDefault = null;
        }

        super.dismiss();
    }

    /**
     * 選択中のRoomPartsをスライダービューに渡し、スライダービューの表示/非表示を切り替える。
     */
    private void updateSliderViewDetail() {
        RoomParts selectedParts = mRoomView.checkSelectedParts();
        if (selectedParts != null) {
            mSliderViewDetail.setSelectedRoomParts(selectedParts);

            // Each link of the chain is null-checked because a selected part may have no channel
            // item bound.
            if (selectedParts.getChannelItem() != null
                    && selectedParts.getChannelItem().getChannelInfo() != null
                    && selectedParts.getChannelItem().getChannelInfo().getDispName() != null) {

                if (selectedParts.getChannelItem().getChannelInfo().getDispName()
                        .equals("Subwoofer 1")) {
                    RoomParts sw2Parts = null;
                    // Subwoofer2のview確認
                    for (RoomParts parts : mRoomView.getRoomPartsList()) {
                        ChannelListItem item = parts.getChannelItem();
                        if (item != null && item.getChannelInfo() != null && item.getChannelInfo().getDispName()
                                .equals("Subwoofer 2")) {
                            sw2Parts = parts;
                            break;
                        }
                    }
                    // Subwoofer2がない、または非表示の場合
                    if (sw2Parts == null
                            || sw2Parts.getVisibility() != View.VISIBLE) {
                        int dispNameId = ChLevel.DispNameLocalizeMap.get("Subwoofer");
                        mSliderViewDetail.setTitleStringId(dispNameId);
                    }
                }
            }

        }
        // Only VISIBLE and GONE are handled; a slider in any other visibility state is left as it
        // is.
        switch (mSliderViewDetail.getVisibility()) {
        case View.VISIBLE:
            if (selectedParts == null) {
                mSliderViewDetail.setVisibility(View.GONE);
            }
            break;
        case View.GONE:
            if (selectedParts != null) {
                mSliderViewDetail.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    private void updateRoomParts() {
        // Every part is unbound first, so a part whose channel has left the setup loses its
        // listener and item.
        for (RoomParts roomPart : mRoomView.getRoomPartsList()) {
            roomPart.setOnRoomPartsListner(null);
            roomPart.setChannelItem(null);
        }

        for (ChannelListItem item : mChannelListItems) {
            if (item == null || item.getChannelInfo() == null) {
                continue;
            }
            // 現在チャンネルに該当するRoomPartがあるか取得
            int roomPartId = -1;
            // Display names missing from RoomPartsLocalizeMap keep -1 and are compared against
            // part ids with that value.
            if (ChLevel.RoomPartsLocalizeMap.containsKey(item.getChannelInfo().getDispName())) {
                roomPartId = ChLevel.RoomPartsLocalizeMap.get(item.getChannelInfo().getDispName());
            }
            for (RoomParts roomPart : mRoomView.getRoomPartsList()) {
                if (roomPartId == roomPart.getId()) {
                    roomPart.setOnRoomPartsListner(roomPartsListner(roomPart));
                    roomPart.setChannelItem(item);
                    break;
                }
            }
        }
        checkDolbySpeaker();
    }

    /**
     * Copies a speaker size onto each part that RoomPartsDolbyLocalizeMap links to another part.
     * For example, if part A maps to part B and B's channel has type 2, A's speaker is set large;
     * type 1 sets it small, and any other type, or B having no channel, leaves A unchanged.
     */
    private void checkDolbySpeaker() {
        for (RoomParts roomPart : mRoomView.getRoomPartsList()) {
            int dolbyRoomPartId = -1;
            if (ChLevel.RoomPartsDolbyLocalizeMap.containsKey(roomPart.getId())) {
                dolbyRoomPartId = ChLevel.RoomPartsDolbyLocalizeMap.get(roomPart.getId());
            }
            if (dolbyRoomPartId == -1) {
                continue;
            }
            for (RoomParts dolbyRoomPart : mRoomView.getRoomPartsList()) {
                if (dolbyRoomPart.getId() == dolbyRoomPartId) {
                    ChannelListItem dolbyItem = dolbyRoomPart.getChannelItem();
                    if (dolbyItem != null && dolbyItem.getChannel() != null) {
                        switch (dolbyItem.getChannel().getChSPType()) {
                        case 1:
                            roomPart.getSpeaker().setSmall();
                            break;
                        case 2:
                            roomPart.getSpeaker().setLarge();
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * チャンネルレベルの設定を行う。
     * @param chName          設定対象のチャンネル名
     * @param chValue         レベル値
     */
    public void setChannelLevel(final String chName, final int chValue) {
        // Requests are dropped without notice when no control exists or writing levels is not
        // supported.
        if (mChannelLevelControl != null) {
            if (mSetChannelLv == 1) {
                LogUtil.d("setChannelLevel ChName : " + chName + ", ChValue : " + chValue);
                mChannelLevelControl.setChannelLevel(chName, chValue);
            }
        }
    }

    /**
     *  スライド終了時の処理
     * @param chName          設定対象のチャンネル名
     * @param chValue         レベル値
     */
    @Override
    public void channelLevelChanged(String chName, final int chValue) {
        setChannelLevel(chName, chValue);
    }

    @Override
    public void startMonitoring() {
        // The flag keeps start and stop from being sent twice in a row to the control.
        if ( (mChannelLevelControl != null) && (!mIsMonitoring) ) {
            mChannelLevelControl.startMonitoring();
            mIsMonitoring = true;
        }
    }

    @Override
    public void stopMonitoring() {
        if ( (mChannelLevelControl != null) && (mIsMonitoring) ) {
            mChannelLevelControl.stopMonitoring();
            mIsMonitoring = false;
        }
    }

    private ChannelLevelListener onChannelLevelListener = new ChannelLevelListener() {
        @Override
        public void onNotify(ChannelLevel channelLevel) {

            // The availability check drops notifications that arrive after dismiss has released
            // the control.
            if ( channelLevel != null && mChannelLevelCtrlAvailabled ) {
                LogUtil.d("onChannelLevelListener, ChannelLevel Status : " + channelLevel.getStatus());
                updateDisp(channelLevel);
            }
        }
        @Override
        public void onNotifyStatusObtained(ChannelLevel channelLevel) {
            // 取得は何もしない
        }
    };

    // ビュー再配置(前/後)
    @Override
    public void onPreViewRearrange(SaveStates saveStates) {
        LogUtil.IN();
        super.onPreViewRearrange(saveStates);
    }

    @Override
    public void onPostViewRearrange(SaveStates saveStates) {
        LogUtil.IN();
        super.onPostViewRearrange(saveStates);
        // The footer and slider are rebuilt after the rearrange; the room view is left in place.
        updateDisplay();
    }
}
