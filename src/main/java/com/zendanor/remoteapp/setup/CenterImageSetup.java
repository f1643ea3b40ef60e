/*
 * A setup screen for the device's "centerimage" surround parameter, shown as a seek bar with float
 * values. initialize builds the base layout, adds the seek bar, reads the range and the get/set
 * flags from the renderer's device capability info, and creates a SurroundParameterControl whose
 * listener routes every status into updateView. If the device supports get, it asks for the
 * current value, and the reply enables and positions the seek bar or grays the view out. User
 * moves go through mOnSeekBarListener, which sends the value when set is supported and logs an
 * analytics event. onPaused releases the control, so the next initialize creates a new one.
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
 * CenterImageのセットアップ画面のクラスです。<br>
 *
 */
public class CenterImageSetup extends SetupFuncBaseLayoutView {
    /**
     * Found inside the seek bar layout that initialize inflates into the content area.
     */
    private SetupFuncSeekBar mSeekBar;
    /**
     * Filled by getDataFromDeviceInfo; getTitle, getTitleVariable and the seek bar listener all
     * read it.
     */
    private SurroundParameter.CenterImage mDevInfoCenterImage;
    /**
     * Both flags stay false unless the device capability info reports support.
     */
    private boolean mEnabledGetSurroundParameter = false;
    private boolean mEnabledSetSurroundParameter = false;
    private SurroundParameterControl mControl;

    /**
     * コンストラクター<br>
     *
     * @param context コンテキスト
     * @param attributeSet アトリビュートセット
     */
    public CenterImageSetup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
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
        int resId = R.string.wd_center_image;
        String key = mDevInfoCenterImage.getDispName();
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
        // Returns the device's raw display name when no localized string exists, otherwise the
        // localized text.
        String title = mDevInfoCenterImage.getDispName();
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
            // Clearing the field lets the null check in initialize create a fresh control after a
            // pause.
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
        // Runs before the lines below, which use the inherited mExpTextView, mGrayOutTextView and
        // mContentsViewArea.
        super.initialize(view);

        // 説明文セット
        mExpTextView.setText(R.string.wd_sentence_center_image_text);

        // Gray out文セット
        mGrayOutTextView.setText("");

        // シークバー追加
        View.inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);

        mSeekBar = (SetupFuncSeekBar)mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
        // Moves from the slider or the plus/minus buttons all reach mOnSeekBarListener.sendSetCmd.
        mSeekBar.setOnListener(mOnSeekBarListener);

        /* DeviceInfoを取得 */
        getDataFromDeviceInfo();

        // On this path the seek bar gets no range and no control is created, so no status ever
        // arrives to update the view.
        if ((mDevInfoCenterImage == null) || (!mDevInfoCenterImage.isControl())) {
            LogUtil.d("DeviceInfo error: " + mDevInfoCenterImage);
            return;
        }

        float max = mDevInfoCenterImage.getMaxValue();
        float min = mDevInfoCenterImage.getMinValue();
        float step = mDevInfoCenterImage.getStepValue();
        float defValue = mDevInfoCenterImage.getDefaultValue();
        mSeekBar.setSeekBarInfo(min, max, step, "");
        // The device default is shown until a status reply gives the actual value.
        mSeekBar.setSeekBarValue(defValue);

        DlnaManagerCommon dlna = mDlnaManagerCommon.get();
        if (mControl == null) {
            mControl = dlna.createSurroundParameterControl(mOnSurroundParameterListener, false);
        }

        if (mEnabledGetSurroundParameter) {
            List<String> list = Collections.singletonList("centerimage");
            // Only "centerimage" is requested; the reply arrives through
            // mOnSurroundParameterListener and goes to updateView.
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
            mDevInfoCenterImage = sp.getCenterImage();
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
        float value = 0;
        boolean grayOut = true;

        // A notification without a "centerimage" entry leaves grayOut true, so the view is grayed
        // out.
        ParamStatus paramStatus = statusCache.getParamStatus("centerimage");
        if (paramStatus != null) {
            // CenterImageの情報が含まれている通知
            control = paramStatus.getControl();
            value   = paramStatus.getValueFloat();
            LogUtil.d("centerimage status : " + control + ", value : " + value);

            // For example, control 2 with value 0.5 moves the seek bar to 0.5 and enables the
            // view; any other control value grays it out and leaves the seek bar where it was.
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
            // The float is sent as its String.valueOf text, so 1.5 goes out as "1.5".
            if (mEnabledSetSurroundParameter) {
                // SetSurroundParameterを使って送信
                ParamStatus paramStatus = new ParamStatus("centerimage", String.valueOf(value));
                mControl.setSurroundParameter(paramStatus);
            }

            // Google Analytics送信
            String name = "Audio - " + mDevInfoCenterImage.getFuncName();
            // The name becomes, for example, "Audio - <func name> Slider" for a drag, or "...
            // Up/Down" for either button; any other component gets no suffix.
            if (component == SetupFuncSeekBar.EnControlledComponent.SEEKBAR)
            	name += " Slider";
            else if (component == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON || component == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON)
            	name += " Up/Down";
            String event = String.valueOf(value);
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
            		name, event, 0);
        }
    };

    /**
     * SurroundParameterListenerです。<br>
     */
    private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {

        @Override
        public void onNotify(SurroundParameterStatus surroundParameterStatus) {
            // Both callbacks do the same thing: redraw from the status passed in.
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
