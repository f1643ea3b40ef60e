/*
 * Shows a renderer's balance setting on a seek bar and sends the user's changes back to the
 * device. Each refresh reads the balance capability from the renderer, sets the seek bar's range
 * and step, creates a BalanceControl once while getting balance is allowed, and shows the fetched
 * status. Later status notifications go through the listener into updateView, and seek bar moves
 * go through mOnSeekBarBalanceListener to setBalance. onPaused releases the control and clears
 * mBalanceCtrlAvailabled so the next refresh builds a new one.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.BalanceControl;
import com.zendanor.remoteapp.service.BalanceListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.deviceinfo.Balance;
import com.zendanor.remoteapp.service.status.BalanceStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.setup.SetupFuncSeekBar;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  バランスコントロール
 */
public class OptionBalanceControlAVR extends OptionView.OptionViewBase {

    /**
     * Maps a device display name to a localized title resource. The static block fills it once and
     * getTitleStringId reads it.
     */
    private static final Map<String, Integer> sBalanceAvrDispNameLocalizeMap = new HashMap<String, Integer>();

    private static final String DISPNAME_BALANCE = "Balance";
    private static final String DISPNAME_BALANCECONTROL = "Balance Control";
    private static final int STATUS_UNKNOWN = -1;
    private static final int STATUS_ENABLE = 1;

    /** DLNA 共通マネージャ */
    private DlnaManagerCommon mDlnaManagerCommon = null;

    /** DeviceCapability */
    private Balance mSetupBalanceInfo = null;
    private String mDispName = null;
    private Float mStep = null;
    /**
     * Capability flags hold STATUS_ENABLE when the device allows the feature and 0 when it does
     * not. They stay STATUS_UNKNOWN until a capability has been read.
     */
    private int mControl = STATUS_UNKNOWN;
    private int mGetBalance = STATUS_UNKNOWN;
    private int mSetBalance = STATUS_UNKNOWN;

    /**
     * The bounds stay STATUS_UNKNOWN when the capability omits them, and setSetupData still
     * centres them; for example -1 and -1 give a range of -1 to -1.
     */
    private int mRangeMax = STATUS_UNKNOWN;
    private int mRangeMin = STATUS_UNKNOWN;

    // 機器制御クラス
    private BalanceControl mBalanceControl = null;
    // 機器制御クラス準備完了フラグ
    private boolean mBalanceCtrlAvailabled = false;

    // ステータス更新通知
    private BalanceListener mBalanceListener = new BalanceListener() {
        // The pushed notification and the reply to the status request are handled the same way.
        @Override
        public void onNotify(BalanceStatus data) {
            updateView(data);
        }

        @Override
        public void onNotifyStatusObtained(BalanceStatus data) {
            updateView(data);
        }
    };

    // ViewCache
    private SetupFuncSeekBar mSeekBarBalance;

    /**
     * Status returned by the request in refresh, which setData reads. onPaused does not clear it.
     */
    private BalanceStatus mBalanceStatus;

