/*
 * Shows the renderer's effect-level surround parameter as a seek bar with plus and minus buttons.
 * initialize reads the device capability (range, step, default, and whether the parameter can be
 * read or written), sets up the seek bar, creates a SurroundParameterControl, and subscribes to
 * "effectlev" when reading is available. Both listener callbacks pass the status to updateView,
 * which moves the slider and un-greys the view only when the parameter's control value is 2.
 * Slider moves send the new value back and log an analytics event. onPaused releases the control,
 * and the next initialize creates a new one.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.Collections;
import java.util.List;

/**
 * エフェクトレベル設定ビュー
 */
public class EffectLevelSetup extends SetupFuncBaseLayoutView {

    /** EffectLevel情報 */
    private SurroundParameter.EffectLevel mDevInfoEffectLevel;
    /** SeekBar */
    private SetupFuncSeekBar mSeekBar;
    /** サラウンドコントロール */
    private SurroundParameterControl mControl;
    
    /**
     * Both flags start false, so nothing is requested or sent until getDataFromDeviceInfo copies
     * the device's get/set availability into them.
     */
    private boolean mEnabledGetSurroundParameter = false;
    private boolean mEnabledSetSurroundParameter = false;

    /**
     * SeekBarコールバック
     */
    SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {

        // Casts the float to int for the command and the label, so 7.0 becomes "7". The command is
        // sent only when setting is available, but the analytics event below is logged either way.
        @Override
        public void sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent comType) {
            if(mEnabledSetSurroundParameter == true) {
                ParamStatus paramStatus = new ParamStatus("effectlev", String.valueOf((int) value));
                mControl.setSurroundParameter(paramStatus);
            }
            // The suffix stays empty for any component type other than the seek bar and the two
            // buttons. So a slider move gives "Audio - <funcName> Slider" and a button press gives
            // "Audio - <funcName> Up/Down".
            String componentStr="";
            String actionName = "Audio - "+mDevInfoEffectLevel.getFuncName();
            if(comType == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {
                componentStr = " Slider";
            }else if(comType == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON || comType == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON) {
                componentStr = " Up/Down";
            }
            actionName += componentStr;
            String label = String.valueOf((int) value);
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, actionName , label, 0);
        }
    };
    
    /**
     * コールバック
     */
    private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {
        // Pushed changes and the result of the initial request are handled the same way, through
        // updateView.
        @Override
        public void onNotify(SurroundParameterStatus status) {
            LogUtil.IN();
            updateView(status);
        }
        @Override
        public void onNotifyStatusObtained(SurroundParameterStatus status) {
            LogUtil.IN();
            updateView(status);
        }   
    };
    
    /**
     * コンストラクタ
     * 
     * @param context コンテキスト
     */
    public EffectLevelSetup(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.zendanor.remoteapp.Setup.SetupView#getTitle()
     */
    @Override
    public int getTitle() {

        // DevInfoから抽出済みのタイトルを取得
        String effectlevelTitle = mDevInfoEffectLevel.getDispName();
        // The device's display name is used as a key into the localization map. Names that are not
        // mapped fall back to the generic effect-level string.
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(effectlevelTitle)) {
            return SurroundParameter.sDispNameLocalizeMap.get(effectlevelTitle);
        } else {
            return R.string.wd_effect_level;
        }
    }
    
    /**
     * Returns the localized string when the display name is mapped, and otherwise the raw display
     * name exactly as the device gave it. Like getTitle, it reads mDevInfoEffectLevel, which
     * getDataFromDeviceInfo fills in during initialize.
     */
    @Override
    public CharSequence getTitleVariable() {
        String effectlevelTitle = mDevInfoEffectLevel.getDispName();
        String title;
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(effectlevelTitle)) {
            int titleInt = SurroundParameter.sDispNameLocalizeMap.get(effectlevelTitle);
            title = getContext().getResources().getString(titleInt);
        } else {
            title = effectlevelTitle;
        }
        return title;
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.zendanor.remoteapp.Setup.SetupViewBase#onPaused()
     */
    @Override
    public void onPaused() {

        // コントロールの解除
        if (mControl != null) {
            // unInit runs before the field is cleared. Clearing it lets the null check in
            // initialize build a new control when the view comes back.
            mControl.unInit();
            mControl = null;
        }

        super.onPaused();
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.zendanor.remoteapp.Setup.SetupViewBase#initialize(java.lang.Object)
     */
    @Override
    public void initialize(Object object) {

        // Runs before the lines below that fill in the base layout's text views and content area.
        super.initialize(findViewById(R.id.include_setup_func_layout_view));

        // 説明文を変更
        mExpTextView.setText(R.string.wd_sentence_effect_level_help_text);

        // グレーアウトは一旦テキストなしで非表示にしておく
        mGrayOutTextView.setText("");

        // SeekBar用レイアウトを追加
        inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);
        mSeekBar = (SetupFuncSeekBar)mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
        mSeekBar.setOnListener(mOnSeekBarListener);

        // DevInfoのEffectLevel取得
        getDataFromDeviceInfo();

        // EffectLevel取得できているか
        if (mDevInfoEffectLevel != null && mDevInfoEffectLevel.isControl()) {

            // セットアップ情報をDevInfoからEffectLevel表示部分に渡す
            int maxValue = mDevInfoEffectLevel.getMaxValue();
            // Example: min 0, max 10, step 1, default 5 sets a 0–10 bar at 5. That default stays
            // shown until a status notification replaces it in updateView.
            int minValue = mDevInfoEffectLevel.getMinValue();
            int stepValue = mDevInfoEffectLevel.getStepValue();
            int defaultValue = mDevInfoEffectLevel.getDefaultValue();
            mSeekBar.setSeekBarInfo(minValue, maxValue, stepValue, "");
            mSeekBar.setSeekBarValue(defaultValue);
            
            // The control is created only when none exists, so calling initialize again without a
            // pause does not register a second listener.
            DlnaManagerCommon dlna = mDlnaManagerCommon.get();
            if(mControl == null){
                mControl = dlna.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }
            
            // Subscribeを実行
            if(mEnabledGetSurroundParameter == true) {
                // Subscribes to just the "effectlev" tag. Results come back through
                // mOnSurroundParameterListener.
                List<String> tagList = Collections.singletonList("effectlev");
                mControl.requestSurroundParameter(true, tagList);
            }

        } else {

            // On this path no control is created and the seek bar range is never set.
            LogUtil.d("DeviceInfo error: " + mDevInfoEffectLevel);
        }
    }

    /**
     * EffectLevel情報を取得
     */
    private void getDataFromDeviceInfo() {

        // DevInfoに問い合わせしてEffectLevelを取得
        RendererInfo renderer = getRendererInfo();
        // When the renderer reports no surround capability, mDevInfoEffectLevel and both flags
        // keep their earlier values (null and false on first use).
        SurroundParameter surroundParameter = renderer.getDeviceCapabilitySurroundParameter();
        if (surroundParameter != null) {
            mDevInfoEffectLevel = surroundParameter.getEffectLevel();
            
            mEnabledGetSurroundParameter = surroundParameter.isAvailableGetSurroundParameter();
            mEnabledSetSurroundParameter = surroundParameter.isAvailableSetSurroundParameter();
        }
    }

    /**
     * View表示更新処理
     * 
     * @param status
     *            サラウンドパラメータ
     */
    private void updateView(SurroundParameterStatus status) {
        
        // The view starts greyed out. It is enabled only when the status carries "effectlev" with
        // control 2. Example: control 2 with value 6 moves the slider to 6 and enables the view.
        // Control 1, or no "effectlev" entry, greys the view and leaves the slider where it was.
        String paramName = "effectlev";
        
        boolean isGrayOut = true;
        
        ParamStatus paramStatus = status.getParamStatus(paramName);
        if(paramStatus != null) {
            int control = paramStatus.getControl();
            int value = paramStatus.getValueInt();
            
            LogUtil.d(paramName + " status : " + control + ", value : " + value);
            
            if (control == 2) {
                isGrayOut = false;
                mSeekBar.setSeekBarValue(value);
            }
        }
        
        enableGrayOutView(isGrayOut);
    }

}
