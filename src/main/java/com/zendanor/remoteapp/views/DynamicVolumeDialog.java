/*
 * Shows a single-choice list of the receiver's Dynamic Volume settings. The constructor reads
 * capability through the callback's DlnaManagerCommon and fills the list with localized display
 * names. The display-name and command-number lists are parallel, so a row's position indexes both.
 * Tapping a row highlights it and, when setting is allowed, sends that row's command number
 * through the callback. refresh creates an AudysseyControl on first use, reads the dynamicvol
 * status and moves the highlight to the reported value. onPaused releases the control so the next
 * refresh makes a new one.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.service.AudysseyControl;
import com.zendanor.remoteapp.service.AudysseyListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.deviceinfo.AudysseyDynamicVolume;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.setup.AudysseyDialogCallback;

import java.lang.ref.WeakReference;
import java.util.List;

public class DynamicVolumeDialog extends AbsSetupFuncBaseDialog {

    private SetupFuncListItemSingleChoiceAdapter mAdapter;

    private AudysseyControl                mAudysseyControl = null;
    private AudysseyDynamicVolume  mDevInfoDynamicVolume;

    private WeakReference<AudysseyDialogCallback> mWeakAudysseyDialogCallback;

    private boolean mEnableGetAudyssey;
    private boolean mEnableSetAudyssey;

    public DynamicVolumeDialog(Context context, int theme, AudysseyDialogCallback audysseyDialogCallback) {
        super(context, theme);

        mWeakAudysseyDialogCallback = new WeakReference<AudysseyDialogCallback>(audysseyDialogCallback);

        DlnaManagerCommon dlnaManagerCommon = audysseyDialogCallback.getDlnaManagerCommon();
        // Without a manager, the constructor returns before any text or list is set up, which
        // leaves mAdapter null.
        if(dlnaManagerCommon == null) {
            return;
        }

        // Set the string resource for description
        String strExp = getContext().getResources().getString(R.string.wd_dynamic_volume_explanation);
        setExpText(strExp);

        // Set the content in the content view area of an instance of the superclass
        LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view_dialog, mContentsViewArea, true);
        ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
        listView.setOnItemClickListener(mItemListViewOnItemClickListener);
        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        listView.setAdapter(mAdapter);

        // Set to the SetupData
        setSetupData();

        // Capability Check
        if(mDevInfoDynamicVolume != null && mDevInfoDynamicVolume.isControl()) {
            for(String strValue : mDevInfoDynamicVolume.getValueDispNameList()) {
                mAdapter.addItem(Audyssey.getLocalizedString(getContext(),strValue));
            }
        } else {
            LogUtil.d("DeviceInfo error: " + mDevInfoDynamicVolume);
        }
    }

    @Override
    public void onPaused() {
        LogUtil.IN();
        if(mAudysseyControl != null) {
            mAudysseyControl.unInit();
            mAudysseyControl = null;
        }

        super.onPaused();
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        LogUtil.IN();
        if(dlnaManagerCommon == null) {
            AudysseyDialogCallback callback = mWeakAudysseyDialogCallback.get();
            if(callback != null) {
                dlnaManagerCommon = callback.getDlnaManagerCommon();
            } else {
                dlnaManagerCommon = null;
            }
        }
        if(dlnaManagerCommon == null) {
            return;
        }

        // Created on the first refresh after construction or after a pause, because onPaused nulls
        // it.
        if(mAudysseyControl == null) {
            mAudysseyControl =
                dlnaManagerCommon.createAudysseyControl(onAudysseyListener);
        }

        // The status read here is applied at once; later changes arrive through
        // onAudysseyListener.
        if(mEnableGetAudyssey) {
            String[] getKey = {"dynamicvol"};
            AudysseyStatus audysseyStatus = mAudysseyControl.getAdysseyStatus(getKey, true);
            updateView(audysseyStatus);
        }
    }

    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener =
            new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.d("List position: " + position);
            SoundEffect.start(1);
            // The highlight moves before the capability check, so it changes even when the device
            // value cannot be set.
            mAdapter.setPosition(position);
            if(mEnableSetAudyssey) {
                // The row position indexes both parallel lists. mDevInfoDynamicVolume is non-null
                // here because rows exist only when it was set.
                String setDispName = mDevInfoDynamicVolume.getValueDispNameList().get(position);
                int setNo = mDevInfoDynamicVolume.getValueCmdNoList().get(position);

                AudysseyDialogCallback callback = mWeakAudysseyDialogCallback.get();
                if(callback != null) {
                    callback.setAdysseyDynamicVolume(setNo,setDispName);
                }
            }
        }
    };

 // Private method -------------------------------------------------//
    private void setSetupData() {
        // Copies the get/set capability flags and the Dynamic Volume info; a null entry leaves the
        // field unchanged.
        AudysseyDialogCallback audysseyDialogCallback =
            mWeakAudysseyDialogCallback.get();
        DlnaManagerCommon dlnaManagerCommon = null;
        if(audysseyDialogCallback != null) {
            dlnaManagerCommon = audysseyDialogCallback.getDlnaManagerCommon();
        }
        if(dlnaManagerCommon == null) {
            return;
        }

        // Capability
        Audyssey capabilityAudyssey = dlnaManagerCommon.getRenderer().getDeviceCapabilitySetupAudyssey();
        if(capabilityAudyssey != null){
            mEnableGetAudyssey = capabilityAudyssey.isAvailableGetAudyssey();
            mEnableSetAudyssey = capabilityAudyssey.isAvailableSetAudyssey();
            if(capabilityAudyssey.getDynamicVolume() != null) {
                mDevInfoDynamicVolume = capabilityAudyssey.getDynamicVolume();
            }
        }
    }

    private void updateView(AudysseyStatus audysseyStatus) {
        ParamStatus statusDynamicVolume = audysseyStatus.getAudysseyDynamicVolume();
        // Applies the status only when its control field is 2 and device info is present.
        if(statusDynamicVolume != null
            && (statusDynamicVolume.getControl() == 2) && mDevInfoDynamicVolume != null) {
            // DynamicVolume
            int valueDynamicVolume = statusDynamicVolume.getValueInt();
            List<Integer> cmdNoList = mDevInfoDynamicVolume.getValueCmdNoList();
            if(cmdNoList.contains(valueDynamicVolume)) {
                // indexOf maps the reported command number back to a row. For a command list of 0,
                // 1, 2, 3, a reported 2 selects row 2. An unlisted value leaves the highlight
                // unchanged, and a repeated number picks its first row.
                int volumeIndex = cmdNoList.indexOf(valueDynamicVolume);
                mAdapter.setPosition(volumeIndex);
            }
        }
    }
    private AudysseyListener onAudysseyListener = new AudysseyListener() {

        @Override
        public void onNotify(AudysseyStatus audysseyStatus) {
            LogUtil.IN();
            updateView(audysseyStatus);
        }

        @Override
        public void onNotifyStatusObtained(AudysseyStatus audysseyStatus) {
            LogUtil.IN();
            updateView(audysseyStatus);
        }
    };
}