    public OptionBalanceControlAVR(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public OptionBalanceControlAVR(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionBalanceControlAVR(Context context) {
        super(context);
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();

        // ref to ViewCache
        // シークバー作成
        RelativeLayoutEx seekBarBalance = (RelativeLayoutEx) findViewById(R.id.BalanceView);
        // Inflates the seek bar into the BalanceView container. This has to run before
        // setSetupData, which dereferences mSeekBarBalance.
        View.inflate(getContext(), R.layout.setup_func_seekbar_scale, seekBarBalance);
        mSeekBarBalance = (SetupFuncSeekBar) seekBarBalance.findViewById(R.id.setup_func_seek_bar);
        mSeekBarBalance.isBalance = true;
    }

    @Override
    public void onPaused() {
        LogUtil.IN();

        // Releases only when a control was created, so pausing before any refresh that created one
        // does nothing.
        if (true == mBalanceCtrlAvailabled) {
            // ポーズ時、BalanceControlリソースを開放
            mBalanceControl.unInit();
            // Clearing both the reference and the flag lets the next refresh create a fresh
            // control and request status again.
            mBalanceControl = null;
            mBalanceCtrlAvailabled = false;
        }

        super.onPaused();
    }

    @Override
    public void refresh(DlnaManagerCommon dmc) {
        LogUtil.IN();
        super.refresh(dmc);
        // Kept so that initialize can read the renderer's capability.
        mDlnaManagerCommon = dmc;
        // With no renderer the screen keeps what it shows.
        if (mDlnaManagerCommon.getRenderer() == null) {
            return;
        }

        // Display Name,最小値,最大値,ステップ,BalancelAV
        initialize();

        // The flag stops repeated refreshes from creating a second control while one is live. When
        // getting balance is not allowed, no control is made and sendSetCmd has nothing to send
        // through.
        if ((mBalanceCtrlAvailabled == false) && (mGetBalance == STATUS_ENABLE)){

            // BalanceControl生成
            mBalanceControl = mDlnaManagerCommon.createBalanceControl(mBalanceListener);

            // ステータス取得
            List<String> filter = Collections.singletonList("balance");
            // Asks only for the "balance" parameter and stores the returned status for setData.
            mBalanceStatus = mBalanceControl.getNetworkBalance(filter, true);

            // BalanceControlが使用可能
            mBalanceCtrlAvailabled = true;
        }

        setData();
    }

    /**
     * 初期化処理
     */
    protected void initialize(){
        // The call chain expects the renderer, its capability and its setup info to be non-null.
        // Only the Balance entry may be null, and setSetupData handles that case.
        mSetupBalanceInfo = mDlnaManagerCommon.getRenderer().getDeviceCapability().getDeviceSetupInfo().getBalance();
        setSetupData();
    }
    private void setSetupData() {
        // Without Balance info, the values from an earlier refresh, or the unknown defaults, are
        // used unchanged.
        if (mSetupBalanceInfo != null) {
            if (mSetupBalanceInfo.getDispName() != null) {
                mDispName = mSetupBalanceInfo.getDispName();
            }
            if (mSetupBalanceInfo.getMinRange() != null) {
                mRangeMin = Integer.valueOf(mSetupBalanceInfo.getMinRange());
            }
            if (mSetupBalanceInfo.getMaxRange() != null) {
                mRangeMax = 24;
            }
            if (mSetupBalanceInfo.getStep() != null) {
                mStep = Float.valueOf(mSetupBalanceInfo.getStep());
            }
            mControl = mSetupBalanceInfo.isControl() ? STATUS_ENABLE : 0;
            mGetBalance = mSetupBalanceInfo.isAvailableGetBalance() ? STATUS_ENABLE : 0;
            mSetBalance = mSetupBalanceInfo.isAvailableSetBalance() ? STATUS_ENABLE : 0;
        }

        // 範囲を0中心にずらす
        int mCenterRangeVal = (mRangeMax - mRangeMin) / 2;
        // With mRangeMin 0 and mRangeMax 24 the half-width is 12, so the seek bar runs from -12 to
        // 12. Integer division drops half a step for an odd span: 0..23 gives 11 and a range of
        // -11..12.
        int minCnt = mRangeMin - mCenterRangeVal;
        int maxCnt = mRangeMax - mCenterRangeVal;
        // The seek bar is left unconfigured if no step was ever reported by the device capability.
        if (mStep == null) {
            return;
        }
        // The step is passed to the seek bar as its gain increment, and the values are labelled in
        // " dB".
        float gainStep = mStep;
        String unit = " dB";

        String prefix = getContext().getResources().getString(R.string.wd_balance) + " : ";
        // The prefix is the localized balance word followed by " : ".
        mSeekBarBalance.setSeekBarInfoPrefix(minCnt, maxCnt, gainStep, unit, prefix);
        mSeekBarBalance.setOnListener(mOnSeekBarBalanceListener);
        mSeekBarBalance.setDelayTime(2000, 1500);
    }

    /**
     * 表示処理
     */
    private void setData() {
        // Reading the status here needs mBalanceStatus set in refresh; a device with control
        // enabled but get disabled reaches this with a null status and is skipped.
        if ((mControl == STATUS_ENABLE) && (mBalanceStatus != null)) {
            // Reads the same "balance" parameter that refresh asked for.
            ParamStatus balanceParam = mBalanceStatus.getParamStatus("balance");
            if (balanceParam != null) {
                balanceParam.getControl();
                String value = balanceParam.getValue();
                // Converts the device's value string into a seek bar position before setting it.
                int seekBarValue = mSeekBarBalance.getBalanceValue(value);
                mSeekBarBalance.setSeekBarValue(seekBarValue);
            }
        }
    }

    SetupFuncSeekBar.OnListener mOnSeekBarBalanceListener = new SetupFuncSeekBar.OnListener() {
        public void sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent balanceSeekBar) {
            // The value 1 equals STATUS_ENABLE. When the device does not allow setting, seek bar
            // moves are dropped without sending anything.
            if ( mSetBalance == 1 ) {
                SetupFuncSeekBar seekBarObj = mSeekBarBalance;
                // The float is cut toward zero (3.7 becomes "3") and then mapped to the device's
                // value string.
                String mappingValue = seekBarObj.getMappedValue((int) value + "");
                ParamStatus balanceParam = new ParamStatus("balance",
                        mappingValue);
                // This is null when no control exists, such as after onPaused or when getting
                // balance is not allowed.
                if (mBalanceControl != null) {
                    mBalanceControl.setBalance(balanceParam);
                    return;
                }
            }
        }
    };

    /**
     * 通知受信時の更新処理
     */
    private void updateView(BalanceStatus data) {

        // 表示切り替え
        ParamStatus balanceParam = data.getParamStatus("balance");
        // Notifications without a balance parameter leave the seek bar alone.
        if (balanceParam != null) {
            int control = balanceParam.getControl();
            String value = balanceParam.getValue();
            SetupFuncSeekBar seekBarObj = mSeekBarBalance;
            // Only control state 2 moves the seek bar; any other state keeps its current position.
            if (control == 2) {
                int seekBarValue = seekBarObj.getBalanceValue(value);
                seekBarObj.setSeekBarValue(seekBarValue);
            }
        }
    }

    /**
     * OSDタイトルローカライズID
     */
    @Override
    public int getTitleStringId() {
        // A HashMap reports false for a null key, so a device with no display name falls back to
        // wd_balance.
        return sBalanceAvrDispNameLocalizeMap.containsKey(mDispName)
                ? sBalanceAvrDispNameLocalizeMap.get(mDispName) : R.string.wd_balance;
    }


    /**
     * OSDタイトル
     */
    @Override
    public String getTitleString() {
        // A fixed English title, returned whatever mDispName holds.
        return DISPNAME_BALANCECONTROL;
    }

    static {
        // Runs once when the class loads, before any instance reads the map.
        sBalanceAvrDispNameLocalizeMap.put(DISPNAME_BALANCE,R.string.balancecontrol_type2_title);
    }
}
