/*
 * Shows a renderer's dialog enhancer modes as a list and keeps the current mode highlighted.
 * refresh stores the manager and builds the list from the renderer's capability info. It then
 * creates a DialogEnhancerControl, asks it for the mode and marks the matching row; later status
 * callbacks mark it again. Tapping a row sends that row's command number as the mode, highlights
 * the row at once and records an analytics event. onPaused releases the control, so refresh must
 * run again before taps can send.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.DialogEnhancerAdapter;
import com.zendanor.remoteapp.service.DialogEnhancerControl;
import com.zendanor.remoteapp.service.DialogEnhancerListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DialogEnhancer;
import com.zendanor.remoteapp.service.status.DialogEnhancerStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.views.HomeStatusHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionDialogEnhancer extends OptionView.OptionViewBase {

    /**
     * Mode entries shown by the adapter, indexed by list position; each refresh that finds
     * enhancer info replaces them with the renderer's list.
     */
    private List<DialogEnhancer.DialogEnhancerListValue> mDialogEnhancerInfoList = new ArrayList<DialogEnhancer.DialogEnhancerListValue>();
    private DialogEnhancerAdapter mAdapter;
    private ListView mDialogEnhancerModeList;
    private DlnaManagerCommon mDlnaManagerCommon;
    /**
     * The renderer's display name for the enhancer, used to choose the title string.
     */
    private String mTitle;
    private DialogEnhancerControl mDialogEnhancerControl;

    /**
     * Only onNotifyStatusObtained moves the highlight; onNotify just logs.
     */
    private DialogEnhancerListener mDialogEnhancerListener = new DialogEnhancerListener() {
        @Override
        public void onNotify(final DialogEnhancerStatus dialogEnhancerStatus) {
            LogUtil.d("dialogEnhancerStatus = " + dialogEnhancerStatus);
        }
        @Override
        public void onNotifyStatusObtained(final DialogEnhancerStatus dialogEnhancerStatus) {
            LogUtil.d("dialogEnhancerStatus = " + dialogEnhancerStatus);
            updateListView(dialogEnhancerStatus);
        }
    };

    private AdapterView.OnItemClickListener mDialogEnhancerModeListOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list position indexes mDialogEnhancerInfoList directly, since the adapter was
            // built from that list. The highlight moves without waiting for the renderer to
            // confirm the mode.
            LogUtil.d("position : " + position);
            SoundEffect.start(1);
            DialogEnhancer.DialogEnhancerListValue dialogEnhancerValue = mDialogEnhancerInfoList.get(position);
            int mCmdno = dialogEnhancerValue.getCmdNo();
            ParamStatus param = new ParamStatus("mode", String.valueOf(mCmdno));
            mDialogEnhancerControl.setDialogEnhancer(param);
            mAdapter.setPosition(position);

            // GA トラッキング
            String dispName = dialogEnhancerValue.getDispName();
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
                    "Dialog Enhancer",
                    dispName,
                    0);
        }
    };

    public OptionDialogEnhancer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTitleStringId() {
        // -1 means there is no string for the renderer's name, so the generic dialog enhancer
        // string is used.
        int stringId = DialogEnhancer.getModeListDispNameStringId(mTitle);
        if (stringId == -1 ) {
            stringId = R.string.wd_dialog_enhancer;
        }
        return stringId;
    }

    @Override
    public String getTitleString() {
        // Returns null; the title is supplied only as a resource id through getTitleStringId.
        return null;
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();
        mDialogEnhancerModeList = (ListView) findViewById(R.id.dialog_enhancer_list);
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        LogUtil.IN();
        mDlnaManagerCommon = dlnaManagerCommon;
        dispDialogEnhancerModeList();
    }

    @Override
    public void onPaused() {
        if (mDialogEnhancerControl != null) {
            mDialogEnhancerControl.unInit();
            mDialogEnhancerControl = null;
        }
        super.onPaused();
    }

    private void dispDialogEnhancerModeList() {
        RendererInfo renderer = mDlnaManagerCommon.getRenderer();
        // Without a renderer, the list and control are left as they were, and the executing flag
        // in HomeStatusHolder is cleared before returning.
        if (renderer == null) {
            LogUtil.d("RendererInfo is null.");
            HomeStatusHolder.setFunctionExecuting(false);
            return;
        }

        DialogEnhancer dialogEnhancer = renderer.getDeviceCapabilitySetupDialogEnhancer();
        if (dialogEnhancer != null) {
            mTitle = dialogEnhancer.getDispName();
            // If the renderer has no dialog enhancer info, the list from an earlier refresh, or an
            // empty list, is passed to the adapter.
            mDialogEnhancerInfoList = dialogEnhancer.getValueList();
        }
        // A new adapter is created on each refresh, so no row is highlighted until the status read
        // below marks one.
        mAdapter = new DialogEnhancerAdapter(getContext(), mDialogEnhancerInfoList);
        mDialogEnhancerModeList.setAdapter(mAdapter);
        mDialogEnhancerModeList.setOnItemClickListener(mDialogEnhancerModeListOnItemClickListener);

        mDialogEnhancerControl = mDlnaManagerCommon.createDialogEnhancerControl(mDialogEnhancerListener, false);
        List<String> attrNameList = Collections.singletonList("mode");
        // The mode is read at once and its result applied here, in addition to any later status
        // callback.
        DialogEnhancerStatus status = mDialogEnhancerControl.getDialogEnhancer(attrNameList, true);
        updateListView(status);
    }

    private void updateListView(DialogEnhancerStatus status) {
        if (status != null) {
            ParamStatus paramStatus = status.getParamStatus("mode");
            if (paramStatus != null) {
                int cmdNo = paramStatus.getValueInt();
                LogUtil.d("GetDialogEnhancer param mode : " + cmdNo);
                int currentPosition = -1;
                // Finds the first entry whose command number equals the reported mode, and passes
                // -1 to the adapter when none matches. For example, entries with command numbers
                // 0, 1 and 2 and a reported mode of 2 select position 2.
                for (DialogEnhancer.DialogEnhancerListValue value : mDialogEnhancerInfoList) {
                    if (value.getCmdNo().intValue() == cmdNo) {
                        currentPosition = mDialogEnhancerInfoList.indexOf(value);
                        break;
                    }
                }
                mAdapter.setPosition(currentPosition);
            } else {
                LogUtil.d("GetDialogEnhancer param mode is null.");
            }
        } else {
            LogUtil.d("GetDialogEnhancer is null.");
        }
    }
}
