/*
 * A setup screen for the device's "centerwidth" surround parameter, shown as a seek bar with
 * integer values. initialize builds the base layout, adds the seek bar, reads the int range and
 * the get/set flags from the renderer's capability info, and creates a SurroundParameterControl
 * whose callbacks go to updateView. If the device supports get, it asks for the current value, and
 * the reply positions the seek bar or grays the view out. Seek bar moves are cut to an int before
 * they are sent and logged. onPaused releases the control, and the next initialize creates a new
 * one.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.Collections;
import java.util.List;

/**
 * CenterWidthのセットアップ画面のクラスです。<br>
 *
 */
public class CenterWidthSetup extends SetupFuncBaseLayoutView {
    /**
     * Found inside the seek bar layout that initialize inflates into the content area.
     */
    private SetupFuncSeekBar mSeekBar;
    /**
     * Filled by getDataFromDeviceInfo and read by the titles, initialize and the seek bar
     * listener.
     */
    private SurroundParameter.CenterWidth mDevInfoCenterWidth;
    /**
     * Both flags stay false unless the capability info reports support.
     */
    private boolean mEnabledGetSurroundParameter = false;
    private boolean mEnabledSetSurroundParameter = false;
    private SurroundParameterControl mControl;

    /**
     * コンストラクター<br>
     *
     * @param context コンテキスト
     * @param attrs アトリビュートセット
     */
    public CenterWidthSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * セットアップ画面のタイトルを返します。<br>
     *
     * @return {@link int}
     * @return セットアップ画面のタイトル
     */
    @Override
    public int getTitle() {
        // Used when the device's display name has no entry in the localize map.
        int resId = R.string.wd_center_width;
        String key = mDevInfoCenterWidth.getDispName();
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(key)) {
            resId = SurroundParameter.sDispNameLocalizeMap.get(key);
        }
        return resId;
    }

    /**
     * セットアップ画面のタイトル可変文字列を返します。<br>
     *
     * @return {@link CharSequence}
     * @return セットアップ画面のタイトル可変文字列
     */
    @Override
    public CharSequence getTitleVariable() {
        String title = mDevInfoCenterWidth.getDispName();
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(title)) {
            title = getContext().getResources().getString(SurroundParameter.sDispNameLocalizeMap.get(title));
        }
        return title;
    }

    /**
     * onPausedメソッド<br>
     * pause状態になったタイミングで開放処理を行います。
     */
    @Override
    public void onPaused() {
        if (mControl != null) {
            // Clearing the field makes sendSetCmd return early and lets initialize create a fresh
            // control later.
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    /**
     * イニシャライズメソッド。<br>
     *
     * @param arg 未使用
     */
    @Override
    public void initialize(Object arg) {
        View view = findViewById(R.id.include_setup_func_layout_view);
        // Runs before the lines below, which use the inherited text views and content area.
        super.initialize(view);

        // 説明文セット
        mExpTextView.setText(R.string.wd_sentence_center_width_text);

        // Gray out文セット
        mGrayOutTextView.setText("");

        // シークバー追加
        inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);

        mSeekBar = (SetupFuncSeekBar)mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
        mSeekBar.setOnListener(mOnSeekBarListener);

        /* DeviceInfoを取得 */
        getDataFromDeviceInfo();

        // On this path no range is set and no control is created, so the view gets no status
        // updates.
        if ((mDevInfoCenterWidth == null) || (!mDevInfoCenterWidth.isControl())) {
            LogUtil.d("DeviceInfo error: " + mDevInfoCenterWidth);
            return;
        }

        // The range is read as whole numbers, unlike the float range of the center-image screen.
        int max = mDevInfoCenterWidth.getMaxValue();
        int min = mDevInfoCenterWidth.getMinValue();
        int step = mDevInfoCenterWidth.getStepValue();
        int defValue = mDevInfoCenterWidth.getDefaultValue();
        mSeekBar.setSeekBarInfo(min, max, step, "");
        // The device default is shown until a status reply gives the actual value.
        mSeekBar.setSeekBarValue(defValue);

        /*
         * 現在のパラメータ情報を取得
         */
        DlnaManagerCommon dlna = mDlnaManagerCommon.get();
        if (mControl == null) {
            mControl = dlna.createSurroundParameterControl(mOnSurroundParameterListener, false);
        }

        if (mEnabledGetSurroundParameter) {
            List<String> list = Collections.singletonList("centerwidth");
            // Only "centerwidth" is requested; the reply goes through mOnSurroundParameterListener
            // into updateView.
            mControl.requestSurroundParameter(true, list);
        }
    }

    /**
     * DeviceInfoからデータを取得します。<br>
     */
    private void getDataFromDeviceInfo() {

        SurroundParameter sp = getRendererInfo().getDeviceCapabilitySurroundParameter();

        // When sp is null the fields keep their earlier values, which are null and false on first
        // use.
        if (sp != null) {
            mDevInfoCenterWidth = sp.getCenterWidth();
            mEnabledGetSurroundParameter = sp.isAvailableGetSurroundParameter();
            mEnabledSetSurroundParameter = sp.isAvailableSetSurroundParameter();
        }
    }

    /**
     * 最新値でViewを設定します。<br>
     *
     * @param statusCache SurroundParameterステータス
     */
    private void updateView(SurroundParameterStatus statusCache) {

        int control = 0;
        int value = 0;
        boolean grayOut = true;

        // A notification without a "centerwidth" entry leaves grayOut true and grays the view out.
        ParamStatus paramStatus = statusCache.getParamStatus("centerwidth");
        if (paramStatus != null) {
            // CenterWidthの情報が含まれている通知
            control = paramStatus.getControl();
            value   = paramStatus.getValueInt();
            LogUtil.d("centerwidth status : " + control + ", value : " + value);

            // For example, control 2 with value 4 moves the seek bar to 4 and enables the view;
            // any other control value grays it out.
            if (control == 2) {
                grayOut = false; // 制御可能なのでGrayoutではない
                mSeekBar.setSeekBarValue(value);
            }
        }
        enableGrayOutView(grayOut);
    }

    /**
     * シークバーのリスナー
     */
    SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {

        @Override
        public void sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent component) {
            // After onPaused, or without device info, a move sends nothing and logs nothing.
            if ((mControl == null) || (mDevInfoCenterWidth == null)) {
                return;
            }
            if (mEnabledSetSurroundParameter) {
                // SetSurroundParameterを使って送信
                ParamStatus paramStatus = new ParamStatus("centerwidth", String.valueOf((int)value));
                mControl.setSurroundParameter(paramStatus);
            }

            // Google Analytics送信
            String name = "Audio - " + mDevInfoCenterWidth.getFuncName();
            if (component == SetupFuncSeekBar.EnControlledComponent.SEEKBAR)
            	name += " Slider";
            else if (component == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON || component == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON)
            	name += " Up/Down";
            // Logs the same cut value that was sent, so the event matches the command.
            String event = String.valueOf((int)value);
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
            		name, event, 0);
        }
    };

    /**
     * SurroundParameterリスナーです。<br>
     */
    private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {

        @Override
        public void onNotify(SurroundParameterStatus surroundParameterStatus) {
            // Both callbacks redraw from the status passed in.
            LogUtil.IN();
            // SurroundParamterが通知された
            updateView(surroundParameterStatus);
        }

        @Override
        public void onNotifyStatusObtained(SurroundParameterStatus surroundParameterStatus) {
            LogUtil.IN();
            // SurroundParameterが取得された
            updateView(surroundParameterStatus);
        }
    };
}
