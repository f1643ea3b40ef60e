/*
 * Shows a single-choice list of MultEQ curve options for an Audyssey-capable device and passes the
 * user's choice to a callback as a command number and display name. The constructor calls
 * setSetupData to read device capabilities into the flags and mDevInfoMultEq, then picks an
 * explanation text from the display name. refresh creates the AudysseyControl lazily, narrows the
 * options to the curve types the device reports as enabled (updateListItems), rebuilds the adapter
 * rows, and marks the current value (updateView). Listener notifications call updateView again,
 * and onPaused releases the control so the next refresh creates a new one.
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
import com.zendanor.remoteapp.service.deviceinfo.AudysseyMultEq;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.setup.AudysseyDialogCallback;
import com.zendanor.remoteapp.setup.AudysseySetup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MultiEqDialog extends AbsSetupFuncBaseDialog {

    private SetupFuncListItemSingleChoiceAdapter mAdapter;
    /**
     * Held weakly, so each use calls get() again and skips its work when the callback is gone.
     */
    private WeakReference<AudysseyDialogCallback> mWeakAudysseyDialogCallback;
    private AudysseyControl mAudysseyControl = null;

    private boolean mEnableGetAudyssey;
    private boolean mEnableSetAudyssey;
    private boolean mEnableGetEQCurveType;
    private AudysseyMultEq mDevInfoMultEq;
    /**
     * Display names whose curve-type control value is 2, in the device's command order. The
     * adapter rows are built from this list in the same order, and a clicked position is used as
     * an index into it, so both must stay aligned.
     */
    private List<String> mEnableDispNameItems = null;
    /**
     * Maps display name to command number. If two entries share a display name, the later one
     * overwrites the earlier.
     */
    private Map<String, Integer> mMultEqMap;

    public MultiEqDialog(Context context, int theme,
                         AudysseyDialogCallback audysseyDialogCallback) {
        super(context, theme);
        LayoutInflater.from(getContext())
                .inflate(R.layout.setup_func_list_view_dialog, mContentsViewArea, true);
        ListView lv = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
        lv.setOnItemClickListener(mItemListViewOnItemClickListener);
        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        lv.setAdapter(mAdapter);
        mWeakAudysseyDialogCallback = new WeakReference<>(audysseyDialogCallback);
        // This must run before the check below, because it is what fills mDevInfoMultEq. Without a
        // callback or manager, the field stays null and the constructor returns without setting an
        // explanation.
        setSetupData();
        if (mDevInfoMultEq == null || !mDevInfoMultEq.isControl()) {
            LogUtil.d("DeviceInfo error: " + mDevInfoMultEq);
            return;
        }
        // The plain MultEQ text is the default, so any display name not matched below keeps it.
        int tmp = R.string.wd_multeq_explanation;
        String dispName = mDevInfoMultEq.getDispName();
        if (dispName.equals("MultEQ")) {
            tmp = R.string.wd_multeq_explanation;
        } else if (dispName.equals("MultEQ XT")) {
            tmp = R.string.wd_multeq_xt_explanation;
        } else if (dispName.equals("MultEQ XT32")) {
            tmp = R.string.wd_multeq_xt32_explanation;
        }
        setExpText(getContext().getResources().getString(tmp));
    }

    @Override
    public void onPaused() {
        LogUtil.IN();
        // The field is cleared after unInit so that refresh creates a fresh control after a pause.
        if (mAudysseyControl != null ) {
            mAudysseyControl.unInit();
            mAudysseyControl = null;
        }
        super.onPaused();
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        LogUtil.IN();

        // A null argument falls back to the callback's manager. If neither is available, refresh
        // returns and the adapter keeps its old rows.
        if (dlnaManagerCommon == null) {
            AudysseyDialogCallback callback = mWeakAudysseyDialogCallback.get();
            if (callback != null) {
                dlnaManagerCommon = callback.getDlnaManagerCommon();
            }
        }
        if (dlnaManagerCommon == null) {
            return;
        }
        if (mAudysseyControl == null) {
            mAudysseyControl = dlnaManagerCommon.createAudysseyControl(onAudysseyListener);
        }
        // The enabled list is rebuilt only when the device supports the curve-type query.
        // Otherwise it keeps its previous contents, which is null before any query and gives an
        // empty list.
        if (mEnableGetEQCurveType && mDevInfoMultEq != null) {
            List<ParamStatus> audysseyEQCurveType = mAudysseyControl.getAudysseyEQCurveType(true);
            updateListItems(audysseyEQCurveType);
        }
        // Rows are cleared before rebuilding, so a null or empty enabled list leaves the adapter
        // empty.
        mAdapter.clearItems();
        int resourceId;
        if (mEnableDispNameItems == null || mEnableDispNameItems.isEmpty()) {

        } else {
            for (String dispName : mEnableDispNameItems) {
                // A name missing from sAudysseyDispNameLocalizeMap is shown unchanged. Only the
                // row text is localized, while mEnableDispNameItems keeps the raw name for click
                // handling.
                if (AudysseySetup.sAudysseyDispNameLocalizeMap.containsKey(dispName)) {
                    resourceId = AudysseySetup.sAudysseyDispNameLocalizeMap.get(dispName);
                    dispName = getContext().getResources().getString(resourceId);
                }
                mAdapter.addItem(dispName);
            }
        }
        // The current value is read after the rows are rebuilt, so the position set in updateView
        // refers to the new rows.
        if (mEnableGetAudyssey) {
            String[] instanceTags = {"multeq"};
            boolean isRefresh = true;
            AudysseyStatus status = mAudysseyControl.getAdysseyStatus(instanceTags, isRefresh);
            updateView(status);
        }
    }

    /**
     * Copies capability flags and MultEQ info from the renderer. If there is no callback or
     * manager, all flags stay false and mDevInfoMultEq stays null.
     */
    private void setSetupData() {
        DlnaManagerCommon dlnaManagerCommon = null;
        AudysseyDialogCallback callback = mWeakAudysseyDialogCallback.get();
        if (callback != null) {
            dlnaManagerCommon = callback.getDlnaManagerCommon();
        }
        if (dlnaManagerCommon == null) {
            return;
        }
        Audyssey setupAudyssey = dlnaManagerCommon.getRenderer().getDeviceCapabilitySetupAudyssey();
        if (setupAudyssey != null) {
            mEnableGetAudyssey = setupAudyssey.isAvailableGetAudyssey();
            mEnableSetAudyssey = setupAudyssey.isAvailableSetAudyssey();
            mEnableGetEQCurveType = setupAudyssey.isAvailableGetAudysseyEQCurveType();
            if (setupAudyssey.getMultEq() != null) {
                mDevInfoMultEq = setupAudyssey.getMultEq();

                if (mMultEqMap != null) {
                    mMultEqMap.clear();
                    mMultEqMap = null;
                }
                mMultEqMap = new HashMap<String, Integer>();
                Iterator<Integer> cmdNoItr = mDevInfoMultEq.getValueCmdNoList().iterator();
                while (cmdNoItr.hasNext()) {
                    int cmdNo = cmdNoItr.next().intValue();
                    // indexOf finds the first occurrence, so a repeated command number always
                    // resolves to its first name. For example, commands [1,2,1] with names [A,B,C]
                    // give A→1 and B→2, and C is never added.
                    int index = mDevInfoMultEq.getValueCmdNoList().indexOf(cmdNo);
                    String dispName = mDevInfoMultEq.getValueDispNameList().get(index);
                    mMultEqMap.put(dispName, cmdNo);
                }
            }
        }
    }

    /**
     * Walks the device's command numbers in order and, for each one, uses the first ParamStatus
     * whose value matches. The display name is kept only when that status's control is 2. A
     * command with no matching status is dropped. Example: commands [0,1,2] with controls 0→2,
     * 1→1, 2→2 keep the names of 0 and 2.
     */
    private void updateListItems(List<ParamStatus> audysseyStatus) {
        if (mEnableDispNameItems != null) {
            mEnableDispNameItems.clear();
            mEnableDispNameItems = null;
        }
        mEnableDispNameItems = new ArrayList<String>();
        List<Integer> valueCmdNoList = mDevInfoMultEq.getValueCmdNoList();
        Iterator<Integer> ite = valueCmdNoList.iterator();
        while (ite.hasNext()) {
            int cmdNo = ite.next().intValue();
            Iterator<ParamStatus> status = audysseyStatus.iterator();
            while (status.hasNext()) {
                ParamStatus item = status.next();
                if (cmdNo == item.getValueInt()) {
                    int contrl = item.getControl();
                    LogUtil.d("GetAudysseyEQCurveType : cmdNo:"+ cmdNo + " control:" + contrl);
                    if (contrl == 2) {
                        int index = valueCmdNoList.indexOf(cmdNo);
                        String dispName = mDevInfoMultEq.getValueDispNameList().get(index);
                        mEnableDispNameItems.add(dispName);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Maps the reported value to a display name, then to its position in the enabled list.
     * Example: value 2 at index 2 named X, with enabled list [A, X], gives position 1. It acts
     * only when control is 2 and the value is a known command. A name absent from the enabled list
     * yields -1.
     */
    private void updateView(AudysseyStatus status) {
        ParamStatus statusItem = status.getAudysseyMultEq();
        if (statusItem == null) {
            return;
        }
        int control = statusItem.getControl();
        int valueInt = statusItem.getValueInt();
        if (control == 2 && mDevInfoMultEq != null) {
            List<Integer> valueCmdNoList = mDevInfoMultEq.getValueCmdNoList();
            if (valueCmdNoList.contains(valueInt)) {
                int index = valueCmdNoList.indexOf(valueInt);
                String dispName = mDevInfoMultEq.getValueDispNameList().get(index);
                // The enabled list is null until a curve-type query has run, and without it no
                // position can be chosen.
                if (mEnableDispNameItems == null) {
                    return;
                }
                int position = mEnableDispNameItems.indexOf(dispName);
                mAdapter.setPosition(position);
            }
        }
    }

    /**
     * Marks the row locally first, then sends the change only if the device allows setting it. The
     * position is translated to a display name, then to the first matching index in the device's
     * name list, then to a command number.
     */
    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.d("List position: " + position);
            SoundEffect.start(1);
            mAdapter.setPosition(position);

            if (mEnableSetAudyssey) {
                String dispName = mEnableDispNameItems.get(position);
                int index = mDevInfoMultEq.getValueDispNameList().indexOf(dispName);
                int cmdNo = mDevInfoMultEq.getValueCmdNoList().get(index);
                AudysseyDialogCallback callback = mWeakAudysseyDialogCallback.get();
                if (callback != null) {
                    callback.setAudysseyMultEq(cmdNo, dispName);
                }
            }
        }
    };

    /**
     * Pushed and fetched status both go through updateView, so they update the selection the same
     * way.
     */
    private AudysseyListener onAudysseyListener = new AudysseyListener() {
        @Override
        public void onNotify(AudysseyStatus status) {
            LogUtil.IN();
            updateView(status);
        }

        @Override
        public void onNotifyStatusObtained(AudysseyStatus status) {
            LogUtil.IN();
            updateView(status);
        }
    };
}
