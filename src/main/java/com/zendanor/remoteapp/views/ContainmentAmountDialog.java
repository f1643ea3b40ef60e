/*
 * A setup dialog that shows one seek bar for the Audyssey containment amount and sends changed
 * values through a callback. The constructor reads the renderer's Audyssey capabilities to decide
 * whether values may be read and written, and to set the seek bar's range, step and default.
 * refresh creates the Audyssey control on first use and requests the containmentamount key. The
 * result of that request and later listener notifications all go through updateView. onPaused
 * releases the control, so the next refresh creates a new one.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.AudysseyControl;
import com.zendanor.remoteapp.service.AudysseyListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.setup.AudysseyDialogCallback;
import com.zendanor.remoteapp.setup.SetupFuncSeekBar;

import java.lang.ref.WeakReference;

public class ContainmentAmountDialog extends AbsSetupFuncBaseDialog {
    /**
     * Created lazily by refresh and released in onPaused, so it is null while the dialog is
     * paused.
     */
    private AudysseyControl mAudysseyControl = null;

    /** 有効/無効 Get */
    private boolean mEnableGetAudyssey;
    /** 有効/無効 Set */
    private boolean mEnableSetAudyssey;

    /** Audyssey Dialog callback */
    private WeakReference<AudysseyDialogCallback> mWeakAudysseyDialogCallback;

    /** デバイス：Containment amount */
    private Audyssey.AudysseyContainmentAmount mDevInfoAontainmentAmount;

    /** シークバー */
    private SetupFuncSeekBar mSeekBar;

    /** シークバー制御listener */
    SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {
        @Override
        public void sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent controlledComponent) {
            // User changes are dropped when the renderer does not allow setting, and also when the
            // callback has been garbage collected.
            if (mEnableSetAudyssey) {
                // 設定可能なときのみコマンドを処理します。
                AudysseyDialogCallback cb = mWeakAudysseyDialogCallback.get();
                if (cb != null) {
                    cb.setAudysseyContainmentAmount(value, controlledComponent);
                }
            }
        }
    };

    /**
     * コンストラクタ.
     */
    public ContainmentAmountDialog(Context context, int theme, AudysseyDialogCallback audysseyDialogCallback) {
        super(context, theme);

        // The callback is held weakly so this dialog does not keep it alive, and every use checks
        // it for null.
        mWeakAudysseyDialogCallback = new WeakReference<AudysseyDialogCallback>(audysseyDialogCallback);

        DlnaManagerCommon manager = audysseyDialogCallback.getDlnaManagerCommon();
        if (manager == null) {
            // With no manager, the dialog is left without help text and without a seek bar.
            return;
        }
        // 説明文を設定
        String expText = getContext().getResources().getString(R.string.wd_sentence_containment_amount_help_text);
        setExpText(expText);

        View.inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);
        mSeekBar = (SetupFuncSeekBar)mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
        mSeekBar.setOnListener(mOnSeekBarListener);

        // Audysseyコマンドの可/不可を取得
        setSetupData();
        // Range and default come from the device capability. For example, min 0, max 10 and step 1
        // give a bar from 0 to 10 that starts at the default value. Without a controllable
        // capability, the bar keeps whatever state inflation gave it.
        if (mDevInfoAontainmentAmount != null && mDevInfoAontainmentAmount.isControl()) {
            // 編集可能
            int max = mDevInfoAontainmentAmount.getMaxValue();
            int min = mDevInfoAontainmentAmount.getMinValue();
            int step = mDevInfoAontainmentAmount.getStepValue();
            int value_default = mDevInfoAontainmentAmount.getDefaultValue();
            mSeekBar.setSeekBarInfo(min, max, step, "");
            mSeekBar.setSeekBarValue(value_default);
        } else {
            // 編集不可
            LogUtil.d("DeviceInfo error: " + mDevInfoAontainmentAmount);
        }
    }

    /**
     * Audysseyコントロールを解放します.
     */
    @Override
    public void onPaused() {
        LogUtil.IN();

        if (mAudysseyControl != null) {
            mAudysseyControl.unInit();
            mAudysseyControl = null;
        }
        super.onPaused();
    }

    /**
     * 表示を最新の情報に更新します.
     * ステータスを再要求して引き上げます.
     *
     * @param manager Managerコモン
     */
    @Override
    public void refresh(DlnaManagerCommon manager) {
        LogUtil.IN();
        // A null argument falls back to the manager that the callback supplies, and if neither is
        // available nothing happens.
        if (manager == null) {
            AudysseyDialogCallback cb = mWeakAudysseyDialogCallback.get();
            if (cb == null) {
                return;
            } else {
                manager = cb.getDlnaManagerCommon();
            }
            if (manager == null) {
                return;
            }
        }
        if (mAudysseyControl == null) {
            mAudysseyControl = manager.createAudysseyControl(onAudysseyListener);
        }

        if (mEnableGetAudyssey) {
            // Audysseyコントロールが可能であればコマンドを投げます。
            String[] audysseyKeys = new String[] {
                    "containamount",
            };

            // The status returned here is applied at once, and later pushes arrive through
            // onAudysseyListener.
            AudysseyStatus status = mAudysseyControl.getAdysseyStatus(audysseyKeys, true);
            updateView(status);
        }
    }

    /**
     * The initial status result and later notifications are handled the same way.
     */
    private AudysseyListener onAudysseyListener = new AudysseyListener() {

        @Override
        public void onNotifyStatusObtained(AudysseyStatus status) {
            LogUtil.IN();
            updateView(status);
        }

        @Override
        public void onNotify(AudysseyStatus status) {
            LogUtil.IN();
            updateView(status);
        }
    };

    private void setSetupData() {
        DlnaManagerCommon manager;
        AudysseyDialogCallback cb = mWeakAudysseyDialogCallback.get();
        if (cb != null) {
            manager = cb.getDlnaManagerCommon();
        } else {
            manager = null;
        }
        if (manager == null) {
            return;
        }
        RendererInfo renderer = manager.getRenderer();
        // Both flags stay false unless the capability data is present, so a renderer without it
        // disables both reading and writing.
        Audyssey audysseyData = renderer.getDeviceCapabilitySetupAudyssey();
        if (audysseyData != null) {
            mEnableGetAudyssey = audysseyData.isAvailableGetAudyssey();
            mEnableSetAudyssey = audysseyData.isAvailableSetAudyssey();
            // A missing containment entry leaves any earlier value in place.
            if (audysseyData.getContainmentAmount() != null) {
                mDevInfoAontainmentAmount = audysseyData.getContainmentAmount();
            }
        }
    }

    private void updateView(AudysseyStatus audysseyStatus) {
        ParamStatus status = audysseyStatus.getAudysseyContainmentAmount();
        // The bar moves only when the status reports a control value of 2, and other statuses are
        // ignored.
        if (status != null && status.getControl() == 2) {
            float value = status.getValueFloat();
            mSeekBar.setSeekBarValue(value);
        }
    }
}
