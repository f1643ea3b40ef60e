/*
 * Setup dialog that lets the user pick the Audyssey reference level offset from a single choice
 * list. The constructor reads device capabilities through the callback's DlnaManagerCommon and
 * fills the list with localized display names in device-info order, so a list position also
 * indexes the matching command number. A click sends that command number and display name back
 * through the callback when setting is allowed. refresh creates an AudysseyControl and, when
 * reading is allowed, selects the row matching the device's current value; each listener
 * notification does the same. onPaused releases the control, so the next refresh makes a new one.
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
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.setup.AudysseyDialogCallback;

import java.lang.ref.WeakReference;
import java.util.List;

public class ReferenceLevelOffsetDialog extends AbsSetupFuncBaseDialog {
    /**
     * Created lazily in refresh and released in onPaused; it is null between the two.
     */
    private AudysseyControl mAudysseyControl = null;

    /**
     * Capability flags filled by setSetupData; both stay false when no capability info is found.
     */
    private boolean mEnableGetAudyssey;
    private boolean mEnableSetAudyssey;

    private Audyssey.AudysseyReferenceLevelOffset mDevInfoReferenceLevelOffset;

    private SetupFuncListItemSingleChoiceAdapter mAdapter;

    /**
     * Held weakly so the dialog does not keep the callback alive; every use checks the result of
     * get for null.
     */
    private WeakReference<AudysseyDialogCallback> mWeakAudysseyDialogCallback;

    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.d("List position: " + position);
            SoundEffect.start(1);

            // The row is selected locally even when setting is not allowed; in that case nothing
            // is sent to the device.
            mAdapter.setPosition(position);

            if (mEnableSetAudyssey) {
                // One position indexes both lists, which relies on the adapter having been filled
                // from this same display name list in the same order.
                List<String> dispNameList = mDevInfoReferenceLevelOffset.getValueDispNameList();
                String foundDispName = dispNameList.get(position);

                List<Integer> cmdNoList = mDevInfoReferenceLevelOffset.getValueCmdNoList();
                int cmdNo = cmdNoList.get(position);

                AudysseyDialogCallback callback = mWeakAudysseyDialogCallback.get();
                if (callback != null) {
                    callback.setAudysseyReferenceLevelOffset(cmdNo, foundDispName);
                }
            }
        }
    };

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

    public ReferenceLevelOffsetDialog(Context context, int themeResId,
            AudysseyDialogCallback audysseyDialogCallback) {
        super(context, themeResId);

        mWeakAudysseyDialogCallback = new WeakReference<AudysseyDialogCallback>(audysseyDialogCallback);

        DlnaManagerCommon dlnaManagerCommon = audysseyDialogCallback.getDlnaManagerCommon();
        if (dlnaManagerCommon == null) {
            // Without a manager the dialog returns before inflating its list, so mAdapter stays
            // null.
            return;
        }

        setExpText(getContext().getResources().getString(R.string.wd_sentence_reference_level_offset_help_text));

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.setup_func_list_view_dialog, mContentsViewArea, true);

        ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
        listView.setOnItemClickListener(mItemListViewOnItemClickListener);

        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        listView.setAdapter(mAdapter);

        // Must run before the list is filled, since it is what sets mDevInfoReferenceLevelOffset.
        setSetupData();

        // When the offset info is missing or not controllable, the list stays empty and only a log
        // line is written.
        if (mDevInfoReferenceLevelOffset == null || !mDevInfoReferenceLevelOffset.isControl()) {
            LogUtil.d("DeviceInfo error: " + mDevInfoReferenceLevelOffset);
        } else {
            List<String> dispNameList = mDevInfoReferenceLevelOffset.getValueDispNameList();
            for (String str : dispNameList) {
                mAdapter.addItem(Audyssey.getLocalizedString(getContext(), str));
            }
        }
    }

    @Override
    public void onPaused() {
        LogUtil.IN();

        if (mAudysseyControl != null) {
            mAudysseyControl.unInit();
            mAudysseyControl = null;
        }

        super.onPaused();
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        LogUtil.IN();

        DlnaManagerCommon dmc = dlnaManagerCommon;
        // A null argument falls back to the callback's manager, if the callback is still
        // reachable.
        if (dmc == null) {
            AudysseyDialogCallback callback = mWeakAudysseyDialogCallback.get();
            if (callback != null) {
                dmc = callback.getDlnaManagerCommon();
            }
        }

        if (dmc == null) {
            return;
        }

        // Reused across refreshes until onPaused releases it; its listener calls updateView on
        // later notifications.
        if (mAudysseyControl == null) {
            mAudysseyControl = dmc.createAudysseyControl(onAudysseyListener);
        }

        if (mEnableGetAudyssey) {
            // Only the reference level offset item is requested.
            String[] type = {
                "reflevoffset"
            };
            AudysseyStatus audysseyStatus = mAudysseyControl.getAdysseyStatus(type, true);

            updateView(audysseyStatus);
        }
    }

    private void setSetupData() {
        AudysseyDialogCallback callback = mWeakAudysseyDialogCallback.get();
        DlnaManagerCommon dlnaManagerCommon = null;
        if (callback != null) {
            dlnaManagerCommon = callback.getDlnaManagerCommon();
        }

        if (dlnaManagerCommon == null) {
            return;
        }

        Audyssey deviceCapability = dlnaManagerCommon.getRenderer()
                .getDeviceCapabilitySetupAudyssey();

        if (deviceCapability != null) {
            Audyssey audyssey = deviceCapability;

            mEnableGetAudyssey = audyssey.isAvailableGetAudyssey();
            mEnableSetAudyssey = audyssey.isAvailableSetAudyssey();

            if (audyssey.getReferenceLevelOffset() != null) {
                mDevInfoReferenceLevelOffset = audyssey.getReferenceLevelOffset();
            }
        }
    }

    private void updateView(AudysseyStatus audysseyStatus) {
        ParamStatus referenceLevelOffset = audysseyStatus.getAudysseyReferenceLevelOffset();
        // The selection changes only when the status carries a control value of 2 and device info
        // is known; otherwise the current row stays.
        if (referenceLevelOffset != null && referenceLevelOffset.getControl() == 2
                && mDevInfoReferenceLevelOffset != null) {

            int paramLevelOffset = referenceLevelOffset.getValueInt();
            List<Integer> levelOffsetCmdNoList = mDevInfoReferenceLevelOffset.getValueCmdNoList();
            // The current value is matched against command numbers, not display names. With
            // command numbers 0, 1, 2 and a value of 2, row 2 is selected; a value not in the list
            // leaves the selection as it is.
            if (levelOffsetCmdNoList.contains(paramLevelOffset)) {
                int position = levelOffsetCmdNoList.indexOf(paramLevelOffset);

                mAdapter.setPosition(position);
            }
        }
    }
}
